/*
 * Timeout callback: when run, it calls onResult(false, null) on the controller set last, and does
 * nothing if none is set. The controller stays set after firing, so a repeat post reports it
 * again.
 */
package com.lanronia.base2light.ble.comm;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2light.ble.controller.IController;
import com.solritor.base2app.infra.LogInfra;

/**
 * 超时后通知controller失败
 */
class RunnableOvertime extends CaughtRunnable {
    private IController controller;

    @Override
    protected void execute() {
        if(controller != null){
            if (LogInfra.openLog()) {
                LogInfra.Log.w("RunnableOvertime", "overtime controller = " + controller.toString());
            }
            controller.onResult(false, null);
        }
    }

    public void setController(IController controller) {
        this.controller = controller;
    }
}
