/*
 * Robolectric tests of the Pokédex list built on DexHost, each of which opens the list through
 * MainActivity first. They check what the rows show, what the empty list says after a picker
 * choice, which toolbar actions depend on the remote-config flag, and what a tap on a row starts.
 * Assertions run on the laid-out rows and on the intents the activity queued.
 */
package com.ellazo.seldavex.dex;

import android.content.Intent;
import android.view.View;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.pokedex.PokemonDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 opening the list, J9 tapping a row. */
@RunWith(RobolectricTestRunner.class)
public class DexListTest extends DexHost {

    @Test
    public void openShowsCardsOfTheNationalDex() {
        open();
        assertEquals(View.GONE, dex.progressBar.getVisibility());
        // Form ids follow their base species, so 10033 comes right after 3, 10034 and 10035 after
        // 6, and 10001 after 386.
        assertEquals(Arrays.asList(1, 2, 3, 10033, 4, 5, 6, 10034, 10035, 7, 8, 9, 386, 10001), ids());
        // Index 6 of that order is species 6, since the form 10033 takes index 3.
        View row = rows().get(6); // Charizard
        assertEquals("#006", text(row, R.id.list_item_dex_number));
        assertEquals("Charizard", text(row, R.id.list_item_dex_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_dex_type_secondary).getVisibility());
        // the shipped remote-config defaults make the app valid: the sprite is offered
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_dex_image_wrapper).getVisibility());
        // offline, its silhouette stands in
        waitFor(() -> ((android.widget.ImageView) rows().get(0).findViewById(R.id.list_item_dex_image)).getDrawable() != null);
        assertEquals(R.drawable.ic_star_outline, shadowOf(((android.widget.ImageView) row.findViewById(R.id.list_item_dex_favorite)).getDrawable()).getCreatedFromResId());
        // version "all": no national-dex switch row
        assertEquals(0, dex.pickerAdapter.getItemCount());
    }

    @Test
    public void emptyListShowsItsNotice() {
        open();
        // Choosing ICE in the type sheet leaves no entry in the loaded list, so the notice
        // replaces it.
        dex.pickers.getTypePickerContainer().performClick();
        click(sheet(org.robolectric.shadows.ShadowDialog.getLatestDialog()), "ICE");
        assertEquals(View.VISIBLE, dex.noResultsView.getVisibility());
        assertEquals(str(R.string.pickers_no_results_dex), dex.noResultsText.getText().toString());
        dex.pickers.getBrireRixContainer().performClick();
        // With that game picked in the version sheet, the notice text changes to the coming-soon
        // string.
        click(sheet(dex.pickers.getBrireRix().sheet), "Legends: Z-A");
        assertEquals(str(R.string.legends_z_a_coming_soon), dex.noResultsText.getText().toString());
    }

    @Test
    public void revealAndHideAreOfferedOnlyWithValidRemoteConfig() throws Exception {
        open();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.activity_main_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_mark_all_caught).isVisible());
        assertTrue(menu.findItem(R.id.action_reveal_all).isVisible());
        assertTrue(menu.findItem(R.id.action_hide_all).isVisible());
        java.lang.reflect.Field valid = com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils.class.getDeclaredField("VALID");
        valid.setAccessible(true);
        // VALID is a private static set through reflection. invalidateOptionsMenu then makes the
        // activity rebuild the toolbar menu, which is why the menu is fetched again.
        valid.set(null, false);
        activity.invalidateOptionsMenu();
        idle();
        menu = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.activity_main_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_mark_all_caught).isVisible());
        assertFalse(menu.findItem(R.id.action_reveal_all).isVisible());
        assertFalse(menu.findItem(R.id.action_hide_all).isVisible());
    }

    @Test
    public void tapOpensTheEntryWithItsNeighbours() {
        open();
        // Row 1 is species 2, so its neighbours in the list are 1 and 3.
        rows().get(1).findViewById(R.id.list_item_dex_wrapper).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Other activities may have been started before the entry screen, so intents are popped
        // until one targets DexEntryActivity.
        while (intent != null && !DexEntryActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(2, intent.getIntExtra(str(R.string.extra_pokemon_id), 0));
        assertEquals(1, intent.getIntExtra(str(R.string.extra_previous_pokemon_id), 0));
        assertEquals(3, intent.getIntExtra(str(R.string.extra_next_pokemon_id), 0));
        assertEquals(0, intent.getIntExtra(str(R.string.extra_version_group_id), 0));
    }

    @Test
    public void unreleasedEntryOnlyShowsASnackbar() {
        open();
        PokemonDetails unreleased = (PokemonDetails) dex.dexAdapter.items.get(0);
        // An id this large makes the entry count as unreleased, shown with the number #???.
        unreleased.speciesId = 2999001;
        dex.dexAdapter.notifyDataSetChanged();
        View row = rows().get(0);
        assertEquals("#???", text(row, R.id.list_item_dex_number));
        // Intents queued while opening are drained first, so the null check sees only what the tap
        // started.
        drain();
        row.findViewById(R.id.list_item_dex_wrapper).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(texts(activity.getWindow().getDecorView()).contains(str(R.string.snackbar_unreleased)));
    }

    private void drain() {
        // Each call removes one queued intent, and the loop ends when the queue is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }
}
