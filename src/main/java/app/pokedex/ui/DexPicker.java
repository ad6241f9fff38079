/*
 * Shows a row of dex options for the current version group and applies the chosen dex to the list.
 * show builds a MultiPicker whose options each carry a PickerCallback. Tapping an option routes
 * through a static run method to selectDex, which records the dex id, reapplies the adapter
 * filters and scrolls to the top. The version group, generation and type used for filtering are
 * held here and changed by show and update.
 */
package app.pokedex.ui;

import app.seldavex.MultiTypeHolder;
import app.dex.ui.DexFragment;
import app.dralevo.PickerData;
import app.ui.MultiPicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

public class DexPicker {

    private final DexFragment mDexFragment;
    private final LinearLayout mPickerContainer;
    /**
     * Supplies the wrapped context and the colour lookups used by selectDex and show.
     */
    private PokemonViewHelper mAppHelper = PokemonViewHelper.get();

    /**
     * Filter state passed to applyFilters on every selection; generation and type stay 0 until
     * update sets them.
     */
    private int mVersionGroupId;
    private int mGenId;
    private int mTypeId;

    public DexPicker(DexFragment dexFragment, LinearLayout pickerContainer) {
        mDexFragment = dexFragment;
        mPickerContainer = pickerContainer;
    }

    /**
     * Each run method selects one fixed dex id, and PickerCallback picks which one from its index.
     */
    public static void runGalar(DexPicker picker) {
        picker.selectDex(27);
    }

    public static void runKalosCentral(DexPicker picker) {
        picker.selectDex(14);
    }

    public static void runGalarIsleOfArmor(DexPicker picker) {
        picker.selectDex(28);
    }

    public static void runGalarCrownTundra(DexPicker picker) {
        picker.selectDex(29);
    }

    public static void runPaldeaTealMask(DexPicker picker) {
        picker.selectDex(33);
    }

    public static void runLumiose(DexPicker picker) {
        picker.selectDex(35);
    }

    public static void runKalosCentralSelect(DexPicker picker) {
        picker.selectDex(12);
    }

    public static void runPaldeaIndigoDisk(DexPicker picker) {
        picker.selectDex(34);
    }

    public static void runKalosCoastal(DexPicker picker) {
        picker.selectDex(13);
    }

    public static void runPaldea(DexPicker picker) {
        picker.selectDex(32);
    }

    public static void runHyperspace(DexPicker picker) {
        picker.selectDex(36);
    }

    /**
     * Stores the id in the static PickerData.nextId, which show reads back to highlight an option,
     * and in the dex field of the current version group's info. It then refilters with the stored
     * version group, generation and type, and scrolls to the top so the new list starts at its
     * first entry.
     */
    private void selectDex(int id) {
        PickerData.nextId = id;
        MultiTypeHolder.getContextInstance(mAppHelper.getWrappedContext())
                .getVersionGroupInfo(mVersionGroupId).dexId = id;
        mDexFragment.dexAdapter.applyFilters(mVersionGroupId, mGenId, mTypeId);
        mDexFragment.recyclerView.scrollToPosition(0);
    }

    public void hide() {
        mPickerContainer.setVisibility(View.GONE);
    }

    public void show(Context context, int versionGroupId) {
        // Skips the rebuild when the picker for this version group is already visible.
        if (mPickerContainer.getVisibility() == View.VISIBLE && versionGroupId == mVersionGroupId) {
            return;
        }
        // Old option views are cleared before the new picker adds its own, so repeated calls do
        // not stack rows.
        mPickerContainer.removeAllViews();
        mVersionGroupId = versionGroupId;
        MultiPicker picker = new MultiPicker(context, mPickerContainer);
        int color, color2;
        // Dark mode uses two white overlays; light mode uses the accent colour and a 0.85 shade of
        // it for the selected option.
        if (AppSettings.isDarkMode()) {
            color = mAppHelper.getColor(R.color.white_alpha30);
            color2 = mAppHelper.getColor(R.color.white_alpha50);
        } else {
            color = mAppHelper.getColor(R.color.accent);
            color2 = mAppHelper.getColorShadeByFactor(color, 0.85);
        }
        picker.unselectedColor = color;
        picker.selectedColor = color2;
        // In every option added here, the option id equals the dex id its callback passes to
        // selectDex; for example option 13 gets index 3, which runs runKalosCoastal and selects
        // 13. A version group with no case gets no options, yet the container is still made
        // visible.
        switch (mVersionGroupId) {
            case 23:
                picker.addOption(32,
                        context.getString(R.string.pokedex_paldea), new PickerCallback(this, 8));
                picker.addOption(33,
                        context.getString(R.string.pokedex_paldea_teal_mask), new PickerCallback(this, 9));
                picker.addOption(34,
                        context.getString(R.string.pokedex_paldea_indigo_disk), new PickerCallback(this, 10));
                break;
            case 20:
                picker.addOption(27,
                        context.getString(R.string.pokedex_galar), new PickerCallback(this, 5));
                picker.addOption(28,
                        context.getString(R.string.pokedex_galar_isle_of_armor), new PickerCallback(this, 6));
                picker.addOption(29,
                        context.getString(R.string.pokedex_galar_crown_tundra), new PickerCallback(this, 7));
                break;
            case 15:
                picker.addOption(12,
                        context.getString(R.string.pokedex_kalos_central), new PickerCallback(this, 0));
                picker.addOption(13,
                        context.getString(R.string.pokedex_kalos_coastal), new PickerCallback(this, 3));
                picker.addOption(14,
                        context.getString(R.string.pokedex_kalos_mountain), new PickerCallback(this, 4));
                break;
            case 24:
                picker.addOption(35,
                        context.getString(R.string.pokedex_legends_z_a_lumiose), new PickerCallback(this, 1));
                picker.addOption(36,
                        context.getString(R.string.pokedex_legends_z_a_hyperspace), new PickerCallback(this, 2));
                break;
        }
        // Passes the id stored by the last selectDex, which matches one of the option ids above
        // when that dex belongs to this version group.
        picker.highlightSelected(PickerData.nextId);
        mPickerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A null argument keeps the current value, so callers can change one filter without knowing
     * the others.
     */
    public void update(Integer versionGroupId, Integer genId, Integer typeId) {
        if (versionGroupId != null) {
            mVersionGroupId = versionGroupId;
        }
        if (genId != null) {
            mGenId = genId;
        }
        if (typeId != null) {
            mTypeId = typeId;
        }
    }
}
