/*
 * Handles taps on scanned BLE devices in the device chooser. A device whose goods type and
 * protocol pass Support.isProtocolSupported is copied into an AddInfo, and a ConnectDialog is
 * shown for it.
 */
package com.lanronia.carlightv1.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.carlightv1.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel deviceModel, boolean pifShow) {
        int goodsType = deviceModel.goodsType;
        Protocol protocol = deviceModel.protocol;
        // Returning false leaves the tap unclaimed by this processor, so unsupported devices fall
        // through to other handling.
        if (!Support.isProtocolSupported(goodsType, protocol)) {
            return false;
        }
        AddInfo addInfo = new AddInfo();
        addInfo.sku = deviceModel.getSku();
        addInfo.goodsType = goodsType;
        addInfo.pactType = protocol.typeCode;
        addInfo.pactCode = protocol.subCode;
        addInfo.deviceName = deviceModel.getDeviceName();
        addInfo.bleName = deviceModel.getBleName();
        addInfo.bleAddress = deviceModel.getBluetoothDevice().getAddress();
        ConnectDialog.create(activity, deviceModel.getBluetoothDevice(), addInfo).show();
        return true;
    }
}
