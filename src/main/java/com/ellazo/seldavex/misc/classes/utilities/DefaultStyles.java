/*
 * Styles a MaterialTapTargetPrompt builder in place and hands the same builder back, so callers
 * can keep chaining. It sets the accent background, white primary text, white_alpha80 secondary
 * text, the two Nunito fonts and touch capture. Colours and fonts come from the PokemonViewHelper
 * returned by get(), while text sizes come from the builder's own resource finder. Both overloads
 * apply identical settings.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import colors.PokemonColors;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class DefaultStyles {
    /**
     * Text sizes are read through the prompt builder's resource finder.
     * getDimension returns pixels scaled for the display, so both sizes are stored in px.
     */
    public static MaterialTapTargetPrompt.Builder applyDefaults(Context context, MaterialTapTargetPrompt.Builder pokemonButtons,
                                       PokemonColors pokemonColors) {
        // A null builder skips all styling and is returned as null, so callers can pass a possibly
        // missing builder straight through.
        if (pokemonButtons != null) {
            PokemonViewHelper appHelper = PokemonViewHelper.get();

            int primaryColor = appHelper.getColor(R.color.accent);
            int textColor = appHelper.getColor(R.color.white);
            int messageColor = appHelper.getColor(R.color.white_alpha80);

            pokemonButtons.setBackgroundColour(primaryColor);
            pokemonButtons.setPrimaryTextColour(textColor);

            // Sizes are resolved through the builder's resources rather than the Context argument;
            // that Context is used only for loading fonts.
            pokemonButtons.setPrimaryTextSize(pokemonButtons.getResourceFinder().getResources().getDimension(R.dimen.text_size_18));
            // Style 0 is Typeface.NORMAL, so the loaded font is used as is, without synthetic bold
            // or italic.
            pokemonButtons.setPrimaryTextTypeface(appHelper.getFont(context, R.font.nunito_semibold), 0);

            pokemonButtons.setSecondaryTextColour(messageColor);
            pokemonButtons.setSecondaryTextSize(pokemonButtons.getResourceFinder().getResources().getDimension(R.dimen.text_size_15));
            pokemonButtons.setSecondaryTextTypeface(appHelper.getFont(context, R.font.nunito), 0);

            // With both flags set, touches on the focal target and outside the prompt are taken by
            // the prompt instead of reaching the views underneath.
            pokemonButtons.setCaptureTouchEventOnFocal(true);
            pokemonButtons.setCaptureTouchEventOutsidePrompt(true);
        }
        // Returns the same instance it was given, now carrying all the settings above.
        return pokemonButtons;
    }

    /**
     * Takes the same steps as the three-argument form, for callers with no PokemonColors to pass.
     */
    public static MaterialTapTargetPrompt.Builder applyDefaults(Context context, MaterialTapTargetPrompt.Builder pokemonButtons) {
        if (pokemonButtons != null) {
            PokemonViewHelper appHelper = PokemonViewHelper.get();

            int primaryColor = appHelper.getColor(R.color.accent);
            int textColor = appHelper.getColor(R.color.white);
            int messageColor = appHelper.getColor(R.color.white_alpha80);

            pokemonButtons.setBackgroundColour(primaryColor);
            pokemonButtons.setPrimaryTextColour(textColor);

            pokemonButtons.setPrimaryTextSize(pokemonButtons.getResourceFinder().getResources().getDimension(R.dimen.text_size_18));
            pokemonButtons.setPrimaryTextTypeface(appHelper.getFont(context, R.font.nunito_semibold), 0);

            pokemonButtons.setSecondaryTextColour(messageColor);
            pokemonButtons.setSecondaryTextSize(pokemonButtons.getResourceFinder().getResources().getDimension(R.dimen.text_size_15));
            pokemonButtons.setSecondaryTextTypeface(appHelper.getFont(context, R.font.nunito), 0);

            pokemonButtons.setCaptureTouchEventOnFocal(true);
            pokemonButtons.setCaptureTouchEventOutsidePrompt(true);
        }
        return pokemonButtons;
    }
}
