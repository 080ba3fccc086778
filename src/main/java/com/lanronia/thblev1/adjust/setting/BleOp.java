/*
 * Runs one settings session with a Bluetooth LE device. It connects to the device at
 * setting.address, or reuses a live connection, and then runs a fixed list of read controllers
 * through ThBle.instance. Replies arrive as EventBus events on the main thread. Each handler
 * copies successful values into the shared Ext, reports write outcomes to the IBleOpResult
 * callback and then passes the event back to the BLE layer through controllerEvent. Connection
 * progress is kept in step, and every change to it is posted to a main-looper Handler that reports
 * it to the callback. The constructor registers the object on EventBus, so onDestroy must be
 * called to unregister it and drop the callback.
 */
package com.lanronia.thblev1.adjust.setting;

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
import com.lanronia.thblev1.ble.ControllerBattery;
import com.lanronia.thblev1.ble.ControllerHardVersion;
import com.lanronia.thblev1.ble.ControllerHumCali;
import com.lanronia.thblev1.ble.ControllerHumWarning;
import com.lanronia.thblev1.ble.ControllerSoftVersion;
import com.lanronia.thblev1.ble.ControllerSyncTime;
import com.lanronia.thblev1.ble.ControllerTemCali;
import com.lanronia.thblev1.ble.ControllerTemHum;
import com.lanronia.thblev1.ble.ControllerTemWarning;
import com.lanronia.thblev1.ble.EventBattery;
import com.lanronia.thblev1.ble.EventClearData;
import com.lanronia.thblev1.ble.EventHardVersion;
import com.lanronia.thblev1.ble.EventHumCali;
import com.lanronia.thblev1.ble.EventHumWarning;
import com.lanronia.thblev1.ble.EventSoftVersion;
import com.lanronia.thblev1.ble.EventSyncTime;
import com.lanronia.thblev1.ble.EventTemCali;
import com.lanronia.thblev1.ble.EventTemHum;
import com.lanronia.thblev1.ble.EventTemWarning;
import com.lanronia.thblev1.ble.ThBle;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOp implements IBleOp {
    private static final String TAG = "BleOp";
    /**
     * Set to null by onDestroy, so every use below null-checks it before calling.
     */
    private IBleOpResult resultCallback;
    private boolean destroyed;
    private Ext setting;

    public BleOp(Ext setting, IBleOpResult result) {
        this.setting = setting;
        resultCallback = result;
        setEventBusRegistered(true);
    }

    /**
     * Step changes are posted here instead of being reported directly, so the callback runs in a
     * later main-loop turn and not inside connectBle or an event handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            BleOp.this.dispatchMessage(what);
        }
    };

    /**
     * Starts at -1, which notifyStepResult treats like any other unlisted value: it reports
     * bleConnecting.
     */
    private int step = -1;
    // 1 连接中 2 断开连接 3 蓝牙不可用 4 获取中 5 信息获取完成
    private AbsSingleController[] controllers = new AbsSingleController[]{
            new ControllerSoftVersion(),
            new ControllerHardVersion(),
            new ControllerSyncTime(),
            new ControllerTemWarning(),
            new ControllerTemCali(),
            new ControllerHumWarning(),
            new ControllerHumCali(),
            new ControllerTemHum(),
            new ControllerBattery(),
    };

    /**
     * Code 1000 is the only message updateStep sends, and it is the only one handled here.
     */
    private void dispatchMessage(int what) {
        if (what == 1000) {
            notifyStepResult();
        }
    }

    /**
     * Reads step when the message is handled, not when it was posted, so two updates queued before
     * the first runs both report the later step. Only 2, 3 and 5 have their own callbacks; 1, 4
     * and -1 all map to bleConnecting.
     */
    private void notifyStepResult() {
        if (step == 2) {
            if (resultCallback != null) {
                resultCallback.bleDisconnect();
            }
        } else if (step == 3) {
            if (resultCallback != null) {
                resultCallback.bleUnable();
            }
        } else if (step == 5) {
            if (resultCallback != null) {
                resultCallback.infoOver();
            }
        } else {
            if (resultCallback != null) {
                resultCallback.bleConnecting();
            }
        }
    }

    /**
     * Every call posts a message, even if step is unchanged, so the callback can hear the same
     * state more than once.
     */
    private void updateStep(int step) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateStep() step = " + step);
        }
        this.step = step;
        handler.sendEmptyMessage(1000);
    }

    @Override
    public void connectBle() {
        // If a link already exists, reading starts at once (step 4). Otherwise a started connect
        // sets step 1 and waits for onEventBleConnect, and a refused connect sets step 3. The same
        // controller instances are passed on every call.
        boolean connected = BleController.getInstance().isConnected();
        if (connected) {
            updateStep(4);
            getBle().startControllers(getControllers());
        } else {
            boolean connectBle = getBle().connectBle(setting.address);
            if (connectBle) {
                updateStep(1);
            } else {
                updateStep(3);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The destroyed flag makes repeated calls do nothing. Messages still queued on the handler
        // are not removed, but they find a null callback and are ignored.
        if (!destroyed) {
            setEventBusRegistered(false);
            destroyed = true;
            resultCallback = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent event) {
        final boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBTStatus() btOpen = " + btOpen);
        }
        // Turning Bluetooth back on retries the whole connect path; turning it off reports step 3.
        if (btOpen) {
            connectBle();
        } else {
            updateStep(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBattery(final EventBattery event) {
        // ControllerBattery is last in the controller list, and a successful battery reading is
        // what moves step to 5, so infoOver is reported only after this value arrives. A failed
        // reading leaves step at 4.
        if (event.getResult()) {
            final int battery = event.level;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventBattery() battery = " + battery);
            }
            setting.battery = battery;
            markInfoOver();
        }
        // The event goes back to the BLE layer whether the read succeeded or failed.
        getBle().controllerEvent(event);
    }

    private void markInfoOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "infoOver()");
        }
        updateStep(5);
    }

    private AbsThBle getBle() {
        return ThBle.instance;
    }

    private AbsSingleController[] getControllers() {
        return controllers;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        }
        // A successful link starts the read controllers; a failed one reports step 2 and is not
        // retried here.
        if (connectSuc) {
            updateStep(4);
            getBle().startControllers(getControllers());
        } else {
            updateStep(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClearData(final EventClearData event) {
        boolean result = event.getResult();
        boolean write = event.getWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClearData() write = " + write + " ; result = " + result);
        }
        // Clearing data changes no field in setting; only the outcome of a write is reported.
        if (write && resultCallback != null) {
            resultCallback.writeResult(result, event.getProType());
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(final EventHardVersion event) {
        if (event.getResult()) {
            final String hardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHardVersion() hardVersion = " + hardVersion);
            }
            setting.bleHardVersion = hardVersion;
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumCali(final EventHumCali event) {
        boolean result = event.getResult();
        boolean write = event.getWrite();
        // Values are copied only on success, both for reads and for writes, so setting keeps its
        // last known value when a request fails.
        if (result) {
            final int humCali = event.humCali;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHumCali() humCali = " + humCali);
            }
            setting.humCali = humCali;
        }
        // A failed write still reaches the callback, with result false.
        if (write && resultCallback != null) {
            resultCallback.writeResult(result, event.getProType());
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumWarning(final EventHumWarning event) {
        boolean result = event.getResult();
        boolean write = event.getWrite();
        if (result) {
            final boolean humWarning = event.enabled;
            final int minHum = event.lowHum;
            final int maxHum = event.highHum;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHumWarning() openWarning = " + humWarning + " ; minHum = " + minHum + " ; maxHum = " + maxHum);
            }
            // The min, max and enabled flag are stored together from one event, so setting never
            // holds a mix of old and new limits.
            setting.humMin = minHum;
            setting.humMax = maxHum;
            setting.humWarning = humWarning;
        }
        if (write && resultCallback != null) {
            resultCallback.writeResult(result, event.getProType());
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(final EventSoftVersion event) {
        if (event.getResult()) {
            final String softVersion = event.version;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventSoftVersion() softVersion = " + softVersion);
            }
            setting.bleSoftVersion = softVersion;
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(final EventSyncTime event) {
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventSyncTime() result = " + result);
        }
        // The result is only logged; nothing is stored or reported.
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemCali(final EventTemCali event) {
        boolean result = event.getResult();
        boolean write = event.getWrite();
        if (result) {
            final int temCali = event.caliValue;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemCali() temCali = " + temCali);
            }
            setting.temCali = temCali;
        }
        if (write && resultCallback != null) {
            resultCallback.writeResult(result, event.getProType());
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemHum(final EventTemHum event) {
        if (event.getResult()) {
            final int tem = event.temperature;
            final int hum = event.humidity;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemHum() tem = " + tem + " ; hum = " + hum);
            }
            // Live readings go straight to the callback and are not kept in setting.
            if (resultCallback != null) {
                resultCallback.realThUpdate(tem, hum);
            }
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemWarning(final EventTemWarning event) {
        boolean result = event.getResult();
        boolean write = event.getWrite();
        if (result) {
            final boolean warning = event.enabled;
            final int minTem = event.lowLimit;
            final int maxTem = event.highLimit;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemWarning() openWarning = " + warning + " ; minTem = " + minTem + " ; maxTem = " + maxTem);
            }
            setting.temMin = minTem;
            setting.temMax = maxTem;
            setting.temWarning = warning;
        }
        if (write && resultCallback != null) {
            resultCallback.writeResult(result, event.getProType());
        }
        getBle().controllerEvent(event);
    }

    private void setEventBusRegistered(boolean register) {
        if (register) {
            // EventBus throws if the same subscriber registers twice, hence the checks in both
            // directions.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void sendController(AbsSingleController... controllers) {
        // Lets callers run their own controllers on the same BLE instance; the replies come back
        // through the event handlers above.
        getBle().startControllers(controllers);
    }
}
