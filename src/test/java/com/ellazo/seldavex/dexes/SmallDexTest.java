/*
 * Robolectric tests for four smaller dex screens hosted by the main activity: the item list and
 * the sheet its rows open, the nature list, and the type chart with primary and secondary pickers.
 * The item tests also cover opening the sheet after the main activity was stopped and restarted
 * around a dex entry, and building a sheet for an id with no item. The pick helper opens a type
 * sheet and clicks an option by index, mapping 99 to child 0. The type tests read the chart
 * containers the fragment exposes as fields.
 */
package com.ellazo.seldavex.dexes;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.seldavex.ui.TypeDexFragment;
import sheets.PokemonMoveSheet;

import static org.junit.Assert.*;

/** J43 item dex, J44 item sheet, J45 nature dex, J46 type dex. */
@RunWith(RobolectricTestRunner.class)
public class SmallDexTest {

    @Test
    public void itemRowOpensItemSheet() {
        MainActivity activity = DexHost.open(104);
        RecyclerView list = DexHost.fragment(activity).getView().findViewById(R.id.fragment_list_dex_recycler_view);
        // Two rows of two texts each: name then description.
        assertEquals(List.of("Master Ball", "A ball that always catches a wild Pokémon.", "Potion", "A spray that heals 20 HP."), DexHost.shown(list));
        // the shipped remote config offers item images; offline the placeholder shows
        android.graphics.drawable.Drawable image = ((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.list_item_dex_image)).getDrawable();
        // The shadow records which resource the drawable was created from, so this checks the
        // placeholder without comparing bitmaps.
        assertEquals(R.drawable.ic_pokeball, org.robolectric.Shadows.shadowOf(image).getCreatedFromResId());
        // Child 1 is the second item row.
        list.getChildAt(1).findViewById(R.id.list_dex_item_wrapper).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PokemonMoveSheet && sheet.isShowing());
        List<String> texts = DexHost.shown(sheet.getWindow().getDecorView());
        for (String s : new String[]{"Potion", "Healing", "Medicine", "₽200", "30", "Restores 20 HP to one Pokémon."}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
    }

    /**
     * Stops the main activity, runs a dex entry through its whole lifecycle, restarts main, then
     * checks that a filtered item row still opens its sheet.
     */
    @Test
    public void itemTapStillOpensSheetAfterVisitingAPokemon() {
        // DexHost.start returns the controller rather than the activity, so the test can drive
        // pause, stop and restart itself.
        org.robolectric.android.controller.ActivityController<MainActivity> main = DexHost.start(104);
        android.content.Intent open = new android.content.Intent(main.get(), com.ellazo.seldavex.activities.DexEntryActivity.class)
                .putExtra(main.get().getString(R.string.extra_pokemon_id), 1);
        // Main is paused and stopped before the entry starts, the order seen when one activity
        // covers another.
        main.pause().stop();
        org.robolectric.android.controller.ActivityController<com.ellazo.seldavex.activities.DexEntryActivity> entry =
                org.robolectric.Robolectric.buildActivity(com.ellazo.seldavex.activities.DexEntryActivity.class, open).setup();
        DexHost.idleUntil(() -> true);
        // The entry is fully destroyed before main restarts and resumes.
        entry.pause().stop().destroy();
        main.restart().resume();
        View root = DexHost.fragment(main.get()).getView();
        root.findViewById(R.id.fragment_list_dex_fab).performClick();
        DexHost.idleUntil(() -> true);
        ((android.widget.SearchView) ((androidx.appcompat.widget.Toolbar) main.get().findViewById(R.id.activity_main_toolbar))
                .getMenu().findItem(R.id.action_search).getActionView()).setQuery("po", false); // rows bound anew
        RecyclerView list = root.findViewById(R.id.fragment_list_dex_recycler_view);
        // Only one row matches the query, so child 0 below is that row.
        assertEquals(List.of("Potion", "A spray that heals 20 HP."), DexHost.shown(list));
        list.getChildAt(0).findViewById(R.id.list_dex_item_wrapper).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PokemonMoveSheet && sheet.isShowing());
        // The sheet title must name the row that was tapped after the restart.
        assertEquals("Potion", ((android.widget.TextView) sheet.findViewById(R.id.bottom_sheet_item_title)).getText().toString());
    }

    @Test
    public void unknownItemIdOpensNoSheet() {
        MainActivity activity = DexHost.open(104);
        // Calls the sheet's click handler directly with a null view; getLatestDialog may also be
        // null, which instanceof treats as false.
        new PokemonMoveSheet(activity, 9999, 23).onClick(null); // e.g. an evolution item missing from itemDB
        assertFalse(ShadowDialog.getLatestDialog() instanceof PokemonMoveSheet);
    }

    @Test
    public void natureRowsShowFlavoursAndStats() {
        MainActivity activity = DexHost.open(107);
        RecyclerView list = DexHost.fragment(activity).getView().findViewById(R.id.fragment_list_dex_recycler_view);
        // Twenty-five nature rows in the adapter.
        assertEquals(25, list.getAdapter().getItemCount());
        List<String> texts = DexHost.shown(list);
        // Each row shows five texts: name, raised stat, lowered stat, liked and disliked flavour,
        // with "-" in all four columns for a neutral row.
        assertEquals(List.of("Adamant", "Attack", "Sp. Attack", "Likes Spicy", "Dislikes Dry", "Bashful", "-", "-", "-", "-"), texts.subList(0, 10));
    }

    @Test
    public void typeDexChartsSingleAndDualTypes() {
        MainActivity activity = DexHost.open(106);
        TypeDexFragment fragment = (TypeDexFragment) DexHost.fragment(activity);
        pick(fragment, true, 10); // Fire
        List<String> taken = DexHost.shown(fragment.damageTakenContainer);
        // The taken chart reads heading, then type and multiplier pairs, then the next heading.
        assertEquals(List.of("Weak to", "GROUND", "× 2", "ROCK", "× 2", "WATER", "× 2", "Resistant to"), taken.subList(0, 8));
        assertEquals(List.of("Super effective against", "BUG", "× 2"), DexHost.shown(fragment.primaryDamageDealtContainer).subList(0, 3));
        pick(fragment, false, 10); // same as the primary: ignored
        // The secondary picker stays at 99, the value pick maps to child 0.
        assertEquals(99, fragment.secondaryPicker.currentType);
        pick(fragment, false, 12); // Grass
        taken = DexHost.shown(fragment.damageTakenContainer);
        // With both types set, the combined chart shows a quarter multiplier beside GRASS.
        assertEquals("× ¼", taken.get(taken.indexOf("GRASS") + 1));
        assertEquals(List.of("Weak to", "FLYING", "× 2", "POISON", "× 2", "ROCK", "× 2", "Resistant to"), taken.subList(0, 8));
        // The secondary container holds the second type's attacking chart.
        assertEquals(List.of("Super effective against", "GROUND", "× 2", "ROCK", "× 2", "WATER", "× 2", "Not very effective against"),
                DexHost.shown(fragment.secondaryDamageDealtContainer).subList(0, 8));
        pick(fragment, true, 99);
        pick(fragment, false, 99);
        // Clearing both pickers empties the charts.
        List<String> texts = DexHost.shown(fragment.getView());
        assertFalse(texts.contains("Weak to"));
        // Three copies of the prompt remain, matching the three chart containers used above.
        assertEquals(3, texts.stream().filter("Pick a type above."::equals).count());
    }

    @Test
    public void typePicksSurviveRotation() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = DexHost.start(106);
        pick((TypeDexFragment) DexHost.fragment(controller.get()), true, 10);
        pick((TypeDexFragment) DexHost.fragment(controller.get()), false, 12);
        // recreate rebuilds the activity and its fragments, so the fragment is fetched again below
        // rather than reused.
        controller.recreate();
        TypeDexFragment again = (TypeDexFragment) DexHost.fragment(controller.get());
        // The chart is filled again asynchronously after recreation, so the picks are read once it
        // has children.
        DexHost.idleUntil(() -> again.damageTakenContainer.getChildCount() > 0);
        assertEquals(10, again.primaryPicker.currentType);
        assertEquals(12, again.secondaryPicker.currentType);
        List<String> taken = DexHost.shown(again.damageTakenContainer);
        assertEquals("× ¼", taken.get(taken.indexOf("GRASS") + 1));
        assertTrue(DexHost.logged("user_opened_type_dex") && DexHost.logged("user_selected_secondary_type"));
    }

    /**
     * Opens the primary or secondary type sheet and clicks an option. 99 is sent to child 0, and
     * any other type is used directly as a child index, so the sheet's option order must match
     * type ids.
     */
    private static void pick(TypeDexFragment fragment, boolean primary, int type) {
        fragment.getView().findViewById(primary ? R.id.fragment_type_dex_picker_primary : R.id.fragment_type_dex_picker_secondary).performClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_type_picker_container);
        options.getChildAt(type == 99 ? 0 : type).findViewById(R.id.view_type_root).performClick();
        DexHost.idleUntil(() -> true);
    }
}
