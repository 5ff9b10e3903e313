/*
 * Stand-in for Facebook Audience Network's MediaView (com.facebook.ads), not the SDK: ad services
 * are not rebuilt here. An empty view that layouts can name; it keeps the ad it is given.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    private NativeAd nativeAd;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
