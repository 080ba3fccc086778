/*
 * Holds the music sub-mode (mode number, brightness, an on/off flag and an optional RGB colour)
 * and converts it to and from the BLE payload and local storage. parse reads a payload that starts
 * at the mode byte, while getWriteBytes puts the 0x13 type byte first, so parse expects the bytes
 * that follow the type byte. fromBytes and copy build fresh instances. loadLocal and saveLocal
 * round-trip all five fields through StorageInfra, looked up by this class.
 */
package com.lanronia.dreamcolorlightv1.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV1 implements ISubMode {
    private int musicMode = 5;
    private int brightness = 99;
    /**
     * 0 means enabled and 1 disabled, as setEnabled writes it; parse may store any byte value, and
     * only 0 counts as enabled.
     */
    int musicFlag = 0;
    private boolean noColor = false;
    private int color = Color.RED;

    public static SubModeMusicV1 fromBytes(byte[] bytes) {
        SubModeMusicV1 subModeMusic = new SubModeMusicV1();
        subModeMusic.parse(bytes);
        return subModeMusic;
    }

    public SubModeMusicV1 copy() {
        SubModeMusicV1 subModeMusic = new SubModeMusicV1();
        subModeMusic.brightness = brightness;
        subModeMusic.noColor = noColor;
        subModeMusic.color = color;
        subModeMusic.musicMode = musicMode;
        subModeMusic.musicFlag = musicFlag;
        return subModeMusic;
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

    public boolean isEnabled() {
        return musicFlag == 0;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] rgb;
        // With no colour, three zero bytes are sent and the stored color stays unchanged.
        if (noColor) {
            rgb = new byte[3];
        } else {
            rgb = UtilColor.toRgbBytes(color);
        }
        // Eight bytes: type 0x13, mode, brightness, flag, colour marker (1 when a colour follows,
        // 0 when not), then R, G, B. With the defaults it starts 0x13, 5, 99, 0, 1; each int is
        // cut to its low 8 bits.
        return new byte[]{
                subModeCommandType(),
                (byte) musicMode,
                (byte) brightness,
                (byte) musicFlag,
                noColor ? (byte) 0 : (byte) 1,
                rgb[0], rgb[1], rgb[2]
        };

    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }

    public void setEnabled(boolean enable) {
        this.musicFlag = enable ? 0 : 1;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x13;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current values stay as they are.
        SubModeMusicV1 subModeMusic = StorageInfra.get(SubModeMusicV1.class);
        if (subModeMusic == null) {
            return;
        }
        musicMode = subModeMusic.musicMode;
        brightness = subModeMusic.brightness;
        musicFlag = subModeMusic.musicFlag;
        noColor = subModeMusic.noColor;
        color = subModeMusic.color;
    }

    @Override
    public void parse(byte[] bytes) {
        musicMode = BleUtil.unsignedByte(bytes[0]);
        // Brightness is clamped to 0..99 (0x63), so a received 0xC8 (200) becomes 99.
        brightness = Math.max(0, Math.min(BleUtil.unsignedByte(bytes[1]), 0x63));
        musicFlag = BleUtil.unsignedByte(bytes[2]);
        // A zero marker means no colour, and then bytes 4 to 6 are not read, so color keeps its
        // earlier value (red on a fresh instance). The payload needs at least 4 bytes, or 7 bytes
        // with a colour.
        noColor = bytes[3] == 0;
        if (!noColor) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[4])
                    , BleUtil.unsignedByte(bytes[5])
                    , BleUtil.unsignedByte(bytes[6]));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }
}
