/*
 * Runs kitchen-scale broadcast scan requests as background work. The static starters enqueue an
 * intent that carries only an action. JobIntentService then calls onHandleWork off the main
 * thread, one item at a time in queue order, and it hands start or stop to the
 * ScaleFoodBroadcastServiceManager singleton obtained with the application context.
 */
package com.dravanex.scale.measure.broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dravanex.qnble.utils.QNLogUtils;

/**
 * 厨房秤广播服务
 */
public class ScaleFoodBroadcastService extends JobIntentService {

    /**
     * Both starters enqueue under this one ID, since JobIntentService expects a single job ID per
     * service class.
     */
    private static final int JOB_ID = 10005;
    private static final String ACTION_FOOD_BROADCAST_START_CONNECT = "ACTION_FOOD_BROADCAST_START_CONNECT";
    private static final String ACTION_FOOD_BROADCAST_DISCONNECT = "ACTION_FOOD_BROADCAST_DISCONNECT";

    private static final String TAG = ScaleFoodBroadcastService.class.getSimpleName();

    public static void startFoodScan(Context context) {
        Intent serviceIntent = new Intent(ACTION_FOOD_BROADCAST_START_CONNECT);
        enqueueWork(context, ScaleFoodBroadcastService.class, JOB_ID, serviceIntent);
    }

    public static void stopFoodScan(Context context) {
        Intent serviceIntent = new Intent(ACTION_FOOD_BROADCAST_DISCONNECT);
        enqueueWork(context, ScaleFoodBroadcastService.class, JOB_ID, serviceIntent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        QNLogUtils.logAndWrite(TAG, "onHandleWork:" + intent.getAction());
        // A null action returns here after being logged; any other unknown action falls to the
        // default case and does nothing.
        if (intent.getAction() == null) return;

        switch (intent.getAction()) {
            case ACTION_FOOD_BROADCAST_START_CONNECT:
                ScaleFoodBroadcastServiceManager.getInstance(getApplicationContext()).startFoodScan();
                break;
            case ACTION_FOOD_BROADCAST_DISCONNECT:
                ScaleFoodBroadcastServiceManager.getInstance(getApplicationContext()).stopFoodScan();
                break;
            default:
                break;
        }
    }
}
