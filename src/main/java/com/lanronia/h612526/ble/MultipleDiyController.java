/*
 * Sends one DIY effect as a multi-packet write with command 0x02, either from prebuilt bytes or by
 * packing a DiyProtocol. Both write completion and failure post EventMultipleDiy carrying the
 * effect code; the dialog and the read manager turn a success into a DIY mode write.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    private byte[] diyBytes;
    private int diyCode;

    public MultipleDiyController(int diyCode, byte[] diyBytes) {
        super(true);
        this.diyCode = diyCode;
        this.diyBytes = diyBytes;

    }


    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postDiyUpdate(isWrite(), getCommandType(), getProType(), diyCode);
    }

    @Override
    protected byte[] getWriteBytes() {
        return diyBytes;
    }

    /**
     * The copy shares this controller's byte array rather than cloning it.
     */
    @Override
    public AbsMultipleController copyWithName(String name) {
        MultipleDiyController controller = new MultipleDiyController(this.diyCode, this.diyBytes);
        controller.setName(name);
        return controller;
    }

    /**
     * Posts the result with the effect code and returns true whatever the write result was.
     */
    @Override
    protected boolean onWriteResult(boolean result) {
        EventMultipleDiy.postDiyNotify(result, getCommandType(), getProType(), diyCode);
        return true;
    }

    /**
     * Packs effect code, speed, brightness, flags, the color byte count, the RGB triples, the
     * extra byte count, then the extra pairs, each cut to its low byte. For example, two colors
     * and one extra give 3+1+1+6+1+2 = 14 bytes.
     */
    public MultipleDiyController(final DiyProtocol protocol) {
        super(true);
        int[][] colors = protocol.getColors();
        int colorLen = 0;
        if (colors != null) {
            colorLen = colors.length * 3;
        }
        int[][] extras = protocol.getExtras();
        int extraLen = 0;
        if (extras != null) {
            extraLen = extras.length * 2;
        }
        int length = 3 + 1 + 1 + colorLen + 1 + extraLen;
        this.diyCode = protocol.getEffectCode();
        this.diyBytes = new byte[length];
        int i = 0;
        this.diyBytes[i++] = (byte) protocol.getEffectCode();
        this.diyBytes[i++] = (byte) protocol.getSpeed();
        this.diyBytes[i++] = (byte) protocol.getBrightness();
        this.diyBytes[i++] = (byte) protocol.getFlags();
        this.diyBytes[i++] = (byte) colorLen;
        if (colorLen > 0) {
            byte[] colorBytes = new byte[colorLen];
            int j = 0;
            for (int[] color : colors) {
                colorBytes[j++] = (byte) color[0];
                colorBytes[j++] = (byte) color[1];
                colorBytes[j++] = (byte) color[2];
            }
            System.arraycopy(colorBytes, 0, this.diyBytes, i, colorLen);
        }
        // The index moves past the color bytes even when there are none, so the extra count byte
        // lands right after them.
        i += colorLen;
        // With no extras, the count byte keeps its default 0 and is the last byte.
        if (extraLen > 0) {
            this.diyBytes[i] = (byte) extraLen;
            byte[] extraBytes = new byte[extraLen];
            int j = 0;
            for (int[] extra : extras) {
                extraBytes[j++] = (byte) extra[0];
                extraBytes[j++] = (byte) extra[1];
            }
            System.arraycopy(extraBytes, 0, this.diyBytes, i + 1, extraLen);
        }
    }

    @Override
    public byte getCommandType() {
        return 0x2;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        return true;
    }
}
