/*
 * Write-only single command that turns the microphone sub-mode on or off.
 */
package com.lanronia.h6165.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class MicController extends AbsOnlyWriteSingleController {

    private boolean enabled;

    public MicController(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public byte getCommandType() {
        return BleProtocol.sub_mode_mic;
    }

    @Override
    protected byte[] getWriteData() {
        // Three bytes: the mic sub-mode type, a fixed 0, then 1 for enabled or 0 for disabled.
        return new byte[]{
                BleProtocol.sub_mode_mic,
                0,
                enabled ? (byte) 1 : 0,
        };
    }

    @Override
    protected void onResultFailed() {

    }

    /**
     * Posts no event and returns true.
     */
    @Override
    protected boolean postEvent(boolean result) {
        return true;
    }

}
