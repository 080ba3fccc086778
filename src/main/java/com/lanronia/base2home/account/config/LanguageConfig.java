/*
 * Remembers the app's local language as of the last saveLanguage call, so languageChange can
 * report whether AppUtil.getLocalLanguage now differs from it.
 */
package com.lanronia.base2home.account.config;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.AppUtil;

public class LanguageConfig extends AbsConfig {
    private String language;

    public static LanguageConfig read() {
        LanguageConfig clientConfig = StorageInfra.get(LanguageConfig.class);
        if (clientConfig == null) {
            clientConfig = new LanguageConfig();
            clientConfig.write();
        }
        return clientConfig;
    }

    @Override
    protected void initDefaultAttrs() {
        language = "";
    }

    private void write() {
        StorageInfra.put(this);
    }

    public boolean languageChange() {
        // An empty stored language counts as no change, as after the default written by read() and
        // before any saveLanguage call.
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        return !AppUtil.getLocalLanguage().equals(language);
    }

    public void saveLanguage() {
        language = AppUtil.getLocalLanguage();
        write();
    }
}
