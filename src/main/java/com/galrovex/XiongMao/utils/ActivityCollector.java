/*
 * Keeps a static list of the activities registered through addActivity. finishAll finishes each
 * activity that is not already finishing and then empties the list, so later registrations start a
 * fresh list.
 */
package com.galrovex.XiongMao.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的 Activity
 */
public class ActivityCollector {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭所有还未关闭的 Activity
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
