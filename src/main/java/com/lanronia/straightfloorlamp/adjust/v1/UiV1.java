/*
 * Drives the device page for a lamp that can be reached over BLE or through the IoT cloud, and
 * keeps both links in one shared state. layout builds the component views once, registers this
 * instance on the EventBus and opens both links. User actions arrive as bus events and go to the
 * BLE link when it is open, or else to the IoT link, mostly wrapped as CmdPtReal packets. Replies
 * from either link update iotInfo and ext. Each reply ends in checkUi, which uses uiTypeBle and
 * uiTypeIot to pick which views to show and what state to report to uiResult.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import android.app.Activity;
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
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.club.EventColorStrip;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.EventDiyApplyV2;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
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
import com.lanronia.base2light.ac.effect.EventScenesEffect;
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
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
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
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultColorWc;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleIot;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.pact.iot.IIotOpResultV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.adjust.Diy;
import com.lanronia.straightfloorlamp.adjust.OtaUpdateAcV2;
import com.lanronia.straightfloorlamp.ble.BulbStringColorController;
import com.lanronia.straightfloorlamp.ble.BulbStringColorControllerV2;
import com.lanronia.straightfloorlamp.ble.EventBrightnessNotify;
import com.lanronia.straightfloorlamp.ble.EventChangeGradual;
import com.lanronia.straightfloorlamp.ble.EventPair;
import com.lanronia.straightfloorlamp.ble.Gradual4BleWifiController;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.ModeController;
import com.lanronia.straightfloorlamp.ble.RemoteController;
import com.lanronia.straightfloorlamp.ble.SubModeColor;
import com.lanronia.straightfloorlamp.ble.SubModeColorV2;
import com.lanronia.straightfloorlamp.ble.SubModeNewDiy;
import com.lanronia.straightfloorlamp.ble.SubModeScenes;
import com.lanronia.straightfloorlamp.iot.Cmd;
import com.lanronia.straightfloorlamp.iot.CmdBrightness;
import com.lanronia.straightfloorlamp.iot.CmdColorWc;
import com.lanronia.straightfloorlamp.iot.CmdPtReal;
import com.lanronia.straightfloorlamp.iot.CmdStatus;
import com.lanronia.straightfloorlamp.iot.CmdStatusV0;
import com.lanronia.straightfloorlamp.iot.CmdTurn;
import com.lanronia.straightfloorlamp.iot.ResultPt;
import com.lanronia.straightfloorlamp.pact.Support;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Per-device page controller. One instance keeps the link state, the cached device state and the
 * views between layout and destroy, so every subscriber below reads and writes the same fields.
 */
public class UiV1 implements IUi {
    /**
     * Used as the log tag and also as the key for the loading dialog and the DIY guide, so
     * showLoading, dismissLoading and dismissGuide all target dialogs opened by this instance.
     */
    private final String tag = "UiV1";
    private Activity activity;
    private BleIotInfo iotInfo;
    private IUiResult4BleIot uiResult;
    private EffectUI effectUi;
    private NewTimerUI newTimerUi;
    private BrightnessUI brightnessUi;
    /**
     * Makes the views get built only on the first layout call. Later calls only re-attach result
     * callbacks and reopen the links. checkUi calls effectUi, newTimerUi, brightnessUi and modeUi
     * without null checks, so layout must have run before any link result arrives.
     */
    private boolean layoutSuc;
    /**
     * Set once by destroy. It makes destroy run its cleanup only once and turns checkUi into a
     * no-op, so late link callbacks do not touch released views.
     */
    private boolean destroyed;
    /**
     * The same instance is passed to BleOpV1 in the constructor. The IoT parsers here also write
     * into it, so brightness, timers, wake-up, sleep and color values from either link end up in
     * one place for the views to read.
     */
    private ExtV1 ext = new ExtV1();
    private AbsMode4UIV1 modeUi;
    private BleOpV1 bleOp;
    private IotOpV1 iotOp;
    // ui state: -1 unknown, 1 connected, 2 disconnected
    private int uiTypeBle = -1;
    /**
     * Uses the same -1/1/2 encoding as uiTypeBle. checkUi treats the device as reachable when
     * either of the two equals 1.
     */
    private int uiTypeIot = -1;
    /**
     * Set by onEventSwitchMicPickUpType and cleared at the end of every checkUi. The next refresh
     * therefore switches the mic pickup type once, instead of calling setMode.
     */
    private boolean micSwitching;
    /**
     * Replaced only inside a Runnable on the main looper, posted from onEventDiyModeShowingChange.
     * checkDiyModeInfo passes it to each DIY sub mode it sees.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Main-looper handler. It moves results computed on an EventBus background thread back to the
     * thread that owns the views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True between showing the DIY guide and hiding it, so dismissGuide sends the hide event at
     * most once for each guide shown.
     */
    private boolean diyGuidePending;

    /**
     * bleOp receives the shared ext, so BLE replies handled inside BleOpV1 and the IoT replies
     * handled here fill the same state object.
     */
    public UiV1(IUiResult4BleIot uiResult, BleIotInfo bleIotInfo) {
        this.uiResult = uiResult;
        this.iotInfo = bleIotInfo;
        bleOp = new BleOpV1(iotInfo, ext);
        iotOp = new IotOpV1();
    }

    /**
     * Linear scan of Support.protocols. It returns true on the first entry that matches both
     * protocol and subProtocol, and false for an empty list.
     */
    @Override
    public boolean isSupportProtocol(int protocol, int subProtocol) {
        for (Protocol protocol1 : Support.protocols) {
            if (protocol1.matches(protocol, subProtocol)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout root, int linkId) {
        registerEventBus(true);
        refreshSupport();
        this.activity = activity;
        if (!layoutSuc) {
            layoutSuc = true;
            int screenWidth = AppUtil.getScreenWidth();
            // Fixed view ids. addViewBelow anchors each view with a BELOW rule to the id of the
            // view placed before it, so each id must be set before the next view is added.
            int[] ids = new int[]{
                    100, 101, 102, 103, 104, 105, 106, 107
            };
            effectUi = new EffectUI(activity);
            View effectUiView = effectUi.getRootView();
            effectUiView.setId(ids[0]);
            // Top margin scales with screen width. On a 1080 px screen, 1080*16/750 = 23 px here,
            // and the later 1080*5/375 = 14 px. Both use integer division, which drops the
            // fraction.
            addViewBelow(root, effectUiView, linkId, effectUi.getWidth(), effectUi.getHeight(), screenWidth * 16 / 750);

            newTimerUi = new NewTimerUI(activity);
            View newTimerUiView = newTimerUi.getRootView();
            newTimerUiView.setId(ids[1]);
            addViewBelow(root, newTimerUiView, effectUiView.getId(), newTimerUi.getWidth(), newTimerUi.getHeight(), screenWidth * 5 / 375);

            int[] pactCodes = Support.getPactCodes();
            // Uses the Support pact codes: index 1 and index 0 are passed as the first two values,
            // and index 2 becomes a boolean flag that is true only when it equals 1.
            brightnessUi = new BrightnessUI(activity, pactCodes[1], pactCodes[0], pactCodes[2] == 1);
            View brightnessUiView = brightnessUi.getRootView();
            brightnessUiView.setId(ids[2]);
            addViewBelow(root, brightnessUiView, newTimerUiView.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), screenWidth * 5 / 375);

            modeUi = new ModeUiV1(activity, iotInfo.sku, iotInfo.device, iotInfo.goodsType);
            View modeUiView = modeUi.getFucView();
            modeUiView.setId(ids[4]);
            addViewBelow(root, modeUiView, brightnessUiView.getId(), modeUi.getWidth(), modeUi.getHeight(), screenWidth * 5 / 375);

        }

        // Callbacks are re-attached on every layout call, after the views exist, so link results
        // are only routed into a built page.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        // Opens whichever links are not open yet, then asks, on a background thread, for the DIY
        // groups shown for this device to be reloaded.
        startOpComm();
        EventDiyModeShowingChange.post();
    }

    /**
     * The isRegistered checks make register and unregister safe to call repeatedly. EventBus would
     * throw on a second registration of the same subscriber.
     */
    private void registerEventBus(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void refreshSupport() {
        // Recomputes mic support from sku, device and the current soft version. onEventSoftVersion
        // calls it again when the version changes.
        Support.updateMicSupport(iotInfo.sku, iotInfo.device, iotInfo.versionSoft);
    }

    /**
     * Reopens BLE first and then IoT, each only when that link is not already enabled. A reopened
     * link has its state reset to -1, so the page shows "pending" until infoOver, noConnect,
     * cmdOnline or noConnectIot sets 1 or 2. The final refresh with both at -1 lands in checkUi's
     * last branch, which hides the views.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            uiTypeBle = -1;
            // With no uiResult, beOpComm receives a null device.
            BluetoothDevice curBluetoothDevice = uiResult == null ? null : uiResult.getCurBluetoothDevice();
            bleOp.beOpComm(curBluetoothDevice);
        }

        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            uiTypeIot = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }

        refreshUi();
    }

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            bleOp.executeOp(new SwitchController(!iotInfo.open));
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            iotOp.writeCmd(new CmdTurn(!iotInfo.open));
        }
    }

    private void showLoading() {
        // Loading dialog keyed by tag, created with a 60000 ms delay argument. Every link result
        // that reaches checkUi's connected or lost branch hides it through dismissLoading.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey(tag).show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(tag);
    }

    private void dismissGuide() {
        if (diyGuidePending) {
            diyGuidePending = false;
            GuideDialog.dispatchHideEvent(tag);
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (iotInfo.hasNewVersion() && bleOp.isOpCommEnable()) {
            int skuIconRes = ThemeM.getSkuIconBySpec(iotInfo.sku, iotInfo.spec);
            OtaUpdateAcV2.launch(activity, iotInfo.sku, iotInfo.deviceName, iotInfo.versionSoft, skuIconRes, iotInfo.checkVersion);
        }
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            registerEventBus(false);
            bleOp.destroy();
            iotOp.destroy();
            dismissLoading();
            activity = null;
            if (effectUi != null) {
                effectUi.onDestroy();
            }
            if (newTimerUi != null) {
                newTimerUi.destroy();
            }
            if (brightnessUi != null) {
                brightnessUi.destroy();
            }
            if (modeUi != null) {
                modeUi.onDestroy();
            }
            dismissGuide();
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "uiLost() layoutSuc = " + layoutSuc + " ; uiTypeIot = " + uiTypeIot
                    + " ; uiTypeBle = " + uiTypeBle);
        }
        if (layoutSuc && (uiTypeIot == 1 || uiTypeBle == 1)) {
            uiTypeBle = 2;
            uiTypeIot = 2;
            checkUi(false);
        }
        dismissGuide();
    }

    /**
     * Receives BLE link events from BleOpV1. Each handler ends in refreshUi, so every BLE outcome
     * is reflected in the views.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte proCommandType, boolean result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "bleWrite() proCommandType = " + proCommandType + " ; result = " + result);
            }
            pendingDiyCode = -1;
            pendingTemplateCode = -1;
            EventEffectSquareOpResult.postCode(result ? 2 : 3);
            refreshUi();
        }

        @Override
        public void onOffChange() {
            showLoading();
        }

        @Override
        public void infoOver() {
            uiTypeBle = 1;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            uiTypeBle = 2;
            retryIotConnect();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };

    /**
     * Stops when IoT is already connected or after two retries. retryCount is shared with
     * retryBleConnect and reset by checkUi. Example: BLE fails (count 0→1, IoT retried), IoT then
     * fails (count 1→2, BLE retried), BLE fails again and retrying stops here because the count is
     * 2.
     */
    private void retryIotConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "bleUnable2CheckIot() uiTypeIot = " + uiTypeIot + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (1 == uiTypeIot) {
            return;
        }
        if (retryCount >= 2) {
            return;
        }
        retryCount++;
        // An open IoT link is asked for its status again. A closed one is reopened with its state
        // reset to -1.
        if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        } else {
            uiTypeIot = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }
    }

    /**
     * When both codes are set and a written mode packet echoes a scene whose code equals
     * pendingTemplateCode, parseWritePt shows it as DIY pendingDiyCode instead. Both codes go back
     * to -1 after each mode parse and each BLE write.
     */
    private int pendingDiyCode = -1;
    private int pendingTemplateCode = -1;
    /**
     * DIY chosen from the mode-showing panel and waiting for its apply result.
     * onEventDiyApplyResult saves it as the last DIY on a matching success and clears it on any
     * result.
     */
    private DiyValue pendingDiyValue;

    /**
     * Receives IoT link events. Status and read replies are dropped while BLE is connected, so BLE
     * state always takes priority.
     */
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void cmdOnline(String cmd, String result) {
            CmdStatusV0 status;
            if (Support.isVersionSupported(iotInfo.versionSoft, iotInfo.versionHard)) {
                status = CmdStatusV0.parseStatusV2(cmd, result);
            } else {
                status = CmdStatusV0.parseStatus(cmd, result);
            }
            uiTypeIot = status == null ? 2 : 1;
            if (1 == uiTypeBle) {
                return;
            }
            if (status == null) {
                retryBleConnect();
            } else {
                iotInfo.open = status.on;
                ext.brightness = status.brightness;
                iotInfo.versionSoft = status.device;
                iotInfo.mode = status.mode1;

                ext.startTimer = status.timer1;
                ext.stopTimer = status.timer2;
                ext.pauseTimer = status.timer3;
                ext.resumeTimer = status.timer4;
                ext.wakeUpInfo = status.wakeUpInfo;
                ext.sleepInfo = status.sleepInfo;
                // ext.mode takes the status color value only when the reported mode has sub mode
                // command type 20. For any other mode it keeps its previous value.
                if (isSubModeType20(iotInfo.mode)) {
                    ext.mode = status.color;
                }

                // Publishes the freshly read timers, sleep and wake-up settings with a false first
                // argument, the same value the no-link failure paths pass. The ptReal echo in
                // parseWritePt passes true.
                TimerResultEvent.postSuccess(false,
                        NewTimerV1.fromTimer(ext.startTimer),
                        NewTimerV1.fromTimer(ext.stopTimer),
                        NewTimerV1.fromTimer(ext.pauseTimer),
                        NewTimerV1.fromTimer(ext.resumeTimer));
                SleepSucEvent.post(false, ext.sleepInfo);
                WakeupSucEvent.post(false, ext.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            refreshUi();
        }

        @Override
        public void cmdRead(String cmd, String result) {
            if (1 == uiTypeBle) {
                return;
            }
            if ("brightness".equals(cmd)) {
                ResultBrightness resultBrightness = JsonUtil.fromJson(result, ResultBrightness.class);
                if (resultBrightness != null) {
                    ext.brightness = resultBrightness.getBrightness();
                }
            } else if ("colorwc".equals(cmd)) {
                ResultColorWc resultColorWc = JsonUtil.fromJson(result, ResultColorWc.class);
                if (resultColorWc != null) {
                    boolean isColorTem = resultColorWc.isColorTem();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "cmdRead() colorTem = " + isColorTem);
                    }
                    // A color temperature reply builds a SubModeColor from its kelvin value, and a
                    // plain color reply fills one from the color. Either way the cached mode is
                    // replaced by a new Mode.
                    SubModeColor subModeColor = isColorTem ? SubModeColor.fromEffect(
                            resultColorWc.getColorTemInKelvin())
                            : SubModeColor.fillColors(resultColorWc.getColor());
                    Mode mode = new Mode();
                    mode.subMode = subModeColor;
                    iotInfo.mode = mode;
                }
            }

            EventEffectSquareOpResult.postCode(2);
            refreshUi();
        }

        @Override
        public void noConnectIot() {
            uiTypeIot = 2;
            retryBleConnect();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean overTime, AbsCmd cmd) {
            if ("ptReal".equals(cmd.getCmd())) {
                CmdPtReal ptReal = (CmdPtReal) cmd;
                onPtWriteFail(ptReal);
            }
            if (overTime) {
                uiTypeIot = 2;
                retryBleConnect();
            }
            EventEffectSquareOpResult.postCode(3);
            refreshUi();
        }

        @Override
        public void cmdWriteSuc4Pt(AbsCmd cmd, String result) {
            if (cmd instanceof CmdPtReal) {
                CmdPtReal ptReal = (CmdPtReal) cmd;
                SubModeColor startSubModeColor = ptReal.isPtReal4SetPartColor();
                boolean hadModeColorStrip = ptReal.isSetColorStrip();
                if (startSubModeColor != null) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "cmdWriteSuc4Pt() 采用ptReal进行颜色设置");
                    }
                    Mode mode = new Mode();
                    mode.subMode = startSubModeColor;
                    // syncColorExt writes ext.mode back into the color sub mode's brightness on
                    // every refresh. ext.mode is set from the new brightness here so that refresh
                    // does not overwrite it with a stale value.
                    ext.mode = startSubModeColor.brightness;
                    iotInfo.mode = mode;
                } else {
                    if (hadModeColorStrip) {
                        if (ptReal.isSetColorStripWithBrightness()) {
                            SubModeColorV2 subModeColorV2 = ptReal.setPartColor4ColorStripWithBrightness();
                            Mode mode = new Mode();
                            mode.subMode = subModeColorV2;
                            iotInfo.mode = mode;
                        } else {
                            SubModeColor subModeColor = ptReal.setPartColor4ColorStrip();
                            Mode mode = new Mode();
                            mode.subMode = subModeColor;
                            iotInfo.mode = mode;
                        }
                    } else {
                        boolean hadModePtReal = ptReal.isOtherMode2ColorModePtWithBrightness();
                        if (hadModePtReal) {
                            // Takes the ptReal sub-document out of the reply and decodes its
                            // packets with the device support value, so the cached color mode
                            // matches what the device reports rather than what was requested.
                            String valueDoc = Iot.extractSubJson(result, Cmd.keyFor("ptReal"));
                            ResultPt resultPt = JsonUtil.fromJson(valueDoc, ResultPt.class);
                            if (resultPt != null) {
                                List<byte[]> bytes = resultPt.getPtBytes();
                                int support = Support.getSupportValue(iotInfo.sku, iotInfo.goodsType, iotInfo.pactType,
                                        iotInfo.pactCode, iotInfo.versionSoft, iotInfo.versionHard);
                                AbsMode absMode = CmdStatusV0.parseColorModeByVersion(support, bytes);
                                if (absMode != null) {
                                    iotInfo.mode = absMode;
                                    if (absMode.subMode instanceof SubModeColor) {
                                        SubModeColor subModeColor = (SubModeColor) absMode.subMode;
                                        ext.mode = subModeColor.brightness;
                                    } else if (absMode.subMode instanceof SubModeColorV2) {
                                        SubModeColorV2 subModeColorV2 = (SubModeColorV2) absMode.subMode;
                                        ext.mode = subModeColorV2.brightness;
                                    }
                                }
                            }
                        } else {
                            parseWritePt(ptReal);
                        }
                    }
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }
    };

    /**
     * Retry budget shared by both fallback directions. checkUi resets it to 0 when a link becomes
     * connected or both are lost.
     */
    private int retryCount;

    /**
     * Mirrors retryIotConnect: it does nothing when BLE is already connected or after two retries.
     * Otherwise it reopens BLE only if that link is not enabled, and marks it -1 until it answers.
     */
    private void retryBleConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "iotUnable2CheckBle() uiTypeBle = " + uiTypeBle
                    + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (1 == uiTypeBle) {
            return;
        }
        if (retryCount >= 2) {
            return;
        }
        retryCount++;
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (!opCommEnableBle) {
            uiTypeBle = -1;
            BluetoothDevice curBluetoothDevice = uiResult == null ? null : uiResult.getCurBluetoothDevice();
            bleOp.beOpComm(curBluetoothDevice);
        }
    }

    /**
     * Turns a failed ptReal write into the matching failure event, chosen by its command byte. A
     * null command byte is ignored.
     */
    private void onPtWriteFail(CmdPtReal ptReal) {
        Byte opCommandByte = ptReal.getOpCommandByte();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "iotOpPtFail() opCommandByte = " + opCommandByte);
        }
        if (opCommandByte == null) {
            return;
        }
        // Command byte 5 is decoded as a Mode only for a 20-byte packet, so a failed DIY apply can
        // be reported with its DIY code. The effect square always gets 3 for this byte.
        if (5 == opCommandByte) {
            byte[] opCommandBytes = ptReal.getOpCommandBytes();
            if (opCommandBytes != null && opCommandBytes.length == 20) {
                byte[] bytes = BleUtil.extractPayload(opCommandBytes);
                Mode absMode = new Mode();
                absMode.parse(bytes);
                if (absMode.subMode instanceof SubModeNewDiy) {
                    SubModeNewDiy subModeNewDiy = (SubModeNewDiy) absMode.subMode;
                    EventDiyApplyResult.postResult(false, subModeNewDiy.getDiyCode());
                }
            }
            EventEffectSquareOpResult.postCode(3);
        } else if (18 == opCommandByte) {
            WakeupFailEvent.post(true);
        } else if (17 == opCommandByte) {
            SleepFailEvent.post(true);
        } else if (35 == opCommandByte) {
            TimerResultEvent.postFailure(true);
        } else if (-92 == opCommandByte && ptReal.getOpCommandBytes()[0] == -86) {
            EventPair.post(false, (byte) -92, (byte) -86);
        }
    }

    /**
     * After a successful ptReal write, the bytes that were sent are treated as the new device
     * state. Only 20-byte packets are decoded; a packet of any other length is only logged.
     */
    private void parseWritePt(CmdPtReal ptReal) {
        Byte opCommandByte = ptReal.getOpCommandByte();
        if (opCommandByte == null) {
            return;
        }
        byte[] opCommandBytes = ptReal.getOpCommandBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(opCommandBytes));
        }
        if (opCommandBytes != null && opCommandBytes.length == 20) {
            byte[] bytes = BleUtil.extractPayload(opCommandBytes);
            byte commandType = opCommandByte;
            if (5 == commandType) {
                // first payload byte is the sub mode type, the rest its values
                Mode parsedMode = new Mode();
                parsedMode.parse(bytes);
                ISubMode subMode = parsedMode.subMode;
                if (subMode != null) {
                    // The parsed sub mode is wrapped in a fresh Mode before it becomes the cached
                    // mode. A new DIY sub mode reports its apply success immediately.
                    Mode mode = new Mode();
                    mode.subMode = subMode;
                    iotInfo.mode = mode;
                    if (subMode instanceof SubModeNewDiy) {
                        EventDiyApplyResult.postResult(true, ((SubModeNewDiy) subMode).getDiyCode());
                    }
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "parseResultPt() diyCode = " + pendingDiyCode
                                + " ; diyTemplateCode = " + pendingTemplateCode);
                    }
                    // a diy applied through a template is reported back as its template scene
                    if (pendingDiyCode != -1 && pendingTemplateCode != -1
                            && subMode instanceof SubModeScenes
                            && ((SubModeScenes) subMode).sceneCode == pendingTemplateCode) {
                        // Replaces the sub mode of the Mode already stored in iotInfo.mode, so the
                        // UI shows the DIY rather than the template scene, and the DIY is reported
                        // as applied.
                        mode.subMode = new SubModeNewDiy(pendingDiyCode);
                        EventDiyApplyResult.postResult(true, pendingDiyCode);
                    }
                }
                pendingDiyCode = -1;
                pendingTemplateCode = -1;
                EventEffectSquareOpResult.postCode(2);
            } else if (-93 == commandType) {
                // Stores the third byte of the packet as an unsigned value, for example byte -56
                // becomes 200. syncColorExt later copies it into the color sub mode's brightness.
                ext.mode = BleUtil.getUnsignedByte(opCommandBytes[2]);
            } else if (18 == commandType) {
                // A parse that returns null leaves the cached wake-up info alone and posts no
                // event. The sleep case below follows the same rule.
                WakeUpInfo info = WakeUpController.parseWakeUpInfo(opCommandBytes);
                if (info != null) {
                    ext.wakeUpInfo = info;
                    WakeupSucEvent.post(true, info);
                }
            } else if (17 == commandType) {
                SleepInfo info = SleepController.parseSleepInfo(opCommandBytes);
                if (info != null) {
                    ext.sleepInfo = info;
                    SleepSucEvent.post(true, info);
                }
            } else if (35 == commandType) {
                int group = NewTimerV1Controller.parseIndex(opCommandBytes);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "parseWritePt() group = " + group);
                }
                // group 0xFF carries all timers at once
                if (group == BleUtil.getUnsignedByte((byte) -1)) {
                    List<Timer> timers = NewTimerV1Controller.parseTimers(opCommandBytes);
                    if (timers != null && !timers.isEmpty()) {
                        // Timers are assigned by position: start, stop, pause, resume. Entries
                        // after the fourth are ignored, and a null or empty list keeps all cached
                        // timers.
                        int index = 0;
                        for (Timer timer : timers) {
                            if (index == 0) {
                                ext.startTimer = timer;
                            } else if (index == 1) {
                                ext.stopTimer = timer;
                            } else if (index == 2) {
                                ext.pauseTimer = timer;
                            } else if (index == 3) {
                                ext.resumeTimer = timer;
                            }
                            index++;
                        }
                    }
                } else {
                    // Single-group reply: only groups 0 to 3 update a slot. For any other group,
                    // and after every 35 packet, the current four timers are still posted as a
                    // success.
                    Timer timer = NewTimerV1Controller.parseTimer(opCommandBytes);
                    if (timer != null) {
                        if (group == 0) {
                            ext.startTimer = timer;
                        } else if (group == 1) {
                            ext.stopTimer = timer;
                        } else if (group == 2) {
                            ext.pauseTimer = timer;
                        } else if (group == 3) {
                            ext.resumeTimer = timer;
                        }
                    }
                }
                TimerResultEvent.postSuccess(true,
                        NewTimerV1.fromTimer(ext.startTimer),
                        NewTimerV1.fromTimer(ext.stopTimer),
                        NewTimerV1.fromTimer(ext.pauseTimer),
                        NewTimerV1.fromTimer(ext.resumeTimer));
            }
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(tag, "parseWritePt() ble协议不完整");
        }
    }

    /**
     * Over BLE, sends one batch that sets the device clock to now and then reads all timers (group
     * 255), the wake-up settings and the sleep settings. Over IoT, a status read refreshes the
     * same data through cmdOnline. With neither link, nothing happens.
     */
    private void syncTimeInfo() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo info = SyncTimeInfo.now();
            AbsSingleController[] controllers = {
                    new SyncTimeController(info.hour, info.minute, info.second, info.weekday),
                    new NewTimerV1Controller(255),
                    new WakeUpController(),
                    new SleepController()
            };
            bleOp.executeOp(controllers);
        } else if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    private void refreshUi() {
        // Refresh that also notifies uiResult. uiLost is the one caller that skips the
        // notification.
        checkUi(true);
    }

    /**
     * Picks one of three layouts. If either link is 1, the device is reachable. If both are 2, the
     * device is lost and both links are destroyed. Anything else (a -1 with nothing connected) is
     * pending. uiResult receives 2, 3 or 1 for these cases, along with each link's mapped state.
     */
    private void checkUi(boolean notifyUi) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkUi() uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        }
        if (1 == uiTypeBle || 1 == uiTypeIot) {
            retryCount = 0;
            dismissLoading();
            newTimerUi.show2();
            // deviceIcon is 1 when BLE is the connected link, otherwise 2, which here means only
            // IoT is connected.
            iotInfo.deviceIcon = 1 == uiTypeBle ? 1 : 2;
            boolean powerOn = iotInfo.open;
            effectUi.show();
            if (powerOn) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, ext.brightness);
                // Order matters. The DIY key and groups are attached first. applyColorMode may
                // swap a SubModeColor for a SubModeColorV2 inside iotInfo.mode. syncColorExt then
                // copies ext values into whichever class is now there, and only after that is the
                // final mode handed to modeUi.
                checkSubModeDiy(iotInfo.mode);
                checkDiyGuide();
                applyColorMode(iotInfo.mode);
                syncColorExt(iotInfo.mode);
                modeUi.show();
                // The mic pickup switch requested by the user is applied here instead of setMode.
                // micSwitching is cleared at the end of this method, so the switch happens once.
                if (micSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(iotInfo.sku, iotInfo.device);
                    modeUi.switchMicPickUpType(iotInfo.mode);
                } else {
                    modeUi.setMode(iotInfo.mode);
                }
            } else {
                // Power off hides brightness and mode controls but keeps the timer and effect
                // entries visible.
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResult != null && notifyUi) {
                uiResult.uiResult(getBleUiType(), getIotUiType(), 2);
            }
        } else if (2 == uiTypeBle && 2 == uiTypeIot) {
            retryCount = 0;
            dismissLoading();
            newTimerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissLoading();
            // Both links are destroyed once both are lost. A later layout call goes through
            // startOpComm, which reopens whichever link reports itself as not enabled.
            iotOp.destroy();
            bleOp.destroy();
            dismissGuide();

            if (uiResult != null && notifyUi) {
                uiResult.uiResult(getBleUiType(), getIotUiType(), 3);
            }
        } else {
            dismissLoading();
            effectUi.hide();

            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();

            dismissGuide();

            if (uiResult != null && notifyUi) {
                uiResult.uiResult(getBleUiType(), getIotUiType(), 1);
            }
        }
        micSwitching = false;
    }

    private int getIotUiType() {
        return toUiType(uiTypeIot);
    }

    private int getBleUiType() {
        return toUiType(uiTypeBle);
    }

    /**
     * Maps the internal state to the reported one: 2 (lost) stays 2, 1 (connected) becomes 3, and
     * -1 or any other value becomes 1.
     */
    private int toUiType(int uiType) {
        if (2 == uiType) {
            return 2;
        }
        if (1 == uiType) {
            return 3;
        }
        return 1;
    }

    /**
     * Null-safe check that the mode's sub mode has command type 20. It is false for a null mode or
     * a null sub mode.
     */
    private boolean isSubModeType20(AbsMode mode) {
        if (mode != null && mode.subMode != null
                && mode.subMode.subModeCommandType() == 20) {
            return true;
        }
        return false;
    }

    /**
     * Limits the DIY guide to one showing per UiV1 instance, even though checkUi calls
     * checkDiyGuide on every connected, powered-on refresh.
     */
    private boolean hadDiyGuide = false;

    /**
     * Shows the DIY guide for the current mode count the first time the powered-on page is drawn.
     * It sets diyGuidePending so dismissGuide can hide it later by tag.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        if (modeUi != null) {
            hadDiyGuide = true;
            diyGuidePending = true;
            Util4Diy.showDiyGuideByMode(activity, tag, modeUi.getModeNum());
        }
    }

    /**
     * Only a SubModeNewDiy sub mode gets its DIY groups and value key attached. A null mode and
     * every other sub mode are ignored.
     */
    private void checkSubModeDiy(AbsMode mode) {
        if (mode == null) {
            return;
        }
        if (mode.subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) mode.subMode);
        }
    }

    /**
     * Builds the last-applied key from the protocol version, sku and DIY code and stores it on the
     * sub mode. changeDiyMode later reads this key back to find the DiyValue to re-apply.
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        subModeNewDiy.setDiyGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        int protocol = getProtocolVersion();
        String lastDiyApplyKey = Diy.encodeEffect(protocol, iotInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * When the support value is above 0, converts the cached SubModeColor to SubModeColorV2 in
     * place and, over BLE, asks for the part colors. Because iotInfo.mode is changed in place,
     * later refreshes find a V2 and skip this step. The mode view gets the support value in every
     * case.
     */
    private void applyColorMode(AbsMode mode) {
        int support = Support.getSupportValue(iotInfo.sku, iotInfo.goodsType, iotInfo.pactType, iotInfo.pactCode,
                iotInfo.versionSoft, iotInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "changeColorMode() subModeColorVersion = " + support);
        }
        if (support > 0) {
            if (mode != null && mode.subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) mode.subMode;
                SubModeColorV2 subModeColorV2 = SubModeColorV2.fromColor(subModeColor);
                mode.subMode = subModeColorV2;
                if (bleOp.isOpCommEnable()) {
                    bleOp.readPartColor();
                }
            }
        }
        if (modeUi instanceof ModeUiV1) {
            ModeUiV1 modeUiV1 = (ModeUiV1) modeUi;
            modeUiV1.changeColorMode(support);
        }
    }

    /**
     * Copies ext.mode into brightness and ext.speed into effectId for both color sub mode classes.
     * Other sub modes and a null mode are left untouched.
     */
    private void syncColorExt(AbsMode mode) {
        if (mode != null) {
            if (mode.subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) mode.subMode;
                subModeColor.brightness = ext.mode;
                subModeColor.effectId = ext.speed;
            } else if (mode.subMode instanceof SubModeColorV2) {
                SubModeColorV2 subModeColor = (SubModeColorV2) mode.subMode;
                subModeColor.brightness = ext.mode;
                subModeColor.effectId = ext.speed;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh eventServiceScenesFresh) {
        String sku = eventServiceScenesFresh.sku;
        String skuCur = iotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur
                    + " ; uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            if (1 == uiTypeBle || 1 == uiTypeIot) {
                boolean opResult = 1 == uiTypeBle;
                EventSceneCheck4BleIot.post(iotInfo, opResult, ext.name, ext.address);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect eventScenesEffect) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 sceneV1 = eventScenesEffect.scene;
        int position = eventScenesEffect.index;
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        boolean writeInfoSuc;
        int codeType = 102;
        if (bleOp.isOpCommEnable()) {
            writeInfoSuc = applySceneBle(sceneV1, position);
            codeType = 101;
        } else {
            writeInfoSuc = iotOp.isOpCommEnable() && applySceneIot(sceneV1, position);
        }
        EventEffectSquareOpResult.postCodeAndStatus(writeInfoSuc ? 6 : 0, codeType);
    }

    /**
     * Refuses scenes that Support.isPlainPact rejects. Type 0 is sent as a scene-code mode, and
     * types 1 and 2 are parsed as RGB and RGBIC effect packets. The scene hint is shown only when
     * something was sent, and any other type returns false.
     */
    private boolean applySceneBle(CategoryV1.SceneV1 sceneV1, int position) {
        int iconVersion = sceneV1.lightEffects.get(position).getCmdVersion(iotInfo.sku);
        int sceneType = sceneV1.sceneType;
        int sceneCode = sceneV1.lightEffects.get(position).sceneCode;
        boolean applySuc = false;
        boolean isAbsPact = Support.isPlainPact(sceneType, iconVersion, iotInfo.sku, iotInfo.goodsType, iotInfo.pactType,
                iotInfo.pactCode, iotInfo.versionSoft, iotInfo.versionHard);
        if (!isAbsPact) {
            return false;
        }
        String sceneEffectStr = sceneV1.lightEffects.get(position).getScenesParam(iotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            bleOp.executeOp(new ModeController(mode));
            applySuc = true;
            ScenesOp.checkScenesHint(activity, sceneV1, position);
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(sceneCode, sceneEffectStr);
            if (controller != null) {
                bleOp.executeMultiOpV1(controller);
                applySuc = true;
                ScenesOp.checkScenesHint(activity, sceneV1, position);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "onChangeScenes() rgb指令解析出错!");
                }
            }
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(sceneCode, sceneEffectStr);
            if (controller != null) {
                bleOp.executeMultiOpV1(controller);
                applySuc = true;
                ScenesOp.checkScenesHint(activity, sceneV1, position);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "onChangeScenes() rgbic指令解析出错!");
                }
            }
        }
        return applySuc;
    }

    /**
     * Same decision as applySceneBle, but every case is wrapped as a ptReal. For types 1 and 2
     * both the parsed controller and the ptReal built from it must be non-null to count as
     * applied.
     */
    private boolean applySceneIot(CategoryV1.SceneV1 sceneV1, int position) {
        int iconVersion = sceneV1.lightEffects.get(position).getCmdVersion(iotInfo.sku);
        int sceneType = sceneV1.sceneType;
        int sceneCode = sceneV1.lightEffects.get(position).sceneCode;
        boolean applySuc = false;
        boolean isAbsPact = Support.isPlainPact(sceneType, iconVersion, iotInfo.sku, iotInfo.goodsType, iotInfo.pactType,
                iotInfo.pactCode, iotInfo.versionSoft, iotInfo.versionHard);
        if (!isAbsPact) {
            return false;
        }
        String sceneEffectStr = sceneV1.lightEffects.get(position).getScenesParam(iotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            CmdPtReal ptReal = new CmdPtReal(new ModeController(mode).getValue());
            iotOp.writeCmd(ptReal);
            applySuc = true;
            ScenesOp.checkScenesHint(activity, sceneV1, position);
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(sceneCode, sceneEffectStr);
            if (controller != null) {
                CmdPtReal ptReal = CmdPtReal.getNewScenesCmdPtReal(controller);
                if (ptReal != null) {
                    iotOp.writeCmd(ptReal);
                    applySuc = true;
                    ScenesOp.checkScenesHint(activity, sceneV1, position);
                }
            }
            if (!applySuc) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "scenesEffect4Iot() rgb指令解析出错!");
                }
            }
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(sceneCode, sceneEffectStr);
            if (controller != null) {
                CmdPtReal ptReal = CmdPtReal.getNewScenesCmdPtReal(controller);
                if (ptReal != null) {
                    iotOp.writeCmd(ptReal);
                    applySuc = true;
                    ScenesOp.checkScenesHint(activity, sceneV1, position);
                }
            }
            if (!applySuc) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "scenesEffect4Iot() rgbic指令解析出错!");
                }
            }
        }
        return applySuc;
    }

    /**
     * Support code derived from soft and hard version. It selects the DIY support set and is part
     * of each DIY value key.
     */
    private int getProtocolVersion() {
        return Support.getSupportCode(iotInfo.versionSoft, iotInfo.versionHard);
    }

    private DiySupportV1 getDiySupport() {
        int protocol = getProtocolVersion();
        return Diy.getSupport(protocol);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Anchors the view below topViewId with the given top margin and a zero bottom margin, which
     * is what makes the views stack in order.
     */
    private void addViewBelow(PercentRelativeLayout root, View view, int topViewId,
                              int viewWidth, int viewHeight, int topMargin) {
        PercentRelativeLayout.LayoutParams lp = createLayoutParams(viewWidth, viewHeight);
        lp.addRule(RelativeLayout.BELOW, topViewId);
        lp.topMargin = topMargin;
        lp.bottomMargin = 0;
        root.addView(view, lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteControlInfo(EventRemoteControlInfo eventRemoteControlInfo) {
        // Code 1 builds the default remote controller, code 2 passes true, and any other code
        // passes false. It is sent only over BLE.
        int code = eventRemoteControlInfo.code;
        RemoteController controller = code == 1 ? new RemoteController()
                : code == 2 ? new RemoteController(true) : new RemoteController(false);
        if (bleOp.isOpCommEnable()) {
            bleOp.executeOp(controller);
        }
    }

    /**
     * Returns true once the DIY is handed to a link, BLE first, and not when the device confirms
     * it. The confirmation comes later as EventDiyApplyResult.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyControllerV1 controllerDiy = new MultipleDiyControllerV1(protocol);
            bleOp.executeMultiOpV1(controllerDiy);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPtReal ptReal = CmdPtReal.getDiyCmdPt(protocol);
            iotOp.writeCmd(ptReal);
            return true;
        }
        return false;
    }

    private boolean applyDiyTemplate(@NonNull DiyTemplate template) {
        // templates are only applied over ble
        if (bleOp.isOpCommEnable()) {
            // Returns true once the template is handed to BLE. A false return lets the caller skip
            // the loading dialog.
            int diyCode = template.diyCode;
            int templateCode = template.templateCode;
            String effectStr = template.effectStr;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDiyTemplate() diyCode = " + diyCode
                        + " ; templateCode = " + templateCode
                        + " ; effectStr = " + effectStr);
            }
            AbsMultipleControllerV14DiyTemplate controller
                    = ScenesOp.parseDiyTemplate(templateCode, diyCode, effectStr);
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        return false;
    }

    /**
     * Over IoT, a graffiti needing more than 19 packets is refused with a toast and a failure
     * post. It still returns true, so callers do not add a second toast and failure. Example: 25
     * packets lead to the toast and failure and nothing is written.
     */
    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 diyGraffitiV2) {
        if (bleOp.isOpCommEnable()) {
            MultiDiyGraffitiController controller = new MultiDiyGraffitiController(diyGraffitiV2.getDiyCode(),
                    diyGraffitiV2.toBytes());
            bleOp.executeMultiOpV1(controller);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPtReal ptReal = CmdPtReal.getDiyCmdPt4DiyGraffiti(diyGraffitiV2);
            int i = ptReal.commandSize();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDiyApplyGraffiti() commandPacketNum = " + i);
            }
            if (i > 19) {
                showToast(R.string.b2light_ble_disconnect_hint);
                EventDiyApplyResult.postFailure();
                return true;
            } else {
                iotOp.writeCmd(ptReal);
                return true;
            }
        }
        return false;
    }

    private void showToast(@StringRes int id) {
        ToastUtil.getInstance().toast(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 eventDiyApplyV2) {
        boolean applyDiyV3 = applyDiyGraffiti(eventDiyApplyV2.getGraffiti());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApplyGraffiti() applyDiyV3 = " + applyDiyV3);
        }
        if (!applyDiyV3) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply eventDiyApply) {
        boolean applyDiyV0 = applyDiyProtocol(eventDiyApply.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult eventDiyApplyResult) {
        int diyCode = eventDiyApplyResult.getCode();
        boolean opSuc = eventDiyApplyResult.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApplyResult() result = " + opSuc + " ; diyCode = " + diyCode);
        }
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (opSuc) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig lastDiyConfig = LastDiyConfig.read();
                lastDiyConfig.saveLastDiyValueKey(iotInfo.sku, diyValueKey, diyCode,
                        DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp eventDiyEffectOp) {
        int state = eventDiyEffectOp.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyEffectOp() opType = " + state);
        }
        checkSubModeDiy(iotInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> diyCodes = diyModeShowingConfig.queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
        boolean isEmpty = diyCodes == null || diyCodes.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read()
                        .getInDiyModeShowingGroups(iotInfo.icNum, diySupport, diyCodes);
                newGroups.clear();
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
                }
            }
        }
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (!event.isSuccess()) {
            return;
        }
        String softVersion = event.getSoftVersion();
        iotInfo.versionSoft = softVersion;
        refreshSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onModeV1Event()");
        }

        sendMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent changeModeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onChangeModeEvent()");
        }
        ISubMode subMode = changeModeEvent.getSubMode();
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        sendMode(mode);
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            int sceneCode = ((SubModeScenes) subMode).sceneCode;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneCode);
        }
    }

    /**
     * Returns true for any SubModeNewDiy, whatever value is found. The list of DIYs shown in the
     * mode panel is queried only when an account token exists, and otherwise null is passed to
     * getLastDiyValue.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> queryDeviceInDiyModeShowing = null;
            if (hadToken) {
                DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
                queryDeviceInDiyModeShowing = diyModeShowingConfig.queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey,
                    queryDeviceInDiyModeShowing, iotInfo.icNum);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }


    /**
     * Over BLE, a sku-specific scene controller is preferred over a plain mode controller. Over
     * IoT, switching from another type into sub mode type 20 sends one batch: the mode, one
     * bulb-string packet per group, then a default ModeController. Example: 10 bulbs with support
     * value 2 gives 10/3=3, plus 1 for the remainder, so packets 1 to 4; otherwise 10/4=2 plus 1,
     * so packets 1 to 3.
     */
    private void sendMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            AbsMultipleControllerV14Scenes sceneController = Support.getSceneController(iotInfo.sku, mode);
            showLoading();
            if (sceneController != null) {
                bleOp.executeMultiOpV1(sceneController);
            } else {
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            boolean lastSubMode20 = isSubModeType20(iotInfo.mode);
            boolean newSubMode20 = isSubModeType20(mode);
            boolean doubleControlMode = !lastSubMode20 && newSubMode20;
            if (doubleControlMode) {
                List<byte[]> cmdValue = new ArrayList<>();
                cmdValue.add(new ModeController(mode).getValue());
                int bulbStringMaxNum4 = Support.getBulbStringMaxNum(iotInfo.goodsType, iotInfo.pactType, iotInfo.pactCode);
                int suc = Support.getSupportValue(iotInfo.sku, iotInfo.goodsType, iotInfo.pactType, iotInfo.pactCode,
                        iotInfo.versionSoft, iotInfo.versionHard);
                if (suc == 2) {
                    int controlBulbStringNum = bulbStringMaxNum4 % 3 == 0 ? 0 : 1;
                    int count = bulbStringMaxNum4 / 3 + controlBulbStringNum;
                    for (int i = 0; i < count; i++) {
                        cmdValue.add(new BulbStringColorControllerV2(i + 1).getValue());
                    }
                } else {
                    int controlBulbStringNum = bulbStringMaxNum4 % 4 == 0 ? 0 : 1;
                    int count = bulbStringMaxNum4 / 4 + controlBulbStringNum;
                    for (int i = 0; i < count; i++) {
                        cmdValue.add(new BulbStringColorController(i + 1).getValue());
                    }
                }
                cmdValue.add(new ModeController().getValue());
                CmdPtReal ptReal = new CmdPtReal(cmdValue);
                iotOp.writeCmd(ptReal);
            } else {
                AbsMultipleControllerV14Scenes sceneController = Support.getSceneController(iotInfo.sku, mode);
                if (sceneController != null) {
                    CmdPtReal newScenesCmdPtReal = CmdPtReal.getNewScenesCmdPtReal(sceneController);
                    if (newScenesCmdPtReal != null) {
                        showLoading();
                        iotOp.writeCmd(newScenesCmdPtReal);
                    }
                } else {
                    ModeController controller = new ModeController(mode);
                    CmdPtReal ptReal = new CmdPtReal(controller);
                    iotOp.writeCmd(ptReal);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent eventBrightnessClickEvent) {
        int brightness = eventBrightnessClickEvent.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBrightnessEndEvent() brightness = " + brightness);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController brightnessController = new BrightnessController(brightness);
            bleOp.executeOp(brightnessController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness cmdBrightness = new CmdBrightness(brightness);
            iotOp.writeCmd(cmdBrightness);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onChangeScenes()");
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onChangeScenes() sceneType = " + sceneType
                        + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.sceneCode = scene.sceneCode;
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (controller != null) {
                    bleOp.executeMultiOpV1(controller);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(tag, "onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoading();
                }
            } else if (sceneType == 2) {
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(scene.sceneCode, scene.sceneEffectStr);
                if (controller != null) {
                    bleOp.executeMultiOpV1(controller);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(tag, "onChangeScenes() rgbic指令解析出错!");
                    }
                    dismissLoading();
                }
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onChangeScenes() sceneType = " + sceneType
                        + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.sceneCode = scene.sceneCode;
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController modeController = new ModeController(mode);
                CmdPtReal ptReal = new CmdPtReal(modeController);
                iotOp.writeCmd(ptReal);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (controller != null) {
                    CmdPtReal newScenesCmdPtReal = CmdPtReal.getNewScenesCmdPtReal(controller);
                    if (newScenesCmdPtReal != null) {
                        iotOp.writeCmd(newScenesCmdPtReal);
                    }
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(tag, "onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoading();
                }
            } else if (sceneType == 2) {
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(scene.sceneCode, scene.sceneEffectStr);
                if (controller != null) {
                    CmdPtReal newScenesCmdPtReal = CmdPtReal.getNewScenesCmdPtReal(controller);
                    if (newScenesCmdPtReal != null) {
                        iotOp.writeCmd(newScenesCmdPtReal);
                    }
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(tag, "onChangeScenes() rgbic指令解析出错!");
                    }
                    dismissLoading();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes eventChangeScenes) {
        String sku = eventChangeScenes.sceneName;
        String skuCur = iotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            if (1 == uiTypeBle || 1 == uiTypeIot) {
                boolean opResult = 1 == uiTypeBle;
                EventSceneCheck4BleIot.post(iotInfo, opResult, ext.name, ext.address);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEffectClickEvent()");
        }
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(),
                effectCodes.getMixCodeSet());
        boolean showDiy = true;
        boolean allowFavor = true;
        EffectAc.start(activity, iotInfo.goodsType, iotInfo.sku, codeSet, showDiy, allowFavor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNewTimerClickEvent()");
        }
        NewShowTimerAcV1.start(activity, iotInfo.sku, ext.wakeUpInfo, ext.sleepInfo,
                NewTimerV1.fromTimer(ext.startTimer),
                NewTimerV1.fromTimer(ext.stopTimer),
                NewTimerV1.fromTimer(ext.pauseTimer),
                NewTimerV1.fromTimer(ext.resumeTimer));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent newSleepSetEvent) {
        SleepInfo info = newSleepSetEvent.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNewSleepSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            if (newSleepSetEvent.getOn() && !iotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            info.check();
            SleepController sleepController = new SleepController(info.enable,
                    info.startBri, info.closeTime, info.closeTime);
            bleOp.executeOp(sleepController);
        } else if (iotOp.isOpCommEnable()) {
            if (newSleepSetEvent.getOn() && !iotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            info.check();
            SleepController sleepController = new SleepController(info.enable,
                    info.startBri, info.closeTime, info.closeTime);
            CmdPtReal ptReal = new CmdPtReal(sleepController);
            iotOp.writeCmd(ptReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent newWakeupSetEvent) {
        WakeUpInfo info = newWakeupSetEvent.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNewWakeupSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            info.check();
            WakeUpController controller = new WakeUpController(info.enable, info.endBri,
                    info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            info.check();
            WakeUpController controller = new WakeUpController(info.enable, info.endBri,
                    info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            CmdPtReal ptReal = new CmdPtReal(controller);
            iotOp.writeCmd(ptReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 eventV1) {
        int group = eventV1.getIndex();
        NewTimerV1 timerV1 = eventV1.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            timerV1.check();
            NewTimerV1Controller newTimerV1Controller = new NewTimerV1Controller(group,
                    NewTimerV1.toTimer(timerV1));
            bleOp.executeOp(newTimerV1Controller);
        } else if (iotOp.isOpCommEnable()) {
            timerV1.check();
            NewTimerV1Controller newTimerV1Controller = new NewTimerV1Controller(group,
                    NewTimerV1.toTimer(timerV1));
            CmdPtReal ptReal = new CmdPtReal(newTimerV1Controller);
            iotOp.writeCmd(ptReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate eventSleepUpdate) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSleepTimeSub()");
        }
        SleepInfo sleepInfo = ext.sleepInfo;
        if (sleepInfo != null && sleepInfo.isOn()) {
            SleepInfo info = eventSleepUpdate.getSleepInfo();
            info.check();
            ext.sleepInfo = info;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onUpdateTimeEvent()");
        }
        syncTimeInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightnessNotify(EventBrightnessNotify brightnessNotify) {
        int brightness = brightnessNotify.brightness;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBrightnessNotify() brightness = " + brightness);
        }
        if (ext != null) {
            ext.brightness = brightness;
        }
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual eventChangeGradual) {
        boolean open = eventChangeGradual.enabled;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventChangeGradual() open = " + open);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            AbsSingleController absController = new Gradual4BleWifiController(open);
            bleOp.executeOp(absController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            AbsSingleController absController = new Gradual4BleWifiController(open);
            CmdPtReal ptReal = new CmdPtReal(absController.getValue());
            iotOp.writeCmd(ptReal);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip event) {
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            return;
        }
        int size = event.colors.colorSet.length;
        if (size != 8) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "颜色数和灯段数不等：" + size);
            }
            return;
        }
        showLoading();
        AbsSingleController[] controllers;
        if (!Support.isVersionSupported(iotInfo.versionSoft, iotInfo.versionHard)) {
            controllers = SubModeColor.buildControllers(event.colors);
        } else {
            controllers = SubModeColorV2.buildControllers(event.colors);
        }
        if (bleOp.isOpCommEnable()) {
            bleOp.executeOp(controllers);
        } else if (controllers != null) {
            List<byte[]> cmdValue = new ArrayList<>();
            for (AbsSingleController controller : controllers) {
                cmdValue.add(controller.getValue());
            }
            CmdPtReal ptReal = new CmdPtReal(cmdValue);
            iotOp.writeCmd(ptReal);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect effect) {
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        int size = effect.colorSet.length;
        boolean singleColor = effect.isSingleColor();
        if (size != 1 && size != 8) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "颜色数量不支持：" + size);
            }
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        AbsMode mode = new Mode();
        if (singleColor) {
            mode.subMode = SubModeColor.createUniform(effect.colorSet[0]);
            ModeController controller = new ModeController(mode);
            if (bleOp.isOpCommEnable()) {
                bleOp.executeOp(controller);
            } else {
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(effect.colorSet[0]);
                iotOp.writeCmd(cmdColorWc);
            }
        } else {
            AbsSingleController[] controllers = SubModeColor.buildGradualControllers(effect.colorSet, effect.isFade());
            if (bleOp.isOpCommEnable()) {
                bleOp.executeOp(controllers);
            } else if (controllers != null) {
                List<byte[]> cmdValue = new ArrayList<>();
                for (AbsSingleController controller : controllers) {
                    cmdValue.add(controller.getValue());
                }
                CmdPtReal ptReal = new CmdPtReal(cmdValue);
                iotOp.writeCmd(ptReal);
            }
        }
        EventEffectSquareOpResult.postCode(6);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event2AcDiyGroup) {
        int icNum = iotInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, iotInfo.sku, iotInfo.goodsType, getDiySupport(), icNum, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(
            EventDiyApply4InModeShowing eventDiyApply4InModeShowing) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = eventDiyApply4InModeShowing.getProtocol();
        if (protocol != null) {
            pendingDiyValue = eventDiyApply4InModeShowing.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
        } else {
            DiyTemplate template = eventDiyApply4InModeShowing.getTemplate();
            if (template != null) {
                pendingDiyValue = eventDiyApply4InModeShowing.getDiyValue();
                boolean applyDiyV2 = applyDiyTemplate(template);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onEventDiyApplyInModeShowing() applyDiyV2 = " + applyDiyV2);
                }
                if (applyDiyV2) {
                    showLoading();
                }
            } else {
                DiyGraffitiV2 diyGraffitiV2 = eventDiyApply4InModeShowing.getGraffitiV2();
                if (diyGraffitiV2 != null) {
                    pendingDiyValue = eventDiyApply4InModeShowing.getDiyValue();
                    boolean applyDiyV3 = applyDiyGraffiti(diyGraffitiV2);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "onEventDiyApplyInModeShowing() applyDiyV3 = " + applyDiyV3);
                    }
                    if (applyDiyV3) {
                        showLoading();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType eventSwitchMicPickUpType) {
        micSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController event) {
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            if (event.write2) {
                AbsMode absMode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(event.data));
                }
                absMode.subMode = SubModeColor.createUniform(UtilColor.fromRgbBytes(event.data[0], event.data[1], event.data[2]));
                ModeController controller = new ModeController(absMode);
                bleOp.executeSingleOp(controller);
            } else {
                bleOp.executeSingleOp(event);
            }
        }
    }
}
