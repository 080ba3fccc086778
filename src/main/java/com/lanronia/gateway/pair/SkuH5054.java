/*
 * Describes the H5054 entry in the add-device list: choosing it builds pairing info for this sku
 * and opens the pairing screen. Login is required, and neither Bluetooth nor sku registration is
 * used.
 */
package com.lanronia.gateway.pair;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.gateway.R;

public class SkuH5054 extends AbsSkuItem {
    @Override
    protected void prepare(Context context) {
        // These arguments are the same as in SkuH5053; only the sku from getSku() differs.
        AddInfo addInfo = AddInfo.createForSku(getSku(), 32, 64, "Acme_gateway", "192.168.4.1", 8200);
        PairAc.launchFromContext(context, addInfo);
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_5054;
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    public String getSku() {
        return "H5054";
    }

    @Override
    public boolean needBle() {
        return false;
    }
}
