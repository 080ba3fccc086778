/*
 * Sends packets to one fixed BLE service and characteristic and tracks a reply timeout for the
 * most recent tracked command. send arms a 3000 ms RunnableOvertime on the shared handler and
 * queues the write on a single-thread executor, so sends run in call order. A matching reply
 * cancels the timeout through cancelOvertime. write goes straight to BleController and arms no
 * timeout.
 */
package com.lanronia.h5074.ble.comm.heart;

import android.os.Handler;

import com.lanronia.ble.BleController;
import com.lanronia.h5074.ble.controller.RunnableSendMsg;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class HeartComm {
    /**
     * A single worker thread keeps queued RunnableSendMsg tasks in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private UUID serviceUuid;
    private UUID characteristicUuid;
    /**
     * One timeout runnable is reused for every tracked send, so only the latest command can time
     * out.
     */
    private RunnableOvertime overtime = new RunnableOvertime();

    HeartComm(Handler handler, UUID serviceUuid, UUID characteristicUuid) {
        this.handler = handler;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    /**
     * Removes the pending timeout only when the reply's type and command bytes equal those stored
     * by the last send; replies to older commands leave it running.
     */
    synchronized void cancelOvertime(byte proType, byte proCommandType) {
        if (overtime.matches(proType, proCommandType)) {
            handler.removeCallbacks(overtime);
        }
    }

    synchronized void write(byte[] bytes) {
        BleController.getInstance().sendData(serviceUuid, characteristicUuid, bytes);
    }

    /**
     * Order matters: the old timeout is removed before its stored bytes are overwritten, so a
     * stale callback never fires with the new command's bytes. The synchronized lock keeps update
     * and matches from interleaving.
     */
    synchronized void send(byte proType, byte proCommandType, byte[] bytes) {
        handler.removeCallbacks(overtime);
        overtime.update(proType, proCommandType);
        handler.postDelayed(overtime, 3000);
        RunnableSendMsg runnable = new RunnableSendMsg(serviceUuid, characteristicUuid, 3, bytes);
        executor.execute(runnable);
    }
}
