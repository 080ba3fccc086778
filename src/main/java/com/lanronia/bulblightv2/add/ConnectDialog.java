/*
 * Drives adding a bulb over BLE. The dialog connects, reads the soft version, hard version and
 * serial number through three controllers, then builds the device record. It then either binds the
 * device to the account or stores it offline before opening the naming screen. Each reply arrives
 * as an EventBus event on the main thread; the dialog records the value in addInfo and passes the
 * event on to the shared Ble instance. Connect failure and closing the dialog both go through
 * resetBind, which unregisters the dialog.
 */
package com.lanronia.bulblightv2.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSn;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.bulblightv2.ble.Ble;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Collects everything learned during the add flow: the event handlers fill in the versions and
     * serial, and the whole object is handed to DeviceNameAc.
     */
    private AddInfo addInfo;

    private ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // Registers under this class name on the shared Ble instance; resetBind unregisters with
        // the same name.
        getBle().setEventRegistered(true, getClass().getName());
    }

    private void toDeviceName() {
        // While the app is in the background nothing happens: the dialog stays up and the BLE link
        // stays open.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        hide();
        getBle().stopHeart();
        // The heartbeat is stopped, Bluetooth is closed and every activity except the main one is
        // finished before the naming screen opens.
        BleController.getInstance().closeBt();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch(context, addInfo);
    }

    private void resetBind() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    public static ConnectDialog newInstance(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialog(context, bluetoothDevice, addInfo);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Only the protocol codes, names and BLE address go into the settings JSON; the versions and
     * serial travel in AbsDevice itself.
     */
    private String buildBindExtJson() {
        BindExt bindExt = new BindExt(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;
        return JsonUtil.toJson(bindExt);
    }

    private void stepBindDevice() {
        boolean loginResult = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + loginResult);
        }
        // With a token, the device goes to the superclass bindDevice. Without one, it is saved to
        // the offline device list and the flow moves straight to naming.
        if (loginResult) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            toDeviceName();
        }
    }

    @Override
    protected void onBindError(ErrorResponse response) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse bindResponse) {
        toDeviceName();
    }

    @Override
    protected void onConnectFailed() {
        // A failed connection undoes the BLE setup and then hides the dialog. onConnecting also
        // lands here when connectBle returns false at once.
        resetBind();
        hide();
    }

    @Override
    protected void onConnecting() {
        boolean result = getBle().connectBle(this.bluetoothDevice, true);
        if (!result) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        resetBind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        // A successful connect starts the three info controllers; both outcomes are counted under
        // use_count with the SKU.
        if (event.isSuccess()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            initControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.isSuccess()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            addInfo.versionHard = hardVersion;
        }
        // The event is passed to the Ble instance whether or not it succeeded, as in the other two
        // controller handlers.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.isSuccess()) {
            String device = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            addInfo.device = device;
        }
        getBle().sendEvent(event);
        // The serial number is the step that moves the flow on. On success the device record is
        // built and binding starts; a failed read does nothing further here.
        if (event.isSuccess()) {
            DeviceExtMode extMode = new DeviceExtMode();
            extMode.setLastDeviceData("{}");
            extMode.setDeviceSettings(buildBindExtJson());
            // Here device is the inherited field, not the String declared in the first if block.
            // versionHard and versionSoft are read as addInfo holds them now, so a version whose
            // event failed or hasn't come yet keeps its earlier value.
            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, extMode);
            stepBindDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.isSuccess()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            addInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    protected void initControllers() {
        // Controllers are handed over in the order soft version, hard version, serial number.
        AbsSingleController[] controllers = new AbsSingleController[3];
        controllers[0] = new SoftVersionController();
        controllers[1] = new HardVersionController();
        controllers[2] = new SnController();
        getBle().startControllers(controllers);
    }
}
