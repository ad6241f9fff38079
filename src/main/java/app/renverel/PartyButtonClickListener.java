/*
 * Handles clicks on the team viewer's party buttons, and action decides the result: 0 opens the
 * team editor, and any other value asks for confirmation first. The team is removed only by
 * TeamActionCallback action 0, which is the dialog's positive callback. The negative and neutral
 * buttons carry no callback.
 */
package app.renverel;

import android.content.Context;
import android.view.View;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import dialogs.ConfirmDialog;

public final class PartyButtonClickListener implements View.OnClickListener {
    public final int action;
    public final TeamViewerFragment owner;

    public PartyButtonClickListener(TeamViewerFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                TeamViewerFragment teamViewerFragment = owner;
                TeamManager teamManager = TeamManager.getInstance();
                // Nothing opens when there is no TeamManager instance; otherwise the editor is
                // shown through the manager's activity reference under the team editor title.
                if (teamManager != null)
                    teamManager.getActivityRef().showFragment(new RenveRelFragment(), null, teamViewerFragment.context.getString(R.string.team_builder_team_editor), true);
                break;
            default:
                TeamViewerFragment teamViewerFragment2 = owner;
                Context context = teamViewerFragment2.context;

                String areYouSure = context.getString(R.string.dialog_are_you_sure);
                String confirmActionText = context.getString(R.string.team_builder_remove_dialog_text);
                TeamActionCallback removeTeam = new TeamActionCallback(teamViewerFragment2, 0);
                String removeTeamH = context.getString(R.string.general_remove);
                String iDontLikeHamsters = context.getString(R.string.general_cancel);

                {
                    // The dialog is set up field by field before show. cancelable is false and
                    // only the positive button has a callback, so only choosing remove reaches
                    // TeamActionCallback.
                    ConfirmDialog dialog = new ConfirmDialog();
                    dialog.viewHelper = PokemonViewHelper.get();
                    dialog.title = areYouSure;
                    dialog.message = confirmActionText;
                    dialog.positiveText = removeTeamH;
                    dialog.negativeText = iDontLikeHamsters;
                    dialog.neutralText = null;
                    dialog.negativeCallback = null;
                    dialog.neutralCallback = null;
                    dialog.positiveCallback = removeTeam;
                    dialog.cancelable = false;
                    dialog.dialogSize = 0;
                    dialog.textAlignment = 1;
                    dialog.isContent = false;
                    // The fragment manager tag is the same are-you-sure string that is used as the
                    // title.
                    dialog.show(teamViewerFragment2.getFragmentManager(), teamViewerFragment2.getString(R.string.dialog_are_you_sure));
                }
                break;
        }
    }
}
