package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of equally wide views that a FlowIndicator follows.
 */
public class ViewFlow extends LinearLayout {

    /** Told which view became the current one. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewsCount() {
        return getChildCount();
    }

    /** The width of one view; the row's own width while it is empty. */
    public int getChildWidth() {
        return getChildCount() == 0 ? getWidth() : getChildAt(0).getWidth();
    }
}
