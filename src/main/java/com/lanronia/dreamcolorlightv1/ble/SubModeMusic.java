/*
 * Holds the settings of a music-reactive mode (mode, sensitivity, fixed color, auto-color and a
 * power flag) and converts them to and from device bytes. parse reads a payload laid out like
 * getWriteBytes without its leading command byte, and fromBytes applies it on top of the
 * constructor defaults. The byte layout depends on mode: 0x10 sends only sensitivity, 0x11 adds
 * the power and color fields, and other modes add only the color fields. loadLocal and saveLocal
 * copy the settings through StorageInfra.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private int mode; // 0x10 能量  0x11 节奏  0x13 滚动  其他 频谱
    private int sensitivity; // max is 99
    private int color;
    private boolean autoColor;
    private boolean powerOn;

    /**
     * Defaults: mode 0x10, sensitivity at its maximum of 99, power flag on, fixed red color.
     */
    public SubModeMusic() {
        mode = BleUtil.unsignedByte((byte) 0x10);
        sensitivity = 99;
        powerOn = true;
        autoColor = false;
        // red
        color = 0xFFFF0000;
    }

    /**
     * Fields that bytes does not carry for the parsed mode keep their constructor defaults.
     */
    public static SubModeMusic fromBytes(byte[] bytes) {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.parse(bytes);
        return subModeMusic;
    }

    public SubModeMusic copy() {
        SubModeMusic music = new SubModeMusic();
        music.mode = this.mode;
        music.sensitivity = this.sensitivity;
        music.autoColor = this.autoColor;
        music.powerOn = this.powerOn;
        music.color = this.color;
        return music;
    }

    public int getMode() {
        return mode;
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

    public boolean isPowerOn() {
        return powerOn;
    }

    @Override
    public String getAnalyticModeName() {
        String modeName = "Spectrum";
        if (mode == 0x11) {
            modeName = "Rhythm";
        } else if (mode == 0x10) {
            modeName = "Energic";
        } else if (mode == 0x13) {
            modeName = "Rolling";
        }
        return ParamFixedValue.appendOptional("music", modeName);
    }

    @Override
    public byte[] getWriteBytes() {
        // Mode 0x10 sends three bytes: command type, mode and sensitivity. Mode 0x11 sends eight
        // bytes and every other mode sends seven.
        if (mode == 0x10) {
            byte[] bytes = new byte[3];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) mode;
            bytes[2] = (byte) sensitivity;
            return bytes;
        } else if (mode == 0x11) {
            byte[] bytes = new byte[8];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) mode;
            bytes[2] = (byte) sensitivity;

            // Both flags are inverted on the wire, where 0 means power on and 0 means auto color.
            // For example, mode 0x11 with sensitivity 50, power on and a fixed color gives 0x11,
            // 0x11, 50, 0, 1, then the color's red, green and blue.
            bytes[3] = (byte) (powerOn ? 0 : 1);
            bytes[4] = (byte) (autoColor ? 0 : 1);
            // With auto color on, the three color bytes stay zero.
            if (!autoColor) {
                int[] colorFlags = UtilColor.toRgbInts(color);
                bytes[5] = (byte) colorFlags[0];
                bytes[6] = (byte) colorFlags[1];
                bytes[7] = (byte) colorFlags[2];
            }
            return bytes;
        } else {
            byte[] bytes = new byte[7];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) mode;
            bytes[2] = (byte) sensitivity;
            // This layout has no power byte, so the color flag and RGB sit one byte earlier than
            // in mode 0x11.
            bytes[3] = (byte) (autoColor ? 0 : 1);
            if (!autoColor) {
                int[] colorFlags = UtilColor.toRgbInts(color);
                bytes[4] = (byte) colorFlags[0];
                bytes[5] = (byte) colorFlags[1];
                bytes[6] = (byte) colorFlags[2];
            }
            return bytes;
        }
    }

    public void setAutoColor(boolean autoColor) {
        this.autoColor = autoColor;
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

    /**
     * Clamps the value to 0..99, so 150 becomes 99 and -5 becomes 0.
     */
    public void setSensitivity(int sensitivity) {
        this.sensitivity = Math.max(0, sensitivity);
        this.sensitivity = Math.min(this.sensitivity, 99);
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current values stay as they are.
        SubModeMusic local = StorageInfra.get(SubModeMusic.class);
        if (local == null) return;
        this.mode = local.mode;
        this.sensitivity = local.sensitivity;
        this.color = local.color;
        this.powerOn = local.powerOn;
        this.autoColor = local.autoColor;
    }

    @Override
    public void parse(byte[] bytes) {
        mode = BleUtil.unsignedByte(bytes[0]);
        // Caps the unsigned byte at 99, as setSensitivity does.
        sensitivity = Math.max(0, BleUtil.unsignedByte(bytes[1]));
        sensitivity = Math.min(sensitivity, 99);
        // Mode 0x11 carries power at bytes[2], auto color at bytes[3] and RGB at bytes[4..6],
        // which is where getWriteBytes puts them one byte later.
        if (mode == 0x11) {
            powerOn = BleUtil.unsignedByte(bytes[2]) == 0;
            autoColor = BleUtil.unsignedByte(bytes[3]) == 0;
            if (!autoColor) {
                int red = BleUtil.unsignedByte(bytes[4]);
                int green = BleUtil.unsignedByte(bytes[5]);
                int blue = BleUtil.unsignedByte(bytes[6]);
                color = UtilColor.rgbToArgb(red, green, blue);
            }
        } else if (mode == 0x13 || mode == 0x12) {
            autoColor = BleUtil.unsignedByte(bytes[2]) == 0;
            if (!autoColor) {
                int red = BleUtil.unsignedByte(bytes[3]);
                int green = BleUtil.unsignedByte(bytes[4]);
                int blue = BleUtil.unsignedByte(bytes[5]);
                color = UtilColor.rgbToArgb(red, green, blue);
            }
        }
    }

    @Override
    public void saveLocal() {
        // Stores this whole instance, and loadLocal reads it back by class.
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return 0x11;
    }
}
