/*
 * Timeout task whose run passes onOvertime the controller last given to setController, so each
 * setController call replaces the earlier controller.
 */
package com.lanronia.temhum.controller;

public abstract class BleOvertimeRunnable implements Runnable {

    private IController controller;

    public void setController(IController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        onOvertime(controller);
    }

    protected abstract void onOvertime(IController controller);
}
