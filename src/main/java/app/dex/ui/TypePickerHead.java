/*
 * Type picker head for the dex list. Its bottom sheet opens only when parent has no search,
 * favorites or caught mode active. A selection reapplies the list filters with the chosen type
 * plus the current version group and generation, then scrolls to the top and refreshes the search
 * query.
 */
package app.dex.ui;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.ellazo.seldavex.database.type.TypePicker;

public final class TypePickerHead extends TypePicker {
    public final DexFragment parent;
    public final DexFragment fragment;

    public TypePickerHead(DexFragment fragment, FragmentActivity activity, DexFragment parent, LinearLayout viewGroup) {
        super(99, activity, viewGroup);
        this.fragment = fragment;
        this.parent = parent;
    }

    @Override
    public final void onHeadViewClick() {
        if (!parent.searchModeActive &&
                !parent.favoritesMode &&
                !parent.caughtMode)
            typePickerBottomSheet.show();
    }

    @Override
    public final void select(int type) {
        // The superclass records the selection first, so it takes effect even when the list is not
        // ready and the method returns early.
        super.select(type);

        DexFragment dexFragment = fragment;

        if (dexFragment.dexAdapter == null || dexFragment.recyclerView == null) return;

        // Filtering needs the pickers to read the version group and generation. Without them, only
        // the superclass selection happens.
        if (dexFragment.pickers != null) {
            dexFragment.dexAdapter.applyFilters(
                    dexFragment.pickers.getBrireRix().groupId,
                    dexFragment.pickers.getGenerationPicker().generation,
                    type
            );
            dexFragment.recyclerView.scrollToPosition(0);
            DexFragment.refreshSearchQuery(dexFragment);
        }
    }
}
