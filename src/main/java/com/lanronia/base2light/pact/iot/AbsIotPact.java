/*
 * Checks over IoT whether one device supports a protocol and reports the outcome to an
 * IPactResult4Iot listener. restartIotPact stores sku, device and topic, subscribes to EventBus
 * and calls startPact. With no topic yet, it requests the device topic and arms a 30 s timeout,
 * and onEventDeviceTopic resumes once the topic arrives. With a topic, requestDevicePact sends a
 * read and arms a 5 s retry; a matching IotMsgEventV2 cancels the retry and lets the subclass's
 * isSupportedPact pick the result. Every setState posts a result message, and the main-looper
 * handler turns it into one listener call; stopIotPact unsubscribes and clears all pending
 * messages.
 */
package com.lanronia.base2light.pact.iot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.DeviceM;
import com.lanronia.base2home.device.EventDeviceTopic;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsIotPact {
    /**
     * Default for getMaxPactTimes, counting read attempts. Trace after a reset: the first retry
     * tick raises findPactTimes to 1 and re-sends. The second raises it to 2, which is at least 2,
     * so the state becomes no-work about 10 s after the first read.
     */
    private static final int MAX_PACT = 2;
    private final static int DELAY_TIME = 5000;
    /**
     * How long to wait for the device topic after requesting it before reporting no-work.
     */
    private final static int PACT_DELAY_TIME = 30000;
    /**
     * States 3, 4 and 5 are final results and reset the retry counter; the others make
     * notifyPactResult report that checking is in progress.
     */
    private static final int TYPE_NO_START = -1;
    private static final int TYPE_PACT = 1;
    private static final int TYPE_PACT_CHECKING = 2;
    private static final int TYPE_RESULT_PACT_SUPPORT = 5;
    private static final int TYPE_RESULT_PACT_NO_SUPPORT = 4;
    private static final int TYPE_RESULT_PACT_NO_WORK = 3;
    /**
     * Handler message codes; sendDelayedMessage keeps at most one pending message per code.
     */
    private static final int MESSAGE_PACT_TIMEOUT = 100;
    private static final int MESSAGE_PACT_ONCE = 101;
    private static final int MESSAGE_PACT_RESULT = 102;
    private int state = TYPE_NO_START;
    private String sku;
    private String device;
    protected String topic;
    private Transactions transactions = new Transactions();
    private IPactResult4Iot listener;

    protected int pactType = -1;
    protected int pactCode = -1;
    private int findPactTimes = 0;

    public AbsIotPact(IPactResult4Iot listener) {
        this.listener = listener;
    }

    /**
     * The listener is told asynchronously through a zero-delay result message. Any earlier pending
     * result message is dropped first, so several state changes before the main looper runs
     * produce one callback with the latest state.
     */
    private void setState(int state) {
        this.state = state;
        if (state == TYPE_RESULT_PACT_NO_WORK
                || state == TYPE_RESULT_PACT_NO_SUPPORT
                || state == TYPE_RESULT_PACT_SUPPORT) {
            findPactTimes = 0;
        }
        sendDelayedMessage(MESSAGE_PACT_RESULT, 0);
    }

    private void startPact() {
        // The read cannot be sent without a topic, so the topic is requested and a timeout armed;
        // onEventDeviceTopic cancels that timeout and calls back into this method.
        if (TextUtils.isEmpty(topic)) {
            setState(TYPE_PACT);
            sendDelayedMessage(MESSAGE_PACT_TIMEOUT, PACT_DELAY_TIME);
            DeviceM.INSTANCE.requestDeviceTopic(sku, device);
        } else {
            requestDevicePact();
        }
    }

    private void sendDelayedMessage(int what, long delayMillis) {
        // Removing the pending message first means rescheduling restarts its delay instead of
        // queueing a second message.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Bound to the main looper, so timeouts, retries and listener callbacks run on the main
     * thread, like the MAIN-mode event subscribers.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onPactMessage(msg.what);
        }
    };

    private void onPactMessage(int what) {
        if (what == MESSAGE_PACT_TIMEOUT) {
            setState(TYPE_RESULT_PACT_NO_WORK);
        } else if (what == MESSAGE_PACT_RESULT) {
            notifyPactResult();
        } else if (what == MESSAGE_PACT_ONCE) {
            // Retry tick: the counter counts reads that got no reply. Below the limit, the same
            // device and topic are tried again without a reset.
            findPactTimes++;
            if (findPactTimes >= getMaxPactTimes())
                setState(TYPE_RESULT_PACT_NO_WORK);
            else startIotPact(sku, device, topic, false);
        }
    }

    private void notifyPactResult() {
        if (state == TYPE_RESULT_PACT_NO_SUPPORT) {
            if (listener != null) listener.noSupportPact();
        } else if (state == TYPE_RESULT_PACT_SUPPORT) {
            if (listener != null) listener.supportPact(pactType, pactCode, topic);
        } else if (state == TYPE_RESULT_PACT_NO_WORK) {
            if (listener != null) listener.noCheckPact();
        } else {
            // Not started, fetching the topic and checking all report as in progress.
            if (listener != null) listener.inCheckingPact();
        }
    }

    private void requestDevicePact() {
        if (LogInfra.openLog()) LogInfra.Log.i("IotPact", "getDevicePact()");
        // The retry tick is armed before sending, so it also fires when the link is down and no
        // read goes out.
        setState(TYPE_PACT_CHECKING);
        sendDelayedMessage(MESSAGE_PACT_ONCE, DELAY_TIME);
        boolean isConnected = Iot.INSTANCE.isConnected();
        if (LogInfra.openLog()) LogInfra.Log.i("IotPact", "getDevicePact() connected = " + isConnected);
        if (isConnected) {
            Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getPactKey(), getPactFlag());
        } else {
            // Once connected, onIotConnectEvent calls startPact, which sends the read again.
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * @return pact_key
     */
    protected abstract String getPactKey();

    /**
     * Subclasses decide whether the type and code in a device reply count as support.
     */
    protected abstract boolean isSupportedPact(int type, int code);

    /**
     * Extra flag passed to sendRead; subclasses may override the default of 0.
     */
    protected int getPactFlag() {
        return 0;
    }

    protected int getMaxPactTimes() {
        return MAX_PACT;
    }

    /**
     * Returns false when either argument is empty, even if the stored values are empty too.
     */
    private boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && sku.equals(this.sku) && device.equals(this.device);
    }

    private void registerEventBus(boolean register) {
        if (register) {
            // The checks make repeated calls harmless, since EventBus rejects registering the same
            // subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        } else {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        }
    }

    private void removeMessage(int what) {
        handler.removeMessages(what);
    }

    /**
     * The counter resets only when isReset is true; retries from onPactMessage pass false, so
     * attempts accumulate.
     */
    private void startIotPact(String sku, String device, String topic, boolean isReset) {
        if (isReset) findPactTimes = 0;
        if (LogInfra.openLog())
            LogInfra.Log.i("IotPact", "startIotPact() sku = " + sku + " ; device = " + device + " ; topic = "
                    + topic + " ; reset = " + isReset + " ; findPactTimes = " + findPactTimes);
        this.sku = sku;
        this.device = device;
        this.topic = topic;
        registerEventBus(true);
        startPact();
    }

    /**
     * Only re-subscribes to events; state, counter and pending messages are left as they are.
     */
    public void reInIotPact() {
        if (LogInfra.openLog()) LogInfra.Log.i("IotPact", "reInIotPact()");
        registerEventBus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceTopic(EventDeviceTopic data) {
        String sku = data.sku;
        String device = data.device;
        String topic = data.topic;
        if (LogInfra.openLog())
            LogInfra.Log.i("IotPact", "onEventDeviceTopic() sku = " + sku + " ; device = " + device + "\ntopic = " + topic);
        // Accepted only while no topic is known and for the same sku and device; topics for other
        // devices are ignored.
        if (TextUtils.isEmpty(this.topic) && isSameDevice(sku, device)) {
            this.topic = topic;
            removeMessage(MESSAGE_PACT_TIMEOUT);
            startPact();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        ConnectType type = event.getConnectType();
        if (LogInfra.openLog()) LogInfra.Log.i("IotPact", "onIotConnectEvent() type = " + type);
        // Reconnecting re-runs startPact without resetting the retry counter.
        if (ConnectType.connected.equals(type)) {
            startPact();
        } else if (ConnectType.disconnect.equals(type)) {
            // Losing the link cancels the retry and reports no-work at once; connecting cancels it
            // and reports checking until the connection is made.
            removeMessage(MESSAGE_PACT_ONCE);
            setState(TYPE_RESULT_PACT_NO_WORK);
        } else if (ConnectType.connecting.equals(type)) {
            removeMessage(MESSAGE_PACT_ONCE);
            setState(TYPE_PACT_CHECKING);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        // Replies for other devices are ignored and leave the retry timer running.
        if (!msg.isSameDevice(sku, device)) return;
        removeMessage(MESSAGE_PACT_ONCE);
        int pactType = msg.pactType;
        int pactCode = msg.pactCode;
        boolean isSupport = isSupportedPact(pactType, pactCode);
        // When the reply is not supported, pactType and pactCode keep their previous values.
        if (isSupport) {
            this.pactType = pactType;
            this.pactCode = pactCode;
        }
        setState(isSupport ? TYPE_RESULT_PACT_SUPPORT : TYPE_RESULT_PACT_NO_SUPPORT);
    }

    public void restartIotPact(String sku, String device, String topic) {
        startIotPact(sku, device, topic, true);
    }

    public void stopIotPact() {
        if (LogInfra.openLog()) LogInfra.Log.i("IotPact", "stopIotPact()");
        registerEventBus(false);
        // State is set directly rather than through setState, so no callback is sent;
        // removeCallbacksAndMessages(null) also drops the topic timeout, the retry and any pending
        // result.
        state = TYPE_NO_START;
        pactType = -1;
        pactCode = -1;
        handler.removeCallbacksAndMessages(null);
    }
}
