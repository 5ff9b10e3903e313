package com.fentedex.ezlocker.base.fragment;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * A lock-screen page's listener for its native ad: once the page's newest request fills, the page
 * shows it; an older request that fills late is dropped, and a failed one leaves the page as it is.
 */
abstract class PageAdListener implements AdListener {

    private final String page;

    PageAdListener(String page) {
        this.page = page;
    }

    /** The page's newest request. */
    abstract NativeAd newest();

    /** Binds the newest request's ad into the page and shows it. */
    abstract void show();

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d("facebook-ad", page + " ad not loaded: " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == newest()) {
            show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
