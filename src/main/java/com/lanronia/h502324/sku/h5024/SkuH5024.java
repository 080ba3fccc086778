/*
 * Describes the H5024 entry in the add-device list: it needs no Bluetooth scan, requires login and
 * is not registered as a SKU. Choosing the entry runs prepare, which starts gateway pairing.
 */
package com.lanronia.h502324.sku.h5024;

import android.content.Context;

import com.lanronia.base2home.R;
import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.gateway.pair.AddInfo;
import com.lanronia.gateway.pair.PairAc;

public class SkuH5024 extends AbsSkuItem {
    @Override
    protected void prepare(Context context) {
        // Apart from the SKU, these arguments are the same literals that SkuH5023 uses, so both
        // SKUs share one pairing setup.
        PairAc.launchFromContext(context, AddInfo.createForSku(getSku(),32, 64, "Lanronia_gateway", "192.168.4.1",
                8200));
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_5024;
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
        return "H5024";
    }

    @Override
    public boolean needBle() {
        return false;
    }
}
