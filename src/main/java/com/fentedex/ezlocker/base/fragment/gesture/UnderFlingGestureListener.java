package com.fentedex.ezlocker.base.fragment.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.fentedex.ezlocker.base.fragment.gesture.animation.UnderSlidePage;

/**
 * Represent a under gesture listener whose panel collapses on tap or when flung down.
 *
 */
public class UnderFlingGestureListener extends BaseGestureListener {
    private View underView = null;

    public UnderFlingGestureListener(Context context, View panel, View under,
                                     View mainArrowView, View tapTipView) {
        super(context, panel, mainArrowView, tapTipView);
        this.underView = under;
        animator = new UnderSlidePage(panel, context, tapTipView);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // There is no scroll state to reset, because this listener never tracks drags.
        return false;
    }

    // finger pressed down without moving yet
    @Override
    public void onShowPress(MotionEvent event) {
    }

    // When finger touches and leaves the screen at the same location.
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A tap collapses the panel and hides the under view. It returns false, like every
        // callback here.
        animator.collapsePanel();
        underView.setVisibility(View.GONE);
        return false;
    }

    // When finger drags on the screen
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
                            float distanceY) {
        // Drags are ignored, so the panel moves only on a downward fling or a tap.
        return false;
    }

    // When finger set down for a while
    @Override
    public void onLongPress(MotionEvent event) {
    }

    // When finger throws or flings the finger and drags on the screen instead
    // of dragging the finger on the screen in small displacements
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
                           float velocityY) {
        // A positive Y delta means the fling went down the screen. Upward flings leave the panel
        // as it is.
        if (event2.getY() - event1.getY() > 0) {
            animator.collapsePanel();
            underView.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onGestureEnd() {

    }
}
