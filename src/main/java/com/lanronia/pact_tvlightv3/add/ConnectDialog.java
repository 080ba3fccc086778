/*
 * Runs the pairing flow for one BLE device. It connects in onConnecting and, on success, reads the
 * soft version, hard version and serial number through BLE controllers. It then builds an
 * AbsDevice and either binds it to the account or stores it offline, and opens DeviceNameAc.
 * Results arrive as EventBus events on the main thread and fill the shared AddInfo. The
 * serial-number event triggers binding, so the version values used are whatever has arrived by
 * then. Closing or a failed connect tears the connection down.
 */
package com.lanronia.pact_tvlightv3.add;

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
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.pact_tvlightv3.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {

    /**
     * Passed on to DeviceNameAc at the end of the flow; the event handlers write the versions and
     * serial number into it as they arrive.
     */
    private AddInfo addInfo;

    private ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // Passes true with this class's name; disconnectBle passes false with the same name, so
        // both calls must keep using getClass().getName().
        getBle().setEventRegistered(true, getClass().getName());
    }

    private void jumpToDeviceName() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.start(context, addInfo);
    }

    /**
     * Shared teardown for onConnectFailed and onCloseClicked. Because the BLE object is the static
     * Ble.instance, it is reset here rather than discarded.
     */
    private void disconnectBle() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialog(context, bluetoothDevice, addInfo);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Reads addInfo at call time, which is why it is called inside onSnEvent only after the serial
     * number has been stored.
     */
    private String buildBindJson() {
        BindExt bindExt = new BindExt(addInfo.pactType, addInfo.pactCode);
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;
        return JsonUtil.toJson(bindExt);
    }

    private void bindDevice() {
        // The token decides the path. With a token, the device goes to the inherited bind call,
        // whose outcomes are handled by the overrides onBindSuccess and onBindError below. Without
        // one, the device is saved to the offline list and the naming screen opens at once.
        boolean isLogin = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + isLogin);
        }
        if (isLogin) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            jumpToDeviceName();
        }
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse deviceBindResponse) {
        jumpToDeviceName();
    }

    @Override
    protected void onConnectFailed() {
        disconnectBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return from connectBle goes straight to the failure teardown without waiting for
        // a connect event.
        if (!getBle().connectBle(bluetoothDevice, true)) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        disconnectBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        // Each outcome is counted under "use_count" with the SKU. Success starts the info
        // controllers; failure shows the disconnected state without calling disconnectBle here.
        boolean connectSuc = eventBleConnect.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion eventHardVersion) {
        if (eventHardVersion.hasData()) {
            String version = eventHardVersion.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + version);
            }
            addInfo.versionHard = version;
        }
        // The event is forwarded to the BLE object in every case, even without data, as the other
        // two info handlers also do.
        getBle().sendEvent(eventHardVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn eventSn) {
        if (eventSn.hasData()) {
            String device = eventSn.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            // The serial number becomes addInfo.device, which DeviceNameAc later uses as the
            // device identifier and offline lookup key.
            addInfo.device = device;
        }
        getBle().sendEvent(eventSn);
        // Binding runs only when a serial number arrived; an event without data never reaches
        // bindDevice.
        if (eventSn.hasData()) {
            DeviceExtMode mode = new DeviceExtMode();
            // Last device data starts as an empty JSON object and the settings hold the bind JSON.
            // The AbsDevice takes whatever version values addInfo holds at this moment.
            mode.setLastDeviceData("{}");
            mode.setDeviceSettings(buildBindJson());
            this.device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, mode);
            bindDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion eventSoftVersion) {
        if (eventSoftVersion.hasData()) {
            String version = eventSoftVersion.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + version);
            }
            addInfo.versionSoft = version;
        }
        getBle().sendEvent(eventSoftVersion);
    }

    protected void startControllers() {
        // Controllers are passed in the order soft version, hard version, serial number. Since
        // binding starts on the serial-number event, this order lets both versions be stored first
        // if their events come back in the same order.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SnController(),
        };
        getBle().startControllers(controllers);
    }

}
