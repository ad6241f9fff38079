/*
 * Listener for the cube's fade-in in the evolve end step: the earlier fade-out left the cube GONE,
 * so it is made visible as the animation starts, letting the alpha change show.
 */
package com.ellazo.seldavex.misc.classes.team_builder.evolve;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

public class EvolveCubeShowListener extends AnimatorListenerAdapter {
    final EvolveAnimationListener parent;
    final FrameLayout evoCube;

    public EvolveCubeShowListener(EvolveAnimationListener parent, FrameLayout evoCube) {
        this.parent = parent;
        this.evoCube = evoCube;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        evoCube.setVisibility(View.VISIBLE);
    }
}
