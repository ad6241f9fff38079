/*
 * Saved state of a suspended RemoteSettings.updateSettings call: invokeSuspend stores the resume
 * value, sets the sign bit of label, and re-enters updateSettings with this object so it continues
 * from the stored label.
 */
package sessions.settings.update;

import com.google.firebase.sessions.settings.RemoteSettings;

// Suspension state of RemoteSettings.updateSettings.
public final class RemoteSettingsUpdate extends wf.c_2 {
    public Object L$0;
    public vg.a_2 L$1;
    public int label;
    public Object result;
    public final RemoteSettings this$0;

    public RemoteSettingsUpdate(RemoteSettings remoteSettings, uf.c_2 continuation) {
        super(continuation);
        this.this$0 = remoteSettings;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resumed rather than freshly created.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateSettings(this);
    }
}
