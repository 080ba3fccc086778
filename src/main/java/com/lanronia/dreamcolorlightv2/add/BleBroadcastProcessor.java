/*
 * Handles a tap on a scanned Bluetooth device. If the device's goods type and protocol are
 * supported, it copies the scan details (SKU, protocol type and sub code, names, Bluetooth
 * address) into a new AddInfo and opens the connect dialog. It returns true to mark the tap as
 * handled. Unsupported devices return false and nothing is opened.
 */
package com.lanronia.dreamcolorlightv2.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.dreamcolorlightv2.pact.Support;

public class BleBroadcastProcessor extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean setFactoryMode) {
        int goodsType = model.goodsType;
        Protocol p = model.protocol;
        if (Support.isProtocolSupported(goodsType, p)) {
            // When this returns true the tap is reported as handled and no AddInfo or dialog is
            // created.
            if (jumpToLoginIfNeeded(activity)) {
                return true;
            }
            AddInfo addInfo = new AddInfo();
            addInfo.sku = model.getSku();
            addInfo.goodsType = goodsType;
            addInfo.pactType = p.typeCode;
            addInfo.pactCode = p.subCode;
            addInfo.deviceName = model.getDeviceName();
            addInfo.bleName = model.getBleName();
            BluetoothDevice bluetoothDevice = model.getBluetoothDevice();
            addInfo.bleAddress = bluetoothDevice.getAddress();
            ConnectDialog.createDialog(activity, bluetoothDevice, addInfo).show();
            return true;
        }
        return false;
    }
}
