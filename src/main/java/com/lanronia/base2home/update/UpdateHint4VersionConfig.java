/*
 * Persisted set of keys recording which combinations of sku, device, software version and hardware
 * version have already shown an update hint. read returns one cached instance loaded from
 * StorageInfra. recordUpdateHint adds a key and writes the whole config back, so
 * needShowUpdateHint returns false for that combination from then on, while any other version is
 * still hinted.
 */
package com.lanronia.base2home.update;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;

public class UpdateHint4VersionConfig extends AbsConfig {
    private HashSet<String> updateHintConfig = new HashSet<>();

    /**
     * Joins all four parts with underscores, so "A", "d", "2.0" and "1" give "A_d_2.0_1". It
     * returns null if any part is empty.
     */
    private String getKey(String sku, String device, String softVersion, String hardVersion) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        if (TextUtils.isEmpty(device)) {
            return null;
        }
        if (TextUtils.isEmpty(softVersion)) {
            return null;
        }
        if (TextUtils.isEmpty(hardVersion)) {
            return null;
        }
        return sku + "_" + device + "_" + softVersion + "_" + hardVersion;
    }

    private static UpdateHint4VersionConfig config;

    /**
     * The first call loads the stored config, and if none exists it writes a fresh empty one so
     * later loads find it. Later calls return the cached object without touching storage.
     */
    public static UpdateHint4VersionConfig read() {
        if (config == null) {
            config = StorageInfra.get(UpdateHint4VersionConfig.class);
            if (config == null) {
                config = new UpdateHint4VersionConfig();
                config.writeDef();
            }
        }
        return config;
    }

    public boolean needShowUpdateHint(String sku, String device, String softVersion,String hardVersion) {
        String key = getKey(sku, device,softVersion, hardVersion);
        // An incomplete key means the hint is never shown.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return !updateHintConfig.contains(key);
    }

    public void recordUpdateHint(String sku, String device,String curVersonSoft, String hardVersion) {
        String key = getKey(sku, device,curVersonSoft, hardVersion);
        // Incomplete input records nothing and skips the write.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        updateHintConfig.add(key);
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
