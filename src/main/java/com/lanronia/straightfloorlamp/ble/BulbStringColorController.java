/*
 * Reads the colours of one bulb group: the request carries the group number, and the reply is
 * parsed into a BulbGroupColor and posted as an EventBulbStringColor, with a data-less event on
 * failure.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorController extends AbsOnlyReadSingleController {

    /**
     * Matches a 20-byte packet whose first byte is 0xAA and whose second is this controller's
     * command type.
     */
    public static boolean isBulbStringColor(byte[] data) {
        return data != null && data.length == 20 &&
                data[0] == (byte) 0xAA && data[1] == BleProtocol.MSG_TYPE_READ_BULB_COLOR;

    }

    private int bulbIndex;

    public BulbStringColorController(int bulbIndex) {
        this.bulbIndex = bulbIndex;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColor.post(isWrite(), getCommandType(), getProType());
    }


    @Override
    protected byte[] getReadData() {
        // Only the low eight bits of bulbIndex are sent, so 256 goes out as 0.
        return new byte[]{(byte) bulbIndex};
    }

    @Override
    public boolean parseValidBytes(byte[] subValidBytes) {
        BulbGroupColor group = BulbGroupColor.parse(subValidBytes);
        EventBulbStringColor.postColor(isWrite(), getCommandType(), getProType(), group);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_BULB_COLOR;
    }
}
