/*
 * Stand-in for Google Analytics v4's GoogleAnalytics (com.google.android.gms.analytics), not the
 * SDK: the analytics service can't be had here. It only hands out Trackers, which send nothing
 * anywhere and write each hit to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** One instance for the process; the context is not needed by the stand-in. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker for the given property id, e.g. "UA-XXXX-Y". */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
