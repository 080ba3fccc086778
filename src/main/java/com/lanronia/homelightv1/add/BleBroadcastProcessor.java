/*
 * Handles a tap on a scanned BLE device. When the model's goods type and protocol are supported,
 * it copies the SKU, protocol codes, names and BLE address into an AddInfo and opens a
 * ConnectDialog; otherwise it declines the click.
 */
package com.lanronia.homelightv1.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.homelightv1.pact.Support;

public class BleBroadcastProcessor extends BaseBleProcessor {

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean fromScan) {
        int goodsType = model.goodsType;
        Protocol protocol = model.protocol;
        if (Support.isProtocolSupported(goodsType, protocol)) {
            // When jumpToLoginIfNeeded returns true, the click is reported as handled and no
            // dialog is opened.
            if (jumpToLoginIfNeeded(activity)) {
                return true;
            }
            AddInfo addInfo = new AddInfo();
            addInfo.sku = model.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            addInfo.deviceName = model.getDeviceName();
            addInfo.bleName = model.getBleName();
            addInfo.bleAddress = model.getDevice().getAddress();
            ConnectDialog.create(activity, model.getDevice(), addInfo).show();
            return true;
        }
        // False reports that this processor did not handle the click.
        return false;
    }
}
