/*
 * Writes a controller's request once, then retries up to retryCount times at 100 ms intervals
 * while the write fails and the link stays connected. A retryCount of 3 allows four writes, and 0
 * allows one. If no write succeeds, an EventMsgFail is posted for the controller, unless the loop
 * stopped because the connection was gone.
 */
package com.solritor.lightbelt.light;

import android.os.SystemClock;

import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.event.EventMsgFail;

import java.util.UUID;

public class BleSendMsgRunnable implements Runnable {


    private UUID serviceUuid;
    private UUID characteristicUuid;
    private IController controller;
    private int retryCount;

    public BleSendMsgRunnable(UUID serviceUuid, UUID characteristicUuid, IController controller, int retryCount) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.controller = controller;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        // The request is built once, so every retry sends identical bytes.
        byte[] value = this.controller.buildRequest();
        boolean sendOk = false;
        boolean connNotOk = false;
        String SendHexStr = BleUtil.toHexString(value);
        LogInfra.Log.w(TAG, "SendHexStr = " + SendHexStr);

        sendOk = BleController.getInstance().sendData(serviceUuid, characteristicUuid, value);

        LogInfra.Log.i(TAG, "sendMsg = " + sendOk);

        int tryCount = 0;
        while (!sendOk && hasRetries() && tryCount < retryCount) {
            boolean isConnSuc = BleController.getInstance().isConnected();
            if (!isConnSuc) {
                // A lost connection ends the retries without posting a failure event.
                connNotOk = true;
                break;
            }

            ++tryCount;
            SystemClock.sleep(100L);
            sendOk = BleController.getInstance().sendData(serviceUuid, characteristicUuid, value);
        }

        if (!sendOk && !connNotOk) {
            EventMsgFail.sendMsgFailEvent(this.controller);
        }
    }

    private boolean hasRetries() {
        return this.retryCount > 0;
    }
    private static final String TAG = "BleSendMsgRunnable";
}
