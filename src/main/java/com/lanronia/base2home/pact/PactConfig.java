/*
 * Stores the sku-to-goods-type map used by Pact. read() loads it from StorageInfra, or creates and
 * writes a default. addGoodsType4Sku merges entries and writes again.
 */
package com.lanronia.base2home.pact;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

class PactConfig extends AbsConfig {
    private HashMap<String, Integer> supportSkuGoodsTypeMap = new HashMap<>();

    /**
     * Unlike DeviceSwitchConfig.read, this class caches nothing, so every call goes back to
     * StorageInfra.
     */
    public static PactConfig read() {
        PactConfig look = StorageInfra.get(PactConfig.class);
        if (look == null) {
            look = new PactConfig();
            look.writeDef();
        }
        return look;
    }

    public void addGoodsType4Sku(HashMap<String, Integer> skuGoodsType) {
        if (skuGoodsType == null) {
            return;
        }
        this.supportSkuGoodsTypeMap.putAll(skuGoodsType);
        writeDef();
    }

    /**
     * Returns the field itself, not a copy. Pact keeps this reference and adds to it.
     */
    public HashMap<String, Integer> getSupportSkuGoodsTypeMap() {
        return supportSkuGoodsTypeMap;
    }

    /**
     * A missing sku gives 0, the same default as Pact.getGoodsType.
     */
    public int queryGoodsType(String sku) {
        Integer goodsType = supportSkuGoodsTypeMap.get(sku);
        if (goodsType == null) {
            return 0;
        }
        return goodsType;
    }

    @Override
    protected void initDefaultAttrs() {
    }
}
