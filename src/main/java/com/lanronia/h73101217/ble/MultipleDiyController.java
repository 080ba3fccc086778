/*
 * Builds a DIY effect and sends it as a multi-packet write. The first constructor flattens a
 * DiyProtocol into one payload. The second reuses an existing code and payload, which is how
 * copyWithName sends the same effect under another name. Write results and failures are both
 * posted as EventMultipleDiy carrying the effect code.
 */
package com.lanronia.h73101217.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    private int diyId;
    private byte[] payload;
    public MultipleDiyController(DiyProtocol protocol) {
        super(true);
        // Each color takes three bytes and each extra two, e.g. 4 colors and 1 extra give 12 and 2
        // bytes, for a total of 5 + 12 + 1 + 2 = 20.
        int colorBytes = 0;
        int[][] colors = protocol.getColors();
        if (colors != null) {
            colorBytes = colors.length * 3;
        }

        int extraBytes = 0;
        int[][] extras = protocol.getExtras();
        if (extras != null) {
            extraBytes = extras.length * 2;
        }
        // effect, speed, brightness, flags, color byte count, colors, extra byte count, extras
        int totalLength = 1 + 1 + 1 + 1 + 1 + colorBytes + 1 + extraBytes;

        diyId = protocol.getEffectCode();
        payload = new byte[totalLength];
        // Bytes 0 to 3 hold effect, speed, brightness and flags, each cut to its low eight bits by
        // the cast. Byte 4 holds the color byte count.
        payload[0] = (byte) protocol.getEffectCode();
        payload[1] = (byte) protocol.getSpeed();
        payload[2] = (byte) protocol.getBrightness();
        payload[3] = (byte) protocol.getFlags();
        payload[4] = (byte) colorBytes;
        if (colorBytes > 0) {
            byte[] temps = new byte[colorBytes];
            int index = 0;
            // Only the first three entries of each color are read, so each color array must hold
            // at least three values.
            for (int[] color : colors) {
                temps[index] = (byte) color[0];
                temps[index + 1] = (byte) color[1];
                temps[index + 2] = (byte) color[2];
                index += 3;
            }
            System.arraycopy(temps, 0, payload, 5, colorBytes);
        }

        // With no extras, the count byte at index colorBytes + 5 is left at 0 and is the payload's
        // last byte.
        if (extraBytes > 0) {
            int temp = colorBytes + 5;
            payload[temp] = (byte) extraBytes;
            byte[] temps = new byte[extraBytes];
            int index = 0;
            // Each extra contributes its first two entries, placed right after the extra count
            // byte.
            for (int[] extra : extras) {
                temps[index] = (byte) extra[0];
                temps[index + 1] = (byte) extra[1];
                index += 2;
            }
            System.arraycopy(temps, 0, payload, temp + 1, extraBytes);
        }
    }

    /**
     * Keeps the given array itself, so a copy and its source share one payload.
     */
    public MultipleDiyController(int diyId, byte[] payload) {
        super(true);
        this.diyId = diyId;
        this.payload = payload;
    }

    @Override
    protected void onResultFailed() {
        // Failures go through postNotify, so subscribers receive data false with the effect code.
        EventMultipleDiy.postNotify(isWrite(), getCommandType(), getProType(), diyId);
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
        // Accepts any reply as valid.
        return true;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        // The copy keeps the effect code and payload and gets only a new name.
        AbsMultipleController controller = new MultipleDiyController(diyId, payload);
        controller.setName(name);
        return controller;
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        // Every write result, success or not, is posted with the effect code; the dialogs use it
        // to start the mode step.
        EventMultipleDiy.postWrite(success, getCommandType(), getProType(), diyId);
        return true;
    }
}
