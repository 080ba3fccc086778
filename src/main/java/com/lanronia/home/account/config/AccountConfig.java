/*
 * Holds the signed-in account's email, id, token and IoT topic, key and secret, and saves the
 * whole object through StorageInfra after each change. read() returns the stored instance, or
 * creates and stores a default one. The IoT key and secret are stored encoded by Encode and
 * decoded on every getter call. A non-empty email marks the account as logged in, which getToken
 * checks before returning anything; getToken falls back to Header's token and saves it.
 * updateToken also records the email in LastLoginConfig.
 */
package com.lanronia.home.account.config;

import android.text.TextUtils;

import com.lanronia.base2home.util.Encode;
import com.solritor.base2app.cookie.Header;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class AccountConfig extends AbsConfig {
    private int accountId;
    private String email;
    private String token;
    private String iotKey;
    private String iotSecret;
    private String topic;

    public static AccountConfig read() {
        AccountConfig accountConfig = StorageInfra.get(AccountConfig.class);
        if (accountConfig == null) {
            accountConfig = new AccountConfig();
            accountConfig.write();
        }
        return accountConfig;
    }

    private void write() {
        StorageInfra.put(this);
    }

    /**
     * Removes the whole stored AccountConfig, not just the token; the fields of this instance are
     * not reset by this call.
     */
    public void clearToken() {
        StorageInfra.remove(AccountConfig.class);
    }

    public String getIotKey() {
        return Encode.decodeString(iotKey);
    }

    public int getAccountId() {
        return accountId;
    }

    public String getIotSecret() {
        return Encode.decodeString(iotSecret);
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        // With an empty email this returns "" even if a token field is still set.
        if (isHadToken()) {
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
            // When no token is cached, the header's token is adopted and saved, so later calls
            // return the field directly.
            String t = Header.read().getToken();
            if (!TextUtils.isEmpty(t)) {
                this.token = t;
                write();
                return t;
            }
        }
        return "";
    }

    public String getTopic() {
        return topic;
    }

    @Override
    protected void initDefaultAttrs() {
        email = "";
        accountId = 0;
        this.topic = "";
        token = "";
    }

    public boolean isHadToken() {
        return !TextUtils.isEmpty(email);
    }

    public boolean isIotValid() {
        return !TextUtils.isEmpty(topic) && !TextUtils.isEmpty(iotKey) && !TextUtils.isEmpty(iotSecret);
    }

    public void setEmail(String email) {
        this.email = email;
        write();
    }

    public void updateIot(String topic, String iotKey, String iotSecret) {
        this.topic = TextUtils.isEmpty(topic) ? "" : topic;
        // If encoding yields an empty result, "" is stored, which makes isIotValid return false.
        String key = Encode.encodeString(iotKey);
        String secret = Encode.encodeString(iotSecret);
        this.iotKey = TextUtils.isEmpty(key) ? "" : key;
        this.iotSecret = TextUtils.isEmpty(secret) ? "" : secret;
        write();
    }

    public void updateToken(String email, int accountId, String topic, String iotKey, String iotSecret, String token) {
        this.email = TextUtils.isEmpty(email) ? "" : email;
        this.accountId = accountId;
        this.topic = TextUtils.isEmpty(topic) ? "" : topic;
        String key = Encode.encodeString(iotKey);
        String secret = Encode.encodeString(iotSecret);
        this.iotKey = TextUtils.isEmpty(key) ? "" : key;
        this.iotSecret = TextUtils.isEmpty(secret) ? "" : secret;
        this.token = TextUtils.isEmpty(token) ? "" : token;
        // Passes the raw email argument; saveLastLoginEmail ignores an empty one, so the previous
        // last-login email is kept.
        LastLoginConfig.read().saveLastLoginEmail(email);
        write();
    }

}
