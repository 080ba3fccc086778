/*
 * Sorts a fixed set of light SKUs into goods types 17, 18 and 19 and answers support questions
 * about them. Callers recognise a SKU through the public lists or getGoodsType, then decide
 * support with the version and pact checks, fill a device model from raw bytes with parseProtocol,
 * and open an adjust screen with one of the jump methods. The jump methods load the target
 * activity by class name at runtime. All shared state is the static final SKU arrays, and the
 * class cannot be instantiated. The SKU-to-type mapping is repeated in getGoodsType and
 * parseProtocol, so both must change together.
 */
package com.lanronia.base2home.pact.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import java.util.Arrays;
import java.util.List;

public class OldDreamColorUtil {
    /**
     * Goods type 17 SKUs; the soft-version check and the pact check (pactType >= 10) treat them
     * the same as type 18.
     */
    private static final String[] type17Skus = new String[]{
            "H6125", "H6126", "H6127", "H6161", "H6116",
    };

    private static final String[] type18Skus = new String[]{
            "H6102"
    };
    private static final String[] type19Skus = new String[]{
            "H6163", "H6117"
    };
    /**
     * Union of the three typed arrays; parseProtocol rejects any SKU missing from it before
     * classifying.
     */
    private static final String[] allSkus = new String[]{
            "H6125", "H6126", "H6127", "H6161", "H6116",
            "H6102", "H6163", "H6117"
    };
    /**
     * Holds only type 17 and 18 SKUs, so type 19 SKUs are left out of bleSkuList.
     */
    private static final String[] bleSkus = new String[]{
            "H6125", "H6126", "H6127", "H6161", "H6116",
            "H6102"
    };
    /**
     * Fixed-size list views backed by the arrays above, shared with callers outside the class.
     */
    public static final List<String> allSkuList = Arrays.asList(allSkus);
    public static final List<String> bleSkuList = Arrays.asList(bleSkus);
    public static final List<String> type19SkuList = Arrays.asList(type19Skus);

    private OldDreamColorUtil() {
    }

    /**
     * 版本是否支持
     *
     * @param sku         品类
     * @param versionSoft 软件版本号
     * @param versionHard 硬件版本号
     */
    public static boolean isVersionSupported(String sku, String versionSoft, String versionHard) {
        // Both checks run every time, but their SKU sets don't overlap. For a known SKU at most
        // one can be true, and the SKU decides whether the soft or the hard version counts. An
        // unknown SKU gives false.
        boolean mainSupported = isMainSkuVersionSupported(sku, versionSoft);
        boolean secondSupported = isSecondSkuVersionSupported(sku, versionHard);
        return mainSupported || secondSupported;
    }

    public static boolean isMainSkuVersionSupported(String sku, String versionSoft) {
        int softVersion = BleUtil.parseVersionCode(versionSoft);
        // The six type 17/18 SKUs get the parsed code of 1.03.01 as their limit. Any other SKU
        // gets 0, and the limitVersion > 0 clause then forces false whatever the version. Example:
        // H6125 with a soft version equal to 1.03.01 passes, while H6163 fails with any soft
        // version.
        int limitVersion = ("H6125".equals(sku) || "H6126".equals(sku) || "H6127".equals(sku) || "H6161".equals(sku)
                || "H6116".equals(sku) || "H6102".equals(sku)) ? BleUtil.parseVersionCode("1.03.01") : 0;
        return softVersion >= limitVersion && limitVersion > 0;
    }

    public static boolean isSecondSkuVersionSupported(String sku, String versionHard) {
        int hardVersion = BleUtil.parseVersionCode(versionHard);
        // Works the same way as the main check, but only H6163 and H6117 get a nonzero limit (the
        // code of 1.00.02), and the hardware version is compared.
        int limitVersion = ("H6163".equals(sku) || "H6117".equals(sku)) ? BleUtil.parseVersionCode("1.00.02") : 0;
        return hardVersion >= limitVersion && limitVersion > 0;
    }

    public static boolean isPactSupported(String sku, int pactType, int pactCode) {
        // Unknown SKUs get -1 and fall through to false. Types 17 and 18 need pactType >= 10, type
        // 19 only pactType >= 2, and every type needs pactCode >= 1. Example: H6117 (type 19) with
        // pactType 2 and pactCode 1 passes, while H6102 (type 18) with the same values fails.
        int goodsType = getGoodsType(sku);
        if (goodsType == 17) {
            return pactType >= 10 && pactCode >= 1;
        } else if (goodsType == 18) {
            return pactType >= 10 && pactCode >= 1;
        } else if (goodsType == 19) {
            return pactType >= 2 && pactCode >= 1;
        }
        return false;
    }

    public static void jumpToAdjustAc(Context context, String sku, String address4Fit, String device,
                                      String deviceName, String address4Ble, String bleName,
                                      boolean isGoodsType18, int ic, String versionSoft, String versionHard) {
        // The target activity is looked up by name at runtime. If it is not on the classpath, the
        // stack trace is printed and the method returns without navigating or throwing.
        Class<?> classAdjustAc = null;
        try {
            classAdjustAc = Class.forName("com.lanronia.dreamcolorlightv1.adjust.AdjustAc");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (classAdjustAc == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Only 17 or 18 is sent here; type 19 goes through jumpToAdjustAcV2, which hardcodes 19.
        bundle.putInt("intent_ac_adjust_goodsType",
                isGoodsType18 ? 18 : 17);
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_spec", address4Fit);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", address4Ble);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        bundle.putInt("intent_ac_adjust_ic", ic);
        bundle.putString("intent_ac_adjust_versionSoft", versionSoft);
        bundle.putString("intent_ac_adjust_versionHard", versionHard);
        JumpUtil.jump(context, classAdjustAc, bundle);
    }

    public static void jumpToAdjustAcV2(Context context, String sku, String address4Fit, String device,
                                        String deviceName, String bluetoothAddress, String bluetoothName,
                                        String wifiMac, String topic, String versionHard,
                                        String versionSoft, int ic) {
        Class<?> classAdjustAc = null;
        try {
            classAdjustAc = Class.forName("com.lanronia.dreamcolorlightv1.adjust.AdjustAcV2");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (classAdjustAc == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Alongside the BLE fields, this variant also carries the wifi MAC and topic and always
        // marks the goods type as 19.
        bundle.putInt("intent_ac_adjust_goodsType", 19);
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_spec", address4Fit);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", bluetoothAddress);
        bundle.putString("intent_ac_adjust_bleName", bluetoothName);
        bundle.putString("intent_ac_adjust_wifiMac", wifiMac);
        bundle.putString("intent_ac_adjust_topic", topic);
        bundle.putString("intent_ac_adjust_versionHard", versionHard);
        bundle.putString("intent_ac_adjust_versionSoft", versionSoft);
        bundle.putInt("intent_ac_adjust_ic", ic);
        JumpUtil.jump(context, classAdjustAc, bundle);
    }

    public static void jumpToAdjustAcFromActivity(Activity activity, String sku, String address4Fit, String device,
                                                  String deviceName, String address4Ble, String bleName,
                                                  boolean isGoodsType18) {
        Class<?> classAdjustAc = null;
        try {
            classAdjustAc = Class.forName("com.lanronia.dreamcolorlightv1.adjust.AdjustAc");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (classAdjustAc == null) {
            return;
        }
        // Unlike jumpToAdjustAc, no ic or version extras are added, so the target gets only the
        // goods type and device identity.
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_adjust_goodsType",
                isGoodsType18 ? 18 : 17);
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_spec", address4Fit);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", address4Ble);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        // Bluetooth is closed through BleController after the navigation call, and only when the
        // class was found, because the earlier return skips this.
        JumpUtil.jumpWithBundle(activity, classAdjustAc, true, bundle);
        BleController.getInstance().closeBt();
    }

    public static boolean parseProtocol(String sku, BaseBleDeviceModel deviceModel, byte[] rawData) {
        // SKUs outside allSkus return false before any classification. A null SKU also returns
        // false, since the list holds no null.
        if (!allSkuList.contains(sku)) {
            return false;
        }
        int goodsType;
        List<String> type17SkuList = Arrays.asList(type17Skus);
        if (type17SkuList.contains(sku)) {
            goodsType = 17;
        } else {
            List<String> type18SkuList = Arrays.asList(type18Skus);
            if (type18SkuList.contains(sku)) {
                goodsType = 18;
            } else {
                List<String> type19SkuList = Arrays.asList(type19Skus);
                if (type19SkuList.contains(sku)) {
                    goodsType = 19;
                } else {
                    // allSkus equals the union of the typed arrays, so this logging branch runs
                    // only if the arrays are edited out of step.
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("OldDreamColorUtil", "parseOldDreamColorLight() sku = " + sku +
                                " ; 未找到对应支持的goodsType");
                    }
                    return false;
                }
            }
        }
        // The model is written only when GoodsType yields a protocol for the type. On null it is
        // left untouched and false is returned.
        Protocol protocol = GoodsType.parseProtocolInfo(goodsType, rawData);
        if (protocol != null) {
            deviceModel.goodsType = goodsType;
            deviceModel.protocol = protocol;
            return true;
        }
        return false;
    }

    public static int getGoodsType(String sku) {
        // -1 marks a SKU found in none of the typed arrays, including null. The checks run in the
        // order 17, 18, 19, and the first match wins.
        int goodsType = -1;
        List<String> type17SkuList = Arrays.asList(type17Skus);
        if (type17SkuList.contains(sku)) {
            goodsType = 17;
        } else {
            List<String> type18SkuList = Arrays.asList(type18Skus);
            if (type18SkuList.contains(sku)) {
                goodsType = 18;
            } else {
                List<String> type19SkuList = Arrays.asList(type19Skus);
                if (type19SkuList.contains(sku)) {
                    goodsType = 19;
                }
            }
        }
        return goodsType;
    }
}
