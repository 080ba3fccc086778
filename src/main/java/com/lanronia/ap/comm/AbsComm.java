/*
 * Drives pairing over a device's access point. It confirms the phone is on the AP network, waits
 * for a Wi-Fi IP and opens a socket to the device, then requests device info and sends the Wi-Fi
 * settings. After that it binds the device and polls whether it has joined Wi-Fi, optionally
 * waiting on an IoT topic. Each stage is queued as a numbered message on a main-looper Handler.
 * Network replies and socket events arrive through EventBus and are filtered by the shared
 * Transactions, while the listener gets every Step change. A progress of -1 ends the flow, so
 * callers construct, call startComm or onRetry, and finally call release.
 */
package com.lanronia.ap.comm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.CheckDeviceWifiRequest;
import com.lanronia.base2home.device.net.CheckDeviceWifiResponse;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.main.gs.GsM;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.WifiUtil;
import com.lanronia.socket.communication.ClientManager;
import com.lanronia.socket.communication.model.BaseResponse;
import com.lanronia.socket.communication.model.ConnectEvent;
import com.lanronia.socket.communication.model.ConnectType;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply every request object and read socket replies in onSocketResponse. The
 * protected on... methods are not called inside this class and are how a subclass advances or
 * fails the flow.
 */
public abstract class AbsComm {

    //region 全局变量

    private OnCommListener listener;

    /**
     * 设备指令配对通信管理
     */
    private ClientManager clientManager;
    /**
     * 配网信息
     */
    protected ApInfo apInfo;
    /**
     * 日志标签
     */
    protected String logTag;
    /**
     * 运行状态管理
     */
    private boolean commRunning = false;
    /**
     * 设备信息重试次数
     */
    private int infoRetryCount = 0;
    /**
     * Counts reconnect attempts after a socket disconnect during CONNECT or TRANSPORT; after 10
     * attempts the current step fails.
     */
    private int socketRetryCount = 0;
    /**
     * ip多次获取次数
     */
    private int ipCheckCount = 0;
    /**
     * 当前阶段
     */
    protected Step step = Step.CONNECT;
    /**
     * 接口事务管理
     */
    protected Transactions transactions = new Transactions();

    /**
     * Topic from the last DeviceTopicResponse; while empty, readDeviceTopic2 requests it, and once
     * set it is subscribed to instead.
     */
    protected String deviceTopic;
    //endregion 全局变量

    //region 构造


    public AbsComm(String skuName, String sku,
                   ApInfo apInfo, OnCommListener listener) {
        this.apInfo = apInfo;
        this.listener = listener;
        // getClass returns the runtime subclass, so log lines carry the concrete subclass name.
        logTag = this.getClass().getSimpleName();
        // Registering here means responses reach this object from construction until release
        // unregisters it.
        registerEventBus(true);
    }
    //endregion 构造

    //region abstract
    public interface OnCommListener {
        /**
         * Called on every changeStep; progress is 0 when a step starts, 100 when the flow
         * completes and -1 when it fails and stops.
         */
        void onProgressChange(Step step, int progress);
    }
    //endregion

    //region 处理逻辑

    private boolean isApWifiConnected() {
        String curConnectWifiName = WifiUtil.getCurrentSsid();
        if (LogInfra.openLog()) {
            LogInfra.Log.w(logTag, "curConnectWifiName = " + curConnectWifiName);
        }
        // A null SSID counts as not connected.
        return null != curConnectWifiName && curConnectWifiName.startsWith(apInfo.getPassword());
    }

    /**
     * Runs from message 109, which is queued ten seconds after a bind request in the paths where
     * needBindDevice is false; an accepted bind clears the queue first, so this fires only when
     * none arrives in time.
     */
    private void onInitializeFail() {
        changeStep(Step.INITIALIZE_FAIL, -1);
    }

    private void onInitializeSuccess() {
        if (apInfo == null) {
            return;
        }
        LogInfra.Log.w(logTag, "onInitializeSuc");
        // Removing everything cancels the 105 and 109 timers, topic polling on 110 and
        // overTimeRunnable, so no later message can change the final step.
        handler.removeCallbacksAndMessages(null);
        transactions.clear();
        // When INITIALIZE is already current, set earlier at progress 0, changeStep does not
        // record a second success here.
        if (apInfo.isSecure()) {
            changeStep(Step.INITIALIZE, 100);
        } else {
            changeStep(Step.CHANGE_WIFI_SUC, 100);
        }
    }

    /**
     * Fails whichever step is current, so the failure key recorded in changeStep names the stage
     * where the 60 s or 120 s timer ran out.
     */
    private void onOverTime() {
        LogInfra.Log.w(logTag, "onOverTime");
        changeStep(step, -1);
    }

    /**
     * 回连到ap时socket通信的处理
     */
    private void handleConnectType(ConnectType connectType) {
        // Ignored before startComm or onRetry, after any failure and after onApCommSuccess, since
        // commRunning is false then.
        if (connectType == null || !commRunning) {
            return;
        }
        switch (connectType) {
            case connected:
                // A connect while still in CONNECT clears the socket and IP counters; a reconnect
                // during TRANSPORT instead restarts the device-info retry budget.
                if (Step.CONNECT.equals(step)) {
                    socketRetryCount = 0;
                    ipCheckCount = 0;
                } else if (Step.TRANSPORT.equals(step)) {
                    infoRetryCount = 0;
                }
                changeStep(Step.TRANSPORT, 0);
                // Message 101 with no delay requests device info over the new socket.
                handler.sendEmptyMessageDelayed(101, 0);
                break;
            case disconect:
                if (!Step.CONNECT.equals(step) && !Step.TRANSPORT.equals(step)) {
                    return;
                }
                // Once the phone has left the AP network the socket cannot return, so fail with
                // AP_DISCONNECT rather than retrying.
                if (!isApWifiConnected()) {
                    onApDisconnect();
                    return;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(logTag, "socketRetryTime:" + socketRetryCount);
                }
                // Allows 10 retries one second apart, each restarting from the IP check on message
                // 100: counts 0 to 9 retry, so the 11th disconnect fails the current step.
                if (socketRetryCount < 10) {
                    socketRetryCount++;
                    handler.sendEmptyMessageDelayed(100, 1000);
                } else {
                    changeStep(step, -1);
                }
                break;
        }
    }


    /**
     * Default false; the value is passed as the option flag when the Wi-Fi info request is sent.
     */
    protected boolean needWifiPassword() {
        return false;
    }

    //endregion

    //region 数据统计
    private void recordUseCount(String key) {
        // Skips recording when either the key or the AP name is empty.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String skuName = getApName();
        if (TextUtils.isEmpty(skuName)) {
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", getApName(), key);
    }

    private void recordWifiSetTimes(boolean suc) {
        String skuName = getApName();
        if (TextUtils.isEmpty(skuName)) {
            return;
        }
        // On failure with a VPN active, also counts a proxy event keyed by the AP name.
        if (!suc && DeviceUtil.isVpnUsed()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "proxy", skuName);
        }
        HashMap<String, Object> params = new HashMap<>();
        // Success and failure go to one event under different keys, for example {set_fail: the
        // SSID}.
        String key = suc ? "set_suc" : "set_fail";
        params.put(key, skuName);
        AnalyticsRecorder.getInstance().recordMaps("wifi_set_times", params);
        Wifi.finishWithSku(suc,skuName);
    }
    //endregion

    //region eventBus
    private void registerEventBus(boolean register) {
        if (register) {
            // The isRegistered checks keep this idempotent, since EventBus rejects registering the
            // same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }
    //endregion

    //region 耦合handler
    protected boolean wifiInfoSent = false;

    /**
     * Runs on the main looper, so stages run one at a time in queue order. Codes: 100 IP check,
     * 101 device info, 102 Wi-Fi info, 103 bind, 104 Wi-Fi check, 105 success, 109 failure, 110
     * topic read.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // super runs any posted Runnable; those messages have what 0 and match no case below.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 100:
                    checkIpAddress();
                    break;
                case 101:
                    getDeviceInfo();
                    break;
                case 102:
                    setWifiInfo();
                    break;
                case 103:
                    bindDevice2();
                    break;
                case 104:
                    checkDeviceWifi2();
                    break;
                case 105:
                    onInitializeSuccess();
                    break;
                case 109:
                    onInitializeFail();
                    break;
                case 106:
                    changeStep(Step.CHANGE_WIFI_SUC, 100);
                    break;
                case 110:
                    readDeviceTopic2();
                    break;
            }
        }
    };

    /**
     * Stage timeout: posted for 60 s when CONNECT_NETWORK starts, re-posted for 120 s on entering
     * DEVICE_CONNECT_NETWORK and removed once the device reports Wi-Fi connected.
     */
    private Runnable overTimeRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            onOverTime();
        }
    };
    //endregion

    //region socket
    private void connectClient() {
        // Created once and reused across retries; release drops it.
        if (clientManager == null) {
            clientManager = new ClientManager(true);
        }
        // Connect and disconnect events for this address are handled in onConnectEvent.
        clientManager.connect(apInfo.getIp(), apInfo.getPort(), false);
    }
    //endregion

    //region 获取ip

    private void checkIpAddress() {
        // Drops any other pending check so retries from disconnects and IP polling do not run in
        // parallel.
        handler.removeMessages(100);
        if (!isApWifiConnected()) {
            onApDisconnect();
            return;
        }
        String ipAdr = DeviceUtil.getOnlyWifiIpAddress();
        if (LogInfra.openLog()) {
            LogInfra.Log.e(logTag, "获取wifi ip地址 ip:" + ipAdr + "-----checkIpTime:" + ipCheckCount);
        }
        if (!TextUtils.isEmpty(ipAdr) && !"0.0.0.0".equals(ipAdr)) {
            ipCheckCount = 0;
            // Waits one second after getting an address before opening the socket.
            handler.postDelayed(new CaughtRunnable() {
                @Override
                protected void execute() {
                    connectClient();
                }
            }, 1000);
        } else {
            // Polls once a second: counts 0 to 14 retry, so after the first check plus 15 retries
            // with no address the flow fails with IP_ADDRESS_EMPTY.
            if (ipCheckCount >= 15) {
                changeStep(Step.IP_ADDRESS_EMPTY, -1);
            } else {
                ipCheckCount += 1;
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000);
            }
        }
    }
    //endregion

    //region 获取设备topic
    private void readDeviceTopic2() {
        // Works in two phases. Without a topic it requests one, and onDeviceTopicResponse stores
        // it and calls back here. With a topic it subscribes and repeats every 5 s through message
        // 110 until onInitializeSuccess clears the queue.
        if (TextUtils.isEmpty(deviceTopic)) {
            DeviceTopicRequest request = createTopicRequest();
            // A null request ends the topic phase quietly; the pending 105 timer still finishes
            // initialization.
            if (request == null) {
                return;
            }
            Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack<>(request));
        } else {
            if (Iot.INSTANCE.isConnected()) {
                subscribeTopic(deviceTopic);
            } else {
                // With IoT disconnected it only reconnects; the next 110 poll does the
                // subscribing.
                Iot.INSTANCE.reconnect();
            }
            handler.sendEmptyMessageDelayed(110, 5000);
        }
    }

    /**
     * 设置iot topic同步
     */
    protected abstract void subscribeTopic(String topic);

    /**
     * 创建获取设备topic定义请求
     */
    protected abstract DeviceTopicRequest createTopicRequest();

    //endregion

    //region bind

    /**
     * 绑定设备
     */
    private void bindDevice2() {
        // Replies are matched in onDeviceBindResponse, and an ErrorResponse for this request
        // re-sends it after 500 ms.
        Cache.get(IDeviceNet.class).bindDevice(createBindRequest()).enqueue(new Network.IHCallBack<>(createBindRequest()));
    }

    /**
     * Default true. This selects which branch onApCommSuccess, onCheckDeviceWifiResponse and
     * onDeviceBindResponse take, and initializeIfNeeded acts only when this returns false.
     */
    protected boolean needBindDevice() {
        return true;
    }

    /**
     * 创建绑定请求
     */
    protected abstract DeviceBindRequest createBindRequest();
    //endregion

    //region check wifi

    private void checkDeviceWifi2() {
        // Repeated 500 ms after a not-connected answer or an error, until the device reports Wi-Fi
        // or overTimeRunnable fails the step.
        Cache.get(IDeviceNet.class).checkDeviceWifi(createCheckWifiRequest()).enqueue(new Network.IHCallBack<>(createCheckWifiRequest()));
    }

    /**
     * 创建设备是否连接上wifi定义请求
     */
    protected abstract CheckDeviceWifiRequest createCheckWifiRequest();

    //endregion

    //region info

    private void getDeviceInfo() {
        // Does nothing until connectClient has created the manager.
        if (clientManager == null) {
            return;
        }
        LogInfra.Log.w(logTag, "apGetDeviceInfo");
        // 10000 is passed as the request timeout; matching replies reach onSocketBaseResponse.
        clientManager.sendRequest(apInfo.getIp(), createDeviceInfoRequest(), 10000);
    }

    /**
     * 获取设备信息
     */
    protected abstract com.lanronia.socket.communication.model.BaseRequest<?> createDeviceInfoRequest();

    //endregion

    //region wifi
    private void setWifiInfo() {
        if (clientManager == null) {
            return;
        }
        LogInfra.Log.w(logTag, "apSetWifiInfo");
        clientManager.sendRequestWithOptions(apInfo.getIp(), createWifiInfoRequest(), needWifiPassword(), 10000);
        // Set when the request is handed to the client, not when the device confirms it.
        wifiInfoSent = true;
    }

    protected abstract com.lanronia.socket.communication.model.BaseRequest<?> createWifiInfoRequest();
    //endregion

    //region 核心逻辑

    /**
     * 进度变化
     */
    protected void changeStep(Step newStep, int progress) {
        // Computed before step is overwritten, so it is true only when the step actually changes.
        boolean enteringStep = !newStep.equals(step);
        step = newStep;
        if (listener != null) {
            listener.onProgressChange(step, progress);
        }
        // Progress -1 ends the flow: socket handling stops, the socket closes, queued messages and
        // timers are dropped and a failure is recorded. Steps missing from the switch record only
        // the generic failure.
        if (-1 == progress) {
            commRunning = false;
            transactions.clear();
            if (clientManager != null) {
                clientManager.disconnect(apInfo.getIp());
            }
            handler.removeCallbacksAndMessages(null);
            recordWifiSetTimes(false);
            switch (newStep) {
                case CONNECT:
                    recordUseCount(ParamFixedValue.pairFailParam("connectFail"));
                    break;
                case IP_ADDRESS_EMPTY:
                    recordUseCount(ParamFixedValue.pairFailParam("ipEmpty"));
                    break;
                case TRANSPORT:
                    recordUseCount(ParamFixedValue.pairFailParam("transportFail"));
                    break;
                case CONNECT_NETWORK:
                    // For CONNECT_NETWORK, phone connectivity decides whether the failure is
                    // recorded as a bind failure or a network problem.
                    boolean isNetworkAvaliable = NetUtil.isNetworkAvailable(BaseApplication.getContext());
                    if (isNetworkAvaliable) {
                        recordUseCount(ParamFixedValue.pairFailParam("bindFail"));
                    } else {
                        recordUseCount(ParamFixedValue.pairFailParam("networkAnomaly"));
                    }
                    break;
                case DEVICE_CONNECT_NETWORK:
                    recordUseCount(ParamFixedValue.pairFailParam("wificheckFail"));
                    break;
                case AP_DISCONNECT:
                    recordUseCount(ParamFixedValue.pairFailParam("apDisconnect"));
                    break;
                case NOT_SAME_DEVICE:
                    recordUseCount(ParamFixedValue.pairFailParam("notSameDevice"));
                    break;
            }
        }
        // Success is recorded once, when the step first becomes INITIALIZE.
        if (Step.INITIALIZE.equals(newStep) && enteringStep) {
            recordWifiSetTimes(true);
        }
    }

    public abstract Bundle buildExtras();

    protected void onApDisconnect() {
        changeStep(Step.AP_DISCONNECT, -1);
    }

    /**
     * 释放所有资源
     */
    void release() {
        // Call once when done. It unregisters from EventBus, stops the flow and frees the socket
        // client, and with listener null any later changeStep reports nothing.
        LogInfra.Log.w(logTag, "onDestroy");
        registerEventBus(false);
        commRunning = false;
        handler.removeCallbacksAndMessages(null);
        transactions.clear();
        if (clientManager != null) {
            clientManager.disconnect(apInfo.getIp());
            clientManager.release();
            clientManager = null;
        }
        listener = null;
    }


    /**
     * Ends the flow with PASSWORD_LONG.
     */
    protected void onPasswordLong() {
        changeStep(Step.PASSWORD_LONG, -1);
    }

    /**
     * 重试
     */
    protected void onRetry() {
        // Resumes from the step that failed. CONNECT restarts from scratch, and TRANSPORT reuses
        // an open socket or re-checks the IP first. CONNECT_NETWORK re-sends the bind with a fresh
        // 60 s timeout, and any other step fails again at once.
        if (apInfo == null) {
            return;
        }
        LogInfra.Log.w(logTag, "onRetry step=" + step);
        switch (step) {
            case CONNECT:
                startComm();
                break;
            case TRANSPORT:
                if (clientManager == null) {
                    clientManager = new ClientManager(true);
                }
                socketRetryCount = 0;
                infoRetryCount = 0;
                commRunning = true;
                changeStep(Step.TRANSPORT, 0);
                // With the socket still open, skips the IP check and asks for device info
                // immediately.
                if (clientManager.isConnected(apInfo.getIp())) {
                    handler.sendEmptyMessageDelayed(101, 0);
                } else {
                    handler.sendEmptyMessageDelayed(100, 1000);
                }
                break;
            case CONNECT_NETWORK:
                changeStep(Step.CONNECT_NETWORK, 0);
                handler.removeCallbacks(overTimeRunnable);
                handler.postDelayed(overTimeRunnable, 60000);
                handler.sendEmptyMessageDelayed(103, 0);
                break;
            default:
                changeStep(step, -1);
                break;
        }
    }

    /**
     * Entry point; apInfo must be non-null. It resets the socket and info retry counters and runs
     * the IP check at once.
     */
    void startComm() {
        LogInfra.Log.w(logTag, "startComm");
        commRunning = true;
        socketRetryCount = 0;
        infoRetryCount = 0;
        changeStep(Step.CONNECT, 0);
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
    }

    protected void initializeIfNeeded() {
        // Acts only for secure APs when needBindDevice is false: it binds, enters INITIALIZE and
        // allows 10 s for the bind reply before message 109 fails it.
        if (needBindDevice() || !apInfo.isSecure()) {
            return;
        }
        bindDevice2();
        changeStep(Step.INITIALIZE, 0);
        handler.sendEmptyMessageDelayed(109, 10000);
    }

    /**
     * Once the device has taken the Wi-Fi settings, socket handling stops and the socket closes.
     * Next comes a bind when the AP is secure and binding is needed, otherwise a direct Wi-Fi
     * status check, both under a 60 s timeout.
     */
    protected void onApCommSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "apCommSuc");
        }
        commRunning = false;
        // clientManager must exist here, meaning a socket was opened earlier in this flow.
        clientManager.disconnect(apInfo.getIp());
        changeStep(Step.CONNECT_NETWORK, 0);
        handler.removeCallbacks(overTimeRunnable);
        handler.postDelayed(overTimeRunnable, 60000);
        if (apInfo.isSecure() && needBindDevice()) {
            handler.sendEmptyMessageDelayed(103, 0);
        } else {
            handler.sendEmptyMessageDelayed(104, 0);
        }
    }

    protected void onGetDeviceInfoFail() {
        LogInfra.Log.w(logTag, "apGetDeviceInfoFail retryTime=" + infoRetryCount);
        // Allows two retries: counts 0 and 1 resend the request, so the third failure fails
        // TRANSPORT.
        if (infoRetryCount >= 2) {
            changeStep(Step.TRANSPORT, -1);
        } else {
            infoRetryCount += 1;
            changeStep(Step.TRANSPORT, 0);
            handler.sendEmptyMessageDelayed(101, 0);
        }
    }

    protected void onGetDeviceInfoSuccess() {
        LogInfra.Log.w(logTag, "apGetDeviceInfoSuc");
        // Removing first leaves a single pending Wi-Fi send even if info success is reported
        // twice.
        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 0);
    }


    protected void onSetWifiInfoFail() {
        LogInfra.Log.w(logTag, "apSetWifiInfoFail retryTime=" + infoRetryCount);
        if (!isApWifiConnected()) {
            onApDisconnect();
            return;
        }
        // infoRetryCount is shared with onGetDeviceInfoFail, so retries used while fetching info
        // reduce those left for sending Wi-Fi settings.
        if (infoRetryCount >= 2) {
            changeStep(Step.TRANSPORT, -1);
        } else {
            infoRetryCount += 1;
            handler.sendEmptyMessageDelayed(102, 0);
        }
    }
    //endregion

    //region Subscribe
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckDeviceWifiResponse(CheckDeviceWifiResponse checkDeviceWifiResponse) {
        if (!transactions.isMyTransaction(checkDeviceWifiResponse)) {
            return;
        }
        boolean isDeviceConnectWifi = checkDeviceWifiResponse.isConnectedWifi();
        LogInfra.Log.w(logTag, "onCheckDeviceWifiResponse() connectedWifi = " + isDeviceConnectWifi);
        // The first answer moves CONNECT_NETWORK to DEVICE_CONNECT_NETWORK and stretches the
        // timeout to 120 s; later answers leave the running timer alone.
        if (Step.CONNECT_NETWORK.equals(step)) {
            changeStep(Step.DEVICE_CONNECT_NETWORK, 0);
            handler.removeCallbacks(overTimeRunnable);
            handler.postDelayed(overTimeRunnable, 120000);
        }
        if (isDeviceConnectWifi) {
            handler.removeCallbacks(overTimeRunnable);
            // INITIALIZE is entered 200 ms later, and changeStep records the success at that
            // point.
            handler.postDelayed(new CaughtRunnable() {
                @Override
                public void execute() {
                    changeStep(Step.INITIALIZE, 0);
                }
            }, 200);
            if (needBindDevice()) {
                // If apInfo.isConnected, IoT topic polling gets 30 s before message 105 forces
                // success; otherwise success follows after 10 s.
                if (apInfo.isConnected()) {
                    readDeviceTopic2();
                    handler.sendEmptyMessageDelayed(105, 30000);
                } else {
                    handler.sendEmptyMessageDelayed(105, 10000);
                }
            } else {
                if (apInfo.isSecure()) {
                    // Secure APs bind now and fail through 109 unless a bind reply clears the
                    // queue within 10 s.
                    bindDevice2();
                    handler.sendEmptyMessageDelayed(109, 10000);
                } else {
                    // Clearing the queue also drops the INITIALIZE change posted above, so this
                    // path goes through INITIALIZE_WAIT and ends on CHANGE_WIFI_SUC.
                    handler.removeCallbacksAndMessages(null);
                    changeStep(Step.INITIALIZE_WAIT, 0);
                    handler.sendEmptyMessageDelayed(105, 1000);
                }
            }
        } else {
            // Not connected yet, so ask again in 500 ms.
            handler.sendEmptyMessageDelayed(104, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent event) {
        // Events for any other address are ignored.
        if (!apInfo.getIp().equals(event.netAddress)) {
            return;
        }
        handleConnectType(event.type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBindResponse(DeviceBindResponse bindResponse) {
        if (!transactions.isMyTransaction(bindResponse)) {
            return;
        }
        // A device bound to another account fails the flow, unless the AP is hidden.
        if (!apInfo.isHidden() && bindResponse.isOtherBound()) {
            changeStep(Step.OTHER_BIND, -1);
            return;
        }
        GsM.instance.onSkuRemoved(bindResponse.getRequest().sku);
        if (needBindDevice()) {
            // With needBindDevice, a bind leads into polling the device's Wi-Fi under a 120 s
            // timeout. Otherwise the bind is the last call, the queue (including the 109 timer) is
            // cleared and success follows after 1 s.
            changeStep(Step.DEVICE_CONNECT_NETWORK, 0);
            handler.removeCallbacks(overTimeRunnable);
            handler.postDelayed(overTimeRunnable, 120000);
            handler.sendEmptyMessageDelayed(104, 0);
        } else {
            handler.removeCallbacksAndMessages(null);
            changeStep(Step.INITIALIZE_WAIT, 0);
            handler.sendEmptyMessageDelayed(105, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse topicResponse) {
        if (!transactions.isMyTransaction(topicResponse)) {
            return;
        }
        String topic = topicResponse.getTopic();
        LogInfra.Log.i(logTag, "onDeviceTopicResponse() topic = " + topic);
        // Storing the topic first makes the following readDeviceTopic2 call take the subscribe
        // branch.
        deviceTopic = topic;
        readDeviceTopic2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorResponse errorResponse) {
        if (!transactions.isMyTransaction(errorResponse)) {
            return;
        }
        // Failed network requests are re-sent: the Wi-Fi check and the bind after 500 ms, the
        // topic read after 5 s. Other request types are dropped.
        BaseRequest request = errorResponse.request;
        if (request instanceof CheckDeviceWifiRequest) {
            handler.sendEmptyMessageDelayed(104, 500);
        }
        if (request instanceof DeviceBindRequest) {
            handler.sendEmptyMessageDelayed(103, 500);
        }
        if (request instanceof DeviceTopicRequest) {
            handler.sendEmptyMessageDelayed(110, 5000);
        }
    }

    /**
     * Unlike the other subscribers this runs on a background thread, so onSocketResponse runs off
     * the main thread. The commRunning check drops replies after a failure or after
     * onApCommSuccess.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSocketBaseResponse(BaseResponse baseResponse) {
        if (!commRunning) {
            return;
        }
        if (!transactions.isMyTransaction(baseResponse.transaction)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onSocketBaseResponse()");
        }
        onSocketResponse(baseResponse);
    }

    protected abstract void onSocketResponse(BaseResponse baseResponse);

    //endregion

    protected void resumeInitialize() {
        // Acts only in INITIALIZE, finishing at once instead of waiting for the 105 timer.
        if (!Step.INITIALIZE.equals(step)) {
            return;
        }
        handler.sendEmptyMessage(105);
    }

    /**
     * Empty without apInfo, and both analytics helpers skip recording when this is empty.
     */
    protected String getApName() {
        if (apInfo == null) {
            return "";
        }
        return apInfo.getSsid();
    }

    /**
     * Joins the last two colon-separated parts after the AP name. For example "a:b:12:3" with SSID
     * "X" gives "X_123", while null, empty or colon-free input gives "".
     */
    public String buildAnalyticsKey(String udpVersion) {
        if (TextUtils.isEmpty(udpVersion)) {
            return "";
        }
        String[] split = udpVersion.split(":");
        int length = split.length;
        if (length < 2) {
            return "";
        }
        String strBuilder = (getApName()) + "_"
                + split[length - 2] +
                split[length - 1];

        return strBuilder;
    }
    //endregion 处理逻辑
}
