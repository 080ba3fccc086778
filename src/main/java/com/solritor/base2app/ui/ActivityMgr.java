/*
 * A process-wide list of activities, kept in the order they were added, with every method
 * synchronized on the single instance. addActivity moves an activity to the top, lookups scan from
 * the top down, and the finish methods call finish without removing entries, so the list shrinks
 * only through removeActivity or clearActivities.
 */
package com.solritor.base2app.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's screens built on AbsActivity, oldest (the main screen) first.
 */
public class ActivityMgr {

    /**
     * Index 0 is the oldest entry and the last index is the top.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityMgr() {
    }

    /**
     * Holder class: the instance is built when getInstance first touches it, and JVM class
     * initialization makes that thread-safe.
     */
    private static class Builder {
        private static final ActivityMgr instance = new ActivityMgr();
    }

    public static ActivityMgr getInstance() {
        return Builder.instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Removing first means re-adding an existing activity moves it to the top instead of
        // storing it twice.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        // Null when the list is empty.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized Activity findActivity(Class<?> activityClass) {
        // Scans from the top, so the newest match wins; matching is by exact class, so subclasses
        // do not match.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(activityClass)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Like findActivity, but the top screen does not count.
     */
    public synchronized Activity findActivityExcludingLast(Class<?> activityClass) {
        // Starting at size - 2 skips the top; with 3 entries it checks indexes 1 and 0, and with 0
        // or 1 entry the loop never runs and null is returned.
        for (int i = activities.size() - 2; i >= 0; i--) {
            if (activities.get(i).getClass().equals(activityClass)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Finishes every screen above the oldest one.
     */
    public synchronized void finishAllExceptMain() {
        // The loop stops at index 1, so the entry at index 0 is kept; nothing is removed from the
        // list.
        for (int i = activities.size() - 1; i >= 1; i--) {
            activities.get(i).finish();
        }
    }

    public synchronized void finishAll() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * Finishes every screen and forgets them at once.
     */
    public synchronized void clearActivities() {
        // Clearing right after finish empties the list without waiting for each activity to be
        // destroyed.
        finishAll();
        activities.clear();
    }
}
