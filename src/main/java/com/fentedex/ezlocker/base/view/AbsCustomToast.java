/*
 * Shows an arbitrary view in a toast-type overlay window through WindowManager, with timing done
 * on a Handler. show() posts mShow and, for a positive duration, posts mHide that many
 * milliseconds later; hide() posts mHide alone. handleShow swaps the pending view (mNextView) in
 * for the shown one (mView), applying gravity, offsets and margins to the shared mParams, and
 * handleHide removes the shown view. These settings are read when mShow runs, so they must be set
 * before then.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class AbsCustomToast {
    /**
     * Durations are milliseconds, used directly as the postDelayed delay for mHide.
     */
    public static final int LENGTH_LONG = 3500;
    public static final int LENGTH_SHORT = 2000;

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * toast; that thread needs a Looper, and both runnables run on it in posting order.
     */
    private final Handler mHandler = new Handler();

    public int mDuration = LENGTH_SHORT;
    public int mGravity = Gravity.TOP;
    private View mView;
    public View mNextView;
    private float mHorizontalMargin;
    private float mVerticalMargin;
    private int mX;
    private int mY;

    private WindowManager mWM;

    public AbsCustomToast(Context context) {
        init(context);
    }

    /**
     * mParams is declared below the constructor, but as a field initializer it is already assigned
     * when the constructor calls init; only the application context's WindowManager is stored.
     */
    protected void init(Context context) {
        final WindowManager.LayoutParams params = mParams;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");

        mWM = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);

    }

    protected final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

    protected final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };

    protected void handleShow() {
        // Does nothing when the pending view is already shown. Example: two show() calls with the
        // same view inside its duration add it once, and the first call's delayed mHide still
        // removes it; if that mHide has already run, mView is null and the view is added again.
        if (mView != mNextView) {
            handleHide();
            mView = mNextView;

            final int gravity = mGravity;
            mParams.gravity = gravity;

            // The masks isolate one axis, so FILL_HORIZONTAL sets only horizontalWeight, and the
            // default TOP sets neither.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                mParams.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                mParams.verticalWeight = 1.0f;
            }
            mParams.x = mX;
            mParams.y = mY;
            mParams.verticalMargin = mVerticalMargin;
            mParams.horizontalMargin = mHorizontalMargin;
            // Detached first because WindowManager rejects adding a view that is already attached.
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }

            mWM.addView(mView, mParams);
        }
    }

    protected final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    protected void handleHide() {
        if (mView != null) {
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            // Clearing mView lets a later show() of the same view add it again.
            mView = null;
        }
    }

    protected void setView(View v) {
        mNextView = v;
    }

    protected View getView() {
        return mNextView;
    }

    protected void setDuration(int duration) {
        mDuration = duration;
    }

    protected int getDuration() {
        return mDuration;
    }

    protected void setMargin(float horizontalMargin, float verticalMargin) {
        mHorizontalMargin = horizontalMargin;
        mVerticalMargin = verticalMargin;
    }

    protected float getHorizontalMargin() {
        return mHorizontalMargin;
    }

    protected float getVerticalMargin() {
        return mVerticalMargin;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mX = xOffset;
        mY = yOffset;
    }

    public int getGravity() {
        return mGravity;
    }

    public int getXOffset() {
        return mX;
    }

    public int getYOffset() {
        return mY;
    }

    /**
     * Show the view for the specified duration.
     */
    public void show() {
        mHandler.post(mShow);

        // A duration of zero or less leaves the view up until hide() runs.
        if (mDuration > 0) {
            mHandler.postDelayed(mHide, mDuration);
        }
    }

    /**
     * Close the view if it's showing, or don't show it if it isn't showing yet.
     * You do not normally have to call this. Normally view will disappear on
     * its own after the appropriate duration.
     */
    public void hide() {
        // Posted, so it runs after any mShow already queued on the same Handler: a pending show is
        // displayed and then removed.
        mHandler.post(mHide);
    }
}
