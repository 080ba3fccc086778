/*
 * H7017 list row on LightBaseItemView that sets its icon, key, target class and a Wi-Fi flag.
 */
package com.solritor.lightbelt.sku.h7017;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.plant.H7017AdjustActivity;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class ItemH7017 extends LightBaseItemView<LightBaseModel> {
    public ItemH7017(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_7017;
    }

    @Override
    public String getSku() {
        // Same key as H7017Creator.getSku.
        return Sku.H7017.name();
    }

    @Override
    protected Class getTargetClass() {
        // Names H7017AdjustActivity as this row's target class, overriding the inherited one.
        return H7017AdjustActivity.class;
    }

    @Override
    protected boolean isWifiSupported() {
        // Fixed at false for this model.
        return false;
    }
}
