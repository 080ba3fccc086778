/*
 * Write-only command that sets the microphone to dynamic or soft. postEvent returns true without
 * posting anything, and onResultFailed is empty, so no event follows the write.
 */
package com.lanronia.h73101217.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class MicController extends AbsOnlyWriteSingleController {
    private boolean dynamic;

    public MicController(boolean dynamic) {
        super();
        this.dynamic = dynamic;
    }

    @Override
    protected byte[] getWriteData() {
        // Three bytes: code 5, command 3, then 1 for dynamic or 0 for soft, e.g. soft gives 05 03
        // 00.
        byte[] writeData = new byte[3];
        writeData[0] = BleProtocol.sub_mode_mic;
        writeData[1] = 0X03;
        writeData[2] = (byte) (dynamic ? 1 : 0);
        return writeData;
    }

    @Override
    protected boolean postEvent(boolean result) {
        return true;
    }

    @Override
    protected void onResultFailed() {
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.sub_mode_mic;
    }
}
