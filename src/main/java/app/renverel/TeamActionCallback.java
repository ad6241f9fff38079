/*
 * Two actions for a team viewer. Action 0 pops the back stack, removes the viewer's team and
 * clears the current team, and runs only when the manager has both a fragment manager and a
 * current team. Any other value rebinds the viewer's team views with null.
 */
package app.renverel;

import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;

import callbacks.Callback;

public final class TeamActionCallback implements Callback {
    public final int action;
    public final TeamViewerFragment owner;

    public TeamActionCallback(TeamViewerFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void runCallback() {
        switch (action) {
            case 0:
                TeamViewerFragment fragment = owner;
                TeamManager teamManager = TeamManager.getInstance();
                if (teamManager.fragmentManager != null && teamManager.currentTeam != null) {
                    teamManager.fragmentManager.popBackStack();
                    teamManager.removeTeam(fragment.team);
                    teamManager.currentTeam = null;
                }
                break;
            default:
                owner.bindTeamViews(null);
                break;
        }
    }
}
