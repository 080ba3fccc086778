/*
 * Builds the payload for a DIY effect from a DiyProtocol and sends it as a multi-packet BLE write.
 * It reports the outcome through EventMultipleDiy events that carry the effect code. The first
 * constructor encodes the protocol, while the second constructor and copyWithName reuse a payload
 * that is already built. getWriteBytes hands the payload to the base controller, which then calls
 * onWriteResult or onResultFailed.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {

    public MultipleDiyController(DiyProtocol protocol) {
        super(true);
        // Layout: 4 header bytes, color length, colors (3 bytes each), extra length, extras (2 bytes each)
        int[][] colors = protocol.getColors();
        // Each color takes three bytes and each extra takes two, and a null array counts as zero
        // entries. For example, 2 colors and 1 extra give colorLen 6, extraLen 2 and sumLen 5 + 6
        // + 1 + 2 = 14.
        int colorLen = (colors != null ? colors.length : 0) * 3;
        int[][] extras = protocol.getExtras();
        int extraLen = (extras != null ? extras.length : 0) * 2;
        int sumLen = 5 + colorLen + 1 + extraLen;
        this.diyCode = protocol.getEffectCode();
        payload = new byte[sumLen];
        payload[0] = (byte) protocol.getEffectCode();
        payload[1] = (byte) protocol.getSpeed();
        payload[2] = (byte) protocol.getBrightness();
        payload[3] = (byte) protocol.getFlags();
        payload[4] = (byte) colorLen;
        if (colorLen > 0) {
            byte[] colorBytes = new byte[colorLen];
            int index = 0;
            for (int[] value : colors) {
                colorBytes[index] = (byte) (value[0]);
                colorBytes[index + 1] = (byte) (value[1]);
                colorBytes[index + 2] = (byte) (value[2]);
                index += 3;
            }
            // Colors start at index 5, right after the color length byte, so with colorLen 6 they
            // fill indexes 5 to 10.
            System.arraycopy(colorBytes, 0, payload, 5, colorLen);
        }
        if (extraLen > 0) {
            // With no extras this byte is never written and stays 0 from array creation, so the
            // extra length still reads as zero. In the 14-byte example the extra length sits at
            // index 11 and the extras at 12 and 13.
            payload[5 + colorLen] = (byte) extraLen;
            byte[] content = new byte[extraLen];
            int index = 0;
            for (int[] extra : extras) {
                content[index] = (byte) (extra[0]);
                content[index + 1] = (byte) (extra[1]);
                index += 2;
            }
            System.arraycopy(content, 0, payload, 5 + colorLen + 1, extraLen);
        }
    }


    @Override
    public AbsMultipleController copyWithName(String name) {
        // The copy shares this instance's payload array instead of encoding the protocol again.
        AbsMultipleController controller = new MultipleDiyController(diyCode, payload);
        controller.setName(name);
        return controller;
    }

    public MultipleDiyController(int diyCode, byte[] payload) {
        super(true);
        this.diyCode = diyCode;
        this.payload = payload;
    }

    private int diyCode;
    private byte[] payload;

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }


    @Override
    protected boolean onWriteResult(boolean result) {
        EventMultipleDiy.postReadResult(result, getCommandType(), getProType(), diyCode);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postWriteResult(isWrite(), getCommandType(), getProType(), diyCode);
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        return true;
    }

    @Override
    public byte getCommandType() {
        return 0x02;
    }
}
