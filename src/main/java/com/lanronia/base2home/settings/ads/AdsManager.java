/*
 * Singleton that fetches ads, caches their images through Glide and hands out the next unread ad.
 * NewConfigManager calls checkUpdate with the server's ads time; if the stored data is older it
 * requests ads, and onAdsResponse saves them through AdsConfig and preloads the first enabled
 * unread image, posting EventDataReady type 1 once downloaded. markAdRead sets showing, which
 * blocks getNextAd and preloading until onDestroy clears every flag.
 */
package com.lanronia.base2home.settings.ads;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.net.AdsRequest;
import com.lanronia.base2home.main.tab.net.AdsResponse;
import com.lanronia.base2home.settings.EventDataReady;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdsManager extends AbsEventManager {
    private static final String TAG = "AdsManager";
    private final Transactions transactions = new Transactions();
    /**
     * Set by markAdRead and cleared only in onDestroy; while set, getNextAd returns null and
     * preloadImage skips downloading.
     */
    private boolean showing;
    /**
     * Becomes true on the first checkUpdate; preloading waits for it, so no image is fetched
     * before the config reply or its error arrives.
     */
    private boolean configReady = false;

    /**
     * 服务端广告有更新时置为true，请求完成后复位
     */
    private boolean requestPending = false;

    public static AdsManager getInstance() {
        return AdsManager.Builder.INSTANCE;
    }

    private AdsManager() {
    }

    private static class Builder {
        private static final AdsManager INSTANCE = new AdsManager();
    }

    public void reset(boolean request) {
        // Clearing zeroes the stored update time, so the next checkUpdate with any positive time
        // triggers a fetch.
        AdsConfig.read().clearAds();
        if (request) {
            requestAds();
        }
    }

    public Ads getNextAd() {
        if (showing) {
            return null;
        }
        List<Ads> list = AdsConfig.read().getUnreadList(true);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public void preloadImage() {
        // A fetch still owed after checkUpdate is retried here before the other checks, even while
        // showing.
        if (requestPending) {
            requestAds();
        }
        if (showing) {
            return;
        }
        if (!configReady) {
            return;
        }
        List<Ads> list = AdsConfig.read().getUnreadList(true);
        if (list == null || list.isEmpty()) {
            return;
        }
        Ads ads = list.get(0);
        String imgUrl = ads.getImgUrl();
        // downloadOnly fetches the file into Glide's cache without displaying it; a failure is
        // only logged, so no ready event is posted.
        Glide.with(BaseApplication.getContext()).downloadOnly().load(imgUrl).addListener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                LogInfra.Log.e(TAG, "下载广播图片失败:" + imgUrl);
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                LogInfra.Log.e(TAG, "下载广播图片成功  isFirstResource:" + isFirstResource + "---url:" + ads.getImgUrl());
                EventDataReady.post(1);
                return true;
            }
        }).submit();
    }

    public void markAdRead(Ads ads) {
        showing = true;
        AdsConfig adsConfig = AdsConfig.read();
        adsConfig.updateAdsRead(ads);
        // After marking, the next enabled unread ad is first in line, and its image is fetched
        // ahead of time.
        List<Ads> list = adsConfig.getUnreadList(true);
        if (!list.isEmpty()) {
            Ads nextAds = list.get(0);
            Glide.with(BaseApplication.getContext()).downloadOnly().load(nextAds.getImgUrl()).listener(new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    LogInfra.Log.e(TAG, "下载下一张广播图片失败");
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    LogInfra.Log.e(TAG, "下载下一张广播图片成功");
                    return true;
                }
            }).submit();
        }
    }

    public void checkUpdate(long updateTime) {
        configReady = true;
        // -1 comes from NewConfigManager's error path and skips the time comparison.
        if (updateTime == -1) {
            preloadImage();
            return;
        }
        AdsConfig adsConfig = AdsConfig.read();
        // A stored time at or past the server's means the cache is current, e.g. stored 500
        // against server 500 only preloads, while server 600 fetches.
        if (adsConfig.getUpdateTime() >= updateTime) {
            preloadImage();
        } else {
            // The pending flag stays set until a matching response arrives, so a fetch that is
            // skipped or gets no reply is retried on the next preloadImage.
            requestPending = true;
            requestAds();
        }
    }


    private void requestAds() {
        // Without a token the user counts as a visitor and the request carries the skus of offline
        // devices; signed-in users send an empty set.
        boolean isVisitor = !AccountConfig.read().isHadToken();
        HashSet<String> skuList = isVisitor ? OfflineDeviceListConfig.read().getDeviceSkuSet() : new HashSet<>();
        // A visitor with no offline devices sends nothing, leaving requestPending as it was.
        if (isVisitor && (skuList == null || skuList.isEmpty())) {
            return;
        }
        AdsRequest adsRequest = new AdsRequest(transactions.createTransaction(), skuList);
        Cache.get(ITabNet.class).loadAds("ads", skuList).enqueue(new Network.IHCallBack<>(adsRequest));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdsResponse(AdsResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Runs on a background thread; the flag is cleared before saving so the preload below does
        // not fetch again.
        requestPending = false;
        AdsConfig.read().updateData(response.getUpdateTime(), response.getAds());
        preloadImage();
    }

    @Override
    public void onDestroy() {
        showing = false;
        configReady = false;
        requestPending = false;
    }
}
