/*
 * Crash handler that writes a report to a file and then kills the process. Its constructor
 * registers the instance as the default uncaught-exception handler, and the only construction is
 * in the nested Builder class's static initializer, so registration happens when that class is
 * initialized. On a crash, uncaughtException() logs the thread and hands the work to a
 * single-thread executor. That task appends a timestamp, the thread's name and state and the stack
 * trace to a text file in the app's external Downloads directory, then kills its own process.
 */
package com.lanronia.home.util;

import android.os.Environment;

import androidx.annotation.NonNull;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelfUncaughtHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = SelfUncaughtHandler.class.getName();
    /**
     * A single worker thread means crash reports are written one at a time, in arrival order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private static class Builder {
        static {
            new SelfUncaughtHandler();
        }
    }

    private SelfUncaughtHandler() {
        registerAsDefault();
    }

    private void registerAsDefault() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void handleAndKill(Thread t, Throwable e) {
        writeCrashLog(t, e);
        // The process is killed even when nothing was written, for example when the throwable is
        // null or the write failed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void writeCrashLog(Thread t, Throwable e) {
        if (e == null) {
            return;
        }
        try {
            File dicFile = BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File logFile = new File(dicFile, "LanroniaHome_crash.txt");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // The writer opens in append mode, so each crash adds to the same file rather than
            // replacing it.
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
            DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
            writer.println(dateFormat.format(new Date()));
            writer.println("threadInfo:" + t.getName() + ";state:" + t.getState().name());
            e.printStackTrace(writer);
            writer.flush();
            writer.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        LogInfra.Log.e(TAG, "uncaughtException() thread = " + t);
        // The crashing thread only queues the report; the file write and the kill happen later on
        // the executor's thread.
        executor.execute(() -> handleAndKill(t, e));
    }
}
