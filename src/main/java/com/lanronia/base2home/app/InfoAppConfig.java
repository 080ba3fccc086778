/*
 * Stored copy of the last App info saved after an upload, used to decide what to send next. read
 * loads it from StorageInfra or creates and writes an empty one; appInfoChange compares a fresh
 * App against it, and saveAppInfo replaces it once InfoM gets a matching response.
 */
package com.lanronia.base2home.app;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.JsonUtil;

import org.json.JSONObject;

class InfoAppConfig extends AbsConfig {
    private App app;

    @Override
    protected void initDefaultAttrs() {
    }

    static InfoAppConfig read() {
        InfoAppConfig infoAppConfig = StorageInfra.get(InfoAppConfig.class);
        if (infoAppConfig == null) {
            infoAppConfig = new InfoAppConfig();
            infoAppConfig.writeDef();
        }
        return infoAppConfig;
    }

    /**
     * 检测 进而格式化 app 的变化
     */
    String appInfoChange(@NonNull App app) {
        // With nothing stored yet, the whole App is serialized, so the first upload sends every
        // field.
        if (this.app == null) {
            return JsonUtil.toJson(app);
        } else {
            String appInfoChangeJson = "";
            try {
                JSONObject object = new JSONObject();
                String versionName = app.versionName;
                // An empty new value never counts as a change, e.g. a blank versionName keeps that
                // key out of the diff.
                if (!TextUtils.isEmpty(versionName) && !versionName.equals(this.app.versionName)) {
                    object.put("versionName", versionName);
                }
                String versionCode = app.versionCode;
                if (!TextUtils.isEmpty(versionCode) && !versionCode.equals(this.app.versionCode)) {
                    object.put("versionCode", versionCode);
                }
                int clientType = app.clientType;
                if (clientType != this.app.clientType) {
                    object.put("clientType", clientType);
                }
                if (object.length() > 0) {
                    // 有改变
                    appInfoChangeJson = object.toString();
                }
                // An empty string means no field differs, and InfoM then leaves out the app entry.
                return appInfoChangeJson;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * 保存信息
     */
    void saveAppInfo(@NonNull App app) {
        this.app = app;
        writeDef();
    }

}
