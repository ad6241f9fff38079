package app.account;

import android.view.View;

import androidx.annotation.NonNull;

public final class UpdateClickForwarder implements View.OnClickListener {

    /**
     * Use this field to choose the method call that this click forwarder makes to the
     * {@link AppUpdateManager} object. If the value is 0, the forwarder shows what's new
     * in the installed update. Otherwise, the forwarder installs the downloaded update.
     */
    public final int action;

    /**
     * The {@link AppUpdateManager} object that this click forwarder is attached to.
     */
    public final AppUpdateManager owner;

    public UpdateClickForwarder(@NonNull final AppUpdateManager owner, final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull final View view) {

        // Only 0 shows what's new. Every other value, including the 1 from promoteUserInstall,
        // installs the downloaded update.
        switch (action) {

            case 0 : { AppUpdateManager.handleUpdateClick(owner, view); break; }
            default : AppUpdateManager.handlePromoteClick(owner, view);
        }
    }
}
