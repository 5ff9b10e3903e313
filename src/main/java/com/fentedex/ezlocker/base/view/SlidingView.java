/*
 * Lays out its children in the left half of this view and animates the view's scroll offset with a
 * Scroller. smoothScrollTo starts an animation and asks for a redraw, and each redraw calls
 * computeScroll. That method applies the Scroller's current position and asks for another frame
 * until the animation ends, then turns off the children's drawing cache.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlidingView extends ViewGroup {

    private Scroller mScroller;

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child spans from this view's left edge to its middle.
        for (int i = 0; i < getChildCount(); i++) {
            // The height b - t is this view's own height, so each child fills it vertically.
            getChildAt(i).layout(0, 0, getWidth() / 2, b - t);
        }
    }

    @Override
    public void computeScroll() {
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();

                // Skips scrollTo when the position has not changed since the last frame.
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }

                // Asks for another frame so computeScroll runs again while the Scroller is still
                // moving.
                invalidate();
            } else {
                clearChildrenCache();
            }
        } else {
            clearChildrenCache();
        }
    }

    public void smoothScrollTo(int x, int y) {
        final int sx = getScrollX();
        final int sy = getScrollY();
        // The deltas are target minus current offset: from scrollX 100 to x 400 the Scroller moves
        // 300 pixels over 700 ms.
        mScroller.startScroll(sx, sy, x - sx, y - sy, 700);
        invalidate();

    }

    private void clearChildrenCache() {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setDrawingCacheEnabled(false);
        }
    }
}
