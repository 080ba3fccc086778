/*
 * Timeout task that reports the last controller set on it as failed.
 */
package com.lanronia.h5072.ble.comm;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.h5072.ble.controller.IController;
import com.solritor.base2app.infra.LogInfra;

class RunnableOvertime extends CaughtRunnable {
    private static final String TAG = RunnableOvertime.class.getSimpleName();
    private IController controller;

    @Override
    protected void execute() {
        if (controller != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "overtime controller = " + controller.toString());
            }
            // The data is null here, so onResult implementations must accept a null packet.
            controller.onResult(false, null);
        }
    }

    public void setController(IController controller) {
        this.controller = controller;
    }
}
