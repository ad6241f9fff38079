/*
 * Carries out three startup actions for MainActivity, selected by mode. Mode 0 puts a new
 * TypeDexFragment in the main frame, tagged with the type-dex string. Mode 1, queued by
 * MainInitCallback mode 1, handles the open-pro-upgrade flag of the launch intent and then sets up
 * the navigation header. Any other mode shows the Pokédex list, or pops the back stack when a
 * fragment with that tag already exists.
 */
package app.main;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dex.ui.MainDexFragment;
import app.seldavex.ui.TypeDexFragment;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

public final class MainStartupTask implements Runnable
{
    public final int mode;
    public final MainActivity activity;

    public MainStartupTask(MainActivity activity,
        int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        boolean onboardingLaunched;
        FragmentTransaction transaction;
        int mode;
        MainActivity activity;

        activity = this.activity;
        switch (mode = this.mode)
        {
            case 0:
            {
                onboardingLaunched = MainActivity.onboardingLaunched;
                String tag = activity.getString(R.string.type_dex);
                FragmentManager fragmentManager = activity.fragmentManager;
                fragmentManager.getClass();
                transaction = fragmentManager.beginTransaction();
                // 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN.
                transaction.setTransition(4097);
                transaction.replace(R.id.activity_main_fragment_frame,
                    new TypeDexFragment(),
                    tag);
                transaction.commit();
                return;
            }
            case 1:
            {
                onboardingLaunched = MainActivity.onboardingLaunched;
                Intent intent = activity.getIntent();
                if (intent != null)
                {
                    final String
                        key = activity.getString(R.string.notification_key_open_pro_upgrade);
                    // The extra defaults to false, so an intent without it skips the upgrade
                    // screen.
                    if (intent.getBooleanExtra(key,
                        false))
                    {
                        PokemonViewHelper.get().startProUpgradeActivity(activity,
                            9999);
                        // Removing the extra from the activity's own intent means a later run of
                        // this mode with the same intent does not open the upgrade screen again.
                        intent.removeExtra(key);
                    }
                }

                // Runs whether or not the upgrade screen was opened, and also when there is no
                // intent.
                activity.setupNavigationHeader();
                return;
            }
            default:
            {
                onboardingLaunched = MainActivity.onboardingLaunched;

                String title = activity.getString(R.string.general_pokedex);
                // A new MainDexFragment is added only when no fragment has the Pokédex title as its
                // tag. The same string is used for the lookup and for the new tag.
                if (activity.fragmentManager.findFragmentByTag(activity.getString(R.string.general_pokedex)) == null)
                {
                    FragmentManager fragmentManager = activity.fragmentManager;
                    fragmentManager.getClass();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(4097);
                    transaction.replace(R.id.activity_main_fragment_frame,
                        new MainDexFragment(),
                        title);
                    transaction.commit();
                }
                else
                {
                    // With a Pokédex fragment present, the top back-stack entry is popped instead;
                    // popBackStack is asynchronous and has no effect on an empty stack.
                    activity.fragmentManager.popBackStack();
                }
            }
        }
    }
}
