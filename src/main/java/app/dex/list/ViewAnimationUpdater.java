/*
 * Applies each frame of a ValueAnimator to one target according to mode: 0 sets a CardView
 * background colour, 3 a MaterialButton background tint, and 4 a MaterialCardView width. The
 * target must be of the type its mode casts to, and the animated value must be an Integer; any
 * other mode does nothing.
 */
package app.dex.list;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Applies an animated value to the target selected by the mode.
 */
public final class ViewAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public ViewAnimationUpdater(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 3:
                MaterialButton self2 = (MaterialButton) target;
                int color = (int) animation.getAnimatedValue();
                android.content.res.ColorStateList tint = android.content.res.ColorStateList.valueOf(color);
                self2.setBackgroundTintList(tint);
                break;

            case 4:
                MaterialCardView self5 = (MaterialCardView) target;
                int width = (int) animation.getAnimatedValue();
                // Mode 4 requires the card to sit in a LinearLayout, since its layout params are
                // cast to LinearLayout.LayoutParams; setting them again triggers a new layout at
                // the new width.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) self5.getLayoutParams();
                params.width = width;
                self5.setLayoutParams(params);
                break;

            case 0:
                CardView self7 = (CardView) target;
                int cardColor = (int) animation.getAnimatedValue();
                self7.setCardBackgroundColor(cardColor);
                break;
        }
    }
}
