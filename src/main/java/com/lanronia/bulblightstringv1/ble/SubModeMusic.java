/*
 * Music sub-mode: an effect, a sensitivity clamped to 0 to 99, a power flag and a color. parse
 * reads these from the device reply and getWriteBytes encodes them, sending the color only when
 * power is false. loadLocal and saveLocal persist the whole object through StorageInfra.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private boolean power;
    private int effect = 0;
    private int sensitivity = 99;
    /**
     * Opaque red by default, kept until parse or setRgb changes it.
     */
    private int rgb = 0xFFFF0000;

    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.sensitivity = this.sensitivity;
        subModeMusic.power = this.power;
        subModeMusic.rgb = this.rgb;
        subModeMusic.effect = this.effect;
        return subModeMusic;
    }

    public int getEffect() {
        return effect;
    }

    public int getRgb() {
        return rgb;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void parse(byte[] params) {
        this.effect = BleUtil.unsignedByte(params[0]);
        this.sensitivity = BleUtil.unsignedByte(params[1]);
        // Clamp example: byte 0xC8 reads as 200 and is stored as 99.
        this.sensitivity = Math.max(0, Math.min(this.sensitivity, 99));
        // Power is true only when the third byte equals value_sub_mode_music_power, 0; any other
        // byte, soft's 1 included, means false.
        this.power = params[2] == BleProtocol.value_sub_mode_music_power;

        // The color bytes are read only when power is false, so params must hold at least 6 bytes
        // in that case and 3 otherwise, or the array access throws.
        if (!power) {
            int r = BleUtil.unsignedByte(params[3]);
            int g = BleUtil.unsignedByte(params[4]);
            int b = BleUtil.unsignedByte(params[5]);
            rgb = UtilColor.rgbToArgb(r, g, b);
        }
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] data;
        // Example: effect 2, sensitivity 50, power false and red encode as 0E 02 32 01 FF 00 00.
        // The same settings with power true encode as 0E 02 32 00.
        if (!power) {
            data = new byte[7];
            data[0] = subModeCommandType();
            data[1] = (byte) effect;
            data[2] = (byte) sensitivity;
            data[3] = powerByte(power);
            int[] rgbInts = UtilColor.toRgbInts(rgb);
            data[4] = (byte) rgbInts[0];
            data[5] = (byte) rgbInts[1];
            data[6] = (byte) rgbInts[2];
        } else {
            data = new byte[]{subModeCommandType(), (byte) effect, (byte) sensitivity, powerByte(power)};
        }
        return data;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    public void setSensitivity(int sensitivity) {
        // Clamps the value, so -5 becomes 0 and 150 becomes 99.
        this.sensitivity = Math.max(0, Math.min(sensitivity, 99));
    }

    @Override
    public void loadLocal() {
        SubModeMusic music = StorageInfra.get(SubModeMusic.class);
        if (music == null) return;
        // Stored fields are copied as they are; the sensitivity clamp is not applied again here.
        this.sensitivity = music.sensitivity;
        this.rgb = music.rgb;
        this.power = music.power;
        this.effect = music.effect;
    }

    /**
     * false maps to soft, 1, and true maps to power, 0, matching the test in parse.
     */
    private byte powerByte(boolean power) {
        return !power ? BleProtocol.value_sub_mode_music_soft: BleProtocol.value_sub_mode_music_power;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
