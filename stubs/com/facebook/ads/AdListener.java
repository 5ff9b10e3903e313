/*
 * Stand-in for Facebook Audience Network's AdListener (com.facebook.ads), not the SDK: ad
 * services are not rebuilt here. Told how an ad request ended, and of clicks on a shown ad.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
