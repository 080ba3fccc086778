/*
 * Sends one byte payload over BLE to a fixed service and characteristic, retrying on failure. The
 * constructor sets the target and the retry budget. execute makes one send, logs the payload as
 * hex when logging is on, then retries while sends fail, retries remain and the link stays
 * connected.
 */
package com.lanronia.base2newth;

import android.os.SystemClock;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

class RunnableSendMsg extends CaughtRunnable {

    private int retryCount;
    private UUID service;
    private UUID character;
    private byte[] data;

    public RunnableSendMsg(UUID serviceUUID, UUID characterUUID, int count, byte[] mData) {
        service = serviceUUID;
        character = characterUUID;
        retryCount = count;
        data = mData;
    }

    private boolean canRetry() {
        return retryCount > 0;
    }

    @Override
    protected void execute() {
        // A null payload sends nothing and logs nothing.
        if(data==null)return;
        int i = 0;
        boolean send = BleController.getInstance().sendData(service, character, data);
        if (LogInfra.openLog()) {
            String sendMsgHexStr = BleUtil.bytesToHexDump(data);
            LogInfra.Log.i("SendMsg", "sendMsgHexStr = " + sendMsgHexStr);
        }
        // With count 3 there are at most three retries after the first attempt, so four sends in
        // all. A count of zero or less gives no retry. The loop also stops as soon as the
        // controller reports it is disconnected.
        while (!send && canRetry() && i < retryCount && BleController.getInstance().isConnected()) {
            i++;
            // Waits 100 ms between attempts and blocks whichever thread runs this runnable.
            SystemClock.sleep(100);
            send = BleController.getInstance().sendData(service, character, data);
        }
    }
}
