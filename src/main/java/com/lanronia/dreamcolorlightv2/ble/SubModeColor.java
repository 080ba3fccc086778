/*
 * Holds one colour and a 15-zone mask for sub-mode 0x0B and converts them to and from device
 * bytes. Factories build a uniform or single-colour state. The split methods group a 15-entry
 * colour set by colour and make one ModeController per distinct colour, each with its zone mask.
 * The parse methods decode an RGB triple followed by two mask bytes, where the first byte covers
 * zones 0-7 and the second covers zones 8-14. getWriteBytes emits an 8-byte payload in that same
 * layout.
 */
package com.lanronia.dreamcolorlightv2.ble;

import androidx.annotation.NonNull;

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

//0x0B子模式
public class SubModeColor implements ISubMode {
    public int color = 0;//r g b
    /**
     * Set only by parse, to the first valid byte read as unsigned (0-255); every other path leaves
     * it 0.
     */
    public int commandType = 0;
    /**
     * getWriteBytes reads indexes 0-14, so any replacement array must hold at least 15 flags.
     */
    public boolean[] zones = new boolean[15];//0-14
    public int[] zoneColors;//0-14  每个区域的颜色，argb

    /**
     * Accepts only 20-byte packets whose first three bytes are 0x33, 0x05, 0x0B.
     */
    public static boolean isColorStatusPacket(byte[] data) {
        if (data == null || data.length != 20) {
            return false;
        }
        byte type1 = data[0];
        byte type2 = data[1];
        byte type = data[2];
        return type1 == 0x33 && type2 == 0x05 && type == 0x0B;
    }

    public static boolean isColorSetPacket(byte[] data) {
        if (data == null || data.length != 20) {
            return false;
        }
        byte type1 = data[0];
        byte type2 = data[1];
        byte type = data[2];
        return type1 == 0x33 && type2 == 0x05 && type == 0x0B;
    }

    /**
     * Enables every zone and gives each one the colour, unlike ofSingleColor, which leaves all
     * zone flags false.
     */
    public static SubModeColor ofUniformColor(int color) {
        SubModeColor ret = new SubModeColor();
        ret.color = color;
        int length = ret.zones.length;
        int[] zoneColors = new int[length];
        for (int i = 0; i < length; i++) {
            ret.zones[i] = true;
            zoneColors[i] = color;
        }
        ret.zoneColors = zoneColors;
        return ret;
    }

    /**
     * Returns null unless the set has exactly 15 colours. Example: zones 0-9 red and zones 10-14
     * blue give two map keys and so two controllers, red with zones 0-9 and blue with zones 10-14.
     * Their order follows HashMap iteration, and whichever comes last gets isLast.
     */
    public static AbsSingleController[] splitColorSet(Colors colors) {
        int[] colorSet = colors.colorSet;
        if (colorSet.length != 15) {
            return null;
        }
        Map<Integer, List<Integer>> colorMap = new HashMap<>();
        // Builds a map from colour to zone indexes; indexes are added in ascending order because i
        // counts up.
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> indexes = colorMap.get(color);
            if (indexes == null) {
                indexes = new ArrayList<>();
            }
            indexes.add(i);
            colorMap.put(color, indexes);
        }
        int size = colorMap.size();
        AbsSingleController[] controllers = new AbsSingleController[size];
        int i = 0;
        for (Integer color : colorMap.keySet()) {
            SubModeColor subModeColor = new SubModeColor();
            subModeColor.color = color;
            subModeColor.zones = new boolean[15];
            List<Integer> indexes = colorMap.get(color);
            if (indexes == null || indexes.size() == 0) {
                continue;
            }
            for (Integer index : indexes) {
                subModeColor.zones[index] = true;
            }
            // Every controller shares the caller's full colorSet array as zoneColors; no copy is
            // made.
            subModeColor.zoneColors = colorSet;
            Mode4ColorStrip mode = new Mode4ColorStrip();
            mode.subMode = subModeColor;
            // Comparing with the map size flags the last colour iterated, so the device can tell
            // when the batch ends.
            if (i == colorMap.size() - 1) {
                mode.isLast = true;
            }
            controllers[i] = new ModeController(mode);
            i++;
        }
        return controllers;
    }

    /**
     * Groups colours the same way but allocates one extra slot. For example, three distinct
     * colours give four controllers, the last being the gradual controller. isLast is still set on
     * the last colour controller, not on the gradual one.
     */
    public static AbsSingleController[] splitColorsWithGradual(int[] colorSet, boolean gradual) {
        if (colorSet.length != 15) {
            return null;
        }
        Map<Integer, List<Integer>> colorMap = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> indexes = colorMap.get(color);
            if (indexes == null) {
                indexes = new ArrayList<>();
            }
            indexes.add(i);
            colorMap.put(color, indexes);
        }
        int size = colorMap.size();
        AbsSingleController[] controllers = new AbsSingleController[size + 1];
        int i = 0;
        for (Integer color : colorMap.keySet()) {
            SubModeColor subModeColor = new SubModeColor();
            subModeColor.color = color;
            subModeColor.zones = new boolean[15];
            List<Integer> indexes = colorMap.get(color);
            if (indexes == null || indexes.size() == 0) {
                continue;
            }
            for (Integer index : indexes) {
                subModeColor.zones[index] = true;
            }
            subModeColor.zoneColors = colorSet;
            Mode4ColorStrip mode = new Mode4ColorStrip();
            mode.subMode = subModeColor;
            if (i == colorMap.size() - 1) {
                mode.isLast = true;
            }
            controllers[i] = new ModeController(mode);
            i++;
        }
        // After the loop, i equals the number of colour controllers, so the gradual controller
        // lands in the final slot.
        controllers[i] = new Gradual4BleWifiController(gradual);
        return controllers;
    }

    /**
     * Only zoneColors is set, and it shares the Colors array; color stays 0 and every zone flag
     * stays false.
     */
    public static SubModeColor fromColors(Colors colors) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.zoneColors = colors.colorSet;
        return subModeColor;
    }

    /**
     * Overlays one 20-byte frame onto zoneColors: bytes 3-5 give the colour and bytes 6 and 7 pick
     * the zones. zoneColors is allocated with one slot per zone if it is missing, so the earlier
     * zone colours survive.
     */
    public static void applyColorPacket(byte[] packet, @NonNull SubModeColor subModeColor) {
        if (packet == null || packet.length != 20) {
            return;
        }
        if (subModeColor.zoneColors == null) {
            subModeColor.zoneColors = new int[subModeColor.zones.length];
        }
        int color = UtilColor.fromRgbBytes(packet[3], packet[4], packet[5]);
//        packet[6]表示该桢颜色作用到00～07块儿灯 如果相应的bit位有效 则此色用于该灯
        boolean[] bytes8 = BleUtil.byteToBitsReversed(packet[6]);
        for (int j = 0; j < bytes8.length; j++) {
            if (bytes8[j]) {
                subModeColor.zoneColors[j] = color;
            }
        }
//        packet[7]表示该桢颜色作用到08～14块儿灯 如果相应的bit位有效 则此色用于该灯
        boolean[] bytes9 = BleUtil.byteToBitsReversed(packet[7]);
        // The second mask byte covers only the seven zones 8-14, so the loop stops one flag short
        // of the flag array.
        for (int j = 8, k = 0; k < bytes9.length - 1; j++, k++) {
            if (bytes9[k]) {
                subModeColor.zoneColors[j] = color;
            }
        }
    }

    /**
     * Fills every zone colour but leaves all zone flags false, so getWriteBytes would emit a zero
     * mask.
     */
    public static SubModeColor ofSingleColor(int color) {
        SubModeColor ret = new SubModeColor();
        int length = ret.zones.length;
        int[] zoneColors = new int[length];
        for (int i = 0; i < length; i++) {
            zoneColors[i] = color;
        }
        ret.color = color;
        ret.zoneColors = zoneColors;
        return ret;
    }

    /**
     * Bytes 0-2 are RGB and bytes 3 and 4 are the mask, so the input needs at least five bytes.
     * zoneColors is left null.
     */
    public static SubModeColor parseColorState(byte[] validBytes) {
        SubModeColor ret = new SubModeColor();
        int currentColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(validBytes[0]), BleUtil.unsignedByte(validBytes[1]), BleUtil.unsignedByte(validBytes[2]));
        ret.color = currentColor;
        boolean[] bytes8 = new boolean[15];
        boolean[] bytes9 = BleUtil.byteToBitsReversed(validBytes[3]);
        boolean[] bytes10 = BleUtil.byteToBitsReversed(validBytes[4]);
        System.arraycopy(bytes9, 0, bytes8, 0, bytes9.length);
        // Copies only 15 minus the first byte's flag count from the second byte; with eight flags
        // per byte that is seven, filling zones 8-14.
        System.arraycopy(bytes10, 0, bytes8, 8, bytes8.length - bytes9.length);
        ret.zones = bytes8;
        return ret;
    }

    /**
     * Decodes only type 0x01, and any other type returns color 0 with every zone off. Bytes 1-3
     * give the colour, 6-8 an alternative colour and 9-10 the mask; bytes 4-5 are not read.
     */
    public static SubModeColor parseColorStatus(byte[] validBytes) {
        SubModeColor ret = new SubModeColor();
        byte type=validBytes[0];
        if (type == 0x01){
            int currentColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(validBytes[1]), BleUtil.unsignedByte(validBytes[2]), BleUtil.unsignedByte(validBytes[3]));
            ret.color = currentColor;
            int otherColor = UtilColor.fromRgbBytes(validBytes[6], validBytes[7], validBytes[8]);
            // A preset second colour takes priority over the first RGB triple.
            if (UtilColor.isPresetColor(otherColor)) {
                ret.color = otherColor;
            }
            boolean[] zones = new boolean[15];
            boolean[] bytes9 = BleUtil.byteToBitsReversed(validBytes[9]);
            boolean[] bytes10 = BleUtil.byteToBitsReversed(validBytes[10]);
            System.arraycopy(bytes9, 0, zones, 0, bytes9.length);
            System.arraycopy(bytes10, 0, zones, 8, zones.length - bytes9.length);
            ret.zones = zones;
        }

        return ret;
    }

    /**
     * Drops the leading type byte, so {t, r, g, b, m0, m1} is parsed as {r, g, b, m0, m1}.
     */
    public static SubModeColor parseColorStateSkipType(byte[] validBytes) {
        byte[] dst = new byte[validBytes.length - 1];
        System.arraycopy(validBytes, 1, dst, 0, dst.length);
        return parseColorState(dst);
    }


    public static SubModeColor parseColorStatusSkipType(byte[] validBytes) {
        byte[] dst = new byte[validBytes.length - 1];
        System.arraycopy(validBytes, 1, dst, 0, dst.length);
        return parseColorStatus(dst);
    }

    /**
     * Returns false when zones is null, and true only if every flag is set.
     */
    public boolean isAllZonesEnabled() {
        if (zones != null) {
            for (boolean zone : zones) {
                if (!zone) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public String getAnalyticModeName() {
        String colorName = UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorName);
    }

    /**
     * Layout: byte 0 is 0x0B, bytes 1-3 are RGB, byte 4 holds zone i at bit i for zones 0-7, byte
     * 5 holds zones 8-14 at bits 0-6, and bytes 6-7 stay 0. For example, zones 0 and 9 alone give
     * byte 4 = 0x01 and byte 5 = 0x02.
     */
    @Override
    public byte[] getWriteBytes() {
        byte[] writeData = new byte[8];
        byte pt = subModeCommandType();
        writeData[0] = pt;
        int[] rgbInts = UtilColor.toRgbInts(color);
        writeData[1] = (byte) rgbInts[0];
        writeData[2] = (byte) rgbInts[1];
        writeData[3] = (byte) rgbInts[2];
        writeData[4] = (byte) 0;
        // The bit value doubles each step (1, 2, ... 128); the byte cast keeps its low 8 bits, so
        // zone 7 sets the top bit.
        int curByteValue0 = 1;
        for (int i = 0; i < 8; i++) {
            if (zones[i]) {
                writeData[4] = (byte) (writeData[4] | curByteValue0);
            }
            curByteValue0 <<= 1;
        }
        writeData[5] = (byte) 0;
        int curByteValue1 = 1;
        for (int i = 8; i < 15; i++) {
            if (zones[i]) {
                writeData[5] = (byte) (writeData[5] | curByteValue1);
            }
            curByteValue1 <<= 1;
        }
        return writeData;
    }

    @Override
    public byte subModeCommandType() {
        return 0x0B;
    }

    /**
     * Reads only the first byte into commandType; color and zones keep their defaults, so a
     * sub-mode built through Mode.parseSubMode carries color 0.
     */
    @Override
    public void parse(byte[] subModeValidBytes) {
        commandType=BleUtil.unsignedByte(subModeValidBytes[0]);
    }

    /**
     * No local state is stored or restored for this sub-mode.
     */
    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

}
