/*
 * Holds the music sub-mode state (mode byte, sensitivity, color) and converts it to and from the
 * BLE payload and local storage. getWriteBytes prefixes the payload with the sub-mode type byte
 * 0x01, while parse expects a payload without that prefix. The color travels only when musicMode
 * is 1 or 2, so the payload is 5 bytes in those modes and 2 bytes otherwise.
 */
package com.lanronia.h6101.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

/**
 * @desc: 旋律跳动
 */
public class SubModeMusic implements ISubMode {
    // 1 and 2 carry a color in the write/parse payload
    private byte musicMode = 0;
    /**
     * Defaults to red. parse leaves it unchanged when the incoming mode carries no color, so the
     * last known color survives a switch to another mode.
     */
    private int color = Color.RED;
    private int sensitivity = 0;

    /**
     * Copies all three fields, so changes to the copy leave this instance untouched.
     */
    public SubModeMusic copy() {
        SubModeMusic self = new SubModeMusic();
        self.color = this.color;
        self.musicMode = this.musicMode;
        self.sensitivity = this.sensitivity;
        return self;
    }

    public byte getMusicMode() {
        return musicMode;
    }

    public int getColor() {
        return color;
    }

    public void setMusicMode(byte musicMode) {
        this.musicMode = musicMode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isMusicActive() {
        return musicMode == 1 || musicMode == 2;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        if (isMusicActive()) {
            bytes = new byte[5];
            bytes[0] = musicMode;
            // The cast keeps only the low 8 bits, so values above 255 wrap. parse reads the byte
            // back as unsigned 0..255.
            bytes[1] = (byte) sensitivity;
            // The channels are written in index order 0, 1, 2 of toRgbInts, and parse reads them
            // back in that order as r, g, b.
            int[] rgb = UtilColor.toRgbInts(color);
            bytes[2] = (byte) rgb[0];
            bytes[3] = (byte) rgb[1];
            bytes[4] = (byte) rgb[2];
        } else {
            bytes = new byte[2];
            bytes[0] = musicMode;
            bytes[1] = (byte) sensitivity;
        }

        // Example: mode 1 with sensitivity 50 gives 6 bytes: 0x01, 0x01, 0x32, then the three
        // channel bytes. Mode 0 gives 0x01, 0x00, 0x32.
        byte[] command = new byte[bytes.length + 1];
        command[0] = this.subModeCommandType();
        System.arraycopy(bytes, 0, command, 1, bytes.length);

        return command;
    }

    @Override
    public void loadLocal() {
        // Returns with no changes when nothing is stored, keeping the current values.
        SubModeMusic self = StorageInfra.get(SubModeMusic.class);
        if (self == null) {
            return;
        }
        this.musicMode = self.musicMode;
        this.color = self.color;
        this.sensitivity = self.sensitivity;
    }

    @Override
    public void parse(byte[] bytes) {
        // The payload must have at least 2 bytes, or 5 bytes when the mode byte is 1 or 2.
        this.musicMode = bytes[0];
        this.sensitivity = BleUtil.unsignedByte(bytes[1]);
        if (isMusicActive()) {
            int r = BleUtil.unsignedByte(bytes[2]);
            int g = BleUtil.unsignedByte(bytes[3]);
            int b = BleUtil.unsignedByte(bytes[4]);
            this.color = UtilColor.rgbToArgb(r, g, b);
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

    @Override
    public byte subModeCommandType() {
        return 0x01;
    }
}
