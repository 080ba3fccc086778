/*
 * Describes the H5020 item: prepare opens PairAc with the given context, getDefIcon returns its
 * mipmap list icon, getSku returns "H5020", and shouldRegisterSku, requiresLogin and needBle all
 * return true.
 */
package com.lanronia.skipv1.sku;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.skipv1.R;
import com.lanronia.skipv1.add.PairAc;

public class SkuH5020 extends AbsSkuItem {

    @Override
    protected void prepare(Context context) {
        PairAc.launch(context);
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_5020;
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
        return "H5020";
    }

    @Override
    public boolean needBle() {
        return true;
    }


}
