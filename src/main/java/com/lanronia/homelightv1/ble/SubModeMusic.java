/*
 * Holds music-mode settings (mode, color-change parameter, brightness and an optional fixed
 * color), converts them to and from the BLE payload, and keeps a copy with StorageInfra. Whether a
 * color is sent depends on noColor, which sets both the payload length and a flag byte.
 */
package com.lanronia.homelightv1.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * 音乐类型
     */
    private int musicMode = 0x00;

    /**
     * 色彩变化方式
     */
    private int musicParam = 0x00;
    /**
     * 0x63 is 99, the top of the range that setBrightness and parse clamp to.
     */
    private int brightness = 0x63;
    private int color = Color.RED;

    /**
     * When true, getWriteBytes drops the RGB bytes and parse leaves color untouched.
     */
    private boolean noColor;

    public SubModeMusic() {
    }

    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.brightness = brightness;
        subModeMusic.noColor = noColor;
        subModeMusic.color = color;
        subModeMusic.musicMode = musicMode;
        subModeMusic.musicParam = musicParam;
        return subModeMusic;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    public int getMusicMode() {
        return musicMode;
    }

    public int getColor() {
        return color;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }


    public int getMusicParam() {
        return musicParam;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean isNoColor() {
        return noColor;
    }

    @Override
    public byte[] getWriteBytes() {
        // With a color the payload is 8 bytes: type, mode, param, brightness, flag 0x01, then R,
        // G, B; without one it stops after the flag, which is then 0x00.
        if (!noColor) {
            byte[] bytes = new byte[8];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) musicMode;
            bytes[2] = (byte) musicParam;
            bytes[3] = (byte) brightness;
            bytes[4] = encodeFlag(noColor);
            int[] ints = UtilColor.toRgbInts(color);
            bytes[5] = (byte) ints[0];
            bytes[6] = (byte) ints[1];
            bytes[7] = (byte) ints[2];
            return bytes;
        } else {
            return new byte[]{subModeCommandType(), (byte) musicMode, (byte) musicParam, (byte) brightness, encodeFlag(noColor),};
        }
    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMusicParam(int musicParam) {
        this.musicParam = musicParam;
    }

    public void setBrightness(int brightness) {
        // Clamped to 0-99: 150 becomes 99 and -5 becomes 0.
        this.brightness = Math.max(0, Math.min(brightness, 99));
    }

    @Override
    public void loadLocal() {
        SubModeMusic subModeMusic = StorageInfra.get(SubModeMusic.class);
        if (subModeMusic == null) return;
        brightness = subModeMusic.brightness;
        color = subModeMusic.color;
        noColor = subModeMusic.noColor;
        musicMode = subModeMusic.musicMode;
        musicParam = subModeMusic.musicParam;
    }

    @Override
    public void parse(byte[] modeCommandArray) {
        // Reads from index 0 what getWriteBytes writes from index 1, so the array has no type byte
        // and needs 7 bytes when a color follows.
        musicMode = BleUtil.unsignedByte(modeCommandArray[0]);
        musicParam = BleUtil.unsignedByte(modeCommandArray[1]);
        brightness = Math.max(0, Math.min(BleUtil.unsignedByte(modeCommandArray[2]), 99));
        // A flag byte of 0x00 means no color, matching encodeFlag; any other value makes bytes 4-6
        // the RGB color.
        noColor = modeCommandArray[3] == 0x00;
        if (!noColor) {
            byte r = modeCommandArray[4];
            byte g = modeCommandArray[5];
            byte b = modeCommandArray[6];
            this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(r), BleUtil.unsignedByte(g), BleUtil.unsignedByte(b));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    /**
     * Inverted: false gives 0x01 and true gives 0x00, so passing noColor writes 0x01 exactly when
     * a color follows.
     */
    private byte encodeFlag(boolean flag) {
        return !flag ? (byte) 0x01 : (byte) 0x00;
    }


}
