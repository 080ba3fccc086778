/*
 * Reads command 0x20, turns the whole reply into a string with BleUtil.bytesToString and publishes
 * it through EventWifiHardVersion.postReadVersion. A base-reported failure calls
 * EventWifiHardVersion.post instead.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerWifiHardVersion extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventWifiHardVersion.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        String hard = BleUtil.bytesToString(bytes);
        EventWifiHardVersion.postReadVersion(isWrite(), getCommandType(), getProType(), hard);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 0x20;
    }
}
