/*
 * Drives the device control screen for one light over two links, Bluetooth through bleOp and the
 * cloud through iotOp, and shows or hides the timer, brightness, effect, mode and initializing
 * panels to match. Each link reports back through a callback object that records a per-link state
 * (-1 pending, 1 working, 2 failed), copies device data into iotInfo and extState, and calls
 * refreshUi. checkUi then picks a layout from the two states and reports them to uiResultCallback.
 * EventBus events from panels and sub-screens become commands, sent over Bluetooth when it is
 * enabled and otherwise over the cloud. layout must run before any refresh, because checkUi uses
 * the panels it creates.
 */
package com.lanronia.pact_tvlightv2.adjust.v1;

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
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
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
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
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
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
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
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.add.AddInfo;
import com.lanronia.pact_tvlightv2.add.CheckCameraAc;
import com.lanronia.pact_tvlightv2.adjust.Diy;
import com.lanronia.pact_tvlightv2.adjust.VideoHintConfig;
import com.lanronia.pact_tvlightv2.adjust.ui.ModeUi;
import com.lanronia.pact_tvlightv2.ble.CheckCameraController;
import com.lanronia.pact_tvlightv2.ble.EventCalibration;
import com.lanronia.pact_tvlightv2.ble.EventChangeGradual;
import com.lanronia.pact_tvlightv2.ble.GradualController;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;
import com.lanronia.pact_tvlightv2.ble.SubModeNewDiy;
import com.lanronia.pact_tvlightv2.ble.SubModeScenes;
import com.lanronia.pact_tvlightv2.ble.SubModeVideo;
import com.lanronia.pact_tvlightv2.iot.CmdBrightness;
import com.lanronia.pact_tvlightv2.iot.CmdBulb;
import com.lanronia.pact_tvlightv2.iot.CmdPt;
import com.lanronia.pact_tvlightv2.iot.CmdStatus;
import com.lanronia.pact_tvlightv2.iot.CmdStatusV0;
import com.lanronia.pact_tvlightv2.iot.CmdTurn;
import com.lanronia.pact_tvlightv2.iot.ResultBulb;
import com.lanronia.pact_tvlightv2.iot.ResultPt;
import com.lanronia.pact_tvlightv2.pact.Support;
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
 * Implements IUi for this light. It lives from layout to destroy and is registered on the default
 * EventBus in between, so the subscriber methods below only receive events while the screen is
 * laid out.
 */
public class UiV1 implements IUi {
    private static final String TAG = "UiV1";

    /**
     * Device record passed in by the caller. This class writes power state, mode, soft version,
     * connect type and icon into it, and both links read the sku, device id, topic and Bluetooth
     * address from it.
     */
    private BleIotInfo iotInfo;
    /**
     * Set by the first layout call so the panels are built and added to the parent only once.
     * destroy sets it back to false, and uiLost acts only while it is true.
     */
    private boolean laidOut;
    /**
     * DIY groups shown inside the DIY mode. The list is refilled on the main handler by
     * onEventDiyModeShowingChange and handed to the DIY sub mode in checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Runs on the main looper, so the delayed check and the posted runnable from
     * onEventDiyModeShowingChange touch the panels on the UI thread. checkUi removes message 1001
     * before it schedules it again, which keeps at most one check pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // delayed check after the device finished initializing
            if (msg.what == 1001) {
                // The check is only logged here. It does nothing unless Bluetooth is enabled and
                // no OTA update is in progress, because the four reads go over Bluetooth only.
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "isOpCommEnable:" + bleOp.isOpCommEnable() + "----isInOta:" + OtaFlag.getInstance().isUpdating());
                }
                if (bleOp.isOpCommEnable() && !OtaFlag.getInstance().isUpdating()) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.w(TAG, "msg_delay_check CheckCameraController");
                    }
                    // Sends the camera check together with the Wi-Fi soft version, hard version
                    // and MAC reads as one batch once the startup wait has passed.
                    bleOp.executeOp(new CheckCameraController(),
                            new WifiSoftVersionController(),
                            new WifiHardVersionController(),
                            new WifiMacController());
                }
            }
        }
    };
    /**
     * The Bluetooth and cloud operation objects are created in the constructor and destroyed in
     * destroy or when both links fail. Every command method checks isOpCommEnable on them in the
     * order Bluetooth first, cloud second.
     */
    private BleOpV1 bleOp;
    private IotOpV1 iotOp;
    /**
     * Bluetooth results. Each callback updates bleUiType when the link state changes, refreshes
     * the panels and posts a result code to the effect screen: 2 on success, 3 on failure.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        // Called after each Bluetooth write. It does not change bleUiType, so a failed write only
        // changes the posted code (3 instead of 2) and leaves the layout as it is.
        @Override
        public void bleWrite(byte pro, boolean result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "bleWrite() proCommandType = " + pro + " ; result = " + result);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(result?2:3);
        }

        // The device finished reporting its information, so the Bluetooth link counts as working
        // (1). checkUi then either shows the panels or waits for device initialization.
        @Override
        public void infoOver() {
            bleUiType = 1;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        // Bluetooth is unreachable. The link is marked failed first, so that fallbackToIot and
        // refreshUi see state 2. If the cloud is also failed, checkUi tears both links down.
        @Override
        public void noConnect() {
            bleUiType = 2;
            fallbackToIot();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        // The device reports a power toggle in progress. Only the loading dialog is shown here;
        // the new state comes through the next refresh.
        @Override
        public void onOffChange() {
            showLoading();
        }
    };
    /**
     * Cloud link state, using the same -1/1/2 meaning as bleUiType. toUiState maps it for the
     * caller.
     */
    private int iotUiType = -1;
    /**
     * Cloud results. While Bluetooth is working (bleUiType 1), status and read results are
     * ignored, so the two links never write device data at the same time.
     */
    private final IIotOpResult iotOpResult = new IIotOpResult() {
        @Override
        public void cmdOnline(String sku, String json) {
            CmdStatusV0 cmdStatusV0 = CmdStatusV0.parseJson(sku, json);
            // The cloud state is recorded before the Bluetooth check below. A status that fails to
            // parse marks the cloud link failed, even while Bluetooth is in use.
            iotUiType = null == cmdStatusV0 ? 2 : 1;
            if (1 == bleUiType) {
                return;
            }
            if (null == cmdStatusV0) {
                fallbackToBle();
            } else {
                // Copies the full status snapshot. Power, brightness, soft version and mode come
                // first, because the timer, sleep and wake-up events posted below and refreshUi
                // all read from these fields.
                iotInfo.open = cmdStatusV0.on;
                extState.brightness = cmdStatusV0.brightness;
                iotInfo.versionSoft = cmdStatusV0.softVersion;
                iotInfo.mode = cmdStatusV0.mode;
                // The gradual value only applies when the sub mode's command type is 11. For other
                // modes the last value read stays in extState.
                if (isSubModeCommand11(iotInfo.mode)) {
                    extState.gradualValue = cmdStatusV0.gradual;
                }

                extState.groupTimer0 = cmdStatusV0.timer1;
                extState.groupTimer1 = cmdStatusV0.timer2;
                extState.groupTimer2 = cmdStatusV0.timer3;
                extState.groupTimer3 = cmdStatusV0.timer4;

                extState.wakeUpInfo = cmdStatusV0.wakeUpInfo;
                extState.sleepInfo = cmdStatusV0.sleepInfo;

                // The first argument is false here, while parseResultPt passes true for single
                // cloud reads. Timer screens receive all four groups in index order 0 to 3.
                TimerResultEvent.postSuccess(false, NewTimerV1.fromTimer(extState.groupTimer0),
                        NewTimerV1.fromTimer(extState.groupTimer1),
                        NewTimerV1.fromTimer(extState.groupTimer2),
                        NewTimerV1.fromTimer(extState.groupTimer3));
                SleepSucEvent.post(false, extState.sleepInfo);
                WakeupSucEvent.post(false, extState.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            refreshUi();
        }

        // Handles one cloud read reply by command name. Unknown names change nothing but still
        // refresh the panels and post success code 2.
        @Override
        public void cmdRead(String cmd, String json) {
            if (1 == bleUiType) {
                return;
            }
            // A reply that fails to parse leaves the previous brightness in place. The null check
            // keeps a bad reply from clearing the value.
            if ("brightness".equals(cmd)) {
                ResultBrightness resultBrightness = JsonUtil.fromJson(json, ResultBrightness.class);
                if (null != resultBrightness) {
                    extState.brightness = resultBrightness.getBrightness();
                }
            } else if ("pt".equals(cmd)) {
                ResultPt resultPt = JsonUtil.fromJson(json, ResultPt.class);
                parseResultPt(resultPt);
            } else if ("bulb".equals(cmd)) {
                // A bulb reply replaces the whole current mode with a fresh color mode built from
                // the bulb value. Any previous sub mode, such as scenes or DIY, is dropped.
                ResultBulb resultBulb = JsonUtil.fromJson(json, ResultBulb.class);
                if (null != resultBulb) {
                    SubModeColor subModeColor = CmdStatusV0.parseBulbColorRgbSet(resultBulb.value);
                    Mode mode = new Mode();
                    mode.subMode = subModeColor;
                    iotInfo.mode = mode;
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        // A failed "pt" write first turns its op into a timer, sleep or wake-up failure event. A
        // failed read-only command also marks the cloud as failed and tries Bluetooth.
        @Override
        public void cmdWriteFail(boolean readOnly, AbsCmd absCmd) {
            if ("pt".equals(absCmd.getCmd())) {
                String op = ((CmdPt) absCmd).getOp();
                postFailEvent(op);
            }
            if (readOnly) {
                iotUiType = 2;
                fallbackToBle();
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        // Write success only refreshes. The new values arrive later through cmdRead or cmdOnline.
        @Override
        public void cmdWriteSuc(AbsCmd absCmd) {
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        // Cloud unreachable. The cloud is marked failed before fallbackToBle, so that its retry
        // check and the checkUi branch selection see state 2.
        @Override
        public void noConnectIot() {
            iotUiType = 2;
            fallbackToBle();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };
    private Activity activity;
    private InitializeUI initializeUi;
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private IUiResult4BleIot uiResultCallback;
    /**
     * Holds data shared with BleOpV1, which gets the same instance in the constructor: brightness,
     * gradual value, the four timer groups, sleep and wake-up info, camera state and start time.
     */
    private final ExtV1 extState = new ExtV1();
    private AbsMode5UIV1 modeUi;
    /**
     * Bluetooth link state: -1 while connecting, 1 once device info is complete, 2 when the device
     * cannot be reached.
     */
    private int bleUiType = -1;

    /**
     * Prepares a DIY sub mode for display. It attaches the shared group list and a value key built
     * from the sku and the sub mode's DIY code, which changeDiyMode later uses to find the last
     * applied DIY value.
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (null == subModeNewDiy) {
            return;
        }
        subModeNewDiy.setGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();

        String lastDiyApplyKey = Diy.encodeEffect(iotInfo.sku, diyCode);

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * Passes sku, device and soft version to Support's mic status. It runs on every layout and
     * again whenever a new soft version is reported.
     */
    private void syncSupportInfo() {
        Support.updateMicStatus(iotInfo.sku, iotInfo.device, iotInfo.versionSoft);
    }

    /**
     * The callback may be null; every use of it below is guarded. Neither link is started until
     * layout calls startOpComm.
     */
    public UiV1(IUiResult4BleIot uiResultCallback, BleIotInfo iotInfo) {
        this.uiResultCallback = uiResultCallback;
        this.iotInfo = iotInfo;
        bleOp = new BleOpV1(iotInfo, extState);
        iotOp = new IotOpV1();
    }

    private void refreshUi() {
        checkUi(true);
    }

    /**
     * Picks one of three layouts from the two link states: shown if either link works, torn down
     * if both failed, and hidden while connecting. notifyIUiCallback is false only from uiLost, so
     * the caller is not told about the forced failure it caused.
     */
    private void checkUi(boolean notifyIUiCallback) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        // Connect type is set from power state on every pass: 7 when on, 6 when off. The
        // initializing branch below overrides it with 8 or 9.
        iotInfo.connectType = iotInfo.open ? 7 : 6;
        // Either working link is enough. Reaching a working state resets the fallback retry budget
        // to zero.
        if (1 == bleUiType || 1 == iotUiType) {
            retryCount = 0;
            dismissLoading();
            // Icon 1 means Bluetooth is the working link and 2 means only the cloud is. Bluetooth
            // wins when both work.
            iotInfo.deviceIcon = 1 == bleUiType ? 1 : 2;

            // Time left in a 20000 ms wait counted from extState.startTimeMillis. For example,
            // started 5000 ms ago gives 20000 - 5000 = 15000, so message 1001 fires in 15 s. A
            // start older than 20 s gives a negative delay, which the handler treats as immediate.
            long timeout = 20000;
            long time = extState.startTimeMillis + timeout;
            long delta = time - System.currentTimeMillis();
            handler.removeMessages(1001);
            // Only a Bluetooth link waits for initialization. While isRecentlyStarted holds, all
            // controls stay hidden and only the initializing panel shows.
            if (1 == bleUiType && extState.isRecentlyStarted()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "等待设备初始化，delay:" + delta);
                }
                initializeUi.show2();
                timerUi.hide();
                brightnessUi.hide();
                effectUi.hide();
                modeUi.hide();
                dismissGuide();
                iotInfo.connectType = iotInfo.open ? 8 : 9;
                // Schedules the camera and Wi-Fi info reads for the end of the wait. No second
                // refresh is scheduled here.
                handler.sendEmptyMessageDelayed(1001, delta);
            } else {
                initializeUi.hide();
                // The order matters. The gradual level and the DIY group info are written into
                // iotInfo.mode before modeUi.setMode reads it. With the light off, brightness and
                // mode are hidden, but the timer and effect panels still show.
                if (iotInfo.open) {
                    brightnessUi.show2();
                    brightnessUi.updateProgress(isSceneSupported(), extState.brightness);

                    applyGradual(iotInfo.mode);
                    checkDiyGuide();
                    checkDiyMode(iotInfo.mode);
                    modeUi.show();
                    // A pending mic pick-up switch from onEventSwitchMicPickUpType is applied
                    // instead of setMode, and the flag is cleared at the end of every branch, so
                    // it takes effect on one refresh only.
                    if (micPickUpMode) {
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
                // Timer and effect panels show whenever a link works, whether the light is on or
                // off.
                timerUi.show2();
                effectUi.show2();
            }

            if (null != uiResultCallback && notifyIUiCallback) {
                uiResultCallback.uiResult(getBleUiState(), getIotUiState(), 2);
            }
            checkVideoHint(iotInfo.mode);
            micPickUpMode = false;
        } else if (2 == bleUiType && 2 == iotUiType) {
            // Both links failed. Besides hiding every panel, this destroys both operation objects
            // and drops the video dialog, so nothing reconnects until layout calls startOpComm
            // again. The caller receives result 3.
            handler.removeMessages(1001);
            retryCount = 0;
            dismissLoading();
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            dismissGuide();

            dismissLoading();
            // Both links are destroyed after the panels are hidden. A later startOpComm restarts
            // them, since isOpCommEnable then reports false.
            iotOp.destroy();
            bleOp.destroy();
            if (null != exitCheckDialog) {
                exitCheckDialog.hide();
                exitCheckDialog = null;
            }
            this.initializeUi.hide();
            if (null != uiResultCallback && notifyIUiCallback) {
                uiResultCallback.uiResult(getBleUiState(), getIotUiState(), 3);
            }

            checkVideoHint(iotInfo.mode);
            micPickUpMode = false;
        } else {
            // Neither link has a final result yet (at least one is -1). All panels are hidden and
            // the caller receives result 1.
            handler.removeMessages(1001);
            dismissLoading();
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            dismissGuide();

            if (null != uiResultCallback && notifyIUiCallback) {
                uiResultCallback.uiResult(getBleUiState(), getIotUiState(), 1);
            }
            this.initializeUi.hide();

            checkVideoHint(iotInfo.mode);
            micPickUpMode = false;
        }
    }

    /**
     * Decides whether to prompt for a camera while in video mode. No prompt is shown during
     * initialization, with Bluetooth not working, with the light off, with a camera already
     * installed, outside video mode, when the user chose never to be reminded, or once already
     * shown.
     */
    private void checkVideoHint(AbsMode absModeNew) {
        if (null == absModeNew) {
            return;
        }
        // Initialization hides all controls, so the hint waits for the next refresh after the wait
        // ends.
        if (initializeUi.isVisible()) {
            return;
        }
        ISubMode subModeNew = absModeNew.subMode;
        // The never-remind setting is read here but only checked after the state-reset branches,
        // so those branches still close an open dialog.
        boolean noHint = VideoHintConfig.read().isNoHint();
        boolean equals = subModeNew instanceof SubModeVideo;
        // Without working Bluetooth and the light on, the dialog closes. videoHintShown stays true
        // when Bluetooth works in video mode with the light off, so switching the light on later
        // does not pop the hint.
        if (1 != bleUiType || !iotInfo.open) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "no ble suc or light open");
            }
            hideExitDialog();
            // Example: Bluetooth 1, light off, video mode gives true. The cloud alone (bleUiType
            // 2) gives false, so the hint can show again once Bluetooth works.
            videoHintShown = equals && 1 == bleUiType;
            return;
        }
        // A reported camera, or any non-video sub mode, resets the flag so that the next entry
        // into video mode can prompt again.
        if (extState.cameraInstalled || !equals) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "no video mode or install camera");
            }
            hideExitDialog();
            videoHintShown = false;
            return;
        }
        // At most one prompt per stay in video mode, unless the user ticked never remind.
        if (videoHintShown || noHint) {
            return;
        }

        // An existing but hidden dialog is shown again instead of creating a second one.
        if (null != exitCheckDialog) {
            if (!exitCheckDialog.isShowing()) {
                exitCheckDialog.show();
            }
            videoHintShown = true;
            return;
        }
        // Both buttons store never-remind when the box is ticked and drop the reference, so the
        // next check builds a fresh dialog.
        exitCheckDialog = ExitCheckDialogV2.create(activity, ResUtil.getString(R.string.tvlv2_video_hint_title),
                ResUtil.getString(R.string.tvlv2_video_hint_des),
                ResUtil.getString(R.string.h721214_never_remind_hint),
                ResUtil.getString(R.string.doorbell_no_wifi_cancel),
                ResUtil.getString(R.string.tvlv2_video_hint_done), new ExitCheckDialogV2.OnDoneListener() {
            @Override
            public void onCancel(boolean checked) {
                if (checked) {
                    VideoHintConfig.read().beShow();
                }
                exitCheckDialog = null;
            }

            // Goes to the camera check screen with the device's identity copied from iotInfo,
            // using request code 103.
            @Override
            public void onDone(boolean checked) {
                if (checked) {
                    VideoHintConfig.read().beShow();
                }
                exitCheckDialog = null;
                AddInfo addInfo = new AddInfo();
                addInfo.sku = iotInfo.sku;
                addInfo.device = iotInfo.device;
                addInfo.deviceName = iotInfo.deviceName;
                addInfo.goodsType = iotInfo.goodsType;
                addInfo.topic = iotInfo.topic;
                addInfo.bleName = iotInfo.bleName;
                addInfo.bleAddress = iotInfo.bleAddress;
                CheckCameraAc.launch(UiV1.this.activity, addInfo, 103);
            }
        });
        exitCheckDialog.show();
        videoHintShown = true;
    }

    /**
     * Converts the link states for the caller: 2 (failed) stays 2, 1 (working) becomes 3, and -1
     * or any other value becomes 1.
     */
    private int getBleUiState() {
        return toUiState(bleUiType);
    }

    private int getIotUiState() {
        return toUiState(iotUiType);
    }

    private int toUiState(int uiTypeBle) {
        if (2 == uiTypeBle) {
            return 2;
        } else if (1 == uiTypeBle) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Prefers the device object held by the caller. Without a callback or device, it builds one
     * from the stored Bluetooth address through BleController.
     */
    private BluetoothDevice getBluetoothDevice() {
        BluetoothDevice bluetoothDevice = null;
        if (null != uiResultCallback) {
            bluetoothDevice = uiResultCallback.getCurBluetoothDevice();
        }
        return bluetoothDevice == null ? BleController.getInstance().getRemoteDevice(iotInfo.bleAddress) : bluetoothDevice;
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    /**
     * The loading dialog is created with TAG as its event key, so this closes only the one this
     * class opened.
     */
    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    private void hideExitDialog() {
        if (null != exitCheckDialog) {
            exitCheckDialog.hide();
            exitCheckDialog = null;
        }
    }

    /**
     * Maps a failed "pt" op name to its screen's failure event. Other op names post nothing. The
     * true argument matches the one used for cloud read results.
     */
    private void postFailEvent(String op) {
        if ("timer".equals(op)) {
            TimerResultEvent.postFailure(true);
        } else if ("sleep".equals(op)) {
            SleepFailEvent.post(true);
        } else if ("wakeup".equals(op)) {
            WakeupFailEvent.post(true);
        }
    }

    /**
     * Cloud path for modes with command type 11 and for single colors: the Bluetooth mode bytes
     * are wrapped in a bulb command.
     */
    private void writeBulbMode(Mode mode) {
        ModeController modeController = new ModeController(mode);
        byte[] value = modeController.getValue();
        CmdBulb cmdBulb = new CmdBulb(value);
        iotOp.writeCmd(cmdBulb);
    }

    /**
     * Counts fallback attempts across both directions. checkUi resets it on a working or fully
     * failed state, so at most two fallbacks happen in between.
     */
    private int retryCount;
    /**
     * Set by the mic pick-up event and cleared at the end of every checkUi pass.
     */
    private boolean micPickUpMode;

    /**
     * Tries Bluetooth after a cloud failure. Example: retryCount 0, Bluetooth 2, link not enabled
     * → retryCount 1, state -1, reconnect. A third call before any reset does nothing. When the
     * link is already enabled, the attempt is still counted but no reconnect starts.
     */
    private void fallbackToBle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotUnable2CheckBle() uiTypeBle = " + bleUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        // No fallback happens when Bluetooth already works.
        if (1 != bleUiType && retryCount < 2) {
            retryCount += 1;
            if (bleOp.isOpCommEnable()) {
                return;
            }
            bleUiType = -1;
            bleOp.beOpComm(getBluetoothDevice());
        }
    }

    /**
     * True only for a non-null sub mode whose command type is 11. Such modes use the bulb command
     * and carry the gradual value.
     */
    private boolean isSubModeCommand11(AbsMode mode) {
        if (null == mode || null == mode.subMode) {
            return false;
        }
        return mode.subMode.subModeCommandType() == 11;
    }

    /**
     * Parses a cloud pass-through reply by opcode. The Bluetooth payload is extracted first, so
     * each parser sees the same bytes the device would send over Bluetooth. An opcode not listed
     * changes nothing.
     */
    private void parseResultPt(ResultPt resultPt) {
        if (null == resultPt) {
            return;
        }
        String opcode = resultPt.getOpcode();
        byte[] bytes = resultPt.getBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseResultPt() opcode = " + opcode + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        // For the "gradual" opcode the first payload byte is read directly, so that reply needs a
        // non-empty payload.
        bytes = BleUtil.extractPayload(bytes);
        if ("wakeup".equals(opcode)) {
            extState.wakeUpInfo = WakeUpInfo.parseBytes(bytes);
            WakeupSucEvent.post(true, extState.wakeUpInfo);
        } else if ("sleep".equals(opcode)) {
            extState.sleepInfo = SleepInfo.parseBytes(bytes);
            SleepSucEvent.post(true, extState.sleepInfo);
        } else if ("timer".equals(opcode)) {//定时指令解析
            // Only keys 0 to 3 are stored. Groups missing from the reply keep their previous
            // values, yet all four groups are posted.
            SparseArray<Timer> timerSparseArray = NewTimerV1.parseBytes(bytes);
            for (int i = 0, size = timerSparseArray.size(); i < size; i++) {
                int index = timerSparseArray.keyAt(i);
                Timer timer = timerSparseArray.valueAt(i);
                // Each key goes to the timer group field of the same number.
                if (index == 0) {
                    extState.groupTimer0 = timer;
                } else if (index == 1) {
                    extState.groupTimer1 = timer;
                } else if (index == 2) {
                    extState.groupTimer2 = timer;
                } else if (index == 3) {
                    extState.groupTimer3 = timer;
                }
            }
            TimerResultEvent.postSuccess(true, NewTimerV1.fromTimer(extState.groupTimer0),
                    NewTimerV1.fromTimer(extState.groupTimer1),
                    NewTimerV1.fromTimer(extState.groupTimer2),
                    NewTimerV1.fromTimer(extState.groupTimer3));
        } else if ("mode".equals(opcode)) {
            // A parsed color mode gets its segment colors from the reply itself. A DIY mode
            // confirms the apply through EventDiyApplyResult, which onEventDiyApplyResult uses to
            // save the last-used value.
            Mode mode = new Mode();
            mode.parse(bytes);
            ISubMode subModeV1 = mode.subMode;
            if (subModeV1 instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subModeV1;
                subModeColor.segmentColors = resultPt.getOpMode4SubModeColorEffectRgbSet();
            } else if (subModeV1 instanceof SubModeNewDiy) {
                SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subModeV1;
                int diyCode = subModeNewDiy.getDiyCode();
                EventDiyApplyResult.postResult(true, diyCode);
            }
            iotInfo.mode = mode;
        } else if ("gradual".equals(opcode)) {
            // The byte is stored as is, and applyGradual copies it into the color sub mode on the
            // next shown refresh.
            extState.gradualValue = bytes[0];
        }
    }

    /**
     * Over Bluetooth, sends the phone's current time and then reads back timers (argument 0xFF),
     * wake-up and sleep in one batch. Over the cloud, it reads the full status, which cmdOnline
     * turns into the same events.
     */
    private void syncDeviceTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo now = SyncTimeInfo.now();
            bleOp.executeOp(new SyncTimeController(now.hour, now.minute, now.second, now.weekday), new NewTimerV1Controller(0xFF), new WakeUpController(), new SleepController());
        } else if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    /**
     * Guarded by isRegistered, so repeated layout calls register only once and destroy can
     * unregister safely.
     */
    private void registerEventBus(boolean flag) {
        if (flag) {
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
     * Created with a 60000 ms delay argument and keyed by TAG. Success and failure callbacks reach
     * dismissLoading through checkUi.
     */
    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey(TAG).show();
    }

    /**
     * Starts whichever link is not already enabled and sets its state to pending (-1). The refresh
     * afterwards shows the connecting layout until a callback reports.
     */
    private void startOpComm() {
        final boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            bleUiType = -1;
            bleOp.beOpComm(getBluetoothDevice());
        }
        final boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            iotUiType = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }
        refreshUi();
    }

    private void showToast(@StringRes int toastStrRes) {
        ToastUtil.getInstance().toast(toastStrRes);
    }

    /**
     * Forwards both sizes to PercentRelativeLayout.LayoutParams in the order given.
     */
    private PercentRelativeLayout.LayoutParams createLayoutParams(int height, int width) {
        return new PercentRelativeLayout.LayoutParams(height, width);
    }

    /**
     * True once the camera hint has been handled for the current video mode. checkVideoHint resets
     * it.
     */
    private boolean videoHintShown = false;

    /**
     * Stacks a view under the view with id belowIdRes, with the given margins. The panels in
     * layout are chained this way in order.
     */
    private void addViewBelow(PercentRelativeLayout parent, View addView, int belowIdRes, int height, int width, int topMargin, int bottomMargin) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(height, width);
        layoutParams.addRule(RelativeLayout.BELOW, belowIdRes);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        parent.addView(addView, layoutParams);
    }

    /**
     * Sends a DIY protocol as a multi-part Bluetooth write, or over the cloud as one pass-through
     * command. Returns false only when neither link is enabled, and callers use that to report
     * failure.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        if (bleOp.isOpCommEnable()) {
            final MultipleDiyController multipleController = new MultipleDiyController(diyProtocol);
            bleOp.executeMultiOp(multipleController);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPt cmdPt = CmdPt.getDiyCmdPt(diyProtocol);
            iotOp.writeCmd(cmdPt);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set once by destroy. checkUi returns at once afterwards, so late link callbacks no longer
     * touch the destroyed panels.
     */
    private boolean destroyed;

    /**
     * Templates are only sent over Bluetooth. With only the cloud link this returns false, and the
     * caller then skips the loading dialog.
     */
    private boolean applyDiyTemplate(@NonNull DiyTemplate diyTemplate) {
        if (bleOp.isOpCommEnable()) {
            int diyCode = diyTemplate.diyCode;
            int templateCode = diyTemplate.templateCode;
            String effectStr = diyTemplate.effectStr;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyTemplate() diyCode = " + diyCode
                        + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
            }
            AbsMultipleControllerV14DiyTemplate controller = ScenesOp.parseDiyTemplate2(templateCode, diyCode, effectStr);
            bleOp.executeMultiOpV1(controller);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Graffiti data is sent only over Bluetooth, as its DIY code plus its serialized bytes.
     */
    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 diyGraffitiV2) {
        if (bleOp.isOpCommEnable()) {
            final MultiDiyGraffitiController controller = new MultiDiyGraffitiController(diyGraffitiV2.getDiyCode(), diyGraffitiV2.toBytes());
            bleOp.executeMultiOpV1(controller);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The DIY value whose apply is in flight. It is set before sending, so onEventDiyApplyResult
     * can match the result's DIY code and save it as last used.
     */
    private DiyValue pendingDiyValue;


    /**
     * Tries the cloud after a Bluetooth failure, sharing the retry budget with fallbackToBle. An
     * enabled cloud link is asked for its full status; otherwise it reconnects in state -1.
     */
    private void fallbackToIot() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleUnable2CheckIot() uiTypeIot = " + iotUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (1 != iotUiType && retryCount < 2) {
            retryCount += 1;
            if (iotOp.isOpCommEnable()) {
                iotOp.readCmd(new CmdStatus());
            } else {
                iotUiType = -1;
                iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
            }
        }
    }

    /**
     * Returns true without a mode or outside scenes mode. For a scene it returns what
     * Support.isInvalidMode gives for that scene; the result feeds brightnessUi.updateProgress.
     */
    private boolean isSceneSupported() {
        if (null == iotInfo.mode) {
            return true;
        }
        ISubMode subMode = iotInfo.mode.subMode;
        if (subMode instanceof SubModeScenes) {
            SubModeScenes subModeScenes = (SubModeScenes) subMode;
            return Support.isInvalidMode(iotInfo.goodsType, iotInfo.sku, subModeScenes.getScene());
        }
        return true;
    }

    /**
     * A switch to DIY mode does not send the mode itself. It applies the last-used DIY value for
     * the sub mode's key, and returns true so onChangeModeEvent stops there. Any other sub mode
     * returns false.
     */
    private boolean changeDiyMode(ISubMode subModeNew) {
        if (subModeNew instanceof SubModeNewDiy) {
            final boolean hadToken = AccountConfig.read().isHadToken();
            final String diyValueKey = ((SubModeNewDiy) subModeNew).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }

            // Stays null without a login token, so the last value is looked up without a device
            // list.
            List<Integer> queriedDeviceList = null;
            if (hadToken) {
                DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
                queriedDeviceList = diyModeShowingConfig.queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
            }
            //获取diy value
            DiyGroupConfig diyGroupConfig = DiyGroupConfig.read();
            DiySupportV1 diySupport = getDiySupport();
            // The lookup uses the key set in checkDiyModeInfo and the device's icNum.
            DiyValue lastDiyValue = diyGroupConfig.getLastDiyValue(hadToken, diySupport, diyValueKey, queriedDeviceList, iotInfo.icNum);
            //执行最近使用
            Util4Diy.applyDiy(lastDiyValue);
            return true;
        }
        return false;
    }

    /**
     * Sends a mode over the first enabled link and shows loading. With neither link enabled
     * nothing happens, and no failure is posted.
     */
    private void sendMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            boolean noVideoHint = VideoHintConfig.read().isNoHint();
            ModeController modeController = new ModeController(mode);
            // Only when moving from a non-video mode into video mode and the hint is enabled does
            // a camera check go ahead of the mode write, so checkVideoHint has fresh camera state.
            if (!noVideoHint && null != iotInfo.mode
                    && !(iotInfo.mode.subMode instanceof SubModeVideo) && mode.subMode instanceof SubModeVideo) {
                bleOp.executeOp(new CheckCameraController(), modeController);
            } else {
                bleOp.executeOp(modeController);
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            ISubMode subMode = mode.subMode;
            // Command type 11 modes go through the bulb command. All others use a "mode"
            // pass-through with the Bluetooth bytes.
            if (isSubModeCommand11(mode)) {
                writeBulbMode(mode);
            } else {
                ModeController modeController = new ModeController(mode);
                CmdPt cmdPt = new CmdPt("mode", modeController.getValue());
                iotOp.writeCmd(cmdPt);
            }
        }
    }

    /**
     * Copies the stored gradual value into a color sub mode before the mode panel shows it. Other
     * sub modes are left as they are.
     */
    private void applyGradual(AbsMode absMode) {
        if (null == absMode) {
            return;
        }
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeColor) {
            SubModeColor subModeColor = (SubModeColor) subMode;
            subModeColor.level = extState.gradualValue;
        }
    }

    /**
     * Makes the DIY guide show at most once per instance.
     */
    private boolean hadDiyGuide = false;
    /**
     * True while a guide shown by this class may be open, so dismissGuide only sends the hide
     * event when one was shown.
     */
    private boolean guidePending;

    /**
     * Shows the DIY guide for the mode panel's mode count on the first refresh with the light on.
     * The flag is set before showing, so a repeat refresh does not show it twice.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide || modeUi == null) {
            return;
        }
        hadDiyGuide = true;
        guidePending = true;
        Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
    }

    /**
     * Hides the guide through a TAG-keyed event and clears the pending flag, so later calls do
     * nothing.
     */
    private void dismissGuide() {
        if (!guidePending) {
            return;
        }
        guidePending = false;
        GuideDialog.dispatchHideEvent(TAG);
    }

    /**
     * Only a DIY sub mode gets its groups and value key. Other modes and a null mode are ignored.
     */
    private void checkDiyMode(AbsMode currentMode) {
        if (null == currentMode) {
            return;
        }
        ISubMode subMode = currentMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            SubModeNewDiy subModeDiy = (SubModeNewDiy) subMode;
            checkDiyModeInfo(subModeDiy);
        }
    }

    /**
     * The current camera hint dialog, or null. It is cleared when hidden or when either button is
     * pressed.
     */
    private ExitCheckDialogV2 exitCheckDialog;

    /**
     * True when any entry in Support.protocols matches the given type and version; false for an
     * empty list.
     */
    @Override
    public boolean isSupportProtocol(int proCommandType, int proCommandVersion) {
        for (Protocol protocol : Support.protocols) {
            if (protocol.matches(proCommandType, proCommandVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs at most once. Loading and the hint dialog close and the bus is unregistered before the
     * links are destroyed, so no event or link callback reaches panels that are being torn down.
     */
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        laidOut = false;
        dismissLoading();
        hideExitDialog();
        registerEventBus(false);
        bleOp.destroy();
        iotOp.destroy();
        // The activity reference is dropped so later event handlers cannot open screens on it.
        this.activity = null;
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
        dismissGuide();
    }

    /**
     * Registers for events and updates mic support on every call. The panels are built only the
     * first time. The result callbacks are set again and the links started each time.
     */
    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout parentView, int viewId) {
        registerEventBus(true);
        syncSupportInfo();
        this.activity = activity;
        if (!laidOut) {
            laidOut = true;
            // View ids for the panels. Indexes 4, 0, 1 and 3 give the effect, timer, brightness
            // and mode panels the ids 104, 100, 101 and 103, which the next panel uses as its
            // anchor.
            int[] supportMode = {100, 101, 102, 103, 104, 105};

            effectUi = new EffectUI(activity);
            final View effectUiRootView = effectUi.getRootView();
            effectUiRootView.setId(supportMode[4]);
            // Margins scale with screen width. For a 1080 px screen, 1080 * 16 / 750 = 23 px here
            // and 1080 * 5 / 375 = 14 px for the later panels, after integer division.
            addViewBelow(parentView, effectUiRootView, viewId, effectUi.getHeight(), effectUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750, 0);

            timerUi = new NewTimerUI(activity);
            final View newTimerUiRootView = timerUi.getRootView();
            newTimerUiRootView.setId(supportMode[0]);
            addViewBelow(parentView, newTimerUiRootView, effectUiRootView.getId(), timerUi.getHeight(), timerUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);
            //动态亮度
            final int[] brightnessValue = Support.getBrightnessRange(iotInfo.goodsType);
            // Support gives the range for the goods type; its second element is passed before its
            // first.
            brightnessUi = new BrightnessUI(activity, brightnessValue[1], brightnessValue[0], true);
            final View brightnessUiRootView = brightnessUi.getRootView();
            brightnessUiRootView.setId(supportMode[1]);
            addViewBelow(parentView, brightnessUiRootView, newTimerUiRootView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);

            modeUi = new ModeUi(activity, iotInfo.sku, iotInfo.device, iotInfo.goodsType);
            final View fucView = modeUi.getFucView();
            fucView.setId(supportMode[3]);
            // The mode panel passes its width where the other panels pass their height, and its
            // height in the width slot.
            addViewBelow(parentView, fucView, brightnessUiRootView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);

            initializeUi = new InitializeUI(activity);
            final View initializeRootView = initializeUi.getRootView();
            // The initializing panel sits under the same anchor as the effect panel, taking the
            // top slot while the controls are hidden during startup.
            addViewBelow(parentView, initializeRootView, viewId, initializeUi.getHeight(), initializeUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750, 0);
        }

        // Result callbacks are set before startOpComm, so a link that reports at once is not lost.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);

        startOpComm();

        // Triggers a background load of the DIY groups, which refreshes the panels when done.
        EventDiyModeShowingChange.post();

    }


    /**
     * Sends the brightness from the slider over the first enabled link, with loading shown until a
     * result refreshes the panels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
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

    /**
     * Calibration sends a mode controller with no mode over Bluetooth, or reads full status over
     * the cloud.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalibrationEvent(EventCalibration event) {
        if (bleOp.isOpCommEnable()) {
            bleOp.executeOp(new ModeController());
        } else if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    /**
     * DIY sub modes are handed to changeDiyMode; all others are sent as a new mode. Scenes also
     * record a total use count and a per-scene count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent changeModeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }

        ISubMode subModeNew = changeModeEvent.getSubMode();
        final boolean dispatch = changeDiyMode(subModeNew);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + dispatch);
        }
        if (dispatch) {
            return;
        }

        // A fresh Mode carries only the chosen sub mode.
        final Mode mode = new Mode();
        mode.subMode = subModeNew;
        sendMode(mode);

        if (subModeNew instanceof SubModeScenes) {
            ///use_count
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            final int scene = ((SubModeScenes) subModeNew).getScene();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scene);
        }
    }

    /**
     * Opens the timer screen with the wake-up, sleep and four timer groups currently held in
     * extState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent newTimerClickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        NewShowTimerAcV1.start(activity, iotInfo.sku, extState.wakeUpInfo, extState.sleepInfo, NewTimerV1.fromTimer(extState.groupTimer0),
                NewTimerV1.fromTimer(extState.groupTimer1),
                NewTimerV1.fromTimer(extState.groupTimer2),
                NewTimerV1.fromTimer(extState.groupTimer3));
    }

    /**
     * Opens the effect screen with the DIY support's single and mix effect code sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent effectClickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        DiySupportV1 supportV0 = getDiySupport();
        EffectCodes effectCodes = supportV0.effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(activity, iotInfo.goodsType, iotInfo.sku, diyEffectCodeSet, true, true);
    }

    /**
     * Opens the DIY group screen with an icNum of 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event2DiyAc) {
        int icNum = 0;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, iotInfo.sku, iotInfo.goodsType, getDiySupport(), icNum, true);
    }

    /**
     * The controller is built before the link check because the cloud path reuses its bytes in a
     * "gradual" pass-through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual eventGradual) {
        boolean gradual = eventGradual.gradual;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeGradual() open = " + gradual);
        }
        GradualController gradualController = new GradualController(gradual);
        if (bleOp.isOpCommEnable()) {
            showLoading();
            bleOp.executeOp(gradualController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdPt cmdPt = new CmdPt("gradual", gradualController.getValue());
            iotOp.writeCmd(cmdPt);
        }
    }

    /**
     * Applies a color effect and reports to the effect screen: 1 with no link, 0 for an
     * unsupported color count, 5 for a multi-color effect without Bluetooth, and 6 once sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        // Because at least one link is enabled past this point, the single-color else branch below
        // always has the cloud link.
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }

        boolean singleColor = colorEffect.isSingleColor();
        int colorCount = colorEffect.colorSet.length;
        // Only sets of 1 or 15 colors are accepted. For example, 3 colors post 0 and send nothing.
        if (colorCount != 1 && colorCount != 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持：" + colorCount);
            }
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        final Mode mode = new Mode();
        // Built from the first color with level 0 and used only by the single-color path.
        mode.subMode = SubModeColor.newWithColor(colorEffect.colorSet[0], 0);
        if (singleColor) {
            if (bleOp.isOpCommEnable()) {
                ModeController modelController = new ModeController(mode);
                bleOp.executeOp(modelController);
            } else {
                writeBulbMode(mode);
            }
        } else {
            // Multi-color effects need Bluetooth because they are split into several single
            // controllers.
            if (!bleOp.isOpCommEnable()) {
                EventEffectSquareOpResult.postCode(5);
                return;
            }
            AbsSingleController[] absSingleControllers = SubModeColor.buildControllers(colorEffect.colorSet, colorEffect.isFade());
            bleOp.executeOp(absSingleControllers);
        }

        EventEffectSquareOpResult.postCode(6);
    }

    /**
     * Sends a DIY protocol. Without any link it shows an error toast and posts a DIY failure
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply eventDiyApply) {
        final boolean applyDiyV0 = applyDiyProtocol(eventDiyApply.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Applies a DIY from the DIY mode. The first non-null payload wins: protocol, then template,
     * then graffiti. Loading is shown only when it was sent; if none is present, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing eventDiyApply4InModeShowing) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        final DiyProtocol diyProtocol = eventDiyApply4InModeShowing.getProtocol();
        if (diyProtocol != null) {
            // Set before sending so the result, which may arrive as soon as the write completes,
            // can match it.
            pendingDiyValue = eventDiyApply4InModeShowing.getDiyValue();
            final boolean applyDiyV0 = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
            return;
        }

        final DiyTemplate diyTemplate = eventDiyApply4InModeShowing.getTemplate();
        if (diyTemplate != null) {
            pendingDiyValue = eventDiyApply4InModeShowing.getDiyValue();
            final boolean applyDiyV2 = applyDiyTemplate(diyTemplate);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV2 = " + applyDiyV2);
            }
            if (applyDiyV2) {
                showLoading();
            }
            return;
        }

        final DiyGraffitiV2 diyGraffitiV2 = eventDiyApply4InModeShowing.getGraffitiV2();
        if (diyGraffitiV2 != null) {

            pendingDiyValue = eventDiyApply4InModeShowing.getDiyValue();
            final boolean applyDiyV3 = applyDiyGraffiti(diyGraffitiV2);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + applyDiyV3);
            }
            if (applyDiyV3) {
                showLoading();
            }
            return;
        }

    }

    /**
     * Priority 100 makes EventBus deliver this before lower-priority MAIN subscribers of the same
     * event. The pending value is cleared after every result, even one for another DIY code.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult eventDiyApplyResult) {
        final int diyCode = eventDiyApplyResult.getCode();
        final boolean result = eventDiyApplyResult.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }

        // A success for the pending DIY code saves its key and effect flag as last used for this
        // sku. A failure shows a toast.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                final String diyValueKey = pendingDiyValue.getDiyValueKey();
                ///存储特效
                final LastDiyConfig lastDiyConfig = LastDiyConfig.read();
                ///最近最用记录
                lastDiyConfig.saveLastDiyValueKey(iotInfo.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    /**
     * Any DIY effect change rebuilds the current DIY sub mode's groups and key; the op type is
     * only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp eventDiyEffectOp) {
        int opType = eventDiyEffectOp.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(iotInfo.mode);
    }

    /**
     * This runs on a background thread. The groups are read there; the list is refilled and the
     * refresh run on the main handler. The groups stay empty when no device is in DIY mode showing
     * or no login token exists.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange eventDiyModeShowingChange) {
        // A new list is built off the main thread and swapped into diyGroups only inside the
        // posted runnable, so the main thread never sees it half-filled.
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> queriedDeviceList = diyModeShowingConfig.queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
        final boolean isEmpty = queriedDeviceList == null || queriedDeviceList.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            DiyGroupConfig diyGroupConfig;
            final boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                final DiySupportV1 support = getDiySupport();
                diyGroupConfig = DiyGroupConfig.read();
                ///查询显示在diy模块的group
                List<DiyGroup> curGroups = diyGroupConfig.getInDiyModeShowingGroups(0,
                        support, queriedDeviceList);
                newGroups.clear();
                if (curGroups != null && !curGroups.isEmpty()) {
                    newGroups.addAll(curGroups);
                }
            }
        }
        // The refresh runs on the main looper after the groups are replaced, so the mode panel
        // gets the new groups through checkDiyModeInfo.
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
     * Stores the checked sleep info, then syncs time and reads timers back from the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate eventSleepUpdate) {
        SleepInfo sleepInfo = eventSleepUpdate.getSleepInfo();
        sleepInfo.check();
        extState.sleepInfo = sleepInfo;
        syncDeviceTime();
    }

    /**
     * Runs on a background thread. A successful version updates the device record and the mic
     * support info; a failure changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion eventSoftVersion) {
        if (eventSoftVersion.isSuccess()) {
            String softVersion = eventSoftVersion.getSoftVersion();
            iotInfo.versionSoft = softVersion;
            syncSupportInfo();
        }
    }

    /**
     * The flag makes the next shown refresh call switchMicPickUpType instead of setMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpMode = true;
        modeUi.switchMicPickUpMode();
    }

    /**
     * Only over Bluetooth, and skipped while the update or reboot flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            // With write2 set, the first three data bytes are turned into a color and sent as a
            // color mode with level 0. Otherwise the controller itself is written.
            if (controller.write2) {
                ///重新设置颜色逻辑
                final Mode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(controller.data));
                }
                mode.subMode = SubModeColor.newWithColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]), 0);
                ModeController modelController = new ModeController(mode);
                bleOp.executeOp(modelController);
            } else {
                bleOp.executeOp(controller);
            }
        }
    }

    /**
     * A Mode posted directly is sent without the DIY check that onChangeModeEvent does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        sendMode(mode);
    }

    /**
     * Turning sleep on while the light is off is refused with a toast and a failure event on both
     * links. Without any link, an error toast and failure are posted.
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
                // Over the cloud, the same controller bytes are wrapped in a "sleep" pass-through.
                SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                bleOp.executeOp(sleepController);
            }
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !iotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                CmdPt cmdPt = new CmdPt("sleep", sleepController.getValue());
                iotOp.writeCmd(cmdPt);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    /**
     * check is called on the timer before its bytes are built. Over the cloud, the bytes go in a
     * "timer" pass-through, whose failure cmdWriteFail maps back to a timer failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            timer.check();
            NewTimerV1Controller newTimerV1Controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            bleOp.executeOp(newTimerV1Controller);
        } else if (iotOp.isOpCommEnable()) {
            timer.check();
            NewTimerV1Controller newTimerV1Controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            CmdPt cmdPt = new CmdPt("timer", newTimerV1Controller.getValue());
            iotOp.writeCmd(cmdPt);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    /**
     * Same flow as sleep, but without the light-on check. The cloud path uses the "wakeup" op,
     * which postFailEvent maps back on failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(wakeUpController);
        } else if (iotOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            CmdPt cmdPt = new CmdPt("wakeup", wakeUpController.getValue());
            iotOp.writeCmd(cmdPt);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * Asks for the opposite of the last known power state. The new state is read back through the
     * link result callbacks.
     */
    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController switchController = new SwitchController(!iotInfo.open);
            bleOp.executeOp(switchController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn cmdTurn = new CmdTurn(!iotInfo.open);
            iotOp.writeCmd(cmdTurn);
        }
    }

    /**
     * Re-syncs the device clock and reads back timers, wake-up and sleep when the timer screen
     * asks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        syncDeviceTime();
    }

    /**
     * Opens the update screen only when the device record allows an update and Bluetooth is
     * enabled.
     */
    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (iotInfo.canUpdate() && bleOp.isOpCommEnable()) {
            int icon = ThemeM.getSkuIconBySpec(iotInfo.sku, iotInfo.spec);
            OtaUpdateAcV1.launch(activity, iotInfo.sku, iotInfo.deviceName, iotInfo.versionSoft, icon, iotInfo.checkVersion);
        }
    }

    /**
     * When the screen loses the device while a link was working, both states are forced to failed
     * and the panels are torn down without telling the caller. The guide is hidden in every case.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + laidOut + " ; uiTypeIot = " + iotUiType + " ; uiTypeBle = " + bleUiType);
        }
        if (laidOut && (1 == iotUiType || 1 == bleUiType)) {
            bleUiType = 2;
            iotUiType = 2;
            checkUi(false);
        }
        dismissGuide();
    }
}
