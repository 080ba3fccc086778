/*
 * Connects to a BLE and Wi-Fi device described by an Info4BleWifi through the hooks of
 * AbsBleWifiNewBkConnectDialog. The bind settings JSON adds the Wi-Fi MAC and the Wi-Fi soft and
 * hard versions to the BLE fields. A successful bind opens DeviceNameAc4BKBleWifi, which leads on
 * to the Wi-Fi setup screen.
 */
package com.lanronia.stringlightv2.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.support.Info4BleWifi;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.pact.BleWifiBindExt;
import com.solritor.base2app.util.JsonUtil;

class BleWifiNewBkConnectDialog extends AbsBleWifiNewBkConnectDialog {

    protected BleWifiNewBkConnectDialog(Context context, BluetoothDevice device, @NonNull Info4BleWifi info,int pactType,int pactCode) {
        super(context, device, info,pactType,pactCode);

    }
    public static void start(Context context, BluetoothDevice device, @NonNull Info4BleWifi info,int pactType,int pactCode) {
        new BleWifiNewBkConnectDialog(context,device,info,pactType,pactCode).show();
    }

    @Override
    protected void onBindSuccess() {
        // Hides the dialog and closes every activity except the main one before the naming screen
        // opens.
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc4BKBleWifi.launch(context, bleWifiInfo);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String getDeviceSettings() {
        BleWifiBindExt ext=new BleWifiBindExt();
        ext.address=bleWifiInfo.bleAddress;
        ext.bleName=bleWifiInfo.bleName;
        ext.wifiMac=bleWifiInfo.wifiMac;
        ext.wifiSoftVersion=bleWifiInfo.wifiSoftVersion;
        ext.wifiHardVersion=bleWifiInfo.wifiHardVersion;
        // As in the BLE-only dialog, the pact values are the ones passed to the constructor, not
        // fields of bleWifiInfo.
        ext.pactType=this.pactType;
        ext.pactCode=this.pactCode;
        ext.setDeviceName(bleWifiInfo.deviceName);
        return JsonUtil.toJson(ext);
    }

    @Override
    protected void onDeviceCreated() {
        // There is no offline branch here, so bindDevice runs whether or not an account token
        // exists.
        bindDevice(device);
    }
}
