/*
 * Recognises six string-light SKUs and splits them into goods types 39 and 40. For each SKU it
 * supplies icons, a pact support check, protocol parsing into a device model and navigation to an
 * adjust screen loaded by class name. Type 39 SKUs pair with isBkBle and jumpToAdjustAcV3, which
 * passes an Info4Ble. Type 40 SKUs pair with isBkBleWifi and jumpToAdjustAcV4, which adds wifi
 * fields in an Info4BleWifi. The static SKU lists are the only shared state, and the class has no
 * instances.
 */
package com.lanronia.base2home.pact.support;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.R;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import java.util.Arrays;
import java.util.List;

public class OldRgbBkUtil {
    /**
     * allSkus is the union of the two typed arrays. The lists below are private, so isBkSku is the
     * public membership test.
     */
    private static final String[] allSkus = new String[]{"H6138", "H6139", "H6110", "H6159", "H6109", "H6160"};
    private static final String[] type39Skus = new String[]{"H6138", "H6139"};
    private static final String[] type40Skus = new String[]{"H6110", "H6159", "H6109", "H6160"};

    private static final List<String> allSkuList = Arrays.asList(allSkus);
    private static final List<String> type39SkuList = Arrays.asList(type39Skus);
    private static final List<String> type40SkuList = Arrays.asList(type40Skus);

    private OldRgbBkUtil() {
    }

    public static int[] getIconResIds(String sku) {
        // Each branch returns a new three-element array: an on icon followed by the off icon
        // twice. Type 39 SKUs share the home set and type 40 SKUs the 6160 set. Any other SKU, or
        // null, yields null, so callers must check for it.
        if ("H6138".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off,
                    R.mipmap.new_light_title_home_off};
        }
        if ("H6139".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off,
                    R.mipmap.new_light_title_home_off};
        }
        if ("H6110".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6160_on, R.mipmap.new_light_title_6160_off,
                    R.mipmap.new_light_title_6160_off};
        }
        if ("H6159".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6160_on, R.mipmap.new_light_title_6160_off,
                    R.mipmap.new_light_title_6160_off};
        }
        if ("H6109".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6160_on, R.mipmap.new_light_title_6160_off,
                    R.mipmap.new_light_title_6160_off};
        }
        if ("H6160".equals(sku)) {
            return new int[]{R.mipmap.new_light_title_6160_on, R.mipmap.new_light_title_6160_off,
                    R.mipmap.new_light_title_6160_off};
        }
        return null;
    }

    private static boolean isBkBle(String sku, int pactType, int pactCode) {
        // Applies only to type 39 SKUs and needs pactType >= 10 and pactCode >= 1; the values are
        // logged when logging is on.
        if (type39SkuList.contains(sku)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("OldRgbBkUtil", "isBkBle() sku = " + sku + " ; pactType = " +
                        pactType + " ; pactCode = " + pactCode);
            }
            return pactType >= 10 && pactCode >= 1;
        }
        return false;
    }

    private static boolean isBkBleWifi(String sku, int pactType, int pactCode) {
        // The type 40 counterpart has a lower pactType floor of 2, while pactCode must still be at
        // least 1.
        if (type40SkuList.contains(sku)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("OldRgbBkUtil", "isBkBleWifi() sku = " + sku + " ; pactType = " +
                        pactType + " ; pactCode = " + pactCode);
            }
            return pactType >= 2 && pactCode >= 1;
        }
        return false;
    }

    public static boolean isBkSupported(String sku, int pactType, int pactCode) {
        // The wifi check runs only if the first check fails. Because the SKU sets are disjoint, at
        // most one of them can apply. Example: H6110 with pactType 3 and pactCode 1 fails isBkBle
        // (it is not type 39) and passes isBkBleWifi.
        boolean isBkBle = isBkBle(sku, pactType, pactCode);
        if (!isBkBle) {
            isBkBle = isBkBleWifi(sku, pactType, pactCode);
        }
        return isBkBle;
    }

    public static boolean isBkSku(String sku) {
        return allSkuList.contains(sku);
    }

    public static void jumpToAdjustAcV3(Context context, String sku, String address4Fit, String deviceId,
                                        String deviceName, String address4ble, String bleName, String goodsName) {
        // The activity is loaded by name; if the class is missing, the trace is printed and the
        // method returns without navigating.
        Class<?> classAdjustAc = null;
        try {
            classAdjustAc = Class.forName("com.lanronia.stringlightv2.adjust.AdjustAcV3");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (classAdjustAc == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // All arguments travel as one Parcelable under a single key. The first constructor
        // argument is 39, matching the type parseProtocol assigns to H6138 and H6139.
        bundle.putParcelable("intent_ac_key_info4Ble", new Info4Ble(39, sku, address4Fit, deviceId, deviceName, address4ble, bleName, goodsName));
        JumpUtil.jump(context, classAdjustAc, bundle);
    }

    public static void jumpToAdjustAcV4(Context context, String sku, String address4Fit, String deviceId,
                                        String deviceName, String address4ble, String bleName, String wifiMac,
                                        String topic, String wifiSoftVersion, String wifiHardVersion, String goodsName) {
        Class<?> classAdjustAc = null;
        try {
            classAdjustAc = Class.forName("com.lanronia.stringlightv2.adjust.AdjustAcV4");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (classAdjustAc == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Follows the same pattern with 40 as the first argument, plus the wifi MAC, topic and
        // wifi versions. The soft version is passed before the hard one here, which is the reverse
        // of the parameter order.
        bundle.putParcelable("intent_ac_key_info4BleWifi", new Info4BleWifi(40, sku, address4Fit, deviceId, deviceName, address4ble, bleName, wifiMac, topic, wifiSoftVersion, wifiHardVersion, goodsName));
        JumpUtil.jump(context, classAdjustAc, bundle);
    }

    public static boolean parseProtocol(String sku, BaseBleDeviceModel deviceModel, byte[] rawData) {
        // Rejects SKUs outside allSkus, then checks type 39 before type 40. The logging branch is
        // reached only if allSkus and the typed arrays drift apart.
        if (!allSkuList.contains(sku)) {
            return false;
        }
        int goodsType;
        if (type39SkuList.contains(sku)) {
            goodsType = 39;
        } else if (type40SkuList.contains(sku)) {
            goodsType = 40;
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("OldRgbBkUtil", "parseOldRgbBkLight() sku = " + sku +
                        " ; 未找到对应的goodsType");
            }
            return false;
        }
        // deviceModel is changed only when a protocol is parsed; otherwise it is left as is and
        // false is returned.
        Protocol protocol = GoodsType.parseProtocolInfo(goodsType, rawData);
        if (protocol != null) {
            deviceModel.goodsType = goodsType;
            deviceModel.protocol = protocol;
            return true;
        }
        return false;
    }
}
