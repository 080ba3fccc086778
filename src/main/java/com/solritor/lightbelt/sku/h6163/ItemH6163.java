/*
 * Wi-Fi light item view for the H6163 SKU; it supplies the icon and SKU name and returns
 * H616063WifiBleAdjustActivity as its target class, the same one H6117, H6159 and H6160 return.
 */
package com.solritor.lightbelt.sku.h6163;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.sku.h616063.H616063WifiBleAdjustActivity;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.main.WifiLightItemView;
import com.solritor.lightbelt.sku.Sku;

class ItemH6163 extends WifiLightItemView<LightBaseModel> {
    public ItemH6163(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_6163;
    }

    @Override
    public String getSku() {
        return Sku.H6163.name();
    }

    @Override
    protected Class getTargetClass() {
        return H616063WifiBleAdjustActivity.class;
    }
}
