/*
 * Reads one bulb-string colour group, selected by index, under command A5, and publishes the reply
 * as an EventBulbStringColorV2. It mirrors BulbStringColorController but parses with
 * BulbGroupColorV2. A parsed reply is posted with its group colour; a failure posts a data-less
 * event. isValidColorFrameV2 screens raw frames by their AA A5 header.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorControllerV2 extends AbsOnlyReadSingleController {
    private int colorIndex;

    public BulbStringColorControllerV2(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * Checks for a 20-byte frame starting with AA A5.
     */
    public static boolean isValidColorFrameV2(byte[] bytes) {
        if (bytes == null || bytes.length != 20) {
            return false;
        }
        byte b1 = bytes[0];
        byte b2 = bytes[1];
        return b1 == (byte) 0xAA && b2 == (byte) 0xA5;
    }

    @Override
    protected byte[] getReadData() {
        // The index is narrowed to one byte, so values above 255 wrap; for example, 257 is sent as
        // 1.
        return new byte[]{(byte) colorIndex};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        BulbGroupColorV2 groupColor = BulbGroupColorV2.parse(bytes);

        EventBulbStringColorV2.postEventWithColor(isWrite(), getCommandType(), getProType(), groupColor);
        return true;
    }


    @Override
    public byte getCommandType() {
        return (byte) 0xA5;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColorV2.postEvent(isWrite(), getCommandType(), getProType());
    }
}
