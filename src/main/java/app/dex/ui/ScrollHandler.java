package app.dex.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.a1_2;
import androidx.recyclerview.widget.p_2;

import app.dex.list.DexListAdapter;
import app.ui.helpers.AnimationListener;
import runnables.ScopedRunnable;

import com.leinardi.android.speeddial.SpeedDialView;

/**
 * Scroll listener that runs one of several behaviours, chosen by its kind, on the given target.
 */
public final class ScrollHandler extends a1_2 {
    /**
     * Kind 0 expects a ScopedRunnable that leads to a DexFragment. Every other kind casts the
     * target to p_2.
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
                // The runnable's task is a StartupTask whose target is another StartupTask holding
                // the DexFragment.
                DexFragment dexFragment = (DexFragment) ((StartupTask) startupTask.target).target;
                int adapterSize = dexFragment
                        .dexAdapter
                        .items
                        .size();

                // On the last item (currentPosition + 1 == size) a visible speed dial is hidden.
                // Elsewhere it is shown again, but only outside search and filter modes.
                if ((DexListAdapter.currentPosition + 1) == adapterSize) {
                    View v = dexFragment.speedDial;

                    if ((v != null) && v.isShown()) {
                        SpeedDialView sdv = dexFragment.multiFab.speedDialView;

                        if (sdv != null) sdv.c();
                    }
                } else {
                    if (!dexFragment.searchModeActive &&
                            !dexFragment.filterModeActive) {
                        final View v = dexFragment.speedDial;

                        if ((v != null) && !v.isShown()) {
                            SpeedDialView sdv = dexFragment.multiFab.speedDialView;

                            if (sdv != null) {
                                sdv.setVisibility(View.VISIBLE);
                                sdv.f.f(new AnimationListener(), true);
                            }
                        }
                    }
                }
            }
            // This break sits outside the case 0 block but still ends that case.
            break;
            default: {
                final var scroller = (p_2) target;
                final var horizontalOffset = rv.computeHorizontalScrollOffset();
                final var verticalOffset = rv.computeVerticalScrollOffset();

                final var minRange = scroller.a;
                final var verticalRange = scroller.s.computeVerticalScrollRange();
                final var height = scroller.r;

                // A vertical bar is needed only when the range exceeds the height and the height
                // is at least scroller.a. For example, range 3000 with height 1000 qualifies.
                scroller.t = ((verticalRange - height) > 0) && (height >= minRange);

                final var horizontalRange = scroller.s.computeHorizontalScrollRange();
                final var width = scroller.q;

                scroller.u = ((horizontalRange - width) > 0) && (width >= minRange);

                final var needVertical = scroller.t;

                // When neither axis is scrollable, state moves to 0 unless it is already 0.
                if (!needVertical && !scroller.u) {
                    if (scroller.v != 0) scroller.g(0);
                } else {
                    if (needVertical) {
                        final var halfHeight = ((float) height) / 2.0f;
                        // Thumb centre is (offset + height/2) * height / range. Offset 500, height
                        // 1000 and range 4000 give (500 + 500) * 1000 / 4000 = 250.
                        scroller.l = (int) ((((float) verticalOffset) + halfHeight) * ((float) height) / ((float) verticalRange));
                        // Thumb length is height² / range, capped at height. 1000 * 1000 / 4000 =
                        // 250.
                        scroller.k = Math.min(height, (height * height) / verticalRange);
                    }

                    if (scroller.u) {
                        final var halfWidth = ((float) width) / 2.0f;
                        scroller.o = (int) ((((float) horizontalOffset) + halfWidth) * ((float) width) / ((float) horizontalRange));
                        scroller.n = Math.min(width, (width * width) / horizontalRange);
                    }

                    final var state = scroller.v;

                    // State is set to 1 only from 0 or 1, and any other state is left alone.
                    if ((state == 0) || (state == 1)) scroller.g(1);
                }
            }
        }
    }
}
