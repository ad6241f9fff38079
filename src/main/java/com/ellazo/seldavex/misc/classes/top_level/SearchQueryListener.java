/*
 * Filters the dex list as the search text changes, but only in filter mode. It chooses the query
 * to use, filters the fragment's snapshot through the database, and shows either the results or
 * the no-results text. It then posts a scroll that resets the position.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.widget.SearchView;

import java.util.ArrayList;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    final DexListFragment fragment;

    public SearchQueryListener(DexListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves a submit to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Outside filter mode, text changes are ignored but still reported as handled.
        if (!fragment.mViewModel.filterModeActive) {
            return true;
        }

        // A query kept from before the fragment was destroyed replaces the incoming one
        // until it has been applied three times.
        String pendingQuery = fragment.mViewModel.pendingQuery;
        if (pendingQuery != null) {
            fragment.mViewModel.pendingQueryCount += 1;

            // For example, starting from a count of 0, the first, second and third changes all use
            // the pending query, and the third clears it.
            if (fragment.mViewModel.pendingQueryCount == 3) {
                fragment.mViewModel.pendingQuery = null;
                fragment.mViewModel.pendingQueryCount = 0;
            }

            query = pendingQuery;
        }

        // A query from saved instance state overrides even the pending one, and is used only once.
        if (fragment.mViewModel.restoredQuery != null) {
            query = fragment.mViewModel.restoredQuery;
            fragment.mViewModel.restoredQuery = null;
        }

        fragment.mViewModel.searchQuery = query;

        if (fragment.mCurrentFiltered == null) {
            fragment.mCurrentFiltered = fragment.listDexAdapter.getDataSet();
        }

        // Always filters the same snapshot, so both narrowing and widening the query start from
        // that base set.
        ArrayList<? extends DexListItem> f = fragment.mDatabase.filterEntries(query, fragment.mCurrentFiltered);
        // When nothing matches, the adapter keeps its previous data behind the hidden list.
        if (f.isEmpty()) {
            fragment.toggleNoResults(true);
            return true;
        } else {
            fragment.toggleNoResults(false);
        }

        fragment.listDexAdapter.swapDataSet(f);
        fragment.listDexAdapter.notifyDataSetChanged();

        if (!query.isEmpty()) {
            fragment.mList.post(new ScrollRunnable(this, 0));

        } else {
            // Query is empty and we're going to restore the previous cursor
            fragment.mList.post(new ScrollRunnable(this, 1));
        }

        return true;
    }

    private void scrollListToTopNow() {
        fragment.mList.scrollToPosition(0);
    }

    private void scrollToFilterPositionNow() {
        fragment.mLayoutManager.scrollToPositionWithOffset(fragment.mViewModel.savedFilterPosition, 0);
    }

    public static void scrollListToTop(SearchQueryListener listener) {
        listener.scrollListToTopNow();
    }

    public static void scrollToFilterPosition(SearchQueryListener listener) {
        listener.scrollToFilterPositionNow();
    }
}
