/*
 * Handles a tap on a scanned Bluetooth device in the device chooser. For a supported goods type it
 * fills an AddInfo from the scan entry and opens ConnectDialog; for any other type it leaves the
 * tap to others.
 */
package com.lanronia.thblev1.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.thblev1.pact.Support;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {

    @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel bean, boolean needCheckBleSwitch) {
        int type = bean.goodsType;
        String sku = bean.getSku();

        if (Support.isPactType(type)) {
            BluetoothDevice bluetoothDevice = bean.getDevice();
            AddInfo addInfo = new AddInfo(type, bean.getSku(),
                    bean.getBleName(), bluetoothDevice.getAddress());
            // Fixed starting name, which the user can change later on DeviceNameAc.
            addInfo.deviceName="Smart Thermometer";
            ConnectDialog.create(context, bean.getDevice(), addInfo).show();
            return true;
        }
        // False tells the caller that this processor did not handle the device.
        return false;
    }


}
