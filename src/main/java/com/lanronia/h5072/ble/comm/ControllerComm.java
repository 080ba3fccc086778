/*
 * Sends one controller's value to a fixed service and characteristic and guards each send with a
 * 3000 ms timeout. Writes run on one background thread in the order they were submitted, while the
 * timeout runs on the given handler. A single shared RunnableOvertime is retargeted on every send,
 * so only the latest send can time out.
 */
package com.lanronia.h5072.ble.comm;

import android.os.Handler;

import com.lanronia.h5072.ble.controller.IController;
import com.lanronia.h5072.ble.controller.RunnableSendMsg;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ControllerComm {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private RunnableOvertime overtimeRunnable = new RunnableOvertime();
    private Handler handler;
    private UUID serviceUuid;
    private UUID characteristicUuid;

    ControllerComm(Handler h, UUID service, UUID characteristic) {
        handler = h;
        this.serviceUuid = service;
        this.characteristicUuid = characteristic;
    }

    synchronized void cancelOvertime() {
        handler.removeCallbacks(overtimeRunnable);
    }

    synchronized void sendController(IController controller) {
        handler.removeCallbacks(overtimeRunnable);
        overtimeRunnable.setController(controller);
        handler.postDelayed(overtimeRunnable, 3000);
        RunnableSendMsg runnableSend = new RunnableSendMsg(
                serviceUuid, characteristicUuid, 3, controller.getValue());
        executor.execute(runnableSend);
    }
}
