/*
 * Runs the Wi-Fi-capable variant of the BLE add-device flow. Once connected, it starts five
 * controllers reading soft version, hard version, serial number, Wi-Fi firmware version and Wi-Fi
 * MAC, and stores each value from its event. The two Wi-Fi events build an AbsDevice and bind it.
 * A successful bind leads to the Wi-Fi setup page through the subclass's jumpToWifiConfig, sized
 * by getWifiPageSize. Registration for events happens in the constructor and is undone in
 * disconnectBle, used by onConnectFailed and onCloseClicked.
 */
package com.lanronia.base2light.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSn;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventWifiMac;
import com.lanronia.base2light.ble.controller.EventWifiSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleWifiConnectDialog extends AbsConnectDialog {
    protected String softVersion;
    protected String hardVersion;
    private String bleName;
    private String address;
    private String sku;
    private String deviceType;
    private String sn;
    private String wifiSoftVersion;
    private String wifiMac;
    private BluetoothDevice bluetoothDevice3;

    protected AbsBleWifiConnectDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceType) {
        super(context, bluetoothDevice);
        this.sku = sku;
        this.deviceType = deviceType;
        this.bleName = bluetoothDevice.getName();
        this.address = bluetoothDevice.getAddress();
        this.bluetoothDevice3 = bluetoothDevice;
        getBleController().setEventRegistered(true, getClass().getName());
    }

    protected abstract AbsBle getBleController();

    protected abstract boolean isBindSupported(String sku);

    /**
     * Must return at least two values, width at index 0 and height at index 1, because
     * openWifiActivity reads both.
     */
    protected abstract int[] getWifiPageSize(String softVersion, String wifiSoftVersion);

    @Override
    protected void onConnecting() {
        // A false return means no connect attempt started, so the dialog tears down without
        // waiting for an EventBleConnect.
        if (!getBleController().connectBle(bluetoothDevice3, true)) {
            onConnectFailed();
        }
    }

    protected void startControllers() {
        // Only the two Wi-Fi events call saveDevice, which uses whatever soft, hard and serial
        // values have been stored by then.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SnController(),
                new WifiSoftVersionController(),
                new WifiMacController(),
        };

        getBleController().startControllers(controllers);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // With bind support, a device bound to another account shows an error; every other outcome
        // opens the Wi-Fi page.
        if (isBindSupported(sku)) {
            if (response.isOtherBound()) {
                toast(R.string.device_had_bound_by_other_account);
                showBindError(false);
            } else {
                openWifiActivity();
            }
        } else {
            openWifiActivity();
        }
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    @Override
    protected void onConnectFailed() {
        disconnectBle();
        hide();
    }

    @Override
    protected void onCloseClicked() {
        disconnectBle();
    }

    private void disconnectBle() {
        BleController.getInstance().closeBt();
        getBleController().setEventRegistered(false, getClass().getName());
        getBleController().reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            this.softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "versionSoft = " + softVersion);
            }
        }
        // Read events go back through sendEvent even when they carried no data.
        if (event.isRead()) {
            getBleController().sendEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            this.hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "versionHard = " + hardVersion);
            }
        }
        if (event.isRead()) {
            getBleController().sendEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnEvent(EventSn eventSn) {
        if (eventSn.hasData()) {
            this.sn = eventSn.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + sn);
            }
        }
        if (eventSn.isRead()) {
            getBleController().sendEvent(eventSn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiSoftVersionEvent(EventWifiSoftVersion event) {
        if (event.hasData()) {
            this.wifiSoftVersion = event.getWifiSoftVersion();
        }
        // Unlike the other handlers, this logs even when the event had no data, printing the
        // previous value or null.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "wifiSoftVersion = " + wifiSoftVersion);
        }
        // When a subclass reports the Wi-Fi version as read first, the event is re-sent with its
        // read flag cleared and saving is left to the MAC event. Otherwise both Wi-Fi events call
        // saveDevice, so bindDevice can run twice.
        if (isWifiSoftVersionFirst()) {
            event.setRead(false);
            getBleController().sendEvent(event);
            return;
        }
        saveDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiMacEvent(EventWifiMac event) {
        if (event.hasData()) {
            this.wifiMac = event.getMacAddress();
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onWifiMacEvent() wifiMac = " + wifiMac);
        }
        // Saves whether or not this event carried a MAC.
        saveDevice();
    }

    /**
     * Returns false here, so by default the Wi-Fi version event saves the device straight away.
     */
    protected boolean isWifiSoftVersionFirst() {
        return false;
    }

    private void saveDevice() {
        AccountConfig accountConfig = AccountConfig.read();
        boolean hadToken = accountConfig.isHadToken();
        // Without a login token nothing is bound or stored offline, and since openWifiActivity is
        // reached only from onBindSuccess the Wi-Fi page does not open.
        if (!hadToken) {
            return;
        }
        // Device category is always the empty string, and sn is null unless a serial event with
        // data arrived first.
        BleWifiDeviceSetting deviceSetting = new BleWifiDeviceSetting(sku, sn, softVersion, hardVersion, deviceType, "");
        deviceSetting.setBleName(bleName);
        deviceSetting.setAddress(address);
        // Null or empty Wi-Fi values are not passed to the setting.
        if (!TextUtils.isEmpty(wifiSoftVersion)) {
            deviceSetting.setWifiSoftVersion(wifiSoftVersion);
        }
        if (!TextUtils.isEmpty(wifiMac)) {
            deviceSetting.setWifiMac(wifiMac);
        }
        DeviceExtMode deviceExtMode = new DeviceExtMode("{}", JsonUtil.toJson(deviceSetting));
        device = new AbsDevice(deviceSetting.getDevice(), deviceSetting.getSku(), deviceSetting.getVersionHard(), deviceSetting.getVersionSoft(),
                deviceSetting.getDeviceName(), deviceExtMode);
        bindDevice(device);
    }

    private int getRequestCode() {
        return 0x16;
    }

    private void openWifiActivity() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        // For example, a subclass returning {360, 640} passes width 360 and height 640 to
        // jumpToWifiConfig.
        int[] size = getWifiPageSize(softVersion, wifiSoftVersion);
        String bleDeviceType = getBleDeviceType();
        jumpToWifiConfig(context, sku, sn, bleName, address, deviceType, getRequestCode(), bleDeviceType, size[0], size[1], hardVersion, softVersion);
    }

    protected abstract void jumpToWifiConfig(Context context, String sku, String sn, String bleName, String address, String deviceType, int requestCode, String bleDeviceType, int width, int height, String hardVersion, String softWareVersion);

    protected abstract String getBleDeviceType();

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        // MAIN_ORDERED queues this on the main thread; the timeout is cancelled before either
        // branch.
        cancelTimeout();
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", sku);
            showDisconnected();
        }
    }
}
