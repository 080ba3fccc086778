/*
 * Switches one device on or off over Bluetooth only, either through a link already open to it or
 * by scanning for and connecting to it. execute fails immediately if the adapter is off; otherwise
 * it resets the per-operation flags, subscribes to EventBus and starts the route. Main-thread
 * events (scan hits, connect results, switch replies) and delayed tasks (a 10-second scan window,
 * a 15-second timeout) move the operation forward. finishOp is where it ends: it may close
 * Bluetooth, saves the state on success and posts the result.
 */
package com.lanronia.base2light.widget;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.EventBlePerGranted;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventPact;
import com.lanronia.base2light.ble.controller.EventSwitch;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.widget.R;
import com.lanronia.widget.manager.EventWidgetOpResult;
import com.lanronia.widget.manager.IWidgetDeviceOp;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WidgetBleOpComm<T extends AbsMainModel> extends IWidgetDeviceOp<T> implements IWidgetBleOpComm {
    /**
     * Static, so all instances share it; each instance posts its own Runnable objects, so
     * removeCallbacks only cancels that instance's tasks.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept after finishOp, so a later execute can connect without scanning again.
     */
    private BluetoothDevice bleDevice;
    private boolean opActive;
    private boolean timedOut;
    private boolean turnOn;
    protected T model;
    /**
     * Held per instance. When true, finishOp closes Bluetooth and
     * clears the controllers.
     */
    private boolean needUnregister = true;
    private boolean switchSucceeded;

    /**
     * True once finishOp has run or a timeout has fired, which makes the connect, pact and switch
     * handlers drop events.
     */
    private boolean isIgnoring() {
        return !opActive || timedOut;
    }

    /**
     * Only timeoutTask is removed here. Clearing opActive stops further event handling, and the
     * flags are reset last so the next execute starts from defaults.
     */
    private void finishOp() {
        handler.removeCallbacks(timeoutTask);
        if (needUnregister) {
            BleController.getInstance().closeBt();
            getBle().clearControllers();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", "取消注册");
            }
        }
        if (switchSucceeded) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", BaseApplication.getContext().getString(R.string.b2light_set_switch_success));
            }
            // Persists the requested state for this sku and device only after a confirmed reply.
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), turnOn);
        } else {
            LogInfra.Log.i("BleWidgetOp", BaseApplication.getContext().getString(R.string.b2light_set_switch_fail));
        }
        notifyOpResult();
        opActive = false;
        needUnregister = true;
        switchSucceeded = false;
        timedOut = false;
    }

    @Override
    public String getOpKey() {
        return getDeviceKey();
    }

    @Override
    public int getOpState() {
        return 100;
    }

    @Override
    public void execute(boolean turnOn) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            Toast.makeText(BaseApplication.getContext(), com.lanronia.base2light.R.string.b2light_main_operation_fail_ble_not_open, Toast.LENGTH_SHORT).show();
            finishOp();
            return;
        }
        this.turnOn = turnOn;
        timedOut = false;
        switchSucceeded = false;
        opActive = true;
        needUnregister = true;
        registerEventBus();
        // When the device is already linked, the command is sent directly and the scan and connect
        // steps are skipped.
        if (tryConnectedDevice()) {
            return;
        }
        boolean switchEnable = isSwitchEnabled();
        if (!switchEnable) {
            finishOp();
            return;
        }
        getBle().setEventRegistered(true, getClass().getName());
        // A cached device is reused. Otherwise it looks the address up in BleController, and if
        // that also fails it scans and checks again after 10 s.
        if (bleDevice == null) {
            if (BleController.getInstance().getRemoteDevice(getBleAddress()) == null) {
                startBleBroadcast();
                handler.postDelayed(scanTask, 10 * 1000);
            } else {
                bleDevice = BleController.getInstance().getRemoteDevice(getBleAddress());
                connectDevice();
            }
        } else {
            connectDevice();
        }
    }

    /**
     * Hook for subclasses to send a different command; the default switches to the requested
     * state.
     */
    protected AbsSingleController createController() {
        return new SwitchController(turnOn);
    }

    /**
     * Matches the current link by address or by name. On a hit, needUnregister becomes false so
     * finishOp leaves that link open, and a 15 s timeout is armed for the reply.
     */
    private boolean tryConnectedDevice() {
        if (BleController.getInstance().isConnected()) {
            String address = BleController.getInstance().getConnectedAddress();
            if (TextUtils.isEmpty(address)) {
                return false;
            }
            if (address.equals(getBleAddress()) || address.equals(getBleName())) {
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 15 * 1000);
                needUnregister = false;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleWidgetOp", "已经连接，直接发指令");
                }
                sendSwitchController();
                return true;
            }
        }
        needUnregister = true;
        return false;
    }

    /**
     * Checks isIgnoring, so a firing after the operation has already ended does nothing. Otherwise
     * it forces a failure result.
     */
    private final Runnable timeoutTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            if (isIgnoring()) {
                return;
            }
            timedOut = true;
            switchSucceeded = false;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", "超时了");
            }
            finishOp();
        }
    };
    /**
     * Runs after the 10 s scan window: with no device found it fails, otherwise it connects to the
     * device the broadcast handler stored.
     */
    private final Runnable scanTask = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            if (bleDevice == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleWidgetOp", "未扫描到该设备");
                }
                finishOp();
                return;
            }
            connectDevice();
        }
    };

    /**
     * Without a model no result is posted at all.
     */
    private void notifyOpResult() {
        if (model == null) {
            return;
        }
        EventWidgetOpResult.postResult(switchSucceeded, model.getKey());
    }

    /**
     * Requires the adapter to be on and a model to be present; either failure is logged with its
     * own message.
     */
    private boolean isSwitchEnabled() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            if (LogInfra.openLog()) {
                Log.d("BleWidgetOp", "switchOnOffEnable: " + BaseApplication.getContext().getString(R.string.b2light_main_operation_fail_ble_not_open));
            }
            return false;
        }
        if (model == null) {
            if (LogInfra.openLog()) {
                Log.d("BleWidgetOp", "switchOnOffEnable: " + BaseApplication.getContext().getString(R.string.b2light_main_operation_fail_ble_not_range_in));
            }
            return false;
        }
        return true;
    }

    /**
     * The first attempt passes false to connectBle, while the retry in onEventBleConnect passes
     * true. A true return only means the connect has started, so the timeout is rearmed to wait
     * for EventBleConnect. A false return or an exception ends the operation as a failure.
     */
    private void connectDevice() {
        try {
            if (getBle().connectBle(bleDevice, false)) {
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 15 * 1000);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleWidgetOp", "第一次Connect失败了");
                }
                finishOp();
            }
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", "Connect出异常" + e.getMessage());
            }
            e.printStackTrace();
            finishOp();
        }
    }

    /**
     * Scans by name when no address is known, otherwise by address, in both cases filtered by the
     * model sku.
     */
    protected void startBleBroadcast() {
        String scanAddress = getBleAddress();
        String bleName = getBleName();
        EventBlePerGranted.sendEventBlePerGranted(true);
        if (TextUtils.isEmpty(scanAddress)) {
            BleBroadcastController.getInstance().registerByBleName(model.getSku(), bleName);
        } else {
            BleBroadcastController.getInstance().register(model.getSku(), scanAddress, false);
        }
    }

    /**
     * Guarded because EventBus rejects a second registration of the same subscriber, and execute
     * may run many times on one instance.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleBroadcast(EventBleBroadcast event) {
        if (model == null)
            return;
        String scanAddress = getBleAddress();
        String bleName = getBleName();
        if (!model.getSku().equals(event.sku)) {
            return;
        }
        boolean match = (!TextUtils.isEmpty(scanAddress) && scanAddress.equals(event.getDevice().getAddress()))
                || (!TextUtils.isEmpty(bleName) && bleName.equals(event.getDevice().getName()));
        if (match) {
            bleDevice = event.getDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        if (isIgnoring()) {
            return;
        }
        String scanAddress = getBleAddress();
        String bleName = getBleName();
        boolean checkDevice = event.getAddress().equals(scanAddress) || event.getAddress().equals(bleName);
        // a mismatch is only logged, the result is still handled
        if (!checkDevice) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", "接收到蓝牙连接 不匹配，本地：" + scanAddress + "  " + bleName + "广播的：" + event.getAddress());
            }
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleWidgetOp", event.isSuccess() + "EventBleConnect结果" + getClass().getName());
        }
        if (event.isSuccess()) {
            sendSwitchController();
        } else if (!switchSucceeded && !timedOut) {
            getBle().connectBle(bleDevice, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPact(EventPact event) {
        if (isIgnoring()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleWidgetOp", "EventPact()");
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitch(EventSwitch event) {
        if (isIgnoring()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleWidgetOp", event.isSwitchOn() + "EventSwitch结果");
        }
        if (event.isSwitchOn() == turnOn) {
            switchSucceeded = true;
            finishOp();
        }
        getBle().sendEvent(event);
    }

    /**
     * Starts the command controller on the BLE object; the reply comes back as EventSwitch.
     */
    protected void sendSwitchController() {
        getBle().startControllers(createController());
        Log.d("BleWidgetOp", "sendSwitchController: 发送开关的命令了");
    }
}
