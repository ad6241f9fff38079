/*
 * Saved state of a suspended SettingsCacheImpl.removeConfigs call: invokeSuspend records the
 * resume value, flags label with its sign bit, and calls removeConfigs again with this object so
 * it resumes where it stopped.
 */
package sessions.settings.update;

import com.google.firebase.sessions.settings.SettingsCacheImpl;

// Suspension state of SettingsCacheImpl.removeConfigs.
public final class RemoveConfigsContinuation extends wf.c_2 {
    public int label;
    public Object result;
    public final SettingsCacheImpl this$0;

    public RemoveConfigsContinuation(SettingsCacheImpl settingsCacheImpl, uf.c_2 continuation) {
        super(continuation);
        this.this$0 = settingsCacheImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.removeConfigs$com_google_firebase_firebase_sessions(this);
    }
}
