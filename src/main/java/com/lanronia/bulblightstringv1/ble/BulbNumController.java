/*
 * Reads or writes the bulb count with command SINGLE_BULB_NUM and reports every outcome as an
 * EventBulbNum. The no-argument constructor makes a read; passing a count makes a write.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class BulbNumController extends AbsSingleController {
    private int num;

    public BulbNumController() {
        super(false);
    }

    public BulbNumController(int num) {
        super(true);
        this.num = num;
    }

    @Override
    protected void onResultFailed() {
        EventBulbNum.postQuery(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // Only the low 8 bits are sent, so a count of 300 goes out as 44.
        return new byte[]{(byte) num};
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_BULB_NUM;
    }

    @Override
    protected boolean postEvent(boolean onResult) {
        // Always returns true after posting the written count.
        EventBulbNum.postWrite(isWrite(),getCommandType(),getProType(),num);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // The count is read as unsigned, so byte 0xC8 gives 200.
        this.num=bytes[0] & 0xFF;
        EventBulbNum.postParsed(isWrite(),getCommandType(),getProType(),num);
        return true;
    }
}
