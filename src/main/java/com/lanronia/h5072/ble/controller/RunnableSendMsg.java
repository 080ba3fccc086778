/*
 * Sends one message to a GATT characteristic through BleController as a CaughtRunnable task; a
 * null message sends nothing. If the first send fails, the task retries up to retryCount more
 * times, sleeping 100 ms before each attempt. It stops early on success, or when BleController no
 * longer reports a connection.
 */
package com.lanronia.h5072.ble.controller;

import android.os.SystemClock;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.lanronia.h5072.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

public class RunnableSendMsg extends CaughtRunnable {

    private UUID serviceUuid = null;
    private UUID characteristicUuid = null;
    private int retryCount = 0;
    private byte[] data = null;

    public RunnableSendMsg(UUID service, UUID characteristic, int retry, byte[] msg) {
        serviceUuid = service;
        characteristicUuid = characteristic;
        retryCount = retry;
        data = msg;
    }

    private boolean hasRetries() {
        return retryCount > 0;
    }

    @Override
    protected void execute() {
        if (data == null) {
            return;
        }
        boolean result = BleController.getInstance().sendData(serviceUuid, characteristicUuid, data);
        if (LogInfra.openLog()) LogInfra.Log.i("SendMsg", "sendMsgHexStr = " + BleUtil.toHexWithPrefix(data));
        int iRetryCount = 0;
        // retry every 100 ms while still connected
        if (!result)
            while (hasRetries() && iRetryCount < retryCount) {
                if (!BleController.getInstance().isConnected()) break;
                iRetryCount++;
                // The sleep blocks the running thread, so with a retry count of 3 a send that
                // keeps failing holds the thread for at least 300 ms.
                SystemClock.sleep(100);
                result = BleController.getInstance().sendData(serviceUuid, characteristicUuid, data);
                if (result) {
                    break;
                }
            }
    }
}
