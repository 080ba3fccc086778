/*
 * Persists a single flag telling whether the user is a savvy user; read() returns the stored
 * instance or writes a default false one, and both setters write the change back straight away.
 */
package com.lanronia.base2home.main.user;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

class SavvyUserConfig extends AbsConfig {
    private boolean isSavvyUser;

    @Override
    protected void initDefaultAttrs() {
        isSavvyUser = false;
    }

    static SavvyUserConfig read() {
        SavvyUserConfig config = StorageInfra.get(SavvyUserConfig.class);
        if (config == null) {
            config = new SavvyUserConfig();
            config.writeDef();
        }
        return config;
    }

    void beSavvyUser() {
        isSavvyUser = true;
        writeDef();
    }

    void noSavvyUser() {
        isSavvyUser = false;
        writeDef();
    }


    boolean isSavvyUser() {
        return isSavvyUser;
    }
}
