/*
 * Packs device identity, the BLE address and name, and the temperature and humidity calibration
 * values into an Android Bundle under fixed intent_ac_ keys. createBundle forwards to
 * createBundleWithBle.
 */
package com.lanronia.thblev1;

import android.os.Bundle;

public class ConsV1 {
    private ConsV1() {
    }

    public static Bundle createBundle(int goodsType, String sku, String device, String deviceName, String bleAddress, String bleName, int temCali, int humCali) {
        return createBundleWithBle(goodsType, sku, device, null, deviceName, bleAddress, bleName, temCali, humCali);
    }

    public static Bundle createBundleWithBle(int goodsType, String sku, String device, String parentDevice, String deviceName, String bleAddress, String bleName, int temCali, int humCali) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_goodsType", goodsType);
        bundle.putString("intent_ac_sku", sku);
        bundle.putString("intent_ac_device", device);
        // createBundle passes null here, so readers of intent_ac_parent_device get null for
        // bundles built without a parent.
        bundle.putString("intent_ac_parent_device", parentDevice);
        bundle.putString("intent_ac_deviceName", deviceName);
        bundle.putString("intent_ac_bleAddress", bleAddress);
        bundle.putString("intent_ac_bleName", bleName);
        bundle.putInt("intent_ac_tem_cali", temCali);
        bundle.putInt("intent_ac_hum_cali", humCali);
        return bundle;
    }
}
