/*
 * Catalog entry for the H6085 that needs login, does not use BLE, and opens the pairing screen
 * when prepared.
 */
package com.lanronia.h6085.sku;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.h6085.add.AddInfo;
import com.lanronia.h6085.add.PairAc;

/**
 * H6085 的型号条目。
 */
public class SkuH6085 extends AbsSkuItem {
    /**
     * 启动 {@link PairAc} 配网流程。
     */
    @Override
    protected void prepare(Context context) {
        int[] sizes = Sku.getPairSizes();
        // Pairing starts with default add info built from this SKU and the two sizes from
        // Sku.getPairSizes, plus the fixed values given below.
        PairAc.startFromContext(context, AddInfo.createDefault(getSku(), sizes[0], sizes[1], "Example_bulb",
                "192.168.1.1", 7200));
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(this.getSku());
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
        return "H6085";
    }

    @Override
    public boolean needBle() {
        return false;
    }
}
