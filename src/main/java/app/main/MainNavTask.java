/*
 * Switches what the main screen shows. Mode 0 only sets the toolbar title to the tag. Modes 1 to 4
 * and every other value replace the content of the main fragment frame with a new DexListFragment,
 * built with 107, 102, 103, 104 or 105 respectively, and tag it with the given string, which
 * BackStackTitleListener later shows as the title.
 */
package app.main;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;

public final class MainNavTask implements Runnable
{
    public final int mode;
    public final MainActivity activity;

    /**
     * Used as the title in mode 0 and as the fragment tag in every other mode.
     */
    public final String tag;

    public MainNavTask(MainActivity activity, String tag, int mode)
    {
        this.mode = mode;
        this.activity = activity;

        this.tag = tag;
    }

    @Override
    public final void run()
    {
        FragmentTransaction transaction;
        String tag = this.tag;
        MainActivity activity = this.activity;
        // Mode 0 sets the toolbar title; the other modes open a dex list of the matching kind.
        switch (mode)
        {
            case 0:
            {
                activity.toolbar.setTitle(tag);
                return;
            }
            case 1:
            {
                FragmentManager fragmentManager = activity.fragmentManager;
                // getClass() dereferences the manager, so a null manager throws
                // NullPointerException here before any transaction begins.
                fragmentManager.getClass();
                transaction = fragmentManager.beginTransaction();
                // 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN, the standard open animation.
                transaction.setTransition(4097);
                // replace removes whatever fragments the frame holds before adding the new list;
                // there is no addToBackStack call, so Back does not undo this transaction.
                transaction.replace(R.id.activity_main_fragment_frame,
                    DexListFragment.newInstance(activity.activityRef, 107),
                    tag);
                // commit schedules the change on the main thread rather than applying it
                // immediately.
                transaction.commit();
                return;
            }
            case 2:
            {
                FragmentManager fragmentManager = activity.fragmentManager;
                fragmentManager.getClass();
                transaction = fragmentManager.beginTransaction();
                transaction.setTransition(4097);
                transaction.replace(R.id.activity_main_fragment_frame,
                    DexListFragment.newInstance(activity.activityRef, 102),
                    tag);
                transaction.commit();
                return;
            }
            case 3:
            {
                FragmentManager fragmentManager = activity.fragmentManager;
                fragmentManager.getClass();
                transaction = fragmentManager.beginTransaction();
                transaction.setTransition(4097);
                transaction.replace(R.id.activity_main_fragment_frame,
                    DexListFragment.newInstance(activity.activityRef, 103),
                    tag);
                transaction.commit();
                return;
            }
            case 4:
            {
                FragmentManager fragmentManager = activity.fragmentManager;
                fragmentManager.getClass();
                transaction = fragmentManager.beginTransaction();
                transaction.setTransition(4097);
                transaction.replace(R.id.activity_main_fragment_frame,
                    DexListFragment.newInstance(activity.activityRef, 104),
                    tag);
                transaction.commit();
                return;
            }
            // Any mode above 4, or below 0, ends here and opens the 105 list.
            default:
            {
                FragmentManager fragmentManager = activity.fragmentManager;
                fragmentManager.getClass();
                transaction = fragmentManager.beginTransaction();
                transaction.setTransition(4097);
                transaction.replace(R.id.activity_main_fragment_frame,
                    DexListFragment.newInstance(activity.activityRef, 105),
                    tag);
                transaction.commit();
            }
        }
    }
}
