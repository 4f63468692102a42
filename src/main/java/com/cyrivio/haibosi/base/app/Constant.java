package com.cyrivio.haibosi.base.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide values: the current Tuya home id and the open BaseActivity screens, which
 * finishActivity closes before the app restarts a flow (home, splash).
 */
public class Constant {
    public static long HOME_ID = 0;

    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every tracked activity. A copy is walked because finishing may remove entries.
     */
    public static void finishActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
