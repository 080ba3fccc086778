/*
 * Contract for one sku or goods type: its icons, its click handling, whether it needs Bluetooth,
 * and the sku and goods type that ModelMaker keys it by.
 */
package com.lanronia.base2home.sku;

import android.content.Context;

public interface ISkuItem {

    int getDefIcon();

    int getDeviceIcon(String spec);

    void onItemClick(Context context, SkuModel skuModel);

    boolean needBle();

    String getSku();

    int getGoodsType();
}
