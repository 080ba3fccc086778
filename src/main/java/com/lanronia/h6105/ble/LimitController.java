/*
 * Single controller for the limit command, type SINGLE_LIMIT. It writes one byte, parses the first
 * reply byte and reports each outcome as an EventLimit.
 */
package com.lanronia.h6105.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class LimitController extends AbsSingleController {
    /**
     * Encoded as the single write byte: true is 1, false (the default) is 0.
     */
    private boolean limitOn;

    public LimitController() {
        super(false);

    }

    @Override
    protected void onResultFailed() {
        EventLimit.postLimit(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) (limitOn ? 1 : 0)};
    }

    @Override
    protected boolean postEvent(boolean isResponse) {
        EventLimit.postLimitWrite(isResponse, getCommandType(), getProType(), limitOn);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // Only the exact value 1 counts as on; 0 or 2 both read as off. The reply must hold at
        // least one byte.
        boolean on = validBytes[0] == 1;
        EventLimit.postLimitResponse(isWrite(), getCommandType(), getProType(), on);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_LIMIT;
    }
}
