/*
 * Holds the music sub-mode state: a brightness capped at 0x63, a color and a white-mode flag. It
 * writes and parses the music payload, whose length depends on white mode, and persists itself
 * through StorageInfra.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * 0x63 is also the upper bound enforced by setBrightness and parse.
     */
    private int brightness = 0x63;
    private int color = 0xffff0000;
    private boolean whiteMode;

    public SubModeMusic copy() {
        SubModeMusic m = new SubModeMusic();
        m.brightness = brightness;
        m.whiteMode = whiteMode;
        m.color = color;
        return m;
    }

    public int getColor() {
        return color;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean isWhiteMode() {
        return whiteMode;
    }

    public SubModeMusic() {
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
        byte[] contents;
        // White mode sends only the type, flag and brightness (3 bytes); otherwise the RGB color
        // is appended, giving 6 bytes.
        if (whiteMode) {
            contents = new byte[3];
            contents[0] = subModeCommandType();
            contents[1] = boolToByte(whiteMode);
            contents[2] = (byte) this.brightness;
        } else {
            contents = new byte[6];
            contents[0] = subModeCommandType();
            contents[1] = boolToByte(whiteMode);
            contents[2] = (byte) this.brightness;
            int[] rgbTemp = UtilColor.toRgbInts(color);
            contents[3] = (byte) rgbTemp[0];
            contents[4] = (byte) rgbTemp[1];
            contents[5] = (byte) rgbTemp[2];
        }
        return contents;
    }

    public void setBrightness(int brightness) {
        // The value is clamped to 0..0x63, so 150 becomes 99 and -5 becomes 0.
        brightness = Math.max(0, brightness);
        brightness = Math.min(brightness, 0x63);
        this.brightness = brightness;
    }

    /**
     * Encodes white mode as 0 and color mode as 1, matching parse, which treats a first byte of 0
     * as white mode.
     */
    private byte boolToByte(boolean b) {
        return b ? (byte) 0 : (byte) 1;
    }

    @Override
    public void parse(byte[] value) {
        // The payload has no type byte: the flag is at 0, brightness at 1 and, only outside white
        // mode, RGB at 2 to 4. White mode therefore needs 2 bytes and color mode needs 5.
        whiteMode = (value[0] == 0);
        brightness = BleUtil.unsignedByte(value[1]);
        brightness = Math.max(0, brightness);
        brightness = Math.min(brightness, 0x63);
        // In white mode the previous color is left unchanged.
        if (!whiteMode) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(value[2]), BleUtil.unsignedByte(value[3])
                    , BleUtil.unsignedByte(value[4]));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeMusic music = StorageInfra.get(SubModeMusic.class);
        // Keeps the current values when nothing is stored.
        if (null == music) {
            return;
        }
        brightness = music.brightness;
        color = music.color;
        whiteMode = music.whiteMode;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }
}
