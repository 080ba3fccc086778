/*
 * Builds a DIY effect write for multiple devices, either from ready bytes or by packing a
 * DiyProtocol into one byte array, and reports the outcome through EventMultipleDiy events tagged
 * with the effect code.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    private byte[] diyData;
    private int diyMode;

    public MultipleDiyController(int diyMode, byte[] diyData) {
        super(true);
        this.diyMode = diyMode;
        this.diyData = diyData;
    }

    /**
     * The packed layout is effect code, speed, brightness, flags, color byte count, three bytes
     * per color, extra byte count, then two bytes per extra. For example, two colors and one extra
     * give colorLength 6, extraLength 2 and 5 + 6 + 1 + 2 = 14 bytes: byte 4 = 6, colors in bytes
     * 5 to 10, byte 11 = 2, and extras in bytes 12 to 13.
     */
    public MultipleDiyController(DiyProtocol protocol) {
        super(true);
        int[][] colors = protocol.getColors();
        int colorLength = 0;
        // A null color list leaves colorLength at 0, so byte 4 is 0 and no color bytes follow.
        if (null != colors) {
            colorLength = colors.length * 3;
        }
        int[][] extras = protocol.getExtras();
        int extraLength = 0;
        if (null != extras) {
            extraLength = extras.length * 2;
        }
        int lenght = 5 + colorLength + 1 + extraLength;

        diyMode = protocol.getEffectCode();
        diyData = new byte[lenght];
        diyData[0] = (byte) protocol.getEffectCode();
        diyData[1] = (byte) protocol.getSpeed();
        diyData[2] = (byte) protocol.getBrightness();
        diyData[3] = (byte) protocol.getFlags();
        // This holds the byte count, not the number of colors.
        diyData[4] = (byte) colorLength;
        if (colorLength > 0) {
            byte[] colorData = new byte[colorLength];
            int i = 0;
            for (int[] value : colors) {
                colorData[i] = (byte) value[0];
                colorData[i + 1] = (byte) value[1];
                colorData[i + 2] = (byte) value[2];
                i += 3;
            }
            System.arraycopy(colorData, 0, diyData, 5, colorLength);
        }
        // With no extras, the extra-count byte at 5 + colorLength stays 0 from array creation.
        if (extraLength > 0) {
            int start = 5 + colorLength;
            diyData[start] = (byte) extraLength;
            byte[] extraData = new byte[extraLength];
            int i = 0;
            for (int[] value : extras) {
                extraData[i] = (byte) value[0];
                extraData[i + 1] = (byte) value[1];
                i += 2;
            }
            System.arraycopy(extraData, 0, diyData, start + 1, extraLength);
        }
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        // The copy reuses the same diyData array rather than a clone.
        MultipleDiyController controller = new MultipleDiyController(diyMode, diyData);
        controller.setName(name);
        return controller;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postDiyResult(isWrite(), getCommandType(), getProType(), diyMode);
    }

    @Override
    protected boolean onWriteResult(boolean syncGroup) {
        EventMultipleDiy.postDiySuccess(syncGroup, getCommandType(), getProType(), diyMode);
        return true;
    }

    @Override
    protected byte[] getWriteBytes() {
        return diyData;
    }

    @Override
    public byte getCommandType() {
        return 2;
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        return true;
    }
}
