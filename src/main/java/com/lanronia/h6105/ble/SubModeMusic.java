/*
 * Music sub-mode payload: a no-color flag, a brightness and a color. It writes 6 bytes when a
 * color is used and 3 when not. parse reads a reply without the type byte, clamps brightness to
 * 0..99 and keeps the previous color when the reply says no color. Values persist through
 * StorageInfra.
 */
package com.lanronia.h6105.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

/**
 * 0x03 <灯颜色来源> <亮度> <R> <G> <B>
 */
public class SubModeMusic implements ISubMode {
    /**
     * On the wire the flag is inverted: true is sent and read as 0x00.
     */
    private boolean noColor;
    /**
     * The default equals the upper bound that parse clamps to.
     */
    private int brightness = 99;
    private int color = Color.RED;

    public SubModeMusic copy() {
        SubModeMusic copy = new SubModeMusic();
        copy.brightness = this.brightness;
        copy.noColor = this.noColor;
        copy.color = this.color;
        return copy;
    }

    public int getColor() {
        return color;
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
        byte[] bytes;
        // With a color: type, flag 0x01, brightness, R, G, B. Without one, only the first three
        // bytes are sent.
        if (!noColor) {
            bytes = new byte[6];
            bytes[0] = subModeCommandType();
            bytes[1] = encodeFlag(noColor);
            bytes[2] = (byte) brightness;
            int[] colors = UtilColor.toRgbInts(color);
            bytes[3] = (byte) colors[0];
            bytes[4] = (byte) colors[1];
            bytes[5] = (byte) colors[2];
        } else {
            bytes = new byte[3];
            bytes[0] = subModeCommandType();
            bytes[1] = encodeFlag(noColor);
            bytes[2] = (byte) brightness;
        }
        return bytes;
    }

    @Override
    public void loadLocal() {
        SubModeMusic local = StorageInfra.get(SubModeMusic.class);
        if (local == null) return;
        brightness = local.brightness;
        color = local.color;
        noColor = local.noColor;
    }

    @Override
    public void parse(byte[] validBytes) {
        // Only 0x00 means no color; any other value, such as 0x02, means a color follows.
        noColor = validBytes[0] == 0x00;
        brightness = BleUtil.unsignedByte(validBytes[1]);
        // Example: a reply byte 0xFF reads as 255 and is clamped to 99.
        brightness = Math.max(0, Math.min(brightness, 99));
        // RGB is read only when a color is present. A no-color reply needs just two bytes; a color
        // reply needs five.
        if (noColor) return;
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(validBytes[2]), BleUtil.unsignedByte(validBytes[3]), BleUtil.unsignedByte(validBytes[4]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    /**
     * Inverse of the check in parse: closed gives 0x00, open gives 0x01.
     */
    private byte encodeFlag(boolean closed) {
        return (byte) (closed ? 0x00 : 0x01);
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }
}
