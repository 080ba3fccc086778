/*
 * Runnable that reports whatever controller was last given to setController to onOvertime, so
 * changing it between post and run changes which controller times out.
 */
package com.solritor.lightbelt.light;

import com.solritor.lightbelt.light.controller.IController;

public abstract class BleOvertimeRunnable implements Runnable {
    private IController controller;

    public void setController(IController controller) {
        this.controller = controller;
    }

    protected abstract void onOvertime(IController iController);

    @Override
    public void run() {
        onOvertime(controller);
    }
}
