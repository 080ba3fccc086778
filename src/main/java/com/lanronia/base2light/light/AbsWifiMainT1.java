/*
 * A list item view for a Wi-Fi light that infers online state from V1 Iot traffic. Each timer tick
 * either reconnects Iot or sends an online-status read, limited to one every 30 s. Any V1 message
 * from the bound sku and device stamps lastMessageTime, and the device counts as connected while
 * that stamp is at most 60 s old. statusKnown controls whether the Wi-Fi icon is visible. It turns
 * true on the first matching message, or 60 s after a read that got no answer. Ticks also record
 * use_count analytics, except the first tick after a bind or a setTimerEnabled call. A click opens
 * the subclass's screen with the device identifiers.
 */
package com.lanronia.base2light.light;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsWifiMainT1 extends LightBaseItemView<WifiModel> {
    /**
     * Reset to 0 on disconnect or network loss so the 30 s throttle does not delay the first read
     * afterwards.
     */
    private long lastCheckTime;
    /**
     * 0 means no message yet, or the network was lost. isWifiConnected then reads false.
     */
    private long lastMessageTime;
    public AbsWifiMainT1(Context context) {
        super(context);
    }
    /**
     *
     *
     * 刷新iot连接状态
     *
     *
     */
    private void refreshIotStatus() {
        // When connected, this only polls, subject to the throttle. Otherwise it clears
        // lastCheckTime so the read after reconnection is sent at once.
        if (Iot.INSTANCE.isConnected()) {
            requestOnlineStatus();
        } else {
            lastCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }
    /**
     *
     * 是不是同一个设备
     *
     *
     */
    private boolean isSameDevice(String msgSku, String msgDevice) {
        // Without a bound model nothing matches. The model's sku and device must be non-null,
        // since they are the receivers of equals.
        if (model == null) return false;
        String sku = model.getSku();
        String device = model.getDevice();
        return sku.equals(msgSku) && device.equals(msgDevice);
    }
    /**
     *
     * 获取在线状态超时监听
     *
     *
     */
    private boolean statusKnown = false;
    /**
     * Posted for 60 s after each read. If no message removes it first, statusKnown becomes true
     * anyway. By then the last message is at least 90 s old (30 s throttle plus 60 s), so the icon
     * shows as disconnected.
     */
    private Runnable statusTimeoutRunnable = () -> {
        onStatusTimeout();
    };

    private void onStatusTimeout() {
        statusKnown = true;
    }
    /**
     *
     * 申请在线状态
     *
     *
     */
    private void requestOnlineStatus() {
        String topic = getTopic();
        // No topic, from a missing model or setting, means no read and no timeout armed.
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Sends if 30 s passed both since the last request and since the last message. For example,
        // a request 10 s ago and a message 40 s ago waits, so a silent device is polled every 30 s.
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastCheckTime) >= 30 * 1000 && Math.abs(System.currentTimeMillis() - lastMessageTime) >= 30 * 1000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) {
            return;
        }
        lastCheckTime = System.currentTimeMillis();
        // Removing before posting keeps a single pending timeout, so only the latest read's 60 s
        // window counts.
        handler.removeCallbacks(statusTimeoutRunnable);
        handler.postDelayed(statusTimeoutRunnable, 1000 * 60);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getOnlineCmd(), 0);
    }

    @Override
    protected boolean isBleEnabled() {
        return false;
    }

    @Override
    protected void onItemLongClick() {
    }

    @Override
    public boolean isWifiDevice() {
        return true;
    }

    @Override
    public boolean isBleDevice() {
        return false;
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public void destroy(boolean destroy) {
        super.destroy(destroy);
        transactions.clear();
    }

    @Override
    protected boolean isWifiConnected() {
        // A message 45 s ago counts as connected; one 61 s ago does not. A zero stamp is always
        // disconnected.
        return Math.abs(System.currentTimeMillis() - lastMessageTime) <= 60 * 1000;
    }

    @Override
    protected boolean isWifiIconVisible() {
        // Hides the Wi-Fi icon until either a message or a status timeout has settled the state.
        return statusKnown;
    }

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            // This read goes out directly. It bypasses the 30 s throttle, does not update
            // lastCheckTime and arms no status timeout.
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    /**
     * Cleared in destroy, together with the superclass teardown.
     */
    private Transactions transactions = new Transactions();

    protected Bundle getBundle() {
        // Reads model directly, so callers must ensure a model is bound, as onItemClick does.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", getSku());
        bundle.putString("intent_ac_key_device_uuid", model.getDevice());
        bundle.putString("intent_ac_key_device_name", model.getDeviceName());
        bundle.putString("intent_ac_key_product_specification", model.getSpec());
        bundle.putString("intent_ac_key_device_topic", getTopic());
        bundle.putString("intent_ac_key_device_wifi_mac", getMac());
        return bundle;
    }

    @Override
    public void setTimerEnabled(boolean timerEnabled) {
        // Set before delegating, so the next tick is treated as initial and records no use_count.
        initial = timerEnabled;
        super.setTimerEnabled(timerEnabled);
    }

    /**
     * While true, onTimerTick skips the use_count reports. bindModel and setTimerEnabled set it, and
     * the first onTimerTick clears it.
     */
    boolean initial = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        ConnectType type = event.getConnectType();
        // The constant is the receiver of equals, so a null connect type takes the else branch and
        // unthrottles the next check.
        if (ConnectType.connected.equals(type)) {
            requestOnlineStatus();
        } else {
            lastCheckTime = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV1(IotMsgEventV1 event) {
        IotMsgV1 msg = event.getMsg();
        boolean sameDevice = isSameDevice(msg.getSku(), msg.getDevice());
        if (sameDevice) {
            // Any matching message settles the state. It refreshes connectivity, cancels the
            // pending status timeout and redraws the icon immediately.
            lastMessageTime = System.currentTimeMillis();
            handler.removeCallbacks(statusTimeoutRunnable);
            statusKnown = true;
            updateWifiIcon();
        }
    }

    @Override
    public void bindModel(WifiModel model) {
        // Every bind, even of the same model, marks the next tick as initial and restarts the
        // timer.
        try {
            this.model = model;
        } finally {
            initial = true;
            startTimer();
        }
    }
    protected String getTopic() {
        if (model == null) {
            return "";
        }
        DeviceWifiSetting setting = model.getWifiSetting();
        if (setting == null) {
            return "";
        }
        return setting.getTopic();
    }

    @Override
    public String getKey() {
        if (model != null) {
            // The cast is redundant when model is already typed as WifiModel. It returns "" when
            // unbound.
            return ((WifiModel) model).getKey();
        }
        return "";
    }

    protected String getMac() {
        if (model == null) {
            return "";
        }
        DeviceWifiSetting setting = model.getWifiSetting();
        if (setting != null) {
            return setting.getMac();
        }
        return "";
    }

    @Override
    public void onItemClick() {
        if (model == null)
            return;
        Bundle bundle = getBundle();
        JumpUtil.jumpWithBundle(getContext(), getAdjustClass(), bundle);
    }

    protected abstract Class<?> getAdjustClass();

    /**
     * The cmd sent by the throttled online-status read in requestOnlineStatus.
     */
    protected abstract String getOnlineCmd();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Only loss of network acts here. Zeroing both stamps shows the device offline at once and
        // lets the first check after recovery skip the throttle.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastMessageTime = 0;
            lastCheckTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        refreshIotStatus();
        updateWifiIcon();
        // Recorded only when Iot is connected, the view is shown and this is not the first tick.
        // It counts success or failure by isWifiConnected.
        if (Iot.INSTANCE.isConnected() && isShown()&&!initial) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }
        // An offline device adds iot_fail only when the phone has no network or the Iot link is
        // down.
        if (!isWifiConnected()&&isShown()&&!initial){
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())||!Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        // Cleared last, so the analytics checks above see the value set by bind or setTimerEnabled
        // for exactly one tick.
        initial = false;
    }
}
