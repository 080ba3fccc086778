/*
 * Keeps the last seen version name, version code and language in a stored AbsConfig and reports
 * whether the running app differs from them. read loads the stored instance, or creates one and
 * calls writeDef; appInfoChange reads the live values and merges them into the fields.
 */
package com.lanronia.base2home.client;

import android.content.Context;
import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.AppUtil;

public class AppInfoConfig extends AbsConfig {
    private String versionName;
    private String versionCode;
    private String language;

    public static AppInfoConfig read() {
        AppInfoConfig appInfoConfig = StorageInfra.get(AppInfoConfig.class);
        if (appInfoConfig == null) {
            appInfoConfig = new AppInfoConfig();
            appInfoConfig.writeDef();
        }
        return appInfoConfig;
    }

    /**
     * Empty or null new values never overwrite a stored one. Example: stored language en and
     * current fr sets change and updates language. With needSave false the fields still change in
     * memory, but writeDef is not called.
     */
    private boolean saveAppInfo(boolean needSave, String newVersionName, String versionCode, String language) {
        boolean change = false;
        if (!TextUtils.isEmpty(newVersionName) && !newVersionName.equals(this.versionName)) {
            change = true;
            this.versionName = newVersionName;
        }
        if (!TextUtils.isEmpty(versionCode) && !versionCode.equals(this.versionCode)) {
            change = true;
            this.versionCode = versionCode;
        }
        if (!TextUtils.isEmpty(language) && !language.equals(this.language)) {
            change = true;
            this.language = language;
        }
        if (change && needSave) {
            writeDef();
        }
        return change;
    }

    public boolean appInfoChange(Context context, boolean save) {
        String versionCode = AppUtil.getVersionCode(context);
        String versionName = AppUtil.getVersionName(context);
        String language = AppUtil.getLocalLanguage();
        return saveAppInfo(save, versionName, versionCode, language);
    }

    @Override
    protected void initDefaultAttrs() {
        versionCode = "";
        versionName = "";
        language = "";
    }
}
