/*
 * Describes one shared DIY effect as plain public fields and decodes its encoded effectStr into
 * effect data. parseEffectStr turns the string into bytes, and byte 0 selects the layout. Layout 0
 * is a plain RGB effect with an optional mix list (toEffectV0, parseDiyProtocol). Layout 1 is a
 * graffiti payload (toEffectV1, parseDiyGraffit, isValidGraffitiBytes), and layout 8 is a graffiti
 * payload with an icNum byte (toEffectV8, parseDiyGraffit4Rgbic). The parsers return null on a
 * wrong version byte or a buffer that is too short. The instance helpers choose the avatar by
 * night mode and handle the display name.
 */
package com.lanronia.base2light.ac.diy.local;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.ui.skin.SkinManager;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class ShareDiy {
    private static final String TAG = "ShareDiy";
    public String nickName;
    public String avatarUrl;
    public String[] avatarTagUrl;
    public String diyName;
    public int[] effectCodes;
    public String effectStr;
    public String shareDes;
    public long createTime;
    public int goodsType;

    public String sku;
    public long shareTime;
    public int shared;

    /**
     * Returns true only when the stored name actually changes. An empty new name clears a
     * non-empty one and returns true, but it cannot replace an already-empty name; for example,
     * going from null to "" returns false.
     */
    public boolean changeDiyName(String diyName) {
        if (!TextUtils.isEmpty(this.diyName)) {
            if (this.diyName.equals(diyName)) {
                return false;
            }
            this.diyName = diyName;
            return true;
        } else if (!TextUtils.isEmpty(diyName)) {
            this.diyName = diyName;
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string when there are no tag URLs. Day mode prefers the second URL if it
     * exists; night mode, or a single URL, uses the first.
     */
    public String getAvatarUrl() {
        if (avatarTagUrl == null || avatarTagUrl.length == 0) {
            return "";
        }

        if (!SkinManager.instance.isNightMode() && avatarTagUrl.length > 1) {
            return avatarTagUrl[1];
        }
        return avatarTagUrl[0];
    }

    /**
     * An empty name falls back to a formatted resource string built from nickName.
     */
    public String getShowingDiyName() {
        if (TextUtils.isEmpty(diyName)) {
            return ResUtil.getStringFormat(R.string.diy_name_4_share_from, nickName);
        }

        return diyName;
    }

    /**
     * Treats null and empty as the same name, so both match an unset diyName; any other name is
     * compared exactly.
     */
    public boolean isSameDiyName(String name) {
        if (TextUtils.isEmpty(name)) {
            return TextUtils.isEmpty(diyName);
        }
        return name.equals(diyName);
    }

    /**
     * Layout 0 is: byte 0 version, bytes 1-2 effect, byte 3 speed, byte 4 the RGB byte count, then
     * the RGB triplets, and for a mix effect a count byte followed by two-byte pairs. Any failed
     * check returns null.
     */
    public DecryEffectV0 toEffectV0() {
        byte[] effectBytes = parseEffectStr(effectStr);
        if (effectBytes == null) {
            return null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "toEffectV0() effectBytes = " + BleUtil.bytesToHex(effectBytes));
        }
        // At least one byte must follow the five header bytes.
        if (effectBytes.length <= 5) {
            return null;
        }
        if (effectBytes[0] != 0) {
            return null;
        }

        int[] effect = new int[]{
                BleUtil.unsignedByte(effectBytes[1]),
                BleUtil.unsignedByte(effectBytes[2])
        };
        boolean isMixEffect = effect[0] == 255;//是否为混合效果
        int speed = BleUtil.unsignedByte(effectBytes[3]);
        int colorsLen = BleUtil.unsignedByte(effectBytes[4]);//colorsLen = rgb数量 x 3
        // Integer division drops a partial triplet: a count of 7 gives 2 colors and leaves 1 byte
        // unread here, while a count under 3 gives 0 colors and fails the check below.
        int colorsSize = colorsLen / 3;//rgb颜色数量
        int index = 5;
        if (effectBytes.length < colorsSize * 3 + 5 || colorsSize <= 0) {
            return null;
        }
        int color;
        int[] colors = new int[colorsSize];
        byte[] bytes4Info3 = new byte[3];
        for (int i = 0; i < colorsSize; i++) {
            System.arraycopy(effectBytes, index, bytes4Info3, 0, 3);
            color = UtilColor.rgbToArgb(
                    BleUtil.unsignedByte(bytes4Info3[0]),
                    BleUtil.unsignedByte(bytes4Info3[1]),
                    BleUtil.unsignedByte(bytes4Info3[2])
            );
            colors[i] = color;
            index += 3;
        }
        // 处理混色
        int[][] mixEffect = null;
        if (isMixEffect) {
            // The mix count byte sits right after the colors; with 2 colors it is at index 2 * 3 +
            // 4 + 1 = 11.
            index = colorsSize * 3 + 4 + 1;
            if (effectBytes.length < (index + 1)) {
                return null;
            }
            // The count byte counts bytes, so it is halved into pairs: 4 gives 2 pairs, an odd
            // count drops its last byte, and 0 or 1 fails the check below.
            int mixSize = BleUtil.unsignedByte(effectBytes[index]) / 2;
            if (effectBytes.length < (index + 1 + mixSize * 2) || mixSize <= 0) {
                return null;
            }
            mixEffect = new int[mixSize][2];
            index++;
            byte[] mixBytes = new byte[2];
            for (int i = 0; i < mixSize; i++) {
                System.arraycopy(effectBytes, index, mixBytes, 0, 2);
                mixEffect[i] = new int[]{
                        BleUtil.unsignedByte(mixBytes[0]),
                        BleUtil.unsignedByte(mixBytes[1])
                };
                index += 2;
            }
        }

        return new DecryEffectV0();
    }

    /**
     * Decodes this entry's own effectStr using the version 1 graffiti layout.
     */
    public DecryEffectV1 toEffectV1() {
        return toEffectV1(effectStr);
    }

    public static class DecryEffectV0 {

    }

    /**
     * Result of the version 1 graffiti layout. colorMap maps each color built by rgbToArgb to its
     * list of unsigned byte values.
     */
    public static class DecryEffectV1 {
        public int[] effect;
        public int speed;
        public int baseColor;
        public int brightness;
        public HashMap<Integer, List<Integer>> colorMap;

        public DecryEffectV1() {
            colorMap = new HashMap<>();
        }
    }

    /**
     * Same as DecryEffectV1 plus icNum, filled from the version 8 layout.
     */
    public static class DecryEffectV8 {
        public int[] effect;
        public int speed;
        public int brightness;
        public int baseColor;
        public int icNum;
        public HashMap<Integer, List<Integer>> colorMap;

        public DecryEffectV8() {
            colorMap = new HashMap<>();
        }
    }

    /**
     * The nine fixed header bytes are length-checked before reading, and an empty color map is
     * allowed. Each map entry is read as a length byte, three RGB bytes and that many values.
     * Running past the end inside the loop throws, is caught, and returns null. A repeated color
     * replaces the earlier entry's values, and bytes after the last entry are ignored.
     */
    private static DecryEffectV1 toEffectV1(String effectStr) {
        byte[] effectBytes = parseEffectStr(effectStr);
        if (effectBytes == null) {
            return null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "toEffectV1() effectBytes = " + BleUtil.bytesToHex(effectBytes));
        }
        //version 1 byte
        //effectCode high 1 byte
        //effectCode low 1 byte
        //brightness 1 byte
        //speed 1 byte
        //commonBaseRgb 3 bytes
        //baseColorMap size 1 byte
        //baseColorMap -> (length 1 byte + color 3 byte + value .. byte)
        if (effectBytes.length < 9) {
            return null;
        }
        if (effectBytes[0] != 1) {
            return null;
        }
        int[] effect = new int[]{
                BleUtil.unsignedByte(effectBytes[1]),
                BleUtil.unsignedByte(effectBytes[2])
        };
        int brightness = BleUtil.unsignedByte(effectBytes[3]);
        int speed = BleUtil.unsignedByte(effectBytes[4]);
        byte[] temp = new byte[3];
        System.arraycopy(effectBytes, 5, temp, 0, 3);
        int baseColor = UtilColor.rgbToArgb(
                BleUtil.unsignedByte(temp[0]),
                BleUtil.unsignedByte(temp[1]),
                BleUtil.unsignedByte(temp[2])
        );
        int colorMapSize = BleUtil.unsignedByte(effectBytes[8]);
        HashMap<Integer, List<Integer>> colorMap = new HashMap<>();
        if (colorMapSize > 0) {
            int index = 9;
            for (int i = 0; i < colorMapSize; i++) {
                try {
                    int len = BleUtil.unsignedByte(effectBytes[index]);
                    int r = BleUtil.unsignedByte(effectBytes[index + 1]);
                    int g = BleUtil.unsignedByte(effectBytes[index + 2]);
                    int b = BleUtil.unsignedByte(effectBytes[index + 3]);
                    int color = UtilColor.rgbToArgb(r, g, b);
                    List<Integer> values = new ArrayList<>();
                    // An entry 02 R G B v1 v2 adds two values and moves index forward by 4 + 2 =
                    // 6.
                    index += 4;
                    for (int j = 0; j < len; j++) {
                        values.add(BleUtil.unsignedByte(effectBytes[index + j]));
                    }
                    index += len;
                    colorMap.put(color, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        DecryEffectV1 effectV1 = new DecryEffectV1();
        effectV1.effect = effect;
        effectV1.brightness = brightness;
        effectV1.speed = speed;
        effectV1.baseColor = baseColor;
        effectV1.colorMap = colorMap;
        return effectV1;
    }

    /**
     * Same scheme as toEffectV1 but for version 8. icNum is at byte 3, speed at 4, brightness at
     * 5, the base color at 6-8 and the map count at 9, so ten header bytes are required.
     */
    private static DecryEffectV8 toEffectV8(String effectStr) {
        byte[] effectBytes = parseEffectStr(effectStr);
        if (effectBytes == null) {
            return null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "toEffectV1() effectBytes = " + BleUtil.bytesToHex(effectBytes));
        }
        //version 1 byte
        //effectCode high 1 byte
        //effectCode low 1 byte
        //icNum 1 byte
        //speed 1 byte
        //brightness 1 byte
        //commonBaseRgb 3 bytes
        //baseColorMap size 1 byte
        //baseColorMap -> (length 1 byte + color 3 byte + value .. byte)
        if (effectBytes.length < 10) {
            return null;
        }
        if (effectBytes[0] != 8) {
            return null;
        }
        int[] effect = new int[]{
                BleUtil.unsignedByte(effectBytes[1]),
                BleUtil.unsignedByte(effectBytes[2])
        };
        int icNum = BleUtil.unsignedByte(effectBytes[3]);
        int speed = BleUtil.unsignedByte(effectBytes[4]);
        int brightness = BleUtil.unsignedByte(effectBytes[5]);
        byte[] temp = new byte[3];
        System.arraycopy(effectBytes, 6, temp, 0, 3);
        int baseColor = UtilColor.rgbToArgb(
                BleUtil.unsignedByte(temp[0]),
                BleUtil.unsignedByte(temp[1]),
                BleUtil.unsignedByte(temp[2])
        );
        int colorMapSize = BleUtil.unsignedByte(effectBytes[9]);
        HashMap<Integer, List<Integer>> colorMap = new HashMap<>();
        if (colorMapSize > 0) {
            int index = 10;
            for (int i = 0; i < colorMapSize; i++) {
                try {
                    int len = BleUtil.unsignedByte(effectBytes[index]);
                    int r = BleUtil.unsignedByte(effectBytes[index + 1]);
                    int g = BleUtil.unsignedByte(effectBytes[index + 2]);
                    int b = BleUtil.unsignedByte(effectBytes[index + 3]);
                    int color = UtilColor.rgbToArgb(r, g, b);
                    List<Integer> values = new ArrayList<>();
                    index += 4;
                    for (int j = 0; j < len; j++) {
                        values.add(BleUtil.unsignedByte(effectBytes[index + j]));
                    }
                    index += len;
                    colorMap.put(color, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        DecryEffectV8 effectV8 = new DecryEffectV8();
        effectV8.icNum = icNum;
        effectV8.effect = effect;
        effectV8.speed = speed;
        effectV8.brightness = brightness;
        effectV8.baseColor = baseColor;
        effectV8.colorMap = colorMap;
        return effectV8;
    }

    /**
     * The callers in this class check the decoded result for null before use.
     */
    public static byte[] parseEffectStr(@NonNull String effectStr) {
        return Encode.decodeBytes(effectStr);
    }

    /**
     * Checks only the structure of a version 1 graffiti buffer, without building a map. It walks
     * the entries by their length bytes and rejects the buffer if the walk ends beyond its end.
     * For example, 10 bytes with one entry of length 2 end the walk at 9 + 4 + 2 = 15 > 10, so the
     * result is false. A null array or a length byte read out of range throws inside the try and
     * also gives false.
     */
    public static boolean isValidGraffitiBytes(byte[] data) {
        try {
            // 取 Head 信息, 判断是否为涂鸦包, 非涂鸦包直接过掉
            if (data.length < 9) return false;
            byte version = data[0];
            if (version != 1) return false;

            byte[] effectCodes = new byte[3];
            System.arraycopy(data, 5, effectCodes, 0, 3);

            int len = BleUtil.unsignedByte(data[8]);

            // an incomplete color map runs past the end and is rejected
            if (len > 0) {
                int index = 9;
                for (int i = 0; i < len; i++) {
                    int rgbbLen = BleUtil.unsignedByte(data[index]);
                    index += 4 + rgbbLen;
                }
                if (index > data.length) return false;
            }

            return true;
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "isValidGraffitiBytes()", e);
            }
            return false;
        }
    }

    /**
     * Wraps a version 1 decode in a DiyGraffiti, passing effect[1] together with brightness,
     * speed, base color and map after a fixed first argument of 254.
     */
    public static DiyGraffiti parseDiyGraffit(String effectStr) {
        DecryEffectV1 effectV1 = toEffectV1(effectStr);
        if (effectV1 == null) {
            return null;
        }
        return new DiyGraffiti(
                254,
                effectV1.effect[1],
                effectV1.brightness,
                effectV1.speed,
                effectV1.baseColor,
                effectV1.colorMap);
    }

    /**
     * Like parseDiyGraffit but for the version 8 layout; it also passes icNum, and speed comes
     * before brightness in the argument order.
     */
    public static DiyGraffitiV2 parseDiyGraffit4Rgbic(String effectStr) {
        DecryEffectV8 effectV8 = toEffectV8(effectStr);
        if (effectV8 == null) {
            return null;
        }
        return new DiyGraffitiV2(
                254,
                effectV8.icNum,
                effectV8.effect[1],
                effectV8.speed,
                effectV8.brightness,
                effectV8.baseColor,
                effectV8.colorMap);
    }

    /**
     * Unlike toEffectV0, the colors stay as raw [r, g, b] int triplets, and the length check uses
     * colorsLen rather than colorsSize * 3. For example, bytes 00 01 02 0A 06 followed by six
     * color bytes give effect [1, 2], speed 10 and two colors, with no mix data.
     */
    public static DiyProtocol parseDiyProtocol(String effectStr) {
        byte[] effectBytes = parseEffectStr(effectStr);
        if (effectBytes == null) {
            return null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "parseDiyProtocol() effectBytes = " + BleUtil.bytesToHex(effectBytes));
        }
        //format:
        //protocolType + effectType + effectSubType + speed + rgbLen +
        //colorSize x 3 + [mixEffectSize + mixEffect.size x (2)]->if effectType is mix
        int currentIndex = 5;
        if (effectBytes.length <= currentIndex) {
            return null;
        }
        int protocolType = effectBytes[0];// 固定头, 代表 rgb 的协议
        if (protocolType != 0) {
            return null;
        }
        int[] effect = new int[]{
                BleUtil.unsignedByte(effectBytes[1]),
                BleUtil.unsignedByte(effectBytes[2])
        };
        boolean isMixEffect = effect[0] == 255;//是否为混合效果
        int speed = BleUtil.unsignedByte(effectBytes[3]);
        int colorsLen = BleUtil.unsignedByte(effectBytes[4]);//colorsLen = rgb数量 x 3
        int colorsSize = colorsLen / 3;//rgb颜色数量
        if (effectBytes.length < colorsLen + 5 || colorsSize <= 0) {
            return null;
        }
        int[][] colors = new int[colorsSize][3];
        byte[] bytes4Info3 = new byte[3];
        for (int i = 0; i < colorsSize; i++) {
            System.arraycopy(effectBytes, currentIndex, bytes4Info3, 0, 3);
            colors[i] = new int[]{
                    BleUtil.unsignedByte(bytes4Info3[0]),
                    BleUtil.unsignedByte(bytes4Info3[1]),
                    BleUtil.unsignedByte(bytes4Info3[2])
            };
            currentIndex += 3;
        }
        // 处理混色
        int[][] mixEffect = null;
        if (isMixEffect) {
            // Same mix layout as toEffectV0: a count byte right after the colors, then two-byte
            // pairs.
            currentIndex = colorsSize * 3 + 4 + 1;
            if (effectBytes.length < (currentIndex + 1)) {
                return null;
            }
            int mixSize = BleUtil.unsignedByte(effectBytes[currentIndex]) / 2;
            if (effectBytes.length < (currentIndex + 1 + mixSize * 2) || mixSize <= 0) {
                return null;
            }
            mixEffect = new int[mixSize][2];
            currentIndex++;
            byte[] mixBytes = new byte[2];
            for (int i = 0; i < mixSize; i++) {
                System.arraycopy(effectBytes, currentIndex, mixBytes, 0, 2);
                mixEffect[i] = new int[]{
                        BleUtil.unsignedByte(mixBytes[0]),
                        BleUtil.unsignedByte(mixBytes[1])
                };
                currentIndex += 2;
            }
        }

        return new DiyProtocol(254,
                colors, speed, effect[0], effect[1], mixEffect);
    }

    public static String encryptEffect(@NonNull byte[] data) {
        return Encode.encodeBytes(data);
    }
}
