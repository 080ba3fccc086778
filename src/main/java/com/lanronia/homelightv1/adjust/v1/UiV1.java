/*
 * Runs the control panel for one light that can be reached over two channels: a Bluetooth op
 * object and a cloud (IoT) op object. layout builds the effect, timer, brightness and mode views
 * once, attaches both result listeners and starts whichever channels are not yet enabled. Each
 * listener callback records a per-channel state (-1 pending, 1 connected, 2 failed) and calls
 * refreshUi, which picks one of three display states and reports it to the result callback. Most
 * user actions arrive as EventBus events and go over Bluetooth when that channel is enabled, else
 * over IoT. Device state read back is kept in iotInfo and the shared ExtV1 object, which also
 * feeds the timer screen. After destroy, updateUiState returns at once, so no view is touched
 * again.
 */
package com.lanronia.homelightv1.adjust.v1;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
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
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultColor;
import com.lanronia.base2light.iot.ResultColorTem;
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
import com.lanronia.homelightv1.R;
import com.lanronia.homelightv1.adjust.Diy;
import com.lanronia.homelightv1.adjust.ui.ModeUi;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.ModeController;
import com.lanronia.homelightv1.ble.SubModeColor;
import com.lanronia.homelightv1.ble.SubModeNewDiy;
import com.lanronia.homelightv1.ble.SubModeScenes;
import com.lanronia.homelightv1.iot.CmdBrightness;
import com.lanronia.homelightv1.iot.CmdColor;
import com.lanronia.homelightv1.iot.CmdPt;
import com.lanronia.homelightv1.iot.CmdStatus;
import com.lanronia.homelightv1.iot.CmdStatusV0;
import com.lanronia.homelightv1.iot.CmdTurn;
import com.lanronia.homelightv1.iot.ResultPt;
import com.lanronia.homelightv1.pact.Support;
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
 * One instance owns its own BleOpV1, IotOpV1, views and EventBus registration for a single device
 * described by iotInfo.
 */
public class UiV1 implements IUi {
    /**
     * Device state filled from IoT status replies and pt reads: brightness, four timer groups,
     * wake-up info and sleep info. The same object is passed to BleOpV1 in the constructor.
     */
    private ExtV1 extData = new ExtV1();
    /**
     * Bound to the main looper so DIY groups computed on an EventBus background thread are handed
     * back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BleOpV1 bleOp;
    private IotOpV1 iotOp;
    private IUiResult4BleIot resultCallback;
    private BleIotInfo iotInfo;
    /**
     * Set by destroy and never cleared afterwards; destroy and updateUiState return early once it
     * is true.
     */
    private boolean destroyed;
    /**
     * Guards view creation so the views are built once, and gates uiLost. destroy resets it.
     */
    private boolean layoutDone;
    private AbsMode4UIV1 modeUi;
    private BrightnessUI brightnessUi;
    /**
     * Channel state used by updateUiState: -1 while starting or unknown, 1 when the channel
     * answered, 2 when it failed; toUiResult maps it for the result callback.
     */
    private int iotUiType = -1;
    private int bleUiType = -1;
    private NewTimerUI timerUi;
    private Activity activity;
    /**
     * Set when this object opens the DIY guide, so hideGuideDialog dispatches a hide event only
     * for a guide it showed.
     */
    private boolean guidePending;
    /**
     * Replaced on the main thread by the runnable posted in onEventDiyModeShowingChange, and
     * attached to a DIY sub-mode in checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    private EffectUI effectUi;
    /**
     * Retry budget shared by retryIot and retryBleConnect: together they retry at most twice. It
     * is reset to 0 when a channel connects or both fail.
     */
    private int retryTimes;

    /**
     * BleOpV1 is built with the same iotInfo and extData references this class reads during
     * refreshes.
     */
    public UiV1(IUiResult4BleIot resultCallback, BleIotInfo iotInfo) {
        this.resultCallback = resultCallback;
        this.iotInfo = iotInfo;
        bleOp = new BleOpV1(iotInfo, extData);
        iotOp = new IotOpV1();
    }

    private void showToast(@StringRes int stringId) {
        ToastUtil.getInstance().toast(stringId);
    }

    /**
     * isRegistered is checked first because EventBus throws when a subscriber registers twice, and
     * layout can run more than once.
     */
    private void setEventBusRegistered(boolean register) {
        if (register){
            if (!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }else {
            if (EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Called on each layout and again when onEventSoftVersion brings a new versionSoft, since the
     * check takes that version.
     */
    private void updateSupport() {
        Support.checkMicSupport(iotInfo.sku, iotInfo.device, iotInfo.versionSoft);
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        layoutDone = false;
        dismissLoading();
        setEventBusRegistered(false);
        bleOp.destroy();
        iotOp.destroy();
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
        hideGuideDialog();
    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol p : Support.protocols)
            if (p.matches(blueType, version)) {
                return true;
            }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layoutRoot, int viewId) {
        setEventBusRegistered(true);
        updateSupport();

        this.activity = activity;

        if (!layoutDone){
            layoutDone = true;
            // Views are stacked effect, timer, brightness, mode: the effect view goes below viewId
            // and each later view below the previous one's id.
            int[] ids = {100, 101, 102, 103, 104, 105};
            {
                EffectUI ui = effectUi = new EffectUI(activity);
                View view = ui.getRootView();
                view.setId(ids[4]);
                // Margins scale with screen width: on a 750 px wide screen the effect view gets
                // 750 * 16 / 750 = 16 px, and the views below get 750 * 5 / 375 = 10 px.
                addViewToLayout(layoutRoot, view, viewId,
                        ui.getHeight(), ui.getWidth(), AppUtil.getScreenWidth() * 16 / 750, 0);
            }
            {
                NewTimerUI ui = timerUi = new NewTimerUI(activity);
                View view = ui.getRootView();
                view.setId(ids[0]);
                addViewToLayout(layoutRoot, view, effectUi.getRootView().getId(),
                        ui.getHeight(), ui.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);
            }

            {
                // BrightnessUI takes index 1 of the range before index 0.
                int[] brightnessRange = Support.getBrightnessRange(iotInfo.goodsType);
                BrightnessUI ui = brightnessUi = new BrightnessUI(activity,
                        brightnessRange[1], brightnessRange[0], true);
                View view = ui.getRootView();
                view.setId(ids[1]);
                addViewToLayout(layoutRoot, view, timerUi.getRootView().getId(),
                        ui.getHeight(), ui.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);
            }

            {
                AbsMode4UIV1 ui = modeUi = new ModeUi(activity, iotInfo.sku, iotInfo.device, iotInfo.goodsType);
                View view = ui.getFucView();
                view.setId(ids[3]);
                addViewToLayout(layoutRoot, view, brightnessUi.getRootView().getId(),
                        ui.getWidth(), ui.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);
            }
        }

        // Listeners are attached and the connection started only after the views exist.
        // startOpComm calls refreshUi, which dereferences timerUi, effectUi, brightnessUi and
        // modeUi.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
        // Handled by onEventDiyModeShowingChange in this class, so diyGroups are reloaded for this
        // device after each layout.
        EventDiyModeShowingChange.post();
    }

    /**
     * Adds view under the view whose id is below, with the given top and bottom margins.
     */
    private void addViewToLayout(PercentRelativeLayout layoutRoot,
                                 View view, int below, int height, int width, int topMargin, int bottomMargin) {
        PercentRelativeLayout.LayoutParams lp1 = createLayoutParams(height, width);
        lp1.addRule(RelativeLayout.BELOW, below);
        lp1.topMargin = topMargin;
        lp1.bottomMargin = bottomMargin;
        layoutRoot.addView(view, lp1);

    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int height, int width) {
        return new PercentRelativeLayout.LayoutParams(height, width);
    }

    /**
     * Only a channel that is not yet enabled is restarted, and its state is set to -1 first; an
     * enabled channel keeps its state. With both at -1 the refresh takes the waiting branch and
     * hides the panel until a callback arrives.
     */
    private void startOpComm() {
        boolean enable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableBle = " + enable);
        }
        if (!enable) {
            bleUiType = -1;
            bleOp.beOpComm(getBluetoothDevice());
        }

        boolean iotOpCommEnable = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableIot = " + iotOpCommEnable);
        }
        if (!iotOpCommEnable) {
            iotUiType = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }

        refreshUi();
    }

    /**
     * Bluetooth callbacks. Most of them update bleUiType, refresh, and post code 2 on success or 3
     * on failure to EventEffectSquareOpResult.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte proCommandType, boolean writeResult) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "bleWrite() proCommandType = " + proCommandType + " ; result = " + writeResult);
            }
            refreshUi();
            if (writeResult) {
                EventEffectSquareOpResult.postCode(2);
            } else {
                EventEffectSquareOpResult.postCode(3);
            }
        }

        @Override
        public void onOffChange() {
            showLoading();
        }

        // A Bluetooth failure marks state 2 and spends a retry on IoT. If IoT is also 2, the
        // refresh takes the both-failed branch and tears both ops down.
        @Override
        public void noConnect() {
            bleUiType = 2;
            retryIot();
            refreshUi();

            EventEffectSquareOpResult.postCode(3);
        }

        // Once Bluetooth reports state 1, cmdOnline and cmdRead stop applying IoT data.
        @Override
        public void infoOver() {
            bleUiType = 1;
            refreshUi();

            EventEffectSquareOpResult.postCode(2);
        }
    };

    /**
     * Decodes a pt reply read over IoT and routes its payload by opcode into extData or iotInfo,
     * then posts the matching success event with true. A null reply or an unknown opcode changes
     * nothing.
     */
    private void parseResultPt(ResultPt pt) {
        if (pt == null) {
            return;
        }

        String opcode = pt.getOpcode();
        byte[] oldBytes = pt.getBytes();
        String bytesHexString = BleUtil.bytesToHex(oldBytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "parseResultPt() opcode = " + opcode
                    + " ; bytesHexString = " + bytesHexString);
        }

        // The parsers below receive the extracted payload, not the raw bytes that were logged
        // above.
        byte[] bytes = BleUtil.extractPayload(oldBytes);
        if ("wakeup".equals(opcode)) {
            WakeUpInfo wakeUpInfo = WakeUpInfo.parseBytes(bytes);
            extData.wakeUpInfo = wakeUpInfo;

            WakeupSucEvent.post(true, wakeUpInfo);
        } else if ("sleep".equals(opcode)) {
            SleepInfo sleepInfo = SleepInfo.parseBytes(bytes);
            extData.sleepInfo = sleepInfo;

            SleepSucEvent.post(true, sleepInfo);
        } else if ("timer".equals(opcode)) {
            SparseArray<Timer> timerSparseArray = NewTimerV1.parseBytes(bytes);
            // Only keys 0 to 3 are stored and other keys are dropped. A group missing from this
            // reply keeps its earlier value, so the event always carries four groups.
            for (int i = 0, N = timerSparseArray.size(); i < N; i++) {
                int index = timerSparseArray.keyAt(i);
                Timer timer = timerSparseArray.valueAt(i);
                if (index == 0) {
                    extData.timerGroup0 = timer;
                } else if (index == 1) {
                    extData.timerGroup1 = timer;
                } else if (index == 2) {
                    extData.timerGroup2 = timer;
                } else if (index == 3) {
                    extData.timerGroup3 = timer;
                }
            }
            TimerResultEvent.postSuccess(true,
                    NewTimerV1.fromTimer(extData.timerGroup0),
                    NewTimerV1.fromTimer(extData.timerGroup1),
                    NewTimerV1.fromTimer(extData.timerGroup2),
                    NewTimerV1.fromTimer(extData.timerGroup3)
            );
        } else if ("mode".equals(opcode)) {
            // The parsed mode replaces iotInfo.mode. A DIY sub-mode also confirms the apply, and
            // onEventDiyApplyResult matches that confirmation against pendingDiyValue.
            AbsMode mode = new Mode();
            mode.parse(bytes);
            iotInfo.mode = mode;

            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeNewDiy) {
                EventDiyApplyResult.postResult(true, ((SubModeNewDiy) subMode).getDiyCode());
            }
        }
    }

    private final IIotOpResult iotOpResult = new IIotOpResult() {
        @Override
        public void cmdOnline(String key, String payloadJson) {
            // A status that fails to parse (null) marks IoT failed and spends a retry on
            // Bluetooth. A parsed status marks IoT connected and copies the whole device state.
            // While Bluetooth is at 1, only iotUiType changes and the method returns without a
            // refresh.
            CmdStatusV0 statusV0 = CmdStatusV0.parseJson(key, payloadJson);
            {
                iotUiType = statusV0 == null ? 2 : 1;
                if (bleUiType == 1) {
                    return;
                }
                if (statusV0 == null) {
                    retryBleConnect();
                } else {
                    iotInfo.open = statusV0.on;
                    extData.brightness = statusV0.brightness;
                    iotInfo.versionSoft = statusV0.softVersion;
                    iotInfo.mode = statusV0.mode;
                    extData.timerGroup0 = statusV0.timer1;
                    extData.timerGroup1 = statusV0.timer2;
                    extData.timerGroup2 = statusV0.timer3;
                    extData.timerGroup3 = statusV0.timer4;
                    extData.wakeUpInfo = statusV0.wakeUpInfo;
                    extData.sleepInfo = statusV0.sleepInfo;

                    // Posted with false, whereas parseResultPt posts the same events with true.
                    TimerResultEvent.postSuccess(false,
                            NewTimerV1.fromTimer(extData.timerGroup0),
                            NewTimerV1.fromTimer(extData.timerGroup1),
                            NewTimerV1.fromTimer(extData.timerGroup2),
                            NewTimerV1.fromTimer(extData.timerGroup3)
                    );
                    SleepSucEvent.post(false, extData.sleepInfo);
                    WakeupSucEvent.post(false, extData.wakeUpInfo);

                    EventEffectSquareOpResult.postCode(2);
                }
            }
            refreshUi();

        }

        @Override
        public void cmdWriteFail(boolean deviceOnline, AbsCmd cmd) {
            if ("pt".equals(cmd.getCmd())) {
                CmdPt pt = (CmdPt) cmd;
                String op = pt.getOp();
                handleOpFail(op);
            }

            if (deviceOnline) {
                // 设备无法连接
                iotUiType = 2;
                retryBleConnect();
            }
            refreshUi();

            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            refreshUi();

            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdRead(String key, String payloadJson) {
            if (bleUiType == 1) {
                return;
            }
            if ("brightness".equals(key)) {
                ResultBrightness resultBrightness = JsonUtil.fromJson(payloadJson, ResultBrightness.class);
                if (resultBrightness != null) {
                    extData.brightness = resultBrightness.getBrightness();
                }
            } else if ("pt".equals(key)) {
                ResultPt resultPt = JsonUtil.fromJson(payloadJson, ResultPt.class);
                parseResultPt(resultPt);
            } else if ("color".equals(key)) {
                ResultColor resultColor = JsonUtil.fromJson(payloadJson, ResultColor.class);
                if (resultColor != null) {
                    SubModeColor subModeColor = SubModeColor.ofColorAlt(resultColor.toColor());
                    AbsMode mode = new Mode();
                    mode.subMode = subModeColor;
                    iotInfo.mode = mode;
                }
            } else if ("colorTem".equals(key)) {
                ResultColorTem resultColorTem = JsonUtil.fromJson(payloadJson, ResultColorTem.class);
                if (resultColorTem != null) {
                    SubModeColor subModeColor = SubModeColor.of(resultColorTem.getColorTemInKelvin(),
                            resultColorTem.getColor().toColor());
                    AbsMode mode = new Mode();
                    mode.subMode = subModeColor;
                    iotInfo.mode = mode;
                }
            }
            refreshUi();

            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnectIot() {
            iotUiType = 2;
            retryBleConnect();
            refreshUi();

            EventEffectSquareOpResult.postCode(3);
        }
    };

    /**
     * Ops other than timer, sleep and wakeup, such as mode, post no failure event here.
     */
    private void handleOpFail(String op) {
        if ("timer".equals(op)) {
            TimerResultEvent.postFailure(true);
        } else if ("sleep".equals(op)) {
            SleepFailEvent.post(true);
        } else if ("wakeup".equals(op)) {
            WakeupFailEvent.post(true);
        }
    }

    private int getIotUiResult() {
        return toUiResult(iotUiType);
    }

    private int getBleUiResult() {
        return toUiResult(bleUiType);
    }

    // Connected (1) maps to 3, disconnected (2) to 2, anything else to 1
    private int toUiResult(int type) {
        if (type == 1) {
            return 3;
        } else if (type == 2) {
            return 2;
        }
        return 1;
    }


    /**
     * Always notifies the result callback; only uiLost calls updateUiState with notify false.
     */
    private void refreshUi() {
        updateUiState(true);
    }

    /**
     * Prefers the device the host already holds and falls back to a lookup by the stored
     * bleAddress.
     */
    private BluetoothDevice getBluetoothDevice() {
        BluetoothDevice device = resultCallback != null ? resultCallback.getCurBluetoothDevice() : null;
        if (device == null) {
            device = BleController.getInstance().getRemoteDevice(iotInfo.bleAddress);
        }
        return device;
    }

    /**
     * Chooses a display state from the two channel states. Either at 1 shows the panel, both at 2
     * hides it and destroys both ops, and any other mix hides it while waiting. The last uiResult
     * argument is 2, 3 and 1 for these cases. Example: ble 2 and iot -1 fall to the last branch,
     * giving uiResult(2, 1, 1).
     */
    private void updateUiState(boolean notify) {
        if (destroyed) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkUi() uiTypeBle = " + bleUiType
                    + " ; uiTypeIot = " + iotUiType);
        }

        if (1 == bleUiType || 1 == iotUiType) {
            // A connection restores the full retry budget for later failures.
            retryTimes = 0;
            dismissLoading();
            timerUi.show2();
            effectUi.show2();
            // Set to 1 when Bluetooth is connected and to 2 otherwise, so Bluetooth wins when both
            // channels are up.
            iotInfo.connectType = (1 == bleUiType ? 1 : 2);
            // Brightness, mode and the DIY guide appear only while the light is on; the timer and
            // effect views stay visible when it is off.
            if (iotInfo.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, extData.brightness);
                // Runs before the mode reaches modeUi, so a DIY sub-mode already carries the
                // current diyGroups and value key.
                checkDiyMode(iotInfo.mode);
                showDiyGuide();
                modeUi.show();
                // A pending mic pick-up switch from onEventSwitchMicPickUpType replaces the normal
                // setMode for this one refresh; the flag is cleared at the end of every branch.
                if (micPickUpMode) {
                    AbsMicFragmentV4.toggleMicModeByPhone(iotInfo.sku, iotInfo.device);
                    modeUi.switchMicPickUpType(iotInfo.mode);
                } else {
                    modeUi.setMode(iotInfo.mode);
                }
            } else {
                hideGuideDialog();
                brightnessUi.hide();
                modeUi.hide();
            }

            if (resultCallback != null && notify) {
                resultCallback.uiResult(getBleUiResult(), getIotUiResult(), 2);
            }
            micPickUpMode = false;
        } else if (2 == bleUiType && 2 == iotUiType) {
            retryTimes = 0;
            dismissLoading();
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();

            dismissLoading();
            // With both channels failed, both ops are torn down, and only a later startOpComm
            // reconnects them.
            iotOp.destroy();
            bleOp.destroy();
            hideGuideDialog();
            if (resultCallback != null && notify) {
                resultCallback.uiResult(getBleUiResult(), getIotUiResult(), 3);
            }
            micPickUpMode = false;
        } else {
            // Reached when neither channel is at 1 and at least one is still -1, for example
            // Bluetooth failed while IoT is still starting.
            dismissLoading();
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();

            hideGuideDialog();
            if (resultCallback != null && notify) {
                resultCallback.uiResult(getBleUiResult(), getIotUiResult(), 1);
            }
            micPickUpMode = false;
        }
    }

    /**
     * One-shot flag set by onEventSwitchMicPickUpType and cleared by the next updateUiState.
     */
    private boolean micPickUpMode;

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController on = new SwitchController(!iotInfo.open);
            bleOp.executeOp(on);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn on = new CmdTurn(!iotInfo.open);
            iotOp.writeCmd(on);
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "uiLost() layoutSuc = " + layoutDone
                    + " ; uiTypeIot = " + iotUiType
                    + " ; uiTypeBle = " + bleUiType);
        }
        if (layoutDone && (iotUiType == 1 || bleUiType == 1)) {
            bleUiType = 2;
            iotUiType = 2;
            updateUiState(false);
        }
        hideGuideDialog();
    }

    /**
     * Skipped when IoT is already at 1. Otherwise it spends one shared retry: it asks for status
     * again if the channel is enabled, or restarts it with state -1. Example: a Bluetooth failure
     * spends retry 1 here, an IoT failure then spends retry 2 on Bluetooth, and a further
     * Bluetooth failure retries nothing.
     */
    private void retryIot() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "bleUnable2CheckIot() uiTypeIot = " + iotUiType
                    + " ; retryConnectDeviceTimes = " + retryTimes);
        }
        if (iotUiType == 1) {
            return;
        }
        if (retryTimes < 2) {
            retryTimes++;
            if (iotOp.isOpCommEnable()) {
                iotOp.readCmd(new CmdStatus());
            } else {
                iotUiType = -1;
                iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
            }
        }
    }

    /**
     * Spends a retry even when the Bluetooth channel is already enabled; the restart itself
     * happens only when it is not.
     */
    private void retryBleConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "iotUnable2CheckBle() uiTypeBle = " + bleUiType
                    + " ; retryConnectDeviceTimes = " + retryTimes);
        }
        if (bleUiType == 1) {
            return;
        }
        if (retryTimes < 2) {
            retryTimes++;
            if (!bleOp.isOpCommEnable()) {
                bleUiType = -1;
                bleOp.beOpComm(getBluetoothDevice());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent()");
        }

        ISubMode subMode = event.getSubMode();

        boolean changeDiyMode = applyDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }

        Mode mode = new Mode();
        mode.subMode = subMode;
        applyMode(mode);

        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode",
                    "scene_" + ((SubModeScenes) subMode).getScene());
        }
    }

    /**
     * Returns true for every SubModeNewDiy. It looks up the last DIY value for the sub-mode's key,
     * using the device's effect filters only when an account token exists, and passes that value
     * to Util4Diy.applyDiy.
     */
    private boolean applyDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean haveToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + haveToken);
            }
            List<Integer> diyEffectFilters = null;
            if (haveToken) {
                diyEffectFilters = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
            }
            DiyValue diyValue = DiyGroupConfig.read()
                    .getLastDiyValue(haveToken, getDiySupport(), diyValueKey,
                            diyEffectFilters, iotInfo.icNum);
            Util4Diy.applyDiy(diyValue);

            return true;
        }
        return false;
    }

    /**
     * Over Bluetooth the whole mode goes through ModeController. Over IoT a color sub-mode is sent
     * as its own command, and any other sub-mode is wrapped in a pt "mode" command holding the
     * controller's value. With neither channel enabled nothing happens.
     */
    private void applyMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColor) {
                AbsCmd cmd = ((SubModeColor) subMode).toCmd();
                iotOp.writeCmd(cmd);
            } else {
                AbsController controller = new ModeController(mode);
                CmdPt pt = new CmdPt("mode", controller.getValue());
                iotOp.writeCmd(pt);
            }
        }
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getDiySupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onModeV1Event()");
        }
        applyMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            iotInfo.versionSoft = event.getSoftVersion();
            updateSupport();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyEffectOp() opType = " + opType);
        }

        checkDiyMode(iotInfo.mode);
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
                AbsMode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV1", "onMicSetRgbController rgb:" + BleUtil.bytesToHex(event.data));
                }
                mode.subMode = SubModeColor.ofColorAlt(
                        UtilColor.fromRgbBytes(event.data[0], event.data[1], event.data[2]));
                ModeController controller = new ModeController(mode);
                bleOp.executeSingleOp(controller);
            } else {
                bleOp.executeSingleOp(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        if (bleOp.isOpCommEnable() || iotOp.isOpCommEnable()) {
            boolean b = applyColors(event.colorSet);
            EventEffectSquareOpResult.postCode(b ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        boolean diyV0 = applyDiyProtocol(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApply() applyDiyV0 = " + diyV0);
        }
        if (!diyV0) {
            // 没有连接
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }

    }

    /**
     * Set only by onEventDiyApply4InModeShowing handling and cleared by the next
     * EventDiyApplyResult, whether its code matches or not. It tells that handler which value to
     * save as the last used DIY.
     */
    private DiyValue pendingDiyValue;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing()");
        }

        DiyProtocol diyProtocol;
        if ((diyProtocol = event.getProtocol()) != null) {
            pendingDiyValue = event.getDiyValue();
            boolean sendSuc = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing() applyDiyV0 = " + sendSuc);
            }
            if (sendSuc) {
                showLoading();
            }
        }
    }

    /**
     * Returns whether the protocol was handed to a channel, Bluetooth before IoT. It does not wait
     * for the device; the outcome arrives later as EventDiyApplyResult.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        boolean sendSuc = false;
        if (bleOp.isOpCommEnable()) {
            sendSuc = true;
            MultipleDiyController controller = new MultipleDiyController(protocol);
            bleOp.executeMultiOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            sendSuc = true;
            CmdPt diyCmdPt = CmdPt.getDiyCmdPt(protocol);
            iotOp.writeCmd(diyCmdPt);
        }
        return sendSuc;
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int code = event.getCode();
        boolean success = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyResult() result = " + success
                    + " ; diyCode = " + code);
        }
        if (pendingDiyValue != null && pendingDiyValue.diyCode == code) {
            if (success) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read()
                        .saveLastDiyValueKey(iotInfo.sku, diyValueKey, code,
                        DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    /**
     * Keyed "UiV1" so dismissLoading can find it; the delay argument is 60 * 1000L = 60000 ms.
     */
    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L)
                .setEventKey("UiV1").show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    /**
     * Accepts exactly one color: null or empty returns false, and two or more are logged and
     * rejected. The caller has already checked that a channel is enabled, so the else branch sends
     * over IoT.
     */
    private boolean applyColors(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int length = colorSet.length;
        if (length != 1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1", "颜色数量不支持:" + length);
            }
            return false;
        }
        int color = colorSet[0];
        if (bleOp.isOpCommEnable()) {
            AbsMode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(color);
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        } else {
            CmdColor cmdColor = new CmdColor(color);
            iotOp.writeCmd(cmdColor);
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpMode = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> diyEffectFilters = diyModeShowingConfig.queryDeviceInDiyModeShowing(iotInfo.sku
                , iotInfo.goodsType);
        boolean empty = diyEffectFilters == null || diyEffectFilters.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() isEmpty = " + empty);
        }
        if (empty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> groups = DiyGroupConfig.read().getInDiyModeShowingGroups(0,
                        diySupport, diyEffectFilters);
                newGroups.clear();
                if (groups != null && !groups.isEmpty()) {
                    newGroups.addAll(groups);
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
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() curDiyGroups.size = " +
                    newGroups.size());
        }
    }

    /**
     * Limits the guide to one showing per instance; destroy does not reset it.
     */
    private boolean diyGuideShown = false;

    /**
     * Marks both flags before showing, so the guide is not shown again and hideGuideDialog can
     * close it later.
     */
    private void showDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyGuide() hadDiyGuide = " + diyGuideShown);
        }
        if (diyGuideShown) {
            return;
        }
        if (modeUi != null) {
            diyGuideShown = true;
            guidePending = true;
            Util4Diy.showDiyGuideByMode(activity, "UiV1", modeUi.getModeNum());
        }
    }

    private void hideGuideDialog() {
        if (guidePending) {
            guidePending = false;
            GuideDialog.dispatchHideEvent("UiV1");
        }
    }

    /**
     * A null mode or a non-DIY sub-mode is left untouched.
     */
    private void checkDiyMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * Attaches the current diyGroups and a key built from the sku and the sub-mode's DIY code;
     * applyDiyMode later reads this key to look up the last value.
     */
    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyModeInfo()");
        }
        if (subMode == null) {
            return;
        }
        subMode.setDiyGroups(diyGroups);
        int effectCode = subMode.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(iotInfo.sku, effectCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subMode.setDiyValueKey(lastDiyApplyKey);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onBrightnessEndEvent() brightness = " + brightness);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            if (event.getOn() && !iotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            bleOp.executeOp(sleepController);
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !iotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            AbsController controller = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            CmdPt pt = new CmdPt("sleep", controller.getValue());
            iotOp.writeCmd(pt);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri
                    , wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(wakeUpController);
        }else if (iotOp.isOpCommEnable()){
            wakeUpInfo.check();
            AbsController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri
                    , wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            CmdPt pt = new CmdPt("wakeup", controller.getValue());
            iotOp.writeCmd(pt);
        }else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            timer.check();
            NewTimerV1Controller control = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            bleOp.executeOp(control);
        } else if (iotOp.isOpCommEnable()) {
            timer.check();
            AbsController controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            CmdPt pt = new CmdPt("timer", controller.getValue());
            iotOp.writeCmd(pt);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        sleepInfo.check();
        extData.sleepInfo = sleepInfo;
        syncDeviceTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onUpdateTimeEvent()");
        }
        syncDeviceTime();
    }

    /**
     * Over Bluetooth the current time is sent first in one executeOp call, followed by timer
     * (group 0xFF), wake-up and sleep controllers built without settings. Over IoT it only
     * requests status with CmdStatus.
     */
    private void syncDeviceTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo info = SyncTimeInfo.now();
            AbsSingleController[] controller = new AbsSingleController[4];
            controller[0] = new SyncTimeController(info.hour, info.minute, info.second, info.weekday);
            controller[1] = new NewTimerV1Controller(0xFF);
            controller[2] = new WakeUpController();
            controller[3] = new SleepController();
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int versionHard = 0;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", new StringBuilder().append("onEvent2AcDiyGroup icNum = ").append(versionHard).toString());
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, iotInfo.sku, iotInfo.goodsType, getDiySupport(), versionHard, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onClickNewTimer()");
        }
        NewShowTimerAcV1.start(activity, iotInfo.sku, extData.wakeUpInfo, extData.sleepInfo,
                NewTimerV1.fromTimer(extData.timerGroup0),
                NewTimerV1.fromTimer(extData.timerGroup1),
                NewTimerV1.fromTimer(extData.timerGroup2),
                NewTimerV1.fromTimer(extData.timerGroup3)
        );
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (iotInfo.canUpdate()) {
            if (bleOp.isOpCommEnable()) {
                int skuEffect = ThemeM.getSkuIconBySpec(iotInfo.sku, iotInfo.spec);
                OtaUpdateAcV1.launch(activity, iotInfo.sku, iotInfo.deviceName, iotInfo.versionSoft, skuEffect, iotInfo.checkVersion);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEffectClickEvent()");
        }

        DiySupportV1 diySupport = getDiySupport();
        EffectCodes codes = diySupport.effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(codes.getCodeSet(), codes.getMixCodeSet());
        EffectAc.start(activity, iotInfo.goodsType, iotInfo.sku, codeSet, true, true);
    }
}
