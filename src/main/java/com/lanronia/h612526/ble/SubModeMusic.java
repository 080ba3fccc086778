/*
 * Holds music-reactive settings (mode, speed, colour toggle, colour), encodes them for BLE,
 * decodes device replies and persists them through StorageInfra. Mode 0 gets a short three-byte
 * payload, and every other mode adds a colour flag and RGB bytes. copy, loadLocal and parse each
 * overwrite all four fields or a subset. setSpeed and parse both clamp speed into 0 to 99.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * Starts at mode 0, which is the short-payload case in getWriteBytes.
     */
    private int mode = BleUtil.unsignedByte((byte) 0x00);
    private int speed = 0x63;
    private boolean colorDisabled = false;
    private int color = 0xFFFF0000;

    public SubModeMusic copy() {
        SubModeMusic music = new SubModeMusic();
        music.mode = mode;
        music.speed = speed;
        music.colorDisabled = colorDisabled;
        music.color = color;
        return music;
    }

    public int getMode() {
        return mode;
    }

    public int getColor() {
        return color;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isColorDisabled() {
        return colorDisabled;
    }

    public void setColorDisabled(boolean colorDisabled) {
        this.colorDisabled = colorDisabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSpeed(int speed) {
        // Clamps into 0 to 99; for example 150 becomes 99 and -5 becomes 0.
        this.speed = Math.max(0, Math.min(speed, 99));
    }

    @Override
    public String getAnalyticModeName() {
        // Modes 4, 0 and 2 get their own names; every other value is reported as Spectrum.
        return ParamFixedValue.appendOptional("music", mode == 0x04 ? "Rhythm" : (mode == 0 ? "Energic" : (mode == 2 ? "Rolling" : "Spectrum")));
    }

    @Override
    public byte subModeCommandType() {
        return 0x0c;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] values;
        if (mode == 0) {
            values = new byte[]{subModeCommandType(), (byte) (mode), (byte) speed};    // Energic
        } else {
            values = new byte[7];
            values[0] = subModeCommandType();
            values[1] = (byte) (mode);
            values[2] = (byte) speed;
            // The flag is inverted on the wire: after the XOR, byte 3 is 1 when colour is enabled
            // and 0 when it is disabled.
            short colorDisabledFlag = (byte) (colorDisabled ? 1 : 0);
            colorDisabledFlag ^= 0x01;
            values[3] = (byte) colorDisabledFlag;
            // When colour is disabled, bytes 4 to 6 stay zero but the array keeps its 7-byte
            // length.
            if (colorDisabled == false) {
                int[] rgb = UtilColor.toRgbInts(color);
                values[4] = (byte) rgb[0];
                values[5] = (byte) rgb[1];
                values[6] = (byte) rgb[2];
            }
        }
        return values;
    }

    @Override
    public void loadLocal() {
        SubModeMusic subModeMusic = StorageInfra.get(SubModeMusic.class);
        // With nothing stored, the current defaults stay in place.
        if (subModeMusic == null) {
            return;
        }
        mode = subModeMusic.mode;
        speed = subModeMusic.speed;
        color = subModeMusic.color;
        colorDisabled = subModeMusic.colorDisabled;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void parse(byte[] network) {
        // Mode is read at index 0, so the buffer is expected to start after the type byte that
        // getWriteBytes puts first.
        mode = BleUtil.unsignedByte(network[0]);
        speed = Math.max(0, Math.min(BleUtil.unsignedByte(network[1]), 99));
        // Only modes 2, 3 and 4 read colour bytes. A zero flag means colour disabled, matching the
        // inversion used when writing, and in that case the previous colour is kept.
        if (mode == 0x02 || mode == 0x04 || mode == 0x03) {
            colorDisabled = BleUtil.unsignedByte(network[2]) == 0;
            if (colorDisabled == false) {
                color = UtilColor.rgbToArgb(BleUtil.unsignedByte(network[3]), BleUtil.unsignedByte(network[4]), BleUtil.unsignedByte(network[5]));
            }
        }
    }
}
