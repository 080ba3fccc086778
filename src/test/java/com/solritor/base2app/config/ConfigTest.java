/*
 * Checks the settings the app reads at start through TestBaseApplication by looking at what they
 * feed: the Retrofit base URL, the log switch and two BaseApplication getters. The second test
 * sets the override property, builds a new Config and reads it back.
 */
package com.solritor.base2app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app starts from assets/run_config.properties: domain, log switch, push type and build time;
 * a run on this machine replaces the domain through the system property domain_api.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ConfigTest {

    @Test
    public void startReadsTheSettingsFile() {
        // The expected values are those of the settings file; the base URL keeps its trailing
        // slash, which Retrofit requires of a base URL.
        assertEquals("https://app.lanronia.example/", Network.getRetrofit().baseUrl().toString());
        assertTrue(LogInfra.openLog());
        assertEquals("gcm", BaseApplication.getPushType());
        assertEquals("2020-06-01 12:00", BaseApplication.getBaseApplication().getBuildTime());
    }

    @Test
    public void domainPropertyReplacesTheFilesDomain() {
        // Set before the Config is built, so the override is in place when the domain is read.
        System.setProperty(com.solritor.base2app.config.Config.DOMAIN_OVERRIDE_PROPERTY, "http://127.0.0.1:8123/");
        try {
            com.solritor.base2app.config.Config config = new com.solritor.base2app.config.Config(BaseApplication.getContext());
            assertEquals("http://127.0.0.1:8123/", config.domain());
            // Only the domain is replaced; other settings keep their values, here a connect
            // timeout of 15.
            assertEquals(15, config.connectTimeout());
        } finally {
            // Cleared in finally so a failed assertion does not leave later tests in the same JVM
            // pointed at the loopback address.
            System.clearProperty(com.solritor.base2app.config.Config.DOMAIN_OVERRIDE_PROPERTY);
        }
    }
}
