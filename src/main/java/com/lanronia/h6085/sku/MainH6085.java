/*
 * List row for an H6085 light that tracks whether the device is reachable over IoT. Each timer
 * tick reconnects or sends a throttled status query, refreshes the Wi-Fi icon and records usage
 * analytics. Main-thread EventBus handlers stamp lastIotMsgTime when messages for this SKU and
 * device arrive, reset the throttle on disconnect and clear timestamps when the network drops. The
 * device counts as connected while its last message is at most 60 s old. Switch taps open a
 * WifiCommDialog, and a row tap opens AdjustAc.
 */
package com.lanronia.h6085.sku;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.IotMsgEvent;
import com.lanronia.base2light.light.LightBaseItemView;
import com.lanronia.h6085.ConsV1;
import com.lanronia.h6085.R;
import com.lanronia.h6085.adjust.AdjustAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainH6085 extends LightBaseItemView<H6085Model> {

    /** v0协议设备状态是否可用 */
    private boolean statusReady = false;
    /** 最后一次收到 IoT 消息的时间戳 */
    private long lastIotMsgTime;
    /** 最后一次主动查询设备状态的时间戳 */
    private long lastQueryTime;
    /** 第一次未获回复的查询时间戳，0 表示无 */
    private long timeoutStart;
    /**
     * Posted by queryStatus and removed when a matching message arrives; when it runs, it clears
     * timeoutStart and sets statusReady so the icon can show without any reply.
     */
    private Runnable timeoutTask = () -> {onStatusTimeout();};
    /**
     * True until the first tick after bindModel or setTimerEnabled(true), so that tick records no
     * analytics.
     */
    boolean firstRun = true;
    private Transactions transactions = new Transactions();


    /**
     * With IoT connected, a throttled query is sent; otherwise lastQueryTime is reset so the first
     * query after reconnecting is not held back by the 30 s throttle.
     */
    private void connectIot() {
        if (Iot.INSTANCE.isConnected()) {
            queryStatus();
        } else {
            lastQueryTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }


    private void onStatusTimeout() {
        timeoutStart = 0;
        statusReady = true;
    }


    private void queryStatus() {
        String topic = getTopic();
        // Without a topic nothing is sent and no timeout is scheduled.
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        String command = "status";
        // Throttle: query only if 30 s have passed both since the last query and since the last
        // message. For example, a query 10 s ago with no message for 45 s waits. abs() stops a
        // backward clock change from blocking queries.
        boolean canCheck = Math.abs(System.currentTimeMillis() - lastQueryTime) >= 30 * 1000 &&
                (Math.abs(System.currentTimeMillis() - lastIotMsgTime) >= 30 * 1000);
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheck);
        if (!canCheck) {
            return;
        }
        lastQueryTime = System.currentTimeMillis();
        // Removing first keeps only one timeout pending, due 60 s after the first unanswered query.
        if (timeoutStart == 0) timeoutStart = lastQueryTime;
        handler.removeCallbacks(timeoutTask);
        // The delay is 60 s minus the time already waited. For example, a first unanswered query
        // at 0 s and another at 35 s give a 25 s delay, so the timeout still fires at 60 s. max
        // keeps the delay from going negative.
        handler.postDelayed(timeoutTask, Math.max(0L, 60_000L - (lastQueryTime - timeoutStart)));
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), command, 0);
    }

    public MainH6085(Context context) {
        super(context);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        connectIot();
        updateWifiIcon();
        // While IoT is connected and the row is shown, each tick counts usage: success if a
        // message came in the last 60 s, else failure.
        if (Iot.INSTANCE.isConnected() && isShown() && !firstRun) {
            boolean wifiConnected = isWifiConnected();
            AnalyticsRecorder.getInstance().recordTimes("use_count", wifiConnected ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }

        // iot_fail is recorded only when there is no recent message and either the network or the
        // IoT link is down.
        if (!isWifiConnected() && isShown() && !firstRun && (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected())) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
        }
        firstRun = false;
    }

    @Override
    public void bindModel(H6085Model model) {
        try {
            this.model = model;
        } finally {
            firstRun = true;
            this.startTimer();
        }
    }

    @Override
    public void destroy(boolean destroy) {
        stopTimer();
        super.destroy(destroy);
        transactions.clear();
    }


    @Override
    public void setTimerEnabled(boolean enabled) {
        firstRun = enabled;
        super.setTimerEnabled(enabled);
    }


    @Override
    public void onItemClick() {
        if (model == null) {
            return;
        }
        String sku = getSku();
        String spec = model.getSpec();
        String device = model.getDevice();
        String deviceName = model.getDeviceName();
        String type = "";
        String topic = getTopic();
        Bundle bundle = ConsV1.createBundle(sku, spec, device, deviceName, type, topic, model.deviceExt != null ? model.deviceExt.mac : "", model.getSoftVersion(), model.getHardVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
    }

    @Override
    protected void onItemLongClick() {
    }

    /**
     * 返回设备的 MQTT 主题，无则返回空串。
     */
    private String getTopic() {
        // Returns "" for a missing model or deviceExt, though deviceExt.topic itself may be null;
        // queryStatus and ensureIotReady use TextUtils.isEmpty, which covers both.
        if (model == null) return "";
        DeviceExt deviceExt = model.deviceExt;
        if (deviceExt == null) return "";
        return deviceExt.topic;
    }

    private boolean isCurrentDevice(String sku, String dev) {
        if (model == null) return false;
        String modelSku = model.getSku();
        String device = model.getDevice();
        return modelSku.equals(sku) && device.equals(dev);
    }

    @Override
    protected boolean isWifiConnected() {
        // Within 60 s either way counts as connected; a lastIotMsgTime of 0, as after a network
        // loss, gives false.
        return Math.abs(System.currentTimeMillis() - lastIotMsgTime) <= 60 * 1000; // 误差一分钟
    }

    @Override
    public void onClickSwitchOff(View view) {
        if (!ensureIotReady()) {
            return;
        }
        WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), false).show();
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (!ensureIotReady()) {
            return;
        }
        WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), true).show();
    }


    /**
     * True only with a non-empty topic, an available network and a connected IoT client. An empty
     * topic fails silently, and no network shows a toast. A lost connection starts a reconnect and
     * shows a failure toast, so the tap must be repeated.
     */
    private boolean ensureIotReady() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return false;
        }
        if (!NetUtil.isNetworkAvailable(this.getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean connected = Iot.INSTANCE.isConnected();
        if (!connected) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
        }
        return connected;
    }

    /** IoT 已连接时查询设备状态 */
    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent iotConnectEvent) {
        ConnectType connectType = iotConnectEvent.getConnectType();
        // On connect, a throttled query is sent; for any other connect type lastQueryTime is
        // cleared so the next connect can query at once.
        if (ConnectType.connected.equals(connectType)) {
            queryStatus();
        } else {
            lastQueryTime = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV0Event(IotMsgEvent iotMsgEvent) {
        IotMsg msg = iotMsgEvent.getMsg();
        // A message from this device refreshes the 60 s window, cancels the pending timeout and
        // makes the icon visible.
        if (isCurrentDevice(msg.sku, msg.device)) {
            lastIotMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(timeoutTask);
            timeoutStart = 0;
            statusReady = true;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Losing the network zeroes both timestamps, so the row shows as disconnected and the next
        // query is not throttled.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastIotMsgTime = 0;
            lastQueryTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    protected boolean isWifiIconVisible() {
        // Stays hidden until the first message or the first query timeout; nothing in this class
        // sets it back to false.
        return statusReady;
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }

    @Override
    public String getKey() {
        return model != null ? model.getKey() : "";
    }

    @Override
    public String getSku() {
        return "H6085";
    }

    @Override
    public boolean isBleDevice() {
        return false;
    }

    @Override
    public boolean isWifiDevice() {
        return true;
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    @Override
    protected boolean isBleEnabled() {
        return false;
    }

    @Override
    public boolean needLogin() {
        return true;
    }
}
