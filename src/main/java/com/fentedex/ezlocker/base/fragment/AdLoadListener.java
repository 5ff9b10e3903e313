package com.fentedex.ezlocker.base.fragment;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Shows the headline ad once the latest request fills: binds it into the cover layout and makes
 * the ad layout visible. A failed request leaves the reminds as they are.
 */
class AdLoadListener implements AdListener {

    final HeadLineLockView owner;

    public AdLoadListener(HeadLineLockView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d("facebook-ad", "headline ad not loaded: " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the newest request is shown; an older one that arrives late is dropped.
        if (ad != owner.nativeAdLoader) {
            return;
        }
        owner.bindNativeAd(owner.nativeAdLoader, owner.adCoverView);
        owner.headLineAdLayout.setVisibility(View.VISIBLE);
        owner.refreshRemindState();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
