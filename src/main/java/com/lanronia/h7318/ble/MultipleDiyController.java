/*
 * Sends one DIY effect over the multi-packet channel and reports the outcome as an
 * EventMultipleDiy. The payload is either passed in ready-made or built from a DiyProtocol. Any
 * reply bytes count as valid. onWriteResult posts a notify event carrying the write result, and
 * onResultFailed posts a failure event. copyWithName builds the same write for another named
 * device.
 */
package com.lanronia.h7318.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    /**
     * Kept as a full int for the events, while the built payload stores only its low byte in
     * payload[0].
     */
    private int diyCode;
    private byte[] payload;

    public MultipleDiyController(int diyCode, byte[] payload) {
        super(true);
        this.diyCode = diyCode;
        this.payload = payload;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        // The write result becomes the event's data validity; this method always returns true.
        EventMultipleDiy.postNotifyEvent(result, getCommandType(), getProType(), diyCode);
        return true;
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Any reply is accepted; the write result alone decides success.
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_multiple_ble_diy;
    }

    /**
     * Builds [effect, speed, brightness, flags, colorLen, colors..., extraLen, extras...], taking
     * three ints from each color and two from each extra. Example: 2 colors and 1 extra give
     * colorLen 6 and extraLen 2, so total = 5+6+1+2 = 14; bytes 5–10 hold the colors, byte 11 is
     * 2, and bytes 12–13 hold the extra.
     */
    public MultipleDiyController(DiyProtocol protocol) {
        super(true);
        int colorLen = 0;
        int[][] colors = protocol.getColors();
        if (colors != null) {
            colorLen = colors.length * 3;
        }

        int[][] extras = protocol.getExtras();
        int extraLen = 0;
        if (extras != null) {
            extraLen = extras.length * 2;
        }
        // The extra-length byte is always reserved; with no extras it stays 0.
        int total = 5 + colorLen + 1 + extraLen;
        diyCode = protocol.getEffectCode();
        payload = new byte[total];
        payload[0] = (byte) protocol.getEffectCode();
        payload[1] = (byte) protocol.getSpeed();
        payload[2] = (byte) protocol.getBrightness();
        payload[3] = (byte) protocol.getFlags();
        // Stores a byte count, not a number of colors, and only its low 8 bits.
        payload[4] = (byte) colorLen;
        if (colorLen > 0) {
            byte[] dst = new byte[colorLen];
            int i = 0;
            for (int[] color : colors) {
                dst[i] = (byte) color[0];
                dst[i + 1] = (byte) color[1];
                dst[i + 2] = (byte) color[2];
                i += 3;
            }
            System.arraycopy(dst, 0, payload, 5, colorLen);
        }
        if (extraLen > 0) {
            int start = 5 + colorLen;
            payload[start] = (byte) extraLen;
            byte[] dst = new byte[extraLen];
            int i = 0;
            for (int[] colorExtra : extras) {
                dst[i] = (byte) colorExtra[0];
                dst[i + 1] = (byte) colorExtra[1];
                i += 2;
            }
            System.arraycopy(dst, 0, payload, start + 1, extraLen);
        }
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postWriteEvent(isWrite(), getCommandType(), getProType(), diyCode);
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        // The copy shares this payload array; it does not duplicate it.
        AbsMultipleController buddy = new MultipleDiyController(diyCode, this.payload);
        buddy.setName(name);
        return buddy;
    }
}
