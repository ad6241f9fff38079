/*
 * Drives the team builder through its screens as a pro user, using TeamHost's helpers. open() goes
 * through MainActivity to the team list, and shown() reads whichever fragment fills the activity's
 * frame. Each test saves its teams before opening, so the list reads them back, then walks list,
 * viewer, editor and Pokédex while asserting titles, joined texts and the fragments' team model.
 * Fragment swaps are asynchronous, so each step waits with idle() or idleUntil before reading
 * shown().
 */
package com.ellazo.seldavex.team;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dex.ui.VersionFragment;
import app.renverel.RenveRelFragment;
import app.renverel.TeamViewerFragment;
import app.renverel.TeamsListFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J52-J55 for a pro user: the team list, the editor, adding members through the locked Pokédex, the viewer. */
@RunWith(RobolectricTestRunner.class)
public class TeamBuilderTest extends TeamHost {

    /**
     * idleUntil returns quietly on timeout, so a missing editor shows up as a failed cast or a
     * null result rather than a hang.
     */
    private RenveRelFragment editor() {
        idleUntil(() -> shown() instanceof RenveRelFragment);
        return (RenveRelFragment) shown();
    }

    /**
     * Tapping an empty party cell opens the Pokédex. The wait also needs its adapter filled, and
     * layout() then binds the rows so species names can be found.
     */
    private VersionFragment pokedex(View emptyCell) {
        emptyCell.performClick();
        idleUntil(() -> shown() instanceof VersionFragment && ((VersionFragment) shown()).dexAdapter != null
                && ((VersionFragment) shown()).dexAdapter.getItemCount() > 0);
        layout();
        return (VersionFragment) shown();
    }

    @Test
    public void teamListShowsCardsOpensTheViewerAndAddOpensTheEditor() {
        Team team = team(1);
        team.teamParty.getTeamPokemon(0).setNickname("Bulby");
        save(team);
        open();
        TeamsListFragment list = (TeamsListFragment) shown();
        // The card shows the nickname in place of the species name; texts() joins visible
        // TextViews with '|', giving name, game line and member.
        assertEquals("Rain|in Scarlet|Bulby|", texts(list.teamsRecyclerView));
        assertNotEquals(View.VISIBLE, list.emptyTeamsView.getVisibility());
        tap(list.teamsRecyclerView, "Rain");
        assertTrue(shown() instanceof TeamViewerFragment);
        assertEquals(str(R.string.team_builder_team_viewer), activity.getTitle().toString());
        activity.onSupportNavigateUp();
        idle();
        ((TeamsListFragment) shown()).addTeamButton.performClick();
        assertTrue(editor().team.teamParty.isEmpty());
        assertEquals(str(R.string.team_builder_create_a_team), activity.getTitle().toString());
    }

    @Test
    public void editorNamesTheTeamIgnoresAnEmptyNamePicksAGameAndSaves() {
        open();
        TeamsListFragment list = (TeamsListFragment) shown();
        assertEquals(View.VISIBLE, list.emptyTeamsView.getVisibility());
        list.addTeamButton.performClick();
        RenveRelFragment editor = editor();
        EditText name = editor.getView().findViewById(R.id.fragment_team_editor_team_name_edit_text);
        name.setText("Rain");
        // Clearing the field must leave the last non-empty name in the model.
        name.setText("");
        assertEquals("Rain", editor.team.getTeamName());
        View game = editor.getView().findViewById(R.id.fragment_team_editor_version_picker_container);
        game.performClick();
        idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Scarlet");
        // Picking Scarlet sets the same pair that team() in TeamHost uses: group 23, version 38.
        assertEquals(23, editor.team.getVersionGroupId());
        assertEquals(38, editor.team.getVersionId());
        assertTrue(logged("version_group_selected"));
        // The first child of the first party row is the empty first slot; picking Bulbasaur in the
        // Pokédex adds it and returns to the editor.
        tap(pokedex(((LinearLayout) editor.getView().findViewById(R.id.fragment_team_editor_party_container_1)).getChildAt(0)).recyclerView, "Bulbasaur");
        editor = editor();
        // with a member the game stays: a snackbar asks to remove the party first
        editor.getView().findViewById(R.id.fragment_team_editor_version_picker_container).performClick();
        idle();
        assertTrue(texts(activity.getWindow().getDecorView()).contains(str(R.string.team_builder_remove_all_party)));
        tap(editor.getView().findViewById(R.id.fragment_team_editor_party_container_1), "Bulbasaur");
        // Tapping the member in its row selects it, and the toolbar's edit action then opens its
        // dialog, whose texts begin with number and name.
        editor.getView().findViewById(R.id.fragment_team_editor_party_toolbar_edit).performClick();
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("#001|Bulbasaur|"));
        ShadowDialog.getLatestDialog().dismiss();
        // Save returns to the list; the wait also needs teamsStore to be set before the cards are
        // read.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idleUntil(() -> shown() instanceof TeamsListFragment && ((TeamsListFragment) shown()).teamsStore != null);
        layout();
        assertEquals("Rain|in Scarlet|Bulbasaur|", texts(((TeamsListFragment) shown()).teamsRecyclerView));
    }

    @Test
    public void lockedPokedexAddsAMemberToTheFreedSlotButNoSeventh() {
        // Six members fill the party, so the only free slot is the one made by removing a member.
        Team team = team(1, 2, 3, 4, 5, 6);
        save(team);
        openViewer().getView().findViewById(R.id.fragment_team_viewer_edit_button).performClick();
        RenveRelFragment editor = editor();
        assertEquals(str(R.string.team_builder_team_editor), activity.getTitle().toString());
        LinearLayout row2 = editor.getView().findViewById(R.id.fragment_team_editor_party_container_2);
        // Species 6 sits last in the second row; selecting and removing it leaves that row's third
        // cell empty, and that cell opens the Pokédex.
        tap(row2, "Charizard");
        editor.getView().findViewById(R.id.fragment_team_editor_party_toolbar_remove).performClick();
        assertEquals(5, team.teamParty.getPartyCount());
        VersionFragment dex = pokedex(row2.getChildAt(2));
        assertEquals(str(R.string.general_select_pokemon), activity.getTitle().toString());
        assertTrue(texts(dex.getView()).contains("Paldea|Teal Mask|Indigo Disk|"));
        // A long press opens the species entry instead of adding it; its extras carry species 7
        // and the team's version group 23.
        find(dex.recyclerView, "Squirtle").performLongClick();
        Intent entry = shadowOf(activity).getNextStartedActivity();
        assertEquals(7, entry.getIntExtra(str(R.string.extra_pokemon_id), 0));
        assertEquals(23, entry.getIntExtra(str(R.string.extra_version_group_id), 0));
        // Idling and laying out again rebinds the list, so Squirtle's row is looked up anew before
        // the taps.
        idle();
        layout();
        View squirtle = find(dex.recyclerView, "Squirtle");
        squirtle.performClick();
        squirtle.performClick(); // a quick second tap would be the seventh
        idle();
        // The first tap takes the freed slot, so the count stays at 6 and the new member sits at
        // index 5.
        assertEquals(6, team.teamParty.getPartyCount());
        assertEquals(7, team.teamParty.getTeamPokemon(5).getPokemonId());
    }

    @Test
    public void viewerShowsStatsTypesAndCoverageAndRemovesTheTeam() {
        save(team(1, 7));
        TeamViewerFragment viewer = openViewer();
        String shown = texts(viewer.getView());
        assertTrue(shown, shown.startsWith("Rain|in Scarlet|Edit|Remove|Bulbasaur|Squirtle|Team stats|HP|44|"));
        assertTrue(shown, shown.contains("|Total|314|") && shown.contains("|Weak to|FLYING|"));
        // Tackle (normal) and Water Gun (water): water hits ground, rock and fire, 3 of 18 types
        assertTrue(shown, shown.contains("|17% coverage|GROUND|1|ROCK|1|FIRE|1||NORMAL|"));
        // a type chip's count stands apart from its name, both centred in the chip
        View chip = ((LinearLayout) ((LinearLayout) viewer.getView().findViewById(R.id.fragment_team_viewer_team_type_relations_weaknesses_container)).getChildAt(0)).getChildAt(0);
        View name = chip.findViewById(R.id.view_type_text);
        assertTrue(chip.findViewById(R.id.view_type_text_postfix).getLeft() > name.getRight());
        int[] at = new int[2], nameAt = new int[2];
        chip.getLocationInWindow(at);
        name.getLocationInWindow(nameAt);
        // The vertical centres of chip and name, taken from window positions plus half heights,
        // must match within 2 pixels.
        assertEquals(at[1] + chip.getHeight() / 2, nameAt[1] + name.getHeight() / 2, 2);
        ((LinearLayout) viewer.getView().findViewById(R.id.fragment_team_viewer_party_container_1)).getChildAt(1)
                .findViewById(R.id.view_cube_dex_item_container).performLongClick();
        // Long pressing the second member's cube opens its entry with the team's version group.
        assertEquals(23, shadowOf(activity).getNextStartedActivity().getIntExtra(str(R.string.extra_version_group_id), 0));
        tap(viewer.getView(), str(R.string.general_remove));
        // The first Remove opens a confirm dialog; the second, inside that dialog, deletes the
        // team.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.general_remove));
        idleUntil(() -> shown() instanceof TeamsListFragment && ((TeamsListFragment) shown()).teamsStore != null);
        assertTrue(TeamManager.getInstance().getUserTeams().isEmpty());
        assertEquals(View.VISIBLE, ((TeamsListFragment) shown()).emptyTeamsView.getVisibility());
    }
}
