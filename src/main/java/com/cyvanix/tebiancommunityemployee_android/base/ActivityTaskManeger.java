/*
 * Keeps one shared, ordered list of live activities, and treats the last one added as the top
 * screen. BaseActivity adds each screen in onCreate and removes it in onDestroy. Every close
 * method takes the entry out of the list first and then calls finish, so the later removal in
 * onDestroy finds nothing and changes nothing.
 */
package com.cyvanix.tebiancommunityemployee_android.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens (BaseActivity adds and removes itself), so that a flow can close
 * screens by instance or by class, or all of them.
 */
public class ActivityTaskManeger {
    private static final ActivityTaskManeger INSTANCE = new ActivityTaskManeger();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTaskManeger getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Closes the top screen. */
    public void closeActivity() {
        // On an empty list there is nothing to close, and the call returns quietly.
        if (!activities.isEmpty()) {
            closeActivity(activities.get(activities.size() - 1));
        }
    }

    public void closeActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    public void closeActivity(Class<?> cls) {
        // This loops over a copy, because closeActivity removes from activities while the loop
        // runs; doing that on the live list would throw ConcurrentModificationException. The match
        // is on the exact class, so subclasses of cls stay open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                closeActivity(activity);
            }
        }
    }

    public void closeAllActivity() {
        // This also loops over a copy, for the same reason, and closes the screens from the bottom
        // of the stack upward.
        for (Activity activity : new ArrayList<>(activities)) {
            closeActivity(activity);
        }
    }
}
