/*
 * Describes the H6086 as an addable device that needs no Bluetooth and requires login, and whose
 * prepare step opens Wi-Fi pairing straight away.
 */
package com.lanronia.h608689.sku.h6086;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.h608689.R;
import com.lanronia.h608689.add.AddInfo;
import com.lanronia.h608689.add.PairAc;

public class SkuH6086 extends AbsSkuItem {
    @Override
    public String getSku() {
        return "H6086";
    }

    @Override
    public boolean needBle() {
        return false;
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6086;
    }

    /**
     * Builds the pairing AddInfo from the SKU and launches PairAc with it from the given context.
     */
    @Override
    protected void prepare(Context context) {
        String sku = getSku();
        // Pairing starts without a topic. The name argument is "Lanronia_bulb_" followed by the SKU,
        // e.g. "Lanronia_bulb_H6086".
        AddInfo addInfo = AddInfo.createWithoutTopic(sku, 0x20, 0X40, "Lanronia_bulb_" + sku, "192.168.1.1", 7200);
        PairAc.launchFromContext(context, addInfo);
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }
}
