/*
 * Performs one controller write on the calling thread. It sends the controller's bytes once, then
 * retries every 100 ms up to maxRetry more times while sending fails. A lost connection stops the
 * retries without any event; if every attempt fails while still connected, it posts EventMsgFail
 * for the controller.
 */
package com.lanronia.temhum.controller;

import android.os.SystemClock;

import com.lanronia.ble.BleController;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventMsgFail;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

public class BleSendMsgRunnable implements Runnable {
    private static final String TAG = BleSendMsgRunnable.class.getSimpleName();

    private UUID serviceUUID;
    private UUID characteristicUUID;
    private IController controller;
    private int maxRetry;

    public BleSendMsgRunnable(UUID serviceUUID, UUID characteristicUUID, IController controller,
            int maxRetry) {
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.controller = controller;
        this.maxRetry = maxRetry;
    }

    private boolean hasRetry() {
        return maxRetry > 0;
    }

    @Override
    public void run() {
        boolean sendMsgFail = false;
        byte[] sendByte = controller.getValue();
        String sendHexString = BleUtil.toHexString(sendByte);
        LogInfra.Log.w(TAG, "SendHexStr = " + sendHexString);
        boolean sendSuccess = BleController.getInstance()
                .sendData(serviceUUID, characteristicUUID, sendByte);
        LogInfra.Log.i(TAG, "sendMsg = " + sendSuccess);
        int currentRetry = 0;
        // With maxRetry 3, a write that keeps failing is tried four times in all, with three 100
        // ms sleeps that block this thread.
        while (!sendSuccess && hasRetry() && currentRetry < maxRetry) {
            if (!BleController.getInstance().isConnected()) {
                sendMsgFail = true;
                break;
            }
            currentRetry++;
            SystemClock.sleep(100);
            sendSuccess = BleController.getInstance()
                    .sendData(serviceUUID, characteristicUUID, sendByte);
        }
        // On disconnection the method returns without posting EventMsgFail; only a failure while
        // still connected produces that event.
        if (sendMsgFail) {
            return;
        }
        if (!sendSuccess) {
            EventMsgFail.sendMsgFailEvent(controller);
        }
    }
}
