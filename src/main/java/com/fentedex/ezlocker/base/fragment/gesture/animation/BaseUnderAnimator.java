/*
 * Contract that gesture listeners call to move a panel. It holds the target view, the context, and
 * flags that the end listeners read and write.
 */
package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.content.Context;
import android.view.View;

public abstract class BaseUnderAnimator {

    public boolean animating = false;
    /**
     * After state 202 is reached, EndListener202 calls openPanel when this is set and expandPanel
     * when pendingClose is set.
     */
    public boolean pendingOpen = false;
    public boolean pendingClose = false;
    public View targetView = null;
    public Context context = null;

    public BaseUnderAnimator(View targetView, final Context context) {

        this.targetView = targetView;
        this.context = context;

    }

    public abstract void settle();
    public abstract void dragTo(float rate);
    public abstract void collapsePanel();
    public abstract void openPanel();
    public abstract void onPressStart();
    public abstract void expandPanel();
    public abstract void resetPanel();
    /**
     * UpdateListener classes call this on every frame with a state code and the animated Y. End
     * listeners call onStateReached with a code.
     */
    protected abstract void onStateUpdate(int state, float offsetY);
    protected abstract void onStateReached(int state);
}
