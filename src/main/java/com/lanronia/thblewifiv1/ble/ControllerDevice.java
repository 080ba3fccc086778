/*
 * Reads command 0x0c, formats the first eight reply bytes as colon-separated hex and publishes the
 * text as an EventDeviceId. When the base reports failure, it posts a failed event instead.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerDevice extends AbsOnlyReadSingleController {

    @Override
    protected void onFailed() {
        EventDeviceId.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        byte[] macBytes = new byte[8];
        // Copying exactly eight bytes throws if the reply holds fewer, and any bytes past the
        // eighth are dropped.
        System.arraycopy(bytes, 0, macBytes, 0, 8);
        String mac = BleUtil.bytesToColonHex(macBytes, false);

        // Strip the leading zero pair of the 8-byte id
        String finalMac = mac;
        // Example: "00:00:12:34:56:78:90:12" becomes "12:34:56:78:90:12", while an id without that
        // prefix passes through unchanged.
        if (mac.startsWith("00:00:")) {
            finalMac = mac.replaceFirst("00:00:", "");
        }

        EventDeviceId.postReceived(isWrite(), getCommandType(), getProType(), finalMac);
        return true;
    }

    public ControllerDevice() {
        super();
    }

    @Override
    public byte getCommandType() {
        return 0x0c;
    }
}
