/*
 * Stand-in for Google Analytics v4's HitBuilders (com.google.android.gms.analytics), not the SDK:
 * the analytics service can't be had here. The builders make the plain map of a hit that
 * Tracker.send writes to the log.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** A page (screen) view of the tracker's current screen. */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("type", "screenview");
            return hit;
        }
    }

    /** A user action: its category and action. */
    public static class EventBuilder {
        private String category;
        private String action;

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("type", "event");
            hit.put("category", category);
            hit.put("action", action);
            return hit;
        }
    }
}
