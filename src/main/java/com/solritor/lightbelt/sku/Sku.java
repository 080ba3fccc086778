package com.solritor.lightbelt.sku;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.AdjustLightActivity;
import com.solritor.lightbelt.adjust.alexa.H6085AdjustActivity;
import com.solritor.lightbelt.adjust.alexa.H7014AdjustActivity;
import com.solritor.lightbelt.adjust.copper.CopperRgbAdjustActivity;
import com.solritor.lightbelt.adjust.copper.CopperWcAdjustActivity;
import com.solritor.lightbelt.adjust.plant.H7017AdjustActivity;
import com.solritor.lightbelt.adjust.sku.h6104.H6104AdjustActivity;
import com.solritor.lightbelt.adjust.sku.h6181.H6181AdjustActivity;
import com.solritor.lightbelt.adjust.sku.h616063.H616063WifiBleAdjustActivity;
import com.solritor.lightbelt.ap.H6085PairActivity;
import com.solritor.lightbelt.ap.H7014PairActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The skus of this module: each with its icon and the control screen that its list item opens
 * (the same as the item views' getTargetClass), and the lists that tell the skus' differences.
 */
public enum Sku {
    H6001(R.mipmap.lightbelt_main_add_list_type_device_6001, AdjustLightActivity.class),
    H6085(R.mipmap.lightbelt_main_add_list_type_device_6085, H6085AdjustActivity.class),
    H6101(R.mipmap.lightbelt_main_add_list_type_device_6101, AdjustLightActivity.class),
    H6102(R.mipmap.lightbelt_main_add_list_type_device_6102, AdjustLightActivity.class),
    H6104(R.mipmap.lightbelt_add_list_type_device_6104, H6104AdjustActivity.class),
    H6105(R.mipmap.lightbelt_main_add_list_type_device_6105, AdjustLightActivity.class),
    H6107(R.mipmap.lightbelt_main_add_list_type_device_6107, AdjustLightActivity.class),
    H6109(R.mipmap.add_list_type_device_6109, H616063WifiBleAdjustActivity.class),
    H6110(R.mipmap.add_list_type_device_6110, H616063WifiBleAdjustActivity.class),
    H6113(R.mipmap.lightbelt_main_add_list_type_device_6113, AdjustLightActivity.class),
    H6116(R.mipmap.add_list_type_device_6116, AdjustLightActivity.class),
    H6117(R.mipmap.add_list_type_device_6117, H616063WifiBleAdjustActivity.class),
    H6127(R.mipmap.lightbelt_main_add_list_type_device_6127, AdjustLightActivity.class),
    H6129(R.mipmap.lightbelt_main_add_list_type_device_6129, AdjustLightActivity.class),
    H6159(R.mipmap.add_list_type_device_6159, H616063WifiBleAdjustActivity.class),
    H6160(R.mipmap.lightbelt_main_add_list_type_device_6160, H616063WifiBleAdjustActivity.class),
    H6161(R.mipmap.lightbelt_main_add_list_type_device_6161, AdjustLightActivity.class),
    H6163(R.mipmap.lightbelt_main_add_list_type_device_6163, H616063WifiBleAdjustActivity.class),
    H6165(R.mipmap.lightbelt_add_list_type_device_6165, AdjustLightActivity.class),
    H6166(R.mipmap.lightbelt_add_list_type_device_6166, AdjustLightActivity.class),
    H6181(R.mipmap.lightbelt_add_list_type_device_6181, H6181AdjustActivity.class),
    H7001(R.mipmap.lightbelt_add_list_type_device_7001, AdjustLightActivity.class),
    H7004(R.mipmap.lightbelt_main_add_list_type_device_7004, AdjustLightActivity.class),
    H7014(R.mipmap.lightbelt_main_add_list_type_device_7014, H7014AdjustActivity.class),
    H7017(R.mipmap.lightbelt_main_add_list_type_device_7017, H7017AdjustActivity.class),
    H7023(R.mipmap.lightbelt_add_list_type_device_7001, AdjustLightActivity.class),
    H7308(R.mipmap.lightbelt_main_add_list_type_device_7308, CopperWcAdjustActivity.class),
    H7309(R.mipmap.lightbelt_main_add_list_type_device_7309, CopperWcAdjustActivity.class),
    H7310(R.mipmap.lightbelt_main_add_list_type_device_7310, CopperRgbAdjustActivity.class),
    H7311(R.mipmap.lightbelt_main_add_list_type_device_7311, CopperWcAdjustActivity.class),
    H7312(R.mipmap.lightbelt_main_add_list_type_device_7312, CopperRgbAdjustActivity.class),
    H7313(R.mipmap.lightbelt_main_add_list_type_device_7313, CopperWcAdjustActivity.class),
    H7315(R.mipmap.lightbelt_add_list_type_device_7315, CopperWcAdjustActivity.class),
    H7316(R.mipmap.lightbelt_add_list_type_device_7316, CopperWcAdjustActivity.class);

    public final int iconRes;
    public final Class adjustClass;

    Sku(int iconRes, Class adjustClass) {
        this.iconRes = iconRes;
        this.adjustClass = adjustClass;
    }

    /** Old BLE lights that carry no device id: the id is made from the account and BLE name. */
    public static final List<String> needMakeDeviceIdSkuList = Arrays.asList(H6001.name());
    /** Lights whose version check waits for the hardware version. */
    public static final List<String> needCheckHWVersionList = Arrays.asList(H6102.name());
    /** Lights with a current limit from hardware 1.00.02 on. */
    public static final List<String> needCheckLimitVersionList = Arrays.asList(H6102.name());
    /** Copper RGB lights: their DIY offers the RGB effect list. */
    public static final List<String> rgbDiySkuArray = Arrays.asList(H7310.name(), H7312.name());
    /** Wi-Fi and BLE strips whose DIY effects have sub effects. */
    public static final List<String> supportDiySubEffectSkuArray = Arrays.asList(H6104.name(), H6109.name(),
            H6110.name(), H6117.name(), H6159.name(), H6160.name(), H6163.name());
    /** Wi-Fi lights: bound to one account, so adding and setting them needs a login. */
    private static final List<String> alexaSkuList = Arrays.asList(H6085.name(), H7014.name(), H6104.name(),
            H6109.name(), H6110.name(), H6117.name(), H6159.name(), H6160.name(), H6163.name());
    /** Lights whose advertised name is not shown: they are named "Smart light". */
    private static final List<String> alexaDefNameSpecialSkuList = Arrays.asList(H6085.name());
    /** The lowest firmware (dotted version without dots) with the RGB and iridescence mix. */
    private static final Map<String, Integer> rgbMixVersions = new HashMap<>();
    private static final Map<String, Integer> iridescenceMixVersions = new HashMap<>();

    static {
        rgbMixVersions.put(H6160.name(), 10000);
        rgbMixVersions.put(H6163.name(), 10000);
        iridescenceMixVersions.put(H6117.name(), 10000);
        iridescenceMixVersions.put(H6159.name(), 10000);
        iridescenceMixVersions.put(H6109.name(), 10000);
        iridescenceMixVersions.put(H6110.name(), 10000);
    }

    private static Sku of(String sku) {
        for (Sku s : values()) {
            if (s.name().equals(sku)) {
                return s;
            }
        }
        return null;
    }

    /** The control screen of a sku; AdjustLightActivity for skus not of this module. */
    public static Class getAdjustClass(String sku) {
        Sku s = of(sku);
        return s == null ? AdjustLightActivity.class : s.adjustClass;
    }

    /** The access-point pairing screen of a Wi-Fi light; null for the others. */
    public static Class getWifiPairClass(String sku) {
        if (H6085.name().equals(sku)) {
            return H6085PairActivity.class;
        }
        if (H7014.name().equals(sku)) {
            return H7014PairActivity.class;
        }
        return null;
    }

    public static int getUpdateIconRes(String sku) {
        Sku s = of(sku);
        return s == null ? R.mipmap.lightbelt_main_add_list_type_device_6001 : s.iconRes;
    }

    public static int getGroupIconRes(String sku) {
        return getUpdateIconRes(sku);
    }

    public static boolean isAlexaSku(String sku) {
        return alexaSkuList.contains(sku);
    }

    public static boolean isAlexaDeviceDefNameSpecialSku(String sku) {
        return alexaDefNameSpecialSkuList.contains(sku);
    }

    /** Wi-Fi lights may not be bound while another account holds them. */
    public static boolean isNotSupportOtherBoundSku(String sku) {
        return alexaSkuList.contains(sku);
    }

    public static boolean supportRgbMix(String sku) {
        return rgbMixVersions.containsKey(sku);
    }

    public static boolean supportRgbMix(String sku, int version) {
        Integer min = rgbMixVersions.get(sku);
        return min != null && version >= min;
    }

    public static boolean supportIridescenceMix(String sku) {
        return iridescenceMixVersions.containsKey(sku);
    }

    public static boolean supportIridescenceMix(String sku, int version) {
        Integer min = iridescenceMixVersions.get(sku);
        return min != null && version >= min;
    }
}
