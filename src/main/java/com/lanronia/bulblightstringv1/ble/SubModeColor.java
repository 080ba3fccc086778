/*
 * Color sub-mode for the bulb string: one RGB color plus an 80-entry on/off mask saying which
 * lights take it. getWriteBytes packs the mode byte, the three color bytes and the mask, eight
 * lights per byte. parse, loadLocal and saveLocal do nothing, so a color mode read back from the
 * device keeps its default fields.
 */
package com.lanronia.bulblightstringv1.ble;

import androidx.annotation.Keep;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;

@Keep
public class SubModeColor implements ISubMode {
    public int bulbStringNum;
    public int rgb;
    public int[] rgbSet;
    public boolean[] ctlLight = new boolean[80];

    /**
     * Turns on every entry of ctlLight, so all lights take rgb.
     */
    public static SubModeColor makeSubModeColor(int rgb) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.rgb = rgb;
        int size = subModeColor.ctlLight.length;
        for (int i = 0; i < size; i++) {
            subModeColor.ctlLight[i] = true;
        }
        return subModeColor;
    }

    /**
     * Fills rgbSet with num copies of rgb. num 0 gives an empty array, and a negative num throws.
     */
    public static SubModeColor makeSubModeColor4SetAllBulb(int num, int rgb) {
        SubModeColor subModeColor = new SubModeColor();
        int[] rgbSet = new int[num];
        for (int i = 0; i < num; i++) {
            rgbSet[i] = rgb;
        }
        subModeColor.rgbSet = rgbSet;
        return subModeColor;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(rgb));
    }

    @Override
    public void parse(byte[] params) {

    }

    @Override
    public byte[] getWriteBytes() {
        // The mask length is rounded up to whole bytes. 80 lights give mod 0 and capacity 10, so
        // data is 14 bytes; 81 lights would give capacity 11, with the padding bits left false.
        int mod = ctlLight.length % 8;
        int capacity = ctlLight.length / 8 + (mod == 0 ? 0 : 1);
        boolean[] ctls = new boolean[8 * capacity];
        System.arraycopy(ctlLight, 0, ctls, 0, ctlLight.length);
        byte[] data = new byte[4 + capacity];
        data[0] = subModeCommandType();
        int[] rgbInts = UtilColor.toRgbInts(rgb);
        data[1] = (byte) rgbInts[0];
        data[2] = (byte) rgbInts[1];
        data[3] = (byte) rgbInts[2];
        boolean[] temps = new boolean[8];
        int offset = 4;
        for (int i = 0; i < capacity; i++) {
            data[offset] = 0x00;
            System.arraycopy(ctls, i * 8, temps, 0, temps.length);

            // Bit j of each byte stands for light i*8+j, least significant bit first. With only
            // lights 0 and 2 on, the first mask byte is 0x05.
            int factor = 0x01;
            for (int j = 0; j < temps.length; j++) {
                if (temps[j]) {
                    data[offset] |= factor;
                }
                factor <<= 1;
            }
            offset++;
        }
        return data;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }
}
