/*
 * Edit-text filter that accepts a keystroke or paste only if the resulting text parses as an
 * integer within the bounds; otherwise it returns an empty string, which replaces the incoming
 * text.
 */
package app.pokedex.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {

    private final int min;
    private final int max;

    /**
     * Throws NumberFormatException if either string is not an integer.
     */
    public RangeInputFilter(String minInput, String maxInput) {
        min = Integer.parseInt(minInput);
        max = Integer.parseInt(maxInput);
    }

    public RangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Bounds may be given in either order; both ends are inclusive.
     */
    private boolean isInRange(int bound1, int bound2, int value) {
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {

        try {
            // Rebuilds the text as it would be after the edit. With bounds 1 and 100 and "10"
            // present, typing "0" at the end gives 100, accepted; typing "5" gives 105, rejected.
            String beforeInput = dest.toString().substring(0, dstart);
            String afterInput = dest.toString().substring(dend);
            String inputSoFar = beforeInput + afterInput;
            int input = Integer.parseInt(inputSoFar.substring(0, dstart)
                    + source.toString()
                    + inputSoFar.substring(dstart));
            if (isInRange(min, max, input)) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return "";
    }

}
