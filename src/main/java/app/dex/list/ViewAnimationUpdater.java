package app.dex.list;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import transition.InterpolatedTransition;
import views.RotationPreventionView;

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
        // Each mode expects a different target type; a mismatched target throws ClassCastException
        // in the cast.
        switch (mode) {
            // Any mode outside 0 to 5 lands here, not only a missing one.
            default:
                RotationPreventionView self = (RotationPreventionView) target;
                float alpha = (float) animation.getAnimatedValue();
                // Maps the 0 to 1 animated alpha onto the drawable's 0 to 255 range; 0.5 gives
                // 127.
                self.drawable.setAlpha((int) (255.0f * alpha));
                self.fakeViewAnimFraction = alpha;
                break;

            case 2:
                InterpolatedTransition self4 = (InterpolatedTransition) target;
                // Uses the transition's own animator fraction, not the one passed in.
                float fraction = self4.animator.getAnimatedFraction();
                self4.updater.value = self4.interpolator.getInterpolation(fraction);
                break;

            case 3:
                MaterialButton self2 = (MaterialButton) target;
                int color = (int) animation.getAnimatedValue();
                android.content.res.ColorStateList tint = android.content.res.ColorStateList.valueOf(color);
                self2.setBackgroundTintList(tint);
                break;

            case 4:
                MaterialCardView self5 = (MaterialCardView) target;
                int width = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) self5.getLayoutParams();
                // The target must sit in a LinearLayout, or this cast fails.
                params.width = width;
                // Setting the params again is what triggers the new layout.
                self5.setLayoutParams(params);
                break;

            case 5:
                overlay.OverlayController self6 = (overlay.OverlayFadeController) target;
                float alpha3 = (float) animation.getAnimatedValue();
                self6.view.setAlpha(alpha3);
                break;

            case 0:
                CardView self7 = (CardView) target;
                int cardColor = (int) animation.getAnimatedValue();
                self7.setCardBackgroundColor(cardColor);
                break;

            case 1:
                DrawerLayout drawer = (DrawerLayout) target;
                // The scrim fades from the base scrim color toward 0 as the animation runs.
                float progress = animation.getAnimatedFraction();
                int baseScrim = navigation.NavigationColors.scrimBase;
                int baseScrimColor = motion.AnimationMath.interpolate(
                        progress,
                        baseScrim,
                        0);
                // The alpha is applied after interpolation, so it stays fixed while the color
                // changes.
                int modifiedScrimColor = graphics.ColorMath.withAlpha(-1728053248, baseScrimColor);
                drawer.setScrimColor(modifiedScrimColor);
                break;
        }
    }
}
