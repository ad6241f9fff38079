/*
 * Shows a dialog that evolves one member of a team. setup() must run before the fragment is shown,
 * because it fills the context, helpers, member, evolution options and callback that
 * onCreateDialog reads; a restored instance without them dismisses itself in onCreate.
 * onCreateDialog builds either a single from/to pair or a picker for branched evolutions. Choosing
 * evolve records the target id, sets mShouldEvolve and switches to the animation layout, whose
 * stages run through EvolveAnimationListener and its helper listeners. The team is changed only in
 * onDismiss, so skipping, closing or finishing all apply a chosen evolution, while a dismissal
 * before evolve is chosen changes nothing.
 */
package com.ellazo.seldavex.misc.classes.team_builder.evolve;

import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.renverel.ActionClickListener;
import app.dex.ui.ClickActionListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.AnimationHelper;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;

import evolution.view.EvolutionData;
import callbacks.Callback;
import colors.PokemonColors;

import java.util.ArrayList;

public class EvolveDialog extends DialogFragment {

    /**
     * These three fields and mTeamPokemon are package-private so EvolveAnimationListener can read
     * them during the animation; setup() fills them.
     */
    PokemonViewHelper mAppHelper;
    Context mContext;
    TeamManager mManager;

    /**
     * Set by a skip; the animation listeners check it before each later step and stop once it is
     * true.
     */
    boolean mSkip;

    TeamPokemon mTeamPokemon;
    private PokemonColors mThemeColor;
    private PokemonDetails mPokemon;
    private ArrayList<EvolutionData> mEvolvesTo;
    private Callback mCallback;
    private int mIndex;

    /**
     * Created in onCreateDialog only when there are several evolutions and a matching container
     * exists.
     */
    private EvolveCubesController mEvolveMultiPicker;

    /**
     * Target species id, chosen in handleEvolveClick and applied in onDismiss only when
     * mShouldEvolve is true.
     */
    private int mEvolutionId;
    private boolean mShouldEvolve;

    /**
     * Replaces the main layout with the animation layout and starts the first stage, a crossfade
     * from the current species' cube to a coloured circle.
     */
    private void evolveAnimationSetup(View v) {

        final LinearLayout mainLayout = v.findViewById(R.id.dialog_team_pokemon_evolve_main);
        final LinearLayout animationLayout = v.findViewById(R.id.dialog_team_pokemon_evolve_animation);
        final FrameLayout evoCube = animationLayout.findViewById(R.id.dialog_team_pokemon_evolve_animation_circle_pokemon);
        final FrameLayout evoCircle = animationLayout.findViewById(R.id.dialog_team_pokemon_evolve_animation_circle);

        MaterialButton skipButton = animationLayout.findViewById(R.id.dialog_team_pokemon_evolve_animation_skip_button);

        if (AppSettings.isDarkMode()) {
            skipButton.setTextColor(mAppHelper.getColor(R.color.white_alpha40));
            skipButton.setRippleColor(ColorStateList.valueOf(mAppHelper.getColor(R.color.white_alpha10)));
        }

        // Cancels the view animations and those tracked by AnimationHelper, then sets mSkip and
        // dismisses. mShouldEvolve is already true by now, so the evolution still applies in
        // onDismiss.
        skipButton.setOnClickListener(v12 -> {
            AnimationHelper.cancelAnimations(evoCircle);
            AnimationHelper.cancelAnimations(evoCube);
            AnimationHelper.cancelAllAnimations();

            mSkip = true;

            dismiss();
        });

        mainLayout.setVisibility(View.GONE); // Hide main
        animationLayout.setVisibility(View.VISIBLE); // Show animation

        String pokemonName = mTeamPokemon.getPokemon(mContext).speciesEntry.name;

        // Prefer the nickname when one is set
        String displayName = mTeamPokemon.getNickname() != null && !mTeamPokemon.getNickname().isEmpty() ? mTeamPokemon.getNickname() : pokemonName;

        TextView animMessage = animationLayout.findViewById(R.id.dialog_team_pokemon_evolve_animation_message);
        String animStartMessage = mContext.getString(R.string.format_dialog_team_pokemon_evolve_animation_message_start);
        animMessage.setText(HtmlUtil.span(String.format(animStartMessage, mAppHelper.boldString(displayName))));

        // Setup cube
        mManager.evolveDialogCubeSetup(mContext, evoCube, mTeamPokemon.getPokemon(mContext), displayName, true);

        // Setup animation
        final PokemonDetails toPokemon = PokemonDatabase.getInstance(mContext).getPokemon(mEvolutionId);
        // The light colours of the current and target species: the circle starts tinted with the
        // first and later blends to the second.
        final int colorFrom = mTeamPokemon.getPokemon(mContext).moveSet.light;
        final int colorTo = toPokemon.moveSet.light;

        mAppHelper.setViewDrawableColor(evoCircle, colorFrom);

        // After a 1000 ms delay the cube fades out over 1000 ms and is set GONE, while the circle
        // fades in over the same span. The circle's listener continues the sequence when that fade
        // ends.
        AnimationHelper
                .addAnimation(evoCube.animate()
                                     .alpha(0f)
                                     .setDuration(1000L)
                                     .setStartDelay(1000L)
                                     .setListener(new AnimatorListenerAdapter() {
                                         @Override
                                         public void onAnimationEnd(Animator animation) {
                                             evoCube.setVisibility(View.GONE);
                                         }
                                     }))
                .start();

        AnimationHelper
                .addAnimation(evoCircle.animate()
                                       .alpha(1f)
                                       .setDuration(1000L)
                                       .setStartDelay(1000L)
                                       .setListener(new EvolveAnimationListener(this, evoCircle, colorFrom, colorTo, evoCube, toPokemon, animMessage, skipButton)))
                .start();
    }

    /**
     * Same steps as the skip button's own listener: cancel the animations, set mSkip, then
     * dismiss.
     */
    private void handleSkipClick(FrameLayout evoCircle, FrameLayout evoCube, View v) {
        AnimationHelper.cancelAnimations(evoCircle);
        AnimationHelper.cancelAnimations(evoCube);

        AnimationHelper.cancelAllAnimations();

        mSkip = true;

        dismiss();
    }

    /**
     * Logs the evolve event, adding the member's id and species name when a member is set, then
     * picks the target. With one option it takes that option's species id, and with several the
     * picker's current selection; with zero, mEvolutionId keeps its previous value. mShouldEvolve
     * is set before the animation starts so that any later dismissal applies the choice.
     */
    private void handleEvolveClick(int size, View layout, View v) {
        Bundle bundle = new Bundle();

        if (mTeamPokemon != null) {
            bundle.putInt("pokemon_id", mTeamPokemon.getPokemonId());
            bundle.putString("entry_name", mTeamPokemon.getPokemon(mContext).speciesEntry.name);
        }

        AnalyticsLogger.logEvent(mContext, "user_evolved_team_pokemon", bundle);

        if (size == 1)
            mEvolutionId = mEvolvesTo.get(0).speciesId;
        else if (size > 1)
            mEvolutionId = mEvolveMultiPicker.getSelectedEvoId();

        mShouldEvolve = true;

        evolveAnimationSetup(layout);
    }

    private void handleCancelClick(View v) {
        dismiss();
    }

    // Entry points for the click listener classes
    public static void onEvolveClick(EvolveDialog dialog, int size, View layout, View v) {
        dialog.handleEvolveClick(size, layout, v);
    }

    public static void onSkipClick(EvolveDialog dialog, FrameLayout evoCircle, FrameLayout evoCube, View v) {
        dialog.handleSkipClick(evoCircle, evoCube, v);
    }

    public static void onCancelClick(EvolveDialog dialog, View v) {
        dialog.handleCancelClick(v);
    }

    /**
     * A dialog restored after the activity is recreated never got setup(), so it closes without
     * building its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowsDialog(false) stops the fragment from building and showing a dialog window, so
        // onCreateDialog is not reached with the null fields.
        if (mContext == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_team_pokemon_evolve, null, false);

        TextView title = layout.findViewById(R.id.dialog_team_pokemon_evolve_title);
        TextView message = layout.findViewById(R.id.dialog_team_pokemon_evolve_message);

        MaterialButton evolveButton = layout.findViewById(R.id.dialog_team_pokemon_evolve_button_evolve);
        MaterialButton cancelButton = layout.findViewById(R.id.dialog_team_pokemon_evolve_button_cancel);

        // Set colors
        int color = mThemeColor.textColor;

        title.setTextColor(color);

        evolveButton.setTextColor(color);
        evolveButton.setRippleColor(ColorStateList.valueOf(mThemeColor.light)); // Ripple

        if (AppSettings.isDarkMode()) {
            cancelButton.setTextColor(mAppHelper.getColor(R.color.white_alpha40));
            cancelButton.setRippleColor(ColorStateList.valueOf(mAppHelper.getColor(R.color.white_alpha10)));
        }

        // The option count picks the layout. A count of 1 shows a fixed from/to pair with the
        // evolve button ready. Larger counts start with the button disabled and greyed, and hand
        // the button to EvolveCubesController along with the options.
        int size = mEvolvesTo.size();

        // Show both cubes if there's 1 evolution
        if (size == 1) {
            PokemonDetails pokemon = mEvolvesTo.get(0).pokemon;

            mManager.evolveDialogMessageSetup(mContext, message, mTeamPokemon, pokemon);

            LinearLayout container = layout.findViewById(R.id.dialog_team_pokemon_evolve_container_1);
            FrameLayout cube1 = layout.findViewById(R.id.dialog_team_pokemon_evolve_container_1_pokemon_from);
            FrameLayout cube2 = layout.findViewById(R.id.dialog_team_pokemon_evolve_container_1_pokemon_to);

            container.setVisibility(View.VISIBLE);

            // Setup cube
            mManager.evolveDialogCubeSetup(mContext, cube1, mPokemon, mTeamPokemon.getNickname(), false);
            mManager.evolveDialogCubeSetup(mContext, cube2, pokemon, null, false);
        }

        if (size > 1) {
            evolveButton.setEnabled(false);

            evolveButton.setTextColor(mAppHelper.getColor(R.color.black_alpha30));
            evolveButton.setRippleColor(ColorStateList.valueOf(mAppHelper.getColor(R.color.black_alpha10)));

            String pokemonName = mTeamPokemon.getPokemon(mContext).speciesEntry.name;

            String animStartMessage = mContext.getString(R.string.format_dialog_team_pokemon_evolve_message_branched);
            message.setText(HtmlUtil.span(String.format(animStartMessage, mAppHelper.boldString(mAppHelper.boldString(pokemonName)))));

            LinearLayout container = null;
            // Container 2 serves counts that isBetween accepts for 2 and 3, and container 3 only a
            // count of exactly 8. Any other count shows no container and creates no picker.
            if (mAppHelper.isBetween(size, 2, 3))
                container = layout.findViewById(R.id.dialog_team_pokemon_evolve_container_2);
            else if (size == 8)
                container = layout.findViewById(R.id.dialog_team_pokemon_evolve_container_3);

            if (container != null) {
                container.setVisibility(View.VISIBLE);

                mEvolveMultiPicker = new EvolveCubesController(mContext, container, message, evolveButton, mEvolvesTo, mTeamPokemon);
            }
        }


        // Setup listeners

        // Evolve button click
        evolveButton.setOnClickListener(new ActionClickListener(this, size, layout, 2));
        cancelButton.setOnClickListener(new ClickActionListener(this, 8));

        // The inflated layout becomes the whole content of an AlertDialog in the CustomDialog
        // style.
        return new AlertDialog.Builder(mContext, R.style.CustomDialog).setView(layout).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mShouldEvolve) {
            mManager.currentTeam.teamParty.evolveTeamPokemon(mIndex, mEvolutionId);

            if (mCallback != null) {
                mCallback.runCallback();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getDialog()
                    .getWindow()
                    .getAttributes();

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Must run before the fragment is shown. The theme colour comes from the current species'
     * moveSet, and index is the party position later passed to evolveTeamPokemon.
     */
    public void setup(Context context, int index, TeamPokemon teamPokemon, ArrayList<EvolutionData> evolvesTo, Callback callback) {
        mContext = context;

        mAppHelper = PokemonViewHelper.get();
        mManager = TeamManager.getInstance();

        mTeamPokemon = teamPokemon;
        mPokemon = teamPokemon.getPokemon(context);
        mEvolvesTo = evolvesTo;
        mCallback = callback;

        mThemeColor = mPokemon.moveSet;
        mIndex = index;
    }
}
