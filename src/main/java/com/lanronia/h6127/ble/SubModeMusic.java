/*
 * Holds the music sub-mode state of a type byte, a brightness and an ARGB color. It encodes that
 * state into the bytes written to the light and decodes it from bytes the light reports.
 * getWriteBytes prefixes command type 1 and adds RGB only for types 1 and 2. parse reads the same
 * fields starting at the type byte, the position that follows the command byte in the written
 * packet. saveLocal and loadLocal round-trip the whole object through StorageInfra.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

/**
 * ***subModel: music
 */
public class SubModeMusic implements ISubMode {
    private byte type = 0;
    private int color = 0xFFFF0000;
    private int brightness = 0;

    public SubModeMusic copy() {
        SubModeMusic target = new SubModeMusic();
        target.color = color;
        target.type = type;
        target.brightness = brightness;
        return target;
    }

    public byte getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Only types 1 and 2 carry a color, and this test decides both the packet length in
     * getWriteBytes and whether parse reads bytes 2 to 4.
     */
    public boolean hasColor() {
        return type == 1 || type == 2;
    }

    @Override
    public byte subModeCommandType() {
        return 1;
    }

    @Override
    public byte[] getWriteBytes() {
        // Example: type 1, brightness 80 and color 0xFFFF0000 give [1, 1, 80, 0xFF, 0, 0], while
        // type 0 with the same brightness gives [1, 0, 80].
        byte[] modes;
        if (hasColor()) {
            modes = new byte[5];
            modes[0] = type;
            modes[1] = (byte) brightness;
            int[] rgb = UtilColor.toRgbInts(color);
            modes[2] = (byte) rgb[0];
            modes[3] = (byte) rgb[1];
            modes[4] = (byte) rgb[2];
        } else {
            modes = new byte[]{type, (byte) brightness};
        }
        byte[] output = new byte[1 + modes.length];
        output[0] = subModeCommandType();
        System.arraycopy(modes, 0, output, 1, modes.length);
        return output;
    }

    @Override
    public void loadLocal() {
        SubModeMusic subModeMusic = StorageInfra.get(SubModeMusic.class);
        // With nothing stored, the current field values are kept.
        if (subModeMusic == null) return;
        this.type = subModeMusic.type;
        this.color = subModeMusic.color;
        this.brightness = subModeMusic.brightness;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void parse(byte[] buf) {
        type = buf[0];
        brightness = BleUtil.unsignedByte(buf[1]);
        // For colorless types the previously held color is left as it is.
        if (hasColor()) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(buf[2]), BleUtil.unsignedByte(buf[3]), BleUtil.unsignedByte(buf[4]));
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
