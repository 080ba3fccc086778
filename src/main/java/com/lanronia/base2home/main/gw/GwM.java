/*
 * Singleton registry for gateway sub-devices, holding a goods type per SKU, a relation list per
 * SKU, and ISDSupport handlers that are queried in the order they were added. State lives in plain
 * HashMap and ArrayList fields with no synchronization.
 */
package com.lanronia.base2home.main.gw;

import android.text.TextUtils;

import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GwM {
    private static final String tag = "GwM";
    private Map<String, Integer> goodsTypes = new HashMap<>();
    private List<ISDSupport> supports = new ArrayList<>();
    private Map<String, List<Relation>> relations = new HashMap<>();

    private GwM() {
    }

    public static GwM getInstance() {
        return Builder.instance;
    }

    /**
     * Overwrites any earlier value for the same SKU.
     */
    public void putGoodsType(String sku, int goodsType) {
        goodsTypes.put(sku, goodsType);
    }

    public void putRelations(String sku, List<Relation> relations) {
        // Null or empty lists are ignored, so an earlier entry for the SKU stays in place.
        if (relations ==null ||  relations.isEmpty() || TextUtils.isEmpty(sku)) {
            return;
        }
        this.relations.remove(sku);
        this.relations.put(sku, relations);
    }

    public void addSupport(ISDSupport support) {
        this.supports.add(support);
    }

    public List<Relation> getRelations(String sku) {
        return TextUtils.isEmpty(sku) ? null : this.relations.get(sku);
    }

    public int getGoodsType(String sku) {
        Integer goods = goodsTypes.get(sku);
        // -1 stands for an unknown SKU.
        return goods == null ? -1 : goods;
    }

    /**
     * The first handler whose isSupport is not -1 wins, and its isSupport is called a second time
     * for the return value.
     */
    public int findSupportType(String sku) {
        for (ISDSupport support : this.supports) {
            if (support.isSupport(sku) != -1) {
                return support.isSupport(sku);
            }
        }
        return -1;
    }

    /**
     * Stops at the first handler that returns true; if none does, a warning is logged when logging
     * is on.
     */
    public void jumpToDetail(SubDeviceInfo deviceInfo) {
        for (ISDSupport support : this.supports) {
            if (support.jump2Detail(deviceInfo)) {
                return;
            }
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "找不到可跳转的子设备");
        }
    }

    private static class Builder {
        private static GwM instance = new GwM();
    }
}
