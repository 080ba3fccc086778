/*
 * Music sub-mode state: music type, sensitivity, a colour and a white-mode flag, encoded for
 * writing, decoded from reports and kept in local storage. White mode drops the colour from the
 * payload. Sensitivity is held to 0..99 in both setSensitivity and parse.
 */
package com.lanronia.carlightv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private int musicType = 0;
    private int sensitivity = 99;
    private int color = 0xFFFF0000;

    private boolean whiteMode;

    public SubModeMusic copy() {
        SubModeMusic musicEffect = new SubModeMusic();
        musicEffect.sensitivity = this.sensitivity;
        musicEffect.whiteMode = this.whiteMode;
        musicEffect.color = this.color;
        musicEffect.musicType = this.musicType;
        return musicEffect;
    }

    public int getMusicType() {
        return musicType;
    }

    public int getColor() {
        return color;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public boolean isWhiteMode() {
        return whiteMode;
    }

    public void setWhiteMode(boolean whiteMode) {
        this.whiteMode = whiteMode;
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
    public byte[] getWriteBytes() {
        // White mode sends four bytes ending in flag 0; otherwise seven bytes are sent, flag 1
        // followed by the colour's R G B. musicType and sensitivity are cast straight to bytes.
        if (whiteMode) {// no color
            return new byte[]{subModeCommandType(), (byte) musicType, (byte) sensitivity, encodeFlag(whiteMode),};
        }
        byte[] bytes = new byte[7];
        bytes[0] = subModeCommandType();
        bytes[1] = (byte) musicType;
        bytes[2] = (byte) sensitivity;
        bytes[3] = encodeFlag(whiteMode);
        int[] ints = UtilColor.toRgbInts(color);
        bytes[4] = (byte) ints[0];
        bytes[5] = (byte) ints[1];
        bytes[6] = (byte) ints[2];
        return bytes;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSensitivity(int sensitivity) {
        // Clamped: 150 becomes 99, and -5 becomes 0.
        this.sensitivity = Math.max(0, Math.min(sensitivity, 99));
    }

    @Override
    public void loadLocal() {
        SubModeMusic music = StorageInfra.get(SubModeMusic.class);
        if (music == null) return;
        this.sensitivity = music.sensitivity;
        this.color = music.color;
        this.whiteMode = music.whiteMode;
        this.musicType = music.musicType;
    }

    @Override
    public void parse(byte[] bytes) {
        musicType = BleUtil.unsignedByte(bytes[0]);
        sensitivity = Math.max(0, Math.min(BleUtil.unsignedByte(bytes[1]), 99));
        // Flag 0 means white mode, the inverse of encodeFlag. In white mode no colour bytes are
        // read, so the previous colour is kept.
        whiteMode = bytes[2] == 0;
        if (!whiteMode) {
            this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[3]),
                    BleUtil.unsignedByte(bytes[4]),
                    BleUtil.unsignedByte(bytes[5]));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    private byte encodeFlag(boolean flag) {
        // Inverted encoding: whiteMode true gives 0 and false gives 1, matching what parse
        // expects.
        return !flag ? (byte) 1 : 0;
    }
}
