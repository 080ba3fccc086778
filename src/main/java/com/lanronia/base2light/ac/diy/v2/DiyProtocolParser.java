/*
 * Converts DIY lighting effect parameters to and from compact byte layouts, each run through
 * Encode.encodeBytes on the way out and Encode.decodeBytes on the way in. Three layouts exist, and
 * each one starts with its own marker byte: 0 for ParamsV0, 1 for ParamsV1 and 8 for ParamsV3.
 * Each parse method checks that marker and then reads the fields in the same order its matching
 * generate method wrote them. The class also maps parser version numbers to and from DiyM effect
 * codes. All methods are static and keep no state, and every failure is reported as null or 0
 * rather than thrown.
 */
package com.lanronia.base2light.ac.diy.v2;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.local.EditDiy;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.solritor.base2app.infra.LogInfra;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods, and the private constructor stops anyone creating an instance.
 */
public class DiyProtocolParser {
    private static final String TAG = "DiyProtocolParser";

    private DiyProtocolParser() {
    }

    /**
     * Encodes the effect with the first params version the edit provides (V0, then V1, then V3).
     */
    public static String generateEffectStr2(EditDiy diy) {
        // A null edit gives null rather than an exception, so callers can pass the edit through
        // without checking it first.
        if (diy == null) {
            return null;
        }
        ParamsV0 paramsV0 = diy.makeParamsV0();
        if (paramsV0 != null) {
            return generateEffectStrV02(paramsV0);
        }
        ParamsV1 paramsV1 = diy.makeParamsV1();
        if (paramsV1 != null) {
            return generateEffectStrV12(paramsV1);
        }
        ParamsV3 paramsV3 = diy.makeParamsV3();
        if (paramsV3 != null) {
            return generateEffectStrV32(paramsV3);
        }
        // The result is also null when none of the edit's factory methods produce params, so
        // callers must treat null as "nothing to encode".
        return null;
    }

    // version = 0
    public static String generateEffectStrV02(ParamsV0 paramsV0) {
        if (paramsV0 == null) {
            return null;
        }
        try {
            int[] geometricStyleAndEffectType = paramsV0.effectCodes;
            int[] colorArr = paramsV0.points;
            // Both the colour list and the effect codes are required, and an empty colour list
            // yields null instead of a header with no colours.
            if (colorArr == null || colorArr.length == 0 || geometricStyleAndEffectType == null || geometricStyleAndEffectType.length == 0) {
                return null;
            }
            int[][] serialArr = paramsV0.frames;
            int speed = paramsV0.speed;
            // Each colour takes three bytes (R, G, B), so the field counts bytes, not colours: 4
            // colours give led_nums = 12.
            int led_nums = colorArr.length * 3;
            boolean groupable = serialArr != null && serialArr.length > 0;
            int length;
            if (groupable) {
                // The header is 5 bytes: marker, two effect codes, speed and colour byte count.
                // With frames, one count byte and two bytes per frame follow, so 2 colours and 3
                // frames give 6 + 5 + 1 + 6 = 18 bytes.
                length = led_nums + 5 + 1 + serialArr.length * 2;
            } else {
                length = led_nums + 5;
            }
            int groups = serialArr == null ? 0 : serialArr.length;
            byte[] shareBytes = new byte[length];
            int i = 0;
            shareBytes[i++] = (byte) 0;
            // Only the first two effect codes are written. An array with a single element throws
            // here, and the catch below turns that into null.
            shareBytes[i++] = (byte) geometricStyleAndEffectType[0];
            shareBytes[i++] = (byte) geometricStyleAndEffectType[1];
            shareBytes[i++] = (byte) speed;

            // The byte cast keeps only the low 8 bits, and parseParamsV0 reads the value back
            // unsigned. Because of that, the count survives the round trip only up to 255 bytes,
            // which is 85 colours.
            shareBytes[i++] = (byte) led_nums;

            byte[] itemArr = new byte[3];
            //Color RGB
            for (int color : colorArr) {
                // Only indexes 0 to 2 of the converted colour are used, so any alpha component is
                // left out of the bytes.
                int rgb[] = UtilColor.toRgbInts(color);
                itemArr[0] = (byte) rgb[0];
                itemArr[1] = (byte) rgb[1];
                itemArr[2] = (byte) rgb[2];
                System.arraycopy(itemArr, 0, shareBytes, i, 3);
                i += 3;
            }
            if (groupable) {
                // As with the colour field, this count holds bytes, not frames: 3 frames are
                // stored as 6, and parseParamsV0 divides by 2 to get the frame count back.
                shareBytes[i++] = (byte) (groups * 2);
                byte[] pairBytes = new byte[2];
                for (int[] serial : serialArr) {
                    // Only the first two values of each frame are kept, and a frame with fewer
                    // than two values throws and ends in null.
                    pairBytes[0] = (byte) serial[0];
                    pairBytes[1] = (byte) serial[1];
                    System.arraycopy(pairBytes, 0, shareBytes, i, 2);
                    i += 2;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "generateEffectStrV0() shareBytes = " + BleUtil.bytesToHex(shareBytes));
            }
            return Encode.encodeBytes(shareBytes);
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "generateEffectStrV0()", e);
            }
        }
        return null;
    }

    // version = 1
    public static String generateEffectStrV12(ParamsV1 paramsV1) {
        if (paramsV1 == null) {
            return null;
        }
        try {
            HashMap<Integer, List<Integer>> mapGroupableColors = paramsV1.segmentMap;
            Iterator<Integer> iterator = mapGroupableColors.keySet().iterator();
            // 8 header bytes plus 1 group count byte. Each group then adds a size byte, three
            // colour bytes and one byte per segment: groups of 3 and 1 segments give 9 + 7 + 5 =
            // 21 bytes.
            int length = 8 + 1;
            while (iterator.hasNext()) {
                int color = iterator.next();
                List<Integer> serialArr = mapGroupableColors.get(color);
                length += 3 + 1 + serialArr.size();
            }
            byte[] shareBytes = new byte[length];
            int i = 0;
            int[] geometric_style = paramsV1.effectCodes;
            // Marker 1 is the value parseParamsV1 requires in byte 0.
            shareBytes[i++] = (byte) 1;
            shareBytes[i++] = (byte) geometric_style[0];
            shareBytes[i++] = (byte) geometric_style[1];
            shareBytes[i++] = (byte) paramsV1.type;
            shareBytes[i++] = (byte) paramsV1.brightness;
            // The option colour is written as the base RGB, and parseParamsV1 returns it as the
            // mixed colour.
            int rgb[] = UtilColor.toRgbInts(paramsV1.option);
            shareBytes[i++] = (byte) rgb[0];
            shareBytes[i++] = (byte) rgb[1];
            shareBytes[i++] = (byte) rgb[2];
            int groups = mapGroupableColors.size();
            // The group count is cast to a byte, so it reads back correctly only for up to 255
            // groups.
            shareBytes[i++] = (byte) (groups);

            if (groups > 0) {
                // The same unchanged map is walked a second time, so every group written here was
                // already counted when the buffer size was worked out above.
                for (int color : mapGroupableColors.keySet()) {
                    List<Integer> serialArr = mapGroupableColors.get(color);
                    if (null == serialArr) {
                        return null;
                    }
                    byte[] itemArr = new byte[3 + 1 + serialArr.size()];
                    int j = 0;
                    // Each group block is laid out as segment count, then R, G, B, then one byte
                    // per segment index. Indexes above 255 keep only their low 8 bits.
                    itemArr[j++] = (byte) serialArr.size();
                    rgb = UtilColor.toRgbInts(color);
                    itemArr[j++] = (byte) rgb[0];
                    itemArr[j++] = (byte) rgb[1];
                    itemArr[j++] = (byte) rgb[2];
                    for (int serial : serialArr) {
                        itemArr[j++] = (byte) serial;
                    }
                    System.arraycopy(itemArr, 0, shareBytes, i, itemArr.length);
                    i += itemArr.length;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "generateEffectStr() shareBytes = " + BleUtil.bytesToHex(shareBytes));
            }
            return Encode.encodeBytes(shareBytes);
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "generateEffectStrV1()", e);
            }
        }
        return null;
    }

    // version = 3
    public static String generateEffectStrV32(ParamsV3 params) {
        if (params == null) {
            return null;
        }
        try {
            HashMap<Integer, List<Integer>> mapGroupableColors = params.colorMap;
            Iterator<Integer> iterator = mapGroupableColors.keySet().iterator();
            // 9 header bytes, one more than version 1 because of the speed byte, plus 1 group
            // count byte. The group blocks after that have the same layout as in version 1.
            int length = 9 + 1;
            while (iterator.hasNext()) {
                int color = iterator.next();
                List<Integer> serialArr = mapGroupableColors.get(color);
                length += 3/*rgb*/ + 1/*serial N*/ + serialArr.size()/*serialN*/;
            }
            byte[] shareBytes = new byte[length];
            int i = 0;
            int[] frobject = params.effect;
            // Marker 8, not 3, is the value parseParamsV3 checks for in byte 0.
            shareBytes[i++] = (byte) 8;
            shareBytes[i++] = (byte) frobject[0];
            shareBytes[i++] = (byte) frobject[1];
            shareBytes[i++] = (byte) params.speed;
            // The IC count goes in byte 4, which parseParamsV3 reads back into its lightSize
            // variable.
            shareBytes[i++] = (byte) params.icNum;
            shareBytes[i++] = (byte) params.baseBrightness;
            int[] rgb = UtilColor.toRgbInts(params.baseColor);
            shareBytes[i++] = (byte) rgb[0];
            shareBytes[i++] = (byte) rgb[1];
            shareBytes[i++] = (byte) rgb[2];
            int groups = mapGroupableColors.size();
            shareBytes[i++] = (byte) (groups);

            if (groups > 0) {
                for (int color : mapGroupableColors.keySet()) {
                    List<Integer> serialArr = mapGroupableColors.get(color);
                    if (null == serialArr) {
                        return null;
                    }
                    byte[] itemArr = new byte[3 + 1 + serialArr.size()];
                    int j = 0;
                    itemArr[j++] = (byte) serialArr.size();
                    rgb = UtilColor.toRgbInts(color);
                    itemArr[j++] = (byte) rgb[0];
                    itemArr[j++] = (byte) rgb[1];
                    itemArr[j++] = (byte) rgb[2];
                    for (int serial : serialArr) {
                        itemArr[j++] = (byte) serial;
                    }
                    System.arraycopy(itemArr, 0, shareBytes, i, itemArr.length);
                    i += itemArr.length;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "generateEffectStr() shareBytes = " + BleUtil.bytesToHex(shareBytes));
            }
            return Encode.encodeBytes(shareBytes);
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "generateEffectStrV3()", e);
            }
        }
        return null;
    }

    /**
     * Maps a parser version to the first code of the matching DiyM effect. It covers versions 2 to
     * 7 and 9 and returns 0 for any other version, including 8. This is the inverse of
     * toParserVersion.
     */
    public static int toEffectCode(int iDiyParserVersion) {
        if (iDiyParserVersion == 2) {
            return DiyM.EffectCode.stackEffect[0];
        }
        if (iDiyParserVersion == 3) {
            return DiyM.EffectCode.brilliantEffect[0];
        }
        if (iDiyParserVersion == 4) {
            return DiyM.EffectCode.colorfulSkyEffect[0];
        }
        if (iDiyParserVersion == 6) {
            return DiyM.EffectCode.shineEffect[0];
        }
        if (iDiyParserVersion == 7) {
            return DiyM.EffectCode.bloomEffect[0];
        }
        if (iDiyParserVersion == 5) {
            return DiyM.EffectCode.colorfulMeteorEffect[0];
        }
        if (iDiyParserVersion == 9) {
            return DiyM.EffectCode.meteorShowerEffect[0];
        }
        return 0;
    }

    /**
     * Checks the effect codes in a fixed order and returns the version of the first match, or 0 if
     * none match. If two effects shared a first code, the earlier check would win.
     */
    public static int toParserVersion(int iDiyEffectCode) {
        if (DiyM.EffectCode.stackEffect[0] == iDiyEffectCode) {
            return 2;
        }
        if (DiyM.EffectCode.brilliantEffect[0] == iDiyEffectCode) {
            return 3;
        }
        if (DiyM.EffectCode.colorfulSkyEffect[0] == iDiyEffectCode) {
            return 4;
        }
        if (DiyM.EffectCode.shineEffect[0] == iDiyEffectCode) {
            return 6;
        }
        if (DiyM.EffectCode.bloomEffect[0] == iDiyEffectCode) {
            return 7;
        }
        if (DiyM.EffectCode.colorfulMeteorEffect[0] == iDiyEffectCode) {
            return 5;
        }
        if (DiyM.EffectCode.meteorShowerEffect[0] == iDiyEffectCode) {
            return 9;
        }
        return 0;
    }

    /**
     * Accepts the same seven versions that toEffectCode maps. The layout markers 0, 1 and 8 used
     * in this class are therefore reported as unsupported here.
     */
    public static boolean isParserVersionSupported(int iDiyParserVersion) {
        if (2 == iDiyParserVersion) {
            return true;
        }
        if (3 == iDiyParserVersion) {
            return true;
        }
        if (4 == iDiyParserVersion) {
            return true;
        }
        if (5 == iDiyParserVersion) {
            return true;
        }
        if (6 == iDiyParserVersion) {
            return true;
        }
        if (7 == iDiyParserVersion) {
            return true;
        }
        if (9 == iDiyParserVersion) {
            return true;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isDiyTemplateParserVersion() Not Template Parser Version! parserVersion = " + iDiyParserVersion);
        }
        return false;
    }

    /**
     * Reverses generateEffectStrV02. It returns null for a null decode, a wrong marker, too few
     * bytes, or any exception thrown while reading.
     */
    public static ParamsV0 parseParamsV0(String effect) {
        try {
            byte[] effectBytes =
                    Encode.decodeBytes(effect);
            if (effectBytes == null) {
                return null;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parserVersion0() effectBytes = " + BleUtil.bytesToHex(effectBytes));
            }
            int i = 0;
            // Byte 0 must be the version 0 marker, and any other value is rejected before further
            // reading.
            if (effectBytes[i++] != 0) {
                return null;
            }

            boolean groupable;
            int[] geometric_style = new int[]{BleUtil.unsignedByte(effectBytes[i++]), BleUtil.unsignedByte(effectBytes[i++])};
            // Whether frames are read depends only on the first effect code being 255, not on
            // bytes remaining. Frame bytes written by the encoder are therefore read back only for
            // that effect code.
            groupable = geometric_style[0] == 255;
            int speed =/*Speed*/BleUtil.unsignedByte(effectBytes[i++]);

            int led_nums = BleUtil.unsignedByte(effectBytes[i++]);
            // The integer division drops any remainder, so a count of 7 yields 2 colours and the
            // spare byte is not read as a colour.
            int colorLen = led_nums / 3;
            // This guarantees that all colour bytes after the 5-byte header are present. A count
            // below 3 gives no colours and is rejected.
            if ((effectBytes.length < 5 + led_nums) || colorLen <= 0) {
                return null;
            }
            int[] colorArr = new int[colorLen];

            byte[] itemArr = new byte[3];
            for (int j = 0; j < colorLen; j++) {
                System.arraycopy(effectBytes, i, itemArr, 0, 3);
                i += 3;
                colorArr[j] = UtilColor.rgbToArgb(BleUtil.unsignedByte(itemArr[0]), BleUtil.unsignedByte(itemArr[1]), BleUtil.unsignedByte(itemArr[2]));
            }

            int[][] serialArr = null;
            if (groupable) {
                if (effectBytes.length < i + 1) {
                    return null;
                }
                // The frame count byte holds a number of bytes; halving it gives the frames, so 6
                // becomes 3 frames of two values each.
                int serialLenAll = BleUtil.unsignedByte(effectBytes[i++]);
                int serialLen = serialLenAll / 2;
                // The bounds check is made before allocating, and a count below 2 bytes, meaning
                // no frames, is rejected.
                if (effectBytes.length < i + serialLen * 2 || serialLen <= 0) {
                    return null;
                }
                // Array.newInstance with two lengths builds a serialLen by 2 int array, which the
                // loop then fills pair by pair.
                serialArr = (int[][]) Array.newInstance(int.class, serialLen, 2);
                byte[] pairBytes = new byte[2];
                for (int j = 0; j < serialLen; j++) {
                    System.arraycopy(effectBytes, i, pairBytes, 0, 2);
                    i += 2;
                    serialArr[j] = new int[]{BleUtil.unsignedByte(pairBytes[0]), BleUtil.unsignedByte(pairBytes[1])};
                }
            }

            ParamsV0 paramsV0 = new ParamsV0(geometric_style, serialArr, colorArr, speed);
            return paramsV0;
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "parserVersion0()", e);
            }
        }
        return null;
    }

    public static ParamsV1 parseParamsV1(String effect) {
        try {
            byte[] effectBytes =
                    Encode.decodeBytes(effect);
            if (effectBytes == null) {
                return null;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parserVersion1() effectBytes = " + BleUtil.bytesToHex(effectBytes));
            }
            int effectHeaderLen = 8;
            // Inputs shorter than the 8-byte header plus the group count byte are rejected here.
            // Group blocks past that point are not length-checked in advance.
            if (effectBytes.length < effectHeaderLen + 1) {
                return null;
            }
            int i = 0;
            if (effectBytes[i++] != 1) {
                return null;
            }

            int[] geometric_style = new int[]{BleUtil.unsignedByte(effectBytes[i++]), BleUtil.unsignedByte(effectBytes[i++])};
            int lightSize = BleUtil.unsignedByte(effectBytes[i++]);
            int brightness = BleUtil.unsignedByte(effectBytes[i++]);
            byte[] itemArr = new byte[3];
            System.arraycopy(effectBytes, i, itemArr, 0, 3);
            i += 3;
            int mixColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(itemArr[0]), BleUtil.unsignedByte(itemArr[1]), BleUtil.unsignedByte(itemArr[2]));
            // The group count is unsigned, so 0 to 255 groups can be read, and 0 leaves the map
            // empty.
            int groups = BleUtil.unsignedByte(effectBytes[i++]);
            HashMap<Integer, List<Integer>> groupableColors = new HashMap<>();
            if (groups > 0) {
                for (int j = 0; j < groups; j++) {
                    // A size byte or segment count that runs past the end of the array throws, and
                    // the catch returns null.
                    int serialArrLength = BleUtil.unsignedByte(effectBytes[i++]);
                    itemArr[0] = effectBytes[i++];
                    itemArr[1] = effectBytes[i++];
                    itemArr[2] = effectBytes[i++];
                    int groupColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(itemArr[0]), BleUtil.unsignedByte(itemArr[1]), BleUtil.unsignedByte(itemArr[2]));
                    List<Integer> serialArr = new ArrayList<>();
                    for (int k = 0; k < serialArrLength; k++) {
                        int serial = BleUtil.unsignedByte(effectBytes[i++]);
                        serialArr.add(serial);
                    }
                    // Groups are keyed by colour, so a later group with the same colour replaces
                    // an earlier one. The map does not keep the order of the bytes either.
                    groupableColors.put(groupColor, serialArr);
                }
            }
            ParamsV1 paramsV1 = new ParamsV1(geometric_style, lightSize, mixColor, brightness, groupableColors);
            return paramsV1;
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "parserVersion1()", e);
            }
        }
        return null;
    }

    public static ParamsV2 makeParamsV2(String rgbIc, int[] geometric_style) {
        // No bytes are decoded for this type; the effect code is looked up from the two effect
        // values, and -1 means no effect matched.
        int effectCode = DiyM.instance.getEffectCodeByFlag(geometric_style);
        if (effectCode == -1) {
            return null;
        }
        // An IC string that ScenesOp rejects also yields null, so a non-null result has both a
        // matched effect code and a validated string.
        if (!(ScenesOp.isValidRgbIc(rgbIc))) {
            return null;
        }
        return new ParamsV2(effectCode, rgbIc);
    }

    public static ParamsV3 parseParamsV3(String effect) {
        try {
            byte[] effectBytes =
                    Encode.decodeBytes(effect);
            if (effectBytes == null) {
                return null;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parserVersion3() effectBytes = " + BleUtil.bytesToHex(effectBytes));
            }
            int effectHeaderLen = 9;
            // Inputs shorter than 9 bytes are rejected here. Any later read past the end throws
            // and is caught, which returns null.
            if (effectBytes.length < effectHeaderLen) {
                return null;
            }
            int i = 0;
            // Byte 0 must be marker 8, the value generateEffectStrV32 writes.
            if (effectBytes[i++] != 8) {
                return null;
            }

            int[] geometric_style = new int[]{BleUtil.unsignedByte(effectBytes[i++]), BleUtil.unsignedByte(effectBytes[i++])};
            int lightSpeed = BleUtil.unsignedByte(effectBytes[i++]);
            // Byte 4 holds the IC count written by generateEffectStrV32, and it is passed as the
            // first constructor argument.
            int lightSize = BleUtil.unsignedByte(effectBytes[i++]);
            int brightness = BleUtil.unsignedByte(effectBytes[i++]);

            byte[] itemArr = new byte[3];
            System.arraycopy(effectBytes, i, itemArr, 0, 3);
            i += 3;
            int mixColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(itemArr[0]), BleUtil.unsignedByte(itemArr[1]), BleUtil.unsignedByte(itemArr[2]));
            // As in version 1, each group block that follows is a segment count, three colour
            // bytes and one unsigned byte per segment index.
            int groups = BleUtil.unsignedByte(effectBytes[i++]);
            HashMap<Integer, List<Integer>> groupableColors = new HashMap<>();
            if (groups > 0) {
                for (int j = 0; j < groups; j++) {
                    int serialArrLength = BleUtil.unsignedByte(effectBytes[i++]);
                    itemArr[0] = effectBytes[i++];
                    itemArr[1] = effectBytes[i++];
                    itemArr[2] = effectBytes[i++];
                    int groupColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(itemArr[0]), BleUtil.unsignedByte(itemArr[1]), BleUtil.unsignedByte(itemArr[2]));
                    List<Integer> serialArr = new ArrayList<>();
                    for (int k = 0; k < serialArrLength; k++) {
                        int serial = BleUtil.unsignedByte(effectBytes[i++]);
                        serialArr.add(serial);
                    }
                    groupableColors.put(groupColor, serialArr);
                }
            }
            ParamsV3 params = new ParamsV3(lightSize, geometric_style, lightSpeed, mixColor, brightness, groupableColors);
            return params;
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "parserVersion3()", e);
            }
        }
        return null;
    }

}
