/*
 * Describes H6089 as an addable item that needs login but no Bluetooth. prepare starts pairing by
 * launching PairAc with an AddInfo that is built without a topic.
 */
package com.lanronia.h608689.sku.h6089;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.h608689.R;
import com.lanronia.h608689.add.AddInfo;
import com.lanronia.h608689.add.PairAc;

public class SkuH6089 extends AbsSkuItem {

    @Override
    public boolean needBle() {
        return false;
    }

    @Override
    public String getSku() {
        return "H6089";
    }

    @Override
    protected void prepare(Context context) {
        // The name argument joins a fixed prefix with the sku.
        AddInfo addInfo = AddInfo.createWithoutTopic(
                getSku(), 32, 64, "Acme_bulb_" + getSku(), "192.168.1.1", 7200);
        PairAc.launchFromContext(context, addInfo);
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6089;
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }
}
