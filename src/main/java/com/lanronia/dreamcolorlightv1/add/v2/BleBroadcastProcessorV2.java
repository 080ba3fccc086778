/*
 * Handles a tap on a scanned BLE device. When Support's IoT check accepts the goods type and
 * protocol, it copies the SKU, protocol codes, names and Bluetooth address from the scan model
 * into an AddInfoV2 and opens ConnectDialogV2 to connect and bind.
 */
package com.lanronia.dreamcolorlightv1.add.v2;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.dreamcolorlightv1.pact.Support;

public class BleBroadcastProcessorV2 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel bleDeviceModel, boolean isDevConnected) {
        int goodsType = bleDeviceModel.goodsType;
        Protocol protocol = bleDeviceModel.protocol;
        if (Support.matchesProtocolIot(goodsType, protocol)) {
            // A login redirect counts as handled, so no dialog opens and no AddInfoV2 is built.
            if (jumpToLoginIfNeeded(activity)) return true;
            AddInfoV2 addInfo = new AddInfoV2();
            addInfo.sku = bleDeviceModel.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            addInfo.deviceName = bleDeviceModel.getDeviceName();
            addInfo.bleName = bleDeviceModel.getBleName();
            addInfo.bleAddress = bleDeviceModel.getBluetoothDevice().getAddress();

            ConnectDialogV2.create(activity, bleDeviceModel.getBluetoothDevice(), addInfo).show();
            return true;
        }
        // False reports the click as not handled here, because the protocol did not match.
        return false;
    }
}
