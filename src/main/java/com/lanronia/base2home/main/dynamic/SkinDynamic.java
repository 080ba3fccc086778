/*
 * Fetches the app skin from the network, stores it and pre-downloads its icons, and shows skin
 * images in views. It is a single shared instance that must call register before requestSkin, or
 * the EventBus replies are never delivered to it. Each request gets a transaction id, and both
 * reply handlers drop responses whose transaction is not one of its own. A successful reply is
 * saved to SkinConfig, its icons are warmed in Glide's cache, and a SkinChangeEvent tells
 * listeners to redraw.
 */
package com.lanronia.base2home.main.dynamic;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.Skin;
import com.lanronia.base2home.main.tab.net.SkinRequest;
import com.lanronia.base2home.main.tab.net.SkinResponse;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkinDynamic {

    private static final String TAG = "SkinDynamic";
    private Transactions transactions = new Transactions();
    /**
     * Holder idiom: Builder is initialized along with this class, so every caller gets the same
     * object.
     */
    public static SkinDynamic instance = Builder.instance;

    private SkinDynamic() {
    }

    private static class Builder {
        private static SkinDynamic instance = new SkinDynamic();
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void requestSkin() {
        // The id is kept by transactions so the reply can be matched in the handlers below.
        String transaction = transactions.createTransaction();
        SkinRequest skinRequest = new SkinRequest(transaction);
        Cache.get(ITabNet.class).loadSkin()
                .a(new Network.IHCallBack(skinRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // A failure only logs; the previously stored skin stays in place.
        LogInfra.Log.i(TAG, "皮肤请求失败");

    }


    /**
     * Runs on a background thread, so storage writes and Glide prefetch requests happen off the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseSkin(SkinResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        Skin skin = response.getData();
        // A null skin from the response is also stored, replacing the old one; cacheIcons then
        // returns early.
        SkinConfig.read().updateSkin(skin);
        cacheIcons(skin);
        // Posted after storage, so listeners reading SkinConfig see the new skin.
        SkinChangeEvent.post();
    }

    private void cacheIcons(Skin skin) {
        if (skin == null) {
            return;
        }
        long end = skin.getEnd();
        // An expired skin is not prefetched; with the default end of -1 nothing is downloaded.
        if (System.currentTimeMillis() > end) {
            return;
        }
        // Indexing 0 and 1 relies on Skin's getters, which always return two-element arrays.
        String[] productsIcons = skin.getProductsIcons();
        downloadIcon(productsIcons[0]);
        downloadIcon(productsIcons[1]);
        String[] dealsIcons = skin.getDealsIcons();
        downloadIcon(dealsIcons[0]);
        downloadIcon(dealsIcons[1]);
        String[] devicesIcons = skin.getDevicesIcons();
        downloadIcon(devicesIcons[0]);
        downloadIcon(devicesIcons[1]);
        String[] serviceIcons = skin.getServiceIcons();
        downloadIcon(serviceIcons[0]);
        downloadIcon(serviceIcons[1]);
        String[] profileIcons = skin.getProfileIcons();
        downloadIcon(profileIcons[0]);
        downloadIcon(profileIcons[1]);
        String bannerIcon = skin.getBannerIcon();
        downloadIcon(bannerIcon);
    }


    private void downloadIcon(String iconUrl) {
        try {
            // Empty or null entries, the Skin defaults, are skipped.
            if (TextUtils.isEmpty(iconUrl)) {
                return;
            }
            Uri iconUri = Uri.parse(iconUrl);
            // downloadOnly with submit only fetches into Glide's cache without waiting for the
            // result, using the application context so no screen lifecycle is tied to it.
            Glide.with(BaseApplication.getContext())
                    .downloadOnly()
                    .load(iconUri)
                    .submit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showImage(ImageView imageView, int placeholder, String iconUrl, Drawable placeholderDrawable) {
        if (imageView == null) {
            return;
        }
        try {
            // The placeholder is shown first, so the view has an image even when the url is empty
            // or loading fails.
            imageView.setImageResource(placeholder);
            if (TextUtils.isEmpty(iconUrl)) {
                return;
            }
            RequestOptions options;
            // The resource placeholder is used unless a drawable is given; errors always fall back
            // to the resource.
            if (placeholderDrawable == null) {
                options = new RequestOptions()
                        .error(placeholder)
                        .placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
            } else {
                options = new RequestOptions()
                        .error(placeholder)
                        .placeholder(placeholderDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
            }
            Uri iconUri = Uri.parse(iconUrl);
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(iconUri)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
