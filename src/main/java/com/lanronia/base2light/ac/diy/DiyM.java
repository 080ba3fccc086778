/*
 * Holds the single registry of effect operations and the tables that turn an effect code plus a
 * sub-code into a flag code. The private constructor fills flagCodeMap once through putFlagCodes.
 * For a few effects it also fills three extra integer maps. registerOp and registerSubOp file each
 * operation into one map per interface it implements, and getDiyOps, getColorOps and getSceneOps
 * read them back. findFlagCode is the shared lookup behind toFlagCodes and toFlagCodeList, which
 * catch its exception instead of passing it on. The static helpers build share values and record
 * graffiti usage counts without touching instance state.
 */
package com.lanronia.base2light.ac.diy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.effect.IEffectOp;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DiyM {
    /**
     * Set from the holder class Builder; because the constructor is private, this is the only DiyM
     * there is.
     */
    public static DiyM instance = Builder.instance;

    // key: effectCode_subCode, value: flagCode
    private final ConcurrentHashMap<String, Integer> flagCodeMap = new ConcurrentHashMap<>();

    /**
     * Main DIY ops keyed by IEffectOp.getKey(); registerOp fills this map and clearDiyOps empties
     * it.
     */
    private final ConcurrentHashMap<String, IDiyOp> diyOps = new ConcurrentHashMap<>();
    /**
     * registerOp and registerSubOp both add to this map, so whichever op is registered first under
     * a key stays, whether it came as a main op or a sub op.
     */
    private final ConcurrentHashMap<String, IColorOp> colorOps = new ConcurrentHashMap<>();
    /**
     * Scene ops, filled the same way as colorOps by both register methods.
     */
    private final ConcurrentHashMap<String, ISceneOp> sceneOps = new ConcurrentHashMap<>();
    /**
     * DIY ops added through registerSubOp; clearDiyOps leaves this map untouched.
     */
    private final ConcurrentHashMap<String, IDiyOp> subDiyOps = new ConcurrentHashMap<>();
    /**
     * Keys are flag codes, not effect codes: the constructor puts 40→501 here for effect 18, whose
     * flag code is 40.
     */
    private final ConcurrentHashMap<Integer, Integer> flagCodeByEffectCode = new ConcurrentHashMap<>();
    /**
     * Reverse link for the same seven effects: flag code 40 maps back to effect code 18.
     */
    private final ConcurrentHashMap<Integer, Integer> effectCodeByFlagCode = new ConcurrentHashMap<>();
    /**
     * Keyed by effect code: 18→501, the same value that flagCodeByEffectCode reaches from flag
     * code 40.
     */
    private final ConcurrentHashMap<Integer, Integer> flagCodeByCode = new ConcurrentHashMap<>();

    /**
     * Pairs subCodes[i] with flagCodes[i] under the key "effectCode_subCode". flagCodes must be at
     * least as long as subCodes, or an ArrayIndexOutOfBoundsException is thrown, and a repeated
     * key overwrites the earlier flag code. Example: (3, {0,3,4,5}, {30,10,11,12}) stores
     * "3_4"→11.
     */
    private void putFlagCodes(int effectCode, int[] subCodes, int[] flagCodes) {
        for (int i = 0; i < subCodes.length; i++) {
            int subCode = subCodes[i];
            int flagCode = flagCodes[i];
            String key = effectCode + "_" + subCode;
            flagCodeMap.put(key, flagCode);
        }
    }

    /**
     * Looks up sub-code 0, which is used for effects without sub-effects: effect 10 gives 23,
     * while effect 26 registers no sub-code 0 and throws.
     */
    private int getFlagCode(int effectCode) {
        return findFlagCode(effectCode, 0);
    }

    /**
     * Builds the same "effectCode_subCode" key as putFlagCodes, e.g. (4, 6) → "4_6" → 13. A
     * missing key throws IllegalArgumentException, which toFlagCodes and toFlagCodeList catch.
     */
    private int findFlagCode(int effectCode, int subCode) {
        String key = effectCode + "_" + subCode;
        Integer flagCode = flagCodeMap.get(key);
        if (flagCode == null) {
            throw new IllegalArgumentException("对应key未找到指定的flagCode key = " + key);
        }
        return flagCode;
    }

    /**
     * Each row must hold at least {effectCode, subCode}. The result keeps row order, e.g.
     * {{17,9},{17,10}} → {34,35}, and the first missing pair throws.
     */
    private int[] findFlagCodes(int[][] effects) {
        int[] flagCodes = new int[effects.length];
        for (int i = 0; i < flagCodes.length; i++) {
            int[] effect = effects[i];//[effectCode,subCode]
            flagCodes[i] = findFlagCode(effect[0], effect[1]);
        }
        return flagCodes;
    }

    /**
     * Copies the author details from video.user, the share time, description and id from video,
     * and the DIY payload from video.diyObj into a ShareDiy, so video, video.user and video.diyObj
     * must all be non-null. createTime is the caller's own time and is kept apart from
     * video.createTime, which becomes shareTime.
     */
    public static DiyValue makeShareValue(Video video, long createTime, int valueType) {
        ShareDiy shareDiy = new ShareDiy();
        shareDiy.nickName = video.user.nickName;
        shareDiy.avatarUrl = video.user.avatarUrl;
        shareDiy.avatarTagUrl = video.user.avatarTagUrl;
        shareDiy.shareTime = video.createTime;
        shareDiy.createTime = createTime;
        shareDiy.shareDes = video.des;
        shareDiy.shared = video.videoId;
        shareDiy.sku = video.diyObj.sku;
        shareDiy.goodsType = video.diyObj.goodsType;
        shareDiy.effectCodes = video.diyObj.effectCodes;
        shareDiy.effectStr = video.diyObj.diyEffect;

        return DiyValue.makeDiyValue4ShareType(valueType, shareDiy);
    }

    /**
     * Counts a graffiti apply or save only when effectCodes has exactly one element that
     * getEffectName knows. applyOrSaveType 0 builds apply keys and 1 builds save keys; any other
     * value leaves both keys null, so nothing is recorded. Example: effectType "v2", type 0 and
     * code 57 record "apply_v2" and "sub_apply_Clockwise_v2" under use_count/graffiti.
     */
    public static void recordGraffitiUse(String effectType, int applyOrSaveType, int[] effectCodes) {
        if (LogInfra.openLog()) LogInfra.Log.i("DiyM", "recordGraffiti() recordType = " + applyOrSaveType + " ; effectCodes = " + Arrays.toString(effectCodes));
        if (effectCodes == null || effectCodes.length != 1) return;
        int effectCode = effectCodes[0];
        String effectName = getEffectName(effectCode);
        if (TextUtils.isEmpty(effectName)) return;
        String key1 = null;
        String key2 = null;
        if (applyOrSaveType == 0) {//apply
            key1 = "apply_" + effectType;
            key2 = "sub_apply_" + effectName + "_" + effectType;
        } else if (applyOrSaveType == 1) {//save
            key1 = "save_" + effectType;
            key2 = "sub_save_" + effectName + "_" + effectType;
        }
        if (!TextUtils.isEmpty(key1))
            AnalyticsRecorder.getInstance().recordTimes("use_count", "graffiti", key1);
        if (!TextUtils.isEmpty(key2))
            AnalyticsRecorder.getInstance().recordTimes("use_count", "graffiti", key2);
    }

    /**
     * Files the op into every map whose interface it implements, so one object can be a DIY, color
     * and scene op at once. An existing entry for the same key is never replaced, so the first
     * registration wins.
     */
    public void registerOp(IEffectOp op) {
        String key = op.getKey();
        if (op instanceof IDiyOp) {
            IDiyOp diyOp = (IDiyOp) op;
            if (!diyOps.containsKey(key)) {
                diyOps.put(key, diyOp);
            }
        }
        if (op instanceof IColorOp) {
            IColorOp colorOp = (IColorOp) op;
            if (!colorOps.containsKey(key)) {
                colorOps.put(key, colorOp);
            }
        }
        if (op instanceof ISceneOp) {
            ISceneOp sceneOp = (ISceneOp) op;
            if (!sceneOps.containsKey(key)) {
                sceneOps.put(key, sceneOp);
            }
        }
    }

    /**
     * Works like registerOp, except that DIY ops go to subDiyOps; color and scene ops share their
     * maps with registerOp.
     */
    public void registerSubOp(IEffectOp op) {
        String key = op.getKey();
        if (op instanceof IDiyOp) {
            IDiyOp diyOp = (IDiyOp) op;
            if (!subDiyOps.containsKey(key)) {
                subDiyOps.put(key, diyOp);
            }
        }
        if (op instanceof IColorOp) {
            IColorOp colorOp = (IColorOp) op;
            if (!colorOps.containsKey(key)) {
                colorOps.put(key, colorOp);
            }
        }
        if (op instanceof ISceneOp) {
            ISceneOp sceneOp = (ISceneOp) op;
            if (!sceneOps.containsKey(key)) {
                sceneOps.put(key, sceneOp);
            }
        }
    }

    /**
     * Drops only the main DIY ops; sub ops, color ops, scene ops and the flag-code tables stay as
     * they were.
     */
    public void clearDiyOps() {
        diyOps.clear();
    }

    /**
     * Needs exactly one flag code: [40] gives 18, and any other length or an unknown code gives
     * -1.
     */
    public int getEffectCodeByFlag(int[] flagCodes) {
        if (flagCodes == null || flagCodes.length != 1) return -1;
        Integer effectCode = effectCodeByFlagCode.get(flagCodes[0]);
        if (effectCode == null) {
            return -1;
        }
        return effectCode;
    }

    /**
     * Keyed by effect code: 18 gives 501, and codes outside the seven mapped effects give -1.
     */
    public int getFlagCodeByCode(int code) {
        Integer flagCode = flagCodeByCode.get(code);
        if (flagCode == null) {
            return -1;
        }
        return flagCode;
    }

    /**
     * Needs exactly one element, which is looked up in flagCodeByEffectCode, whose keys are flag
     * codes: [40] gives 501, while [18] or any other length gives -1.
     */
    public int getFlagCodeByEffect(int[] effectCodes) {
        if (effectCodes == null || effectCodes.length != 1) return -1;
        int code = effectCodes[0];
        Integer flagCode = flagCodeByEffectCode.get(code);
        if (flagCode == null) {
            return -1;
        }
        return flagCode;
    }

    /**
     * A leading 255 (mix) yields flag 0, which is the mix flag code, followed by one flag per
     * graffiti row: {255} with {{0,1},{4,6}} gives {0,2,13}. Otherwise effectCodes must be
     * {effectCode, subCode}, e.g. {3,4} gives {11}. Any failure, such as an unknown pair, a short
     * or empty array, or null graffiti in the mix case, prints the stack trace and returns null.
     */
    public int[] toFlagCodes(@NonNull int[] effectCodes, int[][] graffiti) {
        try {
            if (effectCodes[0] == 255) {
                int[] effectFlagCodes = findFlagCodes(graffiti);
                int[] flagCodes = new int[effectFlagCodes.length + 1];
                flagCodes[0] = 0;
                System.arraycopy(effectFlagCodes, 0, flagCodes, 1, effectFlagCodes.length);
                return flagCodes;
            } else {
                return new int[]{findFlagCode(effectCodes[0], effectCodes[1])};
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty input gives an empty list. An effect with sub-effects adds one flag per
     * sub-code, and any other effect uses sub-code 0: code 0 with subs {1,2} followed by code 10
     * gives [2,3,23]. On an unknown pair the stack trace is printed and the flags collected so far
     * are returned, so the list can be shorter than the input.
     */
    public List<Integer> toFlagCodeList(List<DiySupportV1.Effect> effects) {
        List<Integer> flagCodes = new ArrayList<>();
        if (effects == null || effects.isEmpty()) {
            return flagCodes;
        }
        try {
            for (DiySupportV1.Effect effect : effects) {
                int effectCode = effect.code;
                if (effect.hadSubEffect()) {
                    int[] subCodes = effect.subCode;
                    for (int subCode : subCodes) {
                        int flagCode = findFlagCode(effectCode, subCode);
                        flagCodes.add(flagCode);
                    }
                } else {
                    int flagCode = getFlagCode(effectCode);
                    flagCodes.add(flagCode);
                }
            }
            return flagCodes;
        } catch (Exception e) {
            e.printStackTrace();
            return flagCodes;
        }
    }

    /**
     * Null returns null rather than an empty list. Otherwise it returns each color op whose
     * supportColorEffect accepts the effect, in the map's iteration order rather than registration
     * order.
     */
    public List<IColorOp> getColorOps(EffectData.ColorEffect colorEffect) {
        if (colorEffect == null) return null;
        List<IColorOp> colorOpList = new ArrayList<>();
        Collection<IColorOp> values = colorOps.values();
        Iterator<IColorOp> iterator = values.iterator();
        while (iterator.hasNext()) {
            IColorOp op = iterator.next();
            if (op.supportColorEffect(colorEffect)) {
                colorOpList.add(op);
            }
        }
        return colorOpList;
    }

    /**
     * Null returns null. Otherwise a new list holds every main DIY op followed by every sub op,
     * and an op registered under the same key through both register methods appears twice.
     */
    public List<IDiyOp> getDiyOps(int[] effectCodes) {
        if (effectCodes == null) return null;
        List<IDiyOp> diyOpList = new ArrayList<>();
        Collection<IDiyOp> values = diyOps.values();
        diyOpList.addAll(values);

        Collection<IDiyOp> subValues = subDiyOps.values();
        diyOpList.addAll(subValues);
        return diyOpList;
    }

    /**
     * Returns a snapshot copy, so later registrations do not change the returned list.
     */
    public List<ISceneOp> getSceneOps() {
        return new ArrayList<>(sceneOps.values());
    }

    /**
     * Holder for the single instance that DiyM.instance reads.
     */
    private static class Builder {
        private static final DiyM instance = new DiyM();
    }

    private static String getEffectName(int effectCode) {
        switch (effectCode) {
            case 34:
            case 57:
                return "Clockwise";
            case 35:
            case 58:
                return "Counterclockwise";
            case 59:
                return "Cycle";
            case 36:
                return "Move\u00a0up";
            case 37:
                return "Move\u00a0down";
            case 38:
            case 61:
                return "Twinkle";
            case 60:
                return "Gradient";
            case 62:
                return "Breathe";
            default:
                return null;
        }
    }

    /**
     * Fills flagCodeMap with one entry per (effect code, sub-code) pair. Most effects register
     * sub-code 0, but effect 26 registers none, so only its listed sub-codes resolve. For effects
     * 18 to 23 and 27 it also fills the three integer maps, which link the effect's flag code to a
     * second code.
     */
    private DiyM() {
        // mixEffect
        putFlagCodes(255, new int[]{0}, new int[]{0});
        // fadeEffect / gradualEffect
        putFlagCodes(0, new int[]{0, 1, 2}, new int[]{1, 2, 3});
        // jumpingEffect
        putFlagCodes(1, new int[]{0, 1, 2}, new int[]{4, 5, 6});
        // blinkingEffect
        putFlagCodes(2, new int[]{0, 1, 2}, new int[]{7, 8, 9});
        // marqueeEffect
        putFlagCodes(3, new int[]{0, 3, 4, 5}, new int[]{30, 10, 11, 12});
        // musicEffect
        putFlagCodes(4,
                new int[]{0, 6, 7, 8, 11, 12, 16, 17, 18},
                new int[]{31, 13, 14, 15, 16, 17, 48, 55, 56});
        // breathEffect
        putFlagCodes(5, new int[]{0, 1, 2}, new int[]{18, 53, 54});
        // streamEffect
        putFlagCodes(8, new int[]{0, 9, 10, 13, 14}, new int[]{32, 19, 20, 51, 52});
        // scenesStreamEffect
        putFlagCodes(9, new int[]{0, 9, 10, 13, 14}, new int[]{33, 21, 22, 49, 50});
        // chaseEffect
        putFlagCodes(10, new int[]{0}, new int[]{23});
        // snowEffect
        putFlagCodes(11, new int[]{0}, new int[]{24});
        // auroraEffect
        putFlagCodes(13, new int[]{0}, new int[]{25});
        // fantasyEffect
        putFlagCodes(14, new int[]{0}, new int[]{26});
        // fireEffect
        putFlagCodes(15, new int[]{0}, new int[]{27});
        // bulbBlinkingEffect
        putFlagCodes(7, new int[]{0}, new int[]{28});
        // Effect code 16 has no EffectCode constant, yet "16_0" still resolves to 29.
        putFlagCodes(16, new int[]{0}, new int[]{29});
        // graffitiEffect
        putFlagCodes(17, new int[]{0, 9, 10, 13, 14, 15}, new int[]{39, 34, 35, 36, 37, 38});
        // brilliantEffect
        putFlagCodes(18, new int[]{0}, new int[]{40});
        // Flag code 40 here is the one just stored for "18_0". Keep these three puts in step with
        // the putFlagCodes call above, or the getters return -1 or mismatched codes.
        flagCodeByEffectCode.put(40, 501);
        effectCodeByFlagCode.put(40, 18);
        flagCodeByCode.put(18, 501);
        // colorfulSkyEffect
        putFlagCodes(19, new int[]{0}, new int[]{41});
        flagCodeByEffectCode.put(41, 502);
        effectCodeByFlagCode.put(41, 19);
        flagCodeByCode.put(19, 502);
        // shineEffect
        putFlagCodes(20, new int[]{0}, new int[]{42});
        flagCodeByEffectCode.put(42, 505);
        effectCodeByFlagCode.put(42, 20);
        flagCodeByCode.put(20, 505);
        // bloomEffect
        putFlagCodes(21, new int[]{0}, new int[]{43});
        flagCodeByEffectCode.put(43, 506);
        effectCodeByFlagCode.put(43, 21);
        flagCodeByCode.put(21, 506);
        // colorfulMeteorEffect
        putFlagCodes(22, new int[]{0}, new int[]{44});
        flagCodeByEffectCode.put(44, 503);
        effectCodeByFlagCode.put(44, 22);
        flagCodeByCode.put(22, 503);
        // meteorShowerEffect
        putFlagCodes(23, new int[]{0}, new int[]{45});
        flagCodeByEffectCode.put(45, 504);
        effectCodeByFlagCode.put(45, 23);
        flagCodeByCode.put(23, 504);
        // accumulationEffect
        putFlagCodes(24, new int[]{0}, new int[]{46});
        // jetEffect
        putFlagCodes(25, new int[]{0}, new int[]{47});
        // graffitiAliasEffect
        putFlagCodes(26, new int[]{9, 10, 2, 19, 15, 20}, new int[]{57, 58, 59, 60, 61, 62});
        // stackEffect
        putFlagCodes(27, new int[]{0}, new int[]{63});
        flagCodeByEffectCode.put(63, 507);
        effectCodeByFlagCode.put(63, 27);
        flagCodeByCode.put(27, 507);
    }

    public static class EffectFlagCode {
        private EffectFlagCode() {
        }
    }

    /**
     * Each constant is {effect code, string resource id}; index 0 is the code used in flagCodeMap
     * keys. fadeEffect and gradualEffect share code 0, and graffitiEffect and graffitiAliasEffect
     * share a label but not a code.
     */
    public static class EffectCode {
        public static final int[] mixEffect = {255, R.string.b2light_diy_mix};
        public static final int[] fadeEffect = {0, R.string.b2light_diy_fade};
        public static final int[] gradualEffect = {0, R.string.b2light_scenes_gradual};
        public static final int[] jumpingEffect = {1, R.string.b2light_diy_jumping};
        public static final int[] blinkingEffect = {2, R.string.b2light_scenes_blinking};
        public static final int[] marqueeEffect = {3, R.string.b2light_diy_marquee};
        public static final int[] musicEffect = {4, R.string.b2light_icon_label_for_music};
        public static final int[] breathEffect = {5, R.string.b2light_scenes_breath};
        public static final int[] bulbBlinkingEffect = {7, R.string.b2light_bulb_scenes_blinking};
        public static final int[] streamEffect = {8, R.string.b2light_diy_effect_stream};
        public static final int[] scenesStreamEffect = {9, R.string.b2light_scenes_stream};
        public static final int[] chaseEffect = {10, R.string.b2light_scenes_chase};
        public static final int[] snowEffect = {11, R.string.b2light_scenes_snow};
        public static final int[] auroraEffect = {13, R.string.b2light_scenes_aurora};
        public static final int[] fantasyEffect = {14, R.string.b2light_scenes_fantasy};
        public static final int[] fireEffect = {15, R.string.b2light_scenes_fire};
        public static final int[] graffitiEffect = {17, R.string.b2light_scenes_graffiti};
        public static final int[] brilliantEffect = {18, R.string.diy_brilliant};
        public static final int[] colorfulSkyEffect = {19, R.string.diy_name_colorful_sky};
        public static final int[] shineEffect = {20, R.string.diy_name_shine};
        public static final int[] bloomEffect = {21, R.string.diy_name_bloom};
        public static final int[] colorfulMeteorEffect = {22, R.string.diy_colorful_meteor};
        public static final int[] meteorShowerEffect = {23, R.string.b2light_scenes_tempalte_colorful_meteor_shower};
        public static final int[] accumulationEffect = {24, R.string.b2light_diy_effect_accumulation};
        public static final int[] jetEffect = {25, R.string.effect_jet_des};
        public static final int[] graffitiAliasEffect = {26, R.string.b2light_scenes_graffiti};
        public static final int[] stackEffect = {27, R.string.diy_name_stack};

        private EffectCode() {
        }
    }

    /**
     * Each constant is {sub-code, string resource id}; index 0 is the second part of a flagCodeMap
     * key, e.g. subCodeClockwise (9) with graffiti 17 resolves to 34.
     */
    public static class EffectSubCode {
        public static final int[] subCodeWhole = {0, R.string.b2light_diy_whole};
        public static final int[] subCodeSubsection = {1, R.string.b2light_diy_subsection};
        public static final int[] subCodeCirculation = {2, R.string.b2light_diy_circulation};
        public static final int[] subCodeAll = {3, R.string.b2light_diy_all};
        public static final int[] subCodeGathered = {4, R.string.b2light_diy_gathered};
        public static final int[] subCodeDispersive = {5, R.string.b2light_diy_dispersive};
        public static final int[] subCodeSpectrum = {6, R.string.effect_spectrum_des};
        public static final int[] subCodeRolling = {7, R.string.effect_rolling_des};
        public static final int[] subCodeRhythm = {8, R.string.effect_rhythm_des};
        public static final int[] subCodeClockwise = {9, R.string.b2light_diy_clockwise};
        public static final int[] subCodeAnticlockwise = {10, R.string.b2light_diy_anticlockwise};
        public static final int[] subCodeJet = {11, R.string.effect_jet_des};
        public static final int[] subCodeEnergic = {12, R.string.effect_energic_des};
        public static final int[] subCodeMoveUp = {13, R.string.effect_move_up_des};
        public static final int[] subCodeMoveDown = {14, R.string.effect_move_down_des};
        public static final int[] subCodeBlinking = {15, R.string.b2light_scenes_blinking};
        public static final int[] subCodeHit = {16, R.string.effect_hit_des};
        public static final int[] subCodeJoy = {17, R.string.b2light_music_joy};
        public static final int[] subCodeJump = {18, R.string.effect_jump_des};
        public static final int[] subCodeFade = {19, R.string.scenes_fade};
        public static final int[] subCodeBreath = {20, R.string.b2light_scenes_breath};

        private EffectSubCode() {
        }
    }

}
