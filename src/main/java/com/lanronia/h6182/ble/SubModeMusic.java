/*
 * Holds the music mode state, a level from 0 to 99 and an optional color, and encodes it for the
 * device or restores it from replies and storage. The write and parse formats mirror each other: a
 * flag byte where 0 means no color, then the level, then RGB only when a color is used.
 */
package com.lanronia.h6182.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private boolean noColor;
    private int level = 99;
    private int color = Color.RED;

    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.level = level;
        subModeMusic.noColor = noColor;
        subModeMusic.color = color;
        return subModeMusic;
    }

    public int getColor() {
        return color;
    }

    public int getLevel() {
        return level;
    }

    public boolean isNoColor() {
        return noColor;
    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public byte[] getWriteBytes() {
        // With a color the packet is 6 bytes: command, flag 0x01, level, R, G and B. Without a
        // color it stops after the level at 3 bytes.
        if (!noColor) {
            byte[] bytes = new byte[6];
            bytes[0] = subModeCommandType();
            bytes[1] = encodeFlag(noColor);
            bytes[2] = (byte) (level);
            int[] colors = UtilColor.toRgbInts(color);
            bytes[3] = (byte) (colors[0]);
            bytes[4] = (byte) (colors[1]);
            bytes[5] = (byte) (colors[2]);
            return bytes;
        }
        byte[] bytes = new byte[3];
        bytes[0] = subModeCommandType();
        bytes[1] = encodeFlag(noColor);
        bytes[2] = (byte) (level);
        return bytes;
    }

    private byte encodeFlag(boolean noColor) {
        // The flag is the inverse of the field, so noColor true is sent as 0x00.
        return noColor ? (byte) 0x00 : 0x01;
    }

    public void setLevel(int level) {
        // Clamps to the range 0 to 99, so 150 becomes 99 and -5 becomes 0.
        this.level = Math.max(0, Math.min(level, 99));
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void loadLocal() {
        SubModeMusic music = StorageInfra.get(SubModeMusic.class);
        if (music == null) {
            return;
        }
        level = music.level;
        color = music.color;
        noColor = music.noColor;
    }

    @Override
    public void parse(byte[] content) {
        // The reply body lacks the command byte. Color bytes 2 to 4 are read only when the flag is
        // nonzero, so a no-color reply may be 2 bytes long and keeps the previous color.
        noColor = content[0] == 0;
        level = Math.max(0, Math.min(BleUtil.unsignedByte(content[1]), 99));
        if (!noColor) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(content[2]), BleUtil.unsignedByte(content[3]), BleUtil.unsignedByte(content[4]));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return 0x03;
    }
}
