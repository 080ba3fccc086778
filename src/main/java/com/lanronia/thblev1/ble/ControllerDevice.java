/*
 * Reads the device ID: the first eight reply bytes go through BleUtil.bytesToColonHex, one leading
 * "00:00:" is removed, and the text is posted in an EventDeviceId; a failure posts an
 * EventDeviceId with no ID.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerDevice extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventDeviceId.post(isWrite(), getCommandType(), getProType());

    }

    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        byte []bytMac = new byte[8];
         // A reply shorter than eight bytes makes arraycopy throw; bytes past the eighth are
         // ignored.
         System.arraycopy(receiveData,0,bytMac,0,8);
         String deviceId = BleUtil.bytesToColonHex(bytMac,false);
         // Only the first match is removed, so text starting "00:00:00:00:" still starts with
         // "00:00:" afterwards.
         if(deviceId.startsWith("00:00:"))
         {
             deviceId =  deviceId.replaceFirst("00:00:", "");
         }
        EventDeviceId.postDeviceId(isWrite(), getCommandType(), getProType(),deviceId);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.DEVICE_ID;
    }
}
