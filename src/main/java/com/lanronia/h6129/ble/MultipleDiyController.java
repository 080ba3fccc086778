/*
 * Encodes a DIY effect into one payload and sends it as a multi-packet write of command type
 * value_multiple_ble_diy. When the write finishes or fails, it posts an EventMultipleDiy tagged
 * with the effect code.
 */
package com.lanronia.h6129.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {

    /**
     * Holds the effect code from the protocol and is carried in every posted event, so listeners
     * know which DIY was written.
     */
    private int diyId;
    private byte[] payload;

    public MultipleDiyController(DiyProtocol protocol) {
        super(true);
        int[][] colors = protocol.getColors();
        // A null color or extra list gives a length of zero.
        int colorSize = colors != null ? colors.length * 3 : 0;
        int[][] extras = protocol.getExtras();
        int extraSize = extras != null ? extras.length * 2 : 0;
        // 4 header bytes, color length byte, colors, extra length byte, extras
        int len = 4 + 1 + colorSize + 1 + extraSize;
        this.diyId = protocol.getEffectCode();
        this.payload = new byte[len];
        // Each field keeps only the low 8 bits of its int.
        payload[0] = (byte) protocol.getEffectCode();
        payload[1] = (byte) protocol.getSpeed();
        payload[2] = (byte) protocol.getBrightness();
        payload[3] = (byte) protocol.getFlags();
        payload[4] = (byte) colorSize;
        if (colorSize > 0) {
            byte[] colorDatas = new byte[colorSize];
            int index = 0;
            for (int[] element : colors) {
                colorDatas[index] = (byte) element[0];
                colorDatas[index + 1] = (byte) element[1];
                colorDatas[index + 2] = (byte) element[2];
                index += 3;
            }
            System.arraycopy(colorDatas, 0, payload, 5, colorDatas.length);
        }

        // With no extras, the extra length byte stays at its array default of 0.
        if (extraSize > 0) {
            int startIndex = 5 + colorSize;
            payload[startIndex] = (byte) extraSize;
            byte[] extraDatas = new byte[extraSize];
            int index = 0;
            for (int[] element : extras) {
                extraDatas[index] = (byte) element[0];
                extraDatas[index + 1] = (byte) element[1];
                index += 2;
            }
            System.arraycopy(extraDatas, 0, payload, startIndex + 1, extraDatas.length);
        }
    }

    /**
     * Used by copyWithName to rebuild a controller from an already encoded payload; the same array
     * is passed, not copied.
     */
    public MultipleDiyController(int id, byte[] payload) {
        super(true);
        this.diyId = id;
        this.payload = payload;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_multiple_ble_diy;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        MultipleDiyController controller = new MultipleDiyController(diyId, payload);
        controller.setName(name);
        return controller;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventMultipleDiy.postWrite(result, getCommandType(), getProType(), diyId);
        return true;
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    /**
     * Every reply is accepted without inspecting its bytes.
     */
    @Override
    public boolean parseValidBytes(byte[] bs) {
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postRead(isWrite(), getCommandType(), getProType(), diyId);
    }
}
