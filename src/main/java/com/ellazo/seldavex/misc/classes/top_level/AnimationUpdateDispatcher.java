/*
 * Forwards each animation frame from a ValueAnimator to a PokemonViewHelper handler, chosen by an
 * integer set at construction. The two stored objects are cast back to their real types before the
 * call.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Iterator;

public final class AnimationUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {

    public final int AnimationUpdateDispatcher$switching_field;
    public final Object first;
    public final Object second;

    public AnimationUpdateDispatcher(int switchingField, Object first, Object second) {
        this.AnimationUpdateDispatcher$switching_field = switchingField;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator subject) {
        // Only 0 has a handler, so for any other value each update does nothing.
        switch (this.AnimationUpdateDispatcher$switching_field) {
            case 0:
                PokemonViewHelper.onBackgroundColorAnimate((PokemonViewHelper) this.first, (View) this.second, subject);
                return;
        }
    }
}
