package text;

import android.content.Context;

/**
 * Small string joins shared by the app.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** A builder holding a then b. */
    public static StringBuilder concat(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static String join(String a, String b) {
        return a + b;
    }

    public static String appendToString(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** The builder's text followed by the string resource. */
    public static String format(Context context, int stringRes, StringBuilder builder) {
        return builder.append(context.getString(stringRes)).toString();
    }

    /** pre + id + post, for example an asset path. */
    public static String wrap(int id, String pre, String post) {
        return pre + id + post;
    }
}
