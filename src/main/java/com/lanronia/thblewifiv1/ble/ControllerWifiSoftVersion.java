/*
 * Reads command 0x21, turns the whole reply into a string with BleUtil.bytesToString and publishes
 * it through EventWifiSoftVersion.postReadVersion. A base-reported failure calls
 * EventWifiSoftVersion.post instead.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerWifiSoftVersion extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventWifiSoftVersion.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        String soft = BleUtil.bytesToString(bytes);
        EventWifiSoftVersion.postReadVersion(isWrite(), getCommandType(), getProType(), soft);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 0x21;
    }
}
