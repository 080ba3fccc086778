/*
 * Runs the Bluetooth part of adding a device. The dialog connects to the chosen BluetoothDevice
 * and, on success, hands the controllers array to the shared ThBle controller. Each result event
 * copies its value into addInfo and passes the event back to the controller, and the device id
 * event starts binding with the gathered data as JSON. A successful bind saves the alarm range to
 * WarnConfig and opens the naming screen; a connect failure shows the disconnected state and a
 * bind failure shows an error. Closing the dialog resets the BLE state.
 */
package com.lanronia.thblewifiv1.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.choose.ChooseDeviceFinishEvent;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.ui.AbsNewThConnectDialog;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.thblewifiv1.ble.ControllerBattery;
import com.lanronia.thblewifiv1.ble.ControllerDevice;
import com.lanronia.thblewifiv1.ble.ControllerHardVersion;
import com.lanronia.thblewifiv1.ble.ControllerHumCali;
import com.lanronia.thblewifiv1.ble.ControllerHumWarning;
import com.lanronia.thblewifiv1.ble.ControllerSoftVersion;
import com.lanronia.thblewifiv1.ble.ControllerSyncTime;
import com.lanronia.thblewifiv1.ble.ControllerTemCali;
import com.lanronia.thblewifiv1.ble.ControllerTemWarning;
import com.lanronia.thblewifiv1.ble.ControllerUploadFrequency;
import com.lanronia.thblewifiv1.ble.ControllerWifiHardVersion;
import com.lanronia.thblewifiv1.ble.ControllerWifiSoftVersion;
import com.lanronia.thblewifiv1.ble.EventBattery;
import com.lanronia.thblewifiv1.ble.EventDeviceId;
import com.lanronia.thblewifiv1.ble.EventHardVersion;
import com.lanronia.thblewifiv1.ble.EventHumCali;
import com.lanronia.thblewifiv1.ble.EventHumWarning;
import com.lanronia.thblewifiv1.ble.EventSoftVersion;
import com.lanronia.thblewifiv1.ble.EventSyncTime;
import com.lanronia.thblewifiv1.ble.EventTemCali;
import com.lanronia.thblewifiv1.ble.EventTemWarning;
import com.lanronia.thblewifiv1.ble.EventUploadFrequency;
import com.lanronia.thblewifiv1.ble.EventWifiHardVersion;
import com.lanronia.thblewifiv1.ble.EventWifiSoftVersion;
import com.lanronia.thblewifiv1.ble.ThBle;
import com.lanronia.thblewifiv1.pact.WarnConfig;
import com.lanronia.thblewifiv1.pact.WarnRange;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsNewThConnectDialog {
    /**
     * Shared by every handler: it comes from the caller, events overwrite its fields, and both
     * bindDevice and buildWarnRange read it.
     */
    private AddInfo addInfo;
    /**
     * Passed to startControllers in this order. ControllerDevice stays last because its event
     * starts bindDevice, which sends whatever addInfo holds at that moment.
     */
    private AbsSingleController[] controllers = new AbsSingleController[]{
            new ControllerSoftVersion(),//软件版本
            new ControllerHardVersion(),//硬件版本
            new ControllerSyncTime(),//同步时间戳
            new ControllerTemWarning(),//温度报警参数
            new ControllerTemCali(),//温度校正值
            new ControllerHumWarning(),//湿度报警参数
            new ControllerHumCali(),//湿度校正值
            new ControllerUploadFrequency(),//数据上传频率
            new ControllerBattery(),
            new ControllerWifiSoftVersion(),
            new ControllerWifiHardVersion(),
            new ControllerDevice()};//获取deviceId就是获取当前机器的最后一条命令

    /**
     * Turns on the controller's add-device mode at once, and onDialogClosed turns it off again.
     * Every dialog that is created must therefore be closed to reset the shared ThBle.
     */
    protected ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        getBleController().inStep4AddDevice(true);
    }

    public static ConnectDialog newInstance(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialog(context, bluetoothDevice, addInfo);
    }


    private void startBleControllers() {
        getBleController().startControllers(controllers);
    }

    /**
     * Used when the link fails. Unlike onConnectTimeout, the dialog stays visible and shows the
     * disconnected state after pending commands are cleared.
     */
    private void doDisconnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doDisconnect()");
        }
        getBleController().clearComm();
        showDisconnected();
    }

    /**
     * Copies addInfo's ranges and calibrations for WarnConfig; the temWarning and humWarning flags
     * are not part of the range. With no warning events received, the range keeps the constructor
     * defaults: tem -2000 to 6000 and hum 0 to 10000.
     */
    private WarnRange buildWarnRange() {
        WarnRange warnRange = new WarnRange();
        warnRange.sku = addInfo.sku;
        warnRange.device = addInfo.device;
        warnRange.address = addInfo.bleAddress;
        warnRange.temMin = addInfo.temMin;
        warnRange.temMax = addInfo.temMax;
        warnRange.temCali = addInfo.temCali;
        warnRange.humMin = addInfo.humMin;
        warnRange.humMax = addInfo.humMax;
        warnRange.humCali = addInfo.humCali;
        return warnRange;
    }

    /**
     * Any field whose read failed keeps its AddInfo default, such as battery 100 or a null
     * version, and is sent that way.
     */
    private void bindDevice() {
        BindExt bindExt = new BindExt();
        bindExt.deviceName = addInfo.deviceName;
        bindExt.bleSoftVersion = addInfo.bleSoftVersion;
        bindExt.bleHardVersion = addInfo.bleHardVersion;
        bindExt.bleName = addInfo.bleName;
        bindExt.address = addInfo.bleAddress;
        bindExt.battery = addInfo.battery;

        bindExt.temMin = addInfo.temMin;
        bindExt.temMax = addInfo.temMax;
        bindExt.temCali = addInfo.temCali;
        bindExt.temWarning = addInfo.temWarning;

        bindExt.humMin = addInfo.humMin;
        bindExt.humMax = addInfo.humMax;
        bindExt.humCali = addInfo.humCali;
        bindExt.humWarning = addInfo.humWarning;

        bindExt.uploadRate = addInfo.uploadRate;

        bindExt.wifiSoftVersion = addInfo.wifiSoftVersion;
        bindExt.wifiHardVersion = addInfo.wifiHardVersion;

        // The settings travel as the JSON of BindExt inside DeviceExtMode, with "{}" as the other
        // argument.
        String ext = JsonUtil.toJson(bindExt);
        DeviceExtMode extModel = new DeviceExtMode("{}", ext);
        // Assigns the inherited device field before calling the base bindDevice(AbsDevice)
        // overload, whose outcome arrives through onBindSuccess or onBindFailed.
        device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.bleHardVersion, addInfo.bleSoftVersion,
                addInfo.deviceName, addInfo.goodsType, extModel);
        bindDevice(device);
    }

    /**
     * Hides the dialog and finishes every activity before starting DeviceNameAc with addInfo.
     * context is then set to null, so no code after this call may use it.
     */
    private void finishToDeviceName() {
        hide();
        ActivityMgr.getInstance().finishAll();
        DeviceNameAc.start(context, addInfo);
        context = null;
    }

    @Override
    protected void onBindFailed(ErrorResponse errorMessage) {
        // Leaves the dialog open with a bind error shown; the BLE state is not cleared here.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess() {
        // The range is saved before the screen changes, so DeviceNameAc and later screens can read
        // it.
        WarnConfig.read().updateWarningRange(buildWarnRange());
        finishToDeviceName();
    }

    /**
     * Also taken when connectBle refuses to start. It drops pending commands and hides the dialog
     * without showing an error.
     */
    @Override
    protected void onConnectTimeout() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bluetoothClose()");
        }
        getBleController().clearComm();
        hide();
    }

    @Override
    protected void onStartConnect() {
        boolean toConnectBle = getBleController().connectBle(bluetoothDevice);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toConnectBle() connectBle = " + toConnectBle);
        }
        // A false return means no connection attempt began, so the timeout path runs at once
        // instead of waiting.
        if (!toConnectBle) {
            onConnectTimeout();
        }
    }

    @Override
    protected void onDialogClosed() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toDisconnectBle()");
        }
        // Resets the add-device mode set in the constructor, clears commands and closes the global
        // BleController link, whatever the outcome.
        getBleController().inStep4AddDevice(false);
        getBleController().clearComm();
        BleController.getInstance().closeBt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChooseDeviceFinishEvent()");
        }
        // Hides only a showing dialog, so the event does nothing once the dialog is hidden.
        if (this.isShowing()) hide();
    }

    /**
     * MAIN_ORDERED queues each event on the main thread in posting order, so results update
     * addInfo one at a time. Every result handler copies data only when getResult() is true, but
     * it always forwards the event to controllerEvent, whether the read failed or not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBattery(EventBattery event) {
        if (event.getResult()) {
            int battery = event.level;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventBattery() battery = " + battery);
            }
            addInfo.battery = battery;
        }
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Cancels the overtime timer first, so the connect timeout does not also act after this
        // result.
        cancelOvertime();
        boolean connectSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        }
        if (connectSuc) {
            // On success, starts the reads and records a success count for the sku. On failure,
            // shows the disconnected state and records a failure count.
            startBleControllers();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
        } else {
            doDisconnect();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeviceId(EventDeviceId event) {
        if (event.getResult()) {
            // bindDevice runs only when the id read succeeds, so a failed read leaves the dialog
            // connected without binding.
            String device = event.deviceId;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDeviceId() device = " + device);
            }
            addInfo.device = device;
            bindDevice();
        }
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            String hardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHardVersion() hardVersion = " + hardVersion);
            }
            addInfo.bleHardVersion = hardVersion;
        }
        getBleController().controllerEvent(event);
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
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumWarning(EventHumWarning event) {
        if (event.getResult()) {
            boolean openWarning = event.enabled;
            // The flag, low and high are replaced together, so humMin and humMax always come from
            // the same read.
            int minHum = event.humLow;
            int maxHum = event.humHigh;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHumWarning() openWarning = " + openWarning + " ; minHum = " + minHum + " ; maxHum = " + maxHum);
            }
            addInfo.humWarning = openWarning;
            addInfo.humMin = minHum;
            addInfo.humMax = maxHum;
        }
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            String softVersion = event.softVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventSoftVersion() softVersion = " + softVersion);
            }
            addInfo.bleSoftVersion = softVersion;
        }
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        // Sync time carries no data to keep, so the event is only forwarded.
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemCali(EventTemCali event) {
        if (event.getResult()) {
            int temCali = event.temCali;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemCali() temCali = " + temCali);
            }
            addInfo.temCali = temCali;
        }
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemWarning(EventTemWarning event) {
        if (event.getResult()) {
            boolean openWarning = event.enabled;
            int minTem = event.temLow;
            int maxTem = event.temHigh;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemWarning() openWarning = " + openWarning + " ; minTem = " + minTem + " ; maxTem = " + maxTem);
            }
            addInfo.temWarning = openWarning;
            addInfo.temMin = minTem;
            addInfo.temMax = maxTem;
        }
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUploadFrequency(EventUploadFrequency event) {
        if (event.getResult()) {
            // Stored unchanged in addInfo.uploadRate, in minutes.
            int minutes = event.timeMinutes;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventUploadFrequency() minutes = " + minutes);
            }
            addInfo.uploadRate = minutes;
        }
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.getResult()) {
            String wifiHardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventWifiHardVersion() wifiHardVersion = " + wifiHardVersion);
            }
            addInfo.wifiHardVersion = wifiHardVersion;
        }
        getBleController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.getResult()) {
            String wisiSoftVersion = event.softVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventWifiSoftVersion() wifiSoftVersion = " + wisiSoftVersion);
            }
            addInfo.wifiSoftVersion = wisiSoftVersion;
        }
        getBleController().controllerEvent(event);
    }

    /**
     * Returns the shared ThBle singleton, so the add-device mode and pending commands set here are
     * global rather than per dialog. A subclass may override this to use another controller.
     */
    protected AbsThBle getBleController() {
        return ThBle.instance;
    }
}
