/*
 * Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent), not the SDK: the
 * Flurry service can't be had here. Nothing goes over the network; each event is written to the
 * log (tag "FlurryAgent").
 */
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.i("FlurryAgent", "event: " + eventId);
    }
}
