/*
 * Serializes one DIY effect, sends it as a multi-packet write, then reports the outcome through
 * EventMultipleDiy together with the DIY code. The DiyProtocol constructor builds the payload, and
 * the raw constructor takes a payload directly. Reply bytes are not inspected: parseValidBytes
 * accepts any input.
 */
package com.lanronia.h6185.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    private int diyCode;
    private byte[] payload;

    public MultipleDiyController(int diyCode, byte[] payload) {
        super(true);
        this.diyCode = diyCode;
        this.payload = payload;
    }

    /**
     * Payload layout: effect code, speed, brightness, flags, color byte count, three bytes per
     * color, extra byte count, then two bytes per extra. For example, 2 colors and 1 extra give
     * len = 5 + 6 + 1 + 2 = 14 bytes.
     */
    public MultipleDiyController(DiyProtocol protocol) {
        super(true);
        int[][] ca = protocol.getColors();
        // A null color or extra array counts as zero entries, so the minimum payload is 6 bytes.
        int colorBytes = ca != null ? ca.length * 3 : 0;
        int[][] ea = protocol.getExtras();
        int extraBytes = ea != null ? ea.length * 2 : 0;
        int len = 5 + colorBytes + 1 + extraBytes;
        diyCode = protocol.getEffectCode();
        payload = new byte[len];
        // Each field is narrowed with (byte), so only its low 8 bits are sent.
        payload[0] = (byte) protocol.getEffectCode();
        payload[1] = (byte) protocol.getSpeed();
        payload[2] = (byte) protocol.getBrightness();
        payload[3] = (byte) protocol.getFlags();
        payload[4] = (byte) colorBytes;
        if (colorBytes > 0) {
            byte[] value = new byte[colorBytes];
            int index = 0;
            for (int[] c : ca) {
                value[index] = (byte) c[0];
                value[index + 1] = (byte) c[1];
                value[index + 2] = (byte) c[2];
                index += 3;
            }
            System.arraycopy(value, 0, payload, 5, colorBytes);
        }
        // The extra count sits right after the colors, at index 5 + colorBytes. With no extras,
        // that byte stays 0 from array initialization.
        if (extraBytes > 0) {
            int offset = 4 + 1 + colorBytes;
            payload[offset++] = (byte) extraBytes;
            byte[] value = new byte[extraBytes];
            int index = 0;
            for (int[] c : ea) {
                value[index] = (byte) c[0];
                value[index + 1] = (byte) c[1];
                index += 2;
            }
            System.arraycopy(value, 0, payload, offset, extraBytes);
        }
    }

    @Override
    protected boolean onWriteResult(boolean isOK) {
        // Posts the write outcome with the DIY code so the dialog can start the follow-up mode
        // write; the true result is returned to the base class.
        EventMultipleDiy.postWriteResponse(isOK, getCommandType(), getProType(), diyCode);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postResponse(isWrite(), getCommandType(), getProType(), diyCode);
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_multiple_ble_diy;
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        return true;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        // The copy receives the same payload array reference, not a new array.
        AbsMultipleController copy = new MultipleDiyController(diyCode, payload);
        copy.setName(name);
        return copy;
    }
}
