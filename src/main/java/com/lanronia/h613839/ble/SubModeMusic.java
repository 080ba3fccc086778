/*
 * Music sub-mode with a sensitivity and an optional fixed color. The write command's length
 * depends on whether a color is sent, parse reads the matching payload, and all three fields are
 * persisted through StorageInfra.
 */
package com.lanronia.h613839.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * Kept within 0..99 by setSensitivity and parse; the default is the maximum.
     */
    private int sensitivity = 99;
    private int color = 0xFFFF0000;
    /**
     * When true, the command omits the color bytes and parse leaves color unchanged.
     */
    private boolean noColor;

    /**
     * Field-by-field copy, so a caller can edit the settings without changing this instance.
     */
    public SubModeMusic copy() {
        SubModeMusic copy = new SubModeMusic();
        copy.sensitivity = sensitivity;
        copy.noColor = noColor;
        copy.color = color;
        return copy;
    }

    public int getColor() {
        return color;
    }

    public int getSensitivity() {
        return sensitivity;
    }


    public boolean isNoColor() {
        return noColor;
    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }


    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        // With a color the command is 6 bytes, [0x03, 1, sensitivity, R, G, B]; without one it is
        // 3 bytes, [0x03, 0, sensitivity].
        if (!noColor) {
            bytes = new byte[6];
            int index = 0;
            bytes[index++] = subModeCommandType();
            bytes[index++] = boolToByte(noColor);
            bytes[index++] = (byte) sensitivity;
            int[] rgb = UtilColor.toRgbInts(color);
            bytes[index++] = (byte) rgb[0];
            bytes[index++] = (byte) rgb[1];
            bytes[index++] = (byte) rgb[2];
        } else {
            bytes = new byte[]{subModeCommandType(), boolToByte(noColor), (byte) sensitivity};
        }
        return bytes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSensitivity(int sensitivity) {
        // Clamp example: 150 becomes 99 and -5 becomes 0.
        this.sensitivity = Math.max(0, Math.min(sensitivity, 99));
    }

    @Override
    public void loadLocal() {
        SubModeMusic c = StorageInfra.get(SubModeMusic.class);
        if (c == null) {
            return;
        }
        this.sensitivity = c.sensitivity;
        this.color = c.color;
        this.noColor = c.noColor;
    }

    @Override
    public void parse(byte[] data) {
        // data[0] of 0 means no color, matching the 0 that boolToByte writes when noColor is true.
        // The color bytes at 2-4 are read only when data[0] is nonzero.
        noColor = data[0] == 0;
        sensitivity = Math.max(0, Math.min(BleUtil.unsignedByte(data[1]), 99));
        if (!noColor) {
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
     * Maps true to 0 and false to 1, so the byte is 1 exactly when a color is present.
     */
    private byte boolToByte(boolean value) {
        return value ? (byte) 0 : (byte) 1;
    }
}
