/*
 * Listener for the circle's fade-out in the evolve end step: once the alpha reaches 0 it sets the
 * circle GONE, so the circle stops taking up layout space under the cube.
 */
package com.ellazo.seldavex.misc.classes.team_builder.evolve;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

public class EvolveCircleHideListener extends AnimatorListenerAdapter {
    final EvolveAnimationListener parent;
    final FrameLayout evoCircle;

    public EvolveCircleHideListener(EvolveAnimationListener parent, FrameLayout evoCircle) {
        this.parent = parent;
        this.evoCircle = evoCircle;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        evoCircle.setVisibility(View.GONE);
    }
}
