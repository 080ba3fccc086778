/*
 * Describes a product model, with display fields and a list of products. splitGroup turns a model
 * that has several products into one model per product, and copies the shared display fields into
 * each.
 */
package com.lanronia.base2home.sku;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SkuModel {
    private String hintContent;
    private int productId;
    private String showingSku;
    private String iconUrl;
    private String modelName;
    private boolean online;
    private List<Product> products;

    /**
     * Example: products [A, B] give two new models whose showingSku and iconUrl come from A and B,
     * and each model holds a one-item list. productId is not copied, so it stays 0. With null or a
     * single product, the same object is returned in a one-item list.
     */
    public static List<SkuModel> splitGroup(SkuModel skuModel) {
        List<SkuModel> models = new ArrayList<>();
        List<Product> products = skuModel.products;
        // 处理不需要拆分的品类
        if (products == null || products.size() <= 1) {
            models.add(skuModel);
            return models;
        }
        // 如果是组合sku，需要拆分类型
        int size = products.size();
        for (int i = 0; i < size; i++) {
            SkuModel model = new SkuModel();
            Product product = products.get(i);
            // showSku
            model.showingSku = product.sku;
            // showSkuUrl
            model.iconUrl = product.skuUrl;
            // 型号名称
            model.modelName = skuModel.modelName;
            // 是否上架
            model.online = skuModel.online;
            // 提示内容
            model.hintContent = skuModel.hintContent;
            // 此时的产品只有一个
            model.products = new ArrayList<>();
            model.products.add(product);
            models.add(model);
        }
        return models;
    }

    String getHintContent() {
        return hintContent;
    }

    /**
     * Never returns null: a null or empty iconUrl yields an empty string.
     */
    String getIconUrl() {
        String iconUrl = "";
        if (TextUtils.isEmpty(this.iconUrl)) {
            return iconUrl;
        }
        return this.iconUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public int getProductId() {
        return productId;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getShowingSku() {
        return showingSku;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * True only with two or more products, which is the same case in which splitGroup creates new
     * models.
     */
    public boolean supportSpilt() {
        if (products == null) {
            return false;
        }
        return products.size() > 1;
    }
}
