/*
 * H7004 list row on LightBaseItemView, declared public unlike most rows here, that sets only its
 * icon, key and a Wi-Fi flag.
 */
package com.solritor.lightbelt.sku.h7004;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class ItemH7004 extends LightBaseItemView<LightBaseModel> {
    public ItemH7004(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_7004;
    }

    @Override
    public String getSku() {
        // Same key as H7004Creator.getSku.
        return Sku.H7004.name();
    }

    @Override
    protected boolean isWifiSupported() {
        // Fixed at false for this model.
        return false;
    }

}
