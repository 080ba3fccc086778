/*
 * Connects to the chosen Bluetooth device and starts controllers that query it, writing each reply
 * into a shared AddInfo. When the device id arrives, the collected data becomes a device record.
 * The record is bound to the account, or saved to the offline list when there is no login. On
 * success the warning range is saved and DeviceNameAc opens. Replies come in as EventBus events,
 * and every handler passes its event on to the shared BLE object's controllerEvent, whether the
 * reply succeeded or failed.
 */
package com.lanronia.thblev1.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.choose.ChooseDeviceFinishEvent;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.ui.AbsNewThConnectDialog;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.thblev1.ble.ControllerBattery;
import com.lanronia.thblev1.ble.ControllerDevice;
import com.lanronia.thblev1.ble.ControllerHardVersion;
import com.lanronia.thblev1.ble.ControllerHumCali;
import com.lanronia.thblev1.ble.ControllerHumWarning;
import com.lanronia.thblev1.ble.ControllerSoftVersion;
import com.lanronia.thblev1.ble.ControllerSyncTime;
import com.lanronia.thblev1.ble.ControllerTemCali;
import com.lanronia.thblev1.ble.ControllerTemWarning;
import com.lanronia.thblev1.ble.EventBattery;
import com.lanronia.thblev1.ble.EventDeviceId;
import com.lanronia.thblev1.ble.EventHardVersion;
import com.lanronia.thblev1.ble.EventHumCali;
import com.lanronia.thblev1.ble.EventHumWarning;
import com.lanronia.thblev1.ble.EventSoftVersion;
import com.lanronia.thblev1.ble.EventSyncTime;
import com.lanronia.thblev1.ble.EventTemCali;
import com.lanronia.thblev1.ble.EventTemWarning;
import com.lanronia.thblev1.ble.ThBle;
import com.lanronia.thblev1.pact.WarnConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsNewThConnectDialog {
    /**
     * Handed to the BLE object in this order; ControllerDevice is last, and its reply triggers
     * createDevice, which captures whatever addInfo holds at that moment.
     */
    private AbsSingleController[] controllers = new AbsSingleController[]
            {
                    new ControllerSoftVersion(),
                    new ControllerHardVersion(),
                    new ControllerSyncTime(),
                    new ControllerTemWarning(),
                    new ControllerTemCali(),
                    new ControllerHumWarning(),
                    new ControllerHumCali(),
                    new ControllerBattery(),
                    new ControllerDevice()
            };
    /**
     * Shared record that the event handlers fill and that is later passed on to DeviceNameAc.
     */
    private AddInfo addInfo;

    protected ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // Marks the shared BLE object as being in the add-device step; onDialogClosed sets the
        // mark back to false.
        getThBle().inStep4AddDevice(true);
    }

    public static ConnectDialog create(Context context, BluetoothDevice device, AddInfo addInfo) {
        return new ConnectDialog(context, device, addInfo);
    }

    private void startControllers() {
        AbsThBle thBle = getThBle();
        thBle.startControllers(controllers);
    }

    /**
     * Used after a failed connect event: drops pending BLE communication and switches the dialog
     * to its disconnected view instead of hiding it.
     */
    private void doDisconnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doDisconnect()");
        }
        getThBle().clearComm();
        showDisconnected();
    }

    /**
     * Builds the same settings that addInfo.toBindExt() would, and stores them as JSON in the
     * second part of DeviceExtMode, with an empty JSON object as the first part.
     */
    private void createDevice() {

        BindExt ext = new BindExt();
        ext.deviceName = addInfo.deviceName;
        ext.bleSoftVersion = addInfo.softVersion;
        ext.bleHardVersion = addInfo.hardVersion;
        ext.bleName = addInfo.bleName;
        ext.address = addInfo.address;
        ext.battery = addInfo.battery;
        ext.temMin = addInfo.temMin;
        ext.temMax = addInfo.temMax;
        ext.temCali = addInfo.temCali;
        ext.temWarning = addInfo.temWarning;
        ext.humMin = addInfo.humMin;
        ext.humMax = addInfo.humMax;
        ext.humCali = addInfo.humCali;
        ext.humWarning = addInfo.humWarning;
        DeviceExtMode deviceExt = new DeviceExtMode("{}", JsonUtil.toJson(ext));
        device = new AbsDevice(addInfo.deviceId, addInfo.sku, addInfo.hardVersion, addInfo.softVersion, addInfo.deviceName,
                addInfo.goodsType, deviceExt);
        // With a login token the device goes to the base class bindDevice; without one it is saved
        // offline and success is reported at once.
        if (AccountConfig.read().isHadToken()) {
            bindDevice(device);
        } else {
            // Without an account the device is only kept in the offline list
            OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
            config.addOfflineDevice(device);
            onBindSuccess();
        }
    }

    /**
     * Hides the dialog, finishes every activity except the main one, then opens the naming screen
     * with addInfo. The context is cast to Activity, so the dialog must have been created from an
     * Activity, as BleBroadcastProcessorV1 does.
     */
    private void finishToDeviceName() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch((Activity) context,addInfo);
        context = null;
    }

    @Override
    protected void onBindFailed(ErrorResponse response) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess() {
        // The saved range holds the values the device reported, or the AddInfo defaults for any
        // reply that failed.
        WarnConfig warnConfig = WarnConfig.read();
        warnConfig.updateWarningRange(addInfo.toWarnRange());
        finishToDeviceName();
    }

    /**
     * Also reached from onStartConnect when the connect call is refused. It clears BLE
     * communication and hides the dialog, whereas a failed connect event leaves the dialog shown
     * as disconnected.
     */
    @Override
    protected void onConnectTimeout() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bluetoothClose()");
        }
        getThBle().clearComm();
        hide();
    }

    @Override
    protected void onStartConnect() {
        AbsThBle thBle = getThBle();
        BluetoothDevice bluetoothDevice = this.bluetoothDevice;
        // A false result means the connect attempt did not start, so it is handled as a timeout at
        // once instead of waiting for EventBleConnect.
        boolean connectBle = thBle.connectBle(bluetoothDevice);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toConnectBle() connectBle = " + connectBle);
        }
        if (!connectBle) {
            onConnectTimeout();
            return;
        }
    }

    @Override
    protected void onDialogClosed() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toDisconnectBle()");
        }
        AbsThBle thBle = getThBle();
        thBle.inStep4AddDevice(false);
        thBle.clearComm();
        BleController.getInstance().closeBt();
    }

    /**
     * Hides this dialog when the chooser flow finishes, if the dialog is still showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChooseDeviceFinishEvent()");
        }
        if (isShowing()) {
            hide();
        }
    }

    /**
     * MAIN_ORDERED queues the BLE reply events on the main thread in posting order, so addInfo is
     * only changed from one thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBattery(EventBattery event) {
        // A failed reading keeps the earlier battery value, 100 by default; the event is still
        // forwarded below.
        if (event.getResult()) {
            int battery = event.level;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventBattery() battery = " + battery);
            }
            this.addInfo.battery = battery;
        }
        AbsThBle thBle = getThBle();
        thBle.controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Any result, success or failure, ends the wait, so the timeout is cancelled before either
        // branch runs.
        cancelOvertime();
        boolean connectSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        }
        if (connectSuc) {
            // Controllers start only after a successful connect; their replies are what fill
            // addInfo.
            startControllers();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
        } else {
            doDisconnect();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeviceId(EventDeviceId event) {
        // A failed device-id reply creates no device here; the event is only forwarded.
        if (event.getResult()) {
            String deviceId = event.deviceId;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDeviceId() device = " + deviceId);
            }
            addInfo.deviceId = deviceId;
            // createDevice runs before the event is forwarded, so a reply that arrives after this
            // one is not in the saved settings.
            createDevice();
        }
        AbsThBle thBle = getThBle();
        thBle.controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            String hardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHardVersion() hardVersion = " + hardVersion);
            }
            addInfo.hardVersion = hardVersion;
        }
        AbsThBle thBle = getThBle();
        thBle.controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumCali(EventHumCali event) {
        if (event.getResult()) {
            int humCali = event.humCali;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHumCali() humCali = " + humCali);
            }
            addInfo.humCali = humCali;
        }
        AbsThBle thBle = getThBle();
        thBle.controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumWarning(EventHumWarning event) {
        // The enabled flag and both bounds are replaced together; a failed reply keeps the earlier
        // values, 0 and 10000 by default.
        if (event.getResult()) {
            boolean openWarning = event.enabled;
            int minHum = event.lowHum;
            int maxHum = event.highHum;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHumWarning() openWarning = " + openWarning
                        + " ; minHum = " + minHum +
                        " ; maxHum = " + maxHum
                );
            }
            addInfo.humWarning = openWarning;
            addInfo.humMin = minHum;
            addInfo.humMax = maxHum;
        }
        AbsThBle thBle = getThBle();
        thBle.controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            String softVersion = event.version;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventSoftVersion() softVersion = " + softVersion);
            }
            addInfo.softVersion = softVersion;
        }
        AbsThBle thBle = getThBle();
        thBle.controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        AbsThBle thBle = getThBle();
        thBle.controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemCali(EventTemCali event) {
        if (event.getResult()) {
            int temCali = event.caliValue;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemCali() temCali = " + temCali);
            }
            addInfo.temCali = temCali;
        }
        AbsThBle thBle = getThBle();
        thBle.controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemWarning(EventTemWarning event) {
        // The flag and both limits are replaced together; a failed reply keeps the earlier values,
        // -2000 and 6000 by default.
        if (event.getResult()) {
            boolean openWarning = event.enabled;
            int minTem = event.lowLimit;
            int maxTem = event.highLimit;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemWarning() openWarning = " + openWarning
                        + " ; minTem = " + minTem +
                        " ; maxTem = " + maxTem
                );
            }
            addInfo.temWarning = openWarning;
            addInfo.temMin = minTem;
            addInfo.temMax = maxTem;
        }
        AbsThBle thBle = getThBle();
        thBle.controllerEvent(event);
    }

    /**
     * Every BLE call in this dialog goes through this shared instance; a subclass can override it
     * to supply another AbsThBle.
     */
    protected AbsThBle getThBle() {
        return ThBle.instance;
    }
}
