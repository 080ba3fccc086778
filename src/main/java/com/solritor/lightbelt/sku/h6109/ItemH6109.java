/*
 * Describes the H6109 device-list entry as a Wi-Fi item view, giving its SKU string, its icon and
 * the adjust activity class it targets.
 */
package com.solritor.lightbelt.sku.h6109;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.sku.h616063.H616063WifiBleAdjustActivity;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.main.WifiLightItemView;
import com.solritor.lightbelt.sku.Sku;

class ItemH6109 extends WifiLightItemView<LightBaseModel> {

    public ItemH6109(Context context) {
        super(context);
    }

    @Override
    public String getSku() {
        return Sku.H6109.name();
    }

    /**
     * ItemH6110 uses this same H616063WifiBleAdjustActivity, so a change to that activity affects
     * both SKUs.
     */
    @Override
    protected Class getTargetClass() {
        return H616063WifiBleAdjustActivity.class;
    }


    @Override
    public int getIconRes() {
        return R.mipmap.add_list_type_device_6109;
    }
}
