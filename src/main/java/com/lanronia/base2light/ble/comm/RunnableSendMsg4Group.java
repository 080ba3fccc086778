/*
 * Sends one payload once through GroupControllerV1: to one device when an address is set, and to
 * every device when it is null or empty. There is no result check or retry, and a null payload
 * sends nothing.
 */
package com.lanronia.base2light.ble.comm;

import android.text.TextUtils;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.ble.group.v1.GroupControllerV1;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

class RunnableSendMsg4Group extends CaughtRunnable {
    private UUID serviceUuid;
    private UUID characteristicUuid;
    private String address;
    private byte[] data;
    /**
     * Protected so subclasses can silence the hex log. Logging also requires LogInfra.openLog().
     */
    protected boolean logEnabled = true;

    /**
     * Leaves address null, so execute broadcasts to all devices.
     */
    RunnableSendMsg4Group(UUID serviceUuid, UUID characteristicUuid, long interval, int retryCount, byte[] data) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        Math.max(interval, 100L);
        this.data = data;
    }

    /**
     * Takes retryCount before interval, unlike the other constructor, and sets the target address.
     */
    RunnableSendMsg4Group(UUID serviceUuid, UUID characteristicUuid, int retryCount, long interval, byte[] data, String address) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.data = data;
        this.address = address;
    }

    @Override
    protected void execute() {
        if (data == null) {
            return;
        }
        if (LogInfra.openLog() && logEnabled) {
            LogInfra.Log.w("RunnableSendMsg4Group-SendMsg", "sendMsgHexStr = " + BleUtil.bytesToHex(data));
        }

        if (!TextUtils.isEmpty(address)) {
            GroupControllerV1.instance.sendMessage(address, serviceUuid, characteristicUuid, data);
        } else {
            GroupControllerV1.instance.sendMessageToAll(serviceUuid, characteristicUuid, data);
        }
    }

}
