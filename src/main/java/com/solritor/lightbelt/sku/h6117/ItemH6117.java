/*
 * Wi-Fi light item view for the H6117 SKU; it supplies the icon and SKU name and returns
 * H616063WifiBleAdjustActivity as its target class, the same class used by H6159, H6160 and H6163.
 */
package com.solritor.lightbelt.sku.h6117;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.sku.h616063.H616063WifiBleAdjustActivity;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.main.WifiLightItemView;
import com.solritor.lightbelt.sku.Sku;

class ItemH6117 extends WifiLightItemView<LightBaseModel> {
    public ItemH6117(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.add_list_type_device_6117;
    }

    @Override
    public String getSku() {
        return Sku.H6117.name();
    }

    @Override
    protected Class getTargetClass() {
        return H616063WifiBleAdjustActivity.class;
    }
}
