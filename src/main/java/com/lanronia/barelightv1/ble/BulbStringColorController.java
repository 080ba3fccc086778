/*
 * Read-only request for the colors at one bulb position. It sends the index under
 * MSG_TYPE_READ_BULB_COLOR and parses the reply with BulbGroupColor. It posts
 * EventBulbStringColor, with a color on success and without one on failure.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorController extends AbsOnlyReadSingleController {
    private int index;//灯泡位置（只读取指定灯泡颜色）

    public BulbStringColorController(int index) {
        this.index = index;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColor.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getReadData() {
        // The cast keeps only the low 8 bits, so an index of 256 is sent as 0.
        byte[] writeData = {
                (byte) index//灯泡位置
        };
        return writeData;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        BulbGroupColor color = BulbGroupColor.parse(data);
        EventBulbStringColor.postWithColor(isWrite(), getCommandType(), getProType(), color);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_BULB_COLOR;
    }
}
