package app.main;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.c1_2;
import androidx.fragment.app.f0_2;

import com.ellazo.seldavex.activities.main.MainActivity;

import java.util.List;

/**
 * After each back-stack change, the toolbar shows the tag of the visible fragment.
 */
public final class BackStackTitleListener implements c1_2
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

        // If several fragments are visible, the last one in list order sets the title.
        for (f0_2 fragment : (List<f0_2>)activity.fragmentManager.c.f())
        {
            if (fragment.isVisible())
            {
                Toolbar toolbar = activity.toolbar;
                // No title is set before the toolbar exists.
                if (toolbar != null)
                {
                    toolbar.setTitle(fragment.getTag());
                }
            }
        }
    }
}
