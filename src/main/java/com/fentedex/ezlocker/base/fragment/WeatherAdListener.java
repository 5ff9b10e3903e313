package com.fentedex.ezlocker.base.fragment;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Shows the weather page's ad once the latest request fills. A failed request leaves the page as it
 * is.
 */
class WeatherAdListener implements AdListener {

    final WeatherLayout owner;

    public WeatherAdListener(WeatherLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d("facebook-ad", "weather ad not loaded: " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the newest request is shown; an older one that arrives late is dropped.
        if (ad != owner.nativeAd) {
            return;
        }
        owner.bindNativeAd(owner.nativeAd, owner.adView);
        owner.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
