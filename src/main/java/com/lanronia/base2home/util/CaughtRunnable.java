/*
 * Subclasses put their work in execute; run catches any Exception and prints it, while Errors
 * still propagate.
 */
package com.lanronia.base2home.util;

/**
 * 捕获异常的runnable，防止闪退
 */
public abstract class CaughtRunnable implements Runnable {
    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void execute();
}
