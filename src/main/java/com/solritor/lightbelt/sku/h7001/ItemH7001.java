/*
 * H7001 list row that supplies only its icon, key and a Wi-Fi flag, leaving all other behaviour to
 * LightBaseItemView.
 */
package com.solritor.lightbelt.sku.h7001;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

class ItemH7001 extends LightBaseItemView<LightBaseModel> {
    public ItemH7001(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_add_list_type_device_7001;
    }

    @Override
    public String getSku() {
        // Same key as H7001Creator.getSku.
        return Sku.H7001.name();
    }

    @Override
    protected boolean isWifiSupported() {
        // Fixed at false for this model.
        return false;
    }
}
