/*
 * Writes a single order byte to the device and reports it in EventCommOrder, carrying the order
 * value back so subscribers see what was sent.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerCommOrder extends AbsOnlyWriteSingleController {

    /**
     * Set once by the constructor; used both for the payload and for the response event.
     */
    private int order;

    public ControllerCommOrder(int order) {
        this.order = order;
    }

    @Override
    protected void onFailed() {
        EventCommOrder.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean b) {
        EventCommOrder.postResponse(b,getCommandType(),getProType(),order);
        // Returns the write outcome b itself rather than a fixed true.
        return b;
    }

    @Override
    protected byte[] getWritePayload() {
        // The cast keeps only the low 8 bits, e.g. 300 (0x12C) is sent as 0x2C.
        return new byte[]{(byte)order};
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_COMM_ORDER;
    }
}
