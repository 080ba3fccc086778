/*
 * Runs the detail screen for two device models by combining a server detail fetch with a live IoT
 * link to the device, then sends the results out as EventBus events for the UI components.
 * loadData first makes sure a device setting is present, fetching it and re-entering loadData when
 * it arrives; it then connects IoT, requests detail and starts syncRequest, whose combined result
 * decides uiType. IoT callbacks for reads, writes, timeouts and offline patch the shared
 * deviceInfo.resultStatus and pass through dispatchUpdate, which turns a command name into typed
 * event posts. Outgoing commands come through sendCmd or as EventSendCmd events, and sendCmd
 * writes only while uiType is suc. Subclasses fill the content area through the addView helpers
 * and draw each UIType in applyUiType, while listening needs RECORD_AUDIO and waits for an
 * EventListenState before opening ListenAc.
 */
package com.lanronia.h721214.adjust;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.audio_process.util.PhoneUtil;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.WifiMacRequest;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.lanronia.h721214.communication.AbsResult;
import com.lanronia.h721214.communication.Cmd;
import com.lanronia.h721214.communication.ErrorCode;
import com.lanronia.h721214.communication.EventSendCmd;
import com.lanronia.h721214.communication.IWifi;
import com.lanronia.h721214.communication.IotManager;
import com.lanronia.h721214.communication.ResultLullaby;
import com.lanronia.h721214.communication.ResultNightLight;
import com.lanronia.h721214.communication.ResultSetting;
import com.lanronia.h721214.communication.ResultStatus;
import com.lanronia.h721214.communication.ResultWifiMac;
import com.lanronia.h721214.listen.EventListenState;
import com.lanronia.h721214.listen.EventOnOff;
import com.lanronia.h721214.listen.EventVolResult;
import com.lanronia.h721214.listen.ListenAc;
import com.lanronia.h721214.listen.ListenManager;
import com.lanronia.h721214.listen.SocketInfo;
import com.lanronia.h721214.lullaby.EventLullabyUpdate;
import com.lanronia.h721214.net.DetailRequest;
import com.lanronia.h721214.net.DetailResponse;
import com.lanronia.h721214.net.DeviceSettingRequest;
import com.lanronia.h721214.net.DeviceSettingResponse;
import com.lanronia.h721214.net.INet;
import com.lanronia.h721214.push.EventAlarmMsg;
import com.lanronia.h721214.setting.EventDSUpdate;
import com.lanronia.h721214.setting.EventDeleteData;
import com.lanronia.h721214.setting.EventUpdateName;
import com.lanronia.h721214.setting.EventWMUpdate;
import com.lanronia.h721214.setting.SettingAc;
import com.lanronia.h721214.sku.DeviceSetting;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.Cache;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates AbsDetailAcPermissionsDispatcher from this annotation, and the
 * code below calls it to request RECORD_AUDIO and to route the result to the annotated methods.
 */
@RuntimePermissions
public abstract class AbsDetailAc extends AbsNetActivity implements IWifi {
    @BindView(R2.id.area_net_error)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R2.id.pull_down)
    PullDownView pullDown;
    @BindView(R2.id.scroll_bg)
    View scrollBg;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R2.id.rl_content)
    PercentRelativeLayout content;
    protected IotManager iotManager;
    /**
     * Tracks the server (SERVER) and IoT (IOT) outcomes of one load; onResponse is fed from
     * onDeatailResponse, onErrorResponse, onReadSuc and offline, and the combined Result reaches
     * updateUiByResult.
     */
    protected SyncRequest syncRequest;
    /**
     * Alarm records from the latest detail response; the list is refilled on each response,
     * emptied on EventDeleteData, and handed to recordView each time.
     */
    protected List<AlarmMsg> alarmMsgs = new ArrayList<>();
    /**
     * Shared device state: identity comes from the intent, deviceSetting from the intent or the
     * server, and resultStatus from the latest IoT status read, which the read and write callbacks
     * patch in place.
     */
    protected DeviceInfo deviceInfo;
    protected SupManager supManager;
    /**
     * UI components registered by subclasses; onDestroy calls destroy() on each of them.
     */
    protected List<AbsUI> uiComponents = new ArrayList<>();
    /**
     * Not assigned in this class, yet setMessages and setDeviceName are called on it, so a
     * subclass must set it before a detail response or a name event arrives.
     */
    protected NewRecordView recordView;
    /**
     * Current load or connection phase; sendCmd and onEventIotCmd write to the device only when it
     * is suc.
     */
    protected UIType uiType;
    /**
     * True from a successful ListenManager.start in startListen until the first listening or
     * disconnected EventListenState; listen events that arrive while it is false are ignored.
     */
    private boolean listening = false;

    /**
     * Passed to the pull-down handler so that a pull can only start when the scroll view sits at
     * its top.
     */
    private boolean isScrollAtTop() {
        return scrollView.getScrollY() == 0;
    }

    /**
     * The answer arrives as a DeviceSettingResponse in onSettingResponse, and a failure arrives in
     * onErrorResponse.
     */
    private void requestDeviceSetting() {
        DeviceSettingRequest request = new DeviceSettingRequest(transactions.createTransaction(),
                deviceInfo.getDeviceId(), deviceInfo.getModel());
        Cache.get(INet.class).getDeviceSetting(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Fills the bundle that onCreate reads back. It opens H7212DetailAc when sku is exactly
     * "H7212" and H7214DetailAc for any other sku. Nothing is launched when sku or deviceId is
     * empty.
     */
    public static void launch(Context context, String sku, String deviceId, String mac, String name,
                              String ip, String alias, String version, DeviceSetting ds) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceId);
        bundle.putString("intent_ac_key_device_name", mac);
        bundle.putString("intent_ac_key_ble_name", ip);
        bundle.putString("intent_ac_key_device_bluetooth_address", name);
        bundle.putString("intent_ac_wifi_mac", alias);
        bundle.putString("intent_ac_version_soft", version);
        // The setting is optional; without it, loadData fetches it from the server first.
        if (ds != null) {
            bundle.putParcelable("intent_ac_device_setting", ds);
        }
        JumpUtil.jumpWithBundle(context, sku.equals("H7212") ? H7212DetailAc.class : H7214DetailAc.class, bundle);
    }

    /**
     * Maps the sync outcome to uiType. Any result that includes IoT success (ALL_SUC, IOT_SUC)
     * gives suc, server success alone (SERVER_SUC) still gives fail, and ALL_FAIL also shows a
     * toast.
     */
    private void updateUiByResult(SyncRequest.Result result) {
        // The sync callback can fire after the screen has closed, so return before touching any
        // view.
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        netFailFreshViewV1.hide();
        switch (result) {
            case ALL_SUC:
            case IOT_SUC:
                uiType = UIType.suc;
                break;
            case ALL_FAIL:
                ToastUtil.getInstance().toast(R.string.h721214_load_detail_fail);
                uiType = UIType.fail;
                break;
            case SERVER_SUC:
                uiType = UIType.fail;
                break;
        }
    }

    /**
     * Retry handler for the network-failure view: without a network it only shows a toast and
     * leaves the view as it is, otherwise it reruns the full loadData.
     */
    private void retryLoad() {
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        loadData();
    }

    /**
     * Turns a command outcome into EventBus posts keyed by device id and model. A null result
     * means failure or offline, and isResponse tells a read response apart from a write outcome.
     * Example: a null "status" posts an empty setting and lullaby plus EventOffline, while a
     * ResultStatus is split into setting, lullaby, night-light, on/off and ip/port events.
     */
    private void dispatchUpdate(boolean isResponse, String cmd, AbsResult result) {
        switch (cmd) {
            // With a result, this reposts the cached setting from resultStatus, which is null if
            // no status has been read yet; without a result, a SensorInfo is posted instead.
            case "online":
                if (result != null) {
                    ResultSetting resultSetting = deviceInfo.resultStatus != null ? deviceInfo.resultStatus.getSetting() : null;
                    EventDSUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), resultSetting, true);
                } else {
                    EventBus.getDefault().post(new SensorInfo(deviceInfo.getDeviceId(), deviceInfo.getModel()));
                }
                break;
            case "status":
                if (result != null) {
                    ResultStatus resultStatus = (ResultStatus) result;
                    EventDSUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), resultStatus.getSetting(), true);
                    EventLullabyUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), resultStatus.getLullaby(), true);
                    EventNLUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), new ResultNightLight(resultStatus.lightOpen, resultStatus.brightness), true);
                    EventOnOff.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), resultStatus.isOpen());
                    EventIpUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), resultStatus.ip, resultStatus.port);
                } else {
                    EventDSUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), null, isResponse);
                    EventLullabyUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), null, true);
                    EventOffline.post(deviceInfo.getDeviceId(), deviceInfo.getModel());
                }
                break;
            case "delayClose":
            case "volume":
            case "loop":
            case "play":
            case "lullaby":
                // All lullaby commands share ResultLullaby, and a null result is posted as it is
                // to signal failure.
                ResultLullaby resultLullaby = null;
                if (result != null) {
                    resultLullaby = (ResultLullaby) result;
                }
                EventLullabyUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), resultLullaby, isResponse);
                // Toasts and usage counters apply only to write outcomes, not to read responses.
                if (isResponse) {
                    break;
                }
                // The toast appears only when a play result reports that it is playing.
                if ("play".equals(cmd) && resultLullaby != null && resultLullaby.isPlay()) {
                    showToast(R.string.h721214_play_suc);
                }
                if ("loop".equals(cmd) && resultLullaby != null) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDeviceId(), "lullaby_cycle");
                }
                if ("play".equals(cmd) && resultLullaby != null) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDeviceId(), ParamFixedValue.lullabySongParam(resultLullaby.getSongId()));
                }
                if ("delayClose".equals(cmd) && resultLullaby != null) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDeviceId(), "lullaby_delay_stop");
                }
                break;
            case "humAlert":
            case "sensitivity":
            case "moveStv":
            case "tmpAlert":
            case "setting":
                // A null result is posted as null; a non-null result for these commands must be a
                // ResultSetting or the cast throws ClassCastException.
                EventDSUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), (ResultSetting) result, isResponse);
                break;
            case "nightLight":
            case "brightness":
                // Same cast rule as above, here with ResultNightLight.
                EventNLUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), (ResultNightLight) result, isResponse);
                if (isResponse) {
                    break;
                }
                if ("nightLight".equals(cmd) && result != null) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDeviceId(), "night_light_onOff");
                }
                break;
        }
    }

    /**
     * Reads the Wi-Fi MAC from the device only while alias is empty; the reply comes back in
     * onReadSuc as ResultWifiMac, which stores it as alias and sends it to the server.
     */
    private void checkWifiMac() {
        if (!TextUtils.isEmpty(deviceInfo.getAlias())) {
            return;
        }
        iotManager.sendRead("wifiMac");
    }

    protected void addToContent(View view, PercentRelativeLayout.LayoutParams layoutParams) {
        content.addView(view, layoutParams);
    }

    /**
     * Places tv below the view whose id is belowId, sizes it from ui, and sets a top margin in
     * pixels.
     */
    protected void addViewBelow(View tv, int belowId, AbsUI ui, int marginTop) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(ui.getHeight(), ui.getWidth());
        layoutParams.addRule(RelativeLayout.BELOW, belowId);
        layoutParams.topMargin = marginTop;
        addToContent(tv, layoutParams);
    }

    protected void addViewToContent(View layout, AbsUI ui) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(ui.getHeight(), ui.getWidth());
        addToContent(layout, layoutParams);
    }

    protected PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Closes the loading dialog that showLoading opened with the same key; the keys in use are the
     * simple names of Cmd and ListenAc.
     */
    protected void dismissLoading(String key) {
        LoadingDialog.hideByKey(key);
    }

    /**
     * Entry point for a full load. With no network it sets net_fail and stops. Otherwise the
     * screen shows ing, and either the setting is fetched first or IoT is connected, detail is
     * requested and syncRequest is started.
     */
    protected void loadData() {
        if (!NetUtil.isNetworkAvailable(this)) {
            uiType = UIType.net_fail;
            updateUi(uiType);
            return;
        }
        uiType = UIType.ing;
        updateUi(uiType);
        netFailFreshViewV1.showLoading();
        if (deviceInfo.deviceSetting == null) {  // 当没有设备信息时候，getDeviceSetting，获取到deviceSetting会loadData继续走
            requestDeviceSetting();
        } else {
            iotManager.ensureConnected();
            requestDetail();
            // The callback receives the combined SERVER/IOT Result that syncRequest.onResponse
            // collects.
            syncRequest.start(result -> updateUiByResult(result));
        }
    }

    /**
     * Lets the pull-down view handle the touch first. A result of 0 dispatches normally, 2 returns
     * true without dispatching, and 1 returns false without dispatching to the children. Any other
     * value falls back to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isActivityDestroyed()) {
            return super.dispatchTouchEvent(ev);
        }
        int result = pullDown.handleTouch(isScrollAtTop(), ev);
        if (result == 0) {
            return super.dispatchTouchEvent(ev);
        } else if (result == 2) {
            return true;
        } else if (result == 1) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The answer reaches onDeatailResponse only when its transaction matches, and errors reach
     * onErrorResponse. Pull-to-refresh and notify alarms call this as well.
     */
    protected void requestDetail() {
        DetailRequest request = new DetailRequest(transactions.createTransaction(),
                deviceInfo.getDeviceId(), deviceInfo.getModel());
        Cache.get(INet.class).getDetail(deviceInfo.getModel(), deviceInfo.getDeviceId()).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    /**
     * The user denied the request this time; only a warning is logged and listening does not
     * start.
     */
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionDenied() {
        LogInfra.Log.w(TAG, "onDeniedPermission");
    }

    /**
     * The permission is permanently denied, so a dialog offers to open the app's system details
     * page where the user can grant recording.
     */
    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionNeverAskAgain() {
        LogInfra.Log.w(TAG, "onNeverAskForPermission");
        RPDialog2 rpDialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                LogInfra.Log.w(TAG, "用户拒绝授予录音权限,监听对讲暂不可用");
            }

            @Override
            public void onRPDone() {
                LogInfra.Log.i(TAG, "点击授予；跳转到应用详情界面");
                RPUtil.toAppDetailInfo(AbsDetailAc.this);
            }
        });
        rpDialog.setButtonTexts(R.string.cancel, R.string.permission_access);
        rpDialog.setDesRes(R.string.h721214_audio_record_permission_des);
        rpDialog.show();
    }

    /**
     * Runs only after the generated dispatcher confirms RECORD_AUDIO. Without a device setting
     * there is no p2p address, so it returns. When the start succeeds, the loading dialog stays up
     * and listening becomes true until onEventListenState sees the outcome.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void startListen() {
        if (deviceInfo.deviceSetting == null) {
            return;
        }
        LogInfra.Log.w(TAG, "onRecordAudioGranted");

        // 防止deviceInfo.resultStatus为null
        String ip = deviceInfo.resultStatus == null ? "" : deviceInfo.resultStatus.ip;
        int port = deviceInfo.resultStatus == null ? 0 : deviceInfo.resultStatus.port;
        SocketInfo socketInfo = new SocketInfo(deviceInfo.getDeviceId(), deviceInfo.getModel(), deviceInfo.deviceSetting.getP2pAddress(),
                deviceInfo.deviceSetting.getP2pPort(), ip, port, deviceInfo.getTopic(), deviceInfo.deviceSetting.getCallId());
        boolean start = ListenManager.instance.start(socketInfo);
        if (start) {
            showLoading(ListenAc.class.getSimpleName());
            listening = true;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.h721214_ac_detail;
    }

    /**
     * Reconnects and shows ing only when the current state is fail; a load in progress, net_fail
     * or suc is left alone.
     */
    protected void retryIfFailed() {
        if (UIType.fail.equals(uiType)) {
            iotManager.ensureConnected();
            uiType = UIType.ing;
            updateUi(uiType);
        }
    }

    /**
     * The IoT link reported offline. This marks the IOT part of the sync as failed, shows fail and
     * broadcasts a null status.
     */
    @Override
    public void offline() {
        LogInfra.Log.w(TAG, "offline");
        syncRequest.onResponse(SyncRequest.Type.IOT, false);
        uiType = UIType.fail;
        updateUi(uiType);
        // A null status with isResponse true posts an empty setting and lullaby and an
        // EventOffline.
        dispatchUpdate(true, "status", null);
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disabling the view first stops further taps while the finish is in progress.
        view.setEnabled(false);
        this.finish();
    }

    @OnClick(R2.id.setting)
    public void onClickSetting(View view) {
        // isFastClick filters out double taps so SettingAc is not opened twice.
        if (isFastClick(view.getId())) return;
        SettingAc.start(this, deviceInfo.getDeviceId(), deviceInfo.getModel(), deviceInfo.mac, deviceInfo.getIp(), deviceInfo.getVersion(),
                deviceInfo.getName(), deviceInfo.getAlias(), deviceInfo.deviceSetting, deviceInfo.getSetting());
    }

    /**
     * Rebuilds deviceInfo from the extras that launch wrote, then creates the IoT and support
     * managers and wires up the refresh listeners. The uuid extra is passed to IotManager as its
     * topic.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String topic = intent.getStringExtra("intent_ac_key_device_uuid");
        String name = intent.getStringExtra("intent_ac_key_device_name");
        String ip = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        String mac = intent.getStringExtra("intent_ac_wifi_mac");
        String version = intent.getStringExtra("intent_ac_version_soft");
        String alias = intent.getStringExtra("intent_ac_key_ble_name");
        deviceInfo = new DeviceInfo(sku, topic, name, ip, alias, mac, version);
        // The setting extra is optional; when deviceSetting stays null, loadData fetches it.
        if (intent.getParcelableExtra("intent_ac_device_setting") != null) {
            deviceInfo.deviceSetting = intent.getParcelableExtra("intent_ac_device_setting");
        }
        String shadowTopic = deviceInfo.getTopic();
        iotManager = new IotManager(sku, topic, shadowTopic, this);
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});

        // Pull-to-refresh fetches only the server detail again, not the IoT status.
        pullDown.setListener(() -> requestDetail());
        netFailFreshViewV1.setListener(() -> retryLoad());

        // This must come after iotManager is created, because it may send a read.
        checkWifiMac();
        syncRequest = new SyncRequest();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail",
                deviceInfo.getDeviceId());
        // The top spacer height scales with screen width by 61/750; for example, a width of 1080
        // gives 65880 / 750 = 87 after integer division.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    /**
     * Ignores detail responses from other transactions. On a match it marks SERVER as succeeded,
     * ends the refresh, replaces the alarm list and hands the response to onDetailLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeatailResponse(DetailResponse r) {
        if (!transactions.isMyTransaction(r)) {
            return;
        }
        syncRequest.onResponse(SyncRequest.Type.SERVER, true);
        pullDown.finishRefresh(true);
        alarmMsgs.clear();
        alarmMsgs.addAll(r.getAlarmMsgs());
        recordView.setMessages(alarmMsgs);
        onDetailLoaded(r);
    }

    @Override
    protected void onDestroy() {
        // UI components are torn down first, then the sync tracker, the IoT link and the support
        // manager, and only then the base class.
        for (AbsUI uiComponent : uiComponents) {
            uiComponent.destroy();
        }
        if (syncRequest != null) {
            syncRequest.reset();
        }
        iotManager.destroy();
        if (supManager != null) {
            supManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        // A detail failure marks SERVER as failed and ends the refresh as failed; a setting
        // failure only changes the view while no setting has been loaded.
        if (errorResponse.request instanceof DetailRequest) {
            syncRequest.onResponse(SyncRequest.Type.SERVER, false);
            pullDown.finishRefresh(false);
        } else if (errorResponse.request instanceof DeviceSettingRequest) {
            if (deviceInfo.deviceSetting == null) { // 在未拿到deviceSetting情况下，显示网络失败
                uiType = UIType.net_fail;
                updateUi(uiType);
            }
        }

    }

    /**
     * Alarm push for this device: notify refetches the alarm list, and alarm calls
     * ensureConnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlarmMsg(EventAlarmMsg msg) {
        if (!msg.matches(deviceInfo.getDeviceId(), deviceInfo.getModel())) {
            return;
        }
        if (msg.getNotify()) {
            requestDetail();
        }
        if (msg.getAlarm()) {
            iotManager.ensureConnected();
        }
    }

    /**
     * Clears the shown alarm records once this device's data has been deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteData(EventDeleteData msg) {
        if (!msg.matches(deviceInfo.getDeviceId(), deviceInfo.getModel())) {
            return;
        }
        alarmMsgs.clear();
        recordView.setMessages(alarmMsgs);
    }

    /**
     * Handles commands posted by UI components. When the screen is not suc and no response is
     * needed, a null dispatch reports the command as failed. A command that needs a response
     * triggers ensureConnected instead of a write. Otherwise the write happens only when a status
     * exists and says the device is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIotCmd(EventSendCmd eventSendCmd) {
        LogInfra.Log.w(TAG, "onEventIotCmd:" + eventSendCmd.getCmd().getCmd());
        if (!eventSendCmd.matches(deviceInfo.getDeviceId(), deviceInfo.getModel())) {
            return;
        }
        // Commands that need a response skip this check and always reach ensureConnected below.
        if (!UIType.suc.equals(uiType) && !eventSendCmd.isNeedResponse()) {
            LogInfra.Log.w(TAG, "fail");
            // fail，发event更新ui
            dispatchUpdate(eventSendCmd.isNeedResponse(), eventSendCmd.getCmd().getCmd(), null);
            showToast(R.string.h721214_iot_disconnect);
            return;
        }
        if (eventSendCmd.isNeedResponse()) {
            iotManager.ensureConnected();
        } else {
            // Without any status read, the command is dropped without a toast or a dispatch.
            if (deviceInfo.resultStatus == null) {
                return;
            }
            if (!deviceInfo.resultStatus.isOpen()) {
                dispatchUpdate(eventSendCmd.isNeedResponse(), eventSendCmd.getCmd().getCmd(), null);
                showToast(R.string.h721214_device_already_close);
            } else {
                iotManager.writeCmd(eventSendCmd.getCmd());
            }
        }
    }

    /**
     * Outcome of a listen that startListen began. Listening opens ListenAc with the last known
     * speaker volume, or 1 when no status exists; disconnected counts a listen failure and shows a
     * toast. Both cases close the dialog and reset listening, so later states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListenState(EventListenState eventListenState) {
        if (!eventListenState.isSameDevice(deviceInfo.getDeviceId(), deviceInfo.getModel())) {
            return;
        }
        if (!listening) {
            return;
        }
        LogInfra.Log.w(TAG, eventListenState.toString());
        if (eventListenState.isListening()) {
            listening = false;
            dismissLoading(ListenAc.class.getSimpleName());
            ListenAc.start(this, deviceInfo.getDeviceId(), deviceInfo.getModel(),
                    (deviceInfo.resultStatus == null ? 1 : deviceInfo.resultStatus.getSpeakVolume()));
        } else if (eventListenState.isDisconnected()) {
            listening = false;
            dismissLoading(ListenAc.class.getSimpleName());
            AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDeviceId(), "listen_fail");
            showToast(R.string.h721214_other_listen);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNameUpdate(EventUpdateName name) {
        if (!name.matches(deviceInfo.getDeviceId(), deviceInfo.getModel())) {
            return;
        }
        // Empty names are ignored; a non-empty name is stored on deviceInfo and passed to
        // onNameChanged and recordView.
        String tempName = name.getName();
        if (TextUtils.isEmpty(tempName)) {
            return;
        }
        deviceInfo.mac = tempName;
        onNameChanged(tempName);
        recordView.setDeviceName(tempName);
    }

    /**
     * Keeps the cached speaker volume current so the next ListenAc start uses it; the value is
     * dropped when no status has been read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVolResult(EventVolResult eventVolResult) {
        if (!eventVolResult.isSameDevice(deviceInfo.getDeviceId(), deviceInfo.getModel())) {
            return;
        }
        if (deviceInfo.resultStatus != null) {
            deviceInfo.resultStatus.speakVolume = eventVolResult.getVolume();
        }
    }

    @Override
    public void onIotConnected() {
        LogInfra.Log.w(TAG, "onIotConnected,重新查询在线状态");
        iotManager.ensureConnected();
    }

    /**
     * A read timeout counts as a failed response: listeners get a null result for that command and
     * the screen moves to fail.
     */
    @Override
    public void onReadOverTime(String cmd) {
        dispatchUpdate(true, cmd, null);
        uiType = UIType.fail;
        updateUi(uiType);
    }

    /**
     * Handles read results by type. A status completes the IOT part of the sync, is cached and
     * sets suc. Setting, lullaby and night light only patch an existing status and are dropped
     * before the first status. A Wi-Fi MAC becomes the alias and is sent to the server.
     */
    @Override
    public void onReadSuc(String cmd, AbsResult result) {
        if (result instanceof ResultStatus) {
            syncRequest.onResponse(SyncRequest.Type.IOT, true);
            dispatchUpdate(true, "status", result);
            deviceInfo.resultStatus = (ResultStatus) result;
            uiType = UIType.suc;
            // Closes the command loading dialog that sendCmd opened.
            dismissLoading(Cmd.class.getSimpleName());
        } else if (result instanceof ResultSetting) {
            if (deviceInfo.resultStatus != null) {
                deviceInfo.resultStatus.setSetting((ResultSetting) result);
                dispatchUpdate(true, "setting", result);
            }
        } else if (result instanceof ResultLullaby) {
            if (deviceInfo.resultStatus != null) {
                deviceInfo.resultStatus.setLullaby((ResultLullaby) result);
                dispatchUpdate(true, "lullaby", result);
            }
        } else if (result instanceof ResultNightLight) {
            if (deviceInfo.resultStatus != null) {
                ResultNightLight rnl = (ResultNightLight) result;
                deviceInfo.resultStatus.lightOpen = rnl.getLightOpen();
                deviceInfo.resultStatus.brightness = rnl.getBrightness();
                dispatchUpdate(true, "nightLight", result);
            }
        } else if (result instanceof ResultWifiMac) {
            ResultWifiMac rwm = (ResultWifiMac) result;
            deviceInfo.alias = rwm.getWifiMac();
            EventWMUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), rwm.getWifiMac());
            // 请求server更新alias
            WifiMacRequest request = new WifiMacRequest(transactions.createTransaction(),
                    deviceInfo.getDeviceId(), deviceInfo.getModel(), rwm.getWifiMac());
            Cache.get(IDeviceNet.class).updateWifiMac(request)
                    .enqueue(new Network.IHCallBack<>(request));
        }
        // Runs for every result type, so the current uiType is applied again even when this read
        // left it unchanged.
        updateUi(uiType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The generated dispatcher turns the result into a call to startListen,
        // onRecordPermissionDenied or onRecordPermissionNeverAskAgain.
        AbsDetailAcPermissionsDispatcher.onRecordAudioPermissionResult(this, requestCode, grantResults);
    }

        protected boolean needTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果是失败状态，则尝试重连一下
        retryIfFailed();
    }

    /**
     * Subclass hook that runs after the alarm list has been refreshed; it is empty here.
     */
    protected void onDetailLoaded(DetailResponse r) {
    }

    /**
     * Accepts a setting response for this device. When no setting was held before, the IoT device
     * id is switched to the setting's topic and loadData runs again, now taking the connect
     * branch. When a setting already existed, it is only replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingResponse(DeviceSettingResponse deviceSettingResponse) {
        if (!deviceSettingResponse.isSameDevice(deviceInfo.getDeviceId(), deviceInfo.getModel())) {
            return;
        }
        boolean isNull = deviceInfo.deviceSetting == null;
        deviceInfo.deviceSetting = deviceSettingResponse.getSettings();
        onSettingLoaded(deviceSettingResponse);
        if (isNull) {
            iotManager.setDeviceId(deviceInfo.deviceSetting.getTopic());
            loadData();
        }
    }

    // 子类实现
    protected void onSettingLoaded(DeviceSettingResponse deviceSettingResponse) {

    }

    /**
     * Failed write: closes the command loading dialog and posts a null result for that command.
     * WRITE_FAIL and DEFAULT also move the screen to fail, and OTHER_LISTENING on play shows a
     * lullaby failure toast.
     */
    @Override
    public void onWriteFail(AbsCmd absCmd, int errorCode) {
        LogInfra.Log.w(TAG, "cmd:" + absCmd.getCmd() + "---code:" + errorCode);
        dismissLoading(Cmd.class.getSimpleName());
        dispatchUpdate(false, absCmd.getCmd(), null);
        if (ErrorCode.WRITE_FAIL.getCode() == errorCode || ErrorCode.DEFAULT.getCode() == errorCode) {
            uiType = UIType.fail;
            updateUi(uiType);
        }
        if (ErrorCode.OTHER_LISTENING.getCode() == errorCode) {
            String cmd = absCmd.getCmd();
            if ("play".equals(cmd)) {
                showToast(R.string.h721214_lullaby_op_fail);
            }
        }
    }

    protected void onNameChanged(String name) {
    }

    /**
     * Successful write: patches the cached status with the returned part and posts it with
     * isResponse false, which turns on the toasts and usage counts in dispatchUpdate.
     */
    @Override
    public void onWriteSuc(String cmd, AbsResult result) {
        LogInfra.Log.w(TAG, "onWriteSuc");
        if (result instanceof ResultSetting) {
            deviceInfo.resultStatus.setSetting((ResultSetting) result);
            dispatchUpdate(false, cmd, result);
        } else if (result instanceof ResultLullaby) {
            dismissLoading(Cmd.class.getSimpleName());
            deviceInfo.resultStatus.setLullaby((ResultLullaby) result);
            dispatchUpdate(false, cmd, result);
        } else if (result instanceof ResultNightLight) {
            dismissLoading(Cmd.class.getSimpleName());
            ResultNightLight rnl = (ResultNightLight) result;
            deviceInfo.resultStatus.lightOpen = rnl.getLightOpen();
            deviceInfo.resultStatus.brightness = rnl.getBrightness();
            dispatchUpdate(false, cmd, result);
        }
        updateUi(uiType);
    }

    /**
     * Refuses to record during a phone call; otherwise the generated dispatcher checks or requests
     * RECORD_AUDIO and calls startListen once it is granted.
     */
    protected void requestRecordPermission() {
        if (PhoneUtil.isInCall()) {
            LogInfra.Log.w(TAG, "isTelephonyCalling");
            ToastUtil.getInstance().toast(R.string.h721214_record_already_use);
            return;
        }
        AbsDetailAcPermissionsDispatcher.requestRecordAudio(this);
    }

    /**
     * Writes only while uiType is suc. The write and read callbacks close the loading dialog keyed
     * by Cmd, and so does updateUi on failure.
     */
    protected void sendCmd(AbsCmd cmd) {
        if (!UIType.suc.equals(uiType)) {
            ToastUtil.getInstance().toast(R.string.h721214_iot_disconnect);
            return;
        }
        showLoading(Cmd.class.getSimpleName());
        iotManager.writeCmd(cmd);
    }

    /**
     * Skipped while the activity is closing, since a dialog cannot be shown then; the key lets
     * dismissLoading close this exact dialog.
     */
    protected void showLoading(String key) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        LoadingDialog loadingDialog = LoadingDialog.createDialog(this, R.style.DialogDim, 30 * 1000L);
        loadingDialog.setEventKey(key).show();
    }

    /**
     * Explains why recording is needed; proceeding from the dialog continues the system permission
     * request.
     */
    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionRationale(PermissionRequest request) {
        LogInfra.Log.w(TAG, "showRationalePermission");
        RPDialog rpDialog = RPDialog.create(this, () -> request.proceed());
        rpDialog.setDesRes(R.string.h721214_audio_record_permission_des);
        rpDialog.show();
    }

    /**
     * Returns early once the activity is destroyed or finishing. For fail and net_fail it closes
     * both loading dialogs and hides the night-light dialog before the subclass draws the state.
     */
    protected void updateUi(UIType uiType) {
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        if (UIType.fail.equals(uiType) || UIType.net_fail.equals(uiType)) { // fail 的ui隐藏加载中的页面
            dismissLoading(Cmd.class.getSimpleName());
            dismissLoading(ListenAc.class.getSimpleName());
            NightLightDialog.sendHideEvent();
        }
        applyUiType(uiType);
    }

    /**
     * The subclass draws the given state; updateUi is the only caller, and only after its
     * destroyed and finishing check.
     */
    protected abstract void applyUiType(UIType uiType);

    /**
     * ing while loading, fail when the device link failed, suc when connected, net_fail when there
     * is no network or the setting fetch failed without a cached setting.
     */
    @KeepNoProguard
    public enum UIType {
        ing, fail, suc, net_fail;

    }
}
