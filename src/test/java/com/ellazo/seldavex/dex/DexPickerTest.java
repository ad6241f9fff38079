/*
 * Drives the dex screen's pickers: the version picker reached as BrireRix, the generation and type
 * pickers, the regional dex chips in the list header, and the national-dex switch inside the list.
 * A choice is made by clicking a picker's container to open its sheet, then clicking a labelled
 * entry in that sheet. Assertions read the picker fields, the static PickerData.nextId, the picker
 * adapter's count and the dex numbers on rows. PickerData.nextId is a static field, so a value
 * left by one pick stays in the JVM until another pick or the test changes it.
 */
package com.ellazo.seldavex.dex;

import android.view.View;
import android.widget.LinearLayout;

import com.ellazo.seldavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.dralevo.PickerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10 version picker, J11 generation and type pickers, J12 regional dex chips, J13 national-dex switch. */
@RunWith(RobolectricTestRunner.class)
public class DexPickerTest extends DexHost {

    /**
     * Opens the BrireRix sheet and picks "Scarlet"; several tests start from this version.
     */
    private void pickScarlet() {
        dex.pickers.getBrireRixContainer().performClick();
        click(sheet(dex.pickers.getBrireRix().sheet), "Scarlet");
    }

    /**
     * Looked up from the fragment's root on each call, so its visibility is read fresh.
     */
    private LinearLayout chips() {
        return dex.getView().findViewById(R.id.fragment_dex_list_header_multi_dex);
    }

    @Test
    public void versionPickFiltersToItsDexAndShowsChips() {
        open();
        pickScarlet();
        // The group, version and PickerData ids these assertions expect after choosing Scarlet;
        // the picker adapter then holds one item and the header shows three chips.
        assertEquals(23, dex.pickers.getBrireRix().groupId);
        assertEquals(38, dex.pickers.getBrireRix().versionId);
        assertEquals(32, PickerData.nextId);
        assertEquals(1, dex.pickerAdapter.getItemCount());
        assertEquals(View.VISIBLE, chips().getVisibility());
        assertEquals(3, chips().getChildCount());
        // The last row reads "#010" while id 386 is listed, so rows carry regional numbers; the
        // national switch test expects "#386" for that row.
        assertEquals("#010", text(rows().get(rows().size() - 1), R.id.list_item_dex_number));
        assertTrue(ids().contains(386));
        // back to all versions: national numbers, no switch, no chips
        dex.pickers.getBrireRixContainer().performClick();
        click(sheet(dex.pickers.getBrireRix().sheet), str(R.string.version_picker_all_versions));
        // Choosing all versions sets nextId back to 1 and empties the picker adapter.
        assertEquals(1, PickerData.nextId);
        assertEquals(0, dex.pickerAdapter.getItemCount());
        assertEquals(View.GONE, chips().getVisibility());
    }

    @Test
    public void versionSheetStaysClosedInFavourites() {
        open();
        menu(R.id.action_favorites);
        // In favourites mode a click on the container leaves the version sheet closed.
        dex.pickers.getBrireRixContainer().performClick();
        assertFalse(dex.pickers.getBrireRix().sheet.isShowing());
    }

    @Test
    public void generationAndTypeFilterTheList() {
        open();
        dex.pickers.getGenerationPickerContainer().performClick();
        click(sheet(dex.pickers.getGenerationPicker().sheet), "GEN 3");
        assertEquals(Arrays.asList(386, 10001), ids());
        dex.pickers.getGenerationPickerContainer().performClick();
        // Generation is set back to all before the type pick, so FIRE filters the whole list.
        click(sheet(dex.pickers.getGenerationPicker().sheet), str(R.string.gen_picker_all_gens));
        dex.pickers.getTypePickerContainer().performClick();
        // The type sheet is taken as the latest dialog rather than through a picker field.
        click(sheet(org.robolectric.shadows.ShadowDialog.getLatestDialog()), "FIRE");
        assertEquals(Arrays.asList(4, 5, 6, 10034, 10035), ids());
        // Picking FIRE leaves 10 in currentType.
        assertEquals(10, dex.pickers.getTypePicker().currentType);
    }

    @Test
    public void regionalChipReloadsThatDex() {
        open();
        pickScarlet();
        // Scrolling away first lets the final assertion show that loading a chip's dex returns the
        // list to position 0.
        dex.recyclerView.scrollToPosition(8);
        click(chips(), str(R.string.pokedex_paldea_teal_mask));
        // The teal mask chip switches nextId and the dexId of version group 23 to 33 and renumbers
        // rows from "#061".
        assertEquals(33, PickerData.nextId);
        assertEquals(33, app.seldavex.MultiTypeHolder.getContextInstance(activity).getVersionGroupInfo(23).dexId);
        assertEquals(Arrays.asList(4, 5, 6), ids());
        assertEquals("#061", text(rows().get(0), R.id.list_item_dex_number));
        assertEquals(0, ((androidx.recyclerview.widget.LinearLayoutManager) dex.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        // each chip lists its own dex
        click(chips(), str(R.string.pokedex_paldea_indigo_disk));
        // The indigo disk chip lists ids 1 to 9, numbered from "#141".
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9), ids());
        assertEquals("#141", text(rows().get(0), R.id.list_item_dex_number));
    }

    @Test
    public void nationalSwitchIsSavedAndHidesTheChips() {
        open();
        pickScarlet();
        // Called before the switch lookup, which searches only the recycler's current children.
        rows();
        com.google.android.material.switchmaterial.SwitchMaterial sw =
                dex.recyclerView.findViewById(R.id.list_item_dex_national_dex_switch);
        sw.performClick();
        idle();
        // Toggling stores national mode in user preferences, sets hasPendingUpdate and hides the
        // chips.
        assertTrue(userPrefs().getBoolean(str(R.string.settings_key_national_dex_mode), false));
        assertTrue(dex.hasPendingUpdate);
        assertEquals(View.GONE, chips().getVisibility());
        // the national view numbers the same species nationally
        assertEquals("#386", text(rows().get(rows().size() - 1), R.id.list_item_dex_number));
    }
}
