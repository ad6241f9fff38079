/*
 * Back stack listener that, after each change to the team manager's fragment stack, sets the
 * activity title to the tag of the visible fragment.
 */
package app.ui.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;

import java.util.List;

public final class TeamBuilderBackStackListener implements FragmentManager.OnBackStackChangedListener {

    public final TeamBuilderActivity activity;
    public final TeamManager teamBuilder;

    public TeamBuilderBackStackListener(TeamBuilderActivity activity, TeamManager teamBuilder) {
        this.activity = activity;
        this.teamBuilder = teamBuilder;
    }

    @Override
    public final void onBackStackChanged() {
        boolean isActive = TeamBuilderActivity.isActive;
        TeamBuilderActivity builderAct = activity;
        TeamManager manager = teamBuilder;
        builderAct.getClass();

        // Each visible fragment sets the title in list order, so when several are visible the last
        // one in getFragments wins; a fragment added without a tag passes a null title.
        for(Fragment frag : manager.fragmentManager.getFragments()) {
            if (frag.isVisible()) {
                builderAct.setTitle(frag.getTag());
            }
        }
    }
}
