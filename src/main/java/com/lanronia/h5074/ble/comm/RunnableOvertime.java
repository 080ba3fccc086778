/*
 * Timeout task that reports failure by calling onResult(false, null) on the controller last set;
 * with none set it does nothing.
 */
package com.lanronia.h5074.ble.comm;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.h5074.ble.controller.IController;
import com.solritor.base2app.infra.LogInfra;

class RunnableOvertime  extends CaughtRunnable {
  private static final String TAG = RunnableOvertime.class.getSimpleName();
  private IController controller;

  @Override
  protected void execute() {
    if (controller != null) {
      if (LogInfra.openLog()) LogInfra.Log.w(TAG, "overtime controller = " + controller.toString());
      controller.onResult(false,null);
    }
  }

  public void setController(IController controller) {
    this.controller = controller;
  }
}
