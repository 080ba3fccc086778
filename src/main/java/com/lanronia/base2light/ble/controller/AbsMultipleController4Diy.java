/*
 * Writes a DIY effect as a multi-packet payload, either given ready-made or packed from a
 * DiyProtocol. The outcome is reported through EventMultipleDiy under diyId and name.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ac.diy.DiyProtocol;

/**
 * 写入新自定义模式数据。
 */
public abstract class AbsMultipleController4Diy extends AbsMultipleController {
    protected byte[] payload;
    protected int diyId;

    public AbsMultipleController4Diy(int id, byte[] payload) {
        super(true);
        diyId = id;
        this.payload = payload;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postRead(isWrite(), getCommandType(), getProType(), diyId, name);
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventMultipleDiy.postWrite(result, getCommandType(), getProType(), diyId, name);
        return true;
    }

    public AbsMultipleController4Diy(DiyProtocol protocol) {
        super(true);
        int[][] colors = protocol.getColors();
        int colorLen = colors != null ? colors.length * 3 : 0;
        int[][] extras = protocol.getExtras();
        int extLen = (extras != null) ? extras.length * 2 : 0;
        // The fixed part is effect code, speed, brightness, flags and the color-length byte (5
        // bytes), then 3 bytes per color, the extras-length byte and 2 bytes per extra; 2 colors
        // and 1 extra give 5 + 6 + 1 + 2 = 14 bytes.
        int la = 5 + colorLen + 1 + extLen;

        diyId = protocol.getEffectCode();
        payload = new byte[la];
        int index = 0;
        payload[index++] = (byte) protocol.getEffectCode();
        payload[index++] = (byte) protocol.getSpeed();
        payload[index++] = (byte) protocol.getBrightness();
        payload[index++] = (byte) protocol.getFlags();
        // The length byte counts bytes, not colors, and index is left pointing at it, which is why
        // the colors are copied to index + 1.
        payload[index] = (byte) colorLen;
        if (colorLen > 0) {
            byte[] colorTmp = new byte[colorLen];
            int j = 0;
            // Each color array must hold at least three entries; only the first three are copied.
            for (int[] arr : colors) {
                for (int i = 0; i < 3; i++) {
                    colorTmp[j] = (byte) arr[i];
                    j++;
                }
            }
            System.arraycopy(colorTmp, 0, payload, index + 1, colorLen);
            index += colorLen;
        }
        index += 1;
        // Without extras the extras-length byte is never written and stays 0 as the last byte of
        // the payload.
        if (extLen > 0) {
            payload[index++] = (byte) extLen;
            byte[] extTmp = new byte[extLen];
            int j = 0;
            for (int[] arr : extras) {
                for (int i = 0; i < 2; i++) {
                    extTmp[j] = (byte) arr[i];
                    j++;
                }
            }
            System.arraycopy(extTmp, 0, payload, index, extLen);
        }
    }
}
