package com.fentedex.ezlocker.base.fragment.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.fragment.gesture.animation.UpperSlidePage;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

/**
 * Represent a gesture listener for the upper panel handling press, tap and scroll.
 *
 */
public class UpperPanelGestureListener extends BaseGestureListener {

    public UpperPanelGestureListener(Context context, View panel, View hintView, View tipView) {
        super(context, panel, hintView, tipView);
        this.animator = new UpperSlidePage(panel, context, hintView);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        pressed = false;
        scrollable = true;
        scrolled = false;
        // Unlike UpperScrollGestureListener, the default is 1, so a drag with no step over 8 px
        // ends expanded.
        scrollDirection = 1;
        return true;
    }

    // finger pressed down without moving yet
    @Override
    public void onShowPress(MotionEvent event) {
        // Marks the press so a following tap opens instead of settling.
        pressed = true;
        animator.onPressStart();
    }

    // When finger touches and leaves the screen at the same location.
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (pressed) {
            animator.openPanel();
        } else {
            animator.settle();
        }
        return true;
    }

    // When finger drags on the screen
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
                            float distanceY) {

        // Nothing in this class sets scrollable to false, so every drag is handled.
        if (scrollable) {

            // A positive distanceY means the finger moved up, giving 0. Steps of 8 px or less keep
            // the previous direction.
            if (Math.abs(distanceY) > 8) {
                scrollDirection = distanceY > 0 ? 0 : 1;
            }

            // A fraction of screen height is passed, e.g. 960 / 1920 = 0.5.
            animator.dragTo(event2.getRawY() / AppImageUtils.getScreenHeight(context));

            View arrow = panel.findViewById(R.id.UpperTouchArrow);

            // The panel's bottom edge follows the finger.
            panel.setY(event2.getRawY() - panel.getHeight());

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
        }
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
        return true;
    }

    @Override
    public void onGestureEnd() {
        if (scrolled) {
            scrolled = false;
            // Direction 1 hides the tip and expands. Otherwise the tip shows and the panel
            // collapses.
            if (scrollDirection == 1) {
                tipView.setVisibility(View.GONE);
                animator.expandPanel();
            } else {
                tipView.setVisibility(View.VISIBLE);
                animator.collapsePanel();
            }
        }
    }
}
