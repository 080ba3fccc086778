/*
 * Drives a BLE session for the settings screen: it connects to the device at setting.bleAddress,
 * or reuses a connection that already exists, then hands a fixed set of controllers to the shared
 * ThBle instance. Replies arrive as EventBus events on the main thread. Each handler copies
 * successful values into the shared Ext object, reports writes and live readings through
 * IBleOpResult, and forwards every event back to ThBle. Connection progress is kept as an integer
 * step and delivered to the callback through a main-looper Handler. The instance registers on the
 * bus in its constructor and must be released with onDestroy, which unregisters it and drops the
 * callback.
 */
package com.lanronia.thblewifiv1.adjust.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.setting.IBleOp;
import com.lanronia.base2newth.setting.IBleOpResult;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.thblewifiv1.ble.ControllerBattery;
import com.lanronia.thblewifiv1.ble.ControllerHardVersion;
import com.lanronia.thblewifiv1.ble.ControllerHumCali;
import com.lanronia.thblewifiv1.ble.ControllerHumWarning;
import com.lanronia.thblewifiv1.ble.ControllerSoftVersion;
import com.lanronia.thblewifiv1.ble.ControllerSyncTime;
import com.lanronia.thblewifiv1.ble.ControllerTemCali;
import com.lanronia.thblewifiv1.ble.ControllerTemHum;
import com.lanronia.thblewifiv1.ble.ControllerTemWarning;
import com.lanronia.thblewifiv1.ble.ControllerUploadFrequency;
import com.lanronia.thblewifiv1.ble.ControllerWifiHardVersion;
import com.lanronia.thblewifiv1.ble.ControllerWifiSoftVersion;
import com.lanronia.thblewifiv1.ble.EventBattery;
import com.lanronia.thblewifiv1.ble.EventClearData;
import com.lanronia.thblewifiv1.ble.EventHardVersion;
import com.lanronia.thblewifiv1.ble.EventHumCali;
import com.lanronia.thblewifiv1.ble.EventHumWarning;
import com.lanronia.thblewifiv1.ble.EventSoftVersion;
import com.lanronia.thblewifiv1.ble.EventSyncTime;
import com.lanronia.thblewifiv1.ble.EventTemCali;
import com.lanronia.thblewifiv1.ble.EventTemHum;
import com.lanronia.thblewifiv1.ble.EventTemWarning;
import com.lanronia.thblewifiv1.ble.EventUploadFrequency;
import com.lanronia.thblewifiv1.ble.EventWifiHardVersion;
import com.lanronia.thblewifiv1.ble.EventWifiSoftVersion;
import com.lanronia.thblewifiv1.ble.ThBle;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOp implements IBleOp {
    private static final String TAG = "BleOp";

    /**
     * Cleared in onDestroy; every use checks for null, so anything arriving after destroy reaches
     * no one.
     */
    private IBleOpResult callback;
    /**
     * Shared with the caller and written in place by the event handlers; RequestSetting reads the
     * same type of object.
     */
    private Ext setting;

    public BleOp(Ext setting, IBleOpResult callback) {
        this.setting = setting;
        this.callback = callback;
        // Field initializers such as controllers and handler have already run by this point, so
        // events delivered after registration find them ready; MAIN_ORDERED delivery queues each
        // event on the main thread.
        registerBus(true);
    }

    @Override
    public void connectBle() {
        BleController bleController = BleController.getInstance();
        boolean isConnect = bleController.isConnected();
        if (isConnect) {
            // Already connected: skip connecting and go straight to step 4, which notifyStep
            // reports through its default branch as bleConnecting.
            updateStep(4);
            getBle().startControllers(getControllers());
        } else {
            // A false return is reported as step 3 (bleUnable); on true the connection outcome is
            // handled later in onEventBleConnect.
            boolean success = getBle().connectBle(setting.bleAddress);
            if (success) {
                updateStep(1);
            } else {
                updateStep(3);
            }
        }
    }

    /**
     * Controllers started once a connection exists. The same array, and so the same controller
     * objects, is handed over on every start. ControllerBattery sits last, and only its successful
     * reply marks reading as finished (step 5).
     */
    private AbsSingleController[] controllers = new AbsSingleController[]{
            new ControllerSoftVersion(),
            new ControllerHardVersion(),
            new ControllerSyncTime(),

            new ControllerUploadFrequency(),
            new ControllerTemWarning(),
            new ControllerTemCali(),
            new ControllerHumWarning(),
            new ControllerHumCali(),
            new ControllerWifiSoftVersion(),
            new ControllerWifiHardVersion(),

            new ControllerTemHum(),
            new ControllerBattery(),
    };

    private AbsSingleController[] getControllers() {
        return controllers;
    }

    @Override
    public void onDestroy() {
        // The guard makes repeated calls harmless: after the first call the bus is already
        // unregistered and callback is null.
        if (this.destroyed) {
            return;
        }
        registerBus(false);
        this.destroyed = true;
        // Messages already queued on the handler still run notifyStep, but they find a null
        // callback and do nothing.
        this.callback = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBTStatus() btOpen = " + btOpen);
        }
        // Bluetooth switched on retries the whole connect path; switched off reports step 3
        // (bleUnable).
        if (btOpen) {
            connectBle();
        } else {
            updateStep(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        }
        // A failed connection maps to step 2, which notifyStep reports as bleDisconnect rather
        // than bleUnable.
        if (connectSuc) {
            updateStep(4);
            getBle().startControllers(getControllers());
        } else {
            updateStep(2);
        }
    }

    /**
     * Set once by onDestroy and never reset.
     */
    private boolean destroyed;

    private void registerBus(boolean register) {
        if (register) {
            // EventBus throws if the same subscriber registers twice, so the isRegistered checks
            // make both directions idempotent.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void updateStep(int step) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateStep() step = " + step);
        }
        // Only the latest step is kept: the handler reads this field when the message runs, not
        // when it was sent. For example, updateStep(4) then updateStep(5) before the looper turns
        // gives two notifications, both for step 5.
        this.step = step;
        // Posting to the main looper defers the callback until the current event handler returns,
        // even when the caller is already on the main thread.
        handler.sendEmptyMessage(1000);
    }

    private void dispatchMessage(int what) {
        // 1000 is the only message code posted; any other code is ignored.
        switch (what) {
            case 1000:
                notifyStep();
                break;
        }
    }

    // step: 1 connecting, 2 disconnected, 3 bluetooth unavailable, 4 reading info, 5 info read over
    private void notifyStep() {
        switch (step) {
            case 2:
                if (callback != null) {
                    callback.bleDisconnect();
                }
                break;
            case 3:
                if (callback != null) {
                    callback.bleUnable();
                }
                break;
            case 5:
                if (callback != null) {
                    callback.infoOver();
                }
                break;
            case 1:
            // Step 4 (reading info) and any unlisted value land here, so they are shown as
            // bleConnecting.
            default:
                if (callback != null) {
                    callback.bleConnecting();
                }
                break;

        }
    }

    /**
     * Stays -1 until the first updateStep; notifyStep only runs after a step has been set.
     */
    private int step = -1;
    /**
     * Bound to the main looper, so callbacks reach the UI thread whichever thread calls
     * updateStep.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            BleOp.this.dispatchMessage(what);
        }
    };

    private void notifyInfoOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "infoOver()");
        }
        updateStep(5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBattery(EventBattery event) {
        final boolean result = event.getResult();
        // Only a successful battery read advances to step 5; a failed one leaves the step
        // unchanged.
        if (result) {
            final int battery = event.level;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventBattery() battery = " + battery);
            }
            setting.battery = battery;
            notifyInfoOver();
        }
        // Every handler forwards its event to the BLE instance whatever the result, so failures
        // reach it as well as successes.
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClearData(EventClearData event) {
        final boolean result = event.getResult();
        final boolean isWrite = event.getWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClearData() write = " + isWrite + " ; result = " + result);
        }
        // Clear data has no stored value; only the outcome of a write is passed on.
        if (isWrite) {
            if (callback != null) {
                callback.writeResult(result, event.getProType());
            }
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            final String hardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHardVersion() hardVersion = " + hardVersion);
            }
            setting.versionHard = hardVersion;
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumCali(EventHumCali event) {
        final boolean result = event.getResult();
        final boolean write = event.getWrite();
        // For calibration, warning and upload-rate events, a successful reply updates setting
        // whether it came from a read or a write. Only writes are reported through writeResult,
        // and failed writes are reported too.
        if (result) {
            int humCali = event.humCali;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHumCali() humCali = " + humCali);
            }
            setting.humCali = humCali;
        }
        if (write) {
            if (callback != null) {
                callback.writeResult(result, event.getProType());
            }
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumWarning(EventHumWarning event) {
        final boolean result = event.getResult();
        final boolean write = event.getWrite();
        if (result) {
            boolean humOpen = event.enabled;
            int humMin = event.humLow;
            int humMax = event.humHigh;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHumWarning() openWarning = " + humOpen + " ; minHum = " + humMin + " ; maxHum = " + humMax);
            }
            setting.humMin = humMin;
            setting.humMax = humMax;
            setting.humWarning = humOpen;
        }
        if (write) {
            if (callback != null) {
                callback.writeResult(result, event.getProType());
            }
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            final String softVersion = event.softVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventSoftVersion() softVersion = " + softVersion);
            }
            setting.versionSoft = softVersion;
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        final boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventSyncTime() result = " + result);
        }
        // Sync time is only logged and forwarded; nothing is stored or reported.
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemCali(EventTemCali event) {
        final boolean result = event.getResult();
        final boolean write = event.getWrite();
        if (result) {
            int temCali = event.temCali;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemCali() temCali = " + temCali);
            }
            setting.temCali = temCali;
        }
        if (write) {
            if (callback != null) {
                callback.writeResult(result, event.getProType());
            }
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemHum(EventTemHum event) {
        // Live readings go straight to the callback and are not kept in setting.
        if (event.getResult()) {
            int tem = event.temperature;
            int hum = event.humidity;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemHum() tem = " + tem + " ; hum = " + hum);
            }
            if (callback != null) {
                callback.realThUpdate(tem, hum);
            }
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemWarning(EventTemWarning event) {
        final boolean result = event.getResult();
        final boolean write = event.getWrite();
        if (result) {
            boolean temOpen = event.enabled;
            int temMin = event.temLow;
            int temMax = event.temHigh;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemWarning() openWarning = " + temOpen + " ; minTem = " + temMin + " ; maxTem = " + temMax);
            }
            setting.temMin = temMin;
            setting.temMax = temMax;
            setting.temWarning = temOpen;
        }
        if (write) {
            if (callback != null) {
                callback.writeResult(result, event.getProType());
            }
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUploadFrequency(EventUploadFrequency event) {
        final boolean result = event.getResult();
        final boolean write = event.getWrite();
        if (result) {
            int minutes = event.timeMinutes;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventUploadFrequency() minutes = " + minutes);
            }
            setting.uploadRate = minutes;
        }
        if (write) {
            if (callback != null) {
                callback.writeResult(result, event.getProType());
            }
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.getResult()) {
            final String hardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventWifiHardVersion() wifiHardVersion = " + hardVersion);
            }
            setting.wifiHardVersion = hardVersion;
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.getResult()) {
            final String softVersion = event.softVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventWifiSoftVersion() wifiSoftVersion = " + softVersion);
            }
            setting.wifiSoftVersion = softVersion;
        }
        getBle().controllerEvent(event);
    }

    @Override
    public void sendController(AbsSingleController... controllers) {
        getBle().startControllers(controllers);
    }

    /**
     * Every call returns the single static ThBle instance, so all BleOp objects share it.
     */
    private AbsThBle getBle() {
        return ThBle.instance;
    }
}
