/*
 * Holds the IoT certificate alias and keystore password set at runtime, and picks the endpoint and
 * keystore asset name from the current run mode.
 */
package com.lanronia.iot.config;

import android.text.TextUtils;

import com.solritor.base2app.config.LocalConfig;
import com.solritor.base2app.config.RunMode;

public class IotConfig {
    public static IotConfig instance = IotConfig.Builder.instance;

    private String certAlias;

    private String keystorePassword;

    public String getCertAlias() {
        return certAlias;
    }

    public String getEndPoint() {
        // Test values are chosen only when neither QA mode is on and the local IoT test flag is
        // set. With QA mode on, even a set test flag yields the production endpoint, and
        // getKeyStoreName uses the same test so the two stay paired.
        if(!RunMode.isQaMode() && !RunMode.isQaInnerMode() && LocalConfig.isIotTest()) {
            return "iot-test.example";
        }else{
            return "iot-prod.example";
        }
    }

    public String getKeyStoreName() {
        if(!RunMode.isQaMode() && !RunMode.isQaInnerMode() && LocalConfig.isIotTest()) {
            return "iot_v1";
        }else{
            return "app";
        }
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    /**
     * Both values must be non-null and non-empty; IotController checks this before connecting.
     */
    public boolean isConfigured() {
        return !TextUtils.isEmpty(this.certAlias)
                && !TextUtils.isEmpty(this.keystorePassword);
    }

    public void setCredentials(String appKey, String appSecret) {
        this.certAlias = appKey;
        this.keystorePassword = appSecret;
    }

    private IotConfig() {

    }

    private static class Builder {
        private static IotConfig instance = new IotConfig();
    }
}
