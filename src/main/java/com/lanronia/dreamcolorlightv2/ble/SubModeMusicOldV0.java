/*
 * Carries the same settings, wire layout and clamping as SubModeMusic, but under command type 0x0C
 * with older mode codes. The codes are 0x00 (sensitivity only), 0x05 (rhythm and color), and 0x02
 * or 0x03 (color). It is not persisted, since loadLocal and saveLocal are empty; instances come
 * from SubModeMusic.toOldV0 or parse.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;

public class SubModeMusicOldV0 implements ISubMode {
    /**
     * Defaults to 0x00, the mode whose command carries only sensitivity.
     */
    private int musicMode = BleUtil.unsignedByte((byte) 0x00);// 默认的音乐模式
    private int sensitivity = 99;// 灵敏度
    private boolean rhythmFlag = true; // 律动时间间隔
    private boolean colorDisabled = false;// 色彩模式
    private int color = 0xFFFF0000;

    public void setColorDisabled(boolean colorDisabled) {
        this.colorDisabled = colorDisabled;
    }

    public void setRhythmFlag(boolean rhythmFlag) {
        this.rhythmFlag = rhythmFlag;
    }

    public void setMode(int pattern) {
        this.musicMode = pattern;
    }

    public void setColor(int v) {
        color = v;
    }

    public void setSensitivity(int value) {
        sensitivity = Math.max(0, Math.min(value, 99));
    }

    @Override
    public String getAnalyticModeName() {
        String mode = "Spectrum";
        // Any code other than 0x05, 0x00 or 0x02, such as 0x03, is reported as Spectrum.
        if (musicMode == 0x05) {
            mode = "Rhythm";
        } else if (musicMode == 0x00) {
            mode = "Energic";
        } else if (musicMode == 0x02) {
            mode = "Rolling";
        }
        return ParamFixedValue.appendOptional("music", mode);
    }


    @Override
    public void parse(byte[] data) {
        // The layout matches SubModeMusic.parse, with 0x05 taking the place of 0x11 and 0x02 or
        // 0x03 the place of 0x13 or 0x12. A zero flag byte means rhythmFlag true or colorDisabled
        // true, and a disabled color keeps the stored value.
        musicMode = BleUtil.unsignedByte(data[0]);
        sensitivity = BleUtil.unsignedByte(data[1]);
        sensitivity = Math.max(0, Math.min(sensitivity, 99));
        if (musicMode == 0x05) {
            rhythmFlag = BleUtil.unsignedByte(data[2]) == 0x00;
            colorDisabled = BleUtil.unsignedByte(data[3]) == 0x00;
            if (!colorDisabled) {
                int r = BleUtil.unsignedByte(data[4]);
                int g = BleUtil.unsignedByte(data[5]);
                int b = BleUtil.unsignedByte(data[6]);
                color = UtilColor.rgbToArgb(r, g, b);
            }
        } else if (musicMode == 0x02 || musicMode == 0x03) {
            colorDisabled = BleUtil.unsignedByte(data[2]) == 0x00;
            if (!colorDisabled) {
                int r = BleUtil.unsignedByte(data[3]);
                int g = BleUtil.unsignedByte(data[4]);
                int b = BleUtil.unsignedByte(data[5]);
                color = UtilColor.rgbToArgb(r, g, b);
            }
        }
    }

    /**
     * Settings of this class are never stored or restored.
     */
    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    @Override
    public byte subModeCommandType() {
        return 0x0C;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] data;
        // Mode 0x00 gives 3 bytes and 0x05 gives 8; any other gives 7. For example, mode 0x02 with
        // sensitivity 50 and color enabled gives 0x0C, 0x02, 0x32, 0x01 followed by the color's
        // RGB bytes.
        if (musicMode == 0x00) {
            data = new byte[3];
            data[0] = subModeCommandType();
            data[1] = (byte) musicMode;
            data[2] = (byte) sensitivity;
        } else if (musicMode == 0x05) {
            data = new byte[8];
            data[0] = subModeCommandType();
            data[1] = (byte) musicMode;
            data[2] = (byte) sensitivity;
            data[3] = (byte) ((rhythmFlag) ? 0x00 : 0x01);
            // Same inversion as SubModeMusic: a disabled color writes 0x00 and an enabled one
            // writes 0x01.
            data[4] = (byte) ((colorDisabled ? 0x01 : 0x00) ^ 0x01);

            if (!colorDisabled) {
                int[] rgb = UtilColor.toRgbInts(color);
                int r = rgb[0];
                int g = rgb[1];
                int b = rgb[2];
                data[5] = (byte) r;
                data[6] = (byte) g;
                data[7] = (byte) b;
            }
        } else {
            data = new byte[7];
            data[0] = subModeCommandType();
            data[1] = (byte) musicMode;
            data[2] = (byte) sensitivity;
            data[3] = (byte) ((colorDisabled ? 0x01 : 0x00) ^ 0x01);
            if (!colorDisabled) {
                int[] rgb = UtilColor.toRgbInts(color);
                int r = rgb[0];
                int g = rgb[1];
                int b = rgb[2];
                data[4] = (byte) r;
                data[5] = (byte) g;
                data[6] = (byte) b;
            }
        }
        return data;
    }

}
