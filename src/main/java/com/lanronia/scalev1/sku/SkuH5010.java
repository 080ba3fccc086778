package com.lanronia.scalev1.sku;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.add.PairAc;

/**
 * Catalog entry for the H5010 body scale. prepare() opens PairAc; the SKU needs login and BLE.
 */
public class SkuH5010 extends AbsSkuItem {

    @Override
    protected void prepare(Context context) {
        PairAc.start(context, getSku());
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_5010;
    }

    @Override
    protected boolean shouldRegisterSku() {
        return true;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    public String getSku() {
        return "H5010";
    }

    @Override
    public boolean needBle() {
        return true;
    }
}
