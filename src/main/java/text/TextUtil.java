package text;

/**
 * A small string join shared by the app.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** A builder holding a then b. */
    public static StringBuilder concat(String a, String b) {
        return new StringBuilder(a).append(b);
    }
}
