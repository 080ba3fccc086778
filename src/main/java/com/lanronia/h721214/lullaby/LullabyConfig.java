/*
 * Caches lullaby song lists per device sku and software version in a config object kept by
 * StorageInfra. read returns the stored instance, or creates and writes a new one. Lookups and
 * updates build the same key from sku and version, and each update persists the whole config with
 * writeDef.
 */
package com.lanronia.h721214.lullaby;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LullabyConfig extends AbsConfig {

    private Map<String, List<Lullaby>> songMap;

    public LullabyConfig() {
        songMap = new HashMap<>();
    }

    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * Example: sku "A" and version "1.0" give "A_1.0". If either is null or empty the key is
     * empty, which both callers treat as having no key.
     */
    private String getKey(String sku, String versionSoft) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(versionSoft)) {
            return "";
        }
        return sku + "_" + versionSoft;
    }

    public static LullabyConfig read() {
        LullabyConfig lullabyConfig = StorageInfra.get(LullabyConfig.class);
        if (lullabyConfig == null) {
            lullabyConfig = new LullabyConfig();
            lullabyConfig.writeDef();
        }
        return lullabyConfig;
    }

    List<Lullaby> getLullabySong(String sku, String versionSoft) {
        String key = getKey(sku, versionSoft);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return songMap.get(key);
    }

    void updateLullabySong(String sku, String versionSoft, List<Lullaby> songList) {
        String key = getKey(sku, versionSoft);
        // Null or empty lists are not stored, so any list cached earlier for the same key is kept.
        if (TextUtils.isEmpty(key) || songList == null || songList.size() == 0) {
            return;
        }
        songMap.put(key, songList);
        writeDef();
    }
}
