/*
 * Handles 0x40 status notifications by copying the first 5 bytes and posting them; data shorter
 * than 5 bytes makes arraycopy throw.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class DeviceStatusNotifyParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] data) {
        byte[] bys = new byte[5];
        System.arraycopy(data, 0, bys, 0, bys.length);
        EventH1161.EventDeviceStatus.post(bys);
    }

    @Override
    protected byte getType() {
        return BleProtocol.value_connect_status_notify;
    }
}
