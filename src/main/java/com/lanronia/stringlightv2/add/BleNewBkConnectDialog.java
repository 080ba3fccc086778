/*
 * Connects to a BLE-only device described by an Info4Ble by filling in the hooks of
 * AbsBleNewBkConnectDialog. getDeviceSettings turns the BLE address, BLE name, device name and the
 * pact values given to the constructor into JSON. onDeviceCreated either binds the device to the
 * account or stores it offline. onBindSuccess then moves on to DeviceNameAc4BKBle with the same
 * info.
 */
package com.lanronia.stringlightv2.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.pact.support.Info4Ble;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.pact.BleBindExt;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

class BleNewBkConnectDialog extends AbsBleNewBkConnectDialog {

    protected BleNewBkConnectDialog(Context context, BluetoothDevice device, @NonNull Info4Ble info, int pactType, int pactCode) {
        super(context, device, info, pactType, pactCode);
    }

    /**
     * Creates and shows the dialog in one call, and keeps no reference to it.
     */
    static void start(Context context, BluetoothDevice device, @NonNull Info4Ble info,int pactType,int pactCode) {
        new BleNewBkConnectDialog(context,device,info,pactType,pactCode).show();
    }

    @Override
    protected void onBindSuccess() {
        // The dialog is hidden and every activity except the main one is closed; then the naming
        // screen opens with bleInfo.
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc4BKBle.launch(context, bleInfo);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String getDeviceSettings() {
        BleBindExt ext=new BleBindExt();
        ext.address=bleInfo.bleAddress;
        ext.bleName=bleInfo.bleName;
        // pactType and pactCode come from the constructor arguments, not from bleInfo.
        ext.pactType=this.pactType;
        ext.pactCode=this.pactCode;
        ext.setDeviceName(bleInfo.deviceName);
        return JsonUtil.toJson(ext);
    }

    @Override
    protected void onDeviceCreated() {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + login);
        }
        // Without an account token, bindDevice is skipped. The device is kept only in the local
        // offline list and treated as bound at once.
        if (login) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            onBindSuccess();
        }
    }
}
