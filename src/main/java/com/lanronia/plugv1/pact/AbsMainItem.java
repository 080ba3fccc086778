/*
 * Runs one Wi-Fi device's row in the main device list. Each timer tick reconnects the IoT link or,
 * when connected, sends an "online" read after 30 s without a check or message, then updates the
 * Wi-Fi icon and records use counts. EventBus messages for the same sku and device, handled on the
 * main thread, refresh lastMsgTime and the protocol and cancel the read timeout; these drive the
 * icon. Switch taps pass a readiness check and open IotCommDialog, and row taps open the device
 * page unless the protocol is unsupported.
 */
package com.lanronia.plugv1.pact;

import android.content.Context;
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
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.light.LightBaseItemView;
import com.lanronia.plugv1.R;
import com.lanronia.plugv1.iot.IotCommDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsMainItem extends LightBaseItemView<MainModel> {
    private Transactions transactions = new Transactions();
    /**
     * Protocol from the latest matching message; while it is null, row taps are not blocked.
     */
    protected Protocol pact;
    /**
     * Time of the last online read; reset to 0 when the link or the network is down so it no
     * longer holds back the next check.
     */
    private long lastCheckTime;
    /**
     * Time of the last matching message; isWifiConnected counts the device as reachable for 60 s
     * after it.
     */
    private long lastMsgTime;
    private boolean iotResponded = false;
    /**
     * Posted 30 s after each online read and cancelled by a matching message; if it runs first,
     * iotResponded still turns true so the icon appears.
     */
    private Runnable timeoutTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            iotResponded = true;
        }
    };

    /**
     * True from binding, or from enabling the timer, until the next tick ends, so that tick
     * records no use counts.
     */
    private boolean needRefresh = true;

    public AbsMainItem(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainModel model) {
        this.model = model;
        needRefresh = true;
        startTimer();
        applySkuTheme();
    }

    /**
     * 是否是匹配的设备(sku，device)
     */
    private boolean isSameDevice(String sku, String device) {
        if (model == null) {
            return false;
        }
        return this.model.getSku().equals(sku) && this.model.getDevice().equals(device);
    }

    /**
     * Asks Pact whether this row's goods type supports the protocol's type and sub code, showing
     * AppOlderDialog when it does not.
     */
    protected boolean checkPactAllowed(Protocol pact) {
        int goodsType = model.getGoodsType();
        boolean isMatch = Pact.instance.matchProtocol(goodsType, pact.typeCode, pact.subCode);
        if (!isMatch) {
            AppOlderDialog.createDialog(getContext()).show();
        }
        return isMatch;
    }

    /**
     * 协议是否不允许
     */
    private boolean isPactBlocked(Protocol pact) {
        if (pact == null) {
            return false;
        }
        return !checkPactAllowed(pact);
    }

    private boolean hasPact() {
        return pact != null;
    }

    private void showCommDialog(boolean on) {
        IotCommDialog.newInstance(
                getContext(),
                getTopic(),
                getDevice(),
                getSku(),
                on,
                hasPact(),
                null).show();
    }

    private String getDevice() {
        if (null != model) {
            return model.getDevice();
        }
        return "";
    }

    private String getWifiMac() {
        if (null != model && null != model.iotExt) {
            return model.iotExt.mac;
        }
        return "";
    }

    /**
     * An empty topic makes checkIotReady and requestOnlineStatus stop early.
     */
    private String getTopic() {
        if (null != model && null != model.iotExt) {
            return model.iotExt.topic;
        }
        return "";
    }

    protected abstract void openIotPage(IotExt iotExt);

    @Override
    public void destroy(boolean clearAll) {
        super.destroy(clearAll);
        transactions.clear();
    }

    /**
     * 是否是 Ble 设备
     *
     * @return true 是，false 不是
     */
    @Override
    public boolean isBleDevice() {
        return false;
    }

    /**
     * 是否是 Wifi 设备
     *
     * @return true 是，false 不是
     */
    @Override
    public boolean isWifiDevice() {
        return true;
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        String sku = getSku();
        String spec = getSpec();
        if (LogInfra.openLog()) LogInfra.Log.i("MainItem", "freshUI() sku = " + sku + " ; spec = " + spec);
        String skuUrl = ThemeM.instance.getSkuResource(sku, spec).getSkuUrl();
        if (LogInfra.openLog()) LogInfra.Log.i("MainItem", "freshUI() skuUrl = " + skuUrl);
        // Without a themed image URL the default icon is set directly; otherwise Glide loads the
        // URL with the default icon as placeholder and error image.
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
        } else {
            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .error(ResUtil.getDrawable(getDefIcon()))
                    .placeholder(ResUtil.getDrawable(getDefIcon()));

            Glide.with(this).asBitmap().load(skuUrl).apply(options).into(ivIcon);
        }
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIconBySpec(getSku(), getSpec());
    }

    @Override
    protected boolean isWifiIconVisible() {
        return iotResponded;
    }

    @Override
    protected void onNetworkReady() {
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    /**
     * 设备是否支持ble
     *
     * @return
     */
    @Override
    public boolean isBleSupported() {
        return false;
    }

    @Override
    protected boolean isWifiConnected() {
        // A message 45 s ago counts as connected and one 61 s ago does not; Math.abs also accepts
        // a timestamp up to 60 s ahead of the clock.
        return Math.abs(System.currentTimeMillis() - lastMsgTime) <= 60000L;
    }

    /**
     * timer tick
     */
    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        refreshIot();
        updateWifiIcon();
        // Only when connected, visible and past the first tick: success if a message came within
        // 60 s, failure otherwise.
        if (Iot.INSTANCE.isConnected() && isShown() && !needRefresh) {
            String type = isWifiConnected() ? "wifi_operation_suc" : "wifi_operation_fail";
            AnalyticsRecorder.getInstance().recordTimes("use_count", type, getSku());
        }
        String type = "iot_fail";
        // Also counts iot_fail when no recent message came and the network or IoT link is down, so
        // with the link up but no network one tick counts both a failure and iot_fail.
        if (!isWifiConnected() && isShown() && !needRefresh) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected())
                AnalyticsRecorder.getInstance().recordTimes("use_count", type, getSku());
        }
        needRefresh = false;
    }

    private void refreshIot() {
        if (Iot.INSTANCE.isConnected()) {
            requestOnlineStatus();
        } else {
            // Clearing lastCheckTime leaves only the 30 s since the last message to hold back the
            // check after reconnecting.
            lastCheckTime = 0L;
            Iot.INSTANCE.reconnect();
        }
    }

    @Override
    public String getKey() {
        return model != null ? model.getKey() : "";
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
    public void setTimerEnabled(boolean timerEnabled) {
        // Enabling the timer treats its next tick as a fresh start kept out of use counts;
        // disabling it clears the flag.
        needRefresh = timerEnabled;
        super.setTimerEnabled(timerEnabled);
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    public void onClickSwitchOff(View view) {
        // Rapid repeat taps are dropped before the readiness check; the dialog then asks for off.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (!checkIotReady()) {
            return;
        }
        showCommDialog(false);
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (!checkIotReady()) {
            return;
        }
        showCommDialog(true);
    }

    @Override
    protected void onItemLongClick() {

    }

    /**
     * Checks in order that a topic exists (failing silently), that the network is available
     * (toast), and that the IoT link is up, otherwise it starts a reconnect and shows the
     * switch-failure toast.
     */
    private boolean checkIotReady() {
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        if (!Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick() {
        if (isPactBlocked(pact)) {
            return;
        }
        openIotPage(model.iotExt);
    }

    private void requestOnlineStatus() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Checks again once 30 s have passed both since the last check and since the last message.
        // For example, with a message 10 s ago and a check 35 s ago, no check is sent yet.
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastCheckTime) >= 30000L
                && Math.abs(System.currentTimeMillis() - lastMsgTime) >= 30000L;
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) {
            return;
        }
        // Records the check first and restarts the 30 s timeout, so only the newest read is timed.
        lastCheckTime = System.currentTimeMillis();
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 30000L);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "online", 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Zeroing both times makes isWifiConnected false at once and removes the 30 s wait before
        // the next check.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastMsgTime = 0L;
            lastCheckTime = 0L;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        if (isSameDevice(msg.sku, msg.device)) {
            // Each matching message replaces the protocol and cancels the pending timeout, and the
            // new lastMsgTime keeps isWifiConnected true for 60 s and delays the next online read
            // by 30 s.
            this.pact = GoodsType.createProtocol(msg.pactType, msg.pactCode);
            lastMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(timeoutTask);
            iotResponded = true;
            updateWifiIcon();
        }
    }

    private void applySkuTheme() {
        // Records the image URLs with ThemeM only when the model carries extra resources.
        ExtResource extResource = model.extResource;
        if (null != extResource) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), extResource.skuUrl, extResource.headOnImg, extResource.headOffImg);
        }
    }
}
