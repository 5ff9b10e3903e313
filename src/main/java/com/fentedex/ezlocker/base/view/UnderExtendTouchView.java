/*
 * Container that takes every touch away from its children and feeds it to a GestureDetector built
 * around a BaseGestureListener, calling onGestureEnd when a finger lifts. Long press detection is
 * off. Before a listener is set, touches are still consumed, but nothing else happens. opened
 * switches the enabled state on or off.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.base.fragment.gesture.BaseGestureListener;

public class UnderExtendTouchView extends RelativeLayout {
    /**
     * Stays null until setGestureListener runs, which is why onTouchEvent checks it before use.
     */
    private GestureDetector dector = null;
    private BaseGestureListener gestureListener = null;
    OnUnderExtendTouchUpListener touchUpListener = null;

    public UnderExtendTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnderExtendTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnderExtendTouchView(Context context) {
        super(context);
    }

    public void setGestureListener(BaseGestureListener gestureListener) {
        this.gestureListener = gestureListener;
        dector = new GestureDetector(getContext(), gestureListener);
        dector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals every event from the children, so they never receive touches and
        // all input goes to onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dector != null) {
            dector.onTouchEvent(event);
        }
        // getAction is compared whole, so only a plain ACTION_UP calls onGestureEnd; ACTION_CANCEL
        // reaches the detector but does not end the gesture here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gestureListener != null) {
                gestureListener.onGestureEnd();
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of each gesture coming to
        // this view.
        return true;
    }

    public void setOnTouchUpListener(OnUnderExtendTouchUpListener touchUpListener) {
        this.touchUpListener = touchUpListener;
    }

    public void opened(boolean is) {
        if (is) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    public interface OnUnderExtendTouchUpListener {
        public void touchUp();
    }
}
