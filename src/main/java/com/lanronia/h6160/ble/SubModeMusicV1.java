/*
 * Encodes and decodes music sub-mode command type 1, where a mode byte decides whether an RGB
 * color follows the brightness. getWriteBytes and parse both use hasColor as their test, so mode 1
 * or 2 carries a color and every other mode does not. copy returns a separate instance with the
 * same three values, and state persists through StorageInfra.
 */
package com.lanronia.h6160.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV1 implements ISubMode {
    private byte mode = 0x00;
    private int color = Color.RED;
    private int brightness = 99;

    public SubModeMusicV1 copy() {
        SubModeMusicV1 subModeMusicV1 = new SubModeMusicV1();
        subModeMusicV1.color = color;
        subModeMusicV1.mode = mode;
        subModeMusicV1.brightness = brightness;
        return subModeMusicV1;
    }

    public byte getMode() {
        return mode;
    }

    public int getColor() {
        return color;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Only modes 1 and 2 carry color bytes on the wire.
     */
    public boolean hasColor() {
        return mode == (byte) 1 || mode == (byte) 2;
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 1;
    }

    @Override
    public byte[] getWriteBytes() {
        // The payload is built first and then placed behind the type byte. Mode 2 gives 1, 2,
        // brightness, red, green, blue, while mode 0 gives 1, 0, brightness.
        byte[] data;
        if (hasColor()) {
            data = new byte[5];
            data[0] = (byte) mode;
            data[1] = (byte) brightness;
            int[] rgb = UtilColor.toRgbInts(color);
            data[2] = (byte) rgb[0];
            data[3] = (byte) rgb[1];
            data[4] = (byte) rgb[2];
        } else {
            data = new byte[]{(byte) mode, (byte) brightness};
        }
        byte[] write = new byte[data.length + 1];
        write[0] = subModeCommandType();
        System.arraycopy(data, 0, write, 1, data.length);
        return write;
    }

    @Override
    public void loadLocal() {
        SubModeMusicV1 selfModeMusicV1 = StorageInfra.get(SubModeMusicV1.class);
        if (selfModeMusicV1 == null) return;
        mode = selfModeMusicV1.mode;
        color = selfModeMusicV1.color;
        brightness = selfModeMusicV1.brightness;
    }

    @Override
    public void parse(byte[] subModeData) {
        // Brightness is kept as 0..255 with no clamping, unlike the other music modes. The color
        // is read only when the newly parsed mode has color; otherwise the old color stays.
        mode = subModeData[0];
        brightness = BleUtil.unsignedByte(subModeData[1]);
        if (hasColor()) {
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
