/*
 * LinearLayoutManager whose smooth scrolls end with the target item lined up with the start of the
 * list instead of the nearest edge. The one-argument constructor gives a vertical layout that is
 * not reversed.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position
    ) {
        RecyclerView.SmoothScroller smoothScroller = new SnappingSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public class SnappingSmoothScroller extends LinearSmoothScroller {
        public SnappingSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SnappingLinearLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
