/*
 * Models a light-strip color sub-mode over 15 segments and converts it to and from Bluetooth byte
 * frames. One instance holds a solid or gradient color, a 15-flag segment selection, per-segment
 * colors and optional per-segment brightnesses. getWriteBytes picks one of three payloads (color,
 * zone selection or brightness) depending on which fields are set. Static builders group a
 * 15-entry color array by color, so each distinct color becomes one controller that writes only
 * its own segments, optionally followed by a brightness controller and a GradualController. Static
 * parsers read received frames or scene bytes back into a new instance or into an existing
 * instance's segmentColors.
 */
package com.lanronia.dreamcolorlightv2.ble;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.ISubMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubModeColorV2 implements ISubMode {
    /**
     * 整体为单色
     */
    public int color = 0;
    /**
     * 渐变时长
     */
    public int gradientLength;
    /**
     * 渐变色（若渐变时长为0，则为0）
     */
    public int gradientColor;
    /**
     * 15个分段索引
     */
    public boolean[] segments = new boolean[15];
    /**
     * 每个分段的颜色
     */
    public int[] segmentColors;
    // 帧序号
    public int sequence = 0;
    /**
     * 设置分段时用,
     */
    public int zoneIndex;

    /**
     * 每段灯亮度
     */
    public int[] brightnesses;

    /**
     * Packs the zone-selection payload: the command type, sub-type 0x02, zoneIndex, then two
     * selection masks. Segment 0 is the low bit of byte 3, and segments 8-14 fill bits 0-6 of byte
     * 4. For example, segments 0, 2 and 9 selected give byte 3 = 0x05 and byte 4 = 0x02. segments
     * must hold at least 15 entries.
     */
    private byte[] buildSegmentPacket() {
        byte[] buffer = new byte[5];
        buffer[0] = subModeCommandType();
        buffer[1] = 0x02;
        buffer[2] = (byte) zoneIndex;
        int bit = 0x01;
        buffer[3] = 0x00;
        for (int index = 0; index < 8; index++) {
            if (segments[index]) buffer[3] |= bit;
            bit <<= 1;
        }
        bit = 0x01;
        buffer[4] = 0x00;
        for (int index = 8; index < 15; index++) {
            if (segments[index]) buffer[4] |= bit;
            bit <<= 1;
        }
        return buffer;
    }


    /**
     * Returns true only when segments is non-null and every flag is set; a zero-length array
     * counts as all on.
     */
    public boolean isAllSegmentsOn() {
        if (segments != null) {
            for (boolean segment : segments) {
                if (!segment) return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public String getAnalyticModeName() {
        // Uses the same choice as getDisplayColor: the gradient color once a gradient length is
        // set, else the solid color.
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(gradientLength > 0 ? gradientColor : color));
    }


    @Override
    public byte subModeCommandType() {
        return 0x15;
    }

    /**
     * Accepts only 20-byte frames whose first three bytes, read big-endian, equal 0x330515;
     * isColorPacket makes the same test byte by byte.
     */
    public static boolean isColorFrame(byte[] frame) {
        if (frame == null || frame.length != 20) return false;
        int head = (frame[0] & 0xFF) << 16 | (frame[1] & 0xFF) << 8 | frame[2] & 0xFF;
        if (head != 0x330515) {// 不是模式设置帧
            return false;
        }
        return true;
    }

    public int getDisplayColor() {
        if (gradientLength > 0) return gradientColor;
        return color;
    }

    /**
     * 设置单色
     */
    public void setColor(int color) {
        this.color = color;
        // Clearing the gradient makes getDisplayColor and getAnalyticModeName fall back to the
        // solid color.
        gradientLength = 0;
        gradientColor = 0;
    }

    /**
     * 设置渐变色
     */
    public void setGradient(int gradientColor, int gradientLength) {
        // Zeroing the solid color means a built color frame carries zero RGB in bytes 2-4 and only
        // the gradient values.
        this.color = 0;
        this.gradientColor = gradientColor;
        this.gradientLength = gradientLength;
    }


    /**
     * 构建颜色设置帧：单色、渐变时长、渐变色，以及0-7、8-14灯段的选中掩码
     */
    private byte[] buildColorPacket() {
        // Layout: byte 0 is the type, byte 1 is sub-type 0x01, bytes 2-4 are the RGB of color, and
        // bytes 5-6 are the first two bytes from BleUtil.intToBytes(gradientLength). Bytes 7-9 are
        // the gradient RGB, and bytes 10-11 are the same segment masks as buildSegmentPacket.
        byte[] buffer = new byte[12];
        buffer[0] = subModeCommandType();
        buffer[1] = 0x01;
        byte[] rgb = UtilColor.toRgbBytes(color);
        buffer[2] = rgb[0];
        buffer[3] = rgb[1];
        buffer[4] = rgb[2];
        byte[] bytes = BleUtil.intToBytes(gradientLength, true);
        buffer[5] = bytes[0];
        buffer[6] = bytes[1];
        rgb = UtilColor.toRgbBytes(gradientColor);
        buffer[7] = rgb[0];
        buffer[8] = rgb[1];
        buffer[9] = rgb[2];
        int bit = 0x01;
        buffer[10] = 0x00;
        for (int index = 0; index < 8; index++) {
            if (segments[index]) buffer[10] |= bit;
            bit <<= 1;
        }
        bit = 0x01;
        buffer[11] = 0x00;
        for (int index = 8; index < 15; index++) {
            if (segments[index]) buffer[11] |= bit;
            bit <<= 1;
        }
        return buffer;
    }

    @Override
    public byte[] getWriteBytes() {
        // Chooses the payload. With zoneIndex 0 and no brightnesses, it sends the full color
        // frame. Brightnesses win over a non-zero zoneIndex. Otherwise it sends the zone frame;
        // for example, zoneIndex 3 with brightnesses null gives the 5-byte segment packet.
        if (zoneIndex == 0 && brightnesses == null) return buildColorPacket();
        if (brightnesses != null) {
            // 17 bytes hold the type, sub-type 0x03 and up to 15 brightness values, each truncated
            // to its low byte. brightnesses must hold at most 15 entries.
            byte[] rs = new byte[17];
            rs[0] = subModeCommandType();
            rs[1] = 0x03;
            for (int i = 0; i < brightnesses.length; i++) {
                rs[i + 2] = (byte) brightnesses[i];
            }
            return rs;
        }
        return buildSegmentPacket();
    }


    @Override
    public void parse(byte[] data) {
        // Keeps only the first byte, as unsigned 0-255, in sequence; the rest of data is ignored,
        // and an empty array throws.
        this.sequence = BleUtil.unsignedByte(data[0]);
    }


    /**
     * This sub-mode stores and restores nothing; both persistence hooks are empty.
     */
    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    public static boolean isColorPacket(byte[] packet) {
        if (packet == null || packet.length != 20) return false;
        return packet[0] == 0x33 && packet[1] == 0x05 && packet[2] == 0x15;
    }

    /**
     * Builds an instance with all 15 segments selected, no gradient, and every entry of a new
     * segmentColors array set to color.
     */
    public static SubModeColorV2 ofUniformColor(int color) {
        SubModeColorV2 mode = new SubModeColorV2();
        mode.color = color;
        mode.gradientLength = 0;
        mode.gradientColor = 0;
        int colorCount = mode.segments.length;
        int[] colors = new int[colorCount];
        for (int i = 0; i < colorCount; i++) {
            mode.segments[i] = true;
            colors[i] = color;
        }
        mode.segmentColors = colors;
        return mode;
    }

    /**
     * 根据 Colors 构建 AbsSingleController 数组；
     * 按颜色聚合分段，每种颜色对应一个 ModeController；
     * 若存在亮度信息，额外追加一个亮度控制器。
     */
    public static AbsSingleController[] buildControllersFromColors(Colors colors) {
        // colors and its colorSet must be non-null; any length other than 15 returns null.
        int[] colorSet = colors.colorSet;
        if (colorSet.length != 15) return null;
        // Maps each color to its segment indices in ascending order; for example, red at 0-4 and
        // blue at 5-14 give two entries. HashMap iteration order is unspecified, so controllers do
        // not follow the array's color order.
        HashMap<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> indexes = map.get(color);
            if (indexes == null) indexes = new ArrayList<>();
            indexes.add(i);
            map.put(color, indexes);
        }
        boolean hasBrightness = colors.brightnessSet != null && colors.brightnessSet.length == 15;
        // Allocates one slot per distinct color plus one for brightness when brightnessSet has
        // exactly 15 values; for example, 3 colors with brightness give 4 slots.
        int total = hasBrightness ? map.size() + 1 : map.size();
        AbsSingleController[] controllers = new AbsSingleController[total];
        int index = 0;
        for (Integer color : map.keySet()) {
            SubModeColorV2 mode = new SubModeColorV2();
            mode.color = color;
            mode.segments = new boolean[15];
            List<Integer> segments = map.get(color);
            if (segments == null || segments.size() == 0) continue;
            for (Integer segment : segments) {
                mode.segments[segment] = true;
            }
            // Every mode gets the same colorSet array reference, not its own copy.
            mode.segmentColors = colorSet;
            Mode4ColorStrip absModeStrip = new Mode4ColorStrip();
            absModeStrip.subMode = mode;
            // isLast marks the final controller: the last color controller when there is no
            // brightness, otherwise the brightness controller added below.
            if (index == map.size() - 1 && !hasBrightness) absModeStrip.isLast = true;
            controllers[index] = new ModeController(absModeStrip);
            index++;
        }
        if (hasBrightness) {
            // A brightness-only sub-mode keeps zoneIndex 0 with brightnesses set, so getWriteBytes
            // sends the 0x03 brightness payload.
            SubModeColorV2 subMode = new SubModeColorV2();
            subMode.brightnesses = colors.brightnessSet;
            Mode4ColorStrip absModeStrip = new Mode4ColorStrip();
            absModeStrip.subMode = subMode;
            absModeStrip.isLast = true;
            controllers[index] = new ModeController(absModeStrip);
        }
        return controllers;
    }

    /**
     * 根据每段 ARGB 色值数组构建 N 个 ModeController + 1 个 GradualController。
     */
    public static AbsSingleController[] buildControllers(int[] colorSet, boolean hasMusic) {
        // Groups colors the same way as buildControllersFromColors, but uses plain Mode objects,
        // sets no isLast, and ends with a GradualController. A null colorSet throws.
        if (colorSet.length != 15) return null;

        HashMap<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> indexes = map.get(color);
            if (indexes == null) indexes = new ArrayList<>();
            indexes.add(i);
            map.put(color, indexes);
        }

        AbsSingleController[] controllers = new AbsSingleController[map.size() + 1];
        int index = 0;
        for (Integer color : map.keySet()) {
            SubModeColorV2 mode = new SubModeColorV2();
            mode.color = color;
            mode.segments = new boolean[15];
            List<Integer> segments = map.get(color);
            if (segments == null || segments.size() == 0) continue;
            for (Integer segment : segments) {
                mode.segments[segment] = true;
            }
            mode.segmentColors = colorSet;
            AbsMode absModeStrip = new Mode();
            absModeStrip.subMode = mode;
            controllers[index] = new ModeController(absModeStrip);
            index++;
        }
        // Here index equals the number of colors, so the GradualController takes the final slot.
        controllers[index] = new GradualController(hasMusic);
        return controllers;
    }

    /**
     * 根据每段 ARGB 色值数组、亮度数组构建 N 个 ModeController + 可选的 1 个亮度控制器 + 1 个 GradualController。
     */
    public static AbsSingleController[] buildControllersWithBrightness(int[] colorSet, int[] brightnessSet, boolean hasMusic) {
        // Null or non-15 input returns null. Slots are one per color, one for brightness when 15
        // values are given, and one for the trailing GradualController; for example, 2 colors with
        // brightness give color, color, brightness, gradual.
        if (colorSet == null || colorSet.length != 15) return null;
        HashMap<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> indexes = map.get(color);
            if (indexes == null) indexes = new ArrayList<>();
            indexes.add(i);
            map.put(color, indexes);
        }
        boolean hasBrightness = brightnessSet != null && brightnessSet.length == 15;
        int total;
        if (hasBrightness) {
            total = map.size() + 2;
        } else {
            total = map.size() + 1;
        }
        AbsSingleController[] controllers = new AbsSingleController[total];
        int index = 0;
        for (Integer color : map.keySet()) {
            SubModeColorV2 mode = new SubModeColorV2();
            mode.color = color;
            mode.segments = new boolean[15];
            List<Integer> segments = map.get(color);
            if (segments == null || segments.size() == 0) continue;
            for (Integer segment : segments) {
                mode.segments[segment] = true;
            }
            mode.segmentColors = colorSet;
            Mode4ColorStrip absModeStrip = new Mode4ColorStrip();
            absModeStrip.subMode = mode;
            // isLast goes on the last Mode4ColorStrip controller, which sits before the
            // GradualController.
            if (index == map.size() - 1 && !hasBrightness) absModeStrip.isLast = true;
            controllers[index] = new ModeController(absModeStrip);
            index++;
        }
        if (hasBrightness) {
            SubModeColorV2 mode = new SubModeColorV2();
            mode.brightnesses = brightnessSet;
            Mode4ColorStrip absModeStrip = new Mode4ColorStrip();
            absModeStrip.subMode = mode;
            absModeStrip.isLast = true;
            controllers[index] = new ModeController(absModeStrip);
            index++;
        }
        controllers[index] = new GradualController(hasMusic);
        return controllers;
    }

    /**
     * Copies only the colorSet and brightnessSet references; color, gradient and selection keep
     * their defaults, with every segment off.
     */
    public static SubModeColorV2 fromColors(Colors colors) {
        SubModeColorV2 subModeColor = new SubModeColorV2();
        subModeColor.segmentColors = colors.colorSet;
        subModeColor.brightnesses = colors.brightnessSet;
        return subModeColor;
    }

    /**
     * Writes a 20-byte color frame into mode.segmentColors without changing mode.color or
     * mode.segments; null or other lengths are ignored. The payload starts at byte 4: RGB, a
     * two-byte little-endian gradient length, gradient RGB, then two masks. Selected segments get
     * the gradient color when the length is positive, otherwise the solid color. Unselected
     * segments keep their previous colors.
     */
    public static void applyColorPacket(byte[] frame, @NonNull SubModeColorV2 mode) {
        if (frame == null || frame.length != 20) return;
        if (mode.segmentColors == null) {
            // Allocates lazily, sized to segments (15 by default), so later writes have somewhere
            // to go.
            mode.segmentColors = new int[mode.segments.length];
        }
        int pos = 4;
        int color = 0;
        int gradientLength = 0;
        int gradientColor = 0;
        color = UtilColor.fromRgbBytes(frame[pos], frame[pos + 1], frame[pos + 2]);
        pos += 3;
        gradientLength = BleUtil.toShortLittleEndian(frame[pos], frame[pos + 1]);
        pos += 2;
        gradientColor = UtilColor.fromRgbBytes(frame[pos], frame[pos + 1], frame[pos + 2]);
        pos += 3;
        if (gradientLength > 0) color = gradientColor;
        boolean[] segment1 = BleUtil.byteToBitsReversed(frame[pos++]);
        for (int i = 0; i < segment1.length; i++) {
            if (!segment1[i]) continue;
            mode.segmentColors[i] = color;
        }
        boolean[] segment2 = BleUtil.byteToBitsReversed(frame[pos++]);
        int index = 8;
        // Stops before the final flag, so an 8-flag result writes only segments 8 to 14.
        for (int i = 0; i < segment2.length - 1; i++, index++) {
            if (!segment2[i]) continue;
            mode.segmentColors[index] = color;
        }
    }

    /**
     * Dispatches on byte 3. Sub-type 0x01 decodes a color payload from byte 4 exactly as
     * applyColorPacket does. Sub-type 0x03 replaces brightnesses with unsigned bytes read from
     * byte 4 onward. Other sub-types only trigger the lazy segmentColors allocation.
     */
    public static void applyModePacket(byte[] frame, @NonNull SubModeColorV2 mode) {
        if (frame == null || frame.length != 20) return;
        if (mode.segmentColors == null) {
            mode.segmentColors = new int[mode.segments.length];
        }
        // Brightnesses are made only for a brightness frame, so a color frame leaves them null.
        if (mode.brightnesses == null && frame[3] == 0x03) {
            mode.brightnesses = new int[mode.segments.length];
        }
        int pos = 3;
        int color = 0;
        int gradientLength = 0;
        int gradientColor = 0;
        if (frame[pos] == 0x01) {
            pos++;
            color = UtilColor.fromRgbBytes(frame[pos], frame[pos + 1], frame[pos + 2]);
            pos += 3;
            gradientLength = BleUtil.toShortLittleEndian(frame[pos], frame[pos + 1]);
            pos += 2;
            gradientColor = UtilColor.fromRgbBytes(frame[pos], frame[pos + 1], frame[pos + 2]);
            pos += 3;
            if (gradientLength > 0) color = gradientColor;
            boolean[] segment1 = BleUtil.byteToBitsReversed(frame[pos++]);
            for (int i = 0; i < segment1.length; i++) {
                if (!segment1[i]) continue;
                mode.segmentColors[i] = color;
            }
            boolean[] segment2 = BleUtil.byteToBitsReversed(frame[pos++]);
            int index = 8;
            for (int i = 0; i < segment2.length - 1; i++, index++) {
                if (!segment2[i]) continue;
                mode.segmentColors[index] = color;
            }
        } else if (frame[3] == 0x03) {
            // Reads one byte per segment starting at byte 4; with 15 segments this covers bytes
            // 4-18 of the 20-byte frame.
            int[] brightnesses = new int[mode.segments.length];
            for (int i = 0; i < mode.segments.length; i++) {
                brightnesses[i] = BleUtil.unsignedByte(frame[i + 4]);
            }
            mode.brightnesses = brightnesses;
        }
    }

    /**
     * Shares the zones array reference and copies only the solid color; the gradient,
     * segmentColors and brightnesses stay at their defaults.
     */
    public static SubModeColorV2 fromSubModeColor(@NonNull SubModeColor subModeColor) {
        SubModeColorV2 subModeColorV2 = new SubModeColorV2();
        subModeColorV2.segments = subModeColor.zones;
        subModeColorV2.color = subModeColor.color;
        return subModeColorV2;
    }

    public static SubModeColorV2 fromBytes(byte[] bytes) {
        SubModeColor subModeColor = SubModeColor.parseColorStateSkipType(bytes);
        return fromSubModeColor(subModeColor);
    }

    /**
     * Parses a payload whose command type is already removed, with layouts matching getWriteBytes.
     * Sub-type 0x01 reads color, a big-endian gradient length, the gradient color and masks at
     * bytes 9-10. Sub-type 0x02 reads zoneIndex and masks at bytes 2-3. Sub-type 0x03 reads
     * brightnesses from byte 1. For 0x03 or an unknown sub-type, every segment stays off.
     */
    public static SubModeColorV2 parseSubMode(byte[] frame) {
        SubModeColorV2 mode = new SubModeColorV2();
        boolean[] segments = new boolean[15];
        boolean[] zone1 = new boolean[8];
        boolean[] zone2 = new boolean[8];
        int[] brightnesses = new int[15];
        if (frame[0] == 0x01) {
            mode.color = UtilColor.fromRgbBytes(frame[1], frame[2], frame[3]);
            mode.gradientLength = BleUtil.toShortBigEndian(frame[4], frame[5]);
            mode.gradientColor = UtilColor.fromRgbBytes(frame[6], frame[7], frame[8]);
            zone1 = BleUtil.byteToBitsReversed(frame[9]);
            zone2 = BleUtil.byteToBitsReversed(frame[10]);
        } else if (frame[0] == 0x02) {
            mode.zoneIndex = frame[1];
            zone1 = BleUtil.byteToBitsReversed(frame[2]);
            zone2 = BleUtil.byteToBitsReversed(frame[3]);
        } else if (frame[0] == 0x03) {
            // Copies frame.length - 1 bytes into a 15-slot array, so frame may hold at most 16
            // bytes; a 16-byte frame fills every brightness.
            for (int i = 0; i < frame.length - 1; i++) {
                brightnesses[i] = BleUtil.unsignedByte(frame[i + 1]);
            }
            mode.brightnesses = brightnesses;
        }
        // Segments 0-7 come from the first mask. Then 15 - 8 = 7 flags of the second mask fill
        // segments 8-14.
        System.arraycopy(zone1, 0, segments, 0, zone1.length);
        System.arraycopy(zone2, 0, segments, 8, 15 - zone1.length);
        mode.segments = segments;
        return mode;
    }

    /**
     * 解析 Color 场景模式。
     */
    public static SubModeColorV2 parseCompactColor(byte[] segment) {
        SubModeColorV2 mode = new SubModeColorV2();
        boolean[] segments = new boolean[15];
        mode.color = UtilColor.fromRgbBytes(segment[0], segment[1], segment[2]);
        boolean[] bytes4 = BleUtil.byteToBitsReversed(segment[3]);
        boolean[] bytes5 = BleUtil.byteToBitsReversed(segment[4]);
        System.arraycopy(bytes4, 0, segments, 0, bytes4.length);
        System.arraycopy(bytes5, 0, segments, 8, 15 - bytes4.length);
        mode.segments = segments;
        return mode;
    }

    /**
     * 解析带类型前缀的 Color 场景模式字节。
     * 内部提取正文后委托 parseSubMode 解析。
     */
    public static SubModeColorV2 parseWithPrefix(byte[] sceneOpValue) {
        // Drops the leading type byte and parses the rest; an empty array gives a negative length
        // and throws.
        byte[] segment = new byte[sceneOpValue.length - 1];
        System.arraycopy(sceneOpValue, 1, segment, 0, segment.length);
        return parseSubMode(segment);
    }
}
