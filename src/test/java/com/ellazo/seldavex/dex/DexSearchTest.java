/*
 * Covers search and filter modes opened from the speed dial, and the sort sheet. speedDial() opens
 * the dial and clicks the inner fab of the chosen action; query() sets the search text without
 * submitting, so results come from text changes alone. Search looks across all entries, and
 * collapsing it brings back the earlier mode, pickers and type. Filter narrows only the list
 * already shown.
 */
package com.ellazo.seldavex.dex;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.RadioButton;

import com.ellazo.seldavex.R;
import com.leinardi.android.speeddial.FabWithLabelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.dex.ui.DexFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J14 search and filter, J15 sort. */
@RunWith(RobolectricTestRunner.class)
public class DexSearchTest extends DexHost {

    /**
     * The action view is found inside the dial only after it has been opened and the looper idled.
     */
    private void speedDial(int actionId) {
        dex.speedDial.open();
        idle();
        ((FabWithLabelView) dex.speedDial.findViewById(actionId)).getFab().performClick();
        idle();
    }

    private void query(String text) {
        dex.searchView.setQuery(text, false);
        idle();
    }

    /** The letters of a row's name that are shown in bold. */
    static String bold(CharSequence text) {
        Spanned spanned = (Spanned) text;
        StringBuilder bold = new StringBuilder();
        // Takes only spans whose style is exactly BOLD, joins their text in the order getSpans
        // returns them and lowercases it, so a name with its last four letters bold gives "saur";
        // non-Spanned text fails the cast.
        for (StyleSpan span : spanned.getSpans(0, spanned.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) bold.append(spanned, spanned.getSpanStart(span), spanned.getSpanEnd(span));
        }
        return bold.toString().toLowerCase();
    }

    private static boolean logged(String event) {
        // Matches any FA log line that contains the event name anywhere in its message.
        return org.robolectric.shadows.ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains(event));
    }

    @Test
    public void searchAllOrdersPrefixMatchesFirst() {
        open();
        dex.pickers.getTypePickerContainer().performClick();
        click(sheet(ShadowDialog.getLatestDialog()), "FIRE");
        speedDial(R.id.fab_search);
        assertTrue(dex.searchModeActive);
        // Pickers are hidden for as long as search mode is on.
        assertEquals(View.GONE, dex.pickers.getPickersContainer().getVisibility());
        query("char");
        assertEquals(Arrays.asList(4, 5, 6, 10034, 10035), ids());
        query("saur");
        // These ids aren't FIRE entries, so search ignores the type chosen before it.
        assertEquals(Arrays.asList(1, 2, 3, 10033), ids());
        // a query in capitals highlights the same letters
        query("SAUR");
        assertEquals(Arrays.asList(1, 2, 3, 10033), ids());
        assertEquals("saur", bold(((TextView) rows().get(0).findViewById(R.id.list_item_dex_name)).getText()));
        // A numeric query returns ids 386 and 10001.
        query("38");
        assertEquals(Arrays.asList(386, 10001), ids());
        query("zzz");
        assertEquals(View.VISIBLE, dex.noResultsView.getVisibility());
        assertEquals(str(R.string.search_no_results_dex), dex.noResultsText.getText().toString());
        // An empty query shows all 14 ids, not the FIRE list.
        query("");
        assertEquals(14, ids().size());
        dex.searchMenuItem.collapseActionView();
        idle();
        assertFalse(dex.searchModeActive);
        assertEquals(View.VISIBLE, dex.pickers.getPickersContainer().getVisibility());
        assertTrue(logged("user_performed_search"));
        // Collapsing restores the FIRE type and its list of five ids.
        assertEquals(10, dex.pickers.getTypePicker().currentType);
        assertEquals(Arrays.asList(4, 5, 6, 10034, 10035), ids());
    }

    @Test
    public void filterKeepsToTheCurrentListAndItsMode() {
        open();
        dex.pickers.getTypePickerContainer().performClick();
        click(sheet(ShadowDialog.getLatestDialog()), "WATER");
        speedDial(R.id.fab_filter);
        assertTrue(dex.filterModeActive);
        query("a");
        // Within the WATER list of 7, 8 and 9, query "a" leaves 8 and 9; collapsing brings back
        // all three.
        assertEquals(Arrays.asList(8, 9), ids());
        dex.searchMenuItem.collapseActionView();
        idle();
        assertFalse(dex.filterModeActive);
        assertEquals(Arrays.asList(7, 8, 9), ids());
    }

    @Test
    public void searchFromFavouritesReturnsToFavourites() {
        open();
        rows().get(0).findViewById(R.id.list_item_dex_favorite).performClick();
        idle();
        menu(R.id.action_favorites);
        speedDial(R.id.fab_search);
        query("char");
        // Search from favourites lists all matches, not only favourites.
        assertEquals(Arrays.asList(4, 5, 6, 10034, 10035), ids());
        dex.searchMenuItem.collapseActionView();
        idle();
        assertTrue(dex.favoritesMode);
        assertEquals(Arrays.asList(1), ids());
        // After collapse the screen is back in favourites, with the static currentMode equal to 4.
        assertEquals(Integer.valueOf(4), DexFragment.currentMode);
    }

    @Test
    public void sortByHpDescendingIsSavedAndLabelled() {
        open();
        speedDial(R.id.fab_sort);
        View sheet = sheet(ShadowDialog.getLatestDialog());
        ((RadioButton) sheet.findViewById(R.id.sort_hp)).performClick();
        ((RadioButton) sheet.findViewById(R.id.sort_order_descending)).performClick();
        sheet.findViewById(R.id.bottom_sheet_sort_picker_apply_button).performClick();
        idle();
        // The stored sort values are the resource ids of the chosen radio buttons.
        assertEquals(R.id.sort_hp, userPrefs().getInt(str(R.string.settings_key_sort_id), 0));
        assertEquals(R.id.sort_order_descending, userPrefs().getInt(str(R.string.settings_key_sort_order_id), 0));
        // The first two rows must be ids 3 and 10033 in either order.
        assertTrue(ids().subList(0, 2).containsAll(Arrays.asList(3, 10033)));
        assertEquals(4, (int) ids().get(ids().size() - 1)); // Charmander, HP 39
        // The top row's stat label shows the sort field, here "HP: 80".
        assertEquals("HP: 80", text(rows().get(0), R.id.list_item_dex_stat));
        assertTrue(logged("user_performed_sort"));
    }
}
