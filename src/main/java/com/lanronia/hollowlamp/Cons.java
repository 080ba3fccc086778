/*
 * Static helpers. One packs device identity fields into a Bundle under fixed intent_ac_adjust_
 * keys; the other throttles the low-battery notification using times stored in
 * NotificationTimeConfig.
 */
package com.lanronia.hollowlamp;

import android.os.Bundle;

import com.solritor.base2app.BaseApplication;

public final class Cons {
    private Cons() {
    }

    /**
     * Readers must use the same key strings. goodsType is the only int; every other field is put
     * as a string, null included.
     */
    public static Bundle createAdjustBundle(String sku, String device, String spec,
                                            int goodsType, String deviceName, String bleName, String bleAddress,String wifiMac,
                                            String topic, String versionHard, String versionSoft) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_spec", spec);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_adjust_bleAddress", bleAddress);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        bundle.putString("intent_ac_adjust_wifiMac", wifiMac);
        bundle.putString("intent_ac_adjust_topic", topic);
        bundle.putString("intent_ac_adjust_versionHard", versionHard);
        bundle.putString("intent_ac_adjust_versionSoft", versionSoft);
        return bundle;
    }

    public static void notifyLowBatteryIfNeeded(String sku, String device, String percent) {
        //  每天通知一次
        Long lastShowTime = NotificationTimeConfig.read().getLowBatteryTime(sku, device);
        long currentTime = System.currentTimeMillis();
        // Shows the alert in three cases: no time is stored for this sku and device, more than
        // 86,400,000 ms (24 h) have passed, or the stored 50 percent flag is TRUE. For example,
        // last shown at 1,000 ms and now 86,401,001 ms gives a gap of 86,400,001, which passes the
        // limit, so the alert shows and the new time is saved.
        if (lastShowTime == null || (currentTime - lastShowTime) > 24 * 60 * 60 * 1000
                || Boolean.TRUE.equals(NotificationTimeConfig.read().getReachBattery50(sku, device))) {
            BatteryNotification.instance.notifyLowBattery(BaseApplication.getContext(), percent);
            NotificationTimeConfig.read().setLowBatteryTime(sku, device, currentTime);
        }
    }
}
