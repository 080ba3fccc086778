/*
 * Switches a device on or off from a widget over the IoT connection and reports the outcome once.
 * execute checks readiness, registers for EventBus, arms a 15-second timeout and sends the switch
 * command. A reply from the same device whose cmd equals getCmdTurnBackCmd() marks success; it may
 * arrive as any of the three message versions. The timeout marks failure instead. Both paths end
 * in finishOp, which cancels the timeout, stores the new switch state on success, unregisters and
 * posts EventWidgetOpResult. opInProgress gates every subscriber, so events outside an operation
 * are ignored.
 */
package com.lanronia.base2light.widget;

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
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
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

public abstract class WidgetIotOpComm<T extends AbsMainModel> extends IWidgetDeviceOp<T> implements IWidgetIotOpComm {
    /**
     * Main-looper handler that runs timeoutTask, so the timeout is delivered on the same thread as
     * the MAIN-mode subscribers below.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Must be set before execute: finishOp reads its sku, device and key even when the IoT check
     * fails and no command is sent.
     */
    protected T model;
    /**
     * True from sending the command until finishOp; every subscriber returns early while it is
     * false.
     */
    private boolean opInProgress = false;
    private boolean targetSwitch;
    private boolean switchSucceeded;

    /**
     * Fires 15 s after execute if no matching reply arrived; finishOp removes it on success, so it
     * cannot report a second, failed result.
     */
    private final Runnable timeoutTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            switchSucceeded = false;
            finishOp();
        }
    };

    private final Transactions transactions = new Transactions();

    private boolean isIdle() {
        return !opInProgress;
    }

    @Override
    public String getOpKey() {
        return getDeviceKey();
    }

    @Override
    public int getOpState() {
        return 101;
    }

    @Override
    public void execute(boolean switchOn) {
        // isIotReady returns false while disconnected even after asking for a reconnect, so a tap
        // made offline fails at once and only a later tap can benefit from the reconnect.
        if (!isIotReady()) {
            switchSucceeded = false;
            finishOp();
            return;
        }
        registerEventBus();
        //发送指令开关灯
        this.targetSwitch = switchOn;
        switchSucceeded = false;
        opInProgress = true;
        // 15 * 1000L = 15000 ms; the timeout is armed before sending, so it also covers the case
        // where sendSwitchCmd only reconnects.
        handler.postDelayed(timeoutTask, 15 * 1000L);
        sendSwitchCmd();
    }

    protected void finishOp() {
        handler.removeCallbacks(timeoutTask);
        opInProgress = false;
        if (switchSucceeded) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", BaseApplication.getContext().getString(R.string.b2light_set_switch_success));
            }
            // The requested state is stored only after the device has confirmed it.
            DeviceSwitchConfig.read().setSwitch(model.getSku(), model.getDevice(), targetSwitch);
        }else{
            LogInfra.Log.i("BleWidgetOp", BaseApplication.getContext().getString(R.string.b2light_set_switch_fail));
        }
        // Unregistered before the result is posted, so IoT events arriving after this point no
        // longer reach this object.
        unregisterEventBus();
        notifyResult();
    }

    private void notifyResult() {
        EventWidgetOpResult.postResult(switchSucceeded, model.getKey());
    }

    protected boolean isIotReady() {
        // 判断topic是否为空
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            return false;
        }
        boolean mqtt = Iot.INSTANCE.isConnected();
        if (!mqtt) {
            Iot.INSTANCE.reconnect();
        }
        return mqtt;
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void sendSwitchCmd() {
        // When disconnected, only a reconnect is requested; onIotConnectEvent calls this again
        // once connected, while the operation is pending. Each send takes a fresh transaction id
        // from transactions.
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendWriteCmd(getTopic(), transactions.createTransaction(), getCmdTurn(targetSwitch));
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        if (isIdle()) {
            return;
        }
        // Only the connected type triggers a resend; other connection types are left to the
        // timeout.
        if (event.getConnectType() != null && event.getConnectType().equals(ConnectType.connected)) {
            sendSwitchCmd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV0Event(IotMsgEvent event) {
        if (isIdle()) {
            return;
        }
        IotMsg msg = event.getMsg();
        if (!msg.isSameDevice(model.getSku(), model.getDevice())) {
            return;
        }
        String cmd = msg.cmd;
        // equals is called on the expected reply, so a null cmd in the message simply does not
        // match; any other cmd from this device is ignored and the wait continues.
        if (getCmdTurnBackCmd().equals(cmd)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleWidgetOp", "onIotMsgV2Event IoT了");
            }
            switchSucceeded = true;
            finishOp();
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV1Event(IotMsgEventV1 event) {
        if (isIdle()) {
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
            return;
        }
    }

    /**
     * Same handling as the V0 and V1 subscribers, applied to the V2 message type, without the log
     * line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV2Event(IotMsgEventV2 event) {
        if (isIdle()) {
            return;
        }
        IotMsgV2 msg = event.msg;
        if (!msg.isSameDevice(model.getSku(), model.getDevice())) {
            return;
        }
        String cmd = msg.getCmd();
        if (getCmdTurnBackCmd().equals(cmd)) {
            switchSucceeded = true;
            finishOp();
            return;
        }
    }
}
