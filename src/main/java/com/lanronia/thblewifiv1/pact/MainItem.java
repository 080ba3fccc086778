/*
 * List item that, on click, opens AdjustAc with the model's goods type, sku, device, device name,
 * address, and the temperature and humidity calibrations read from ext.
 */
package com.lanronia.thblewifiv1.pact;

import android.content.Context;

import com.lanronia.thblewifiv1.adjust.AdjustAc;

public class MainItem extends AbsItem {
    public MainItem(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick() {
        Context context = getContext();
        int goodsType = model.getGoodsType();
        String sku = model.getSku();
        String device = model.getDevice();
        String deviceName = model.ext.deviceName;
        String address = model.getAddress();
        Ext ext = model.ext;
        AdjustAc.jump(context, goodsType, sku, device, deviceName, address, ext.temCali, ext.humCali);
    }
}
