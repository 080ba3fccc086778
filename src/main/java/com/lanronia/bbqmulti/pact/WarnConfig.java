/*
 * Holds warning settings as one lazily loaded instance: read() returns the cached object, else
 * loads it from StorageInfra, else creates a default one and calls writeDef(). Warning ranges are
 * kept per sku and device, and updateWarningRange calls writeDef() after each accepted change.
 */
package com.lanronia.bbqmulti.pact;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.bbqmulti.add.WarnRange;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WarnConfig extends AbsConfig {
    private static WarnConfig warnConfig;
    public boolean fahOpen;
    public HashMap<String, WarnRange> warnRangeMap = new HashMap<>();

    /**
     * Keys look like sku_device, so sku "s1" and device "d1" give "s1_d1"; a null or empty part
     * yields "", which updateWarningRange treats as no key.
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    public static WarnConfig read() {
        if (null == warnConfig) {
            WarnConfig tmp = StorageInfra.get(WarnConfig.class);
            if (null == tmp) {
                tmp = new WarnConfig();
                tmp.writeDef();
            }
            warnConfig = tmp;
        }
        return warnConfig;
    }

    @Override
    protected void initDefaultAttrs() {
        fahOpen = true;
    }

    public void updateWarningRange(@NonNull WarnRange range) {
        String key = getKey(range.sku, range.device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        warnRangeMap.put(key, range);
        writeDef();
    }
}
