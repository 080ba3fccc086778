/*
 * Handles a tap on a scanned Bluetooth device. If the device's goods type and protocol are
 * supported, it builds an AddInfo from the scan result and opens a ConnectDialog to pair,
 * returning true to claim the click; otherwise it returns false and leaves the tap unhandled.
 */
package com.lanronia.tablelampv1.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.tablelampv1.pact.Support;

public class BleBroadcastProcessor extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel bleDevice, boolean isUpdate) {
        int goodsType = bleDevice.goodsType;
        Protocol protocol = bleDevice.protocol;
        boolean supportedProtocol = Support.isSupportedProtocol(goodsType, protocol);
        if (supportedProtocol) {
            // When jumpToLoginIfNeeded returns true, the click still counts as handled but no
            // dialog opens.
            if (jumpToLoginIfNeeded(activity)) return true;
            String sku = bleDevice.getSku();
            String bleName = bleDevice.getBleName();
            String deviceName = "Aura Table Lamp";
            AddInfo addInfo = new AddInfo();
            addInfo.sku = sku;
            addInfo.goodsType = goodsType;
            addInfo.bleName = bleName;
            addInfo.bleAddress = bleDevice.getBluetoothDevice().getAddress();
            addInfo.deviceName = deviceName;
            // The protocol's type and sub codes reach the saved settings through BindExt in
            // ConnectDialog.buildBindJson.
            addInfo.pactType = protocol.typeCode;
            addInfo.pactCode = protocol.subCode;
            ConnectDialog dialog = ConnectDialog.create(activity, bleDevice.getBluetoothDevice(), addInfo);
            dialog.show();
            return true;
        }
        return false;
    }
}
