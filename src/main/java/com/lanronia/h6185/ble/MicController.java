/*
 * Write-only controller that sends a three-byte mic packet: the mic sub-mode, the rhythm-point
 * value, then 1 or 0 for the enabled flag. For example, enabled true gives {0x05, 0x03, 0x01}.
 */
package com.lanronia.h6185.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class MicController extends AbsOnlyWriteSingleController {
    private boolean enabled;

    public MicController(boolean enabled) {
        this.enabled = enabled;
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

    @Override
    protected byte[] getWriteData() {
        return new byte[]{
                BleProtocol.sub_mode_mic,
                BleProtocol.value_sub_mode_mic_send_rhythm_point,
                enabled ? (byte) 1 : (byte) 0,
        };
    }
}
