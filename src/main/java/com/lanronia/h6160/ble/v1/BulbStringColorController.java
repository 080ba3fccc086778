/*
 * Reads one color group from the device. The request carries the group index as its only byte, the
 * reply goes through BulbGroupColor.parse and is posted in an EventBulbStringColor, and a failure
 * posts a query event with no colors.
 */
package com.lanronia.h6160.ble.v1;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorController extends AbsOnlyReadSingleController {
    private int index;

    public BulbStringColorController(int index) {
        this.index = index;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColor.postQuery(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getReadData() {
        byte[] bytes = new byte[1];
        // The cast keeps the low eight bits, so an index of 256 is sent as 0.
        bytes[0] = (byte) index;
        return bytes;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        BulbGroupColor groupColor = BulbGroupColor.parse(validBytes);
        EventBulbStringColor.postColors(isWrite(), getCommandType(), getProType(), groupColor);
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xa2;
    }
}
