/*
 * Reads one bulb-string colour group, selected by index, from the device and republishes the
 * result as an EventBulbStringColor. The read request is the single index byte from the
 * constructor. A parsed reply becomes a BulbGroupColor and is posted with data; a failed result
 * posts the same event without data. isValidColorFrame lets callers screen raw notifications by
 * their two header bytes.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorController extends AbsOnlyReadSingleController {
    private int colorIndex;

    public BulbStringColorController(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * Checks for a 20-byte frame starting with AA A2.
     */
    public static boolean isValidColorFrame(byte[] bytes) {
        if (bytes == null || bytes.length != 20) {
            return false;
        }
        byte b1 = bytes[0];
        byte b2 = bytes[1];
        return b1 == (byte) 0xAA && b2 == (byte) 0xA2;
    }

    @Override
    protected byte[] getReadData() {
        // Only the low 8 bits of colorIndex are sent, so an index of 300 goes out as byte 44 (300
        // - 256).
        return new byte[]{(byte) colorIndex};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        BulbGroupColor bulbGroupColor = BulbGroupColor.parse(bytes);
        EventBulbStringColor.postEventWithColor(isWrite(), getCommandType(), getProType(), bulbGroupColor);
        return true;
    }


    @Override
    public byte getCommandType() {
        return (byte) 0xA2;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColor.postEvent(isWrite(), getCommandType(), getProType());
    }
}
