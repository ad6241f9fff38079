/*
 * Runs the middle and end of the evolve animation that EvolveDialog starts with a circle fade-in.
 * When the fade-in begins the circle is made visible. When it ends the circle runs a shrinking
 * animation while its background blends from the old species' colour to the new one. The shrinking
 * animation calls back through EvolveEndCallback into the end step, which swaps the cube to the
 * evolved species, rewrites the message and button, and crossfades the circle out and the cube in.
 * Each step checks the dialog's shared mSkip flag first, so a skip stops the chain.
 */
package com.ellazo.seldavex.misc.classes.team_builder.evolve;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.pokedex.PokemonDetails;
import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.utilities.AnimationHelper;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;

public class EvolveAnimationListener extends AnimatorListenerAdapter {
    final EvolveDialog dialog;
    final FrameLayout evoCircle;
    final int colorFrom;
    final int colorTo;
    final FrameLayout evoCube;
    final PokemonDetails toPokemon;
    final TextView animMessage;
    final MaterialButton skipButton;

    public EvolveAnimationListener(EvolveDialog dialog, FrameLayout evoCircle, int colorFrom, int colorTo, FrameLayout evoCube, PokemonDetails toPokemon, TextView animMessage, MaterialButton skipButton) {
        this.dialog = dialog;
        this.evoCircle = evoCircle;
        this.colorFrom = colorFrom;
        this.colorTo = colorTo;
        this.evoCube = evoCube;
        this.toPokemon = toPokemon;
        this.animMessage = animMessage;
        this.skipButton = skipButton;
    }

    /**
     * Returns early if the user skipped or the fragment is no longer added, since dialog.getString
     * would then have no attached context. Otherwise the cube shows the evolved species, and the
     * message puts the old species name in bold and the new one in bold in its own text colour.
     * The skip button becomes a close button, and its existing click handler still dismisses,
     * which applies the evolution in onDismiss.
     */
    private void animateEndStep(FrameLayout evoCube, PokemonDetails toPokemon, TextView animMessage, MaterialButton skipButton, FrameLayout evoCircle) {
        if (dialog.mSkip || !dialog.isAdded())
            return;

        dialog.mManager.evolveDialogCubeSetup(dialog.mContext, evoCube, toPokemon, toPokemon.speciesEntry.name, true);

        String pokemonName = dialog.mTeamPokemon.getPokemon(dialog.mContext).speciesEntry.name;
        String evoPokemonName = toPokemon.speciesEntry.name;

        String animMessageString = dialog.mContext.getString(R.string.format_dialog_team_pokemon_evolve_animation_message_end);

        animMessage.setText(HtmlUtil.span(String.format(animMessageString, dialog.mAppHelper.boldString(pokemonName), dialog.mAppHelper.boldColorString(evoPokemonName, toPokemon.moveSet.textColor))));
        skipButton.setText(dialog.getString(R.string.general_close));

        // Both fades take 1000 ms and run together. The circle is set GONE once it reaches alpha
        // 0, while the cube, left GONE by the first fade-out, is made visible when its fade-in
        // starts.
        AnimationHelper
                .addAnimation(evoCircle.animate()
                                       .alpha(0f)
                                       .setDuration(1000L)
                                       .setListener(new EvolveCircleHideListener(this, evoCircle)))
                .start();

        AnimationHelper
                .addAnimation(evoCube.animate()
                                     .alpha(1f)
                                     .setDuration(1000L)
                                     .setListener(new EvolveCubeShowListener(this, evoCube)))
                .start();
    }

    /**
     * Static bridge that lets EvolveEndCallback reach the private end step.
     */
    public static void runAnimationEndStep(EvolveAnimationListener listener, FrameLayout evoCube, PokemonDetails toPokemon, TextView animMessage, MaterialButton skipButton, FrameLayout evoCircle) {
        listener.animateEndStep(evoCube, toPokemon, animMessage, skipButton, evoCircle);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (dialog.mSkip)
            return;
        evoCircle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The colour blend gets 2 * 1500 = 3000 ms, twice the 1500 ms passed to the shrinking
        // animation, and endCallback leads on to animateEndStep.
        if (dialog.mSkip)
            return;

        EvolveEndCallback endCallback = new EvolveEndCallback(
                this,
                evoCube,
                toPokemon,
                animMessage,
                skipButton,
                evoCircle
        );
        AnimationHelper.shrinkingAnimation(
                evoCircle,
                1500L,
                0.75f,
                2,
                () -> dialog.mAppHelper.animateBackgroundColorWithDuration(colorFrom, colorTo, evoCircle, 2 * 1500),
                endCallback
        );
    }
}
