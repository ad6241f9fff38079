/*
 * Robolectric tests for the dex entry activity: the entry, version group and version it opens
 * with, its colouring, the tab fragments behind the bottom navigation, and the Menu tab's game
 * picker and home button. EntryHost's static helpers, imported wholesale, do the opening, tab
 * switching and text reading. BrireRixDialog keeps the last picked group and version in static
 * fields; one test sets them and the @After method resets them so state does not carry into the
 * next test. The click helper finds a label in a view tree and clicks its nearest clickable
 * ancestor.
 */
package com.ellazo.seldavex.entry;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dex.ui2.DexEntryFragment;
import app.dex.ui2.DexEntryInfoFragment;
import app.dex.ui2.DexEntryMoreFragment;
import app.dex.ui2.DexListFragment;
import brirerix.BrireRixDialog;

import static com.ellazo.seldavex.entry.EntryHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J23 opening an entry, J24 the tab switch, J37 the Menu tab. */
@RunWith(RobolectricTestRunner.class)
public class DexEntryActivityTest {

    /**
     * Runs after every test, and is also called mid-test to clear the picker's static choice.
     */
    @After
    public void forgetPicker() {
        BrireRixDialog.lastVersionGroup = 0;
        BrireRixDialog.lastVersion = 0;
    }

    @Test
    public void opensWithTheIntentGroupInThePokemonColour() {
        DexEntryActivity activity = open(4, 23, 39);
        assertEquals(4, activity.viewModel.pokemonId);
        // The neighbour ids are one below and one above the opened id.
        assertEquals(3, activity.viewModel.previousPokemonId);
        assertEquals(5, activity.viewModel.nextPokemonId);
        assertEquals(23, activity.viewModel.versionGroupId);
        assertEquals(39, activity.viewModel.versionId);
        // The species colour must reach the status bar, the navigation bar and the root background
        // alike.
        int colour = activity.pokemon.moveSet.color;
        assertEquals(colour, activity.getWindow().getStatusBarColor());
        assertEquals(colour, activity.getWindow().getNavigationBarColor());
        assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.activity_dex_entry_root).getBackground()).getColor());
        assertEquals("Charmander", text(activity.findViewById(R.id.pokemon_card), R.id.pokemon_card_name));
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.activity_dex_entry_fragment_frame);
        assertTrue(shown instanceof DexEntryInfoFragment);
        assertEquals("Info", shown.getTag());
        assertTrue(logged("user_visited_pokedex_entry"));
    }

    @Test
    public void formsGetSpriteRowsInScarletViolet() throws Exception {
        // Remote Config valid as a successful fetch stores it, read afresh
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the config is read.
        app.getSharedPreferences(app.getString(R.string.remote_pref_file), 0).edit().putBoolean(app.getString(R.string.remote_pref_valid), true).commit();
        // Clears the static VALID field by reflection so the next read consults the preference
        // just written; the finally block clears it again so later tests read afresh.
        java.lang.reflect.Field valid = RemoteConfigUtils.class.getDeclaredField("VALID");
        valid.setAccessible(true);
        valid.set(null, null);
        try {
            // Deoxys (generation 3) has forms in Scarlet & Violet's data
            View sprites = open(386, 23, 38).findViewById(R.id.dex_more_sprites_container);
            assertTrue(texts(sprites).contains("Normal"));
        } finally {
            valid.set(null, null);
        }
    }

    @Test
    public void groupTheEntryLacksFallsBackToItsDefaultGroup() {
        // Group 20 and version 33 are not used; the entry opens with group 23 and version 38
        // instead.
        DexEntryActivity activity = open(4, 20, 33);
        assertEquals(23, activity.viewModel.versionGroupId);
        assertEquals(38, activity.viewModel.versionId);
    }

    @Test
    public void noPickedGroupTakesTheLastPickerChoice() {
        // Opening with group and version 0 takes the picker's stored choice.
        BrireRixDialog.lastVersionGroup = 23;
        BrireRixDialog.lastVersion = 39;
        DexEntryActivity activity = open(7, 0, 0);
        assertEquals(23, activity.viewModel.versionGroupId);
        assertEquals(39, activity.viewModel.versionId);
        // After the reset, the same open keeps group 23 but lands on version 38 rather than the
        // stored 39.
        forgetPicker();
        activity = open(7, 0, 0);
        assertEquals(23, activity.viewModel.versionGroupId);
        assertEquals(38, activity.viewModel.versionId);
    }

    @Test
    public void bottomNavigationReplacesTheTab() {
        DexEntryActivity activity = open(1, 23, 38);
        Fragment moves = tab(activity, R.id.activity_dex_entry_menu_moves);
        assertTrue(moves instanceof DexListFragment);
        assertEquals("Moves", moves.getTag());
        Fragment more = tab(activity, R.id.activity_dex_entry_menu_more);
        assertTrue(more instanceof DexEntryMoreFragment);
        assertEquals("More", more.getTag());
        Fragment menu = tab(activity, R.id.activity_dex_entry_menu_menu);
        assertTrue(menu instanceof DexEntryFragment);
        assertEquals("Menu", menu.getTag());
        // Switching back yields the Info fragment again, since each switch replaces the tab.
        assertTrue(tab(activity, R.id.activity_dex_entry_menu_info) instanceof DexEntryInfoFragment);
    }

    @Test
    public void menuTabPicksAGameAndGoesHome() {
        DexEntryActivity activity = open(7, 23, 38);
        View menu = tab(activity, R.id.activity_dex_entry_menu_menu).getView();
        ((ViewGroup) menu.findViewById(R.id.dex_menu_version_picker_container)).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_version_picker_container);
        // The sheet lists each generation heading followed by its games.
        assertEquals(List.of("Gen 7", "Sun", "Moon", "Gen 9", "Scarlet", "Violet"), texts(sheet));
        click(sheet, "Moon");
        // With a condition that never holds, the wait is bounded only by its 300 argument.
        idleUntil(() -> false, 300);
        assertEquals(17, activity.viewModel.versionGroupId);
        assertEquals(28, activity.viewModel.versionId);
        assertEquals("#007", text(activity.findViewById(R.id.pokemon_card), R.id.pokemon_card_number));
        assertTrue(logged("version_group_selected"));
        // the Info tab reads the picked game
        View info = tab(activity, R.id.activity_dex_entry_menu_info).getView();
        // The Info tab loads its text asynchronously; the hidden progress bar marks it as done.
        idleUntil(() -> info.findViewById(R.id.dex_info_species_progressBar).getVisibility() == View.GONE);
        assertEquals("No entry for Squirtle in Sun & Moon.", text(info, R.id.dex_info_species_flavor));

        // The earlier menu view belonged to a replaced fragment, so the tab is fetched again
        // before clicking home.
        menu = tab(activity, R.id.activity_dex_entry_menu_menu).getView();
        menu.findViewById(R.id.dex_menu_home_button).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags are compared as an exact set, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(activity.isFinishing());
        assertTrue(logged("user_returned_home"));
    }

    /**
     * Depth-first search for a TextView whose text equals the label; contentEquals compares the
     * characters whatever CharSequence type getText returns.
     */
    static void click(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            View target = root;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
            target.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            // The search does not stop at a match in another branch, so every matching label in
            // the tree gets a click.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), label);
        }
    }
}
