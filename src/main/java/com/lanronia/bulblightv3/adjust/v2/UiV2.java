/*
 * Drives a light's control panel over two channels, a Bluetooth link (bleOp) and an IoT link
 * (iotOp), and keeps one set of device state in sync with both. layout registers this object on
 * EventBus, builds four widgets once, hooks up the two result callbacks and starts both
 * connections. After that, EventBus events from the widgets and other screens become commands.
 * Each command goes to BLE when that channel is usable, otherwise to IoT, usually as a CmdPtReal
 * that wraps the same controller. Results come back through bleOpResult and iotOpResult, which
 * write into the shared bleIotInfo and extInfo. They then call refreshUi, which shows or hides
 * widgets from the uiTypeBle/uiTypeIot states. destroy unregisters from EventBus and releases both
 * channels and all widgets.
 */
package com.lanronia.bulblightv3.adjust.v2;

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
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultColorWc;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleIot;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.pact.iot.IIotOpResultV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.bulblightv3.R;
import com.lanronia.bulblightv3.ble.EventBrightnessNotify;
import com.lanronia.bulblightv3.ble.MicController;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.ModeController;
import com.lanronia.bulblightv3.ble.SubModeColor;
import com.lanronia.bulblightv3.ble.SubModeNewDiy;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.lanronia.bulblightv3.iot.CmdBrightness;
import com.lanronia.bulblightv3.iot.CmdColorWc;
import com.lanronia.bulblightv3.iot.CmdPtReal;
import com.lanronia.bulblightv3.iot.CmdStatus;
import com.lanronia.bulblightv3.iot.CmdStatusV0;
import com.lanronia.bulblightv3.iot.CmdTurn;
import com.lanronia.bulblightv3.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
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
 * 蓝牙与Iot的UI控制
 * 存在 RGB场景
 */
public class UiV2 implements IUi {
    /**
     * Set in layout and cleared in destroy. It is the context for the loading dialog, the DIY
     * guide and the timer, effect and DIY-group screens.
     */
    private Activity activity;
    /**
     * Receives uiResult(ble, iot, overall) codes from checkUi and supplies the current
     * BluetoothDevice when BLE connects. Every use is null-checked.
     */
    private IUiResult4BleIot uiResultCallback;
    /**
     * Shared state: the same instance is passed to BleOpV2 in the constructor, and the IoT
     * callbacks here write brightness, timers and wake/sleep data into it. checkUi and the timer
     * screen read it back.
     */
    private ExtV2 extInfo = new ExtV2();
    /**
     * Device description from the caller. This class overwrites open, mode and connectType as
     * status arrives, and reads sku, goodsType, device and topic to connect and to key configs.
     */
    private BleIotInfo bleIotInfo;
    private BleOpV2 bleOp;
    private IotOpV2 iotOp;
    /**
     * -1 means a connection attempt is in progress (set just before beOpComm). 1 means BLE info
     * was read (infoOver). 2 means BLE reported no connection, or uiLost forced it.
     */
    private int uiTypeBle = -1;
    /**
     * Same scheme for IoT: -1 while connecting, 1 when a status reply parses, 2 when it does not
     * parse, on noConnectIot, or when a failed write asks for a BLE check.
     */
    private int uiTypeIot = -1;
    /**
     * 重连蓝牙/Iot次数
     */
    private int retryConnectTimes;
    private NewTimerUI newTimerUi;
    private EffectUI effectUi;
    private BrightnessUI brightnessUi;
    private AbsMode4UIV1 modeUi;
    /**
     * layoutDone makes the widgets get built only once, even if layout runs again. destroyed makes
     * destroy run once and stops checkUi from touching widgets afterwards.
     */
    private boolean layoutDone, destroyed;
    /**
     * True only while a DIY guide started by checkDiyGuide may be showing. dismissGuideDialog uses
     * it so the hide event is dispatched once.
     */
    private boolean showDiyGuide;
    /**
     * DIY groups chosen for the mode panel. The list is replaced only on the main thread, inside
     * the mainHandler task in onEventDiyModeShowingChange, and handed to each SubModeNewDiy in
     * checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Bound to the main looper, so tasks posted from the background EventBus handler touch fields
     * and views on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 之前使用的DIY编号
     */
    private int diyCode = -1;
    /**
     * DIY模板对应的场景编号
     */
    private int diyTemplateCode = -1;
    /**
     * Makes checkDiyGuide show the guide at most once for the life of this object.
     */
    private boolean diyGuideChecked = false;

    /**
     * DIY value awaiting confirmation. It is set just before applying a DIY from the mode-showing
     * list. onEventDiyApplyResult clears it after the next result event of any code, saving it
     * first when the code matches and the apply succeeded.
     */
    private DiyValue pendingDiyValue;

    /**
     * Only creates the two channel helpers. No connection starts until layout calls startOpComm,
     * and no results arrive until layout sets the callbacks.
     */
    public UiV2(IUiResult4BleIot callback, BleIotInfo info) {
        uiResultCallback = callback;
        bleIotInfo = info;
        bleOp = new BleOpV2(bleIotInfo, extInfo);
        iotOp = new IotOpV2();
    }

    /**
     * ble操作回调
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {

        // BLE read the device's info, so BLE becomes the active channel (uiTypeBle = 1).
        // Refreshing before the effect-square result lets the widgets reflect the new state first.
        @Override
        public void infoOver() {
            //读取一次信息就算成功一次
            uiTypeBle = 1;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        // Called after any BLE write, whether it succeeded or not. Posts 2 for success and 3 for
        // failure to the effect square, then refreshes the UI from whatever BleOpV2 has written
        // into the shared state.
        @Override
        public void bleWrite(byte command, boolean result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "bleWrite() proCommandType = " + command + " ; result = " + result);
            }
            diyCode = -1;
            diyTemplateCode = -1;
            EventEffectSquareOpResult.postCode(result ? 2 : 3);
            refreshUi();
        }

        // BLE is unavailable, so IoT is tried before refreshing. checkUi then hides the widgets
        // (while IoT is still -1) or reports both channels down (if IoT is already 2).
        @Override
        public void noConnect() {
            uiTypeBle = 2;
            retryIotCheck();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        // The device's on/off state changed on the BLE side. Only the loading dialog is shown
        // here; the later infoOver or bleWrite callback refreshes the UI.
        @Override
        public void onOffChange() {
            showLoadingDialog();
        }
    };
    /**
     * Results from the IoT channel. Reads and the status reply are skipped or limited while BLE is
     * active (uiTypeBle == 1), so BLE stays the source of device state.
     */
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void cmdOnline(String sku, String data) {
            // A null parse marks IoT as failed (2); any parsed status marks it reachable (1). This
            // flag is set even when BLE is active and the rest of the reply is ignored.
            CmdStatusV0 statusV0 = CmdStatusV0.parseStatus(sku, data);
            uiTypeIot = statusV0 == null ? 2 : 1;
            // With BLE already delivering state, the IoT status is dropped to avoid overwriting
            // newer BLE values. The return also skips refreshUi.
            if (uiTypeBle == 1) {
                return;
            }
            // An unreadable status is treated like a lost IoT connection, so BLE gets one of its
            // limited retries.
            if (statusV0 == null) {
                retryBleCheck();
            } else {
                bleIotInfo.open = statusV0.turnedOn;
                extInfo.brightness = statusV0.brightness;
                bleIotInfo.wifiSoftVersion = statusV0.deviceId;
                bleIotInfo.mode = statusV0.mode;
                extInfo.firstTimer = statusV0.timer1;
                extInfo.secondTimer = statusV0.timer2;
                extInfo.thirdTimer = statusV0.timer3;
                extInfo.fourthTimer = statusV0.timer4;
                extInfo.wakeUpInfo = statusV0.wakeUpInfo;
                extInfo.sleepInfo = statusV0.sleepInfo;

                // Rebroadcasts all four timers, plus the sleep and wake-up settings, with the flag
                // false. Write confirmations in parseWritePtResult post the same events with true.
                TimerResultEvent.postSuccess(false,
                        NewTimerV1.fromTimer(extInfo.firstTimer), NewTimerV1.fromTimer(extInfo.secondTimer),
                        NewTimerV1.fromTimer(extInfo.thirdTimer), NewTimerV1.fromTimer(extInfo.fourthTimer));

                SleepSucEvent.post(false, extInfo.sleepInfo);
                WakeupSucEvent.post(false, extInfo.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            refreshUi();
        }

        // Partial IoT reads, keyed by property name. Only "brightness" and "colorwc" update state;
        // any other key still posts success and refreshes. Ignored entirely while BLE is active.
        @Override
        public void cmdRead(String key, String data) {
            if (uiTypeBle == 1) {
                return;
            }
            if ("brightness".equals(key)) {
                ResultBrightness brightness = JsonUtil.fromJson(data, ResultBrightness.class);
                if (brightness != null) {
                    extInfo.brightness = brightness.getBrightness();
                }
            } else if ("colorwc".equals(key)) {
                ResultColorWc resultColorWc = JsonUtil.fromJson(data, ResultColorWc.class);
                if (resultColorWc != null) {
                    boolean colorTem = resultColorWc.isColorTem();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("UiV2", "cmdRead() colorTem = " + colorTem);
                    }
                    SubModeColor subMode;
                    // A colour-temperature reply builds the sub mode from the Kelvin value;
                    // otherwise it is built from the RGB colour. Either way the device mode is
                    // replaced with a fresh Mode wrapping only that colour sub mode.
                    if (colorTem) {
                        subMode = SubModeColor.fromCode(resultColorWc.getColorTemInKelvin());
                    } else {
                        subMode = SubModeColor.fromColor(resultColorWc.getColor());
                    }
                    Mode v1Mode = new Mode();
                    v1Mode.subMode = subMode;
                    bleIotInfo.mode = v1Mode;
                }
            }
            EventEffectSquareOpResult.postCode(2);
            refreshUi();
        }

        // Pass-through write acknowledged. Only CmdPtReal carries a BLE-format frame worth
        // decoding into state; other commands just refresh.
        @Override
        public void cmdWriteSuc4Pt(AbsCmd cmd, String data) {
            if (cmd instanceof CmdPtReal) {
                parseWritePtResult((CmdPtReal) cmd);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        // The cast relies on every command whose name is "ptReal" being a CmdPtReal. checkBle
        // marks IoT as failed and falls back to BLE before the UI is refreshed.
        @Override
        public void cmdWriteFail(boolean checkBle, AbsCmd cmd) {
            if ("ptReal".equals(cmd.getCmd())) {
                CmdPtReal cmdPtReal = (CmdPtReal) cmd;
                handlePtWriteFail(cmdPtReal);
            }
            if (checkBle) {
                uiTypeIot = 2;
                retryBleCheck();
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        // IoT could not connect: mark it failed, try BLE, then refresh so checkUi can report both
        // channels down or wait for BLE.
        @Override
        public void noConnectIot() {
            uiTypeIot = 2;
            retryBleCheck();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };

    /**
     * Runs once. Unregistering from EventBus first stops late events from reaching widgets that
     * are about to be destroyed. Widgets are null-checked because layout may never have run.
     */
    @Override
    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        setEventBusRegistered(false);
        bleOp.destroy();
        iotOp.destroy();
        dismissLoadingDialog();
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
        dismissGuideDialog();
    }

    /**
     * True when any protocol in Support.v1Protocols matches the given blue type and version. An
     * empty list yields false.
     */
    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol temp : Support.v1Protocols) {
            if (temp.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Intentionally empty: this UI has no update screen of its own to open.
     */
    @Override
    public void toUpdateAc(@NonNull AppCompatActivity context) {
    }

    /**
     * Safe to call more than once. Widgets are built only on the first call. Bus registration, the
     * callbacks and startOpComm run on every call, so a re-layout reconnects any channel that is
     * not usable.
     */
    @Override
    public void layout(@NonNull AppCompatActivity context, @NonNull PercentRelativeLayout selfRl, int bottomId) {
        setEventBusRegistered(true);
        activity = context;
        int topMargin;
        int previousId = bottomId;
        if (!layoutDone) {
            layoutDone = true;
            //当基础布局布局成功后在开始单个控件的布局
            int[] viewIds = new int[]{100, 101, 102, 103, 104, 105, 106, 107};
            int index = 0;
            effectUi = new EffectUI(context);
            View effectRoot = effectUi.getRootView();
            effectRoot.setId(viewIds[index++]);
            // Margins scale with screen width. On a 1080-pixel-wide screen, 1080 * 16 / 750 = 23
            // px here, and 1080 * 5 / 375 = 14 px for the later widgets (integer division
            // truncates).
            topMargin = AppUtil.getScreenWidth() * 16 / 750;
            addViewBelow(selfRl, effectRoot, previousId, effectUi.getHeight(), effectUi.getWidth(), topMargin);
            previousId = effectRoot.getId();
            newTimerUi = new NewTimerUI(context);
            View newTimerUiRoot = newTimerUi.getRootView();
            newTimerUiRoot.setId(viewIds[index++]);
            topMargin = AppUtil.getScreenWidth() * 5 / 375;
            addViewBelow(selfRl, newTimerUiRoot, previousId, newTimerUi.getHeight(), newTimerUi.getWidth(), topMargin);
            previousId = newTimerUiRoot.getId();


            // The third element equal to 1 switches the slider to a 100-step scale. The first two
            // elements are passed to BrightnessUI in reverse order, as [1] then [0].
            int[] rangeArray = Support.getBrightnessRange(bleIotInfo.goodsType);
            boolean use100Scale = rangeArray[2] == 1;
            brightnessUi = new BrightnessUI(context, rangeArray[1], rangeArray[0], use100Scale);
            View brightnessRoot = brightnessUi.getRootView();
            brightnessRoot.setId(viewIds[index++]);
            topMargin = AppUtil.getScreenWidth() * 5 / 375;
            addViewBelow(selfRl, brightnessRoot, previousId, brightnessUi.getHeight(), brightnessUi.getWidth(), topMargin);
            previousId = brightnessRoot.getId();

            // The mode widget is the last in the stack, placed under the brightness widget.
            modeUi = new ModeUiV2(context, bleIotInfo.sku, bleIotInfo.goodsType);
            View modeRoot = modeUi.getFucView();
            modeRoot.setId(viewIds[4]);
            topMargin = AppUtil.getScreenWidth() * 5 / 375;
            addViewBelow(selfRl, modeRoot, previousId, modeUi.getWidth(), modeUi.getHeight(), topMargin);
        }
        // Callbacks are set before startOpComm so that replies to the connection attempts reach
        // this instance.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
        // This object was registered just above, so its background handler receives this post and
        // loads the DIY groups shown in the mode panel.
        EventDiyModeShowingChange.post();
    }

    /**
     * Toggles the light relative to the last known state. BLE is preferred, and IoT is used only
     * when BLE cannot send. With neither usable, nothing is sent and no dialog is shown.
     */
    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoadingDialog();
            SwitchController controller = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoadingDialog();
            CmdTurn cmdTurn = new CmdTurn(!bleIotInfo.open);
            iotOp.writeCmd(cmdTurn);
        }
    }

    /**
     * The hosting screen lost this UI. If either channel was active, both are forced to 2, so
     * checkUi(false) hides the widgets and releases both channels without reporting back to the
     * callback.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "uiLost() layoutSuc = " + layoutDone + " ; uiTypeIot = " + uiTypeIot + " ; uiTypeBle = " + uiTypeBle);
        }
        if (layoutDone) {
            if (uiTypeIot == 1 || uiTypeBle == 1) {
                uiTypeBle = 2;
                uiTypeIot = 2;
                checkUi(false);
            }
        }
        dismissGuideDialog();
    }

    /**
     * Maps an internal state to the code sent through uiResult. Example: 2 stays 2, 1 becomes 3,
     * and -1 (or anything else) becomes 1.
     */
    private int convertUiType(int uiType) {
        int result;
        if (uiType == 2) {
            result = 2;
        } else if (uiType == 1) {
            result = 3;
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * Chooses one of three layouts. Either channel up (1): show the widgets. Both channels down
     * (2): hide everything and release both channels. Otherwise a connection is pending: hide
     * everything. callback controls whether uiResult is reported.
     */
    private void checkUi(boolean callback) {
        if (destroyed) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "checkUi() uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        }
        // A live channel resets the retry budget, so a later failure can retry BLE and IoT again.
        if (1 == uiTypeBle || 1 == uiTypeIot) {
            retryConnectTimes = 0;
            dismissLoadingDialog();
            newTimerUi.show2();
            // BLE wins when both are up. Example: uiTypeBle = 1 with uiTypeIot = 1 gives
            // connectType 1; uiTypeBle = -1 with uiTypeIot = 1 gives 2.
            bleIotInfo.connectType = 1 == uiTypeBle ? 1 : 2;
            boolean isOn = bleIotInfo.open;
            effectUi.show2();
            // Brightness and mode controls appear only while the light is on. The timer and effect
            // widgets show regardless.
            if (isOn) {
                brightnessUi.show2();

                brightnessUi.updateProgress(true, extInfo.brightness);

                // Fills in DIY groups and the value key before modeUi.setMode uses the mode, so a
                // DIY sub mode shows the current groups.
                checkDiyMode(bleIotInfo.mode);

                checkDiyGuide();
                modeUi.show();
                modeUi.setMode(bleIotInfo.mode);
            } else {
                dismissGuideDialog();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResultCallback != null && callback) {
                uiResultCallback.uiResult(getUiResultType(), getIotUiResultType(), 2);
            }
        } else if (2 == uiTypeBle && 2 == uiTypeIot) {
            retryConnectTimes = 0;
            dismissLoadingDialog();
            newTimerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissLoadingDialog();
            iotOp.destroy();
            bleOp.destroy();
            dismissGuideDialog();
            if (uiResultCallback != null && callback) {
                uiResultCallback.uiResult(getUiResultType(), getIotUiResultType(), 3);
            }
        } else {
            dismissLoadingDialog();
            newTimerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuideDialog();
            if (uiResultCallback != null && callback) {
                uiResultCallback.uiResult(getUiResultType(), getIotUiResultType(), 1);
            }
        }
    }

    /**
     * Every result path refreshes with reporting enabled. Only uiLost calls checkUi without
     * reporting.
     */
    private void refreshUi() {
        checkUi(true);
    }

    /**
     * Always delegates to Diy.support(). Marked non-null because its effect codes are read without
     * a check.
     */
    @NonNull
    private DiySupportV1 getDiySupport() {
        return Diy.support();
    }

    private int getUiResultType() {
        return convertUiType(uiTypeBle);
    }

    private int getIotUiResultType() {
        return convertUiType(uiTypeIot);
    }

    /**
     * Called when IoT fails. It does nothing while BLE is up. Otherwise, within the retry budget,
     * it starts a BLE connection if BLE is not already usable.
     */
    private void retryBleCheck() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "iotUnable2CheckBle() uiTypeBle = " + uiTypeBle + " ; retryConnectDeviceTimes = " + retryConnectTimes);
        }
        if (uiTypeBle == 1) {
            return;
        }
        // With the counter starting at 0, at most two retries run before checkUi resets the count
        // (when a channel comes up or both are marked down). The count is shared with
        // retryIotCheck.
        if (retryConnectTimes < 2) {
            ++retryConnectTimes;
            boolean can = bleOp.isOpCommEnable();
            if (!can) {
                uiTypeBle = -1;
                BluetoothDevice bluetoothDevice = null;
                if (uiResultCallback != null) {
                    bluetoothDevice = uiResultCallback.getCurBluetoothDevice();
                }
                bleOp.beOpComm(bluetoothDevice);
            }
        }
    }

    /**
     * Scene data for this device was refreshed elsewhere. It is rechecked only when the sku
     * matches and a channel is live, passing which channel is active and the Wi-Fi versions from
     * extInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh eventScenesFresh) {
        String sku = eventScenesFresh.sku;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventServiceSceneFresh() sku = " + sku
                    + " ; skuCur = " + skuCur
                    + " ; uiTypeBle = " + uiTypeBle
                    + " ; uiTypeIot = " + uiTypeIot);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            if (uiTypeBle == 1 || uiTypeIot == 1) {
                EventSceneCheck4BleIot.post(bleIotInfo, uiTypeBle == 1, extInfo.wifiSoftVersion, extInfo.wifiHardVersion);
            }
        }
    }

    /**
     * Same check as onEventServiceSceneFresh, triggered by a scene-change event whose sceneName is
     * compared with the device sku.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes eventScenesFresh) {
        String sku = eventScenesFresh.sceneName;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventChangeScenes() sku = " + sku
                    + " ; skuCur = " + skuCur);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            if (uiTypeBle == 1 || uiTypeIot == 1) {
                EventSceneCheck4BleIot.post(bleIotInfo, uiTypeBle == 1, extInfo.wifiSoftVersion, extInfo.wifiHardVersion);
            }
        }
    }

    /**
     * Sends a wake-up setting, preferring BLE. Over IoT the same controller is wrapped in
     * CmdPtReal; its confirmation returns through cmdWriteSuc4Pt and parseWritePtResult. With no
     * channel, a toast is shown and failure is posted with false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent setEvent) {
        WakeUpInfo info = setEvent.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onNewWakeupSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // check() runs before the controller is built, so whatever it changes in info is what
            // gets sent.
            info.check();
            WakeUpController wakeUpOpComm = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            bleOp.executeOp(wakeUpOpComm);
        } else if (iotOp.isOpCommEnable()) {
            info.check();
            WakeUpController wakeUpOpComm = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            CmdPtReal cmdPtReal = new CmdPtReal(wakeUpOpComm);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * Unlike the other handlers this one uses MAIN mode, so a post from the main thread is handled
     * immediately rather than queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent setEvent) {
        SleepInfo info = setEvent.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onNewSleepSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // Turning sleep on requires the light to be on (per the last known state). Otherwise
            // the request fails locally and nothing is sent.
            if (setEvent.getOn() && !bleIotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            info.check();
            SleepController sleepOpComm = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
            bleOp.executeOp(sleepOpComm);
        } else if (iotOp.isOpCommEnable()) {
            if (setEvent.getOn() && !bleIotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            info.check();
            SleepController sleepOpComm = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
            CmdPtReal cmdPtReal = new CmdPtReal(sleepOpComm);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    /**
     * Writes one timer group at the event's index, preferring BLE and otherwise sending CmdPtReal.
     * With no channel, a toast is shown and failure is posted with false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 setEvent) {
        int index = setEvent.getIndex();
        NewTimerV1 timerSetter = setEvent.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onNewTimerSetEventV1() group = " + index);
        }
        if (bleOp.isOpCommEnable()) {
            timerSetter.check();
            Timer timer = NewTimerV1.toTimer(timerSetter);
            NewTimerV1Controller controller = new NewTimerV1Controller(index, timer);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            timerSetter.check();
            Timer timer = NewTimerV1.toTimer(timerSetter);
            NewTimerV1Controller controller = new NewTimerV1Controller(index, timer);
            CmdPtReal cmdPtReal = new CmdPtReal(controller);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    /**
     * DIY sub modes are diverted to changeDiyMode, which applies the stored DIY value instead of
     * sending the sub mode directly. All other sub modes go through applyMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent changeModeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onChangeModeEvent()");
        }
        ISubMode sub = changeModeEvent.getSubMode();
        boolean changeDiyMode = changeDiyMode(sub);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) return;
        Mode mode = new Mode();
        mode.subMode = sub;
        applyMode(mode);
        if (sub instanceof SubModeScenes) {
            SubModeScenes modeScenes = (SubModeScenes) sub;
            // Counts scene use twice: once overall and once per scene code, for example key
            // "scene_12" for scene code 12.
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + modeScenes.sceneCode);
        }
    }

    /**
     * Brightness pushed from the device. extInfo is set in its initializer and reassigned nowhere
     * shown, so the null check never skips. Refreshing moves the slider through checkUi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightnessNotify(EventBrightnessNotify eventBrightnessNotify) {
        int brightness = eventBrightnessNotify.brightness;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventBrightnessNotify() brightness = " + brightness);
        }
        if (extInfo != null) extInfo.brightness = brightness;
        refreshUi();
    }

    /**
     * Any Mode object posted on the bus is applied as-is, with no DIY diversion unlike
     * onChangeModeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode v1Mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onModeV1Event()");
        }
        applyMode(v1Mode);
    }

    /**
     * Mic data is forwarded only over BLE, and dropped while the app-wide flags for a firmware
     * update or reboot are set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicController(MicController micController) {
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.instance.hasFlag("key_flag_updating")) return;
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) return;
            bleOp.executeSingleOp(micController);
        }
    }

    /**
     * Sends the slider's final value, preferring BLE. With neither channel usable, nothing is sent
     * and no dialog is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent eventBrightnessClickEvent) {
        int brightness = eventBrightnessClickEvent.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onBrightnessEndEvent() brightness = " + brightness);
        }

        if (bleOp.isOpCommEnable()) {
            showLoadingDialog();
            BrightnessController brightnessOpComm = new BrightnessController(brightness);
            bleOp.executeOp(brightnessOpComm);
        } else if (iotOp.isOpCommEnable()) {
            showLoadingDialog();
            CmdBrightness cmdBrightness = new CmdBrightness(brightness);
            iotOp.writeCmd(cmdBrightness);
        }
    }


    /**
     * Colour effects need BLE here: code 6 on success, 0 when applyColors rejects the colour set,
     * 1 when BLE cannot send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        if (bleOp.isOpCommEnable()) {
            boolean result = applyColors(event.colorSet);
            EventEffectSquareOpResult.postCode(result ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * Only a channel failure is handled here. A successful apply reports its own result later
     * through parseWritePtResult or the BLE write callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        boolean application = applyDiyProtocol(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyApply() applyDiyV0 = " + application);
        }
        if (!application) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Runs on a background thread because it reads configs. It builds a fresh list, then swaps it
     * into diyGroups on the main thread. The result is empty if no effects are configured for the
     * device or there is no account token.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> modeShowingEffects = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
        boolean isEmptyShowingEffects = modeShowingEffects == null || modeShowingEffects.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyModeShowingChange() isEmpty = " + isEmptyShowingEffects);
        }
        if (isEmptyShowingEffects) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, modeShowingEffects);
                newGroups.clear();
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
                }
            }
        }
        // The swap and refresh happen on the main thread, so diyGroups is never changed while
        // checkUi or a SubModeNewDiy reads it.
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * Remembers which DIY value is being applied so onEventDiyApplyResult can save it as the last
     * used value. A null protocol leaves pendingDiyValue unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            // The loading dialog is shown only when a command was actually sent. A failed apply
            // shows no message here, unlike onEventDiyApply.
            if (applyDiyV0) {
                showLoadingDialog();
            }
        }
    }

    /**
     * Scene type 0 is sent as a scene code inside a mode command. Type 1 carries an effect string
     * parsed into a multi-packet RGB controller. BLE is preferred.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onChangeScenes()");
        }

        if (bleOp.isOpCommEnable()) {
            showLoadingDialog();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.sceneCode = scene.sceneCode;
                AbsMode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            } else if (sceneType == 1) {
                // A null parse result means the effect string could not be turned into packets.
                // The dialog opened above is closed because nothing will be sent.
                AbsMultipleControllerV14Scenes rgbController = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (rgbController != null) {
                    bleOp.executeMultiOpV1(rgbController);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV2", "onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoadingDialog();
                }
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoadingDialog();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.sceneCode = scene.sceneCode;
                AbsMode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController controller = new ModeController(mode);
                CmdPtReal cmdPtReal = new CmdPtReal(controller);
                iotOp.writeCmd(cmdPtReal);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes rgbController = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (rgbController != null) {
                    // Over IoT the multi-packet controller is converted into one pass-through
                    // command. A null result sends nothing.
                    CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(rgbController);
                    if (cmdPtReal != null) {
                        iotOp.writeCmd(cmdPtReal);
                    }
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV2", "onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoadingDialog();
                }
            }
        }
    }

    /**
     * Decodes an IoT-confirmed pass-through write back into local state, using the same byte
     * layout as BLE. The command byte picks the kind: mode, wake-up, sleep or timers.
     */
    private void parseWritePtResult(CmdPtReal cmdPtReal) {
        Byte opCommandByte = cmdPtReal.getOpCommandByte();
        if (opCommandByte == null) {
            return;
        }
        byte[] opCommandBytes = cmdPtReal.getOpCommandBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(opCommandBytes));
        }
        // Only a full 20-byte frame is decoded. Shorter, longer or missing frames are logged and
        // ignored without posting any result.
        if (opCommandBytes == null || opCommandBytes.length != 20) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV2", "parseWritePt() ble协议不完整");
            }
            return;
        }
        byte[] payload = BleUtil.extractPayload(opCommandBytes);
        // Mode write: the payload's first byte is the sub mode type and the rest is its data.
        if (5 == opCommandByte) {
            byte subType = payload[0];
            // Drops the type byte. A payload of N bytes gives an N-1 byte array starting at
            // payload[1]; for example 17 bytes become 16.
            byte[] realPayload = new byte[payload.length - 1];
            System.arraycopy(payload, 1, realPayload, 0, realPayload.length);
            ISubMode subMode = Mode.parseWriteSubMode(subType, realPayload);
            if (subMode != null) {
                AbsMode v1Mode = new Mode();
                v1Mode.subMode = subMode;
                bleIotInfo.mode = v1Mode;
                // Confirms a DIY apply with its code, which is what onEventDiyApplyResult matches
                // against pendingDiyValue.
                if (subMode instanceof SubModeNewDiy) {
                    SubModeNewDiy s = (SubModeNewDiy) subMode;
                    EventDiyApplyResult.postResult(true, s.getDiyCode());
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV2", "parseResultPt() diyCode = " + diyCode + " ; diyTemplateCode = " + diyTemplateCode);
                }
                if (diyCode != -1 && diyTemplateCode != -1 && subMode instanceof SubModeScenes) {
                    SubModeScenes sub = (SubModeScenes) subMode;
                    if (sub.sceneCode == diyTemplateCode) {
                        v1Mode.subMode = new SubModeNewDiy(diyCode);
                        EventDiyApplyResult.postResult(true, diyCode);
                    }
                }
            }
            diyCode = -1;
            diyTemplateCode = -1;
            EventEffectSquareOpResult.postCode(2);
        } else if (18 == opCommandByte) {
            WakeUpInfo wakeUpInfo = WakeUpController.parseWakeUpInfo(opCommandBytes);
            if (wakeUpInfo != null) {
                extInfo.wakeUpInfo = wakeUpInfo;
                WakeupSucEvent.post(true, wakeUpInfo);
            }
        } else if (17 == opCommandByte) {
            SleepInfo sleepInfo = SleepController.parseSleepInfo(opCommandBytes);
            if (sleepInfo != null) {
                extInfo.sleepInfo = sleepInfo;
                SleepSucEvent.post(true, sleepInfo);
            }
        } else if (35 == opCommandByte) {
            int index = NewTimerV1Controller.parseIndex(opCommandBytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "parseWritePt() group = " + index);
            }
            // The byte 0xFF is -1 as a signed Java byte; unsignedByte turns it into 255, the value
            // compared with the parsed index.
            if (index == BleUtil.unsignedByte((byte) 0xFF)) {
                List<Timer> timerList = NewTimerV1Controller.parseTimers(opCommandBytes);
                if (timerList != null && !timerList.isEmpty()) {
                    int group = 0;
                    // List order maps to the four slots: element 0 to firstTimer through element 3
                    // to fourthTimer. Any elements past the fourth are ignored.
                    for (Timer timer : timerList) {
                        if (group == 0) {
                            extInfo.firstTimer = timer;
                        } else if (group == 1) {
                            extInfo.secondTimer = timer;
                        } else if (group == 2) {
                            extInfo.thirdTimer = timer;
                        } else if (group == 3) {
                            extInfo.fourthTimer = timer;
                        }
                        group++;
                    }
                }
            } else {
                // Single-group write: only indexes 0 to 3 update a slot, and other indexes leave
                // all four unchanged.
                int group = index;
                Timer timer = NewTimerV1Controller.parseTimer(opCommandBytes);
                if (timer != null) {
                    if (group == 0) {
                        extInfo.firstTimer = timer;
                    } else if (group == 1) {
                        extInfo.secondTimer = timer;
                    } else if (group == 2) {
                        extInfo.thirdTimer = timer;
                    } else if (group == 3) {
                        extInfo.fourthTimer = timer;
                    }
                }
            }
            // All four groups are posted together even when only one changed, so listeners always
            // see the full set.
            TimerResultEvent.postSuccess(true,
                    NewTimerV1.fromTimer(extInfo.firstTimer), NewTimerV1.fromTimer(extInfo.secondTimer),
                    NewTimerV1.fromTimer(extInfo.thirdTimer), NewTimerV1.fromTimer(extInfo.fourthTimer));
        }
    }

    /**
     * Called when BLE fails. It does nothing while IoT is up. Otherwise, within the shared retry
     * budget, it reads status if IoT is already usable, or starts an IoT connection and marks IoT
     * as pending.
     */
    private void retryIotCheck() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "bleUnable2CheckIot() uiTypeIot = " + uiTypeIot + " ; retryConnectDeviceTimes = " + retryConnectTimes);
        }
        if (uiTypeIot == 1) {
            return;
        }
        if (retryConnectTimes < 2) {
            ++retryConnectTimes;
            boolean can = iotOp.isOpCommEnable();
            if (can) {
                // The status reply arrives in cmdOnline, which sets uiTypeIot from whether it
                // parses.
                iotOp.readCmd(new CmdStatus());
            } else {
                uiTypeIot = -1;
                iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
            }
        }
    }

    /**
     * Replaces the stored sleep settings only while the current ones are on, so an update cannot
     * switch a disabled sleep back on locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onSleepTimeSub()");
        }
        SleepInfo info = extInfo.sleepInfo;
        if (info != null && info.isOn()) {
            SleepInfo sleepInfo = event.getSleepInfo();
            sleepInfo.check();
            extInfo.sleepInfo = sleepInfo;
        }
    }

    /**
     * Delegates to syncDeviceTime, which pushes the phone clock over BLE or rereads status over
     * IoT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onUpdateTimeEvent()");
        }
        syncDeviceTime();
    }

    /**
     * Opens the timer screen with the stored wake-up, sleep and four timer values. Nothing is read
     * from the device first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onNewTimerClickEvent()");
        }
        NewShowTimerAcV1.start(activity, bleIotInfo.sku, extInfo.wakeUpInfo, extInfo.sleepInfo,
                NewTimerV1.fromTimer(extInfo.firstTimer), NewTimerV1.fromTimer(extInfo.secondTimer),
                NewTimerV1.fromTimer(extInfo.thirdTimer), NewTimerV1.fromTimer(extInfo.fourthTimer));
    }

    /**
     * Opens the effect screen with the device's supported effect codes and mixed codes from the
     * DIY support.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEffectClickEvent()");
        }
        EffectCodes codes = getDiySupport().effectCodes;
        DiyEffectCodeSet cachedCodes = new DiyEffectCodeSet(codes.getCodeSet(), codes.getMixCodeSet());
        EffectAc.start(activity, bleIotInfo.goodsType, bleIotInfo.sku, cachedCodes, true, true);
    }

    /**
     * The event's state is only logged. The current mode's DIY data is rebuilt so an open DIY sub
     * mode sees current groups and key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyEffectOp() opType = " + opType);
        }
        AbsMode mode = bleIotInfo.mode;
        checkDiyMode(mode);
    }

    /**
     * Priority 100 makes this run before lower-priority subscribers of the same event on the same
     * thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        // Only the apply started in onEventDiyApplyInModeShowing is saved. The stored key is
        // paired with the device sku, the DIY code and the flag code for its effect.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String lastDiyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleIotInfo.sku, lastDiyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared after every result, so a result for a different code also discards the pending
        // value.
        pendingDiyValue = null;
    }

    /**
     * Opens the DIY group screen with group index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int index = 0;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEvent2AcDiyGroup icNum = " + index);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, bleIotInfo.sku, bleIotInfo.goodsType, getDiySupport(), index, true);
    }

    /**
     * Starts only channels that cannot already send, marking each as pending (-1) first. The
     * refresh at the end then reflects the pending state.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            uiTypeBle = -1;
            BluetoothDevice bluetoothDevice = null;
            if (uiResultCallback != null) {
                bluetoothDevice = uiResultCallback.getCurBluetoothDevice();
            }
            bleOp.beOpComm(bluetoothDevice);
        }

        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            uiTypeIot = -1;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        // If both channels had to start, both are -1, so checkUi takes its pending branch and
        // reports 1 for BLE, 1 for IoT and 1 overall.
        refreshUi();
    }

    /**
     * Some sku/mode pairs map to a multi-packet scene controller, which is preferred. Otherwise
     * the mode goes as one mode command. Over IoT, colour modes use the dedicated colour command
     * when makeColorCmd yields one.
     */
    private void applyMode(Mode v1Mode) {
        if (bleOp.isOpCommEnable()) {
            AbsMultipleControllerV14Scenes sceneController = Support.createSceneController(bleIotInfo.sku, v1Mode);
            showLoadingDialog();
            if (sceneController != null) {
                bleOp.executeMultiOpV1(sceneController);
            } else {
                ModeController controller = new ModeController(v1Mode);
                bleOp.executeOp(controller);
            }
        } else if (iotOp.isOpCommEnable()) {
            AbsMultipleControllerV14Scenes sceneController = Support.createSceneController(bleIotInfo.sku, v1Mode);
            if (sceneController != null) {
                CmdPtReal newScenesCmdPtReal = CmdPtReal.getNewScenesCmdPtReal(sceneController);
                // The dialog is shown only if the conversion produced a command, so nothing waits
                // on a command that was never sent.
                if (newScenesCmdPtReal != null) {
                    showLoadingDialog();
                    iotOp.writeCmd(newScenesCmdPtReal);
                }
            } else {
                showLoadingDialog();
                CmdColorWc cmdColorWc = makeColorCmd(v1Mode);
                if (cmdColorWc == null) {
                    ModeController controller = new ModeController(v1Mode);
                    CmdPtReal cmd = new CmdPtReal(controller);
                    iotOp.writeCmd(cmd);
                } else {
                    iotOp.writeCmd(cmdColorWc);
                }
            }
        }
    }

    /**
     * Returns null for any non-colour sub mode, which makes applyMode fall back to a pass-through
     * mode command.
     */
    private CmdColorWc makeColorCmd(Mode v1Mode) {
        ISubMode subMode = v1Mode.subMode;
        if (subMode instanceof SubModeColor) {
            int color = ((SubModeColor) subMode).color;
            int brightness = ((SubModeColor) subMode).brightness;
            if (brightness > 0) {
                return CmdColorWc.makeCmdColorWc4Kelvin(brightness);
            } else {
                return CmdColorWc.makeCmdColorWc4Color(color);
            }
        } else {
            return null;
        }
    }

    /**
     * Accepts exactly one colour. A null or empty array, or two or more colours, returns false and
     * sends nothing; for example {red, blue} is rejected. Otherwise one colour is sent and true is
     * returned.
     */
    private boolean applyColors(int[] array) {
        if (array != null && array.length != 0) {
            int colorNum = array.length;
            boolean isSingle = array.length == 1;
            if (!isSingle) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV2", "颜色数量不支持:" + colorNum);
                }
                return false;
            }
            int color = array[0];
            if (bleOp.isOpCommEnable()) {
                SubModeColor subMode = SubModeColor.fromColor(color);
                Mode v1Mode = new Mode();
                v1Mode.subMode = subMode;
                ModeController controller = new ModeController(v1Mode);
                bleOp.executeOp(controller);
            } else {
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(color);
                iotOp.writeCmd(cmdColorWc);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whether a channel was available to send the DIY. BLE sends the protocol as a
     * multi-packet controller, IoT as one DIY pass-through command.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(protocol);
            bleOp.executeMultiOpV1(controller);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPtReal diyCmdPt = CmdPtReal.getDiyCmdPt(protocol);
            iotOp.writeCmd(diyCmdPt);
            return true;
        }
        return false;
    }

    /**
     * For a DIY sub mode, the last DIY value for its key is looked up and applied through
     * Util4Diy, and true is returned. The mode-showing effects are queried only when an account
     * token exists; otherwise null is passed.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> modeShowingEffects = null;
            if (hadToken) {
                modeShowingEffects = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, modeShowingEffects, bleIotInfo.goodsType);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    /**
     * Prepares a DIY sub mode for display: attaches the current group list and sets the value key
     * from the device sku and the mode's DIY code.
     */
    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "checkDiyModeInfo()");
        }
        if (subMode == null) {
            return;
        }
        subMode.setDiyGroups(diyGroups);
        // This local shadows the diyCode field. Only the sub mode's own code is used here.
        int diyCode = subMode.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(bleIotInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subMode.setValueKey(lastDiyApplyKey);
    }

    /**
     * A null mode, or any non-DIY sub mode, leaves the mode unchanged.
     */
    private void checkDiyMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        if (mode.subMode instanceof SubModeNewDiy) {
            SubModeNewDiy subModeNewDiy = (SubModeNewDiy) mode.subMode;
            checkDiyModeInfo(subModeNewDiy);
        }
    }

    /**
     * Called each time checkUi shows the mode panel. The guide is requested only on the first call
     * where modeUi exists, and showDiyGuide is set so it can be dismissed later.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "checkDiyGuide() hadDiyGuide = " + diyGuideChecked);
        }
        if (diyGuideChecked) return;
        AbsMode4UIV1 modeUi = this.modeUi;
        if (modeUi != null) {
            diyGuideChecked = true;
            showDiyGuide = true;
            Util4Diy.showDiyGuideByMode(activity, "UiV2", modeUi.getModeNum());
        }
    }

    /**
     * The width and height go straight into the layout params, in that order.
     */
    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }


    /**
     * Reports failure for a pass-through write, using the same command bytes as the success path.
     * Listeners that were waiting on the write therefore get a failure instead of nothing.
     */
    private void handlePtWriteFail(CmdPtReal cmdPtReal) {
        Byte opCommandByte = cmdPtReal.getOpCommandByte();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "iotOpPtFail() opCommandByte = " + opCommandByte);
        }
        if (opCommandByte == null) {
            return;
        }
        if (5 == opCommandByte) {
            byte[] opCommandBytes = cmdPtReal.getOpCommandBytes();
            if (opCommandBytes != null && opCommandBytes.length == 20) {
                byte[] payload = BleUtil.extractPayload(opCommandBytes);
                AbsMode mode = new Mode();
                // The whole payload is given to Mode.parse here, while the success path splits off
                // the first byte before calling Mode.parseWriteSubMode.
                mode.parse(payload);
                ISubMode subMode = mode.subMode;
                if (subMode instanceof SubModeNewDiy) {
                    SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subMode;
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
        }
    }

    /**
     * Over BLE, one call sets the device clock and then reads back all timer groups (index 255,
     * matching parseWritePtResult), the wake-up setting and the sleep setting. Over IoT, a full
     * status read brings the same data through cmdOnline.
     */
    private void syncDeviceTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
            AbsSingleController singleOpComm = new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday);
            NewTimerV1Controller newTimerGroupGet = new NewTimerV1Controller(255);
            AbsSingleController wakeUpOpComm = new WakeUpController();
            AbsSingleController sleepOpComm = new SleepController();
            bleOp.executeOp(singleOpComm, newTimerGroupGet, wakeUpOpComm, sleepOpComm);
        } else if (iotOp.isOpCommEnable()) {
            CmdStatus cmdStatus = new CmdStatus();
            iotOp.readCmd(cmdStatus);
        }
    }

    /**
     * Checks isRegistered first, because EventBus throws if the same subscriber registers twice.
     * Called with true from layout and with false from destroy.
     */
    private void setEventBusRegistered(boolean registered) {
        if (registered) {
            boolean contains = EventBus.getDefault().isRegistered(this);
            if (!contains) {
                EventBus.getDefault().register(this);
            }
        } else {
            boolean contains = EventBus.getDefault().isRegistered(this);
            if (contains) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Hides only the dialog tagged with this class's key, leaving other screens' dialogs open.
     */
    private void dismissLoadingDialog() {
        LoadingDialog.hideByKey("UiV2");
    }

    /**
     * The same key lets dismissLoadingDialog find this dialog. 60 * 1000L is 60,000 ms, given as
     * the dialog's delay.
     */
    private void showLoadingDialog() {
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L).setEventKey("UiV2").show();
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    /**
     * Dispatches the hide event only when this object requested a guide, then clears the flag so
     * repeated calls do nothing.
     */
    private void dismissGuideDialog() {
        if (showDiyGuide) {
            showDiyGuide = false;
            GuideDialog.dispatchHideEvent("UiV2");
        }
    }

    /**
     * Stacks a view under the view whose id is previousId. The previous view must already carry
     * that id for the BELOW rule to resolve. The bottom margin is always 0.
     */
    private void addViewBelow(PercentRelativeLayout parent, View view, int previousId,
                              int viewWidth, int viewHeight, int topMargin) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(viewWidth, viewHeight);
        int bottomMargin = 0;
        layoutParams.addRule(RelativeLayout.BELOW, previousId);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        parent.addView(view, layoutParams);
    }
}
