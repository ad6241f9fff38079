/*
 * Draws its layers rotated by a fixed angle around the center of a separate pivot drawable's
 * intrinsic size.
 */
package app.ui.helpers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class RotatedLayerDrawable extends LayerDrawable {

    public final Drawable pivotDrawable;
    public final float rotation;

    public RotatedLayerDrawable(Drawable[] layers, float rotationAngleDegrees, Drawable pivotReference) {
        super(layers);
        rotation = rotationAngleDegrees;
        pivotDrawable = pivotReference;
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore keep the rotation from affecting later drawing on the same canvas. A
        // pivot of 40 by 20 rotates about (20, 10).
        canvas.save();
        float pivotX = (float) pivotDrawable.getIntrinsicWidth() / 2.0F;
        float pivotY = (float) pivotDrawable.getIntrinsicHeight() / 2.0F;
        canvas.rotate(rotation, pivotX, pivotY);
        super.draw(canvas);
        canvas.restore();
    }
}
