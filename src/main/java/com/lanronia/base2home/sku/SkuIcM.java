/*
 * Keeps an in-memory list of per-SKU ic numbers, which getDefIcNum searches. It is built as a
 * singleton. Construction fills the list from the saved SkuIcConfig, or, when that holds no
 * entries, reads the bundled asset on a pool thread. checkUpdate sends a server request when the
 * given time is at or past the saved update time. The matching SkuIcResponse arrives through the
 * event bus on a background thread, replaces the list, sets serverLoaded and saves the entries.
 * Every change to the list after construction happens while holding the list's own lock, so the
 * asset load and the server reply cannot interleave.
 */
package com.lanronia.base2home.sku;

import android.text.TextUtils;

import com.lanronia.base2home.sku.net.SkuIcRequest;
import com.lanronia.base2home.sku.net.SkuIcResponse;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.FileUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkuIcM extends AbsEventManager {
    private static final String TAG = "SkuIcM";

    /**
     * Each outgoing request gets a transaction from here, so onSkuIcResponse can drop responses
     * that this manager did not start.
     */
    private final Transactions transactions = new Transactions();
    private final List<SkuIc> skuIcs = new ArrayList<>();
    // Guarded by skuIcs; set once a server response has filled the list.
    private boolean serverLoaded;

    /**
     * The holder class creates INSTANCE on the first getInstance call, and the JVM's class
     * initialisation rules make that creation happen once.
     */
    private static class Builder {
        private static final SkuIcM INSTANCE = new SkuIcM();
    }

    public static SkuIcM getInstance() {
        return SkuIcM.Builder.INSTANCE;
    }

    private SkuIcM() {
        loadLocalIfEmpty();
    }

    /**
     * Reads the bundled sku_ic.json only when the saved config holds no entries. Otherwise the
     * in-memory list is filled from the saved entries.
     */
    private void loadLocalIfEmpty() {
        List<SkuIc> skuIcs = SkuIcConfig.read().getSkuIcs();
        if (skuIcs == null || skuIcs.isEmpty()) {
            loadLocalIc();
        } else {
            // This branch starts no background load and runs inside the constructor, so it adds
            // the entries without taking the lock.
            this.skuIcs.addAll(skuIcs);
        }
    }

    private void loadLocalIc() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            public void execute() {
                String json = FileUtil.readAssets(BaseApplication.getContext(), "sku_ic.json");
                if (json == null) return;
                DefaultSkuIc skuIc = JsonUtil.fromJson(json, DefaultSkuIc.class);
                if (skuIc == null) return;
                synchronized (skuIcs) {
                    // Data that came from the server is kept.
                    if (serverLoaded) return;
                    skuIcs.clear();
                    skuIcs.addAll(skuIc.getSkus());
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "load local ic");
                }
            }
        });
    }

    public void checkUpdate(long updateTime) {
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "checkUpdate:" + updateTime);
        }
        long zipLocalTime = SkuIcConfig.read().getUpdateTime();
        // Equal times also trigger a request: for example, updateTime 100 against a saved time of
        // 100 sends it. The saved time is the local clock at the last server response.
        if (updateTime >= zipLocalTime) {
            // api 请求
            SkuIcRequest request = new SkuIcRequest(transactions.createTransaction());
            Cache.get(ISkuNet.class).getSkuIc().enqueue(new Network.IHCallBack<>(request));
        }
    }

    public int getDefIcNum(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return 0;
        }
        // Returns 0 for an empty sku, an empty list or no match. If several entries share a sku,
        // the first in list order wins.
        if (skuIcs == null || skuIcs.isEmpty()) {
            return 0;
        }
        synchronized (skuIcs) {
            for (SkuIc skuIc : skuIcs) {
                if (sku.equals(skuIc.getSku())) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "getDefIcNum:" + skuIc.getIc());
                    }
                    return skuIc.getIc();
                }
            }
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSkuIcResponse(SkuIcResponse response) {
        // Responses tagged with another transaction are ignored, so only requests from checkUpdate
        // change the list.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // getSkus never returns null. An empty server list therefore clears every entry, still
        // sets serverLoaded and is then saved with the current time.
        List<SkuIc> skuIcs = response.getSkus();
        synchronized (this.skuIcs) {
            this.skuIcs.clear();
            this.skuIcs.addAll(skuIcs);
            serverLoaded = true;
        }
        // save cache
        SkuIcConfig.read().updateSkus(skuIcs, System.currentTimeMillis());
    }
}
