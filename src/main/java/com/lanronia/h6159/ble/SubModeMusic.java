/*
 * Holds the music sub-mode: a level clamped to 0–99, a colour, and a simple flag. The write form
 * is 6 bytes in the full case and 3 bytes in the simple case. State is saved and loaded per class
 * through StorageInfra.
 */
package com.lanronia.h6159.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * Starts at 99, the top of the range that parse enforces.
     */
    private int level = 99;
    private int color = Color.RED;
    private boolean simple; // 简约模式。

    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.level = level;
        subModeMusic.simple = simple;
        subModeMusic.color = color;
        return subModeMusic;
    }

    public int getColor() {
        return color;
    }

    public boolean isSimple() {
        return simple;
    }

    public void setSimple(boolean simple) {
        this.simple = simple;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The encoding is inverted: simple true is written as 0x00 and false as 0x01, matching parse,
     * which treats 0x00 as simple.
     */
    private byte encodeFlag(boolean flag) {
        return flag ? (byte) 0x00 : 0x01;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }

    @Override
    public byte[] getWriteBytes() {
        // Full form: [3, 0x01, level, r, g, b]. Simple form: [3, 0x00, level], with no colour.
        // level is cast straight to a byte, so a value above 255 set elsewhere would wrap.
        byte[] values;
        if (!simple) {
            values = new byte[6];
            values[0] = subModeCommandType();
            values[1] = encodeFlag(simple);
            values[2] = (byte) level;
            int[] ints = UtilColor.toRgbInts(color);
            values[3] = (byte) ints[0];
            values[4] = (byte) ints[1];
            values[5] = (byte) ints[2];
        } else {
            values = new byte[]{subModeCommandType(), encodeFlag(simple), (byte) level};
        }
        return values;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current values are kept.
        SubModeMusic subModeMusic = StorageInfra.get(SubModeMusic.class);
        if (subModeMusic == null) {
            return;
        }
        level = subModeMusic.level;
        color = subModeMusic.color;
        simple = subModeMusic.simple;

    }

    @Override
    public void parse(byte[] sub) {
        byte flag = sub[0];
        simple = flag == 0x00;
        level = Math.max(0, Math.min(BleUtil.unsignedByte(sub[1]), 99));
        if (!simple) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(sub[2]), BleUtil.unsignedByte(sub[3]), BleUtil.unsignedByte(sub[4]));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
