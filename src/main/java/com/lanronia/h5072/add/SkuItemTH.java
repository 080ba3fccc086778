package com.lanronia.h5072.add;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.h5072.chart.Sku;
import com.solritor.base2app.util.JumpUtil;

/**
 * Add-device entry of one thermo-hygrometer sku: it opens the BLE chooser for that sku, where
 * ThBleProcessor takes the chosen device on (H5072 to PairAcV1, H5075 to its connect dialog).
 */
public class SkuItemTH extends AbsSkuItem {
    private final Sku sku;

    public SkuItemTH(Sku sku) {
        this.sku = sku;
    }

    @Override
    public String getSku() {
        return sku.name();
    }

    @Override
    protected void prepare(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_sku_name", getSku());
        JumpUtil.jump(context, BaseBleDeviceChooseActivity.class, bundle);
    }

    @Override
    public int getDefIcon() {
        return Sku.getSkuRes(getSku());
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    public boolean needBle() {
        return true;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }
}
