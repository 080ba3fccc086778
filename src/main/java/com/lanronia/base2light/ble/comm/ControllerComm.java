/*
 * Sends a controller's value to one service and characteristic on a single background thread. A
 * tracked send first replaces the handler's pending timeout with one bound to this controller,
 * while sendOnce arms no timeout. Heartbeats use their own executor, so they do not queue behind
 * commands.
 */
package com.lanronia.base2light.ble.comm;

import android.os.Handler;

import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.HeartController;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ControllerComm {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ExecutorService heartExecutor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private UUID serviceUuid;
    private UUID characteristicUuid;
    private RunnableOvertime overtime = new RunnableOvertime();

    ControllerComm(Handler handler, UUID serviceUuid, UUID characteristicUuid) {
        this.handler = handler;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    synchronized void cancelTimeout() {
        handler.removeCallbacks(overtime);
    }

    synchronized void send(AbsSingleController controller) {
        boolean isWrite = controller.isWrite();
        // Writes get a 6000 ms timeout with 200 ms and 6 passed to RunnableSendMsg; reads get 3000
        // ms, 100 ms and 3.
        long overtimeMills = isWrite ? 6000L : 3000L;
        long overtimeMillsOne = isWrite ? 200L : 100L;
        int overtimeCount = isWrite ? 6 : 3;
        // Only one timeout is ever pending per instance, so a later send overrides the earlier
        // controller's timeout.
        handler.removeCallbacks(overtime);
        overtime.setController(controller);
        handler.postDelayed(overtime, overtimeMills);
        executor.execute(new RunnableSendMsg(serviceUuid, characteristicUuid, overtimeMillsOne, overtimeCount, controller.getValue()));
    }

    synchronized void sendOnce(AbsSingleController controller) {
        executor.execute(new RunnableSendMsg(serviceUuid, characteristicUuid, 100L, 0, controller.getValue()));
    }

    synchronized void sendHeart(HeartController controller) {
        heartExecutor.execute(new RunnableSendMsg(serviceUuid, characteristicUuid, 100L, 3, controller.getValue()));
    }
}
