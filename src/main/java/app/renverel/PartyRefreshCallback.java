/*
 * Handles a pick of a party slot in the team editor. If a party member is given, it toggles or
 * animates the slot toolbar, records the slot in editor.partyIndex, tints the edit button with the
 * member's moveSet color and wires the edit and remove buttons to that slot. The remove button
 * gets an ActionClickListener of type 0. If no member is given, it stores the slot in the
 * TeamManager singleton and opens a VersionFragment with the editor's version group and version
 * ids, titled for picking a Pokémon.
 */
package app.renverel;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemonSheet;
import com.ellazo.seldavex.misc.classes.utilities.AnimationHelper;

import app.dex.ui.DeferredAction;
import app.dex.ui.VersionFragment;
import app.pokedex.PokemonDetails;
import callbacks.Callback;

public final class PartyRefreshCallback implements Callback {

    public final RenveRelFragment editor;
    public final LinearLayout toolbar;
    public final PokemonDetails party;
    public final int slot;

    public PartyRefreshCallback(RenveRelFragment editor, PokemonDetails party, LinearLayout toolbar, int slot) {
        this.editor = editor;
        this.party = party;
        this.toolbar = toolbar;
        this.slot = slot;
    }

    @Override
    public final void runCallback() {
        RenveRelFragment editor = this.editor;
        PokemonDetails party = this.party;
        int slot = this.slot;
        if (party != null) {
            LinearLayout toolbar = this.toolbar;
            if (toolbar != null) {
                // moveSet.color tints the button; editor.partyIndex keeps the slot last picked.
                int currentPok = party.moveSet.color;
                MaterialButton editPartyBtn = toolbar.findViewById(R.id.fragment_team_editor_party_toolbar_edit);
                View removeButton = toolbar.findViewById(R.id.fragment_team_editor_party_toolbar_remove);
                // A hidden toolbar is shown. Picking the same slot again hides it. A different
                // pick keeps it open and swings the edit button as a cue.
                if (!toolbar.isShown()) {
                    toolbar.setVisibility(View.VISIBLE);
                } else if (slot == editor.partyIndex) {
                    toolbar.setVisibility(View.GONE);
                } else if (editPartyBtn != null) {
                    AnimationHelper.swingingAnimation(editPartyBtn, 200, 5, null, null);
                }

                // This must come after the toggle check, which compares slot with the previous
                // partyIndex; setting it first would make every pick on a visible toolbar hide it.
                editor.partyIndex = slot;
                if (editPartyBtn != null) {
                    editPartyBtn.setBackgroundTintList(ColorStateList.valueOf(currentPok));
                    // The sheet gets the team member at this slot and a DeferredAction of type 2
                    // on the editor.
                    editPartyBtn.setOnClickListener(new TeamPokemonSheet(editor.context, editor.team.teamParty.getTeamPokemon(slot), slot, new DeferredAction(editor, 2)));
                }

                if (removeButton != null) {
                    // Each pick replaces the listener, so the remove button targets the slot
                    // picked last.
                    removeButton.setOnClickListener(new ActionClickListener(editor, slot, toolbar, 0));
                }
            }
        } else if (editor.activity != null) {
            // Only runs when the editor has an activity; the slot index goes to the shared
            // TeamManager instance before the selection fragment opens.
            TeamManager.getInstance().currentIndex = slot;
            Bundle params = new Bundle();
            // The bundle keys come from string resources, so any reader of these params must look
            // them up with the same resources.
            params.putInt(editor.context.getString(R.string.general_game_version_group), editor.brireRix.groupId);
            params.putInt(editor.context.getString(R.string.general_game_version), editor.brireRix.versionId);
            editor.activity.showFragment(new VersionFragment(), params, editor.context.getString(R.string.general_select_pokemon), true);
        }
    }
}
