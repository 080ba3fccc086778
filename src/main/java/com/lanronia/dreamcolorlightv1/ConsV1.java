package com.lanronia.dreamcolorlightv1;

import android.os.Bundle;

public class ConsV1 {
    private ConsV1() {
    }

    /**
     * Each argument is stored as given, nulls included. goodsType and ic go in as ints and the
     * rest as strings, so the reader must use matching getInt or getString calls with these exact
     * keys.
     */
    public static Bundle buildArgs(int goodsType, String sku, String spec, String device, String deviceName, String bleAddress, String bleName, String versionHard, String versionSoft, int ic) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_spec", spec);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", bleAddress);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        bundle.putString("intent_ac_adjust_versionHard", versionHard);
        bundle.putString("intent_ac_adjust_versionSoft", versionSoft);
        bundle.putInt("intent_ac_adjust_ic", ic);
        return bundle;
    }
}
