/*
 * Acts as the single entry point for the savvy-user feature: it reads and writes the flag in
 * SavvyUserConfig and the market data in SUConfig, and runs the red-point check. requestRedPoint
 * sends a request tagged with a new transaction. onDealPointResponse, subscribed on the event bus,
 * accepts only responses to its own transactions and posts a tab flag when the requested market
 * has a new version and the device country is listed. Each call reads the config afresh through
 * read().
 */
package com.lanronia.base2home.main.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.lanronia.base2home.main.tab.net.DealPointRequest;
import com.lanronia.base2home.main.tab.net.DealPointResponse;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SavvyUserManager extends BaseNetManager {
    /**
     * The one instance, taken from the nested holder; the constructor is private.
     */
    public static SavvyUserManager instance = Builder.instance;

    private static class Builder {
        private static SavvyUserManager instance = new SavvyUserManager();
    }

    private SavvyUserManager() {

    }

    public void becomeSavvyUser() {
        SavvyUserConfig.read().beSavvyUser();
    }

    public void setSavvyUser(boolean savvy) {
        if (savvy) {
            SavvyUserConfig.read().beSavvyUser();
        } else {
            SavvyUserConfig.read().noSavvyUser();
        }
    }

    /**
     * Passes the package's last update time to SUConfig, which invalidates the stored site list
     * after an app update.
     */
    public void checkSiteUpdate() {
        long updateTime = AppUtil.getPackageLastUpdateTime(BaseApplication.getContext());
        SUConfig.read().checkSiteUpdateTime(updateTime);
    }

    /**
     * The request carries the current market, which the response handler later reads back as the
     * key for the version check.
     */
    public void requestRedPoint() {
        String country = getCurrentSite();
        DealPointRequest request = new DealPointRequest(transactions.createTransaction(), country);
        Cache.get(ISavvyUserNet.class).checkRedPoint(request.getSite()).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Returns the flag at once; when it is false it also shows a confirm dialog whose yes button
     * opens the savvy-user page, and the return value does not depend on what the user picks.
     */
    public boolean ensureSavvyUser(Context context) {
        boolean isSavvyUser = isSavvyUser();
        if (!isSavvyUser) {
            ConfirmDialog.showWithDoneListener(context,
                    ResUtil.getString(R.string.dialog_fuc_need_su_des),
                    ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes),
                    () -> onDialogConfirm(context));
        }
        return isSavvyUser;
    }

    private void onDialogConfirm(Context context) {
        openSavvyUserPage(context);
    }

    public String getCurrentSite() {
        return SUConfig.read().getCurSite();
    }

    public String getSiteIconUrl(String market) {
        return SUConfig.read().querySiteIconUrl(market);
    }

    public boolean isSavvyUser() {
        return SavvyUserConfig.read().isSavvyUser();
    }

    public List<Site> getSiteList() {
        return SUConfig.read().getSiteList();
    }

    public void recordSiteVersion(String siteCountry, int currentVersion) {
        SUConfig.read().newVersionRead(siteCountry, currentVersion);
    }

    public void saveSite(String site) {
        SUConfig.read().saveSite(site);
    }

    public void saveSites(Sites sites) {
        SUConfig.read().saveSites(sites);
    }

    /**
     * True when no list is stored or its updateTime differs from the server's, for example after
     * checkSiteUpdateTime zeroed it and the server reports 1700.
     */
    public boolean needSitesUpdate(long latestUpdateTime) {
        Sites sites = SUConfig.read().getSites();
        return sites == null || sites.updateTime != latestUpdateTime;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDealPointResponse(DealPointResponse response) {
        // Drops responses to requests this manager did not start.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DealPointResponse.Data data = response.getData();
        if (data == null) {
            return;
        }
        int currentVersion = data.currentVersion;
        List<String> dataCountries = data.countries;
        String localCountryCode = AppUtil.getLocalCountryCode();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SavvyUserManager", "onDealPointResponse() currentVersion = " + currentVersion + " ; localCountryCode = " + localCountryCode);
        }
        // The version is keyed by the market sent in the request, not by the device country.
        String site = response.getRequest().getSite();
        // newVersion stores the reported version even when no dot is shown; lastVersion moves only
        // through recordSiteVersion.
        boolean hasNew = SUConfig.read().newVersion(site, currentVersion);
        if (hasNew) {
            //当前国家没有 不用显示红点
            boolean countryCanShow = false;
            if (dataCountries != null && !dataCountries.isEmpty()) {
                for (String country : dataCountries) {
                    // For example, device country "gb" with countries ["GB"] matches because case
                    // is ignored; an empty device country never matches.
                    if (!TextUtils.isEmpty(localCountryCode) && localCountryCode.equalsIgnoreCase(country)) {
                        countryCanShow = true;
                        break;
                    }
                }
            }
            if (countryCanShow) {
                TabFlagEvent.postTabFlagEvent(1, true);
            }
        }
    }

    /**
     * Opens the become-savvy-user web page in WebActivity with an empty title.
     */
    public void openSavvyUserPage(Context context) {
        String url = Constant.getBecomePowerUserUrl();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "");
        JumpUtil.jumpWithBundle(context, WebActivity.class, bundle);
    }
}
