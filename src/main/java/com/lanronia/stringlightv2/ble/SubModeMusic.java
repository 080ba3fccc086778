/*
 * Music sub-mode with type byte 14. It holds the music mode, a brightness kept in 0..99, a color
 * and a noColor switch, and converts them to and from BLE bytes and local storage. The write and
 * parse layouts carry an RGB color only when a color is used. SubModeMusicV2 reads this layout
 * through fromBytes.
 */
package com.lanronia.stringlightv2.ble;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private int musicMode;
    private int brightness;
    private int color;
    private boolean noColor;

    public SubModeMusic() {
        musicMode = 0;
        brightness = 99;
        color = Color.RED;
    }

    public static SubModeMusic fromBytes(@NonNull byte[] bytes) {
        SubModeMusic music = new SubModeMusic();
        music.parse(bytes);
        return music;
    }

    public SubModeMusic copy() {
        SubModeMusic mic = new SubModeMusic();
        mic.brightness = this.brightness;
        mic.noColor = this.noColor;
        mic.color = this.color;
        mic.musicMode = this.musicMode;
        return mic;
    }

    public int getMusicMode() {
        return musicMode;
    }

    public int getColor() {
        return color;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean getNoColor() {
        return noColor;
    }

    @Override
    public byte subModeCommandType() {
        return 14;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        // With a color the write is 7 bytes: type, mode, brightness, flag 1, then RGB. With
        // noColor it is only the first 4 bytes, with flag 0.
        if (!noColor) {
            bytes = new byte[7];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) musicMode;
            bytes[2] = (byte) brightness;
            bytes[3] = toFlagByte(noColor);
            int[] rgb = UtilColor.toRgbInts(color);
            bytes[4] = (byte) rgb[0];
            bytes[5] = (byte) rgb[1];
            bytes[6] = (byte) rgb[2];
        } else {
            bytes = new byte[]{
                    (byte) subModeCommandType(),
                    (byte) musicMode,
                    (byte) brightness,
                    toFlagByte(noColor)
            };
        }
        return bytes;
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

    public void setBrightness(int brightness) {
        // Clamped to 0..99: 150 becomes 99 and -5 becomes 0.
        this.brightness = Math.max(0, Math.min(brightness, 99));
    }

    /**
     * The flag is inverted, so the byte means a color is present: noColor true gives 0 and false
     * gives 1.
     */
    private byte toFlagByte(boolean flag) {
        return (byte) (flag ? 0 : 1);
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeMusic music = StorageInfra.get(SubModeMusic.class);
        if (music == null) return;
        this.brightness = music.brightness;
        this.color = music.color;
        this.noColor = music.noColor;
        this.musicMode = music.musicMode;
    }

    @Override
    public void parse(@NonNull byte[] bytes) {
        // Takes the payload without the type byte. Bytes 0-2 are mode, brightness and flag, and
        // bytes 3-5 are read only when the flag is nonzero, so a no-color input may be just 3
        // bytes.
        musicMode = BleUtil.unsignedByte(bytes[0]);
        brightness = Math.max(0, Math.min(BleUtil.unsignedByte(bytes[1]), 99));
        // With a zero flag the color already held is kept, which is red for a fresh instance made
        // by fromBytes.
        noColor = bytes[2] == 0;
        if (!noColor) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[3]), BleUtil.unsignedByte(bytes[4]), BleUtil.unsignedByte(bytes[5]));
        }
    }
}
