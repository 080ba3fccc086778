/*
 * Remembers the push token and the device sku keys passed to the last save(), so that compare()
 * can tell whether a new token and sku list match that record. read() hands out one cached
 * instance, so save() and compare() on it work on the same fields. Both compare() and save() first
 * turn the DeviceSku list into its list of keys.
 */
package com.lanronia.home.main.device;

import android.text.TextUtils;

import com.lanronia.base2home.push.net.SyncPushSkusRequest;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class ConfigSyncPushSku extends AbsConfig {
    /**
     * Cached instance set by the first read(); every later read() returns it without going back to
     * StorageInfra.
     */
    private static ConfigSyncPushSku config;
    /**
     * 上一次保存的pushToken
     */
    private String pushToken;
    /**
     * 上一次保存的device的sku集合
     */
    private List<String> skuDeviceList = new ArrayList<>();

    /**
     * Nothing is set here, so a new instance keeps the field initializers: a null token and an
     * empty sku list.
     */
    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * 配置存在 优先读取配置
     */
    public static ConfigSyncPushSku read() {
        if (config == null) {
            ConfigSyncPushSku configSyncPushSku = StorageInfra.get(ConfigSyncPushSku.class);
            if (configSyncPushSku == null) {
                configSyncPushSku = new ConfigSyncPushSku();
                configSyncPushSku.writeDef();
            }
            config = configSyncPushSku;
        }
        return config;
    }

    /**
     * Never returns null: a null or empty input gives an empty list, otherwise one getKey() per
     * DeviceSku, in input order.
     */
    private List<String> beDeviceSkuList(List<SyncPushSkusRequest.DeviceSku> skuList) {
        List<String> skuKeyList = new ArrayList<>();
        if (skuList != null && !skuList.isEmpty()) {
            for (SyncPushSkusRequest.DeviceSku deviceSku : skuList) {
                skuKeyList.add(deviceSku.getKey());
            }
        }
        return skuKeyList;
    }

    /**
     * 比较两个List里面的sku都是否相等【双重遍历，时间复杂度是O(m*n)】
     */
    private boolean compareList(List<String> today, List<String> forever) {
        // Different sizes can never match; with equal sizes, each entry of forever must be found
        // in today, so order is ignored, e.g. ["a","b"] matches ["b","a"].
        if (today.size() != forever.size()) {
            return false;
        }
        for (String s : forever) {
            if (!today.contains(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * true sku集合相同 false sku集合不同
     */
    public boolean compare(String pushToken, List<SyncPushSkusRequest.DeviceSku> skuList) {
        List<String> skuDeviceList = beDeviceSkuList(skuList);
        // An empty incoming token (null or "") matches only an empty stored token; a non-empty one
        // must equal the stored token exactly. The sku keys are compared only after the tokens
        // match.
        if (TextUtils.isEmpty(pushToken)) {
            if (TextUtils.isEmpty(this.pushToken)) {
                boolean isEquals = compareList(this.skuDeviceList, skuDeviceList);
                return isEquals;
            }
        } else {
            if (pushToken.equals(this.pushToken)) {
                boolean isEquals = compareList(this.skuDeviceList, skuDeviceList);
                return isEquals;
            }
        }
        return false;
    }

    /**
     * 保存设备sku集合记录
     */
    public void save(String pushToken, List<SyncPushSkusRequest.DeviceSku> skuList) {
        List<String> skuDeviceList = beDeviceSkuList(skuList);
        this.pushToken = pushToken;
        // The list is cleared and refilled rather than replaced, and writeDef() is called only
        // after both fields are updated.
        this.skuDeviceList.clear();
        this.skuDeviceList.addAll(skuDeviceList);
        writeDef();
    }
}
