/*
 * Robolectric tests of the team member sheet for a Pro user, using helpers inherited from
 * TeamHost. Each test saves a two-member team, opens its viewer and taps the first member, which
 * opens the sheet as a dialog. The test then drives the sheet by passing views and shown labels to
 * tap and follows pickers that replace the viewer. It checks the team object and the '|'-joined
 * texts of the shown views.
 */
package com.ellazo.seldavex.team;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.team_builder.evolve.EvolveDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.renverel.TeamViewerFragment;

import static org.junit.Assert.*;

/** J56-J58 for a pro user: the member sheet opened from the team viewer, its limits, pickers and Evolve. */
@RunWith(RobolectricTestRunner.class)
public class MemberSheetTest extends TeamHost {
    /**
     * Set by sheet and read by bulbasaur, which always returns party slot 0, whichever member is
     * there.
     */
    private Team team;

    /** Opens the viewer of a team with Bulbasaur and Squirtle and taps Bulbasaur: its sheet. */
    private View sheet(int level) {
        team = team(1, 7);
        // The level is set before saving, so the sheet opens showing it.
        team.teamParty.getTeamPokemon(0).setLevel(level);
        save(team);
        openViewer();
        tap(shown().getView().findViewById(R.id.fragment_team_viewer_party_container_1), "Bulbasaur");
        return dialog();
    }

    private static View dialog() {
        // Always the most recent dialog, so once a confirmation opens from the sheet, dialog()
        // returns the confirmation rather than the sheet.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Collects EditTexts depth-first in layout order; the indices 1 and 7 used below depend on
     * that order.
     */
    private static void edits(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) edits(((ViewGroup) view).getChildAt(i), out);
    }

    private TeamPokemon bulbasaur() {
        return team.teamParty.getTeamPokemon(0);
    }

    @Test
    public void sheetKeepsLevelAndStatLimitsResetsAndRemoves() {
        View sheet = sheet(100);
        // At level 100, "+" leaves the level at 100 and "-" lowers it to 99.
        tap(sheet, "+");
        assertTrue(texts(sheet).contains("|Level|100|"));
        tap(sheet, "-");
        assertTrue(texts(sheet).contains("|Level|99|"));
        List<EditText> fields = new ArrayList<>();
        edits(sheet, fields);
        EditText hpEv = fields.get(1), hpIv = fields.get(7);
        // An EV of 256 and an IV of 32 are rejected and the fields stay empty, while 252 and 31
        // are kept, so the two texts joined give "25231".
        hpEv.setText("256");
        hpIv.setText("32");
        assertEquals("", hpEv.getText().toString() + hpIv.getText());
        hpEv.setText("252");
        hpIv.setText("31");
        assertEquals("25231", hpEv.getText().toString() + hpIv.getText());
        tap(sheet, "Reset");
        // The second tap confirms in the confirmation dialog; after the reset the sheet shows
        // empty move slots and level 1.
        tap(dialog(), "Reset");
        assertTrue(texts(sheet).contains("|Moves|Select move 1|Select move 2|Select move 3|Select move 4|Level|1|"));
        tap(sheet, "Remove");
        tap(dialog(), "Remove");
        assertEquals(1, team.teamParty.getPartyCount());
        // After the first member is removed, the other member, id 7, moves into slot 0.
        assertEquals(7, bulbasaur().getPokemonId());
    }

    @Test
    public void sheetPicksAMoveANatureAndAHeldItem() {
        // Although the sheet opened at level 0, it shows level 1 by the end of this test.
        tap(sheet(0), "Select move 3");
        assertEquals(str(R.string.general_select_move), activity.getTitle().toString());
        // Each picker replaces the viewer with a screen titled after the picker; layout() runs
        // before its rows are tapped.
        layout();
        tap(shown().getView(), "Vine Whip");
        assertTrue(texts(dialog()).contains("|Moves|Tackle|Water Gun|Vine Whip|Select move 4|"));
        tap(dialog(), str(R.string.nature_dex_select_nature));
        assertEquals(str(R.string.nature_dex_select_nature), activity.getTitle().toString());
        layout();
        tap(shown().getView(), "Adamant");
        tap(dialog(), str(R.string.item_dex_select_held_item));
        assertEquals(str(R.string.item_dex_select_held_item), activity.getTitle().toString());
        // The item list fills asynchronously, so the test waits until a "Potion" row is found.
        idleUntil(() -> find(shown().getView(), "Potion") != null);
        tap(shown().getView(), "Potion");
        // After the last pick, the viewer is shown again and the sheet holds all three choices.
        assertTrue(shown() instanceof TeamViewerFragment);
        assertTrue(texts(dialog()).contains("|Vine Whip|Select move 4|Level|1|-|+|Happiness|0|-|+|Adamant|Potion|"));
    }

    @Test
    public void evolveCancelKeepsTheMemberAndEvolveSwitchesIt() {
        View sheet = sheet(0);
        // An ability id is set first so the test can show that evolving resets it to 0.
        bulbasaur().setAbilityId(65);
        tap(sheet, "Evolve");
        assertTrue(texts(dialog()).startsWith("Evolve|Evolve Bulbasaur into Ivysaur?|Bulbasaur|Ivysaur|"));
        // Cancelling the confirmation leaves the member's id at 1.
        tap(dialog(), str(R.string.general_cancel));
        assertEquals(1, bulbasaur().getPokemonId());
        tap(sheet, "Evolve");
        // The result dialog must be closed before the viewer's party texts are read.
        tap(dialog(), "Evolve");
        tap(dialog(), "Close");
        assertEquals(2, bulbasaur().getPokemonId());
        assertEquals(0, bulbasaur().getAbilityId());
        assertTrue(logged("user_evolved_team_pokemon"));
        // The viewer's party list now shows the evolved member in place of the first one.
        assertTrue(texts(shown().getView()).startsWith("Rain|in Scarlet|Edit|Remove|Ivysaur|Squirtle|"));
    }

    @Test
    public void evolveDialogClosesWhenTheScreenIsRecreated() {
        tap(sheet(0), "Evolve");
        // Recreating with the evolve dialog open must leave no EvolveDialog fragment behind and
        // the member unchanged.
        activity = controller.recreate().get();
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof EvolveDialog));
        assertTrue(texts(shown().getView()).startsWith("Rain|in Scarlet|Edit|Remove|Bulbasaur|Squirtle|"));
    }
}
