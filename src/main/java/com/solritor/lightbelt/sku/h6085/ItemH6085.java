/*
 * Describes the H6085 device-list entry as a Wi-Fi item view, supplying its icon, its SKU string,
 * the adjust activity class it targets and its BLE broadcast setting.
 */
package com.solritor.lightbelt.sku.h6085;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.alexa.H6085AdjustActivity;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.main.WifiLightItemView;
import com.solritor.lightbelt.sku.Sku;

public class ItemH6085 extends WifiLightItemView<LightBaseModel> {
    public ItemH6085(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_6085;
    }

    @Override
    public String getSku() {
        return Sku.H6085.name();
    }

    @Override
    protected Class getTargetClass() {
        return H6085AdjustActivity.class;
    }

    /**
     * Turns BLE broadcast off for this SKU, while the other Wi-Fi items here keep the value they
     * inherit.
     */
    @Override
    protected boolean supportsBleBroadcast() {
        return false;
    }
}
