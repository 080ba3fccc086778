/*
 * Controller for the bulb-count command (0x0f): writes the count as one byte or reads it back. It
 * reports failures, sends and parsed replies as EventBulbNum events.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class BulbNumController extends AbsSingleController {
    private int bulbNum;

    /**
     * Passes false to the base and sets no count; the public constructor passes true along with
     * the count to write.
     */
    BulbNumController() {
        super(false);
    }

    public BulbNumController(int num) {
        super(true);
        this.bulbNum = num;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_BULB_NUM;
    }

    @Override
    protected byte[] getWriteData() {
        // Keeps only the low eight bits, so a count of 300 goes out as 44.
        return new byte[]{(byte) bulbNum};
    }

    @Override
    protected void onResultFailed() {
        // The failure event carries no count.
        EventBulbNum.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean postEvent(boolean postEventEverytime) {
        EventBulbNum.postNum(isWrite(), getCommandType(), getProType(), bulbNum);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Read as an unsigned byte, so a count of 200 arrives as 200.
        this.bulbNum = bytes[0] & 0xFF;
        EventBulbNum.postWithNum(isWrite(), getCommandType(), getProType(), bulbNum);
        return true;
    }
}
