/*
 * Describes which DIY lighting effects a device supports, and checks or adapts saved DIY values
 * against that description. The lookup methods scan the effect, color, speed and sensitivity lists
 * by effect code and return the first match, with fallbacks when none is found. getDefDiyEffect
 * combines the first effect with its speed or sensitivity range to build a default value.
 * oldDiyParamsCheck validates stored parameters against the same ranges, and changeParamsCheck
 * rescales a graffiti color layout to a different IC count. The object and its nested range types
 * travel as Parcelables, so each read order must mirror its write order.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.diy.v2.DiyProtocolParser;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.ParamsV0;
import com.lanronia.base2light.ac.diy.v2.ParamsV3;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * support diy effects v1
 **/
@Keep
public class DiySupportV1 implements Parcelable {

    private static final String TAG = "DiySupportV1";
    public EffectCodes effectCodes;
    /**
     * Ordered list: index 0 is the default effect used by getDefDiyEffect, and getEffect returns
     * the first entry with a matching code.
     */
    public ArrayList<Effect> effects;
    public ArrayList<Effect> mixEffects;
    public int mix4EffectsNum;
    public ArrayList<Effect4Color> effect4Colors;
    /**
     * An effect found here is treated as speed driven, and getProgressType, getDefDiyEffect and
     * oldDiyParamsCheck then never consult effect4Sensitivities for it.
     */
    public ArrayList<Effect4Speed> effect4Speeds;
    public ArrayList<Effect4Sensitivity> effect4Sensitivities;

    /**
     * Resamples a graffiti colorMap (color to list of IC indexes) from paramsV3.icNum ICs to
     * toIcNumber ICs using run-length segments. It paints one array slot per IC, collapses the
     * array into [color, length] runs, scales each run, corrects the sum to exactly toIcNumber,
     * then rebuilds the map and effect string on a new DiyValue. Example 6 to 3 with color 5 at
     * 0-2 and color 7 at 3-4: runs [5,3][7,2][0,1] scale by 2 to [5,2][7,1][0,1], sum 4; one IC is
     * taken from the longest run, giving {5:[0], 7:[1]}.
     */
    private DiyValue checkDiyValue4RgbicGraffiti(DiyValue inDiyValue, int toIcNumber) {
        ParamsV3 oldDiyV3Params = inDiyValue.paramsV3;

        int oldIcNumber = oldDiyV3Params.icNum;

        if (oldIcNumber <= 0) {
            return inDiyValue;
        }

        if (oldIcNumber == toIcNumber) {
            return inDiyValue;
        }
        //根据旧的颜色和 ic 填充内容
        HashMap<Integer, List<Integer>> oldColorMap = oldDiyV3Params.colorMap;
        // Slots never written stay 0, so color 0 stands for an unpainted IC and is carried through
        // as its own run.
        int[] allColors = new int[oldIcNumber];

        // Keys are visited in HashMap order, and that order decides which color wins an IC listed
        // under several colors.
        for (Integer key : oldColorMap.keySet()) {
            List<Integer> colorRanges = oldColorMap.get(key);
            if (colorRanges == null) {
                continue;
            }

            //如果相同ic存在多的情况，就覆盖，以下这种方法，后面都会覆盖前面。
            for (Integer colorRange : colorRanges) {
                // The first index at or beyond the old IC count ends the scan for this color, so
                // any later indexes in the same list are dropped too.
                if (colorRange >= oldIcNumber) {
                    break;
                }
                allColors[colorRange] = key;
            }
        }

        //根据旧的颜色数组，生成一个新的分段数组，每个分段包含颜色和长度
        List<int[]> segments = new ArrayList<>();
        List<int[]> segmentsToIc = new ArrayList<>();

        // former starts at -1 so the first IC always opens a new run; counts is the length of the
        // run being built.
        int former = -1;
        int counts = 0;

        for (int i = 0; i < oldIcNumber; i++) {
            int current = allColors[i];

            if (current == former) {
                counts++;
            } else {
                // A change of color closes the previous run; the counts > 0 guard skips the empty
                // run that exists before the first IC.
                if (counts > 0) {
                    segments.add(new int[]{former, counts});
                }
                former = current;
                counts = 1;
            }

            // The final run has no following color change to close it, so it is flushed on the
            // last IC.
            if (i == oldIcNumber - 1) {//最后一个数据
                if (counts > 0) {
                    segments.add(new int[]{former, counts});
                }
            }


        }

        StringBuilder segmentsBuilder = new StringBuilder();

        for (int[] oldSegment : segments) {
            segmentsBuilder.append(Arrays.toString(oldSegment)).append("----");
        }

        if (LogInfra.openLog()) LogInfra.Log.e(TAG, "原始分段数据:" + segmentsBuilder.toString());

        //根据两个ic数量的对比计算缩放倍数，始终为大的ic数量除以小的ic数量
        boolean zoomOut = (oldIcNumber > toIcNumber);

        // Example: 6 to 4 gives 1.5, applied below by division; 2 to 5 gives 2.5, applied by
        // multiplication.
        float multiple = oldIcNumber * 1.0F;//缩放倍数

        if (zoomOut) {//缩小情况，使用旧的ic 数量为基数
            multiple = multiple / toIcNumber;
        } else {//放大情况，使用新的ic 数量为基数
            multiple = 1.0F * toIcNumber / oldIcNumber;
        }

        if (LogInfra.openLog()) LogInfra.Log.e(TAG, "multiple:" + multiple);

        // Sum of the scaled run lengths, color 0 runs included, compared with toIcNumber below.
        int all = 0;//包含0的统计段长度

        //使用缩放倍数计算新的分段长度
        for (int[] segment : segments) {
            if (zoomOut) {//如果是缩小，就是除以缩放倍数
                // The integer cast truncates, then a nonzero float remainder adds one, which acts
                // as a ceiling and keeps every run at least 1 IC long: length 3 with multiple 2
                // gives 1, then 2.
                int zoomLength = (int) (segment[1] / multiple);

                if (segment[1] % multiple != 0) {//如果能完整缩放，就不用加1
                    zoomLength = zoomLength + 1;
                }
                segment[1] = zoomLength;
            } else {//如果是放大，就是乘以缩放倍数,进行向上取整操作
                // Example: length 1 with multiple 2.5 gives ceil(2.5) = 3.
                segment[1] = (int) Math.ceil(segment[1] * multiple);
            }

            all += segment[1];

            // segments keeps the scaled lengths as the ranking source, while segmentsToIc gets a
            // separate array that receives the corrected lengths, so the ranking is never
            // disturbed by corrections made earlier in the loop.
            segmentsToIc.add(new int[]{segment[0], segment[1]});
        }

        StringBuilder multipleBuilder = new StringBuilder();

        for (int[] zoom : segments) {
            multipleBuilder.append(Arrays.toString(zoom)).append("----");
        }

        if (LogInfra.openLog()) LogInfra.Log.e(TAG, "缩放数据:" + multipleBuilder.toString());

        // Both branches round up, so the sum tends to overshoot; e.g. 2 to 5 with two one-IC runs
        // gives two runs of 3, sum 6, one too many.
        if (all != toIcNumber) {//如果计算出来新的分段长度，和需求的ic 不一样，则需要修正
            // More runs than target ICs cannot each keep one IC, so only the first toIcNumber runs
            // survive (as subList views of both lists), and all is recomputed from them.
            if (segments.size() > toIcNumber) {//分段数大于ic 长度，进行截取
                segments = segments.subList(0, toIcNumber);
                segmentsToIc = segmentsToIc.subList(0, toIcNumber);
                all = 0;
                for (int[] segment : segments) {
                    all += segment[1];
                }

                StringBuilder segBuilder = new StringBuilder();
                for (int[] oldSegment : segments) {
                    segBuilder.append(Arrays.toString(oldSegment)).append("----");
                }
                if (LogInfra.openLog()) LogInfra.Log.e(TAG, "分段数大于ic数，进行裁剪:" + segBuilder.toString());
            }

            // Number of ICs that must be removed across the runs.
            int different = all - toIcNumber;
            /* 将差异分配到不同分段中
             * 方法为：
             *        每一段都减去平均值->按长度排序，排在前面的分段再多减1，用来分配余数
             */

            int averageReduceIc = different / segments.size();// reduce 为需要减少ic 的数量

            int rearReduceIc = different - segments.size() * averageReduceIc;//余数部分

            // position is the rank of run i by scaled length, largest first, with ties going to
            // the earlier index, so ranks form 0..size-1 without repeats. Ranks below rearReduceIc
            // take the extra removal. For 2 to 5, runs [a,3][b,3] tie: a gets rank 0 and becomes
            // 2, b stays 3, total 5.
            for (int i = 0; i < segments.size(); i++) {//开始排列，每个分段在里面所处的位置，大的往前，小的往后
                int res = segments.get(i)[1];
                int position = 0;

                for (int j = 0; j < segments.size(); j++) {
                    if (i == j) {
                        continue;
                    }
                    int current = segments.get(j)[1];

                    if (current > res) {//这个分段计数更大
                        position++;
                    } else if (current == res) {//出现相等的情况，位置靠前的分段排在前面
                        if (j < i) {
                            position++;
                        }
                    }
                }
                if (position < rearReduceIc) {//排在前面的分段，比averageReduceIc 多减1
                    segmentsToIc.get(i)[1] = res - averageReduceIc - 1;
                } else {
                    segmentsToIc.get(i)[1] = res - averageReduceIc;
                }
            }
        }

        StringBuilder sort = new StringBuilder();

        for (int[] oldSegment : segmentsToIc) {
            sort.append(Arrays.toString(oldSegment)).append("----");
        }

        if (LogInfra.openLog()) LogInfra.Log.e(TAG, "修正后数据:" + sort.toString());

        HashMap<Integer, List<Integer>> newColorMap = new HashMap<>();
        int colorBaseIc = 0;

        // Runs are laid end to end from IC 0; color 0 runs only advance the position, so those ICs
        // stay unpainted in the new map.
        for (int i = 0; i < segmentsToIc.size(); i++) {//根据分段转换colorMap
            int[] segmentToIc = segmentsToIc.get(i);

            int color = segmentToIc[0];
            int length = segmentToIc[1];

            if (color == 0) {
                colorBaseIc += length;
            } else {
                // A color split across several runs reuses its existing list, so its indexes
                // accumulate in ascending order.
                List<Integer> colorRanges = newColorMap.get(color);
                if (colorRanges == null) {
                    colorRanges = new ArrayList<>();
                }
                for (int j = 0; j < length; j++) {
                    if (!colorRanges.contains(colorBaseIc)) {
                        colorRanges.add(colorBaseIc);
                    }
                    colorBaseIc++;
                }
                newColorMap.put(color, colorRanges);
            }
        }

        if (LogInfra.openLog()) LogInfra.Log.e(TAG, newColorMap.toString());

        // The result is a new DiyValue filled by copyEffect from the input, with icNum and
        // colorMap replaced and effectStr regenerated from the new params.
        DiyValue outDiyValue = new DiyValue();
        outDiyValue.copyEffect(inDiyValue);
        ParamsV3 newParamsV3 = outDiyValue.paramsV3;
        newParamsV3.icNum = toIcNumber;
        newParamsV3.colorMap = newColorMap;

        outDiyValue.effectStr = DiyProtocolParser.generateEffectStrV32(newParamsV3);

        return outDiyValue;
    }

    /**
     * @param toIcNumber 切换的灯带ic 数量
     */
    public DiyValue changeParamsCheck(DiyValue curDiyValue, int toIcNumber) {
        // Null input yields null. checkParams runs before paramsV3 is read, and only a value with
        // paramsV3 is rescaled; any other value comes back as the same reference.
        if (curDiyValue == null) {
            return null;
        }

        curDiyValue.checkParams();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeParamsCheck() paramsVersion = " + curDiyValue.paramsVersion);
        }

        ParamsV3 paramsV3 = curDiyValue.paramsV3;
        if (paramsV3 != null) {
            if (LogInfra.openLog()) LogInfra.Log.e(TAG, paramsV3.icNum + "---" + toIcNumber);
            curDiyValue = checkDiyValue4RgbicGraffiti(curDiyValue, toIcNumber);
        }
        return curDiyValue;
    }


    /**
     * 返回值为 0:老版本， 1：新版本， 8：rgbic 新版本
     */
    public int diyParserVersion(int effectCode) {
        // An unknown code falls back to 0, the old parser.
        Effect effect = getEffect(effectCode);
        if (effect != null) {
            return effect.getParserVersion();
        }
        return 0;
    }

    public DiyValue getDefDiyEffect(int icNumber) {
        // Requires a non-empty effects list; the first entry is the default effect, paired with
        // its first sub-code or 0.
        Effect defEffect = effects.get(0);
        int[] defEffectCode = defEffect.getDefEffect();
        int defValue;
        // A speed range wins over a sensitivity range. The default is the speed midpoint or the
        // sensitivity maximum, and -1 when the effect has neither.
        Effect4Speed defEffect4Speed = getEffect4Speed(defEffect.code);
        if (defEffect4Speed != null) {
            defValue = defEffect4Speed.getDefSpeed();
        } else {
            Effect4Sensitivity defEffect4Sensitivity = getEffect4Sensitivity(defEffect.code);
            if (defEffect4Sensitivity != null) {
                defValue = defEffect4Sensitivity.getDefSensitivity();
            } else {
                defValue = -1;
            }
        }
        return DiyValue.makeDefDiyValue(defEffectCode, defValue, defEffect.getParserVersion(), icNumber);
    }

    public Effect getEffect(int code) {
        // Returns the first match; null when the list is null, empty or lacks the code.
        if (effects != null && !effects.isEmpty()) {
            for (Effect effect : effects) {
                if (effect.code == code) {
                    return effect;
                }
            }
        }
        return null;
    }

    public Effect4Sensitivity getEffect4Sensitivity(int code) {
        if (effect4Sensitivities != null && !effect4Sensitivities.isEmpty()) {
            for (Effect4Sensitivity sensitivity : effect4Sensitivities) {
                if (sensitivity.code == code) {
                    return sensitivity;
                }
            }
        }
        return null;
    }

    public Effect4Speed getEffect4Speed(int code) {
        if (effect4Speeds != null && !effect4Speeds.isEmpty()) {
            for (Effect4Speed speed : effect4Speeds) {
                if (speed.code == code) {
                    return speed;
                }
            }
        }
        return null;
    }

    public int[] getEffectColorNumRange(int effectCode) {
        // Defaults to 0..8 colors when no entry has this code; the first matching entry overrides
        // both bounds.
        int[] colorRange = new int[]{0, 8};
        if (effect4Colors != null && !effect4Colors.isEmpty()) {
            for (Effect4Color effect4Color : effect4Colors) {
                if (effect4Color.code == effectCode) {
                    colorRange[0] = effect4Color.minColorNum;
                    colorRange[1] = effect4Color.maxColorNum;
                    break;
                }
            }
        }
        return colorRange;
    }

    public String getEffectStr(int code) {
        if (effects != null && !effects.isEmpty()) {
            for (Effect effect : effects) {
                if (effect.code == code) {
                    // Resolves the effect's name from its string resource; an unknown code yields
                    // an empty string.
                    return ResUtil.getString(effect.codeStrRes);
                }
            }
        }
        return "";
    }

    public int getProgressType(int eCode) {
        // 0 marks a speed control, 1 a sensitivity control and -1 neither; speed is checked first,
        // as in getDefDiyEffect.
        Effect4Speed speed = getEffect4Speed(eCode);
        if (speed != null) {
            return 0;
        }
        Effect4Sensitivity sensitivity = getEffect4Sensitivity(eCode);
        if (sensitivity != null) {
            return 1;
        }
        return -1;
    }

    /**
     * 分析mixEffects 是否具有二级效果
     */
    public boolean mixHadSubEffect() {
        // True as soon as one mix effect has more than one sub-code with matching names, as
        // defined by hadSubEffect.
        if (mixEffects != null && !mixEffects.isEmpty()) {
            for (Effect effect : mixEffects) {
                if (effect.hadSubEffect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 兼容老版本的效果参数
     */
    public boolean oldDiyParamsCheck(DiyValue diyValue, int icNumber) {
        // Checks that a stored value still fits this device's description. checkParams runs first.
        // Legacy paramsV0 values are judged by color count and by speed or sensitivity range,
        // paramsV3 values fail when either IC count is 0, and any remaining value passes unless
        // paramsVersion is -1.
        if (diyValue == null) {
            return false;
        }
        diyValue.checkParams();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "oldDiyParamsCheck() paramsVersion = " + diyValue.paramsVersion);
        }
        if (diyValue.paramsV0 != null) {
            ParamsV0 params = diyValue.paramsV0;
            // Only the first effect code of the legacy params is validated.
            int effectCode = params.effectCodes[0];
            int[] colors = params.points;
            int colorLength = colors != null ? colors.length : 0;
            int[] colorNumRange = getEffectColorNumRange(effectCode);
            // A maximum of -1 disables the color-count limit; otherwise too many points rejects
            // the value, e.g. 9 points against the default 0..8 range fails.
            if (colorNumRange[1] != -1 && colorLength > colorNumRange[1]) {
                return false;
            }
            // The legacy speed field holds either a speed or a sensitivity and is checked against
            // whichever range the effect has; an effect with neither range passes.
            int effectValue = params.speed;
            Effect4Speed speed = getEffect4Speed(effectCode);
            if (speed != null) {
                return speed.inSpeedRange(effectValue);
            }
            Effect4Sensitivity sensitivity = getEffect4Sensitivity(effectCode);
            if (sensitivity != null) {
                return sensitivity.inSensitivityRange(effectValue);
            }
            return true;
        }
        if (diyValue.paramsV3 != null) {
            // A zero IC count in either the stored value or the target rejects the value.
            if (diyValue.paramsV3.icNum == 0 || icNumber == 0) {
                return false;
            }
        }

        return diyValue.paramsVersion != -1;
    }

    /**
     * Allowed number of colors for one effect code, read by getEffectColorNumRange.
     */
    @Keep
    public static class Effect4Color implements Parcelable {
        public int code;
        public int maxColorNum;
        public int minColorNum;

        //最大颜色数至少为1，最小颜色数至少为0，传入的负数会被调整
        public static Effect4Color makeColorRange4Effect(int code, int minColors, int maxColors) {
            // Argument order does not matter: the larger value becomes the max and the smaller the
            // min, e.g. (-2, -5) gives min 0, max 1 and (4, 0) gives min 0, max 4.
            Effect4Color effect4Color = new Effect4Color();
            effect4Color.code = code;
            effect4Color.maxColorNum = Math.max(1, Math.max(minColors, maxColors));
            effect4Color.minColorNum = Math.max(0, Math.min(minColors, maxColors));
            return effect4Color;
        }

        public static Effect4Color makeMaxColor4Effect(int code, int maxColors) {
            // Passes 0 as the other bound, so the range becomes 0..max(1, maxColors).
            return makeColorRange4Effect(code, maxColors, 0);
        }

        public static final Creator<Effect4Color> CREATOR = new Creator<Effect4Color>() {
            @Override
            public Effect4Color createFromParcel(Parcel in) {
                return new Effect4Color(in);
            }

            @Override
            public Effect4Color[] newArray(int size) {
                return new Effect4Color[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor below.
            dest.writeInt(this.code);
            dest.writeInt(this.maxColorNum);
            dest.writeInt(this.minColorNum);
        }

        public Effect4Color() {
        }

        protected Effect4Color(Parcel in) {
            this.code = in.readInt();
            this.maxColorNum = in.readInt();
            this.minColorNum = in.readInt();
        }
    }

    /**
     * Inclusive speed range for one effect code; unlike Effect4Color, the bounds are stored as
     * given, without reordering or clamping.
     */
    @Keep
    public static class Effect4Speed implements Parcelable {
        public int code;
        public int maxSpeed;
        public int minSpeed;

        /**
         * Takes max before min, the reverse of makeColorRange4Effect.
         */
        public static Effect4Speed makeSpeedRange4Effect(int code, int maxSpeed, int minSpeed) {
            Effect4Speed effect4Speed = new Effect4Speed();
            effect4Speed.code = code;
            effect4Speed.maxSpeed = maxSpeed;
            effect4Speed.minSpeed = minSpeed;
            return effect4Speed;
        }

        public static Effect4Speed makeMaxSpeed4Effect(int code, int maxSpeed) {
            return makeSpeedRange4Effect(code, maxSpeed, 0);
        }

        public boolean inSpeedRange(int speed) {
            return speed >= minSpeed && speed <= maxSpeed;
        }

        public int getDefSpeed() {
            // Midpoint, with integer division rounding the half span down: 0..100 gives 50, 1..4
            // gives 2.
            return (maxSpeed - minSpeed) / 2 + minSpeed;
        }

        protected Effect4Speed(Parcel in) {
            this.code = in.readInt();
            this.maxSpeed = in.readInt();
            this.minSpeed = in.readInt();
        }

        public Effect4Speed() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor.
            dest.writeInt(this.code);
            dest.writeInt(this.maxSpeed);
            dest.writeInt(this.minSpeed);
        }

        public static final Creator<Effect4Speed> CREATOR = new Creator<Effect4Speed>() {
            @Override
            public Effect4Speed createFromParcel(Parcel in) {
                return new Effect4Speed(in);
            }

            @Override
            public Effect4Speed[] newArray(int size) {
                return new Effect4Speed[size];
            }
        };
    }


    /**
     * Inclusive sensitivity range for one effect code; the default used by getDefDiyEffect is its
     * maximum rather than a midpoint.
     */
    @Keep
    public static class Effect4Sensitivity implements Parcelable {
        public int code;
        public int maxSensitivity;
        public int minSensitivity;

        /**
         * Takes max before min, like Effect4Speed.
         */
        public static Effect4Sensitivity makeSensitivityRange4Effect(int code, int maxSensitivity, int minSensitivity) {
            Effect4Sensitivity effect4Sensitivity = new Effect4Sensitivity();
            effect4Sensitivity.code = code;
            effect4Sensitivity.maxSensitivity = maxSensitivity;
            effect4Sensitivity.minSensitivity = minSensitivity;
            return effect4Sensitivity;
        }

        public static Effect4Sensitivity makeMaxSensitivity4Effect(int code, int maxSensitivity) {
            return makeSensitivityRange4Effect(code, maxSensitivity, 0);
        }

        public boolean inSensitivityRange(int sensitivity) {
            return sensitivity >= minSensitivity && sensitivity <= maxSensitivity;
        }

        public int getDefSensitivity() {
            return maxSensitivity;
        }

        protected Effect4Sensitivity(Parcel in) {
            this.code = in.readInt();
            this.maxSensitivity = in.readInt();
            this.minSensitivity = in.readInt();
        }

        public Effect4Sensitivity() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.code);
            dest.writeInt(this.maxSensitivity);
            dest.writeInt(this.minSensitivity);
        }

        public static final Creator<Effect4Sensitivity> CREATOR = new Creator<Effect4Sensitivity>() {
            @Override
            public Effect4Sensitivity createFromParcel(Parcel in) {
                return new Effect4Sensitivity(in);
            }

            @Override
            public Effect4Sensitivity[] newArray(int size) {
                return new Effect4Sensitivity[size];
            }
        };
    }

    /**
     * One selectable effect: its code, its name resource, optional sub-codes with their name
     * resources, and the parser version that diyParserVersion reports for it.
     */
    @Keep
    public static class Effect implements Parcelable {
        public int code;
        public int[] subCode;
        public int codeStrRes;
        public int[] subCodeStrRes;
        private int parserVersion = 0; //0:老diy; 1:partitionDiy新算法; 8:rgbic partitionDiy新算法

        public static Effect makeEffect(int code, int codeStrRes) {
            return makeEffectWithSubSet(code, codeStrRes, null, null);
        }

        /**
         * Each array is a {code, string resource} pair. The sub pairs are split into two parallel
         * arrays in the order given; with no varargs Java passes an empty array, which
         * hadSubEffect treats as no sub-effects.
         */
        public static Effect makeEffectWithSubSet(int codeAndStrRes[], int[]... subCodeAndStrRes) {
            Effect effect = new Effect();
            effect.code = codeAndStrRes[0];
            effect.codeStrRes = codeAndStrRes[1];

            if (subCodeAndStrRes != null) {
                int[] subCode = new int[subCodeAndStrRes.length];
                int[] subCodeStr = new int[subCodeAndStrRes.length];

                for (int i = 0; i < subCodeAndStrRes.length; i++) {
                    subCode[i] = subCodeAndStrRes[i][0];
                    subCodeStr[i] = subCodeAndStrRes[i][1];
                }

                effect.subCode = subCode;
                effect.subCodeStrRes = subCodeStr;
            }
            return effect;
        }

        public static Effect makeEffectWithSubSet(int code, int codeStrRes,
                                                  int[] subCode, int[] subCodeStrRes) {
            Effect effect = new Effect();
            effect.code = code;
            effect.codeStrRes = codeStrRes;
            effect.subCode = subCode;
            effect.subCodeStrRes = subCodeStrRes;
            return effect;
        }

        public boolean isMixEffect() {
            // 0xFF marks the combined (mix) effect code.
            return this.code == 0xFF;
        }

        protected Effect(Parcel in) {
            // Read order must match writeToParcel: code, parserVersion, codeStrRes, subCode,
            // subCodeStrRes.
            this.code = in.readInt();
            this.parserVersion = in.readInt();
            this.codeStrRes = in.readInt();
            this.subCode = in.createIntArray();
            this.subCodeStrRes = in.createIntArray();
        }

        public Effect() {
        }

        public int getParserVersion() {
            return parserVersion;
        }

        public void setParserVersion(int parserVersion) {
            this.parserVersion = parserVersion;
        }

        public int[] getDefEffect() {
            // Pair {effect code, default sub-code} that getDefDiyEffect hands to makeDefDiyValue.
            return new int[]{this.code, getDefSubEffectCode()};
        }

        public int getDefSubEffectCode() {
            // The first sub-code is the default; 0 when there are none.
            if (this.subCode != null && this.subCode.length > 0) {
                return this.subCode[0];
            }
            return 0;
        }

        public boolean hadSubEffect() {//这个特效，是否具有二级效果，也就是子效果
            // A single sub-code does not count, and the names must line up one to one with the
            // codes.
            return this.subCode != null && this.subCode.length > 1
                    && this.subCodeStrRes != null && this.subCodeStrRes.length == this.subCode.length;
        }

        public int getSubCodeStrRes(int subCode) {
            // -1 when the effect has no usable sub-effects or this sub-code is not listed.
            if (hadSubEffect()) {
                for (int i = 0; i < this.subCode.length; i++) {
                    if (subCode == this.subCode[i]) {
                        return subCodeStrRes[i];
                    }
                }
            }
            return -1;
        }

        public void setSpecialDiyGraffiti() {
            // Makes diyParserVersion report 1 for this effect; the RGBIC variant below makes it
            // report 8.
            parserVersion = 1;
        }

        public void setSpecialDiyGraffiti4Rgbic() {
            parserVersion = 8;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.code);
            dest.writeInt(this.parserVersion);
            dest.writeInt(this.codeStrRes);
            dest.writeIntArray(this.subCode);
            dest.writeIntArray(this.subCodeStrRes);
        }

        public static final Creator<Effect> CREATOR = new Creator<Effect>() {
            @Override
            public Effect createFromParcel(Parcel in) {
                return new Effect(in);
            }

            @Override
            public Effect[] newArray(int size) {
                return new Effect[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor; writeParcelable also encodes a null
        // effectCodes.
        dest.writeParcelable(this.effectCodes, flags);
        dest.writeTypedList(this.effects);
        dest.writeTypedList(this.mixEffects);
        dest.writeInt(this.mix4EffectsNum);
        dest.writeTypedList(this.effect4Colors);
        dest.writeTypedList(this.effect4Speeds);
        dest.writeTypedList(this.effect4Sensitivities);
    }

    public DiySupportV1() {
    }

    protected DiySupportV1(Parcel in) {
        this.effectCodes = in.readParcelable(EffectCodes.class.getClassLoader());
        this.effects = in.createTypedArrayList(Effect.CREATOR);
        this.mixEffects = in.createTypedArrayList(Effect.CREATOR);
        this.mix4EffectsNum = in.readInt();
        this.effect4Colors = in.createTypedArrayList(Effect4Color.CREATOR);
        this.effect4Speeds = in.createTypedArrayList(Effect4Speed.CREATOR);
        this.effect4Sensitivities = in.createTypedArrayList(Effect4Sensitivity.CREATOR);
    }

    public static final Creator<DiySupportV1> CREATOR = new Creator<DiySupportV1>() {
        @Override
        public DiySupportV1 createFromParcel(Parcel source) {
            return new DiySupportV1(source);
        }

        @Override
        public DiySupportV1[] newArray(int size) {
            return new DiySupportV1[size];
        }
    };
}
