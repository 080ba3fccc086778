/*
 * Encodes and decodes music sub-mode command type 0x0E, which holds an effect number, a
 * brightness, an auto flag and a color. getWriteBytes emits the effect, brightness and flag, and
 * appends the RGB color only when isAuto is false. parse reads the same layout without the type
 * byte. Both setBrightness and parse keep brightness in 0..99, and state persists through
 * StorageInfra.
 */
package com.lanronia.h6160.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV1Rgb implements ISubMode {
    private int brightness = 99;
    private int color = Color.RED;
    /**
     * Starts in auto mode, so a fresh instance writes only four bytes.
     */
    private boolean isAuto = true;
    private int effect = 0;

    public SubModeMusicV1Rgb copy() {
        SubModeMusicV1Rgb subModeMusic = new SubModeMusicV1Rgb();
        subModeMusic.brightness = brightness;
        subModeMusic.isAuto = isAuto;
        subModeMusic.color = color;
        subModeMusic.effect = effect;
        return subModeMusic;
    }

    public int getEffect() {
        return effect;
    }

    public int getColor() {
        return color;
    }
    public int getBrightness(){
        return brightness;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    /**
     * Auto maps to 0 and manual to 1, matching the flag byte that parse reads at index 2.
     */
    private byte flagToByte(boolean flag) {
        if (flag) {
            return (byte) 0;
        }
        return (byte) 1;
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x0E;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] write;
        // Auto gives 0x0E, effect, brightness, 0, and manual gives 0x0E, effect, brightness, 1,
        // red, green, blue. The effect and brightness casts keep only the low byte of each int.
        if (isAuto) {
            write = new byte[]{subModeCommandType(), (byte) effect, (byte) brightness, flagToByte(isAuto)};
        } else {
            write = new byte[7];
            write[0] = subModeCommandType();
            write[1] = (byte) effect;
            write[2] = (byte) brightness;
            write[3] = flagToByte(isAuto);
            int[] rgb = UtilColor.toRgbInts(color);
            write[4] = (byte) rgb[0];
            write[5] = (byte) rgb[1];
            write[6] = (byte) rgb[2];
        }
        return write;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBrightness(int brightness) {
        // Clamps to 0..99, so 150 becomes 99 and -5 becomes 0.
        this.brightness = Math.max(0, Math.min(brightness, 99));
    }

    @Override
    public void loadLocal() {
        SubModeMusicV1Rgb self = StorageInfra.get(SubModeMusicV1Rgb.class);
        if (self == null) return;
        brightness = self.brightness;
        color = self.color;
        isAuto = self.isAuto;
        effect = self.effect;
    }

    @Override
    public void parse(byte[] subModeData) {
        // Reads the effect at 0, brightness at 1 clamped to 99, and the flag at 2, where only 0
        // means auto. The color at 3 to 5 is read only in manual mode; in auto mode the previous
        // color is kept.
        effect = BleUtil.unsignedByte(subModeData[0]);
        brightness = Math.max(0, Math.min(BleUtil.unsignedByte(subModeData[1]), 99));
        isAuto = subModeData[2] == (byte) 0;
        if (!isAuto) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeData[3]), BleUtil.unsignedByte(subModeData[4]), BleUtil.unsignedByte(subModeData[5]));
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
