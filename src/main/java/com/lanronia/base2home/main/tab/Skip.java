/*
 * Describes where tapping an item leads: a skip way (in-app page, browser, web view or app store),
 * a target app module, a redirect URL and a business type code. The helpers only compare skipWay
 * or businessType, so a null skipWay makes both jump checks false.
 */
package com.lanronia.base2home.main.tab;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Skip implements Serializable {
    public enum SkipWay {
        app, browser, webview, appstore
    }

    public enum AppPage {
        devices, service, profile, deals
    }

    private static final int business_type_amazon = 100;
    private static final int business_type_soft_word = 110;
    private SkipWay skipWay;
    private AppPage appModule;
    private String redirectUrl;

    public AppPage getAppModule() {
        return appModule;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public SkipWay getSkipWay() {
        return skipWay;
    }

    private int businessType;

    public boolean isAmazonUrl() {
        return businessType == business_type_amazon;
    }


    public boolean jumpBrowser() {
        return SkipWay.browser == skipWay;
    }

    public boolean jumpWebView() {
        return SkipWay.webview == skipWay;
    }
}
