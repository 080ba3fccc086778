/*
 * Switches one device on or off from a widget by trying three routes: a Bluetooth link already
 * open to the device, a cloud IoT write command, and a fresh Bluetooth scan and connect. execute
 * resets the per-operation flags and subscribes to EventBus. After that, progress is driven by
 * main-thread events (scan hits, connect results, switch replies, IoT messages) and by delayed
 * Handler tasks for the scan window and the 15-second timeout. The routes converge on finishOp,
 * which cancels pending tasks, may close Bluetooth, stores the new switch state on success and
 * posts the result.
 */
package com.lanronia.base2light.widget;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.IotMsgEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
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
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * model supplies the sku, device id and key used for scan filtering, IoT reply matching, state
 * saving and result reporting.
 */
public abstract class WidgetBleIotOpComm<T extends AbsMainModel> extends IWidgetDeviceOp<T> implements IWidgetBleOpComm, IWidgetIotOpComm {
    protected T model;
    /**
     * Uses the main looper, so the delayed tasks run on the same thread as the MAIN-mode
     * subscribers that read and write the same flags.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled from BleController's remote-device lookup or from a matching scan broadcast, and not
     * cleared by finishOp, so a later execute connects without scanning.
     */
    private BluetoothDevice bleDevice;
    /**
     * opActive and timedOut feed isIgnoring: execute sets opActive, and finishOp clears both,
     * after which the event handlers drop incoming events.
     */
    private boolean opActive;
    private boolean timedOut;
    /**
     * The requested state, compared against BLE switch replies and saved to DeviceSwitchConfig on
     * success.
     */
    private boolean turnOn;
    /**
     * Per instance, so each operation keeps its own value. When true, finishOp closes Bluetooth and
     * clears the BLE controllers.
     */
    private boolean needUnregister = true;
    /**
     * Set by a matching BLE switch reply or IoT acknowledgement; finishOp uses it to choose
     * between saving the state and logging failure, and reports it.
     */
    private boolean switchSucceeded;
    /**
     * Provides the transaction id sent with each IoT write.
     */
    private final Transactions transactions = new Transactions();

    @Override
    public String getOpKey() {
        return getDeviceKey();
    }

    @Override
    public void execute(boolean turnOn) {
        this.turnOn = turnOn;
        timedOut = false;
        switchSucceeded = false;
        opActive = true;
        needUnregister = true;
        registerEventBus();
        if (tryConnectedDevice()) {
            return;
        }
        switchOnOff();
    }

    private boolean isIgnoring() {
        return !opActive || timedOut;
    }

    /**
     * IoT and Bluetooth run side by side, and whichever reply arrives first ends the operation.
     * Example: with IoT connected and Bluetooth off, the IoT command is sent and only the 15 s
     * timeout is armed. With IoT unavailable and Bluetooth off, nothing was sent, so the operation
     * fails at once.
     */
    private void switchOnOff() {
        boolean opSucceeded = false;
        if (isIotAvailable()) {
            opSucceeded = true;
            sendIotCmd();
        }
        if (!isSwitchEnabled()) {
            if (!opSucceeded) {//兜底，
                finishOp();
            } else {
                handler.postDelayed(timeoutTask, 15 * 1000);
            }
            return;
        }
        // Enables BLE event delivery for this class before any connect attempt.
        getBle().setEventRegistered(true, getClass().getName());
        if (bleDevice == null) {
            // If BleController has no device for the address, a scan is started and scanTask
            // checks after 15 s whether onEventBleBroadcast has filled bleDevice.
            if (BleController.getInstance().getRemoteDevice(getBleAddress()) == null) {
                startBleBroadcast();
                handler.postDelayed(scanTask, 15 * 1000);
            } else {
                bleDevice = BleController.getInstance().getRemoteDevice(getBleAddress());
                connectDevice();
            }
        } else {
            connectDevice();
        }
    }

    /**
     * Matches the current link by address or by name. On a hit, needUnregister becomes false so
     * that finishOp leaves that existing link open. Example: connected address equals
     * getBleAddress(), so the timeout is rearmed and the switch command is sent, returning true.
     */
    private boolean tryConnectedDevice() {
        if (BleController.getInstance().isConnected()) {
            String address1 = BleController.getInstance().getConnectedAddress();
            // A connected state without an address counts as no match, and the normal route runs.
            if (TextUtils.isEmpty(address1)) {
                return false;
            }
            if ((address1.equals(getBleAddress())) || address1.equals(getBleName())) {
                // Removing before posting keeps a single pending timeout however often it is
                // rearmed.
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 15 * 1000);
                needUnregister = false;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleWidgetOp", "已经连接，直接发指令");
                }
                sendSwitchController2();
                return true;
            }
        }
        needUnregister = true;
        return false;
    }

    /**
     * Pending tasks are cancelled first so none can trigger a second finish. Clearing opActive
     * makes later events be ignored, and the flags are reset last so the next execute starts from
     * defaults.
     */
    protected void finishOp() {
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(sendSwitchTask);
        handler.removeCallbacks(scanTask);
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

    /**
     * Hook for subclasses to send a different command; the default switches to the requested
     * state.
     */
    protected AbsSingleController createController() {
        return new SwitchController(turnOn);
    }

    /**
     * When IoT is down this only asks for a reconnect; onIotConnectEvent sends the command once
     * the connection is up.
     */
    private void sendIotCmd() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleWidgetOp", "sendIot 发IoT命令了");
        }
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendWriteCmd(getTopic(), transactions.createTransaction(), getCmdTurn(turnOn));
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    @Override
    public int getOpState() {
        return 102;
    }

    private final Runnable sendSwitchTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            sendSwitchController2();
        }
    };

    /**
     * Forces a failure result when no reply arrived within the armed delay.
     */
    private final Runnable timeoutTask = new CaughtRunnable() {

        @Override
        public void runSafe() {
            timedOut = true;
            switchSucceeded = false;
            finishOp();
        }
    };
    /**
     * Runs after the 15 s scan window: with no device found it fails, otherwise it connects to the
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
     * The result is keyed by the model key so the widget can match it to its device.
     */
    private void notifyOpResult() {
        EventWidgetOpResult.postResult(switchSucceeded, model.getKey());
    }

    /**
     * Requires the Bluetooth adapter to be on and a model to be present; otherwise the BLE route
     * is not attempted.
     */
    private boolean isSwitchEnabled() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            return false;
        }
        if (model == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", "switchOnOffEnable() model == null");
            }
            return false;
        }
        return true;
    }

    /**
     * A true return only means the connect was started; the outcome arrives later as
     * EventBleConnect, so the timeout is rearmed to cover it. A false return fails the operation
     * at once.
     */
    private void connectDevice() {
        if (getBle().connectBle(bleDevice, true)) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 15 * 1000);
        } else {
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
        // Example: an empty address with name equal to the broadcast device name still matches on
        // the name alone.
        boolean match = (!TextUtils.isEmpty(scanAddress) && scanAddress.equals(event.getDevice().getAddress()))
                || (!TextUtils.isEmpty(bleName) && bleName.equals(event.getDevice().getName()));
        if (match) {
            bleDevice = event.getDevice();
            if (LogInfra.openLog()) {
                LogInfra.Log.d("BleWidgetOp", "receiveBleData扫描到该设备了" + bleName + scanAddress);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        boolean success = event.isSuccess();
        if (isIgnoring()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleWidgetOp", success + " ; EventBleConnect结果" + getClass().getName());
        }
        if (success) {
            sendSwitchController2();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        if (isIgnoring()) {
            return;
        }
        if (event.getConnectType() != null && event.getConnectType().equals(ConnectType.connected)) {
            sendIotCmd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV0Event(IotMsgEvent event) {
        if (isIgnoring()) {
            return;
        }
        IotMsg msg = event.getMsg();
        if (!msg.isSameDevice(model.getSku(), model.getDevice())) {
            return;
        }
        String cmd = msg.cmd;
        if (getCmdTurnBackCmd().equals(cmd)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", "onIotMsgV2Event IoT了");
            }
            switchSucceeded = true;
            finishOp();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV1Event(IotMsgEventV1 event) {
        if (isIgnoring()) {
            return;
        }
        IotMsgV1 msg = event.getMsg();
        if (!msg.isSameDevice(model.getSku(), model.getDevice())) {
            return;
        }
        String cmd = msg.getCmd();
        if (getCmdTurnBackCmd().equals(cmd)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", "onIotMsgV2Event IoT了");
            }
            switchSucceeded = true;
            finishOp();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV2Event(IotMsgEventV2 event) {
        if (isIgnoring()) {
            return;
        }
        IotMsgV2 msg = event.msg;
        if (!msg.isSameDevice(model.getSku(), model.getDevice())) {
            return;
        }
        String cmd = msg.getCmd();
        if (getCmdTurnBackCmd().equals(cmd)) {
            switchSucceeded = true;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", "onIotMsgV2Event IoT了");
            }
            finishOp();
        }
    }

    /**
     * Starts the command controller on the BLE object; the reply comes back as EventSwitch.
     */
    protected void sendSwitchController2() {
        getBle().startControllers(createController());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleWidgetOp", "sendSwitchController() 发送开关的命令了");
        }
    }

    /**
     * Needs a topic, a network and a live IoT connection. If the connection is down it starts a
     * reconnect but still returns false, so switchOnOff does not count the IoT route as sent; the
     * command then goes out from onIotConnectEvent.
     */
    protected boolean isIotAvailable() {
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            return false;
        }
        boolean isConnected = Iot.INSTANCE.isConnected();
        if (!isConnected) {
            Iot.INSTANCE.reconnect();
        }
        return isConnected;
    }
}
