package colors;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

/**
 * A Pokémon's theme colour and the shades derived from it.
 */
public final class PokemonColors {
    /** The theme colour. */
    public int color;
    /** A dark shade, for text and highlights on light backgrounds. */
    public int colorDark;
    /** A light tint, for light-mode backgrounds. */
    public int light;
    /** Text in the theme colour: a dark shade in light mode, a light tint in dark mode (set as the data loads). */
    public int textColor;
    /** Dark-mode surface. */
    public int secondary;
    /** Light-mode surface. */
    public int tertiary;
    /** Second header colour. */
    public int secondaryColor;
    /** Light variant: text on dark cards, card background in light mode. */
    public int darkModeText;
    /** Dark variant: text on light cards, card background in dark mode. */
    public int lightModeText;

    public PokemonColors() {
    }

    public void setColor(int themeColor) {
        PokemonViewHelper helper = PokemonViewHelper.get();
        color = themeColor;
        colorDark = helper.getColorShadeByFactor(themeColor, 0.7);
        light = helper.getColorLightByFactor(themeColor, 0.7);
        textColor = AppSettings.isDarkMode() ? helper.getColorLightByFactor(themeColor, 0.6) : helper.getColorShadeByFactor(themeColor, 0.5);
        secondary = helper.getColorShadeByFactor(themeColor, 0.35);
        tertiary = helper.getColorLightByFactor(themeColor, 0.85);
        secondaryColor = helper.getColorShadeByFactor(themeColor, 0.85);
        darkModeText = helper.getColorLightByFactor(themeColor, 0.6);
        lightModeText = helper.getColorShadeByFactor(themeColor, 0.5);
    }
}
