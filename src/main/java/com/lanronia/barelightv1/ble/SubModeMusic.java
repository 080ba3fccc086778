/*
 * Holds music-mode settings and converts them to and from command bytes whose length depends on
 * the mode. Mode 0 sends only brightness. Mode 5 adds a power flag, a color flag and RGB, and
 * every other mode adds the color flag and RGB. parse reads a response that starts at the mode
 * byte, in the same order as the write bytes after the command type. StorageInfra saves and
 * restores the whole object.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private int mode;
    private int brightness;
    private boolean powerOn;
    private boolean colorless;
    private int color = 0xffff0000;

    /**
     * Defaults: mode 0, brightness 99, power on and a color in use.
     */
    public SubModeMusic() {
        mode = BleUtil.unsignedByte((byte) 0);
        brightness = 99;
        powerOn = true;
        colorless = false;
    }

    /**
     * Copies each field into a new instance, so the copy can change without affecting this one.
     */
    public SubModeMusic copy() {
        SubModeMusic music = new SubModeMusic();
        music.mode = mode;
        music.brightness = brightness;
        music.colorless = colorless;
        music.powerOn = powerOn;
        music.color = color;
        return music;
    }

    public int getMode() {
        return mode;
    }

    public int getColor() {
        return color;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public boolean isColorless() {
        return colorless;
    }

    public void setColorless(boolean colorless) {
        this.colorless = colorless;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBrightness(int brightness) {
        // Clamps to 0..99: 150 becomes 99 and -5 becomes 0.
        this.brightness = Math.max(0, Math.min(brightness, 99));
    }

    @Override
    public String getAnalyticModeName() {
        String name;
        // Only modes 0, 2 and 5 have their own names; any other mode, 3 included, reports as
        // Spectrum.
        switch (mode) {
            case 0:
                name = "Energic";
                break;
            case 2:
                name = "Rolling";
                break;
            case 5:
                name = "Rhythm";
                break;
            default:
                name = "Spectrum";
        }
        return ParamFixedValue.appendOptional("music", name);
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        if (mode == 0) {
            bytes = new byte[3];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) mode;
            bytes[2] = (byte) brightness;
            return bytes;
        }
        if (mode == 5) {
            bytes = new byte[8];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) mode;
            bytes[2] = (byte) brightness;
            // Both flags are inverted from the fields: 1 means power off, and 1 means a color
            // follows. When colorless, bytes 5 to 7 stay zero.
            bytes[3] = (byte) (!powerOn ? 1 : 0);
            bytes[4] = (byte) (!colorless ? 1 : 0);
            if (!colorless) {
                int[] colorBytes = UtilColor.toRgbInts(color);
                bytes[5] = (byte) colorBytes[0];
                bytes[6] = (byte) colorBytes[1];
                bytes[7] = (byte) colorBytes[2];
            }
            return bytes;
        }
        // Modes other than 0 and 5 use a 7-byte packet with the color flag at byte 3 and RGB at
        // bytes 4 to 6.
        bytes = new byte[7];
        bytes[0] = subModeCommandType();
        bytes[1] = (byte) mode;
        bytes[2] = (byte) brightness;
        bytes[3] = (byte) (!colorless ? 1 : 0);
        if (!colorless) {
            int[] colorBytes = UtilColor.toRgbInts(color);
            bytes[4] = (byte) colorBytes[0];
            bytes[5] = (byte) colorBytes[1];
            bytes[6] = (byte) colorBytes[2];
        }
        return bytes;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current values stay in place.
        SubModeMusic subModeMusic = StorageInfra.get(SubModeMusic.class);
        if (subModeMusic == null) return;
        mode = subModeMusic.mode;
        brightness = subModeMusic.brightness;
        color = subModeMusic.color;
        powerOn = subModeMusic.powerOn;
        colorless = subModeMusic.colorless;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return 0x0c;
    }

    @Override
    public void parse(byte[] responses) {
        mode = BleUtil.unsignedByte(responses[0]);
        brightness = Math.max(0, Math.min(BleUtil.unsignedByte(responses[1]), 99));
        if (mode == 5) {
            // A zero byte means power on, and a zero color flag means colorless; color is replaced
            // only when a color is present.
            powerOn = BleUtil.unsignedByte(responses[2]) == 0;
            colorless = BleUtil.unsignedByte(responses[3]) == 0;
            if (!colorless) {
                color = UtilColor.rgbToArgb(BleUtil.unsignedByte(responses[4]),
                        BleUtil.unsignedByte(responses[5]), BleUtil.unsignedByte(responses[6]));
            }
            return;
        }
        // Modes 2 and 3 carry the color flag at byte 2; any mode other than 2, 3 and 5 updates
        // only mode and brightness.
        if (mode == 2 || mode == 3) {
            colorless = BleUtil.unsignedByte(responses[2]) == 0;
            if (!colorless) {
                color = UtilColor.rgbToArgb(BleUtil.unsignedByte(responses[3]),
                        BleUtil.unsignedByte(responses[4]), BleUtil.unsignedByte(responses[5]));
            }
        }
    }
}
