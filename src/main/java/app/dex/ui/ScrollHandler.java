/*
 * Shows or hides the dex list's speed dial on each scroll event. Kind 0 unwraps a chain to reach
 * the DexFragment: the ScopedRunnable's task is a StartupTask, whose target is another StartupTask
 * holding the fragment. That chain is walked again on every scroll.
 */
package app.dex.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dex.list.DexListAdapter;
import runnables.ScopedRunnable;

import com.leinardi.android.speeddial.SpeedDialView;

/**
 * Scroll listener that runs one of several behaviours, chosen by its kind, on the given target.
 */
public final class ScrollHandler extends RecyclerView.OnScrollListener {
    /**
     * Kind 0 expects a ScopedRunnable that leads to a DexFragment; other kinds do nothing.
     */
    public final int kind;
    public final Object target;

    public ScrollHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        switch (this.kind) {
            case 0: {
                ScopedRunnable scopedRunnable = (ScopedRunnable) target;
                StartupTask startupTask = (StartupTask) scopedRunnable.task;
                DexFragment dexFragment = (DexFragment) ((StartupTask) startupTask.target).target;
                int adapterSize = dexFragment
                        .dexAdapter
                        .items
                        .size();

                // The comparison uses the static DexListAdapter.currentPosition, not the scroll
                // deltas. For example, with 40 items, position 39 is the last row and hides the
                // dial.
                if ((DexListAdapter.currentPosition + 1) == adapterSize) {
                    View v = dexFragment.speedDial;

                    // Visibility is read from dexFragment.speedDial, but hide and show are called
                    // on multiFab.speedDial.
                    if ((v != null) && v.isShown()) {
                        SpeedDialView sdv = dexFragment.multiFab.speedDial;

                        if (sdv != null) sdv.hide();
                    }
                } else {
                    // Away from the last row, the dial returns only outside search and filter
                    // modes, and show is called only if it is not already shown.
                    if (!dexFragment.searchModeActive &&
                            !dexFragment.filterModeActive) {
                        final View v = dexFragment.speedDial;

                        if ((v != null) && !v.isShown()) {
                            SpeedDialView sdv = dexFragment.multiFab.speedDial;

                            if (sdv != null) {
                                sdv.show();
                            }
                        }
                    }
                }
            }
            break;
        }
    }
}
