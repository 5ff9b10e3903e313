/*
 * Stand-in for Google Analytics v4's Tracker (com.google.android.gms.analytics), not the SDK: the
 * analytics service can't be had here. Nothing goes over the network; each hit sent is written
 * to the log (tag "GAv4") with the tracker's id and the screen name set before it.
 * Get one with GoogleAnalytics.getInstance(context).newTracker(trackingId).
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    static final String TAG = "GAv4";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** The screen that the following hits belong to. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Records one hit, as built by a HitBuilders builder. */
    public void send(Map<String, String> hit) {
        Log.i(TAG, trackingId + " screen=" + screenName + " hit=" + hit);
    }
}
