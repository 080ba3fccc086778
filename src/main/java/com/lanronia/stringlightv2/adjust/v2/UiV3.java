/*
 * Runs the adjust screen for a light that can be reached both over Bluetooth and over a cloud
 * command channel. It stacks effect, timer, brightness and mode panels under the screen's header,
 * then opens both channels. Most user actions go to Bluetooth when that channel is usable and to
 * the cloud channel otherwise. Results come back through two callback objects that write into the
 * shared BleIotInfo and ExtV2 state, post result events and call refreshUi, which shows or hides
 * panels from the two connection statuses. Requests from other screens arrive as EventBus events:
 * layout registers for them, and destroy unregisters and tears both channels down.
 */
package com.lanronia.stringlightv2.adjust.v2;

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
import com.lanronia.base2light.ac.update.OtaUpdateAcV2;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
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
import com.lanronia.base2light.ble.ota.OtaType;
import com.lanronia.base2light.ble.ota.v2.EventOtaPrepareOp;
import com.lanronia.base2light.ble.ota.v2.OtaFlagV2;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultColorWc;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleIot;
import com.lanronia.base2light.pact.EventSceneCheck4BleIotV1;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.pact.iot.IIotOpResultV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.adjust.Diy;
import com.lanronia.stringlightv2.adjust.ui.ModeUiV2;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.OtaPrepareController;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.iot.CmdBrightness;
import com.lanronia.stringlightv2.iot.CmdColorWc;
import com.lanronia.stringlightv2.iot.CmdPtReal;
import com.lanronia.stringlightv2.iot.CmdStatus;
import com.lanronia.stringlightv2.iot.CmdStatusV1;
import com.lanronia.stringlightv2.iot.CmdTurn;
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
 * One instance serves one adjust screen. Its two status fields, bleUiType and iotUiType, decide
 * what checkUi shows: either channel connected shows the controls, both unconnected resets, and
 * anything else counts as still connecting.
 */
public class UiV3 implements IUi {
    /**
     * Also used as the key of the loading dialog and the DIY guide; dismissGuideDialog passes the
     * literal "UiV3", which only matches while the class keeps this simple name.
     */
    private final static String TAG = UiV3.class.getSimpleName();
    /**
     * Built in the constructor around the same bleIotInfo and ext objects this class reads, so
     * Bluetooth results reach the UI through that shared state as well as through bleOpResult.
     */
    private BleOpV3 bleOp;
    /**
     * Its results arrive only through iotOpResult, which copies them into bleIotInfo and ext by
     * hand.
     */
    private IotOpV3 iotOp;
    /**
     * Shared with bleOp; holds the sku, versions, on/off flag and current mode that every handler
     * reads.
     */
    private BleIotInfo bleIotInfo;
    /**
     * May be null; every use checks it first.
     */
    private IUiResult4BleIot resultCallback;
    /**
     * Set on each layout call and cleared in destroy, so handlers that open other screens depend
     * on layout having run.
     */
    private Activity activity;
    /**
     * Replaced only on the main thread, inside the runnable posted by onEventDiyModeShowingChange;
     * checkDiyModeInfo hands this same list object to the current DIY sub mode.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    private NewTimerUI newTimerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;
    /**
     * The DIY value whose apply result is still awaited; set in onEventDiyApplyInModeShowing and
     * cleared by onEventDiyApplyResult on any result.
     */
    private DiyValue pendingDiyValue;
    /**
     * Bound to the main looper so work computed on the EventBus background thread can touch views
     * and diyGroups on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds brightness, the four timer groups, wake-up and sleep info and the wifi versions that
     * both channels fill in.
     */
    private ExtV2 ext = new ExtV2();

    /**
     * Callbacks from the Bluetooth channel; each ends by refreshing the UI and posting an
     * effect-square result code, 2 on the success paths and 3 on the failure paths.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void infoOver() {
            // Marking Bluetooth connected before refreshUi makes checkUi show the controls even if
            // the cloud channel is still starting.
            UiV3.this.bleUiType = UiV3.this.STATUS_CONNECTED;
            UiV3.this.refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void bleWrite(byte proCommandType, boolean result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "bleWrite() proCommandType = " + proCommandType + " ; result = " + result);
            }
            UiV3.this.refreshUi();
            // The write result alone picks the code, so a failed write posts 3 even though the UI
            // still refreshes.
            EventEffectSquareOpResult.postCode(result ? 2 : 3);
        }

        @Override
        public void noConnect() {
            // The cloud retry runs before the refresh because it may reset iotUiType to
            // STATUS_INIT; checkUi then shows the connecting state instead of the both-failed
            // reset.
            UiV3.this.bleUiType = UiV3.this.STATUS_UNCONNECTED;
            UiV3.this.retryIotConnect();
            UiV3.this.refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void onOffChange() {
            // The device reported a switch change, so the loading dialog is shown until the next
            // refresh dismisses it.
            UiV3.this.showLoading();
        }
    };

    /**
     * Callbacks from the cloud channel; most of them ignore data while Bluetooth is connected, so
     * the Bluetooth view of the device wins.
     */
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void cmdWriteSuc4Pt(AbsCmd cmd, String data) {
            // Echoes of passthrough writes are applied only when Bluetooth is not connected.
            if (UiV3.this.bleUiType == UiV3.this.STATUS_CONNECTED) {
                return;
            }
            // Only passthrough commands carry device protocol bytes that parsePtWrite can decode.
            if (cmd instanceof CmdPtReal) {
                CmdPtReal cmdPtReal = (CmdPtReal) cmd;
                UiV3.this.parsePtWrite(cmdPtReal);
            }
            UiV3.this.refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            UiV3.this.refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean retryConnectDevice, AbsCmd absCmd) {
            // The command name is checked before the cast, so the cast depends on "ptReal" being
            // used only by CmdPtReal.
            if ("ptReal".equals(absCmd.getCmd())) {
                CmdPtReal cmdPtReal = (CmdPtReal) absCmd;
                UiV3.this.handlePtFail(cmdPtReal);
            }
            // When the channel asks for a reconnect, the cloud status drops to unconnected and
            // Bluetooth is tried as a fallback.
            if (retryConnectDevice) {
                UiV3.this.iotUiType = UiV3.this.STATUS_UNCONNECTED;
                UiV3.this.retryBleConnect();
            }
            UiV3.this.refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdRead(String command, String data) {
            // As in cmdWriteSuc4Pt, reads are dropped while Bluetooth is connected.
            if (UiV3.this.bleUiType == UiV3.this.STATUS_CONNECTED) {
                return;
            }
            if ("brightness".equals(command)) {
                // A reply that fails to parse leaves the stored brightness unchanged but still
                // refreshes the UI.
                ResultBrightness resultBrightness = JsonUtil.fromJson(data, ResultBrightness.class);
                if (resultBrightness != null) {
                    UiV3.this.ext.brightness = resultBrightness.getBrightness();
                }
            } else if ("colorwc".equals(command)) {
                ResultColorWc resultColorWc = JsonUtil.fromJson(data, ResultColorWc.class);
                if (resultColorWc != null) {
                    // A colour-temperature reply becomes a colour sub mode built from the kelvin
                    // value, any other reply one built from the RGB value; either way a fresh Mode
                    // replaces the stored one.
                    ISubMode subMode = resultColorWc.isColorTem() ? SubModeColor.fromCode(resultColorWc.getColorTemInKelvin()) : SubModeColor.ofColor(resultColorWc.getColorRgb());
                    AbsMode absMode = new Mode();
                    absMode.subMode = subMode;
                    UiV3.this.bleIotInfo.mode = absMode;
                }
            }
            UiV3.this.refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdOnline(String command, String data) {
            // A null parse means the device reported no usable status; the cloud status is stored
            // before the Bluetooth check so it is always recorded.
            CmdStatusV1 cmdStatusV1 = CmdStatusV1.parseJson(command, data);
            UiV3.this.iotUiType = cmdStatusV1 == null ? UiV3.this.STATUS_UNCONNECTED : UiV3.this.STATUS_CONNECTED;
            if (UiV3.this.bleUiType == UiV3.this.STATUS_CONNECTED) {
                return;
            }
            if (cmdStatusV1 == null) {
                // With no cloud status, Bluetooth is tried as a fallback.
                UiV3.this.retryBleConnect();
            } else {
                // Copies the whole status into the shared state, then posts timer, sleep and
                // wake-up events so any open timer screen shows the same values.
                UiV3.this.bleIotInfo.open = cmdStatusV1.on;
                UiV3.this.ext.brightness = cmdStatusV1.brightness;
                UiV3.this.bleIotInfo.versionSoft = cmdStatusV1.softVersion;
                UiV3.this.bleIotInfo.mode = cmdStatusV1.mode;
                UiV3.this.ext.timerGroup0 = cmdStatusV1.timer1;
                UiV3.this.ext.timerGroup1 = cmdStatusV1.timer2;
                UiV3.this.ext.timerGroup2 = cmdStatusV1.timer3;
                UiV3.this.ext.timerGroup3 = cmdStatusV1.timer4;
                UiV3.this.ext.wakeUpInfo = cmdStatusV1.wakeUpInfo;
                UiV3.this.ext.sleepInfo = cmdStatusV1.sleepInfo;
                TimerResultEvent.postSuccess(false, NewTimerV1.fromTimer(UiV3.this.ext.timerGroup0), NewTimerV1.fromTimer(UiV3.this.ext.timerGroup1), NewTimerV1.fromTimer(UiV3.this.ext.timerGroup2), NewTimerV1.fromTimer(UiV3.this.ext.timerGroup3));
                SleepSucEvent.post(false, UiV3.this.ext.sleepInfo);
                WakeupSucEvent.post(false, UiV3.this.ext.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            UiV3.this.refreshUi();
        }

        @Override
        public void noConnectIot() {
            // Same as a failed status: mark the cloud unconnected, try Bluetooth, refresh and post
            // failure code 3.
            UiV3.this.iotUiType = UiV3.this.STATUS_UNCONNECTED;
            UiV3.this.retryBleConnect();
            UiV3.this.refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };

    /**
     * Turns a failed passthrough write back into the failure event of the feature that sent it,
     * picked by the command byte; the bytes 5, 18, 17 and 35 are the same ones parsePtWrite
     * decodes as mode, wake-up, sleep and timer writes.
     */
    private void handlePtFail(CmdPtReal cmdPtReal) {
        Byte opCommandByte = cmdPtReal.getOpCommandByte();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotOpPtFail() opCommandByte = " + opCommandByte);
        }
        if (opCommandByte == null) {
            return;
        }
        // For a mode write, the 20-byte frame is parsed again so that a failed DIY apply can
        // report failure with its DIY code; code 3 is posted whether or not the frame could be
        // parsed.
        if (5 == opCommandByte.byteValue()) {
            byte[] opCommandBytes = cmdPtReal.getOpCommandBytes();
            if (opCommandBytes != null && opCommandBytes.length == 20) {
                byte[] payload = BleUtil.extractPayload(opCommandBytes);
                AbsMode absMode = new Mode();
                absMode.parse(payload);
                ISubMode subMode = absMode.subMode;
                if (subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(false, ((SubModeNewDiy) subMode).getDiyCode());
                }
            }
            EventEffectSquareOpResult.postCode(3);
        } else if (18 == opCommandByte.byteValue()) {
            // These failure events pass true, while the set handlers below pass false when nothing
            // could be sent at all.
            WakeupFailEvent.post(true);
        } else if (17 == opCommandByte.byteValue()) {
            SleepFailEvent.post(true);
        } else if (35 == opCommandByte.byteValue()) {
            TimerResultEvent.postFailure(true);
        }
    }

    /**
     * Returns false only when the current mode is a scene that Support.checkSceneParam rejects for
     * this sku; no mode and non-scene modes count as supported. Its result is passed to the
     * brightness panel.
     */
    private boolean isSceneSupported() {
        AbsMode absMode = bleIotInfo.mode;
        if (absMode != null) {
            ISubMode subMode = absMode.subMode;
            if (subMode instanceof SubModeScenes) {
                int sceneCode = ((SubModeScenes) subMode).getSceneCode();
                return Support.checkSceneParam(bleIotInfo.sku, sceneCode, true);
            }
        }
        return true;
    }

    /**
     * True while a DIY guide shown by this screen may be visible; it makes dismissGuideDialog send
     * the hide event once.
     */
    private boolean needGuide;
    /**
     * Both statuses start at STATUS_INIT, which checkUi treats as still connecting.
     */
    private int bleUiType = STATUS_INIT;
    private int iotUiType = STATUS_INIT;
    /**
     * One-shot flag: set by onEventSwitchMicPickUpType and cleared at the end of each checkUi that
     * runs past the destroyed check.
     */
    private boolean micPickUpMode; //是否展示麦克风拾取

    private static final int STATUS_INIT = -1;
    private static final int STATUS_CONNECTED = 1;
    private static final int STATUS_UNCONNECTED = 2;
    /**
     * Shared by retryBleConnect and retryIotConnect and reset whenever checkUi reaches a final
     * state. Example: Bluetooth fails, so the cloud retry makes it 1; the cloud then fails, so the
     * Bluetooth retry makes it 2; a third failure retries nothing because 2 < 2 is false.
     */
    private int retryTimes;
    /**
     * Limits the DIY guide to one showing per instance.
     */
    private boolean hadDiyGuide = false;

    /**
     * Opens no channel; layout starts both through startOpComm.
     */
    public UiV3(IUiResult4BleIot resultCallback, BleIotInfo bleIotInfo) {
        this.resultCallback = resultCallback;
        this.bleIotInfo = bleIotInfo;
        this.bleOp = new BleOpV3(this.bleIotInfo, this.ext);
        this.iotOp = new IotOpV3();
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int height, int width) {
        return new PercentRelativeLayout.LayoutParams(height, width);
    }

    /**
     * Maps a connection status to the code reported to resultCallback: STATUS_UNCONNECTED gives 2,
     * STATUS_CONNECTED gives 3, and STATUS_INIT or any other value gives 1.
     */
    private int mapUiType(int uiType) {
        if (uiType == STATUS_UNCONNECTED) {
            return 2;
        }
        if (uiType == STATUS_CONNECTED) {
            return 3;
        }
        return 1;
    }

    private int bleResultCode() {
        return mapUiType(bleUiType);
    }

    private int iotResultCode() {
        return mapUiType(iotUiType);
    }

    /**
     * Prefers the device the host screen already holds and falls back to looking it up by the
     * stored Bluetooth address; the result can still be null.
     */
    private BluetoothDevice getBluetoothDevice() {
        BluetoothDevice bluetoothDevice = null;
        if (resultCallback != null) {
            bluetoothDevice = resultCallback.getCurBluetoothDevice();
        }
        if (bluetoothDevice == null) {
            bluetoothDevice = BleController.getInstance().getRemoteDevice(bleIotInfo.bleAddress);
        }
        return bluetoothDevice;
    }

    /**
     * Sends the DIY protocol as a multi-packet Bluetooth operation, or else as one cloud
     * passthrough command. Returns false when neither channel is usable, and each caller decides
     * whether to toast or show loading.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(diyProtocol);
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        if (iotOp.isOpCommEnable()) {
            CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt(diyProtocol);
            iotOp.writeCmd(cmdPtReal);
            return true;
        }
        return false;
    }

    /**
     * Anchors the view below the view with id idBelow and uses marginStart as its top margin; the
     * first two values go straight into the layout params constructor.
     */
    private void addViewBelow(PercentRelativeLayout parent, View view, int idBelow, int height, int width, int marginStart) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(height, width);
        layoutParams.addRule(RelativeLayout.BELOW, idBelow);
        layoutParams.topMargin = marginStart;
        layoutParams.bottomMargin = 0;
        parent.addView(view, layoutParams);
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            layoutDone = false;
            dismissLoading();
            registerEventBus(false);
            bleOp.destroy();
            iotOp.destroy();
            activity = null;
            if (newTimerUi != null) {
                newTimerUi.destroy();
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
            dismissGuideDialog();
        }
    }

    private boolean destroyed;
    private boolean layoutDone;

    /**
     * The isRegistered checks let layout run more than once without EventBus rejecting a second
     * registration.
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

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol extraProtocol : Support.type1ExtraProtocols) {
            if (extraProtocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layout, int idAdjust) {
        registerEventBus(true);
        updateSupportInfo();
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            int[] viewId = new int[]{100, 101, 102, 103, 104, 105};
            int NEW_TIMER_UI_VIEW_ID = viewId[0];
            int BRIGHTNESS_UI_VIEW_ID = viewId[1];
            int MODE_UI_VIEW_ID = viewId[3];
            int EFFECT_UI_VIEW_ID = viewId[4];

            effectUi = new EffectUI(activity);
            View effectView = effectUi.getRootView();
            effectView.setId(EFFECT_UI_VIEW_ID);
            addViewBelow(layout, effectView, idAdjust, effectUi.getHeight(), effectUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750);

            newTimerUi = new NewTimerUI(activity);
            View timerView = newTimerUi.getRootView();
            timerView.setId(NEW_TIMER_UI_VIEW_ID);
            addViewBelow(layout, timerView, effectView.getId(), newTimerUi.getHeight(), newTimerUi.getWidth(),
                    AppUtil.getScreenWidth() * 5 / 375);

            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(BRIGHTNESS_UI_VIEW_ID);
            addViewBelow(layout, brightnessView, timerView.getId(), brightnessUi.getHeight(),
                    brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375);

            modeUi = new ModeUiV2(activity, bleIotInfo.sku, bleIotInfo.device, bleIotInfo.goodsType);
            View modeView = modeUi.getFucView();
            modeView.setId(MODE_UI_VIEW_ID);
            addViewBelow(layout, modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);
        }
        // The result listeners are attached before startOpComm so the first callbacks from either
        // channel are not lost.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
        // Makes this class's own background handler load the DIY groups for the current account
        // and sku.
        EventDiyModeShowingChange.post();
    }

    private void showLoading() {
        // Keyed by TAG, so dismissLoading hides only this screen's dialog; the 60-second value is
        // passed to the dialog as its delay.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000).setEventKey(TAG).show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * Builds the command for a mode at the support level derived from the soft version and goods
     * type. Over Bluetooth, Support may return a multi-packet scenes controller, and otherwise a
     * plain mode write is used. Over the cloud, colour sub modes use the colour command and
     * everything else goes as passthrough; when no channel is usable, nothing is sent.
     */
    private void applyMode(Mode mode) {
        int version = Support.getSupportLevel(bleIotInfo.versionSoft, bleIotInfo.goodsType);
        if (bleOp.isOpCommEnable()) {
            showLoading();
            AbsMultipleControllerV14Scenes scenesController = Support.getScenesController(bleIotInfo.sku, mode, version);
            if (scenesController != null) {
                bleOp.executeMultiOpV1(scenesController);
            } else {
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColor) {
                AbsCmd absCmd = ((SubModeColor) subMode).toCmdWc();
                iotOp.writeCmd(absCmd);
            } else {
                AbsMultipleControllerV14Scenes scenesController = Support.getScenesController(bleIotInfo.sku, mode, version);
                if (scenesController != null) {
                    CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(scenesController);
                    // getNewScenesCmdPtReal may return null, and then nothing is written.
                    if (cmdPtReal == null) {
                        return;
                    }
                    iotOp.writeCmd(cmdPtReal);
                } else {
                    ModeController modeController = new ModeController(mode);
                    CmdPtReal cmdPtReal = new CmdPtReal(modeController);
                    iotOp.writeCmd(cmdPtReal);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        applyMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        DiySupportV1 diySupport = getDiySupport();
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.startWithScenesLib(activity, bleIotInfo.goodsType, bleIotInfo.sku, diyEffectCodeSet, true, true,
                Support.getSupportStatus(bleIotInfo.versionSoft, bleIotInfo.goodsType, bleIotInfo.sku) >= 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController event) {
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.INSTANCE.isFlagOn("key_flag_updating")) {
                return;
            }
            if (UtilFlag.INSTANCE.isFlagOn("key_flag_rebooting")) {
                return;
            }
            if (event.write2) {
                AbsMode mode = new Mode();
                byte[] data = event.data;
                mode.subMode = SubModeColor.ofColor(UtilColor.fromRgbBytes(data[0], data[1], data[2]));
                ModeController modeController = new ModeController(mode);
                bleOp.executeSingleOp(modeController);
            } else {
                bleOp.executeSingleOp(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        sleepInfo.check();
        ext.sleepInfo = sleepInfo;
        syncDeviceInfo();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion version) {
        if (version.isSuccess()) {
            bleIotInfo.versionSoft = version.getSoftVersion();
            updateSupportInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpMode = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes eventMyScenes) {
        String name = eventMyScenes.name;
        int categoryId = eventMyScenes.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventEditScenes:" + name + "---categoryId:" + categoryId);
        }
        // Only edit requests for this device's sku open the scene editor.
        if (!bleIotInfo.sku.equals(name)) {
            return;
        }
        EditScenesAc.startMyScenes(activity, bleIotInfo.sku, bleIotInfo.goodsType, categoryId, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        // A time update re-syncs the clock and reloads timers, wake-up and sleep from the device.
        syncDeviceInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 newTimerV1 = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            newTimerV1.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(newTimerV1));
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            newTimerV1.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(newTimerV1));
            CmdPtReal cmdPtReal = new CmdPtReal(controller);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToastRes(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                showToastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                SleepController controller = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                bleOp.executeOp(controller);
            }
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                showToastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                SleepController controller = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                CmdPtReal cmdPtReal = new CmdPtReal(controller);
                iotOp.writeCmd(cmdPtReal);
            }
        } else {
            showToastRes(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo
                    .repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo
                    .repeat, wakeUpInfo.wakeTime);
            CmdPtReal cmdPtReal = new CmdPtReal(controller);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToastRes(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        NewShowTimerAcV1.start(activity, bleIotInfo.sku, ext.wakeUpInfo, ext.sleepInfo,
                NewTimerV1.fromTimer(ext.timerGroup0),
                NewTimerV1.fromTimer(ext.timerGroup1),
                NewTimerV1.fromTimer(ext.timerGroup2),
                NewTimerV1.fromTimer(ext.timerGroup3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol diyProtocol = event.getProtocol();
        if (diyProtocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig config = DiyModeShowingConfig.read();
        List<Integer> deviceInDiyModeShowing = config.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
        boolean isEmpty = deviceInDiyModeShowing == null || deviceInDiyModeShowing.isEmpty();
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
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, deviceInDiyModeShowing);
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
                UiV3.this.refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + 0);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, bleIotInfo.sku, bleIotInfo.goodsType, getDiySupport(), 0, true);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult result) {
        int diyCode = result.getCode();
        boolean success = result.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + success + " ; diyCode = " + diyCode);
        }
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (success) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleIotInfo.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue
                        .effectCode));
            } else {
                showToastRes(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol diyProtocol = event.getProtocol();
        boolean applyDiyV0 = applyDiyProtocol(diyProtocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int op = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + op);
        }
        checkModeDiy(bleIotInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
        } else {
            EventEffectSquareOpResult.postCode(applyColors(event.colorSet) ? 6 : 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String sku = event.sceneName;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        }
        if (TextUtils.isEmpty(sku) || !sku.equals(skuCur)) {
            return;
        }
        if (bleUiType == STATUS_CONNECTED || iotUiType == STATUS_CONNECTED) {
            if (Support.getSupportStatus(bleIotInfo.versionSoft, bleIotInfo.goodsType, bleIotInfo.sku) >= 1) {
                EventSceneCheck4BleIotV1.post(bleIotInfo);
            } else {
                EventSceneCheck4BleIot.post(bleIotInfo, bleUiType == STATUS_CONNECTED, ext.wifiSoftVersion, ext.wifiHardVersion);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur + " ; uiTypeBle = " + bleUiType + " ; uiTypeIot = " +
                    iotUiType);
        }
        if (TextUtils.isEmpty(sku) || !sku.equals(skuCur)) {
            return;
        }
        if (bleUiType == STATUS_CONNECTED || iotUiType == STATUS_CONNECTED) {
            if (Support.getSupportStatus(bleIotInfo.versionSoft, bleIotInfo.goodsType, bleIotInfo.sku) >= 1) {
                EventSceneCheck4BleIotV1.post(bleIotInfo);
            } else {
                EventSceneCheck4BleIot.post(bleIotInfo, bleUiType == STATUS_CONNECTED, ext.wifiSoftVersion, ext.wifiHardVersion);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = event.scene;
        int adapterProgress = event.index;
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
        } else {
            boolean result = false;
            int sourceType = 102;
            if (bleOp.isOpCommEnable()) {
                result = applySceneBle(scene, adapterProgress);
                sourceType = 101;
            } else if (iotOp.isOpCommEnable()) {
                result = applySceneIot(scene, adapterProgress);
            }
            EventEffectSquareOpResult.postCodeAndStatus(result ? 6 : 0, sourceType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            if (!applySceneBle(scene, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support), ResUtil.getString(R.string.hint_done_got_it))
                        .show();
                dismissLoading();
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            if (!applySceneIot(scene, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support),
                        ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        }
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
                AbsMode absMode = new Mode();
                absMode.subMode = subModeScenes;
                ModeController m = new ModeController(absMode);
                bleOp.executeOp(m);
            } else {
                if (sceneType == 1) {
                    AbsMultipleControllerV14Scenes sc = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                    if (sc != null) {
                        bleOp.executeMultiOpV1(sc);
                    } else {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                        }
                        dismissLoading();
                    }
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
                AbsMode absMode = new Mode();
                absMode.subMode = subModeScenes;
                ModeController m = new ModeController(absMode);
                CmdPtReal cmdPtReal = new CmdPtReal(m);
                iotOp.writeCmd(cmdPtReal);
            } else {
                if (sceneType == 1) {
                    AbsMultipleControllerV14Scenes sc = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                    if (sc != null) {
                        // A null passthrough command sends nothing.
                        CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(sc);
                        if (cmdPtReal != null) {
                            iotOp.writeCmd(cmdPtReal);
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepareOp(EventOtaPrepareOp event) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventOtaPrepareOp() opCommEnable = " + opCommEnable);
        }
        if (opCommEnable) {
            OtaPrepareController controller = new OtaPrepareController();
            bleOp.executeOp(controller);
        } else {
            OtaFlagV2.INSTANCE.dispatchOtaPrepare(false);
        }
    }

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
            CmdBrightness cmdBrightness = new CmdBrightness(brightness);
            iotOp.writeCmd(cmdBrightness);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        handleChangeMode(event);
        ISubMode iSubMode = event.getSubMode();
        boolean changeDiyMode = handleDiyMode(iSubMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        int status = Support.getSupportStatus(bleIotInfo.versionSoft, bleIotInfo.goodsType, bleIotInfo.sku);
        ISubMode checkedModel = null;
        if (status >= 1) {
            checkedModel = Support.checkScenesModeEffect(iSubMode, bleIotInfo.sku, 1);
        } else {
            checkedModel = checkScenesMode(iSubMode);
        }
        if (checkedModel != null) {
            iSubMode = checkedModel;
        }
        Mode mode = new Mode();
        mode.subMode = iSubMode;
        applyMode(mode);
        if (mode.subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) mode.subMode).getSceneCode());
        }
    }

    /**
     * Only a set of exactly one colour is applied; null, empty or larger arrays return false.
     * Example: {0xFF0000} sends a colour mode over Bluetooth, or otherwise a cloud colour command,
     * and returns true. The cloud branch does not check that channel, so callers first make sure
     * one channel is usable.
     */
    private boolean applyColors(int[] colors) {
        if (colors != null && colors.length != 0) {
            int num = colors.length;
            if (colors.length == 1) {
                int color = colors[0];
                if (bleOp.isOpCommEnable()) {
                    AbsMode absMode = new Mode();
                    absMode.subMode = SubModeColor.ofColor(color);
                    ModeController m = new ModeController(absMode);
                    bleOp.executeOp(m);
                } else {
                    CmdColorWc cmd = CmdColorWc.makeCmdColorWc4Color(color);
                    iotOp.writeCmd(cmd);
                }
                return true;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + num);
            }
        }
        return false;
    }

    /**
     * Returns a replacement scene using the first effect of the supported set when the requested
     * scene code is not supported at this version, and null when the mode is not a scene or the
     * code is supported. Example: a code missing from supportEffects() becomes
     * scenesEffectSet()[0].
     */
    private ISubMode checkScenesMode(ISubMode iSubMode) {
        if (iSubMode instanceof SubModeScenes) {
            int effect = ((SubModeScenes) iSubMode).getSceneCode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesMode() effect = " + effect);
            }
            int newScenesVersion = Support.getSupportLevel(bleIotInfo.versionSoft, bleIotInfo.goodsType);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesMode() newScenesVersion = " + newScenesVersion);
            }
            IScenes scenes = Support.getScenes(newScenesVersion);
            List<Integer> list = scenes.supportEffects();
            if (!list.contains(effect)) {
                SubModeScenes subModeScenes = new SubModeScenes();
                int[] scenesEffectSet = scenes.scenesEffectSet();
                subModeScenes.setSceneCode(scenesEffectSet[0]);
                return subModeScenes;
            }
        }
        return null;
    }

    /**
     * Every refresh also re-notifies resultCallback; only uiLost calls checkUi without that.
     */
    private void refreshUi() {
        checkUi(true);
    }

    /**
     * Does nothing once destroyed. The third argument passed to uiResult is 2 when connected, 3
     * when both channels failed and 1 while still connecting.
     */
    private void checkUi(boolean renotifyUi) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        // Either channel connected: connectType becomes 1 when Bluetooth is connected and 2 when
        // only the cloud is. Brightness and mode panels appear only while the light is on.
        if (((UiV3.this.STATUS_CONNECTED == bleUiType) || (UiV3.this.STATUS_CONNECTED == iotUiType))) {
            // 展示界面
            retryTimes = 0;
            dismissLoading();
            newTimerUi.show2();
            bleIotInfo.connectType = UiV3.this.STATUS_CONNECTED != bleUiType ? 2 : 1;
            boolean on = bleIotInfo.open;
            effectUi.show();
            if (on) {
                brightnessUi.show2();
                // The DIY mode details and the guide are set up before the mode panel shows the
                // mode.
                brightnessUi.updateProgress(isSceneSupported(), ext.brightness);
                checkModeDiy(bleIotInfo.mode);
                checkDiyGuide();
                modeUi.show();
                if (micPickUpMode) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleIotInfo.sku, bleIotInfo.device);
                    modeUi.switchMicPickUpType(bleIotInfo.mode);
                } else {
                    modeUi.setMode(bleIotInfo.mode);
                }
            } else {
                dismissGuideDialog();
                //开关关，隐藏亮度、模式布局
                brightnessUi.hide();
                modeUi.hide();
            }
            if (resultCallback != null && renotifyUi) {
                resultCallback.uiResult(bleResultCode(), iotResultCode(), 2);
            }
        } else if (UiV3.this.STATUS_UNCONNECTED == bleUiType && UiV3.this.STATUS_UNCONNECTED == iotUiType) {
            // 都没能连上，重置状态并通知ui
            retryTimes = 0;
            // Both channels are torn down here; a later layout call starts them again through
            // startOpComm.
            dismissLoading();
            newTimerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            dismissLoading();
            iotOp.destroy();
            bleOp.destroy();
            dismissGuideDialog();
            if (resultCallback != null && renotifyUi) {
                resultCallback.uiResult(bleResultCode(), iotResultCode(), 3);
            }
        } else {
            // 仍在连接中，隐藏功能布局
            dismissLoading();
            // Status code 1 reports that the connection is still in progress.
            newTimerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            dismissGuideDialog();
            if (resultCallback != null && renotifyUi) {
                resultCallback.uiResult(bleResultCode(), iotResultCode(), 1);
            }
        }
        // Cleared at the end so a mic pick-up switch affects only one refresh.
        micPickUpMode = false;
    }

    /**
     * Shows the mode-based DIY guide at most once per instance, and only after the mode panel
     * exists.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        if (modeUi != null) {
            hadDiyGuide = true;
            needGuide = true;
            Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
        }
    }

    /**
     * Only DIY sub modes need extra data attached before the mode panel shows them.
     */
    private void checkModeDiy(AbsMode absMode) {
        if (absMode == null) {
            return;
        }
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * Gives the DIY sub mode the current group list and a key built from the sku and its DIY code.
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        List<DiyGroup> diyGroupsTemp = diyGroups;
        subModeNewDiy.setDiyGroups(diyGroupsTemp);
        int effect = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(bleIotInfo.sku, effect);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * Bluetooth only, and only for a non-zero colour. The colour is saved locally and written at
     * once as a single operation; when the event's sub mode is a colour, it is swapped for the
     * saved one so the later applyMode in onChangeModeEvent uses the same colour.
     */
    private void handleChangeMode(ChangeModeEvent event) {
        if (!bleOp.isOpCommEnable()) {
            return;
        }
        int color = event.getColor();
        if (color != 0) {
            AbsMode absMode = new Mode();
            absMode.subMode = SubModeColor.ofColor(color);
            absMode.subMode.saveLocal();
            if (event.getSubMode() instanceof SubModeColor) {
                event.setSubMode(absMode.subMode);
            }
            ModeController modeController = new ModeController(absMode);
            bleOp.executeSingleOp(modeController);
        }
    }

    /**
     * Returns true for DIY sub modes, which are then applied as the last DIY value for the key;
     * the device's DIY showing list is read only when an account token exists.
     */
    private boolean handleDiyMode(ISubMode iSubMode) {
        if (iSubMode instanceof SubModeNewDiy) {
            SubModeNewDiy subModeNewDiy = (SubModeNewDiy) iSubMode;
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = subModeNewDiy.getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> deviceInDiyModeShowing = null;
            if (hadToken) {
                DiyModeShowingConfig config = DiyModeShowingConfig.read();
                deviceInDiyModeShowing = config.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
            }
            int cmdVersion = bleIotInfo.icNum;
            DiyValue lastDiyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, deviceInDiyModeShowing, cmdVersion);
            Util4Diy.applyDiy(lastDiyValue);
            return true;
        }
        return false;
    }

    /**
     * Applies one light effect of a scene over Bluetooth and returns true only when a command was
     * sent. Effects that Support.isParamZero rejects, unknown scene types and parse failures
     * return false. Type 0 sends a scene code, type 1 an RGB scene and type 2 an RGBIC scene
     * parsed from the sku-specific parameters.
     */
    private boolean applySceneBle(CategoryV1.SceneV1 scene, int adapterProgress) {
        int cmdVersion = scene.lightEffects.get(adapterProgress).getCmdVersion(bleIotInfo.sku);
        int type = scene.sceneType;
        int sceneCode = scene.lightEffects.get(adapterProgress).sceneCode;
        if (Support.isParamZero(type, cmdVersion, bleIotInfo.goodsType, bleIotInfo.sku, bleIotInfo.versionSoft, bleIotInfo.versionHard)) {
            String params = scene.lightEffects.get(adapterProgress).getScenesParam(bleIotInfo.sku);
            if (type == 0) {
                SubModeScenes m = new SubModeScenes();
                m.setSceneCode(sceneCode);
                AbsMode hd = new Mode();
                hd.subMode = m;
                ModeController controller = new ModeController(hd);
                bleOp.executeOp(controller);
                ScenesOp.checkScenesHint(activity, scene, adapterProgress);
                return true;
            } else {
                if (type == 1) {
                    AbsMultipleControllerV14Scenes command = ScenesOp.parseRgbScenes(sceneCode, params);
                    if (command != null) {
                        bleOp.executeMultiOpV1(command);
                        ScenesOp.checkScenesHint(activity, scene, adapterProgress);
                        return true;
                    } else {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                        }
                    }
                } else {
                    if (type == 2) {
                        AbsMultipleControllerV14Scenes command = ScenesOp.parseRgbicScenes(sceneCode, params);
                        if (command != null) {
                            bleOp.executeMultiOpV1(command);
                            ScenesOp.checkScenesHint(activity, scene, adapterProgress);
                            return true;
                        } else {
                            if (LogInfra.openLog()) {
                                LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cloud counterpart of applySceneBle; parsed scenes are wrapped as passthrough, and a null
     * wrapped command counts as failure.
     */
    private boolean applySceneIot(CategoryV1.SceneV1 scene, int adapterProgress) {
        int cmdVersion = scene.lightEffects.get(adapterProgress).getCmdVersion(bleIotInfo.sku);
        int type = scene.sceneType;
        int sceneCode = scene.lightEffects.get(adapterProgress).sceneCode;
        if (Support.isParamZero(type, cmdVersion, bleIotInfo.goodsType, bleIotInfo.sku, bleIotInfo.versionSoft, bleIotInfo.versionHard)) {
            String params = scene.lightEffects.get(adapterProgress).getScenesParam(bleIotInfo.sku);
            if (type == 0) {
                SubModeScenes m = new SubModeScenes();
                m.setSceneCode(sceneCode);
                AbsMode hd = new Mode();
                hd.subMode = m;
                ModeController mc = new ModeController(hd);
                CmdPtReal cmdPtReal = new CmdPtReal(mc);
                iotOp.writeCmd(cmdPtReal);
                ScenesOp.checkScenesHint(activity, scene, adapterProgress);
                return true;
            } else {
                if (type == 1) {
                    AbsMultipleControllerV14Scenes sc = ScenesOp.parseRgbScenes(sceneCode, params);
                    if (sc != null) {
                        CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(sc);
                        if (cmdPtReal != null) {
                            iotOp.writeCmd(cmdPtReal);
                            ScenesOp.checkScenesHint(activity, scene, adapterProgress);
                            return true;
                        }
                    }
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "scenesEffect4Iot() rgb指令解析出错!");
                    }
                } else {
                    if (type == 2) {
                        AbsMultipleControllerV14Scenes sc = ScenesOp.parseRgbicScenes(sceneCode, params);
                        if (sc != null) {
                            CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(sc);
                            if (cmdPtReal != null) {
                                iotOp.writeCmd(cmdPtReal);
                                ScenesOp.checkScenesHint(activity, scene, adapterProgress);
                                return true;
                            }
                        }
                        if (LogInfra.openLog()) {
                            LogInfra.Log.e(TAG, "scenesEffect4Iot() rgbic指令解析出错!");
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController sc = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(sc);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn cmd = new CmdTurn(!bleIotInfo.open);
            iotOp.writeCmd(cmd);
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutDone + " ; uiTypeIot = " + iotUiType + " ; uiTypeBle = " + bleUiType);
        }
        if (layoutDone && (iotUiType == UiV3.this.STATUS_CONNECTED || bleUiType == UiV3.this.STATUS_CONNECTED)) {
            bleUiType = UiV3.this.STATUS_UNCONNECTED;
            iotUiType = UiV3.this.STATUS_UNCONNECTED;
            checkUi(false);
        }
        dismissGuideDialog();
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (bleIotInfo.hasNewVersion()) {
            if (bleOp.isOpCommEnable()) {
                int skuIcon = ThemeM.getSkuIconBySpec(bleIotInfo.sku, bleIotInfo.spec);
                if (OtaType.isBKOtaV1(bleIotInfo.versionHard)) {
                    OtaUpdateAcV2.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, skuIcon, bleIotInfo.checkVersion);
                } else {
                    OtaUpdateAcV1.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, skuIcon, bleIotInfo.checkVersion);
                }
            }
        }
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    /**
     * Over Bluetooth, the phone clock is sent together with reads of the timers (group 255, which
     * parsePtWrite also treats as all groups), wake-up and sleep in one batch. Over the cloud, a
     * status read is issued instead.
     */
    private void syncDeviceInfo() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo info = SyncTimeInfo.now();
            AbsSingleController[] controllers = {
                    new SyncTimeController(info.hour, info.minute, info.second, info.weekday),
                    new NewTimerV1Controller(255),
                    new WakeUpController(),
                    new SleepController(),
            };
            bleOp.executeOp(controllers);
        } else if (iotOp.isOpCommEnable()) {
            CmdStatus cmdStatus = new CmdStatus();
            iotOp.readCmd(cmdStatus);
        }
    }

    /**
     * Recomputes the microphone support state from the current soft version; it runs on each
     * layout and after a soft version update.
     */
    private void updateSupportInfo() {
        String softVersion = bleIotInfo.versionSoft;
        Support.updateMicStatus(bleIotInfo.sku, bleIotInfo.device, softVersion, bleIotInfo.goodsType);
    }

    /**
     * Applies the echo of a successful passthrough write to the shared state and posts the
     * matching success event. Frames must be exactly 20 bytes, and other lengths are ignored.
     */
    private void parsePtWrite(CmdPtReal cmdPtReal) {
        Byte comandType = cmdPtReal.getOpCommandByte();
        if (comandType == null) {
            return;
        }
        byte[] bytes = cmdPtReal.getOpCommandBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(bytes));
        }
        if (bytes == null || bytes.length != 20) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "parseWritePt() ble协议不完整");
            }
            return;
        }
        if (5 == comandType.byteValue()) {
            bleIotInfo.mode = Mode.fromBytes(bytes);
            ISubMode subMode = bleIotInfo.mode.subMode;
            if (subMode instanceof SubModeNewDiy) {
                EventDiyApplyResult.postResult(true, ((SubModeNewDiy) subMode).getDiyCode());
            }
        } else if (18 == comandType.byteValue()) {
            WakeUpInfo wakeUpInfo = WakeUpController.parseWakeUpInfo(bytes);
            if (wakeUpInfo != null) {
                ext.wakeUpInfo = wakeUpInfo;
                WakeupSucEvent.post(true, wakeUpInfo);
            }
        } else if (17 == comandType.byteValue()) {
            SleepInfo sleepInfo = SleepController.parseSleepInfo(bytes);
            if (sleepInfo != null) {
                ext.sleepInfo = sleepInfo;
                SleepSucEvent.post(true, sleepInfo);
            }
        } else if (35 == comandType.byteValue()) {
            int group = NewTimerV1Controller.parseIndex(bytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parseWritePt() group = " + group);
            }
            // 255, the unsigned value of the byte -1, means the frame holds the timer list; the
            // first four timers fill groups 0 to 3 in order and any extra ones are dropped.
            if (group == BleUtil.unsignedByte((byte) -1)) {
                List<Timer> timerList = NewTimerV1Controller.parseTimers(bytes);
                if (timerList != null && !timerList.isEmpty()) {
                    int i = 0;
                    for (Timer timer : timerList) {
                        if (i == 0) {
                            ext.timerGroup0 = timer;
                        } else if (i == 1) {
                            ext.timerGroup1 = timer;
                        } else if (i == 2) {
                            ext.timerGroup2 = timer;
                        } else if (i == 3) {
                            ext.timerGroup3 = timer;
                        }
                        i++;
                    }
                }
            } else {
                // A single-group frame updates only groups 0 to 3; either way, all four groups are
                // posted afterwards.
                Timer timer = NewTimerV1Controller.parseTimer(bytes);
                if (timer != null) {
                    if (group == 0) {
                        ext.timerGroup0 = timer;
                    } else if (group == 1) {
                        ext.timerGroup1 = timer;
                    } else if (group == 2) {
                        ext.timerGroup2 = timer;
                    } else if (group == 3) {
                        ext.timerGroup3 = timer;
                    }
                }
            }
            TimerResultEvent.postSuccess(true, NewTimerV1.fromTimer(ext.timerGroup0), NewTimerV1.fromTimer(ext.timerGroup1), NewTimerV1.fromTimer(ext
                    .timerGroup2), NewTimerV1.fromTimer(ext.timerGroup3));
        }
    }

    /**
     * Retries only while Bluetooth is not connected and fewer than two retries have been used; a
     * channel that is already usable is left as it is, without resetting its status.
     */
    private void retryBleConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotUnable2CheckBle() uiTypeBle = " + bleUiType + " ; retryConnectDeviceTimes = " + retryTimes);
        }
        if (UiV3.this.STATUS_CONNECTED != bleUiType && retryTimes < 2) {
            retryTimes++;
            if (!bleOp.isOpCommEnable()) {
                bleUiType = UiV3.this.STATUS_INIT;
                bleOp.beOpComm(getBluetoothDevice());
            }
        }
    }

    /**
     * While the cloud channel is usable, only the device status is read again; otherwise the
     * channel is restarted and its status reset to STATUS_INIT.
     */
    private void retryIotConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleUnable2CheckIot() uiTypeIot = " + iotUiType + " ; retryConnectDeviceTimes = " + retryTimes);
        }
        if (UiV3.this.STATUS_CONNECTED != iotUiType && retryTimes < 2) {
            retryTimes++;
            if (iotOp.isOpCommEnable()) {
                CmdStatus cmdStatus = new CmdStatus();
                iotOp.readCmd(cmdStatus);
            } else {
                iotUiType = UiV3.this.STATUS_INIT;
                iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
            }
        }
    }

    /**
     * Starts each channel that is not already usable and marks it STATUS_INIT, so the refresh at
     * the end shows the connecting state until a callback arrives.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            bleUiType = UiV3.this.STATUS_INIT;
            bleOp.beOpComm(getBluetoothDevice());
        }
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            iotUiType = UiV3.this.STATUS_INIT;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        refreshUi();
    }

    private void showToastRes(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    /**
     * The needGuide check keeps the hide event to one dispatch per guide showing.
     */
    private void dismissGuideDialog() {
        if (needGuide) {
            needGuide = false;
            GuideDialog.dispatchHideEvent("UiV3");
        }
    }
}
