/*
 * Music sub-mode that puts an effect byte ahead of the sensitivity. It builds a 4- or 7-byte
 * command under sub_mode_music_v1, parses the matching payload, and persists effect, sensitivity,
 * color and the no-color flag through StorageInfra.
 */
package com.lanronia.h613839.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV1 implements ISubMode {
    /**
     * 音乐效果
     */
    private int effect = 0;
    /**
     * 0x63 is 99, the top of the range that setSensitivity and parse clamp to.
     */
    private int sensitivity = 0x63;
    private int color = 0xFFFF0000;
    /**
     * Starts true, unlike SubModeMusic, so a fresh instance sends no color until setNoColor(false)
     * is called.
     */
    private boolean noColor = true;

    /**
     * Copies all four fields, so the copy can be edited without touching this instance.
     */
    public SubModeMusicV1 copy() {
        SubModeMusicV1 copy = new SubModeMusicV1();
        copy.sensitivity = sensitivity;
        copy.noColor = noColor;
        copy.color = color;
        copy.effect = effect;
        return copy;
    }

    public int getEffect() {
        return effect;
    }

    public int getColor() {
        return color;
    }

    public int getSensitivity() {
        return sensitivity;
    }


    public boolean isNoColor() {
        return noColor;
    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }


    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        // With a color the command is [0x0E, effect, sensitivity, 1, R, G, B]; without one it is
        // [0x0E, effect, sensitivity, 0]. The effect is not clamped, so only its low 8 bits are
        // sent.
        if (!noColor) {
            bytes = new byte[7];
            int index = 0;
            bytes[index++] = subModeCommandType();
            bytes[index++] = (byte) effect;
            bytes[index++] = (byte) sensitivity;
            bytes[index++] = boolToByte(noColor);
            int[] rgb = UtilColor.toRgbInts(color);
            bytes[index++] = (byte) rgb[0];
            bytes[index++] = (byte) rgb[1];
            bytes[index++] = (byte) rgb[2];
        } else {
            bytes = new byte[]{subModeCommandType(), (byte) effect, (byte) sensitivity, boolToByte(noColor)};
        }
        return bytes;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSensitivity(int sensitivity) {
        // Same clamp as SubModeMusic: 150 becomes 99 and -5 becomes 0.
        this.sensitivity = Math.max(0, Math.min(sensitivity, 99));
    }

    @Override
    public void loadLocal() {
        SubModeMusicV1 c = StorageInfra.get(SubModeMusicV1.class);
        if (c == null) {
            return;
        }
        this.sensitivity = c.sensitivity;
        this.color = c.color;
        this.noColor = c.noColor;
        this.effect = c.effect;
    }

    @Override
    public void parse(byte[] data) {
        // The payload follows the command minus its type byte: effect, sensitivity, then the color
        // flag, where 0 means none. Color bytes 3-5 are read only when the flag is nonzero, so 6
        // bytes are needed then and 3 otherwise.
        effect = BleUtil.unsignedByte(data[0]);
        sensitivity = Math.max(0, Math.min(BleUtil.unsignedByte(data[1]), 99));
        noColor = data[2] == 0;
        if (!noColor) {
            int r = BleUtil.unsignedByte(data[3]);
            int g = BleUtil.unsignedByte(data[4]);
            int b = BleUtil.unsignedByte(data[5]);
            color = UtilColor.rgbToArgb(r, g, b);
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music_v1;
    }

    /**
     * Maps true to 0 and false to 1, so byte 3 of the command is 1 exactly when color bytes
     * follow.
     */
    private byte boolToByte(boolean value) {
        return value ? (byte) 0 : (byte) 1;
    }
}
