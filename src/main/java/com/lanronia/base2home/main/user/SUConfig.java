/*
 * Holds the stored market-picker state: the site list, the chosen market, the last seen app update
 * time and, for each market, a pair of deals red-point versions. read() returns the stored
 * instance, or writes a fresh default one, and each mutator calls writeDef after changing a field.
 * When no list is stored, lookups fall back to SiteUtil's built-in list.
 */
package com.lanronia.base2home.main.user;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.List;

class SUConfig extends AbsConfig {
    private Sites sites;

    /**
     * curVersion is the latest version reported and lastVersion the one last marked as read; the
     * pair counts as new while curVersion is larger.
     */
    @KeepNoProguard
    private static class Version {
        private int lastVersion = 0;
        private int curVersion = 0;

        boolean isNewVersion() {
            return curVersion > lastVersion;
        }
    }

    private String curSite;
    private long lastAppUpdateTime;

    static SUConfig read() {
        SUConfig config = StorageInfra.get(SUConfig.class);
        if (null == config) {
            config = new SUConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * After an app update, this zeroes the stored list's updateTime, so needSitesUpdate reports a
     * refresh for any non-zero server time.
     */
    public void checkSiteUpdateTime(long appUpdateTime) {
        if (lastAppUpdateTime != appUpdateTime) {
            lastAppUpdateTime = appUpdateTime;
            if (sites != null) {
                sites.updateTime = 0;
            }
            writeDef();
        }
    }

    /**
     * The market is resolved from the device country on first use and then stored, so later calls
     * return it until saveSite changes it.
     */
    String getCurSite() {
        if (TextUtils.isEmpty(curSite)) {
            curSite = SiteUtil.getLocalMarket(sites);
            writeDef();
        }
        return curSite;
    }

    List<Site> getSiteList() {
        return SiteUtil.getSiteItems(sites);
    }

    public Sites getSites() {
        return sites;
    }

    private HashMap<String, Version> versionHashMap = new HashMap<>();

    /**
     * A market seen for the first time starts at lastVersion 0, so newVersion("US", 3) returns
     * true and keeps doing so until newVersionRead("US", 3); an empty market returns false and
     * stores nothing.
     */
    boolean newVersion(String country, int version) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        Version versionBean = versionHashMap.get(country);
        if (null == versionBean) {
            versionBean = new Version();
            versionBean.curVersion = version;
            versionHashMap.put(country, versionBean);
        } else {
            versionBean.curVersion = version;
        }
        writeDef();
        return versionBean.isNewVersion();
    }

    void newVersionRead(String country, int version) {
        if (TextUtils.isEmpty(country)) {
            return;
        }
        Version versionBean = versionHashMap.get(country);
        if (null == versionBean) {
            versionBean = new Version();
            versionHashMap.put(country, versionBean);
        }
        versionBean.curVersion = version;
        versionBean.lastVersion = version;
        writeDef();
    }

    /**
     * The match ignores case and returns the first match's icon, or "" when the market is empty,
     * no list is stored or nothing matches.
     */
    String querySiteIconUrl(String market) {
        if (TextUtils.isEmpty(market)) {
            return "";
        }
        if (sites != null) {
            List<Site> siteList = sites.sites;
            if (siteList != null && !siteList.isEmpty()) {
                for (Site site : siteList) {
                    if (market.equalsIgnoreCase(site.market)) {
                        return site.icon;
                    }
                }
            }
        }
        return "";
    }

    void saveSite(String market) {
        if (TextUtils.isEmpty(market)) {
            return;
        }
        curSite = market;
        writeDef();
    }

    void saveSites(@NonNull Sites sites) {
        this.sites = sites;
        writeDef();
    }
}
