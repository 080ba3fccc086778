/*
 * One entry from a sku resource response, holding sku, spec and an ext JSON string. getExt parses
 * that string into Ext, which holds three image URLs.
 */
package com.lanronia.base2home.theme;

import androidx.annotation.Keep;

import com.solritor.base2app.util.JsonUtil;

@Keep
public class SkuValue {
    public String sku;
    public String spec;
    private String ext;
    private Ext extModel;

    /**
     * Parses on every call and keeps no result. The result is null when JsonUtil yields nothing
     * for ext.
     */
    public Ext getExt() {
        return JsonUtil.fromJson(ext, Ext.class);
    }

    @Keep
    public static class Ext {
        public String skuImg;
        public String headOnImg;
        public String headOffImg;
    }
}
