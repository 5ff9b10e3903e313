/*
 * Lets the user drag the under panel and, when the gesture ends, snaps it open or closed. onDown
 * clears the flags. onScroll moves the panel with the finger, clamped at a lower limit, records
 * the drag direction and toggles the arrow near the screen bottom. onGestureEnd then expands or
 * collapses through UnderSlidePage and shows or hides underView to match. A tap collapses the
 * panel wherever it is.
 */
package com.fentedex.ezlocker.base.fragment.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.fragment.gesture.animation.UnderSlidePage;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

/**
 * Extend of {@link BaseGestureListener}.
 *
 */
public class UnderExtendGestureListener extends BaseGestureListener {
    private View underView = null;

    public UnderExtendGestureListener(Context context, View panel, View under,
                                      View mainArrowView, View tapTipView) {
        super(context, panel, mainArrowView, tapTipView);
        this.underView = under;
        this.animator = new UnderSlidePage(panel, context, tapTipView);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Direction starts at 0, so a drag whose steps each move 8 px or less ends in expand.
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
        animator.collapsePanel();
        underView.setVisibility(View.GONE);
        return true;
    }

    // When finger drags on the screen
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
                            float distanceY) {
        scrolled = true;

        // The limit is the pixel value getViewHeight gives for the panel minus 442 dp. For
        // example, 1920 − 1326 = 594.
        int lowerLimit = CommonUtils.getViewHeight(context, panel) -
                CommonUtils.dpToPx(context, 480 - 38);

        // The panel follows the finger only while it sits at or below the limit. Otherwise the
        // direction is forced to 0 and the gesture ends in expand.
        if (panel.getY() >= lowerLimit) {
            animator.dragTo(event2.getRawY() < lowerLimit ? lowerLimit : event2.getRawY());

            View arrow = panel.findViewById(R.id.UnderTouchArrow);
            // The arrow hides while the finger is within 40 dp of the screen bottom.
            if (event2.getRawY() > AppImageUtils.getScreenHeight(context) -
                    CommonUtils.dpToPx(context, 40)) {
                if (arrow.getVisibility() == View.VISIBLE)
                    arrow.setVisibility(View.INVISIBLE);
            } else {
                if (arrow.getVisibility() != View.VISIBLE)
                    arrow.setVisibility(View.VISIBLE);
            }

            float preY = panel.getY();
            // Uses the same clamp as dragTo, so the panel never rises above lowerLimit even if the
            // finger does.
            float curY = event2.getRawY() < lowerLimit ? lowerLimit : event2.getRawY();
            panel.setY(curY);
            // Moves of 8 px or less keep the previous direction. From preY 600, curY 605 changes
            // nothing and curY 620 sets 1.
            if (Math.abs(curY - preY) > 8) {
                if (curY > preY) {
                    scrollDirection = 1;
                } else {
                    scrollDirection = 0;
                }
            }

            if (panel.getY() == lowerLimit) {
            }
        } else {
            scrollDirection = 0;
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
        // Acts only after a drag, since taps are handled in onSingleTapUp. Clearing scrolled makes
        // a second call do nothing.
        if (scrolled) {
            scrolled = false;
            Log.d("UnderExtendGesture", "scrollType: " + scrollDirection);
            if (scrollDirection == 0) {
                animator.resetPanel();
                animator.expandPanel();
                underView.setVisibility(View.VISIBLE);
            } else {
                animator.collapsePanel();
                underView.setVisibility(View.GONE);
            }
        }
    }
}
