/*
 * Writes one prepared packet to a BLE characteristic and retries if sending fails. Each retry
 * first calls SystemClock.sleep for 100 ms, which blocks the running thread.
 */
package com.lanronia.h5074.ble.controller;

import android.os.SystemClock;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.lanronia.h5074.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

public class RunnableSendMsg extends CaughtRunnable {

    private int retryCount;
    private UUID serviceUuid, characteristicUuid;
    private byte[] data;

    public RunnableSendMsg(UUID serviceUuid, UUID characteristicUuid, int retryCount, byte[] data) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.retryCount = retryCount;

        this.data = data;
    }

    private boolean shouldRetry() {
        return retryCount > 0;
    }


    @Override
    protected void execute() {
        // A null packet is dropped with no send and no log.
        if (data == null) {
            return;
        }
        boolean success = BleController.getInstance().sendData(serviceUuid, characteristicUuid, data);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SendMsg", "sendMsgHexStr = " + BleUtil.bytesToHex(data));
        }

        // Retries stop on success, after retryCount extra attempts, or once the connection drops.
        // For example, a retryCount of 3 gives at most 4 sends, and 0 or a negative count gives
        // exactly 1.
        for (int i = 0; !success && shouldRetry() && retryCount > i && BleController.getInstance().isConnected(); i++) {
            SystemClock.sleep(100);
            success = BleController.getInstance().sendData(serviceUuid, characteristicUuid, data);
        }
    }
}
