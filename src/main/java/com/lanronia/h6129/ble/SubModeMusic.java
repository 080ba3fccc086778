/*
 * Music sub mode state: a sensitivity, a colorless flag and a color. It is written as a 3- or
 * 6-byte command depending on the flag, parsed from device bytes, and stored locally through
 * StorageInfra.
 */
package com.lanronia.h6129.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * Defaults: sensitivity 99, a red color, and colorless false.
     */
    private int sensitivity = 99;
    private boolean colorless;
    private int color = Color.RED;

    public int getColor() {
        return color;
    }


    public boolean isColorless() {
        return colorless;
    }

    public void setColorless(boolean colorless) {
        this.colorless = colorless;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public byte[] getWriteBytes() {
        // Colored: [type 3, flag 1, sensitivity, three color bytes]. Colorless: [type 3, flag 0,
        // sensitivity], with the color left out.
        byte[] datas;
        if (!colorless) {
            datas = new byte[6];
            datas[0] = subModeCommandType();
            datas[1] = encodeFlag(colorless);
            datas[2] = (byte) sensitivity;
            int[] rgb = UtilColor.toRgbInts(color);
            datas[3] = (byte) rgb[0];
            datas[4] = (byte) rgb[1];
            datas[5] = (byte) rgb[2];
        } else {
            datas = new byte[3];
            datas[0] = subModeCommandType();
            datas[1] = encodeFlag(colorless);
            datas[2] = (byte) sensitivity;
        }
        return datas;
    }


    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }


    @Override
    public void loadLocal() {
        SubModeMusic music = StorageInfra.get(SubModeMusic.class);
        if (music == null) {
            return;
        }
        this.sensitivity = music.sensitivity;
        this.color = music.color;
        this.colorless = music.colorless;
    }

    @Override
    public void parse(byte[] data) {
        // The reply has no type byte: data[0] of 0 means colorless, data[1] is the sensitivity and
        // data[2..4] the color. Sensitivity is clamped to 0..99, so any value above 99 becomes 99.
        // The color is read only when the mode is colored, so a colorless reply keeps the previous
        // color and needs just 2 bytes.
        colorless = data[0] == 0;
        sensitivity = Math.max(0, Math.min(BleUtil.unsignedByte(data[1]), 99));
        if (!colorless) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[2]), BleUtil.unsignedByte(data[3]), BleUtil.unsignedByte(data[4]));
        }
    }


    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    /**
     * The inverse of parse's check: colorless encodes as 0 and colored as 1.
     */
    private byte encodeFlag(boolean colorless) {
        return (byte) (colorless ? 0 : 1);
    }

    public SubModeMusic copy() {
        SubModeMusic music = new SubModeMusic();
        music.sensitivity = sensitivity;
        music.colorless = colorless;
        music.color = color;
        return music;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }
}
