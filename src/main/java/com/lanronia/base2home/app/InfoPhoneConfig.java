/*
 * Stored copy of the last Phone info saved after an upload. read returns the persisted instance or
 * creates and writes an empty one; phoneInfoChange diffs a fresh Phone against it field by field,
 * and savePhoneInfo replaces it after InfoM gets a matching response.
 */
package com.lanronia.base2home.app;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.JsonUtil;

import org.json.JSONObject;

public class InfoPhoneConfig extends AbsConfig {
    private Phone phone;

    @Override
    protected void initDefaultAttrs() {
    }

    static InfoPhoneConfig read() {
        InfoPhoneConfig infoPhoneConfig = StorageInfra.get(InfoPhoneConfig.class);
        if (infoPhoneConfig == null) {
            infoPhoneConfig = new InfoPhoneConfig();
            infoPhoneConfig.writeDef();
        }
        return infoPhoneConfig;
    }

    /**
     * 检测 进而格式化 phone 的变化
     */
    String phoneInfoChange(@NonNull Phone phone) {
        // With nothing stored, the whole Phone is serialized, model included, though later diffs
        // never compare model.
        if (this.phone == null) {
            return JsonUtil.toJson(phone);
        } else {
            String appInfoChangeJson = "";
            try {
                JSONObject object = new JSONObject();
                String client = phone.client;
                // A field is added only when the new value is non-empty and differs, e.g. country
                // "DE" over a stored "US" adds "country":"DE", while an empty pushToken is left
                // out.
                if (!TextUtils.isEmpty(client) && !client.equals(this.phone.client)) {
                    object.put("client", client);
                }
                String clientName = phone.clientName;
                if (!TextUtils.isEmpty(clientName) && !clientName.equals(this.phone.clientName)) {
                    object.put("clientName", clientName);
                }
                String country = phone.country;
                if (!TextUtils.isEmpty(country) && !country.equals(this.phone.country)) {
                    object.put("country", country);
                }
                String language = phone.language;
                if (!TextUtils.isEmpty(language) && !language.equals(this.phone.language)) {
                    object.put("language", language);
                }
                String sysVersion = phone.sysVersion;
                if (!TextUtils.isEmpty(sysVersion) && !sysVersion.equals(this.phone.sysVersion)) {
                    object.put("sysVersion", sysVersion);
                }
                String pushToken = phone.pushToken;
                if (!TextUtils.isEmpty(pushToken) && !pushToken.equals(this.phone.pushToken)) {
                    object.put("pushToken", pushToken);
                }

                if (object.length() > 0) {
                    // 有改变
                    appInfoChangeJson = object.toString();
                }
                // Returns "" when nothing differs.
                return appInfoChangeJson;
            } catch (Exception e) {
                // On a JSON failure the change is reported as empty, so no phone entry is uploaded
                // this time.
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * 保存信息
     */
    void savePhoneInfo(@NonNull Phone phone) {
        this.phone = phone;
        writeDef();
    }

}
