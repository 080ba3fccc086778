/*
 * Base screen for pairing a device through its own access point: a guide, then
 * ApWifiChooseActivity, then the user joins the device AP. Once the phone's SSID starts with
 * getApPrefix, startWaiting connects ClientManager to getNetAddress. On connect it sends a type 1
 * device-info request, and a valid reply leads to a type 2 request carrying createApInfo. After
 * type 2 succeeds, first-time setup binds the device and then polls checkDeviceWifi, while a Wi-Fi
 * change polls directly; a positive check shows the bound step and exits ten seconds later. The
 * flags timedOut, apInfoSent and wifiChecked are shared by the socket, network and countdown
 * callbacks and decide which failure step countdownOver shows, while the handler carries every
 * delayed retry.
 */
package com.solritor.lightbelt.ap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.ap.AbsApInfo;
import com.lanronia.base2home.ap.ApWifiChooseActivity;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.CountdownView;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.CheckDeviceWifiRequest;
import com.lanronia.base2home.device.net.CheckDeviceWifiResponse;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.solritor.base2app.util.CaughtRunnable;
import com.lanronia.base2home.util.WifiUtil;
import com.lanronia.socket.communication.ClientManager;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.lanronia.socket.communication.model.ConnectEvent;
import com.lanronia.socket.communication.model.ConnectType;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.ui.AbsNetActivity;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsLightApActivity extends AbsNetActivity implements CountdownView.CountdownListener {

    @BindView(R2.id.stepGuide)
    View stepGuide;
    @BindView(R2.id.stepConnectWifi)
    View stepConnectWifi;
    @BindView(R2.id.stepWaiting)
    View stepWaiting;
    @BindView(R2.id.stepNetError) // 联网失败：断wifi、断网
    View stepNetError;
    @BindView(R2.id.stepConnectFail)
    View stepConnectFail;
    @BindView(R2.id.stepBoundSuc)
    View stepBoundSuc;

    @BindView(R2.id.tv_title_bar)
    TextView title;

    @BindView(R2.id.tv_hit_below_connect_wifi_des)
    TextView connectWifiDes;
    @BindView(R2.id.tv_hit_below_connect_wifi)
    TextView connectWifiHint;

    /**
     * Its end calls countdownOver through the listener set in onCreate; startWaiting and the
     * network-failure retry restart it.
     */
    @BindView(R2.id.count_down)
    CountdownView countdownView;

    /**
     * Created in onCreate and used unconditionally in onDestroy and resetSetup; every connect,
     * send and disconnect is keyed by getNetAddress.
     */
    protected ClientManager clientManager;
    /**
     * 是否点击连接wifi按钮
     */
    protected boolean connectWifiClicked;
    /**
     * 是否超时
     */
    protected boolean timedOut;
    /**
     * 是否发送ap信息成功 type=2
     */
    protected boolean apInfoSent;
    /**
     * 是否检查wifi
     */
    protected boolean wifiChecked;
    /**
     * 是否是修改wifi
     */
    protected boolean isChangeWifi;
    /**
     * 是否等待回到页面后结束流程
     */
    private boolean pendingCheck;
    /**
     * 延时任务：100绑定设备，101结束流程，102检查wifi
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so bind, finish and check run on the UI thread when scheduled.
        // Every shown send first calls removeMessages for its code, which keeps at most one copy
        // of each pending.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                bindDevice();
            } else if (msg.what == 101) {
                finishOrRetry();
            } else if (msg.what == 102) {
                checkDeviceWifi3();
            }
        }
    };

    /**
     * Polls the current SSID through checkApWifi; it is posted on handler, so
     * removeCallbacksAndMessages(null) in onDestroy and resetSetup also cancels it.
     */
    private Runnable apWifiChecker = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            checkApWifi();
        }
    };

    /**
     * 处理intent参数
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * 界面类型对应的标题，-1表示不设置
     */
    protected abstract int getTitleRes(UIType type);

    /**
     * Each value selects exactly one step view in showUiType and is passed to getTitleRes.
     */
    protected enum UIType {
        guide,
        connect_wifi,
        waiting,
        fail_network,
        fail_wifi,
        bound
    }

    /**
     * 组装ap信息：type = 2
     */
    protected abstract AbsApInfo createApInfo(int step);

    /**
     * 检查返回的参数：step = 1
     */
    protected abstract boolean checkDeviceInfo(String data);

    /**
     * 配网完成后的处理
     */
    protected abstract void onSetupFinished();

    /**
     * Used as the analytics value in recordWifiSetResult, as the base of getSkuPrefix, and passed
     * on to the Wi-Fi choose screen.
     */
    protected abstract String getSku();

    /**
     * 设备绑定
     */
    protected abstract DeviceBindRequest createBindRequest();

    /**
     * 还原
     */
    protected abstract void onSetupReset();

    /**
     * Called after a wifi check reply reports the device connected and the bound step is shown.
     */
    protected abstract void onWifiSetupSuccess();

    /**
     * Returning null makes checkDeviceWifi3 skip the request, so no check and no retry is
     * scheduled.
     */
    protected abstract CheckDeviceWifiRequest createCheckWifiRequest();

    protected abstract int getSocketPort();

    /**
     * Socket host; onConnectEvent also drops events whose address differs from it.
     */
    protected abstract String getNetAddress();

    /**
     * SSID prefix that isApWifi matches and the connect-Wi-Fi texts show; it is separate from
     * getSkuPrefix, which buildApSsid uses.
     */
    protected abstract String getApPrefix();

    /**
     * Reached through message 101 ten seconds after success, and again on each onResume once
     * pendingCheck is set. The flag is set before the destroyed check and is never cleared here,
     * so later resumes repeat the exit. A Wi-Fi change just finishes; first-time setup defers to
     * onSetupFinished.
     */
    protected void finishOrRetry() {
        pendingCheck = true;
        if (isDestroyed()) {
            return;
        }
        if (isChangeWifi) {
            finish();
        } else {
            onSetupFinished();
        }
    }

    /**
     * 切换显示的步骤界面
     *
     * @param uiType
     */
    protected void showUiType(UIType uiType) {
        // Every branch shows one step view and hides the other five; a value matching no branch
        // leaves the views untouched but still looks up a title.
        LogInfra.Log.i(TAG, "uiType = " + uiType);
        if (UIType.guide.equals(uiType)) {
            stepGuide.setVisibility(View.VISIBLE);
            stepConnectWifi.setVisibility(View.GONE);
            stepWaiting.setVisibility(View.GONE);
            stepBoundSuc.setVisibility(View.GONE);

            stepConnectFail.setVisibility(View.GONE);
            stepNetError.setVisibility(View.GONE);
        } else if (UIType.connect_wifi.equals(uiType)) {
            stepGuide.setVisibility(View.GONE);
            stepConnectWifi.setVisibility(View.VISIBLE);
            stepWaiting.setVisibility(View.GONE);
            stepBoundSuc.setVisibility(View.GONE);

            stepConnectFail.setVisibility(View.GONE);
            stepNetError.setVisibility(View.GONE);
        } else if (UIType.fail_network.equals(uiType)) {
            stepGuide.setVisibility(View.GONE);
            stepConnectWifi.setVisibility(View.GONE);
            stepWaiting.setVisibility(View.GONE);
            stepBoundSuc.setVisibility(View.GONE);

            stepConnectFail.setVisibility(View.GONE);
            stepNetError.setVisibility(View.VISIBLE);
        } else if (UIType.waiting.equals(uiType)) {
            stepGuide.setVisibility(View.GONE);
            stepConnectWifi.setVisibility(View.GONE);
            stepWaiting.setVisibility(View.VISIBLE);
            stepBoundSuc.setVisibility(View.GONE);

            stepConnectFail.setVisibility(View.GONE);
            stepNetError.setVisibility(View.GONE);
        } else if (UIType.fail_wifi.equals(uiType)) {
            // 停止检查wifi
            handler.removeMessages(102);

            stepGuide.setVisibility(View.GONE);
            stepConnectWifi.setVisibility(View.GONE);
            stepWaiting.setVisibility(View.GONE);
            stepBoundSuc.setVisibility(View.GONE);

            stepConnectFail.setVisibility(View.VISIBLE);
            stepNetError.setVisibility(View.GONE);
            // Each switch to fail_wifi records one failure, so showing it twice records twice.
            recordWifiSetResult(false);
        } else if (UIType.bound.equals(uiType)) {
            stepGuide.setVisibility(View.GONE);
            stepConnectWifi.setVisibility(View.GONE);
            stepWaiting.setVisibility(View.GONE);
            stepConnectFail.setVisibility(View.GONE);
            stepNetError.setVisibility(View.GONE);

            stepBoundSuc.setVisibility(View.VISIBLE);
        }

        // -1 from getTitleRes keeps the current title.
        int titleRes = getTitleRes(uiType);
        if (titleRes != -1) {
            setTitleRes(titleRes);
        }
    }

    /**
     * Puts one entry, keyed set_suc or set_fail with the sku as value, under the wifi_set_times
     * event, then reports the same outcome through Wifi.finish.
     */
    private void recordWifiSetResult(boolean suc) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(suc ? "set_suc" : "set_fail", getSku());
        AnalyticsRecorder.getInstance().recordMaps("wifi_set_times", params);
        Wifi.finish(suc);
    }

    protected void setTitleRes(@StringRes int id) {
        if (title != null) {
            title.setText(id);
        }
    }

    /**
     * 组装ap名称：sku前缀 + mac最后两段
     *
     * @param mac
     * @return
     */
    protected String buildApSsid(String mac) {
        // Example: mac AA:BB:CC:DD:EE:FF with sku X splits into six parts and yields X_EEFF; an
        // empty mac, or one without a colon (one part), yields an empty string.
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        String[] arr = mac.split(":");
        int len = arr.length;
        if (len < 2) {
            return "";
        }
        String head = getSkuPrefix();
        return head + arr[len - 2] + arr[len - 1];
    }

    protected String getSkuPrefix() {
        return getSku() + "_";
    }

    /**
     * 检查ap wifi
     */
    private void checkApWifi() {
        // If the phone is not on the device AP yet, this re-posts itself after 500 ms, removing
        // any queued copy first so only one poll is pending.
        boolean connected = isApWifi(WifiUtil.getCurrentSsid());
        LogInfra.Log.i(TAG, "isApWifi = " + connected);
        if (connected) {
            startWaiting();
        } else {
            handler.removeCallbacks(apWifiChecker);
            handler.postDelayed(apWifiChecker, 500L);
        }
    }

    /**
     * Shows the waiting step, restarts the countdown that ends in countdownOver, and opens the
     * socket; the flow then waits for a ConnectEvent.
     */
    private void startWaiting() {
        showUiType(UIType.waiting);
        countdownView.restart();
        connectClient();
    }

    /**
     * 连接设备，步骤1
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onConnectEvent(ConnectEvent event) {
        // Runs on a background thread. Once apInfoSent is true, or after a timeout, socket events
        // are ignored, so step 1 never restarts and nothing reconnects.
        if (timedOut || apInfoSent || isDestroyed()) {
            return;
        }

        String netAddress = event.netAddress;
        if (!getNetAddress().equals(netAddress)) {
            return;
        }

        ConnectType type = event.type;
        LogInfra.Log.i(TAG, "onConnectEvent() netAddress = " + netAddress + " ; type = " + type);
        if (ConnectType.connected.equals(type)) {
            requestDeviceInfo();
        } else if (ConnectType.disconect.equals(type)) {
            connectClient();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending bind, finish and check messages and the SSID poll, so none runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        clientManager.disconnect(getNetAddress());
        super.onDestroy();
    }

    /**
     * 检查设备信息，请求到信息后，进行对信息检查，检查失败后，requestDeviceInfo进行重发
     * step === 1
     */
    protected void requestDeviceInfo() {
        // Each request gets a fresh transaction, which onSocketBaseResponse uses to drop replies
        // not created by this screen.
        BaseRequest<ReadDeviceInfoExt> request = new BaseRequest<>();
        request.transaction = transactions.createTransaction();
        request.type = 1;
        request.data = new ReadDeviceInfoExt();
        clientManager.sendRequest(getNetAddress(), request, 10000);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSocketBaseResponse(BaseResponse baseResponse) {
        // Routes this screen's socket replies by type: 1 is the device info reply, 2 the AP info
        // reply, and other types are ignored.
        String transaction = baseResponse.transaction;
        if (!transactions.isMyTransaction(transaction)) {
            return;
        }
        int type = baseResponse.type;
        if (1 == type) {
            onDeviceInfoResponse(baseResponse);
        } else if (2 == type) {
            onSetApInfoResponse(baseResponse);
        }
    }

    /**
     * step===2
     *
     * @param baseResponse
     */
    private void onSetApInfoResponse(BaseResponse baseResponse) {
        int result = baseResponse.result;
        LogInfra.Log.i(TAG, "toSetApInfo() result = " + result);
        // Result 0 is success; any other value resends the AP info with a new transaction and a
        // new random step value.
        boolean isSuc = result == 0;
        if (isSuc) {
            // Set before disconnecting, so any later ConnectEvent is ignored and no reconnect
            // happens.
            apInfoSent = true;
            clientManager.disconnect(getNetAddress()); // 操作结束，断开client

            // Runs on the EventBus background thread, so this five-second pause delays the cloud
            // step without blocking the UI.
            SystemClock.sleep(5 * 1000L);
            if (isChangeWifi) {
                checkDeviceWifi3();
            } else {
                bindDevice();
            }
        }
        if (!isSuc) {
            requestSetApInfo();
        }
    }

    /**
     * 发送ap信息：step = 2
     */
    private void requestSetApInfo() {
        BaseRequest<AbsApInfo> request = new BaseRequest<>();
        request.transaction = transactions.createTransaction();
        request.type = 2;
        // Math.random() * 1000000 cast to int gives 0 to 999999, for example 0.4321 becomes
        // 432100; the subclass receives it as the step argument.
        request.data = createApInfo((int) (Math.random() * 1000000));
        clientManager.sendRequest(getNetAddress(), request, 10000);
    }

    /**
     * 首次设置wifi才进行绑定：step = 4
     */
    private void bindDevice() {
        // Only first-time setup binds; the reply arrives in onDeviceBindResponse, and a failure in
        // onErrorResponse retries after one second until the timeout.
        if (isDestroyed()) {
            return;
        }
        DeviceBindRequest request = createBindRequest();
        Cache.get(IDeviceNet.class).bindDevice(request).enqueue(new Network.IHCallBack(request));
    }

    /**
     * 检查wifi
     */
    private void checkDeviceWifi3() {
        // Serves both flows: a reply goes to onCheckDeviceWifiResponse and an error to
        // onErrorResponse, and both re-poll every two seconds until the countdown ends.
        if (isDestroyed()) {
            return;
        }
        CheckDeviceWifiRequest request = createCheckWifiRequest();
        if (request == null) {
            return;
        }
        Cache.get(IDeviceNet.class).checkDeviceWifi(request).enqueue(new Network.IHCallBack(request));
    }

    @OnClick(R2.id.tv_ap_connect_wifi_sure)
    public void onClickConnectWifiSure(View view) {
        // Stops any running SSID poll while system Wi-Fi settings are open; connectWifiClicked
        // makes onResume restart it.
        handler.removeCallbacks(apWifiChecker);
        connectWifiClicked = true;
        WifiUtil.openWifiSettings();
    }

    @OnClick(R2.id.tv_ap_failed_network_sure)
    public void onClickFailNetworkSure(View view) {
        // Retry from the network failure step: it clears timedOut and restarts the countdown, then
        // repeats only the cloud step, because apInfoSent stays set.
        view.setEnabled(false);
        timedOut = false;
        showUiType(UIType.waiting);
        countdownView.restart();
        if (isChangeWifi) {
            checkDeviceWifi3();
        } else {
            bindDevice();
        }
        view.setEnabled(true);
    }

    @OnClick(R2.id.tv_ap_failed_wifi_sure)
    public void onClickFailWifiSure(View view) {
        // Retry from the Wi-Fi failure step restarts the whole flow from the guide.
        view.setEnabled(false);
        resetSetup(); // 还原
        showUiType(UIType.guide);
        view.setEnabled(true);
    }

    /**
     * Cancels the socket and every pending message and poll, then clears the flow flags;
     * isChangeWifi and pendingCheck keep their values.
     */
    private void resetSetup() {
        clientManager.disconnect(getNetAddress());
        handler.removeCallbacksAndMessages(null);

        // 还原
        connectWifiClicked = false;
        timedOut = false;
        apInfoSent = false;
        wifiChecked = false;
        onSetupReset();
    }

    @OnClick(R2.id.tv_ap_failed_btn_to_list)
    public void onClickFailToList(View view) {
        view.setEnabled(false);
        // Sends the default-tab event, then passes the configured main activity class to
        // finishOther.
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOther(mainAcClass);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        com.solritor.base2app.network.BaseRequest request = errorResponse.request;
        // 超时后，不再重试
        if (timedOut) {
            showUiType(UIType.fail_network);
            return;
        }

        // Before the timeout, a failed bind retries after 1 s through message 100 and a failed
        // check after 2 s through 102; errors from any other request type are ignored.
        if (request instanceof DeviceBindRequest) {
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 1000L);
        }
        if (request instanceof CheckDeviceWifiRequest) {
            handler.removeMessages(102);
            handler.sendEmptyMessageDelayed(102, 2 * 1000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckDeviceWifiResponse(CheckDeviceWifiResponse response) {
        boolean connectedWifi = response.isConnectedWifi();
        LogInfra.Log.i(TAG, "onCheckDeviceWifiResponse() connectedWifi = " + connectedWifi);
        // Any reply sets wifiChecked, so a later countdownOver shows fail_wifi instead of
        // fail_network.
        wifiChecked = true;
        if (connectedWifi) {
            toast(R.string.lightbelt_ap_wifi_setting_suc);
            recordWifiSetResult(true);
            showUiType(AbsLightApActivity.UIType.bound);

            // Message 101 runs finishOrRetry ten seconds later; meanwhile countdownOver does
            // nothing, because the bound step is visible.
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 10L * 1000L);

            onWifiSetupSuccess();
        } else {
            // A negative reply after the countdown ended goes to fail_wifi; before that, the check
            // repeats every 2 s.
            if (timedOut) {
                showUiType(AbsLightApActivity.UIType.fail_wifi);
            } else {
                handler.removeMessages(102);
                handler.sendEmptyMessageDelayed(102, 2 * 1000L);
            }
        }
    }

    /**
     * 收到设备信息后：校验通过则发送ap信息，否则重新请求设备信息
     *
     * @param baseResponse
     */
    private void onDeviceInfoResponse(BaseResponse baseResponse) {
        int result = baseResponse.result;
        LogInfra.Log.i(TAG, "toGetDeviceInfo() result = " + result);
        boolean isSuc = 0 == result;
        // Result 0 plus passing checkDeviceInfo moves on to step 2; otherwise step 1 is resent at
        // once with a new transaction.
        if (isSuc && checkDeviceInfo(baseResponse.data)) {
            requestSetApInfo();
        } else {
            requestDeviceInfo();
        }
    }

    private boolean isApWifi(String wifiName) {
        // Null or empty SSIDs never match.
        return !TextUtils.isEmpty(wifiName) && wifiName.startsWith(getApPrefix());
    }

    /**
     * 连接socket
     */
    protected void connectClient() {
        boolean connected = clientManager.connect(getNetAddress(), getSocketPort(), false);
        // The returned value is only logged; the flow waits for a ConnectEvent for this address.
        LogInfra.Log.i(TAG, "connect = " + connected);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String pairFrom = intent.getStringExtra("intent_ac_key_ap_pair_from");
        LogInfra.Log.i(TAG, "pairFrom = " + pairFrom);
        // A missing or different pair-from extra means first-time setup, which binds the device
        // before checking Wi-Fi.
        isChangeWifi = "intent_ac_value_ap_pair_from_change_wifi".equals(pairFrom);
        countdownView.setListener(this);
        // Created before handleIntent and before any socket callback can arrive.
        clientManager = new ClientManager();
        showUiType(AbsLightApActivity.UIType.guide);
        // After the guide, so that the connect-Wi-Fi step that the Wi-Fi screen asks for shows.
        handleIntent(intent);

        String connectWifiDes = ResUtil.getStringFormat(R.string.ap_connect_wifi_des, getApPrefix());
        this.connectWifiDes.setText(connectWifiDes);

        // Sample SSID shown to the user: the AP prefix followed by _xxxx.
        String hint = getApPrefix() + "_xxxx";
        this.connectWifiHint.setText(hint);
    }

    @OnClick(R2.id.iv_title_bar)
    public void onClickBack(View view) {
        view.setEnabled(false);
        exitPage();
        view.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts SSID polling when coming back from Wi-Fi settings, then repeats finishOrRetry
        // if it has already run once.
        retryApCheck();
        if (pendingCheck) {
            finishOrRetry();
        }
    }

    private void retryApCheck() {
        // Only the first resume after tapping the connect button starts polling; the flag is
        // cleared so later resumes do not.
        if (connectWifiClicked) {
            connectWifiClicked = false;
            handler.removeCallbacks(apWifiChecker);
            handler.postDelayed(apWifiChecker, 500L);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogInfra.Log.e(TAG, "onNewIntent()");
        // New intents go through handleIntent like the launch intent, without resetting the flow
        // flags.
        handleIntent(intent);
    }

    private void exitPage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * 设备绑定后
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceBindResponse(DeviceBindResponse response) {
        LogInfra.Log.i(TAG, "onDeviceBindResponse()");
        // The bound flag is only logged; bound or not, the flow moves on to the wifi check.
        boolean isBound = response.isBound();
        LogInfra.Log.w(TAG, "bound = " + isBound);
        checkDeviceWifi3();
    }

    @OnClick(R2.id.getGuideDone)
    public void onClickGuideDone(View view) {
        view.setEnabled(false);
        jumpToWifiChoose();
        view.setEnabled(true);
    }

    @Override
    public void countdownOver() {
        // Trace: a timeout after AP info was sent and a wifi reply came gives fail_wifi; after AP
        // info was sent with no reply, fail_network; before AP info was sent, the socket is closed
        // and fail_wifi shows. A visible bound step means success, so the timeout is ignored.
        LogInfra.Log.i(TAG, "countdownOver()");
        if (stepBoundSuc.getVisibility() == View.VISIBLE) {
            return;
        }
        timedOut = true;
        UIType uiType;
        if (apInfoSent) {
            uiType = wifiChecked ? AbsLightApActivity.UIType.fail_wifi : AbsLightApActivity.UIType.fail_network;
        } else {
            clientManager.disconnect(getNetAddress()); // 操作结束，断开client
            uiType = AbsLightApActivity.UIType.fail_wifi;
        }
        showUiType(uiType);
    }

    /**
     * 跳转选择wifi页面
     */
    private void jumpToWifiChoose() {
        // Passes this subclass's class name and sku on to ApWifiChooseActivity.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_ap_from_into_wifi_choose_ac", getClass().getName());
        bundle.putString("intent_ac_key_sku", getSku());
        JumpUtil.jump(this, ApWifiChooseActivity.class, bundle);
    }
}
