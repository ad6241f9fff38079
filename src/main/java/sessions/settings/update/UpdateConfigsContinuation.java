/*
 * Saved state of a suspended SettingsCacheImpl.updateConfigs call: invokeSuspend records the
 * resume value, sets the sign bit of label, and re-enters updateConfigs with null as the first
 * argument and this object as continuation.
 */
package sessions.settings.update;

import com.google.firebase.sessions.settings.SettingsCacheImpl;

// Suspension state of SettingsCacheImpl.updateConfigs.
public final class UpdateConfigsContinuation extends wf.c_2 {
    public int label;
    public Object result;
    public final SettingsCacheImpl this$0;

    public UpdateConfigsContinuation(SettingsCacheImpl settingsCacheImpl, uf.c_2 continuation) {
        super(continuation);
        this.this$0 = settingsCacheImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateConfigs(null, this);
    }
}
