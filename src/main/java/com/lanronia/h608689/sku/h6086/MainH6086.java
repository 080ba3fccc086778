/*
 * Shows one H6086 Wi-Fi light on the device list and tracks whether it can be reached over IoT.
 * The base view's timer calls onTimerTick, which either reconnects IoT or sends a throttled
 * "online" read. Any V1 message from this device, delivered on the main thread through EventBus,
 * updates lastMsgTime, and the device counts as Wi-Fi connected while that time is at most 60
 * seconds old. A 60-second timeout task or the first device message ends the online query and
 * makes the Wi-Fi icon visible. Switch taps open WifiCommDialog, and tapping the item opens
 * AdjustAc with the device's details.
 */
package com.lanronia.h608689.sku.h6086;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.LightBaseItemView;
import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.h608689.R;
import com.lanronia.h608689.adjust.AdjustAc;
import com.lanronia.h608689.sku.DeviceSetting;
import com.lanronia.h608689.sku.EffectOp4Iot;
import com.lanronia.h608689.sku.WifiCommDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainH6086 extends LightBaseItemView<H6086Model> {

    public MainH6086(Context context) {
        super(context);
    }

    /**
     * Both start at 0, so the device shows as not connected and the first query is never
     * throttled.
     */
    private long lastMsgTime;
    private long lastQueryTime;

    /**
     * When IoT is down, lastQueryTime is cleared so the query sent after reconnecting is not
     * throttled.
     */
    private void connectIot() {
        boolean iotConnected = Iot.INSTANCE.isConnected();
        if (iotConnected) {
            queryOnlineStatus();
        } else {
            lastQueryTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * 在线查询结束标识符（超时或收到设备消息）
     */
    private boolean timeout = false;
    /**
     * Held in a field so that the same Runnable can be removed from the handler before it is
     * posted again or when a device message arrives.
     */
    private Runnable queryOnlineStatusTimeoutTask = () -> onTimeout();

    /**
     * Matches both SKU and device id, because onIotMsgV1Event receives V1 messages without any
     * filtering by device.
     */
    private boolean isCurrentDevice(String sku, String device) {
        if (model == null) {
            return false;
        }
        String modelSku = model.getSku();
        String modelDevice = model.getDevice();
        return modelSku.equals(sku) && modelDevice.equals(device);
    }

    @Override
    public String getSku() {
        return "H6086";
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

    /**
     * 连接超时后的处理
     */
    private void onTimeout() {
        timeout = true;
    }

    /**
     * 首次刷新标识，首次刷新不做统计
     */
    boolean firstResume = true;

    @Override
    public void bindModel(H6086Model model) {
        try {
            this.model = model;
        } finally {
            // Binding always resets firstResume and starts the timer, so the first tick after
            // binding records no analytics.
            firstResume = true;
            startTimer();
        }
        // Registers the shared effect op so that DIY, color and scene effects can be applied to
        // these SKUs.
        DiyM.instance.registerOp(EffectOp4Iot.instance);
    }

    @Override
    public void destroy(boolean notify) {
        // The timer stops before the base teardown, and pending transactions are dropped after it.
        stopTimer();
        super.destroy(notify);
        transactions.clear();
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6086;
    }

    @Override
    public String getKey() {
        // Returns an empty key when no model is bound.
        return model != null ? model.getKey() : "";
    }

    @Override
    public void setTimerEnabled(boolean enabled) {
        // Enabling the timer marks the next tick as a first resume so it is left out of analytics;
        // disabling clears the flag.
        this.firstResume = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    public void onClickSwitchOff(View view) {
        if (checkCanOperate()) {
            // false asks the dialog to turn the light off; the dialog opens only when
            // checkCanOperate passes.
            WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), false).show();
        }
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (checkCanOperate()) {
            WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), true).show();
        }
    }

    /**
     * Fails quietly when there is no topic, shows a network error when the phone is offline, and
     * when IoT is disconnected starts a reconnect and shows a failure toast; the tap is not
     * retried after reconnecting.
     */
    private boolean checkCanOperate() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return false;
        }

        if (!NetUtil.isNetworkAvailable(getContext())) {
            // 网络不可达
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean connect = Iot.INSTANCE.isConnected();
        if (!connect) {
            // 网络可达但链接不通
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
        }
        return connect;
    }

    private void queryOnlineStatus() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // 距上次查询与上次消息都 < 30s 则不允许继续查询
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a last query 10 s ago and a last message 20 s ago are both under 30 s, so
        // nothing is sent; if the last message was 40 s ago, the query goes ahead.
        long queryTime2CurTime = Math.abs(currentTimeMillis - lastQueryTime);
        long msgTime2CurTime = Math.abs(currentTimeMillis - lastMsgTime);
        boolean canCheckAgain = !(queryTime2CurTime < 30 * 1000 && msgTime2CurTime < 30 * 1000);
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) {
            return;
        }
        // Stored before sending; the next call is throttled only if a device message has also
        // arrived within 30 s.
        lastQueryTime = System.currentTimeMillis();

        // Removing first keeps a single pending timeout, and each query that is sent restarts it
        // at 60 s.
        handler.removeCallbacks(queryOnlineStatusTimeoutTask);
        handler.postDelayed(queryOnlineStatusTimeoutTask, 60 * 1000);

        String transaction = transactions.createTransaction();
        // Each "online" read takes a fresh transaction from transactions, which destroy clears.
        Iot.INSTANCE.sendRead(topic, transaction, "online", 0);
    }

    /**
     * Returns "" rather than null when no model or settings are present; callers test the result
     * with TextUtils.isEmpty.
     */
    private String getTopic() {
        if (model == null) {
            return "";
        }
        DeviceSetting deviceSetting = model.getDeviceSetting();
        if (deviceSetting == null) {
            return "";
        }
        return deviceSetting.getTopic();
    }

    private String getWifiMac() {
        if (model == null) {
            return "";
        }
        DeviceSetting deviceSetting = model.getDeviceSetting();
        if (deviceSetting == null) {
            return "";
        }
        return deviceSetting.getMac();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        ConnectType connectType = event.getConnectType();
        // Any other connection state clears lastQueryTime so the query after the next connect is
        // not throttled.
        if (ConnectType.connected.equals(connectType)) {
            queryOnlineStatus();
        } else {
            lastQueryTime = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV1Event(IotMsgEventV1 event) {
        IotMsgV1 iotMsg = event.getMsg();
        String sku = iotMsg.getSku();
        String device = iotMsg.getDevice();
        // Any V1 message from this device counts as a sign of life: it refreshes lastMsgTime,
        // cancels the pending timeout and ends the online query just as a timeout would.
        if (isCurrentDevice(sku, device)) {
            lastMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(queryOnlineStatusTimeoutTask);
            timeout = true;
            updateWifiIcon();
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public void onItemClick() {
        if (model == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", getSku());
        bundle.putString("intent_ac_key_device_uuid", model.getDevice());
        bundle.putString("intent_ac_key_device_name", model.getDeviceName());
        bundle.putString("intent_ac_key_product_specification", model.getSpec());
        bundle.putString("intent_ac_key_device_topic", getTopic());
        String wifiMac = getWifiMac();
        // The MAC is added only when known, so the key is absent rather than empty when the
        // settings lack a MAC.
        if (!TextUtils.isEmpty(wifiMac)) {
            bundle.putString("intent_ac_key_device_wifi_mac", wifiMac);
        }

        bundle.putString("intent_ac_key_version_hard", model.getHardVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Only loss of the network is handled; both times are zeroed so the device shows as
        // disconnected at once and the next query is not throttled.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastMsgTime = 0;
            lastQueryTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    private Transactions transactions = new Transactions();

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            // Asks for the current "status" only when IoT is already connected; otherwise the
            // timer's call to connectIot starts recovery.
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // Each tick first retries the connection or the query and refreshes the icon, and only
        // then records analytics.
        connectIot();
        updateWifiIcon();
        // While IoT is connected, each tick on a shown view after the first records whether the
        // device answered recently.
        if (Iot.INSTANCE.isConnected() && isShown() && !firstResume) {
            boolean wifiConnected = isWifiConnected();
            String result = wifiConnected ? "wifi_operation_suc" : "wifi_operation_fail";
            AnalyticsRecorder.getInstance().recordTimes("use_count", result, getSku());
        }
        // When the device is not reachable, a tick records "iot_fail" if the phone is offline or
        // IoT is disconnected; with both up, nothing more is recorded here.
        if (!isWifiConnected() && isShown() && !firstResume) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            } else if (!Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        // Cleared on every tick, so only the tick right after binding or enabling the timer is
        // skipped.
        firstResume = false;
    }

    @Override
    protected boolean isWifiIconVisible() {
        // timeout is never set back to false in this class, so once the icon shows it stays
        // visible for the life of the view.
        return timeout;
    }

    @Override
    protected boolean isWifiConnected() {
        // Example: a message 45 s ago counts as connected and one 61 s ago does not; a lastMsgTime
        // of 0 never counts.
        return Math.abs(System.currentTimeMillis() - lastMsgTime) <= 60 * 1000;
    }

    @Override
    protected boolean isBleEnabled() {
        return false;
    }
}
