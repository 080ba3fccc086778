/*
 * Write-only command that turns mic rhythm on or off.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class MicController extends AbsOnlyWriteSingleController {
    private boolean enabled;

    public MicController(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public byte getCommandType() {
        return 5;
    }

    @Override
    protected byte[] getWriteData() {
        // The payload is command byte 5, then the rhythm-point sub-command, then 1 or 0. For
        // example, enabled gives 05 03 01.
        byte[] datas= new byte[3];
        datas[0] = getCommandType();
        datas[1] = BleProtocol.value_sub_mode_mic_send_rhythm_point;
        datas[2] = (byte)(enabled?1:0);
        return datas;
    }

    /**
     * Failures are silent; no event is posted here or in postEvent.
     */
    @Override
    protected void onResultFailed() {

    }

    @Override
    protected boolean postEvent(boolean justWrite) {
        return true;
    }
}
