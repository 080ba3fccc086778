/*
 * Handles a tap on a scanned device in the chooser by opening the add-device dialog, but only for
 * devices whose goods type and protocol Support accepts.
 */
package com.lanronia.thblewifiv1.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.thblewifiv1.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean needBind) {
        int goodsType = model.goodsType;
        boolean isBTh = Support.isSupportedProtocol(goodsType, model.protocol);
        // Returning false leaves the click unclaimed. Returning true after the login jump marks it
        // handled without opening the dialog.
        if (!isBTh) return false;
        if (jumpToLoginIfNeeded(activity)) return true;
        AddInfo addInfo = new AddInfo(goodsType, model.getSku(), model.getBleName(), model.getDevice().getAddress());
        addInfo.deviceName = "Wifi Thermometer";
        ConnectDialog.newInstance(activity, model.getDevice(), addInfo).show();
        return true;
    }
}
