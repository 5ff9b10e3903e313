/*
 * Drives the under panel with press, tap and drag. onShowPress marks a press and starts the
 * animator's press effect. onSingleTapUp opens the panel after a press and otherwise settles it.
 * onScroll drags the panel down from a lower limit, but once the panel is above that limit it
 * expands at once and ignores the rest of the gesture. onGestureEnd expands or collapses from the
 * last clear drag direction.
 */
package com.fentedex.ezlocker.base.fragment.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.fragment.gesture.animation.UnderSlidePage;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

/**
 * Represent a gesture listener for slide, touch and fling gesture.
 *
 */
public class UnderExtendScrollGestureListener extends BaseGestureListener {
    private View underView = null;
    private View fadeView = null;

    public UnderExtendScrollGestureListener(Context context, View panel, View under, View fadeView,
                                            View mainArrowView) {
        // fadeView serves as the base tipView and as the animator's extra view.
        super(context, panel, mainArrowView, fadeView);
        this.underView = under;
        this.fadeView = fadeView;
        animator = new UnderSlidePage(panel, context, fadeView);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        pressed = false;
        scrollable = true;
        scrolled = false;
        // A drag whose steps each move 8 px or less keeps 0 and ends in expand.
        scrollDirection = 0;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        pressed = true;
        animator.onPressStart();

        underView.setVisibility(View.GONE);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // pressed is true only if onShowPress fired before the finger lifted, so a quick tap
        // settles instead of opening.
        if (pressed) {
            animator.openPanel();
            underView.setVisibility(View.GONE);
        } else {
            animator.settle();
            underView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
                            float distanceY) {
        if (scrollable) {
            // The limit is the panel height from getViewHeight minus 464 dp.
            int lowerLimit = CommonUtils.getViewHeight(context, panel) -
                    CommonUtils.dpToPx(context, 480 - 16);

            // Clearing scrollable blocks further onScroll work until the next onDown. Clearing
            // scrolled keeps onGestureEnd from overriding this expand.
            if (panel.getY() < lowerLimit) {
                this.scrollable = false;
                this.scrolled = false;
                animator.resetPanel();
                animator.expandPanel();

                underView.setVisibility(View.VISIBLE);
                return true;
            }

            if (Math.abs(distanceY) > 8) {
                // GestureDetector reports distanceY as the previous Y minus the current one, so it
                // is positive when the finger moves up. For example, 12 gives 0 and −12 gives 1.
                scrollDirection = distanceY > 0 ? 0 : 1;
            }

            animator.dragTo(event2.getRawY() < lowerLimit ? lowerLimit : event2.getRawY());

            View arrow = panel.findViewById(R.id.UnderTouchArrow);
            if (event2.getRawY() > AppImageUtils.getScreenHeight(context) -
                    CommonUtils.dpToPx(context, 40)) {
                if (arrow.getVisibility() == View.VISIBLE)
                    arrow.setVisibility(View.INVISIBLE);
            } else {
                if (arrow.getVisibility() != View.VISIBLE)
                    arrow.setVisibility(View.VISIBLE);
            }

            panel.setY(event2.getRawY() < lowerLimit ? lowerLimit : event2.getRawY());
            // fadeView shows only once the finger's raw Y reaches the panel height from
            // getViewHeight.
            if (event2.getRawY() >= CommonUtils.getViewHeight(context, panel))
                fadeView.setVisibility(View.VISIBLE);
            else
                fadeView.setVisibility(View.GONE);

            // Set only on this path, not on the early expand return.
            scrolled = true;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
                           float velocityY) {
        return true;
    }

    @Override
    public void onGestureEnd() {
        if (scrolled) {
            scrolled = false;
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
