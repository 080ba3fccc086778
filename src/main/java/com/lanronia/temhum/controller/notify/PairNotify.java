/*
 * Parses a pairing notification payload into a success flag, sub-device id and name, then posts
 * them as an EventPairNotify; notifyEvent reports whatever the last parse stored.
 */
package com.lanronia.temhum.controller.notify;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventPairNotify;

public class PairNotify extends AbsNotifyParse {

    private boolean pairSuccess;
    private String subDeviceId;
    private String subDeviceName;

    @Override
    protected void parse(byte[] payload) {
        // A first byte of 0x00 means success; on any other value the id and name fields keep their
        // prior values, which are null on a fresh instance.
        pairSuccess = payload[0] == 0x00;
        if (pairSuccess) {
            byte[] subDeviceIds = new byte[3];
            System.arraycopy(payload, 1, subDeviceIds, 0, subDeviceIds.length);
            subDeviceId = String.valueOf(BleUtil.readIntLittleEndian(subDeviceIds));
            // The name is the fixed prefix followed by the hex of payload bytes 2 and then 1, in
            // upper case.
            subDeviceName = "H5053_" + (BleUtil.byteToHexString(subDeviceIds[1]) + BleUtil.byteToHexString(subDeviceIds[0])).toUpperCase();
        }
    }

    @Override
    protected void notifyEvent() {
        EventPairNotify.sendEventNotifyPair(pairSuccess, subDeviceId, subDeviceName);
    }
}
