/*
 * Reads command 0x0e, turns the whole reply into a string with BleUtil.bytesToString and publishes
 * it as an EventSoftVersion. When the base reports failure, it posts a failed EventSoftVersion
 * instead.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerSoftVersion extends AbsOnlyReadSingleController {

    @Override
    protected void onFailed() {
        EventSoftVersion.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Every reply byte goes into the string, and no length check is made here.
        String soft = BleUtil.bytesToString(bytes);

        EventSoftVersion.postReceived(isWrite(), getCommandType(), getProType(), soft);
        return true;
    }

    public ControllerSoftVersion() {
        super();
    }

    @Override
    public byte getCommandType() {
        return 0x0e;
    }
}
