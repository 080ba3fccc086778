package com.solritor.base2app.util;

/**
 * A Runnable whose exceptions are printed instead of ending the thread or the app.
 */
public abstract class CaughtRunnable implements Runnable {

    @Override
    public void run() {
        try {
            runSafe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void runSafe();
}
