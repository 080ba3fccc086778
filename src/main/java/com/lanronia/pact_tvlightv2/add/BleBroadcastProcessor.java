/*
 * Handles a tap on a scanned Bluetooth device: when Support accepts its goods type and protocol,
 * it may send the user to login, else builds an AddInfo from the scan model and shows a connect
 * dialog. It returns false for unsupported devices.
 */
package com.lanronia.pact_tvlightv2.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.pact_tvlightv2.pact.Support;

public class BleBroadcastProcessor extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel deviceModel, boolean isSystemBound) {
        int goodsType = deviceModel.goodsType;
        Protocol pact = deviceModel.protocol;
        if (Support.isSupported(goodsType, pact)) {
            // When jumpToLoginIfNeeded returns true, the tap counts as handled without building
            // AddInfo or opening the dialog.
            if (jumpToLoginIfNeeded(activity)) {
                return true;
            }
            // Only SKU, goods type, protocol codes, names and address are filled; versions, Wi-Fi
            // fields and topic stay null and both positions stay -1.
            AddInfo addInfo = new AddInfo();
            addInfo.sku = deviceModel.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = pact.typeCode;
            addInfo.pactCode = pact.subCode;
            addInfo.deviceName = deviceModel.getDeviceName();
            addInfo.bleName = deviceModel.getBleName();
            addInfo.bleAddress = deviceModel.getDevice().getAddress();
            ConnectDialog connectDialog = ConnectDialog.newInstance(activity, deviceModel.getDevice(), addInfo);
            connectDialog.show();
            return true;
        }
        return false;
    }
}
