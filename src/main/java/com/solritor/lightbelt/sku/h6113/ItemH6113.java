/*
 * Item view for the H6113 SKU on the shared light base view, supplying its icon mipmap and SKU
 * name and reporting no Wi-Fi support.
 */
package com.solritor.lightbelt.sku.h6113;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class ItemH6113 extends LightBaseItemView<LightBaseModel> {
    public ItemH6113(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_6113;
    }

    @Override
    public String getSku() {
        return Sku.H6113.name();
    }

    @Override
    protected boolean isWifiSupported() {
        return false;
    }
}
