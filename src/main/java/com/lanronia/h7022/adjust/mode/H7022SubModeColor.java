/*
 * Holds the colour sub-mode state: one rgb value, a 24-bulb selection mask and the per-bulb
 * colours read back. getWriteBytes encodes rgb and the mask into eight bytes. parse fills rgb, and
 * lightColor as well, from received data, which is either a short colour triple or a run of
 * 20-byte packets. saveLocal and loadLocal carry rgb and the mask, but loadLocal leaves lightColor
 * alone.
 */
package com.lanronia.h7022.adjust.mode;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Arrays;

@KeepNoProguard
public class H7022SubModeColor implements ISubMode {
    /**
     * getWriteBytes reads indexes 0 to 23, so the array needs at least 24 entries.
     */
    public boolean[] ctlLight = new boolean[24];
    /**
     * Null until parse reads a long reply or a caller assigns it.
     */
    int[] lightColor;
    private int rgb = 0;

    @Override
    public byte subModeCommandType() {
        return 0x0B;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] values = new byte[8];
        values[0] = 0x0B;
        int[] rgbInts = UtilColor.toRgbInts(this.rgb);
        values[1] = (byte) rgbInts[0];
        values[2] = (byte) rgbInts[1];
        values[3] = (byte) rgbInts[2];

        int v = 1;
        values[4] = 0x00;
        for (int i = 0; i < 8; i++) {
            if (ctlLight[i]) values[4] |= v;
            v = v << 1;
        }

        v = 1;
        values[5] = 0x00;
        for (int i = 8; i < 16; i++) {
            if (ctlLight[i]) values[5] |= v;
            v = v << 1;
        }

        v = 1;
        values[6] = 0x00;
        for (int i = 16; i < 24; i++) {
            if (ctlLight[i]) values[6] |= v;
            v = v << 1;
        }

        return values;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        H7022SubModeColor model = StorageInfra.get(H7022SubModeColor.class);
        if (null == model) {
            return;
        }

        this.rgb = model.rgb;
        this.ctlLight = model.ctlLight;
    }

    public int getRgb() {
        return rgb;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(rgb));
    }

    @Override
    public void parse(byte[] data) {
        if (data.length > 20) {
            if (data[0] == 0x33 && data[1] == 0x05) {
                byte[] mode = Arrays.copyOfRange(data, 0, 20);
                byte[] payload = BleUtil.extractPayload(mode);
                rgb = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[1]),
                        BleUtil.unsignedByte(payload[2]),
                        BleUtil.unsignedByte(payload[3]));
                data = Arrays.copyOfRange(data, 20, data.length);
            } else {
                rgb = 0;
            }
            int packetCount = data.length / 20;
            byte[][] bulbColors = new byte[Math.max(24, packetCount * 4)][3];
            for (int i = 0; i < packetCount; i++) {
                byte[] packet = Arrays.copyOfRange(data, i * 20, (i + 1) * 20);
                byte[] payload = BleUtil.extractPayload(packet);
                byte[][] colors = new byte[4][3];
                for (int j = 0; j < 4; j++) {
                    for (int k = 0; k < 3; k++) {
                        colors[j][k] = payload[j * 3 + k + 1];
                    }
                }
                int startIndex = ((int) payload[0] - 1) * 4;
                System.arraycopy(colors, 0, bulbColors, startIndex, 4);
            }
            lightColor = new int[24];
            for (int i = 0; i < lightColor.length; i++) {
                int rgbInt = Color.argb(255, BleUtil.unsignedByte(bulbColors[i][0]),
                        BleUtil.unsignedByte(bulbColors[i][1]),
                        BleUtil.unsignedByte(bulbColors[i][2]));
                lightColor[i] = rgbInt;
            }
        } else {
            rgb = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[0]),
                    BleUtil.unsignedByte(data[1]),
                    BleUtil.unsignedByte(data[2]));
        }
    }
}
