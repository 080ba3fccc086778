/*
 * Handles a tap on a scanned BLE device. When its goods type and protocol match the V1 protocol,
 * it copies the device's identity into an AddInfo and opens the connect dialog, returning true.
 * Otherwise it returns false and leaves the tap unhandled.
 */
package com.lanronia.dreamcolorlightv1.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.dreamcolorlightv1.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean jumpWifi) {
        int goodsType = model.goodsType;
        Protocol protocol = model.protocol;
        // Only goodsType and protocol decide the match; jumpWifi plays no part.
        if (Support.matchesProtocolV1(goodsType, protocol)) {
            AddInfo addInfo = new AddInfo();
            addInfo.sku = model.getSku();
            addInfo.goodsType = goodsType;
            // pactType and pactCode come from the protocol's typeCode and subCode, and later go
            // into the bind JSON.
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            addInfo.deviceName = model.getDeviceName();
            addInfo.bleName = model.getBleName();
            // The model must carry a BluetoothDevice, because its address is read here and the
            // device itself goes to the dialog.
            addInfo.bleAddress = model.getBluetoothDevice().getAddress();
            ConnectDialog.newInstance(activity, model.getBluetoothDevice(), addInfo).show();
            return true;
        }
        return false;
    }
}
