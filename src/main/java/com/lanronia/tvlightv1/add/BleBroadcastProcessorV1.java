/*
 * Handles a tap on a scanned BLE device: when Support accepts its goods type and protocol, the
 * scan data is copied into a new AddInfo and a ConnectDialog is opened for that Bluetooth device.
 */
package com.lanronia.tvlightv1.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.tvlightv1.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel bleDeviceModel, boolean isOpen) {
        int goodsType = bleDeviceModel.goodsType;
        Protocol protocol = bleDeviceModel.protocol;
        // Returning false reports that this processor did not handle the device; true is returned
        // only after the dialog has been shown.
        if (Support.isSupportedProtocol(goodsType, protocol)) {
            AddInfo addInfo = new AddInfo();
            addInfo.sku = bleDeviceModel.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            addInfo.deviceName = bleDeviceModel.getDeviceName();
            addInfo.bleName = bleDeviceModel.getBleName();
            addInfo.bleAddress = bleDeviceModel.getBluetoothDevice().getAddress();
            ConnectDialog.newInstance(activity, bleDeviceModel.getBluetoothDevice(), addInfo).show();
            return true;
        }
        return false;
    }
}
