/*
 * Sends one DIY effect as a multiple-packet command of type value_multiple_ble_diy. A constructor
 * builds the payload once and getWriteBytes returns it. Write outcomes and failures are posted as
 * EventMultipleDiy with the effect code, which OpDiyCommDialog4Ble then uses to switch the mode.
 */
package com.lanronia.h6113.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    private int diyCode;
    private byte[] payload;

    /**
     * Takes a ready payload as it is; copyWithName relies on this.
     */
    public MultipleDiyController(int code, byte[] data) {
        super(true);
        diyCode = code;
        payload = data;
    }

    @Override
    protected void onResultFailed() {
        // The failure is reported as an event that carries the same DIY code.
        EventMultipleDiy.postReadEvent(isWrite(), getCommandType(), getProType(), diyCode);
    }

    /**
     * Each color adds three bytes taken from indices 0 to 2 of its int array, and each extra adds
     * two bytes from indices 0 and 1; casting to byte keeps only the low eight bits of each value.
     */
    public MultipleDiyController(DiyProtocol protocol) {
        super(true);
        int colorCount = 0;
        int[][] colors = protocol.getColors();
        if (colors != null) {
            colorCount = colors.length * 3;
        }
        int extraCount = 0;
        int[][] extras = protocol.getExtras();
        if (extras != null) {
            extraCount = extras.length * 2;
        }
        // Layout: 5 header bytes, color bytes, extra length byte, extra bytes
        int length = 5 + colorCount + 1 + extraCount;
        // Example: 2 colors and 1 extra give colorCount 6, extraCount 2 and length 5 + 6 + 1 + 2 =
        // 14.
        diyCode = protocol.getEffectCode();
        payload = new byte[length];
        int i = 0;
        payload[i++] = (byte) (protocol.getEffectCode() & 0xFF);
        payload[i++] = (byte) (protocol.getSpeed() & 0xFF);
        payload[i++] = (byte) (protocol.getBrightness() & 0xFF);
        payload[i++] = (byte) (protocol.getFlags() & 0xFF);
        // Holds the number of color bytes, not the number of colors.
        payload[i++] = (byte) (colorCount & 0xFF);
        if (colorCount > 0) {
            byte[] temp = new byte[colorCount];
            int begin = 0;
            for (int[] ints : colors) {
                temp[begin++] = (byte) ints[0];
                temp[begin++] = (byte) ints[1];
                temp[begin++] = (byte) ints[2];
            }
            System.arraycopy(temp, 0, payload, i, temp.length);
            i += temp.length;
        }
        // With no extras this block is skipped and the final length byte stays 0.
        if (extraCount > 0) {
            payload[i++] = (byte) extraCount;
            byte[] temp = new byte[extraCount];
            int begin = 0;
            for (int[] extra : extras) {
                temp[begin++] = (byte) extra[0];
                temp[begin++] = (byte) extra[1];
            }
            System.arraycopy(temp, 0, payload, i, temp.length);
        }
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
        // The reply content is not checked.
        return true;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        // The copy shares this controller's payload array.
        AbsMultipleController controller = new MultipleDiyController(diyCode, payload);
        controller.setName(name);
        return controller;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        // The result goes into the write flag and hasData is true; true is returned in every case.
        EventMultipleDiy.postWriteEvent(result, getCommandType(), getProType(), diyCode);
        return true;
    }
}
