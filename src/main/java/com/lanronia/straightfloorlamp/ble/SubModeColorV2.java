/*
 * Models a version-two color sub-mode with type 0x15. Its write layout is chosen by which fields
 * are set: type 1 carries a color with an optional effect and a segment mask, type 2 carries a
 * preset value with a mask, and type 3 carries per-segment brightness. fromBytes, parse and
 * applyColorPacket decode device data into these fields. buildControllers groups eight colors the
 * way the first color sub-mode does, and can append one brightness controller.
 */
package com.lanronia.straightfloorlamp.ble;

import androidx.annotation.NonNull;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.ISubMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubModeColorV2 implements ISubMode {
    public int color;
    public int[] colors;
    public int presetValue;
    public int[] brightnesses;
    public int effectId;
    public int effectColor;
    public int brightness = 1;
    public boolean[] segments = new boolean[8];

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte subModeCommandType() {
        return 0x15;
    }

    @Override
    public byte[] getWriteBytes() {
        // The buffer is fixed at 17 bytes, and any bytes a layout does not write stay zero.
        byte[] bytes = new byte[17];
        bytes[0] = subModeCommandType();
        // A non-null brightnesses array selects type 3 even when presetValue is set. A presetValue
        // of 0 with no brightnesses always falls into type 1.
        if (presetValue == 0 && brightnesses == null) {
            // type 1: color with optional effect and segment mask
            bytes[1] = (byte) 0x01;
            int[] rgb = UtilColor.toRgbInts(color);
            bytes[2] = (byte) rgb[0];
            bytes[3] = (byte) rgb[1];
            bytes[4] = (byte) rgb[2];
            // With effectId 0, bytes 5..9 stay zero.
            if (effectId != 0) {
                byte[] effect = BleUtil.intToBytes(effectId, true);
                bytes[5] = effect[0];
                bytes[6] = effect[1];
                int[] effectColors = UtilColor.toRgbInts(effectColor);
                bytes[7] = (byte) effectColors[0];
                bytes[8] = (byte) effectColors[1];
                bytes[9] = (byte) effectColors[2];
            }
            bytes[10] = (byte) 0;
            int v = 1;
            for (int i = 0; i < 8; i++) {
                if (segments[i]) {
                    bytes[10] |= v;
                }
                v = v << 1;
            }
            bytes[11] = (byte) 0;
        } else {
            if(brightnesses != null){
                // type 3: per-segment brightness
                bytes[1] = (byte) 0x03;
                // Entries start at offset 2, so eight brightnesses fill bytes 2..9. The buffer has
                // room for at most 15 entries.
                for (int i = 0; i < brightnesses.length; i++) {
                    bytes[i+2] = (byte) brightnesses[i];
                }
            } else {
                // type 2: preset value with segment mask
                bytes[1] = (byte) 0x02;
                // Only the low 8 bits of presetValue are sent.
                bytes[2] = (byte) presetValue;
                bytes[3] = (byte) 0;
                int v = 1;
                for (int i = 0; i < 8; i++) {
                    if (segments[i]) {
                        bytes[3] |= v;
                    }
                    v = v << 1;
                }
                bytes[4] = (byte) 0;
            }
        }
        return bytes;
    }

    /**
     * value[0] is the layout type. Type 1 reads RGB from 1..3 and the effect id from 4..5. Type 2
     * reads the preset as a signed byte, so values above 127 come out negative. Any other type
     * yields default fields.
     */
    public static SubModeColorV2 fromBytes(byte[] value) {
        SubModeColorV2 mode = new SubModeColorV2();
        if (value[0] == (byte) 0x01) {
            mode.effectId = BleUtil.toShortBigEndian(value[4], value[5]);
            if (mode.effectId != 0) {
                int[] effectPlan = Constant.getPowerPlan(mode.effectId);
                mode.effectColor = effectPlan[2];
            }
            mode.color = UtilColor.fromRgbBytes(value[1], value[2], value[3]);
        } else if (value[0] == (byte) 0x02) {
            mode.presetValue = value[1];
        }

        return mode;
    }

    @Override
    public void parse(byte[] data) {
        // Same layout as the first color sub-mode, but a nonzero effect sets effectColor rather
        // than color.
        brightness = BleUtil.unsignedByte(data[0]);
        effectId = BleUtil.toShortBigEndian(data[1], data[2]);
        if (effectId != 0) {
            int[] effectPlan = Constant.getPowerPlan(effectId);
            effectColor = effectPlan[2];
        }
    }

    @Override
    public void saveLocal() {
    }

    @Override
    public void loadLocal() {

    }

    public static boolean isColorV2Packet(byte[] value) {
        if (value == null || value.length != 20) return false;
        return value[0] == 0x33 && value[1] == 0x05 && value[2] == 0x15;
    }

    public static boolean isColorV2PacketCheck(byte[] data) {
        if (data == null || data.length != 20) return false;
        return data[0] == 0x33 && data[1] == 0x05 && data[2] == 0x15;
    }

    public static void applyColorPacket(byte[] value, @NonNull SubModeColorV2 controller) {
        if (value == null || value.length != 20) return;
        if ( controller.colors == null){
            controller.colors = new int[controller.segments.length];
        }
        // value[3] selects the layout. For type 1, enterColor is used when the little-endian value
        // in bytes 7..8 is positive, and leaveColor otherwise. For example, bytes 0x00,0x00 give
        // leaveColor.
        if (value[3] == 0x01) {
            int leaveColor = UtilColor.fromRgbBytes(value[4], value[5], value[6]);
            int leaveBr = BleUtil.toShortLittleEndian(value[7], value[8]);
            int enterColor = UtilColor.fromRgbBytes(value[9], value[10], value[11]);
            int color = leaveBr > 0 ? enterColor : leaveColor;
            boolean[] segs = BleUtil.byteToBitsReversed(value[12]);
            for (int i = 0; i < segs.length; i++) {
                if (segs[i])
                    controller.colors[i] = color;
            }
        }else if(value[3] == 0x03){
            if(controller.brightnesses == null){
                controller.brightnesses = new int[controller.segments.length];
            }
            int[] brs = new int[controller.segments.length];
            for (int i = 0; i < controller.segments.length; i++) {
                brs[i] = BleUtil.unsignedByte(value[4+i]);
            }
            controller.brightnesses = brs;
        }
    }

    /**
     * The new mode shares the source's segments array and copies only color; effect fields are not
     * carried over.
     */
    public static SubModeColorV2 fromColor(@NonNull SubModeColor color) {
        SubModeColorV2 newSubMode = new SubModeColorV2();
        newSubMode.segments = color.segments;
        newSubMode.color = color.color;
        return newSubMode;
    }

    public static AbsSingleController[] buildControllers(Colors colors) {
        int[] colorSet = colors.colorSet;
        if (colorSet.length != 8) return null;
        Map<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> indexList = map.get(color);
            if (indexList == null) {
                indexList = new ArrayList<>();
            }
            indexList.add(i);
            map.put(color, indexList);
        }
        int[] brs = colors.brightnessSet;
        // An extra controller is added only when brightnessSet has exactly eight entries. In that
        // case the enabled flag moves from the last color controller to the brightness controller,
        // so exactly one controller is enabled in either case.
        boolean hasSubBr = brs != null && brs.length == 8;
        int length = map.size();
        if (hasSubBr) {
            length++;
        }
        AbsSingleController[] controllers = new AbsSingleController[length];
        int controllerIndex = 0;
        for (Integer c : map.keySet()) {
            SubModeColorV2 mode = new SubModeColorV2();
            mode.color = c;
            mode.segments = new boolean[8];
            List<Integer> indexList = map.get(c);
            if (indexList == null || indexList.size() == 0) continue;
            for (int index : indexList) {
                mode.segments[index] = true;
            }
            mode.colors = colorSet;
            Mode4ColorStrip mode4ColorStrip = new Mode4ColorStrip();
            mode4ColorStrip.subMode = mode;
            if (controllerIndex == map.size() - 1 && !hasSubBr) {
                mode4ColorStrip.enabled = true;
            }
            ModeController modeController = new ModeController(mode4ColorStrip);
            controllers[controllerIndex] = modeController;
            controllerIndex++;
        }
        if(hasSubBr){
            SubModeColorV2 mode = new SubModeColorV2();
            mode.brightnesses = colors.brightnessSet;
            Mode4ColorStrip mode4ColorStrip = new Mode4ColorStrip();
            mode4ColorStrip.subMode = mode;
            mode4ColorStrip.enabled = true;
            ModeController modeController = new ModeController(mode4ColorStrip);
            controllers[controllerIndex] = modeController;
        }
        return controllers;
    }
}
