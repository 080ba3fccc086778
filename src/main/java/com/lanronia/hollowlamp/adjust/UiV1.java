/*
 * Drives a lamp's control panel and sends its commands over two channels: a Bluetooth channel
 * (BleOpV1) and a network channel (IotOpV1). It builds the effect, timer, brightness and mode
 * views into a host layout. User actions and device notifications arrive as EventBus events, and
 * each handler picks a channel, checking Bluetooth first and falling back to the network. Replies
 * from both channels write into the shared bleIotInfo and extState and set uiTypeBle/uiTypeIot;
 * refreshUiState then shows or hides the views and reports to the callback. The call order is the
 * constructor, then layout (registers with EventBus, builds the views once, attaches the result
 * listeners, opens the channels), then destroy; a failing channel triggers at most two retries of
 * the other through one shared counter.
 */
package com.lanronia.hollowlamp.adjust;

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
import com.lanronia.ble.BleController;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.adjust.ui.ModeUi;
import com.lanronia.hollowlamp.ble.EventBrightnessNotify;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeColor;
import com.lanronia.hollowlamp.ble.SubModeNewDiy;
import com.lanronia.hollowlamp.ble.SubModeScenes;
import com.lanronia.hollowlamp.iot.CmdBrightness;
import com.lanronia.hollowlamp.iot.CmdColorWc;
import com.lanronia.hollowlamp.iot.CmdPtReal;
import com.lanronia.hollowlamp.iot.CmdStatus;
import com.lanronia.hollowlamp.iot.CmdStatusV0;
import com.lanronia.hollowlamp.iot.CmdTurn;
import com.lanronia.hollowlamp.pact.Support;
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

public class UiV1 implements IUi {
    /**
     * Set on every layout call and cleared in destroy; it is the context for dialogs, toasts of
     * guides and the screens started by the click handlers.
     */
    private Activity activity;
    /**
     * Device description shared with the caller and with BleOpV1; this class writes open, mode,
     * versionSoft and connectType into it as replies arrive.
     */
    private BleIotInfo bleIotInfo;
    /**
     * Built in the constructor with the same bleIotInfo and extState references, so the Bluetooth
     * side and this class work on the same state objects.
     */
    private BleOpV1 bleOp;
    private IotOpV1 iotOp;
    /**
     * Holds brightness, the four timer slots, wake-up and sleep info and version strings; filled
     * by both channels' replies and read when the timer screen is opened.
     */
    private ExtV1 extState = new ExtV1();
    private IUiResult4BleIot uiCallback;
    /**
     * Guards view creation so it happens only on the first layout call; uiLost does nothing until
     * it is true, and destroy resets it.
     */
    private boolean layoutDone;
    /**
     * -1 while a Bluetooth connection attempt is pending, 1 once infoOver reports the channel
     * usable, 2 after noConnect or uiLost.
     */
    private int uiTypeBle = -1;
    /**
     * -1 while a network connection is pending, 1 after a status reply that parses, 2 after a
     * failed parse, a failed write that needs a loop check, or noConnectIot.
     */
    private int uiTypeIot = -1;
    private BrightnessUI brightnessUi;
    private AbsMode4UIV1 modeUi;
    private EffectUI effectUi;
    private NewTimerUI newTimerUi;
    /**
     * One counter for both retry paths; each retry needs it below 2, and refreshUiState resets it
     * to 0 whenever a channel becomes usable or both are marked unusable.
     */
    private int retryTimes;
    /**
     * Replaced only on the main thread (see onEventDiyModeShowingChange) and handed to the current
     * DIY sub-mode in checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Bound to the main looper so the background-thread handler for DIY group changes can hand its
     * result back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * true代表处于结束和开始mic更改色彩
     */
    private boolean micPickUpSwitching;
    /**
     * The DIY value whose apply result is awaited; set just before a DIY protocol is sent from
     * mode showing, matched by diyCode in onEventDiyApplyResult, then cleared.
     */
    private DiyValue pendingDiyValue;
    /**
     * Receives Bluetooth results; every path ends in refreshUi so the loading dialog is dismissed
     * and the views follow the new state.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte cmdCode, boolean success) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "bleWrite() proCommandType = " + cmdCode + " ; result = " + success);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(success ? 2 : 3);
        }

        @Override
        public void noConnect() {
            uiTypeBle = 2;
            retryIotConnect();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void infoOver() {
            uiTypeBle = 1;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void onOffChange() {
            showLoading();
        }
    };
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void cmdOnline(String topic, String result) {
            CmdStatusV0 cmdStatus = CmdStatusV0.parseStatus(topic, result);
            uiTypeIot = cmdStatus == null ? 2 : 1;
            if (uiTypeBle == 1) {
                return;
            }
            // A status that fails to parse means the network is unusable, so Bluetooth is retried.
            if (cmdStatus == null) {
                retryBleConnect();
                refreshUi();
                return;
            }
            bleIotInfo.open = cmdStatus.on;
            extState.brightness = cmdStatus.brightness;
            bleIotInfo.versionSoft = cmdStatus.deviceId;
            AbsMode mode = cmdStatus.mode;
            bleIotInfo.mode = mode;
            extState.timerSlot1 = cmdStatus.timer1;
            extState.timerSlot2 = cmdStatus.timer2;
            extState.timerSlot3 = cmdStatus.timer3;
            extState.timerSlot4 = cmdStatus.timer4;
            extState.wakeUpInfo = cmdStatus.wakeUp;
            extState.sleepInfo = cmdStatus.sleep;
            // Publishes the freshly read timers, sleep and wake-up settings with a false first
            // flag; the receipt path in parseWritePtResult posts the same events with true.
            TimerResultEvent.postSuccess(false,
                    NewTimerV1.fromTimer(extState.timerSlot1),
                    NewTimerV1.fromTimer(extState.timerSlot2),
                    NewTimerV1.fromTimer(extState.timerSlot3),
                    NewTimerV1.fromTimer(extState.timerSlot4)
                    );
            SleepSucEvent.post(false, extState.sleepInfo);
            WakeupSucEvent.post(false, extState.wakeUpInfo);
            refreshUi();
        }

        @Override
        public void cmdRead(String topic, String result) {
            if (uiTypeBle == 1) {
                return;
            }
            if ("brightness".equals(topic)) {
                ResultBrightness resultBrightness = JsonUtil.fromJson(result, ResultBrightness.class);
                if (resultBrightness != null) {
                    extState.brightness = resultBrightness.getBrightness();
                }
            } else if ("colorwc".equals(topic)) {
                ResultColorWc resultColorWc = JsonUtil.fromJson(result, ResultColorWc.class);
                if (resultColorWc != null) {
                    boolean colorTem = resultColorWc.isColorTem();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "cmdRead() colorTem = " + colorTem);
                    }
                    ISubMode iSubMode;
                    // A color-temperature reply becomes a color sub-mode built from its kelvin
                    // value; otherwise the RGB color value is used.
                    if (colorTem) {
                        int temperature = resultColorWc.getColorTemInKelvin();
                        iSubMode = SubModeColor.fromTemperature(temperature);
                        if (LogInfra.openLog()) {
                            LogInfra.Log.d(TAG, "resultColorWc.getColorTemInKelvin() = " + resultColorWc.getColorTemInKelvin());
                        }
                    } else {
                        int color = resultColorWc.getColor();
                        iSubMode = SubModeColor.ofColor(color);
                    }
                    // The whole mode is replaced by a new Mode that holds only this color
                    // sub-mode.
                    Mode mode = new Mode();
                    mode.subMode = iSubMode;
                    bleIotInfo.mode = mode;
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean needLoopCheck, AbsCmd cmd) {
            if ("ptReal".equals(cmd.getCmd())) {
                CmdPtReal pt = (CmdPtReal) cmd;
                handlePtFail(pt);
            }
            if (needLoopCheck) {
                uiTypeIot = 2;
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
        public void cmdWriteSuc4Pt(AbsCmd cmd, String opCommandT) {
            if (cmd instanceof CmdPtReal) {
                CmdPtReal pt = (CmdPtReal) cmd;
                parseWritePtResult(pt);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnectIot() {
            uiTypeIot = 2;
            retryBleConnect();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };

    /**
     * Turns a failed ptReal write into the matching failure event, chosen by the first op byte of
     * the carried packet; a null op byte posts nothing. Failures for types 18, 17 and 35 are
     * posted with true as the flag.
     */
    private void handlePtFail(CmdPtReal pt) {
        Byte opCommandType = pt.getOpCommandByte();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotOpPtFail() opCommandByte = " + opCommandType);
        }
        if (opCommandType == null) {
            return;
        }
        if (5 == opCommandType) {
            byte[] opCommandTBytes = pt.getOpCommandBytes();
            // Only a full 20-byte packet is parsed; for a failed mode write, a DIY failure is
            // posted with its diy code so a pending DIY apply can show its toast.
            if (opCommandTBytes != null && opCommandTBytes.length == 20) {
                byte[] payload = BleUtil.extractPayload(opCommandTBytes);
                AbsMode mode = new Mode();
                mode.parse(payload);
                ISubMode iSubMode = mode.subMode;
                if (iSubMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(false, ((SubModeNewDiy) iSubMode).getDiyCode());
                }
            }
        } else if (18 == opCommandType) {
            // 设置wake up失败
            WakeupFailEvent.post(true);
        } else if (17 == opCommandType) {
            // 设置sleep失败
            SleepFailEvent.post(true);
        } else if (35 == opCommandType) {
            TimerResultEvent.postFailure(true);
        }
    }

    /**
     * Creates both channel objects but opens neither; layout attaches the result listeners and
     * starts the connections.
     */
    public UiV1(IUiResult4BleIot uiCallback, BleIotInfo bleIotInfo) {
        this.uiCallback = uiCallback;
        this.bleIotInfo = bleIotInfo;
        this.bleOp = new BleOpV1(bleIotInfo, extState);
        this.iotOp = new IotOpV1();
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupportA();
    }

    /**
     * Runs only while Bluetooth is not usable and fewer than two retries have been made. The
     * counter rises even when the channel is already open and nothing new is started. For example,
     * after two calls retryTimes is 2 and further calls do nothing until refreshUiState resets it.
     */
    private void retryBleConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotUnable2CheckBle() uiTypeBle = " + uiTypeBle + " ; retryConnectDeviceTimes = " + retryTimes);
        }
        if (uiTypeBle != 1 && retryTimes < 2) {
            this.retryTimes++;
            boolean opCommEnableBle = bleOp.isOpCommEnable();
            if (!opCommEnableBle) {
                uiTypeBle = -1;
                bleOp.beOpComm(getBluetoothDevice());
            }
        }
    }

    /**
     * Network counterpart of retryBleConnect, under the same shared counter. An open channel gets
     * a fresh status read; a closed one is reopened and marked pending with -1.
     */
    private void retryIotConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleUnable2CheckIot() uiTypeIot = " + uiTypeIot + " ; retryConnectDeviceTimes = " + retryTimes);
        }
        if (uiTypeIot != 1 && retryTimes < 2) {
            this.retryTimes++;
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                iotOp.readCmd(new CmdStatus());
            } else {
                uiTypeIot = -1;
                iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
            }
        }
    }

    /**
     * Called after a ptReal write succeeds; it parses the Bluetooth packet that was sent over the
     * network and copies the new setting into local state, the same as a Bluetooth reply would.
     */
    private void parseWritePtResult(CmdPtReal pt) {
        Byte opCommandType = pt.getOpCommandByte();
        if (opCommandType == null) {
            return;
        }
        byte[] opCommandTBytes = pt.getOpCommandBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(opCommandTBytes));
        }
        // Anything other than a full 20-byte packet is logged and ignored.
        if (opCommandTBytes == null || opCommandTBytes.length != 20) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "parseWritePt() ble协议不完整");
            }
            return;
        }
        byte[] payload = BleUtil.extractPayload(opCommandTBytes);
        // For a mode receipt, payload[0] is the mode code and the remaining bytes describe the
        // sub-mode. For example, a 17-byte payload gives a 16-byte copy that starts at index 1.
        if (5 == opCommandType) {
            // 设置模式回执
            byte newModeCode = payload[0];
            byte[] bytes = new byte[payload.length - 1];
            System.arraycopy(payload, 1, bytes, 0, bytes.length);
            ISubMode subMode = Mode.createSubMode(newModeCode, bytes);
            // An unknown mode code leaves the stored mode unchanged; a DIY sub-mode also posts a
            // successful apply result with its diy code.
            if (subMode != null) {
                AbsMode mode = new Mode();
                mode.subMode = subMode;
                bleIotInfo.mode = mode;
                if (subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(true, ((SubModeNewDiy) subMode).getDiyCode());
                }
            }
        } else if (18 == opCommandType) {
            // Wake-up and sleep receipts are stored only when the packet parses, and a success
            // event is posted with the parsed info.
            WakeUpInfo wakeUpInfo = WakeUpController.parseWakeUpInfo(opCommandTBytes);
            if (wakeUpInfo != null) {
                extState.wakeUpInfo = wakeUpInfo;
                WakeupSucEvent.post(true, wakeUpInfo);
            }
        } else if (17 == opCommandType) {
            SleepInfo sleepInfo = SleepController.parseSleepInfo(opCommandTBytes);
            if (sleepInfo != null) {
                extState.sleepInfo = sleepInfo;
                SleepSucEvent.post(true, sleepInfo);
            }
        } else if (35 == opCommandType) {
            int index = NewTimerV1Controller.parseIndex(opCommandTBytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parseWritePt() group = " + index);
            }
            //同步全部的定时器
            if (index == BleUtil.unsignedByte((byte) -1)) {
                // Timers fill the slots in list order; entries after the fourth are skipped, and a
                // shorter list leaves the remaining slots as they were.
                int i = 0;
                List<Timer> timers = NewTimerV1Controller.parseTimers(opCommandTBytes);
                if (timers != null && !timers.isEmpty()) {
                    for (Timer timer : timers) {
                        if (i == 0) {
                            extState.timerSlot1 = timer;
                        } else if (i == 1) {
                            extState.timerSlot2 = timer;
                        } else if (i == 2) {
                            extState.timerSlot3 = timer;
                        } else if (i == 3) {
                            extState.timerSlot4 = timer;
                        }
                        i++;
                    }
                }
            } else {
                // A single timer goes into the slot given by its index; an index outside 0..3, or
                // a packet that does not parse, changes no slot.
                Timer timer = NewTimerV1Controller.parseTimer(opCommandTBytes);
                if (timer != null) {
                    if (index == 0) {
                        extState.timerSlot1 = timer;
                    } else if (index == 1) {
                        extState.timerSlot2 = timer;
                    } else if (index == 2) {
                        extState.timerSlot3 = timer;
                    } else if (index == 3) {
                        extState.timerSlot4 = timer;
                    }
                }
            }
            // Posts all four slots even when only one changed, so listeners always receive the
            // full timer set.
            TimerResultEvent.postSuccess(true,
                    NewTimerV1.fromTimer(extState.timerSlot1),
                    NewTimerV1.fromTimer(extState.timerSlot2),
                    NewTimerV1.fromTimer(extState.timerSlot3),
                    NewTimerV1.fromTimer(extState.timerSlot4)
                    );
        }
    }

    /**
     * 蓝牙可用时同步时间并读取定时、唤醒、睡眠信息
     * 否则iot可用时通过网络读取状态
     */
    private void syncTime() {
        // With Bluetooth open, one batch sends the phone's current time and reads all timers
        // (index 255), wake-up and sleep; the replies come back through the Bluetooth listener.
        // With only the network open, a status read brings the same data through cmdOnline. With
        // neither open, nothing is sent.
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            SyncTimeInfo now = SyncTimeInfo.now();
            AbsSingleController[] controllers = new AbsSingleController[]{
                    new SyncTimeController(now.hour, now.minute, now.second, now.weekday),
                    new NewTimerV1Controller(255),
                    new WakeUpController(),
                    new SleepController()
            };
            bleOp.executeOp(controllers);
        } else {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                //有网络先使用网络加载
                iotOp.readCmd(new CmdStatus());
            }
        }
    }

    /**
     * Checks isRegistered first so repeated layout or destroy calls are harmless; EventBus throws
     * when one subscriber is registered twice.
     */
    private void setEventBusRegistered(boolean isRegister) {
        if (isRegister) {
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
     * position must be a valid index into sceneGroup.lightEffects. Only effects whose command
     * version passes Support.isDefaultMode are sent. Type 0 sends a mode packet with the scene
     * code; types 1 and 2 parse scenesParam into a multi-packet controller. true means a command
     * was queued and the scene hint was checked.
     */
    private boolean applySceneBle(CategoryV1.SceneV1 sceneGroup, int position) {
        int cmdVersion = sceneGroup.lightEffects.get(position).getCmdVersion(bleIotInfo.sku);
        int sceneType = sceneGroup.sceneType;
        int sceneCode = sceneGroup.lightEffects.get(position).sceneCode;
        String scenesParam = sceneGroup.lightEffects.get(position).getScenesParam(bleIotInfo.sku);
        if (!Support.isDefaultMode(cmdVersion)) {
            return false;
        }
        if (sceneType == 0) {
            SubModeScenes sceneMode = new SubModeScenes();
            sceneMode.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = sceneMode;
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
            ScenesOp.checkScenesHint(activity, sceneGroup, position);
            return true;
        } else if (sceneType == 1) {
            // A null controller means scenesParam could not be parsed, so false is returned and
            // nothing is sent.
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (controller != null) {
                bleOp.executeMultiOpV1(controller);
                ScenesOp.checkScenesHint(activity, sceneGroup, position);
                return true;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
            }
            return false;
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (controller != null) {
                bleOp.executeMultiOpV1(controller);
                ScenesOp.checkScenesHint(activity, sceneGroup, position);
                return true;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
            }
            return false;
        }
        return false;
    }

    /**
     * Network version of applySceneBle: the same checks, but every command is wrapped in a ptReal
     * command. A multi-packet scene also fails when getNewScenesCmdPtReal returns null.
     */
    private boolean applySceneIot(CategoryV1.SceneV1 sceneGroup, int position) {
        int cmdVersion = sceneGroup.lightEffects.get(position).getCmdVersion(bleIotInfo.sku);
        int sceneType = sceneGroup.sceneType;
        int sceneCode = sceneGroup.lightEffects.get(position).sceneCode;
        if (!Support.isDefaultMode(cmdVersion)) {
            return false;
        }
        String scenesParam = sceneGroup.lightEffects.get(position).getScenesParam(bleIotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes sceneMode = new SubModeScenes();
            sceneMode.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = sceneMode;
            ModeController controller = new ModeController(mode);
            CmdPtReal pt = new CmdPtReal(controller);
            iotOp.writeCmd(pt);
            ScenesOp.checkScenesHint(activity, sceneGroup, position);
            return true;
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (controller != null) {
                CmdPtReal pt = CmdPtReal.getNewScenesCmdPtReal(controller);
                if (pt != null) {
                    iotOp.writeCmd(pt);
                    ScenesOp.checkScenesHint(activity, sceneGroup, position);
                    return true;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "scenesEffect4Iot() rgb指令解析出错!");
            }
            return false;
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (controller != null) {
                CmdPtReal pt = CmdPtReal.getNewScenesCmdPtReal(controller);
                if (pt != null) {
                    iotOp.writeCmd(pt);
                    ScenesOp.checkScenesHint(activity, sceneGroup, position);
                    return true;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "scenesEffect4Iot() rgbic指令解析出错!");
            }
            return false;
        }
        return false;
    }

    /**
     * Keyed by TAG so that dismissLoading, which hides by the same key, closes it; 60 * 1000L is
     * 60000 ms passed as the dialog delay.
     */
    private void showLoading() {
        LoadingDialog
                .createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L)
                .setEventKey(TAG)
                .show();
    }

    /**
     * Opens only the channels that are not open yet and marks each as pending (-1). The refresh at
     * the end then reports the waiting state: with both at -1 it hides all views and passes 1 to
     * the callback. This must run after the views exist, because refreshUiState uses them.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            uiTypeBle = -1;
            bleOp.beOpComm(getBluetoothDevice());
        }

        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            uiTypeIot = -1;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        refreshUi();
    }

    private void toastRes(@StringRes int res) {
        ToastUtil.getInstance().toast(res);
    }

    /**
     * Anchors v below the view whose id is origin; layout chains the panels this way, each one
     * below the one added before it.
     */
    private void addViewBelow(PercentRelativeLayout viewGroup, View v, int origin
            , int width, int height, int topMargin) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.BELOW, origin);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = 0;
        viewGroup.addView(v, layoutParams);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Bluetooth sends the DIY protocol as a multi-packet controller; the network sends it as one
     * ptReal command. false means neither channel is open and nothing was sent.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            MultipleDiyControllerV1 multipleDiyController = new MultipleDiyControllerV1(protocol);
            bleOp.executeMultiOpV1(multipleDiyController);
            return true;
        }
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (opCommEnableIot) {
            CmdPtReal diyCmdPt = CmdPtReal.getDiyCmdPt(protocol);
            iotOp.writeCmd(diyCmdPt);
            return true;
        }
        return false;
    }

    /**
     * Only a set of exactly one color is applied; empty, null or multi-color sets return false.
     * When Bluetooth is closed it writes the color over the network without its own check, and
     * onEventColorEffect makes sure one channel is open before calling.
     */
    private boolean applyColors(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int colorSize = colorSet.length;
        if ((colorSet.length == 1)) {
            int color = colorSet[0];
            boolean opCommEnable = bleOp.isOpCommEnable();
            if (opCommEnable) {
                AbsMode mode = new Mode();
                mode.subMode = SubModeColor.ofColor(color);
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            } else {
                CmdColorWc color2Cmd = CmdColorWc.makeCmdColorWc4Color(color);
                iotOp.writeCmd(color2Cmd);
            }
            return true;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "颜色数量不支持:" + colorSize);
        }
        return false;
    }

    /**
     * The destroyed flag makes a second call do nothing and makes refreshUiState return early, so
     * results arriving late cannot touch views that are being destroyed. EventBus is unregistered
     * before the channels are closed, so no new command can start during teardown.
     */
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
        // 取消可能还在显示的 guide
        dismissGuide();
    }

    /**
     * 判断是否是支持的协议
     */
    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        // true on the first matching entry; an empty supportedProtocols list gives false.
        for (Protocol p : Support.supportedProtocols) {
            if (p.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 增加所有交互的布局部分
     */
    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layout, int origin) {
        // Registration and the mic support check run on every call, and the activity reference is
        // replaced each time; only the views are built once.
        setEventBusRegistered(true);
        syncSupportInfo();
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            int sBaseId = 100;
            // sBaseId++ yields the value before incrementing, so the ids are 100, 101, 102, 103,
            // 104 and, for the last element, 105.
            int[] vId = {sBaseId++, sBaseId++, sBaseId++, sBaseId++, sBaseId++, sBaseId};

            // 顺序：效果 → 定时 → 亮度 → 模式
            effectUi = new EffectUI(activity);
            View effectContentView = effectUi.getRootView();
            effectContentView.setId(vId[4]);
            // Margin scales with screen width: on a 1080 px wide screen, 1080 * 16 / 750 = 23
            // after integer division. The item margin below works out to 1080 * 5 / 375 = 14.
            int effectMargin = AppUtil.getScreenWidth() * 16 / 750;
            addViewBelow(layout, effectContentView, origin, effectUi.getWidth(), effectUi.getHeight(), effectMargin);

            int itemTopMargin = AppUtil.getScreenWidth() * 5 / 375;
            newTimerUi = new NewTimerUI(activity);
            View newTimersContentView = newTimerUi.getRootView();
            newTimersContentView.setId(vId[0]);
            // Each panel is anchored to the previous panel's id, which fixes the vertical order.
            addViewBelow(layout, newTimersContentView, effectContentView.getId(), newTimerUi.getWidth(), newTimerUi.getHeight(), itemTopMargin);

            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View brightnessContentView = brightnessUi.getRootView();
            brightnessContentView.setId(vId[1]);
            addViewBelow(layout, brightnessContentView, newTimersContentView.getId(), brightnessUi.getWidth(),
                    brightnessUi.getHeight(), itemTopMargin);

            modeUi = new ModeUi(activity, bleIotInfo.sku, bleIotInfo.device, bleIotInfo.goodsType);
            View modeContentView = modeUi.getFucView();
            modeContentView.setId(vId[3]);
            addViewBelow(layout, modeContentView, brightnessContentView.getId(),
                    modeUi.getWidth(), modeUi.getHeight(), itemTopMargin);
        }

        // The listeners are attached after the views exist, because every result path ends in
        // refreshUiState, which uses the views.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();

        // This instance is already registered, so this post reaches its own
        // onEventDiyModeShowingChange and loads the DIY groups for the mode view.
        EventDiyModeShowingChange.post();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        NewShowTimerAcV1.start(activity, bleIotInfo.sku, extState.wakeUpInfo, extState.sleepInfo
                , NewTimerV1.fromTimer(extState.timerSlot1)
                , NewTimerV1.fromTimer(extState.timerSlot2)
                , NewTimerV1.fromTimer(extState.timerSlot3)
                , NewTimerV1.fromTimer(extState.timerSlot4)
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int index = event.getIndex();
        NewTimerV1 newTimer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + index);
        }
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            newTimer.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(index, NewTimerV1.toTimer(newTimer));
            bleOp.executeOp(controller);
        } else {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                newTimer.check();
                NewTimerV1Controller controller = new NewTimerV1Controller(index, NewTimerV1.toTimer(newTimer));
                CmdPtReal pt = new CmdPtReal(controller);
                iotOp.writeCmd(pt);
            } else {
                toastRes(R.string.b2light_aal_light_connect_label_error);
                TimerResultEvent.postFailure(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            wakeUpInfo.check();
            WakeUpController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri,
                    wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(controller);
        } else {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                wakeUpInfo.check();
                WakeUpController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri,
                        wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
                CmdPtReal cmdPtReal = new CmdPtReal(controller);
                iotOp.writeCmd(cmdPtReal);
            } else {
                toastRes(R.string.b2light_aal_light_connect_label_error);
                WakeupFailEvent.post(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            if (event.getOn() && !bleIotInfo.open) {
                toastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            SleepController controller = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            bleOp.executeOp(controller);
        } else {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                if (event.getOn() && !bleIotInfo.open) {
                    toastRes(R.string.b2light_please_open_the_light);
                    SleepFailEvent.post(false);
                    return;
                }
                sleepInfo.check();
                SleepController controller = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                CmdPtReal cmdPtReal = new CmdPtReal(controller);
                iotOp.writeCmd(cmdPtReal);
            } else {
                toastRes(R.string.b2light_aal_light_connect_label_error);
                SleepFailEvent.post(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        sleepInfo.check();
        extState.sleepInfo = sleepInfo;
        syncTime();
    }

    /**
     * 开关灯
     */
    @Override
    public void onOffChange() {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            showLoading();
            SwitchController controller = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(controller);
        } else {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                showLoading();
                CmdTurn cmdTurn = new CmdTurn(!bleIotInfo.open);
                iotOp.writeCmd(cmdTurn);
            }
        }
    }

    /**
     * 设置亮度
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            showLoading();
            BrightnessController controller = new BrightnessController(brightness);
            bleOp.executeOp(controller);
        } else {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                showLoading();
                CmdBrightness cmdBrightness = new CmdBrightness(brightness);
                iotOp.writeCmd(cmdBrightness);
            }
        }
    }

    /**
     * Maps internal channel states to the codes passed to the callback: 1 (usable) becomes 3, 2
     * (unusable) stays 2, and any other value, such as -1 while pending, becomes 1.
     */
    private int toUiType(int opCommResult) {
        int result = 1;
        if (opCommResult == 2) {//不可以
            result = 2;
        } else if (opCommResult == 1) {//可以
            result = 3;
        }
        return result;
    }

    private int getIotUiType() {
        return toUiType(uiTypeIot);
    }

    private int getBleUiType() {
        return toUiType(uiTypeBle);
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutDone +
                    " ; uiTypeIot = " + uiTypeIot + " ; uiTypeBle = " + uiTypeBle);
        }
        if (!layoutDone) {
            return;
        }
        if (uiTypeIot == 1 || uiTypeBle == 1) {
            uiTypeBle = 2;
            uiTypeIot = 2;
            refreshUiState(false);
        }
    }

    /**
     * Prefers the device the callback already holds and falls back to a lookup by
     * bleIotInfo.bleAddress.
     */
    private BluetoothDevice getBluetoothDevice() {
        BluetoothDevice curBluetoothDevice = null;
        if (uiCallback != null) {
            curBluetoothDevice = uiCallback.getCurBluetoothDevice();
        }
        if (curBluetoothDevice == null) {
            curBluetoothDevice = BleController.getInstance().getRemoteDevice(bleIotInfo.bleAddress);
        }
        return curBluetoothDevice;
    }

    /**
     * A DIY sub-mode is not sent as a plain mode: the last applied DIY value for its value key is
     * looked up (with the showing-device list only when logged in) and applied through Util4Diy.
     * true tells the caller to stop; other sub-modes return false.
     */
    private boolean changeDiyMode(ISubMode subModeChange) {
        boolean result = false;
        if (subModeChange instanceof SubModeNewDiy) {
            //如果是发送的自定义diy协议
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subModeChange).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> deviceList = null;
            if (hadToken) {
                deviceList = DiyModeShowingConfig.read().
                        queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
            }
            // The value key comes from checkDiyModeInfo, which sets it on the DIY sub-mode when
            // the current mode is checked.
            DiyValue lastDiyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport()
                    , diyValueKey, deviceList, bleIotInfo.icNum);
            Util4Diy.applyDiy(lastDiyValue);
            result = true;
        }
        return result;
    }

    /**
     * 更改模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        ISubMode subModeChange = event.getSubMode();
        boolean changeDiyMode = changeDiyMode(subModeChange);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        Mode mode = new Mode();
        mode.subMode = subModeChange;
        applyMode(mode);

        if (subModeChange instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subModeChange).getSceneCode());
        }
    }

    /**
     * On Bluetooth, a SKU-specific multi-packet scene controller is used when Support returns one,
     * else a single mode packet; loading is shown in both cases. On the network, a scene
     * controller goes out as ptReal and shows loading only if that command was built. Color modes
     * go out as a colorwc command, and other modes are wrapped as ptReal.
     */
    private void applyMode(Mode mode) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            AbsMultipleControllerV14Scenes sceneBleController = Support.getScenesController(bleIotInfo.sku, mode);
            showLoading();
            if (sceneBleController != null) {
                bleOp.executeMultiOpV1(sceneBleController);
            } else {
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            }
        } else {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                AbsMultipleControllerV14Scenes scenesControllerIot = Support.getScenesController(bleIotInfo.sku, mode);
                if (scenesControllerIot != null) {
                    CmdPtReal newScenesPt = CmdPtReal.getNewScenesCmdPtReal(scenesControllerIot);
                    if (newScenesPt != null) {
                        showLoading();
                        iotOp.writeCmd(newScenesPt);
                    }
                } else {
                    showLoading();
                    CmdColorWc cmdColorWc = buildColorCmd(mode);
                    if (cmdColorWc == null) {
                        ModeController modeController = new ModeController(mode);
                        CmdPtReal pt = new CmdPtReal(modeController);
                        iotOp.writeCmd(pt);
                    } else {
                        iotOp.writeCmd(cmdColorWc);
                    }
                }
            }
        }
    }

    /**
     * 颜色模式转为colorwc指令，色温大于0时按色温发送，其他模式返回null
     */
    private CmdColorWc buildColorCmd(Mode mode) {
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeColor) {
            SubModeColor subModeColor = (SubModeColor) subMode;
            int color = subModeColor.color;
            int temperature = subModeColor.temperature;
            if (temperature > 0) {
                return CmdColorWc.makeCmdColorWc4Kelvin(temperature);
            } else {
                return CmdColorWc.makeCmdColorWc4Color(color);
            }
        }
        return null;
    }

    /**
     * Shown at most once per instance and only once the mode view exists; guidePending records
     * that this instance showed it, so dismissGuide can hide it later.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        AbsMode4UIV1 modeView = modeUi;
        if (modeView == null) {
            return;
        }
        hadDiyGuide = true;
        guidePending = true;
        Util4Diy.showDiyGuideByMode(activity, TAG, modeView.getModeNum());
    }

    /**
     * 当前模式为diy模式时检查diy模式信息
     */
    private void checkDiyMode(AbsMode subMode) {
        if (subMode == null) {
            return;
        }
        ISubMode subMode1 = subMode.subMode;
        if (subMode1 instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode1);
        }
    }

    /**
     * 检查设备设置中的diy模式
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        subModeNewDiy.setDiyGroups(diyGroups);// 始终更新diy组
        int diyCode = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.formatEffectA(bleIotInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setValueKey(lastDiyApplyKey);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        DiyValue pendingDiyValue = this.pendingDiyValue;
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleIotInfo.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                toastRes(R.string.b2light_diy_apply_fail);
            }
        }
        this.pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        boolean success = event.isSuccess();
        if (success) {
            bleIotInfo.versionSoft = event.getSoftVersion();
            syncSupportInfo();
        }
    }

    /**
     * Runs on every layout and after each version update, so the mic support check always uses the
     * latest versionSoft.
     */
    private void syncSupportInfo() {
        String softVersion = bleIotInfo.versionSoft;
        Support.checkMicSupport(bleIotInfo.sku, bleIotInfo.device, softVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyDiyV0 = applyDiyProtocol(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiy = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiy);
            }
            if (applyDiy) {
                showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int modeType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + modeType);
        }
        checkDiyMode(bleIotInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        boolean flag = true;
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (!opCommEnable) {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (!opCommEnableIot) {
                flag = false;
            }
        }
        if (!flag) {
            int noConnect = 1;
            EventEffectSquareOpResult.postCode(noConnect);
            return;
        }
        int resultCode = applyColors(event.colorSet) ? 6 : 0;
        EventEffectSquareOpResult.postCode(resultCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        syncTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes sceneMode = new SubModeScenes();
                sceneMode.setSceneCode(scene.sceneCode);
                Mode mode = new Mode();
                mode.subMode = sceneMode;
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (controller != null) {
                    bleOp.executeMultiOpV1(controller);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoading();
                }
            }
        } else {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                showLoading();
                int sceneType = scene.sceneType;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
                }
                if (sceneType == 0) {
                    SubModeScenes sceneMode = new SubModeScenes();
                    sceneMode.setSceneCode(scene.sceneCode);
                    Mode mode = new Mode();
                    mode.subMode = sceneMode;
                    ModeController controller = new ModeController(mode);
                    CmdPtReal pt = new CmdPtReal(controller);
                    iotOp.writeCmd(pt);
                } else if (sceneType == 1) {
                    AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                    if (controller != null) {
                        CmdPtReal pt = CmdPtReal.getNewScenesCmdPtReal(controller);
                        if (pt != null) {
                            iotOp.writeCmd(pt);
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

    /**
     * DIY模式中的收藏的修改
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig config = DiyModeShowingConfig.read();
        List<Integer> queryDeviceInDiyModeShowing
                = config.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
        boolean isEmpty = queryDeviceInDiyModeShowing == null || queryDeviceInDiyModeShowing.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            //拿到的设备信息为空 不显示组了
            newGroups.clear();
        } else {
            //判断是否登录
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (hadToken) {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read()
                        .getInDiyModeShowingGroups(bleIotInfo.icNum, diySupport, queryDeviceInDiyModeShowing);
                newGroups.clear();
                if (inDiyModeShowingGroups != null) {
                    if (!inDiyModeShowingGroups.isEmpty()) {
                        newGroups.addAll(inDiyModeShowingGroups);
                    }
                }
            } else {
                newGroups.clear();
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
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        // Opens the DIY group screen for this SKU and goods type, with the device's icNum.
        int icNum = bleIotInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        }
        AcDiyGroup.start(activity, bleIotInfo.sku, bleIotInfo.goodsType, getDiySupport(), icNum, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 sceneGroup = event.scene;
        int position = event.index;
        boolean opCommEnable = bleOp.isOpCommEnable();
        boolean flag = true;
        if (!opCommEnable) {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (!opCommEnableIot) {
                flag = false;
            }
        }
        if (!flag) {
            int noConnect = 1;
            EventEffectSquareOpResult.postCode(noConnect);
            return;
        }
        boolean result = false;
        int type = 102;
        // Bluetooth availability is read again here, because only its result now decides between
        // the Bluetooth and network paths.
        opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            type = 101;
            result = applySceneBle(sceneGroup, position);
        } else {
            boolean opCommEnableIot = iotOp.isOpCommEnable();
            if (opCommEnableIot) {
                result = applySceneIot(sceneGroup, position);
            }
        }
        int noConnect = result ? 6 : 0;
        EventEffectSquareOpResult.postCodeAndStatus(noConnect, type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur
                    + " ; uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        }
        if (TextUtils.isEmpty(sku) || !sku.equals(skuCur)) {
            return;
        }
        if (uiTypeBle == 1 || uiTypeIot == 1) {
            boolean ble = uiTypeBle == 1;
            EventSceneCheck4BleIot.post(bleIotInfo, ble, extState.hardVersion, extState.softVersion);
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
        if (uiTypeBle == 1 || uiTypeIot == 1) {
            boolean ble = uiTypeBle == 1;
            EventSceneCheck4BleIot.post(bleIotInfo, ble, extState.hardVersion, extState.softVersion);
        }
    }

    /**
     * 亮度通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightnessNotify(EventBrightnessNotify event) {
        int brightness = event.brightness;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessNotify() brightness = " + brightness);
        }
        if (extState != null) {
            extState.brightness = brightness;
        }
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(activity, bleIotInfo.goodsType, bleIotInfo.sku, codeSet, true, true);
    }

    /**
     * Refresh that also reports to the callback; uiLost uses refreshUiState(false) to skip the
     * report.
     */
    private void refreshUi() {
        refreshUiState(true);
    }

    /**
     * Set once by destroy; refreshUiState checks it so that late channel results do nothing.
     */
    private boolean destroyed;
    private boolean hadDiyGuide = false;
    private boolean guidePending;
    private final static String TAG = "UiV1";

    private void dismissGuide() {
        if (guidePending) {
            guidePending = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    /**
     * 检查更新UI状态
     * 可行:
     * timer、effect
     * 当前设备亮灯则显示:
     * brightness、mode
     * <p>
     * 不可行:
     * 全部不显示
     */
    private void refreshUiState(boolean doCallback) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        }
        if (1 == uiTypeBle || 1 == uiTypeIot) {
            retryTimes = 0;
            dismissLoading();
            newTimerUi.show2();
            effectUi.show();
            // Bluetooth takes priority: connectType is 1 whenever Bluetooth is usable, even if the
            // network is too, and 2 only when the network alone is usable.
            bleIotInfo.connectType = (1 == uiTypeBle) ? 1 : 2;
            if (bleIotInfo.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, extState.brightness);
                // Runs before setMode so a DIY sub-mode already carries its groups and value key
                // when the mode view shows it.
                checkDiyMode(bleIotInfo.mode);
                checkDiyGuide();
                modeUi.show();
                // Set by onEventSwitchMicPickUpType; the first refresh afterwards switches the mic
                // pickup type instead of just setting the mode. Every branch clears the flag, so
                // it affects only that first refresh.
                if (micPickUpSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleIotInfo.sku, bleIotInfo.device);
                    modeUi.switchMicPickUpType(bleIotInfo.mode);
                } else {
                    modeUi.setMode(bleIotInfo.mode);
                }
            } else {
                // With the light off, brightness and mode are hidden and any guide this instance
                // showed is dismissed.
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiCallback != null && doCallback) {
                uiCallback.uiResult(getBleUiType(), getIotUiType(), 2);
            }
            micPickUpSwitching = false;
            return;
        }
        if (2 == uiTypeBle && 2 == uiTypeIot) {
            retryTimes = 0;
            dismissLoading();
            newTimerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            dismissLoading();
            // Both channels are closed here, so a later recovery needs startOpComm, through
            // layout, to reopen them.
            iotOp.destroy();
            bleOp.destroy();
            dismissGuide();
            if (uiCallback != null && doCallback) {
                uiCallback.uiResult(getBleUiType(), getIotUiType(), 3);
            }
            micPickUpSwitching = false;
            return;
        }
        dismissLoading();
        newTimerUi.hide();
        brightnessUi.hide();
        effectUi.hide();
        modeUi.hide();
        dismissGuide();
        if (uiCallback != null && doCallback) {
            uiCallback.uiResult(getBleUiType(), getIotUiType(), 1);
        }
        micPickUpSwitching = false;
    }

    /**
     * 蓝牙可用时跳转固件升级页面
     */
    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        boolean opCommEnableBle = this.bleIotInfo.hasNewVersion()
                && bleOp.isOpCommEnable();
        if (!opCommEnableBle) {
            return;
        }
        // The SKU icon is looked up by SKU and spec and passed to the update screen.
        int defSkuRes = ThemeM.getSkuIconBySpec(bleIotInfo.sku, bleIotInfo.spec);
        if (LogInfra.openLog()) {
            LogInfra.Log.d(TAG, "defSkuRes = " + defSkuRes);
        }
        OtaUpdateAcV2.start(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, defSkuRes, bleIotInfo.checkVersion);
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        applyMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController event) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (!opCommEnable) {
            return;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            //在升级中 不下发了
            return;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            //在重启中 不下发了
            return;
        }
        if (event.write2) {
            Mode mode = new Mode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(event.data));
            }
            mode.subMode = SubModeColor.ofColor(UtilColor.fromRgbBytes(event.data[0], event.data[1], event.data[2]));
            ModeController modeController = new ModeController(mode);
            bleOp.executeSingleOp(modeController);
        } else {
            bleOp.executeSingleOp(event);
        }
    }
}
