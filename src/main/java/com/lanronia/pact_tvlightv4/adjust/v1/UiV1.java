/*
 * Runs the control screen for a light with left and right segments that can be reached over
 * Bluetooth (through BleOpV1) or a cloud channel (through IotOpV1). layout() builds the panels
 * once and starts both channels. Channel outcomes come back through bleOpResult and iotOpResult,
 * which set uiTypeBle and uiTypeIot and fill bleIotInfo and the shared ExtV1. They then call
 * checkUi, which picks the visible panels and reports status to uiResult. User actions arrive as
 * EventBus events, and most handlers send over Bluetooth when it is usable and otherwise over the
 * cloud channel. destroy() unregisters from EventBus and tears everything down.
 */
package com.lanronia.pact_tvlightv4.adjust.v1;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.iot.AbsCmd;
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
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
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
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.base2light.ble.mic.controller.EventMicPause;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.base2light.ble.v1.AbsMode5UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.pact.iot.IIotOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.add.AddInfoV1;
import com.lanronia.pact_tvlightv4.add.CheckCameraAc;
import com.lanronia.pact_tvlightv4.adjust.Diy;
import com.lanronia.pact_tvlightv4.adjust.VideoHintConfig;
import com.lanronia.pact_tvlightv4.adjust.ui.ModeUi;
import com.lanronia.pact_tvlightv4.ble.CheckCameraController;
import com.lanronia.pact_tvlightv4.ble.EventCalibration;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SingleLightController;
import com.lanronia.pact_tvlightv4.ble.SubModeColor;
import com.lanronia.pact_tvlightv4.ble.SubModeMusic;
import com.lanronia.pact_tvlightv4.ble.SubModeNewDiy;
import com.lanronia.pact_tvlightv4.ble.SubModeScenes;
import com.lanronia.pact_tvlightv4.ble.SubModeVideo;
import com.lanronia.pact_tvlightv4.ble.SwapLightController;
import com.lanronia.pact_tvlightv4.ble.SwapLightEvent;
import com.lanronia.pact_tvlightv4.ble.SwapLightResult;
import com.lanronia.pact_tvlightv4.iot.CmdBrightness;
import com.lanronia.pact_tvlightv4.iot.CmdPt;
import com.lanronia.pact_tvlightv4.iot.CmdStatus;
import com.lanronia.pact_tvlightv4.iot.CmdStatusV0;
import com.lanronia.pact_tvlightv4.iot.CmdSwap;
import com.lanronia.pact_tvlightv4.iot.CmdTurn;
import com.lanronia.pact_tvlightv4.iot.ResultPt;
import com.lanronia.pact_tvlightv4.pact.Support;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.InitializeUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.ExitCheckDialogV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two channel states drive the screen. A value of -1 means a channel is being started, 1 means it
 * is ready and 2 means it failed. A ready Bluetooth channel outranks the cloud channel, both for
 * sending commands and for whose reported state is trusted.
 */
public class UiV1 implements IUi, IUiV1 {
    private Activity activity;
    private IUiResult4BleIot uiResult;
    private BleIotInfo bleIotInfo;
    private BleOpV1 bleOp;
    private IotOpV1 iotOp;
    /**
     * Set once by destroy(). After that, checkUi returns without touching any view.
     */
    private boolean destroyed;
    /**
     * Guards the one-time view construction in layout(). uiLost only acts while it is true.
     */
    private boolean laidOut;
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private AbsMode5UIV1 modeUi;
    private InitializeUI initializeUi;
    /**
     * Counts fallback attempts, shared by iotUnable2CheckBle and bleUnable2CheckIot, so at most
     * two cross-channel retries happen in total. checkUi resets it to 0 when either channel
     * becomes ready or when both have failed.
     */
    private int retryTimes;
    /**
     * Set by a mic pick-up switch request and consumed by the next checkUi, which clears it at the
     * end of every pass.
     */
    private boolean micPickUpSwitching;
    private ExitCheckDialogV2 exitDialog;

    /**
     * One instance is handed to BleOpV1 in the constructor and is also written by the cloud
     * callbacks. Brightness, timers, sleep and wake-up data therefore live in one place whichever
     * channel supplied them.
     */
    private ExtV1 extState = new ExtV1();

    /**
     * Bluetooth channel state, using the -1, 1 and 2 values described on the class. It starts at
     * -1 until startOpComm or a callback changes it.
     */
    private int uiTypeBle = -1;
    private int uiTypeIot = -1;
    /**
     * Records that the camera hint has already been offered for the current stay in video mode, so
     * checkUi passes do not reopen it.
     */
    private boolean videoHintShown = false;

    /**
     * The Bluetooth operator receives the same ExtV1 instance this class reads. The operators get
     * their result listeners only in layout(), not here.
     */
    public UiV1(IUiResult4BleIot uiResult, BleIotInfo bleIotInfo) {
        this.uiResult = uiResult;
        this.bleIotInfo = bleIotInfo;
        bleOp = new BleOpV1(bleIotInfo, extState);
        iotOp = new IotOpV1();
    }

    @Override
    public void destroy() {
        // Makes repeated calls harmless. The guide is hidden before the flag is set, and activity
        // is cleared only after the dialogs that may use it are closed.
        if (destroyed) return;
        hideDiyGuide();
        destroyed = true;
        laidOut = false;
        hideLoading();
        hideExitDialog();
        registerEventBus(false);
        bleOp.destroy();
        iotOp.destroy();
        activity = null;
        if (null != timerUi) {
            timerUi.destroy();
        }
        if (null != brightnessUi) {
            brightnessUi.destroy();
        }
        if (null != modeUi) {
            modeUi.onDestroy();
        }
        if (null != effectUi) {
            effectUi.destroy();
        }
    }

    @Override
    public boolean isSupportProtocol(int code1, int code2) {
        List<Protocol> protocols = Support.protocols;
        for (Protocol protocol : protocols) {
            if (protocol.matches(code1, code2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout root,
                       int lastChildId) {
        // Called on every layout pass. registerEventBus skips registering when the instance is
        // already registered, and the soft-version sync refreshes mic support from the version
        // currently held.
        registerEventBus(true);
        syncSoftVersion();
        this.activity = activity;
        // Views are created only on the first call. Later calls only rebind the result listeners,
        // restart any channel that is not usable and refresh.
        if (!laidOut) {
            laidOut = true;
            // Only entries 0, 1, 3 and 4 are used as view ids. The panels form a chain, with
            // effect below lastChildId, then timer, then brightness, then mode.
            int[] ids = new int[]{100, 101, 102, 103, 104, 105};
            effectUi = new EffectUI(activity);
            View view = effectUi.getRootView();
            view.setId(ids[4]);
            // The margin is a fraction of screen width computed with integer division. On a 1080
            // px wide screen, 16 * 1080 / 750 = 23, while the 5 * 1080 / 375 margins below give
            // 14.
            addViewBelow(root, view, lastChildId, effectUi.getHeight(), effectUi.getWidth(), 16 * AppUtil.getScreenWidth() / 750, 0);

            timerUi = new NewTimerUI(activity);
            View timerV = timerUi.getRootView();
            timerV.setId(ids[0]);
            addViewBelow(root, timerV, view.getId(), timerUi.getHeight(), timerUi.getWidth(), 5 * AppUtil.getScreenWidth() / 375, 0);
            // Element 1 of the range is passed to BrightnessUI before element 0.
            final int[] brightnessRange = Support.getBrightnessRange(bleIotInfo.goodsType);

            brightnessUi = new BrightnessUI(activity, brightnessRange[1], brightnessRange[0], true);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(ids[1]);
            addViewBelow(root, brightnessView, timerV.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 5 * AppUtil.getScreenWidth() / 375, 0);

            modeUi = new ModeUi(activity, bleIotInfo.sku, bleIotInfo.device, bleIotInfo.goodsType);
            View mode = modeUi.getFucView();
            mode.setId(ids[3]);
            addViewBelow(root, mode, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375, 0);

            initializeUi = new InitializeUI(activity);
            // The initialize view gets no id and is anchored below lastChildId, the same slot as
            // the effect panel. checkUi shows either it or the panel chain, never both in the same
            // branch.
            addViewBelow(root, initializeUi.getRootView(), lastChildId, initializeUi.getHeight(), initializeUi.getWidth(), 16 * AppUtil.getScreenWidth() / 750, 0);
        }
        // The listeners are rebound after the views exist, because each callback ends in
        // refreshUi, which touches these views.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
        // Causes onEventDiyModeShowingChange to reload the DIY groups on a background thread and
        // then refresh on the main thread.
        EventDiyModeShowingChange.post();
    }

    @Override
    public void onOffChange() {
        // Requests the opposite of the current on state. If neither channel is usable, nothing is
        // sent and no loading dialog appears. When a channel answers, its callback runs checkUi,
        // which hides the loading dialog.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            // 如果蓝牙已经连接，直接执行执行指令，然后会自动回调
            SwitchController on = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(on);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn c = new CmdTurn(!bleIotInfo.open);
            iotOp.writeCmd(c);
        }
    }

    @Override
    public void onOffSubChange(int index) {
        // Index 0 targets the left segment and index 1 the right; any other index makes both
        // targets false. Each change flag compares a target with the current segment state. For
        // example, index 0 with left off and right on gives on1Change = true and on2Change = true.
        // The casts require bleIotInfo to be a BleIotInfoV1.
        boolean on1 = 0 == index;
        boolean on2 = 1 == index;
        boolean on1Change = on1 != ((BleIotInfoV1) bleIotInfo).leftOpen;
        boolean on2Change = on2 != ((BleIotInfoV1) bleIotInfo).rightOpen;
        if (bleOp.isOpCommEnable()) {
            // When neither segment would change, the microphone effect is paused before the
            // command is sent. This happens only on the Bluetooth path.
            if (!on1Change && !on2Change) {
                EventMicPause.post();
            }
            showLoading();
            SingleLightController on = new SingleLightController(on1Change, on2Change);
            bleOp.executeOp(on);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn c = new CmdTurn(on1Change, on2Change);
            iotOp.writeCmd(c);
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity context) {
        // OTA can start only over Bluetooth. With only the cloud channel usable, or no newer
        // version known, nothing happens.
        if (bleIotInfo.hasNewVersion() && bleOp.isOpCommEnable()) {
            int icon = ThemeM.getSkuIconBySpec(bleIotInfo.sku, bleIotInfo.spec);
            OtaUpdateAcV1.launch(context, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, icon, bleIotInfo.checkVersion);
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "uiLost() layoutSuc = " + laidOut + " ; uiTypeIot = " + uiTypeIot + " ; uiTypeBle = " + uiTypeBle);
        }
        // Only a screen that is laid out and has at least one ready channel is downgraded. Marking
        // both channels failed sends checkUi into its both-failed branch, which hides the panels
        // and destroys both operators. Passing false keeps uiResult from being told.
        if (laidOut) {
            if (1 == uiTypeIot || 1 == uiTypeBle) {
                uiTypeBle = 2;
                uiTypeIot = 2;
                checkUi(false);
            }
        }
        hideDiyGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onBrightnessEndEvent() brightness = " + brightness);
        }
        // Same routing as the power toggle: Bluetooth first, cloud second, and silently nothing
        // when neither is usable.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            // 如果蓝牙已经连接，直接执行执行指令，然后会自动回调
            BrightnessController on = new BrightnessController(brightness);
            bleOp.executeOp(on);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness c = new CmdBrightness(brightness);
            iotOp.writeCmd(c);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onModeV1Event()");
        }
        sendMode(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalibrationEvent(EventCalibration calibration) {
        // Re-reads device state after calibration. Bluetooth runs a ModeController built without
        // arguments, and the cloud channel issues a full status read whose answer arrives in
        // iotOpResult.
        if (bleOp.isOpCommEnable()) {
            bleOp.executeOp(new ModeController());
        } else if (iotOp.isOpCommEnable()) {
            CmdStatus status = new CmdStatus();
            iotOp.readCmd(status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();
        // A DIY sub-mode is never sent directly. changeDiyMode applies the last stored DIY value
        // instead and returns true, which ends this handler.
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        sendMode(mode);
        // The scene counters are recorded after sendMode even if no channel was usable and nothing
        // was sent.
        if (subMode instanceof SubModeScenes) {
            SubModeScenes scenes = (SubModeScenes) subMode;
            int sceneId = scenes.getSceneId();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onClickNewTimer()");
        }
        // The four timer slots are converted one by one from ExtV1, so the timer screen shows
        // whatever the last Bluetooth or cloud read stored.
        NewShowTimerAcV1.start(activity, bleIotInfo.sku, extState.wakeUpInfo, extState.sleepInfo,
                toNewTimer(extState.timer0),
                toNewTimer(extState.timer1),
                toNewTimer(extState.timer2),
                toNewTimer(extState.timer3));
    }

    /**
     * Priority 100 makes this run before subscribers with a lower priority for the same event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean success = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyResult() result = " + success + " ; diyCode = " + diyCode);
        }
        final String diyValueKey;
        // A result counts only when its code matches the DIY value awaiting confirmation. On
        // success, the value key is stored as the last applied DIY for this sku, together with the
        // flag code looked up from its effect code.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (success) {
                diyValueKey = pendingDiyValue.getDiyValueKey();
                int flagCode = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                LastDiyConfig.read().saveLastDiyValueKey(bleIotInfo.sku, diyValueKey, diyCode, flagCode);
            } else {
                toast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared on every result, including one for a different code. A mismatched result
        // therefore drops the pending value without saving it.
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyEffectOp() opType = " + opType);
        }
        // Re-attaches the current DIY groups and the last applied key to the mode shown, if that
        // mode is a DIY mode.
        checkDiyMode(bleIotInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyShowConfig = DiyModeShowingConfig.read();
        final List<Integer> icSet = diyShowConfig.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
        boolean isEmpty = icSet == null || icSet.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            AccountConfig accountConfig = AccountConfig.read();
            boolean hadToken = accountConfig.isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiyGroupConfig diyConfig = DiyGroupConfig.read();
                DiySupportV1 diySupport = getDiySupport();
                final List<DiyGroup> all = diyConfig.getInDiyModeShowingGroups(0, diySupport, icSet);
                newGroups.clear();
                if (all != null && !all.isEmpty()) {
                    newGroups.addAll(all);
                }
            }
        }
        // The shared diyGroups list is replaced only inside this main-thread post, so checkUi and
        // checkDiyModeInfo never see it half-filled. The refresh that follows also notifies
        // uiResult.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        // The group screen is always opened with an ic count of 0.
        final int icNum = 0;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup()");
        }
        DiySupportV1 diySupport = getDiySupport();
        AcDiyGroup.start(activity, bleIotInfo.sku, bleIotInfo.goodsType, diySupport, icNum, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (null != protocol) {
            // The pending value is set before sending so that onEventDiyApplyResult can match the
            // result code. When no channel is usable, applyDiy returns false, no loading is shown
            // and no failure is posted. The value then stays pending until the next result event.
            pendingDiyValue = event.getDiyValue();
            boolean applyDiy = applyDiy(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiy);
            }
            if (applyDiy) {
                showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect effect) {
        boolean bleEnable = bleOp.isOpCommEnable();
        boolean iotEnable = iotOp.isOpCommEnable();
        // Result code 1 reports that no channel is usable. Otherwise the code is 6 when the colors
        // were sent and 0 when applyColors rejected the color count.
        if (!bleEnable && !iotEnable) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        boolean result = applyColors(effect.colorSet);
        EventEffectSquareOpResult.postCode(result ? 6 : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // The flag makes the next checkUi switch the mic pick-up type instead of simply setting
        // the mode. modeUi exists only after layout() has run.
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        // Unlike the mode-showing variant, an unsendable DIY here produces a toast and an
        // immediate failure result, so waiting screens are released.
        boolean applyDiy = applyDiy(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApply() applyDiyV0 = " + applyDiy);
        }
        if (!applyDiy) {
            toast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        // Runs on a background thread. An event without data is ignored; otherwise the stored
        // version is replaced and mic support is recomputed from it.
        if (event.hasData()) {
            bleIotInfo.versionSoft = event.getSoftVersion();
            syncSoftVersion();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController event) {
        // Mic colors are sent only over Bluetooth, and are skipped while the update or reboot
        // flags are set.
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            // With write2 set, the first three data bytes are read as red, green and blue and sent
            // as a color mode. The data therefore needs at least three bytes. Otherwise the event
            // itself is sent as the controller.
            if (event.write2) {
                Mode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV1", "onMicSetRgbController rgb:" + BleUtil.bytesToHex(event.data));
                }
                mode.subMode = SubModeColor.fromColor(UtilColor.fromRgbBytes(event.data[0], event.data[1], event.data[2]));
                ModeController modeController = new ModeController(mode);
                bleOp.executeSingleOp(modeController);
            } else {
                bleOp.executeSingleOp(event);
            }
        }
    }

    /**
     * Maps a channel state to the code given to uiResult. For example, failed (2) gives 2, ready
     * (1) gives 3, and -1 or any other value gives 1.
     */
    private int toUiResult(int uiType) {
        if (2 == uiType) return 2;
        if (1 == uiType) return 3;
        return 1;//默认连接
    }

    private void iotUnable2CheckBle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "iotUnable2CheckBle() " +
                    "uiTypeBle = " + uiTypeBle + " ; retryConnectDeviceTimes = " + retryTimes);
        }
        // Skipped when Bluetooth is already ready or the shared retry budget is used up. Each
        // attempt spends one retry even when Bluetooth turns out to be usable and nothing is
        // restarted. For example, a cloud failure and then a Bluetooth failure use both retries,
        // and a third failure starts nothing.
        if (uiTypeBle != 1 && retryTimes < 2) {//ble already connect not need to do;
            ++retryTimes;
            if (!bleOp.isOpCommEnable()) {
                uiTypeBle = -1;
                BluetoothDevice btDevice = null;
                if (null != uiResult) {
                    btDevice = uiResult.getCurBluetoothDevice();
                }
                bleOp.beOpComm(btDevice);
            }
        }
    }

    private void bleUnable2CheckIot() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "bleUnable2CheckIot() " +
                    "uiTypeIot = " + uiTypeIot + " ; retryConnectDeviceTimes = " + retryTimes);
        }
        // The mirror of iotUnable2CheckBle. When the cloud channel is usable it is only asked for
        // a status refresh; otherwise it is restarted with the sku, device and topic.
        if (uiTypeIot != 1 && retryTimes < 2) {//iot already connect not need to do;
            ++retryTimes;
            if (iotOp.isOpCommEnable()) {
                CmdStatus status = new CmdStatus();
                iotOp.readCmd(status);
            } else {
                uiTypeIot = -1;
                iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
            }
        }
    }


    private int getBleUiResult() {
        return toUiResult(uiTypeBle);
    }

    private int getIotUiResult() {
        return toUiResult(uiTypeIot);
    }

    private void refreshUi() {
        checkUi(true);
    }

    private void checkUi(boolean notify) {
        if (destroyed) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkUi() uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        }
        // connectType is 7 when the light is on and 6 when it is off. The waiting branch below
        // overrides it with 8 or 9.
        bleIotInfo.connectType = bleIotInfo.open ? 7 : 6;
        // Either channel being ready is enough to show controls. Both channels must have failed
        // before the failure branch runs. Every other combination, such as -1 and 2, counts as
        // still connecting.
        if (1 == uiTypeBle || 1 == uiTypeIot) {
            retryTimes = 0;
            hideLoading();
            // The icon value is 1 when Bluetooth is ready and 2 when only the cloud channel is.
            bleIotInfo.deviceIcon = 1 == uiTypeBle ? 1 : 2;
            long initTime = extState.startTimeMillis + 20000L;
            long currentTimeMillis = System.currentTimeMillis();
            // Time left until 20 s after ExtV1's start time. For example, a start 5000 ms ago
            // gives a delay of 20000 - 5000 = 15000 ms. Any earlier delayed check is removed
            // first, so at most one is ever queued.
            long delay = initTime - currentTimeMillis;
            handler.removeMessages(msg_delay_check);
            // While a ready Bluetooth device reports a recent start, only the initialize view is
            // shown. The delayed message then runs the camera and Wi-Fi queries in the handler.
            if (1 == uiTypeBle && extState.isRecentStart()) {//设备未初始化完成
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("UiV1", "等待设备初始化，delay:" + delay);
                }
                initializeUi.show2();
                timerUi.hide();
                effectUi.hide();
                brightnessUi.hide();
                modeUi.hide();
                hideDiyGuide();
                bleIotInfo.connectType = bleIotInfo.open ? 8 : 9;
                handler.sendEmptyMessageDelayed(msg_delay_check, delay);
            } else {
                initializeUi.hide();
                // The brightness and mode panels appear only while the light is on. The DIY info
                // and segment flags are refreshed before modeUi.show, so the mode panel draws
                // current data.
                if (bleIotInfo.open) {//开灯
                    brightnessUi.show2();
                    brightnessUi.updateProgress(true, extState.brightness);
                    checkDiyGuide();
                    checkDiyMode(bleIotInfo.mode);
                    syncSubModeLights(bleIotInfo.mode);
                    modeUi.show();
                    // A pending mic pick-up switch makes the phone-mic mode toggle and switches
                    // the pick-up type instead of calling setMode.
                    if (micPickUpSwitching) {
                        AbsMicFragmentV4.toggleMicModeByPhone(bleIotInfo.sku, bleIotInfo.device);
                        modeUi.switchMicPickUpType(bleIotInfo.mode);
                    } else {
                        modeUi.setMode(bleIotInfo.mode);
                    }
                } else {//关灯
                    hideDiyGuide();
                    brightnessUi.hide();
                    modeUi.hide();
                }
                timerUi.show2();
                effectUi.show2();
            }
            // With notify false, as passed from uiLost, views still change but uiResult is not
            // called. The last argument is 2 for ready, 3 for both failed and 1 for still
            // connecting.
            if(null != uiResult && notify){
                int bleUiResult = getBleUiResult();
                int iotUiResult = getIotUiResult();
                uiResult.uiResult(bleUiResult, iotUiResult, 2);
            }
            checkVideoHint(bleIotInfo.mode);
        } else if (2 == uiTypeBle && 2 == uiTypeIot) {// ble iot both init error
            handler.removeMessages(msg_delay_check);
            retryTimes = 0;
            hideLoading();
            timerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            hideLoading();
            // Both operators are destroyed when both channels fail. A later layout() or retry must
            // start them again through beOpComm.
            iotOp.destroy();
            bleOp.destroy();
            hideDiyGuide();
            initializeUi.hide();
            if(null != uiResult && notify){
                int bleUiResult = getBleUiResult();
                int iotUiResult = getIotUiResult();
                uiResult.uiResult(bleUiResult, iotUiResult, 3);
            }
            checkVideoHint(bleIotInfo.mode);
        } else {// ble iot still connecting
            handler.removeMessages(msg_delay_check);
            hideLoading();
            timerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            initializeUi.hide();
            hideDiyGuide();
            if(null != uiResult && notify){
                int bleUiResult = getBleUiResult();
                int iotUiResult = getIotUiResult();
                uiResult.uiResult(bleUiResult, iotUiResult, 1);
            }
            checkVideoHint(bleIotInfo.mode);
        }
        // Reset on every pass, so a switch request affects only the first checkUi after it.
        micPickUpSwitching = false;
    }

    private void checkVideoHint(AbsMode absMode) {
        if(null == absMode){
            return;
        }
        // No hint while the initialize view covers the panels.
        if(initializeUi.isVisible()){
            return;
        }
        ISubMode subMode = absMode.subMode;
        boolean noHint = VideoHintConfig.read().isNoHint();
        boolean isVideo = subMode instanceof SubModeVideo;
        // Without a ready Bluetooth channel and a lit light, the dialog is closed. If the light
        // sits in video mode with Bluetooth ready, the hint is marked as shown. It will then not
        // reappear on power-on until the mode leaves video.
        if(1 != uiTypeBle || !bleIotInfo.open){
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "no ble suc or light open");
            }
            hideExitDialog();
            videoHintShown = isVideo && 1 == uiTypeBle;//屏蔽了之后 用户需要回到原来的状态再进来才能继续
            return;
        }

        // A non-video mode, or a camera already recorded as installed, clears the flag, so a later
        // return to video mode prompts again.
        if(extState.cameraInstalled || !isVideo){
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "no video mode or install camera");
            }
            hideExitDialog();
            videoHintShown = false;
            return;
        }

        if(videoHintShown){
            return;
        }

        // A stored never-remind choice suppresses the dialog permanently.
        if(noHint){
            return;//屏蔽跳转引导
        }


        // An existing dialog is reused and reshown instead of creating a second one.
        if(null != exitDialog){
            if(!exitDialog.isShowing()){
                exitDialog.show();
            }
            videoHintShown = true;
            return;
        }
        String title = ResUtil.getString(R.string.tvlv2_video_hint_title);
        String content = ResUtil.getString(R.string.tvlv4_video_hint_des);
        String checkHint = ResUtil.getString(R.string.h721214_never_remind_hint);
        String left = ResUtil.getString(R.string.doorbell_no_wifi_cancel);
        String right = ResUtil.getString(R.string.tvlv2_video_hint_done);
        exitDialog = ExitCheckDialogV2.create(activity, title, content, checkHint, left, right, new ExitCheckDialogV2.OnDoneListener() {
            @Override
            public void onCancel(boolean checkDone) {
                // A checked box stores the never-remind choice, which isNoHint later reports. Both
                // buttons drop the dialog reference so the next hint builds a fresh one.
                if(checkDone){
                    VideoHintConfig.read().beShow();
                }
                exitDialog = null;
            }

            @Override
            public void onDone(boolean checkDone) {
                if(checkDone){
                    VideoHintConfig.read().beShow();
                }
                exitDialog = null;
                AddInfoV1 info = new AddInfoV1();
                info.sku = bleIotInfo.sku;
                info.device = bleIotInfo.device;
                info.deviceName = bleIotInfo.deviceName;
                info.goodsType = bleIotInfo.goodsType;
                info.topic = bleIotInfo.topic;
                info.bleName = bleIotInfo.bleName;
                info.bleAddress = bleIotInfo.bleAddress;
                // Opens the camera check screen with request code 103, passing the device identity
                // copied field by field.
                CheckCameraAc.start(activity, info, 103);
            }
        });
        exitDialog.show();
        videoHintShown = true;
    }

    private void hideExitDialog() {
        if(null != exitDialog){
            exitDialog.hide();
            exitDialog = null;
        }
    }

    private NewTimerV1 toNewTimer(Timer timer) {
        return NewTimerV1.fromTimer(timer);
    }

    private void parseResultPt(ResultPt pt) {
        // Handles passthrough results from the cloud channel. Only the payload extracted from the
        // raw bytes is parsed, and the opcode string selects the target. Unknown opcodes are
        // ignored.
        if (null == pt) {
            return;
        }
        String opcode = pt.getOpcode();
        byte[] bytes = pt.getBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "parseResultPt() opcode = " + opcode + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        byte[] btContent = BleUtil.extractPayload(bytes);
        if ("wakeup".equals(opcode)) {
            extState.wakeUpInfo = WakeUpInfo.parseBytes(btContent);
            WakeupSucEvent.post(true, extState.wakeUpInfo);
        } else if ("sleep".equals(opcode)) {
            extState.sleepInfo = SleepInfo.parseBytes(btContent);
            SleepSucEvent.post(true, extState.sleepInfo);
        } else if ("timer".equals(opcode)) {
            SparseArray<Timer> timers = NewTimerV1.parseBytes(btContent);
            for (int i = 0, size = timers.size(); i < size; i++) {
                int idx = timers.keyAt(i);
                Timer timer = timers.valueAt(i);
                // Only slots 0 to 3 are kept. Slots absent from the parsed array keep their
                // previous values, and all four are then reposted to the timer screens.
                if (idx == 0) {
                    extState.timer0 = timer;
                } else if (idx == 1) {
                    extState.timer1 = timer;
                } else if (idx == 2) {
                    extState.timer2 = timer;
                } else if (idx == 3) {
                    extState.timer3 = timer;
                }
            }
            TimerResultEvent.postSuccess(true, toNewTimer(extState.timer0)
                    , toNewTimer(extState.timer1)
                    , toNewTimer(extState.timer2)
                    , toNewTimer(extState.timer3));
        } else if ("mode".equals(opcode)) {
            List<String> modeValue = pt.getModeValue();
            // When the result carries more than one mode value string, the first string overrides
            // the color or music encoding parsed from the bytes. A DIY mode on either path posts a
            // success result with its code, which lets onEventDiyApplyResult save the pending DIY
            // value.
            if (modeValue.size() > 1) {
                Mode mode = new Mode();
                mode.parse(btContent);
                ISubMode subMode = mode.subMode;
                String value = modeValue.get(0);
                if (subMode instanceof SubModeColor) {
                    SubModeColor subModeColor = (SubModeColor) subMode;
                    subModeColor.setFromEncoded(value);
                    mode.subMode = subModeColor;
                } else if (subMode instanceof SubModeMusic) {
                    SubModeMusic subModeMusic = (SubModeMusic) subMode;
                    subModeMusic.applyColorString(value);
                    mode.subMode = subModeMusic;
                } else if (subMode instanceof SubModeNewDiy) {
                    SubModeNewDiy subModeDiy = (SubModeNewDiy) subMode;
                    EventDiyApplyResult.postResult(true, subModeDiy.getDiyCode());
                }
                bleIotInfo.mode = mode;
                return;
            }
            Mode mode = new Mode();
            mode.parse(btContent);
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeNewDiy) {
                SubModeNewDiy subModeDiy = (SubModeNewDiy) subMode;
                EventDiyApplyResult.postResult(true, subModeDiy.getDiyCode());
            }
            bleIotInfo.mode = mode;
        } else if ("gradual".equals(opcode)) {
            // The first payload byte is stored in reservedInt.
            extState.reservedInt = btContent[0];
        }
    }

    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo now = SyncTimeInfo.now();
            // Over Bluetooth, four steps run in one batch: set the clock to the phone's current
            // time, then issue a timer controller built with 255, a wake-up controller and a sleep
            // controller, each built without settings. The cloud channel instead refreshes
            // everything with one status read.
            AbsSingleController[] cs = new AbsSingleController[4];
            cs[0] = new SyncTimeController(now.hour, now.minute, now.second, now.weekday);
            cs[1] = new NewTimerV1Controller(255);
            cs[2] = new WakeUpController();
            cs[3] = new SleepController();
            bleOp.executeOp(cs);
        } else if (iotOp.isOpCommEnable()) {
            CmdStatus status = new CmdStatus();
            iotOp.readCmd(status);
        }
    }

    private void registerEventBus(boolean registered) {
        // The registration checks let layout() run repeatedly and destroy() run on an unregistered
        // instance without double registering or unregistering.
        if (registered) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        final int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewTimerSetEventV1() group = " + group);
        }
        // The same timer controller is built for both channels. The cloud channel wraps its value
        // in a "timer" passthrough command, whose write failure notifyFailEvent turns into a timer
        // failure event.
        if (bleOp.isOpCommEnable()) {
            timer.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            timer.check();
            AbsController controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            CmdPt cmd = new CmdPt("timer", controller.getValue());
            iotOp.writeCmd(cmd);
        } else {
            toast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewSleepSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // Enabling sleep while the light is off is refused with a toast and a failure event.
            // Disabling sleep goes through either way.
            if (event.getOn() && !bleIotInfo.open) {
                toast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                info.check();
                SleepController controller = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
                bleOp.executeOp(controller);
            }
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                toast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                info.check();
                AbsController controller = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
                CmdPt cmd = new CmdPt("sleep", controller.getValue());
                iotOp.writeCmd(cmd);
            }
        } else {
            toast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewWakeupSetEvent() info = " + info.toString());
        }
        // Unlike sleep, wake-up is sent whatever the light's on state.
        if (bleOp.isOpCommEnable()) {
            info.check();
            WakeUpController controller = new WakeUpController(
                    info.enable,
                    info.endBri,
                    info.wakeHour,
                    info.wakeMin,
                    info.repeat,
                    info.wakeTime);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            info.check();
            AbsController controller = new WakeUpController(
                    info.enable,
                    info.endBri,
                    info.wakeHour,
                    info.wakeMin,
                    info.repeat,
                    info.wakeTime);
            CmdPt cmd = new CmdPt("wakeup", controller.getValue());
            iotOp.writeCmd(cmd);
        } else {
            toast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onUpdateTimeEvent()");
        }
        syncTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSwapLightEvent(SwapLightEvent event) {
        if (bleOp.isOpCommEnable()) {
            SwapLightController controller = new SwapLightController();
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            CmdSwap cmd = new CmdSwap();
            iotOp.writeCmd(cmd);
        } else {
            toast(R.string.b2light_aal_light_connect_label_error);
            SwapLightResult.post(false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        // The info is checked, stored in ExtV1, and then the full time and timer sync runs. Over
        // Bluetooth that batch ends with a sleep controller.
        sleepInfo.check();
        extState.sleepInfo = sleepInfo;
        syncTime();
    }

    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte proCommandType, boolean writeSucInfo) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "bleWrite() proCommandType = " + proCommandType + " ; result = " + writeSucInfo);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(writeSucInfo ? 2 : 3);
        }

        @Override
        public void infoOver() {
            // Bluetooth finished its info exchange and counts as ready, so checkUi shows the
            // controls and resets the retry budget.
            uiTypeBle = 1;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            // The cloud channel is tried or refreshed before the refresh, so checkUi sees its
            // state right after the fallback starts.
            uiTypeBle = 2;
            bleUnable2CheckIot();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void onOffChange() {
            showLoading();
        }

    };
    private final IIotOpResult iotOpResult = new IIotOpResult() {
        @Override
        public void cmdRead(String cmdName, String objStr) {
            // State read over the cloud channel is ignored while Bluetooth is ready, so it cannot
            // overwrite Bluetooth-sourced values.
            if (1 == uiTypeBle) {
                return;
            }
            if ("brightness".equals(cmdName)) {
                ResultBrightness r = JsonUtil.fromJson(objStr, ResultBrightness.class);
                if (r != null) {
                    extState.brightness = r.getBrightness();
                }
            } else if ("pt".equals(cmdName)) {
                ResultPt r = JsonUtil.fromJson(objStr, ResultPt.class);
                parseResultPt(r);
            } else if ("swap".equals(cmdName)) {
                SwapLightResult.post(true, true);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            if (cmd.getCmd().equals("swap")) {
                SwapLightResult.post(true, true);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean tokenInvalid, AbsCmd cmd) {
            // A failed passthrough write is turned into the matching timer, sleep or wake-up
            // failure event using its op key. Other failed commands only get the refresh and
            // effect code 3.
            if ("pt".equals(cmd.getCmd())) {
                CmdPt cp = (CmdPt) cmd;
                String failKey = cp.getOp();
                notifyFailEvent(failKey);
            }
            // Only an invalid token marks the cloud channel failed and triggers the Bluetooth
            // fallback. Other write failures leave the channel state unchanged.
            if (tokenInvalid) {
                uiTypeIot = 2;
                iotUnable2CheckBle();
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void noConnectIot() {
            uiTypeIot = 2;
            iotUnable2CheckBle();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdOnline(String cmdName, String objStr) {
            CmdStatusV0 r = CmdStatusV0.parseJson(cmdName, objStr);
            // The cloud state is recorded before the Bluetooth check, so uiTypeIot stays current
            // even while Bluetooth is ready and its values are ignored.
            uiTypeIot = (null == r) ? 2 : 1;
            if (uiTypeBle == 1) {
                // 蓝牙已连接，不使用iot状态
                return;
            }
            if (null == r) {
                iotUnable2CheckBle();
            } else {
                bleIotInfo.open = r.on;
                ((BleIotInfoV1) bleIotInfo).leftOpen = r.on1;
                ((BleIotInfoV1) bleIotInfo).rightOpen = r.on2;
                extState.brightness = r.brightness;
                bleIotInfo.versionSoft = r.softVersion;
                bleIotInfo.mode = r.mode;
                // The report numbers timers from 1 to 4, and they fill slots 0 to 3.
                extState.timer0 = r.timer1;
                extState.timer1 = r.timer2;
                extState.timer2 = r.timer3;
                extState.timer3 = r.timer4;
                extState.wakeUpInfo = r.wakeUpInfo;
                extState.sleepInfo = r.sleepInfo;
                TimerResultEvent.postSuccess(false, toNewTimer(extState.timer0)
                        , toNewTimer(extState.timer1)
                        , toNewTimer(extState.timer2)
                        , toNewTimer(extState.timer3));
                SleepSucEvent.post(false, extState.sleepInfo);
                WakeupSucEvent.post(false, extState.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            refreshUi();
        }
    };

    private void notifyFailEvent(String failKey) {
        // Keys other than timer, sleep and wakeup post nothing.
        if ("timer".equals(failKey)) {
            TimerResultEvent.postFailure(true);
        } else if ("sleep".equals(failKey)) {
            SleepFailEvent.post(true);
        } else if ("wakeup".equals(failKey)) {
            WakeupFailEvent.post(true);
        }
    }


    /**
     * Only a channel that is not already usable is restarted, and its state is set to -1 first.
     * The final refresh therefore reports still connecting until a callback settles the state.
     */
    private void startOpComm() {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableBle = " + opCommEnable);
        }
        if (!opCommEnable) {
            uiTypeBle = -1;
            BluetoothDevice btDevice = null;
            if (null != uiResult) {
                btDevice = uiResult.getCurBluetoothDevice();
            }
            bleOp.beOpComm(btDevice);
        }
        opCommEnable = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableIot = " + opCommEnable);
        }
        if (!opCommEnable) {
            uiTypeIot = -1;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        refreshUi();
    }

    private void showLoading() {
        // The dialog is tagged with the key "UiV1" so hideLoading, which runs on every checkUi,
        // can close it from any callback.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60_000L).setEventKey("UiV1").show();
    }

    private void hideLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    private void toast(@StringRes int id) {
        ToastUtil.getInstance().toast(id);
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Runs at the end of the initialization wait scheduled by checkUi. If Bluetooth is
            // usable and no OTA is running, it queries the camera, the Wi-Fi software and hardware
            // versions, and the Wi-Fi MAC in one batch.
            if (msg.what == msg_delay_check) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("UiV1", "isOpCommEnable:" + bleOp.isOpCommEnable() + "----isInOta:" + OtaFlag.getInstance().isUpdating());
                }
                if (bleOp.isOpCommEnable() && !OtaFlag.getInstance().isUpdating()) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.w("UiV1", "msg_delay_check CheckCameraController");
                    }
                    bleOp.executeOp(new CheckCameraController(), new WifiSoftVersionController(), new WifiHardVersionController(), new WifiMacController());
                }
            }
        }
    };

    private void addViewBelow(PercentRelativeLayout root, View view,
                              int idAbove, int width, int height, int topMargin, int bottomMargin) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(width, height);
        // Stacks the view under the view whose id is idAbove in the percent layout.
        params.addRule(RelativeLayout.BELOW, idAbove);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        root.addView(view, params);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    private boolean applyDiy(@NonNull DiyProtocol protocol) {
        // Returns true once the DIY was handed to a channel, not once the device confirmed it.
        // Bluetooth sends it as a multi-part operation, and the cloud channel as one passthrough
        // command.
        if (bleOp.isOpCommEnable()) {
            MultipleDiyController diyController = new MultipleDiyController(protocol);
            bleOp.executeMultiOp(diyController);
            return true;
        }
        if (iotOp.isOpCommEnable()) {
            CmdPt cmdPt = CmdPt.getDiyCmdPt(protocol);
            iotOp.writeCmd(cmdPt);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEffectClickEvent()");
        }
        // The effect screen receives both the plain and the mixed effect code sets of the DIY
        // support.
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet codes = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(activity, bleIotInfo.goodsType, bleIotInfo.sku, codes, true, true);
    }

    private void syncSoftVersion() {
        String softVersion = bleIotInfo.versionSoft;
        Support.updateMicSupport(bleIotInfo.sku, bleIotInfo.device, softVersion);
    }

    private void syncSubModeLights(AbsMode subMode) {
        if (subMode != null) {
            ISubMode m = subMode.subMode;
            byte cmdType = m.subModeCommandType();
            // The command type selects the sub-mode: 0x0d is cast to SubModeColor and 0x0c to
            // SubModeMusic. Both get per-segment flags copied from the left and right on states.
            // Other types are left unchanged.
            if (cmdType == (byte) 0x0d) {
                SubModeColor colorMode = (SubModeColor) m;
                colorMode.enabled = new boolean[]{
                        ((BleIotInfoV1) bleIotInfo).leftOpen,
                        ((BleIotInfoV1) bleIotInfo).rightOpen
                };
                colorMode.extraEnabled = new boolean[]{
                        ((BleIotInfoV1) bleIotInfo).leftOpen,
                        ((BleIotInfoV1) bleIotInfo).rightOpen
                };
            } else if (cmdType == (byte) 0x0c) {
                SubModeMusic musicMode = (SubModeMusic) m;
                musicMode.segmentEnabled = new boolean[]{
                        ((BleIotInfoV1) bleIotInfo).leftOpen,
                        ((BleIotInfoV1) bleIotInfo).rightOpen
                };
                musicMode.colorFlags = new boolean[]{
                        ((BleIotInfoV1) bleIotInfo).leftOpen,
                        ((BleIotInfoV1) bleIotInfo).rightOpen
                };
            }
        }
    }

    /**
     * Keeps the DIY guide to one showing per instance. diyGuideShowing tracks whether a hide event
     * must be dispatched.
     */
    private boolean hadDiyGuide = false;
    private boolean diyGuideShowing;

    private boolean applyColors(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int size = colorSet.length;
        // Only one or two colors are supported. Anything else returns false, which
        // onEventColorEffect reports as code 0.
        if (size != 1 && size != 2) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1", "颜色数量不支持:" + size);
            }
            return false;
        }
        final boolean isSingle = colorSet.length == 1;
        if (isSingle) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.fromColor(colorSet[0]);
            ModeController controller = new ModeController(mode);
            // The fallback writes over the cloud channel without checking it. onEventColorEffect
            // has already made sure at least one channel is usable.
            if (bleOp.isOpCommEnable()) {
                bleOp.executeOp(controller);
            } else {
                CmdPt cmdPt = new CmdPt("mode", controller.getValue());
                iotOp.writeCmd(cmdPt);
            }
        } else {
            // Two colors produce several mode controllers. Bluetooth runs them as one batch, while
            // the cloud channel receives one "mode" passthrough command per controller.
            ModeController[] controllers = SubModeColor.createControllers(colorSet);
            if (bleOp.isOpCommEnable()) {
                bleOp.executeOp(controllers);
            } else {
                for (AbsController controller : controllers) {
                    CmdPt cmdPt = new CmdPt("mode", controller.getValue());
                    iotOp.writeCmd(cmdPt);
                }
            }
        }
        return true;
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        // The guide is shown at most once, the first time checkUi finds the light on after modeUi
        // exists.
        if (hadDiyGuide) return;
        if (modeUi != null) {
            hadDiyGuide = true;
            diyGuideShowing = true;
            if (LogInfra.openLog()) {
                LogInfra.Log.w("UiV1", "checkDiyGuide() showGuideDialog");
            }
            int moduleNum = modeUi.getModeNum();
            Util4Diy.showDiyGuideByMode(activity, "UiV1", moduleNum);
        }
    }

    private void hideDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("UiV1", "hideDiyGuide()");
        }
        if (diyGuideShowing) {
            diyGuideShowing = false;
            GuideDialog.dispatchHideEvent("UiV1");
        }
    }

    /**
     * Filled only on the main thread by onEventDiyModeShowingChange, and handed to the DIY
     * sub-mode by checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * The DIY value waiting for its apply result. onEventDiyApplyResult matches it by DIY code and
     * then clears it.
     */
    private DiyValue pendingDiyValue;

    private void checkDiyMode(AbsMode subMode) {
        if (null == subMode) {
            return;
        }
        ISubMode subMode1 = subMode.subMode;
        // Only a DIY sub-mode gets group and key info; any other mode is left as is.
        if (subMode1 instanceof SubModeNewDiy) {
            SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subMode1;
            checkDiyModeInfo(subModeNewDiy);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyModeInfo()");
        }
        if (null == subModeNewDiy) {
            return;
        }
        // Gives the sub-mode the current groups and the effect code last stored for its DIY code
        // under this sku.
        subModeNewDiy.setGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.getEffectCode(bleIotInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setValueKey(lastDiyApplyKey);
    }

    /**
     * 若为diy模式，改为应用上次的diy数据
     *
     * @param subMode 要切换的子模式
     * @return 是否已按diy模式处理
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            AccountConfig accountConfig = AccountConfig.read();
            boolean hadToken = accountConfig.isHadToken();
            SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subMode;
            String diyValueKey = subModeNewDiy.getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "changeDiyMode() diyValueKey = " + diyValueKey
                        + " ; hadToken = " + hadToken);
            }
            // Without an account token, no device list is looked up, and null is passed to
            // getLastDiyValue.
            final List<Integer> icSet;
            if (hadToken) {
                DiyModeShowingConfig config = DiyModeShowingConfig.read();
                icSet = config.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
            } else {
                icSet = null;
            }
            final DiyGroupConfig groupConfig = DiyGroupConfig.read();
            DiySupportV1 diySupport = getDiySupport();
            // Whatever DiyValue comes back is applied through Util4Diy. The method returns true
            // for every DIY sub-mode, so the caller never sends the raw mode.
            DiyValue lastDiyValueKey = groupConfig.getLastDiyValue(hadToken, diySupport, diyValueKey, icSet, bleIotInfo.icNum);
            Util4Diy.applyDiy(lastDiyValueKey);
            return true;
        }
        return false;
    }

    private void sendMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            ModeController modeController = new ModeController(mode);
            boolean noHint = VideoHintConfig.read().isNoHint();
            // When hints are not suppressed and the light moves from a known non-video mode into
            // video, a camera check runs ahead of the mode in the same batch. For example, color
            // to video sends the check and then the mode, while video to video, or an unknown
            // current mode, sends only the mode.
            if (!noHint && bleIotInfo.mode != null && !(bleIotInfo.mode.subMode instanceof SubModeVideo)) {
                if (mode.subMode instanceof SubModeVideo) {
                    bleOp.executeOp(new CheckCameraController(), modeController);
                    return;
                }
            }
            bleOp.executeOp(modeController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            AbsController modeController = new ModeController(mode);
            CmdPt cmdPt = new CmdPt("mode", modeController.getValue());
            iotOp.writeCmd(cmdPt);
        }
    }

    /**
     * The what value for the delayed camera and Wi-Fi check. checkUi removes it before scheduling
     * and in its other branches.
     */
    private static final int msg_delay_check = 1001;


}
