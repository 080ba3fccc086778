/*
 * Product record whose lookup key is its sku when goodsType is 0, and otherwise the goods type as
 * text. This matches the key ModelMaker registers items under.
 */
package com.lanronia.base2home.sku;

import androidx.annotation.Keep;

@Keep
public class Product {
    public static final int login_type_no_force = 0;
    public static final int login_type_force = 1;
    public static final int login_type_adjust = 2;

    public String sku;
    public String spec = "";
    public int ic;
    public String skuUrl;
    public int goodsType;
    public String extInfo;

    public String getProductKey() {
        if (goodsType == 0) {
            return sku;
        } else {
            return String.valueOf(goodsType);
        }
    }

}
