package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppHelper;
import com.ellazo.seldavex.activities.main.MainActivity;

import styles.PokemonColors;

/**
 * Applies the shared accent, white and white_alpha80 colors, fonts and text sizes to the given
 * object and returns it; null is returned unchanged.
 */
public class DefaultStyles {
    /**
     * pokemonButtons.a.b must be a MainActivity, or the cast throws ClassCastException.
     * getDimension returns pixels scaled for the display, so both sizes are stored in px.
     */
    public static kh.f_2 applyDefaults(Context context, kh.f_2 pokemonButtons,
                                       PokemonColors pokemonColors) {
        if (pokemonButtons != null) {
            kh.a_2 appContext = pokemonButtons.a;
            AppHelper appHelper = AppHelper.get();

            int primaryColor = appHelper.getColor(R.color.accent);
            int textColor = appHelper.getColor(R.color.white);
            int messageColor = appHelper.getColor(R.color.white_alpha80);

            pokemonButtons.h = primaryColor;
            pokemonButtons.f = textColor;

            pokemonButtons.k = ((MainActivity) appContext.b).getResources().getDimension(R.dimen.text_size_18);
            pokemonButtons.x = appHelper.getFont(context, R.font.nunito_semibold);
            pokemonButtons.A = 0;

            pokemonButtons.g = messageColor;
            pokemonButtons.l = ((MainActivity) appContext.b).getResources().getDimension(R.dimen.text_size_15);
            pokemonButtons.y = appHelper.getFont(context, R.font.nunito);
            pokemonButtons.B = 0;

            pokemonButtons.s = true;
            pokemonButtons.w = true;
        }
        return pokemonButtons;
    }

    /**
     * Sets exactly the same values as the three-argument overload; keep both in step when changing
     * defaults.
     */
    public static kh.f_2 applyDefaults(Context context, kh.f_2 pokemonButtons) {
        if (pokemonButtons != null) {
            kh.a_2 appContext = pokemonButtons.a;
            AppHelper appHelper = AppHelper.get();

            int primaryColor = appHelper.getColor(R.color.accent);
            int textColor = appHelper.getColor(R.color.white);
            int messageColor = appHelper.getColor(R.color.white_alpha80);

            pokemonButtons.h = primaryColor;
            pokemonButtons.f = textColor;

            pokemonButtons.k = ((MainActivity) appContext.b).getResources().getDimension(R.dimen.text_size_18);
            pokemonButtons.x = appHelper.getFont(context, R.font.nunito_semibold);
            pokemonButtons.A = 0;

            pokemonButtons.g = messageColor;
            pokemonButtons.l = ((MainActivity) appContext.b).getResources().getDimension(R.dimen.text_size_15);
            pokemonButtons.y = appHelper.getFont(context, R.font.nunito);
            pokemonButtons.B = 0;

            pokemonButtons.s = true;
            pokemonButtons.w = true;
        }
        return pokemonButtons;
    }
}
