/*
 * Builds and parses the BLE payload for music sub-mode command type 3, whose length depends on
 * isAuto. Auto mode sends only the flag and brightness, and manual mode adds the RGB color.
 * flagToByte and parse share one encoding: 0 means auto, and 1 when written, or any nonzero byte
 * when read, means manual. State persists through StorageInfra via saveLocal and loadLocal.
 */
package com.lanronia.h6160.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private int brightness = 99;
    private int color = Color.RED;
    private boolean isAuto;

    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.brightness = brightness;
        subModeMusic.isAuto = isAuto;
        subModeMusic.color = color;
        return subModeMusic;
    }

    public int getColor() {
        return color;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Auto maps to 0 and manual to 1, the inverse of the boolean's usual numeric reading.
     */
    private byte flagToByte(boolean auto) {
        byte field = (byte) 0;
        if (!auto) {
            return (byte) 1;
        }
        return field;
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 3;
    }

    @Override
    public byte[] getWriteBytes() {
        // Auto gives 3 bytes (3, 0, brightness), and manual gives 6 bytes (3, 1, brightness, red,
        // green, blue).
        byte[] write;
        if (isAuto) {
            write = new byte[]{subModeCommandType(), flagToByte(isAuto), (byte) brightness};
        } else {
            write = new byte[6];
            write[0] = subModeCommandType();
            write[1] = flagToByte(isAuto);
            write[2] = (byte) brightness;
            int[] rgb = UtilColor.toRgbInts(color);
            write[3] = (byte) rgb[0];
            write[4] = (byte) rgb[1];
            write[5] = (byte) rgb[2];
        }
        return write;
    }

    @Override
    public void loadLocal() {
        SubModeMusic self = StorageInfra.get(SubModeMusic.class);
        if (self == null) return;
        brightness = self.brightness;
        color = self.color;
        isAuto = self.isAuto;

    }

    @Override
    public void parse(byte[] subModeData) {

        // Any nonzero first byte means manual. Brightness is clamped to 0..99, so the byte 0xC8
        // (unsigned 200) becomes 99. In auto mode the color bytes are not read and the previous
        // color is kept, so a two-byte array is enough.
        isAuto = subModeData[0] == (byte) 0;
        brightness = Math.max(0, Math.min(BleUtil.unsignedByte(subModeData[1]), 99));

        if (!isAuto) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeData[2]), BleUtil.unsignedByte(subModeData[3]), BleUtil.unsignedByte(subModeData[4]));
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
