/*
 * Sends a DIY effect over the multi-packet channel as one byte payload, either given directly or
 * packed from a DiyProtocol, and posts each write outcome as an EventMultipleDiy carrying the
 * effect code. copyWithName builds a controller with the same code and payload under a new name,
 * and the payload array is shared, not copied.
 */
package com.lanronia.h6181.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    private int diyCode;
    private byte[] payload;

    public MultipleDiyController(int diyCode, byte[] payload) {
        // Raw constructor: the payload is sent as given, and diyCode is only passed along in
        // events.
        super(true);
        this.diyCode = diyCode;
        this.payload = payload;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postDiyReceived(isWrite(), getCommandType(), getProType(), diyCode);
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        MultipleDiyController copy = new MultipleDiyController(diyCode, payload);
        copy.setName(name);
        return copy;
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        EventMultipleDiy.postDiySent(success, getCommandType(), getProType(), diyCode);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_multiple_ble_diy;
    }

    public MultipleDiyController(DiyProtocol protocol) {
        super(true);
        int[][] colors = protocol.getColors();
        // colorsLen counts bytes, three per color, not colors; a null list counts as zero.
        int colorsLen = colors != null ? colors.length * 3 : 0;
        int[][] extras = protocol.getExtras();
        int extraLen = extras != null ? extras.length * 2 : 0;
        // 5 header bytes, color triples, one length byte, then the extra pairs
        int size = 5 + colorsLen + 1 + extraLen;
        // For 2 colors and 1 extra pair: colorsLen 6, extraLen 2, size 5+6+1+2 = 14, with colors
        // in bytes 5-10, the extra length in byte 11 and the pair in bytes 12-13.
        diyCode = protocol.getEffectCode();
        payload = new byte[size];
        payload[0] = (byte) protocol.getEffectCode();
        payload[1] = (byte) protocol.getSpeed();
        payload[2] = (byte) protocol.getBrightness();
        payload[3] = (byte) protocol.getFlags();
        // Each value is cast to a byte, so only its low 8 bits survive; a colorsLen of 258 is
        // stored as 2.
        payload[4] = (byte) colorsLen;
        if (colorsLen > 0) {
            byte[] colorsData = new byte[colorsLen];
            int start = 0;
            for (int[] rgb : colors) {
                colorsData[start] = (byte) rgb[0];
                colorsData[start + 1] = (byte) rgb[1];
                colorsData[start + 2] = (byte) rgb[2];
                start += 3;
            }
            System.arraycopy(colorsData, 0, payload, 5, colorsLen);
        }
        // With no extras, the length byte at 5 + colorsLen is left at its default 0, and the array
        // still has that slot.
        if (extraLen > 0) {
            payload[5 + colorsLen] = (byte) extraLen;
            byte[] extrasData = new byte[extraLen];
            int start = 0;
            for (int[] rgb : extras) {
                extrasData[start] = (byte) rgb[0];
                extrasData[start + 1] = (byte) rgb[1];
                start += 2;
            }
            System.arraycopy(extrasData, 0, payload, 6 + colorsLen, extraLen);
        }
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        return true;
    }
}
