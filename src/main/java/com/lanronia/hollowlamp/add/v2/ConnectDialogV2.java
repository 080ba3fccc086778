/*
 * Shows the connection dialog for the V2 add flow, which registers the device once BLE is up.
 * bindDevice12 chooses between a server bind when an account token exists and, with no token,
 * saving the device to the offline list and going straight to the naming page. buildExtJson
 * serializes the shared ExtInfo's BLE, Wi-Fi and protocol fields plus the device name for the bind
 * request.
 */
package com.lanronia.hollowlamp.add.v2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.hollowlamp.add.AbsBleConnectDialog;
import com.lanronia.hollowlamp.add.ExtInfo;
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.pact.BleWifiBindExt;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

public class ConnectDialogV2 extends AbsBleConnectDialog {

    /**
     * The constructor is private, so instances come only from create.
     */
    private ConnectDialogV2(Context context, @NonNull BluetoothDevice device, @NonNull ExtInfo extInfo) {
        super(context, device, extInfo);
    }

    public static ConnectDialogV2 create(Context context, @NonNull BluetoothDevice device, @NonNull ExtInfo extInfo){
        return new ConnectDialogV2(context,device,extInfo);
    }
    @Override
    protected void openNextPage() {
        // The dialog is hidden and every activity except the main one is finished before the
        // naming page opens.
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAcV2.launch(context, info);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String buildExtJson() {
        BleWifiBindExt bleWifiBindExt = new BleWifiBindExt();
        bleWifiBindExt.address = info.bleAddress;
        bleWifiBindExt.bleName = info.bleName;
        bleWifiBindExt.wifiMac = info.wifiMac;

        bleWifiBindExt.wifiSoftVersion = info.wifiSoftVersion;
        bleWifiBindExt.wifiHardVersion = info.wifiHardVersion;

        bleWifiBindExt.pactType = info.pactType;
        bleWifiBindExt.pactCode = info.pactCode;
        // The device name goes through a setter, while the other fields are assigned directly.
        bleWifiBindExt.setDeviceName(info.deviceName);
        return JsonUtil.toJson(bleWifiBindExt);
    }

    @Override
    protected void bindDevice12() {
        boolean isLogin = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + isLogin);
        }
        if (isLogin) {
            bindDevice(device);
        } else {
            // The offline path skips the server call; DeviceNameAcV2 later looks up the device
            // stored here by sku and device.
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            openNextPage();
        }
    }
}
