/*
 * Persisted record, keyed by site, of the latest deals version known and the version already
 * synced. Each setter creates the site's entry on first use, updates one number and writes the
 * whole config at once. isSynced compares the two numbers for a site.
 */
package com.lanronia.base2home.main.user;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

class DealsVersionConfig extends AbsConfig {
    private HashMap<String, SiteModel> siteModels = new HashMap<>();

    /**
     * A missing stored config is created empty and written immediately.
     */
    public static DealsVersionConfig read() {
        DealsVersionConfig config = StorageInfra.get(DealsVersionConfig.class);
        if (config == null) {
            config = new DealsVersionConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * Put back even when the entry already existed, so a first-time entry is kept; then persisted.
     */
    void setSyncedVersion(String site, int syncedVersion) {
        SiteModel siteModel = siteModels.get(site);
        if (siteModel == null) {
            siteModel = new SiteModel();
        }
        siteModel.syncedVersion = syncedVersion;
        siteModels.put(site, siteModel);
        writeDef();
    }

    /**
     * Example: latest 3 for a new site leaves synced at 0, so isSynced is false until
     * setSyncedVersion gets 3 or more.
     */
    void setLatestVersion(String site, int latestVersion) {
        SiteModel siteModel = siteModels.get(site);
        if (siteModel == null) {
            siteModel = new SiteModel();
        }
        siteModel.latestVersion = latestVersion;
        siteModels.put(site, siteModel);
        writeDef();
    }

    boolean isSynced(String site) {
        SiteModel siteModel = siteModels.get(site);
        if (siteModel == null) {
            // A site never set counts as not synced.
            return false;
        }
        return siteModel.isSynced();
    }

    @Override
    protected void initDefaultAttrs() {

    }

    private class SiteModel {
        private int syncedVersion;
        private int latestVersion;

        private boolean isSynced() {
            // Both default to 0, so a site with only a synced version set counts as synced.
            return syncedVersion >= latestVersion;
        }
    }
}
