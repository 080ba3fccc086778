/*
 * Reads command 0x0d, turns the whole reply into a string with BleUtil.bytesToString and publishes
 * it as an EventHardVersion. When the base reports failure, it posts a failed EventHardVersion
 * instead.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerHardVersion extends AbsOnlyReadSingleController {

    @Override
    protected void onFailed() {
        EventHardVersion.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Every reply byte goes into the string, and no length check is made here.
        String hard = BleUtil.bytesToString(bytes);

        EventHardVersion.postReceived(isWrite(), getCommandType(), getProType(), hard);
        return true;
    }

    public ControllerHardVersion() {
        super();
    }

    @Override
    public byte getCommandType() {
        return 0x0d;
    }
}
