/*
 * Sends one controller's bytes to a GATT characteristic with bounded retries. It writes once, then
 * while the write fails and retries remain it checks the link, stops quietly if disconnected,
 * sleeps 100 ms and writes again. If every attempt fails while still connected, an EventMsgFail
 * for the controller is posted.
 */
package com.lanronia.tool.barbecue.ble;

import android.os.SystemClock;

import com.lanronia.ble.BleController;
import com.lanronia.tool.barbecue.ble.controller.IController;
import com.lanronia.tool.barbecue.event.EventMsgFail;
import com.lanronia.tool.barbecue.util.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

/**
 * @ClassName: BleSendMsgRunnable
 */
public class BleSendMsgRunnable implements Runnable {
    private static final String TAG = BleSendMsgRunnable.class.getSimpleName();
    private int maxRetry;
    private UUID serviceUuid,characteristicUuid;
    private IController controller;

    public BleSendMsgRunnable(UUID serviceUuid, UUID characteristicUuid,IController controller, int maxRetry) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.controller = controller;
        this.maxRetry = maxRetry;
    }

    private boolean canRetry() {
        // Post-decrement: starting at 3 it returns true three times, giving at most four writes in
        // all.
        return maxRetry-- > 0;
    }

    @Override
    public void run() {
        byte[] value = controller.getValue();
        String hexStr = BleUtil.bytesToHex(value);
        LogInfra.Log.w(TAG,"SendHexStr = "+hexStr);
        boolean sendMsg = BleController.getInstance().sendData(serviceUuid,characteristicUuid,value);
        LogInfra.Log.i(TAG,"sendMsg = "+sendMsg);
        boolean disconnected = false;
        while (!sendMsg && canRetry()) {
            disconnected = !BleController.getInstance().isConnected();
            if (disconnected) {
                break;
            }
            SystemClock.sleep(100);
            sendMsg = BleController.getInstance().sendData(serviceUuid,characteristicUuid,value);
        }
        // When the link has dropped, no EventMsgFail is posted.
        if (disconnected) {
            return;
        }
        if (!sendMsg) {
            EventMsgFail.sendMsgFailEvent(this.controller);
        }
    }
}
