/*
 * Persists a client identifier and a success flag through StorageInfra, and read() stores a
 * default instance the first time nothing is stored. Each setter writes the whole object back at
 * once. setClient also passes the new value to the Cookie store, and clearClient removes both the
 * stored config and the cookie data.
 */
package com.lanronia.base2home.account.config;

import com.solritor.base2app.cookie.Cookie;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class ClientConfig extends AbsConfig {
    private boolean suc;
    private String client;

    public static ClientConfig read() {
        ClientConfig clientConfig = StorageInfra.get(ClientConfig.class);
        if (clientConfig == null) {
            clientConfig = new ClientConfig();
            clientConfig.write();
        }
        return clientConfig;
    }

    private void write() {
        StorageInfra.put(this);
    }

    public void clearClient() {
        StorageInfra.remove(ClientConfig.class);
        Cookie.read().clearCookie();
    }

    public String getClient() {
        return client;
    }

    @Override
    protected void initDefaultAttrs() {
        suc = false;
        client = "";
    }

    public boolean isSuc() {
        return suc;
    }

    public void setClient(String client) {
        this.client = client;
        // Changing the client resets suc to false, so a success flag recorded for an earlier
        // client does not carry over to the new one.
        suc = false;
        write();
        Cookie.read().setClient(client);
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
        write();
    }
}
