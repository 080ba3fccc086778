/*
 * Describes the H6104 device-list entry as a Wi-Fi item view, supplying its icon, the SKU string
 * it shares with H6104Creator, and the adjust activity class it targets.
 */
package com.solritor.lightbelt.sku.h6104;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.sku.h6104.H6104AdjustActivity;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.main.WifiLightItemView;
import com.solritor.lightbelt.sku.Sku;

/**
 * @Description 添加设备item项
 **/
class ItemH6104 extends WifiLightItemView<LightBaseModel> {
    public ItemH6104(Context context) {
        super(context);
    }
    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_add_list_type_device_6104;
    }

    @Override
    public String getSku() {
        return Sku.H6104.name();
    }


    /**
     * Targets an activity specific to H6104, not the one that ItemH6109 and ItemH6110 share.
     */
    @Override
    protected Class getTargetClass() {
        return H6104AdjustActivity.class;
    }
}
