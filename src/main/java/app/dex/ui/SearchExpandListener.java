/*
 * Bound to one DexFragment's search menu item, it toggles that fragment's menu items, speed dial
 * and mode flags as the search view opens and closes. On collapse it branches on
 * multiFab.menuType. Type 1 logs a search, restores the pickers, and returns to any mode saved in
 * beforeSearchMode. Type 2 logs a filter and returns to mode 4 or 5 if either is current,
 * otherwise to mode 1. currentMode and beforeSearchMode are static on DexFragment, so every
 * instance shares them.
 */
package app.dex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.dex.list.DexListAdapter;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

import com.leinardi.android.speeddial.SpeedDialView;

/**
 * Hides the menu items and speed dial while the search action view is expanded, and restores
 * them, logs the search or filter and restores the previous picker selection on collapse.
 */
public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final DexFragment owner;

    public SearchExpandListener(DexFragment initialOwner) {
        this.owner = initialOwner;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        // Favorites and caught items are shown again only in main mode, although expanding hides
        // them in every mode.
        if (DexModeFragment.MODE_MAIN) {
            if (owner.favoritesMenuItem != null) owner.favoritesMenuItem.setVisible(true);
            if (owner.caughtMenuItem != null) owner.caughtMenuItem.setVisible(true);
        }

        SpeedDialView speedDialView = owner.multiFab.speedDial;
        if (speedDialView != null) {
            speedDialView.setVisibility(View.VISIBLE);
            speedDialView.show();
        }

        // Both mode flags are cleared before the list reload and before the menuType branch below.
        owner.searchMenuItem.setVisible(false);
        owner.searchModeActive = false;
        owner.filterModeActive = false;
        owner.showEmptyState(2, false);
        owner.listLoader.ensureLoaded();

        Bundle params = new Bundle();

        // The query text is added only when searchView exists. dex_id is always added.
        if (owner.searchView != null)
            params.putString("value", owner.searchView.getQuery().toString());

        params.putInt("dex_id", MainActivity.currentFragmentId);

        switch (owner.multiFab.menuType) {
            case 1:
                AnalyticsLogger.logEvent(
                        owner.activity,
                        "user_performed_search",
                        params
                );

                // currentMode is set to 1 before the pickers are shown and restored to the
                // remembered list position.
                DexFragment.currentMode = 1;

                final var pickers = owner.pickers;

                if (pickers != null) pickers.showPickers();

                if (pickers != null)
                    pickers.restorePickersState(
                            owner.activity,
                            owner.recyclerView,
                            DexListAdapter.rememberedPosition,
                            true
                    );

                // When a mode was saved before searching, picker state is reset against the
                // current list position, and that saved mode is then entered again.
                if (DexFragment.beforeSearchMode != null) {
                    if (pickers != null)
                        pickers.resetPickersState(
                                true,
                                owner.dexAdapter,
                                owner.appContext.getListPosition(owner.recyclerView)
                        );

                    owner.enterMode(DexFragment.beforeSearchMode);
                }

                break;
            case 2:
                AnalyticsLogger.logEvent(
                        owner.activity,
                        "user_performed_filter",
                        params
                );

                int currentMode = DexFragment.currentMode;

                // Modes 4 and 5 are entered again and return early. This skips the reset to mode 1
                // and the picker selection of 1.
                if (currentMode == 4) {
                    owner.enterMode(4);

                    return true;
                }

                if (currentMode == 5) {
                    owner.enterMode(5);

                    return true;
                }

                DexFragment.currentMode = 1;

                if (owner.pickers != null) owner.pickers.select(1);

                return true;
        }

        // Any other menuType runs only the common steps above. Returning true lets the collapse
        // proceed.
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        if (owner.favoritesMenuItem != null) owner.favoritesMenuItem.setVisible(false);
        if (owner.caughtMenuItem != null) owner.caughtMenuItem.setVisible(false);

        SpeedDialView speedDialView = owner.multiFab.speedDial;

        if (speedDialView != null) speedDialView.hide();
        // Returning true lets the action view expand.
        return true;
    }
}
