package com.ellazo.seldavex.misc.classes.top_level;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import hb.e_2;

import i.q0_2;

import java.util.Iterator;

import mb.i_2;

/**
 * The mode decides which types first and second must hold, because each case casts them without a
 * check.
 */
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
        switch (this.AnimationUpdateDispatcher$switching_field) {
            case 0:
                PokemonViewHelper.onBackgroundColorAnimate((PokemonViewHelper) this.first, (View) this.second, subject);
                return;
            case 1: {
                hb.n_2 drawable = (hb.n_2) this.first;
                e_2 state = (e_2) this.second;
                // Invalidates only when all three conditions hold, so no redraw is requested for a
                // hidden drawable.
                if (state.b(true) && state.m != 0 && drawable.isVisible()) {
                    drawable.invalidateSelf();
                }
                return;
            }
            case 2: {
                AppBarLayout appBarLayout = (AppBarLayout) this.first;
                i_2 state = (i_2) this.second;
                int i = AppBarLayout.S;
                // The animator must produce Float values, or this cast throws ClassCastException.
                float f = (Float) subject.getAnimatedValue();
                state.p(f);
                Drawable drawable = appBarLayout.O;
                // The same value reaches the background drawable only when it has the same type as
                // state.
                if (drawable instanceof i_2) {
                    ((i_2) drawable).p(f);
                }
                Iterator it = appBarLayout.I.iterator();
                if (it.hasNext()) {
                    throw com.google.android.recaptcha.internal.a_2.e(it);
                }
                Iterator it2 = appBarLayout.J.iterator();
                if (it2.hasNext()) {
                    throw com.google.android.recaptcha.internal.a_2.e(it2);
                }
                return;
            }
            default:
                ((View) ((q0_2) ((l9.h_2) this.first).b).d.getParent()).invalidate();
                return;
        }
    }
}
