/*
 * Add-device list entry for this SKU. It starts pairing and reports that login is needed, BLE is
 * not, and the SKU is not registered by this item.
 */
package com.lanronia.h7014.sku;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.h7014.add.AddInfo;
import com.lanronia.h7014.add.PairAc;

public class SkuH7014 extends AbsSkuItem {

    @Override
    protected void prepare(Context ctx) {
        int[] pairArg = Sku.getPairArgs();
        // Uses the same pair arguments and values as SettingAc's AP-mode flow, but goes through
        // createBleMode and passes no device id.
        PairAc.jump(ctx, AddInfo.createBleMode(getSku(), pairArg[0], pairArg[1], "Lanronia_plug", "192.168.1.1", 600 * 12));
    }

    @Override
    public String getSku() {
        return Sku.SKU;
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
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
}
