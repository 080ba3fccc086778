package com.solritor.base2app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen by its class, with extras, intent flags, and optionally finishing the screen that
 * opens it. From a context that is no activity the screen opens in a new task.
 */
public class JumpUtil {

    private JumpUtil() {
    }

    public static void jump(Context context, Class<?> ac) {
        start(context, ac, null, false);
    }

    public static void jump(Context context, Class<?> ac, Bundle bundle) {
        start(context, ac, bundle, false);
    }

    /**
     * @param finish finish context (an activity) once the new screen is started
     */
    public static void jump(Context context, Class<?> ac, boolean finish) {
        start(context, ac, null, finish);
    }

    public static void jump(Context context, Class<?> ac, int... flags) {
        start(context, ac, null, false, flags);
    }

    public static void jump(Context context, Class<?> ac, Bundle bundle, int... flags) {
        start(context, ac, bundle, false, flags);
    }

    public static void jumpWithBundle(Context context, Class<?> ac, Bundle bundle) {
        start(context, ac, bundle, false);
    }

    public static void jumpWithBundle(Context context, Class<?> ac, boolean finish, Bundle bundle) {
        start(context, ac, bundle, finish);
    }

    public static void jumpWithBundle(Context context, Class<?> ac, Bundle bundle, int flags) {
        start(context, ac, bundle, false, flags);
    }

    public static void jumpActivityNewTask(Context context, Class<?> ac, Bundle bundle) {
        start(context, ac, bundle, false, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void start(Context context, Class<?> ac, Bundle bundle, boolean finish, int... flags) {
        if (context == null || ac == null) {
            return;
        }
        Intent intent = new Intent(context, ac);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        for (int flag : flags) {
            intent.addFlags(flag);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
