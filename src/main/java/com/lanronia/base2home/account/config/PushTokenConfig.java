/*
 * Persists a push token and a success flag through StorageInfra. read() returns the stored
 * instance or writes a fresh default, and each setter writes the whole object back immediately.
 */
package com.lanronia.base2home.account.config;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class PushTokenConfig extends AbsConfig {
    private boolean suc;
    private String pushToken;

    public static PushTokenConfig read() {
        PushTokenConfig clientConfig = StorageInfra.get(PushTokenConfig.class);
        if (clientConfig == null) {
            clientConfig = new PushTokenConfig();
            clientConfig.write();
        }
        return clientConfig;
    }

    private void write() {
        StorageInfra.put(this);
    }

    public String getPushToken() {
        return pushToken;
    }

    @Override
    protected void initDefaultAttrs() {
        suc = false;
        pushToken = "";
    }

    public boolean isSuc() {
        return suc;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
        // A new token clears suc, so setSuc(true) has to be called again for the flag to cover the
        // new token.
        suc = false;
        write();
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
        write();
    }
}
