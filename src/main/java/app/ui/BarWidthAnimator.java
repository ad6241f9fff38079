/*
 * Widens one stat bar card, after layout, from its measured width to a width set by its stat
 * ratio. BaseStatsBars.addBar registers it as a global layout listener on the card, and it reads
 * dummyWidth and resources from that BaseStatsBars.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import app.dex.list.ViewAnimationUpdater;

public final class BarWidthAnimator implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BaseStatsBars statsBars;
    public final MaterialCardView card;
    public final double ratio;

    public BarWidthAnimator(final BaseStatsBars statsBars, final MaterialCardView card, final double ratio) {
        this.statsBars = statsBars;
        this.card = card;
        this.ratio = ratio;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first means the animation starts only on the first layout pass; without
        // this, every later layout would restart it.
        card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final PokemonViewHelper resources = statsBars.resources;
        final int titleWidth = resources.getDimensionInPixels(R.dimen.stats_bar_title_width);
        final int minWidth = card.getMeasuredWidth();
        final int totalValueWidth = statsBars.dummyWidth - titleWidth;
        // The ratio scales only the value area, and the title width is added back. Example:
        // dummyWidth 1000, titleWidth 200, ratio 0.5 gives 800 * 0.5 + 200 = 600.
        int maxWidth = (int) (totalValueWidth * ratio + titleWidth);

        // The bar never animates narrower than it already measures, so a very small ratio leaves
        // its width unchanged.
        if (maxWidth < minWidth) {
            maxWidth = minWidth;
        }

        final ValueAnimator animator = ValueAnimator.ofInt(minWidth, maxWidth);
        animator.addUpdateListener(new ViewAnimationUpdater(card, 4));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(resources.getInteger(R.integer.one_second));
        animator.start();
    }
}
