/*
 * Persisted settings holding a Fahrenheit flag and warning ranges keyed by sku and device id. read
 * loads the stored instance once and caches it in a static field; when storage has none, it
 * creates and saves a default one. updateWarningRange saves after every change.
 */
package com.lanronia.pact_bbqv1.pact;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.pact_bbqv1.add.WarnRange;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarnConfig extends AbsConfig {
    private static WarnConfig warnConfig;
    public boolean fahOpen;
    public HashMap<String, WarnRange> warnRangeMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {
        fahOpen = true;
    }

    /**
     * Returns "sku_deviceId". An empty result means the range cannot be keyed, and
     * updateWarningRange then returns without saving.
     */
    private String getKey(String sku, String deviceId) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceId)) {
            return "";
        } else {
            return sku + "_" + deviceId;
        }
    }

    public static WarnConfig read() {
        if (warnConfig == null) {
            warnConfig = StorageInfra.get(WarnConfig.class);
            if (warnConfig == null) {
                warnConfig = new WarnConfig();
                warnConfig.writeDef();
            }
        }

        return warnConfig;
    }

    public void updateWarningRange(@NonNull WarnRange warnRange){
        String key = getKey(warnRange.sku, warnRange.deviceId);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        warnRangeMap.put(key, warnRange);
        writeDef();
    }
}
