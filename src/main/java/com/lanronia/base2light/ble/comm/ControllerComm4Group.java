/*
 * Group counterpart of ControllerComm that sends through RunnableSendMsg4Group and can name a
 * target device. Tracked sends swap the handler's single pending timeout for one bound to the new
 * controller, and sendOnce sends without a timeout. Heartbeats go to a separate executor with the
 * runnable's logging switched off.
 */
package com.lanronia.base2light.ble.comm;

import android.os.Handler;

import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.HeartController;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ControllerComm4Group {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ExecutorService heartExecutor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private UUID serviceUuid;
    private UUID characteristicUuid;
    private RunnableOvertime overtime = new RunnableOvertime();

    ControllerComm4Group(Handler handler, UUID serviceUuid, UUID characteristicUuid) {
        this.handler = handler;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    synchronized void cancelTimeout() {
        handler.removeCallbacks(overtime);
    }

    synchronized void send(AbsSingleController controller) {
        boolean isWrite = controller.isWrite();
        // Same timing as ControllerComm: writes use 6000 ms, 200 ms and 6, and reads use 3000 ms,
        // 100 ms and 3.
        long overtimeMills = isWrite ? 6000L : 3000L;
        long overtimeMillsOne = isWrite ? 200L : 100L;
        int overtimeCount = isWrite ? 6 : 3;
        // Removing the callback before posting keeps at most one timeout pending per instance.
        handler.removeCallbacks(overtime);
        overtime.setController(controller);
        handler.postDelayed(overtime, overtimeMills);
        executor.execute(new RunnableSendMsg4Group(serviceUuid, characteristicUuid, overtimeMillsOne, overtimeCount, controller.getValue()));
    }

    /**
     * Same as send but also passes the device string; here the count is passed before the
     * interval, the reverse of send's argument order.
     */
    synchronized void sendWithTag(String device, AbsSingleController controller) {
        boolean isWrite = controller.isWrite();
        long overtimeMills = isWrite ? 6000L : 3000L;
        long overtimeMillsOne = isWrite ? 200L : 100L;
        int overtimeCount = isWrite ? 6 : 3;
        handler.removeCallbacks(overtime);
        overtime.setController(controller);
        handler.postDelayed(overtime, overtimeMills);
        executor.execute(new RunnableSendMsg4Group(serviceUuid, characteristicUuid, overtimeCount, overtimeMillsOne, controller.getValue(), device));
    }

    synchronized void sendOnce(AbsSingleController controller) {
        // Fire-and-forget: no timeout is armed, and 100 ms with a count of 0 is passed.
        executor.execute(new RunnableSendMsg4Group(serviceUuid, characteristicUuid, 100L, 0, controller.getValue()));
    }

    synchronized void sendHeart(String device, HeartController controller) {
        RunnableSendMsg4Group runnableSendMsg4Group = new RunnableSendMsg4Group(serviceUuid, characteristicUuid, 100, 3L, controller.getValue(), device);
        // Heartbeat sends skip the runnable's logging.
        runnableSendMsg4Group.logEnabled = false;
        heartExecutor.execute(runnableSendMsg4Group);
    }
}
