package com.solritor.base2app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared pool for background work: threads are made as needed and end after a minute
 * idle.
 */
public class ThreadPoolUtil {

    private static final AtomicInteger count = new AtomicInteger();

    private static final ExecutorService pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<>(),
            r -> {
                Thread thread = new Thread(r, "app-pool-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });

    private ThreadPoolUtil() {
    }

    public static ExecutorService getThreadPool() {
        return pool;
    }
}
