/*
 * Keeps the toolbar title in line with the fragment on screen: on each back-stack change it sets
 * the title to the tag of every visible fragment in the manager's list, so the last visible one
 * wins, and it skips the update when the toolbar is null.
 */
package app.main;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellazo.seldavex.activities.main.MainActivity;

import java.util.List;

public final class BackStackTitleListener implements FragmentManager.OnBackStackChangedListener
{
    public final MainActivity activity;

    public BackStackTitleListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged()
    {
        MainActivity activity = this.activity;

        for (Fragment fragment : (List<Fragment>)activity.fragmentManager.getFragments())
        {
            if (fragment.isVisible())
            {
                Toolbar toolbar = activity.toolbar;
                if (toolbar != null)
                {
                    toolbar.setTitle(fragment.getTag());
                }
            }
        }
    }
}
