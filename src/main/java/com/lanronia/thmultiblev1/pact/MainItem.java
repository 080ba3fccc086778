/*
 * The concrete list item that AbsSubCreator creates for every device model. A click opens AdjustAc
 * with the device identity, parent device, group order, name, BLE address and name, and the
 * current calibration offsets. All values are read from the bound model at click time.
 */
package com.lanronia.thmultiblev1.pact;

import android.content.Context;

import com.lanronia.thmultiblev1.adjust.AdjustAc;

public class MainItem extends AbsItem {
    public MainItem(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick() {
        Context ctx = getContext();
        int goodsType = model.getGoodsType();
        String sku = model.getSku();
        String device = model.getDevice();
        String pDevice = model.ext.pDevice;
        int order = model.ext.groupOrder;
        String dn = model.ext.deviceName;
        String address = model.getAddress();
        String ble = model.getBleName();
        int temCali = model.ext.temCali;
        int humCali = model.ext.humCali;
        AdjustAc.launch(ctx, goodsType, sku, device, pDevice, order, dn, address, ble, temCali, humCali);
    }
}
