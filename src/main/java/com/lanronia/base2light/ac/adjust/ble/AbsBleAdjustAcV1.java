/*
 * Base screen for adjusting one Bluetooth LE device. Before the permission request it reads the
 * device identity from the launching Intent, then builds the device info, the managers and the
 * read manager through subclass factories; the connection starts once permission is granted. Each
 * connection callback sets uiType and calls refreshUi, which derives the displayed state, toggles
 * the support view and the update hint, posts a connect result code and hands the state to the
 * subclass. Background EventBus subscribers cache scene categories, filter them by firmware
 * version and announce newly added scenes. cleanUp runs once on exit.
 */
package com.lanronia.base2light.ac.adjust.ble;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.account.net.LoginResponse;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.sku.SkuIcM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.VersionCheckManager;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UuidV1;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.effect.EventTryConnectDevice;
import com.lanronia.base2light.ac.effect.EventTryConnectDeviceResult;
import com.lanronia.base2light.ac.update.UpdateResultEvent;
import com.lanronia.base2light.ble.controller.AbsMode;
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
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.EventSceneCheck;
import com.lanronia.base2light.pact.EventSceneCheck4Ble;
import com.lanronia.base2light.pact.EventSceneCheck4BleV1;
import com.lanronia.base2light.pact.EventScenesCheck4Old;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.ui.ac.NormalBleSettingAc;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses choose the concrete info type T and supply createBleInfo, initManagers,
 * createReadManager, releaseListeners, refreshName, onUiTypeChanged and onUpdateHintClick; the
 * IBle callbacks arrive from the read manager's connection flow.
 */
public abstract class AbsBleAdjustAcV1<T extends BaseBleInfo> extends BaseRPEventActivity implements IBle {
    @BindView(R2.id.ac_container)
    PercentRelativeLayout content;
    @BindView(R2.id.scroll_bg)
    View scrollBg;
    @BindView(R2.id.scroll_container)
    protected NestedScrollView scrollContainer;
    /**
     * Coarse connection phase: set to ing before connecting, to fail in bleFail and to suc in
     * onReadOver; getRealUiType and onEventTryConnectDevice read it.
     */
    protected UIType uiType;
    protected T bleInfo;
    protected VersionCheckManager versionCheckManager;
    /**
     * Latest version check result taken from VersionUIEvent; null means no update is known, and
     * refreshUi clears it whenever the state is fail or ing.
     */
    protected CheckVersion checkVersion;
    protected AbsBleReadManager<T> readManager;
    protected SupManager supManager;
    /**
     * True while the update hint dialog is shown, so resetUpdateHint posts the hide event only
     * once per showing.
     */
    protected boolean updateHintShowing;
    /**
     * Set by cleanUp so it runs only once, even though finish, onBackPressed and onDestroy all
     * call it.
     */
    private boolean exitHandled;

    /**
     * Scene categories for scenes type 1, filled by onEventChangeScenes and read by
     * onEventScenesCheck4BleV1; a concurrent queue because both subscribers run on EventBus
     * background threads.
     */
    private final ConcurrentLinkedQueue<CategoryV1> categoriesV1 = new ConcurrentLinkedQueue<CategoryV1>();
    /**
     * Scene categories for scenes type 0, filled by onEventChangeScenes and read by the Ble and
     * Old check subscribers on background threads.
     */
    private ConcurrentLinkedQueue<Category> categories = new ConcurrentLinkedQueue<Category>();

    /**
     * Moves the background down by a top margin equal to 400/750 of the screen width, minus the
     * scroll offset and clamped at 0. With a 1080 px wide screen the start value is 576; scrollY
     * 200 gives 376, and scrollY 700 gives 0.
     */
    private void changeScrollBgHeight2(int scrollY) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "changeScrollBgHeight() scrollY = " + scrollY);
        }
        if (scrollBg != null) {
            int totalHeight = AppUtil.getScreenWidth() * 400 / 750;
            if (scrollY > 0) {
                totalHeight = Math.max(0, totalHeight - scrollY);
            }
            // The cast requires the view's layout params to be RelativeLayout params; any other
            // type throws ClassCastException.
            android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) scrollBg.getLayoutParams();
            lp.topMargin = totalHeight;
            scrollBg.setLayoutParams(lp);
        }
    }

    /**
     * Stores the mic-by-phone flag as false for this device and sku; it reads bleInfo, so it must
     * run after createBleInfo.
     */
    private void refreshMicFragment() {
        AbsMicFragmentV4.saveMicModeByPhone(bleInfo.getDevice(), bleInfo.getSku(), false);
    }

    /**
     * Hook for subclasses to read extra Intent data; it runs after bleInfo is created, so an
     * override can copy extras into it. The default only logs.
     */
    protected void readExtIntent2(Intent intent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "readExtIntent() intent = " + intent);
        }
    }

    protected void removeContentView(View view) {
        content.removeView(view);
    }

    /**
     * Shows the loading dialog first; hideLoadingDialog closes it in onReadOver or bleFail, or it
     * ends on its own at the timeout.
     */
    protected void bindMultipleController(AbsMultipleController absMultipleController) {
        showLoadingDialog();
        readManager.enqueueMultipleController(absMultipleController);
    }

    protected void bindMultipleControllerV1(AbsMultipleControllerV1 multipleController) {
        showLoadingDialog();
        readManager.enqueueMultipleControllerV1(multipleController);
    }

    protected void bindSingleControllers(AbsSingleController... controllers) {
        showLoadingDialog();
        readManager.sendControllers(controllers);
    }

    /**
     * The dialog is tagged with a fixed event key so hideLoadingDialog can close it by the same
     * key; its timing comes from getLoadingTimeoutMillis, 30 seconds by default.
     */
    protected void showLoadingDialog() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, getLoadingTimeoutMillis())
            .setEventKey("AbsBleAdjustAcV1")
            .show();
    }

    /**
     * Maps uiType to a RealUIType. For fail it drops checkVersion, shows the support view and
     * hides the update hint. For ing it drops checkVersion and hides the hint. For open or close
     * it keeps checkVersion. In every state except fail the support view is dismissed.
     */
    protected void refreshUi() {
        RealUIType realUIType = getRealUiType();
        if (RealUIType.fail.equals(realUIType)) {
            checkVersion = null;
            if (supManager != null) {
                supManager.show();
            }
            resetUpdateHint();
        } else {
            if (RealUIType.ing.equals(realUIType)) {
                checkVersion = null;
                resetUpdateHint();
            }
            if (supManager != null) {
                supManager.dismiss();
            }
        }
        // Posts 1 for fail, 0 while connecting and 2 for a connected device whether it is switched
        // on or off; onEventTryConnectDevice also posts 2 for suc.
        if (RealUIType.fail.equals(realUIType)) {
            EventTryConnectDeviceResult.post(1);
        } else if (RealUIType.ing.equals(realUIType)) {
            EventTryConnectDeviceResult.post(0);
        } else {
            EventTryConnectDeviceResult.post(2);
        }
        // The subclass redraws its controls last, after the support view and hint have been
        // updated.
        onUiTypeChanged(realUIType);
    }

    /**
     * Order matters: bleInfo must exist before readExtIntent2, refreshMicFragment and the Diy
     * sync, and initManagers runs before createReadManager so the read manager can use what it
     * sets up. The first refreshUi shows the connecting state and posts result code 0.
     */
    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // Each scroll recomputes the background margin from the new scrollY.
        scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        changeScrollBgHeight2(0);
        ColorsM.instance.fetchColors(true);
        Intent intent = getIntent();
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device_uuid");
        String deviceName = intent.getStringExtra("intent_ac_key_device_name");
        String bleAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        String bleName = intent.getStringExtra("intent_ac_key_ble_name");
        int ic = intent.getIntExtra("intent_ac_key_ic", 0);
        // A missing ic extra reads as 0, so the per-sku default ic number is used instead.
        if (ic == 0) {
            ic = SkuIcM.getInstance().getDefIcNum(sku);
        }
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        bleInfo = createBleInfo(sku, device, deviceName, bleAddress, bleName, ic);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", sku);
        readExtIntent2(intent);
        versionCheckManager = new VersionCheckManager(isVersionCheckEnabled(), sku, device);
        initManagers();
        readManager = createReadManager();
        uiType = UIType.ing;
        refreshUi();
        // Top margin is 61/750 of the screen width; with 1080 px, 65880 / 750 gives 87 by integer
        // division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        DiyOpM.instance.syncDiyData(bleInfo.getDevice(), 0);
        refreshMicFragment();
        // Runs only when a subclass enables service scenes. Posting EventChangeScenes triggers
        // onEventChangeScenes on a background thread, which loads the cached categories for this
        // device.
        if (isServiceScenesSupported()) {
            EventChangeScenes.post(bleInfo.getDevice());
            ScenesM.instance.requestScenes4BleIot(getScenesType(), 0, bleInfo.getDevice());
        }
    }

    /**
     * The connection starts only after permission is granted. uiType is reset here without a
     * refresh; the bleConnecting callback redraws.
     */
    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        uiType = UIType.ing;
        readManager.connectBle();
    }

    @Override
    public void bleConnecting() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "bleConnecting");
        }
        uiType = UIType.ing;
        refreshUi();
    }

    /**
     * The loading dialog is hidden before the fail state is drawn; the user can retry through
     * EventTryConnectDevice, which reconnects while uiType is fail.
     */
    @Override
    public void bleFail() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "bleFail");
        }
        hideLoadingDialog();
        uiType = UIType.fail;
        refreshUi();
    }

    @Override
    public void finish() {
        // Cleanup runs before super.finish, while bleInfo and the managers are still usable.
        cleanUp();
        super.finish();
    }

    protected void addContentView(View view, PercentRelativeLayout.LayoutParams lp) {
        content.addView(view, lp);
    }

    /**
     * The BELOW rule anchors the new view to viewId, which must be a child of the same content
     * container.
     */
    protected void addViewBelow(View view, int viewId, int width, int height, int bottomMargin, int topMargin) {
        PercentRelativeLayout.LayoutParams lp = createLayoutParams(width, height);
        lp.addRule(RelativeLayout.BELOW, viewId);
        lp.bottomMargin = bottomMargin;
        lp.topMargin = topMargin;
        addContentView(view, lp);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    protected void addViewWithTopMargin(View view, int width, int height, int topMargin) {
        PercentRelativeLayout.LayoutParams lp = createLayoutParams(width, height);
        lp.topMargin = topMargin;
        addContentView(view, lp);
    }

    /**
     * Records mode-use analytics, preferring the scene's analytic name when the sub mode maps to a
     * scene and otherwise using the sub mode's own name. It then hides dialogs, releases listeners
     * and destroys the managers. It dereferences versionCheckManager and readManager directly, so
     * it requires onBeforePermissionRequest to have run.
     */
    private void cleanUp() {
        if (exitHandled) return;
        refreshMicFragment();
        exitHandled = true;
        if (bleInfo != null) {
            AbsMode mode = bleInfo.mode;
            if (mode != null) {
                ISubMode subMode = mode.subMode;
                if (subMode != null) {
                    String sceneModeName = getSceneModeName(bleInfo.getDevice(), subMode);
                    String analyticModeName = ParamFixedValue.modeUseParam(TextUtils.isEmpty(sceneModeName) ? subMode.getAnalyticModeName() : sceneModeName);
                    AnalyticsRecorder.getInstance().recordTimes("use_count",
                        bleInfo.getDevice(), analyticModeName);
                }
            }

            // The time update is posted only while the BLE link is connected.
            if (BleController.getInstance().isConnected()) {
                EventBleTimeMillsUpdate.post(bleInfo.getDevice(), bleInfo.getSku());
            }
        }
        HintDialog1.sendHideEvent();
        hideLoadingDialog();
        releaseListeners();
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
        versionCheckManager.onDestroy();
        readManager.onDestroy();

        if (supManager != null) {
            supManager.onDestroy();
        }
    }

    /**
     * Without a version check result this reports no update needed.
     */
    protected boolean isUpdateNeeded() {
        if (checkVersion == null) {
            return false;
        }
        return checkVersion.isNeedUpdate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_compoent_ac_ble_adjust_layout;
    }

    /**
     * Passed to VersionCheckManager at creation; subclasses override it to turn checks off.
     */
    protected boolean isVersionCheckEnabled() {
        return true;
    }

    protected abstract void releaseListeners();

    protected abstract void onUpdateHintClick();

    /**
     * Sends the hide event only if the hint was marked as showing, then clears the mark.
     */
    protected void resetUpdateHint() {
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    @Override
    public void onBackPressed() {
        // Cleanup runs before super.onBackPressed, which may finish the activity.
        cleanUp();
        super.onBackPressed();
    }

    @OnClick(R2.id.root_back)
    public void onClickBack(View view) {
        // Disabling the button blocks a second tap while the activity is finishing.
        view.setEnabled(false);
        finish();
    }

    protected PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    protected abstract void refreshName();

    @OnClick(R2.id.setting)
    public void onClickBtnSetting() {
        // Ignores rapid repeated taps. The settings screen gets bleInfo.type, which
        // onNameUpdateEvent overwrites with the new name, and the default ic from getDefaultIc.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        NormalBleSettingAc.launch(this, bleInfo.getDevice(), bleInfo.getSku(), bleInfo.type, bleInfo.hardVersion, getDefaultIc());
    }

    protected void hideLoadingDialog() {
        LoadingDialog.hideByKey("AbsBleAdjustAcV1");
    }

    /**
     * Connection phase kept in uiType.
     */
    public enum UIType {
        ing,
        suc,
        fail
    }

    /**
     * Displayed state: suc is split into open and close by bleInfo.switchOn.
     */
    public enum RealUIType {
        ing, fail,
        open,
        close
    }

    protected abstract void onUiTypeChanged(RealUIType realUIType);

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    protected abstract void initManagers();

    protected abstract AbsBleReadManager<T> createReadManager();

    protected abstract T createBleInfo(String sku, String device,
                                       String deviceName, String bleAddress, String bleName, int ic);

    /**
     * Runs on a background thread. It handles only events whose sceneName equals this device id.
     * Scenes type 0 refills categories and type 1 refills categoriesV1; any other type is ignored.
     * The queue is cleared even when nothing loads, and EventSceneCheck is posted only when
     * categories were found.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChangeScenes(EventChangeScenes eventChangeScenes) {
        final String sku = eventChangeScenes.sceneName;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventChangeScenes() sku = " + sku);
        }
        if (TextUtils.isEmpty(sku)) return;
        if (!sku.equals(bleInfo.getDevice())) return;
        int scenesType = getScenesType();
        if (scenesType == 0) {
            List<Category> categories = ScenesM.instance.loadCategories(sku);
            this.categories.clear();
            if (categories != null && !categories.isEmpty()) {
                this.categories.addAll(categories);
                EventSceneCheck.post();
            }
        } else if (1 == getScenesType()) {
            List<CategoryV1> categories = ScenesM.instance.loadCategoriesV1(sku);
            this.categoriesV1.clear();
            if (categories != null && !categories.isEmpty()) {
                this.categoriesV1.addAll(categories);
                EventSceneCheck.post();
            }
        }
    }


    /**
     * Does nothing unless service scenes are enabled and type-0 categories are cached. It reloads
     * the categories, filters the cache for the event's BleInfo and posts the result. It then
     * lists the pending scenes for the event's sku that the device's soft and hard versions
     * support.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventScenesCheck4Ble(EventSceneCheck4Ble eventScenesCheck4Old) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventScenesCheck4Ble()");
        }
        boolean isSupportServiceScenesConfig = isServiceScenesSupported();
        boolean isEmpty = categories.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventScenesCheck4Ble() supportServiceScenesConfig = " + isSupportServiceScenesConfig + " ; empty = " + isEmpty);
        }
        if (!isSupportServiceScenesConfig || isEmpty) return;
        ScenesM.instance.reloadCategories(bleInfo.getDevice());
        BleInfo ble = eventScenesCheck4Old.bleInfo;
        List<Category> newCategories = ScenesM.instance.filterCategories(categories, ble);
        if (newCategories != null && !newCategories.isEmpty()) {
            EventScenesUpdate.post(ble.sku, newCategories);
        }
        List<Category.Scene> scenes = ScenesM.instance.removePendingScenes(ble.sku);
        if (scenes != null && !scenes.isEmpty()) {
            List<String> sceneNames = new ArrayList<>();
            for (Category.Scene sc : scenes) {
                if (sc.isSupport(ble.versionSoft, ble.versionHard)) {
                    sceneNames.add(sc.sceneName);
                }
            }
            if (!sceneNames.isEmpty()) {
                // Names A, B and C produce the hint prefix followed by "A,B,C".
                StringBuilder sb = new StringBuilder(ResUtil.getString(R.string.new_add_scenes_hint));
                int len = sceneNames.size();
                for (String name : sceneNames) {
                    sb.append(name);
                    // separator between names, none after the last one
                    if (--len != 0) {
                        sb.append(",");
                    }
                }
                String hintString = sb.toString();
                // The dialog must be shown on the UI thread because this subscriber runs on a
                // background thread; CaughtRunnable wraps the body in runSafe.
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        HintDialog1.create(AbsBleAdjustAcV1.this, hintString, ResUtil.getString(R.string.hint_done_got_it)).show();
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventScenesCheck4BleV1(EventSceneCheck4BleV1 eventScenesCheck4Old) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventScenesCheck4BleV1()");
        }
        boolean isSupportServiceScenesConfig = isServiceScenesSupported();
        boolean isEmpty = categoriesV1.isEmpty();
        if (!isSupportServiceScenesConfig || isEmpty) return;
        ScenesM.instance.reloadCategoriesV1(bleInfo.getDevice());

        BleInfo ble = eventScenesCheck4Old.bleInfo;
        List<CategoryV1> newCategories = ScenesM.instance.toBleCategoryListV1(categoriesV1, ble);
        if (newCategories != null && !newCategories.isEmpty()) {
            EventScenesUpdateV1.post(eventScenesCheck4Old.bleInfo.sku, newCategories);
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventScenesCheck4Old(EventScenesCheck4Old eventScenesCheck4Old) {
        String sku = eventScenesCheck4Old.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventScenesCheck4Old() sku = " + sku);
        }
        boolean isSupportServiceScenesConfig = isServiceScenesSupported();
        boolean isEmpty = categories.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventScenesCheck4Old() supportServiceScenesConfig = " + isSupportServiceScenesConfig + " ; empty = " + isEmpty);
        }
        if (!isSupportServiceScenesConfig || isEmpty) return;
        if (TextUtils.isEmpty(sku) || bleInfo == null) return;
        if (!sku.equals(bleInfo.getDevice())) return;
        ScenesM.instance.reloadCategories(sku);
        List<Category> newCategories = ScenesM.instance.filterCategoriesByVersion(categories, bleInfo.softVersion, bleInfo.hardVersion);
        if (newCategories != null && !newCategories.isEmpty()) {
            EventScenesUpdate.post(sku, newCategories);
        }
        List<Category.Scene> scenes = ScenesM.instance.removePendingScenes(bleInfo.getDevice());
        if (scenes != null && !scenes.isEmpty()) {
            List<String> sceneNames = new ArrayList<>();
            for (Category.Scene sc : scenes) {
                if (sc.isSupport(bleInfo.softVersion, bleInfo.hardVersion)) {
                    sceneNames.add(sc.sceneName);
                }
            }
            if (!sceneNames.isEmpty()) {
                StringBuilder sb = new StringBuilder(ResUtil.getString(R.string.new_add_scenes_hint));
                int len = sceneNames.size();
                for (String name : sceneNames) {
                    sb.append(name);
                    // separator between names, none after the last one
                    if (--len != 0) {
                        sb.append(",");
                    }
                }
                String hintString = sb.toString();
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        HintDialog1.create(AbsBleAdjustAcV1.this, hintString, ResUtil.getString(R.string.hint_done_got_it)).show();
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventServiceScenesFresh(EventServiceScenesFresh eventServiceScenesFresh) {
        String sku = eventServiceScenesFresh.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventServiceScenesFresh() sku = " + sku);
        }
        if (TextUtils.isEmpty(sku)) return;
        if (!sku.equals(bleInfo.getDevice())) return;
        EventScenesCheck4Old.post(sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventShowUpdateHintDialog(EventShowUpdateHintDialog eventShowUpdateHintDialog) {
        String sku = eventShowUpdateHintDialog.title;
        String device = eventShowUpdateHintDialog.des;
        String newSoftVersion = eventShowUpdateHintDialog.confirmText;
        String newHardVersion = eventShowUpdateHintDialog.cancelText;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(tag, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }

        if (TextUtils.isEmpty(sku) ||
            TextUtils.isEmpty(device) ||
            TextUtils.isEmpty(newSoftVersion) ||
            TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        if (!sku.equals(bleInfo.getDevice())) return;
        if (!device.equals(bleInfo.getSku())) return;
        boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) return;
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);
        updateHintShowing = true;
        BleUpdateHintDialog.showWithListener(this, bleInfo.getDevice(),
            this::onUpdateHintClick,
            getClass().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTryConnectDevice(EventTryConnectDevice eventTryConnectDevice) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventTryConnectDevice():" + uiType);
        }
        if (UIType.suc.equals(uiType)) {
            EventTryConnectDeviceResult.post(2);
        } else if (UIType.fail.equals(uiType)) {
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResponse(LoginResponse loginResponse) {
        int accountId = loginResponse.client.accountId;
        if (UuidV1.skuList.contains(bleInfo.getDevice())) {
            bleInfo.setSku(UuidV1.getMd5Short(accountId, bleInfo.getBleName()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent eventInfo) {
        String name = eventInfo.getName();
        if (this.bleInfo == null) return;
        if (TextUtils.isEmpty(name)) return;
        bleInfo.type = name;
        refreshName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaUpdateResult(UpdateResultEvent eventInfo) {
        if (!eventInfo.getSuccess()) {
            return;
        }
        Log.i(tag, "升级成功,重置升级版本信息");
        bleInfo.softVersion = checkVersion == null ? bleInfo.softVersion : checkVersion.getVersionSoft();
        checkVersion = null;
        refreshUi();
        BleController.getInstance().resetGattEvents();
    }

    @Override
    public void onReadOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onReadOver");
        }
        EventBus.getDefault().post(new VersionCheckEvent(bleInfo.getDevice(), bleInfo.getSku(), bleInfo.softVersion, bleInfo.hardVersion, bleInfo.statusText));
        hideLoadingDialog();
        uiType = UIType.suc;
        refreshUi();
        EventScenesCheck4Old.post(bleInfo.getDevice());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilFlag.instance.setFlag("key_flag_updating", false);
        UtilFlag.instance.setFlag("key_flag_rebooting", false);
        EventDiyModeShowingChange.post();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUIEvent(VersionUIEvent eventInfo) {
        checkVersion = eventInfo.version;
        refreshUi();
    }

    @Override
    public void switchChangeOff() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "switchChangeOff");
        }
        refreshUi();
    }

    protected long getLoadingTimeoutMillis() {
        // 30 * 1000 = 30000 ms.
        return 30 * 1000;
    }

    private RealUIType getRealUiType() {
        // suc maps to open or close by bleInfo.switchOn, fail maps to fail, and ing or a null
        // uiType maps to ing.
        RealUIType realUIType;
        if (UIType.suc.equals(uiType)) {
            if (bleInfo.switchOn) {
                realUIType = RealUIType.open;
            } else {
                realUIType = RealUIType.close;
            }
        } else if (UIType.fail.equals(uiType)) {
            realUIType = RealUIType.fail;
        } else {
            realUIType = RealUIType.ing;
        }
        return realUIType;
    }

    protected boolean isServiceScenesSupported() {
        // Default off; when false, no scenes are requested at startup and the scene check
        // subscribers return early.
        return false;
    }
    protected int getDefaultIc(){
        // Default ic handed to the settings screen.
        return 22;
    }
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        changeScrollBgHeight2(scrollY);
    }

    protected int getScenesType() {
        // 0 selects categories and 1 selects categoriesV1; other values load nothing.
        return 0;
    }
    protected int getSubModeSceneType(ISubMode subMode){
        // The default marks every sub mode as having no scene, so cleanUp records the sub mode's
        // own analytic name.
        return -10000;
    }
    private String getSceneModeName(String device, ISubMode subMode) {
        // Returns an empty string for the no-scene marker, which makes cleanUp fall back to the
        // sub mode's analytic name.
        int sceneType = getSubModeSceneType(subMode);
        // -10000 marks a sub mode without a scene
        if (sceneType != -10000) {
            return ScenesM.instance.getAnalyticName(device, sceneType);
        }
        return "";
    }
}
