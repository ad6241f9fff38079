package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;
import com.ellazo.seldavex.misc.classes.whatsnew.WhatsNewBottomSheet;

import app.dispatch.DispatchTask;

/**
 * Class that checks for and promotes in-app updates.
 */
public class AppUpdateManager {

    /**
     * One instance per activity. It keeps the activity and snackbar helper from the latest call to
     * get() that passed a different activity.
     */
    private static AppUpdateManager instance = null;

    /**
     * Main access point of the Google Play Core In-App Updates library APIs.
     */
    private com.google.android.play.core.appupdate.AppUpdateManager mAppUpdateManager;

    /**
     * Single {@link InstallStateUpdatedListener} object responsible for tracking the state of
     * an update to promote users to install the update.
     */
    private InstallStateUpdatedListener mListener;

    private final SnackbarHelper mSnackbarUtil;
    private final AppCompatActivity mActivity;

    private AppUpdateManager(@NonNull final AppCompatActivity activity, final SnackbarHelper snackbarUtil) {
        mActivity = activity;
        mSnackbarUtil = snackbarUtil;
    }

    public static AppUpdateManager get(@NonNull final AppCompatActivity activity,
                                       final SnackbarHelper snackbarUtil) {

        // Later calls with the same activity return the existing instance and ignore their
        // arguments; a different activity gets a new instance.
        if (instance == null || instance.mActivity != activity)
            instance = new AppUpdateManager(activity, snackbarUtil);

        return instance;
    }

    //Check the preferences to determine if a new update can be displayed
    private boolean didInstallNewUpdate() {
        // Set to true just before an install is completed and cleared by the next checkForUpdate.
        // This way the "update installed" snackbar appears once.
        return AppSettings.getPref().getBoolean("settings_new_update", false);
    }

    private InstallStateUpdatedListener getListener() {

        // Created lazily and reused, so the object registered with Play Core is the same one
        // removed after install.
        if (mListener == null)
            mListener = new UpdateStateForwarder(this);

        return mListener;
    }

    /**
     * Displays a Snackbar asking the user if he or she would like to install the downloaded update.
     */
    private void promoteUserInstall() {

        //Create and display snackbar with install button if available
        if (mSnackbarUtil != null)
            mSnackbarUtil.displayIndefinite(mActivity.getString(R.string.seldavex_update_downloaded),
                    R.string.seldavex_update_install, new UpdateClickForwarder(this, 1));
    }

    //Update the 'new installed update' status to match the app's knowledge of a new installed update
    private void setNewUpdateStatus(final boolean didInstallNewUpdate) {

        // apply() writes in the background, but the new value is visible to getBoolean at once.
        AppSettings.getPref().edit().putBoolean("settings_new_update", didInstallNewUpdate).apply();
    }

    private void onInstallStateUpdated(InstallState state) {

        //Display the prompt for user installation after download is completed
        if (state.installStatus() == InstallStatus.DOWNLOADED) {

            DebugLog.display("Update downloaded");
            promoteUserInstall();
        }
    }

    /**
     * These static entry points let the forwarder and dispatch classes reach the private handlers.
     */
    public static void handleUpdateInfo(AppUpdateManager manager, AppUpdateInfo updateInfo) {
        manager.onUpdateInfo(updateInfo);
    }

    public static void handleInstallState(AppUpdateManager manager, InstallState state) {
        manager.onInstallStateUpdated(state);
    }

    /**
     * Helper function that takes in a click event view component and shows what's new
     * in the installed update.
     *
     * @param displayView view component that was clicked
     */
    public static void handleUpdateClick(AppUpdateManager manager,
                                         @NonNull final View displayView) {
        manager.onWhatsNewClicked(displayView);
    }

    public static void handlePromoteClick(AppUpdateManager manager,
                                          @NonNull final View installClickView) {
        manager.onInstallClicked(installClickView);
    }

    private void onWhatsNewClicked(@NonNull final View displayView) {

        //Display update notification history
        WhatsNewBottomSheet whatsNewBottomSheet = new WhatsNewBottomSheet(mActivity);
        whatsNewBottomSheet.updateNotificationHistory();
        whatsNewBottomSheet.launch();
    }

    private void onInstallClicked(@NonNull final View installClickView) {

        DebugLog.display("Update installed");

        //Complete the update installation
        if (mAppUpdateManager != null) {

            // Set before completing the update so the next check shows the what's-new prompt.
            setNewUpdateStatus(true);

            mAppUpdateManager.completeUpdate();

            //Unregister the install state listener
            InstallStateUpdatedListener listener = mListener;
            if (listener != null) {
                mAppUpdateManager.unregisterListener(listener);
            }
        }
    }

    private void onUpdateInfo(AppUpdateInfo appUpdateInfo) {

        if (appUpdateInfo != null) {

            //Start the flexible update flow if an update is available
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                // The pending intent is needed to launch the update flow. Without it, no flow starts
                // even when an update is available.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                    DebugLog.display("Flexible update available. Starting update");

                    try {
                        // Registered before the flow starts so the download-complete status is not
                        // missed.
                        mAppUpdateManager.registerListener(getListener());

                        AppCompatActivity activity = mActivity;

                        // Request code 1112 identifies this flow's result in the activity.
                        if (activity != null) {
                            mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, activity,
                                    AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), 1112);
                        }
                    } catch (final IntentSender.SendIntentException exception) {
                        // A failed launch is only printed and is not retried.
                        exception.printStackTrace();
                    }
                }
            }

            //Display the 'update now' button if a downloaded update exists
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {

                DebugLog.display("Update downloaded but not installed. Promoting user to install");
                promoteUserInstall();
            }
        }
    }

    /**
     * Performs startup logic checks to determine if a newly installed update is available
     * for display or if there's a new app update to be installed using Google Play Core.
     */
    public void checkForUpdate() {

        DebugLog.display("Check for update started");

        //Create the update manager if it doesn't exist yet
        if (mAppUpdateManager == null) {

            // The application context is preferred when non-null, so the cached holder does not
            // keep the activity.
            Context context = mActivity;

            mAppUpdateManager = AppUpdateManagerFactory.create(context);
        }

        //Request the app's update info
        Task<AppUpdateInfo> task = mAppUpdateManager.getAppUpdateInfo();

        // The result goes to DispatchTask with code 27. Only success is observed, so a failed
        // request ends silently.
        task.addOnSuccessListener(new DispatchTask(this, 27));

        //Set update button that displays update history
        if (didInstallNewUpdate()) {

            setNewUpdateStatus(false);

            if (mSnackbarUtil != null) {
                mSnackbarUtil.displayIndefinite(mActivity.getString(R.string.seldavex_update_installed),
                        R.string.general_whatsnew, new UpdateClickForwarder(this, 0));
            }
        }
    }

    public void handleActivityResult(final int resultCode) {

        //Log the result of the update flow and check again if it failed
        switch (resultCode) {

            case Activity.RESULT_OK : {

                DebugLog.display("Update accepted by user");
                break;
            }

            case Activity.RESULT_CANCELED : {

                DebugLog.display("Update canceled by user");
                break;
            }

            case Activity.RESULT_FIRST_USER : {

                DebugLog.display("Update failed. Checking for update again");
                checkForUpdate();
                break;
            }
        }
    }
}
