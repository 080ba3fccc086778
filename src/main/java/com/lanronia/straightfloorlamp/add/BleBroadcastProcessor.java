/*
 * Handles a tap on a scanned BLE device. An unsupported pair of goods type and protocol is
 * declined by returning false. If a login is needed, that takes over and the tap counts as
 * handled. Otherwise the device's sku, type, protocol codes, names and address are copied into an
 * AddInfo that seeds the connect dialog.
 */
package com.lanronia.straightfloorlamp.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.straightfloorlamp.pact.Support;

public class BleBroadcastProcessor extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel data, boolean fromUser) {
        int type = data.goodsType;
        Protocol pact = data.protocol;
        if (!Support.isProtocolSupported(type, pact)) {
            return false;
        }
        // Returning true here reports the tap as handled even though no dialog opens.
        if (jumpToLoginIfNeeded(activity)) {
            return true;
        }
        AddInfo addInfo = new AddInfo();
        addInfo.sku = data.getSku();
        addInfo.goodsType = type;
        addInfo.pactType = pact.typeCode;
        addInfo.pactCode = pact.subCode;
        addInfo.deviceName = data.getDeviceName();
        addInfo.bleName = data.getBleName();
        addInfo.bleAddress = data.getDevice().getAddress();
        ConnectDialog dialog = ConnectDialog.create(activity, data.getDevice(), addInfo);
        dialog.show();
        return true;
    }
}
