/*
 * The concrete card: a tap opens the adjustment screen with the device identity and its current
 * temperature and humidity calibration.
 */
package com.lanronia.thblev1.pact;

import android.content.Context;

import com.lanronia.thblev1.adjust.AdjustAc;

public class MainItem extends AbsItem {

    public MainItem(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick() {
        AdjustAc.launch(getContext(), model.getGoodsType(), model.getSku(), model.getDevice(), model.ext.deviceName, model.getAddress(), model.getBleName(), model.ext.temCali, model.ext.humCali);
    }
}
