/*
 * Reads one bulb group in the V2 layout, which adds a brightness per bulb, and posts the parsed
 * BulbGroupColorV2 as an EventBulbStringColorV2, or a data-less event on failure.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorControllerV2 extends AbsOnlyReadSingleController {

    /**
     * The second-byte check uses the same literal that getCommandType returns; it has no constant
     * in BleProtocol.
     */
    public static boolean isBulbStringColorV2(byte[] data) {
        return data != null && data.length == 20 &&
                data[0] == (byte) 0xAA && data[1] == (byte) 0xA5;
    }

    private int bulbIndex;

    public BulbStringColorControllerV2(int bulbIndex) {
        this.bulbIndex = bulbIndex;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColorV2.post(isWrite(), getCommandType(), getProType());
    }


    @Override
    protected byte[] getReadData() {
        // The group number is cast to a byte, keeping only its low eight bits.
        return new byte[]{(byte) bulbIndex};
    }

    @Override
    public boolean parseValidBytes(byte[] subValidBytes) {
        BulbGroupColorV2 group = BulbGroupColorV2.parse(subValidBytes);
        EventBulbStringColorV2.postColor(isWrite(), getCommandType(), getProType(), group);
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xA5;
    }
}
