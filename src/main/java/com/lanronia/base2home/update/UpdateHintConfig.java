/*
 * Persisted set of sku and device keys marking devices whose update hint has been shown,
 * independent of version. Once a key is recorded, canShowUpdateHint returns false until
 * removeRecord or removeAllRecord clears it. read caches one instance loaded from StorageInfra,
 * and each change is written back through writeDef.
 */
package com.lanronia.base2home.update;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;

public class UpdateHintConfig extends AbsConfig {
    private HashSet<String> updateHintConfig = new HashSet<>();

    /**
     * Returns "" rather than null on missing input; callers test isEmpty, so both behave alike.
     * For example, "A" and "d" give "A_d".
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    private static UpdateHintConfig config;

    public static UpdateHintConfig read() {
        if (config == null) {
            config = StorageInfra.get(UpdateHintConfig.class);
            if (config == null) {
                config = new UpdateHintConfig();
                config.writeDef();
            }
        }
        return config;
    }

    public boolean canShowUpdateHint(String sku, String device) {
        String key = getKey(sku, device);
        // An empty key, from a missing sku or device, suppresses the hint.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return !updateHintConfig.contains(key);
    }

    public void recordUpdateHintShow(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        updateHintConfig.add(key);
        writeDef();
    }

    public void removeAllRecord() {
        // Clearing an already empty set would change nothing, so the write is skipped.
        if (updateHintConfig.isEmpty()) {
            return;
        }
        updateHintConfig.clear();
        writeDef();
    }

    public void removeRecord(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Writes only when the key was actually present, so removing an unknown device costs no
        // storage write.
        boolean remove = updateHintConfig.remove(key);
        if (remove) {
            writeDef();
        }
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
