/*
 * A plain View that adds nothing beyond the base constructor.
 */
package com.fentedex.ezlocker.base.fragment;

import android.content.Context;
import android.view.View;

public class PlaceholderView extends View {
    public PlaceholderView(Context context) {
        super(context);
    }
}
