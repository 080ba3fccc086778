/*
 * Connects to a device described by an ExtInfo, covering both BLE-only goods and BLE and Wi-Fi
 * goods. Support.isType1 on goodsType picks the bind settings shape: a BleWifiBindExt with the
 * Wi-Fi MAC and versions, or a plain BleBindExt. Without an account token, the device is only
 * added to the offline list and treated as bound. Either way, DeviceNameAc opens next with the
 * same ExtInfo.
 */
package com.lanronia.stringlightv2.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.pact.BleBindExt;
import com.lanronia.stringlightv2.pact.BleWifiBindExt;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

public class ConnectDialog extends AbsBleConnectDialog {

    private ConnectDialog(Context context, @NonNull BluetoothDevice device, @NonNull ExtInfo info) {
        super(context, device, info);
    }

    /**
     * Returns the dialog without showing it, so the caller must call show.
     */
    public static ConnectDialog create(Context context, @NonNull BluetoothDevice device, @NonNull ExtInfo info) {
        return new ConnectDialog(context, device, info);
    }

    @Override
    protected void onBindSuccess() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch(context, info);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String getDeviceSettings() {
        // Both branches read pactType and pactCode from info, so an ExtInfo built with the
        // no-argument constructor sends -1 for each.
        if (Support.isType1(info.goodsType)){
            BleWifiBindExt ext=new BleWifiBindExt();
            ext.address=info.bleAddress;
            ext.bleName=info.bleName;
            ext.wifiMac=info.wifiMac;
            ext.wifiSoftVersion=info.wifiSoftVersion;
            ext.wifiHardVersion=info.wifiHardVersion;
            ext.pactType=info.pactType;
            ext.pactCode=info.pactCode;
            ext.setDeviceName(info.deviceName);
            return JsonUtil.toJson(ext);
        }else {
            BleBindExt ext=new BleBindExt();
            ext.address=info.bleAddress;
            ext.bleName=info.bleName;
            ext.pactType=this.info.pactType;
            ext.pactCode=this.info.pactCode;
            ext.setDeviceName(info.deviceName);
            return JsonUtil.toJson(ext);
        }
    }

    @Override
    protected void onDeviceCreated() {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + login);
        }
        if (login) {
            bindDevice(device);
        } else {
            // With no token, the device is stored offline and onBindSuccess runs at once, skipping
            // bindDevice.
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            onBindSuccess();
        }

    }
}
