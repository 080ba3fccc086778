/*
 * Adds the H7212 to the add-device list with its SKU and default icon. It requires login but not
 * Bluetooth, and it is not registered as a SKU. Its prepare step opens the pairing screen for this
 * SKU with false and empty strings.
 */
package com.lanronia.h721214.sku.h7212;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.h721214.R;
import com.lanronia.h721214.add.PairAc;

public class SkuH7212 extends AbsSkuItem {
    @Override
    public String getSku() {
        return "H7212";
    }

    @Override
    public boolean needBle() {
        return false;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7212;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    protected void prepare(Context context) {
        PairAc.start(context,getSku(),false,"","","","");

    }
    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }
}
