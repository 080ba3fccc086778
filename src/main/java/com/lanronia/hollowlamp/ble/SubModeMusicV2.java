/*
 * Holds the settings of the second music effect format (sensitivity, level, and either a fixed or
 * automatic color) and converts them to and from the bytes sent under sub-mode command 0xf. Unlike
 * the first format, written packets are always eight bytes long and carry a level byte. parse
 * reads a layout without the command byte, with type at index 0. The fields are public, so callers
 * can bypass the clamping setter; copy, saveLocal and loadLocal move all five values together.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV2 implements ISubMode {

    /**
     * Read back by parse and copied, but getWriteBytes always sends 4 in this position.
     */
    public int     type        = 0x04;
    public int     sensitivity = 99;
    public int     level       = 1;
    /**
     * Defaults to false, so a fresh instance sends the fixed color 0xffff0000.
     */
    public boolean autoColor   = false;
    public int     color       = 0xffff0000;

    public int getColor() {
        return color;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getLevel() {
        return level;
    }

    public boolean isAutoColor() {
        return autoColor;
    }

    public SubModeMusicV2 copy() {
        SubModeMusicV2 subModeMusicV2 = new SubModeMusicV2();
        subModeMusicV2.type = type;
        subModeMusicV2.sensitivity = sensitivity;
        subModeMusicV2.level = level;
        subModeMusicV2.autoColor = autoColor;
        subModeMusicV2.color = color;
        return subModeMusicV2;
    }

    @Override
    public byte subModeCommandType() {
        return 0xf;
    }

    @Override
    public byte[] getWriteBytes() {
        // Always eight bytes long; with automatic color, bytes 5 to 7 stay 0 from array
        // initialization. For example, sensitivity 80, level 2 and a fixed color give 0x0f, 4, 80,
        // 2, 1, r, g, b.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        bytes[1] = 4;
        bytes[2] = (byte) sensitivity;
        bytes[3] = (byte) level;
        bytes[4] = (byte) (autoColor ? 0 : 1);
        if (!autoColor) {
            int[] rgb = UtilColor.toRgbInts(color);
            bytes[5] = (byte) rgb[0];
            bytes[6] = (byte) rgb[1];
            bytes[7] = (byte) rgb[2];
        }
        return bytes;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void parse(byte[] bs) {
        type = BleUtil.unsignedByte(bs[0]);
        sensitivity = BleUtil.unsignedByte(bs[1]);
        // Sensitivity is clamped to 0..99, but level is stored as read.
        sensitivity = Math.max(0, Math.min(sensitivity, 99));
        level = BleUtil.unsignedByte(bs[2]);
        int i = BleUtil.unsignedByte(bs[3]);
        // Only 0 means automatic color; in that case color keeps its previous value.
        autoColor = i == 0;
        if (!autoColor) {
            int r = BleUtil.unsignedByte(bs[4]);
            int g = BleUtil.unsignedByte(bs[5]);
            int b = BleUtil.unsignedByte(bs[6]);
            color = UtilColor.rgbToArgb(r, g, b);
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeMusicV2 subModeMusicV2 = StorageInfra.get(SubModeMusicV2.class);
        // With nothing stored, the current values stay unchanged.
        if (subModeMusicV2 == null) return;
        this.type = subModeMusicV2.type;
        this.sensitivity = subModeMusicV2.sensitivity;
        this.level = subModeMusicV2.level;
        this.autoColor = subModeMusicV2.autoColor;
        this.color = subModeMusicV2.color;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = Math.max(0, Math.min(sensitivity, 99));
    }

    public void setAutoColor(boolean autoColor) {
        this.autoColor = autoColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
