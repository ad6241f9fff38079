package app.account;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;
import com.ellazo.seldavex.misc.classes.whatsnew.WhatsNewBottomSheet;

import app.dispatch.DispatchTask;

import i.n_2;

import ub.f_2;

/**
 * Class that checks for and promotes in-app updates.
 */
public class AppUpdateManager {

    /**
     * One instance per process. It keeps the activity and snackbar helper from the first call to
     * get().
     */
    private static AppUpdateManager instance = null;

    /**
     * Main access point of the Google Play Core In-App Updates library APIs.
     */
    private ub.b_2 mAppUpdateManager;

    /**
     * Single {@link InstallStateUpdatedListener} object responsible for tracking the state of
     * an update to promote users to install the update.
     */
    private InstallStateUpdatedListener mListener;

    private final SnackbarHelper mSnackbarUtil;
    private final n_2 mActivity;

    private AppUpdateManager(@NonNull final n_2 activity, final SnackbarHelper snackbarUtil) {
        mActivity = activity;
        mSnackbarUtil = snackbarUtil;
    }

    public static AppUpdateManager get(@NonNull final n_2 activity,
                                       final SnackbarHelper snackbarUtil) {

        // Later calls return the existing instance and ignore their arguments, even for a
        // different activity.
        if (instance == null)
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
        if (((wb.b_2) state).a == 11) {

            DebugLog.display("Update downloaded");
            promoteUserInstall();
        }
    }

    /**
     * These static entry points let the forwarder and dispatch classes reach the private handlers.
     */
    public static void handleUpdateInfo(AppUpdateManager manager, ub.a_2 updateInfo) {
        manager.onUpdateInfo(updateInfo);
    }

    public static void handleInstallState(AppUpdateManager manager, wb.b_2 state) {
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

            ub.e_2 updateManager = (ub.e_2) mAppUpdateManager;
            ub.k_2 updateService = updateManager.a;
            String packageName = updateManager.c.getPackageName();
            vb.o_2 serviceConnection = updateService.a;

            // With no service connection nothing is posted. The error code -9 is logged under the
            // PlayCore tag only if error logging is enabled.
            if (serviceConnection == null) {
                g2.a_2 logger = ub.k_2.e;
                Object[] args = {-9};
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e("PlayCore", g2.a_2.e(logger.b, "onError(%d)", args));
                }
                Tasks.forException(new InstallException(-9));
            } else {
                ub.k_2.e.d("completeUpdate(%s)", packageName);
                TaskCompletionSource source = new TaskCompletionSource<>();
                ub.g_2 request = new ub.g_2(updateService, source, source, packageName, 1);
                ub.g_2 postedRequest = new ub.g_2(serviceConnection, source, source, request, 2);
                serviceConnection.a().post(postedRequest);
                source.getTask();
            }

            //Unregister the install state listener
            InstallStateUpdatedListener listener = mListener;
            if (listener != null) {
                ub.e_2 registeredManager = (ub.e_2) mAppUpdateManager;
                // The manager is locked before its registry. Any other code holding both must take
                // them in this order to avoid deadlock.
                synchronized (registeredManager) {
                    ub.d_2 listenerRegistry = registeredManager.b;
                    synchronized (listenerRegistry) {
                        listenerRegistry.a.d("unregisterListener");
                        listenerRegistry.d.remove(listener);
                        listenerRegistry.a();
                    }
                }
            }
        }
    }

    private void onUpdateInfo(ub.a_2 appUpdateInfo) {

        if (appUpdateInfo != null) {

            // The pending intent is needed to launch the update flow. Without it, no flow starts
            // even when an update is available.
            PendingIntent updateIntent = appUpdateInfo.c;

            //Start the flexible update flow if an update is available
            if (appUpdateInfo.a == 2) {

                byte setFlags = (byte) ((byte) (0 | 1) | 2);
                if (setFlags != 3) {
                    StringBuilder builder = new StringBuilder();
                    if ((setFlags & 1) == 0) {
                        builder.append(" appUpdateType");
                    }
                    if ((setFlags & 2) == 0) {
                        builder.append(" allowAssetPackDeletion");
                    }
                    throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                }

                if ((updateIntent != null ? updateIntent : null) != null) {

                    DebugLog.display("Flexible update available. Starting update");

                    try {
                        ub.b_2 updateManager = mAppUpdateManager;
                        // Registered before the flow starts so the download-complete status is not
                        // missed.
                        InstallStateUpdatedListener listener = getListener();
                        ((ub.e_2) updateManager).a(listener);

                        n_2 activity = mActivity;

                        byte optionFlags = (byte) ((byte) (0 | 1) | 2);
                        if (optionFlags != 3) {
                            StringBuilder builder = new StringBuilder();
                            if ((optionFlags & 1) == 0) {
                                builder.append(" appUpdateType");
                            }
                            if ((optionFlags & 2) == 0) {
                                builder.append(" allowAssetPackDeletion");
                            }
                            throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                        }

                        // Flag d is set before launching, so the same update info starts the flow
                        // at most once. Request code 1112 identifies this flow's result in the
                        // activity.
                        if (activity != null && (updateIntent != null ? updateIntent : null) != null && !appUpdateInfo.d) {
                            appUpdateInfo.d = true;
                            activity.startIntentSenderForResult((updateIntent == null ? null : updateIntent).getIntentSender(),
                                    1112, null, 0, 0, 0, null);
                        }
                    } catch (final IntentSender.SendIntentException exception) {
                        // A failed launch is only printed and is not retried.
                        exception.printStackTrace();
                    }
                }
            }

            //Display the 'update now' button if a downloaded update exists
            if (appUpdateInfo.b == 11) {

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
            f_2 managerHolder;

            // Created once per process under the class lock, so concurrent first checks share one
            // holder.
            synchronized (ub.c_2.class) {
                if (ub.c_2.b == null) {
                    Context applicationContext = context.getApplicationContext();
                    e6.f_2 contextHolder = new e6.f_2(applicationContext != null
                            ? applicationContext : context, 4);
                    ub.c_2.b = new f_2(contextHolder);
                }
                managerHolder = ub.c_2.b;
            }

            mAppUpdateManager = (ub.b_2) managerHolder.a.zza_3();
        }

        //Request the app's update info
        ub.e_2 updateManager = (ub.e_2) mAppUpdateManager;
        ub.k_2 updateService = updateManager.a;
        String packageName = updateManager.c.getPackageName();
        vb.o_2 serviceConnection = updateService.a;
        Task task;

        // Without a service connection the task fails with InstallException -9, and the success
        // listener never runs.
        if (serviceConnection == null) {
            g2.a_2 logger = ub.k_2.e;
            Object[] args = {-9};
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", g2.a_2.e(logger.b, "onError(%d)", args));
            }
            task = Tasks.forException(new InstallException(-9));
        } else {
            ub.k_2.e.d("requestUpdateInfo(%s)", packageName);
            TaskCompletionSource source = new TaskCompletionSource<>();
            ub.g_2 request = new ub.g_2(updateService, source, packageName, source);
            ub.g_2 postedRequest = new ub.g_2(serviceConnection, source, source, request, 2);
            serviceConnection.a().post(postedRequest);
            task = source.getTask();
        }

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
