/*
 * Reads one battery byte from the device and reports it as an EventBattery; a failed read posts
 * the request form of the event instead.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerBattery extends AbsOnlyReadSingleController {

    @Override
    protected void onFailed() {
        EventBattery.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Only the first payload byte is used, read through BleUtil.unsignedByte rather than as a
        // signed Java byte.
        int value = BleUtil.unsignedByte(bytes[0]);
        EventBattery.postResponse(isWrite(),getCommandType(),getProType(),value);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_BATTERY;
    }
}
