/*
 * Describes a static color applied to chosen segments out of 15 and encodes it as an 8-byte
 * sub-mode 11 payload: the command, three color channel bytes, two brightness bytes and two
 * segment bitmask bytes. buildControllers splits a per-segment color array into one ModeController
 * per distinct color plus a trailing GradualController, so each color takes a single write.
 * Parsing captures only level, and the local storage hooks do nothing.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.ISubMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SubModeColor implements ISubMode {
    public int color = 0;
    public int brightness = 0;
    public int level = 0;
    /**
     * Index i stands for segment i; getWriteBytes packs these 15 flags into two bitmask bytes.
     */
    public boolean[] segments = new boolean[15];//区域
    public int[] segmentColors;

    public static SubModeColor newWithColor(int color, int brightness) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        subModeColor.brightness = brightness;
        for (int i = 0, len = subModeColor.segments.length; i < len; i++) {
            subModeColor.segments[i] = true;
        }
        return subModeColor;
    }

    public static SubModeColor ofColorAllSegments(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        Arrays.fill(subModeColor.segments, true);
        Mode mode=new Mode();
        mode.subMode=subModeColor;
        return subModeColor;
    }

    /**
     * Returns null unless exactly 15 colors are given. Segments that share a color are grouped in
     * a HashMap, so the ModeControllers come in no fixed color order, but the GradualController is
     * always last. For example, ten red and five blue segments yield an array of three. Brightness
     * stays 0 in each built sub-mode.
     */
    public static AbsSingleController[] buildControllers(int[] segmentColors, boolean gradual) {
        if(segmentColors.length !=15){
            return null;
        }
        HashMap<Integer, List<Integer>> colorSegments = new HashMap<>();
        for (int i = 0; i < segmentColors.length; i++) {
            int color = segmentColors[i];
            List<Integer> segments = colorSegments.get(color);
            if (segments == null) {
                segments = new ArrayList<>();
            }
            segments.add(i);
            colorSegments.put(color,segments);
        }
        int index=0;
        AbsSingleController[] controllers = new AbsSingleController[colorSegments.size() + 1];
        for (Integer color : colorSegments.keySet()) {
            SubModeColor subModeColor=new SubModeColor();
            subModeColor.color=color;
            subModeColor.segments=new boolean[15];
            List<Integer> segments = colorSegments.get(color);
            if(segments==null||segments.size()==0){
               continue;
            }
            for(Integer segment:segments){
                subModeColor.segments[segment]=true;
            }
            // Every built sub-mode holds the caller's own array, not a copy.
            subModeColor.segmentColors=segmentColors;
            Mode mode=new Mode();
            mode.subMode=subModeColor;
            ModeController modeController=new ModeController(mode);
            controllers[index]=modeController;
            index++;
        }
        GradualController gradualController=new GradualController(gradual);
        controllers[index]=gradualController;
        return controllers;
    }

    @Override
    public byte subModeCommandType() {
        return 11;
    }


    @Override
    public byte[] getWriteBytes() {
        byte[] result = new byte[8];
        result[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        result[1] = (byte) rgb[0];
        result[2] = (byte) rgb[1];
        result[3] = (byte) rgb[2];

        // Only the first two bytes returned for brightness are sent.
        byte[] brightnessBytes = BleUtil.intToBytes(this.brightness, true);
        result[4] = brightnessBytes[0];
        result[5] = brightnessBytes[1];

        result[6] = 0;
        // Segments 0 to 7 map to bits 0 to 7 of byte 6, and segments 8 to 14 map to bits 0 to 6 of
        // byte 7. For example, segments 0 and 9 give 0x01 and 0x02.
        int index = 1;
        for (int i = 0; i < 8; i++) {
            if (segments[i]) {
                result[6] |= index;
            }
            index <<= 1;
        }

        result[7] = 0;
        index = 1;
        for (int i = 8; i < 15; i++) {
            if (segments[i]) {
                result[7] |= index;
            }
            index <<= 1;
        }
        return result;
    }

    @Override
    public void parse(byte[] datas) {
        // Only the first byte is read, as unsigned, into level; color, brightness and segments
        // keep their values.
        level = BleUtil.unsignedByte(datas[0]);
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

}
