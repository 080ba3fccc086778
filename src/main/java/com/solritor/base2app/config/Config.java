package com.solritor.base2app.config;

import android.content.Context;
import android.text.TextUtils;

/**
 * The run settings, read from assets/run_config.properties through RunConfig. The system property
 * "domain_api", when set, replaces the file's domain: a run on this machine points the app at a
 * local server that way.
 */
public class Config {

    public static final String PROPERTIES_NAME = "run_config";
    public static final String DOMAIN_OVERRIDE_PROPERTY = "domain_api";

    private final RunConfig runConfig;

    public Config(Context context) {
        runConfig = new RunConfig(context, PROPERTIES_NAME);
    }

    public String domain() {
        String override = System.getProperty(DOMAIN_OVERRIDE_PROPERTY);
        return TextUtils.isEmpty(override) ? runConfig.domain_api : override;
    }

    public boolean isDebug() {
        return runConfig.open_debug;
    }

    public int logLevel() {
        return runConfig.log_level;
    }

    public int connectTimeout() {
        return runConfig.connect_timeout;
    }

    public int readTimeout() {
        return runConfig.read_timeout;
    }

    public int writeTimeout() {
        return runConfig.write_timeout;
    }

    public String getPushType() {
        return runConfig.push_type;
    }

    public String getBuildTime() {
        return runConfig.build_time;
    }
}
