/*
 * Describes this device's entry in the add-device list: its default icon, no BLE, login required,
 * and no SKU registration. Choosing it runs prepare, which opens the pairing screen for the SKU.
 */
package com.lanronia.h5026.sku;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.h5026.R;
import com.lanronia.h5026.add.PairAc;

public class SkuH5026 extends AbsSkuItem {

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_5026;
    }

    @Override
    public boolean needBle() {
        return false;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    protected void prepare(Context context) {
        // Pairing is started with the SKU from the table.
        PairAc.startPair(context, getSku());
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    public String getSku() {
        return Sku.SKU_ARRAY[0];
    }

}
