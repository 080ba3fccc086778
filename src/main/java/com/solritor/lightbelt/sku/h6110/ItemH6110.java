/*
 * Describes the H6110 device-list entry as a Wi-Fi item view that reports its SKU, icon and target
 * adjust activity, and matches ItemH6109 except for its SKU and icon.
 */
package com.solritor.lightbelt.sku.h6110;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.sku.h616063.H616063WifiBleAdjustActivity;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.main.WifiLightItemView;
import com.solritor.lightbelt.sku.Sku;

/**
 * @Description 添加设备，item项
 **/
class ItemH6110 extends WifiLightItemView<LightBaseModel> {

    public ItemH6110(Context context) {
        super(context);
    }

    @Override
    public String getSku() {
        return Sku.H6110.name();
    }

    /**
     * This is the same target class that ItemH6109 uses, so edits to that activity reach both
     * SKUs.
     */
    @Override
    protected Class getTargetClass() {
        return H616063WifiBleAdjustActivity.class;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.add_list_type_device_6110;
    }
}
