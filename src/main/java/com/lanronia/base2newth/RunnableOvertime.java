/*
 * Timeout task that ControllerComm posts. When it runs, it reports failure to the last controller
 * set, through onResult(false, null), and does nothing if no controller was set.
 */
package com.lanronia.base2newth;

import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.infra.LogInfra;

class RunnableOvertime extends CaughtRunnable {
    private IController controller;
    private static final String TAG = RunnableOvertime.class.getSimpleName();

    @Override
    protected void execute() {
        if (controller != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "overtime controller = " + controller.toString());
            }
            controller.onResult(false, null);
        }
    }

    public void setController(IController controller) {
        this.controller = controller;
    }
}
