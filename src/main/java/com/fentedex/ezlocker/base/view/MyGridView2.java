/*
 * Makes a GridView measure itself tall enough to show all its rows instead of a fixed-height
 * scrolling area.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView2 extends GridView {
    public MyGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, so the size must fit in the remaining 30. AT_MOST lets the grid take its full
        // content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
