/*
 * V1-protocol counterpart of the DIY writer: the payload leaves out the effect code, which is kept
 * only as diyId for the EventMultipleDiy reports.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ac.diy.DiyProtocol;

/**
 * 写入新的自定义模式数据
 */
public abstract class AbsMultipleControllerV14Diy extends AbsMultipleControllerV1 {
    protected byte[] payload;
    protected int diyId;

    public AbsMultipleControllerV14Diy(int id, byte[] payload) {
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
    public int getVersion() {
        return version;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventMultipleDiy.postWrite(result, getCommandType(), getProType(), diyId, name);
        return true;
    }

    public AbsMultipleControllerV14Diy(DiyProtocol protocol) {
        int[][] colors = protocol.getColors();
        int colorLen = colors != null ? colors.length * 3 : 0;
        int[][] extras = protocol.getExtras();
        int extLen = (extras != null) ? extras.length * 2 : 0;
        // The fixed part is speed, brightness, flags and the color-length byte (4 bytes), then 3
        // bytes per color, the extras-length byte and 2 bytes per extra; 2 colors and 1 extra give
        // 4 + 6 + 1 + 2 = 13 bytes, with the extras-length byte at index 10.
        int la = 4 + colorLen + 1 + extLen;
        diyId = protocol.getEffectCode();
        payload = new byte[la];
        int index = 0;
        payload[index++] = (byte) protocol.getSpeed();
        payload[index++] = (byte) protocol.getBrightness();
        payload[index++] = (byte) protocol.getFlags();
        // The length byte counts bytes, so 2 colors write 6 here.
        payload[index++] = (byte) colorLen;
        if (colorLen > 0) {
            byte[] colorTmp = new byte[colorLen];
            int j = 0;
            // Each color array needs at least three entries and each extra two; any later entries
            // are ignored.
            for (int[] arr : colors) {
                for (int i = 0; i < 3; i++) {
                    colorTmp[j] = (byte) arr[i];
                    j++;
                }
            }
            System.arraycopy(colorTmp, 0, payload, index, colorLen);
            index += colorLen;
        }
        // With no extras, the reserved length byte stays 0 as the last payload byte.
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
