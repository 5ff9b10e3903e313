/*
 * Plain view that passes each touch to a GestureDetector wrapping the listener given to
 * setGestureListener, with long press detection off. setGestureListener has to run before touches
 * arrive, because onTouchEvent uses the detector without a null check.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class UnderShadowView extends View {
    private GestureDetector detector;
    private GestureDetector.OnGestureListener gestureListener;

    public UnderShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnderShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnderShadowView(Context context) {
        super(context);
    }

    public void setGestureListener(GestureDetector.OnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
        detector = new GestureDetector(getContext(), gestureListener);
        detector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Consuming every event, ACTION_DOWN included, keeps the rest of each gesture coming to
        // this view.
        return true;
    }
}
