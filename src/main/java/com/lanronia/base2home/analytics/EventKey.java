/*
 * Builds station event keys: a null or empty sku gives null, and "AB12" gives "station_ab12".
 */
package com.lanronia.base2home.analytics;

import android.text.TextUtils;

public class EventKey {
    private EventKey() {
    }

    public static String stationEventKey(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        return "station_" + sku.toLowerCase();
    }

}
