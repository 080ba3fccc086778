/*
 * Describes the doorbell SKU for the add-device flow: its code and icon, that it needs no
 * Bluetooth, that it requires login, and that choosing it starts pairing.
 */
package com.lanronia.doorbell.main;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.doorbell.DoorbellConstants;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.pair.AddInfo;
import com.lanronia.doorbell.pair.PairAc;

class SkuH7205 extends AbsSkuItem {
    @Override
    public String getSku() {
        return "H7205";
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7205;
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
    protected boolean requiresLogin() {
        return true;
    }

    /**
     * Opens PairAc straight from the given context with createQuick info, which carries no device
     * id, unlike the re-pair path in ItemH7205 that passes one.
     */
    @Override
    protected void prepare(Context context) {
        PairAc.startFromContext(context, AddInfo.createQuick(getSku(), DoorbellConstants.bufferSizeSmall,
                DoorbellConstants.bufferSizeLarge, "Lanronia_Doorbell", "192.168.1.1", 7200));
    }
}
