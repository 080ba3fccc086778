/*
 * Remembers the email of the last login. read() returns the stored instance or an unsaved new one,
 * and saveLastLoginEmail stores only non-empty emails, so an earlier value is never overwritten by
 * an empty one.
 */
package com.lanronia.home.account.config;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class LastLoginConfig extends AbsConfig {
    private String email;

    public static LastLoginConfig read() {
        LastLoginConfig loginConfig = StorageInfra.get(LastLoginConfig.class);
        if (loginConfig == null) {
            // Unlike AccountConfig.read, nothing is written here; until an email is saved,
            // getLastLoginEmail returns null.
            loginConfig = new LastLoginConfig();
        }
        return loginConfig;
    }

    public String getLastLoginEmail() {
        return email;
    }

    public void saveLastLoginEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            this.email = email;
            writeDef();
        }
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
