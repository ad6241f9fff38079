package com.ellazo.seldavex.dex;

import android.view.View;
import android.widget.LinearLayout;
import com.ellazo.seldavex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.dralevo.PickerData;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest extends DexHost {
    @Test
    public void scratch() {
        open();
        for (String v : new String[]{"X", "Sword", "Legends: Z-A", "Scarlet", "Legends: Arceus", "Champions", "Brilliant Diamond"}) {
            dex.pickers.getBrireRixContainer().performClick();
            click(sheet(dex.pickers.getBrireRix().sheet), v);
            LinearLayout chips = dex.getView().findViewById(R.id.fragment_dex_list_header_multi_dex);
            System.out.println("SCRATCH " + v + " g=" + dex.pickers.getBrireRix().groupId + " next=" + PickerData.nextId + " ids=" + ids() + " chips=" + (chips.getVisibility() == View.VISIBLE ? texts(chips) : "-") + " header=" + dex.pickerAdapter.getItemCount() + " empty=" + dex.noResultsView.getVisibility());
            if (chips.getVisibility() == View.VISIBLE) {
                for (String c : texts(chips)) {
                    click(chips, c);
                    System.out.println("SCRATCH   chip " + c + " next=" + PickerData.nextId + " ids=" + ids() + " first=" + text(rows().get(0), R.id.list_item_dex_number));
                }
            }
        }
        rows();
        com.google.android.material.switchmaterial.SwitchMaterial sw = dex.recyclerView.findViewById(R.id.list_item_dex_national_dex_switch);
        System.out.println("SCRATCH switch " + (sw == null ? null : sw.isChecked()));
    }
}
