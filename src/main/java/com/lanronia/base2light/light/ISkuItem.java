/*
 * An IDevice whose click handler receives a Context and the SkuModel that was clicked.
 */
package com.lanronia.base2light.light;

import android.content.Context;

import com.lanronia.base2home.sku.SkuModel;

public interface ISkuItem extends IDevice {

    void onItemClick(Context context, SkuModel skuModel);
}
