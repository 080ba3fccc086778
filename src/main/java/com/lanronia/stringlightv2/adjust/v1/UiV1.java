/*
 * Builds and drives a light's BLE control page. layout stacks effect, timer, brightness and mode
 * panels below an anchor view, registers on EventBus and starts communication through BleOpV1.
 * EventBus handlers turn UI and service events into controllers that bleOp executes. BleOpV1
 * reports back through the IBleOpResult callback, which sets curUiType and redraws the panels
 * through updateUi; updateUi also reports state 1, 2 or 3 to the host callback. State shared
 * across handlers is bleInfo, the extInfo object also held by BleOpV1, and the diyGroups cache.
 * The required call order is construct, then layout, then destroy.
 */
package com.lanronia.stringlightv2.adjust.v1;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.LastDiyConfig;
import com.lanronia.base2light.ac.diy.v3.AcDiyGroup;
import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ac.diy.v3.DiyGroupConfig;
import com.lanronia.base2light.ac.diy.v3.DiyModeShowingConfig;
import com.lanronia.base2light.ac.diy.v3.Event2AcDiyGroup;
import com.lanronia.base2light.ac.diy.v3.EventDiyApply4InModeShowing;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.diy.v3.Util4Diy;
import com.lanronia.base2light.ac.effect.DiyEffectCodeSet;
import com.lanronia.base2light.ac.effect.EffectAc;
import com.lanronia.base2light.ac.effect.EffectEvent;
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.effect.EventScenesEffect;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.EventSceneCheck4Ble;
import com.lanronia.base2light.pact.EventSceneCheck4BleV1;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.adjust.Diy;
import com.lanronia.stringlightv2.adjust.ui.ModeUi;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.pact.Support;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves the single device described by bleInfo; layout may run more than once, but
 * the panels are built only on the first run.
 */
public class UiV1 implements IUi {
    /**
     * Assigned on every layout call and cleared in destroy; each dialog and screen launch below
     * reads it.
     */
    private AppCompatActivity activity;
    private IUiResult4Ble uiResultCallback;
    /**
     * Created in the constructor with the same extInfo object this class reads for timers,
     * wake-up, sleep and brightness.
     */
    private BleOpV1 bleOp;
    private BleInfo bleInfo;
    /**
     * Read for the four timer groups, wake-up and sleep info and brightness; sleepInfo is also
     * replaced directly in onEventSleepUpdate.
     */
    private ExtV1 extInfo = new ExtV1();
    /**
     * startOpComm sets -1 when communication is not yet enabled, infoOver sets 1, noConnect sets
     * 2, and uiLost moves 1 to 2; updateUi branches on this value.
     */
    private int curUiType = -1;   //蓝牙状态 -1:未连接 1:已连接 2:已断开

    //page view
    private BrightnessUI brightnessUi;
    private NewTimerUI newTimerUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;

    /**
     * Keeps the panels from being created and added to the parent a second time when layout is
     * called again.
     */
    private boolean layoutDone;
    /**
     * Set when a DIY guide is requested, so hideGuideDialog dispatches the hide event only when a
     * guide may be showing.
     */
    private boolean guideDialogPending;
    /**
     * Makes destroy run its teardown once, however many times it is called.
     */
    private boolean destroyed;

    // 内存缓存diyGroups
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * One-shot flag: set by onEventSwitchMicPickUpType and cleared at the end of the next
     * updateUi, so only that one redraw takes the mic switching branch.
     */
    private boolean micPickUpSwitching;
    /**
     * DIY value whose apply result is awaited; onEventDiyApplyResult matches it by diyCode and
     * clears it on any result.
     */
    private DiyValue pendingDiyValue;

    /**
     * Bound to the main looper so results computed on EventBus background threads can be applied
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every path dismisses the loading dialog keyed "UiV1" except onOffChange, which shows it;
     * EventEffectSquareOpResult receives 2 for success and 3 for failure or lost connection.
     */
    private final IBleOpResult opResult = new IBleOpResult() {

        @Override
        public void onOffChange() {
            // The dialog shown here is dismissed by a later infoOver, bleWrite or noConnect.
            showLoadingDialog();
        }

        @Override
        public void infoOver() {
            // Device info has been read, so the page enters the connected state before redrawing.
            curUiType = 1;
            dismissLoadingDialog();
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void bleWrite(byte proType, boolean suc) {
            dismissLoadingDialog();
            refreshUi();
            EventEffectSquareOpResult.postCode(suc ? 2 : 3);
        }

        @Override
        public void noConnect() {
            // Disconnected state: the redraw hides all panels, destroys bleOp and reports 3 to the
            // host.
            curUiType = 2;
            dismissLoadingDialog();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);

        }
    };

    /**
     * Creates the BLE operator immediately; no views exist and no EventBus subscription is made
     * until layout runs.
     */
    public UiV1(IUiResult4Ble iUiResult4Ble, BleInfo bleInfo) {
        this.uiResultCallback = iUiResult4Ble;
        this.bleInfo = bleInfo;
        bleOp = new BleOpV1(bleInfo, extInfo);
    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol protocol : Support.type2Protocols) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity act, @NonNull PercentRelativeLayout view, final int topId) {
        setEventBusRegistered(true);
        syncDeviceInfo();
        activity = act;
        // Margins are scaled from a 750 design width, or 375 for the later panels; with a 1080 px
        // screen, 1080*16/750 gives 23 and 1080*5/375 gives 14 after integer division.
        final int screenW = 750;
        if (!layoutDone) {
            layoutDone = true;
            // Fixed view ids let each panel be placed with a RelativeLayout BELOW rule under the
            // previous panel's id.
            final int[] ids = new int[]{100, 101, 102, 103, 104, 105};

            // The effect panel hangs directly under the caller's topId; timer, brightness and mode
            // then chain downward beneath it.
            effectUi = new EffectUI(activity);
            View effectVh = effectUi.getRootView();
            effectVh.setId(ids[4]);
            addViewBelow(view, effectVh, topId, effectUi.getWidth(),
                    effectUi.getHeight(), AppUtil.getScreenWidth() * 16 / screenW);

            // Tracks the id of the last added panel so the next one is placed under it.
            int topView = effectVh.getId();

            newTimerUi = new NewTimerUI(activity);
            View tvNewTimer = newTimerUi.getRootView();
            tvNewTimer.setId(ids[0]);
            addViewBelow(view, tvNewTimer, topView, newTimerUi.getWidth(),
                    newTimerUi.getHeight(), AppUtil.getScreenWidth() * 5 / (375));

            topView = tvNewTimer.getId();

            brightnessUi = new BrightnessUI(activity, 0xFE, 20, true);
            View brightnessVh = brightnessUi.getRootView();
            brightnessVh.setId(ids[1]);
            addViewBelow(view, brightnessVh, topView, brightnessUi.getWidth(), brightnessUi.getHeight(), AppUtil.getScreenWidth() * 5 / (375));

            topView = brightnessVh.getId();

            // Stored through the AbsMode4UIV1 type, but it is concretely ModeUi;
            // updateScenesVersion relies on that by casting back.
            modeUi = new ModeUi(activity, bleInfo.sku, bleInfo.device, bleInfo.goodsType);
            View fucView = modeUi.getFucView();
            fucView.setId(ids[3]);
            addViewBelow(view, fucView, topView, modeUi.getWidth(),
                    modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / (375));

        }
        // The callback must be attached before startOpComm so that connection results from this
        // start reach this instance.
        bleOp.setOpResult(opResult);
        startOpComm();
        EventDiyModeShowingChange.post();
    }

    /**
     * Adds child under the view with aboveId, using padding as the top margin and a zero bottom
     * margin.
     */
    private void addViewBelow(@NonNull PercentRelativeLayout parent, @NonNull View child, int aboveId, int width, int height, int padding) {
        PercentRelativeLayout.LayoutParams lp = createLayoutParams(width, height);
        lp.addRule(RelativeLayout.BELOW, aboveId);
        lp.topMargin = padding;
        lp.bottomMargin = 0;
        parent.addView(child, lp);
    }

    /**
     * When communication is not yet enabled, resets the state to -1 and starts it with the host's
     * current BluetoothDevice, or with null if there is no callback. The redraw then shows the
     * not-connected state and reports 1; if communication is already enabled, only a redraw
     * happens.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "startOpComm() opCommEnableBle = " + opCommEnableBle);
        if (!opCommEnableBle) {
            curUiType = -1;
            BluetoothDevice device = uiResultCallback != null ? uiResultCallback.getCurBluetoothDevice() : null;
            bleOp.beOpComm(device);
        }
        refreshUi();
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            setEventBusRegistered(false);
            bleOp.destroy();
            activity = null;

            if (newTimerUi != null) newTimerUi.destroy();
            if (brightnessUi != null) brightnessUi.destroy();
            if (modeUi != null) modeUi.onDestroy();
            if (effectUi != null) effectUi.destroy();

            dismissLoadingDialog();
            hideGuideDialog();
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (bleInfo.hasNewVersion() && bleOp.isOpCommEnable()) {
            int skuIconBySpec = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
            OtaUpdateAcV1.launch(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, skuIconBySpec, bleInfo.checkVersion);
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "uiLost() layoutSuc = " + layoutDone + " ; curUiType = " + curUiType);
        if (layoutDone && curUiType == 1) {
            curUiType = 2;
            updateUi(false);
        }
        hideGuideDialog();
    }

    private void showLoadingDialog() {
        // Keyed "UiV1" so dismissLoadingDialog can hide it by key; 1*60*1000 passes 60000 ms as
        // the delay argument.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 1 * 60 * 1000).setEventKey("UiV1")
                .show();
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        sleepInfo.check();
        extInfo.sleepInfo = sleepInfo;
        syncTimeControllers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent timeEvent) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onUpdateTimeEvent()");
        syncTimeControllers();
    }

    /**
     * Sends nothing while communication is disabled. Otherwise it runs one batch: the clock from
     * SyncTimeInfo.now(), then the timer, wake-up and sleep controllers built here.
     */
    private void syncTimeControllers() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo timeInfo = SyncTimeInfo.now();
            AbsSingleController[] controllers = new AbsSingleController[]{
                    new SyncTimeController(timeInfo.hour, timeInfo.minute, timeInfo.second, timeInfo.weekday),
                    new NewTimerV1Controller(0xff),
                    new WakeUpController(),
                    new SleepController()
            };
            bleOp.executeOp(controllers);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onNewTimerSetEventV1() group = " + group);
        if (bleOp.isOpCommEnable()) {
            timer.check();
            AbsSingleController controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onNewSleepSetEvent() info = " + info.toString());
        if (bleOp.isOpCommEnable()) {
            if (!event.getOn() || bleInfo.open) {
                info.check();
                AbsSingleController controller = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
                bleOp.executeOp(controller);
            } else {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onNewWakeupSetEvent() info = " + info.toString());
        if (bleOp.isOpCommEnable()) {
            info.check();
            AbsSingleController controller = new WakeUpController(info.enable,
                    info.endBri, info.wakeHour, info.wakeMin, info.repeat,
                    info.wakeTime);
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onBrightnessEndEvent() brightness = " + brightness);
        if (bleOp.isOpCommEnable()) {
            showLoadingDialog();
            AbsSingleController controller = new BrightnessController(brightness);
            bleOp.executeOp(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onModeV1Event()");
        changeMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onChangeModeEvent()");
        changeColorMode(event);
        ISubMode subMode = event.getSubMode();
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        if (changeDiyMode) {
            return;
        }
        // At status 1 or above, Support validates the scene; below that, getFallbackScenesMode
        // substitutes a supported scene. A null result keeps the original sub-mode.
        int status = Support.getSupportStatus(bleInfo.versionSoft, bleInfo.goodsType, bleInfo.sku);
        ISubMode newMode = null;
        if (status >= 1) {
            newMode = Support.checkScenesModeEffect(subMode, bleInfo.sku, 1);
        } else {
            newMode = getFallbackScenesMode(subMode);
        }
        subMode = newMode == null ? subMode : newMode;
        Mode mode = new Mode();
        mode.subMode = subMode;
        changeMode(mode);
        // Counts scene usage twice, once in total and once per code; for example, scene code 5
        // records "scene_5".
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEffectClickEvent()");
        DiySupportV1 diySupport = Diy.getSupport();
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());

        int supportStatus = Support.getSupportStatus(bleInfo.versionSoft, bleInfo.goodsType, bleInfo.sku);
        EffectAc.startWithScenesLib(activity, bleInfo.goodsType, bleInfo.sku, diyEffectCodeSet, true, false, supportStatus >= 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onChangeScenes()");
        if (bleOp.isOpCommEnable()) {
            showLoadingDialog();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(scene.sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes baseDiyController = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (baseDiyController != null) {
                    bleOp.executeMultiOpV1(baseDiyController);
                } else {
                    if (LogInfra.openLog()) LogInfra.Log.e("UiV1", "onChangeScenes() rgb\u6307\u4ee4\u89e3\u6790\u51fa\u9519!");
                    dismissLoadingDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        if (bleOp.isOpCommEnable()) {
            int code = changeColors(colorEffect.colorSet) ? 6 : 0;
            EventEffectSquareOpResult.postCode(code);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh freshScenesEvent) {
        String sku = freshScenesEvent.sku;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur + " ; curUiType = " + curUiType);
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur) && curUiType == 1) {
            int supportStatus = Support.getSupportStatus(bleInfo.versionSoft, bleInfo.goodsType, bleInfo.sku);
            if(supportStatus >= 1){
                EventSceneCheck4BleV1.post(bleInfo);
            }else{
                EventSceneCheck4Ble.post(bleInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String sku = event.sceneName;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur) && curUiType == 1) {
            int supportStatus = Support.getSupportStatus(bleInfo.versionSoft, bleInfo.goodsType, bleInfo.sku);
            if(supportStatus >= 1){
                EventSceneCheck4BleV1.post(bleInfo);
            }else{
                EventSceneCheck4Ble.post(bleInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onClickNewTimer()");
        NewShowTimerAcV1.start(activity, bleInfo.sku, extInfo.wakeUpInfo, extInfo.sleepInfo,
                NewTimerV1.fromTimer(extInfo.timerGroup0),
                NewTimerV1.fromTimer(extInfo.timerGroup1),
                NewTimerV1.fromTimer(extInfo.timerGroup2),
                NewTimerV1.fromTimer(extInfo.timerGroup3));
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean isSuccess = event.isSuccess();
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventDiyApplyResult() result = " + isSuccess + " ; diyCode = " + diyCode);
        if (null != pendingDiyValue && pendingDiyValue.diyCode == diyCode) {
            if (isSuccess) {
                String skuKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, skuKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply diyGroupGif) {
        boolean suc = applyDiyProtocol(diyGroupGif.getProtocol());
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventDiyApply() applyDiyV0 = " + suc);
        if (!suc) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing()");
        DiyProtocol protocol = event.getProtocol();
        if (null != protocol) {
            pendingDiyValue = event.getDiyValue();
            boolean suc = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing() applyDiyV0 = " + suc);
            if (suc) {
                showLoadingDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventDiyEffectOp() opType = " + opType);
        checkDiyMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> curSkuDeviceInDiyModeShowing = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean isEmpty = curSkuDeviceInDiyModeShowing == null || curSkuDeviceInDiyModeShowing.isEmpty();
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean isLogin = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() hadToken = " + isLogin);
            if (isLogin) {
                DiyGroupConfig diyGroupConfig = DiyGroupConfig.read();
                List<DiyGroup> curDiyGroups = diyGroupConfig.getInDiyModeShowingGroups(0, getDiySupport(), curSkuDeviceInDiyModeShowing);
                newGroups.clear();
                if (null != curDiyGroups && !curDiyGroups.isEmpty()) {
                    newGroups.addAll(curDiyGroups);
                }
            } else {
                newGroups.clear();
            }
        }
        // newGroups is fully built before posting, so the main thread copies a finished list into
        // diyGroups.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int icNum = 0;
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup icNum = " + icNum);
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup()");
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType, getDiySupport(), icNum, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.instance.isFlagOn("key_flag_updating")) return;
            if (UtilFlag.instance.isFlagOn("key_flag_rebooting")) return;
            if (controller.write2) {
                Mode mode = new Mode();
                mode.subMode = SubModeColor.ofColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]));
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            } else {
                bleOp.executeOp(controller);
            }
        }

    }


    /**
     * Returns true unless the current mode is a scene. For a scene, Support.checkSceneParam
     * decides, with isNew true when the support level equals 1. The result feeds the brightness
     * slider.
     */
    private boolean isScenesSupported() {
        if (null != bleInfo.mode) {
            ISubMode subMode = bleInfo.mode.subMode;
            if (subMode instanceof SubModeScenes) {
                int effect = ((SubModeScenes) subMode).getSceneCode();
                int scenesVersion = Support.getSupportLevel(bleInfo.versionSoft, bleInfo.goodsType);
                boolean isNew = (scenesVersion == 1);
                return Support.checkSceneParam(bleInfo.sku, effect, isNew);
            }
        }
        return true;
    }

    /**
     * Only a single color is applied. For example, {0xFF0000} becomes a color mode write and
     * returns true, while two colors are logged and return false; null or empty also returns
     * false.
     */
    private boolean changeColors(int[] colorSet) {
        if (null != colorSet && colorSet.length != 0) {
            int length = colorSet.length;
            if (colorSet.length == 1) {
                Mode mode = new Mode();
                mode.subMode = SubModeColor.ofColor(colorSet[0]);
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
                return true;
            } else {
                if (LogInfra.openLog()) LogInfra.Log.e("UiV1", "\u989c\u8272\u6570\u91cf\u4e0d\u652f\u6301:" + length);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Shows the DIY guide at most once per instance. hadDiyGuide is set before showing, and
     * guideDialogPending lets hideGuideDialog dispatch the matching hide event.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        if (hadDiyGuide) {
            return;
        }
        if (modeUi != null) {
            hadDiyGuide = true;
            guideDialogPending = true;
            Util4Diy.showDiyGuideByMode(activity, "UiV1", modeUi.getModeNum());
        }
    }

    /**
     * Not reset anywhere in this class, so a second layout of the same instance does not show the
     * guide again.
     */
    private boolean hadDiyGuide = false;

    /**
     * Does nothing for a null mode or a sub-mode other than SubModeNewDiy.
     */
    private void checkDiyMode(AbsMode curMode) {
        if (null == curMode) {
            return;
        }
        ISubMode subMode = curMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            prepareDiyMode((SubModeNewDiy) subMode);
        }
    }

    /**
     * Returns true for any SubModeNewDiy, which ends onChangeModeEvent. The device showing list is
     * queried only with a login token and is null otherwise; the last DIY value for the key is
     * resolved and handed to Util4Diy.applyDiy.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            String diyValueKey = null;
            boolean hadToken = AccountConfig.read().isHadToken();
            diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            List<Integer> deviceInDiyModeShowing = null;
            if (hadToken) {
                deviceInDiyModeShowing = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, deviceInDiyModeShowing, bleInfo.icNum);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    /**
     * Attaches the cached groups and a key built by Diy.encodeEffect from the device sku and the
     * sub-mode's diyCode.
     */
    private void prepareDiyMode(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "checkDiyModeInfo()");
        if (null == subModeNewDiy) {
            return;
        }
        subModeNewDiy.setDiyGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(bleInfo.sku, diyCode);
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        subModeNewDiy.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * True means only that the multi-part controller was handed to bleOp; whether the device
     * accepted it arrives later as an EventDiyApplyResult.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            MultipleDiyController multipleDiyController = new MultipleDiyController(protocol);
            bleOp.executeMultiOp(multipleDiyController);
            return true;
        }
        return false;
    }

    /**
     * A color of 0 is ignored. Otherwise the color mode is saved locally and sent; the event's
     * sub-mode is replaced only when it was already a SubModeColor, so later steps see the new
     * color.
     */
    private void changeColorMode(ChangeModeEvent curEvent) {
        if (!bleOp.isOpCommEnable()) {
            return;
        }
        int color = curEvent.getColor();
        if (0 != color) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(color);
            mode.subMode.saveLocal();
            if (curEvent.getSubMode() instanceof SubModeColor) {
                curEvent.setSubMode(mode.subMode);
            }
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        }
    }

    /**
     * Shows the loading dialog, then prefers the multi-part scenes controller Support builds for
     * this sku, mode and support level. When that is null, a plain ModeController is sent instead.
     */
    private void changeMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoadingDialog();
            int scenesVersion = Support.getSupportLevel(bleInfo.versionSoft, bleInfo.goodsType);
            AbsMultipleControllerV14Scenes baseDiyController = Support.getScenesController(bleInfo.sku, mode, scenesVersion);
            if (baseDiyController != null) {
                if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "changeMode() AbsMultipleControllerV14Scenes");
                bleOp.executeMultiOpV1(baseDiyController);
            } else {
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            }
        }
    }

    /**
     * When the scene code is not in the supported set for the current level, the first entry of
     * scenesEffectSet replaces it. A null return means no substitution is needed.
     */
    private ISubMode getFallbackScenesMode(ISubMode subMode) {
        if (subMode instanceof SubModeScenes) {
            int effect = ((SubModeScenes) subMode).getSceneCode();
            if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "checkScenesMode() effect = " + effect);
            int scenesVersion = Support.getSupportLevel(bleInfo.versionSoft, bleInfo.goodsType);
            if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "checkScenesMode() newScenesVersion = " + scenesVersion);
            IScenes scenes = Support.getScenes(scenesVersion);
            boolean supportEffect = scenes.supportEffects().contains(effect);
            if (!supportEffect) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(scenes.scenesEffectSet()[0]);
                return subModeScenes;
            }
        }
        return null;
    }

    /**
     * The instanceof check covers a modeUi not yet built by layout as well as any other
     * implementation.
     */
    private void updateScenesVersion() {
        if (modeUi instanceof ModeUi) {
            int scenesVersion = Support.getSupportLevel(bleInfo.versionSoft, bleInfo.goodsType);
            if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "checkScenesMode() scenesModeVersion = " + scenesVersion);
            ((ModeUi) modeUi).setScenesModeVersion(scenesVersion);
        }
    }

    /**
     * Called on layout and after a firmware version update, so Support's mic status follows the
     * current versionSoft.
     */
    private void syncDeviceInfo() {
        Support.updateMicStatus(bleInfo.sku, bleInfo.device, bleInfo.versionSoft, bleInfo.goodsType);
    }

    private void hideGuideDialog() {
        if (guideDialogPending) {
            guideDialogPending = false;
            GuideDialog.dispatchHideEvent("UiV1");
        }
    }

    private void dismissLoadingDialog() {
        LoadingDialog.hideByKey("UiV1");
    }

    /**
     * Redraws and reports the resulting state to the host.
     */
    private void refreshUi() {
        updateUi(true);
    }

    /**
     * Reads the panel fields without null checks, so it needs layout to have built them.
     * Disconnected hides everything, destroys bleOp and reports 3. Connected reports 2, and any
     * other state hides the panels and reports 1.
     */
    private void updateUi(boolean resultCallback) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "checkUi() curUiType = " + curUiType);
        if (curUiType == 2) { //2:蓝牙断开
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            newTimerUi.hide();
            dismissLoadingDialog();
            bleOp.destroy();
            hideGuideDialog();
            if (uiResultCallback != null && resultCallback)
                uiResultCallback.uiResult(3);
        } else if (curUiType == 1) {  //1:已连接
            dismissLoadingDialog();
            // Timer and effect panels show whenever connected; brightness and mode need the light
            // to be on.
            boolean on = bleInfo.open;
            newTimerUi.show2();
            effectUi.show();
            if (on) {
                brightnessUi.show2();
                brightnessUi.updateProgress(isScenesSupported(), extInfo.brightness);
                // The DIY sub-mode is prepared before the mode panel shows it, so the panel
                // receives the cached groups and key.
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
                updateScenesVersion();
                modeUi.show();
                // The one-shot mic switch toggles phone pickup and lets the mode panel switch type
                // instead of receiving setMode.
                if (micPickUpSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.sku, bleInfo.device);
                    modeUi.switchMicPickUpType(bleInfo.mode);
                } else {
                    modeUi.setMode(bleInfo.mode);
                }
            } else {
                hideGuideDialog();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResultCallback != null && resultCallback)
                uiResultCallback.uiResult(2);
        } else {  //其他:未连接
            effectUi.hide();
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            hideGuideDialog();
            if (uiResultCallback != null && resultCallback)
                uiResultCallback.uiResult(1);
        }
        // Cleared in every branch so a later redraw does not repeat the mic switch.
        micPickUpSwitching = false;
    }

    private DiySupportV1 getDiySupport() {
        DiySupportV1 diySupport;
        diySupport = Diy.getSupport();
        return diySupport;
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * The isRegistered checks make repeated calls harmless; layout registers on each call, and
     * destroy unregisters once.
     */
    private void setEventBusRegistered(boolean isRegistered) {
        if (isRegistered) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onChangeScenes()");
        if (bleOp.isOpCommEnable()) {
            showLoadingDialog();
            int position = 0;
            if (!applySceneItem(scene, position)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support), ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoadingDialog();
            }
        }
    }

    /**
     * itemPosition must index into lightEffects, or get throws. Support.isParamZero gates
     * everything; returns true only when a controller was handed off and the scene hint check ran.
     */
    private boolean applySceneItem(CategoryV1.SceneV1 scene, int itemPosition) {
        int version = scene.lightEffects.get(itemPosition).getCmdVersion(bleInfo.sku);
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(itemPosition).sceneCode;
        if (Support.isParamZero(sceneType, version, bleInfo.goodsType, bleInfo.sku, bleInfo.versionSoft, bleInfo.versionHard)) {
            String sceneParam = scene.lightEffects.get(itemPosition).getScenesParam(bleInfo.sku);
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController modeController = new ModeController(mode);
                // Type 0 goes through Ble.instance.startControllers rather than bleOp, unlike
                // types 1 and 2.
                Ble ble = Ble.instance;
                ble.startControllers(modeController);
                ScenesOp.checkScenesHint(activity, scene, itemPosition);
                return true;
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(sceneCode, sceneParam);
                if (controller != null) {
                    bleOp.executeMultiOpV1(controller);
                    ScenesOp.checkScenesHint(activity, scene, itemPosition);
                    return true;
                } else {
                    if (LogInfra.openLog()) LogInfra.Log.e("UiV1", "onChangeScenes() rgb\u6307\u4ee4\u89e3\u6790\u51fa\u9519!");
                }
            } else if (sceneType == 2) {
                // Type 2 parses the parameter string as an RGBIC scene; a null controller falls
                // through to return false.
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(sceneCode, sceneParam);
                if (controller != null) {
                    bleOp.executeMultiOpV1(controller);
                    ScenesOp.checkScenesHint(activity, scene, itemPosition);
                    return true;
                } else {
                    if (LogInfra.openLog()) LogInfra.Log.e("UiV1", "onChangeScenes() rgbic\u6307\u4ee4\u89e3\u6790\u51fa\u9519!");
                }
            }
            return false;
        } else {
            return false;
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            bleInfo.versionSoft = event.getSoftVersion();
            syncDeviceInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect eventColorScenes) {
        if (LogInfra.openLog()) LogInfra.Log.w("UiV1", "onEventScenesEffect");
        CategoryV1.SceneV1 scene = eventColorScenes.scene;
        int index = eventColorScenes.index;
        if (bleOp.isOpCommEnable()) {
            boolean changed = applySceneItem(scene, index);
            EventEffectSquareOpResult.postCodeAndStatus(changed ? 6 : 0, 101);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String sku = event.name;
        int caId = event.index;
        if (LogInfra.openLog()) LogInfra.Log.w("UiV1", "onEventEditScenes:" + sku + "---categoryId:" + caId);
        if (!bleInfo.sku.equals(sku)) {
            return;
        }
        EditScenesAc.startMyScenes(activity, bleInfo.sku, bleInfo.goodsType, caId, true, true);
    }

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoadingDialog();
            boolean on = !bleInfo.open;
            SwitchController controller = new SwitchController(on);
            bleOp.executeOp(controller);
        }
    }
}
