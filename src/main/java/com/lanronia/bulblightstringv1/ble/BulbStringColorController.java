/*
 * Read-only query for one bulb group's colors. It sends bulbIndex as a single byte under
 * SINGLE_BULB_COLOR, parses the reply through BulbGroupColor and posts an EventBulbStringColor. On
 * failure it posts a data-less event instead.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorController extends AbsOnlyReadSingleController {
    private int bulbIndex;

    public BulbStringColorController(int bulbIndex) {
        this.bulbIndex = bulbIndex;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_BULB_COLOR;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        BulbGroupColor bulbGroupColor = BulbGroupColor.parse(bytes);
        // Despite its name, postWrite here carries the parsed read result, with hasData set to
        // true.
        EventBulbStringColor.postWrite(isWrite(), getCommandType(), getProType(), bulbGroupColor);
        return true;
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{(byte) bulbIndex};
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColor.postQuery(isWrite(), getCommandType(), getProType());
    }
}
