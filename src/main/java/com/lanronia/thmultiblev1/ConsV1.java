/*
 * Packs device identity, order and calibration values into an Android Bundle under fixed string
 * keys, for passing between screens; it offers only static builders and no instances.
 */
package com.lanronia.thmultiblev1;

import android.os.Bundle;

public class ConsV1 {
    /**
     * Same as buildBundle but with parentDevice set to null, so the parent key is stored with a
     * null value.
     */
    public static Bundle buildBundleNoParent(int goodsType, String sku, String device, int order, String deviceName, String bleAddress, String bleName, int temCali, int humCali) {
        return buildBundle(goodsType, sku, device, null, order, deviceName, bleAddress, bleName, temCali, humCali);
    }

    public static Bundle buildBundle(int goodsType, String sku, String device, String parentDevice, int order, String deviceName, String bleAddress, String bleName, int temCali, int humCali) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_goodsType", goodsType);
        bundle.putInt("intent_ac_order", order);
        bundle.putString("intent_ac_sku", sku);
        bundle.putString("intent_ac_device", device);
        bundle.putString("intent_ac_parent_device", parentDevice);
        bundle.putString("intent_ac_deviceName", deviceName);
        bundle.putString("intent_ac_bleAddress", bleAddress);
        bundle.putString("intent_ac_bleName", bleName);
        bundle.putInt("intent_ac_tem_cali", temCali);
        bundle.putInt("intent_ac_hum_cali", humCali);
        return bundle;
    }

    /**
     * Private, so the static builders are the only way to use this class.
     */
    private ConsV1() {
    }
}
