/*
 * Item view for the H6127 SKU on LightBaseItemView, giving its icon mipmap and SKU name and
 * reporting no Wi-Fi support; it is package-private, so H6127Creator builds it.
 */
package com.solritor.lightbelt.sku.h6127;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

class ItemH6127 extends LightBaseItemView<LightBaseModel> {
    public ItemH6127(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_6127;
    }

    @Override
    public String getSku() {
        return Sku.H6127.name();
    }

    @Override
    protected boolean isWifiSupported() {
        return false;
    }
}
