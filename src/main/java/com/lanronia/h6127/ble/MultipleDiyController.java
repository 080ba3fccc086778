/*
 * Sends a DIY effect to the light through the multi-packet channel and announces the outcome as an
 * EventMultipleDiy carrying the DIY id. It is built either from raw bytes or from a DiyProtocol,
 * whose fields are packed into the byte layout below. getWriteBytes hands those bytes out
 * unchanged, and any reply is accepted. A failure posts one event, and a write result posts
 * another.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    /**
     * Echoed in every posted event so the listener knows which effect was sent; the DiyProtocol
     * constructor sets it to the effect code.
     */
    private int diyId;
    private byte[] data;

    public MultipleDiyController(int diyId, byte[] data) {
        super(true);
        this.diyId = diyId;
        this.data = data;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postDiyNoWrite(isWrite(), getCommandType(), getProType(), diyId);
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Every reply is treated as valid.
        return true;
    }

    @Override
    protected byte[] getWriteBytes() {
        return this.data;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_multiple_ble_diy;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        // The copy gets the same data array reference and diyId, plus the given name.
        AbsMultipleController controller = new MultipleDiyController(diyId, data);
        controller.setName(name);
        return controller;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventMultipleDiy.postDiyWrite(result, getCommandType(), getProType(), diyId);
        return true;
    }

    /**
     * Builds the DIY payload. With 2 colors and 1 extra: colorBytesLength = 6, extraBytesLength = 2, length = 14.
     * data[4] = 6, colors go at 5..10, data[11] = 2, and extras go at 12..13.
     */
    public MultipleDiyController(DiyProtocol diyProtocol) {
        super(true);
        int colorBytesLength = 0;
        int[][] colors = diyProtocol.getColors();
        if (colors != null) {
            // Three bytes per color, taken from indices 0..2 of each entry.
            colorBytesLength = colors.length * 3;
        }
        int extraBytesLength = 0;
        int[][] extra = diyProtocol.getExtras();
        if (extra != null) {
            extraBytesLength = extra.length * 2;
        }
        // Layout: effect code, speed, brightness, flags, color byte count, colors, extra byte count, extras
        int length = 5 + colorBytesLength + 1 + extraBytesLength;
        this.diyId = diyProtocol.getEffectCode();
        this.data = new byte[length];
        // Each value is cast to a byte, which keeps only its low 8 bits.
        this.data[0] = (byte) diyProtocol.getEffectCode();
        this.data[1] = (byte) diyProtocol.getSpeed();
        this.data[2] = (byte) diyProtocol.getBrightness();
        this.data[3] = (byte) diyProtocol.getFlags();
        this.data[4] = (byte) colorBytesLength;
        if (colorBytesLength > 0) {
            byte[] temps = new byte[colorBytesLength];
            int index = 0;
            for (int[] color : colors) {
                temps[index] = (byte) color[0];
                temps[index + 1] = (byte) color[1];
                temps[index + 2] = (byte) color[2];
                index += 3;
            }
            System.arraycopy(temps, 0, this.data, 5, colorBytesLength);
        }
        // With no extras, the extra count byte at 5 + colorBytesLength keeps its default 0: one
        // color and no extras give length 9, with data[4] = 3, the color at 5..7 and data[8] = 0.
        if (extraBytesLength > 0) {
            this.data[5 + colorBytesLength] = (byte) extraBytesLength;
            byte[] temps = new byte[extraBytesLength];
            int index = 0;
            for (int[] items : extra) {
                temps[index] = (byte) items[0];
                temps[index + 1] = (byte) items[1];
                index += 2;
            }
            System.arraycopy(temps, 0, this.data, 5 + colorBytesLength + 1, extraBytesLength);
        }
    }
}
