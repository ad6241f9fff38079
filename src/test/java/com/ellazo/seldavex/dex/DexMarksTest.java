/*
 * Drives the main dex screen's per-row marks through its views: tapping a row's favourite or
 * caught icon, switching into the favourites and caught list modes, clearing a mode from its
 * header, and the bulk mark actions from the menu. Each test opens the screen, performs taps or
 * menu picks, calls idle() and then asserts on the shown ids, the header and empty-state views and
 * the stored statuses. Marks are checked both through UserDataManager and through the status map
 * string in user preferences, which is read only after the activity controller is paused and
 * stopped.
 */
package com.ellazo.seldavex.dex;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 favourites and caught modes, J17 marks and their saving, J18 header Back/Clear, J19 bulk marks. */
@RunWith(RobolectricTestRunner.class)
public class DexMarksTest extends DexHost {

    /**
     * The row index is a position in the bound list, not an entry id; a true flag returns the star
     * icon, a false one the caught check icon.
     */
    private ImageView mark(int row, boolean favourite) {
        return rows().get(row).findViewById(favourite ? R.id.list_item_dex_favorite : R.id.list_item_dex_check);
    }

    /**
     * Clicks the positive button of whichever dialog was shown last, so it must run right after
     * the action that opened a confirmation dialog.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns null when nothing is stored under the key, and callers call contains on the result,
     * so the map must have been written first.
     */
    private String statusMap() {
        return userPrefs().getString(str(R.string.settings_key_user_pokemon_status_map), null);
    }

    @Test
    public void favouritesAndCaughtModesShowTheirLists() {
        open();
        // Row 0 gets a favourite and row 1 a caught mark, which the assertions below expect as ids
        // 1 and 2.
        mark(0, true).performClick();
        mark(1, false).performClick();
        idle();
        menu(R.id.action_favorites);
        assertEquals(Collections.singletonList(1), ids());
        assertEquals(str(R.string.general_favorites), dex.listHeaderText.getText().toString());
        assertEquals(View.GONE, dex.pickers.getPickersContainer().getVisibility());
        // Going straight from favourites to caught turns favourites mode off, so only one of the
        // two modes is on at a time.
        menu(R.id.action_caught);
        assertFalse(dex.favoritesMode);
        assertEquals(Collections.singletonList(2), ids());
        assertEquals(str(R.string.general_caught_checklist), dex.listHeaderText.getText().toString());
        assertEquals("0.1%", dex.caughtPercentageView.getText().toString());
        // Picking the caught action again while in caught mode turns the mode off, bringing back
        // the pickers and all 14 ids.
        menu(R.id.action_caught);
        assertEquals(View.GONE, dex.listHeader.getVisibility());
        assertEquals(View.VISIBLE, dex.pickers.getPickersContainer().getVisibility());
        assertEquals(14, ids().size());
    }

    @Test
    public void unmarkingInFavouritesEmptiesTheList() {
        open();
        mark(0, true).performClick();
        idle();
        menu(R.id.action_favorites);
        assertEquals(Collections.singletonList(1), ids());
        // Removing the only favourite while in favourites mode empties the list at once and shows
        // the favourites-specific message and image.
        mark(0, true).performClick();
        idle();
        assertEquals(0, ids().size());
        assertEquals(View.VISIBLE, dex.noResultsView.getVisibility());
        assertEquals(str(R.string.favorites_no_results_dex), dex.noResultsText.getText().toString());
        assertEquals(View.VISIBLE, dex.noResultsImage.getVisibility());
    }

    @Test
    public void marksSwapIconsAndAreStoredOnlyWhileSet() {
        // Seeds the stored map before the screen opens, so the star on row 4 must come from
        // storage alone; keys are entry ids written as strings.
        userPrefs().edit().putString(str(R.string.settings_key_user_pokemon_status_map),
                "{\"4\":{\"isFavorite\":true,\"isRevealed\":true,\"isCaught\":false}}").commit();
        open();
        assertEquals(R.drawable.ic_star, shadowOf(mark(4, true).getDrawable()).getCreatedFromResId());
        mark(2, true).performClick();
        idle();
        assertEquals(R.drawable.ic_star, shadowOf(mark(2, true).getDrawable()).getCreatedFromResId());
        controller.pause().stop();
        // The map is expected to hold the newly starred row under key "3" next to the seeded "4".
        assertTrue(statusMap(), statusMap().contains("\"3\"") && statusMap().contains("\"4\""));
        controller.start().resume();
        idle();
        mark(2, true).performClick();
        idle();
        mark(4, true).performClick();
        idle();
        controller.pause().stop();
        // Both entries end with favourite and caught false, and the map is empty, even though the
        // seed had isRevealed true.
        assertEquals("{}", statusMap());
    }

    @Test
    public void headerBackLeavesAndClearEmptiesTheMode() {
        open();
        mark(0, false).performClick();
        idle();
        menu(R.id.action_caught);
        // Clear asks for confirmation first; after accepting, id 1 is no longer caught, the list
        // is empty and the percentage reads "0.0%".
        dex.listHeader.findViewById(R.id.fragment_dex_list_header_button_clear).performClick();
        idle();
        confirm();
        assertFalse(UserDataManager.get().getUserPokemonStatus(1).isCaught);
        assertEquals(0, ids().size());
        assertEquals(str(R.string.caught_no_results_dex), dex.noResultsText.getText().toString());
        assertEquals("0.0%", dex.caughtPercentageView.getText().toString());
        // Back leaves caught mode and restores the pickers, the list and all 14 ids.
        dex.listHeader.findViewById(R.id.fragment_dex_list_header_button_back).performClick();
        idle();
        assertFalse(dex.caughtMode);
        assertEquals(View.VISIBLE, dex.pickers.getPickersContainer().getVisibility());
        assertEquals(View.VISIBLE, dex.recyclerView.getVisibility());
        assertEquals(14, ids().size());
    }

    @Test
    public void bulkMarksEveryShownPokemon() {
        open();
        menu(R.id.action_mark_all_caught);
        confirm();
        // Mark-all runs after the dialog closes, so the test polls the icon of row 0 instead of
        // asserting at once, then checks every shown id.
        waitFor(() -> shadowOf(mark(0, false).getDrawable()).getCreatedFromResId() == R.drawable.ic_circle_check);
        for (int id : ids()) assertTrue(UserDataManager.get().getUserPokemonStatus(id).isCaught);
        menu(R.id.action_hide_all);
        // Polls id 10001 until it is hidden, then checks that every shown id is hidden.
        waitFor(() -> !UserDataManager.get().getUserPokemonStatus(10001).isRevealed);
        for (int id : ids()) assertFalse(UserDataManager.get().getUserPokemonStatus(id).isRevealed);
        menu(R.id.action_reveal_all);
        waitFor(() -> UserDataManager.get().getUserPokemonStatus(10001).isRevealed);
        // After reveal-all the list still starts with ids 1, 2 and 3.
        assertEquals(Arrays.asList(1, 2, 3), ids().subList(0, 3));
    }

    @Test
    public void markAllDialogClosesOnCancelAndOnMark() {
        open();
        menu(R.id.action_mark_all_caught);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without marking anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(UserDataManager.get().getUserPokemonStatus(1).isCaught);
        menu(R.id.action_mark_all_caught);
        confirm();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> UserDataManager.get().getUserPokemonStatus(1).isCaught); // marked in the background
    }
}
