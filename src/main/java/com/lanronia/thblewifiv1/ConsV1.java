/*
 * Packs the arguments for a device screen into a Bundle under fixed "intent_ac_" keys.
 */
package com.lanronia.thblewifiv1;

import android.os.Bundle;

public final class ConsV1 {

    private ConsV1() {
    }

    /**
     * Each argument goes under its own key, and mac is stored as "intent_ac_bleAddress". A reader
     * must use these same keys, with getInt or getString to match each type.
     */
    public static Bundle createBundle(int goodsType, String sku, String device, String deviceName, String mac,
            int tempCali, int humiCali) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_goodsType", goodsType);
        bundle.putString("intent_ac_sku", sku);
        bundle.putString("intent_ac_device", device);
        bundle.putString("intent_ac_deviceName", deviceName);
        bundle.putString("intent_ac_bleAddress", mac);
        bundle.putInt("intent_ac_tem_cali", tempCali);
        bundle.putInt("intent_ac_hum_cali", humiCali);
        return bundle;
    }
}
