/*
 * Generation picker head for the dex list. It opens its sheet only outside search, favorites and
 * caught modes. A selection reapplies the list filters with the chosen generation plus the current
 * version group and type.
 */
package app.dex.ui;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.DispatchRunnable;
import app.dralevo.GenerationPickerSheet;

public final class GenerationPickerHead extends GenerationPickerSheet {
    public final DexFragment fragment;
    public final DexFragment parent;

    public GenerationPickerHead(DexFragment fragment, FragmentActivity activity, DexFragment parent, LinearLayout parentView) {
        super(0, activity, parentView);
        this.fragment = fragment;
        this.parent = parent;
    }

    @Override
    public final void onGenerationSelected() {
        if (!parent.searchModeActive &&
                !parent.favoritesMode &&
                !parent.caughtMode)
            sheet.show();
    }

    @Override
    public final void selectGeneration(int gen) {
        // The superclass runs first, so the picker's own selection updates even when the list
        // views are not ready and the method returns early.
        super.selectGeneration(gen);

        DexFragment dexFragment = fragment;

        if (dexFragment.dexAdapter == null || dexFragment.recyclerView == null) return;

        if (dexFragment.pickers != null) {
            dexFragment.dexAdapter.applyFilters(
                    dexFragment.pickers.getBrireRix().groupId,
                    gen,
                    dexFragment.pickers.getTypePicker().currentType
            );
            // Follow-up work is posted to the recycler view's queue as DispatchRunnable kind 2
            // rather than run inline. The search query refresh runs directly.
            dexFragment.recyclerView.post(new DispatchRunnable(this, 2));
            DexFragment.refreshSearchQuery(dexFragment);
        }
    }
}
