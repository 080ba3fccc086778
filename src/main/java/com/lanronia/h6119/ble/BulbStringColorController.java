/*
 * Reads the colors of one bulb group by sending the group index as its only read byte under
 * command 0xA5. On success it posts the decoded BulbGroupColor; on failure it posts an event with
 * no data.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorController extends AbsOnlyReadSingleController {
    private int index;
    public BulbStringColorController(int index) {
        this.index=index;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColor.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getReadData() {
        // The cast keeps only the low 8 bits, so index 300 would be sent as 44.
        return new byte[]{(byte) index};
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        BulbGroupColor groupColor =BulbGroupColor.parse(data);
        EventBulbStringColor.postColor(isWrite(), getCommandType(), getProType(), groupColor);
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xA5;
    }
}
