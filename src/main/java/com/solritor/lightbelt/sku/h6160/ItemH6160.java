/*
 * Wi-Fi light item view for the H6160 SKU; it supplies the icon and SKU name and returns
 * H616063WifiBleAdjustActivity as its target class, the same one H6117, H6159 and H6163 return.
 */
package com.solritor.lightbelt.sku.h6160;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.sku.h616063.H616063WifiBleAdjustActivity;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.main.WifiLightItemView;
import com.solritor.lightbelt.sku.Sku;

class ItemH6160 extends WifiLightItemView<LightBaseModel> {
    public ItemH6160(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_6160;
    }

    @Override
    public String getSku() {
        return Sku.H6160.name();
    }

    @Override
    protected Class getTargetClass() {
        return H616063WifiBleAdjustActivity.class;
    }
}
