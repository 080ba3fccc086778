/*
 * List item for H7309 devices. It supplies the SKU name and a list icon, reports no Wi-Fi support,
 * and names CopperWcAdjustActivity as its target class. Everything else comes from
 * LightBaseItemView.
 */
package com.solritor.lightbelt.sku.h7309;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.copper.CopperWcAdjustActivity;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class ItemH7309 extends LightBaseItemView<LightBaseModel> {

    public ItemH7309(Context context) {
        super(context);
    }

    @Override
    protected Class getTargetClass() {
        // H7311, H7313, H7315 and H7316 return this same class.
        return CopperWcAdjustActivity.class;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_7309;
    }

    @Override
    public String getSku() {
        return Sku.H7309.name();
    }

    @Override
    protected boolean isWifiSupported() {
        return false;
    }
}
