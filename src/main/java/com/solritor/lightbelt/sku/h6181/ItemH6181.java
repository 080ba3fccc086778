/*
 * H6181 list row on LightBaseItemView that sets its icon, key and a Wi-Fi flag, and also overrides
 * getTargetClass with a model-specific activity.
 */
package com.solritor.lightbelt.sku.h6181;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.sku.h6181.H6181AdjustActivity;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

class ItemH6181 extends LightBaseItemView<LightBaseModel> {
    public ItemH6181(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_add_list_type_device_6181;
    }

    @Override
    public String getSku() {
        // Same key as H6181Creator.getSku.
        return Sku.H6181.name();
    }

    @Override
    protected Class getTargetClass() {
        // Names H6181AdjustActivity as this row's target class in place of the inherited one.
        return H6181AdjustActivity.class;
    }

    @Override
    protected boolean isWifiSupported() {
        // Fixed at false for this model.
        return false;
    }
}
