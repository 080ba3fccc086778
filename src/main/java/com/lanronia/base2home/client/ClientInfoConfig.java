/*
 * Stores two one-way flags: whether client info was posted and whether missing Google Play
 * services was reported. Both start false, and each record method sets its flag and calls
 * writeDef. read returns the stored instance, or creates and writes one.
 */
package com.lanronia.base2home.client;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class ClientInfoConfig extends AbsConfig {
    private boolean hadPost;
    private boolean hadNoGSPost;

    @Override
    protected void initDefaultAttrs() {
        hadPost = false;
        hadNoGSPost = false;
    }

    static ClientInfoConfig read() {
        ClientInfoConfig infoConfig = StorageInfra.get(ClientInfoConfig.class);
        if (infoConfig == null) {
            infoConfig = new ClientInfoConfig();
            infoConfig.writeDef();
        }
        return infoConfig;
    }

    boolean isHadNoGSPost() {
        return hadNoGSPost;
    }

    boolean isHadPost() {
        return hadPost;
    }

    void recordNoGSPost() {
        hadNoGSPost = true;
        writeDef();
    }

    void recordPost() {
        hadPost = true;
        writeDef();
    }
}
