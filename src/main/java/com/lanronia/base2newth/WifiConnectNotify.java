/*
 * Parses a type-0x01 notification that reports a Wi-Fi connect result, and posts it as a success
 * or failure event.
 */
package com.lanronia.base2newth;

import com.lanronia.base2home.pact.BleUtil;

public class WifiConnectNotify extends AbsNotifyParse {
    @Override
    protected void handle(byte[] data) {
        // Byte 0 equal to zero means success. Otherwise byte 1 is an error code and bytes 2–3 form
        // a second value, so a failure payload needs at least four bytes.
        boolean isSuccess = data[0] == 0x00;
        if(!isSuccess){
            int err = BleUtil.unsignedByte(data[1]);
            int errTmp = BleUtil.bytesToInt(new byte[]{data[2],data[3]},true);
            EventNotifyWifiConnect.postFailure(err,errTmp);
        }else {
            EventNotifyWifiConnect.postSuccess();
        }
    }

    @Override
    protected byte getType() {
        return (byte) 0x01;
    }
}
