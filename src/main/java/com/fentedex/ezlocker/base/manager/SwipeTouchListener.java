/*
 * Turns horizontal drags on a view into swipe-to-dismiss. Touch-down records the start point and,
 * if the callback allows it, starts velocity tracking. A mostly horizontal move past the touch
 * slop turns on swiping, slides and fades the swipe_body child, and fades in the notice on the
 * side the body moves away from. Release either animates the whole view out and collapses its
 * height, or springs the body back. Every later event is ignored while the tracker is null, so the
 * tracker also marks an active gesture, and up and cancel both reset the shared drag state.
 */
package com.fentedex.ezlocker.base.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.fentedex.ezlocker.R;

/**
 * 滑动监听器
 */
public class SwipeTouchListener implements View.OnTouchListener {


    /**
     * Starts at 1 so that the first touch reads the view's width; the width is read again on each
     * touch while it is still below 2.
     */
    private int swipeWidth = 1;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    SwipeCallback swipeCallback;


    private long animDuration;
    /**
     * 是否正在滑动
     */
    private boolean swiping;


    /**
     * 移动宽度
     */
    private float translation;

    /**
     * 跟踪滑动手势
     */
    private VelocityTracker velocityTracker;

    View swipeView;

    Object swipeToken;
    //是否向右滑动: 17 向右, 16 向左
    int swipeDirection;
    // 最小滑动宽度
    private int touchSlop;
    // 开始x,y坐标
    private float startX;
    private float startY;
    private int slopOffset;

    public SwipeTouchListener(View swipeView, Object swipeToken, SwipeCallback swipeCallback) {

        ViewConfiguration vc = ViewConfiguration.get(swipeView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // Sixteen times the system minimum fling speed, so only fast flicks count as a fling
        // dismiss.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = swipeView.getContext().getResources()
                .getInteger(android.R.integer.config_shortAnimTime);
        this.swipeView = swipeView;
        this.swipeToken = swipeToken;
        this.swipeCallback = swipeCallback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        motionEvent.offsetLocation(translation, 0);

        if (swipeWidth < 2) {
            swipeWidth = swipeView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = motionEvent.getRawX();
                startY = motionEvent.getRawY();
                // Tracking starts only when the callback allows it; without a tracker, move, up
                // and cancel all break out early, so a disallowed gesture is never swiped.
                if (swipeCallback.canSwipe(swipeToken)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = motionEvent.getRawX() - startX;
                velocityTracker.addMovement(motionEvent);
                // Velocity is in pixels per second, the same unit as the min and max fling limits.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // A drag past half the width dismisses on distance alone; with width 720, for
                // example, |deltaX| must exceed 360.
                if (Math.abs(deltaX) > swipeWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && absVelocityY < absVelocityX && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // The direction follows the fling velocity; whenever dismiss is true it agrees
                    // with the drag direction.
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }


                if (dismiss) {

                    // Slides the whole view off by its full width toward the release side and
                    // fades it out; collapseHeight, and with it the callback, runs only when this
                    // ends.
                    swipeView.animate()
                            .translationX(dismissRight ? swipeWidth : -swipeWidth)
                            .alpha(0)
                            .setDuration(animDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {


                                    collapseHeight();
                                }
                            });
                    // Stored so that collapseHeight can pass it to onSwipe once the collapse
                    // finishes.
                    swipeDirection = motionEvent.getX() - startX > 0 ? 17 : 16;
                } else if (swiping) {
                    // A swipe that is not dismissed springs only the body back to its place and to
                    // full opacity.
                    swipeView.findViewById(R.id.swipe_body).animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animDuration)
                            .setListener(null);
                }
                // Both notices are hidden on every release, whether or not the view was dismissed.
                swipeView.findViewById(R.id.swipe_left_notice).setAlpha(0);
                swipeView.findViewById(R.id.swipe_right_notice).setAlpha(0);
                // Recycling and nulling the tracker ends the gesture; translation and the start
                // point go back to zero for the next touch-down.
                velocityTracker.recycle();
                velocityTracker = null;
                translation = 0;
                startX = 0;
                startY = 0;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(motionEvent);
                deltaX = motionEvent.getRawX() - startX;
                float deltaY = motionEvent.getRawY() - startY;
                // Swiping starts once the horizontal move exceeds the slop and the vertical move
                // is under half of it; with slop 24 and deltaX 30, for example, |deltaY| must be
                // below 15. Once set, swiping stays on for the rest of the gesture.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Subtracted from the body's offset so the body does not jump by the slop
                    // distance when the drag is first recognised.
                    slopOffset = (deltaX > 0 ? touchSlop : -touchSlop);
                    // Keeps the parent, such as a scrolling list, from taking over the gesture.
                    swipeView.getParent().requestDisallowInterceptTouchEvent(true);
                    // Cancel the view's own touch handling
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    swipeView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    float alpha = Math.min(1, 1 - 2 * Math.abs(deltaX) / swipeWidth);
                    // alpha falls from 1 with no drag to 0 at half the width; after clamping to
                    // 0..255 and inverting, notAlpha grows with the drag. With width 720 and
                    // deltaX 180: alpha 0.5, 127 after truncation, notAlpha 128.
                    int notAlpha = (int) (alpha * 255 < 0 ? 0 : (alpha * 255 > 255 ? 255 : alpha * 255));
                    notAlpha = 255 - notAlpha;
                    translation = deltaX;

                    swipeView.findViewById(R.id.swipe_body).setTranslationX(deltaX - slopOffset);
                    swipeView.findViewById(R.id.swipe_body).setAlpha(Math.max(0, Math.min(1, 1 - 2 * Math.abs(deltaX) / swipeWidth)));
                    if (deltaX < 0) {


                        swipeView.findViewById(R.id.swipe_right_notice).setAlpha(new Float(notAlpha / 255f));

                    } else if (deltaX > 0) {

                        swipeView.findViewById(R.id.swipe_left_notice).setAlpha(new Float(notAlpha / 255f));
                    }


                    // Moves are consumed while swiping, so the view does not also handle them.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    break;
                }


                velocityTracker.recycle();
                velocityTracker = null;
                translation = 0;
                startX = 0;
                startY = 0;
                swiping = false;
                break;
        }
        // All other events are not consumed, so the view still receives down, up and non-swipe
        // moves.
        return false;
    }

    /**
     * Animates the layout height from the current height down to 1 px. Only at the end does the
     * callback run; the view's alpha, the body offset and the original height are then restored so
     * the view can be reused.
     */
    final void collapseHeight() {

        final ViewGroup.LayoutParams lp = swipeView.getLayoutParams();


        final int originalHeight = swipeView.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {

                swipeCallback.onSwipe(swipeView, swipeToken,
                        swipeDirection);

                swipeView.setAlpha(1f);
                swipeView.findViewById(R.id.swipe_body).setTranslationX(0);
                lp.height = originalHeight;
                swipeView.setLayoutParams(lp);

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated height into the layout params and applies them
                // again, which triggers a relayout.
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                swipeView.setLayoutParams(lp);
            }
        });
        animator.start();
    }


}
