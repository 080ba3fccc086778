/*
 * Base screen for adjusting a device that can be reached over two channels. Their states are
 * tracked as bleUiType and wifiUiType, and getRealUiType merges them into one screen state. Setup
 * reads device fields from the launching intent and builds the info object, the controllers and
 * the read manager through subclass hooks, in that order. refreshUi pushes the merged state to the
 * support page, posts a try-connect result code and calls onUiTypeChanged. EventBus subscribers
 * handle name, network, version and OTA events on the main thread. Scene categories are kept in
 * concurrent queues on background threads, and filtered lists and new-scene hints are posted from
 * them.
 */
package com.lanronia.base2light.ac.adjust.ble_iot;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.VersionCheckManager;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.adjust.iot.IWifi;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.effect.EventTryConnectDevice;
import com.lanronia.base2light.ac.effect.EventTryConnectDeviceResult;
import com.lanronia.base2light.ac.update.UpdateResultEvent;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.EventBleTimeMillsUpdate;
import com.lanronia.base2light.light.EventScenesUpdate;
import com.lanronia.base2light.light.EventScenesUpdateV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck;
import com.lanronia.base2light.pact.EventSceneCheck4BleIot;
import com.lanronia.base2light.pact.EventSceneCheck4BleIotV1;
import com.lanronia.base2light.pact.EventScenesCheck4Old;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic over the info type, so each subclass chooses the concrete object built in
 * createBleIotInfo and shared with its read manager.
 */
public abstract class AbsBleIotAdjustAcV1<T extends BaseBleIotInfo> extends BaseRPEventActivity implements IBle,
        IWifi {

    // 容器
    @BindView(R2.id.content)
    PercentRelativeLayout content;
    // scroll bg
    @BindView(R2.id.scroll_bg)
    View scrollBg;
    // iot 信息
    protected T info;
    // scroll view
    @BindView(R2.id.scroll_container)
    protected NestedScrollView scrollContainer;
    // 读取蓝牙管理
    protected AbsIotBleReadManager<T> readManager;
    // 蓝牙界面UI类型
    protected UIType bleUiType;
    // 是否已经回收资源
    private boolean released;
    // iot 界面UI类型
    protected UIType wifiUiType;
    // 支持页面
    protected SupManager supManager;
    // 场景数据
    private final ConcurrentLinkedQueue<Category> categories = new ConcurrentLinkedQueue<>();
    /**
     * Filled by onEventChangeScene when getServiceVersion() is 1 and read only by
     * onEventSceneCheck4BleIotV1.
     */
    private final ConcurrentLinkedQueue<CategoryV1> categoriesV1 = new ConcurrentLinkedQueue<>();

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Receives getSettingRequestCode() from onClickSetting.
     */
    protected abstract void openSetting(int type);

    /**
     * Called whenever the network becomes available, and on a try-connect request only while the
     * merged state is fail.
     */
    protected abstract void retryConnect();

    protected abstract void refreshName();

    /**
     * 创建读取管理
     */
    protected abstract AbsIotBleReadManager<T> createReadManager();

    /**
     * Called once in onBeforePermissionRequest with the raw intent extras. Any of them may be null
     * if the extra was absent.
     */
    protected abstract T createBleIotInfo(String sku, String device, String deviceName, String bleAddress,
                                          String bleName, String wifiName, String topic, String spec,
                                          String versionHard);

    /**
     * Runs after versionCheckManager is built and before createReadManager.
     */
    protected abstract void initController();

    protected abstract void onReleased();

    /**
     * Receives the merged state at the end of every refreshUi, just before the loading dialog is
     * hidden.
     */
    protected abstract void onUiTypeChanged(RealUIType uiType);

    protected abstract void onUpdateConfirm();

    /**
     * Passed to the VersionCheckManager constructor during setup.
     */
    protected boolean isVersionCheckEnabled() {
        return true;
    }

    /**
     * 30,000 ms, so a loading dialog left open closes after 30 seconds.
     */
    protected long getLoadingTimeout() {
        return 30_000L;
    }

    protected int getSettingRequestCode() {
        return 22;
    }

    /**
     * Set when the update hint dialog is shown and cleared by clearUpdateHint, so the hide event
     * is sent only once.
     */
    protected boolean updateHintShowing;
    /**
     * Set by onVersionUIEvent and cleared after a successful OTA update.
     */
    protected CheckVersion versionCheck;

    /**
     * Merged screen state. open/close reflect info.open for whichever channel succeeded.
     */
    public enum RealUIType {
        ble_open,
        wifi_open,
        ble_close,
        wifi_close,
        ing,
        fail
    }

    /**
     * Per-channel connection state.
     */
    public enum UIType {
        ing, suc, fail
    }

    /**
     * Returns false until a version result has arrived, and again after a successful OTA clears
     * it.
     */
    protected boolean hasVersionUpdate() {
        return versionCheck == null ? false : versionCheck.isNeedUpdate();
    }


    /**
     * Moves the background up as content scrolls. With a 1080 px wide screen the base margin is
     * 1080*400/750 = 576; at scrollY 200 it becomes 376, and at 700 it clamps to 0.
     */
    private void adjustScrollBgMargin(int scrollY) {
        if (null == scrollBg) {
            return;
        }
        int scrollBgTopMargin = AppUtil.getScreenWidth() * 400 / 750;
        if (scrollY > 0) {
            scrollBgTopMargin = Math.max(0, scrollBgTopMargin - scrollY);
        }
        // The cast requires scrollBg's params to be RelativeLayout.LayoutParams or a subclass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollBg.getLayoutParams();
        layoutParams.topMargin = scrollBgTopMargin;
        scrollBg.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_compoent_ac_ble_iot_adjust_layout;
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // Forwards scroll changes to onScrolled. The cast selects the NestedScrollView listener
        // overload.
        scrollContainer.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));
        // Places the background at its unscrolled position before any scroll happens.
        adjustScrollBgMargin(0);

        ColorsM.instance.fetchColors(true);
        Intent intent = getIntent();

        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device_uuid");
        String name = intent.getStringExtra("intent_ac_key_device_name");
        String address = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        String bleName = intent.getStringExtra("intent_ac_key_ble_name");
        String wifiName = intent.getStringExtra("intent_ac_key_wifi_name");
        String topic = intent.getStringExtra("intent_ac_key_device_topic");
        String wifiMac = intent.getStringExtra("intent_ac_key_device_wifi_mac");
        String versionHard = intent.getStringExtra("intent_ac_key_version_hard");
        String wifiSoftVersion = intent.getStringExtra("intent_ac_key_wifi_version_soft");
        String spec = intent.getStringExtra("intent_ac_key_product_specification");
        // The support page is tied to this sku only. refreshUi shows it on fail and dismisses it
        // otherwise.
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", sku);

        // info must exist before the later steps, since notifyMicFragment, the scene calls and
        // getRealUiType inside refreshUi all dereference it.
        info = createBleIotInfo(sku, device, name, address, bleName, wifiName, topic, spec, versionHard);
        info.setWifiMac(wifiMac);
        info.setWifiSoftVersion(wifiSoftVersion);
        // Hook runs after info is filled, so a subclass can add extra intent values to it.
        readExtIntent3(intent);

        versionCheckManager = new VersionCheckManager(isVersionCheckEnabled(), sku, device);
        initController();
        readManager = createReadManager();
        // With both channels at ing, the first refreshUi resolves to the ing state.
        bleUiType = UIType.ing;
        wifiUiType = UIType.ing;
        refreshUi();
        // Top offset is 61/750 of screen width. For 1080 px that is 65880/750 = 87 px after
        // integer truncation.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

        DiyOpM.instance.syncDiyData(info.getSku(), 0);
        notifyMicFragment();
        // Off by default. When enabled, the posted EventChangeScenes loads cached categories into
        // the queues, and ScenesM requests scenes for the current service version.
        if (isSupportServiceScenes()) {
            EventChangeScenes.post(info.getSku());
            ScenesM.instance.requestScenes4BleIot(getServiceVersion(), 0, info.getSku());
        }
    }

    /**
     * Stores the phone-mic mode flag as false for this sku and device. Runs at setup and again at
     * release.
     */
    private void notifyMicFragment() {
        AbsMicFragmentV4.saveMicModeByPhone(info.getSku(), info.getDevice(), false);
    }

    protected VersionCheckManager versionCheckManager;


    /**
     * Connection starts only after permissions are granted. The Bluetooth state is reset to ing
     * first so the screen does not keep an old fail.
     */
    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        bleUiType = UIType.ing;
        readManager.connectBle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears both flags whenever the screen returns to the foreground.
        UtilFlag.instance.setFlag("key_flag_updating", false);
        UtilFlag.instance.setFlag("key_flag_rebooting", false);
        EventDiyModeShowingChange.post();
    }

    /**
     * 设置界面修改名字刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent event) {
        // Ignored when info is not built yet or the new name is empty.
        String name = event.getName();
        if (null == info) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        info.setDeviceName(name);
        refreshName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetChangeEvent event) {
        // Retries on any network-available change, whatever the current state, unlike
        // onEventTryConnectDevice.
        if (NetUtil.isNetworkAvailable(this)) {
            retryConnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTryConnectDevice(EventTryConnectDevice eventDiscoveredDevices) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventTryConnectDevice()");
        }
        // A try-connect request is acted on only when both channels have failed.
        if (!getRealUiType().equals(RealUIType.fail)) {
            return;
        }
        if (NetUtil.isNetworkAvailable(this)) {
            retryConnect();
        }
    }

    @Override
    public void bleFail() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "bleFail");
        }
        // Hides any pending loading dialog, then marks Bluetooth failed. The screen shows fail
        // only if the other channel has also failed.
        dismissLoadingDialog();
        bleUiType = UIType.fail;
        refreshUi();
    }

    protected void dismissLoadingDialog() {
        LoadingDialog.hideLoading();
    }

    @Override
    public void bleConnecting() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "bleConnecting");
        }
        bleUiType = UIType.ing;
        refreshUi();
    }

    @Override
    public void subscribeSuc() {

    }

    /**
     * MCU数据读取完成回调
     */
    @Override
    public void onReadOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onReadOver");
        }
        EventBus.getDefault().post(new VersionCheckEvent(info.getSku(), info.getDevice(), info.versionSoft, info.versionHard, info.spec));
        dismissLoadingDialog();
        bleUiType = AbsBleIotAdjustAcV1.UIType.suc;
        refreshUi();
        EventScenesCheck4Old.post(info.getSku());
    }

    @Override
    public void finish() {
        // Releases resources before the activity finishes.
        releaseResources();
        super.finish();
    }

    @Override
    public void switchChangeOff() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "switchChangeOff");
        }
        refreshUi();
    }

    /**
     * Posts result code 0 for ing, 1 for fail and 2 for any open or close state. Every call also
     * hides the loading dialog.
     */
    protected void refreshUi() {
        RealUIType uiType = getRealUiType();
        if (uiType.equals(RealUIType.fail)) {
            if (supManager != null) {
                supManager.show();
            }
        } else {
            if (supManager != null) {
                supManager.dismiss();
            }
        }

        if (uiType.equals(RealUIType.ing)) {
            EventTryConnectDeviceResult.post(0);
        } else if (uiType.equals(RealUIType.fail)) {
            EventTryConnectDeviceResult.post(1);
        } else {
            EventTryConnectDeviceResult.post(2);
        }
        onUiTypeChanged(uiType);
        dismissLoadingDialog();
    }

    /**
     * Bluetooth success wins over the other channel's success. fail needs both channels failed;
     * for example, Bluetooth fail with the other channel at ing gives ing. Every result other than
     * a Bluetooth success also clears the update hint.
     */
    protected RealUIType getRealUiType() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "bleUi = " + bleUiType + " ; wifiUi = " + wifiUiType);
        }
        RealUIType realUIType;
        if (UIType.suc.equals(bleUiType)) {
            if (info.open) {
                realUIType = RealUIType.ble_open;
            } else {
                realUIType = RealUIType.ble_close;
            }
        } else if (UIType.suc.equals(wifiUiType)) {
            clearUpdateHint();
            if (info.open) {
                realUIType = RealUIType.wifi_open;
            } else {
                realUIType = RealUIType.wifi_close;
            }
        } else if (UIType.fail.equals(bleUiType) && UIType.fail.equals(wifiUiType)) {
            clearUpdateHint();
            realUIType = RealUIType.fail;
        } else {
            clearUpdateHint();
            realUIType = RealUIType.ing;
        }

        return realUIType;
    }

    /**
     * Sends the hide event tagged with this class name, matching the tag used when the dialog was
     * shown.
     */
    protected void clearUpdateHint() {
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    @Override
    public void onBackPressed() {
        // Releases resources before default back handling.
        releaseResources();
        super.onBackPressed();
    }

    @OnClick(R2.id.iv_back)
    public void onClickBack(View v) {
        // Disabling the view blocks repeat taps while finishing.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.iv_setting)
    public void onClickSetting(View v) {
        // Drops taps that come too quickly on the same view id.
        if (isTooQuick(v.getId())) {
            return;
        }
        openSetting(getSettingRequestCode());
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Teardown order: mic flag, analytics for the active sub mode, an optional time update, then
     * the dialogs and managers. onReleased runs last.
     */
    private void releaseResources() {
        if (released) {
            return;
        }
        notifyMicFragment();
        released = true;
        if (null != info) {
            if (null != info.mode) {

                ISubMode mode = info.mode.subMode;

                if (null != mode) {
                    // A non-empty scene name from getSceneName is preferred over the mode's own
                    // analytic name.
                    String analyticsSceneName = getSceneName(info.getSku(),mode);
                    String analyticsModeName = TextUtils.isEmpty(analyticsSceneName) ? mode.getAnalyticModeName(): analyticsSceneName;
                    String modeName = ParamFixedValue.modeUseParam(analyticsModeName);
                    AnalyticsRecorder.getInstance().recordTimes("use_count", info.getSku(), modeName);
                }
            }
            // The time update is posted only while the Bluetooth controller reports a connection.
            if (BleController.getInstance().isConnected()) {
                EventBleTimeMillsUpdate.post(info.getSku(), info.getDevice());
            }
        }
        HintDialog1.sendHideEvent();
        dismissLoadingDialog();

        BleIotConnectHintDialog.sendHideEvent();
        versionCheckManager.onDestroy();
        readManager.onDestroy();
        if (supManager != null) {
            supManager.onDestroy();
        }
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
        onReleased();
    }

    /**
     * 版本更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUIEvent(VersionUIEvent event) {
        // Stores the latest version result and redraws so subclasses can show or hide update
        // state.
        versionCheck = event.version;
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaUpdateResult(UpdateResultEvent event) {

        if (!event.getSuccess()) {
            return;
        }

        Log.i(tag, "升级成功,重置升级版本信息");
        // After a successful update, the soft version is taken from the pending check if one
        // exists. The check is then cleared, so hasVersionUpdate returns false.
        info.versionSoft = versionCheck == null ? info.versionSoft : versionCheck.getVersionSoft();
        versionCheck = null;

        refreshUi();

        BleController.getInstance().resetGattEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventShowUpdateHintDialog(EventShowUpdateHintDialog event) {
        String sku = event.title;
        String device = event.des;
        String newSoftVersion = event.confirmText;
        String newHardVersion = event.cancelText;


        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(tag, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }

        // All four values must be present and must match this screen's sku and device, otherwise
        // the event is ignored.
        if (TextUtils.isEmpty(sku) ||
                TextUtils.isEmpty(device) ||
                TextUtils.isEmpty(newSoftVersion) ||
                TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        if (!sku.equals(info.getSku())) {
            return;
        }
        if (!device.equals(info.getDevice())) {
            return;
        }

        // The stored config decides whether this sku, device and version pair needs a hint. The
        // pair is recorded before the dialog is shown.
        boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }

        if (!needShowUpdateHint) {
            return;
        }

        // 更新弹窗记录
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);

        updateHintShowing = true;
        // The dialog is tagged with this class name so the later hide events reach it. Confirming
        // calls onUpdateConfirm.
        BleUpdateHintDialog.showWithListener(this, info.getSku(), this::onUpdateConfirm, getClass().getName());
    }

    protected void addViewToContainer(View view, PercentRelativeLayout.LayoutParams layoutParams) {
        content.addView(view, layoutParams);
    }

    /**
     * Shows the loading dialog, then hands the commands to the read manager. The dialog closes
     * through refreshUi, bleFail, onReadOver or the timeout.
     */
    protected void runSingleControllers(AbsSingleController... controllers) {
        showLoadingDialog();
        readManager.sendControllers(controllers);
    }

    protected void runMultipleController(AbsMultipleController controller){
        showLoadingDialog();
        readManager.sendMultipleController(controller);
    }

    protected void runMultipleControllerV1(AbsMultipleControllerV1 controller){
        showLoadingDialog();
        readManager.sendMultipleControllerV1(controller);
    }

    protected void showLoadingDialog() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, getLoadingTimeout()).show();
    }

    /**
     * Adds a view under the view with the given id inside the content container.
     */
    protected void addViewBelow(View view, int aboveViewId, int width, int height) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.BELOW, aboveViewId);
        addViewToContainer(view, layoutParams);
    }

    /**
     * Same as addViewBelow, plus top and bottom margins in pixels.
     */
    protected void addViewBelowWithMargins(View view, int aboveViewId, int width, int height, int bottomPx, int topPx) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.BELOW, aboveViewId);
        layoutParams.bottomMargin = bottomPx;
        layoutParams.topMargin = topPx;
        addViewToContainer(view, layoutParams);
    }

    /**
     * Adds a view with only a top margin and no placement rule.
     */
    protected void addViewWithTopMargin(View view, int width, int height, int topPx) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(width, height);
        layoutParams.topMargin = topPx;
        addViewToContainer(view, layoutParams);
    }


    /**
     * Subclasses can override this to change the params used by every add helper.
     */
    protected PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Default only logs. Subclasses read extra intent values here.
     */
    protected void readExtIntent3(Intent intent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "readExtIntent() " + intent);
        }

    }

    private void onScrolled(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        adjustScrollBgMargin(scrollY);
    }

    /**
     * 服务下发场景功能支持开关
     */
    protected boolean isSupportServiceScenes() {
        return false;
    }

    /**
     * 获取服务等级，0:v0 ,1:v1
     */
    protected int getServiceVersion() {
        return 0;
    }

    // -10000 表示无对应场景
    protected int getSubModeVersion(ISubMode mode) {
        return -10000;
    }

    /**
     * 场景切换事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChangeScene(EventChangeScenes eventScenes) {
        String sku = eventScenes.sceneName;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventChangeScenes() sku = " + sku + "--version:" + getServiceVersion());
        }
        if (TextUtils.isEmpty(sku) || !sku.equals(info.getSku())) {
            return;
        }

        if (getServiceVersion() == 0) {
            List<Category> skuServiceScenes = ScenesM.instance.loadCategories(sku);
            categories.clear();
            if (null == skuServiceScenes || skuServiceScenes.isEmpty()) {
                return;
            }
            categories.addAll(skuServiceScenes);
            EventSceneCheck.post();
        } else if (1 == getServiceVersion()) {
            List<CategoryV1> skuServiceScenesV1 = ScenesM.instance.loadCategoriesV1(sku);
            if (LogInfra.openLog()) {
                LogInfra.Log.w(tag, "skuServiceScenesV1:" + skuServiceScenesV1.size());
            }
            categoriesV1.clear();
            if (null == skuServiceScenesV1 || skuServiceScenesV1.isEmpty()) {
                return;
            }
            categoriesV1.addAll(skuServiceScenesV1);
            EventSceneCheck.post();
        }

    }

    /**
     * 旧版本场景检查
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventScenesCheck4Old(EventScenesCheck4Old eventScenesCheck4Old) {
        // Returns early unless scenes are supported, categories are loaded and the sku matches.
        // Categories are filtered by info's soft and hard versions, then pending new scenes the
        // device supports are collected into a hint.
        String checkSku = eventScenesCheck4Old.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventScenesCheck4Old() sku = " + checkSku);
        }
        boolean supportServiceScenesConfig = isSupportServiceScenes();
        boolean empty = categories.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventScenesCheck4Old() supportServiceScenesConfig = " + supportServiceScenesConfig + " ; empty = " +
                    empty);
        }

        if (!supportServiceScenesConfig || empty) {
            return;
        }
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(checkSku)) {
            return;
        }
        if (!checkSku.equals(info.getSku())) {
            return;
        }

        ScenesM.instance.reloadCategories(checkSku);

        // 服务下发的场景
        List<Category> categories1 = ScenesM.instance.filterCategoriesByVersion(categories, info.versionSoft,
                info.versionHard);
        if (null != categories1 && !categories1.isEmpty()) {
            // 设置服务下发的场景
            EventScenesUpdate.post(checkSku, categories1);
        }

        List<Category.Scene> newAddScenes = ScenesM.instance.removePendingScenes(info.getSku());
        if (null != newAddScenes && !newAddScenes.isEmpty()) {
            List<String> newAddSupScenes = new ArrayList<>();
            for (Category.Scene newScene : newAddScenes) {
                boolean support = newScene.isSupport(info.versionSoft, info.versionHard);
                if (support) {
                    newAddSupScenes.add(newScene.sceneName);
                }
            }
            if (!newAddSupScenes.isEmpty()) {
                StringBuilder builder = new StringBuilder(ResUtil.getString(R.string.new_add_scenes_hint));
                int size = newAddSupScenes.size();
                // Names are joined with commas. For A and B: append A, size drops to 1 so a comma
                // follows; append B, size drops to 0 so no comma.
                for (String supScene : newAddSupScenes) {
                    builder.append(supScene);
                    if (--size != 0) {
                        builder.append(",");
                    }
                }
                String hint = builder.toString();
                // The handler runs on a background thread, so the dialog is shown on the UI
                // thread.
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        // 提示新增的场景
                        HintDialog1.create(AbsBleIotAdjustAcV1.this, hint, ResUtil.getString(R.string.hint_done_got_it)).show();
                    }
                });
            }
        }
    }

    /**
     * 服务下发更新，检查当前场景是否可以更新
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventServiceScenesFresh(EventServiceScenesFresh freshScenes) {
        // A fresh server delivery for this sku reruns the old-style check through
        // EventScenesCheck4Old.
        String checkSku = freshScenes.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventServiceScenesFresh() sku = " + checkSku);
        }
        if (TextUtils.isEmpty(checkSku)) {
            return;
        }
        if (!checkSku.equals(info.getSku())) {
            return;
        }

        EventScenesCheck4Old.post(checkSku);
    }

    /**
     * WIFI升级检查场景
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSceneCheck4BleIot(EventSceneCheck4BleIot eventScenesCheck) {
        // Same flow as onEventScenesCheck4Old, but filtering uses the event's BleIotInfo. Its sku
        // field carries the channel's soft version and its device field the hard version.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSceneCheck4BleIot()");
        }
        boolean supportServiceScenesConfig = isSupportServiceScenes();
        boolean empty = categories.isEmpty();
        boolean opTypeBle = eventScenesCheck.flag;
        String wifiSoftVersion = eventScenesCheck.sku;
        String wifiHardVersion = eventScenesCheck.device;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSceneCheck4BleIot() supportServiceScenesConfig = " + supportServiceScenesConfig + " ; empty = " +
                    empty + " ; opTypeBle = " + opTypeBle + " ; wifiSoftVersion = " + wifiSoftVersion + " ; " +
                    "wifiHardVersion = " + wifiHardVersion);
        }

        if (!supportServiceScenesConfig || empty) {
            return;
        }

        ScenesM.instance.reloadCategories(info.getSku());
        BleIotInfo iotInfo = eventScenesCheck.bleIotInfo;
        // 服务下发的场景
        List<Category> categories1 = ScenesM.instance.filterCategoriesByWifi(categories, iotInfo, opTypeBle,
                wifiSoftVersion, wifiHardVersion);
        if (null != categories1 && !categories1.isEmpty()) {
            // 设置服务下发的场景
            EventScenesUpdate.post(iotInfo.sku, categories1);
        }
        List<Category.Scene> newAddScenes = ScenesM.instance.removePendingScenes(iotInfo.sku);
        if (null != newAddScenes && !newAddScenes.isEmpty()) {
            List<String> newAddSupScenes = new ArrayList<>();
            // When flag is true, support is checked against the BleIotInfo versions; otherwise
            // against the soft and hard versions carried in the event.
            if (opTypeBle) {
                for (Category.Scene newScene : newAddScenes) {
                    boolean support = newScene.isSupport(iotInfo.versionSoft, iotInfo.versionHard);
                    if (support) {
                        newAddSupScenes.add(newScene.sceneName);
                    }
                }
            } else {
                for (Category.Scene newScene : newAddScenes) {
                    boolean support = newScene.isSupport(wifiSoftVersion, wifiHardVersion);
                    if (support) {
                        newAddSupScenes.add(newScene.sceneName);
                    }
                }
            }
            if (!newAddSupScenes.isEmpty()) {
                StringBuilder builder = new StringBuilder(ResUtil.getString(R.string.new_add_scenes_hint));
                int size = newAddSupScenes.size();
                for (String supScene : newAddSupScenes) {
                    builder.append(supScene);
                    if (--size != 0) {
                        builder.append(",");
                    }
                }
                String hint = builder.toString();
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        // 提示新增的场景
                        HintDialog1.create(AbsBleIotAdjustAcV1.this, hint, ResUtil.getString(R.string.hint_done_got_it)).show();
                    }
                });
            }
        }
    }

    /**
     * V1版本场景检查
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSceneCheck4BleIotV1(EventSceneCheck4BleIotV1 event) {
        // V1 flow: builds and posts the CategoryV1 list for the event's BleIotInfo. It shows no
        // new-scene hint.
        boolean supportServiceScenes = isSupportServiceScenes();
        boolean empty = categoriesV1.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSceneCheck4BleIotV1()   supportServiceScenesConfig:" + supportServiceScenes + "---empty:" + empty);
        }
        if (!supportServiceScenes || empty) {
            return;
        }
        ScenesM.instance.reloadCategoriesV1(info.getSku());
        BleIotInfo iotInfo = event.bleIotInfo;

        // 服务下发的场景
        List<CategoryV1> categoryV1s = ScenesM.instance.toBleIotCategoryListV1(categoriesV1, iotInfo);
        if (null != categoryV1s && !categoryV1s.isEmpty()) {
            // 设置服务下发的场景
            EventScenesUpdateV1.post(event.bleIotInfo.sku, categoryV1s);
        }
    }

    private String getSceneName(String sku, ISubMode mode) {
        // Returns the analytic scene name only when a subclass maps the mode to a version other
        // than -10000.
        int subModeVersion = getSubModeVersion(mode);
        if (subModeVersion != -10000) {
            return ScenesM.instance.getAnalyticName(sku, subModeVersion);
        }
        return "";
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }
}
