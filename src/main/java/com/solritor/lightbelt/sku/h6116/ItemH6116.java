/*
 * Item view for the H6116 SKU, giving its icon, its SKU name and a false Wi-Fi flag; being
 * package-private, code outside this package gets it through H6116Creator.
 */
package com.solritor.lightbelt.sku.h6116;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

class ItemH6116 extends LightBaseItemView<LightBaseModel> {
    public ItemH6116(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.add_list_type_device_6116;
    }

    @Override
    public String getSku() {
        return Sku.H6116.name();
    }

    @Override
    protected boolean isWifiSupported() {
        return false;
    }
}
