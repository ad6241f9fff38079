/*
 * Text watcher that copies the edited team name into the editor's current team after each change;
 * the before and on-change hooks do nothing.
 */
package app.renverel;

import android.text.Editable;
import android.text.TextWatcher;

import com.ellazo.seldavex.misc.classes.team_builder.Team;

public final class TeamNameWatcher implements TextWatcher {

    public final RenveRelFragment editor;

    public TeamNameWatcher(RenveRelFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void beforeTextChanged(CharSequence cSeq, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence cSeq, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable != null) {
            String editableStr = editable.toString();
            // Null or empty text and a null team leave the stored name unchanged, so clearing the
            // field keeps the last non-empty name.
            if (!editableStr.isEmpty()) {
                Team currentTeam = editor.team;
                if (currentTeam != null) {
                    currentTeam.setTeamName(editableStr);
                }
            }
        }
    }
}
