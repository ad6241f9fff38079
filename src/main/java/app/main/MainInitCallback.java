/*
 * Runs one of three startup steps for MainActivity, chosen by mode. Mode 0 passes the dummy-width
 * layout to appManager, subscribes to notifications, initializes NotificationUtils and fetches the
 * analytics instance. Mode 1 hands MainStartupTask mode 1 to the UI thread. Any other mode loads
 * five dex repositories and then sets up the team manager.
 */
package app.main;

import android.widget.LinearLayout;

import callbacks.Callback;
import app.dex.data.DexRepository;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;

public final class MainInitCallback implements Callback
{
    public final int mode;
    public final MainActivity activity;

    public MainInitCallback(MainActivity activity,
        int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void runCallback()
    {
        int mode;
        boolean onboardingLaunched;
        MainActivity activity;

        activity = this.activity;
        switch (mode = this.mode)
        {
            case 0:
            {
                activity.appManager.setDummyWidth(activity.activityRef,
                    (LinearLayout)activity.findViewById(R.id.activity_main_dummy_width));
                activity.appManager.subscribeToNotifications();
                NotificationUtils.initialize(activity.activityRef);
                activity.appManager.getFirebaseAnalytics(activity.activityRef);
                return;
            }
            case 1:
            {
                onboardingLaunched = MainActivity.onboardingLaunched;
                // runOnUiThread runs the task at once when already on the UI thread and posts it
                // otherwise, so the pro-upgrade check and navigation header setup always happen on
                // the UI thread.
                activity.runOnUiThread(new MainStartupTask(activity, 1));
                return;
            }
            default:
            {
                onboardingLaunched = MainActivity.onboardingLaunched;
                // All five repositories are loaded before TeamManager.setup runs, all on the
                // calling thread.
                DexRepository.getMoveRepository().ensureLoaded();
                DexRepository.getAbilityRepository().ensureLoaded();
                DexRepository.getItemRepository().ensureLoaded();
                DexRepository.getLocationRepository().ensureLoaded();
                DexRepository.getNatureRepository().ensureLoaded();

                TeamManager.getInstance().setup(activity.activityRef);
            }
        }
    }
}
