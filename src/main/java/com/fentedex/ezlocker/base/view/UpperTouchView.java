/*
 * Container that intercepts all touches meant for its children and hands them to a GestureDetector
 * built around a BaseGestureListener, then calls onGestureEnd when the finger lifts. Long press
 * detection is turned off. setGestureListener has to be called before the first touch, as
 * onTouchEvent uses the detector without a null check.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.base.fragment.gesture.BaseGestureListener;

public class UpperTouchView extends RelativeLayout {
    private GestureDetector dector = null;
    private BaseGestureListener gestureListener = null;
    OnUpperTouchUpListener touchUpListener = null;

    public UpperTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpperTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpperTouchView(Context context) {
        super(context);
    }

    public void setGestureListener(BaseGestureListener gestureListener) {
        this.gestureListener = gestureListener;
        dector = new GestureDetector(getContext(), gestureListener);
        dector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True for every event, so child views never receive touches and all of them reach
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dector.onTouchEvent(event);
        // Only a plain ACTION_UP calls onGestureEnd; a cancelled gesture is passed to the detector
        // but not ended here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gestureListener != null) {
                gestureListener.onGestureEnd();
            }
        }
        // Returning true on ACTION_DOWN keeps the later events of the gesture coming here.
        return true;
    }

    public void setOnTouchUpListener(OnUpperTouchUpListener touchUpListener) {
        this.touchUpListener = touchUpListener;
    }

    public interface OnUpperTouchUpListener {
        public void touchUp();
    }
}
