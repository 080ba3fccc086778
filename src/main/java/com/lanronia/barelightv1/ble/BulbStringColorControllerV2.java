/*
 * The V2 bulb color read. It sends the position index as one byte under command 0xA5, parses the
 * reply with BulbGroupColorV2 and posts EventBulbStringColorV2.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorControllerV2 extends AbsOnlyReadSingleController {
    private int index;

    public BulbStringColorControllerV2(int index) {
        this.index = index;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColorV2.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getReadData() {
        // Only the low 8 bits of index are sent, so 257 goes out as 1.
        byte[] writeData = {
                (byte) index
        };
        return writeData;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        BulbGroupColorV2 color = BulbGroupColorV2.parse(data);
        EventBulbStringColorV2.postWithColor(isWrite(), getCommandType(), getProType(), color);
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xA5;
    }
}
