/*
 * Shows one IoT-only device entry and infers its online state from messages that match the bound
 * device and from periodic read queries. EventBus handlers on the main thread and the base timer
 * share lastMsgTime, lastCheckTime and statusReceived. These decide whether the wifi icon shows
 * and whether it reads as connected. bindModel must run first, because it sets the model that
 * topic lookup, device matching and clicks rely on, and it starts the timer. Switch clicks open a
 * command dialog only after the network and IoT checks pass.
 */
package com.lanronia.h608689.sku.h6089;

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

public class MainH6089 extends LightBaseItemView<H6089Model> {
    /**
     * The device counts as connected while its last matching message is at most this many
     * milliseconds old, which is one minute.
     */
    private static final long ONLINE_TIMEOUT = 60 * 1000;
    private Transactions transactions = new Transactions();
    /**
     * Time of the last matching message; 0 after the network drops, which makes isWifiConnected
     * false and lets a new query go out at once.
     */
    private long lastMsgTime;
    /**
     * Time of the last online query; reset to 0 on disconnect so the first query after
     * reconnecting is not held back by the 30 s gap.
     */
    private long lastCheckTime;
    /**
     * Starts false, so the wifi icon stays hidden until a matching message arrives or a query's
     * timeout fires.
     */
    private boolean statusReceived = false;

    /**
     * A query is only sent when lastMsgTime is at least 30 s old, so this task fires when that
     * time is at least 90 s old; the icon then shows, but as not connected.
     */
    private Runnable timeoutTask = () -> markStatusReceived();

    public MainH6089(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        ConnectType connectType = event.getConnectType();
        // On connect, tries a query that is still throttled; any other state clears lastCheckTime.
        if (ConnectType.connected.equals(connectType)) {
            queryOnlineStatus();
        } else {
            lastCheckTime = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
        // Only network loss is handled; clearing both times marks the device offline now and
        // allows an immediate query later.
        if (!networkAvailable) {
            lastMsgTime = 0;
            lastCheckTime = 0;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV1Event(IotMsgEventV1 event) {
        IotMsgV1 iotMsg = event.getMsg();
        // A matching message proves the device is online, so the pending timeout is dropped.
        if (isSameDevice(iotMsg.getSku(), iotMsg.getDevice())) {
            lastMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(timeoutTask);
            statusReceived = true;
            updateWifiIcon();
        }
    }

    private boolean isSameDevice(String sku, String device) {
        if(model==null) return false;
        String sSku = model.getSku();
        String sDevice = model.getDevice();
        // Both the sku and the device id must equal the bound model's.
        return sSku.equals(sku) && sDevice.equals(device);
    }

    private void markStatusReceived() {
        statusReceived = true;
    }

    /**
     * Runs on every timer tick; when IoT is down it resets lastCheckTime before asking for a
     * reconnect, so the first tick after reconnecting can query.
     */
    private void ensureIotConnected() {
        if (Iot.INSTANCE.isConnected()) {
            queryOnlineStatus();
        } else {
            lastCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * Stays true until the first tick after binding or re-enabling the timer; while it is true,
     * onTimerTick records no analytics.
     */
    boolean bInit = true;

    @Override
    public void bindModel(H6089Model m) {
        // startTimer sits in finally so it runs once the model is set; the effect operator is
        // registered with DiyM.instance on every bind.
        try {
            this.model = m;
            bInit = true;
        } finally {
            startTimer();
        }
        DiyM.instance.registerOp(EffectOp4Iot.instance);
    }

    @Override
    public void destroy(boolean isChangeDevice) {
        // The timer stops before base teardown, and pending transactions are cleared last.
        stopTimer();
        super.destroy(isChangeDevice);
        transactions.clear();
    }

    private void queryOnlineStatus() {
        String topic = getTopic();
        // Without a topic there is nowhere to send the read, so neither a query nor a timeout is
        // scheduled.
        if (TextUtils.isEmpty(topic)) return;
        // query online status
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastCheckTime) >= 30 * 1000L
                && Math.abs(System.currentTimeMillis() - lastMsgTime) >= 30 * 1000L;
        // Both gaps must be at least 30 s; with a message 10 s ago, canCheckAgain is false.
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) return;
        // Recorded before sending, so queries in the next 30 s are throttled.
        lastCheckTime = System.currentTimeMillis();
        // 先取消超时任务，再重新发送
        handler.removeCallbacks(timeoutTask);
        // 60 秒后执行超时任务
        handler.postDelayed(timeoutTask, 60 * 1000L);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "online", 0);
    }

    /**
     * Returns an empty string when there is no model or no parsed settings, so callers can test it
     * with TextUtils.isEmpty.
     */
    private String getTopic() {
        if(model==null) return "";
        DeviceSetting setting = model.getDeviceSetting();
        if(setting ==null){
            return "";
        }
        return setting.getTopic();
    }
    /**
     * Uses the same fallbacks as getTopic; an empty result leaves the MAC out of the adjust
     * screen's extras.
     */
    private String getWifiMac() {
        if(model==null) return "";
        DeviceSetting setting = model.getDeviceSetting();
        if(setting ==null){
            return "";
        }
        return setting.getMac();
    }
    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6089;
    }

    @Override
    protected boolean isBleEnabled() {
        return false;
    }

    @Override
    public void setTimerEnabled(boolean enabled) {
        // bInit follows the flag, so enabling the timer makes the next tick skip analytics again.
        bInit = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        ensureIotConnected();
        updateWifiIcon();
        boolean iotCon = Iot.INSTANCE.isConnected();
        // After the first tick and only while the view is shown, each tick counts a success or
        // failure according to isWifiConnected.
        if (iotCon && isShown() && !bInit) {
            String eventNameTime = isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail";
            AnalyticsRecorder.getInstance().recordTimes("use_count", eventNameTime, getSku());
        }
        // iot_fail is counted only when the device looks offline and either the phone has no
        // network or IoT is disconnected.
        if (!isWifiConnected() && isShown() && !bInit) {
            boolean netAvailable = NetUtil.isNetworkAvailable(BaseApplication.getContext());
            if (!netAvailable || !iotCon) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        bInit = false;
    }

    @Override
    protected void onItemLongClick() {
    }

    @Override
    protected boolean isWifiConnected() {
        // Depends only on message age: a lastMsgTime of 0 gives a huge difference and returns
        // false, while a message 45 s ago returns true.
        long diff = Math.abs(System.currentTimeMillis() - lastMsgTime);
        return diff <= ONLINE_TIMEOUT;
    }

    @Override
    protected boolean isWifiIconVisible() {
        return statusReceived;
    }

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    /**
     * A missing topic fails silently, no network shows a toast, and no IoT connection triggers a
     * reconnect plus a toast; the result is true only when IoT is connected.
     */
    private boolean checkCanOperate() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) return false;
        boolean netAvailable = NetUtil.isNetworkAvailable(getContext());
        if (!netAvailable) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean iotConnected = Iot.INSTANCE.isConnected();
        if (!iotConnected) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
        }
        return iotConnected;
    }

    @Override
    public void onClickSwitchOff(View view) {
        boolean ok = checkCanOperate();
        if (!ok) return;
        // false makes this the off command; onClickSwitchOn passes true.
        WifiCommDialog dialog = WifiCommDialog.create(getContext(), getTopic(), model.getDevice(),getSku(), false);
        dialog.show();
    }

    @Override
    public void onClickSwitchOn(View view) {
        boolean ok = checkCanOperate();
        if (!ok) return;
        WifiCommDialog dialog = WifiCommDialog.create(getContext(),getTopic(), model.getDevice(),getSku(), true);
        dialog.show();
    }

    @Override
    public void onItemClick() {
        // Fills the extras for the adjust screen; the MAC key is added only when the settings hold
        // a non-empty MAC.
        if(model==null) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", getSku());
        bundle.putString("intent_ac_key_device_uuid", model.getDevice());
        bundle.putString("intent_ac_key_device_name", model.getDeviceName());
        bundle.putString("intent_ac_key_product_specification", model.getSpec());
        bundle.putString("intent_ac_key_device_topic", getTopic());
        String wifiMac = getWifiMac();
        if(!TextUtils.isEmpty(wifiMac)){
            bundle.putString("intent_ac_key_device_wifi_mac", wifiMac);
        }
        bundle.putString("intent_ac_key_version_hard", model.getHardVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public String getSku() {
        return "H6089";
    }

    @Override
    public String getKey() {
        return model != null? model.getKey(): "";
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
}
