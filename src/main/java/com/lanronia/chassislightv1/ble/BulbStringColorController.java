/*
 * Read-only request for the colors of one bulb group. It sends the group index, parses the reply
 * into BulbGroupColor and posts it as EventBulbStringColor, or posts an empty event on failure.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorController extends AbsOnlyReadSingleController {
    private int groupIndex;

    public BulbStringColorController(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xA5;
    }

    @Override
    protected byte[] getReadData() {
        // The index is cut to one byte, so values above 255 wrap; for example, 256 sends 0.
        return new byte[]{(byte) groupIndex};
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        BulbGroupColor bulbGroupColor = BulbGroupColor.parse(value);
        EventBulbStringColor.postColor(isWrite(), getCommandType(), getProType(), bulbGroupColor);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColor.post(isWrite(), getCommandType(), getProType());
    }
}
