/*
 * Writes packets to the control characteristic and tracks one outstanding command timeout.
 * sendWithOvertime replaces any pending timeout with one for the new command, which fires
 * RunnableOvertime after 3 seconds on the given handler, and queues the write on a single-thread
 * executor so sends stay in order. clearOvertimeIfMatch cancels the timeout when a reply names the
 * same command. writeData bypasses both the timeout and the executor.
 */
package com.lanronia.h5072.ble.comm.heart;

import android.os.Handler;

import com.lanronia.ble.BleController;
import com.lanronia.h5072.ble.controller.RunnableSendMsg;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class HeartComm {

    /**
     * A single worker, so queued sends run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private RunnableOvertime overtimeRunnable = new RunnableOvertime();
    private UUID serviceUuid;
    private UUID characteristicUuid;

    HeartComm(Handler handler, UUID serviceUuid, UUID characteristicUuid) {
        this.handler = handler;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    synchronized void clearOvertimeIfMatch(byte proType, byte proCommandType) {
        if (overtimeRunnable.matches(proType, proCommandType)) {
            handler.removeCallbacks(overtimeRunnable);
        }
    }

    synchronized void writeData(byte[] bytes) {
        BleController.getInstance().sendData(serviceUuid, characteristicUuid, bytes);
    }

    synchronized void sendWithOvertime(byte proType, byte proCommandType, byte[] bytes) {
        // A newer command replaces the older command's timeout, so only the latest send is
        // tracked.
        handler.removeCallbacks(overtimeRunnable);
        overtimeRunnable.setCommand(proType, proCommandType);
        handler.postDelayed(overtimeRunnable, 3000);
        RunnableSendMsg runnableSendMsg = new RunnableSendMsg(serviceUuid, characteristicUuid, 3, bytes);
        executor.execute(runnableSendMsg);
    }
}
