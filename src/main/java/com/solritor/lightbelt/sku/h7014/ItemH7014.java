/*
 * H7014 list row built on WifiLightItemView rather than LightBaseItemView; it sets its icon, key
 * and target class and turns off BLE broadcast support.
 */
package com.solritor.lightbelt.sku.h7014;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.alexa.H7014AdjustActivity;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.main.WifiLightItemView;
import com.solritor.lightbelt.sku.Sku;

class ItemH7014 extends WifiLightItemView<LightBaseModel> {
    public ItemH7014(Context context) {
        super(context);
    }

    @Override
    protected Class getTargetClass() {
        // Names H7014AdjustActivity as the target class for this row in place of the inherited
        // one.
        return H7014AdjustActivity.class;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_7014;
    }

    @Override
    public String getSku() {
        // Same key as H7014Creator.getSku.
        return Sku.H7014.name();
    }

    @Override
    protected boolean supportsBleBroadcast() {
        // Fixed at false for this model.
        return false;
    }
}
