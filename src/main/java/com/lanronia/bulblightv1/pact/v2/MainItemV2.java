/*
 * Shows one Wi-Fi bulb in the device list and tracks whether it is reachable over Iot. bindModel
 * resets state and starts the timer. Each timer tick either reconnects or sends an "online" read,
 * then refreshes the Wi-Fi icon and records use-count analytics. An IotMsgEventV2 for the same sku
 * and device stamps lastMsgTime, cancels the pending timeout and stores the reported protocol; the
 * device counts as connected while that stamp is under a minute old. Switch taps open
 * IotCommDialog once topic, network and Iot connection check out, and item taps may open
 * AdjustAcV2.
 */
package com.lanronia.bulblightv1.pact.v2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.light.LightBaseItemView;
import com.lanronia.bulblightv1.ConsV1;
import com.lanronia.bulblightv1.R;
import com.lanronia.bulblightv1.adjust.AdjustAcV2;
import com.lanronia.bulblightv1.pact.ExtResource;
import com.lanronia.bulblightv1.pact.IotCommDialog;
import com.lanronia.bulblightv1.pact.IotExt;
import com.lanronia.bulblightv1.pact.MainModel;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainItemV2 extends LightBaseItemView<MainModel> {
    private static final String TAG = MainItemV2.class.getSimpleName();
    protected Protocol protocol;
    private Transactions transactions = new Transactions();
    /**
     * Set to true by the first matching message, or by timeoutTask firing after an online query.
     * Nothing in this class sets it back, so from then on the Wi-Fi icon stays visible.
     */
    private boolean msgReceived = false;
    /**
     * Wall-clock time of the last matching message. Set to 0 on network loss, which makes
     * isWifiConnected false and lets queryOnlineStatus query again.
     */
    private long lastMsgTime;
    /**
     * True after bindModel or after the timer is enabled. The next tick then skips analytics and
     * clears it.
     */
    private boolean firstVisible = true;
    /**
     * Time of the last online read. Setting it to 0 forces the next connected tick to query.
     */
    private long lastQueryTime;
    /**
     * Posted 30 s after each online query and removed when a matching message arrives. If it runs,
     * the icon becomes visible even though no reply came.
     */
    private CaughtRunnable timeoutTask = new CaughtRunnable() {
        @Override
        public void execute() {
            msgReceived = true;
        }
    };

    public MainItemV2(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainModel model) {
        // The model must be set before refreshSkuImages, because that method reads
        // model.extResource.
        this.model = model;
        firstVisible = true;
        startTimer();
        refreshSkuImages();
    }

    /**
     * Asks Pact whether the model's goods type accepts the protocol's typeCode and subCode. On a
     * mismatch it shows AppOlderDialog as a side effect and returns false.
     */
    protected boolean isPactSupported(Protocol protocol) {
        int goodsType = model.getGoodsType();
        if (Pact.instance.matchProtocol(goodsType, protocol.typeCode, protocol.subCode)) {
            return true;
        }
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    public void destroy(boolean isDestroy) {
        super.destroy(isDestroy);
        // Drops the transactions created for status and online reads.
        transactions.clear();
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String sku = getSku();
        String spec = getSpec();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "freshUI() sku = " + sku + " ; spec = " + spec);
        }
        // The url is whatever ThemeM holds for this sku and spec, including any url recorded by
        // refreshSkuImages at bind time.
        String url = ThemeM.instance.getSkuResource(sku, spec).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "freshUI() skuUrl = " + url);
        }
        // With an empty url the default icon is set directly. Otherwise Glide loads the url, with
        // the default icon as both placeholder and error image.
        if (TextUtils.isEmpty(url)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions option = new RequestOptions()
                    .centerCrop()
                    .error(ResUtil.getDrawable(getDefIcon()))
                    .placeholder(ResUtil.getDrawable(getDefIcon()));
            Glide.with(this).asBitmap().load(url).apply(option).into(ivIcon);
        }
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIconBySpec(getSku(), getSpec());
    }

    @Override
    public String getKey() {
        return model != null ? model.getKey() : "";
    }

    @Override
    public void setTimerEnabled(boolean enabled) {
        // Keeping firstVisible equal to enabled means the tick right after re-enabling records no
        // analytics.
        firstVisible = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    public void onClickSwitchOff(View v) {
        // Rapid repeated taps are dropped before any network checks run.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (checkIotReady()) {
            showCommDialog(false);
        }
    }

    @Override
    public void onClickSwitchOn(View v) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (checkIotReady()) {
            showCommDialog(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        // Messages for other devices on the bus are ignored. isSameDevice also returns false while
        // no model is bound.
        if (isSameDevice(msg.sku, msg.device)) {
            protocol = GoodsType.createProtocol(msg.pactType, msg.pactCode);
            lastMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(timeoutTask);
            msgReceived = true;
            updateWifiIcon();
        }
    }

    @Override
    protected void onItemLongClick() {
    }

    /**
     * Trace of the outcomes. With no protocol yet, the check returns false and the adjust screen
     * opens. With a protocol that Pact matches, it also returns false and the screen opens. With
     * an unmatched protocol, AppOlderDialog is shown and no jump happens.
     */
    @Override
    public void onItemClick() {
        if (!isProtocolUsable(protocol)) {
            IotExt ext = model.iotExt;
            // The mac is taken from iotExt when present, otherwise an empty string is passed.
            Bundle bundle = ConsV1.buildAdjustBundle(model.getGoodsType(), model.getSku(), model.getDevice(), model.getSpec(), model.getDeviceName(), getTopic(), ext != null ? ext.mac : "", model.getSoftVersion(), model.getHardVersion());
            JumpUtil.jump(getContext(), AdjustAcV2.class, bundle);
        }
    }

    private boolean isProtocolUsable(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        return !isPactSupported(protocol);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Only network loss is handled here. Zeroing both timestamps shows the device as
        // disconnected at once and forces an online query on the next connected tick.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastMsgTime = 0;
            lastQueryTime = 0;
            updateWifiIcon();
        }
    }

    @Override
    protected void onTimerTick() {
        // The connection check runs first so a fresh query can go out, then the icon is refreshed,
        // then analytics are recorded. firstVisible is cleared last, so only ticks after the first
        // one record anything.
        super.onTimerTick();
        checkIotConnection();
        updateWifiIcon();
        if (Iot.INSTANCE.isConnected() && isShown()) {
            if (!firstVisible) {
                // While Iot is connected and the view is shown, each tick records success or
                // failure depending on whether a message arrived within the last minute.
                String value = isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail";
                AnalyticsRecorder.getInstance().recordTimes("use_count", value, getSku());
            }
        }
        if (!isWifiConnected() && isShown()) {
            if (!firstVisible) {
                // "iot_fail" is recorded only when the device looks disconnected and the phone
                // either has no network or Iot is down.
                if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
                }
            }
        }
        firstVisible = false;
    }

    @Override
    protected boolean isWifiConnected() {
        // Example: a message 45 s ago gives 45000, which is at most 60000, so the device counts as
        // connected; at 61 s it does not. The abs also lets a stamp slightly in the future count
        // as fresh.
        return Math.abs(System.currentTimeMillis() - lastMsgTime) <= 60 * 1000;
    }

    @Override
    protected boolean isWifiIconVisible() {
        return msgReceived;
    }

    private void checkIotConnection() {
        if (Iot.INSTANCE.isConnected()) {
            queryOnlineStatus();
        } else {
            // Zeroing lastQueryTime makes the first tick after Iot reconnects send an online query
            // immediately.
            lastQueryTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    private boolean isSameDevice(String sku, String device) {
        if (model == null) {
            return false;
        }
        return this.model.getSku().equals(sku) && this.model.getDevice().equals(device);
    }

    @Override
    protected void onNetworkReady() {
        // Sends a "status" read only when Iot is connected and a topic exists; otherwise nothing
        // is sent.
        if (Iot.INSTANCE.isConnected() && !TextUtils.isEmpty(getTopic())) {
            String transaction = transactions.createTransaction();
            Iot.INSTANCE.sendRead(getTopic(), transaction, "status", 0);
        }
    }

    private void showCommDialog(boolean isOn) {
        IotCommDialog.create(getContext(), getTopic(), getDevice(), getSku(), isOn, hasProtocol(), null).show();
    }

    private boolean hasProtocol() {
        return protocol != null;
    }

    private boolean checkIotReady() {
        // Without a topic the device can't be addressed, so the tap is ignored without a toast.
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean connected = Iot.INSTANCE.isConnected();
        // A reconnect is started, but this tap still fails with a toast, so the user has to tap
        // again once connected.
        if (!connected) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
        }
        return connected;
    }

    private void queryOnlineStatus() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        boolean check1 = Math.abs(System.currentTimeMillis() - lastQueryTime) < 30000L;
        boolean check2 = Math.abs(System.currentTimeMillis() - lastMsgTime) < 30000L;
        // A query goes out unless both the last query and the last message are under 30 s old.
        // Example: query 10 s ago and message 40 s ago makes check2 false, so it queries again.
        boolean canCheckAgain = (check1 && check2) ? false : true;
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (canCheckAgain) {
            lastQueryTime = System.currentTimeMillis();
            // The callback is removed before posting so only one timeout is ever pending.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 30000L);
            Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "online", 0);
        }
    }

    private void refreshSkuImages() {
        ExtResource ext = model.extResource;
        // Nothing is recorded when the model has no extResource.
        if (ext != null) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), ext.skuUrl, ext.headOnImg, ext.headOffImg);
        }
    }

    @Override
    protected boolean isBleEnabled() {
        return false;
    }

    @Override
    public boolean needLogin() {
        return true;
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

    private String getDevice() {
        if (model != null) {
            return model.getDevice();
        }
        return "";
    }

    private String getTopic() {
        // Returns an empty topic when the model or iotExt is missing. checkIotReady,
        // onNetworkReady and queryOnlineStatus all treat that as "send nothing".
        if (model != null && model.iotExt != null) {
            return model.iotExt.topic;
        }
        return "";
    }

}
