/*
 * Drives a BLE add-device dialog. After connecting, it starts reader controllers chosen by getMode
 * and collects the version and serial-number events they post. From these it builds an AbsDevice,
 * then either binds it to the logged-in account or stores it offline before opening the naming
 * screen. Subclasses supply the BLE controller, the mode, the bind-support check and the
 * device-type string. The dialog registers for controller events in the constructor, and
 * onConnectFailed and onCloseClicked both go through disconnectBle to close Bluetooth and
 * unregister.
 */
package com.lanronia.base2light.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2home.util.UuidV1;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.BleDeviceNameAc;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSn;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleConnectDialog extends AbsConnectDialog {
    protected String bleName;
    protected String address;
    protected String sku;
    protected String deviceSn;
    protected String deviceType;
    private String softVersion;
    /**
     * Stays "1.00.00" unless a hard-version event with data arrives, which needs a mode that
     * starts a HardVersionController.
     */
    private String hardVersion = "1.00.00";

    private String deviceCategory;

    /**
     * Mode codes compared with getMode(): basic reads soft version, hard version and serial
     * number, while the other two skip the serial and buildDevice derives the id locally.
     */
    protected int modeBasic = 0x01;
    protected int modeSoftHard = 0x02;
    protected int modeSoftOnly = 0x03;
    private BluetoothDevice bluetoothDevice2;

    protected AbsBleConnectDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceType, String deviceCategory) {
        super(context, bluetoothDevice);
        this.sku = sku;
        this.deviceType = deviceType;
        this.deviceCategory = deviceCategory;
        bleName = bluetoothDevice.getName();
        address = bluetoothDevice.getAddress();
        this.bluetoothDevice2 = bluetoothDevice;
        // Registers under the class name so the BLE controller's events reach the @Subscribe
        // methods below; disconnectBle undoes it with the same name.
        getBleController().setEventRegistered(true, getClass().getName());
    }

    protected abstract AbsBle getBleController();

    protected abstract boolean isBindSupported(String sku);

    protected abstract int getMode();

    protected int getRequestCode() {
        return 0x16;
    }

    @Override
    protected void onConnecting() {
        // A false return means no connect attempt started, so the dialog tears down at once
        // instead of waiting for an EventBleConnect.
        if (!getBleController().connectBle(bluetoothDevice2, true)) {
            onConnectFailed();
        }
    }

    /**
     * Any mode other than soft-only or soft-hard gets the full set, so an unknown value behaves
     * like basic.
     */
    protected void startControllers() {
        AbsSingleController[] controllers;
        int mode = getMode();
        if (mode == modeSoftOnly) {
            controllers = new AbsSingleController[]{
                    new SoftVersionController(),
            };
        } else if (mode == modeSoftHard) {
            controllers = new AbsSingleController[]{
                    new SoftVersionController(),
                    new HardVersionController(),
            };
        } else {
            controllers = new AbsSingleController[]{
                    new SoftVersionController(),
                    new HardVersionController(),
                    new SnController()
            };
        }
        getBleController().startControllers(controllers);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // With bind support, a device already bound to another account ends the flow with an
        // error; every other outcome opens the naming screen.
        if (isBindSupported(sku)) {
            if (response.isOtherBound()) {
                toast(R.string.device_had_bound_by_other_account);
                showBindError(false);
            } else {
                openNameActivity();
            }
        } else {
            openNameActivity();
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
        // Only soft-only mode builds the device from this event; the other modes wait for the
        // hard-version or serial event.
        if (event.hasData()) {
            this.softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "versionSoft = " + softVersion);
            }
            if (getMode() == modeSoftOnly) {
                buildDevice();
            }
        }
        // Events marked as read are handed back through sendEvent whether or not they carried
        // data.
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
            if (getMode() == modeSoftHard) {
                buildDevice();
            }
        }
        if (event.isRead()) {
            getBleController().sendEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnEvent(EventSn eventSn) {
        if (eventSn.hasData()) {
            this.deviceSn = eventSn.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + deviceSn);
            }
            // Runs in any mode, but only basic mode starts an SnController, so the device is built
            // with the serial read from hardware.
            buildDevice();
        }
        if (eventSn.isRead()) {
            getBleController().sendEvent(eventSn);
        }
    }

    private void buildDevice() {
        AccountConfig accountConfig = AccountConfig.read();
        boolean hadToken = accountConfig.isHadToken();
        // In the two modes without a serial read, a login token gives UuidV1.getMd5Short of the
        // account id and BLE name, otherwise the BLE MAC address; either replaces any earlier
        // deviceSn.
        if (getMode() == modeSoftHard || getMode() == modeSoftOnly) {
            if (hadToken) {
                deviceSn = UuidV1.getMd5Short(accountConfig.getAccountId(), bleName);
            } else {
                deviceSn = address;
            }
        }
        BleDeviceSetting deviceSetting = new BleDeviceSetting(sku, deviceSn, softVersion, hardVersion, deviceType, deviceCategory);
        deviceSetting.setBleName(bleName);
        deviceSetting.setAddress(address);
        DeviceExtMode deviceExtMode = new DeviceExtMode("{}", JsonUtil.toJson(deviceSetting));
        device = new AbsDevice(deviceSetting.getDevice(), deviceSetting.getSku(), deviceSetting.getVersionHard(), deviceSetting.getVersionSoft(), deviceSetting.getDeviceName(), deviceExtMode);
        // With a token the flow continues in onBindSuccess or onBindError; without one the device
        // goes to the offline list and the naming screen opens immediately.
        if (hadToken) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            openNameActivity();
        }
    }

    protected void openNameActivity() {
        // Hides the dialog and closes every activity except the main one before starting
        // BleDeviceNameAc.
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        String bleDeviceType = getBleDeviceType();
        BleDeviceNameAc.startDeviceNameAc(context, sku, deviceSn, bleName, address, deviceType, getRequestCode(), bleDeviceType);
    }

    protected abstract String getBleDeviceType();

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        // MAIN_ORDERED queues this on the main thread rather than running it inside the post; the
        // timeout is cancelled before either branch.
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
