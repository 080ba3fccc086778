/*
 * Runs the adjust screen for a light that can be reached over BLE and over an IoT channel, with
 * one set of views for both. layout builds the effect, timer, brightness and mode views once,
 * registers on EventBus and opens both channels. Channel callbacks write device state into iotInfo
 * and ext and then call refreshUi. checkUi reads the two connection states, shows or hides the
 * views, pushes the current mode into the mode view and reports to uiResult. User actions arrive
 * as EventBus events, sent over BLE when usable, else as IoT commands; destroy tears everything
 * down.
 */
package com.lanronia.dreamcolorlightv2.adjust.v1;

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

import com.google.android.gms.common.util.Base64Utils;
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
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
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
import com.lanronia.base2light.ac.effect.EffectEvent;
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
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.ScenesRgbIC;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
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
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultColorWc;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleIotV1;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.pact.iot.IIotOpResultV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.adjust.Diy;
import com.lanronia.dreamcolorlightv2.ble.BulbStringColorController;
import com.lanronia.dreamcolorlightv2.ble.BulbStringColorControllerV2;
import com.lanronia.dreamcolorlightv2.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv2.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv2.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv2.iot.Cmd;
import com.lanronia.dreamcolorlightv2.iot.CmdBrightness;
import com.lanronia.dreamcolorlightv2.iot.CmdColorWc;
import com.lanronia.dreamcolorlightv2.iot.CmdPtReal;
import com.lanronia.dreamcolorlightv2.iot.CmdStatus;
import com.lanronia.dreamcolorlightv2.iot.CmdStatusV0;
import com.lanronia.dreamcolorlightv2.iot.CmdTurn;
import com.lanronia.dreamcolorlightv2.iot.ResultPt;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expected call order is the constructor, then layout once an activity exists, then uiLost or
 * destroy. The views are created only by layout, and checkUi calls them directly, so no channel
 * result may be delivered before layout has run.
 */
public class UiV1 implements IUi {
    private static final String TAG = "UiV1";
    /**
     * BLE channel callbacks. Every one except onOffChange ends by refreshing the views through
     * checkUi and posting an effect-square result code: 2 after a good result, 3 after a lost link
     * or a failed write.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void noConnect() {
            uiTypeBle = UI_RESULT_NO_OP_COMM;
            // The retry runs before refreshUi because it can set uiTypeIot back to -1. checkUi
            // then takes the in-progress branch instead of the branch that hides every view and
            // destroys both channels.
            retryIotCheck();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        // Only the loading dialog is shown here. It stays until the next checkUi, because every
        // branch of checkUi except the destroyed early return hides it.
        @Override
        public void onOffChange() {
            showLoading();
        }

        // Device info has been read over BLE. Marking BLE connected makes checkUi take the
        // connected branch and set connectType to 1.
        @Override
        public void infoOver() {
            uiTypeBle = UI_RESULT_SUC;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        // Called after each BLE write. uiTypeBle is left as it is whether the write worked or not,
        // so a failed write refreshes the views without dropping the connection state.
        @Override
        public void bleWrite(byte proCommandType, boolean result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "bleWrite() proCommandType = " + proCommandType + " ; result = " + result);
            }
            refreshUi();
            // A BLE write clears the DIY pair recorded by applyDiyTemplate on the IoT path. A
            // later scene echo then cannot be turned into a DIY result by parseWritePt.
            pendingDiyCode = -1;
            pendingDiyTemplateCode = -1;
            int status = result ? 2 : 3;
            EventEffectSquareOpResult.postCode(status);
        }
    };
    /**
     * IoT channel callbacks. Most of them refresh the views and post code 2 on success or 3 on
     * failure. Reads are ignored while BLE is connected, so BLE state wins whenever both channels
     * are up.
     */
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void noConnectIot() {
            // This mirrors the BLE noConnect: IoT is marked failed and BLE gets a retry from the
            // shared budget. If BLE also fails, checkUi takes the both-failed branch and destroys
            // both channels.
            uiTypeIot = UI_RESULT_NO_OP_COMM;
            retryBleCheck();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdRead(String cmd, String json) {
            // While BLE is connected, IoT read results are dropped and neither refresh nor result
            // code is posted. This keeps BLE data in iotInfo from being overwritten.
            if (uiTypeBle == UI_RESULT_SUC) {
                return;
            }

            if ("brightness".equals(cmd)) {
                ResultBrightness result = JsonUtil.fromJson(json, ResultBrightness.class);
                if (result != null) {
                    // Brightness is kept in ext.brightness; checkUi passes that field to the
                    // brightness slider.
                    ext.brightness = result.getBrightness();
                }
            } else if ("colorwc".equals(cmd)) {
                // A colorwc reply is turned into a single-colour sub-mode. It replaces
                // iotInfo.mode as a whole, so any scene or DIY sub-mode shown before is lost.
                ResultColorWc result = JsonUtil.fromJson(json, ResultColorWc.class);
                if (result != null) {
                    ISubMode subMode = SubModeColor.ofSingleColor(result.getColor());
                    AbsMode mode = new Mode();
                    mode.subMode = subMode;
                    iotInfo.mode = mode;
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        // A failed IoT write. ptReal writes first get their per-op failure events through
        // handlePtFail. The channel is treated as failed only when the write reports it
        // unavailable.
        @Override
        public void cmdWriteFail(boolean unAvailable, AbsCmd cmd) {
            if ("ptReal".equals(cmd.getCmd())) {
                CmdPtReal cmdPt = (CmdPtReal) cmd;
                handlePtFail(cmdPt);
            }

            // An unavailable channel is handled like noConnectIot: IoT is marked failed and BLE is
            // retried. Other failures leave uiTypeIot unchanged and only refresh the views.
            if (unAvailable) {
                uiTypeIot = UI_RESULT_NO_OP_COMM;
                retryBleCheck();
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        // Plain write success changes neither iotInfo nor ext. It only refreshes the views and
        // posts code 2; ptReal echoes are handled in cmdWriteSuc4Pt instead.
        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        // Handles a status reply. A reply that cannot be parsed marks IoT failed, and a parsed one
        // marks it connected. When BLE is connected the data is still not applied, only the IoT
        // state is recorded.
        @Override
        public void cmdOnline(String cmd, String data) {
            CmdStatusV0 status = CmdStatusV0.parse(cmd, data);
            // uiTypeIot is set before the BLE check. A status arriving while BLE is up still
            // records that IoT works, so checkUi can fall back to it if BLE drops later.
            uiTypeIot = Objects.isNull(status) ? UI_RESULT_NO_OP_COMM : UI_RESULT_SUC;
            if (uiTypeBle == UI_RESULT_SUC) {
                return;
            }

            // A status that cannot be parsed uses up a BLE retry. A parsed one copies power,
            // brightness, soft version, mode, gradual, the four timers and wake-up and sleep into
            // iotInfo and ext.
            if (Objects.isNull(status)) {
                retryBleCheck();
            } else {
                iotInfo.open = status.on;
                ext.brightness = status.brightness;
                iotInfo.versionSoft = status.device;
                iotInfo.mode = status.mode;
                // Only the two colour command types keep a gradual value in their sub-mode. It is
                // copied out to ext.gradual so restoreColorSelection can put it back after
                // changeColorMode swaps the sub-mode type.
                if (isColorCommandMode(iotInfo.mode)) {
                    ISubMode subMode = iotInfo.mode.subMode;
                    if (subMode instanceof SubModeColor) {
                        ext.gradual = ((SubModeColor) subMode).commandType;
                    } else if (subMode instanceof SubModeColorV2) {
                        ext.gradual = ((SubModeColorV2) subMode).sequence;
                    }
                }
                ext.timerStart = status.timer0;
                ext.timerStop = status.timer1;
                ext.timerWeekly = status.timer2;
                ext.timerRepeat = status.timer3;
                ext.wakeUpInfo = status.wakeUpInfo;
                ext.sleepInfo = status.sleepInfo;
                // These events pass false as the first argument, while the write echoes in
                // parseWritePt pass true. Each event carries all four timers, so a listener always
                // receives the full set.
                TimerResultEvent.postSuccess(false, NewTimerV1.fromTimer(ext.timerStart)
                        , NewTimerV1.fromTimer(ext.timerStop)
                        , NewTimerV1.fromTimer(ext.timerWeekly)
                        , NewTimerV1.fromTimer(ext.timerRepeat));
                SleepSucEvent.post(false, ext.sleepInfo);
                WakeupSucEvent.post(false, ext.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            refreshUi();
        }

        // Handles the echo of a successful ptReal write. A colour-strip write rebuilds a colour
        // sub-mode from the command itself. A switch into colour mode with brightness re-parses
        // the reply data. Every other write is decoded by parseWritePt.
        @Override
        public void cmdWriteSuc4Pt(AbsCmd cmd, String data) {
            if (cmd instanceof CmdPtReal) {
                CmdPtReal ptReal = (CmdPtReal) cmd;
                boolean otherMode2ColorModePtWithBrightness = ptReal.isOtherMode2ColorModePtWithBrightness();
                // Which builder runs depends on whether the strip was written with brightness:
                // with it the mode holds a SubModeColorV2, without it a SubModeColor. Either way
                // iotInfo.mode is replaced.
                if (ptReal.isSetColorStrip()) {
                    if (ptReal.isSetColorStripWithBrightness()) {
                        SubModeColorV2 subModeColor = ptReal.setPartColor4ColorStripWithBrightness();
                        AbsMode mode = new Mode();
                        mode.subMode = subModeColor;
                        iotInfo.mode = mode;
                    } else {
                        SubModeColor subModeColor = ptReal.setPartColor4ColorStrip();
                        AbsMode mode = new Mode();
                        mode.subMode = subModeColor;
                        iotInfo.mode = mode;
                    }
                } else if (otherMode2ColorModePtWithBrightness) {
                    // The ptReal part of the reply is cut out by its key and parsed into raw
                    // packets. parseRealColorMode decodes them at the current scenes support
                    // level; a null mode leaves iotInfo.mode unchanged.
                    String ptDataString = Iot.extractSubJson(data, Cmd.keyFor("ptReal"));
                    ResultPt resultPt = JsonUtil.fromJson(ptDataString, ResultPt.class);
                    if (resultPt != null) {
                        List<byte[]> ptDatas = resultPt.getPtBytes();
                        int supportStatus = Support.getScenesSupportLevel(iotInfo.sku,
                                iotInfo.goodsType, iotInfo.pactType,
                                iotInfo.pactVersion, iotInfo.versionSoft,
                                iotInfo.versionHard);
                        AbsMode mode = CmdStatusV0.parseRealColorMode(supportStatus, ptDatas);
                        if (mode != null) {
                            iotInfo.mode = mode;
                            ISubMode subMode = mode.subMode;
                            // The same gradual copy as in cmdOnline. It keeps ext.gradual in step
                            // with the mode just decoded from the reply.
                            if (subMode instanceof SubModeColor) {
                                ext.gradual = ((SubModeColor) subMode).commandType;
                            } else if (subMode instanceof SubModeColorV2) {
                                ext.gradual = ((SubModeColorV2) subMode).sequence;
                            }
                        }
                    }
                } else {
                    // Every other ptReal write is decoded from the command bytes the app sent, not
                    // from the reply.
                    parseWritePt(ptReal);
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }
    };

    /**
     * Device description passed in by the caller. This class changes mode, open, versionSoft and
     * connectType on it, so the caller sees those updates.
     */
    private BleIotInfo iotInfo;
    /**
     * Holds the state that iotInfo lacks: brightness, gradual, the four timers, wake-up and sleep
     * info, and the mac and device name used for scene checks. The same object is handed to
     * BleOpV1 in the constructor.
     */
    private ExtV1 ext = new ExtV1();
    private Activity activity;
    private IUiResult4BleIot uiResult;
    /**
     * Guards the one-time view creation in layout, so a second layout call only reattaches
     * listeners and restarts the channels.
     */
    private boolean layoutSuc;
    private BleOpV1 bleOp;
    private IotOpV1 iotOp;
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;

    /**
     * Set on the first checkDiyGuide that finds modeUi. After that the DIY guide is never
     * requested again by this instance.
     */
    private boolean hadDiyGuide = false;
    private AbsMode4UIV1 modeUi;
    /**
     * Connection state per channel. -1 means a connection attempt is in progress, 1 means
     * connected and 2 means failed. Several methods assign the literal -1 instead of
     * UI_RESULT_INIT.
     */
    private final static int UI_RESULT_INIT = -1;
    private final static int UI_RESULT_SUC = 1;
    private final static int UI_RESULT_NO_OP_COMM = 2;
    /**
     * The two states are read together by checkUi. Either one at 1 counts as connected, and only
     * both at 2 count as failed.
     */
    private int uiTypeBle = UI_RESULT_INIT;
    private int uiTypeIot = UI_RESULT_INIT;
    /**
     * DIY groups shown inside the mode view. Replaced only on the main thread by the runnable
     * posted from onEventDiyModeShowingChange, then handed to a DIY sub-mode by checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    private EffectUI effectUi;
    /**
     * Bound to the main looper, so the background DIY-group loader can hand its list to the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One retry budget is shared by BLE and IoT: retryBleCheck and retryIotCheck together
     * reconnect at most twice. checkUi resets it to 0 once the result is definite, either
     * connected or failed on both channels.
     */
    private int retryCount;
    /**
     * Once set, checkUi returns at once, so late channel callbacks or posted refreshes cannot
     * touch the released views.
     */
    private boolean destroyed;
    /**
     * Set together only by applyDiyTemplate on the IoT path, and reset to -1 by bleWrite and by
     * each op-5 echo in parseWritePt. -1 means no template is waiting.
     */
    private int pendingDiyCode = -1;
    private int pendingDiyTemplateCode = -1;
    // set when the mic pick-up type is switched; consumed by the next ui refresh
    private boolean micPickUpSwitching;

    /**
     * Repeat calls are ignored through the destroyed flag. The views are released after both
     * channels are destroyed, and the flag also stops any queued checkUi from touching them.
     */
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // The EventBus registration is removed first, so no user event can start a write on the
        // channels destroyed next.
        registerEventBus(false);
        bleOp.destroy();
        iotOp.destroy();
        hideLoading();
        // The activity is dropped here, but later guide and loading calls still read this field.
        activity = null;
        if (timerUi != null) {
            timerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
        if (effectUi != null) {
            effectUi.destroy();
        }
        dismissGuide();
    }

    /**
     * True when any entry of Support.protocols matches the given blue type and version, and false
     * for an empty list.
     */
    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol protocol : Support.protocols) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the four views on the first call only, then on each call attaches the result
     * listeners and opens any channel that is not yet usable. Event registration is skipped when
     * already done, so repeat calls are harmless.
     */
    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layoutContainer, int idAdjust) {
        registerEventBus(true);
        // syncDeviceInfo runs before the views exist, because it only updates mic support from the
        // sku, device, soft version and goods type.
        syncDeviceInfo();
        this.activity = activity;
        if (!layoutSuc) {
            layoutSuc = true;

            // Fixed view ids used as RelativeLayout BELOW anchors. The views stack as effect under
            // idAdjust, then timer, brightness and mode, each below the one before.
            int idTimer = 100;
            int idBrightness = 101;
            int idMode = 103;
            int idThirdAdjust = 104;

            effectUi = new EffectUI(activity);
            View effectView = effectUi.getRootView();
            effectView.setId(idThirdAdjust);
            PercentRelativeLayout.LayoutParams params = newLayoutParams(effectUi.getHeight(), effectUi.getWidth());
            params.addRule(RelativeLayout.BELOW, idAdjust);
            // The margin scales with screen width. For a screen 1080 pixels wide, 16 * 1080 / 750
            // = 23 after integer division.
            params.topMargin = 16 * AppUtil.getScreenWidth() / 750;
            params.bottomMargin = 0;
            layoutContainer.addView(effectView, params);

            //timer
            timerUi = new NewTimerUI(activity);
            View timerView = timerUi.getRootView();
            timerView.setId(idTimer);
            // The timer view sits under the effect view with a margin of 5 * width / 375. For 1080
            // pixels that is 5400 / 375 = 14.
            addViewBelow(layoutContainer, timerView, effectView.getId(), timerUi.getHeight(), timerUi.getWidth()
                    , 5 * AppUtil.getScreenWidth() / 375);

            //brightNess
            brightnessUi = new BrightnessUI(activity, 254, 20, true);
            // The brightness view is anchored under the timer view with the same width-scaled
            // margin.
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(idBrightness);
            addViewBelow(layoutContainer, brightnessView, timerView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 5 * AppUtil.getScreenWidth() / 375);

            //mode
            modeUi = new ModeUiV1(activity, iotInfo.sku, iotInfo.device, iotInfo.goodsType);
            // The mode view is anchored under the brightness view. It is built from the sku,
            // device and goods type held in iotInfo.
            View modeView = modeUi.getFucView();
            modeView.setId(idMode);
            addViewBelow(layoutContainer, modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);
        }
        // Result listeners are attached only after the views exist, because every callback ends in
        // checkUi, which calls the timer, effect, brightness and mode views directly.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        // Any channel that is not yet usable is opened and marked -1. The first checkUi then shows
        // the in-progress state until a callback arrives.
        startOpComm();
        // Posting this event makes onEventDiyModeShowingChange load the DIY groups in the
        // background and refresh once they are ready.
        EventDiyModeShowingChange.post();
    }

    /**
     * Only the channel objects are built here, with no views and no event registration. Calling
     * layout is what makes the instance active.
     */
    public UiV1(IUiResult4BleIot uiResult, BleIotInfo iotInfo) {
        this.uiResult = uiResult;
        this.iotInfo = iotInfo;
        bleOp = new BleOpV1(iotInfo, ext);
        iotOp = new IotOpV1();
    }

    /**
     * Acts only after layout and while at least one channel is connected. Both channels are forced
     * to failed and checkUi runs with hint false, so the views hide and both channels are
     * destroyed without a result being reported.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutSuc + " ; uiTypeIot = " + uiTypeIot + " ; uiTypeBle = " + uiTypeBle);
        }
        if (layoutSuc && (uiTypeIot == UI_RESULT_SUC || uiTypeBle == UI_RESULT_SUC)) {
            uiTypeBle = UI_RESULT_NO_OP_COMM;
            uiTypeIot = UI_RESULT_NO_OP_COMM;
            checkUi(false);
        }
        dismissGuide();
    }

    /**
     * Firmware update opens only when iotInfo allows it and BLE is usable. An IoT-only connection
     * is not enough to start the update screen.
     */
    @Override
    public void toUpdateAc(@NonNull AppCompatActivity appCompatActivity) {
        if (!(iotInfo.canUpdate() && bleOp.isOpCommEnable())) {
            return;
        }
        int iconBySpec = ThemeM.getSkuIconBySpec(iotInfo.sku, iotInfo.spec);
        OtaUpdateAcV1.launch(appCompatActivity, iotInfo.sku, iotInfo.deviceName
                , iotInfo.versionSoft, iconBySpec, iotInfo.checkVersion);
    }

    /**
     * Power toggles from the stored iotInfo.open, not from a fresh read. BLE is used when usable,
     * otherwise IoT; with neither, nothing is sent and no loading dialog appears.
     */
    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController switchController = new SwitchController(!iotInfo.open);
            bleOp.executeOp(switchController);
            return;
        }

        if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn cmdTurn = new CmdTurn(!iotInfo.open);
            iotOp.writeCmd(cmdTurn);
        }
    }

    /**
     * Mic colour data goes over BLE only, and not at all while the updating or rebooting flag is
     * set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
                return;
            }
            // With write2 set, the first three data bytes are read as RGB and sent as a uniform
            // colour mode. This needs at least three bytes in controller.data; otherwise the raw
            // controller is sent as is.
            if (controller.write2) {
                AbsMode mode = new Mode();
                byte[] colorData = controller.data;
                int color = UtilColor.fromRgbBytes(colorData[0], colorData[1], colorData[2]);
                mode.subMode = SubModeColor.ofUniformColor(color);
                ModeController mc = new ModeController(mode);
                bleOp.executeSingleOp(mc);
            } else {
                bleOp.executeSingleOp(controller);
            }
        }
    }

    /**
     * Decides the screen from the two channel states. With hint true the result goes to uiResult
     * as a third argument: 2 when connected, 3 when both failed, 1 while in progress. The
     * mic-switch flag is cleared in every branch.
     */
    private void checkUi(boolean hint) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        }
        // Examples: BLE 1 and IoT 2 means connected. BLE 2 and IoT 2 means failed. BLE 2 and IoT
        // -1 is neither, so the in-progress branch runs.
        boolean connectSuc = UI_RESULT_SUC == uiTypeBle || UI_RESULT_SUC == uiTypeIot;
        boolean connectFail = UI_RESULT_NO_OP_COMM == uiTypeBle && UI_RESULT_NO_OP_COMM == uiTypeIot;
        if (connectSuc) {
            retryCount = 0;
            hideLoading();
            timerUi.show2();
            effectUi.show2();
            // When both channels are connected, connectType is 1, because BLE is tested first.
            iotInfo.connectType = UI_RESULT_SUC == uiTypeBle ? 1 : 2;
            // With the light off, only the timer and effect views stay visible. Brightness and
            // mode are hidden, and the guide is dismissed.
            if (iotInfo.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(isScenesDisplayable(), ext.brightness);
                // Order matters here: the brightness slider reads the scenes sub-mode before
                // checkDiyTemplate may swap it for a SubModeNewDiy, checkDiyMode must then see
                // that swap, and changeColorMode must turn a SubModeColor into SubModeColorV2
                // before restoreColorSelection writes ext.gradual into the field of the final
                // type. All of this runs before modeUi.setMode shows the mode.
                checkDiyTemplate();
                checkDiyMode(iotInfo.mode);
                checkDiyGuide();
                changeColorMode(iotInfo.mode);
                restoreColorSelection(iotInfo.mode);
                checkScenesMode();
                modeUi.show();
                // After a mic pick-up switch the mode view is driven through switchMicPickUpType
                // instead of setMode, then the flag is cleared at the end of this method.
                if (micPickUpSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(iotInfo.sku, iotInfo.device);
                    modeUi.switchMicPickUpType(iotInfo.mode);
                } else {
                    modeUi.setMode(iotInfo.mode);
                }
            } else {
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
        } else if (connectFail) {
            // The retry budget is reset here as well, so a later startOpComm from layout starts
            // with two fresh retries.
            retryCount = 0;
            hideLoading();
            timerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();

            hideLoading();
            // In this branch both channels are torn down, and only a later startOpComm (from
            // layout) opens them again. The retry helpers can no longer revive them.
            iotOp.destroy();
            bleOp.destroy();
            dismissGuide();
            // uiLost passes hint false, so a forced disconnect updates the views without telling
            // uiResult.
            if (null != uiResult && hint) {
                uiResult.uiResult(getBleUiResult(), getIotUiResult(), 3);
            }
            micPickUpSwitching = false;
            return;
        } else {
            // At least one channel is still connecting and none is up. Every adjust view is hidden
            // until a callback settles the state.
            hideLoading();
            effectUi.hide();
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuide();
            if (null != uiResult && hint) {
                uiResult.uiResult(getBleUiResult(), getIotUiResult(), 1);
            }
            micPickUpSwitching = false;
            return;
        }
        if (null != uiResult && hint) {
            uiResult.uiResult(getBleUiResult(), getIotUiResult(), 2);
        }
        micPickUpSwitching = false;
    }

    /**
     * Only ModeUiV1 accepts a scenes mode version. Any other AbsMode4UIV1 is left unchanged.
     */
    private void checkScenesMode() {
        if (modeUi instanceof ModeUiV1) {
            int scenesModeVersion = getScenesModeVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesMode() scenesModeVersion = " + scenesModeVersion);
            }
            ((ModeUiV1) modeUi).setScenesModeVersion(scenesModeVersion);
        }
    }

    /**
     * The scenes support level also serves as the colour sub-mode version. Above 0, a SubModeColor
     * in the current mode is replaced in place by its SubModeColorV2 form.
     */
    private void changeColorMode(AbsMode currentMode) {
        int subModeColorVersion = Support.getScenesSupportLevel(iotInfo.sku,
                iotInfo.goodsType, iotInfo.pactType,
                iotInfo.pactVersion, iotInfo.versionSoft,
                iotInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeColorMode() subModeColorVersion = " + subModeColorVersion);
        }
        // currentMode is iotInfo.mode, so the conversion persists. Later refreshes see a
        // SubModeColorV2 and do not convert again until a new SubModeColor arrives.
        if (Objects.nonNull(currentMode) && subModeColorVersion > 0
                && currentMode.subMode instanceof SubModeColor) {//将原来的纯色切换成新的模式
            currentMode.subMode = SubModeColorV2.fromSubModeColor((SubModeColor) currentMode.subMode);
            // Over BLE, the part colours are read after the conversion. IoT gets no such read
            // here.
            if (bleOp.isOpCommEnable()) {
                bleOp.readPartColor();
            }
        }
        if (modeUi instanceof ModeUiV1) {
            ((ModeUiV1) modeUi).changeColorMode(subModeColorVersion);
        }
    }

    /**
     * Writes ext.gradual back into the field that each colour type uses, commandType or sequence.
     * A null mode or a non-colour sub-mode is left alone.
     */
    private void restoreColorSelection(AbsMode currentMode) {
        if (Objects.isNull(currentMode)) {
            return;
        }
        if (currentMode.subMode instanceof SubModeColor) {
            ((SubModeColor) currentMode.subMode).commandType = ext.gradual;
        } else if (currentMode.subMode instanceof SubModeColorV2) {
            ((SubModeColorV2) currentMode.subMode).sequence = ext.gradual;
        }
    }

    /**
     * Asks for the DIY guide once per instance. The guide is tied to this class's tag and to the
     * mode number of modeUi.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        AbsMode4UIV1 mode = modeUi;
        if (Objects.isNull(mode)) {
            return;
        }
        // Marked before the guide is shown. From then on every dismissGuide call sends a hide
        // event for this tag once.
        hadDiyGuide = true;
        diyGuidePending = true;
        Util4Diy.showDiyGuideByMode(activity, getTag(), mode.getModeNum());
    }

    /**
     * Only a SubModeNewDiy gets DIY groups and a value key. Any other sub-mode or a null mode is
     * left untouched.
     */
    private void checkDiyMode(AbsMode mode) {
        if (Objects.isNull(mode)) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            SubModeNewDiy diy = (SubModeNewDiy) subMode;
            checkDiyModeInfo(diy);
        }
    }

    /**
     * Hands the DIY sub-mode the current groups and a key built from the support flag, the sku and
     * its DIY code. changeDiyMode later uses that key to look up the last applied value.
     */
    private void checkDiyModeInfo(SubModeNewDiy diy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (Objects.isNull(diy)) {
            return;
        }
        diy.setDiyGroups(diyGroups);
        int currentDiyCode = diy.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(Support.getSupportFlag(iotInfo.goodsType
                , iotInfo.versionSoft, iotInfo.versionHard, iotInfo.pactVersion, iotInfo.sku), iotInfo.sku, currentDiyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        diy.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * Returns true for a DIY sub-mode after applying the last stored DIY value for its key.
     * onChangeModeEvent then skips the normal mode write. Any other sub-mode returns false.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> cureDiyModeShowing = null;
            // The showing list is queried only with an account token. Without one, null is passed
            // to getLastDiyValue.
            if (hadToken) {
                cureDiyModeShowing = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
            }
            DiyGroupConfig diyGroupConfig = DiyGroupConfig.read();
            DiySupportV1 diySupport = getDiySupport();
            DiyValue lastDiyValue = diyGroupConfig.getLastDiyValue(hadToken
                    , diySupport, diyValueKey, cureDiyModeShowing, iotInfo.icNum);
            Util4Diy.applyDiy(lastDiyValue);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Feeds the brightness slider. Scene modes are checked by scene code, while a null mode and
     * every other sub-mode count as displayable.
     */
    private boolean isScenesDisplayable() {
        AbsMode currentMode = iotInfo.mode;
        if (Objects.isNull(currentMode)) {
            return true;
        }
        ISubMode subMode = currentMode.subMode;
        if (subMode instanceof SubModeScenes) {
            SubModeScenes subModeScenes = (SubModeScenes) subMode;
            int sceneCode = subModeScenes.getSceneCode();
            int scenesModeVersion = getScenesModeVersion();
            // At scenes mode version 1 the scene flags are consulted first. If the first flag is
            // set, the second decides; if not, Support.isValidMode decides, as in every other
            // version.
            if (1 == scenesModeVersion) {
                boolean[] valid = ScenesRgb.getSceneFlags(sceneCode);
                if (valid[0]) {
                    return valid[1];
                }
            }
            return Support.isValidMode(iotInfo.goodsType, sceneCode);
        }
        return true;
    }

    /**
     * These two command types are the colour modes whose sub-mode carries ext.gradual. A null mode
     * or sub-mode is never a colour mode.
     */
    private boolean isColorCommandMode(AbsMode mode) {
        if (Objects.nonNull(mode) && Objects.nonNull(mode.subMode)) {
            return mode.subMode.subModeCommandType() == 0x0B || mode.subMode.subModeCommandType() == 0x15;
        } else {
            return false;
        }
    }

    /**
     * Returns {1, color} only for a SubModeColor with all zones enabled, and {0, 0} otherwise.
     * changeMode uses this pair to choose between colorwc and a ptReal write.
     */
    private int[] getSubColorSelection(AbsMode mode) {
        int[] subColorSelection = {0, 0};
        if (Objects.nonNull(mode)) {
            if (mode.subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) mode.subMode;
                if (subModeColor.isAllZonesEnabled()) {
                    int color = subModeColor.color;
                    subColorSelection[0] = 1;
                    subColorSelection[1] = color;
                }
            }
        }
        return subColorSelection;
    }

    private int getBleUiResult() {
        return getUiResult(uiTypeBle);
    }

    private int getIotUiResult() {
        return getUiResult(uiTypeIot);
    }

    // maps a connection state to the code reported per channel to uiResult
    private int getUiResult(int uiType) {
        // Example: failed (2) reports 2, connected (1) reports 3, and in progress (-1) or any
        // other value reports 1.
        if (UI_RESULT_NO_OP_COMM == uiType) {
            return 2;
        } else if (UI_RESULT_SUC == uiType) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * The arguments go straight into the layout params constructor, so callers decide which size
     * goes first.
     */
    private PercentRelativeLayout.LayoutParams newLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Scenes mode version comes from goods type, soft version and protocol version. It is read
     * fresh on each call, so it follows versionSoft updates from onEventSoftVersion.
     */
    private int getScenesModeVersion() {
        return Support.getSupportFlagByVersion(iotInfo.goodsType
                , iotInfo.versionSoft, iotInfo.pactVersion);
    }

    /**
     * Places sub below the view with idRelate with a fixed top margin and no bottom margin. The
     * two size values go to newLayoutParams in the order given.
     */
    private void addViewBelow(PercentRelativeLayout layoutContainer, View sub, int idRelate, int height, int width, int topMargin) {
        PercentRelativeLayout.LayoutParams params = newLayoutParams(height, width);
        params.addRule(RelativeLayout.BELOW, idRelate);
        params.topMargin = topMargin;
        params.bottomMargin = 0;
        layoutContainer.addView(sub, params);
    }

    /**
     * True only between checkDiyGuide and the next dismissGuide, so hide events are not sent when
     * no guide was requested.
     */
    private boolean diyGuidePending;

    /**
     * Called from checkUi, uiLost and destroy. Only the first call after a guide request sends the
     * hide event.
     */
    private void dismissGuide() {
        if (diyGuidePending) {
            diyGuidePending = false;
            String tag = getTag();
            GuideDialog.dispatchHideEvent(tag);
        }
    }

    /**
     * One fixed key for the loading dialog and the guide. Every show and hide in this class refers
     * to the same dialog.
     */
    private String getTag() {
        return "UiV1";
    }

    /**
     * Hides whichever loading dialog holds this class's key. When none is shown, hideByKey is
     * called anyway.
     */
    private void hideLoading() {
        String tag = getTag();
        LoadingDialog.hideByKey(tag);
    }

    /**
     * Reads the activity field at call time, which destroy sets to null.
     */
    private void showLoading() {
        Activity activity = this.activity;
        String tag = getTag();
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L)
                .setEventKey(tag).show();
    }

    /**
     * Maps the op byte of a failed ptReal to the matching failure event, the same bytes
     * parseWritePt treats as successes. Unlisted bytes produce no event.
     */
    private void handlePtFail(CmdPtReal cmdPtReal) {
        Byte opCommandByte = cmdPtReal.getOpCommandByte();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotOpPtFail() opCommandByte = " + opCommandByte);
        }
        if (Objects.isNull(opCommandByte)) {
            return;
        }
        // Only a full 20-byte op-5 command is decoded. A failure is reported only when the payload
        // parses to a DIY sub-mode; other mode writes fail silently.
        if (5 == opCommandByte) {
            byte[] opCommandBytes = cmdPtReal.getOpCommandBytes();
            if (Objects.nonNull(opCommandBytes) && opCommandBytes.length == 20) {
                byte[] payload = BleUtil.extractPayload(opCommandBytes);
                AbsMode mode = new Mode();
                mode.parse(payload);
                ISubMode subMode = mode.subMode;
                if (subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(false, ((SubModeNewDiy) subMode).getDiyCode());
                }
            }
        } else if (18 == opCommandByte) {
            WakeupFailEvent.post(true);
        } else if (17 == opCommandByte) {
            SleepFailEvent.post(true);
        } else if (35 == opCommandByte) {
            TimerResultEvent.postFailure(true);
        }
    }

    /**
     * Decodes a successful ptReal write from the sent bytes and updates the local state. Op 5
     * carries a mode, 18 wake-up, 17 sleep, 35 timers and -93 the gradual value; other ops are
     * ignored.
     */
    private void parseWritePt(CmdPtReal cmdPtReal) {
        Byte opCommandByte = cmdPtReal.getOpCommandByte();
        if (Objects.isNull(opCommandByte)) {
            return;
        }
        byte[] opCommandBytes = cmdPtReal.getOpCommandBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(opCommandBytes));
        }
        // A command shorter or longer than 20 bytes is logged and dropped, so no state changes and
        // no event is posted.
        if (Objects.isNull(opCommandBytes) || opCommandBytes.length != 20) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "parseWritePt() ble协议不完整");
            }
            return;
        }
        byte[] payload = BleUtil.extractPayload(opCommandBytes);
        // Op 5: the first payload byte is the sub-mode code and the rest is its data. For an
        // n-byte payload, n - 1 bytes go to Mode.createSubMode.
        if (5 == opCommandByte) {
            byte code = payload[0];
            byte[] leftBytes = new byte[payload.length - 1];
            System.arraycopy(payload, 1, leftBytes, 0, leftBytes.length);
            ISubMode subMode = Mode.createSubMode(code, leftBytes);
            if (subMode != null) {
                AbsMode mode = new Mode();
                mode.subMode = subMode;
                iotInfo.mode = mode;
                if (subMode instanceof SubModeNewDiy) {
                    SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subMode;
                    int diyCode = subModeNewDiy.getDiyCode();
                    EventDiyApplyResult.postResult(true, diyCode);
                } else if (subMode instanceof SubModeScenes) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "parseResultPt() diyCode = " + pendingDiyCode + " ; diyTemplateCode = " + pendingDiyTemplateCode);
                    }
                    // A scene echo becomes a DIY result when both pending codes are set and the
                    // scene code equals the pending template code. The mode then shows the DIY
                    // code instead of the scene.
                    SubModeScenes scenes = (SubModeScenes) subMode;
                    if (pendingDiyCode != -1 && pendingDiyTemplateCode != -1
                            && scenes.getSceneCode() == pendingDiyTemplateCode) {
                        subMode = new SubModeNewDiy(pendingDiyCode);
                        mode.subMode = subMode;
                        EventDiyApplyResult.postResult(true, pendingDiyCode);
                    }
                }

                // Both pending codes are cleared after any op-5 echo that parsed, matching or not,
                // so a stale pair cannot match a later scene.
                pendingDiyCode = -1;
                pendingDiyTemplateCode = -1;
            }
        } else if (18 == opCommandByte) {
            // Op 18 is parsed as wake-up info. Only a parsed result updates ext and posts success;
            // a null result posts nothing.
            WakeUpInfo wakeUpInfo = WakeUpController.parseWakeUpInfo(opCommandBytes);
            if (wakeUpInfo != null) {
                ext.wakeUpInfo = wakeUpInfo;
                WakeupSucEvent.post(true, wakeUpInfo);
            }
        } else if (17 == opCommandByte) {
            SleepInfo sleepInfo = SleepController.parseSleepInfo(opCommandBytes);
            if (sleepInfo != null) {
                ext.sleepInfo = sleepInfo;
                SleepSucEvent.post(true, sleepInfo);
            }
        } else if (35 == opCommandByte) {
            // The index picks the timer slot. The all-timers reply from syncTime uses the same 255
            // that NewTimerV1Controller(255) requests.
            int index = NewTimerV1Controller.parseIndex(opCommandBytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parseWritePt() group = " + index);
            }
            if (index == BleUtil.unsignedByte((byte) 255)) {
                List<Timer> timers = NewTimerV1Controller.parseTimers(opCommandBytes);
                if (Objects.nonNull(timers) && !timers.isEmpty()) {
                    // Parsed timers fill the slots in order: start, stop, weekly, repeat. Example:
                    // three parsed timers leave timerRepeat as it was, and any beyond four are
                    // ignored.
                    int indexAcc = 0;
                    for (Timer timer : timers) {
                        if (indexAcc == 0) {
                            ext.timerStart = timer;
                        } else if (indexAcc == 1) {
                            ext.timerStop = timer;
                        } else if (indexAcc == 2) {
                            ext.timerWeekly = timer;
                        } else if (indexAcc == 3) {
                            ext.timerRepeat = timer;
                        }
                        indexAcc++;
                    }
                }
            } else {
                // A single-timer reply only updates slots 0 to 3. A timer with any other index is
                // parsed but not stored.
                Timer timer = NewTimerV1Controller.parseTimer(opCommandBytes);
                if (Objects.nonNull(timer)) {
                    if (index == 0) {
                        ext.timerStart = timer;
                    } else if (index == 1) {
                        ext.timerStop = timer;
                    } else if (index == 2) {
                        ext.timerWeekly = timer;
                    } else if (index == 3) {
                        ext.timerRepeat = timer;
                    }
                }
            }
            // Success is posted after every op-35 echo, even when nothing was stored, and always
            // carries all four current timers.
            TimerResultEvent.postSuccess(true, NewTimerV1.fromTimer(ext.timerStart)
                    , NewTimerV1.fromTimer(ext.timerStop)
                    , NewTimerV1.fromTimer(ext.timerWeekly)
                    , NewTimerV1.fromTimer(ext.timerRepeat));
        } else if (-93 == opCommandByte) {
            // Op -93 carries the gradual value. It is stored in ext and written back into the
            // colour sub-mode by the next restoreColorSelection.
            int value = Gradual4BleWifiController.parseValue(opCommandBytes);
            ext.gradual = value;
        }
    }

    /**
     * Re-opens BLE when IoT reports trouble. Nothing happens when BLE is already connected or the
     * shared budget is used up. Example: the counter goes 0 to 1 to 2, then the third call
     * returns.
     */
    private void retryBleCheck() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotUnable2CheckBle() uiTypeBle = " + uiTypeBle + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (UI_RESULT_SUC == uiTypeBle) {
            return;
        }
        if (retryCount >= 2) {
            return;
        }

        retryCount++;
        // If BLE is already usable, the retry is counted but nothing is reopened. The state then
        // waits for the next BLE callback.
        if (!bleOp.isOpCommEnable()) {
            // -1 puts BLE back into the in-progress state, which keeps checkUi out of the
            // both-failed branch.
            uiTypeBle = -1;
            BluetoothDevice device = null;
            if (null != uiResult) {
                device = uiResult.getCurBluetoothDevice();
            }
            bleOp.beOpComm(device);
        }
    }

    /**
     * Sends a non-zero event colour straight away as a uniform colour over BLE. With IoT only, or
     * colour 0, nothing is sent here.
     */
    private void applyModeChange(ChangeModeEvent event) {
        boolean bleOpCommEnable = bleOp.isOpCommEnable();
        if (!bleOpCommEnable) {
            return;
        }

        int color = event.getColor();
        // The uniform colour is stored through saveLocal and, when the event carried a
        // SubModeColor, replaces the event's sub-mode. onChangeModeEvent then works with the
        // colour actually sent.
        if (color != 0) {
            AbsMode mode = new Mode();
            mode.subMode = SubModeColor.ofUniformColor(color);
            mode.subMode.saveLocal();
            ISubMode subModeAfter = event.getSubMode();
            if (subModeAfter instanceof SubModeColor) {
                event.setSubMode(mode.subMode);//修改回调出去为实际效果
            }
            ModeController controller = new ModeController(mode);
            bleOp.executeSingleOp(controller);
        }
    }

    /**
     * Sends a mode change. BLE is tried first: a scenes controller from Support when it builds
     * one, otherwise a single mode write. IoT is used only when BLE is not usable.
     */
    private void changeMode(Mode mode) {
        boolean bleOpCommEnable = bleOp.isOpCommEnable();
        if (bleOpCommEnable) {
            showLoading();
            AbsMultipleControllerV14Scenes multipleController = Support.createScenesController(iotInfo.sku, mode, getScenesModeVersion());
            if (Objects.nonNull(multipleController)) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "changeMode() AbsMultipleControllerV14Scenes");
                }
                bleOp.executeMultiOpV1(multipleController);
            } else {
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            }
            return;
        }

        boolean iotOpCommEnable = iotOp.isOpCommEnable();
        if (iotOpCommEnable) {
            showLoading();
            // Switching from a non-colour mode into a colour mode over IoT sends one batch. It
            // holds the mode write, every bulb-string group and the gradual controller.
            boolean oldColor = isColorCommandMode(iotInfo.mode);
            boolean newColor = isColorCommandMode(mode);
            if (!oldColor && newColor) {//给灯同步之前的状态
                List<byte[]> commands = new ArrayList<>();
                AbsSingleController modeController = new ModeController(mode);
                commands.add(modeController.getValue());

                int bulbStringMaxNum3 = Support.getBulbStringMaxNum(iotInfo.goodsType
                        , iotInfo.pactType, iotInfo.pactVersion);
                int supportStatus = Support.getScenesSupportLevel(iotInfo.sku, iotInfo.goodsType, iotInfo.pactType
                        , iotInfo.pactVersion, iotInfo.versionSoft
                        , iotInfo.versionHard);
                if (supportStatus == 2) {
                    // The number of groups rounds up. Example: 10 bulbs give 10 / 3 + 1 = 4 groups
                    // at support level 2, and 10 / 4 + 1 = 3 groups otherwise, numbered from 1.
                    int size = bulbStringMaxNum3 / 3 + (bulbStringMaxNum3 % 3 == 0 ? 0 : 1);
                    for (int i = 0; i < size; i++) {
                        AbsSingleController bulbController = new BulbStringColorControllerV2(i + 1);
                        commands.add(bulbController.getValue());
                    }
                } else {
                    int size = bulbStringMaxNum3 / 4 + (bulbStringMaxNum3 % 4 == 0 ? 0 : 1);
                    for (int i = 0; i < size; i++) {
                        AbsSingleController bulbController = new BulbStringColorController(i + 1);
                        commands.add(bulbController.getValue());
                    }
                }
                AbsSingleController gradualController = new Gradual4BleWifiController();
                commands.add(gradualController.getValue());

                CmdPtReal cmdPt = new CmdPtReal(commands);
                iotOp.writeCmd(cmdPt);
                return;
            }

            // A scene that Support turns into a multi-packet controller goes over IoT as a scenes
            // ptReal.
            AbsMultipleControllerV14Scenes multipleController = Support.createScenesController(iotInfo.sku, mode, getScenesModeVersion());
            if (Objects.nonNull(multipleController)) {
                CmdPtReal cmdPt = CmdPtReal.getNewScenesCmdPtReal(multipleController);
                showLoading();
                iotOp.writeCmd(cmdPt);
                return;
            }

            int[] subColorSelection = getSubColorSelection(mode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeMode() subColorModeSelectAll = " + Arrays.toString(subColorSelection));
            }
            AbsCmd cmd;
            // An all-zones colour of 0 and any non-colour mode both go as a ptReal mode write. Any
            // other all-zones colour goes through colorwc, using the colour-temperature form when
            // UtilColor marks it as a preset.
            if (subColorSelection[0] == 1 && subColorSelection[1] == 0) {
                AbsSingleController controller = new ModeController(mode);
                cmd = new CmdPtReal(controller);
            } else if (subColorSelection[0] == 1) {
                int color = subColorSelection[1];
                boolean colorTem = UtilColor.isPresetColor(color);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "changeMode() colorTem = " + colorTem);
                }
                cmd = colorTem ? CmdColorWc.makeCmdColorWc4ColorTem(color) : CmdColorWc.makeCmdColorWc4Color(color);
            } else {
                AbsSingleController controller = new ModeController(mode);
                cmd = new CmdPtReal(controller);
            }
            iotOp.writeCmd(cmd);
        }
    }

    /**
     * Checked before each register and unregister, so layout can be called more than once and
     * destroy works after a layout that never ran.
     */
    private void registerEventBus(boolean on) {
        if (on) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Applies one light effect of a scene over BLE and returns whether a write was started. A
     * false result covers an unsupported command version, a parse failure or an unknown scene
     * type.
     */
    private boolean applySceneBle(CategoryV1.SceneV1 scene, int index) {
        int scenesCmdVersion = scene.lightEffects.get(index).getCmdVersion(iotInfo.sku);
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;
        // The command version comes from the chosen light effect for this sku. It is checked
        // against every version field in iotInfo before anything is parsed.
        boolean supportSceneVersion = Support.isSceneVersionSupported(sceneType, scenesCmdVersion
                , iotInfo.sku, iotInfo.goodsType, iotInfo.pactType
                , iotInfo.pactVersion, iotInfo.versionSoft
                , iotInfo.versionHard);
        if (!supportSceneVersion) {
            return false;
        }

        String scenesParam = scene.lightEffects.get(index).getScenesParam(iotInfo.sku);
        // Type 0 needs only the scene code, sent as a scenes mode write. Types 1 and 2 parse the
        // Base64 parameter into a multi-packet controller.
        if (sceneType == 0) {
            SubModeScenes scenes = new SubModeScenes();
            scenes.setSceneCode(sceneCode);
            AbsMode mode = new Mode();
            mode.subMode = scenes;
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
            ScenesOp.checkScenesHint3(activity, scene, index);
            return true;
        } else if (sceneType == 1) {//rgb类型的场景
            AbsMultipleControllerV14Scenes multipleController =
                    ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (Objects.nonNull(multipleController)) {
                bleOp.executeMultiOpV1(multipleController);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                }
                return false;
            }
        } else if (sceneType == 2) {//rgbic类型的场景
            // For type 2 the decoded protocol must parse (first value non-zero), and its version,
            // the second value, must equal the command version. Otherwise the scene is refused
            // before a controller is built.
            int[] result = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesParam));
            if (result[0] == 0) {
                return false;
            }
            int parseVersion = result[1];
            if (parseVersion != scenesCmdVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "版本不一致  parseVersion:"
                            + parseVersion + "----cmdVersion:" + scenesCmdVersion);
                }
                return false;
            }

            AbsMultipleControllerV14Scenes multipleController =
                    ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (Objects.nonNull(multipleController)) {
                bleOp.executeMultiOpV1(multipleController);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
                }
                return false;
            }
        }
        return false;
    }

    /**
     * The IoT twin of applySceneBle, with the same checks. Every write is wrapped in a CmdPtReal:
     * a single mode write for type 0, a scenes ptReal for types 1 and 2.
     */
    private boolean applySceneIot(CategoryV1.SceneV1 scene, int index) {
        int cmdVersion = scene.lightEffects.get(index).getCmdVersion(iotInfo.sku);
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;
        boolean supportVersion = Support.isSceneVersionSupported(sceneType
                , cmdVersion, iotInfo.sku
                , iotInfo.goodsType, iotInfo.pactType, iotInfo.pactVersion
                , iotInfo.versionSoft, iotInfo.versionHard);
        if (!supportVersion) {
            return false;
        }

        String scenesParam = scene.lightEffects.get(index).getScenesParam(iotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes scenes = new SubModeScenes();
            scenes.setSceneCode(sceneCode);
            AbsMode mode = new Mode();
            mode.subMode = scenes;
            ModeController modeController = new ModeController(mode);
            CmdPtReal cmdPt = new CmdPtReal(modeController);
            iotOp.writeCmd(cmdPt);
            ScenesOp.checkScenesHint3(activity, scene, index);
            return true;
        } else if (sceneType == 1) {//rgb类型的场景
            AbsMultipleControllerV14Scenes multipleController =
                    ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (Objects.nonNull(multipleController)) {
                CmdPtReal cmdPt = CmdPtReal.getNewScenesCmdPtReal(multipleController);
                iotOp.writeCmd(cmdPt);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "scenesEffect4Iot() rgb指令解析出错!");
                }
                return false;
            }
        } else if (sceneType == 2) {//rgbic类型的场景
            int[] ret = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesParam));
            if (ret[0] == 0) {
                return false;
            }
            int parseVersion = ret[1];
            if (parseVersion != cmdVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "版本不一致  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                }
                return false;
            }
            AbsMultipleControllerV14Scenes multipleController =
                    ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (Objects.nonNull(multipleController)) {
                CmdPtReal cmdPt = CmdPtReal.getNewScenesCmdPtReal(multipleController);
                iotOp.writeCmd(cmdPt);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "scenesEffect4Iot() rgbic指令解析出错!");
                }
                return false;
            }
        }
        return false;
    }

    private void showToast(@StringRes int msg) {
        ToastUtil.getInstance().toast(msg);
    }

    /**
     * A scene code inside the DIY template range is replaced by a SubModeNewDiy carrying the last
     * DIY code stored for this sku and scene. The mode view then shows the DIY entry, not the raw
     * scene.
     */
    private void checkDiyTemplate() {
        AbsMode currentMode = iotInfo.mode;
        if (Objects.isNull(currentMode)) {
            return;
        }
        ISubMode subMode = currentMode.subMode;
        if (subMode instanceof SubModeScenes) {
            SubModeScenes subModeScenes = (SubModeScenes) subMode;
            int sceneCode = subModeScenes.getSceneCode();
            // isInEffectRange decides whether this scene code stands for a DIY template. Scene
            // codes outside that range leave the mode unchanged.
            boolean scenes4DiyTemplate = ScenesOp.isInEffectRange(sceneCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkDiyTemplate() scenes4DiyTemplate " + scenes4DiyTemplate
                        + " ; scenesCode = " + sceneCode);
            }
            if (scenes4DiyTemplate) {
                int lastDiyCode = DiyOpM.instance.getLastDiyCode(iotInfo.sku, sceneCode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "checkDiyTemplate() diyCode = " + lastDiyCode);
                }
                subMode = new SubModeNewDiy(lastDiyCode);
                currentMode.subMode = subMode;
            }
        }
    }

    /**
     * Runs at layout and after every successful soft version event, so mic support follows the
     * current firmware.
     */
    private void syncDeviceInfo() {
        String sku = iotInfo.sku;
        String softVersion = iotInfo.versionSoft;
        Support.updateMicStatus(sku, iotInfo.device, softVersion, iotInfo.goodsType);
    }

    /**
     * The DIY support set is chosen by the same support flag used for the DIY value key in
     * checkDiyModeInfo.
     */
    private DiySupportV1 getDiySupport() {
        return Diy.getSupport(Support.getSupportFlag(iotInfo.goodsType
                , iotInfo.versionSoft, iotInfo.versionHard, iotInfo.pactVersion, iotInfo.sku));
    }

    /**
     * Opens each channel that is not usable yet and marks it -1. Example: on first layout both are
     * -1, so the refresh takes the in-progress branch and reports 1 for each channel.
     */
    private void startOpComm() {
        boolean bleOpCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + bleOpCommEnable);
        }
        if (!bleOpCommEnable) {
            uiTypeBle = -1;
            BluetoothDevice device = null;
            if (null != uiResult) {
                device = uiResult.getCurBluetoothDevice();
            }
            bleOp.beOpComm(device);
        }
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            uiTypeIot = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }
        // The showing-change event is posted here as well as in layout, so the DIY groups are
        // reloaded whenever the channels are restarted.
        refreshUi();
        EventDiyModeShowingChange.post();
    }

    /**
     * Every channel callback refreshes through this, so each one may report to uiResult.
     */
    private void refreshUi() {
        checkUi(true);
    }

    /**
     * Sends a DIY protocol over BLE as a multi-packet write, or over IoT as a DIY ptReal. Returns
     * false only when neither channel is usable.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyController multipleController = new MultipleDiyController(protocol);
            bleOp.executeMultiOp(multipleController);
            return true;
        }

        if (iotOp.isOpCommEnable()) {
            CmdPtReal cmdPt = CmdPtReal.getDiyCmdPt(protocol);
            iotOp.writeCmd(cmdPt);
            return true;
        }
        return false;
    }

    /**
     * Graffiti DIY data goes over BLE as one multi-packet controller built from its code and
     * bytes, or over IoT as a DIY ptReal.
     */
    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 graffiti) {
        if (bleOp.isOpCommEnable()) {
            MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffiti.getDiyCode(), graffiti.toBytes());
            bleOp.executeMultiOpV1(controller);
            return true;
        }

        if (iotOp.isOpCommEnable()) {
            CmdPtReal cmdPt = CmdPtReal.getDiyCmdPt4DiyGraffiti(graffiti);
            int commandSize = cmdPt.commandSize();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() commandPacketNum = " + commandSize);
            }
            // Above 19 packets the IoT write is refused with a toast and a failure event. True is
            // still returned so the caller does not post a second failure.
            if (commandSize > 19) {
                showToast(R.string.b2light_ble_disconnect_hint);
                EventDiyApplyResult.postFailure();
                return true;
            }
            iotOp.writeCmd(cmdPt);
            return true;
        }
        return false;
    }

    /**
     * Both channels build the same controller from template code, DIY code and effect string. Over
     * IoT it is wrapped in a ptReal, and the pending pair is recorded for parseWritePt.
     */
    private boolean applyDiyTemplate(@NonNull DiyTemplate diyTemplate) {
        if (bleOp.isOpCommEnable()) {
            int diyCode = diyTemplate.diyCode;
            int templateCode = diyTemplate.templateCode;
            String effectStr = diyTemplate.effectStr;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "applyDiyV2() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
            }
            AbsMultipleControllerV14DiyTemplate controller = ScenesOp.parseDiyTemplate2(templateCode, diyCode, effectStr);
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        if (iotOp.isOpCommEnable()) {
            int diyCode = diyTemplate.diyCode;
            int templateCode = diyTemplate.templateCode;
            String effectStr = diyTemplate.effectStr;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "applyDiyV2() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
            }
            AbsMultipleControllerV14DiyTemplate controller = ScenesOp.parseDiyTemplate2(templateCode, diyCode, effectStr);
            CmdPtReal cmdPt = CmdPtReal.getDiyTemplateCmdPt(controller);
            // Only the IoT path records the pair, because only the ptReal echo handled in
            // parseWritePt maps the scene reply back to the DIY code.
            pendingDiyCode = diyCode;
            pendingDiyTemplateCode = templateCode;
            iotOp.writeCmd(cmdPt);
            return true;
        }
        return false;
    }

    /**
     * Re-checks IoT when BLE reports trouble, using the same skip rules and budget as
     * retryBleCheck. A usable channel gets a status read, which comes back through cmdOnline;
     * otherwise the channel is reopened and marked -1.
     */
    private void retryIotCheck() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleUnable2CheckIot() uiTypeIot = " + uiTypeIot + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (UI_RESULT_SUC == uiTypeIot) {
            return;
        }
        if (retryCount >= 2) {
            return;
        }
        retryCount++;
        if (iotOp.isOpCommEnable()) {
            CmdStatus online = new CmdStatus();
            iotOp.readCmd(online);
        } else {
            uiTypeIot = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }
    }

    /**
     * Opens the effect library with the DIY effect and mix code sets for this device. The scenes
     * flag is true only at scenes mode version 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        EffectCodes codes = getDiySupport().effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(codes.getCodeSet(), codes.getMixCodeSet());
        boolean scenes = getScenesModeVersion() == 1;
        EffectAc.startWithScenesLib(activity, iotInfo.goodsType, iotInfo.sku, codeSet, true, true, scenes);
    }

    /**
     * Edit requests for another sku are ignored. The event name is compared with the current sku.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String name = event.name;
        int index = event.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventEditScenes:" + name + "---categoryId:" + index);
        }
        if (!iotInfo.sku.equals(name)) {
            return;
        }
        EditScenesAc.startMyScenes(activity, iotInfo.sku, iotInfo.goodsType, index, true, true);
    }

    /**
     * Applies a scene from the effect square over BLE when usable, else over IoT. The result
     * carries code 6 or 0 with status 101 for BLE or 102 for IoT, and code 1 when neither channel
     * is up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect effect) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = effect.scene;
        int index = effect.index;
        if (bleOp.isOpCommEnable() || iotOp.isOpCommEnable()) {
            boolean result = false;
            int status = 102;
            if (bleOp.isOpCommEnable()) {
                result = applySceneBle(scene, index);
                status = 101;
            } else if (iotOp.isOpCommEnable()) {
                result = applySceneIot(scene, index);
            }
            EventEffectSquareOpResult.postCodeAndStatus(result ? 6 : 0, status);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * Sends an effect-square colour set: one colour as a uniform mode, fifteen as per-segment
     * colours with optional fade. Code 6 is posted once a write starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect effect) {
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        int colorCount = effect.colorSet.length;
        boolean singleColor = effect.isSingleColor();
        // Only 1 or 15 colours are accepted. A single colour goes through changeMode over BLE or
        // colorwc over IoT.
        if (colorCount != 1 && colorCount != 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持：" + colorCount);
            }
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        Mode mode = new Mode();
        if (singleColor) {
            mode.subMode = SubModeColor.ofUniformColor(effect.colorSet[0]);
            if (bleOp.isOpCommEnable()) {
                changeMode(mode);
            } else {
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(effect.colorSet[0]);
                iotOp.writeCmd(cmdColorWc);
            }
        } else {
            // multi-color effects are only sent over ble
            if (!bleOp.isOpCommEnable()) {
                // A fifteen-colour set with only IoT usable is refused with code 5, and nothing is
                // sent.
                EventEffectSquareOpResult.postCode(5);
                return;
            }
            AbsSingleController[] controllers = SubModeColor.splitColorsWithGradual(effect.colorSet, effect.isFade());
            bleOp.executeOp(controllers);
        }
        EventEffectSquareOpResult.postCode(6);
    }

    /**
     * Runs at priority 100, ahead of lower-priority main-thread subscribers. A result matching the
     * pending DIY value's code saves its key on success or shows a toast on failure.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult result) {
        int diyCode = result.getCode();
        boolean success = result.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + success + " ; diyCode = " + diyCode);
        }
        if (pendingDiyValue != null) {
            if (pendingDiyValue.diyCode == diyCode) {
                if (success) {
                    String diyValueKey = pendingDiyValue.getDiyValueKey();
                    LastDiyConfig.read().saveLastDiyValueKey(iotInfo.sku, diyValueKey, diyCode
                            , DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
                } else {
                    showToast(R.string.b2light_diy_apply_fail);
                }
            }
        }
        // The pending value is cleared after any result, matching or not, so only the first result
        // after an apply can save it.
        pendingDiyValue = null;
    }

    /**
     * Set by onEventDiyApplyInModeShowing just before the apply. Read and cleared by
     * onEventDiyApplyResult.
     */
    private DiyValue pendingDiyValue;

    /**
     * With no channel usable, a toast is shown and a failure is posted at once, so DIY screens are
     * not left waiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol diyProtocol = event.getProtocol();
        boolean apply = applyDiyProtocol(diyProtocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + apply);
        }
        if (!apply) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Opens the DIY group screen with the DIY support set and the bulb count stored in iotInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int icNum = iotInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, iotInfo.sku, iotInfo.goodsType
                , getDiySupport(), icNum, true);
    }

    /**
     * Runs on a background thread. Only a successful event updates versionSoft and re-runs the mic
     * support update.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            iotInfo.versionSoft = event.getSoftVersion();
            syncDeviceInfo();
        }
    }

    /**
     * Turning sleep on while the light is off is refused with a toast and a failure over either
     * channel. Otherwise the checked info is sent over BLE, or as a ptReal over IoT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            if (event.getOn() && !iotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                AbsSingleController modeController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                bleOp.executeOp(modeController);
            }
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !iotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                AbsSingleController modeController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                CmdPtReal cmdPt = new CmdPtReal(modeController);
                iotOp.writeCmd(cmdPt);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    /**
     * Wake-up info is checked and sent with no power check, unlike sleep. Over IoT it goes as a
     * ptReal; with no channel a failure is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            AbsSingleController modeController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri
                    , wakeUpInfo.wakeHour, wakeUpInfo.wakeMin
                    , wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(modeController);
        } else if (iotOp.isOpCommEnable()) {
            wakeUpInfo.check();
            AbsSingleController modeController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri
                    , wakeUpInfo.wakeHour, wakeUpInfo.wakeMin
                    , wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            CmdPtReal cmdPtReal = new CmdPtReal(modeController);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * The timer is checked, converted and sent to the slot given by the event index. The echo of
     * the write then updates ext in parseWritePt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int index = event.getIndex();
        NewTimerV1 timerV1 = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + index);
        }
        if (bleOp.isOpCommEnable()) {
            timerV1.check();
            Timer timer = NewTimerV1.toTimer(timerV1);
            NewTimerV1Controller timerController = new NewTimerV1Controller(index, timer);
            bleOp.executeOp(timerController);
        } else if (iotOp.isOpCommEnable()) {
            timerV1.check();
            Timer timer = NewTimerV1.toTimer(timerV1);
            NewTimerV1Controller timerController = new NewTimerV1Controller(index, timer);
            CmdPtReal cmdPtReal = new CmdPtReal(timerController);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    /**
     * Opens the timer screen with the wake-up, sleep and four timers stored in ext. That state may
     * be stale until a sync reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerClickEvent()");
        }
        NewShowTimerAcV1.start(activity, iotInfo.sku
                , ext.wakeUpInfo, ext.sleepInfo, NewTimerV1.fromTimer(ext.timerStart)
                , NewTimerV1.fromTimer(ext.timerStop)
                , NewTimerV1.fromTimer(ext.timerWeekly)
                , NewTimerV1.fromTimer(ext.timerRepeat));
    }

    /**
     * A sleep update replaces ext.sleepInfo only while the stored sleep is on. It is only stored,
     * never sent to the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSleepTimeSub()");
        }
        if (Objects.nonNull(ext.sleepInfo) && ext.sleepInfo.isOn()) {
            SleepInfo sleepInfo = event.getSleepInfo();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
        }
    }

    /**
     * A time update event re-syncs the clock and re-reads timers, wake-up and sleep through
     * syncTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        syncTime();
    }

    /**
     * BLE sends the current time and then reads back all timers (index 255), wake-up and sleep in
     * one batch, so parseWritePt-style replies refresh ext. IoT re-reads the full status instead.
     */
    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo info = SyncTimeInfo.now();
            AbsSingleController[] controllers = new AbsSingleController[]{
                    new SyncTimeController(info.hour, info.minute, info.second, info.weekday)
                    , new NewTimerV1Controller(255)
                    , new WakeUpController()
                    , new SleepController()
            };
            bleOp.executeOp(controllers);
            return;
        }

        if (iotOp.isOpCommEnable()) {
            CmdStatus cmdStatus = new CmdStatus();
            iotOp.readCmd(cmdStatus);
        }
    }

    /**
     * A Mode posted on the bus is sent as is, with none of the DIY or scene checks done in
     * onChangeModeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        changeMode(mode);
    }

    /**
     * Runs on a background thread to read the DIY showing list and group config. Without a list or
     * an account token the groups become empty.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> inModeShowDiyList = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
        boolean isEmpty = Objects.isNull(inModeShowDiyList) || inModeShowDiyList.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 support = getDiySupport();
                List<DiyGroup> diyGroupInModeShowing = DiyGroupConfig.read().getInDiyModeShowingGroups(iotInfo.icNum, support, inModeShowDiyList);
                newGroups.clear();
                if (Objects.nonNull(diyGroupInModeShowing) && !diyGroupInModeShowing.isEmpty()) {
                    newGroups.addAll(diyGroupInModeShowing);
                }
            }
        }
        // The list is swapped and the views refreshed on the main thread, so diyGroups is never
        // changed off the main thread.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * After any DIY effect change, the current DIY sub-mode gets the current groups and a fresh
     * value key. The op type is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(iotInfo.mode);
    }

    /**
     * Same failure handling as onEventDiyApply: no usable channel gives a toast and a failure
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate(DiyTemplate diyTemplate) {
        boolean apply = applyDiyTemplate(diyTemplate);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyTemplate() applyDiyV2 = " + apply);
        }
        if (!apply) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Unlike a packet-limit refusal inside applyDiyGraffiti, a false result here means no channel
     * was usable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 event) {
        boolean apply = applyDiyGraffiti(event.getGraffiti());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() applyDiyV3 = " + apply);
        }
        if (!apply) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Applies the first of protocol, template or graffiti that the event carries. The DIY value is
     * stored first so its result can be saved, and loading shows only if a write started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (Objects.nonNull(protocol)) {
            pendingDiyValue = event.getDiyValue();
            boolean apply = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + apply);
            }
            if (apply) {
                showLoading();
            }
            return;
        }

        DiyTemplate diyTemplate = event.getTemplate();
        if (Objects.nonNull(diyTemplate)) {
            pendingDiyValue = event.getDiyValue();
            boolean apply = applyDiyTemplate(diyTemplate);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV2 = " + apply);
            }
            if (apply) {
                showLoading();
            }
            return;
        }

        DiyGraffitiV2 graffitiV2 = event.getGraffitiV2();
        if (Objects.nonNull(graffitiV2)) {
            pendingDiyValue = event.getDiyValue();
            boolean apply = applyDiyGraffiti(graffitiV2);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + apply);
            }
            if (apply) {
                showLoading();
            }
        }
    }

    /**
     * Handles a mode change picked in the mode view. A non-zero colour may be sent first; a DIY
     * sub-mode goes through changeDiyMode and stops there; anything else may be swapped by
     * Support.checkScenesModeEffect and then sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        // applyModeChange may replace the event's sub-mode, so the sub-mode is read from the event
        // only after it runs.
        applyModeChange(event);
        ISubMode subModeCurrent = event.getSubMode();
        boolean changeDiyMode = changeDiyMode(subModeCurrent);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }

        String sku = iotInfo.sku;
        int goodsType = iotInfo.goodsType;
        int pactType = iotInfo.pactType;
        int pactVersion = iotInfo.pactVersion;
        int scenesModeVersion = getScenesModeVersion();
        boolean bleOpCommEnable = bleOp.isOpCommEnable();
        String softVersion = iotInfo.versionSoft;
        String hardVersion = iotInfo.versionHard;
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        String deviceMac = ext.mac;
        String deviceName = ext.deviceName;
        // The scene check gets every version field, both channel flags and the mac and name from
        // ext. A null result keeps the sub-mode from the event.
        ISubMode subMode = Support.checkScenesModeEffect(subModeCurrent, sku, goodsType, pactType
                , pactVersion, scenesModeVersion, bleOpCommEnable, softVersion
                , hardVersion, opCommEnableIot, deviceMac, deviceName);
        if (subMode == null) {
            subMode = subModeCurrent;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        changeMode(mode);
        // Only scene sub-modes are counted in analytics, once in total and once per scene code.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    /**
     * Applies the first light effect of the scene. On refusal a channel-specific hint dialog is
     * shown and loading is hidden; with no channel usable nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(0).sceneCode;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + sceneCode);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            if (!applySceneBle(scene, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support)
                        , ResUtil.getString(R.string.hint_done_got_it)).show();
                hideLoading();
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            if (!applySceneIot(scene, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_no_support_hint)
                        , ResUtil.getString(R.string.hint_done_got_it)).show();
                hideLoading();
            }
        }
    }

    /**
     * Sends the gradual on or off setting over BLE, or as a ptReal over IoT. The echo sets
     * ext.gradual through op -93 in parseWritePt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual event) {
        boolean open = event.enabled;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeGradual() open = " + open);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            Gradual4BleWifiController controller = new Gradual4BleWifiController(open);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            Gradual4BleWifiController controller = new Gradual4BleWifiController(open);
            CmdPtReal cmdPt = new CmdPtReal(controller);
            iotOp.writeCmd(cmdPt);
        }
    }

    /**
     * A scene change for this sku while connected posts a scene check with iotInfo. Other skus and
     * unconnected states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String sceneName = event.sceneName;
        String sku = iotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + sceneName + " ; skuCur = " + sku);
        }
        if (TextUtils.isEmpty(sceneName) || !sceneName.equals(sku)) {
            return;
        }

        boolean connectSuc = UI_RESULT_SUC == uiTypeBle || UI_RESULT_SUC == uiTypeIot;
        if (!connectSuc) {
            return;
        }
        EventSceneCheck4BleIotV1.post(iotInfo);
    }

    /**
     * Same rule as onEventChangeScenes: the sku must match and at least one channel must be
     * connected before a scene check is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh scenesFresh) {
        String sku = scenesFresh.sku;
        String skuCur = iotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur
                    + " ; uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        }
        if (TextUtils.isEmpty(sku) || !sku.equals(skuCur)) {
            return;
        }
        boolean connectSuc = UI_RESULT_SUC == uiTypeBle || UI_RESULT_SUC == uiTypeIot;
        if (!connectSuc) {
            return;
        }
        EventSceneCheck4BleIotV1.post(iotInfo);
    }

    /**
     * Colour strips must have exactly 15 colours. Other counts are logged and dropped with no
     * result event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip event) {
        if (bleOp.isOpCommEnable() || iotOp.isOpCommEnable()) {
            int colorCount = event.colors.colorSet.length;
            if (colorCount != 15) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "颜色数和灯段数不等：" + colorCount);
                }
                return;
            }
            showLoading();

            AbsSingleController[] changeControllerArray;
            // Devices without the newer BLE version get SubModeColor controllers; the others get
            // SubModeColorV2 controllers with brightness.
            boolean supportBleVersion = Support.isBleVersionSupported(iotInfo.versionSoft, iotInfo.versionHard);
            if (!supportBleVersion) {
                changeControllerArray = SubModeColor.splitColorSet(event.colors);
            } else {
                changeControllerArray = SubModeColorV2.buildControllersFromColors(event.colors);
            }

            if (bleOp.isOpCommEnable()) {
                bleOp.executeOp(changeControllerArray);
            } else if (Objects.nonNull(changeControllerArray)) {
                List<byte[]> commands = new ArrayList<>();
                for (AbsSingleController changeController : changeControllerArray) {
                    byte[] command = changeController.getValue();
                    commands.add(command);
                }
                CmdPtReal cmdColorStrip = new CmdPtReal(commands);
                iotOp.writeCmd(cmdColorStrip);
            }
        }
    }

    /**
     * The mode view switches at once. The next refresh then goes through switchMicPickUpType
     * instead of setMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // Consumed and cleared by the next checkUi.
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    /**
     * Sends the value picked on the slider over BLE when usable, else as a brightness command over
     * IoT. ext.brightness is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController controller = new BrightnessController(brightness);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness cmd = new CmdBrightness(brightness);
            iotOp.writeCmd(cmd);
        }
    }
}
