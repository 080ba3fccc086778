/*
 * Writes one load-order byte and posts EventHeartChangeDataLodaOrder with the outcome and the
 * value that was sent; a failure posts the request form.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerHeartChangeDataLoadOrder extends AbsOnlyWriteSingleController {

    /**
     * Fixed at construction and reused for both the payload and the response event.
     */
    private int loadOrder;

    public ControllerHeartChangeDataLoadOrder(int loadOrder) {
        this.loadOrder = loadOrder;
    }

    @Override
    protected void onFailed() {
        EventHeartChangeDataLodaOrder.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean b) {
        EventHeartChangeDataLodaOrder.postResponse(b,getCommandType(),getProType(),loadOrder);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Only the low 8 bits of loadOrder are sent, since the cast truncates.
        return new byte[]{(byte)loadOrder};
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_HEART_CHANGE_DATA_LODA_ORDER;
    }
}
