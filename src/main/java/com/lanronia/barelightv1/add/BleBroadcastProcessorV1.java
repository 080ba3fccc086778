/*
 * Handles a tap on a scanned BLE device. If the goods type and protocol pair is unsupported, it
 * returns false and leaves the click unhandled. Otherwise it copies the scan model into an
 * AddInfo, opens a ConnectDialog and returns true.
 */
package com.lanronia.barelightv1.add;

import android.app.Activity;

import com.lanronia.barelightv1.pact.Support;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean playfeeling) {
        int goodsType = model.goodsType;
        Protocol protocol = model.protocol;
        if (!Support.isProtocolSupported(goodsType, protocol)) {
            return false;
        }
        AddInfo addInfo = new AddInfo();
        addInfo.sku = model.getSku();
        addInfo.goodsType = goodsType;
        addInfo.pactType = protocol.typeCode;
        addInfo.pactCode = protocol.subCode;
        addInfo.deviceName = model.getDeviceName();
        addInfo.bleName = model.getBleName();
        // The Bluetooth device is dereferenced here, so a model without one throws before the
        // dialog opens. The same device object is the one the dialog connects to.
        addInfo.address = model.getBluetoothDevice().getAddress();

        ConnectDialog dialog = ConnectDialog.create(activity, model.getBluetoothDevice(), addInfo);
        dialog.show();
        return true;
    }
}
