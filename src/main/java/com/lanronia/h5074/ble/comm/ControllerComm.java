/*
 * Writes one controller's value at a time from a single background thread and arms a 3-second
 * timeout on the given handler that reports failure to that controller.
 */
package com.lanronia.h5074.ble.comm;

import android.os.Handler;

import com.lanronia.h5074.ble.controller.IController;
import com.lanronia.h5074.ble.controller.RunnableSendMsg;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ControllerComm {
  private Handler handler;
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  private RunnableOvertime overtimeRunnable = new RunnableOvertime();
  private UUID serviceUuid;
  private UUID characteristicUuid;

  ControllerComm(Handler handler, UUID serviceUuid, UUID characteristicUuid) {
    this.handler = handler;
    this.serviceUuid = serviceUuid;
    this.characteristicUuid = characteristicUuid;
  }

  synchronized void cancelOvertime() {
    handler.removeCallbacks(overtimeRunnable);
  }

  synchronized void sendController(IController controller) {
    // There is one shared timeout runnable, so re-targeting it replaces an earlier controller's
    // pending timeout.
    handler.removeCallbacks(overtimeRunnable);
    overtimeRunnable.setController(controller);
    handler.postDelayed(overtimeRunnable, 3000);
    RunnableSendMsg msg = new RunnableSendMsg(serviceUuid, characteristicUuid,3, controller.getValue());
    // The single-thread executor keeps writes in the order they were submitted.
    executor.execute(msg);
  }
}
