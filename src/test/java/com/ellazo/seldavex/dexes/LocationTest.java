/*
 * Robolectric tests that open the location dex in the main activity and follow it into the
 * location entry screen. They check row texts, intent extras, section visibility, the area strip
 * and the footer pager. Each test starts from DexHost.open and reads rows through DexHost.shown. A
 * click's started intent is taken with getNextStartedActivity, then built into a real activity
 * with Robolectric.buildActivity. Asynchronous loading is awaited with DexHost.idleUntil before
 * any assertion. ROWS is the shared expected flat text list, three strings per row, and start
 * launches an entry and waits for its list.
 */
package com.ellazo.seldavex.dexes;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.activities.LocationEntryActivity;
import com.ellazo.seldavex.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J47 location dex, J48 location entry, J49 footer pager, J50 encounter card. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /** The location dex rows: the biome first, then the other locations. */
    private static final List<String> ROWS = List.of("Grassland", "Paldea", "1 Pokémon", "South Province (Area One)", "Paldea", "3 Pokémon");

    /**
     * Clicks the first row, then builds the entry from that same captured intent, so the second
     * half depends on the extras asserted in the first.
     */
    @Test
    public void locationRowOpensItsEntry() {
        MainActivity activity = DexHost.open(105);
        RecyclerView list = DexHost.fragment(activity).getView().findViewById(R.id.fragment_list_dex_recycler_view);
        // Matching the whole list first proves both rows exist before child 0 is clicked; with
        // three texts per row, child 0 is the biome row and child 1 the location row.
        assertEquals(ROWS, DexHost.shown(list));
        list.getChildAt(0).findViewById(R.id.list_dex_item_wrapper).performClick();
        // getNextStartedActivity returns null when the click started nothing, so a missing start
        // surfaces as a NullPointerException on the next line rather than as an assertion failure.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationEntryActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0, so an absent extra fails these checks as a wrong value
        // rather than throwing.
        assertEquals(2, intent.getIntExtra(activity.getString(R.string.extra_location_id), 0));
        assertEquals(23, intent.getIntExtra(activity.getString(R.string.extra_version_group_id), 0));
        // Both events must have been logged, one from opening the dex and one from the row click.
        assertTrue(DexHost.logged("user_opened_location_dex") && DexHost.logged("user_opened_location"));

        // opened from the dex, no Pokémon is selected: no footer; a biome lists its locations, which a tap expands
        LocationEntryActivity entry = Robolectric.buildActivity(LocationEntryActivity.class, intent).setup().get();
        RecyclerView cards = entry.findViewById(R.id.activity_location_entry_pokemon_list);
        // The card list only turns visible once the entry has loaded its data, so the footer and
        // card counts below are read after that point.
        DexHost.idleUntil(() -> cards.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, entry.findViewById(R.id.activity_location_entry_pokemon_footer).getVisibility());
        assertEquals(2, cards.getAdapter().getItemCount()); // method header + 1 card
        assertEquals(View.GONE, entry.findViewById(R.id.activity_location_entry_pokemon_count).getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.activity_location_entry_biome).getVisibility());
        // The biome section names its member locations; the text equals the name of the second dex
        // row.
        assertEquals("South Province (Area One)", ((TextView) entry.findViewById(R.id.activity_location_entry_biome_locations_text)).getText().toString());
        View biomeLocations = entry.findViewById(R.id.activity_location_entry_biome_locations_container);
        // The two clicks on the same header must alternate: the first expands the container and
        // the second collapses it again, so their order fixes the expected visibilities.
        entry.findViewById(R.id.activity_location_entry_biome_locations).performClick();
        assertEquals(View.VISIBLE, biomeLocations.getVisibility());
        entry.findViewById(R.id.activity_location_entry_biome_locations).performClick();
        assertEquals(View.GONE, biomeLocations.getVisibility());
    }

    /**
     * Picks a region with no locations and checks the empty state and its message, then picks the
     * region that holds them and expects the full ROWS list back.
     */
    @Test
    public void regionPickerFiltersLocations() {
        MainActivity activity = DexHost.open(105);
        View root = DexHost.fragment(activity).getView();
        RecyclerView list = root.findViewById(R.id.fragment_list_dex_recycler_view);
        // The fragment is cast to GarraTorFragment to reach its pickers manager; the cast throws
        // if the dex shown is a different fragment type.
        app.region.RegionPicker picker = app.seldavex.ui.GarraTorFragment.getPickersManager(
                (app.seldavex.ui.GarraTorFragment) DexHost.fragment(activity)).getRegionPicker();
        // The sheet has to be showing before pickRegion, which reads options from it and asserts
        // the click dismissed it.
        picker.container.performClick();
        assertTrue(picker.sheet.isShowing());
        pickRegion(picker, 1); // Kanto: no location here
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_list_dex_no_results).getVisibility());
        assertEquals(activity.getString(R.string.location_dex_search_no_results),
                ((TextView) root.findViewById(R.id.fragment_list_dex_no_results)).getText().toString());
        // Reopened because the previous pick closed the sheet.
        picker.container.performClick();
        pickRegion(picker, 9); // Paldea
        assertEquals(View.GONE, root.findViewById(R.id.fragment_list_dex_no_results).getVisibility());
        assertEquals(ROWS, DexHost.shown(list));
    }

    /**
     * Switches the game twice through the version dialog: the first choice yields the empty state,
     * the second restores ROWS and fixes the group id carried by the row click.
     */
    @Test
    public void gamePickerSetsTheGroupTheEntryOpensWith() {
        MainActivity activity = DexHost.open(105);
        View root = DexHost.fragment(activity).getView();
        RecyclerView list = root.findViewById(R.id.fragment_list_dex_recycler_view);
        // The head view of the game picker; clicking it opens the dialog that getLatestDialog
        // returns on the next line.
        View head = app.seldavex.ui.GarraTorFragment.getPickersManager((app.seldavex.ui.GarraTorFragment) DexHost.fragment(activity)).getBrireRix().container;
        head.performClick();
        // Options are found by their visible text inside the newest dialog's window, so the label
        // must match exactly.
        DexHost.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Legends: Z-A").performClick();
        DexHost.idleUntil(() -> true);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_list_dex_no_results).getVisibility()); // no data for that game
        head.performClick();
        DexHost.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Violet").performClick();
        DexHost.idleUntil(() -> true);
        assertEquals(ROWS, DexHost.shown(list));
        list.getChildAt(0).findViewById(R.id.list_dex_item_wrapper).performClick();
        // The group extra reflects the game picked just before, the value the first test also
        // expects.
        assertEquals(23, shadowOf(activity).getNextStartedActivity().getIntExtra(activity.getString(R.string.extra_version_group_id), 0));
    }

    /**
     * Clicks the option at index region in the region sheet. Inside the Material bottom sheet
     * view, the first child is a ViewGroup whose children are the options in order, so the
     * callers' indexes 1 and 9 are child positions. The sheet must already be showing, and the
     * click must dismiss it.
     */
    private static void pickRegion(app.region.RegionPicker picker, int region) {
        View content = picker.sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Both casts throw ClassCastException if the sheet layout stops nesting the options this
        // way.
        android.view.ViewGroup options = (android.view.ViewGroup) ((android.view.ViewGroup) content).getChildAt(0);
        options.getChildAt(region).performClick();
        assertFalse(picker.sheet.isShowing());
    }

    /**
     * Follows one path across three screens: dex row to location entry, card to dex entry, that
     * entry's locations list back to a location entry carrying a chosen species, then checks
     * footer paging and the area strip.
     */
    @Test
    public void entryListsEncountersWithFooterAndCardOpensDexEntry() {
        MainActivity activity = DexHost.open(105);
        RecyclerView list = DexHost.fragment(activity).getView().findViewById(R.id.fragment_list_dex_recycler_view);
        // The returned texts are unused here; the call precedes indexing the children, and child 1
        // is the location row in ROWS' layout.
        DexHost.shown(list);
        list.getChildAt(1).findViewById(R.id.list_dex_item_wrapper).performClick();
        LocationEntryActivity entry = start(shadowOf(activity).getNextStartedActivity());
        // Flattened texts of the whole window, used below to check the three names appear anywhere
        // on screen.
        List<String> texts = DexHost.shown(entry.getWindow().getDecorView());
        assertEquals("South Province (Area One)", ((TextView) entry.findViewById(R.id.activity_location_entry_name)).getText().toString());
        assertEquals("Paldea", ((TextView) entry.findViewById(R.id.activity_location_entry_region)).getText().toString());
        assertEquals("3 Pokémon", ((TextView) entry.findViewById(R.id.activity_location_entry_pokemon_count)).getText().toString());
        // The beta notice is visible on this path, unlike the pieces hidden in the first test.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.activity_location_entry_beta_notice).getVisibility());
        assertTrue(texts.contains("Bulbasaur") && texts.contains("Charmander") && texts.contains("Squirtle"));

        // card tap opens the dex entry with the encounter's group and first version
        RecyclerView cards = entry.findViewById(R.id.activity_location_entry_pokemon_list);
        // Scans every bound card and keeps the last one whose texts contain the name; if none
        // matches, card stays null and the click below throws.
        View card = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (DexHost.texts(cards.getChildAt(i)).contains("Charmander")) card = cards.getChildAt(i);
        }
        card.findViewById(R.id.list_item_location_pokemon_card).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(DexEntryActivity.class.getName(), next.getComponent().getClassName());
        // The dex entry receives the species id 4 along with the encounter's group 23 and version
        // 38.
        assertEquals(4, next.getIntExtra(activity.getString(R.string.extra_pokemon_id), 0));
        assertEquals(23, next.getIntExtra(activity.getString(R.string.extra_version_group_id), 0));
        assertEquals(38, next.getIntExtra(activity.getString(R.string.extra_version_id), 0));

        // the entry's locations card opens the location again for Charmander
        DexEntryActivity dex = Robolectric.buildActivity(DexEntryActivity.class, next).setup().get();
        // Each poll advances the main looper clock by 100 ms so delayed posts run, and it checks
        // both the view and its adapter because the list view may not exist yet.
        DexHost.idleUntil(() -> { // the entry's loading runs on posted delays
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return dex.findViewById(R.id.dex_more_locations_list) != null && ((RecyclerView) dex.findViewById(R.id.dex_more_locations_list)).getAdapter() != null;
        });
        RecyclerView locations = dex.findViewById(R.id.dex_more_locations_list);
        DexHost.shown(locations);
        // Child 0 of the entry's locations list; start asserts the click targeted the location
        // entry.
        locations.getChildAt(0).performClick();
        entry = start(shadowOf(dex).getNextStartedActivity());

        // footer: Charmander is met twice in the first area; the arrows walk the matches and are inert at the ends
        assertEquals(View.VISIBLE, entry.findViewById(R.id.activity_location_entry_pokemon_footer).getVisibility());
        TextView page = entry.findViewById(R.id.activity_location_entry_pokemon_footer_text);
        View prevArrow = entry.findViewById(R.id.activity_location_entry_pokemon_footer_prev);
        View nextArrow = entry.findViewById(R.id.activity_location_entry_pokemon_footer_next);
        // The footer starts on match 1 of 2, and the previous arrow has no click listener, so
        // being inert at an end means listeners are removed, not that views are disabled.
        assertEquals("1 / 2", page.getText().toString());
        assertFalse(prevArrow.hasOnClickListeners());
        entry.findViewById(R.id.activity_location_entry_pokemon_footer_name).performClick();
        nextArrow.performClick();
        assertEquals("2 / 2", page.getText().toString());
        // On the last match the next arrow loses its listener in the same way.
        assertFalse(nextArrow.hasOnClickListeners());
        prevArrow.performClick();
        assertEquals("1 / 2", page.getText().toString());
        // Stepping back restores the first-page state: next armed again and previous cleared.
        assertTrue(nextArrow.hasOnClickListeners() && !prevArrow.hasOnClickListeners());

        // area strip: the second area holds only Squirtle, and the footer says Charmander is not there
        RecyclerView areas = entry.findViewById(R.id.activity_location_entry_areas_list);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.activity_location_entry_areas_container).getVisibility());
        // The strip lists both areas in this order, so "Coast" is the second.
        assertEquals(List.of("Main", "Coast"), DexHost.shown(areas));
        DexHost.withText(areas, "Coast").performClick();
        // Header plus one card: the second area has a single encounter.
        assertEquals(2, ((RecyclerView) entry.findViewById(R.id.activity_location_entry_pokemon_list)).getAdapter().getItemCount());
        // The page counter text is replaced by the not-found message when the selected species is
        // absent from the chosen area.
        assertEquals("Not found here", page.getText().toString());
    }

    /** Starts the location entry the intent names and waits for its list. */
    private static LocationEntryActivity start(Intent intent) {
        // Fails fast if the intent targets any other activity, before the build below would start
        // the wrong screen.
        assertEquals(LocationEntryActivity.class.getName(), intent.getComponent().getClassName());
        LocationEntryActivity entry = Robolectric.buildActivity(LocationEntryActivity.class, intent).setup().get();
        // Waits on the card list's visibility, the same readiness signal the first test uses.
        DexHost.idleUntil(() -> entry.findViewById(R.id.activity_location_entry_pokemon_list).getVisibility() == View.VISIBLE);
        return entry;
    }
}
