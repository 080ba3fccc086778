/*
 * Converts each DIY light-effect editor's parameters to and from an encoded effect string. Each
 * build method decodes a template effect string into a list of RgbICEffect records, checks the
 * list has the expected count, and overwrites colours, brightness, speed and motion fields from
 * the params. It then serialises the list with makeEffectBytes2 and encodes the bytes with
 * Encode.encodeBytes. Each parse method runs the same path backwards: Encode.decodeBytes, then
 * parseEffectList and parseEffect, then reading fields back into a params object. Build and parse
 * must agree on the effect order, the list size and the byte layout of each nested effect class;
 * any mismatch makes a method return null.
 */
package com.lanronia.base2light.ac.diy.v2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.diy.v1.ViewDiyBloomEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyColorfulEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyMeteorEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyMeteorRainEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyShineEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiySkyEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyStackEdit;
import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * Static build and parse helpers, plus the nested record classes that model one effect's byte
 * layout.
 */
public class ParamsV2 {

    public int mode;
    public String content;

    public ParamsV2(int mode, String content) {
        this.mode = mode;
        this.content = content;
    }

    /**
     * Fills a four-effect template. Effects 2 and 3 carry the moving colours and the motion
     * settings, while effects 0 and 1 share the bloom colours. Every effect gets the same
     * brightness maximum. Returns null for null or incomplete params, or when the template does
     * not decode to exactly four effects.
     */
    public static String buildBloomStr(ViewDiyBloomEdit.BloomParams params) {
        if (params == null || params.isIncomplete()) { return null; }
        String stubStr = "";
        // The template supplies every field the params do not set, including the nested colour,
        // brightness and motion records that toBytes needs.
        List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(stubStr));
        if (effectList == null || effectList.size() != 4) { return null; }
        RgbICEffect leftTop = effectList.get(0);
        RgbICEffect rightBottom = effectList.get(1);
        RgbICEffect leftBottom = effectList.get(2);
        RgbICEffect rightTop = effectList.get(3);
        int[] moveColors = params.moveColors;
        int direction = params.direction;
        int mode = params.mode;

        if (LogInfra.openLog()) {
            LogInfra.Log.i("ParamsV2", "generateEffectStrV2() BloomParams icNum = " + mode);
        }

        // Direction 1 splits the moving colours across two effects that run mode 5 in opposite
        // sub-modes (0 and 5) and opposite in-area modes (4 and 6). Direction 2 and every other
        // value give all moving colours to leftBottom and a single black colour to rightTop.
        if (direction == 1) {
            int[][] moveColorArray = splitTwoGroups(moveColors);
            leftBottom.setColorArray(moveColorArray[0]);
            rightTop.setColorArray(moveColorArray[1]);

            leftBottom.mode = 5;
            leftBottom.subMode = 0;
            leftBottom.groupType = 1;
            // Integer division halves the step count because two effects share it, e.g. mode 7
            // gives 3 per effect.
            int stepV = mode / 2;
            leftBottom.group1Value = stepV;
            leftBottom.setInAreaMode(4);

            rightTop.mode = 5;
            rightTop.subMode = 5;
            rightTop.groupType = 1;
            rightTop.group1Value = stepV;
            rightTop.setInAreaMode(6);
        } else if (direction == 2) {
            leftBottom.mode = 0;
            leftBottom.subMode = 0;
            leftBottom.groupType = 1;
            leftBottom.group1Value = mode;
            leftBottom.setInAreaMode(4);
            leftBottom.setAreaSpeed(1);
            leftBottom.setColorArray(moveColors);

            rightTop.mode = 0;
            rightTop.subMode = 0;
            rightTop.groupType = 1;
            rightTop.group1Value = 1;
            rightTop.setInAreaMode(4);
            // rightTop holds one black colour here; the moving colours are all on leftBottom.
            int bgColor = UtilColor.rgbToArgb(0, 0, 0);
            rightTop.setColorArray(new int[]{bgColor});
        } else {
            leftBottom.mode = 0;
            leftBottom.subMode = 0;
            leftBottom.groupType = 1;
            leftBottom.group1Value = mode;
            leftBottom.setInAreaMode(6);
            leftBottom.setAreaSpeed(1);
            leftBottom.setColorArray(moveColors);

            rightTop.mode = 0;
            rightTop.subMode = 0;
            rightTop.groupType = 1;
            rightTop.group1Value = 1;
            rightTop.setInAreaMode(6);
            int bgColor = UtilColor.rgbToArgb(0, 0, 0);
            rightTop.setColorArray(new int[]{bgColor});
        }

        // Alternating split, e.g. five bloom colours give three to leftTop and two to rightBottom.
        int[] bloomColors = params.bloomColors;
        int[][] colorArray = splitTwoGroups(bloomColors);
        leftTop.setColorArray(colorArray[0]);
        rightBottom.setColorArray(colorArray[1]);

        // Only the maximum of each brightness card changes; the minimum and the other card fields
        // keep their template values.
        int mCurBrightness = params.brightness;
        for (RgbICEffect effect : effectList) {
            effect.setBrightnessMax(mCurBrightness);
        }
        byte[] bytes = makeEffectBytes2(effectList);
        return Encode.encodeBytes(bytes);
    }

    /**
     * Three-effect template: background, stagger and flicker, in that fixed order.
     * parseColorfulParams reads the effects back in the same order.
     */
    public static String buildColorfulStr(ViewDiyColorfulEdit.ColorfulParams params) {
        if (params == null) { return null; }
        if (params.isValid()) { return null; }
        String stubStr = "";
        List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(stubStr));
        if (effectList == null || effectList.size() != 3) { return null; }
        RgbICEffect rgbICEffectBkg = effectList.get(0);
        RgbICEffect rgbICEffectStagger = effectList.get(1);
        RgbICEffect rgbICEffectFlicker = effectList.get(2);
        // The background effect holds exactly one colour, which parseColorfulParams reads back
        // with getFirstColor.
        rgbICEffectBkg.setColorArray(new int[]{params.bgColor});
        // Colours at even indexes go to stagger and odd indexes to flicker; parseColorfulParams
        // re-interleaves them in the same order.
        int[][] colorArray = splitTwoGroups(params.embellishmentColors);
        rgbICEffectStagger.setColorArray(colorArray[0]);
        rgbICEffectFlicker.setColorArray(colorArray[1]);

        // Speed is stored in the colour record's brightness field of the two moving effects, and
        // parseColorfulParams reads it back from there.
        int mode = params.speed;
        rgbICEffectStagger.setBrightness(mode);
        rgbICEffectFlicker.setBrightness(mode);
        // Direction value 50 marks gradual mode. parseColorfulParams tests only the stagger effect
        // for 50, and the background direction is not read back.
        if (params.gradual) { // 渐变
            rgbICEffectBkg.setDirection(50);
            rgbICEffectStagger.setDirection(50);
            rgbICEffectFlicker.setDirection(50);
        }

        // brightness must hold at least two values: index 0 is the minimum and index 1 the
        // maximum.
        int[] brightness = params.brightness;
        // The background is pinned to a single level of at least 20, e.g. a range of {10, 80}
        // gives the background {20, 20}, while stagger and flicker get {10, 80}.
        int alphaLess = Math.max(20, brightness[0]);
        rgbICEffectBkg.setBrightnessRange(new int[]{alphaLess, alphaLess});
        rgbICEffectStagger.setBrightnessRange(new int[]{brightness[0], brightness[1]});
        rgbICEffectFlicker.setBrightnessRange(new int[]{brightness[0], brightness[1]});

        byte[] bytes = makeEffectBytes2(effectList);
        return Encode.encodeBytes(bytes);
    }

    /**
     * Single-effect template; speed becomes the area-move duration, and a false direction switches
     * to sub-mode 9 with area mode 2. Returns null for null or empty params, or a template that is
     * not exactly one effect.
     */
    public static String buildMeteorStr(ViewDiyMeteorEdit.MeteorParams params) {
        if (params == null) { return null; }
        if (params.isEmpty()) { return null; }

        String stubStr = "";
        List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(stubStr));
        if (effectList == null || effectList.size() != 1) { return null; }
        RgbICEffect flash = effectList.get(0);

        flash.setColorArray(params.colors);
        flash.setAreaDuration(params.speed);

        // parseMeteorParams reports direction as true whenever subMode is not 9, so sub-mode 9
        // alone carries the direction.
        if (!params.direction) {
            flash.subMode = 9;
            flash.setBrightnessPhase(0);
            flash.setAreaMode(2);
        }

        byte[] bytes = makeEffectBytes2(effectList);
        return Encode.encodeBytes(bytes);
    }

    /**
     * Three-effect template: two meteor effects and a flash effect sharing one step count, one
     * duration and one colour sequence dealt round-robin.
     */
    public static String buildMeteorRainStr(ViewDiyMeteorRainEdit.MeteorRainParams params) {
        if (params == null) { return null; }
        if (params.isColorCountInsufficient()) { return null; }
        String stubStr = "";
        List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(stubStr));
        if (effectList == null || effectList.size() != 3) { return null; }
        RgbICEffect meteor1 = effectList.get(0);
        RgbICEffect meteor2 = effectList.get(1);
        RgbICEffect flash = effectList.get(2);

        int rainCount = params.rainCount;

        if (LogInfra.openLog()) {
            LogInfra.Log.i("ParamsV2", "generateEffectStrV2() MeteorRainParams icNum = " + rainCount);
        }

        // e.g. rainCount 12 gives a step of 2 for each of the three effects; values under 5 give
        // 0.
        int stepV = rainCount / 5;
        meteor1.group1Value = stepV;
        meteor2.group1Value = stepV;
        flash.group1Value = stepV;

        int[] colors = params.colors;

        List<Integer> listMeteor1Color = new ArrayList<>();
        List<Integer> listMeteor2Color = new ArrayList<>();
        List<Integer> listFlashColor = new ArrayList<>();

        // Deals colours by index modulo 3, e.g. seven colours give meteor1 indexes 0, 3 and 6,
        // meteor2 indexes 1 and 4, and flash indexes 2 and 5.
        for (int i = 0; i < colors.length; i++) {
            int index = i % 3;
            if (index == 0) {
                listMeteor1Color.add(colors[i]);
            } else if (index == 1) {
                listMeteor2Color.add(colors[i]);
            } else {
                listFlashColor.add(colors[i]);
            }
        }

        // ColorEffect.setColorList ignores an empty list, so with fewer than three colours the
        // effects left without colours keep their template colours.
        meteor1.setColorList(listMeteor1Color);
        meteor2.setColorList(listMeteor2Color);
        flash.setColorList(listFlashColor);

        // The same speed drives the area-move duration of all three effects; parseMeteorRainParams
        // reads it back from the first one.
        int speed = params.speed;
        meteor1.setAreaDuration(speed);
        meteor2.setAreaDuration(speed);
        flash.setAreaDuration(speed);

        // Reverse direction sets mode 2 on all three effects with distinct sub-modes (9, 5, 2);
        // only meteor1's sub-mode 9 is tested when parsing.
        if (!params.direction) {
            meteor1.mode = 2;
            meteor1.subMode = 9;
            meteor1.setBrightnessPhase(0);
            meteor1.setAreaMode(2);

            meteor2.mode = 2;
            meteor2.subMode = 5;
            meteor2.setBrightnessPhase(0);
            meteor2.setAreaMode(2);

            flash.mode = 2;
            flash.subMode = 2;
            flash.setBrightnessPhase(0);
            flash.setAreaMode(2);
        }

        byte[] bytes = makeEffectBytes2(effectList);
        return Encode.encodeBytes(bytes);
    }

    /**
     * Two-effect template: effect 0 holds the embellishment colours and all speed and brightness
     * settings, and effect 1 holds the single background colour.
     */
    public static String buildShineStr(ViewDiyShineEdit.ShineParams params) {
        if (params == null) { return null; }
        if (params.isInvalid()) { return null; }
        String stubStr = "";
        List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(stubStr));
        if (effectList == null || effectList.size() != 2) {
            return null;
        }
        RgbICEffect rgbICEffect0 = effectList.get(0);
        RgbICEffect rgbICEffect1 = effectList.get(1);

        rgbICEffect1.setColorArray(new int[]{params.bgColor});

        int[] embellishmentColor = params.embellishmentColors;
        rgbICEffect0.setColorArray(embellishmentColor);

        // One speed value feeds three fields: colour brightness, brightness-card speed and in-area
        // duration. parseShineParams reads back only the colour brightness.
        int speed = params.speed;
        rgbICEffect0.setBrightness(speed);
        rgbICEffect0.setBrightnessSpeed(speed);
        rgbICEffect0.setInAreaDuration(speed);

        // The range array is applied directly; index 0 is the minimum and index 1 the maximum on
        // every brightness card.
        int[] brightnessRange = params.brightnessRange;
        rgbICEffect0.setBrightnessRange(brightnessRange);
        // The background is pinned to one level of at least 20, e.g. a range of {5, 90} gives {20,
        // 20}.
        int alphaLess = Math.max(brightnessRange[0], 20);
        rgbICEffect1.setBrightnessRange(new int[]{alphaLess, alphaLess});

        byte[] bytes = makeEffectBytes2(effectList);

        return Encode.encodeBytes(bytes);
    }

    /**
     * Two-effect template sharing a star size range, a speed and a brightness maximum, with the
     * colours split between the two effects.
     */
    public static String buildSkyStr(ViewDiySkyEdit.SkyParams params) {
        if (params == null) { return null; }
        if (params.isInvalid()) { return null; }
        String stubStr = "";
        List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(stubStr));
        if (effectList == null || effectList.size() != 2) { return null; }
        RgbICEffect rgbICEffect0 = effectList.get(0);
        RgbICEffect rgbICEffect1 = effectList.get(1);

        int[] embellishmentColor = params.colors;
        // With one colour both effects get that colour, so parseSkyParams merges {c} and {c} and
        // returns {c, c}.
        if (embellishmentColor.length == 1) {
            rgbICEffect0.setColorArray(embellishmentColor);
            rgbICEffect1.setColorArray(embellishmentColor);
        } else {
            // Ceiling and floor halves, e.g. five colours give groups of 3 and 2; even positions
            // go to effect 0 and odd positions to effect 1.
            int group1ColorsSize = embellishmentColor.length / 2 + (embellishmentColor.length % 2 == 0 ? 0 : 1);
            int group2ColorsSize = embellishmentColor.length / 2;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ParamsV2", "generateEffectStrV2() embellishmentColor.length = " + embellishmentColor.length + " ; group1Size = " + group1ColorsSize + " ; group2Size = " + group2ColorsSize);
            }
            int[] group1Colors = new int[group1ColorsSize];
            int[] group2Colors = new int[group2ColorsSize];
            for (int i = 0; i < embellishmentColor.length; i++) {
                if (i % 2 == 0) {
                    group1Colors[i / 2] = embellishmentColor[i];
                } else {
                    group2Colors[i / 2] = embellishmentColor[i];
                }
            }
            rgbICEffect0.setColorArray(group1Colors);
            rgbICEffect1.setColorArray(group2Colors);
        }

        // setRange stores the larger value in rangeMin and the smaller in rangeMax; parseSkyParams
        // re-sorts them with min and max, so the order is restored on reading.
        int[] starSize = params.starSize;
        rgbICEffect0.setRange(starSize);
        rgbICEffect1.setRange(starSize);

        // Speed goes both to colour brightness, which parseSkyParams reads back, and to the
        // brightness-card speed.
        int speed = params.speed;
        rgbICEffect0.setBrightness(speed);
        rgbICEffect1.setBrightness(speed);
        rgbICEffect0.setBrightnessSpeed(speed);
        rgbICEffect1.setBrightnessSpeed(speed);

        int maxBrightness = params.brightness;
        rgbICEffect0.setBrightnessMax(maxBrightness);
        rgbICEffect1.setBrightnessMax(maxBrightness);
        byte[] bytes = makeEffectBytes2(effectList);
        return Encode.encodeBytes(bytes);
    }

    /**
     * Two-effect template: effect 0 holds the background colours and effect 1 the stacking
     * colours, with opposite in-area modes that encode the direction.
     */
    public static String buildStackStr(ViewDiyStackEdit.StackParams params) {
        if (params == null) { return null; }
        if (params.isInvalid()) { return null; }
        String stubStr = "";
        List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(stubStr));
        if (effectList == null || effectList.size() != 2) {
            return null;
        }
        RgbICEffect rgbICEffect0 = effectList.get(0);
        RgbICEffect rgbICEffect1 = effectList.get(1);

        rgbICEffect0.setColorArray(params.colors);

        rgbICEffect1.setColorArray(params.stackColors);

        // Both ends of every card's range get the same value; parseStackParams reads the minimum
        // of effect 0's first card.
        int brightness = params.brightness;
        rgbICEffect1.setBrightnessRange(new int[]{brightness, brightness});
        rgbICEffect0.setBrightnessRange(new int[]{brightness, brightness});

        boolean direction = params.direction;
        // true gives effect 0 mode 6 and effect 1 mode 4, and false swaps them; parseStackParams
        // treats any effect 0 mode other than 4 as true.
        rgbICEffect0.setInAreaMode(direction ? 6 : 4);
        rgbICEffect1.setInAreaMode(direction ? 4 : 6);
        byte[] bytes = makeEffectBytes2(effectList);
        return Encode.encodeBytes(bytes);
    }


    /**
     * 合并两组色带 每隔一个合并一组
     * 比如colorsA : 1、2、3 ； colorsB : 4、5、6 ； 合并后的结果：1、4、2、5、3、6
     */
    private static int[] mergeTwoGroups(List<Integer> colorsA, List<Integer> colorsB) {
        // List A must be the same size as B or one longer, otherwise get throws; e.g. A = {1, 2}
        // and B = {3} give {1, 3, 2}. Null lists throw NullPointerException, which the parse
        // callers catch.
        int[] mergeColor = new int[colorsA.size() + colorsB.size()];
        for (int i = 0; i < mergeColor.length; i++) {
            if (i % 2 == 0) {
                mergeColor[i] = colorsA.get(i / 2);
            } else {
                mergeColor[i] = colorsB.get(i / 2);
            }
        }
        return mergeColor;
    }

    /**
     * 把单组色带拆成两组 每隔一个拆一组
     * 比如一组色带：1、2、3、4、5、6 ， 拆分后为 A = 1、3、5 ； B = 2、4、6
     */
    private static int[][] splitTwoGroups(int[] colors) {
        // A receives the ceiling half and B the floor half, e.g. five colours give 3 and 2; an
        // empty array gives two empty arrays.
        int countA = colors.length / 2 + (colors.length % 2 == 0 ? 0 : 1);
        int countB = colors.length / 2;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ParamsV2", "getColorsWith2Groups() colors.length = " + colors.length + " ; group1Size = " + countA + " ; group2Size = " + countB);
        }
        int[] colorsA = new int[countA];
        int[] colorsB = new int[countB];
        for (int i = 0; i < colors.length; i++) {
            if (i % 2 == 0) {
                colorsA[i / 2] = colors[i];
            } else {
                colorsB[i / 2] = colors[i];
            }
        }
        return new int[][]{colorsA, colorsB};
    }

    /**
     * Unboxes each element; a null list or a null element throws NullPointerException, which the
     * parse callers catch.
     */
    private static int[] toIntArray(List<Integer> integers) {
        int[] colors = new int[integers.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = integers.get(i);
        }
        return colors;
    }

    /**
     * Output layout: one count byte, then each effect's bytes in list order. Each effect's bytes
     * already begin with their own length byte, which parseEffectList relies on to split them
     * apart.
     */
    private static byte[] makeEffectBytes2(@NonNull List<RgbICEffect> effectList) {
        int icNum = effectList.size();
        // Starts at 1 to reserve the leading count byte.
        int lenV1 = 1;
        List<byte[]> icEffectBytes = new ArrayList<>();
        for (RgbICEffect effect : effectList) {
            byte[] icBytes = effect.toBytes();
            icEffectBytes.add(icBytes);
            lenV1 += icBytes.length;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("ParamsV2", "makeEffectBytes() lenV1 = " + lenV1);
        }

        int curByteLength = 0; // 字节索引 记录当前写到哪一个下标了
        byte[] effectBytes = new byte[lenV1];
        // The count is cast to a byte, so only its low eight bits are kept, e.g. 257 effects would
        // be written as 1.
        effectBytes[curByteLength] = (byte) icNum;
        curByteLength++;

        // 拼接单个ic的字节内容
        for (byte[] bytes : icEffectBytes) {
            // Effects are copied in list order, and that position is what the parse methods use to
            // tell the effects apart.
            System.arraycopy(bytes, 0, effectBytes, curByteLength, bytes.length);
            curByteLength += bytes.length;
        }
        return effectBytes;
    }

    // 解析灯效为具体的参数 方法 ------------------------------------------------------------------------

    public static ViewDiyBloomEdit.BloomParams parseBloomParams(String effectStr) {
        // Returns null for an empty string, an effect count other than four, or any exception
        // raised while reading.
        if (TextUtils.isEmpty(effectStr)) { return null; }
        try {
            List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(effectStr));
            if (effectList == null || effectList.size() != 4) { return null; }
            RgbICEffect leftTop = effectList.get(0);
            RgbICEffect rightBottom = effectList.get(1);
            RgbICEffect leftBottom = effectList.get(2);
            RgbICEffect rightTop = effectList.get(3);

            // Moving colours are re-interleaved from the first two effects, even positions from
            // leftTop.
            int[] moveColors = mergeTwoGroups(leftTop.getColors(), rightBottom.getColors());

            int direction = 2; // 方向
            int subMode = leftBottom.subMode;
            int mode = leftBottom.mode;
            // A leftBottom without an in-area record throws NullPointerException here, which makes
            // the method return null.
            if (subMode != 0 || mode != 0) {
                direction = 1;
            } else {
                if (leftBottom.inAreaMove.mode != 4) {
                    direction = 3;
                }
            }

            // For direction 1 the two halves are merged back; otherwise leftBottom's list is
            // converted as is.
            List<Integer> bloomColors0 = leftBottom.getColors();
            List<Integer> bloomColors1 = rightTop.getColors();
            int[] bloomColors;
            if (direction == 1) {
                bloomColors = mergeTwoGroups(bloomColors0, bloomColors1);
            } else {
                bloomColors = toIntArray(bloomColors0);
            }

            RgbICEffect ref = leftTop;
            // Index 1 of the pair is the maximum; it is 100 when leftTop has no brightness cards.
            int brightness = ref.getFirstBrightnessPair()[1]; // 最大亮度

            return new ViewDiyBloomEdit.BloomParams(bloomColors, moveColors, brightness, direction);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one effect from its bytes with the length prefix already removed, so index 0 is the
     * mode byte. Layout: mode byte, group type, two group bytes, repeat, card count, 6 bytes per
     * card, four colour header bytes, 3 bytes per colour, 3 in-area bytes, 4 area bytes. Returns
     * null on an unknown group type or on any exception, such as a short array.
     */
    private static RgbICEffect parseEffect(byte[] rgbBytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ParamsV2", "RgbICEffect--parseBytes() rgbBytes = " + BleUtil.bytesToHex(rgbBytes));
        }
        try {
            RgbICEffect effect = new RgbICEffect();
            // The high nibble is the mode and the low nibble the sub-mode, mirroring makeByteMode.
            effect.mode = extractNibble(rgbBytes[0], true);
            effect.subMode = extractNibble(rgbBytes[0], false);
            // Group type decides how bytes 2 and 3 are read: 0 and 1 read a big-endian short into
            // their own field, and 2 reads them as a min and max pair.
            effect.groupType = BleUtil.unsignedByte(rgbBytes[1]);
            if (effect.groupType == 0) {
                effect.group0Value = BleUtil.toShortBigEndian(rgbBytes[2], rgbBytes[3]);
            } else if (effect.groupType == 1) {
                effect.group1Value = BleUtil.toShortBigEndian(rgbBytes[2], rgbBytes[3]);
            } else if (effect.groupType == 2) {
                effect.rangeMin = BleUtil.unsignedByte(rgbBytes[2]);
                effect.rangeMax = BleUtil.unsignedByte(rgbBytes[3]);
            } else {
                return null; // 不认识的色带
            }
            effect.repeat = BleUtil.unsignedByte(rgbBytes[4]);
            // The card count drives the variable-length section, so every later offset depends on
            // it.
            int brightnessCount = BleUtil.unsignedByte(rgbBytes[5]);
            int byteLenRead = 6;
            for (int i = 0; i < brightnessCount; i++) {
                byte[] tmpBytes = new byte[BrightnessEffect.LEN];
                System.arraycopy(rgbBytes, byteLenRead, tmpBytes, 0, BrightnessEffect.LEN);
                BrightnessEffect brightnessEffect = BrightnessEffect.parseBytes2(tmpBytes);
                effect.brightnessList.add(brightnessEffect);
                byteLenRead += BrightnessEffect.LEN;
            }

            // Colour header read in the same order ColorEffect.toBytes writes it: mode,
            // brightness, direction, colour count.
            int mode = BleUtil.unsignedByte(rgbBytes[byteLenRead++]);
            int brightness = BleUtil.unsignedByte(rgbBytes[byteLenRead++]);
            int direction = BleUtil.unsignedByte(rgbBytes[byteLenRead++]);
            int colorsCount = BleUtil.unsignedByte(rgbBytes[byteLenRead++]);
            // Three bytes per colour, e.g. four colours take 12 bytes.
            int len = colorsCount * 3;
            byte[] tmpBytes = new byte[len];
            System.arraycopy(rgbBytes, byteLenRead, tmpBytes, 0, tmpBytes.length);
            byteLenRead += tmpBytes.length;
            effect.colorEffect = new ColorEffect(mode, brightness, direction, tmpBytes);

            // 区域内移动
            tmpBytes = new byte[InAreaMoveEffect.LEN];
            // The in-area record follows the colours directly and has the fixed length
            // InAreaMoveEffect.LEN.
            System.arraycopy(rgbBytes, byteLenRead, tmpBytes, 0, tmpBytes.length);
            effect.inAreaMove = new InAreaMoveEffect(tmpBytes);
            byteLenRead += tmpBytes.length;
            // 区域移动
            tmpBytes = new byte[AreaMoveEffect.LEN];
            // The area record is read last; any trailing bytes after it are ignored.
            System.arraycopy(rgbBytes, byteLenRead, tmpBytes, 0, tmpBytes.length);
            effect.areaMove = new AreaMoveEffect(tmpBytes);
            return effect;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty string, a count other than three, or any exception.
     */
    public static ViewDiyColorfulEdit.ColorfulParams parseColorfulParams(String effectStr) {
        if (TextUtils.isEmpty(effectStr)) { return null; }
        try {
            List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(effectStr));
            if (effectList == null || effectList.size() != 3) { return null; }
            RgbICEffect rgbICEffectBkg = effectList.get(0);
            RgbICEffect rgbICEffectStagger = effectList.get(1);
            RgbICEffect rgbICEffectFlicker = effectList.get(2);

            // getFirstColor returns 0 when the background has no colours.
            int bgColor = rgbICEffectBkg.getFirstColor();
            // Stagger holds the even positions and flicker the odd ones, matching the split in
            // buildColorfulStr.
            int[] embellishmentColorArray = mergeTwoGroups(rgbICEffectStagger.getColors(), rgbICEffectFlicker.getColors());
            // Only the value 50 counts as gradual; any other direction reads as false.
            boolean isGradual = rgbICEffectStagger.getDirection() == 50; // 渐变
            int speed = rgbICEffectStagger.getBrightness();

            // Pair order is {min, max}, matching the range array that buildColorfulStr applies.
            int[] brightnessRange = rgbICEffectStagger.getFirstBrightnessPair();

            return new ViewDiyColorfulEdit.ColorfulParams(bgColor, embellishmentColorArray, isGradual, speed, brightnessRange);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty string, a count other than one, or any exception.
     */
    public static ViewDiyMeteorEdit.MeteorParams parseMeteorParams(String effectStr) {
        if (TextUtils.isEmpty(effectStr)) { return null; }
        try {
            List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(effectStr));
            if (effectList == null || effectList.size() != 1) { return null; }
            RgbICEffect rgbICEffect0 = effectList.get(0);
            // A missing colour record makes getColors return null, and the resulting exception
            // makes the method return null.
            List<Integer> colorList0 = rgbICEffect0.getColors();
            int[] colors = new int[colorList0.size()];
            for (int i = 0; i < colors.length; i++) {
                int color0 = colorList0.get(i);
                colors[i] = color0;
            }
            // getDuration returns 200 when the area-move record is missing.
            int speed = rgbICEffect0.getDuration();
            boolean direction = rgbICEffect0.subMode != 9;
            return new ViewDiyMeteorEdit.MeteorParams(colors, speed, direction);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rebuilds the round-robin colour sequence and the shared speed and direction; the step count
     * is not read back.
     */
    public static ViewDiyMeteorRainEdit.MeteorRainParams parseMeteorRainParams(String effectStr) {
        if (TextUtils.isEmpty(effectStr)) { return null; }
        try {
            List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(effectStr));
            if (effectList == null || effectList.size() != 3) { return null; }
            RgbICEffect rgbICEffect0 = effectList.get(0);
            RgbICEffect rgbICEffect1 = effectList.get(1);
            RgbICEffect rgbICEffect2 = effectList.get(2);
            List<Integer> colorList0 = rgbICEffect0.getColors();
            List<Integer> colorList1 = rgbICEffect1.getColors();
            List<Integer> colorList2 = rgbICEffect2.getColors();

            // Reassembly needs list sizes where each list is equal to or one longer than the next,
            // e.g. 3, 2, 2 for seven colours; other sizes throw, and the method returns null.
            int listSize = colorList0.size() + colorList1.size() + colorList2.size();
            int[] colors = new int[listSize];
            int colors0Index = 0;
            int colors1Index = 0;
            int colors2Index = 0;
            for (int i = 0; i < colors.length; i++) {
                if (i % 3 == 0) {
                    int color0 = colorList0.get(colors0Index++);
                    colors[i] = color0;
                } else if (i % 3 == 1) {
                    int color1 = colorList1.get(colors1Index++);
                    colors[i] = color1;
                } else {
                    int color2 = colorList2.get(colors2Index++);
                    colors[i] = color2;
                }
            }

            // Speed and direction come from the first meteor only, as build gives all three the
            // same values.
            int speed = rgbICEffect0.getDuration();
            boolean direction = rgbICEffect0.subMode != 9;
            return new ViewDiyMeteorRainEdit.MeteorRainParams(colors, speed, direction);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty string, a count other than two, or any exception.
     */
    public static ViewDiyShineEdit.ShineParams parseShineParams(String effectStr) {
        if (TextUtils.isEmpty(effectStr)) { return null; }
        try {
            List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(effectStr));
            if (effectList == null || effectList.size() != 2) { return null; }
            RgbICEffect rgbICEffect0 = effectList.get(0);
            RgbICEffect rgbICEffect1 = effectList.get(1);

            // Background comes from effect 1 and the embellishment colours from effect 0, matching
            // buildShineStr.
            int bgColor = rgbICEffect1.getFirstColor();

            List<Integer> embellishmentColorList = rgbICEffect0.getColors();
            int[] embellishmentColorArray = new int[embellishmentColorList.size()];
            for (int i = 0; i < embellishmentColorList.size(); i++) {
                embellishmentColorArray[i] = embellishmentColorList.get(i);
            }

            // Speed is read back from colour brightness, one of the three places buildShineStr
            // stores it.
            int speed = rgbICEffect0.getBrightness();
            int[] brightnessRange = rgbICEffect0.getFirstBrightnessPair();

            return new ViewDiyShineEdit.ShineParams(bgColor, embellishmentColorArray, speed, brightnessRange);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty string, a count other than two, or any exception.
     */
    public static ViewDiySkyEdit.SkyParams parseSkyParams(String effectStr) {
        if (TextUtils.isEmpty(effectStr)) { return null; }
        try {
            List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(effectStr));
            if (effectList == null || effectList.size() != 2) { return null; }
            RgbICEffect rgbICEffect0 = effectList.get(0);
            RgbICEffect rgbICEffect1 = effectList.get(1);

            // Even positions come from effect 0 and odd positions from effect 1, e.g. {1, 3} and
            // {2} give {1, 2, 3}.
            int[] embellishmentColorList = mergeTwoGroups(rgbICEffect0.getColors(), rgbICEffect1.getColors());
            // Sorting with min and max makes the result independent of the order setRange stored
            // the two values in.
            int[] sizeRange = new int[]{Math.min(rgbICEffect0.rangeMax, rgbICEffect0.rangeMin), Math.max(rgbICEffect0.rangeMax, rgbICEffect0.rangeMin)};
            int speed = rgbICEffect0.getBrightness();
            // Index 1 of the pair is the maximum that buildSkyStr set, or 100 when there are no
            // cards.
            int brightness = rgbICEffect0.getFirstBrightnessPair()[1];
            return new ViewDiySkyEdit.SkyParams(embellishmentColorList, sizeRange, brightness, speed);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty string, a count other than two, or any exception.
     */
    public static ViewDiyStackEdit.StackParams parseStackParams(String effectStr) {
        if (TextUtils.isEmpty(effectStr)) { return null; }
        try {
            List<RgbICEffect> effectList = parseEffectList(Encode.decodeBytes(effectStr));
            if (effectList == null || effectList.size() != 2) { return null; }
            RgbICEffect rgbICEffect0 = effectList.get(0);
            RgbICEffect rgbICEffect1 = effectList.get(1);

            // Stacking colours come from effect 1 and background colours from effect 0, the
            // reverse of their position in the constructor call.
            List<Integer> stackColorList = rgbICEffect1.getColors();
            int[] stackColorArray = toIntArray(stackColorList);

            List<Integer> bkgColors = rgbICEffect0.getColors();
            int[] bkgColorArray = toIntArray(bkgColors);

            // Index 0 is the minimum; buildStackStr sets both ends to one value, so either end
            // gives it back.
            int brightness = rgbICEffect0.getFirstBrightnessPair()[0];
            boolean direction = rgbICEffect0.getInAreaMode() != 4;

            return new ViewDiyStackEdit.StackParams(stackColorArray, bkgColorArray, brightness, direction);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits the outer layout written by makeEffectBytes2: a count byte, then for each effect a
     * length byte followed by that many bytes. Returns null when a declared length runs past the
     * end or when an effect fails to parse.
     */
    private static List<RgbICEffect> parseEffectList(byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ParamsV2", "parser() bytes = " + BleUtil.bytesToHex(bytes));
        }
        // Left null until the array is read, so a null input ends in the catch and returns null.
        // An exception after that returns the effects parsed so far, which callers reject by
        // checking the list size.
        List<RgbICEffect> effectList = null;
        try {
            int bytesTotalLen = bytes.length;
            effectList = new ArrayList<>();
            int icNum = BleUtil.unsignedByte(bytes[0]);
            int byteLenRead = 1;
            int byteLen = 1;
            for (int i = 0; i < icNum; i++) {
                // 每个ic前有一个字节记录其长度
                int icEffectLen = BleUtil.unsignedByte(bytes[byteLenRead++]);
                // byteLen counts every length byte and content byte so far, e.g. 10 bytes in total
                // with one effect declaring 12 gives 14 and returns null.
                byteLen += icEffectLen + 1;
                if (byteLen > bytesTotalLen) {
                    return null;
                }
                byte[] rgbBytes = new byte[icEffectLen];
                System.arraycopy(bytes, byteLenRead, rgbBytes, 0, icEffectLen);
                // A single bad effect fails the whole list, since callers rely on position to
                // identify each effect.
                RgbICEffect effect = parseEffect(rgbBytes);
                if (effect == null) {
                    return null;
                }
                effectList.add(effect);
                byteLenRead += icEffectLen;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return effectList;
    }

    /**
     * Motion of the whole area, stored as 4 bytes: an enable and mode byte, then start position,
     * duration and speed.
     */
    static class AreaMoveEffect {

        public static final int LEN = 4;

        public boolean enabled = false;
        public int mode = 0;
        public int startPos = 0;
        public int duration = 0;
        public int speed = 0;

        public AreaMoveEffect() {
        }

        /**
         * Modes 0 to 2 map to their own 4-bit pattern, and any other value, including negatives,
         * is written as 0011.
         */
        private byte encodeMode(boolean enable, int mode) {
            String bin = "";
            if (enable) {
                bin += "";
            } else {
                bin += "";
            }
            if (mode == 0) {
                bin += "0000";
            } else if (mode == 1) {
                bin += "0001";
            } else if (mode == 2) {
                bin += "0010";
            } else {
                bin += "0011";
            }
            return (byte) Integer.parseInt(bin, 2);
        }

        /**
         * Each int is cast to a byte, keeping only its low 8 bits, e.g. a duration of 300 is
         * written as 44.
         */
        public byte[] toBytes() {
            byte[] bytes = new byte[LEN];
            bytes[0] = encodeMode(this.enabled, this.mode);
            bytes[1] = (byte) this.startPos;
            bytes[2] = (byte) this.duration;
            bytes[3] = (byte) this.speed;
            return bytes;
        }

        /**
         * Expects at least LEN bytes; the high nibble equal to 1 means enabled, and the low nibble
         * is the mode.
         */
        public AreaMoveEffect(byte[] bytes) {
            this.enabled = extractNibble(bytes[0], true) == 1;
            this.mode = extractNibble(bytes[0], false);
            this.startPos = BleUtil.unsignedByte(bytes[1]);
            this.duration = BleUtil.unsignedByte(bytes[2]);
            this.speed = BleUtil.unsignedByte(bytes[3]);
        }
    }

    /**
     * Motion inside the area, stored as 3 bytes: an enable and mode byte, then speed and duration.
     */
    static class InAreaMoveEffect {

        public static final int LEN = 3;

        public boolean enabled = false;
        public int mode = 0;
        public int speed = 0;
        public int duration = 0;

        public InAreaMoveEffect() {
        }

        /**
         * Modes 0 to 6 map to their own 4-bit pattern, and any other value is written as 0111.
         * Stack and bloom use modes 4 and 6 as their two opposite settings.
         */
        private byte encodeMode(boolean enabled, int mode) {
            String bin = "";
            if (enabled) {
                bin += "";
            } else {
                bin += "";
            }

            if (mode == 0) {
                bin += "0000";
            } else if (mode == 1) {
                bin += "0001";
            } else if (mode == 2) {
                bin += "0010";
            } else if (mode == 3) {
                bin += "0011";
            } else if (mode == 4) {
                bin += "0100";
            } else if (mode == 5) {
                bin += "0101";
            } else if (mode == 6) {
                bin += "0110";
            } else {
                bin += "0111";
            }

            return (byte) Integer.parseInt(bin, 2);
        }

        /**
         * Byte order is mode byte, speed, duration, and the byte-array constructor reads them in
         * the same order.
         */
        public byte[] toBytes() {
            byte[] bytes = new byte[LEN];
            bytes[0] = encodeMode(this.enabled, this.mode);
            bytes[1] = (byte) this.speed;
            bytes[2] = (byte) this.duration;
            return bytes;
        }

        public InAreaMoveEffect(byte[] bytes) {
            this.enabled = extractNibble(bytes[0], true) == 1;
            this.mode = extractNibble(bytes[0], false);
            this.speed = BleUtil.unsignedByte(bytes[1]);
            this.duration = BleUtil.unsignedByte(bytes[2]);
        }
    }

    /**
     * Colour section of one effect: a mode, a brightness value that the builders also use for
     * speed, a direction value (50 means gradual), and a colour list.
     */
    static class ColorEffect {
        public int colorMode = 0;
        public int brightness = 0;
        public int direction = 0;
        public List<Integer> colors = new ArrayList<>();

        public ColorEffect() {
        }

        /**
         * Null or empty input is ignored and keeps the current colours; otherwise the list is
         * replaced, not appended.
         */
        public void setColorList(List<Integer> colorList) {
            if (colorList == null || colorList.isEmpty()) {
                return;
            }
            colors.clear();
            colors.addAll(colorList);
        }

        /**
         * Same rule as setColorList: null or empty keeps the current colours.
         */
        public void setColorArray(int[] colorArray) {
            if (colorArray == null || colorArray.length == 0) {
                return;
            }
            colors.clear();
            for (int color : colorArray) {
                colors.add(color);
            }
        }

        public byte[] toBytes() {
            // Four header bytes plus three per colour, e.g. two colours take 10 bytes. The count
            // byte keeps only the low eight bits, so more than 255 colours would not read back
            // correctly.
            byte[] bytes = new byte[4 + colors.size() * 3];
            int index = 0;
            bytes[index++] = (byte) this.colorMode;
            bytes[index++] = (byte) this.brightness;
            bytes[index++] = (byte) this.direction;
            bytes[index++] = (byte) this.colors.size();
            for (Integer color : colors) {
                // Only the first three channels are written; the colour is rebuilt on parse with
                // UtilColor.rgbToArgb.
                int[] rgb = UtilColor.toRgbInts(color);
                bytes[index] = (byte) rgb[0];
                index++;
                bytes[index] = (byte) rgb[1];
                index++;
                bytes[index] = (byte) rgb[2];
                index++;
            }
            return bytes;
        }

        /**
         * Takes the header values already read by parseEffect and the raw 3-byte-per-colour block;
         * any leftover bytes past a multiple of three are skipped.
         */
        public ColorEffect(int mode, int brightness, int direction, byte[] bytes) {
            this.colorMode = mode;
            this.brightness = brightness;
            this.direction = direction;
            byte[] tmpBytes = new byte[3];
            int count = bytes.length / 3;
            int rgbReadPos = 0;
            for (int i = 0; i < count; i++) {
                System.arraycopy(bytes, rgbReadPos, tmpBytes, 0, tmpBytes.length);
                int color = UtilColor.rgbToArgb(BleUtil.unsignedByte(tmpBytes[0]),
                        BleUtil.unsignedByte(tmpBytes[1]),
                        BleUtil.unsignedByte(tmpBytes[2]));
                colors.add(color);
                rgbReadPos += 3;
            }
        }
    }

    /**
     * One brightness card: six one-byte values in a fixed order used by both parseBytes2 and
     * toBytes.
     */
    static class BrightnessEffect {

        public static final int LEN = 6;

        public int maxBrightness = 0; // 最大亮度
        public int minBrightness = 0; // 最小亮度
        public int phase = 0;
        public int speed = 0;
        public int step = 0;
        public int tail = 0;

        /**
         * Reads the first LEN bytes; parseEffect always passes a copy of exactly LEN bytes.
         */
        public static BrightnessEffect parseBytes2(byte[] bytes) {
            BrightnessEffect card = new BrightnessEffect();
            int index = 0;
            card.maxBrightness = BleUtil.unsignedByte(bytes[index++]);
            card.minBrightness = BleUtil.unsignedByte(bytes[index++]);
            card.phase = BleUtil.unsignedByte(bytes[index++]);
            card.speed = BleUtil.unsignedByte(bytes[index++]);
            card.step = BleUtil.unsignedByte(bytes[index++]);
            card.tail = BleUtil.unsignedByte(bytes[index++]);
            return card;
        }

        /**
         * Same field order as parseBytes2: maximum, minimum, phase, speed, step, tail. Each value
         * is cast to one byte.
         */
        public byte[] toBytes() {
            byte[] bytes = new byte[LEN];
            bytes[0] = (byte) this.maxBrightness; // 最大亮度
            bytes[1] = (byte) this.minBrightness; // 最小亮度
            bytes[2] = (byte) this.phase;
            bytes[3] = (byte) this.speed;
            bytes[4] = (byte) this.step;
            bytes[5] = (byte) this.tail;
            return bytes;
        }
    }

    /**
     * One effect in the list. The mode and sub-mode share one byte, the group type chooses which
     * group field is written, and the nested records follow in a fixed order.
     */
    static class RgbICEffect {

        public int mode;
        public int subMode;
        public int groupType;

        /**
         * Only the field matching groupType is written by groupToBytes or filled by parseEffect.
         */
        public int group0Value;
        public int group1Value;
        public int rangeMin; // groupType == 2情况下会有的值
        public int rangeMax; // groupType == 2情况下会有的值

        /**
         * Written as one byte ahead of the brightness cards.
         */
        public int repeat;
        /**
         * The card count is written as one byte before the cards; the setters change every card in
         * the list.
         */
        public List<BrightnessEffect> brightnessList = new ArrayList<>();
        public ColorEffect colorEffect;
        public AreaMoveEffect areaMove;
        public InAreaMoveEffect inAreaMove;

        /**
         * Gives exactly four binary digits: shorter strings are left-padded with zeros and longer
         * ones keep their last four, e.g. 5 gives 0101 and 18 (10010) gives 0010.
         */
        private String fileZeroShort(int v) {
            String tmpBin = Integer.toBinaryString(v);
            StringBuilder stringBuilder = new StringBuilder(tmpBin);
            int plen = stringBuilder.length();
            if (plen < 4) {
                for (int i = 0; i < 4 - plen; i++) {
                    stringBuilder.insert(0, "0");
                }
                return stringBuilder.toString();
            } else {
                return stringBuilder.substring(plen - 4);
            }
        }

        /**
         * Mode goes in the high nibble and sub-mode in the low nibble, e.g. mode 5 and sub-mode 9
         * give 01011001, which is 89.
         */
        private byte makeByteMode(int subMode, int mode) {
            String binMode = "";
            binMode += fileZeroShort(mode);
            binMode += fileZeroShort(subMode);
            return (byte) Integer.parseInt(binMode, 2);
        }

        /**
         * Layout: repeat byte, card count byte, then 6 bytes per card, e.g. one card gives 8
         * bytes.
         */
        private byte[] supportToBytes() {
            byte[] bytes = new byte[2 + this.brightnessList.size() * BrightnessEffect.LEN];
            int index = 0;
            bytes[index++] = (byte) this.repeat;
            bytes[index++] = (byte) this.brightnessList.size();
            for (BrightnessEffect card : brightnessList) {
                byte[] tempBytes = card.toBytes();
                System.arraycopy(tempBytes, 0, bytes, index, tempBytes.length);
                index += tempBytes.length;
            }
            return bytes;
        }

        /**
         * Types 0 and 1 take the first two bytes of BleUtil.intToBytes; any other type writes the
         * min and max pair.
         */
        private byte[] groupToBytes() {
            if (this.groupType == 0) {
                return BleUtil.intToBytes(group0Value, true);
            }
            if (this.groupType == 1) {
                return BleUtil.intToBytes(group1Value, true);
            }
            return new byte[]{(byte) this.rangeMin, (byte) this.rangeMax};
        }

        public RgbICEffect() {
        }

        /**
         * Falls back to 200 when the area record is missing.
         */
        public int getDuration() {
            if (areaMove != null) {
                return areaMove.duration;
            }
            return 200;
        }

        /**
         * Returns {min, max} from the first card, or {0, 100} when there are no cards; callers use
         * index 0 for the minimum and index 1 for the maximum.
         */
        public int[] getFirstBrightnessPair() {
            int minBrightness = 0;
            int maxBrightness = 100;
            if (brightnessList != null && !brightnessList.isEmpty()) {
                BrightnessEffect brightnessEffectCard = brightnessList.get(0);
                minBrightness = brightnessEffectCard.minBrightness;
                maxBrightness = brightnessEffectCard.maxBrightness;
            }
            int[] brightness = new int[]{minBrightness, maxBrightness};
            return brightness;
        }

        public int getFirstColor() {
            int color = 0;
            if (colorEffect != null && colorEffect.colors != null && !colorEffect.colors.isEmpty()) {
                color = colorEffect.colors.get(0);
            }
            return color;
        }

        public int getDirection() {
            int direction = 0;
            if (colorEffect != null) {
                direction = colorEffect.direction;
            }
            return direction;
        }

        public int getBrightness() {
            int brightness = 0;
            if (colorEffect != null) {
                brightness = colorEffect.brightness;
            }
            return brightness;
        }

        /**
         * Returns the record's own list, not a copy, or null when the colour record is missing.
         */
        public List<Integer> getColors() {
            List<Integer> colors = null;
            if (colorEffect != null) {
                colors = colorEffect.colors;
            }
            return colors;
        }

        /**
         * Needs colorEffect, inAreaMove and areaMove to be set, as parseEffect does; with any of
         * them null, as after the no-arg constructor, this throws NullPointerException.
         */
        public byte[] toBytes() {
            byte[] supportToBytes = supportToBytes();
            int supportLen = supportToBytes.length;
            byte[] colorToBytes = colorEffect.toBytes();
            int colorLen = colorToBytes.length;
            byte[] inAreaMoveToBytes = inAreaMove.toBytes();
            int inAreaLen = inAreaMoveToBytes.length;
            byte[] areaMoveToBytes = areaMove.toBytes();
            int areaLen = areaMoveToBytes.length;

            // 头部5个字节：长度、模式、组类型、2字节组参数
            int curIndex = 5 + supportLen + colorLen;
            // e.g. one card and two colours give 5 + 8 + 10 = 23, then 23 + 3 + 4 = 30 bytes in
            // total.
            int newLen = curIndex + inAreaLen + areaLen;
            byte[] bytes = new byte[newLen];
            int index = 0;
            // The leading length excludes itself (29 in that example), which is how many bytes
            // parseEffectList hands on to parseEffect.
            bytes[index++] = (byte) (newLen - 1);
            bytes[index++] = makeByteMode(this.subMode, this.mode);
            bytes[index++] = (byte) this.groupType;

            // Writes exactly two group bytes, so parseEffect finds the repeat byte at index 4 of
            // the unprefixed bytes.
            byte[] groupTypeArray = groupToBytes();
            bytes[index++] = groupTypeArray[0];
            bytes[index++] = groupTypeArray[1];

            System.arraycopy(supportToBytes, 0, bytes, index, supportLen);
            index += supportLen;
            System.arraycopy(colorToBytes, 0, bytes, index, colorLen);
            index += colorLen;
            System.arraycopy(inAreaMoveToBytes, 0, bytes, index, inAreaLen);
            index += inAreaLen;
            System.arraycopy(areaMoveToBytes, 0, bytes, index, areaLen);
            return bytes;
        }

        /**
         * Returns 0 when the in-area record is missing.
         */
        public int getInAreaMode() {
            int mode = 0;
            if (inAreaMove != null) {
                mode = inAreaMove.mode;
            }
            return mode;
        }

        /**
         * Each of these setters does nothing when its target record or list is missing, so
         * template effects without that section keep their bytes unchanged.
         */
        public void setAreaMode(int mode) {
            if (areaMove != null) {
                areaMove.mode = mode;
            }
        }

        public void setAreaSpeed(int speed) {
            if (areaMove != null) {
                areaMove.speed = speed;
            }
        }

        public void setAreaDuration(int duration) {
            if (areaMove != null) {
                areaMove.duration = duration;
            }
        }

        public void setBrightnessPhase(int phase) {
            if (brightnessList != null) {
                for (BrightnessEffect card : brightnessList) {
                    card.phase = phase;
                }
            }
        }

        /**
         * The array needs at least two values: index 0 becomes the minimum and index 1 the maximum
         * of every card.
         */
        public void setBrightnessRange(int[] brightnessRange) {
            if (brightnessList != null) {
                for (BrightnessEffect card : brightnessList) {
                    card.minBrightness = brightnessRange[0];
                    card.maxBrightness = brightnessRange[1];
                }
            }
        }

        public void setBrightnessSpeed(int brightnessSpeed) {
            if (brightnessList != null) {
                for (BrightnessEffect card : brightnessList) {
                    card.speed = brightnessSpeed;
                }
            }
        }

        public void setColorList(List<Integer> colors) {
            if (colorEffect != null) {
                colorEffect.setColorList(colors);
            }
        }

        public void setColorArray(int[] colors) {
            if (colorEffect != null) {
                colorEffect.setColorArray(colors);
            }
        }

        public void setDirection(int direction) {
            if (colorEffect != null) {
                colorEffect.direction = direction;
            }
        }

        public void setBrightness(int brightness) {
            if (colorEffect != null) {
                colorEffect.brightness = brightness;
            }
        }

        public void setInAreaMode(int mode) {
            if (inAreaMove != null) {
                inAreaMove.mode = mode;
            }
        }

        public void setInAreaDuration(int duration) {
            if (inAreaMove != null) {
                inAreaMove.duration = duration;
            }
        }

        /**
         * Changes only the maximum of each card and leaves the minimum as the template set it.
         */
        public void setBrightnessMax(int brightness) {
            if (brightnessList != null) {
                for (BrightnessEffect card : brightnessList) {
                    card.maxBrightness = brightness;
                }
            }
        }

        /**
         * Needs at least two values; rangeMax gets the smaller value and rangeMin the larger.
         * These fields are written only when groupType is 2.
         */
        public void setRange(int[] size) {
            this.rangeMax = Math.min(size[0], size[1]);
            this.rangeMin = Math.max(size[0], size[1]);
        }
    }

    // 解析特殊的bit位
    private static int extractNibble(byte b, boolean highNibble) {
        // 将字节转换为二进制字符串
        String binaryString = Integer.toBinaryString(b);
        // A negative byte sign-extends to a 32-digit binary string, so only the last eight digits
        // are kept.
        int paddedLength = 8; // 字节总共8位
        int len = binaryString.length();
        if (len < paddedLength) {
            for (int i = 0; i < paddedLength - len; i++) {
                binaryString = "" + binaryString;
            }
        } else if (len > paddedLength) {
            binaryString = binaryString.substring(len - paddedLength);
        }
        String binary;
        // 根据是否提取高四位或低四位来切割字符串
        if (highNibble) {
            // 提取高四位
            binary = binaryString.substring(0, paddedLength / 2);
            // The four zero digits prefixed here leave the value unchanged; the result lies
            // between 0 and 15.
            binary = "0000" + binary;
        } else {
            // 提取低四位
            binary = binaryString.substring(paddedLength / 2);
            binary = "0000" + binary;
        }
        // 将二进制字符串转换为十进制，并返回
        return Integer.parseInt(binary, 2);
    }


}
