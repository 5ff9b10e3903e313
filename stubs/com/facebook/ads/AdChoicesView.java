/*
 * Stand-in for Facebook Audience Network's AdChoicesView (com.facebook.ads), not the SDK: ad
 * services are not rebuilt here. An empty view standing for the ad's "AdChoices" badge.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
