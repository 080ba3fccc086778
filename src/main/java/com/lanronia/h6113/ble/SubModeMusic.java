/*
 * Music sub-mode with a level and an optional color; it is encoded for writes, decoded from
 * replies and kept in StorageInfra. The colorless flag sets both the write length and whether
 * parse reads a color.
 */
package com.lanronia.h6113.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * Starts at 99, the top of the range that parse accepts.
     */
    private int level = 99;
    private boolean colorless;
    private int color = Color.RED;

    public SubModeMusic copy() {
        SubModeMusic mode = new SubModeMusic();
        mode.level = level;
        mode.colorless = colorless;
        mode.color = color;
        return mode;
    }

    public int getColor() {
        return color;
    }

    public boolean isColorless() {
        return colorless;
    }

    public void setColorless(boolean colorless) {
        this.colorless = colorless;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        // With a color: [type 0x03, 1, level, r, g, b]; colorless: [type 0x03, 0, level].
        if (!colorless) {
            bytes = new byte[6];
            int index = 0;
            bytes[index++] = subModeCommandType();
            bytes[index++] = boolToByte(colorless);
            bytes[index++] = (byte) (level & 0xFF);
            int[] rgbs = UtilColor.toRgbInts(color);
            bytes[index++] = (byte) (rgbs[0] & 0xFF);
            bytes[index++] = (byte) (rgbs[1] & 0xFF);
            bytes[index++] = (byte) (rgbs[2] & 0xFF);
        } else {
            bytes = new byte[3];
            int index = 0;
            bytes[index++] = subModeCommandType();
            bytes[index++] = boolToByte(colorless);
            bytes[index++] = (byte) (level & 0xFF);
        }
        return bytes;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current values are kept.
        SubModeMusic subMode = StorageInfra.get(SubModeMusic.class);
        if (subMode == null) {
            return;
        }
        this.level = subMode.level;
        this.color = subMode.color;
        this.colorless = subMode.colorless;
    }

    @Override
    public void parse(byte[] data) {
        // A first byte of 0 means colorless, matching boolToByte, which writes 0 for colorless.
        colorless = data[0] == 0;
        // Clamped to 0 to 99, so a byte of 0x96 (150) becomes 99.
        level = Math.max(0, Math.min(BleUtil.unsignedByte(data[1]), 99));
        // Colorless replies need only two bytes and keep the previous color; otherwise bytes 2 to
        // 4 are read as RGB.
        if (!colorless) {
            int r = BleUtil.unsignedByte(data[2]);
            int g = BleUtil.unsignedByte(data[3]);
            int b = BleUtil.unsignedByte(data[4]);
            color = UtilColor.rgbToArgb(r, g, b);
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }

    /**
     * Inverted mapping: true gives 0 and false gives 1.
     */
    private byte boolToByte(boolean b) {
        return b ? (byte) 0 : 1;
    }
}
