/*
 * Sends one payload through BleController and retries a failed send after a pause. Retrying stops
 * once a send succeeds, the retries are used up, or the connection is down. A null payload sends
 * nothing.
 */
package com.lanronia.base2light.ble.comm;

import android.os.SystemClock;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

/**
 * 发送失败时按间隔重试，直到发送成功、重试次数用完或连接断开
 */
class RunnableSendMsg extends CaughtRunnable {
    private UUID serviceUuid;
    private UUID characteristicUuid;
    private long interval;
    private int retryCount;
    private byte[] data;

    RunnableSendMsg(UUID serviceUuid, UUID characteristicUuid, long interval, int retryCount, byte[] data) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        // The retry pause is never below 100 ms, so 50 becomes 100.
        this.interval = Math.max(interval, 100L);
        this.retryCount = retryCount;
        this.data = data;
    }

    private boolean hasRetry() {
        return retryCount > 0;
    }

    @Override
    protected void execute() {
        if (data == null) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.w("SendMsg", "sendMsgHexStr = " + BleUtil.bytesToHex(data));
        }
        boolean sendMsg = BleController.getInstance().sendData(serviceUuid, characteristicUuid, data);
        // Counts retries only, so retryCount 3 allows up to four sends. Zero or less means a
        // single attempt.
        int count = 0;
        while (!sendMsg) {
            if (!hasRetry()) {
                return;
            }
            if (count >= retryCount) {
                return;
            }
            // Checked before each pause, so a dropped connection ends retrying at once.
            if (!BleController.getInstance().isConnected()) {
                return;
            }
            count++;
            SystemClock.sleep(interval);
            sendMsg = BleController.getInstance().sendData(serviceUuid, characteristicUuid, data);
        }
    }

}
