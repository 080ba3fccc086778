/*
 * Runs a lamp's adjust screen over two channels at once, a Bluetooth op object and a cloud op
 * object, and shows the state of whichever channel answers. Each channel reports through its own
 * result callback. The callback sets that channel's ui type, copies device values into the shared
 * bleIotInfo and extraState, and calls refreshUi, which sets panel visibility and reports to the
 * listener. User actions arrive as EventBus events. Each is sent over Bluetooth when that channel
 * can operate, otherwise to the cloud as a command or as a CmdPtReal wrapping the same Bluetooth
 * controller. layout must run before results or events matter, because it registers the bus,
 * builds the panels once and attaches the callbacks; destroy undoes all of this.
 */
package com.lanronia.tablelampv1.adjust.v1;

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
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.EventDiyApplyV1;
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
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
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
import com.lanronia.tablelampv1.R;
import com.lanronia.tablelampv1.adjust.Diy;
import com.lanronia.tablelampv1.adjust.OtaUpdateAcV2;
import com.lanronia.tablelampv1.ble.EventBrightnessNotify;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeColor;
import com.lanronia.tablelampv1.ble.SubModeNewDiy;
import com.lanronia.tablelampv1.ble.SubModeScenes;
import com.lanronia.tablelampv1.iot.CmdBrightness;
import com.lanronia.tablelampv1.iot.CmdColorWc;
import com.lanronia.tablelampv1.iot.CmdPtReal;
import com.lanronia.tablelampv1.iot.CmdStatus;
import com.lanronia.tablelampv1.iot.CmdStatusV0;
import com.lanronia.tablelampv1.iot.CmdTurn;
import com.lanronia.tablelampv1.pact.Support;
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

public class UiV1 implements IUi {

    /**
     * Set by layout and set to null by destroy; the activity launches and the loading dialog in
     * the handlers below use whatever it holds at that moment.
     */
    private Activity activity;
    private EffectUI effectUi;
    private NewTimerUI newTimerUi;
    private BrightnessUI brightnessUi;
    private AbsMode4UIV1 modeUi;

    private IUiResult4BleIot uiResultListener;
    private BleIotInfo bleIotInfo;
    /**
     * Holds device values such as brightness, the four timers and the wake-up and sleep info. The
     * constructor hands this same instance to BleOpV1, so the Bluetooth side and the cloud
     * callbacks below write to one shared state.
     */
    private ExtV1 extraState = new ExtV1();
    private BleOpV1 bleOp;
    private IotOpV1 iotOp;

    /**
     * Per-channel state. It is -1 at start and while startOpComm or a retry is bringing the
     * channel up, 1 after the channel delivered device info, and 2 after it failed. checkUi
     * decides visibility from the pair.
     */
    private int bleUiType = -1;
    private int iotUiType = -1;
    /**
     * Counts how often a failure on one channel has restarted the other channel. The two fallback
     * methods cap it at 2, and checkUi resets it to 0 once a channel connects or both channels
     * have failed.
     */
    private int retryCount;
    /**
     * Makes layoutInit build and add the panels only on the first layout call. uiLost checks it
     * because the panels do not exist before then.
     */
    private boolean layoutInited;
    private boolean destroyed;
    /**
     * Set by onEventSwitchMicPickUpType. The next checkUi that finds the lamp connected and on
     * toggles the phone mic instead of calling setMode. Every checkUi path after the destroyed
     * check clears it again.
     */
    private boolean micPickUpSwitching;
    /**
     * The DIY value whose apply was started by onEventDiyApplyInModeShowing. onEventDiyApplyResult
     * compares its diyCode with the result and clears it on every result.
     */
    private DiyValue pendingDiyValue;

    /**
     * Groups shown in DIY mode. They are replaced only on the main thread, by the runnable in
     * onEventDiyModeShowingChange, and applyLastDiyKey attaches them to a SubModeNewDiy.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * hadDiyGuide limits checkDiyGuide to one run per instance. showDiyGuide records that this
     * instance showed a guide, so dismissGuide dispatches a hide only in that case.
     */
    private boolean hadDiyGuide;
    private boolean showDiyGuide;


    /**
     * Used to bring results back to the main looper from onEventDiyModeShowingChange, which runs
     * on an EventBus background thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A DIY code and its template scene code waiting to be confirmed by a write echo; -1 means
     * none. parseWritePt uses them only when both are set, and bleWrite and parseWritePt reset
     * both to -1.
     */
    private int pendingDiyCode = -1;
    private int pendingDiyTemplateCode = -1;

    /**
     * The result callbacks are attached later, in layout, not here. Until then the op objects have
     * no callback in this class to report to.
     */
    public UiV1(IUiResult4BleIot uiResultListener, BleIotInfo bleIotInfo) {
        this.uiResultListener = uiResultListener;
        this.bleIotInfo = bleIotInfo;
        bleOp = new BleOpV1(bleIotInfo, extraState);
        iotOp = new IotOpV1();
    }

    /**
     * Bluetooth channel callbacks. Each one ends by refreshing the UI so visibility follows the
     * new ui type. They post effect-square code 2 after success or device info and 3 after a
     * failure.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {

        // Any Bluetooth write result clears the pending DIY codes, so a later cloud echo can no
        // longer be matched against them.
        @Override
        public void bleWrite(byte proCommandType, boolean suc) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1","bleWrite() proCommandType = " + proCommandType + " ; result = " + suc);
            }
            pendingDiyCode = -1;
            pendingDiyTemplateCode = -1;
            EventEffectSquareOpResult.postCode(suc ? 2 : 3);
            refreshUi();
        }

        @Override
        public void infoOver() {
            // The type is set before refreshUi so that checkUi takes its connected branch on this
            // same call.
            bleUiType = 1;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            // Bluetooth is marked failed first, then the cloud is tried before the refresh.
            // bleUnable2CheckIot may reset iotUiType to -1, which keeps checkUi in its hiding
            // branch instead of tearing both channels down.
            bleUiType = 2;
            bleUnable2CheckIot();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        // Only shows the loading dialog; no state is changed here.
        @Override
        public void onOffChange() {
            showLoading();
        }
    };

    /**
     * Chooses one of three cases from the two ui types. If either type is 1, the panels are shown
     * and status 2 is reported. If both are 2, everything hides, both op objects are destroyed and
     * status 3 is reported. Otherwise everything hides and status 1 is reported. Example: ble 2
     * and iot -1 give uiResult(2, 1, 1) through convertUiType. Passing false for show skips the
     * listener, as uiLost does.
     */
    private void checkUi(boolean show) {
        // After destroy the panels have been released, so late channel results must not touch
        // them.
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","checkUi() uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        // A connected channel ends the retry cycle, so a later failure may again restart the other
        // channel.
        if (1 == bleUiType || 1 == iotUiType) {
            retryCount = 0;
        } else if (2 == bleUiType && 2 == iotUiType) {
            retryCount = 0;
            dismissLoading();
            newTimerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissLoading();
            iotOp.destroy();
            bleOp.destroy();
            dismissGuide();
            if (uiResultListener != null && show) {
                uiResultListener.uiResult(bleUiResult(), iotUiResult(), 3);
            }
            micPickUpSwitching = false;
            return;
        } else {
            dismissLoading();
            effectUi.hide();
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuide();
            if (uiResultListener != null && show) {
                uiResultListener.uiResult(bleUiResult(), iotUiResult(), 1);
            }

            micPickUpSwitching = false;
            return;
        }
        dismissLoading();

        newTimerUi.show2();
        // Records which channel feeds the screen: 1 when Bluetooth is connected, otherwise 2.
        // Bluetooth therefore wins when both channels are connected.
        bleIotInfo.connectType = 1 == bleUiType ? 1 : 2;
        boolean on = bleIotInfo.open;
        effectUi.show();

        // Brightness, mode and the DIY guide appear only while the lamp is on. When it is off they
        // hide, while the effect and timer panels stay visible.
        if (on) {
            brightnessUi.show2();
            brightnessUi.updateProgress(true, extraState.brightness);
            // Must run before setMode, so that a SubModeNewDiy already carries the DIY groups and
            // value key when the mode panel shows it.
            checkDiyModeInfo(bleIotInfo.mode);
            checkDiyGuide();
            modeUi.show();

            // This path is taken only after a pick-up-type switch request. The phone mic mode is
            // toggled for this sku and device, and the panel switches the pick-up type for the
            // current mode.
            if (micPickUpSwitching) {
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
        if (uiResultListener != null && show) {
            uiResultListener.uiResult(bleUiResult(), iotUiResult(), 2);
        }
        micPickUpSwitching = false;


    }

    /**
     * Both result getters go through convertUiType, so the starting value -1 is reported as 1, 2
     * stays 2 and 1 becomes 3.
     */
    private int bleUiResult() {
        return convertUiType(bleUiType);
    }

    private int iotUiResult() {
        return convertUiType(iotUiType);
    }

    // Maps an internal ui type (2 = failed, 1 = connected) to the result code reported to the listener
    private int convertUiType(int uiType) {
        if (2 == uiType) {
            return 2;
        } else if (1 == uiType) {
            return 3;
        }
        return 1;
    }

    /**
     * Intercepts a switch to DIY mode. Rather than sending the sub-mode itself, it looks up the
     * last DIY value for the sub-mode's value key and applies it through Util4Diy. Without an
     * account token the showing list is null, so the lookup ignores the device's DIY-mode-showing
     * selection. It returns false for every other sub-mode, so onChangeModeEvent sends those as a
     * plain mode.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1","changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> inDiyModeShowingList;
            if (hadToken) {
                inDiyModeShowingList = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
            } else {
                inDiyModeShowingList = null;
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, inDiyModeShowingList, bleIotInfo.icNum);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }


    private DiySupportV1 getDiySupport() {
        return Diy.getDiySupport();
    }

    /**
     * Uses Bluetooth when it can operate, otherwise the cloud, and sends nothing when neither can.
     * A scene controller that Support returns for this sku and mode goes out as a multi-part op,
     * or on the cloud wrapped by getNewScenesCmdPtReal. Any other mode goes as a ModeController,
     * except that a color mode on the cloud is sent as a colorwc command.
     */
    private void applyMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            AbsMultipleControllerV14Scenes sceneController = Support.getSceneController(bleIotInfo.sku, mode);
            showLoading();
            if (sceneController != null) {
                bleOp.executeMultiOpV1(sceneController);
            } else {
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            }
        } else if (iotOp.isOpCommEnable()) {
            AbsMultipleControllerV14Scenes sceneController = Support.getSceneController(bleIotInfo.sku, mode);
            if (sceneController != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(sceneController);
                // If the scene cannot be wrapped for the cloud, nothing is written. The loading
                // dialog is shown only once there is a command to write.
                if (cmdPtReal != null) {
                    showLoading();
                    iotOp.writeCmd(cmdPtReal);
                }
            } else {
                showLoading();
                CmdColorWc cmdColorWc = makeColorCmd(mode);
                if (cmdColorWc == null) {
                    ModeController controller = new ModeController(mode);
                    CmdPtReal cmdPtReal = new CmdPtReal(controller);
                    iotOp.writeCmd(cmdPtReal);
                } else {
                    iotOp.writeCmd(cmdColorWc);
                }
            }
        }
    }

    /**
     * Returns null for any sub-mode that is not SubModeColor, which makes applyMode fall back to a
     * CmdPtReal. A positive brightness field is sent as the kelvin value: a SubModeColor with
     * brightness 4000 gives makeCmdColorWc4Kelvin(4000). Zero or less sends the plain color
     * instead.
     */
    private CmdColorWc makeColorCmd(Mode mode) {
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeColor) {
            SubModeColor subModeColor = (SubModeColor) subMode;
            int color = subModeColor.color;
            int kelvin = subModeColor.brightness;
            if (kelvin > 0) {
                return CmdColorWc.makeCmdColorWc4Kelvin(kelvin);
            } else {
                return CmdColorWc.makeCmdColorWc4Color(color);
            }
        }
        return null;
    }

    /**
     * Only a single color can be applied. Null, empty and multi-color sets return false, which
     * onEventColorEffect posts as code 0. The cloud branch is taken whenever Bluetooth cannot
     * operate, so callers must first check that one of the two channels can.
     */
    private boolean applyColors(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int size = colorSet.length;
        if (colorSet.length == 1) {
            int color = colorSet[0];
            if (bleOp.isOpCommEnable()) {
                AbsMode mode = new Mode();
                SubModeColor subModeColor = SubModeColor.fromColor(color);
                mode.subMode = subModeColor;
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            } else {
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(color);
                iotOp.writeCmd(cmdColorWc);
            }
            return true;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e("UiV1","颜色数量不支持:" + size);
        }
        return false;
    }

    /**
     * Cloud channel callbacks. While Bluetooth is connected (bleUiType 1), device state from the
     * cloud is ignored so it cannot overwrite what Bluetooth reported.
     */
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void cmdOnline(String topic, String json) {
            // A status that fails to parse counts as a cloud failure. iotUiType is set before the
            // Bluetooth check, so the listener's cloud result is updated even when Bluetooth
            // supplies the device state.
            CmdStatusV0 cmdStatus = CmdStatusV0.parse(topic, json);
            iotUiType = cmdStatus == null ? 2 : 1;
            if (bleUiType == 1) {
                return;
            }
            if (cmdStatus == null) {
                iotUnable2CheckBle();
            } else {
                bleIotInfo.open = cmdStatus.on;
                extraState.brightness = cmdStatus.brightness;
                bleIotInfo.versionSoft = cmdStatus.deviceId;
                bleIotInfo.mode = cmdStatus.mode;
                extraState.timer0 = cmdStatus.timer0;
                extraState.timer1 = cmdStatus.timer1;
                extraState.timer2 = cmdStatus.timer2;
                extraState.timer3 = cmdStatus.timer3;
                extraState.wakeUpInfo = cmdStatus.wakeUp;
                extraState.sleepInfo = cmdStatus.sleep;

                // Timer, sleep and wake-up results from a status read are posted with false as the
                // first argument; parseWritePt posts the same events with true after a write echo.
                TimerResultEvent.postSuccess(false, NewTimerV1.fromTimer(extraState.timer0), NewTimerV1.fromTimer(extraState.timer1), NewTimerV1.fromTimer(extraState.timer2), NewTimerV1.fromTimer(extraState.timer3));
                SleepSucEvent.post(false, extraState.sleepInfo);
                WakeupSucEvent.post(false, extraState.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            refreshUi();
        }

        // Handles single-value reads. A colorwc answer in color-temperature mode is rebuilt from
        // its kelvin value through fromSaved, otherwise from its RGB color, and it replaces the
        // whole mode with a color mode. Any other command changes nothing but still posts 2 and
        // refreshes.
        @Override
        public void cmdRead(String cmd, String json) {
            if (bleUiType == 1) {
                return;
            }
            if ("brightness".equals(cmd)) {
                ResultBrightness result = JsonUtil.fromJson(json, ResultBrightness.class);
                if (result != null) {
                    extraState.brightness = result.getBrightness();
                }
            } else if ("colorwc".equals(cmd)) {
                ResultColorWc result = JsonUtil.fromJson(json, ResultColorWc.class);
                if (result != null) {
                    boolean colorTem = result.isColorTem();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("UiV1","cmdRead() colorTem = " + colorTem);
                    }
                    SubModeColor subModeColor;
                    if (colorTem) {
                        subModeColor = SubModeColor.fromSaved(result.getColorTemInKelvin());
                    } else {
                        subModeColor = SubModeColor.fromColor(result.getColor());
                    }
                    AbsMode mode = new Mode();
                    mode.subMode = subModeColor;
                    bleIotInfo.mode = mode;
                }
            }
            EventEffectSquareOpResult.postCode(2);
            refreshUi();
        }

        @Override
        public void noConnectIot() {
            // As with Bluetooth, the channel is marked failed before the fallback, and the refresh
            // comes after it so checkUi sees any reset to -1.
            iotUiType = 2;
            iotUnable2CheckBle();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }


        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        // Pass-through writes are parsed back into local state, so the mode, timers, wake-up and
        // sleep follow what the device accepted.
        @Override
        public void cmdWriteSuc4Pt(AbsCmd cmd, String opPt) {
            if (cmd instanceof CmdPtReal) {
                parseWritePt((CmdPtReal) cmd);
            }
            EventEffectSquareOpResult.postCode(2);
            refreshUi();
        }

        // A failed ptReal write is turned into the matching failure event. infoOver true also
        // marks the cloud failed and gives Bluetooth another try.
        @Override
        public void cmdWriteFail(boolean infoOver, AbsCmd cmd) {
            if ("ptReal".equals(cmd.getCmd())) {
                CmdPtReal cmdPtReal = (CmdPtReal) cmd;
                onIotPtWriteFail(cmdPtReal);
            }
            if (infoOver) {
                iotUiType = 2;
                iotUnable2CheckBle();
            }
            EventEffectSquareOpResult.postCode(3);
            refreshUi();
        }
    };

    /**
     * Chooses a failure event from the command byte of the wrapped Bluetooth frame. For byte 5 a
     * 20-byte frame is parsed as a mode, and a DIY failure is posted when it holds a
     * SubModeNewDiy. Bytes 18, 17 and 35 post wake-up, sleep and timer failures, and any other
     * byte posts nothing.
     */
    private void onIotPtWriteFail(CmdPtReal cmdPtReal) {
        Byte command = cmdPtReal.getOpCommandByte();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","iotOpPtFail() opCommandByte = " + command);
        }
        if (command == null) {
            return;
        }
        if (5 == command.byteValue()) {
            byte[] commandBytes = cmdPtReal.getOpCommandBytes();
            if (commandBytes != null && commandBytes.length == 20) {
                byte[] payload = BleUtil.extractPayload(commandBytes);
                AbsMode mode = new Mode();
                mode.parse(payload);
                ISubMode subMode = mode.subMode;
                if (subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(false, ((SubModeNewDiy) subMode).getDiyCode());
                }
            }
            EventEffectSquareOpResult.postCode(3);
        } else if (18 == command.byteValue()) {
            WakeupFailEvent.post(true);
        } else if (17 == command.byteValue()) {
            SleepFailEvent.post(true);
        } else if (35 == command.byteValue()) {
            TimerResultEvent.postFailure(true);
        }
    }

    /**
     * Replays a successful pass-through write into local state from the command bytes that were
     * sent. A frame that is not exactly 20 bytes long is logged and ignored, before any payload is
     * extracted.
     */
    private void parseWritePt(CmdPtReal cmd) {
        Byte opCommandByte = cmd.getOpCommandByte();
        if (opCommandByte == null) {
            return;
        }
        byte[] opCommandBytes = cmd.getOpCommandBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(opCommandBytes));
        }
        if (opCommandBytes == null || opCommandBytes.length != 20) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1","parseWritePt() ble协议不完整");
            }
            return;
        }
        byte[] payload = BleUtil.extractPayload(opCommandBytes);
        // For byte 5 the payload's first byte selects the sub-mode and the rest are its
        // parameters. A payload of n bytes yields createSubMode(payload[0], the n-1 bytes that
        // follow).
        if (5 == opCommandByte.byteValue()) {
            byte fx = payload[0];
            byte[] params = new byte[payload.length - 1];
            System.arraycopy(payload, 1, params, 0, params.length);
            ISubMode subMode = Mode.createSubMode(fx, params);
            if (subMode != null) {
                Mode mode = new Mode();
                mode.subMode = subMode;
                bleIotInfo.mode = mode;

                if (subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(true, ((SubModeNewDiy) subMode).getDiyCode());
                }

                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV1","parseResultPt() diyCode = " + pendingDiyCode + " ; diyTemplateCode = " + pendingDiyTemplateCode);
                }
                // When both pending codes are set and the device confirmed the scene whose code
                // equals the template code, the stored mode becomes SubModeNewDiy with the pending
                // DIY code, and DIY success is posted for that code.
                if (pendingDiyCode != -1 && pendingDiyTemplateCode != -1) {
                    if (subMode instanceof SubModeScenes && ((SubModeScenes) subMode).sceneCode == pendingDiyTemplateCode) {
                        mode.subMode = new SubModeNewDiy(pendingDiyCode);
                        EventDiyApplyResult.postResult(true, pendingDiyCode);
                    }
                }
            }
            // The reset happens even when createSubMode returned null, so pending codes are
            // checked against one echo at most.
            pendingDiyCode = -1;
            pendingDiyTemplateCode = -1;
            EventEffectSquareOpResult.postCode(2);
        } else if (18 == opCommandByte.byteValue()) {
            WakeUpInfo wakeUpInfo = WakeUpController.parseWakeUpInfo(opCommandBytes);
            if (wakeUpInfo != null) {
                extraState.wakeUpInfo = wakeUpInfo;
                WakeupSucEvent.post(true, wakeUpInfo);
            }
        } else if (17 == opCommandByte.byteValue()) {
            SleepInfo sleepInfo = SleepController.parseSleepInfo(opCommandBytes);
            if (sleepInfo != null) {
                extraState.sleepInfo = sleepInfo;
                SleepSucEvent.post(true, sleepInfo);
            }
        } else if (35 == opCommandByte.byteValue()) {
            int index = NewTimerV1Controller.parseIndex(opCommandBytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1","parseWritePt() group = " + index);
            }
            // An index equal to unsignedByte(0xFF), that is 255, which syncTime also requests,
            // carries all timers. List positions 0 to 3 fill timer0 to timer3 and any extra
            // entries are skipped. A list of two entries leaves timer2 and timer3 unchanged.
            if (index == BleUtil.unsignedByte((byte) 0xFF)) {
                List<Timer> timers = NewTimerV1Controller.parseTimers(opCommandBytes);
                if (timers != null && !timers.isEmpty()) {
                    int i = 0;
                    for (Timer timer : timers) {
                        if (i == 0) {
                            extraState.timer0 = timer;
                        } else if (i == 1) {
                            extraState.timer1 = timer;
                        } else if (i == 2) {
                            extraState.timer2 = timer;
                        } else if (i == 3) {
                            extraState.timer3 = timer;
                        }
                        i++;
                    }
                }
            } else {
                // Otherwise one timer is stored at its own index. Indexes above 3 are parsed but
                // not stored.
                Timer timer = NewTimerV1Controller.parseTimer(opCommandBytes);
                if (timer != null) {
                    if (index == 0) {
                        extraState.timer0 = timer;
                    } else if (index == 1) {
                        extraState.timer1 = timer;
                    } else if (index == 2) {
                        extraState.timer2 = timer;
                    } else if (index == 3) {
                        extraState.timer3 = timer;
                    }
                }
            }
            // All four timers are posted, not just the changed one, so receivers always get a full
            // set.
            TimerResultEvent.postSuccess(true, NewTimerV1.fromTimer(extraState.timer0), NewTimerV1.fromTimer(extraState.timer1), NewTimerV1.fromTimer(extraState.timer2), NewTimerV1.fromTimer(extraState.timer3));
        }
    }

    /**
     * Falls back to Bluetooth after a cloud failure, unless Bluetooth is already connected or two
     * retries are used up. Trace: Bluetooth fails and the count goes 0 to 1 as the cloud restarts.
     * The cloud fails, 1 to 2, and Bluetooth restarts. The next failure finds 2, so both types
     * stay 2 and checkUi tears down. The count also rises when Bluetooth can already operate, even
     * though no restart happens then.
     */
    private void iotUnable2CheckBle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","iotUnable2CheckBle() uiTypeBle = " + bleUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (bleUiType == 1) {
            return;
        }
        if (retryCount < 2) {
            retryCount++;
            if (!bleOp.isOpCommEnable()) {
                bleUiType = -1;
                BluetoothDevice bluetoothDevice = null;
                if (uiResultListener != null) {
                    bluetoothDevice = uiResultListener.getCurBluetoothDevice();
                }
                bleOp.beOpComm(bluetoothDevice);
            }
        }
    }

    /**
     * If the cloud channel can already operate, a status read is enough. Otherwise the channel is
     * restarted with iotUiType back at -1.
     */
    private void bleUnable2CheckIot() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","bleUnable2CheckIot() uiTypeIot = " + iotUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (iotUiType == 1) {
            return;
        }
        if (retryCount < 2) {
            retryCount++;
            if (iotOp.isOpCommEnable()) {
                iotOp.readCmd(new CmdStatus());
            } else {
                iotUiType = -1;
                iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
            }
        }
    }

    /**
     * Stacks the four panels in the parent, each one BELOW the previous view's id, starting under
     * parentId. Fixed ids are set so each view can anchor the next. Top margins scale with screen
     * width: on a 1080 px screen, 1080*16/750 gives 23 for the effect panel and 1080*5/375 gives
     * 14 for the others, using integer division.
     */
    private void layoutInit(AppCompatActivity activity, PercentRelativeLayout layoutView, int parentId) {
        int[] ids = new int[]{100, 101, 102, 103, 104, 105, 106, 107};
        effectUi = new EffectUI(activity);
        View effectView = effectUi.getRootView();
        effectView.setId(ids[0]);
        int topMargin = AppUtil.getScreenWidth() * 16 / 750;
        addViewBelow(layoutView, effectView, parentId, effectUi.getWidth(), effectUi.getHeight(), topMargin);

        newTimerUi = new NewTimerUI(activity);
        View newTimerView = newTimerUi.getRootView();
        newTimerView.setId(ids[1]);
        int topMargin2 = AppUtil.getScreenWidth() * 5 / 375;
        addViewBelow(layoutView, newTimerView, effectView.getId(), newTimerUi.getWidth(), newTimerUi.getHeight(), topMargin2);

        // The range array is passed to BrightnessUI as element 1, then element 0, then element 2
        // compared with 1.
        int[] brightnessRange = Support.getBrightnessRange(bleIotInfo.goodsType);
        brightnessUi = new BrightnessUI(activity, brightnessRange[1], brightnessRange[0], brightnessRange[2] == 1);
        View brightnessView = brightnessUi.getRootView();
        brightnessView.setId(ids[2]);
        int topMargin3 = AppUtil.getScreenWidth() * 5 / 375;
        addViewBelow(layoutView, brightnessView, newTimerView.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), topMargin3);

        modeUi = new ModeUiV1(activity, bleIotInfo.sku, bleIotInfo.device, bleIotInfo.goodsType);
        View modeView = modeUi.getFucView();
        modeView.setId(ids[4]);
        int topMargin4 = AppUtil.getScreenWidth() * 5 / 375;
        addViewBelow(layoutView, modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), topMargin4);
    }

    private void showToastRes(@StringRes int res) {
        ToastUtil.getInstance().toast(res);
    }

    private PercentRelativeLayout.LayoutParams newLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Bottom margin is forced to 0 so the spacing between panels comes only from each child's top
     * margin.
     */
    private void addViewBelow(PercentRelativeLayout parent, View child, int parentId, int childWidth, int childHeight, int topMargin) {
        PercentRelativeLayout.LayoutParams layoutParams = newLayoutParams(childWidth, childHeight);
        layoutParams.addRule(RelativeLayout.BELOW, parentId);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = 0;
        parent.addView(child, layoutParams);
    }

    /**
     * Over Bluetooth it sends the current time and, in the same batch, asks for all timers (index
     * 255), the wake-up settings and the sleep settings. Over the cloud a full status read is
     * requested instead, which fills the same values in cmdOnline.
     */
    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo info = SyncTimeInfo.now();
            bleOp.executeOp(
                    new SyncTimeController(info.hour, info.minute, info.second, info.weekday),
                    new NewTimerV1Controller(255),
                    new WakeUpController(),
                    new SleepController()
            );
        } else if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    /**
     * Starts only the channels that cannot already operate, setting their type to -1 so checkUi
     * hides the panels until a result arrives. A channel that is already working keeps its type.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            bleUiType = -1;
            BluetoothDevice bluetoothDevice = null;
            if (uiResultListener != null) {
                bluetoothDevice = uiResultListener.getCurBluetoothDevice();
            }
            bleOp.beOpComm(bluetoothDevice);
        }
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            iotUiType = -1;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        refreshUi();
    }

    /**
     * hadDiyGuide is set before the guide is asked to show, so the guide is attempted at most once
     * per instance.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        AbsMode4UIV1 modeV1 = this.modeUi;
        if (modeV1 == null) {
            return;
        }
        hadDiyGuide = true;
        showDiyGuide = true;
        Util4Diy.showDiyGuideByMode(activity, "UiV1", modeV1.getModeNum());
    }

    /**
     * Only a SubModeNewDiy needs preparing; for any other mode, or no mode, nothing happens.
     */
    private void checkDiyModeInfo(AbsMode absMode) {
        if (absMode == null) {
            return;
        }
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            applyLastDiyKey((SubModeNewDiy) subMode);
        }
    }

    private void dismissGuide() {
        if (showDiyGuide) {
            showDiyGuide = false;
            GuideDialog.dispatchHideEvent("UiV1");
        }
    }

    /**
     * Runs only once. It unregisters from EventBus first, then stops both channels, then releases
     * the panels. The null checks cover a destroy that comes before the first layout.
     */
    @Override
    public void destroy() {
        if(!destroyed){
            destroyed = true;
            registerEventBus(false);
            bleOp.destroy();
            iotOp.destroy();
            dismissLoading();
            activity = null;
            if (effectUi != null) {
                effectUi.destroy();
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

    /**
     * Linear scan: true as soon as any protocol in Support.protocols matches the type and version.
     */
    @Override
    public boolean isSupportProtocol(int protocolType, int protocolVersion) {
        for (Protocol protocol : Support.protocols) {
            if (protocol.matches(protocolType, protocolVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order matters. The bus is registered and mic support synced, the panels are built once,
     * and the result callbacks are attached before startOpComm so results of the connections it
     * starts reach this class. The final post makes onEventDiyModeShowingChange load the DIY
     * groups. A second call reuses the existing panels.
     */
    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layoutView, int parentId) {
        registerEventBus(true);
        syncSupportInfo();
        this.activity = activity;
        if (!layoutInited) {
            layoutInited = true;
            layoutInit(activity, layoutView, parentId);
        }

        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
        EventDiyModeShowingChange.post();
    }

    /**
     * Mic support depends on the software version, so this runs again whenever onEventSoftVersion
     * receives a new one.
     */
    private void syncSupportInfo() {
        Support.updateMicSupport(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.versionSoft);
    }

    /**
     * When the screen is lost while a channel is connected, both types are forced to 2.
     * checkUi(false) then takes the both-failed branch, which hides everything and destroys both
     * op objects without calling the listener. Before layout there are no panels, so only the
     * guide is dismissed.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","uiLost() layoutSuc = " + layoutInited + " ; uiTypeIot = " + iotUiType + " ; uiTypeBle = " + bleUiType);
        }
        if (layoutInited) {
            if (iotUiType == 1 || bleUiType == 1) {
                bleUiType = 2;
                iotUiType = 2;
                checkUi(false);
            }
        }
        dismissGuide();
    }

    /**
     * Every state change ends up here, and the listener is notified each time.
     */
    private void refreshUi() {
        checkUi(true);
    }

    /**
     * Requests the opposite of the cached open flag over whichever channel can operate. With
     * neither channel, nothing is sent and no loading is shown.
     */
    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController controller = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn cmdTurn = new CmdTurn(!bleIotInfo.open);
            iotOp.writeCmd(cmdTurn);
        }
    }

    /**
     * The firmware update screen is launched only over Bluetooth, and only when bleIotInfo reports
     * a newer version.
     */
    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (bleIotInfo.hasNewVersion() && bleOp.isOpCommEnable()) {
            OtaUpdateAcV2.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, ThemeM.getSkuIconBySpec(bleIotInfo.sku, bleIotInfo.spec), bleIotInfo.checkVersion);
        }
    }

    /**
     * Attaches the current DIY groups and a value key encoded from the sku and the sub-mode's
     * diyCode. changeDiyMode later reads this key to find the last applied DIY value.
     */
    private void applyLastDiyKey(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        subModeNewDiy.setGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(bleIotInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setValueKey(lastDiyApplyKey);
    }

    /**
     * Opens the timer screen with the cached wake-up and sleep info and the four timers, so the
     * values come from extraState, not from a fresh read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent clickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onNewTimerClickEvent()");
        }
        NewShowTimerAcV1.start(activity, bleIotInfo.sku, extraState.wakeUpInfo, extraState.sleepInfo,
                NewTimerV1.fromTimer(extraState.timer0), NewTimerV1.fromTimer(extraState.timer1),
                NewTimerV1.fromTimer(extraState.timer2), NewTimerV1.fromTimer(extraState.timer3));
    }

    /**
     * check() runs on the timer before it is converted, on either channel. Both channels use the
     * same NewTimerV1Controller, and the cloud wraps it in a CmdPtReal. With no channel, a toast
     * is shown and a timer failure is posted with false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int index = event.getIndex();
        NewTimerV1 newTimer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onNewTimerSetEventV1() group = " + index);
        }
        if (bleOp.isOpCommEnable()) {
            newTimer.check();
            NewTimerV1Controller newTimerV1Controller = new NewTimerV1Controller(index, NewTimerV1.toTimer(newTimer));
            bleOp.executeOp(newTimerV1Controller);
        } else if (iotOp.isOpCommEnable()) {
            newTimer.check();
            NewTimerV1Controller timerV1Controller = new NewTimerV1Controller(index, NewTimerV1.toTimer(newTimer));
            CmdPtReal cmdPtReal = new CmdPtReal(timerV1Controller);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToastRes(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }


    /**
     * Same pattern as the timer setter: check the info, build a WakeUpController, send it directly
     * or wrapped in CmdPtReal, or show a toast and post a failure when no channel can operate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent wakeupSetEvent) {
        WakeUpInfo wakeUpInfo = wakeupSetEvent.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(wakeUpController);
        } else if (iotOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            CmdPtReal cmdPtReal = new CmdPtReal(wakeUpController);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToastRes(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * Unlike the other setters, this one runs on ThreadMode.MAIN. It refuses to switch sleep on
     * while the lamp is off, posting a failure with a hint, and this check is made on both
     * channels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent sleepSetEvent) {
        SleepInfo sleepInfo = sleepSetEvent.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            if (sleepSetEvent.getOn() && !bleIotInfo.open) {
                showToastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            bleOp.executeOp(sleepController);
        } else if (iotOp.isOpCommEnable()) {
            if (sleepSetEvent.getOn() && !bleIotInfo.open) {
                showToastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            CmdPtReal cmdPtReal = new CmdPtReal(sleepController);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToastRes(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }


    /**
     * Shows loading and sends the slider's value. With no channel the event is dropped without
     * feedback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int p = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onBrightnessEndEvent() brightness = " + p);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            bleOp.executeOp(new BrightnessController(p));
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness cmdBrightness = new CmdBrightness(p);
            iotOp.writeCmd(cmdBrightness);
        }
    }

    /**
     * DIY sub-modes are handled by changeDiyMode and return early, so they are not recorded in
     * analytics. Scene modes add two counts, one overall and one keyed by scene code; scene code
     * 12 gives scene_12.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent changeModeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onChangeModeEvent()");
        }
        ISubMode subMode = changeModeEvent.getSubMode();
        boolean changeMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onChangeModeEvent() changeDiyMode = " + changeMode);
        }
        if (changeMode) {
            return;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        applyMode(mode);
        if(subMode instanceof SubModeScenes){
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + (((SubModeScenes)subMode).sceneCode));
        }
    }

    /**
     * Bluetooth only. The event is skipped while the updating or rebooting flag is set. With
     * write2, the first three data bytes are packed into a color and sent as a color mode.
     * Otherwise the controller itself is sent.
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

            if (controller.write2) {
                AbsMode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV1","onMicSetRgbController rgb:" + BleUtil.bytesToHex(controller.data));
                }
                mode.subMode = SubModeColor.fromColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]));
                ModeController controller2 = new ModeController(mode);
                bleOp.executeSingleOp(controller2);
            } else {
                bleOp.executeSingleOp(controller);
            }
        }
    }

    /**
     * Mode objects posted on the bus take the same route as a UI mode change, but without the DIY
     * interception.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onModeV1Event()");
        }
        applyMode(mode);
    }

    /**
     * sceneType selects how the scene is sent: 0 as a scene code inside a ModeController, 1 and 2
     * as multi-part controllers parsed from sceneEffectStr, and 3 as graffiti. A parse failure
     * dismisses the loading dialog shown at the start. On the cloud the multi-part controllers are
     * wrapped by getNewScenesCmdPtReal first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onChangeScenes()");
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1","onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.sceneCode = scene.sceneCode;
                AbsMode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes rgb = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (rgb != null) {
                    bleOp.executeMultiOpV1(rgb);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV1","onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoading();
                }
            } else if (sceneType == 2) {
                AbsMultipleControllerV14Scenes rgbic = ScenesOp.parseRgbicScenes(scene.sceneCode, scene.sceneEffectStr);
                if (rgbic != null) {
                    bleOp.executeMultiOpV1(rgbic);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV1","onChangeScenes() rgbic指令解析出错!");
                    }
                    dismissLoading();
                }
            } else if (sceneType == 3) {
                AbsMultipleControllerV14Scenes rgbic = ScenesOp.parseGraffitiScenes(scene.sceneCode, scene.sceneEffectStr);
                if (rgbic != null) {
                    bleOp.executeMultiOpV1(rgbic);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV1","onChangeScenes() rgbic指令解析出错!");
                    }
                    dismissLoading();
                }
            }

        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1","onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.sceneCode = scene.sceneCode;
                AbsMode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController controller = new ModeController(mode);
                CmdPtReal pt = new CmdPtReal(controller);
                iotOp.writeCmd(pt);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes rgb = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (rgb != null) {
                    CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(rgb);
                    if (cmdPtReal != null) {
                        iotOp.writeCmd(cmdPtReal);
                    }
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV1","onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoading();
                }
            } else if (sceneType == 2) {
                AbsMultipleControllerV14Scenes rgbic = ScenesOp.parseRgbicScenes(scene.sceneCode, scene.sceneEffectStr);
                if (rgbic != null) {
                    CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(rgbic);
                    if (cmdPtReal != null) {
                        iotOp.writeCmd(cmdPtReal);
                    }
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV1","onChangeScenes() rgbic指令解析出错!");
                    }
                    dismissLoading();
                }
            }
            if (sceneType == 3) {
                AbsMultipleControllerV14Scenes rgbic = ScenesOp.parseGraffitiScenes(scene.sceneCode, scene.sceneEffectStr);
                if (rgbic != null) {
                    CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(rgbic);
                    if (cmdPtReal != null) {
                        iotOp.writeCmd(cmdPtReal);
                    }
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV1","onChangeScenes() rgbic指令解析出错!");
                    }
                    dismissLoading();
                }
            }
        }
    }

    /**
     * Opens the effect screen with this device's effect code sets taken from the DIY support data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEffectClickEvent()");
        }
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(activity, bleIotInfo.goodsType, bleIotInfo.sku, codeSet, true, true);
    }

    /**
     * Reports to the effect square with opCode 101 for Bluetooth and 102 for cloud, and status 6
     * on success or 0 when the scene could not be sent. With no channel, only code 1 is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("UiV1","onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = event.scene;
        int index = event.index;
        if (bleOp.isOpCommEnable() || iotOp.isOpCommEnable()) {
            int opCode = 102;
            int opStatus = 0;
            if (bleOp.isOpCommEnable()) {
                opCode = 101;
                boolean suc = changeSceneByBle(scene, index);
                if (suc) {
                    opStatus = 6;
                }
            } else if (iotOp.isOpCommEnable()) {
                opCode = 102;
                boolean suc = changeSceneByIot(scene, index);
                if (suc) {
                    opStatus = 6;
                }
            }
            EventEffectSquareOpResult.postCodeAndStatus(opStatus, opCode);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * index selects one light effect of the scene, so the list must contain that position or get
     * throws. Types 0, 1 and 2 are handled and any other type returns false. The scenes hint is
     * checked only after something is sent.
     */
    private boolean changeSceneByBle(CategoryV1.SceneV1 scene, int index) {
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;
        String scenesParam = scene.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes scenes = new SubModeScenes();
            scenes.sceneCode = sceneCode;
            AbsMode mode = new Mode();
            mode.subMode = scenes;
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
            ScenesOp.checkScenesHint(activity,scene,index);
            return true;
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (multipleController != null) {
                bleOp.executeMultiOpV1(multipleController);
                ScenesOp.checkScenesHint(activity,scene,index);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV1","onChangeScenes() rgb指令解析出错!");
                }
                return false;
            }
            return true;
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (multipleController != null) {
                bleOp.executeMultiOpV1(multipleController);
                ScenesOp.checkScenesHint(activity,scene,index);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV1","onChangeScenes() rgbic指令解析出错!");
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Cloud version of changeSceneByBle. For types 1 and 2, both the parse and the CmdPtReal
     * wrapping must succeed; otherwise it logs and returns false.
     */
    private boolean changeSceneByIot(CategoryV1.SceneV1 scene, int index) {
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;
        String scenesParam = scene.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes scenes = new SubModeScenes();
            scenes.sceneCode = sceneCode;
            AbsMode mode = new Mode();
            mode.subMode = scenes;
            ModeController controller = new ModeController(mode);
            CmdPtReal pt = new CmdPtReal(controller);
            iotOp.writeCmd(pt);
            ScenesOp.checkScenesHint(activity,scene,index);
            return true;
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes rgb = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (rgb != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(rgb);
                if (cmdPtReal != null) {
                    iotOp.writeCmd(cmdPtReal);
                    ScenesOp.checkScenesHint(activity,scene,index);
                    return true;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1","scenesEffect4Iot() rgb指令解析出错!");
            }
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes rgbic = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (rgbic != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(rgbic);
                if (cmdPtReal != null) {
                    iotOp.writeCmd(cmdPtReal);
                    ScenesOp.checkScenesHint(activity,scene,index);
                    return true;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1","scenesEffect4Iot() rgbic指令解析出错!");
            }
        }
        return false;
    }

    /**
     * Acts only for this sku and only while a channel is connected. It re-posts a scene check with
     * a flag saying whether Bluetooth is the connected channel, plus the wifi versions from
     * extraState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String skuCur = bleIotInfo.sku;
        if(LogInfra.openLog()){
            LogInfra.Log.i("UiV1","onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur + " ; uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        if(!TextUtils.isEmpty(sku) && sku.equals(skuCur)){
            if(1 == bleUiType || 1 == iotUiType){
                EventSceneCheck4BleIot.post(bleIotInfo,1 == bleUiType,extraState.wifiSoftVersion,extraState.wifiHardVersion);
            }
        }
    }

    /**
     * Same check as onEventServiceSceneFresh, but compares the event's sceneName with the current
     * sku.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String sku = event.sceneName;
        String skuCur = bleIotInfo.sku;
        if(LogInfra.openLog()){
            LogInfra.Log.i("UiV1","onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        }
        if(!TextUtils.isEmpty(sku) && sku.equals(skuCur)){
            if(1 == bleUiType || 1 == iotUiType){
                EventSceneCheck4BleIot.post(bleIotInfo,1 == bleUiType,extraState.wifiSoftVersion,extraState.wifiHardVersion);
            }
        }
    }

    /**
     * Status 6 when the color was sent and 0 when applyColors rejected the set. When no channel
     * can operate, code 1 is posted instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        if (bleOp.isOpCommEnable() || iotOp.isOpCommEnable()) {
            boolean suc = applyColors(event.colorSet);
            EventEffectSquareOpResult.postCode(suc ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }

    }

    /**
     * applyDiyV0 returns false only when neither channel can operate, so the toast and failure
     * event mean there is no connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        boolean suc = applyDiyV0(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEventDiyApply() applyDiyV0 = " + suc);
        }
        if (!suc) {
            showToastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Bluetooth gets a multi-part DIY controller and the cloud gets the same protocol as a
     * pass-through command. It returns false only when neither channel can operate.
     */
    private boolean applyDiyV0(@NonNull DiyProtocol protocolV0) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(protocolV0);
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        if (iotOp.isOpCommEnable()) {
            CmdPtReal pt = CmdPtReal.getDiyCmdPt(protocolV0);
            iotOp.writeCmd(pt);
            return true;
        }
        return false;
    }

    /**
     * Opens the DIY group screen with this device's sku, goods type, DIY support and IC count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int icNum = bleIotInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, bleIotInfo.sku, bleIotInfo.goodsType, getDiySupport(), icNum, true);
    }

    /**
     * Only sets the flag and asks the mode panel to switch. The phone mic toggle itself happens in
     * the next checkUi that finds the lamp on and connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    /**
     * A protocol takes precedence over a graffiti. pendingDiyValue is stored before the send so
     * onEventDiyApplyResult can match the result's diyCode. Loading is shown only after a send has
     * started. If the event carries neither, nothing happens and pendingDiyValue is left as it
     * was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEventDiyApplyInModeShowing()");
        }
        DiyProtocol diyProtocol = event.getProtocol();
        if (diyProtocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean suc = applyDiyV0(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1","onEventDiyApplyInModeShowing() applyDiyV0 = " + suc);
            }
            if (suc) {
                showLoading();
            }
            return;
        }
        DiyGraffiti diyGraffiti = event.getGraffiti();
        if (diyGraffiti != null) {
            pendingDiyValue = event.getDiyValue();
            boolean suc = applyDiyGraffiti(diyGraffiti);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1","onEventDiyApplyInModeShowing() applyDiyV1 = " + suc);
            }
            if (suc) {
                showLoading();
            }
        }
    }

    /**
     * On false (no channel), a toast is shown and a DIY failure is posted, as onEventDiyApply does
     * for protocols.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV1 event) {
        boolean suc = applyDiyGraffiti(event.getGraffiti());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEventDiyApplyGraffiti() applyDiyV1 = " + suc);
        }
        if (!suc) {
            showToastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Priority 100 makes EventBus deliver this before lower-priority subscribers on the same
     * thread mode. The last DIY value key is saved, with the flag code of its effect, only when
     * the result's code matches the pending value and the apply succeeded; a failed match shows a
     * toast. pendingDiyValue is cleared on every result, so only the first result after an apply
     * can match.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean success = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEventDiyApplyResult() result = " + success + " ; diyCode = " + diyCode);
        }
        DiyValue lastDiyValue = pendingDiyValue;
        if (lastDiyValue != null) {
            int diyCode1 = lastDiyValue.diyCode;
            if (diyCode1 == diyCode) {
                if (success) {
                    String valueKey = lastDiyValue.getDiyValueKey();
                    int flagCode = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                    LastDiyConfig.read().saveLastDiyValueKey(bleIotInfo.sku, valueKey, diyCode, flagCode);
                } else {
                    showToastRes(R.string.b2light_diy_apply_fail);
                }
            }
        }
        pendingDiyValue = null;
    }

    /**
     * Whatever the op state, it re-attaches the DIY groups and value key for the current mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opCode = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEventDiyEffectOp() opType = " + opCode);
        }
        checkDiyModeInfo(bleIotInfo.mode);
    }

    /**
     * Runs on an EventBus background thread so the config reads stay off the main thread, and
     * builds a local list there. An empty showing list, or no account token, gives an empty list.
     * The swap into diyGroups and the refresh are posted to the main handler, so diyGroups and the
     * panels change only on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> inDiyModeShowingList = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
        boolean isEmpty = inDiyModeShowingList == null || inDiyModeShowingList.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1","onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (hadToken) {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> groupList = DiyGroupConfig.read().getInDiyModeShowingGroups(bleIotInfo.icNum, diySupport, inDiyModeShowingList);
                newGroups.clear();
                if (groupList != null && !groupList.isEmpty()) {
                    newGroups.addAll(groupList);
                }
            } else {
                newGroups.clear();
            }
        }
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * On the cloud, a graffiti that needs more than 19 packets is refused with a toast and a
     * failure event; 20 packets are refused and 19 are written. It still returns true, so
     * onEventDiyApplyGraffiti does not add a second toast and failure event.
     */
    private boolean applyDiyGraffiti(@NonNull DiyGraffiti graffiti) {
        if (bleOp.isOpCommEnable()) {
            MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffiti.getDiyCode(), graffiti.toBytes());
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        if (iotOp.isOpCommEnable()) {
            CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt4DiyGraffiti(graffiti);
            int packetNum = cmdPtReal.getCommand().size();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1","onEventDiyApplyGraffiti() commandPacketNum = " + packetNum);
            }
            if (packetNum > 19) {
                showToastRes(R.string.b2light_ble_disconnect_hint);
                EventDiyApplyResult.postFailure();
                return true;
            }
            iotOp.writeCmd(cmdPtReal);
            return true;
        }
        return false;
    }

    /**
     * Tagged with the key UiV1 so that dismissLoading can hide it by the same key.
     */
    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey("UiV1").show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    /**
     * Runs on a background thread. A successful version read updates versionSoft and then
     * refreshes mic support, which depends on it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            bleIotInfo.versionSoft = event.getSoftVersion();
            syncSupportInfo();
        }
    }

    /**
     * Time sync is triggered by the event rather than by layout; see syncTime for what each
     * channel does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onUpdateTimeEvent()");
        }
        syncTime();
    }

    /**
     * The notified brightness is stored before the refresh, so checkUi shows the new value on the
     * brightness slider.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightnessNotify(EventBrightnessNotify event) {
        int notifyBright = event.brightness;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onEventBrightnessNotify() brightness = " + notifyBright);
        }
        ExtV1 extraState = this.extraState;
        if (extraState != null) {
            extraState.brightness = notifyBright;
        }
        refreshUi();
    }

    /**
     * Replaces the stored sleep info only while the stored one is on, after check() on the new
     * one. Nothing is sent to the device and no refresh follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1","onSleepTimeSub()");
        }
        SleepInfo sleepInfo = extraState.sleepInfo;
        if (sleepInfo != null && sleepInfo.isOn()) {
            SleepInfo sleepInfo1 = event.getSleepInfo();
            sleepInfo1.check();
            extraState.sleepInfo = sleepInfo1;
        }
    }

    /**
     * The isRegistered checks make both directions idempotent. EventBus throws when the same
     * subscriber is registered twice, and layout may run more than once.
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

}
