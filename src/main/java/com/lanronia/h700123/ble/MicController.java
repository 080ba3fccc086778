/*
 * Write-only controller that switches mic mode on or off.
 */
package com.lanronia.h700123.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class MicController extends AbsOnlyWriteSingleController {
    private boolean on;

    public MicController(boolean on) {
        this.on = on;
    }

    @Override
    protected void onResultFailed() {

    }

    @Override
    protected byte[] getWriteData() {
        // The packet is the mic command type 0x05, sub-byte 0x03, then 1 for on or 0 for off.
        return new byte[]{getCommandType(), 0x03, on ? (byte) 0x01 : (byte) 0x00};
    }

    @Override
    protected boolean postEvent(boolean success) {
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.sub_mode_mic;
    }
}
