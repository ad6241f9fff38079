/*
 * Builds eight-value corner-radius arrays for rounded shapes. It maps a logical side or corner
 * (start/end, top/bottom) to a physical left or right corner using the layout direction that
 * PokemonViewHelper reports. Each array holds x/y radius pairs for top-left, top-right,
 * bottom-right and bottom-left, in that order. The private helpers fill the pairs for one physical
 * side or corner and leave the rest at zero.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

public class CornerRadiusHelper {
    /**
     * Location codes accepted by getCornerRadii; any other value makes it return null.
     */
    public static final int ALL = 0;
    public static final int START = 1;
    public static final int START_TOP = 2;
    public static final int START_BOTTOM = 3;
    public static final int END = 4;
    public static final int END_TOP = 5;
    public static final int END_BOTTOM = 6;
    public static final int TOP = 7;
    public static final int BOTTOM = 8;

    public static float[] getCornerRadii(int location, int radiusRes){
        PokemonViewHelper pokemonViewHelper = PokemonViewHelper.get();
        boolean isRTL = pokemonViewHelper.isRTL();
        // A radiusRes of 0 falls back to the corner_radius_3 dimension; any other value is read as
        // a dimension resource and converted to pixels.
        float radius = radiusRes == 0 ?
                pokemonViewHelper.getDimensionInPixels(R.dimen.corner_radius_3) : pokemonViewHelper.getDimensionInPixels(radiusRes);

        switch (location){
            case ALL:
                return new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            case START:
                // In right-to-left layouts start is the right side, so START with isRTL true gives
                // {0,0,r,r,r,r,0,0}.
                return isRTL ? getRightCornerRadii(radius) : getLeftCornerRadii(radius);
            case START_TOP:
                return isRTL ? getRightTopCornerRadii(radius) : getLeftTopCornerRadii(radius);
            case START_BOTTOM:
                return isRTL ? getRightBottomCornerRadii(radius) : getLeftBottomCornerRadii(radius);
            // End mirrors start: it is the left side in RTL and the right side otherwise.
            case END:
                return isRTL ? getLeftCornerRadii(radius) : getRightCornerRadii(radius);
            case END_TOP:
                return isRTL ? getLeftTopCornerRadii(radius) : getRightTopCornerRadii(radius);
            case END_BOTTOM:
                return isRTL ? getLeftBottomCornerRadii(radius) : getRightBottomCornerRadii(radius);
            case TOP:
                // TOP fills the first two pairs (top-left and top-right); BOTTOM below fills the
                // last two.
                return new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
            case BOTTOM:
                return new float[]{0, 0, 0, 0, radius, radius, radius, radius};
            default:
                return null;
        }
    }

    private static float[] getLeftCornerRadii(float radius) {
        return new float[] {radius, radius, 0, 0, 0, 0, radius, radius};
    }

    private static float[] getRightCornerRadii(float radius) {
        return new float[] {0, 0, radius, radius, radius, radius, 0, 0};
    }

    private static float[] getLeftTopCornerRadii(float radius) {
        return new float[] {radius, radius, 0, 0, 0, 0, 0, 0};
    }

    private static float[] getRightTopCornerRadii(float radius) {
        return new float[] {0, 0, radius, radius, 0, 0, 0, 0};
    }

    private static float[] getLeftBottomCornerRadii(float radius) {
        return new float[] {0, 0, 0, 0, 0, 0, radius, radius};
    }

    private static float[] getRightBottomCornerRadii(float radius) {
        return new float[] {0, 0, 0, 0, radius, radius, 0, 0};
    }
}
