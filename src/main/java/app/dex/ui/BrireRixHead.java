/*
 * Version-group picker head for the dex list. Choosing a version redraws the header view, sets
 * PickerData.nextId, switches the picker header row on or off, and reapplies the list filters
 * using the current generation and type. It holds two DexFragment references. The parent reference
 * is read only for the modes that stop the sheet from opening. The fragment reference owns the
 * adapters, pickers and recycler view that a choice updates.
 */
package app.dex.ui;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.dralevo.PickerData;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import brirerix.BrireRixDialog;

public final class BrireRixHead extends BrireRixDialog {
    public final DexFragment fragment;
    public final DexFragment parent;

    public BrireRixHead(DexFragment fragment, FragmentActivity activity, DexFragment parent, LinearLayout spinnerViewGroup) {
        // The superclass receives the negation of the team-builder mode flag as its third
        // argument.
        super(activity, spinnerViewGroup, !DexModeFragment.MODE_TEAM_BUILDER);
        this.fragment = fragment;
        this.parent = parent;
    }

    @Override
    public final void addSpinOffSection(LinearLayout spinnerSection) {
        // The version-0 view is added before the superclass adds its own spin-off entries, so it
        // comes first in the section.
        spinnerSection.addView(createVersionView(0, spinnerSection, true));
        super.addSpinOffSection(spinnerSection);
    }

    @Override
    public final void bindContainer(LinearLayout spinnerViewGroup) {
        // Old views are cleared first, so rebinding leaves a single version view in the group.
        spinnerViewGroup.removeAllViews();
        showNames = true;
        spinnerViewGroup.addView(createVersionView(groupId, container, false));
    }

    @Override
    public final void refresh() {
        // The sheet opens only when parent has no search, favorites or caught mode active and
        // fragment has no pending mode restore.
        if (!parent.searchModeActive &&
                !parent.favoritesMode &&
                !parent.caughtMode &&
                !fragment.pendingModeRestore)
            sheet.show();
    }

    @Override
    public final void onVersionChosen(int version) {
        container.removeAllViews();
        container.addView(createVersionView(version, container, false));

        // Version 0 maps nextId to 1. Any other version takes the dexId of its version group from
        // gameData.
        if (version == 0) {
            PickerData.nextId = 1;
        } else PickerData.nextId = gameData.getVersionGroupInfo(version).dexId;

        DexFragment dexFragment = fragment;
        // If the list views or pickers are not ready, the method returns here. The header redraw
        // and nextId above have still taken effect.
        if (dexFragment.dexAdapter == null || dexFragment.recyclerView == null) return;
        if (dexFragment.pickers == null) return;
        // The result of isNot over the listed version ids sets the header row count to 1 when true
        // and 0 when false. notifyDataSetChanged then redraws it.
        boolean notInList = dexFragment.appContext.isNot(version, 0, 1, 2, 19, 22, 24, 25);
        if (notInList) {
            dexFragment.pickerAdapter.itemCount = 1;
            dexFragment.pickerAdapter.notifyDataSetChanged();
        } else {
            dexFragment.pickerAdapter.itemCount = 0;
            dexFragment.pickerAdapter.notifyDataSetChanged();
        }

        // The new version is combined with the generation and type the pickers already hold, so
        // changing version keeps the other two selections.
        dexFragment.dexAdapter.applyFilters(
                version,
                dexFragment.pickers.getGenerationPicker().generation,
                dexFragment.pickers.getTypePicker().currentType
        );

        // The list jumps back to its first row before the search query is refreshed.
        dexFragment.recyclerView.scrollToPosition(0);
        DexFragment.refreshSearchQuery(dexFragment);
    }
}
