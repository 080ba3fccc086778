/*
 * Drives the control screen for a string light that can be reached two ways: a Bluetooth channel
 * (BleOpV2) and a network channel (IotOpV2). layout builds the widgets, installs the two result
 * callbacks and starts both channels. Each callback writes what it learns into the shared
 * bleIotInfo and ext objects, sets its channel's state in bleUiType or iotUiType, and calls
 * refreshUi, where checkUi picks which widgets to show. EventBus subscribers turn user actions
 * into device commands; where a handler has both branches it tries Bluetooth first and the network
 * second. When one channel fails, the other is retried, with both directions sharing a retry
 * budget of two, and destroy ends the whole cycle.
 */
package com.lanronia.stringlightv2.adjust.v2;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import com.lanronia.base2light.ble.controller.AbsController;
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
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultColor;
import com.lanronia.base2light.iot.ResultColorTem;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleIot;
import com.lanronia.base2light.pact.EventSceneCheck4BleIotV1;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.pact.iot.IIotOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.adjust.Diy;
import com.lanronia.stringlightv2.adjust.ui.ModeUi;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.iot.CmdBrightness;
import com.lanronia.stringlightv2.iot.CmdColor;
import com.lanronia.stringlightv2.iot.CmdPt;
import com.lanronia.stringlightv2.iot.CmdStatus;
import com.lanronia.stringlightv2.iot.CmdStatusV0;
import com.lanronia.stringlightv2.iot.CmdTurn;
import com.lanronia.stringlightv2.iot.ResultPt;
import com.lanronia.stringlightv2.pact.Support;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves one screen. layout may run more than once, but the widgets are built only on
 * the first run. After destroy, checkUi returns at once on every call, so the instance cannot be
 * reused. Each channel's state is one of the three UI_TYPE values below.
 */
public class UiV2 implements IUi {
    private final String TAG = "UiV2";
    /**
     * Channel states: INIT while a channel is connecting or waiting, SUC once it has delivered
     * device state, FAIL once it has reported that it cannot reach the device. In checkUi, either
     * channel at SUC shows the controls, both at FAIL tears everything down, and any other mix
     * hides the controls while waiting.
     */
    private final int UI_TYPE_INIT = -1;
    private final int UI_TYPE_SUC = 1;
    private final int UI_TYPE_FAIL = 2;
    /**
     * Callbacks from the network channel. They fill bleIotInfo and ext from network replies, but
     * only while Bluetooth has not reached SUC, so Bluetooth data takes precedence once both
     * channels are up.
     */
    private final IIotOpResult iotOpResult = new IIotOpResult() {

        @Override
        public void cmdRead(String cmd, String dataValue) {
            // After Bluetooth succeeded, network read replies are dropped entirely, including the
            // refresh and the result code posted below.
            if (bleUiType == UI_TYPE_SUC) {
                return;
            }
            // Each reply replaces one piece of state. Brightness goes into ext, "pt" carries a
            // binary payload handled by parseResultPt, and color or colorTem build a fresh Mode
            // with a color sub-mode that replaces bleIotInfo.mode. A reply that does not parse
            // leaves state unchanged but still refreshes.
            if ("brightness".equals(cmd)) {
                ResultBrightness resultBrightness = JsonUtil.fromJson(dataValue, ResultBrightness.class);
                if (resultBrightness != null) {
                    ext.brightness = resultBrightness.getBrightness();
                }
            } else if ("pt".equals(cmd)) {
                ResultPt resultPt = JsonUtil.fromJson(dataValue, ResultPt.class);
                parseResultPt(resultPt);
            } else if ("color".equals(cmd)) {
                ResultColor resultColor = JsonUtil.fromJson(dataValue, ResultColor.class);
                if (resultColor != null) {
                    int color = resultColor.toColor();
                    SubModeColor subMode = SubModeColor.ofColor(color);
                    Mode mode = new Mode();
                    mode.subMode = subMode;
                    bleIotInfo.mode = mode;
                }
            } else if ("colorTem".equals(cmd)) {
                ResultColorTem resultColorTem = JsonUtil.fromJson(dataValue, ResultColorTem.class);
                if (resultColorTem != null) {
                    // The Kelvin value goes through SubModeColor.fromCode, so the mode shown is
                    // whatever color sub-mode that code maps to.
                    int colorTem = resultColorTem.getColorTemInKelvin();
                    SubModeColor subMode = SubModeColor.fromCode(colorTem);
                    Mode mode = new Mode();
                    mode.subMode = subMode;
                    bleIotInfo.mode = mode;
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdOnline(String deviceCode, String onlineInfo) {
            // iotUiType is set before the Bluetooth check so the network state stays accurate even
            // when its data is ignored. A status that cannot be parsed (null) counts as a network
            // failure.
            CmdStatusV0 statusV0 = CmdStatusV0.parseJson(deviceCode, onlineInfo);
            iotUiType = statusV0 == null ? UI_TYPE_FAIL : UI_TYPE_SUC;
            if (bleUiType == UI_TYPE_SUC) {
                return;
            }

            if (statusV0 == null) {
                // With no usable network status, the Bluetooth channel is tried as a fallback,
                // subject to the shared retry budget.
                iotUnable2CheckBle();
            } else {
                //UI 数据
                bleIotInfo.open = statusV0.on;
                ext.brightness = statusV0.brightness;
                bleIotInfo.versionSoft = statusV0.softVersion;
                bleIotInfo.mode = statusV0.mode;
                ext.timerGroup0 = statusV0.timer1;
                ext.timerGroup1 = statusV0.timer2;
                ext.timerGroup2 = statusV0.timer3;
                ext.timerGroup3 = statusV0.timer4;
                ext.wakeUpInfo = statusV0.wakeUpInfo;
                ext.sleepInfo = statusV0.sleepInfo;
                // Pushes the fresh timer, sleep and wake-up data to any open timer screens. The
                // first argument is false here, whereas parseResultPt passes true for the same
                // events.
                TimerResultEvent.postSuccess(false, NewTimerV1.fromTimer(ext.timerGroup0), NewTimerV1.fromTimer(ext.timerGroup1), NewTimerV1.fromTimer(ext.timerGroup2), NewTimerV1.fromTimer(ext.timerGroup3));
                SleepSucEvent.post(false, ext.sleepInfo);
                WakeupSucEvent.post(false, ext.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            // Runs on both outcomes so that a failure can move checkUi into its waiting or
            // all-failed branch.
            refreshUi();
        }

        @Override
        public void noConnectIot() {
            // Marks the network channel as failed, lets Bluetooth try in its place, and then
            // refreshes, posting result code 3 as the other failure paths do.
            iotUiType = UI_TYPE_FAIL;
            iotUnable2CheckBle();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            // A successful write refreshes and posts code 2, leaving the device's new state to
            // arrive through later reads.
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean setMode, AbsCmd res) {
            // For a failed pass-through write, the op name tells which feature failed. "timer",
            // "sleep" and "wakeup" each post their own failure event; any other op posts none.
            String cmd = res.getCmd();
            if ("pt".equals(cmd)) {
                CmdPt cmdPt = (CmdPt) res;
                String op = cmdPt.getOp();
                notifyFailEvent(op);
            }
            // Only a failed mode-setting write marks the whole network channel as failed and
            // starts the Bluetooth fallback. Other failed writes leave iotUiType as it was.
            if (setMode) {
                iotUiType = UI_TYPE_FAIL;
                iotUnable2CheckBle();
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };
    /**
     * Set in layout and cleared in destroy. Dialogs and started screens use it as their context.
     */
    private Activity activity;
    /**
     * Passed in by the caller and also handed to BleOpV2, so both this class and the Bluetooth
     * channel read and write the same power, mode, version and address fields.
     */
    private BleIotInfo bleIotInfo;
    private BleOpV2 bleOp;
    private IotOpV2 iotOp;
    /**
     * Guards widget creation in layout. destroy resets it, and uiLost acts only while it is true.
     */
    private boolean layoutSuc;
    private int bleUiType = UI_TYPE_INIT;
    private int iotUiType = UI_TYPE_INIT;
    /**
     * Shared by both fallback directions, iotUnable2CheckBle and bleUnable2CheckIot. checkUi
     * resets it to 0 whenever it reaches the all-success or the all-failed branch.
     */
    private int retryCount; // 最多重试2次
    private IUiResult4BleIot uiResultListener;
    // view
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;
    // end
    private ExtV2 ext = new ExtV2();
    private boolean destroyed;
    private boolean guideShowing;
    /**
     * DIY groups shown in the mode panel. It is only modified on the main thread, inside the
     * runnable posted by onEventDiyModeShowingChange.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set just before a DIY is sent from the mode panel and cleared by the next DIY apply result,
     * whatever that result is.
     */
    private DiyValue pendingDiyValue;
    /**
     * One-shot flag: set by onEventSwitchMicPickUpType and cleared at the end of every checkUi
     * branch, so only the next refresh switches the mic pick-up type.
     */
    private boolean micPickUpMode;
    /**
     * Callbacks from the Bluetooth channel. They mirror the network callbacks, and each ends in
     * refreshUi.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void noConnect() {
            // Bluetooth could not connect, so it is marked failed and the network channel is tried
            // or re-read in its place.
            bleUiType = UI_TYPE_FAIL;
            bleUnable2CheckIot();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void onOffChange() {
            // Only shows the loading dialog. The next checkUi dismisses it.
            showLoading();
        }

        @Override
        public void infoOver() {
            // Bluetooth finished reading the device's info. From here on, network replies are
            // ignored (see cmdRead and cmdOnline).
            bleUiType = UI_TYPE_SUC;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void bleWrite(byte headType, boolean result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "bleWrite() proCommandType = " + headType + " ; result = " + result);
            }
            refreshUi();
            // Posts 2 when the write succeeded and 3 when it failed.
            EventEffectSquareOpResult.postCode(result ? 2 : 3);
        }
    };
    private boolean hadDiyGuide = false;

    /**
     * Creates both channels without starting them; connecting waits until layout calls
     * startOpComm.
     */
    public UiV2(IUiResult4BleIot uiResultListener, BleIotInfo bleIotInfo) {
        this.uiResultListener = uiResultListener;
        this.bleIotInfo = bleIotInfo;
        bleOp = new BleOpV2(bleIotInfo, ext);
        iotOp = new IotOpV2();
    }

    /**
     * Decides what the screen shows from the two channel states. Example: Bluetooth INIT and
     * network SUC takes the first branch with connectType 2. Bluetooth FAIL and network INIT, as
     * during a fallback, takes the last branch and hides the controls. Both FAIL tears down both
     * channels. With checkNotify false, as used by uiLost, the listener is not told.
     */
    private void checkUi(boolean checkNotify) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }

        if (UI_TYPE_SUC == bleUiType || UI_TYPE_SUC == iotUiType) {
            retryCount = 0;
            dismissLoading();
            // The timer and effect widgets appear whenever a channel is connected; brightness and
            // mode appear only while the light is on.
            timerUi.show2();
            // When both channels succeeded, Bluetooth wins and connectType is 1.
            bleIotInfo.connectType = UI_TYPE_SUC == bleUiType ? 1 : 2;
            boolean onOff = bleIotInfo.open;
            effectUi.show2();
            if (onOff) {
                brightnessUi.show2();
                // The brightness bar receives whether the current scene code passes
                // Support.checkSceneParam, which is true for any mode that is not a scene.
                brightnessUi.updateProgress(isScenesSupported(), ext.brightness);
                // DIY groups and the last-applied key are attached to the current DIY sub-mode
                // before modeUi.setMode, so the mode panel renders with them.
                checkDiyMode(bleIotInfo.mode);
                checkDiyGuide();
                checkScenesMode();
                modeUi.show();
                // Right after a pick-up type switch event, the phone-side mic mode is toggled and
                // the panel switches pick-up type instead of the usual setMode.
                if (micPickUpMode) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleIotInfo.sku, bleIotInfo.device);
                    modeUi.switchMicPickUpType(bleIotInfo.mode);
                } else {
                    modeUi.setMode(bleIotInfo.mode);
                }
            } else {
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }

            if (uiResultListener != null && checkNotify) {
                uiResultListener.uiResult(getBleUiResultCode(), getIotUiResultCode(), 2);
            }
            micPickUpMode = false;
        } else if (UI_TYPE_FAIL == bleUiType && UI_TYPE_FAIL == iotUiType) {
            retryCount = 0;
            dismissLoading();
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            dismissLoading();
            // Both channels are destroyed; startOpComm, run from layout, is the code here that
            // starts them again.
            iotOp.destroy();
            bleOp.destroy();
            dismissGuide();
            if (uiResultListener != null && checkNotify) {
                uiResultListener.uiResult(getBleUiResultCode(), getIotUiResultCode(), 3);
            }
            micPickUpMode = false;
        } else {
            // Waiting state, with neither channel at SUC and at least one not at FAIL. The
            // controls are hidden and the listener gets 1 as its last argument.
            dismissLoading();
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            dismissGuide();
            if (uiResultListener != null && checkNotify) {
                uiResultListener.uiResult(getBleUiResultCode(), getIotUiResultCode(), 1);
            }
            micPickUpMode = false;
        }

    }

    private int getBleUiResultCode() {
        return getUiResultCode(bleUiType);
    }

    private int getIotUiResultCode() {
        return getUiResultCode(iotUiType);
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * Only the three timer-related ops have failure events. The true flag differs from the false
     * that the "no channel" paths in the set handlers pass.
     */
    private void notifyFailEvent(String op) {
        if ("timer".equals(op)) {
            TimerResultEvent.postFailure(true);
        } else if ("sleep".equals(op)) {
            SleepFailEvent.post(true);
        } else if ("wakeup".equals(op)) {
            WakeupFailEvent.post(true);
        }
    }

    /**
     * Network failed, so Bluetooth is tried unless it already succeeded or the retry budget is
     * used up. Example: the first network failure raises retryCount from 0 to 1 and starts
     * Bluetooth; if Bluetooth then reports noConnect, bleUnable2CheckIot raises it to 2 and
     * restarts the network; a third failure stops here, so both end at FAIL. A retry is counted
     * even when Bluetooth is already enabled and nothing is restarted.
     */
    private void iotUnable2CheckBle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotUnable2CheckBle() uiTypeBle = " + bleUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (UI_TYPE_SUC == bleUiType) {
            return;
        }
        if (retryCount >= 2) {
            return;
        }
        retryCount++;
        if (!bleOp.isOpCommEnable()) {
            // Resetting to INIT before connecting keeps checkUi in the waiting branch instead of
            // the all-failed teardown.
            bleUiType = UI_TYPE_INIT;
            bleOp.beOpComm(getCurBluetoothDevice());
        }
    }

    /**
     * Mirror of iotUnable2CheckBle. If the network channel is still usable, it is asked for a full
     * status read instead of being restarted.
     */
    private void bleUnable2CheckIot() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleUnable2CheckIot() uiTypeIot = " + iotUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (UI_TYPE_SUC == iotUiType) {
            return;
        }
        if (retryCount >= 2) {
            return;
        }
        retryCount++;
        if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        } else {
            iotUiType = UI_TYPE_INIT;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
    }

    /**
     * Prefers the device object supplied by the listener, and falls back to looking the device up
     * by its stored Bluetooth address.
     */
    private BluetoothDevice getCurBluetoothDevice() {
        BluetoothDevice curBluetoothDevice = uiResultListener != null ? uiResultListener.getCurBluetoothDevice() : null;
        return curBluetoothDevice == null ? BleController.getInstance().getRemoteDevice(bleIotInfo.bleAddress) : curBluetoothDevice;
    }

    /**
     * Handles a binary pass-through reply: the payload is cut out of the raw bytes and decoded by
     * opcode. Wake-up and sleep replace their cached info. Timer keys 0 to 3 replace the matching
     * slot, other keys are ignored, and absent keys keep the earlier timer. A mode reply replaces
     * bleIotInfo.mode.
     */
    private void parseResultPt(ResultPt resultPt) {
        if (resultPt == null) {
            return;
        }
        String opcode = resultPt.getOpcode();
        byte[] bytes = resultPt.getBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseResultPt() opcode = " + opcode + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        byte[] payload = BleUtil.extractPayload(bytes);
        if ("wakeup".equals(opcode)) {
            ext.wakeUpInfo = WakeUpInfo.parseBytes(payload);
            WakeupSucEvent.post(true, ext.wakeUpInfo);
        } else if ("sleep".equals(opcode)) {
            ext.sleepInfo = SleepInfo.parseBytes(payload);
            SleepSucEvent.post(true, ext.sleepInfo);
        } else if ("timer".equals(opcode)) {
            SparseArray<Timer> timerSparseArray = NewTimerV1.parseBytes(payload);
            int size = timerSparseArray.size();
            for (int index = 0; index < size; index++) {
                int i = timerSparseArray.keyAt(index);
                Timer timer = timerSparseArray.valueAt(index);
                if (i == 0) {
                    ext.timerGroup0 = timer;
                } else if (i == 1) {
                    ext.timerGroup1 = timer;
                } else if (i == 2) {
                    ext.timerGroup2 = timer;
                } else if (i == 3) {
                    ext.timerGroup3 = timer;
                }
            }
            TimerResultEvent.postSuccess(true, NewTimerV1.fromTimer(ext.timerGroup0), NewTimerV1.fromTimer(ext.timerGroup1), NewTimerV1.fromTimer(ext.timerGroup2), NewTimerV1.fromTimer(ext.timerGroup3));
        } else if ("mode".equals(opcode)) {
            AbsMode mode = new Mode();
            mode.parse(payload);
            bleIotInfo.mode = mode;
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeNewDiy) {
                // A DIY mode reported by the device counts as a successful apply of its code,
                // which onEventDiyApplyResult can match against pendingDiyValue.
                EventDiyApplyResult.postResult(true, ((SubModeNewDiy) subMode).getDiyCode());
            }
        }
    }

    /**
     * Over Bluetooth, sends one batch of four controllers in this order: set the clock to now,
     * then the timer, wake-up and sleep controllers. Over the network, it requests a full status
     * instead. With neither channel open it does nothing.
     */
    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
            AbsSingleController[] c = new AbsSingleController[]{new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday), new NewTimerV1Controller(0xFF), new WakeUpController(), new SleepController()};
            bleOp.executeOp(c);
        } else if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        // True as soon as any supported protocol matches; if none do, or the list is empty, the
        // result is false.
        for (Protocol protocol : Support.type1Protocols) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout relativeLayout, int skuIcon) {
        // Registering first lets the screen receive events; the registration guard keeps repeated
        // layout calls from registering twice.
        registerEventBus(true);
        updateSupportInfo();
        this.activity = activity;
        // The widgets must exist before the result callbacks are installed and the channels are
        // started, because those paths end in checkUi, which uses all four.
        if (!layoutSuc) {
            layoutSuc = true;
            // Each widget gets a fixed id so the next one can be placed BELOW it: effect under the
            // sku icon, timer under effect, brightness under timer, mode under brightness.
            int[] widgetIds = {100, 101, 102, 103, 104, 105};
            effectUi = new EffectUI(activity);
            View effectView = effectUi.getRootView();
            effectView.setId(widgetIds[4]);
            // The top margin scales with screen width in integer math. For example, at 1080 px, 16
            // * 1080 / 750 = 23 and the later 5 * 1080 / 375 = 14.
            addViewBelow(relativeLayout, effectView, skuIcon, effectUi.getWidth(), effectUi.getHeight(), 16 * AppUtil.getScreenWidth() / 750);

            timerUi = new NewTimerUI(activity);
            View timerView = timerUi.getRootView();
            timerView.setId(widgetIds[0]);
            addViewBelow(relativeLayout, timerView, effectView.getId(), timerUi.getWidth(), timerUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);

            brightnessUi = new BrightnessUI(activity, 0xFE, 0x14, true);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(widgetIds[1]);
            addViewBelow(relativeLayout, brightnessView, timerView.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);

            modeUi = new ModeUi(activity, bleIotInfo.sku, bleIotInfo.device, bleIotInfo.goodsType);
            View modeView = modeUi.getFucView();
            modeView.setId(widgetIds[3]);
            addViewBelow(relativeLayout, modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);
        }
        // Installed on every layout call, after the widgets exist, so callbacks from either
        // channel reach this instance.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
        // Triggers the background load of DIY groups (onEventDiyModeShowingChange), which then
        // refreshes the mode panel.
        EventDiyModeShowingChange.post();
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Gives the view a fixed pixel size and stacks it under belowViewId, with the given top margin
     * and no bottom margin.
     */
    private void addViewBelow(PercentRelativeLayout relativeLayout, View view, int belowViewId, int viewWidth, int viewHeight, int topMargin) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(viewWidth, viewHeight);
        layoutParams.addRule(RelativeLayout.BELOW, belowViewId);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = 0;
        relativeLayout.addView(view, layoutParams);
    }

    @Override
    public void destroy() {
        // Runs only once. Unregistering from the bus comes before the channels are torn down, so
        // no event handler runs against destroyed channels. After this, checkUi is a no-op for
        // good.
        if (!destroyed) {
            destroyed = true;
            layoutSuc = false;
            dismissLoading();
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
            dismissGuide();
        }
    }

    private void dismissGuide() {
        // Only sends the hide event if this class opened the guide, as recorded by checkDiyGuide.
        if (guideShowing) {
            guideShowing = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    private void registerEventBus(boolean register) {
        if (register) {
            // EventBus refuses a second registration of the same subscriber, so both directions
            // check isRegistered first.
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
     * Sends one effect of a scene over Bluetooth. Support.isParamZero gates it on scene type,
     * command version, product and firmware. Type 0 is a plain scene code, while types 1 and 2
     * parse the scene parameter into multi-packet RGB or RGBIC controllers. It returns false when
     * the gate rejects the effect, parsing fails or the type is unknown. The scene hint is checked
     * only after a command was queued.
     */
    private boolean executeScene(CategoryV1.SceneV1 scenesV1, int index) {
        int commentVersion = scenesV1.lightEffects.get(index).getCmdVersion(bleIotInfo.sku);

        if (!Support.isParamZero(scenesV1.sceneType, commentVersion, bleIotInfo.goodsType, bleIotInfo.sku, bleIotInfo.versionSoft, bleIotInfo.versionHard)) {
            return false;
        }
        int sceneType = scenesV1.sceneType;
        int sceneCode = scenesV1.lightEffects.get(index).sceneCode;
        String scenesParam = scenesV1.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
            ScenesOp.checkScenesHint(activity, scenesV1, index);
            return true;
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes c = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (c != null) {
                bleOp.executeMultiOpV1(c);
                ScenesOp.checkScenesHint(activity, scenesV1, index);
                return true;
            } else if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
            }
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes c = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (c != null) {
                bleOp.executeMultiOpV1(c);
                ScenesOp.checkScenesHint(activity, scenesV1, index);
                return true;
            } else if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
            }
        }

        return false;
    }

    /**
     * Network twin of executeScene. Type 0 wraps the mode controller's bytes in a "mode"
     * pass-through command; types 1 and 2 go through getNewScenesCmdPt, and a null result there
     * falls through to the log and a false return.
     */
    private boolean executeSceneOnIot(CategoryV1.SceneV1 scenesV1, int index) {

        int commentVersion = scenesV1.lightEffects.get(index).getCmdVersion(bleIotInfo.sku);

        if (!Support.isParamZero(scenesV1.sceneType, commentVersion, bleIotInfo.goodsType, bleIotInfo.sku, bleIotInfo.versionSoft, bleIotInfo.versionHard)) {
            return false;
        }

        int sceneType = scenesV1.sceneType;
        int sceneCode = scenesV1.lightEffects.get(index).sceneCode;
        String scenesParam = scenesV1.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            AbsController modeController = new ModeController(mode);
            CmdPt cmdPt = new CmdPt("mode", modeController.getValue());
            iotOp.writeCmd(cmdPt);
            ScenesOp.checkScenesHint(activity, scenesV1, index);
            return true;
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes c = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (c != null) {
                CmdPt cmdPt = CmdPt.getNewScenesCmdPt(c);
                if (cmdPt != null) {
                    iotOp.writeCmd(cmdPt);
                    ScenesOp.checkScenesHint(activity, scenesV1, index);
                    return true;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "scenesEffect4Iot() rgb指令解析出错!");
            }
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes c = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (c != null) {
                CmdPt cmdPt = CmdPt.getNewScenesCmdPt(c);
                if (cmdPt != null) {
                    iotOp.writeCmd(cmdPt);
                    ScenesOp.checkScenesHint(activity, scenesV1, index);
                    return true;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "scenesEffect4Iot() rgbic指令解析出错!");
            }
        }

        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        // Turns the DIY support's plain and mixed effect codes into the set the effect screen
        // filters by. The last flag is whether the firmware's support status is at least 1.
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.startWithScenesLib(activity, bleIotInfo.goodsType, bleIotInfo.sku, diyEffectCodeSet, true, true, Support.getSupportStatus(bleIotInfo.versionSoft, bleIotInfo.goodsType, bleIotInfo.sku) >= 1);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int value = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + value);
        }
        // The loading dialog is shown only when a command is actually sent. With neither channel
        // open, the brightness change is dropped without feedback.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController brightnessController = new BrightnessController(value);
            bleOp.executeOp(brightnessController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness cmdBrightness = new CmdBrightness(value);
            iotOp.writeCmd(cmdBrightness);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        changeMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scenesV1) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            if (!executeScene(scenesV1, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support), ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            if (!executeSceneOnIot(scenesV1, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support), ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        }
    }

    /**
     * Over Bluetooth, Support may supply a multi-packet scenes controller for this mode; otherwise
     * a plain ModeController is sent. Over the network, color sub-modes use their own command, and
     * other modes are sent as pass-through bytes built the same two ways.
     */
    private void changeMode(Mode mode) {
        int supportLevel = Support.getSupportLevel(bleIotInfo.versionSoft, bleIotInfo.goodsType);
        if (bleOp.isOpCommEnable()) {
            showLoading();
            AbsMultipleControllerV14Scenes scenesController = Support.getScenesController(bleIotInfo.sku, mode, supportLevel);
            if (scenesController != null) {
                bleOp.executeMultiOpV1(scenesController);
            } else {
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            if (mode.subMode instanceof SubModeColor) {
                AbsCmd absCmd = ((SubModeColor) mode.subMode).toCmd();
                iotOp.writeCmd(absCmd);
            } else {
                AbsMultipleControllerV14Scenes scenesController = Support.getScenesController(bleIotInfo.sku, mode, supportLevel);
                if (scenesController != null) {
                    CmdPt cmdPt = CmdPt.getNewScenesCmdPt(scenesController);
                    if (cmdPt == null) {
                        return;
                    }
                    iotOp.writeCmd(cmdPt);
                } else {
                    AbsController controller = new ModeController(mode);
                    CmdPt cmdPt = new CmdPt("mode", controller.getValue());
                    iotOp.writeCmd(cmdPt);
                }
            }

        }
    }

    /**
     * Defaults to true and is only false when the current mode is a scene whose code fails
     * Support.checkSceneParam, with the flag set when the support level is exactly 1.
     */
    private boolean isScenesSupported() {
        boolean scenesSupported = true;
        AbsMode pendingMode = bleIotInfo.mode;
        if (pendingMode != null && pendingMode.subMode instanceof SubModeScenes) {
            int scenesCode = ((SubModeScenes) (pendingMode.subMode)).getSceneCode();
            int supportLevel = Support.getSupportLevel(bleIotInfo.versionSoft, bleIotInfo.goodsType);
            scenesSupported = Support.checkSceneParam(bleIotInfo.sku, scenesCode, supportLevel == 1);
        }
        return scenesSupported;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        // Opens the timer screen with the cached wake-up, sleep and four timer slots, converted to
        // the NewTimerV1 form the screen takes.
        NewShowTimerAcV1.start(activity, bleIotInfo.sku, ext.wakeUpInfo, ext.sleepInfo, NewTimerV1.fromTimer(ext.timerGroup0), NewTimerV1.fromTimer(ext.timerGroup1), NewTimerV1.fromTimer(ext.timerGroup2), NewTimerV1.fromTimer(ext.timerGroup3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            // The timer is checked before it is encoded. The network path tags the bytes "timer",
            // the same op name that notifyFailEvent maps back to a timer failure if the write
            // fails.
            timer.check();
            NewTimerV1Controller timerController = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            bleOp.executeOp(timerController);
        } else if (iotOp.isOpCommEnable()) {
            timer.check();
            AbsController controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            CmdPt cmdPt = new CmdPt("timer", controller.getValue());
            iotOp.writeCmd(cmdPt);
        } else {
            // With neither channel open, the user gets a toast and the timer screen gets a failure
            // event, so it does not wait for a reply.
            toast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // Same flow as the timer handler, tagged "wakeup" for the network. All six fields are
            // passed to the controller after check().
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(wakeUpController);
        } else if (iotOp.isOpCommEnable()) {
            wakeUpInfo.check();
            AbsController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            CmdPt cmdPt = new CmdPt("wakeup", controller.getValue());
            iotOp.writeCmd(cmdPt);
        } else {
            toast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * Unlike most handlers here, this one is delivered on ThreadMode.MAIN, so a post from the main
     * thread runs it immediately instead of being queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // Turning sleep on while the light is off is refused on either channel, with a toast
            // and a failure event. Turning it off is always allowed.
            if (event.getOn() && !bleIotInfo.open) {
                toast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            bleOp.executeOp(sleepController);
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                toast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            AbsController controller = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            CmdPt cmdPt = new CmdPt("sleep", controller.getValue());
            iotOp.writeCmd(cmdPt);
        } else {
            toast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        // Re-sends the clock and the schedule batch over Bluetooth, or re-reads status over the
        // network.
        syncTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event2AcDiyGroup) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + 0);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        // Opens the DIY group screen with the DIY support; the literal 0 here matches the 0 used
        // when loading DIY groups.
        AcDiyGroup.start(activity, bleIotInfo.sku, bleIotInfo.goodsType, getDiySupport(), 0, true);
    }

    /**
     * Priority 100 delivers this ahead of default-priority subscribers on the same thread. Only a
     * result whose code matches pendingDiyValue acts: success stores the value's key, code and
     * effect flag as the last DIY for this sku, and failure shows a toast. Any result clears
     * pendingDiyValue.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                final String dyiKey = pendingDiyValue.getDiyValueKey();
                int selectDiyFlag = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                LastDiyConfig.read().saveLastDiyValueKey(bleIotInfo.sku, dyiKey, diyCode, selectDiyFlag);
            } else {
                toast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        // A DIY effect changed elsewhere, so the current DIY sub-mode gets fresh groups and key;
        // the panel itself redraws at the next checkUi.
        checkDiyMode(bleIotInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol diyProtocol = event.getProtocol();
        // This path leaves pendingDiyValue unset, so a later success is not stored as the last
        // DIY. Failure to send is reported at once through postFailure.
        boolean applied = applyDiy(diyProtocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applied);
        }
        if (!applied) {
            toast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol diyProtocol = event.getProtocol();
        if (diyProtocol != null) {
            // pendingDiyValue is stored before sending so the result event can be matched to it.
            // When nothing was sent, no toast appears and the value waits for the next result
            // event.
            pendingDiyValue = event.getDiyValue();
            boolean applied = applyDiy(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applied);
            }
            if (applied) {
                showLoading();
            }
        }
    }

    /**
     * Returns whether a command was queued. Bluetooth sends a multi-packet DIY controller, while
     * the network sends one pass-through command built from the same protocol.
     */
    private boolean applyDiy(@NonNull DiyProtocol diyProtocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyController multipleDiyController = new MultipleDiyController(diyProtocol);
            bleOp.executeMultiOp(multipleDiyController);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPt pt = CmdPt.getDiyCmdPt(diyProtocol);
            iotOp.writeCmd(pt);
            return true;
        }
        return false;
    }

    private void showLoading() {
        // The dialog is created with a 60 * 1000 = 60000 ms delay value and keyed by TAG, which is
        // the key dismissLoading hides.
        final LoadingDialog loadingDialog = LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000);
        loadingDialog.setEventKey(TAG).show();
    }

    private void startOpComm() {
        // Starts only the channels that are not already usable, resetting each one's state to INIT
        // first so checkUi shows the waiting state. Channels already open keep their current
        // state.
        boolean openCommBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + openCommBle);
        }
        if (!openCommBle) {
            bleUiType = UI_TYPE_INIT;
            bleOp.beOpComm(getCurBluetoothDevice());
        }
        boolean openCommIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableIot = " + openCommIot);
        }
        if (!openCommIot) {
            iotUiType = UI_TYPE_INIT;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        refreshUi();

    }

    private void toast(@StringRes int res) {
        ToastUtil.getInstance().toast(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // The flag makes the next checkUi toggle mic mode and switch pick-up type instead of
        // setting the mode.
        micPickUpMode = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController rgbController) {
        // Mic colors go over Bluetooth only, and are dropped while the update or reboot flags are
        // on. With write2 set, the first three data bytes become an RGB color sent as a color
        // mode; otherwise the controller is sent as is.
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.instance.isFlagOn("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.isFlagOn("key_flag_rebooting")) {
                return;
            }
            if (rgbController.write2) {
                Mode mode = new Mode();
                mode.subMode = SubModeColor.ofColor(UtilColor.fromRgbBytes(rgbController.data[0], rgbController.data[1], rgbController.data[2]));
                ModeController mc = new ModeController(mode);
                bleOp.executeOp(mc);
            } else {
                bleOp.executeOp(rgbController);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // Runs on a background thread and builds its result in a local list. No DIY codes, or no
        // account token, yield an empty list, which clears the groups shown.
        List<DiyGroup> newGroups = new ArrayList<>();
        boolean isEmpty;
        DiyModeShowingConfig config = DiyModeShowingConfig.read();
        List<Integer> diyCodes = config.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
        isEmpty = diyCodes == null || diyCodes.isEmpty();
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
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> groups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, diyCodes);
                newGroups.clear();
                if (groups != null && !groups.isEmpty()) {
                    newGroups.addAll(groups);
                }
            }
        }
        // This subscriber runs on a background thread, so the view refresh is posted to the main
        // looper. The diyGroups list is refilled there before the refresh, so the refresh sees the
        // new groups.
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

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutSuc + " ; uiTypeIot = " + iotUiType + " ; uiTypeBle = " + bleUiType);
        }
        // Acts only after layout, and only if a channel had succeeded. Forcing both channels to
        // FAIL sends checkUi down its teardown branch, which destroys both channels, without
        // notifying the listener. The guide is dismissed in every case.
        if (layoutSuc && (UI_TYPE_SUC == iotUiType || UI_TYPE_SUC == bleUiType)) {
            bleUiType = UI_TYPE_FAIL;
            iotUiType = UI_TYPE_FAIL;
            checkUi(false);
        }
        dismissGuide();
    }

    /**
     * Delivered on a background thread. A successful version read updates the shared firmware
     * version and recomputes mic support from it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        boolean success = event.isSuccess();
        if (success) {
            bleIotInfo.versionSoft = event.getSoftVersion();
            updateSupportInfo();
        }
    }

    private void updateSupportInfo() {
        Support.updateMicStatus(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.versionSoft, bleIotInfo.goodsType);
    }

    private void refreshUi() {
        // Every refresh from the callbacks notifies the listener; only uiLost calls checkUi
        // without it.
        checkUi(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        // The new sleep info is checked and cached, then the full clock and schedule sync runs so
        // the device receives it along with the rest.
        sleepInfo.check();
        ext.sleepInfo = sleepInfo;
        syncTime();
    }

    /**
     * Gives the DIY sub-mode the current groups and a key encoded from sku and DIY code, which the
     * mode panel uses for what it shows.
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        subModeNewDiy.setDiyGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(bleIotInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setDiyValueKey(lastDiyApplyKey);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scenesV1 = event.scene;
        int index = event.index;
        // Result codes posted here: 1 when no channel is open, then 6 if the scene was sent and 0
        // if not, paired with status 101 for Bluetooth or 102 for the network.
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        boolean checkHint = false;
        int codeStatus = 102;
        if (bleOp.isOpCommEnable()) {
            checkHint = executeScene(scenesV1, index);
            codeStatus = 101;
        } else if (iotOp.isOpCommEnable()) {
            checkHint = executeSceneOnIot(scenesV1, index);
        }
        EventEffectSquareOpResult.postCodeAndStatus(checkHint ? 6 : 0, codeStatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(scene.sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes c = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (c != null) {
                    bleOp.executeMultiOpV1(c);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoading();
                }
            }

        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(scene.sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                AbsController modeController = new ModeController(mode);
                CmdPt cmdPt = new CmdPt("mode", modeController.getValue());
                iotOp.writeCmd(cmdPt);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes c = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (c != null) {
                    CmdPt cmdPt = CmdPt.getNewScenesCmdPt(c);
                    if (cmdPt != null) {
                        iotOp.writeCmd(cmdPt);
                    }
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoading();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String device = event.name;
        int categoryId = event.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventEditScenes:" + device + "---categoryId:" + categoryId);
        }
        // Editing opens only when the event's name equals this screen's sku.
        if (!bleIotInfo.sku.equals(device)) {
            return;
        }
        EditScenesAc.startMyScenes(activity, bleIotInfo.sku, bleIotInfo.goodsType, categoryId, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String sku = event.sceneName;
        String curSku = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + sku + " ; skuCur = " + curSku);
        }
        // Scene checks run only for this sku and only while a channel is connected. Support status
        // 1 or higher uses the V1 check; otherwise the legacy check also gets the
        // Bluetooth-connected flag and the wifi versions.
        if (!TextUtils.isEmpty(sku) && sku.equals(curSku)) {
            if (UI_TYPE_SUC == bleUiType || UI_TYPE_SUC == iotUiType) {
                if (Support.getSupportStatus(bleIotInfo.versionSoft, bleIotInfo.goodsType, bleIotInfo.sku) >= 1) {
                    EventSceneCheck4BleIotV1.post(bleIotInfo);
                } else {
                    EventSceneCheck4BleIot.post(bleIotInfo, bleUiType == UI_TYPE_SUC, ext.wifiSoftVersion, ext.wifiHardVersion);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String curSku = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + curSku + " ; uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(curSku)) {
            if (UI_TYPE_SUC == bleUiType || UI_TYPE_SUC == iotUiType) {
                if (Support.getSupportStatus(bleIotInfo.versionSoft, bleIotInfo.goodsType, bleIotInfo.sku) >= 1) {
                    EventSceneCheck4BleIotV1.post(bleIotInfo);
                } else {
                    EventSceneCheck4BleIot.post(bleIotInfo, bleUiType == UI_TYPE_SUC, ext.wifiSoftVersion, ext.wifiHardVersion);
                }
            }
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        // The firmware update screen opens only over Bluetooth and only when a newer version is
        // known.
        if (bleIotInfo.hasNewVersion() && bleOp.isOpCommEnable()) {
            int themePlaceHolder = ThemeM.getSkuIconBySpec(bleIotInfo.sku, bleIotInfo.spec);
            OtaUpdateAcV1.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, themePlaceHolder, bleIotInfo.checkVersion);
        }
    }

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            // The target state is the inverse of the cached power flag; the real state returns
            // through the channel callbacks.
            boolean newOnOffValue = !bleIotInfo.open;
            SwitchController switchController = new SwitchController(newOnOffValue);
            bleOp.executeOp(switchController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            boolean newOnOffValue = !bleIotInfo.open;
            CmdTurn cmdTurn = new CmdTurn(newOnOffValue);
            iotOp.writeCmd(cmdTurn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        // Order matters. handleChangeMode may first send a color over Bluetooth and replace the
        // event's sub-mode with it. DIY sub-modes then take their own path and stop here. Any
        // other sub-mode is checked for scene support, falls back to itself when no replacement is
        // returned, and is sent through changeMode.
        handleChangeMode(event);
        ISubMode newSubMode = event.getSubMode();
        boolean applied = changeDiyMode(newSubMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + applied);
        }
        if (applied) {
            return;
        }

        ISubMode editedMode = null;
        // Support status 1 or higher lets Support validate the scene effect; otherwise
        // ensureScenesEffect swaps an unsupported scene for the first one in the set.
        int pendingMode = Support.getSupportStatus(bleIotInfo.versionSoft, bleIotInfo.goodsType, bleIotInfo.sku);
        if (pendingMode >= 1) {
            editedMode = Support.checkScenesModeEffect(newSubMode, bleIotInfo.sku, 1);
        } else {
            editedMode = ensureScenesEffect(newSubMode);
        }
        if (editedMode == null) {
            editedMode = newSubMode;
        }
        Mode mode = new Mode();
        mode.subMode = editedMode;
        changeMode(mode);

        // Scene use is counted twice: once in total and once per scene code.
        if (editedMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            int sceneName = ((SubModeScenes) editedMode).getSceneCode();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneName);
        }
    }

    private void checkScenesMode() {
        if (modeUi instanceof ModeUi) {
            // Tells the mode panel which scenes level the current firmware and product support, so
            // it lists the matching scenes.
            int newScenesModeVersion = Support.getSupportLevel(bleIotInfo.versionSoft, bleIotInfo.goodsType);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesMode() scenesModeVersion = " + newScenesModeVersion);
            }
            ((ModeUi) modeUi).setScenesModeVersion(newScenesModeVersion);
        }
    }

    /**
     * Returns a replacement scene using the first code of the supported set when the requested
     * code is unsupported. It returns null when nothing needs to change or the sub-mode is not a
     * scene.
     */
    private ISubMode ensureScenesEffect(ISubMode newSubMode) {
        if (newSubMode instanceof SubModeScenes) {
            int effect = ((SubModeScenes) newSubMode).getSceneCode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesMode() effect = " + effect);
            }
            int newScenesVersion = Support.getSupportLevel(bleIotInfo.versionSoft, bleIotInfo.goodsType);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesMode() newScenesVersion = " + newScenesVersion);
            }
            IScenes scenes = Support.getScenes(newScenesVersion);
            if (!scenes.supportEffects().contains(effect)) {
                SubModeScenes editMode = new SubModeScenes();
                int[] scenesSet = scenes.scenesEffectSet();
                editMode.setSceneCode(scenesSet[0]);
                return editMode;
            }
        }
        return null;
    }

    private void handleChangeMode(ChangeModeEvent event) {
        if (!bleOp.isOpCommEnable()) {
            return;
        }
        int rgbHex = event.getRgb();
        // An RGB of 0 means the event carries no color. A nonzero color is saved locally and sent
        // as a color mode, and it replaces the event's sub-mode only if that sub-mode was a color
        // too.
        if (rgbHex != 0) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(rgbHex);
            mode.subMode.saveLocal();
            if (event.getSubMode() instanceof SubModeColor) {
                event.setSubMode(mode.subMode);
            }
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        // Code 1 when no channel is open; otherwise 6 if a color was sent and 0 if it was refused.
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        boolean checkHint = applyColors(event.colorSet);
        EventEffectSquareOpResult.postCode(checkHint ? 6 : 0);
    }

    private boolean applyColors(int[] colors) {
        // Only a single color can be applied. Example: null, an empty array, or three colors all
        // return false, and the three-color case also logs its count. The network branch relies on
        // the caller having checked that a channel is open.
        if (colors == null || colors.length == 0) {
            return false;
        }
        int length = colors.length;
        boolean isSingle = length == 1;
        if (!isSingle) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + length);
            }
            return false;
        }

        int rgbHex = colors[0];
        if (bleOp.isOpCommEnable()) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(rgbHex);
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        } else {
            CmdColor cmdColor = new CmdColor(rgbHex);
            iotOp.writeCmd(cmdColor);
        }
        return true;
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        // The guide shows at most once per instance. guideShowing lets dismissGuide close it when
        // the light turns off, the connection drops or the screen is destroyed.
        if (hadDiyGuide) {
            return;
        }
        if (modeUi != null) {
            hadDiyGuide = true;
            guideShowing = true;
            Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
        }
    }

    /**
     * DIY sub-modes never go through changeMode. The last DIY value is looked up by key, filtered
     * by the showing list when a token exists, and applied through Util4Diy. The result is true
     * for any DIY sub-mode so the caller stops.
     */
    private boolean changeDiyMode(ISubMode newSubMode) {

        if (newSubMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) newSubMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> list = null;
            if (hadToken) {
                DiyModeShowingConfig config = DiyModeShowingConfig.read();
                list = config.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, list, bleIotInfo.icNum);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    private void checkDiyMode(AbsMode bleModeMode) {
        // With no mode known yet, as before the first status arrives, there is nothing to attach.
        if (bleModeMode == null) {
            return;
        }
        ISubMode subMode = bleModeMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    // 2 -> 2, 1 -> 3, otherwise 1
    private int getUiResultCode(int uiType) {
        if (uiType == UI_TYPE_FAIL) {
            return 2;
        }
        if (uiType == UI_TYPE_SUC) {
            return 3;
        }
        return 1;
    }
}
