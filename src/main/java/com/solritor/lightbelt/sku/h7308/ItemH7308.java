/*
 * H7308 list row on LightBaseItemView that sets its icon, key, target class and a Wi-Fi flag.
 */
package com.solritor.lightbelt.sku.h7308;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.copper.CopperWcAdjustActivity;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

class ItemH7308 extends LightBaseItemView<LightBaseModel> {
    public ItemH7308(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_7308;
    }

    @Override
    public String getSku() {
        // Same key as H7308Creator.getSku.
        return Sku.H7308.name();
    }

    @Override
    protected Class getTargetClass() {
        // Target class is CopperWcAdjustActivity, not an activity named after this model.
        return CopperWcAdjustActivity.class;
    }

    @Override
    protected boolean isWifiSupported() {
        // Fixed at false for this model.
        return false;
    }
}
