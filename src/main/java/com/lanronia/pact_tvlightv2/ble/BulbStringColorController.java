/*
 * Reads the colours of one bulb group. It sends the bulb index as a single byte and posts an
 * EventBulbStringColor. The event carries the parsed BulbGroupColor, or no data if the request
 * fails.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

/**
 * 获取bulb 颜色
 */
public class BulbStringColorController extends AbsOnlyReadSingleController {

    private int bulbIndex;

    public BulbStringColorController(int bulbIndex) {
        this.bulbIndex = bulbIndex;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColor.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getReadData() {
        // The cast keeps only the low 8 bits, so indexes above 255 wrap around.
        return new byte[]{(byte) bulbIndex};
    }

    @Override
    public boolean parseValidBytes(byte[] datas) {
        BulbGroupColor color = BulbGroupColor.parse(datas);
        EventBulbStringColor.postColor(isWrite(), getCommandType(), getProType(), color);
        // Returns true for any reply; a reply too short for BulbGroupColor.parse throws instead.
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_BULB_COLOR;
    }
}
