package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The lock window's page pager. Dragged past its first or last page, the pages follow the finger
 * at a third of its way and spring back when it lifts; a pull of more than an eighth of the width
 * counts as a bounce, which getBounceType reports once.
 */
public class BounceBackViewPager extends ViewPager {

    /** Set by the lock window once its pages are built. */
    public boolean IsFinshedInitView = false;

    private BeforeScrolltoCurrentItemListener beforeScrollListener;
    private int scrollPosition = 0;
    private boolean bounced = false;
    private float downX;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBeforeScrolltoItem(BeforeScrolltoCurrentItemListener listener) {
        beforeScrollListener = listener;
    }

    /**
     * The left page of the latest scroll frame; the first page bounces only while this is 0.
     */
    public void setPageScrollState(int position) {
        scrollPosition = position;
    }

    /**
     * True once after a drag that bounced at either end; the next call returns false.
     */
    public boolean getBounceType() {
        boolean wasBounced = bounced;
        bounced = false;
        return wasBounced;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (beforeScrollListener != null) {
            beforeScrollListener.OnBeforeScrolltoCurrentItem(item);
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            bounced = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
        float dx = ev.getX() - downX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                bounced = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean pastEnd = (getCurrentItem() == 0 && scrollPosition == 0 && dx > 0)
                        || (getCurrentItem() == last && dx < 0);
                setTranslationX(pastEnd ? dx / 3 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Set before the pager settles, since settling reports the idle state.
                bounced = Math.abs(getTranslationX()) > getWidth() / 8f;
                animate().translationX(0).setDuration(200).start();
                break;
        }
        return super.onTouchEvent(ev);
    }
}
