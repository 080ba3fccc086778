/*
 * Drives one Bluetooth sensor for a settings screen. It registers on EventBus when built, then
 * connects to ext.address or, if already connected, sends a fixed batch of controllers through the
 * ThBle instance. Connection and Bluetooth-state events become step codes, and the handler reports
 * each code to IBleOpResult on the main thread. Each device reply handler copies good read values
 * into the shared Ext, reports write outcomes for write replies, then passes the event on to
 * ThBle.controllerEvent. onDestroy must be called to unregister from the bus and drop the
 * callback.
 */
package com.lanronia.thmultiblev1.adjust.setting;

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
import com.lanronia.thmultiblev1.ble.ControllerBattery;
import com.lanronia.thmultiblev1.ble.ControllerCommOrder;
import com.lanronia.thmultiblev1.ble.ControllerHardVersion;
import com.lanronia.thmultiblev1.ble.ControllerHumCali;
import com.lanronia.thmultiblev1.ble.ControllerHumWarning;
import com.lanronia.thmultiblev1.ble.ControllerSoftVersion;
import com.lanronia.thmultiblev1.ble.ControllerSyncTime;
import com.lanronia.thmultiblev1.ble.ControllerTemCali;
import com.lanronia.thmultiblev1.ble.ControllerTemHum;
import com.lanronia.thmultiblev1.ble.ControllerTemWarning;
import com.lanronia.thmultiblev1.ble.EventBattery;
import com.lanronia.thmultiblev1.ble.EventClearData;
import com.lanronia.thmultiblev1.ble.EventCommOrder;
import com.lanronia.thmultiblev1.ble.EventHardVersion;
import com.lanronia.thmultiblev1.ble.EventHumCali;
import com.lanronia.thmultiblev1.ble.EventHumWarning;
import com.lanronia.thmultiblev1.ble.EventSoftVersion;
import com.lanronia.thmultiblev1.ble.EventSyncTime;
import com.lanronia.thmultiblev1.ble.EventTemCali;
import com.lanronia.thmultiblev1.ble.EventTemHum;
import com.lanronia.thmultiblev1.ble.EventTemWarning;
import com.lanronia.thmultiblev1.ble.ThBle;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOp implements IBleOp {
    /**
     * Shared data holder: connectBle reads address from it, getControllers reads groupOrder, and
     * the event handlers write the values read back from the device into it.
     */
    private Ext ext;
    /**
     * Set to null by onDestroy, so every use below is null-checked and callbacks stop after
     * destroy.
     */
    private IBleOpResult opResult;
    /**
     * Built once by getControllers and reused for every later connect or reconnect.
     */
    private AbsSingleController[] controllers;
    /**
     * Step changes are posted to the main looper, so opResult state callbacks always run on the
     * main thread, whichever thread called updateStep.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Runs on the main looper, so notifyStep and the opResult callbacks it makes stay on
            // the main thread.
            handleStep(msg.what);
        }
    };
    /**
     * Only step changes; the other fields are the fixed codes it is compared against. The initial
     * -1 and step8ConnectFailed both fall into notifyStep's default branch and show as connecting.
     */
    private int step = -1, step8ConnectFailed = 1, step8ConnectDisconnected = 2, step8ConnectUnable = 3, step8ConnectReading = 4, step8InfoOver = 5;
    /**
     * The single message code used for every step update; the step value itself is read from the
     * field, not carried in the message.
     */
    private static final int msgUpdateStep = 1000;

    public BleOp(Ext ext, IBleOpResult opResult) {
        this.ext = ext;
        this.opResult = opResult;
        // Registering here lets status and connect events arrive before connectBle is first
        // called.
        setBusRegistered(true);
    }

    /**
     * Reads step when the message is handled, not when it was posted. If updateStep(4) and
     * updateStep(5) run before the queue drains, both messages see 5, so infoOver fires twice and
     * bleConnecting is never reported.
     */
    private void notifyStep() {
        if (step == step8ConnectReading) {
            if (opResult != null) opResult.bleConnecting();
        } else if (step == step8ConnectDisconnected) {
            if (opResult != null) opResult.bleDisconnect();
        } else if (step == step8ConnectUnable) {
            if (opResult != null) opResult.bleUnable();
        } else if (step == step8InfoOver) {
            if (opResult != null) opResult.infoOver();
        } else {  //其他状态按照正在读取提示
            if (opResult != null) opResult.bleConnecting();
        }
    }

    private void handleStep(int msgWhat) {
        if (msgWhat == msgUpdateStep) {  //更新当前状态
            notifyStep();
        }
    }

    private AbsThBle getThBle() {
        return ThBle.instance;
    }

    /**
     * Array order is the order handed to startControllers, and battery comes last.
     * ControllerCommOrder takes ext.groupOrder only on the first build, so later changes to
     * groupOrder do not reach the cached instance.
     */
    private AbsSingleController[] getControllers() {
        if (controllers == null) {
            controllers = new AbsSingleController[]{
                    new ControllerCommOrder(ext.groupOrder),
                    new ControllerSoftVersion(),
                    new ControllerHardVersion(),
                    new ControllerSyncTime(),
                    new ControllerTemWarning(),
                    new ControllerTemCali(),
                    new ControllerHumWarning(),
                    new ControllerHumCali(),
                    new ControllerTemHum(),
                    new ControllerBattery()};
        }
        return controllers;
    }

    /**
     * 所有的基础信息拿到后，更新状态
     */
    private void notifyInfoOver() {
        if (LogInfra.openLog()) LogInfra.Log.i(BleOp.class.getSimpleName(), "infoOver()");
        // Called on every successful battery read, so each repeated battery reply reports infoOver
        // again.
        updateStep(step8InfoOver);
    }

    /**
     * 进行EventBus注册和反注册
     *
     * @param bRegister 是否注册
     */
    private void setBusRegistered(boolean bRegister) {
        // The isRegistered checks make both directions repeatable; EventBus throws if the same
        // subscriber is registered twice.
        if (bRegister) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * 处理界面，提供不同的蓝牙状态
     *
     * @param stepInfo 状态
     */
    private void updateStep(int stepInfo) {
        if (LogInfra.openLog())
            LogInfra.Log.i(BleOp.class.getSimpleName(), "updateStep() step = " + stepInfo);
        // The field is set before the message is posted so that handleStep sees the new value.
        step = stepInfo;
        handler.sendEmptyMessage(msgUpdateStep);
    }

    //连接蓝牙
    @Override
    public void connectBle() {
        // When a link already exists, no connect is attempted and the read batch starts at once.
        if (BleController.getInstance().isConnected()) {//蓝牙已经连接成功
            updateStep(step8ConnectReading);
            getThBle().startControllers(getControllers());
        } else {  //蓝牙没有连接需要连接
            // The return value only tells whether the attempt could start; the outcome arrives
            // later as EventBleConnect.
            boolean enable = getThBle().connectBle(ext.address);
            if (enable) {//蓝牙服务开启成功，等待蓝牙连接回复
                // Here step8ConnectFailed means waiting for the connect reply, and notifyStep
                // shows it as connecting.
                updateStep(step8ConnectFailed);
            } else {   //蓝牙服务开启失败或者蓝牙不打开
                updateStep(step8ConnectUnable);
            }
        }
    }

    boolean destroyed = false;  //避免重复释放
    @Override
    public void onDestroy() {
        if (!destroyed) {
            setBusRegistered(false);
            destroyed = true;
            // Any step message already queued then reaches notifyStep with a null opResult and
            // does nothing.
            opResult = null;
        }
    }

    //发送指令
    @Override
    public void sendController(AbsSingleController... controller) {
        // Sends caller-built controllers, for example writes; their replies come back through the
        // handlers below with getWrite true.
        getThBle().startControllers(controller);
    }

    /**
     * MAIN_ORDERED delivers on the main thread, queued in posting order even when posted from the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent btStatusEvent) {
        boolean btOpen = btStatusEvent.getEnabled();
        if (LogInfra.openLog())
            LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventBTStatus() btOpen = " + btOpen);
        if (btOpen) {
            // Turning Bluetooth back on goes straight into a new connect or read pass.
            connectBle();
        } else {
            updateStep(step8ConnectUnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect connect) {
        boolean connectSuc = connect.isSuccess();
        if (LogInfra.openLog())
            LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            updateStep(step8ConnectReading);
            // Each successful connect starts the full read batch again, so ext is refreshed on
            // reconnect.
            getThBle().startControllers(getControllers());
        } else {
            updateStep(step8ConnectDisconnected);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCommOrder(EventCommOrder event) {
        if (event.getResult()) {
            int order = event.orderValue;
            if (LogInfra.openLog())
                LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventCommOrder() order = " + order);
        }
        // Every reply is forwarded to ThBle whatever its result, so failures reach it too.
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            String softVersion = event.version;
            if (LogInfra.openLog())
                LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventSoftVersion() softVersion = " + softVersion);
            ext.softVersion = softVersion;
        }
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            String hardVersion = event.hardVersion;
            if (LogInfra.openLog())
                LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventHardVersion() hardVersion = " + hardVersion);
            ext.hardVersion = hardVersion;
        }
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        boolean result = event.getResult();
        if (LogInfra.openLog())
            LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventSyncTime() result = " + result);
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClearData(EventClearData event) {
        boolean result = event.getResult();
        boolean type = event.getWrite();
        if (LogInfra.openLog())
            LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventClearData() write = " + type
                    + " ; result = " + result);
        // Clear-data replies store nothing in ext.
        if (type && opResult != null) opResult.writeResult(result, event.getProType());// 仅仅针对写入的实时返回
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBattery(EventBattery event) {
        if (event.getResult()) {
            int battery = event.level;
            if (LogInfra.openLog())
                LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventBattery() battery = " + battery);
            ext.battery = battery;
            // Only a successful battery read marks the info as complete; a failed one leaves the
            // step unchanged.
            notifyInfoOver();
        }
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemHum(EventTemHum event) {
        if (event.getResult()) {
            // The live readings go straight to the callback and are not stored in ext.
            int tem = event.temperature, hum = event.humidity;
            if (LogInfra.openLog())
                LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventTemHum() tem = " + tem + " ; hum = " + hum);
            if (opResult != null) opResult.realThUpdate(tem, hum);
        }
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumWarning(EventHumWarning event) {
        boolean result = event.getResult();
        boolean type = event.getWrite();
        // On failure the previous values in ext stay as they were, but a write still reports
        // writeResult(false, …).
        if (result) {
            boolean warnStatus = event.enabled;
            int minHum = event.lowThreshold;
            int maxHum = event.highThreshold;
            if (LogInfra.openLog())
                LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventHumWarning() openWarning = " + warnStatus
                        + " ; minHum = " + minHum + " ; maxHum = " + maxHum);
            ext.humMin = minHum;
            ext.humMax = maxHum;
            ext.humWarning = warnStatus;
        }
        if (type && opResult != null) opResult.writeResult(result, event.getProType());
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemWarning(EventTemWarning event) {
        boolean result = event.getResult();
        boolean type = event.getWrite();
        // Same pattern as humidity: store on success, then report write outcomes whether they
        // succeeded or failed.
        if (result) {
            boolean warnStatus = event.enabled;
            int minTem = event.lowThreshold;
            int maxTem = event.highThreshold;
            if (LogInfra.openLog())
                LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventTemWarning() openWarning = " + warnStatus
                        + " ; minTem = " + minTem + " ; maxTem = " + maxTem);
            ext.temMin = minTem;
            ext.temMax = maxTem;
            ext.temWarning = warnStatus;
        }
        if (type && opResult != null) opResult.writeResult(result, event.getProType());
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemCali(EventTemCali event) {
        boolean result = event.getResult();
        boolean type = event.getWrite();
        // The calibration value is stored only on success; write replies report their result
        // either way.
        if (result) {
            int cali = event.calibration;
            if (LogInfra.openLog())
                LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventTemCali() temCali = " + cali);
            ext.temCali = cali;
        }
        if (type && opResult != null) opResult.writeResult(result, event.getProType());
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumCali(EventHumCali event) {
        boolean result = event.getResult();
        boolean type = event.getWrite();
        // Mirrors the temperature calibration handler but fills ext.humCali.
        if (result) {
            int cali = event.calibration;
            if (LogInfra.openLog())
                LogInfra.Log.i(BleOp.class.getSimpleName(), "onEventHumCali() humCali = " + cali);
            ext.humCali = cali;
        }
        if (type && opResult != null) opResult.writeResult(result, event.getProType());
        getThBle().controllerEvent(event);
    }
}
