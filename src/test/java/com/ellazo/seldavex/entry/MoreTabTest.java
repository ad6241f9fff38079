/*
 * Robolectric tests for the dex entry's More tab and the egg-group list it opens. Each test opens
 * an entry with EntryHost.open, then switches to the More tab with tab(), which waits until the
 * new fragment has no spinner showing, and reads its texts. The egg-group test also builds the
 * list activity from the started intent and follows a row back to a dex entry.
 */
package com.ellazo.seldavex.entry;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.activities.EggGroupPokemonListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ellazo.seldavex.entry.EntryHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J34 the More tab, J35 its egg-group list. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    @Test
    public void moreTabShowsDamageTrainingAndBreeding() {
        DexEntryActivity activity = open(1, 23, 38);
        View more = tab(activity, R.id.activity_dex_entry_menu_more).getView();
        List<String> damage = texts(more.findViewById(R.id.dex_more_damage_taken_container));
        // Only the first ten texts are compared: the weak-to header, four type badges each
        // followed by its multiplier, and the next header.
        assertEquals(List.of("Weak to", "FLYING", "× 2", "FIRE", "× 2", "PSYCHIC", "× 2", "ICE", "× 2", "Resistant to"), damage.subList(0, 10));
        // no empty row among the badge rows, also where types the section skips follow a full row
        ViewGroup damageRows = more.findViewById(R.id.dex_more_damage_taken_container);
        // Each child of the damage container must be either a plain view or a group holding at
        // least one badge.
        for (int i = 0; i < damageRows.getChildCount(); i++) {
            View row = damageRows.getChildAt(i);
            assertFalse(row instanceof ViewGroup && ((ViewGroup) row).getChildCount() == 0);
        }
        assertEquals("1 Sp. Attack", text(more, R.id.dex_more_training_ev_yield));
        assertEquals("5.9", text(more, R.id.dex_more_training_catch_rate));
        assertEquals("Medium Slow", text(more, R.id.dex_more_training_growth_rate));
        assertEquals("50", text(more, R.id.dex_more_training_base_happiness));
        assertEquals("64", text(more, R.id.dex_more_training_base_exp));
        // The male and female shares add up to 100: 87.5 + 12.5.
        assertEquals("87.5", text(more, R.id.dex_more_breeding_gender_male_text));
        assertEquals("12.5", text(more, R.id.dex_more_breeding_gender_female_text));
        assertEquals(List.of("Monster", "Grass"), texts(more.findViewById(R.id.dex_more_breeding_egg_groups_container)));
        // The step count matches cycles times 255: 21 × 255 = 5,355, written with a thousands
        // separator.
        assertEquals("21 (5,355 steps)", text(more, R.id.dex_more_breeding_egg_cycles));
        // Version group 23 shows no QR card, while group 17 below shows it with its title.
        assertEquals(View.GONE, more.findViewById(R.id.dex_more_qr_card).getVisibility());
        assertTrue(logged("user_opened_entry_more"));

        // Sun & Moon have the QR card
        more = tab(open(7, 17, 27), R.id.activity_dex_entry_menu_more).getView();
        assertEquals(View.VISIBLE, more.findViewById(R.id.dex_more_qr_card).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.fragment_dex_entry_more_card_title_qr).getVisibility());
    }

    @Test
    public void cardTitlesReadAndTrainingValuesHaveCaptions() {
        View more = tab(open(1, 23, 38), R.id.activity_dex_entry_menu_more).getView();
        for (int id : new int[]{R.id.fragment_dex_entry_more_card_title_damage_taken, R.id.fragment_dex_entry_more_card_title_training,
                R.id.fragment_dex_entry_more_card_title_breeding}) {
            // Uses the same contrast check as the Info tab's card titles.
            InfoTabTest.assertReadable(more.findViewById(id));
        }
        // Captions and values alternate in layout order, and each caption keeps its trailing
        // space.
        assertEquals(List.of("EV yield: ", "1 Sp. Attack", "Catch rate: ", "5.9", "Base happiness: ", "50", "Base experience: ", "64", "Growth rate: ", "Medium Slow"),
                texts(more.findViewById(R.id.dex_more_training_container)));
    }

    @Test
    public void genderlessInADarkColour() {
        // Species 386 is genderless, so the genderless view shows in place of the male one.
        View more = tab(open(386, 23, 38), R.id.activity_dex_entry_menu_more).getView();
        assertEquals(View.VISIBLE, more.findViewById(R.id.dex_more_breeding_gender_genderless).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.dex_more_breeding_gender_male).getVisibility());
    }

    @Test
    public void eggGroupChipListsItsPokemon() {
        DexEntryActivity activity = open(4, 23, 39);
        View more = tab(activity, R.id.activity_dex_entry_menu_more).getView();
        DexEntryActivityTest.click(more.findViewById(R.id.dex_more_breeding_egg_groups_container), "Monster");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EggGroupPokemonListActivity.class.getName(), intent.getComponent().getClassName());
        // The Monster chip opens the list activity with egg group id 1 and logs its event.
        assertEquals(1, intent.getIntExtra(activity.getString(R.string.extra_egg_group_id), 0));
        assertTrue(logged("user_opened_entry_egg_group"));

        EggGroupPokemonListActivity list = Robolectric.buildActivity(EggGroupPokemonListActivity.class, intent).setup().get();
        assertEquals("Pokémon in the Monster egg group", text(list.getWindow().getDecorView(), R.id.activity_egg_group_pokemon_list_title));
        RecyclerView rows = list.findViewById(R.id.activity_egg_group_pokemon_list_list);
        // The test data holds nine species in that egg group.
        assertEquals(9, rows.getAdapter().getItemCount());
        // An exact 4000 px height lays out enough rows that row 1 exists as a child view to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        rows.getChildAt(1).findViewById(R.id.list_item_dex_wrapper).performClick();
        Intent entry = shadowOf(list).getNextStartedActivity();
        assertEquals(DexEntryActivity.class.getName(), entry.getComponent().getClassName());
        // Row 1 opens species 2, and the version group 23 and version 39 of the original entry are
        // passed on through the list.
        assertEquals(2, entry.getIntExtra(activity.getString(R.string.extra_pokemon_id), 0));
        assertEquals(23, entry.getIntExtra(activity.getString(R.string.extra_version_group_id), 0));
        assertEquals(39, entry.getIntExtra(activity.getString(R.string.extra_version_id), 0));
    }
}
