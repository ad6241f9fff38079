/*
 * Passes each Play Core install state change to AppUpdateManager, which acts only on a finished
 * download by showing the install prompt; AppUpdateManager creates and caches one such listener.
 */
package app.account;

import androidx.annotation.NonNull;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

//Forwards install state updates to the update manager
public final class UpdateStateForwarder implements InstallStateUpdatedListener {

    public final AppUpdateManager manager;

    public UpdateStateForwarder(@NonNull final AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateUpdate(@NonNull InstallState installState) {
        AppUpdateManager.handleInstallState(manager, installState);
    }
}
