/*
 * List item for H7310 devices. It gives the base item view the SKU name and an icon, reports Wi-Fi
 * as unsupported, and targets CopperRgbAdjustActivity. The class is package-private, so only
 * H7310Creator builds it.
 */
package com.solritor.lightbelt.sku.h7310;

import android.content.Context;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.copper.CopperRgbAdjustActivity;
import com.solritor.lightbelt.main.LightBaseItemView;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

class ItemH7310 extends LightBaseItemView<LightBaseModel> {
    public ItemH7310(Context context) {
        super(context);
    }

    @Override
    protected Class getTargetClass() {
        // H7312 shares this RGB target; the other SKUs shown use CopperWcAdjustActivity.
        return CopperRgbAdjustActivity.class;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.lightbelt_main_add_list_type_device_7310;
    }

    @Override
    public String getSku() {
        return Sku.H7310.name();
    }

    @Override
    protected boolean isWifiSupported() {
        return false;
    }

}
