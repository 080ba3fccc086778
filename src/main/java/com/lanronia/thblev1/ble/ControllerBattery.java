/*
 * Reads the battery level: a successful reply's first byte goes through BleUtil.unsignedByte and
 * is posted as an EventBattery level, while a failure posts an EventBattery with no level.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerBattery extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventBattery.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        // Only byte 0 is used; an empty reply would throw here.
        int value = BleUtil.unsignedByte(receiveData[0]);
        EventBattery.postLevel(isWrite(), getCommandType(), getProType(), value);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.GET_BATTERY;
    }
}
