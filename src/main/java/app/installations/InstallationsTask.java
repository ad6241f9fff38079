/*
 * Runnable that carries one target object and one boolean, and chooses its work by kind when run.
 * Kinds 0 and 1 cast the target to FirebaseInstallations and pass it, with the boolean, to its
 * static method c or b. Any other kind treats the target as a ViewHolderRef and updates
 * pendingFlag in its activity state. All three fields are final, so an instance performs the same
 * action every time it runs.
 */
package app.installations;

import com.google.firebase.installations.FirebaseInstallations;

import app.common.LogTags;
import app.holders.ViewHolderRef;
import app.state.ActivityHolder;
import app.state.ActivityState;
import app.state.FlagEvent;

public final class InstallationsTask implements Runnable {
    // Selects the action run(): 0 and 1 forward to FirebaseInstallations, anything else updates the flag.
    public final int kind;
    public final Object target;
    public final boolean flag;

    public InstallationsTask(Object obj, boolean flag, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        boolean flag = this.flag;
        Object obj = this.target;
        switch (i) {
            case 0:
                FirebaseInstallations.c((FirebaseInstallations) obj, flag);
                return;
            case 1:
                FirebaseInstallations.b((FirebaseInstallations) obj, flag);
                return;
            default:
                // Any kind other than 0 or 1 needs a ViewHolderRef target; another type fails here
                // with a ClassCastException.
                ActivityHolder activityHolder = ((ViewHolderRef) obj).activityHolder;
                String str = LogTags.tag;
                ActivityState activityState = activityHolder.activityState;
                // Listeners are notified (event 23) only when the value actually changes.
                if (activityState.pendingFlag != flag) {
                    // The field is written before the post, so anything that reads pendingFlag
                    // while handling event 23 sees the new value.
                    activityState.pendingFlag = flag;
                    activityState.eventBus.post(23, new FlagEvent(flag));
                    return;
                }
                return;
        }
    }
}
