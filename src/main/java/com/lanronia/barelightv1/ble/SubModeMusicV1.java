/*
 * Holds a second music-mode variant with a speed value and sends it as a fixed 8-byte command:
 * type, mode, brightness, speed, a color flag and RGB. parse reads the same fields starting at the
 * mode byte, and StorageInfra saves and restores the whole object.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV1 implements ISubMode {
    private int mode;
    private int brightness;
    int speed;
    private boolean colorless;

    /**
     * Defaults: mode 5, brightness 99, speed 0 and a color in use.
     */
    public SubModeMusicV1() {
        mode = 0x05;
        brightness = 99;
        speed = 0;
        colorless = false;
    }

    private int color = 0xffff0000;

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        bytes[1] = (byte) mode;
        bytes[2] = (byte) brightness;
        bytes[3] = (byte) speed;
        // The flag is 1 when a color follows; when colorless, three zero bytes take the place of
        // RGB.
        bytes[4] = (byte) (colorless ? 0 : 1);
        byte[] colorBytes;
        if (colorless) {
            colorBytes = new byte[3];
        } else {
            colorBytes = UtilColor.toRgbBytes(color);
        }
        bytes[5] = colorBytes[0];
        bytes[6] = colorBytes[1];
        bytes[7] = colorBytes[2];
        return bytes;
    }

    @Override
    public void loadLocal() {
        SubModeMusicV1 subModeMusic = StorageInfra.get(SubModeMusicV1.class);
        if (subModeMusic == null) return;
        mode = subModeMusic.mode;
        brightness = subModeMusic.brightness;
        speed = subModeMusic.speed;
        colorless = subModeMusic.colorless;
        color = subModeMusic.color;
    }

    @Override
    public void parse(byte[] responses) {
        mode = BleUtil.unsignedByte(responses[0]);
        // Brightness is clamped to 0..99, but speed is taken unchanged; color is replaced only
        // when byte 3 is non-zero.
        brightness = Math.max(0, Math.min(BleUtil.unsignedByte(responses[1]), 99));
        speed = BleUtil.unsignedByte(responses[2]);
        colorless = responses[3] == 0;
        if (!colorless) {
            color = UtilColor.rgbToArgb(BleUtil.unsignedByte(responses[4]),
                    BleUtil.unsignedByte(responses[5]), BleUtil.unsignedByte(responses[6]));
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
        return 0x13;
    }
}
