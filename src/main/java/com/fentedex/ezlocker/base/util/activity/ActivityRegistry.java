package com.fentedex.ezlocker.base.util.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, held weakly so a finished one can go.
 */
public class ActivityRegistry {

    private static final ActivityRegistry instance = new ActivityRegistry();

    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() == null) {
                activities.remove(i);
            }
        }
        activities.add(new WeakReference<Activity>(activity));
    }
}
