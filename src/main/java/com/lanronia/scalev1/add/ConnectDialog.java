/*
 * Shows the connect-and-bind dialog for one QN scale found during scanning. When the base dialog
 * reports connecting, it waits 500 ms, then startBind builds DeviceSettings from the device MAC
 * and given names. It wraps them with an empty LastDeviceData as JSON in a DeviceExtMode and binds
 * the resulting AbsDevice. A successful bind hides the dialog, finishes every activity but the
 * main one and opens DeviceNameAc; a bind error shows the base error view.
 */
package com.lanronia.scalev1.add;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.scalev1.R2;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

public class ConnectDialog extends AbsConnectDialog {

    @BindView(R2.id.anim)
    ImageView anim;
    @BindView(R2.id.des)
    TextView des;
    @BindView(R2.id.close)
    View close;

    private QNBleDevice qnDevice;
    private LastDeviceData lastDeviceData;
    private String sku;
    private String mac;
    private String bleName;
    private String deviceName;

    /**
     * Touches outside the dialog and the back key do not dismiss it.
     */
    public ConnectDialog(Activity context, QNBleDevice device, String sku, String deviceName, String bleName) {
        super(context, null);
        this.changeDialogOutside(false);
        this.ignoreBackPressed();
        this.sku = sku;
        this.qnDevice = device;
        this.deviceName = deviceName;
        lastDeviceData = new LastDeviceData();
        mac = device.getMac();
        this.bleName = bleName;
    }

    public static ConnectDialog create(Activity context, QNBleDevice device, String sku,String deviceName, String bleName) {
        return new ConnectDialog(context, device, sku,deviceName,bleName);
    }

    @Override
    protected void onConnecting() {
        if (qnDevice == null) {
            return;
        }
        // The lambda captures this reference to call startBind once the delay ends.
        ConnectDialog connectDialog = this;
        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(() -> {
            connectDialog.startBind();
        }, 500);
    }

    @Override
    protected void onConnectFailed() {
        onCloseClicked();
    }

    @Override
    protected void onCloseClicked() {


    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        jumpToDeviceName();

    }

    private void startBind() {
        DeviceSettings deviceSettings = new DeviceSettings();
        deviceSettings.device = qnDevice.getMac();
        deviceSettings.deviceName = deviceName;
        // Soft and hard versions are fixed strings, not read from the device.
        deviceSettings.versionSoft = "1.00.00";
        deviceSettings.versionHard = "1.00.00";
        deviceSettings.sku = sku;
        // The MAC serves as both the device id and the address.
        deviceSettings.address = qnDevice.getMac();
        deviceSettings.bleName = bleName;
        // LastDeviceData has no fields, so its JSON carries no values; the settings JSON carries
        // all the data above.
        DeviceExtMode deviceExtMode = new DeviceExtMode(JsonUtil.toJson(lastDeviceData), JsonUtil.toJson(deviceSettings));
        // Assigns the inherited device field that bindDevice then receives.
        device = new AbsDevice(deviceSettings.device, deviceSettings.sku, deviceSettings.versionHard, deviceSettings.versionSoft, deviceSettings.deviceName, deviceExtMode);
        bindDevice(device);
    }

    private void jumpToDeviceName() {
        hide();
        // The SKU is the literal "H5010", not the sku field. The MAC becomes DeviceNameAc's device
        // extra.
        Bundle extras = DeviceNameAc.createBundle("H5010", mac, deviceName);
        // Clears the back stack first, so leaving DeviceNameAc returns to the main screen.
        ActivityMgr.getInstance().finishAllExceptMain();
        // The cast relies on context holding the Activity given to the constructor.
        JumpUtil.jumpWithBundle((Activity) context, DeviceNameAc.class, false, extras);
    }
}
