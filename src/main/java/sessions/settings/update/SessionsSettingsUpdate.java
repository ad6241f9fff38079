/*
 * Saved state of a suspended SessionsSettings.updateSettings call: invokeSuspend records the
 * resume value, sets the sign bit of label, and re-enters updateSettings with this object, which
 * also keeps one SessionsSettings reference in L$0.
 */
package sessions.settings.update;

import com.google.firebase.sessions.settings.SessionsSettings;

// Suspension state of SessionsSettings.updateSettings.
public final class SessionsSettingsUpdate extends wf.c_2 {
    public SessionsSettings L$0;
    public int label;
    public Object result;
    public final SessionsSettings this$0;

    public SessionsSettingsUpdate(SessionsSettings sessionsSettings, uf.c_2 continuation) {
        super(continuation);
        this.this$0 = sessionsSettings;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateSettings(this);
    }
}
