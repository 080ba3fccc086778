/*
 * Serializes a DIY effect into one payload for the multiple-packet channel. The write outcome or a
 * failed result becomes an EventMultipleDiy carrying the effect code, which drives the next step
 * elsewhere.
 */
package com.lanronia.h6114.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    private byte[] payload;
    private int diyCode;

    public MultipleDiyController(DiyProtocol diy) {
        super(true);
        int[][] colors = diy.getColors();
        // Each color adds three bytes, taken from its first three entries, and each extra adds
        // two. A null array counts as zero length.
        int colorLength = colors == null ? 0 : colors.length * 3;
        int[][] extras = diy.getExtras();
        int extraLength = extras == null ? 0 : extras.length * 2;
        // Layout: effect code, speed, brightness, flags, color byte count, colors, extra byte
        // count, extras. Example: 2 colors and 1 extra give 1+1+1+1+1+6+1+2 = 14 bytes.
        int length = 1 + 1 + 1 + 1 + 1 + colorLength + 1 + extraLength;
        diyCode = diy.getEffectCode();
        payload = new byte[length];
        payload[0] = (byte) diy.getEffectCode();
        payload[1] = (byte) diy.getSpeed();
        payload[2] = (byte) diy.getBrightness();
        payload[3] = (byte) diy.getFlags();
        // This stores the byte count of the colors, not the number of colors; for example, 2
        // colors store 6.
        payload[4] = (byte) colorLength;
        if (colorLength > 0) {
            byte[] colorRGB = new byte[colorLength];
            int j = 0;
            for (int[] color : colors) {
                colorRGB[j] = (byte) color[0];
                colorRGB[j + 1] = (byte) color[1];
                colorRGB[j + 2] = (byte) color[2];
                j += 3;
            }
            System.arraycopy(colorRGB, 0, payload, 5, colorLength);
        }
        // With no extras, the extra-count slot still exists and stays 0 from array initialization.
        if (extraLength > 0) {
            // The extra count follows the colors; with 2 colors it sits at index 11 and the extras
            // start at 12.
            int offset = 5 + colorLength;
            payload[offset] = (byte) (extraLength);
            byte[] extraData = new byte[extraLength];
            int j = 0;
            for (int[] extra : extras) {
                extraData[j] = (byte) extra[0];
                extraData[j + 1] = (byte) extra[1];
                j += 2;
            }
            System.arraycopy(extraData, 0, payload, offset + 1, extraLength);
        }
    }

    /**
     * Used by copyWithName, so the copy reuses the already built payload array and code instead of
     * rebuilding them from a DiyProtocol.
     */
    public MultipleDiyController(int code, byte[] payload) {
        super(true);
        this.diyCode = code;
        this.payload = payload;
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postRead(isWrite(), getCommandType(), getProType(), diyCode);
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        AbsMultipleController controller = new MultipleDiyController(this.diyCode, this.payload);
        controller.setName(name);
        return controller;
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        EventMultipleDiy.postWrite(success, getCommandType(), getProType(), diyCode);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_multiple_ble_diy;
    }

    /**
     * Accepts any reply bytes without checking them.
     */
    @Override
    public boolean parseValidBytes(byte[] action) {
        return true;
    }

}
