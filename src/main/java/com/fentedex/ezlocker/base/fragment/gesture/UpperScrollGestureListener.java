package com.fentedex.ezlocker.base.fragment.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.fragment.gesture.animation.UpperSlidePage;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

/**
 * Represent a gesture listener for the upper panel that follows the finger while scrolling.
 *
 */
public class UpperScrollGestureListener extends BaseGestureListener {


    public UpperScrollGestureListener(Context context, View panel, View hintView, View tipView) {
        super(context, panel, hintView, tipView);
        // The animator gets hintView, not tipView.
        this.animator = new UpperSlidePage(panel, context, hintView);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Starting at 0 means a drag whose steps never exceed 8 px ends collapsed.
        scrollDirection = 0;
        scrolled = false;
        return false;
    }

    // finger pressed down without moving yet
    @Override
    public void onShowPress(MotionEvent event) {
    }

    // When finger touches and leaves the screen at the same location.
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A tap shows the tip and collapses the panel.
        tipView.setVisibility(View.VISIBLE);
        animator.collapsePanel();
        return true;
    }

    // When finger drags on the screen
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
                            float distanceY) {

        // This animator takes a screen fraction, not pixels. A finger at 960 on a 1920 px screen
        // gives 0.5.
        animator.dragTo(event2.getRawY() / AppImageUtils.getScreenHeight(context));

        View arrow = panel.findViewById(R.id.UpperTouchArrow);

        float preY = panel.getY();
        // The panel's bottom edge tracks the finger: top = raw Y minus panel height.
        float curY = event2.getRawY() - panel.getHeight();
        panel.setY(curY);
        // Only moves over 8 px change the direction. Moving down gives 1.
        if (Math.abs(curY - preY) > 8) {
            if (curY > preY) {
                scrollDirection = 1;
            } else {
                scrollDirection = 0;
            }
        }

        // Within 40 dp of the top, the hint shows and the arrow hides.
        if (event2.getRawY() > CommonUtils.dpToPx(context, 40)) {
            hintView.setVisibility(View.GONE);
            if (arrow.getVisibility() != View.VISIBLE)
                arrow.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            if (arrow.getVisibility() == View.VISIBLE)
                arrow.setVisibility(View.INVISIBLE);
        }

        scrolled = true;
        return true;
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
        return false;
    }

    @Override
    public void onGestureEnd() {
        if (scrolled) {
            scrolled = false;
            // Direction 1 (last moved down) expands. Otherwise the tip shows and the panel
            // collapses.
            if (scrollDirection == 1) {
                animator.expandPanel();
            } else {
                tipView.setVisibility(View.VISIBLE);
                animator.collapsePanel();
            }
        }
    }
}
