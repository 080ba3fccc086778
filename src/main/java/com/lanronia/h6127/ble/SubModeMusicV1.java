/*
 * Holds the V1 music sub-mode: a white-mode flag, a level from 0 to 99 and an ARGB color, encoded
 * under command type 3 and decoded from device bytes. Unlike SubModeMusic, getWriteBytes puts the
 * command type inside the same array it builds. The flag byte is inverted, so white mode is sent
 * as 0 and color mode as 1, and parse mirrors this by treating 0 as white. Storage goes through
 * StorageInfra keyed by this class.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV1 implements ISubMode {
    private boolean whiteMode;
    private int level = 99;//0 到 99
    private int color = 0xFFFF0000;

    public SubModeMusicV1 copy() {
        SubModeMusicV1 target = new SubModeMusicV1();
        target.level = level;
        target.whiteMode = whiteMode;
        target.color=color;
        return target;
    }

    public int getColor() {
        return color;
    }

    public boolean isWhiteMode() {
        return whiteMode;
    }

    public void setWhiteMode(boolean whiteMode) {
        this.whiteMode = whiteMode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public byte subModeCommandType() {
        return 3;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] modes;
        // Color mode sends 6 bytes [3, 1, level, r, g, b], while white mode sends only [3, 0,
        // level].
        if (!whiteMode) {
            modes = new byte[6];
            modes[0] = subModeCommandType();
            modes[1] = flagByte(whiteMode);
            modes[2] = (byte) level;
            int[] rgb = UtilColor.toRgbInts(color);
            modes[3] = (byte) rgb[0];
            modes[4] = (byte) rgb[1];
            modes[5] = (byte) rgb[2];
        } else {
            modes = new byte[]{subModeCommandType(), flagByte(whiteMode),(byte)level};
        }
        return modes;
    }

    @Override
    public void loadLocal() {
        SubModeMusicV1 local = StorageInfra.get(SubModeMusicV1.class);
        if (local == null) return;
        level = local.level;
        this.color=local.color;
        whiteMode=local.whiteMode;
    }

    private byte flagByte(boolean isTrue) {
        return isTrue ? (byte) 0 : 1;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void parse(byte[] buf) {
        whiteMode = buf[0] == 0;
        // The level is clamped into 0..99, so a reported 150 is stored as 99.
        level = Math.max(0, Math.min(BleUtil.unsignedByte(buf[1]), 99));
        // In white mode the stored color is left untouched.
        if (!whiteMode){
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(buf[2]), BleUtil.unsignedByte(buf[3]), BleUtil.unsignedByte(buf[4]));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
