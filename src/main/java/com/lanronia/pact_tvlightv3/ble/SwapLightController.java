/*
 * Write-only controller for command 0x34 that sends an empty payload. A failed result posts
 * EventSwapLight.postRead, and postEvent posts EventSwapLight.postWrite; both pass isWrite(), the
 * command type and getProType().
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class SwapLightController extends AbsOnlyWriteSingleController {
    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected void onResultFailed() {
        EventSwapLight.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean postEvent(boolean isWrite) {
        EventSwapLight.postWrite(isWrite(), getCommandType(), getProType());
        // Always reports the event as posted.
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0x34;
    }
}
