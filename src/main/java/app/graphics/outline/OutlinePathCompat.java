/*
 * Static helper that forwards a Path to Outline.setPath on the given outline.
 */
package app.graphics.outline;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlinePathCompat {
    public static void applyPath(Outline outline, Path path) {
        outline.setPath(path);
    }
}
