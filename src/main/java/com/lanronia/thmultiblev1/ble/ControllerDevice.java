/*
 * Reads the device ID, formats its first eight bytes as colon-separated hex and posts it in
 * EventDeviceId, dropping a leading pair of zero bytes.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerDevice extends AbsOnlyReadSingleController {

    @Override
    protected void onFailed() {
        EventDeviceId.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        byte[] deviceIds = new byte[8];
        // Needs at least eight payload bytes; a shorter array makes System.arraycopy throw.
        System.arraycopy(bytes,0,deviceIds,0,8);
        String ble = BleUtil.bytesToColonHex(deviceIds, false);
        // A leading pair of zero bytes is removed, e.g. "00:00:12:34:56:78:90:12" becomes
        // "12:34:56:78:90:12"; replaceFirst hits the prefix because the string starts with it.
        if(ble.startsWith("00:00:")){
            ble = ble.replaceFirst("00:00:","");
        }
        EventDeviceId.postResponse(isWrite(),getCommandType(),getProType(),ble);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_DEVICE_ID;
    }
}
