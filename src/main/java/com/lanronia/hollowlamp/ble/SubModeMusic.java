/*
 * Holds the settings of the music light effect (type, sensitivity, and either a fixed color or
 * automatic color) and converts them to and from the bytes sent over BLE under sub-mode command
 * 0x0e. getWriteBytes puts the command byte first, while parse reads the type at index 0, so parse
 * expects the same layout without that leading byte. saveLocal and loadLocal keep the settings in
 * StorageInfra, and copy gives a separate instance holding the same four values.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * Kept within 0 to 99 by the setter and by parse; the default is the top of that range.
     */
    private int     sensitivity = 99;
    private int     color       = 0xffff0000;
    /**
     * Defaults to true, so a fresh instance writes the short 4-byte form and sends no color.
     */
    private boolean autoColor   = true;
    private int type     = 0;

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public boolean isAutoColor() {
        return autoColor;
    }

    public static ISubMode fromBytes(byte[] bs) {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.parse(bs);
        return subModeMusic;
    }

    public SubModeMusic copy(){
        SubModeMusic copy = new SubModeMusic();
        copy.sensitivity = sensitivity;
        copy.autoColor = autoColor;
        copy.color = color;
        copy.type = type;
        return copy;
    }

    @Override
    public byte subModeCommandType() {
        return 0x0e;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        // Fixed color gives 7 bytes: 0x0e, type, sensitivity, flag 1, then the three color
        // components. For example, type 0 and sensitivity 50 start 0x0e, 0, 50, 1. Automatic color
        // writes only the first four bytes, with flag 0.
        if (!autoColor) {
            bytes = new byte[7];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) type;
            bytes[2] = (byte) sensitivity;
            bytes[3] = toFlagByte(autoColor);
            int[] rgb = UtilColor.toRgbInts(color);
            bytes[4] = (byte) rgb[0];
            bytes[5] = (byte) rgb[1];
            bytes[6] = (byte) rgb[2];
        } else {
            bytes = new byte[]{subModeCommandType(), (byte) type, (byte) sensitivity, toFlagByte(autoColor)};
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
        // Clamps the raw value, so a byte of 120 is stored as 99.
        sensitivity = Math.max(0, Math.min(sensitivity, 99));
        // Only a zero flag means automatic color; any other value, not only 1, reads a fixed color
        // from bytes 3 to 5. When automatic, color keeps its previous value.
        autoColor = bs[2] == 0;
        if (!autoColor) {
            int r = (int) BleUtil.unsignedByte(bs[3]);
            int g = (int) BleUtil.unsignedByte(bs[4]);
            int b = (int) BleUtil.unsignedByte(bs[5]);
            color = UtilColor.rgbToArgb(r, g, b);
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        // When nothing is stored, the current values are left as they are.
        SubModeMusic localSubModeMusic = StorageInfra.get(SubModeMusic.class);
        if (localSubModeMusic == null) {
            return;
        }
        sensitivity = localSubModeMusic.sensitivity;
        color = localSubModeMusic.color;
        autoColor = localSubModeMusic.autoColor;
        type = localSubModeMusic.type;
    }

    /**
     * Inverted flag: true becomes 0 and false becomes 1, matching the zero check in parse.
     */
    private byte toFlagByte(boolean b) {
        return !b ? (byte) 1 : (byte) 0;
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

    public void setType(int type) {
        this.type = type;
    }
}
