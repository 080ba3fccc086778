/*
 * Handles taps on scanned BLE devices for this light type. When Support has the device's goods
 * type and protocol registered, it copies the scan data into an AddInfo and opens the connect
 * dialog; otherwise it declines the tap.
 */
package com.lanronia.chassislightv1.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.chassislightv1.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel model, boolean roGroupEnabled) {
        int goodsType = model.goodsType;
        Protocol protocol = model.protocol;
        // True means the dialog was shown; false means this processor did not take the tap.
        if (Support.isProtocolRegistered(goodsType, protocol)) {
            AddInfo addInfo = new AddInfo();
            addInfo.sku = model.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            addInfo.deviceName = model.getDeviceName();
            addInfo.bleName = model.getBleName();
            // The address comes from the scanned BluetoothDevice, and the same device object is
            // handed to the dialog to connect to.
            addInfo.bleAddress = model.getBluetoothDevice().getAddress();
            ConnectDialog.create(context, model.getBluetoothDevice(), addInfo).show();
            return true;
        }
        return false;
    }
}
