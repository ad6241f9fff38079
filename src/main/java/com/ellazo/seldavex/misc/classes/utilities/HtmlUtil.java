/*
 * Turns an HTML string into a styled Spanned, giving an empty span instead when the conversion
 * throws NullPointerException.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class HtmlUtil {
    public static Spanned span(String str) {
        try {
            // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
            return Html.fromHtml(str, 0);
        } catch (NullPointerException e) {
            return new SpannableStringBuilder("");
        }
    }
}
