/*
 * Single shared registry that maps a product key to the ISkuItem that handles it, and builds
 * SkuItem pairs from models. Makers are registered through registerMaker before any lookup. Each
 * item is stored under its sku when its goods type is 0, and otherwise under the goods type as a
 * decimal string, which is the same key Product.getProductKey yields. When a lookup misses,
 * createSkuItem and the icon methods fall back to a new DefSkuItem, and needBleBySku returns
 * false.
 */
package com.lanronia.base2home.sku;

import com.solritor.base2app.infra.LogInfra;

import java.util.HashMap;
import java.util.List;

public class ModelMaker {
    private ModelMaker() {

    }

    private static class Builder {
        private static ModelMaker instance = new ModelMaker();
    }

    public static ModelMaker getInstance() {
        return ModelMaker.Builder.instance;
    }

    /**
     * Skus and goods-type strings share one key space. A later put under an existing key replaces
     * the earlier item.
     */
    private HashMap<String, ISkuItem> skuItems = new HashMap<>();

    public void registerMaker(IMaker maker) {
        List<ISkuItem> supportMakers = maker.getSupportMakers();
        for (ISkuItem supportMaker : supportMakers) {
            int goodsType = supportMaker.getGoodsType();
            // Goods type 0 means the item is keyed by its sku. For example, goods type 12 is
            // stored under "12" whatever its sku is.
            if (goodsType == 0) {
                String sku = supportMaker.getSku();
                skuItems.put(sku, supportMaker);
            } else {
                skuItems.put(String.valueOf(goodsType), supportMaker);
            }
        }
    }

    public boolean hasSkuItem(String sku) {
        ISkuItem skuItem = skuItems.get(sku);
        return skuItem != null;
    }

    public boolean hasSkuItemByType(int goodsType) {
        ISkuItem skuItem = skuItems.get(String.valueOf(goodsType));
        return skuItem != null;
    }

    public SkuItem createSkuItem(SkuModel skuModel) {
        // Split-capable models always get a fresh CombinationSkuItem and never consult the map.
        if (skuModel.supportSpilt()) {
            ISkuItem item = new CombinationSkuItem();
            return new SkuItem(item, skuModel);
        } else {
            List<Product> products = skuModel.getProducts();
            // Requires a non-empty product list. Only the first product's key picks the item, and
            // any other products are not looked at.
            String key = products.get(0).getProductKey();
            ISkuItem item = skuItems.get(key);
            // An unknown key still yields a usable SkuItem backed by DefSkuItem, so callers never
            // get null from this method.
            if (item == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ModelMaker", "findSkuItem()key = " + key + " ; 未找到对应的SkuItem,使用DefSkuItem");
                }
                item = new DefSkuItem();
                return new SkuItem(item, skuModel);
            }
            return new SkuItem(item, skuModel);
        }
    }

    public int getDefaultIconBySku(String key, int goodsType) {
        // A non-zero goods type overrides the passed key. For example, key "X" with goods type 7
        // looks up "7", which matches how registerMaker stored it.
        if (goodsType != 0) {
            key = String.valueOf(goodsType);
        }
        ISkuItem item = skuItems.get(key);
        if (item == null) {
            LogInfra.Log.e("ModelMaker", "getDefaultIconBySku() key = " + key + " ; 未找到对应的SkuItem,使用DefSkuItem");
            return new DefSkuItem().getDefIcon();
        }
        return item.getDefIcon();
    }

    public int getDeviceIconBySku(String key, int goodsType, String spec) {
        if (goodsType != 0) {
            key = String.valueOf(goodsType);
        }
        ISkuItem item = skuItems.get(key);
        if (item == null) {
            LogInfra.Log.e("ModelMaker", "getDeviceIconBySku() spec = " + spec + " ; key = " + key + " ; 未找到对应的SkuItem,使用DefSkuItem");
            return new DefSkuItem().getDeviceIcon(spec);
        }
        return item.getDeviceIcon(spec);
    }

    /**
     * Looks up the raw sku only. An item registered under a goods type is found here only if the
     * caller passes that number as text; otherwise the result is false.
     */
    public boolean needBleBySku(String sku) {
        ISkuItem item = skuItems.get(sku);
        if (item != null) {
            return item.needBle();
        }
        return false;
    }
}
