/*
 * Decides what happens when the user taps a scanned BLE device. It rejects protocols this module
 * does not handle, sends logged-out users to login for fully supported devices, fills an ExtInfo
 * from the scan item, and opens either the ConnectDialog or the ConnectDialogV2 flow.
 */
package com.lanronia.hollowlamp.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.hollowlamp.add.v2.ConnectDialogV2;
import com.lanronia.hollowlamp.pact.Support;

public class BleBroadcastProcessor extends BaseBleProcessor {

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel item, boolean inList) {
        int goodsType = item.goodsType;
        Protocol protocol = item.protocol;
        boolean isSupportToProcess = Support.isSupportedProtocol(goodsType, protocol);
        // Returning false leaves the item unhandled by this processor.
        if (!isSupportToProcess) {
            return false;
        }
        boolean supported = Support.isSupported(goodsType, protocol.typeCode, protocol.subCode);
        // Only supported devices get the login check; the V2 path opens without it.
        if (supported && this.jumpToLoginIfNeeded(activity)) {
            return true;
        }

        ExtInfo extInfo = new ExtInfo();
        extInfo.sku = item.getSku();
        extInfo.bleName = item.getBleName();
        extInfo.deviceName = item.getDeviceName();
        extInfo.goodsType = goodsType;
        extInfo.pactType = protocol.typeCode;
        extInfo.pactCode = protocol.subCode;
        extInfo.deviceNameInputLimit = 22;
        extInfo.spec = "";
        extInfo.bleAddress = item.getBluetoothDevice().getAddress();
        // The Wi-Fi limits come from the first two entries of Support.getOpCodes(); on the V2 path
        // they stay 0.
        if (supported) {
            int []sizes = Support.getOpCodes();
            extInfo.wifiSsidInputLimit = sizes[0];
            extInfo.wifiPasswordInputLimit = sizes[1];
        }
        if (supported) {
            ConnectDialog.create(activity, item.getBluetoothDevice(), extInfo).show();
        } else {
            ConnectDialogV2.create(activity, item.getBluetoothDevice(), extInfo).show();
        }
        return true;
    }
}
