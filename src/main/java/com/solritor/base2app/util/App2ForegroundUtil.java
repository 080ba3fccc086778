/*
 * Brings this app's task back to the front from the background, using the ActivityManager obtained
 * from the application context. On API 29 and above it first scans the app's own AppTasks and
 * calls moveToFront on the first one whose base, original or top activity belongs to this package.
 * Otherwise it looks for a task id, first among up to two running tasks, then among app tasks (API
 * 21+) or up to 100 recent tasks, and moves that task to the front with home behind it. Any
 * exception is caught and printed, so the caller gets no signal of failure.
 */
package com.solritor.base2app.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.solritor.base2app.BaseApplication;

import java.util.List;

public class App2ForegroundUtil {
    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private App2ForegroundUtil() {

    }

    /**
     * 尝试将后台运行的app切换到前台显示
     */
    public static void toForeground(){
        // Everything is wrapped, so a missing service, a null field or a rejected call only prints
        // a stack trace.
        try {
            // 获取context
            Context context = BaseApplication.getContext();
            // 获取activity管理器
            ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Without the service there is nothing to move, so the method returns silently.
            if (mAm == null) {
                return;
            }
            String mPackageName = context.getPackageName();
            // -1 means no task of this package has been found yet; each later search runs only
            // while it stays -1.
            int taskId = -1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 在本应用的task中查找，找到后直接移到前台
                List<ActivityManager.AppTask> appTasks = mAm.getAppTasks();
                if (appTasks != null) {
                    for (ActivityManager.AppTask task : appTasks) {
                        ActivityManager.RecentTaskInfo recentTaskInfo = task.getTaskInfo();
                        // The match falls back from the base activity to the original activity to
                        // the top activity, using whichever component name is set first.
                        ComponentName activityComName = recentTaskInfo.baseActivity;
                        if (activityComName == null) {
                            activityComName = recentTaskInfo.origActivity;
                        }
                        if (activityComName == null) {
                            activityComName = recentTaskInfo.topActivity;
                        }
                        if (activityComName != null) {
                            if (mPackageName.equals(activityComName.getPackageName())) {
                                // Moving the AppTask directly ends the method and skips the
                                // task-id lookup below.
                                task.moveToFront();
                                return;
                            }
                        }
                    }
                }
            }

            // This is reached below API 29 or when no app task matched; at most two running tasks
            // are returned, and the first whose base activity is in this package supplies the id.
            List<ActivityManager.RunningTaskInfo> appTasks = mAm.getRunningTasks(2);
            if (appTasks != null) {
                for (ActivityManager.RunningTaskInfo info : appTasks) {
                    if (mPackageName.equals(info.baseActivity.getPackageName())) {
                        taskId = info.id;
                        break;
                    }
                }
            }

            if (taskId == -1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // api>=21，该接口只能获取自己进程的task
                    List<ActivityManager.AppTask> recentTasks = mAm.getAppTasks();
                    if (recentTasks != null) {
                        for (ActivityManager.AppTask appTask : recentTasks) {
                            ActivityManager.RecentTaskInfo recentTaskInfo = appTask.getTaskInfo();
                            // Uses the original activity if it is set, otherwise the component of
                            // the intent that started the task.
                            ComponentName comName = recentTaskInfo.origActivity != null
                                    ? recentTaskInfo.origActivity : recentTaskInfo.baseIntent.getComponent();
                            if (comName != null && mPackageName.equals(comName.getPackageName())) {
                                taskId = recentTaskInfo.id;
                                break;
                            }
                        }
                    }
                } else {
                    // Before API 21 the search widens to at most 100 recent tasks.
                    List<ActivityManager.RecentTaskInfo> appTasks1 = mAm.getRecentTasks(100, 3);
                    if (appTasks1 != null) {
                        for (ActivityManager.RecentTaskInfo taskInfo : appTasks1) {
                            ComponentName comName = taskInfo.origActivity != null
                                    ? taskInfo.origActivity : taskInfo.baseIntent.getComponent();
                            if (comName != null && mPackageName.equals(comName.getPackageName())) {
                                taskId = taskInfo.id;
                                break;
                            }
                        }
                    }
                }
            }

            // If no list held a matching task, nothing is moved.
            if (taskId == -1) {
                return;
            }

            // MOVE_TASK_WITH_HOME places the home activity directly behind the task as it comes
            // forward.
            mAm.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
