/*
 * Builds the matrix that maps a child view's coordinates into a CoordinatorLayout ancestor by
 * walking up the parent chain.
 */
package app.ui.helpers;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class DescendantMatrixHelper {

    public static final ThreadLocal matrixLocal = new ThreadLocal();
    public static final ThreadLocal pointLocal = new ThreadLocal();

    /**
     * Recurses to the top first so ancestor offsets are applied before this view's. Each
     * intermediate parent's scroll is subtracted, but the layout's own scroll is not. Starting
     * from identity yields the full mapping.
     */
    public static void computeDescendantMatrix(CoordinatorLayout parent, View child, Matrix output) {
        ViewParent viewParent = child.getParent();
        if (viewParent instanceof View) {
            View parentView = (View) viewParent;

            if (viewParent != parent) {
                computeDescendantMatrix(parent, parentView, output);
                output.preTranslate((float) (-parentView.getScrollX()), (float) (-parentView.getScrollY()));
            }
        }

        output.preTranslate(child.getLeft(), child.getTop());
        if (!child.getMatrix().isIdentity()) {
            output.preConcat(child.getMatrix());
        }
    }
}
