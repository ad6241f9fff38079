/*
 * Robolectric tests for the move dex in the main activity: row contents, the damage-class, type
 * and generation pickers narrowing the list, the move sheet a row opens, and the learners screen.
 * That screen is started from the sheet or from a hand-built intent. Pickers come from
 * MoveDexFragment.getPickersManager and are driven by clicking children of their sheets by index,
 * so the tests depend on option order in those sheets. Texts are read through DexHost.shown and
 * texts, while counts come from the list adapter.
 */
package com.ellazo.seldavex.dexes;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.MovePokemonListActivity;
import com.ellazo.seldavex.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dralevo.GenerationPickerSheet;
import app.seldavex.ui.MoveDexFragment;
import sheets.PokemonMoveSheet;
import ui.dex.pickers.DamageClassPicker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J39 move dex and its class picker, J40 move sheet, J41 "Pokémon that learn". */
@RunWith(RobolectricTestRunner.class)
public class MoveDexTest {

    @Test
    public void rowsShowStatsAndClassPickerFilters() {
        MainActivity activity = DexHost.open(102);
        MoveDexFragment fragment = (MoveDexFragment) DexHost.fragment(activity);
        // Texts are flattened in row order, so each move's six columns follow its name.
        List<String> texts = DexHost.shown(fragment.getView());
        // Leer: status move, accuracy 100, no power, 30 PP; Ember: special fire move
        assertEquals(List.of("Leer", "NORMAL", "Status", "100", "-", "30"), texts.subList(texts.indexOf("Leer"), texts.indexOf("Leer") + 6));
        assertEquals(List.of("Ember", "FIRE", "Special", "100", "40", "25"), texts.subList(texts.indexOf("Ember"), texts.indexOf("Ember") + 6));

        DamageClassPicker picker = MoveDexFragment.getPickersManager(fragment).getDamageClassPicker();
        picker.container.performClick();
        assertTrue(picker.sheet.isShowing());
        ViewGroup options = picker.sheet.findViewById(R.id.bottom_sheet_damage_class_picker_container);
        options.getChildAt(3).findViewById(R.id.view_damage_class_text).performClick(); // class 3, special
        // Waits until the click has dismissed the class sheet before reading the list.
        DexHost.idleUntil(() -> false == picker.sheet.isShowing());
        assertFalse(picker.sheet.isShowing());
        RecyclerView list = fragment.getView().findViewById(R.id.fragment_list_dex_recycler_view);
        texts = DexHost.shown(list);
        assertTrue(texts.contains("Ember"));
        assertTrue(texts.contains("Water Gun"));
        assertFalse(texts.contains("Tackle"));
        // The adapter count pins the filtered list at exactly two moves, not only the two named
        // ones.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(DexHost.logged("user_opened_move_dex") && DexHost.logged("category_selected"));

        // the type picker narrows the special moves to Fire
        View typeHead = MoveDexFragment.getPickersManager(fragment).getTypePickerContainer();
        typeHead.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_type_picker_container))
                .getChildAt(10).findViewById(R.id.view_type_root).performClick();
        assertEquals(List.of("Ember"), DexHost.shown(list).subList(0, 1));
        assertEquals(1, list.getAdapter().getItemCount());
        // Child 0 clears the type filter again, so the class reset below is measured with no type
        // filter.
        typeHead.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_type_picker_container))
                .getChildAt(0).findViewById(R.id.view_type_root).performClick();

        // "All" (99) with all generations and types is no filter
        picker.container.performClick();
        // Child 0 of the class sheet is the All option; the full list holds six moves.
        options.getChildAt(0).findViewById(R.id.view_damage_class_text).performClick();
        assertEquals(6, list.getAdapter().getItemCount());

        // the generation sheet offers All and GEN 1-9; GEN 1 keeps the six gen-1 moves
        GenerationPickerSheet gens = MoveDexFragment.getPickersManager(fragment).getGenerationPicker();
        gens.container.performClick();
        // Ten chips: the All chip first, then one per generation, so positions 1 and 2 are the
        // first two generations.
        List<String> chips = DexHost.texts(gens.sheet.findViewById(R.id.bottom_sheet_gen_picker_container));
        assertEquals(10, chips.size());
        assertEquals(List.of("GEN 1", "GEN 2"), chips.subList(1, 3));
        DexHost.withText(gens.sheet.getWindow().getDecorView(), "GEN 1").performClick();
        // The picker head now shows only the chosen label.
        assertEquals(List.of("GEN 1"), DexHost.texts(gens.container));
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /**
     * Opens the move sheet from a row, checks its details, then follows its button into the
     * learners list.
     */
    @Test
    public void moveSheetOpensPokemonThatLearn() {
        MainActivity activity = DexHost.open(102);
        RecyclerView list = DexHost.fragment(activity).getView().findViewById(R.id.fragment_list_dex_recycler_view);
        DexHost.shown(list);
        // Keeps the last bound row containing the name; tackle stays null if none is bound, and
        // the click then throws.
        View tackle = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DexHost.texts(list.getChildAt(i)).contains("Tackle")) tackle = list.getChildAt(i);
        }
        tackle.findViewById(R.id.list_dex_item_wrapper).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The dialog must be a PokemonMoveSheet and still showing; an older dialog would fail the
        // type check.
        assertTrue(sheet instanceof PokemonMoveSheet && sheet.isShowing());
        assertTrue(DexHost.logged("user_selected_move"));
        List<String> texts = DexHost.shown(sheet.getWindow().getDecorView());
        // Each expected string is asserted separately, with the full text list in the message to
        // show what was rendered instead.
        for (String s : new String[]{"Tackle", "Runs into the target with its whole body.", "Deals damage with no extra effect.", "NORMAL", "Physical", "40", "100", "35"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }

        sheet.findViewById(R.id.bottom_sheet_move_pokemon_list_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovePokemonListActivity.class.getName(), intent.getComponent().getClassName());
        // The sheet passes the clicked move's id, 33, as the only extra checked here.
        assertEquals(33, intent.getIntExtra(activity.getString(R.string.extra_move_id), 0));

        MovePokemonListActivity learners = Robolectric.buildActivity(MovePokemonListActivity.class, intent).setup().get();
        RecyclerView rows = learners.findViewById(R.id.activity_move_pokemon_list_list);
        texts = DexHost.shown(learners.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Pokémon that learn Tackle by"));
        assertEquals(6, rows.getAdapter().getItemCount()); // #1-3 and #7-9 by level-up
        assertTrue(texts.contains("Bulbasaur") && texts.contains("Blastoise") && !texts.contains("Charmander"));
        // only level-up has learners: the other methods are hidden
        assertEquals(View.GONE, learners.findViewById(R.id.moves_method_picker_egg).getVisibility());
    }

    /**
     * Builds the learners intent by hand with move, group and species extras, as a species page
     * would, bypassing the move sheet.
     */
    @Test
    public void learnersOfAMoveFromAPokemonPage() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = new Intent(c, MovePokemonListActivity.class)
                .putExtra(c.getString(R.string.extra_move_id), 52)
                .putExtra(c.getString(R.string.extra_version_group_id), 23)
                .putExtra(c.getString(R.string.extra_pokemon_id), 4);
        MovePokemonListActivity learners = Robolectric.buildActivity(MovePokemonListActivity.class, intent).setup().get();
        List<String> texts = DexHost.shown(learners.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Pokémon that learn Ember by"));
        assertTrue(texts.contains("Charmander") && texts.contains("Charizard") && !texts.contains("Bulbasaur"));
        // The picker title takes its text colour from the opened species' secondary colour, read
        // from the activity's pokemon field.
        assertEquals(learners.pokemon.moveSet.secondary,
                ((android.widget.TextView) learners.findViewById(R.id.activity_move_pokemon_list_picker_title)).getCurrentTextColor());
    }
}
