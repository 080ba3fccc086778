/*
 * Binds a scanned jump rope to the account: the AbsConnectDialog base calls onConnecting, where
 * createDevice fills a DeviceSettings, serialises it to JSON as the device extension and passes
 * the resulting AbsDevice to bindDevice. The bind result returns through onBindSuccess, which
 * hides the dialog and opens the device-naming screen, or through onBindError, which shows the
 * bind-error state. The scan address serves as both the device id and the stored address.
 */
package com.lanronia.skipv1.sku;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.choose.ScanEventV1;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.skipv1.R;
import com.lanronia.skipv1.add.DeviceNameAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class ConnectDialog extends AbsConnectDialog {
    private String deviceName;
    private ScanEventV1.SkipDevice skipDevice;

    protected ConnectDialog(Context context, String deviceName, ScanEventV1.SkipDevice skipDevice) {
        super(context, null);
        this.deviceName = deviceName;
        this.skipDevice = skipDevice;

    }

    public static ConnectDialog create(Context context, String deviceName, ScanEventV1.SkipDevice skipDevice) {
        return new ConnectDialog(context, deviceName, skipDevice);
    }

    /**
     * The dialog's context must be an Activity, because it is cast for the jump. The bundle
     * carries the fixed SKU, the scan address and the name given to create. Every activity except
     * the main one is closed before DeviceNameAc starts.
     */
    private void jumpToDeviceName() {
        hide();
        //跳转到修改设备名称
        Bundle bundle = DeviceNameAc.createArguments("H5020", skipDevice.getAddress(), deviceName);
        ActivityMgr.getInstance().finishAllExceptMain();
        JumpUtil.jumpWithBundle((Activity) context, DeviceNameAc.class, false, bundle);
    }

    @Override
    protected void onBindError(ErrorResponse response) {
        LogInfra.Log.w(TAG, "bindError();提示重新绑定");
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        LogInfra.Log.i(TAG, "bindSuc()");
        jumpToDeviceName();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_connect;
    }

    @Override
    protected void onConnecting() {
        createDevice();
    }

    @Override
    protected void onConnectFailed() {

    }

    @Override
    protected void onCloseClicked() {

    }

    /**
     * Both device and address get the scan address. The JSON of these settings is what
     * H5020Creator later decodes into SkipDeviceExt, whose bleName and address fields match these
     * by name. Both version strings are fixed at 1.00.00.
     */
    protected void createDevice(){
        DeviceSettings settings = new DeviceSettings();
        settings.device = skipDevice.getAddress();
        settings.sku = "H5020";
        settings.versionSoft = "1.00.00";
        settings.versionHard = "1.00.00";
        settings.deviceName = deviceName;
        settings.address = skipDevice.getAddress();
        settings.bleName = skipDevice.getName();
        DeviceExtMode extMode = new DeviceExtMode(null, JsonUtil.toJson(settings));
        device = new AbsDevice(settings.device,settings.sku,settings.versionHard,settings.versionSoft,settings.deviceName,extMode);
        bindDevice(device);
    }
}
