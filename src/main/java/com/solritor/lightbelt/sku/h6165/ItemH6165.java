/*
 * H6165 list row that supplies only its icon, key and a Wi-Fi flag, leaving all other behaviour to
 * LightBaseItemView.
 */
package com.solritor.lightbelt.sku.h6165;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

class ItemH6165 extends LightBaseItemView<LightBaseModel> {
    public ItemH6165(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_add_list_type_device_6165;
    }

    @Override
    public String getSku() {
        // Same key as H6165Creator.getSku.
        return Sku.H6165.name();
    }

    @Override
    protected boolean isWifiSupported() {
        // Fixed at false for this model.
        return false;
    }
}
