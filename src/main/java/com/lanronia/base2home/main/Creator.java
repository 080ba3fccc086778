/*
 * Singleton registry that maps a key to an AbsCreator; the key is the goods type as decimal text
 * when non-zero, otherwise the sku. Each lookup first asks ModelMaker whether the sku or goods
 * type is known and then reads the map. If either step fails, it logs an error and returns the
 * shared DefCreator, so lookups never return null. createItemView, createModel, hasExtraPage and
 * hasDetailPage all go through these lookups. isSupported instead asks ModelMaker directly, using
 * the same key rule.
 */
package com.lanronia.base2home.main;

import android.content.Context;

import com.lanronia.base2home.sku.ModelMaker;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Creator {
    private static final String TAG = "Creator";
    /**
     * Goods-type keys such as "12" and sku keys share one map, and a later put with the same key
     * replaces the earlier creator.
     */
    private HashMap<String, AbsCreator<?>> creators = new HashMap<>();
    /**
     * Returned for any key that has no registered creator or is unknown to ModelMaker.
     */
    private DefCreator defCreator = new DefCreator();

    private AbsCreator<?> findCreator(String key) {
        return this.creators.get(key);
    }

    private Creator() {
    }

    public static Creator getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * A creator with goods type 12 is stored under "12", and one with goods type 0 and sku "A"
     * under "A". Registering the same key twice keeps the last creator.
     */
    public void register(ICreator iCreator) {
        List<AbsCreator<?>> list = iCreator.getSupportCreator();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            AbsCreator<?> creator = (AbsCreator<?>) it.next();
            int goodsType = creator.getGoodsType();
            if (goodsType != 0) {
                this.creators.put(String.valueOf(goodsType), creator);
            } else {
                this.creators.put(creator.getSku(), creator);
            }
        }
    }

    /**
     * The raw AbsCreator casts let any model reach the creator's typed createItemView. The model
     * must be the type the chosen creator expects, or the call fails with a ClassCastException
     * inside it.
     */
    public ItemView<?> createItemView(Context context, AbsMainModel absModel) {
        ItemView<?> itemView;
        int goodsType = absModel.getGoodsType();
        if (goodsType == 0) {
            itemView = ((AbsCreator) getCreatorBySku(absModel.getSku())).createItemView(context, absModel);
        } else {
            itemView = ((AbsCreator) getCreatorByGoodsType(goodsType)).createItemView(context, absModel);
        }
        return itemView;
    }

    /**
     * Chooses the creator by goods type when non-zero, otherwise by sku, and lets it build the
     * model; unknown keys produce a DefModel.
     */
    public AbsMainModel createModel(AbsDevice device) {
        int goodsType = device.getGoodsType();
        String sku = device.getSku();
        AbsCreator<?> creator;
        if (goodsType == 0) {
            creator = getCreatorBySku(sku);
        } else {
            creator = getCreatorByGoodsType(goodsType);
        }
        return creator.createModel(device);
    }

    /**
     * A goods type unknown to ModelMaker gets DefCreator even when a creator is registered under
     * it.
     */
    public AbsCreator<?> getCreatorByGoodsType(int goodsType) {
        AbsCreator<?> findCreator = null;
        if (ModelMaker.getInstance().hasSkuItemByType(goodsType)) {
            findCreator = findCreator(String.valueOf(goodsType));
        }
        if (findCreator == null) {
            LogInfra.Log.e(TAG, "createItemView() 找不到对应goodsType = " + goodsType + " 的Creator；采用默认DefCreator");
            findCreator = this.defCreator;
        }
        return findCreator;
    }

    /**
     * A sku unknown to ModelMaker gets DefCreator even when a creator is registered under it.
     */
    public AbsCreator<?> getCreatorBySku(String sku) {
        AbsCreator<?> findCreator = null;
        if (ModelMaker.getInstance().hasSkuItem(sku)) {
            findCreator = findCreator(sku);
        }
        if (findCreator == null) {
            LogInfra.Log.e(TAG, "createItemView() 找不到对应sku = " + sku + " 的Creator；采用默认DefCreator");
            findCreator = this.defCreator;
        }
        return findCreator;
    }

    /**
     * Builds the key as register does but answers from ModelMaker.needBleBySku rather than the
     * map. Goods type 12 is passed as "12", and a goods type of 0 passes the sku.
     */
    public boolean isSupported(AbsDevice abs) {
        int goodsType = abs.getGoodsType();
        String sku = abs.getSku();
        String key;
        if (goodsType != 0) {
            key = String.valueOf(goodsType);
        } else {
            key = sku;
        }
        return ModelMaker.getInstance().needBleBySku(key);
    }

    /**
     * Devices that fall back to DefCreator get false, since it keeps AbsCreator's default.
     */
    public boolean hasExtraPage(AbsDevice abs) {
        int goodsType = abs.getGoodsType();
        String sku = abs.getSku();
        AbsCreator<?> creator = null;
        if (goodsType == 0) {
            creator = getCreatorBySku(sku);
        } else {
            creator = getCreatorByGoodsType(goodsType);
        }
        return creator.hasExtraPage();
    }

    /**
     * Devices that fall back to DefCreator get false, since it keeps AbsCreator's default.
     */
    public boolean hasDetailPage(AbsDevice abs) {
        int goodsType = abs.getGoodsType();
        String sku = abs.getSku();
        AbsCreator<?> creator = null;
        if (goodsType == 0) {
            creator = getCreatorBySku(sku);
        } else {
            creator = getCreatorByGoodsType(goodsType);
        }
        return creator.hasDetailPage();
    }

    private static class Builder {
        private static Creator INSTANCE = new Creator();

        private Builder() {
        }
    }
}
