/*
 * Handles a tap on a scanned Bluetooth device: if Support accepts the device's goods type and
 * protocol, it fills an AddInfo from the scan item, opens ConnectDialog and returns true;
 * otherwise it returns false.
 */
package com.lanronia.bulblightstringv2.add.v1;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.bulblightstringv2.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel item, boolean isHistory) {
        final int goodsType = item.goodsType;
        Protocol protocol = item.protocol;
        if(Support.isSupported(goodsType,protocol)){
            AddInfo addInfo = new AddInfo();
            addInfo.sku = item.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            // This is a fixed default name; DeviceNameAc lets the user change it before it is
            // saved.
            addInfo.deviceName= "LED Bulb String Lights";
            addInfo.bleName = item.getBleName();
            addInfo.bleAddress = item.getBluetoothDevice().getAddress();
            ConnectDialog.create(activity, item.getBluetoothDevice(), addInfo).show();
            return true;
        }
        return false;
    }
}
