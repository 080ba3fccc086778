/*
 * V1 color sub-mode. It holds one color, a gradual flag, a 15-entry segment selection and an
 * optional per-LED color layout. getWriteBytes encodes the color and selection into an 8-byte
 * command, while parse restores only the gradual type, and local storage is a no-op.
 * buildControllers turns a 15-color layout into one ModeController per distinct color, followed by
 * a gradual controller.
 */
package com.lanronia.h6160.adjust.v1;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6160.ble.BleProtocol;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.v1.Gradual4BleWifiController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubModeColorV1 implements ISubMode {

    public int color = 0;

    /**
     * Only parse sets this from a reply; the color page treats 1 as gradual on.
     */
    public int gradualType = 0;
    /**
     * One flag per segment. getWriteBytes reads indices 0 to 14, so a shorter array throws.
     */
    public boolean[] selected = new boolean[15];

    /**
     * Set only by buildControllers, to the full 15-color layout that the color page draws on its
     * bulbs.
     */
    public int[] ledColors;

    public static SubModeColorV1 withColor(int color) {
        SubModeColorV1 subModeColor = new SubModeColorV1();
        subModeColor.color = color;
        // Marks every segment selected so the color applies to all of them.
        for (int i = 0, length = subModeColor.selected.length; i < length; i++) {
            subModeColor.selected[i] = true;
        }
        return subModeColor;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public byte[] getWriteBytes() {
        byte[] data = new byte[8];
        //byte 0: subtype
        data[0] = subModeCommandType();
        //byte 1-3: rgb
        int[] rgbs = UtilColor.toRgbInts(color);
        data[1] = (byte) rgbs[0];
        data[2] = (byte) rgbs[1];
        data[3] = (byte) rgbs[2];

        // Byte 4 is a bitmask of segments 0–7, with bit i for segment i. For example, segments 0
        // and 2 give 0b101 = 5. Byte 5 holds segments 8–14 in bits 0–6, and bytes 6 and 7 stay 0.
        data[4] = 0;
        int temp = 1;
        for (int i = 0; i < 8; i++) {
            if (selected[i]) {
                // For segment 7, temp is 128; the compound OR narrows it to byte 0x80, which keeps
                // the intended bit.
                data[4] |= temp;
            }
            temp <<= 1;
        }
        data[5] = 0;
        temp = 1;
        for (int i = 8; i < 15; i++) {
            if (selected[i]) {
                data[5] |= temp;
            }
            temp <<= 1;
        }
        return data;
    }

    @Override
    public void parse(byte[] bytes) {
        // Reads only the first byte, as unsigned, into gradualType; color and selection are not
        // restored. An empty array throws.
        gradualType = BleUtil.unsignedByte(bytes[0]);
    }

    @Override
    public void saveLocal() {

    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color_v1;
    }

    public static AbsSingleController[] buildControllers(int[] originColors, boolean isGradual) {
        // Any layout that is not exactly 15 entries returns null, so callers must handle null.
        if (originColors.length != 15) return null;
        // Groups positions by color. For example, red at 0 and 1 and green at 2 gives red→[0,1]
        // and green→[2]. HashMap iteration order decides the controller order.
        HashMap<Integer, List<Integer>> map = new HashMap<>();
        for (int position = 0; position < originColors.length; position++) {
            int color = originColors[position];
            List<Integer> list = map.get(color);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(position);
            map.put(color, list);
        }
        // One slot per distinct color plus one for gradual; for example, 3 distinct colors gives 4
        // controllers.
        AbsSingleController[] controllers = new AbsSingleController[map.size() + 1];
        int index = 0;
        for (Integer key : map.keySet()) {
            SubModeColorV1 subModeColor = new SubModeColorV1();
            subModeColor.color = key;
            subModeColor.selected = new boolean[15];
            List<Integer> integers = map.get(key);
            if (integers == null || integers.size() == 0) continue;
            for (Integer i : integers) {
                subModeColor.selected[i] = true;
            }
            // Every color controller shares the same originColors array.
            subModeColor.ledColors = originColors;
            Mode mode = new Mode();
            mode.subMode = subModeColor;
            controllers[index] = new ModeController(mode);
            index++;
        }
        // The gradual controller goes in the last slot, after all color controllers.
        controllers[index] = new Gradual4BleWifiController(isGradual);
        return controllers;
    }
}
