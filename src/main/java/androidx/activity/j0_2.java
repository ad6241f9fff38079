/*
 * Holds two ints, a from width and b from height; the Transform argument is not kept.
 */
package androidx.activity;

import functions.Transform;

public final class j0_2 {
    public final int a;
    public final int b;

    public j0_2(int width, int height, Transform marker) {
        this.a = width;
        this.b = height;
    }
}
