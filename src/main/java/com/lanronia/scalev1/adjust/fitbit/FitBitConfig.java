/*
 * Holds the Fitbit link state (an on/off flag, an access token and a user id) as a lazily loaded
 * singleton backed by StorageInfra, and each update writes the whole object back through writeDef.
 */
package com.lanronia.scalev1.adjust.fitbit;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class FitBitConfig extends AbsConfig {
    private static FitBitConfig config;

    /**
     * Loads from storage once per process; when storage has nothing, a new instance with default
     * attributes is saved so later reads find it.
     */
    public static FitBitConfig read() {
        if (null == config) {
            config = StorageInfra.get(FitBitConfig.class);
            if (null == config) {
                config = new FitBitConfig();
                config.writeDef();
            }
        }
        return config;
    }

    private boolean apply;
    private String accessToken;
    private String userId;

    public boolean isApply() {
        return apply;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    protected void initDefaultAttrs() {
        apply = false;
    }

    public void updateAccessToken(String token, String userId) {
        accessToken = token;
        this.userId = userId;
        // The flag follows the token, so a null or empty token turns the link off even when a user
        // id is given.
        apply = !TextUtils.isEmpty(token);
        writeDef();
    }

    public void updateApply(boolean apply) {
        this.apply = apply;
        // Turning the link off also clears the credentials, so a later FitbitAc.checkAuthorization
        // finds no token and asks for authorization again.
        if (!apply) {
            accessToken = "";
            userId = "";
        }
        writeDef();
    }
}
