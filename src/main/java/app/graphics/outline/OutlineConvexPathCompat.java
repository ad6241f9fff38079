/*
 * Static helper that forwards a Path to Outline.setConvexPath on the given outline.
 */
package app.graphics.outline;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineConvexPathCompat {
    public static void applyConvexPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
