/*
 * Flags main-thread messages that take 900 ms or longer to handle. onDispatchStarted() records the
 * start time and schedules a dump of the main thread's stack on a background "log" thread after
 * 900 ms. onDispatchFinished() logs the total time if it reached 900 ms and cancels the pending
 * dump. The two calls must alternate, one pair per message, because one start time and one shared
 * runnable hold the state.
 */
package com.lanronia.home.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

public class LogMonitor {
    private Handler handler;
    private static final String TAG = LogMonitor.class.getName();
    /**
     * Created eagerly when the class loads, which also starts the background handler thread.
     */
    private static LogMonitor INSTANCE = new LogMonitor();
    private long dispatchStartTime;

    private LogMonitor() {
        HandlerThread handlerThread = new HandlerThread("log");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static LogMonitor getInstance() {
        return INSTANCE;
    }

    public void onDispatchStarted() {
        dispatchStartTime = System.currentTimeMillis();
        // For a 1200 ms message the dump runs at 900 ms, catching the stack while the main thread
        // is still busy, and onDispatchFinished() then logs 1200.
        handler.postDelayed(dumpRunnable, 900);
    }

    /**
     * Static and shared, so the removeCallbacks() call in onDispatchFinished() cancels exactly the
     * instance that was posted.
     */
    private static Runnable dumpRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            StringBuilder sb = new StringBuilder();
            Thread mainThread = Looper.getMainLooper().getThread();
            StackTraceElement[] stackTrace = mainThread.getStackTrace();

            for (StackTraceElement s : stackTrace) {
                sb.append(s.toString());
                sb.append("\n");
            }
            Log.e(TAG, sb.toString());
        }
    };

    public void onDispatchFinished() {
        long costTime = System.currentTimeMillis() - dispatchStartTime;
        if (costTime >= 900) {
            Thread mainThread = Looper.getMainLooper().getThread();
            String threadStr = mainThread.toString();
            LogInfra.Log.e(TAG, "thread.toString() = " + threadStr + " ; dispatch()-->SpendTime() = " + costTime);
        }
        handler.removeCallbacks(dumpRunnable);
    }
}
