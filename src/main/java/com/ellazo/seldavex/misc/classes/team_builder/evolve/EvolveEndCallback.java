/*
 * Callback that EvolveAnimationListener hands to AnimationHelper.shrinkingAnimation once the
 * circle has faded in. It holds the listener together with the views and target species the end
 * step needs. runCallback passes them unchanged to EvolveAnimationListener.runAnimationEndStep,
 * which reaches the listener's private end step, so the final crossfade begins when the shrinking
 * animation calls back.
 */
package com.ellazo.seldavex.misc.classes.team_builder.evolve;

import android.widget.FrameLayout;
import android.widget.TextView;

import app.pokedex.PokemonDetails;
import com.google.android.material.button.MaterialButton;
import callbacks.Callback;

public final class EvolveEndCallback implements Callback {
    public final EvolveAnimationListener listener;
    public final FrameLayout evoCube;
    public final PokemonDetails toPokemon;
    public final TextView animMessage;
    public final MaterialButton skipButton;
    public final FrameLayout evoCircle;

    public EvolveEndCallback(EvolveAnimationListener listener, FrameLayout evoCube, PokemonDetails toPokemon, TextView animMessage, MaterialButton skipButton, FrameLayout evoCircle) {
        this.listener = listener;
        this.evoCube = evoCube;
        this.toPokemon = toPokemon;
        this.animMessage = animMessage;
        this.skipButton = skipButton;
        this.evoCircle = evoCircle;
    }

    @Override
    public final void runCallback() {
        EvolveAnimationListener.runAnimationEndStep(listener, evoCube, toPokemon, animMessage, skipButton, evoCircle);
    }
}
