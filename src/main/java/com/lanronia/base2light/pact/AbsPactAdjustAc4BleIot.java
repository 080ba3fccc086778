/*
 * Device detail screen for a device reached over Bluetooth that also carries Wi-Fi versions and an
 * IoT topic. onCreate builds the device info from the intent, then adds a header and a
 * connection-status view to a scrolling container, and asks the subclass for an IFrame that
 * searches for the device and lays out the feature area. The frame reports back through
 * IFrameResult (finding, not found, unsupported, normal), and each report updates the shared
 * iotInfo connect state, the header, the connection view and the support dialog. Event-bus
 * subscribers keep iotInfo in step with version checks, renames and topics, load and filter scene
 * lists, report device pacts once per key, and show update hints. Teardown runs once through
 * releaseResources, whichever of finish, back or destroy comes first.
 */
package com.lanronia.base2light.pact;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.EventDeviceTopic;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DevicePactRequest;
import com.lanronia.base2home.device.net.DevicePactResponse;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.effect.EventTryConnectDevice;
import com.lanronia.base2light.ac.effect.EventTryConnectDeviceResult;
import com.lanronia.base2light.ac.update.UpdateResultEvent;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.EventBleTimeMillsUpdate;
import com.lanronia.base2light.light.EventScenesUpdate;
import com.lanronia.base2light.light.EventScenesUpdateV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsPactAdjustAc4BleIot extends BaseRPNetActivity {

    /**
     * Container that receives the header, the connection view and the frame's feature layout.
     */
    @BindView(R2.id.content)
    PercentRelativeLayout content;
    @BindView(R2.id.scroll_container)
    NestedScrollView scrollContainer;
    @BindView(R2.id.scroll_bg)
    View scrollBg;

    /**
     * Shown while the device is not found and dismissed otherwise; destroyed on release.
     */
    private SupManager supManager;
    /**
     * Built from the launch intent in onCreate; the frame callbacks set its connectState to 1, 2
     * or 3.
     */
    protected BleIotInfo iotInfo;
    /**
     * Replaced in onCreate by getLogTag() when that returns a non-empty tag.
     */
    protected String logTag = "AbsPactAdjustAc4BleIot";
    protected HeaderUI headerUI;
    protected ConnectUIV1 connectUI;
    protected IFrame frame;
    /**
     * Set by onNoDeviceFound and cleared by onFinding and onDeviceNormal; onResume and
     * onEventTryConnectDevice use it to decide whether to search again.
     */
    protected boolean inFail;
    /**
     * Keeps the unsupported-device dialog to a single showing per activity.
     */
    private boolean supportDialogShown;
    /**
     * String forms of pact requests whose responses belonged to this activity's transactions;
     * written on background threads, read in onEventReportPact to skip repeats.
     */
    private final ConcurrentLinkedQueue<String> reportedKeys = new ConcurrentLinkedQueue<>();
    /**
     * Version-0 scene categories loaded by onEventChangeScenes and filtered in
     * onEventSceneCheck4BleIot.
     */
    private final ConcurrentLinkedQueue<Category> sceneCategories = new ConcurrentLinkedQueue<>();
    /**
     * Version-1 scene categories, the counterpart used by onEventSceneCheck4BleIotV1.
     */
    private final ConcurrentLinkedQueue<CategoryV1> sceneCategoriesV1 = new ConcurrentLinkedQueue<>();
    /**
     * True only after this activity shows an update hint, so dismissUpdateHintDialog sends a hide
     * event only for its own dialog.
     */
    private boolean updateHintShowing;
    /*
     * 只释放一次的标志；finish、返回和销毁都会触发释放
     */
    private boolean released;

    /**
     * Forwards only the vertical offset, which drives the background margin.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateScrollBgMargin(scrollY);
    }

    /**
     * Runs once, because finish, onBackPressed and onDestroy all call it. Setting released also
     * makes isFinishedOrDestroyed return true, so frame callbacks that arrive after this point are
     * ignored.
     */
    private void releaseResources() {
        if (released) return;
        released = true;
        // Records one use of the current mode, keyed by the scene's analytic name, or by the
        // sub-mode's own analytic name when getSceneName returns empty.
        if (iotInfo != null && iotInfo.mode != null && iotInfo.mode.subMode != null) {
            ISubMode subMode = iotInfo.mode.subMode;
            String sceneName = getSceneName(iotInfo.sku, subMode);
            sceneName = ParamFixedValue.modeUseParam(TextUtils.isEmpty(sceneName) ? subMode.getAnalyticModeName() : sceneName);
            AnalyticsRecorder.getInstance().recordTimes("use_count", iotInfo.sku, sceneName);
        }
        // Posts a time update for this device only while the BLE controller reports a connection.
        if (iotInfo != null && BleController.getInstance().isConnected())
            EventBleTimeMillsUpdate.post(this.iotInfo.sku, this.iotInfo.device);
        if (supManager != null) supManager.onDestroy();
        if (frame != null) frame.destroy();
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
        AppOlderDialog.hideDialog();
        headerUI.destroy();
        connectUI.destroy();
        // Subclass cleanup hook, called after the base views and frame are torn down.
        innerRecycle();
    }

    /*
     * 连接界面的高度以scrollView的高度来动态设置
     */
    private void syncConnectViewHeight() {
        // Posting defers the read until after layout, when getHeight returns the measured scroll
        // height rather than 0, so the connection view fills the visible scroll area.
        if (scrollContainer != null)
            scrollContainer.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    int height = scrollContainer.getHeight();
                    View rootView = connectUI.getRootView();
                    ViewGroup.LayoutParams ps = rootView.getLayoutParams();
                    ps.height = height;
                    rootView.setLayoutParams(ps);
                }
            });
    }

    private void updateScrollBgMargin(int scrollY) {
        if (scrollBg != null) {
            // The base margin is 400/750 of the screen width and shrinks as the user scrolls,
            // clamped at 0. On a 1080-pixel-wide screen the base is 576; at scrollY 200 it is 376,
            // and at scrollY 700 it is 0. Zero or negative scrollY keeps the base value.
            int topMargin = AppUtil.getScreenWidth() * 400 / 750;
            if (scrollY > 0) {
                topMargin = Math.max(0, topMargin - scrollY);
            }
            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) scrollBg.getLayoutParams();
            ps.topMargin = topMargin;
            scrollBg.setLayoutParams(ps);
        }
    }

    private void stopMicFragment() {
        // Saves the mic-by-phone flag as off for this device; iotInfo must already exist.
        AbsMicFragmentV4.saveMicModeByPhone(iotInfo.sku, iotInfo.device, false);
    }

    /*
     * -10000 表示不统计场景名
     */
    private String getSceneName(String sku, ISubMode subMode) {
        // The default getModeType returns -10000, which yields an empty name so the caller falls
        // back to the mode's analytic name.
        int modeType = getModeType(subMode);
        return modeType != -10000 ? ScenesM.instance.getAnalyticName(sku, modeType) : "";
    }

    /**
     * Both branches tolerate supManager not yet being created.
     */
    protected void setSupDialogVisible(boolean visible) {
        if (visible) {
            if (supManager != null) supManager.show();
        } else {
            if (supManager != null) supManager.dismiss();
        }
    }

    protected void goToUpdate() {
        // Does nothing unless a newer version is known. It is reached from the header's update
        // click and from the update-hint dialog.
        if (!iotInfo.hasNewVersion()) return;
        if (frame != null) {
            frame.toUpdateAc(this);
        }
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        // frame is created in onCreate before requestRPPermission, so a grant always has a frame
        // to start the device search.
        frame.findDevice();
    }

    @Override
    public void finish() {
        // Releases before super.finish, so the analytics and the BLE time update still see live
        // state.
        releaseResources();
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_adjust_v1;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass tag overrides the default only when it is non-empty.
        String tag = getLogTag();
        if (!TextUtils.isEmpty(tag)) logTag = tag;
        scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        updateScrollBgMargin(0);
        // iotInfo must be set before createHeaderUI, because the default implementation reads
        // iotInfo.sku.
        iotInfo = createBleIotInfo(getIntent());
        ColorsM.instance.fetchColors(true);
        // Fixed view ids for the header and connection roots; the header id is later passed to
        // frame.layout.
        int[] viewIds = {1, 2, 3, 4, 5, 6};
        headerUI = createHeaderUI();
        headerUI.setIndexesAndForce(getViewIds(), isHeaderVisible());
        View headerUIRootView = headerUI.getRootView();
        headerUIRootView.setId(viewIds[0]);
        // The header sits 3/750 of the screen width below the top of the content.
        addViewWithMargin(headerUIRootView, headerUI.getHeight(), headerUI.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        String failDes = ResUtil.getString(R.string.b2light_ble_wifi_fail_des);
        // The GPS-off text exists only on API 26 and above; on older systems null is passed.
        String gpsOffText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ResUtil.getString(R.string.b2light_ble_wifi_fail_des) + ResUtil.getString(R.string.gps_close_4_detail_ac_ble_device_found) : null;
        connectUI = new ConnectUIV1(this, failDes, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false, gpsOffText);
        View connectUIRootView = connectUI.getRootView();
        connectUIRootView.setId(viewIds[1]);
        addViewWithMargin(connectUIRootView, connectUI.getHeight(), connectUI.getWidth(), 0);
        // Clears the mic-by-phone flag each time the page opens.
        stopMicFragment();
        // The frame's search results map onto the onFinding, onNoDeviceFound and onDeviceNormal
        // state methods.
        frame = createFrame(new IFrameResult() {
            @Override
            public void finding() {
                onFinding();
            }

            @Override
            public void noSupportPact() {
                // An unsupported device first gets the not-found state. The older-app dialog is
                // shown only once, and any result from it closes the activity.
                onNoDeviceFound();
                if (supportDialogShown) return;
                supportDialogShown = true;
                AppOlderDialog.showDialog(AbsPactAdjustAc4BleIot.this, this::onOlderDialogResult);
            }

            private void onOlderDialogResult(int res) {
                finish();
            }


            @Override
            public void noFoundDevice() {
                onNoDeviceFound();
            }

            @Override
            public void normal() {
                onDeviceNormal();
            }

            @Override
            public void initFucUi() {
                // Skips layout when the page is already finishing or released, because the frame
                // may report late.
                if (isFinishedOrDestroyed()) return;
                if (frame != null) frame.layout(AbsPactAdjustAc4BleIot.this, content, headerUI.getRootView().getId());
            }
        }, iotInfo);
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{iotInfo.sku});
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", iotInfo.sku);
        // For example, on a 1080-pixel-wide screen, 1080 * 61 / 750 gives a top margin of 87
        // pixels after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // A granted permission leads to onRPPermissionGranted, which starts the device search.
        requestRPPermission();
        DiyOpM.instance.syncDiyData(iotInfo.sku, iotInfo.goodsType);
        if (isSupportServiceScenes()) {
            // Posting EventChangeScenes makes onEventChangeScenes load whatever categories are
            // already stored for this sku, and the service request then fetches fresh ones.
            EventChangeScenes.post(iotInfo.sku);
            ScenesM.instance.requestScenes4BleIot(getVersionType(), iotInfo.goodsType, iotInfo.sku);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the mic flag again; releaseResources does nothing here if finish or back already
        // ran it.
        stopMicFragment();
        releaseResources();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(VersionUIEvent versionUIEvent) {
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onCheckVersion()");
        // Stores the checked version so hasNewVersion can reflect it, then redraws the header with
        // the update flag.
        iotInfo.checkVersion = versionUIEvent.version;
        headerUI.updateHeader(iotInfo.deviceIcon, iotInfo.connectState, iotInfo.deviceName, iotInfo.versionSoft, iotInfo.hasNewVersion(), isHeaderStatusEnabled());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDevicePactResponse(DevicePactResponse response) {
        // Ignores responses to requests made by other transaction owners.
        if (!transactions.isMyTransaction(response)) return;
        String request = response.getRequest().toStr();
        reportedKeys.add(request);
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onDevicePactResponse() request = " + request);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChangeScenes(EventChangeScenes scenes) {
        // The event's sceneName field carries the sku, and events for any other sku are ignored.
        String sku = scenes.sceneName;
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onEventChangeScenes() sku = " + sku + "--version:" + getVersionType());
        if (TextUtils.isEmpty(sku) || !sku.equals(iotInfo.sku)) return;
        // Version type 0 uses Category lists and type 1 uses CategoryV1 lists; any other type
        // loads nothing. The list is cleared first, so an empty or null load leaves no stale
        // categories, and a scene check is posted only when something was loaded.
        if (getVersionType() == 0) {
            List<Category> list = ScenesM.instance.loadCategories(sku);
            sceneCategories.clear();
            if (null != list && !list.isEmpty()) {
                sceneCategories.addAll(list);
                EventSceneCheck.post();
            }
        } else if (1 == getVersionType()) {
            List<CategoryV1> skuServiceScenesV1 = ScenesM.instance.loadCategoriesV1(sku);
            if (LogInfra.openLog()) LogInfra.Log.w(logTag, "skuServiceScenesV1:" + (skuServiceScenesV1 == null ? 0 : skuServiceScenesV1.size()));
            sceneCategoriesV1.clear();
            if (null != skuServiceScenesV1 && !skuServiceScenesV1.isEmpty()) {
                sceneCategoriesV1.addAll(skuServiceScenesV1);
                EventSceneCheck.post();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 eventClickConnect) {
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onEventClickConnectV1()");
        // Only type 1 restarts the device search; other click types are ignored here.
        boolean savePage = eventClickConnect.type == 1;
        if (savePage) {
            if (frame != null) frame.findDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeviceTopic(EventDeviceTopic eventDeviceTopic) {
        String sku = eventDeviceTopic.sku;
        String device = eventDeviceTopic.device;
        String topic = eventDeviceTopic.topic;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDeviceTopic() sku = " + sku + " ; device = " + device + "\ntopic = " + topic);
        }
        // The MQTT-style topic is kept only when it is non-empty and the event matches this
        // device's sku and device.
        if (null != iotInfo && !TextUtils.isEmpty(topic) && iotInfo.isSameDevice(sku, device)) iotInfo.topic = topic;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventReportPact(EventReportPact eventReportPact) {
        // Reporting needs a network connection and a logged-in token; otherwise the pact is
        // dropped without retry.
        if (!NetUtil.isNetworkAvailable(this)) return;
        String sku = eventReportPact.sku;
        String device = eventReportPact.device;
        int pactType = eventReportPact.pactType;
        int pactCode = eventReportPact.pactCode;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventReportPact()" + " sku = " + sku + " ; device = " + device + " ; pactType = " + pactType + " ; pactCode = " + pactCode);
        }
        // 只有在有token的情况下，才正式上报；
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onEventReportPact()" + " hadToken = " + hadToken);
        if (!hadToken) return;
        DevicePactRequest pactRequest = new DevicePactRequest(transactions.createTransaction(), sku, device, pactType, pactCode);
        String strRequest = pactRequest.toStr();
        // Skips requests whose string form already appears in reportedKeys, which
        // onDevicePactResponse fills from this activity's earlier responses.
        if (reportedKeys.contains(strRequest)) {
            if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onEventReportPact()" + " 已上报过 key = " + strRequest);
            return;
        }
        Cache.get(IDeviceNet.class).updateDevicePact(pactRequest).enqueue(new Network.IHCallBack<>(pactRequest));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSceneCheck4BleIot(EventSceneCheck4BleIot eventSceneCheck4BleIot) {
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onEventSceneCheck4BleIot()");
        boolean supportServiceScenesConfig = isSupportServiceScenes();
        // Reads the version-0 list only. Nothing happens until scene support is enabled and
        // onEventChangeScenes has loaded categories.
        boolean empty = sceneCategories.isEmpty();
        boolean opTypeBle = eventSceneCheck4BleIot.flag;
        String wifiSoftVersion = eventSceneCheck4BleIot.bleIotInfo.wifiSoftVersion;
        String wifiHardVersion = eventSceneCheck4BleIot.bleIotInfo.wifiHardVersion;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventSceneCheck4BleIot()" + " supportServiceScenesConfig = " + supportServiceScenesConfig + " ; empty = " + empty + " ; opTypeBle = " + opTypeBle + " ; wifiSoftVersion = " + wifiSoftVersion + " ; wifiHardVersion = " + wifiHardVersion);
        }
        if (!supportServiceScenesConfig) return;
        if (empty) return;
        ScenesM.instance.reloadCategories(iotInfo.sku);
        BleIotInfo bleIotInfo = eventSceneCheck4BleIot.bleIotInfo;
        // Categories are filtered against the device and its Wi-Fi versions, and only a non-empty
        // result is posted as a scene update.
        List<Category> category = ScenesM.instance.filterCategoriesByWifi(sceneCategories, bleIotInfo, opTypeBle, wifiSoftVersion, wifiHardVersion);
        if (null != category && !category.isEmpty()) EventScenesUpdate.post(bleIotInfo.sku, category);
        // Pending new scenes for the sku are taken out of ScenesM here, then kept only when
        // supported by the versions on the path in use: BLE soft and hard versions when the flag
        // is set, Wi-Fi versions otherwise.
        List<Category.Scene> pendingScenes = ScenesM.instance.removePendingScenes(bleIotInfo.sku);
        if (null != pendingScenes && !pendingScenes.isEmpty()) {
            /*
             * 筛选出当前版本支持的新增场景；
             */
            List<String> newScenes = new ArrayList<>();
            if (opTypeBle) {
                for (Category.Scene pendingScene : pendingScenes) {
                    if (!pendingScene.isSupport(bleIotInfo.versionSoft, bleIotInfo.versionHard)) continue;
                    newScenes.add(pendingScene.sceneName);
                }
            } else {
                for (Category.Scene pendingScene : pendingScenes) {
                    if (!pendingScene.isSupport(wifiSoftVersion, wifiHardVersion)) continue;
                    newScenes.add(pendingScene.sceneName);
                }
            }
            if (!newScenes.isEmpty()) {
                StringBuilder sb = new StringBuilder(ResUtil.getString(R.string.new_add_scenes_hint));
                int size = newScenes.size();
                for (String e : newScenes) {
                    sb.append(e);
                    // The countdown adds a comma after every name but the last. For example, the
                    // scenes A, B and C produce the hint text followed by "A,B,C".
                    if (--size != 0) sb.append(",");
                }
                String newScenesMsg = sb.toString();
                // This subscriber runs on a background thread, so the dialog has to be created on
                // the UI thread.
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        HintDialog1.create(AbsPactAdjustAc4BleIot.this, newScenesMsg, ResUtil.getString(R.string.hint_done_got_it)).show();
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSceneCheck4BleIotV1(EventSceneCheck4BleIotV1 eventSceneCheck4BleIotV1) {
        boolean supportServiceScenesConfig = isSupportServiceScenes();
        boolean empty = sceneCategoriesV1.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventSceneCheck4BleIotV1() " + "  supportServiceScenesConfig:" + supportServiceScenesConfig + "---empty:" + empty);
        }
        if (!supportServiceScenesConfig) return;
        if (empty) return;
        // Version-1 counterpart of the scene check. It reloads, converts the stored V1 categories
        // for this device and posts only a non-empty list, with no new-scene hint.
        ScenesM.instance.reloadCategoriesV1(iotInfo.sku);
        BleIotInfo bleIotInfo = eventSceneCheck4BleIotV1.bleIotInfo;
        List<CategoryV1> scenesCategoryList = ScenesM.instance.toBleIotCategoryListV1(sceneCategoriesV1, bleIotInfo);
        if (scenesCategoryList != null && !scenesCategoryList.isEmpty()) EventScenesUpdateV1.post(eventSceneCheck4BleIotV1.bleIotInfo.sku, scenesCategoryList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventShowUpdateHintDialog(EventShowUpdateHintDialog eventShowUpdateHintDialog) {
        // The generic dialog event carries the sku in title, the device in des, and the new soft
        // and hard versions in confirmText and cancelText.
        String iotSku = eventShowUpdateHintDialog.title;
        String device = eventShowUpdateHintDialog.des;
        String softVersion = eventShowUpdateHintDialog.confirmText;
        String hardVersion = eventShowUpdateHintDialog.cancelText;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventShowUpdateHintDialog() sku = " + iotSku + " ; device = " + device);
            LogInfra.Log.i(logTag, "onEventShowUpdateHintDialog() newSoftVersion = " + softVersion + " ; newHardVersion = " + hardVersion);
        }
        // All four values must be present and must match this page's sku and device.
        if (TextUtils.isEmpty(iotSku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(softVersion) || TextUtils.isEmpty(hardVersion))
            return;
        if (!iotSku.equals(iotInfo.sku)) return;
        if (!device.equals(iotInfo.device)) return;
        boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(iotSku, device, softVersion, hardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventShowUpdateHintDialog()" + " needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) return;
        // Records the shown versions before showing the dialog, so later events for the same
        // versions can be rejected by needShowUpdateHint. The dialog is keyed by this class's
        // name, which is the same key used by the hide events.
        UpdateHint4VersionConfig.read().recordUpdateHint(iotSku, device, softVersion, hardVersion);
        updateHintShowing = true;
        BleUpdateHintDialog.showWithListener(this, iotInfo.sku, this::goToUpdate, getClass().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTryConnectDevice(EventTryConnectDevice eventTryConnectDevice) {
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onEventTryConnectDevice() inFail = " + inFail);
        // Searches again when the page is in the failure state or when the event's connected flag
        // is set. Otherwise it answers with result 2, the same code onDeviceNormal posts.
        if (inFail || eventTryConnectDevice.connected) {
            if (frame != null) frame.findDevice();
        } else {
            if (LogInfra.openLog()) LogInfra.Log.e(logTag, "已经连接");
            EventTryConnectDeviceResult.post(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderClickEvent(HeaderUI.EventHeaderClick eventHeaderClick) {
        int type = eventHeaderClick.type;
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onHeaderClickEvent()");
        // Type 1 toggles the device's power through the frame; type 2 opens the update flow.
        if (type == 1) {
            if (frame != null) frame.onOffChange();
        } else if (type == 2) {
            goToUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent nameUpdateEvent) {
        String newDeviceName = nameUpdateEvent.getName();
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onNameUpdateEvent() newDeviceName = " + newDeviceName);
        // Empty names are ignored so the header keeps the last valid name.
        if (TextUtils.isEmpty(newDeviceName)) return;
        iotInfo.deviceName = newDeviceName;
        headerUI.updateHeader(iotInfo.deviceIcon, iotInfo.connectState, iotInfo.deviceName, iotInfo.versionSoft, iotInfo.hasNewVersion(), isHeaderStatusEnabled());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In the failure state, returning to the page asks for permission again, which leads to a
        // new search. Otherwise DIY listeners are notified that the page is showing again. Loading
        // dialogs are hidden in both cases.
        if (inFail) {
            requestRPPermission();
        } else {
            EventDiyModeShowingChange.post();
        }
        LoadingDialog.hideAllLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateResultEvent(UpdateResultEvent updateResultEvent) {
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onUpdateResultEvent()");
        boolean success = updateResultEvent.getSuccess();
        // After a successful update, the checked soft version becomes the current one when
        // available, the check result is cleared, and the device is searched for again.
        if (success) {
            CheckVersion version = iotInfo.checkVersion;
            iotInfo.versionSoft = version == null ? iotInfo.versionSoft : version.getVersionSoft();
            iotInfo.checkVersion = null;
            if (frame != null) frame.findDevice();
        }
    }

    @OnClick(R2.id.btn_back)
    public void onClickBack(View v) {
        // Disabling the button stops repeated taps while the page closes.
        v.setEnabled(false);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Releases before super.onBackPressed, which may finish the activity.
        releaseResources();
        super.onBackPressed();
    }

    @OnClick(R2.id.btn_connect_setting)
    public void onClickSettingBtn() {
        // Rapid repeated taps are ignored so the settings page opens once.
        if (ClickUtil.instance.isRapidClick()) return;
        if (frame != null) {
            frame.toSettingAc(this);
        }
    }

    protected void addContentView(View child, PercentRelativeLayout.LayoutParams lp) {
        content.addView(child, lp);
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        // Turns true as soon as release runs, before Android marks the activity finished.
        return released || super.isFinishedOrDestroyed();
    }

    protected boolean isSupportServiceScenes() {
        return false;
    }

    /**
     * The header receives these indexes together with isHeaderVisible.
     */
    protected abstract int[] getViewIds();

    @NonNull
    protected abstract BleIotInfo createBleIotInfo(Intent intent);

    @NonNull
    protected abstract IFrame createFrame(IFrameResult iFrameResult, BleIotInfo bleIotInfo);

    protected abstract String getLogTag();

    protected int getVersionType() {
        return 0;
    }

    protected boolean isHeaderVisible() {
        return true;
    }

    protected boolean isHeaderStatusEnabled() {
        return true;
    }

    /**
     * The default -10000 disables scene-name analytics; subclasses return a real mode type to
     * enable them.
     */
    protected int getModeType(ISubMode iSubMode) {
        return -10000;
    }

    protected HeaderUI createHeaderUI() {
        return new HeaderUI(this, iotInfo.sku);
    }

    protected void addViewWithMargin(View child, int width, int height, int topMargin) {
        // The layout params take the given size, then the top margin, then go into the content
        // container.
        PercentRelativeLayout.LayoutParams lp = createLayoutParams(width, height);
        lp.topMargin = topMargin;
        addContentView(child, lp);
    }

    protected PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    protected void dismissUpdateHintDialog() {
        // Only the dialog shown by this activity is hidden, and only once per showing.
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    protected void innerRecycle() {
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "innerRecycler()");
    }

    protected void onNoDeviceFound() {
        if (isFinishedOrDestroyed()) return;
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "inFail()");
        // Failure state: it posts result 1, sets connect state 1, shows the support dialog and
        // connection state 2, and redraws the header with the update flag off.
        EventTryConnectDeviceResult.post(1);
        this.inFail = true;
        iotInfo.connectState = 1;
        setSupDialogVisible(true);
        connectUI.show2();
        connectUI.showState(2);
        syncConnectViewHeight();
        headerUI.updateHeader(iotInfo.deviceIcon, iotInfo.connectState, iotInfo.deviceName, iotInfo.versionSoft, false, isHeaderStatusEnabled());
        dismissUpdateHintDialog();
    }

    protected void onFinding() {
        if (isFinishedOrDestroyed()) return;
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "inFinding()");
        // Searching state: it posts result 0, clears the failure flag, sets connect state 1, hides
        // the support dialog and shows connection state 2's neighbour, state 1.
        EventTryConnectDeviceResult.post(0);
        inFail = false;
        iotInfo.connectState = 1;
        setSupDialogVisible(false);
        connectUI.show2();
        connectUI.showState(1);
        syncConnectViewHeight();
        headerUI.updateHeader(iotInfo.deviceIcon, iotInfo.connectState, iotInfo.deviceName, iotInfo.versionSoft, false, isHeaderStatusEnabled());
        dismissUpdateHintDialog();
    }

    protected void onDeviceNormal() {
        if (isFinishedOrDestroyed()) return;
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "inNormal()");
        // Connected state: it posts result 2. With cached data the connect state is 3 and the
        // connection view is hidden; without it the state is 2 and the view shows state 3.
        EventTryConnectDeviceResult.post(2);
        this.inFail = false;
        boolean hasCache = iotInfo.hasCache;
        iotInfo.connectState = hasCache ? 3 : 2;
        setSupDialogVisible(false);
        headerUI.updateHeader(iotInfo.deviceIcon, iotInfo.connectState, iotInfo.deviceName, iotInfo.versionSoft, iotInfo.hasNewVersion(), isHeaderStatusEnabled());
        if (hasCache) {
            connectUI.hide();
        } else {
            connectUI.show2();
            connectUI.showState(3);
        }
        // The update hint stays open only while a newer version is still known.
        if (!iotInfo.hasNewVersion()) dismissUpdateHintDialog();
    }
}
