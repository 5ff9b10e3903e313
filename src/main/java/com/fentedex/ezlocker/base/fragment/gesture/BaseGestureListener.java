/*
 * Base for gesture listeners that move a panel. It holds the views and animator that subclasses
 * drive, plus per-gesture flags that the GestureDetector callbacks set and onGestureEnd later
 * reads to pick the panel's final state.
 */
package com.fentedex.ezlocker.base.fragment.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import com.fentedex.ezlocker.base.fragment.gesture.animation.BaseUnderAnimator;

/**
 * Represent a base gesture listener.
 *
 */
public abstract class BaseGestureListener implements GestureDetector.OnGestureListener {
    public boolean pressed = false;
    public boolean scrollable = true;
    public boolean scrolled = false;
    // 1 when the last drag went down, 0 when it went up
    public int scrollDirection = 1;

    public Context context = null;
    public View panel = null;
    public View hintView = null;
    public View tipView = null;
    /**
     * Left null by this constructor, so a subclass must assign it before any callback uses it.
     */
    public BaseUnderAnimator animator = null;



    public BaseGestureListener(Context context, View panel, View hintView, View tipView) {
        this.context = context;
        this.panel = panel;
        this.hintView = hintView;
        this.tipView = tipView;
    }

    /**
     * Not part of GestureDetector.OnGestureListener, so whoever owns the detector must call it
     * separately once the gesture is over.
     */
    public abstract void onGestureEnd();
}
