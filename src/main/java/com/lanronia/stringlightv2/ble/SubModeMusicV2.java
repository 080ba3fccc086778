/*
 * Second music sub-mode with type byte 19, adding an option byte to the mode, brightness, color
 * and noColor of SubModeMusic. Its write is always 8 bytes whatever noColor is, and local storage
 * keeps all five fields. fromBytes reads the older SubModeMusic layout, while parse reads this
 * class's own layout with the option byte.
 */
package com.lanronia.stringlightv2.ble;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV2 implements ISubMode {
    private int musicMode;
    private int brightness;
    private int color;
    private boolean noColor;
    private int option;

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    public SubModeMusicV2() {
        musicMode = 0;
        brightness = 99;
        option = 0;
        noColor = false;
        color = Color.RED;
    }

    public static SubModeMusicV2 fromBytes(@NonNull byte[] bytes) {
        // Delegates to SubModeMusic.fromBytes, so the input has no option byte and option is set
        // to 0; brightness arrives already clamped to 0..99.
        SubModeMusic music = SubModeMusic.fromBytes(bytes);
        SubModeMusicV2 music2 = new SubModeMusicV2();
        music2.musicMode = music.getMusicMode();
        music2.noColor = music.getNoColor();
        music2.brightness = music.getBrightness();
        music2.color = music.getColor();
        music2.option = 0;
        return music2;
    }

    public SubModeMusicV2 copy() {
        SubModeMusicV2 mic = new SubModeMusicV2();
        mic.brightness = this.brightness;
        mic.noColor = this.noColor;
        mic.color = this.color;
        mic.musicMode = this.musicMode;
        mic.option = this.option;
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

    public boolean isNoColor() {
        return noColor;
    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeMusicV2 music2 = StorageInfra.get(SubModeMusicV2.class);
        if (music2 == null) {
            return;
        }

        this.musicMode = music2.musicMode;
        this.brightness = music2.brightness;
        this.option = music2.option;
        this.noColor = music2.noColor;
        this.color = music2.color;
    }

    @Override
    public void parse(@NonNull byte[] data) {
        // Payload without the type byte: mode, brightness clamped to 0..99, option, color flag,
        // then RGB at 4-6. The RGB is read only when the flag is nonzero; a zero flag keeps the
        // held color.
        musicMode = BleUtil.unsignedByte(data[0]);
        brightness = Math.max(0, Math.min(BleUtil.unsignedByte(data[1]), 99));
        option = BleUtil.unsignedByte(data[2]);
        noColor = data[3] == 0;
        if (!noColor) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[4]), BleUtil.unsignedByte(data[5]), BleUtil.unsignedByte(data[6]));
        }
    }

    @Override
    public byte subModeCommandType() {
        return 19;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] rgb;
        // With noColor the three RGB bytes are zeros, so the length stays 8 and the flag byte is
        // 0.
        if (noColor) {
            rgb = new byte[3];
        } else {
            rgb = UtilColor.toRgbBytes(color);
        }
        return new byte[]{
                subModeCommandType(),
                (byte) musicMode,
                (byte) brightness,
                (byte) option,
                (byte) (noColor ? 0 : 1),
                rgb[0], rgb[1], rgb[2],
        };
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBrightness(int brightness) {
        // Stored as given with no range check; in this class only parse clamps brightness to
        // 0..99.
        this.brightness = brightness;
    }
}
