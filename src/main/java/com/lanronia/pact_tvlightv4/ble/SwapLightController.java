/*
 * Sends command 0x34 with an empty payload and reports the outcome through EventSwapLight.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class SwapLightController extends AbsOnlyWriteSingleController {
    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected void onResultFailed() {
        // A failed result posts a query event carrying the write flag, command type and pro type.
        EventSwapLight.postQuery(this.isWrite(), getCommandType(),getProType());
    }

    @Override
    public byte getCommandType() {
        return 0x34;
    }

    @Override
    protected boolean postEvent(boolean isWrite) {
        // Returns true after posting the swap event.
        EventSwapLight.postSwap(this.isWrite(), getCommandType(),getProType());
        return true;
    }
}
