/*
 * List item for a Wi-Fi bulb that tracks whether the device answers over IoT, and lets the user
 * switch it or open its adjust screen. bindModel stores the model, starts the timer, records the
 * SKU images and registers the shared effect op, and most methods read model, so it must come
 * first. On each timer tick the item either reconnects IoT or sends an online read at most every
 * 30 s. IoT messages for the same SKU and device arrive on the main thread and set the protocol
 * and the last-message time, and the wifi icon is drawn from msgReceived and from whether that
 * message is at most 60 s old.
 */
package com.lanronia.bulblightv1.pact.v1;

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
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.LightBaseItemView;
import com.lanronia.bulblightv1.ConsV1;
import com.lanronia.bulblightv1.R;
import com.lanronia.bulblightv1.adjust.AdjustAcV1;
import com.lanronia.bulblightv1.pact.EffectOp4Iot;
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

public class MainItemV1 extends LightBaseItemView<MainModel> {
    private static final String TAG = MainItemV1.class.getSimpleName();

    /**
     * Source of transaction ids for the reads; cleared in destroy.
     */
    private Transactions transactions = new Transactions();
    /**
     * Protocol from the latest matching IoT message; null until one arrives.
     */
    protected Protocol protocol;
    /**
     * Time of the last matching IoT message; 0 means none, so the 30 s and 60 s checks treat it as
     * old.
     */
    private long lastIotMsgTime;
    /**
     * Time the last online read went out; resetting it to 0 lets the next check send at once.
     */
    private long lastCheckTime;

    public MainItemV1(Context context) {
        super(context);
    }

    /**
     * A missing protocol is never rejected, so a click before any message opens the adjust screen;
     * otherwise rejection may show a dialog.
     */
    private boolean isPactRejected(Protocol protocol1) {
        if (protocol1 == null) return false;
        return !isProtocolAllowed(protocol1);
    }

    private boolean hasProtocol() {
        return protocol != null;
    }

    /**
     * When IoT is down, clearing lastCheckTime lets the first tick after the reconnect send an
     * online read without waiting 30 s.
     */
    private void checkIotConnection() {
        if (Iot.INSTANCE.isConnected()) {
            checkIotOnline();
        } else {
            lastCheckTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    @Override
    public void bindModel(MainModel model) {
        // Setting needRefresh makes the first tick after binding skip the analytics records.
        this.model = model;
        this.needRefresh = true;
        startTimer();
        applyExtResource();
        DiyM.instance.registerOp(EffectOp4Iot.instance);
    }

    /**
     * Matches the model's goods type against the protocol's type and sub code in Pact; on a miss
     * it shows AppOlderDialog before returning false.
     */
    protected boolean isProtocolAllowed(Protocol pact) {
        int goodsType = model.getGoodsType();
        boolean pactMatched = Pact.instance.matchProtocol(goodsType, pact.typeCode, pact.subCode);
        if (pactMatched) return true;
        AppOlderDialog.createDialog(getContext()).show();
        return false;
    }

    @Override
    protected boolean isBleEnabled() {
        return false;
    }

    @Override
    public void destroy(boolean destroyData) {
        super.destroy(destroyData);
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
        // Prefers the SKU image URL recorded for this sku and spec; with none, the default icon is
        // set directly and Glide is skipped.
        String skuUrl = ThemeM.instance.getSkuResource(sku, spec).getSkuUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "freshUI() skuUrl = " + skuUrl);
        }
        if (TextUtils.isEmpty(skuUrl)) {
            ivIcon.setImageResource(getDefIcon());
            return;
        }
        // The default icon serves as the placeholder while loading and as the image if loading
        // fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(ResUtil.getDrawable(getDefIcon()))
                .placeholder(ResUtil.getDrawable(getDefIcon()));
        Glide.with(this)
                .asBitmap()
                .load(skuUrl)
                .apply(options)
                .into(ivIcon);
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIconBySpec(getSku(), getSpec());
    }

    @Override
    public String getKey() {
        return null == model ? "" : model.getKey();
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    protected void onItemLongClick() {
    }

    /**
     * True right after binding or when the timer is turned on, and cleared at the end of each
     * tick, so analytics run from the second tick on.
     */
    private boolean needRefresh = true;

    @Override
    public void setTimerEnabled(boolean refresh) {
        this.needRefresh = refresh;
        super.setTimerEnabled(refresh);
    }

    @Override
    public void onClickSwitchOff(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (checkIotReady()) {
            showCommDialog(false);
        }
    }

    @Override
    public void onClickSwitchOn(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (checkIotReady()) {
            showCommDialog(true);
        }
    }

    /**
     * hasProtocol is passed as forceSend, so it is true only once a matching IoT message has set
     * the protocol; the check listener is null.
     */
    private void showCommDialog(boolean switchState) {
        IotCommDialog commDialog = IotCommDialog.create(getContext(), getTopic(),
                getDevice(), getSku(),
                switchState, hasProtocol(), null);
        commDialog.show();
    }

    /**
     * An empty topic fails with no message, and no network shows the network toast. A disconnected
     * IoT client is told to reconnect and the switch-fail toast shows, so the user must click
     * again.
     */
    private boolean checkIotReady() {
        if (TextUtils.isEmpty(getTopic())) {
            return false;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
            return false;
        }
        boolean isIotConnected = Iot.INSTANCE.isConnected();
        if (!isIotConnected) {
            Iot.INSTANCE.reconnect();
            showToast(R.string.b2light_set_switch_fail);
            return false;
        }
        return true;
    }

    private void checkIotOnline() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Reads again when both the last read and the last message are at least 30 s old. Example:
        // read sent 10 s ago, message 40 s ago, so no read goes out yet. Math.abs keeps a clock
        // moved backwards from blocking reads.
        boolean canCheckAgain = Math.abs(System.currentTimeMillis() - lastCheckTime) >= 30 * 1000
                && Math.abs(System.currentTimeMillis() - lastIotMsgTime) >= 30 * 1000;
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        if (!canCheckAgain) return;
        // lastCheckTime is set before the read, and any pending timeout is removed before a new
        // one is posted, so only one 30 s timeout waits at a time.
        lastCheckTime = System.currentTimeMillis();
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 30 * 1000);
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "online", 0);
    }

    private boolean msgReceived = false;

    // Runs when the online check gets no answer in time.
    private CaughtRunnable timeoutTask = new CaughtRunnable() {
        @Override
        public void execute() {
            msgReceived = true;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        if (isSameDevice(msg.sku, msg.device)) {
            protocol = GoodsType.createProtocol(msg.pactType, msg.pactCode);
            lastIotMsgTime = System.currentTimeMillis();
            handler.removeCallbacks(timeoutTask);
            msgReceived = true;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastIotMsgTime = 0;
            lastCheckTime = 0;
            updateWifiIcon();
        }
    }

    private boolean isSameDevice(String sku, String device) {
        if (model == null) return false;
        String currSku = model.getSku();
        String currDevice = model.getDevice();
        return currSku.equals(sku) && currDevice.equals(device);
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    private String getDevice() {
        return null == model ? "" : model.getDevice();
    }

    private String getTopic() {
        return null == model || null == model.iotExt ? "" : model.iotExt.topic;
    }

    @Override
    public void onItemClick() {
        // Stops here when the protocol fails the Pact match; isProtocolAllowed has already shown
        // its dialog.
        if (isPactRejected(protocol)) return;
        IotExt iotExt = model.iotExt;
        // A missing IotExt gives an empty MAC in the bundle, and the topic falls back to empty in
        // the same way.
        Bundle bundle = ConsV1.buildAdjustBundle(model.getGoodsType(),
                model.getSku(), model.getDevice(), model.getSpec(),
                model.getDeviceName(), getTopic(), null == iotExt ? "" : iotExt.mac,
                model.getSoftVersion(), model.getHardVersion());
        JumpUtil.jump(getContext(), AdjustAcV1.class, bundle);
    }

    @Override
    protected boolean isWifiIconVisible() {
        return msgReceived;
    }

    /**
     * Connected means the last message is at most 60 s old. Example: a message 45 s ago gives
     * true, one 61 s ago gives false, and a time of 0 gives false.
     */
    @Override
    protected boolean isWifiConnected() {
        return Math.abs(System.currentTimeMillis() - lastIotMsgTime) <= 60 * 1000;
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        checkIotConnection();
        updateWifiIcon();
        // Success or failure is counted once per tick, only while IoT is connected, the item is
        // shown, and this is not the first tick after binding or re-enabling.
        if (Iot.INSTANCE.isConnected() && isShown() && !needRefresh) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", isWifiConnected() ?
                    "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }
        // When the last message is stale, an iot_fail count is added only if the network or the
        // IoT client is down.
        if (!isWifiConnected() && isShown() && !needRefresh) {
            boolean netCheckItemBadge = !NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected();
            if (netCheckItemBadge) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", getSku());
            }
        }
        // Cleared last, so the checks above saw the value set by bindModel or setTimerEnabled.
        needRefresh = false;
    }

    /**
     * Hands the model's SKU images to ThemeM for this sku and spec; with no ext resource nothing
     * is recorded.
     */
    private void applyExtResource() {
        ExtResource res = model.extResource;
        if (null != res) {
            ThemeM.instance.recordSkuResource(getSku(), getSpec(), res.skuUrl, res.headOnImg, res.headOffImg);
        }
    }

    @Override
    protected void onNetworkReady() {
        // Asks for status only when IoT is connected and a topic exists; otherwise nothing is
        // sent.
        if (Iot.INSTANCE.isConnected() && !TextUtils.isEmpty(getTopic())) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(),
                    "status", 0);
        }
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
}
