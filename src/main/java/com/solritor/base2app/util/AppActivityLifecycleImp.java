/*
 * Registered as activity lifecycle callbacks, it keeps two pieces of shared state: a list of
 * created activities, updated on create and destroy, and a counter of started activities, updated
 * on start and stop. The listener is called when the counter moves between 0 and 1, and when the
 * list empties outside a configuration change. The navigation helpers use the list to pick a
 * starting activity, or finish activities by class. The private start method falls back to the
 * application context and a new task when no usable activity exists.
 */
package com.solritor.base2app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solritor.base2app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities (oldest first) and tells the listener when the app goes to the
 * background (no activity started), comes back, and closes (the last activity destroyed).
 */
public class AppActivityLifecycleImp implements Application.ActivityLifecycleCallbacks {

    public interface AppCloseListener {
        void app2Background();

        void app2Foreground();

        void appClose();
    }

    /**
     * May be null; every callback checks before calling it.
     */
    private final AppCloseListener listener;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Started minus stopped activities: A starts (1, foreground), B starts (2), A stops (1), B
     * stops (0, background).
     */
    private int startedNum;

    public AppActivityLifecycleImp(AppCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Appended, so the last entry is the newest live activity.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedNum++;
        // Fires only on the 0 to 1 step, not for each later start.
        if (startedNum == 1 && listener != null) {
            listener.app2Foreground();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Clamped so an unmatched stop cannot push the count below 0.
        startedNum = Math.max(0, startedNum - 1);
        if (startedNum == 0 && listener != null) {
            listener.app2Background();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
        // A rotation destroys and recreates the activity with isChangingConfigurations true, so an
        // empty list at that moment is not treated as a close.
        if (activities.isEmpty() && !activity.isChangingConfigurations() && listener != null) {
            listener.appClose();
        }
    }

    public int getCreatedACNum() {
        return activities.size();
    }

    public boolean hadAcCreated() {
        return !activities.isEmpty();
    }

    public boolean isInBackground() {
        return startedNum == 0;
    }

    /**
     * The most recently created live activity, which is not necessarily the one on screen.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity findActivity(Class<?> activityClass) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(activityClass)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Starts newAc from the live curAc screen, or from the top screen when there is none.
     */
    public void startNewAc(Class<?> curAc, @NonNull Class<?> newAc, Bundle extras) {
        // When curAc is null or has no live instance, the top activity is used; with an empty list
        // start gets null and uses the application context.
        Activity from = curAc == null ? null : findActivity(curAc);
        start(from != null ? from : getTopActivity(), newAc, extras);
    }

    /**
     * Finishes every screen but those of class finishButIgnore, then starts startAc.
     */
    public void finishOtherAndStartNewAc(Class<?> finishButIgnore, @NonNull Class<?> startAc, Bundle extras) {
        // The starting activity is looked up before finishOther runs; a null class finishes
        // everything and starts from the application context.
        Activity from = finishButIgnore == null ? null : findActivity(finishButIgnore);
        finishOther(finishButIgnore);
        start(from, startAc, extras);
    }

    public void finishAc(@NonNull Class<?> finishAc) {
        // Iterates a copy, so changes to the list during the loop cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(finishAc)) {
                activity.finish();
            }
        }
    }

    public void finishOther(Class<?> ignore) {
        for (Activity activity : new ArrayList<>(activities)) {
            // getClass never returns null, so a null ignore finishes every activity.
            if (!activity.getClass().equals(ignore)) {
                activity.finish();
            }
        }
    }

    public void finishAllAndStartNewAc(@NonNull Class<?> startAc) {
        // With everything finished, start uses the application context and a new task.
        finishOther(null);
        start(null, startAc, null);
    }

    public void closeApp() {
        // Only finishes activities; the process is not ended here.
        finishOther(null);
    }

    private void start(Activity from, Class<?> ac, Bundle extras) {
        // A finishing activity is not used as the context, so the start is not tied to a screen
        // that is going away.
        Context context = from != null && !from.isFinishing() ? from : BaseApplication.getContext();
        Intent intent = new Intent(context, ac);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
