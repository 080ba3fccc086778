/*
 * Reads or writes the bulb count as a single command, and reports results and failures as
 * EventBulbNum posts on the EventBus.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class BulbNumController extends AbsSingleController {

    private int bulbNum;

    /**
     * Passes false to the base and leaves bulbNum at 0; it is visible only within this package.
     */
    BulbNumController() {
        super(false);
    }
    /**
     * Passes true to the base and keeps the count to send.
     */
    public BulbNumController(int bulbNum) {
        super(true);
        this.bulbNum = bulbNum;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_BULB_NUM;
    }

    @Override
    protected void onResultFailed() {
        // A failed command still posts an event, but one without data.
        EventBulbNum.postQuery(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // Only the low 8 bits are sent, so a count of 300 goes out as 44.
        byte[] data = {(byte) bulbNum};
        return data;
    }

    @Override
    protected boolean postEvent(boolean isWrite) {
        EventBulbNum.postWrite(isWrite(), getCommandType(), getProType(), bulbNum);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // bytes[0] is read unsigned, so raw values above 127 arrive as counts up to 255.
        bulbNum = bytes[0] & 0xFF;
        EventBulbNum.postValue(isWrite(), getCommandType(), getProType(), bulbNum);
        return true;
    }
}
