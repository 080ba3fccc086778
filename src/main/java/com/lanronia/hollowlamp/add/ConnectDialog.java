/*
 * Concrete pairing dialog that uses Ble.instance and serializes the BLE and Wi-Fi details into a
 * BleWifiBindExt JSON. After reading the serial number it either binds online or saves the device
 * offline, then moves on to the naming page.
 */
package com.lanronia.hollowlamp.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.pact.BleWifiBindExt;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

public class ConnectDialog extends AbsBleConnectDialog {

    private ConnectDialog(Context context, @NonNull BluetoothDevice device, @NonNull ExtInfo info) {
        super(context, device, info);
    }

    public static ConnectDialog create(Context context, @NonNull BluetoothDevice data, @NonNull ExtInfo info) {
        return new ConnectDialog(context, data, info);
    }

    @Override
    protected void openNextPage() {
        // Hides the dialog and finishes every activity except the main one before DeviceNameAc
        // starts with the filled ExtInfo.
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.start(context, info);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String buildExtJson() {
        BleWifiBindExt bleWiFiDeviceExt = new BleWifiBindExt();
        bleWiFiDeviceExt.address = info.bleAddress;
        bleWiFiDeviceExt.bleName = info.bleName;
        bleWiFiDeviceExt.wifiMac = info.wifiMac;
        bleWiFiDeviceExt.wifiSoftVersion = info.wifiSoftVersion;
        bleWiFiDeviceExt.wifiHardVersion = info.wifiHardVersion;
        bleWiFiDeviceExt.pactType = info.pactType;
        bleWiFiDeviceExt.pactCode = info.pactCode;
        bleWiFiDeviceExt.setDeviceName(info.deviceName);
        return JsonUtil.toJson(bleWiFiDeviceExt);
    }

    @Override
    protected void bindDevice12() {
        boolean b = AccountConfig.read().isHadToken();
        if(LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + b);
        }
        // With a token, the server bind runs and its result reaches onBindSuccess or onBindError
        // in the parent. Without one, the device is stored in the offline list and the next page
        // opens at once, with no server call.
        if(b) {
            bindDevice(device);
        }else{
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            openNextPage();
        }
    }

}
