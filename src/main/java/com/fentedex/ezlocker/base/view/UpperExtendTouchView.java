/*
 * Container that takes every touch from its children, feeds it to a GestureDetector wrapping a
 * BaseGestureListener, and calls onGestureEnd when the finger lifts. The detector is created in
 * setGestureListener with long press off. That call has to happen before touches arrive, because
 * onTouchEvent uses the detector unchecked.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.base.fragment.gesture.BaseGestureListener;

public class UpperExtendTouchView extends RelativeLayout {
    private GestureDetector dector = null;
    private BaseGestureListener gestureListener = null;
    OnUpperExtendTouchUpListener touchUpListener = null;

    public UpperExtendTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpperExtendTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpperExtendTouchView(Context context) {
        super(context);
    }

    public void setGestureListener(BaseGestureListener gestureListener) {
        this.gestureListener = gestureListener;
        dector = new GestureDetector(getContext(), gestureListener);
        dector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps touches away from the children and sends all of them to
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dector.onTouchEvent(event);
        // The whole action value is compared, so only ACTION_UP ends the gesture and ACTION_CANCEL
        // does not.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gestureListener != null) {
                gestureListener.onGestureEnd();
            }
        }
        // Consuming ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnTouchUpListener(OnUpperExtendTouchUpListener touchUpListener) {
        this.touchUpListener = touchUpListener;
    }

    public interface OnUpperExtendTouchUpListener {
        public void touchUp();
    }
}
