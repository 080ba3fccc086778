/*
 * Keeps a key string per address in a config object obtained through read(), which creates and
 * writes a new one when StorageInfra returns null; each accepted save writes the whole object back
 * at once.
 */
package com.lanronia.temhum.device.config;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class SecretKeyConfig extends AbsConfig {
    private HashMap<String, String> secretKeyMap = new HashMap<>();

    public static SecretKeyConfig read() {
        SecretKeyConfig secretKeyConfig = StorageInfra.get(SecretKeyConfig.class);
        if (secretKeyConfig == null) {
            secretKeyConfig = new SecretKeyConfig();
            secretKeyConfig.write();
        }
        return secretKeyConfig;
    }

    /**
     * The boolean comes straight from StorageInfra.put and is what saveSecretKey returns on
     * success.
     */
    private boolean write() {
        return StorageInfra.put(this);
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Returns null for an address that was never saved.
     */
    public String getSecretKey(String address) {
        return secretKeyMap.get(address);
    }

    public boolean saveSecretKey(String address, String secretKey) {
        // Empty or null address or key is rejected without touching the map or storage.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(secretKey)) {
            return false;
        }
        secretKeyMap.put(address, secretKey);
        return write();
    }
}
