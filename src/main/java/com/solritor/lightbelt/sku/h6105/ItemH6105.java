/*
 * Describes the H6105 entry in the device list as a view without Wi-Fi, giving its icon resource
 * and the same SKU string that H6105Creator uses.
 */
package com.solritor.lightbelt.sku.h6105;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

class ItemH6105 extends LightBaseItemView<LightBaseModel> {
    public ItemH6105(Context context) {
        super(context);
    }

    /**
     * Reports Wi-Fi as unsupported to the base item view.
     */
    @Override
    protected boolean isWifiSupported() {
        return false;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_6105;
    }

    @Override
    public String getSku() {
        return Sku.H6105.name();
    }
}
