/*
 * Music sub-mode with an effect (power or soft), a brightness kept in 0-99 and an optional color.
 * The noColor flag sets both the flag byte on the wire (0x00 when there is no color) and the frame
 * length, and parse reads color bytes only when that flag is nonzero, so writing and parsing
 * agree. The whole object is saved and restored through StorageInfra.
 */
package com.lanronia.tvlightv1.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    // power 0, soft 1
    private int effect = BleProtocol.value_sub_mode_music_power;
    // 0 - 99
    private int brightness = 99;
    private int color = Color.RED;
    private boolean noColor;

    public SubModeMusic copy() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.brightness = this.brightness;
        subMode.noColor = this.noColor;
        subMode.color = this.color;
        subMode.effect = this.effect;
        return subMode;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getColor() {
        return color;
    }

    public int getEffect() {
        return effect;
    }

    public boolean isNoColor() {
        return noColor;
    }

    public void setBrightness(int brightness) {
        // Clamps to 0-99; for example 150 becomes 99 and -5 becomes 0.
        this.brightness = Math.max(0, Math.min(brightness, 99));
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void parse(byte[] subModeValidData) {
        effect = BleUtil.unsignedByte(subModeValidData[0]);
        brightness = BleUtil.unsignedByte(subModeValidData[1]);
        // Device values above 99 are clamped the same way setBrightness clamps them.
        brightness = Math.max(0, Math.min(brightness, 99));
        // A flag byte of 0x00 means no color; then bytes 3-5 aren't read and the previous color
        // field is kept, so a 3-byte array is enough.
        noColor = subModeValidData[2] == 0x00;
        if (!noColor) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeValidData[3]), BleUtil.unsignedByte(subModeValidData[4]), BleUtil.unsignedByte(subModeValidData[5]));
        }
    }

    private byte toFlagByte(boolean noColor) {
        return noColor ? (byte) 0x00 : (byte) 0x01;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        // With noColor the frame is 4 bytes (command, effect, brightness, 0x00); otherwise it is 7
        // bytes, with flag 0x01 and RGB added. For example, soft effect at brightness 50 with no
        // color gives 0x0e, 0x01, 0x32, 0x00.
        if (noColor) {
            // noColor 无 color数据
            bytes = new byte[]{subModeCommandType(), (byte) effect, (byte) brightness, toFlagByte(noColor)};
        } else {
            bytes = new byte[1 + 3 + 3];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) effect;
            bytes[2] = (byte) brightness;
            bytes[3] = toFlagByte(noColor);
            int[] rgbs = UtilColor.toRgbInts(color);
            bytes[4] = (byte) rgbs[0];
            bytes[5] = (byte) rgbs[1];
            bytes[6] = (byte) rgbs[2];
        }
        return bytes;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }


    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        // When nothing is stored the current fields stay unchanged.
        SubModeMusic subModeColor = StorageInfra.get(SubModeMusic.class);
        if (subModeColor == null) {
            return;
        }
        this.brightness = subModeColor.brightness;
        this.color = subModeColor.color;
        this.noColor = subModeColor.noColor;
        this.effect = subModeColor.effect;
    }
}
