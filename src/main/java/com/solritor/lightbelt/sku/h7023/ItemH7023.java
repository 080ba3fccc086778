/*
 * H7023 list row on LightBaseItemView that sets only its icon, key and a Wi-Fi flag.
 */
package com.solritor.lightbelt.sku.h7023;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

class ItemH7023 extends LightBaseItemView<LightBaseModel> {
    public ItemH7023(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        // Reuses the 7001 icon resource, so this row shows the same image as ItemH7001.
        return R.mipmap.lightbelt_add_list_type_device_7001;
    }

    @Override
    public String getSku() {
        // Same key as H7023Creator.getSku.
        return Sku.H7023.name();
    }

    @Override
    protected boolean isWifiSupported() {
        return false;
    }
}
