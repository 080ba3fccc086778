/*
 * Timeout task that keeps the controller most recently set and hands it to onOvertime when run;
 * BleComm sets it anew before each post.
 */
package com.lanronia.tool.barbecue.ble;

import com.lanronia.tool.barbecue.ble.controller.IController;

/**
 * @ClassName: BleOvertimeRunnable
 */
public abstract class BleOvertimeRunnable implements Runnable {
    private IController controller;

    public void setController(IController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.onOvertime(this.controller);
    }

    protected abstract void onOvertime(IController controller);
}
