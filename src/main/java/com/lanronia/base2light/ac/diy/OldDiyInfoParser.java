/*
 * Moves stored DIY light settings from older storage formats into the current ones on a background
 * thread. startCheck runs three steps in order. migrateV0 reads an old config map keyed by sku,
 * converts each entry to a DiyInfo, appends it to that sku's DiyInfoConfig and then removes the
 * old data. migrateV1 finds storage keys with the DiyInfoConfig prefix and passes each sku's list
 * to LocalEditDiyConfig before clearing it, and DiyOpM then converts the v2 data. Each step
 * catches its own exceptions, and afterwards checkDone turns true and an event is posted.
 */
package com.lanronia.base2light.ac.diy;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.diy.local.LocalEditDiyConfig;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OldDiyInfoParser {
    /**
     * The single instance is created when Builder is first loaded, which happens when the public
     * instance field below is initialised.
     */
    private static class Builder {
        private static OldDiyInfoParser instance = new OldDiyInfoParser();
    }

    /**
     * The shared parser; the constructor is private, so this is the only way to reach it.
     */
    public static OldDiyInfoParser instance = Builder.instance;

    @Keep
    public static class OldDiyConfig {
        public Map<String, List<OldDiyInfo>> items; //key = sku , value = DiyInfo
    }

    @Keep
    public static class OldDiyInfo {
        public String diyName;//自定义名字
        public EffectType effectType;
        public SubEffectType subEffectType;
        /**
         * toColors reads each inner array as red, green and blue at indices 0, 1 and 2.
         */
        public int[][] colors;
        /**
         * Identifies the entry within its sku; migration keeps it unless that sku already stores
         * the same code.
         */
        public int diyCode;
        /**
         * Defaults to -1 unless the stored data sets it; importOldItems copies it to DiyInfo
         * unchanged.
         */
        public int speed = -1;
        /**
         * A non-empty list marks the entry as a mix, and each mode becomes one DiyEffect.
         */
        public List<OldMixtureMode> mixtureModes;
    }

    @Keep
    public static class OldMixtureMode {
        public EffectType effectType;
        public SubEffectType subEffectType;
    }

    /**
     * Migration stores value, not ordinal, so Mix is written as 0xff while the others are 0 to 4.
     */
    public enum EffectType {
        /**
         * 渐变
         */
        Fade(0),
        /**
         * 跳变
         */
        Jumping(1),
        /**
         * 呼吸
         */
        Flicker(2),
        /**
         * 灯带
         */
        Marquee(3),
        /**
         * 音乐
         */
        Music(4),
        /**
         * 混合
         */
        Mix(0xff),
        ;
        public int value;

        EffectType(int value) {
            this.value = value;
        }
    }

    /**
     * Migration stores the ordinal, so the order of these constants sets the stored number: Whole
     * is 0, Part 1, Cycle 2, All 3, Gather 4, Separate 5, Spectrum 6, Scroll 7 and Rhythm 8.
     * Reordering them would change migrated data.
     */
    public enum SubEffectType {
        /**
         * 全景
         */
        Whole,
        /**
         * 分段
         */
        Part,
        /**
         * 循环
         */
        Cycle,
        /**
         * 所有的灯
         */
        All,
        Gather,
        Separate,

        //音乐特殊效果
        Spectrum,
        Scroll,
        Rhythm,
        ;
    }


    /**
     * A null or empty list is skipped; otherwise the list goes to parseLastLocal on that sku's
     * LocalEditDiyConfig.
     */
    private void parseLocal(String sku, List<DiyInfo> localDiys) {
        if (localDiys != null && !localDiys.isEmpty()) {
            LocalEditDiyConfig editDiyConfig = LocalEditDiyConfig.read(sku);
            editDiyConfig.parseLastLocal(localDiys);
        }
    }

    /**
     * Reads the old config under a fixed storage key and imports each sku's list. The removal at
     * the end runs whether or not data was found; an exception before it skips the removal, so the
     * old data stays in place for the next startCheck.
     */
    private void migrateV0() {
        OldDiyConfig oldDiyConfig = StorageInfra.getDefSchema2Class("com.solritor" +
                        ".lightbelt.adjust.submode.diy.DiyConfig"
                , OldDiyConfig.class);
        if (oldDiyConfig != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("OldDiyInfoParser", "parseOldDiyInfo() oldDiyConfig");
            }
            Map<String, List<OldDiyInfo>> map = oldDiyConfig.items;
            if (map != null && !map.isEmpty()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("OldDiyInfoParser", "parseOldDiyInfo() items = " + map.size());
                }
                Set<String> skuArray = map.keySet();
                for (String sku : skuArray) {
                    List<OldDiyInfo> oldDiyInfoList = map.get(sku);
                    importOldItems(sku, oldDiyInfoList);
                }
            }
        }
        //必须要删除
        StorageInfra.removeByDef("com.solritor.lightbelt.adjust.submode.diy.DiyConfig");
    }

    private void migrateV1() {

        // Only the default schema's keys are scanned, and only those starting with the
        // DiyInfoConfig prefix count as skus.
        Set<String> keyArray = StorageInfra.getSpKeys4DefSchema();
        List<String> oldSkuArray = new ArrayList<>();
        if (keyArray != null && !keyArray.isEmpty()) {
            String keyPre = DiyInfoConfig.getKeyPre();
            for (String key : keyArray) {
                if (!TextUtils.isEmpty(key) && key.startsWith(keyPre)) {
                    // The sku is the key with the prefix removed, so prefix followed by ABC1
                    // yields ABC1. replace removes every occurrence of the prefix, not only the
                    // leading one.
                    String sku = key.replace(keyPre, "");
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("OldDiyInfoParser", "runSafe() sku = " + sku);
                    }
                    oldSkuArray.add(sku);
                }
            }
        }

        if (oldSkuArray.isEmpty()) {
            return;
        }

        for (String sku : oldSkuArray) {
            DiyInfoConfig diyInfoConfig = DiyInfoConfig.read4ChangeData(sku);
            // A null config is skipped; otherwise its list is handed on first and the config is
            // cleared afterwards.
            if (diyInfoConfig != null) {
                parseLocal(sku, diyInfoConfig.getDiyInfoArray());
                diyInfoConfig.clear();
            }
        }
    }

    /**
     * Converts one sku's old entries and appends them to its current DiyInfoConfig. The first pass
     * builds every DiyInfo and records each old code, and the second gives a fresh code to any
     * entry whose code is already stored for the sku. An empty sku or an empty list does nothing.
     */
    private void importOldItems(String sku, List<OldDiyInfo> oldDiyInfoList) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }

        if (oldDiyInfoList == null || oldDiyInfoList.isEmpty()) {
            return;
        }

        List<DiyInfo> diyInfoList = new ArrayList<>();
        List<Integer> oldCodeList = new ArrayList<>();
        for (OldDiyInfo oldDiyInfo : oldDiyInfoList) {
            oldCodeList.add(oldDiyInfo.diyCode);
            DiyInfo diyInfo = new DiyInfo(oldDiyInfo.diyCode);
            diyInfo.setSpeed(oldDiyInfo.speed);
            diyInfo.setDiyName(oldDiyInfo.diyName);
            // A missing sub effect becomes 0, the same number as Whole's ordinal.
            int subEffVal = oldDiyInfo.subEffectType != null ? oldDiyInfo.subEffectType.ordinal()
                    : 0;
            DiyEffect diyEffect = new DiyEffect(oldDiyInfo.effectType.value, subEffVal);
            diyInfo.setDiyEffect(diyEffect);
            List<Integer> colorList = toColors(oldDiyInfo.colors);
            diyInfo.setColors(colorList);
            // An absent or empty mode list turns the mix flag off and leaves the mix effects
            // unset.
            boolean isMix = oldDiyInfo.mixtureModes != null && !oldDiyInfo.mixtureModes.isEmpty();
            diyInfo.setMixEffect(isMix);
            if (isMix) {
                List<DiyEffect> mixEffects = toMixEffects(oldDiyInfo.mixtureModes);
                diyInfo.setMixEffects(mixEffects);
            }
            diyInfoList.add(diyInfo);
        }

        DiyInfoConfig diyInfoConfig = DiyInfoConfig.read(sku);
        List<Integer> oldCodeArray = diyInfoConfig.getDiyCodeList();
        for (DiyInfo diyInfo : diyInfoList) {
            // Example: stored codes [1, 2] and old codes [2, 5]. The entry with code 2 clashes,
            // the search skips 1, 2 and 5 and picks 3, and 3 is added to oldCodeList so a later
            // clash cannot get it too.
            if (oldCodeArray.contains(diyInfo.getDiyCode())) { //数值重复了.
                int newCode = findFreeCodeExcluding(oldCodeArray, oldCodeList);
                diyInfo.setDiyCode(newCode);
                oldCodeList.add(newCode);
            }
        }
        diyInfoConfig.addOldDiyInfoList(diyInfoList);
    }

    /**
     * Returns the lowest code from 1 to 0xfe that is not in codeSet; if all 254 are taken, it
     * still returns 0xfe.
     */
    private int findFreeCode(HashSet<Integer> codeSet) {
        for (int i = 1; i <= 0xfe; i++) {
            if (!codeSet.contains(i)) {
                return i;
            }
        }
        return 0xfe;
    }

    /**
     * 老的数据转新的数据
     */
    private List<Integer> toColors(int[][] array) {
        // Each rgb array needs at least three elements; any extra elements are ignored.
        List<Integer> colors = new ArrayList<>();
        if (array != null && array.length > 0) {
            for (int[] rgb : array) {
                colors.add(UtilColor.rgbToArgb(rgb[0], rgb[1], rgb[2]));
            }
        }

        //颜色不能为空
        if (colors.isEmpty()) {
            // Falls back to a single red color when the old entry had none.
            colors.add(UtilColor.rgbToArgb(0xff, 0x00, 0x00));
        }
        return colors;
    }

    private List<DiyEffect> toMixEffects(List<OldMixtureMode> mixtureModes) {
        List<DiyEffect> list = new ArrayList<>();
        if (mixtureModes != null && !mixtureModes.isEmpty()) {
            for (OldMixtureMode mode : mixtureModes) {
                int subEffVal = mode.subEffectType != null ? mode.subEffectType.ordinal() : 0;
                DiyEffect effect = new DiyEffect(mode.effectType.value, subEffVal);
                list.add(effect);
            }
        }
        // An empty result gets one DiyEffect(0, 0), which is Fade with sub effect 0, so a mix
        // always has at least one effect.
        if (list.isEmpty()) {
            list.add(new DiyEffect(0, 0));
        }
        return list;
    }

    /**
     * Joins the codes already stored for the sku with the codes taken by migrated entries, so the
     * new code clashes with neither.
     */
    private int findFreeCodeExcluding(List<Integer> excludingArray, List<Integer> addArray) {
        HashSet<Integer> codeSet = new HashSet<>();
        codeSet.addAll(excludingArray);
        codeSet.addAll(addArray);
        return findFreeCode(codeSet);
    }


    /**
     * Written by the background task and read by isChecked on other threads; volatile makes the
     * write visible to those threads.
     */
    private volatile boolean checkDone;

    public void startCheck() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                long start = System.currentTimeMillis();
                //删除老的自定义
                try {
                    migrateV0();
                } catch (Exception e) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("OldDiyInfoParser", "checkOldDiyInfoV0()", e);
                    }
                }

                try {
                    migrateV1();
                } catch (Exception e) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("OldDiyInfoParser", "checkOldDiyInfoV1()", e);
                    }
                }

                //自定义v2
                try {
                    DiyOpM.instance.transformPreVersionDiy();
                } catch (Exception e) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("OldDiyInfoParser", "checkOldDiyInfoV2()", e);
                    }
                }

                // Set after all three steps even if some threw, so it means the check ran, not
                // that every step succeeded.
                checkDone = true;
                long end = System.currentTimeMillis();
                // abs keeps the logged time non-negative if the clock moved backward.
                long spendTimeMills = Math.abs(end - start);
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("OldDiyInfoParser", "checkOldDiyInfo() spendTimeMills = " +
                            spendTimeMills);
                }
                // The event is posted after checkDone is set, so a receiver that calls isChecked
                // sees true.
                EventDiyCheckOld.post();
            }
        });
    }

    /**
     * False until the background task finishes, and true from then on.
     */
    public boolean isChecked() {
        return checkDone;
    }


    private OldDiyInfoParser() {

    }
}
