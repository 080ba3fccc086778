/*
 * Turns a click on a scanned BLE device into the matching connect dialog. It inspects the goods
 * type and broadcast protocol: supported protocols open ConnectDialog with an ExtInfo, while the
 * type-39 and type-40 protocols open the BLE-only and BLE-plus-Wi-Fi new-BK dialogs. Type-40 and
 * type-1 devices may send the user to login first. A return value of true means the click was
 * consumed.
 */
package com.lanronia.stringlightv2.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.pact.support.Info4Ble;
import com.lanronia.base2home.pact.support.Info4BleWifi;
import com.lanronia.stringlightv2.pact.Support;

public class BleBroadcastProcessor extends BaseBleProcessor {

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean isVerify) {
        int goodsType = model.goodsType;
        Protocol protocol = model.protocol;
        // Protocols outside the supported set get two further checks; anything that matches
        // neither falls through to return false.
        if (!Support.isSupportedProtocol(goodsType, protocol)) {
            // Type 39 opens the BLE-only dialog without a login check. The protocol type code and
            // sub code are passed separately from the Info4Ble.
            if (Support.isType39Protocol(goodsType, protocol)) {
                int protocolType = protocol.typeCode;
                int protocolCode = protocol.subCode;
                Info4Ble bleInfo = new Info4Ble();
                bleInfo.goodsType = goodsType;
                bleInfo.sku = model.getSku();
                bleInfo.deviceName = model.getDeviceName();
                bleInfo.bleAddress = model.getBluetoothDevice().getAddress();
                bleInfo.bleName = model.getBleName();
                BleNewBkConnectDialog.start(activity, model.getBluetoothDevice(), bleInfo, protocolType, protocolCode);
                return true;
            }
            if (Support.isType40Protocol(goodsType, protocol)) {
                // Type 40 needs login. If jumpToLoginIfNeeded returns true, the click counts as
                // handled and no dialog opens.
                if (jumpToLoginIfNeeded(activity)) {
                    return true;
                }
                int protocolType = protocol.typeCode;
                int protocolCode = protocol.subCode;
                Info4BleWifi bleWifiInfo = new Info4BleWifi();
                bleWifiInfo.goodsType = goodsType;
                bleWifiInfo.sku = model.getSku();
                bleWifiInfo.deviceName = model.getDeviceName();
                bleWifiInfo.bleAddress = model.getBluetoothDevice().getAddress();
                bleWifiInfo.bleName = model.getBleName();
                BleWifiNewBkConnectDialog.start(activity, model.getBluetoothDevice(), bleWifiInfo, protocolType, protocolCode);
                return true;
            }
            // Returning false leaves this click unhandled by this processor.
            return false;
        }
        // Type 1 is decided from the goods type together with the protocol type and sub code. Only
        // type 1 triggers the login check and the Wi-Fi input limits below.
        boolean isType1 = Support.isType1Supported(goodsType, protocol.typeCode, protocol.subCode);
        if (isType1 && jumpToLoginIfNeeded(activity)) {
            return true;
        }
        ExtInfo extInfo = new ExtInfo();
        extInfo.sku = model.getSku();
        extInfo.bleName = model.getBleName();
        extInfo.deviceName = model.getDeviceName();
        extInfo.goodsType = goodsType;
        extInfo.pactType = protocol.typeCode;
        extInfo.pactCode = protocol.subCode;
        // The device name input is capped at 22, and spec is set to an empty string for every
        // supported device.
        extInfo.deviceNameInputLimit = 22;
        extInfo.spec = "";
        extInfo.bleAddress = model.getBluetoothDevice().getAddress();
        // Index 0 of the default flags becomes the SSID input limit and index 1 the password
        // limit. Non-type-1 devices leave both fields unset in ExtInfo.
        if (isType1) {
            int[] defaultFlags = Support.getDefaultFlags();
            extInfo.wifiSsidInputLimit = defaultFlags[0];
            extInfo.wifiPasswordInputLimit = defaultFlags[1];
        }
        ConnectDialog.create(activity, model.getBluetoothDevice(), extInfo).show();
        return true;
    }

}
