/*
 * Reads command 0x08 and publishes the first reply byte as an EventBattery level. When the base
 * controller reports failure, it posts a failed EventBattery instead.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerBattery extends AbsOnlyReadSingleController {

    @Override
    protected void onFailed() {
        EventBattery.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Only bytes[0] is read, so any extra reply bytes are ignored and an empty array throws.
        int level = BleUtil.unsignedByte(bytes[0]);

        EventBattery.postReceived(isWrite(), getCommandType(), getProType(), level);
        return true;
    }

    public ControllerBattery() {
        super();
    }

    @Override
    public byte getCommandType() {
        return 0x08;
    }
}
