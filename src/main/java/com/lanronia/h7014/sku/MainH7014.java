/*
 * Shows one plug in the device list and tracks whether it is online from IoT traffic. Each timer
 * tick makes sure IoT is connected, queries status (throttled to once per 30 s while replies keep
 * arriving), refreshes the Wi-Fi icon and records usage counts. Any IoT message for this SKU and
 * device marks it online for 60 s and cancels the pending query timeout. If nothing arrives within
 * 60 s of the first unanswered query, the timeout just lets the icon show. Switch taps check the
 * network and IoT before opening the command dialog, and tapping the item opens the adjust screen.
 */
package com.lanronia.h7014.sku;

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
import com.lanronia.h7014.ConsV1;
import com.lanronia.h7014.R;
import com.lanronia.h7014.adjust.AdjustAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainH7014 extends LightBaseItemView<H7014Model> {
    /**
     * Time of the last status query. Setting it to 0 lets the next queryStatus pass the 30 s
     * throttle.
     */
    private long lastQueryTime;
    /**
     * Time of the first query that has had no reply yet, 0 when none.
     */
    private long timeoutStart;

    /**
     * Time of the last IoT message for this device. isWifiConnected reads it, and 0 means offline.
     */
    private long lastMsgTime;

    /**
     * Becomes true on the first message or the first query timeout and makes the Wi-Fi icon
     * visible; nothing here sets it back to false.
     */
    private boolean statusReceived = false;

    /**
     * queryStatus posts this on handler, and a message for this device removes it.
     */
    private Runnable timeoutTask = () -> {
        onQueryTimeout();
    };

    // 首次加载
    boolean firstLoad = true;
    /**
     * Creates ids for status reads; cleared on destroy.
     */
    private Transactions transactions = new Transactions();

    public MainH7014(Context context) {
        super(context);
    }

    /**
     * Sends a status read at once, without the throttle or timeout that queryStatus applies.
     */
    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    /**
     * Called on every tick. When IoT is disconnected it zeroes lastQueryTime, so the first query
     * after reconnecting is not throttled.
     */
    private void ensureIotConnected() {
        if (Iot.INSTANCE.isConnected()) {
            queryStatus();
        } else {
            lastQueryTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * Both the SKU and the device id must match; with no model bound, nothing matches.
     */
    private boolean isSameDevice(String sku, String device) {
        if (model == null) return false;
        String curSku = model.getSku();
        String curDevice = model.getDevice();
        return curSku.equals(sku) && curDevice.equals(device);
    }

    /**
     * Clears the window start so the next query opens a new 60 s window, and lets the icon show.
     * updateWifiIcon is not called here, so the icon changes on the next tick or message.
     */
    private void onQueryTimeout() {
        timeoutStart = 0;
        statusReceived = true;
    }

    /**
     * Each bind resets firstLoad, so the first tick afterwards records no analytics, and then
     * starts the timer.
     */
    @Override
    public void bindModel(H7014Model model) {
        try {
            this.model = model;
        } finally {
            firstLoad = true;
            startTimer();
        }
    }

    /**
     * The timer stops before the base teardown runs, and pending transactions are cleared after
     * it.
     */
    @Override
    public void destroy(boolean removeView) {
        stopTimer();
        super.destroy(removeView);
        transactions.clear();
    }

    @Override
    public String getSku() {
        return Sku.SKU;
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
    public boolean needLogin() {
        return true;
    }

    @Override
    public boolean isWifiDevice() {
        return true;
    }

    @Override
    public boolean isBleDevice() {
        return false;
    }

    /**
     * firstLoad follows the flag: enabling the timer skips analytics on the next tick, while
     * disabling it lets the next tick record.
     */
    @Override
    public void setTimerEnabled(boolean timerEnabled) {
        this.firstLoad = timerEnabled;
        super.setTimerEnabled(timerEnabled);
    }

    /**
     * ensureIotConnected and the icon update run on every tick; the usage counts are skipped only
     * on the first tick after a bind or enable.
     */
    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        ensureIotConnected();
        updateWifiIcon();
        if (!firstLoad) {
            if (Iot.INSTANCE.isConnected()) {
                if (isShown()) {
                    // Recorded only while the IoT link is up and the view is shown. Success here
                    // means a message arrived within the last 60 s.
                    AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
                }
            }

            if (!isWifiConnected()) {
                if (isShown()) {
                    // iot_fail is counted when no recent message arrived and either the network or
                    // the IoT link is down.
                    if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
                    }
                }
            }
        }
        firstLoad = false;

    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    @Override
    protected boolean isBleEnabled() {
        return false;
    }

    /**
     * Example: a message 45 s ago counts as connected, but one 61 s ago does not. abs still
     * measures the gap if the clock moves backwards.
     */
    @Override
    protected boolean isWifiConnected() {
        return Math.abs(System.currentTimeMillis() - lastMsgTime) <= 60000;
    }

    @Override
    protected boolean isWifiIconVisible() {
        return statusReceived;
    }

    /**
     * Opens the adjust screen with the device's identity, topic, MAC and versions; the cover URL
     * is passed empty.
     */
    @Override
    public void onItemClick() {
        if (model == null) return;
        String sku = getSku();
        String spec = model.getSpec();
        String device = model.getDevice();
        String skuName = model.getDeviceName();
        String coverUrl = "";

        String topic = getTopic();
        // deviceExt may be missing if the settings could not be parsed.
        String mac = model.deviceExt != null ? model.deviceExt.mac : "";
        Bundle data = ConsV1.buildBundle(sku, spec, device, skuName, coverUrl, topic, mac, model.getSoftVersion(), model.getHardVersion());
        JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, data);
    }

    @Override
    protected void onItemLongClick() {
    }

    /**
     * The dialog opens only when canSend passes.
     */
    @Override
    public void onClickSwitchOff(View view) {
        if (canSend()) {
            WifiCommDialog dialog = WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), false);
            dialog.show();
        }
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (canSend()) {
            WifiCommDialog dialog = WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), true);
            dialog.show();
        }
    }

    /**
     * An empty topic fails silently. No network shows a toast. A dropped IoT link starts a
     * reconnect and shows a toast, but this tap still returns false.
     */
    private boolean canSend() {
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        } else {
            if (!NetUtil.isNetworkAvailable(getContext())) {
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
    }

    private void queryStatus() {
        final String topic = getTopic();
        if (TextUtils.isEmpty(topic)) return;
        // skip the query while both the last query and the last message are less than 30s old
        boolean canCheckAgain = !(Math.abs(System.currentTimeMillis() - lastQueryTime) < 30 * 1000 && Math.abs(System.currentTimeMillis() - lastMsgTime) < 30 * 1000);
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) {
            return;
        }
        lastQueryTime = System.currentTimeMillis();
        // Only the first query of a window sets the start, so later queries do not push the
        // deadline back.
        if (timeoutStart == 0) timeoutStart = lastQueryTime;
        // Example: first query at T, then another at T+30 s; the old task is removed and the new
        // one waits 30 s, so it is still due at T+60 s. A query at T+70 s would get a delay of 0.
        handler.removeCallbacks(timeoutTask);
        // Only one timeout is pending at a time, due 60 s after the first unanswered query.
        handler.postDelayed(timeoutTask, Math.max(0L, 60 * 1000L - (lastQueryTime - timeoutStart)));
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "status", 0);
    }

    /**
     * Returns empty when there is no model or no parsed settings, which makes canSend and
     * queryStatus stop early.
     */
    private String getTopic() {
        if (model == null) {
            return "";
        }
        DeviceExt setting = model.deviceExt;
        if (setting == null) {
            return "";
        }
        return setting.topic;
    }

    /**
     * A connect event triggers an immediate status query. Any other state zeroes lastQueryTime so
     * the next query is not throttled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        ConnectType type = event.getConnectType();
        if (ConnectType.connected.equals(type)) {
            queryStatus();
        } else {
            lastQueryTime = 0;
        }
    }

    /**
     * Losing the network zeroes both times, so the device reads as offline at once and the next
     * query is not throttled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            this.lastMsgTime = 0;
            this.lastQueryTime = 0;
            updateWifiIcon();
        }
    }

    /**
     * Any message for this device counts as a sign of life, not only a status reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV0Event(IotMsgEvent event) {
        IotMsg msg = event.getMsg();
        if (isSameDevice(msg.sku, msg.device)) {
            lastMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(timeoutTask);
            timeoutStart = 0;
            statusReceived = true;
            updateWifiIcon();
        }
    }
}
