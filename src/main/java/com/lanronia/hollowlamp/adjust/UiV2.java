/*
 * Drives the control panel for a light that can be reached both over Bluetooth LE and over a cloud
 * IoT channel. It lays out the effect, timer, brightness and mode views, opens both channels, and
 * keeps a state code for each channel that decides which views show. User actions arrive as
 * EventBus events. Each one goes over BLE when that channel is usable, otherwise over IoT (often
 * wrapped as a pass-through CmdPtReal), otherwise it is reported as a failure. Replies come back
 * through the two op-result callbacks, which update iotInfo and the shared extState and then call
 * refreshUi. layout must run before refreshes, because updateUi dereferences the views it creates.
 */
package com.lanronia.hollowlamp.adjust;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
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
import com.lanronia.hollowlamp.adjust.ui.ModeUiV2;
import com.lanronia.hollowlamp.ble.EventBrightnessNotify;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeColor;
import com.lanronia.hollowlamp.ble.SubModeColorV2;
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

public class UiV2 implements IUi {

    /**
     * Set once by destroy. updateUi returns early when it is set, so callbacks that arrive after
     * teardown touch no views.
     */
    private boolean destroyed;
    /**
     * layout builds views only while this is false, so later layout calls reuse the existing
     * views. destroy resets it.
     */
    private boolean layoutDone;
    /**
     * May be null, so getBleDevice and every uiResult report check it first.
     */
    private IUiResult4BleIot uiCallback;
    private BleIotInfo iotInfo;
    private Activity activity;
    private AbsMode4UIV1 modeUi;
    private BrightnessUI brightnessUi;
    private NewTimerUI timerUi;
    private EffectUI effectUi;
    /**
     * Channel state as this code uses it: -1 not yet known (set whenever a connect starts), 1
     * usable, 2 failed. infoOver sets 1, while noConnect and uiLost set 2.
     */
    private int bleUiType = -1;
    /**
     * Uses the same coding as bleUiType, fed from IoT callbacks. cmdOnline gives 1 or 2;
     * cmdWriteFail without a connection and noConnectIot give 2.
     */
    private int iotUiType = -1;
    /**
     * Shared by retryBleConnect and retryIotConnect, so together they reconnect at most twice.
     * updateUi resets it to 0 once either channel is usable or both have failed.
     */
    private int retryCount;
    /**
     * Set by a mic pick-up switch event so the next usable-state refresh switches the mic type
     * instead of setting the mode. updateUi clears it on every pass that gets past the destroyed
     * check.
     */
    private boolean micPickUpSwitching;
    /**
     * Cached device state: brightness, four timer slots, wake-up, sleep and versions. The same
     * instance is handed to BleOpV1 in the constructor, so both hold one reference.
     */
    private ExtV1 extState = new ExtV1();
    private BleOpV1 bleOp;
    private IotOpV1 iotOp;
    /**
     * The list object lives as long as this UI and is handed to SubModeNewDiy through
     * setDiyGroups. Updates therefore replace its contents rather than the reference.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Used to move work from background event handlers onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * DIY value awaiting a device result. It is set just before a mode-showing DIY apply and
     * cleared by every EventDiyApplyResult.
     */
    private DiyValue pendingDiyValue;
    /**
     * Keeps the DIY guide to at most one showing per instance.
     */
    private boolean hadDiyGuide = false;
    /**
     * True while a guide shown by checkDiyGuide has not yet been dismissed through showGuideOnce.
     */
    private boolean diyGuidePending;

    private DiySupportV1 getDiySupport() {
        return Diy.getSupportB();
    }

    /**
     * Creates both op objects but connects neither. layout attaches the result listeners and
     * starts communication.
     */
    public UiV2(IUiResult4BleIot callback, BleIotInfo iotInfo) {
        this.uiCallback = callback;
        this.iotInfo = iotInfo;
        bleOp = new BleOpV1(iotInfo, extState);
        iotOp = new IotOpV1();
    }
    private int getIotUiState() {
        return toUiResultCode(iotUiType);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int w, int h) {
        return new PercentRelativeLayout.LayoutParams(w, h);
    }

    /**
     * Dispatches the guide hide event, and only when checkDiyGuide marked a guide pending. The
     * flag is cleared first, so repeated calls do nothing.
     */
    private void showGuideOnce() {
        if (diyGuidePending) {
            diyGuidePending = false;
            GuideDialog.dispatchHideEvent("UiV1");
        }
    }

    /**
     * Closes only the dialog opened by showLoading, matched by the shared event key.
     */
    private void hideLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    /**
     * Turns a failed pass-through write into the matching failure event. Op byte 5 re-parses the
     * command into a Mode and, for a DIY sub-mode, reports failure for its diy code. Bytes 18, 17
     * and 35 post wake-up, sleep and timer failures. A null op byte, or any other value, is
     * ignored.
     */
    private void handlePtWriteFail(CmdPtReal cmd) {
        Byte extractCode = cmd.getOpCommandByte();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "iotOpPtFail() opCommandByte = " + extractCode);
        }
        if (extractCode == null) {
            return;
        }
        if (5 == extractCode.byteValue()) {
            byte[] wholeCommand = cmd.getOpCommandBytes();
            // Only a full 20-byte command is parsed. Null or other lengths produce no DIY failure
            // event.
            if (wholeCommand != null && wholeCommand.length == 20) {
                byte[] payload = BleUtil.extractPayload(wholeCommand);
                AbsMode absm = new Mode();
                absm.parse(payload);
                ISubMode sub = absm.subMode;
                if (sub instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(false, ((SubModeNewDiy) sub).getDiyCode());
                }
            }
        } else if (18 == extractCode.byteValue()) {
            WakeupFailEvent.post(true);
        } else if (17 == extractCode.byteValue()) {
            SleepFailEvent.post(true);
        } else if (35 == extractCode.byteValue()) {
            TimerResultEvent.postFailure(true);
        }
    }

    /**
     * Called when the IoT side fails. It does nothing if BLE is already usable or both retries are
     * used up. Otherwise it counts a retry and, unless BLE is already communicating, resets
     * bleUiType to unknown and reconnects BLE to the device from getBleDevice.
     */
    private void retryBleConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "iotUnable2CheckBle() uiTypeBle = " + bleUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (bleUiType == 1) {
            return;
        }
        if (retryCount < 2) {
            retryCount++;
            if (!bleOp.isOpCommEnable()) {
                bleUiType = -1;
                bleOp.beOpComm(getBleDevice());
            }
        }
    }

    /**
     * Applies the reply of a successful pass-through write to cached state. For example, op byte
     * 17 parses sleep info from the 20-byte command, stores it in extState and posts
     * SleepSucEvent. Op byte 5 rebuilds iotInfo.mode from the payload.
     */
    private void parseWritePtResult(CmdPtReal cmdPt) {
        Byte extractCode = cmdPt.getOpCommandByte();
        if (extractCode == null) {
            return;
        }
        byte[] cmdData = cmdPt.getOpCommandBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(cmdData));
        }
        // Same length rule as handlePtWriteFail: anything other than 20 bytes is logged and
        // dropped.
        if (cmdData == null || cmdData.length != 20) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1", "parseWritePt() ble协议不完整");
            }
            return;
        }
        byte[] payload = BleUtil.extractPayload(cmdData);
        //灯效
        if (5 == extractCode.byteValue()) {
            // The first payload byte selects the sub-mode and the rest is its data. For example,
            // payload {c, x, y} gives sub-code c and subData {x, y}.
            byte subCode = payload[0];
            byte[] subData = new byte[payload.length - 1];
            System.arraycopy(payload, 1, subData, 0, subData.length);
            ISubMode sm = Mode.createSubMode(subCode, subData);
            // An unknown sub-code yields null and leaves iotInfo.mode unchanged.
            if (sm != null) {
                AbsMode absMode = new Mode();
                absMode.subMode = sm;
                iotInfo.mode = absMode;
                if (sm instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(true, ((SubModeNewDiy) sm).getDiyCode());
                }
            }
            //唤醒
        } else if (18 == extractCode.byteValue()) {
            WakeUpInfo info = WakeUpController.parseWakeUpInfo(cmdData);
            if (info != null) {
                extState.wakeUpInfo = info;
                WakeupSucEvent.post(true, info);
            }
            //睡眠
        } else if (17 == extractCode.byteValue()) {
            SleepInfo info = SleepController.parseSleepInfo(cmdData);
            if (info != null) {
                extState.sleepInfo = info;
                SleepSucEvent.post(true, info);
            }
            //定时
        } else if (35 == extractCode.byteValue()) {
            int extractIndex = NewTimerV1Controller.parseIndex(cmdData);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "parseWritePt() group = " + extractIndex);
            }
            // An index equal to the unsigned value of byte -1 marks a reply that holds all timers.
            // The first four parsed timers fill slots 1 to 4 in order, and any beyond four are
            // ignored.
            if (extractIndex == BleUtil.getUnsignedByte((byte) -1)) {
                List<Timer> allTimers = NewTimerV1Controller.parseTimers(cmdData);
                if (allTimers != null && !allTimers.isEmpty()) {
                    int i = 0;
                    for (Timer t : allTimers) {
                        if (i == 0) {
                            extState.timerSlot1 = t;
                        } else if (i == 1) {
                            extState.timerSlot2 = t;
                        } else if (i == 2) {
                            extState.timerSlot3 = t;
                        } else if (i == 3) {
                            extState.timerSlot4 = t;
                        }
                        i++;
                    }
                }
            } else {
                // Otherwise only the addressed slot 0 to 3 is replaced. An index outside that
                // range, or a null timer, leaves every slot as it was.
                Timer timer = NewTimerV1Controller.parseTimer(cmdData);
                if (timer != null) {
                    if (extractIndex == 0) {
                        extState.timerSlot1 = timer;
                    } else if (extractIndex == 1) {
                        extState.timerSlot2 = timer;
                    } else if (extractIndex == 2) {
                        extState.timerSlot3 = timer;
                    } else if (extractIndex == 3) {
                        extState.timerSlot4 = timer;
                    }
                }
            }
            // All four slots are posted even when only one changed, so listeners always receive
            // the full set.
            TimerResultEvent.postSuccess(true, NewTimerV1.fromTimer(extState.timerSlot1), NewTimerV1.fromTimer(extState.timerSlot2),
                    NewTimerV1.fromTimer(extState.timerSlot3), NewTimerV1.fromTimer(extState.timerSlot4));
        }
    }

    /**
     * Refreshes the clock and schedules. Over BLE it sends one batch: the current time, then reads
     * of all timers (index 255), wake-up and sleep, in that order. Over IoT it issues a status
     * read instead. Nothing is sent when neither channel is usable.
     */
    private void syncDeviceState() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo syncInfo = SyncTimeInfo.now();
            SyncTimeController syncTime = new SyncTimeController(syncInfo.hour, syncInfo.minute, syncInfo.second, syncInfo.weekday);
            NewTimerV1Controller newTimerController = new NewTimerV1Controller(255);
            WakeUpController wakeUpController = new WakeUpController();
            SleepController sleepController = new SleepController();
            AbsSingleController[] controllers = {syncTime, newTimerController, wakeUpController, sleepController};
            bleOp.executeOp(controllers);
        } else if (iotOp.isOpCommEnable()) {
            CmdStatus cmdStatus = new CmdStatus();
            iotOp.readCmd(cmdStatus);
        }
    }

    /**
     * Guarded by isRegistered, so calling it twice in the same direction does not make EventBus
     * throw.
     */
    private void setEventBusRegistered(boolean isRegisted) {
        if (isRegisted) {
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
     * Sends one light effect of a scene over BLE and returns whether a command went out. It
     * returns false when the effect's command version is not the default mode, when the scene type
     * is not 0, 1 or 2, or when RGB/RGBIC parameters fail to parse. Type 0 sends a plain
     * scene-code mode; types 1 and 2 send a multi-packet controller.
     */
    private boolean applyBleScene(CategoryV1.SceneV1 scene, int index) {
        int appCmdVersion = scene.lightEffects.get(index).getCmdVersion(iotInfo.sku);
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;
        if (!Support.isDefaultMode(appCmdVersion)) {
            return false;
        }
        String scenesParam = scene.lightEffects.get(index).getScenesParam(iotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(sceneCode);
            AbsMode absMode = new Mode();
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            bleOp.executeOp(modeController);
            ScenesOp.checkScenesHint3(activity, scene, index);
            return true;
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (multipleController != null) {
                bleOp.executeMultiOpV1(multipleController);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV1", "onChangeScenes() rgb指令解析出错!");
                }
            }
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (multipleController != null) {
                bleOp.executeMultiOpV1(multipleController);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV1", "onChangeScenes() rgbic指令解析出错!");
                }
            }
        }
        return false;
    }

    /**
     * IoT counterpart of applyBleScene with the same return rules. Types 1 and 2 also fail when no
     * pass-through command can be built from the parsed controller, and type 0 wraps the mode
     * controller in CmdPtReal.
     */
    private boolean applyIotScene(CategoryV1.SceneV1 scene, int index) {
        int appCmdVersion = scene.lightEffects.get(index).getCmdVersion(iotInfo.sku);
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;
        if (!Support.isDefaultMode(appCmdVersion)) {
            return false;
        }
        String scenesParam = scene.lightEffects.get(index).getScenesParam(iotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(sceneCode);
            AbsMode absMode = new Mode();
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            CmdPtReal cmdPtReal = new CmdPtReal(modeController);
            iotOp.writeCmd(cmdPtReal);
            ScenesOp.checkScenesHint3(activity, scene, index);
            return true;
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (multipleController != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(multipleController);
                if (cmdPtReal != null) {
                    iotOp.writeCmd(cmdPtReal);
                    ScenesOp.checkScenesHint3(activity, scene, index);
                    return true;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1", "scenesEffect4Iot() rgb指令解析出错!");
            }
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (multipleController != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(multipleController);
                if (cmdPtReal != null) {
                    iotOp.writeCmd(cmdPtReal);
                    ScenesOp.checkScenesHint3(activity, scene, index);
                    return true;
                }
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1", "scenesEffect4Iot() rgbic指令解析出错!");
            }
        }
        return false;
    }

    /**
     * Keyed so that hideLoading can close it with the same key. The 60000 ms value is passed as
     * the dialog's delay.
     */
    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey("UiV1").show();
    }

    /**
     * Starts each channel that is not already communicating, marking its state unknown first, then
     * refreshes. When both were just reset to -1, the refresh takes the fallback branch and hides
     * controls until a callback reports a result.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            bleUiType = -1;
            bleOp.beOpComm(getBleDevice());
        }
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            iotUiType = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }
        refreshUi();
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    /**
     * Anchors the view below topViewId with the given margins. layout chains its views this way.
     */
    private void addViewBelow(PercentRelativeLayout rootView, View view, int topViewId, int width, int height, int topMargin, int bottomMargin) {
        PercentRelativeLayout.LayoutParams layoutParam = createLayoutParams(width, height);
        layoutParam.addRule(RelativeLayout.BELOW, topViewId);
        layoutParam.topMargin = topMargin;
        layoutParam.bottomMargin = bottomMargin;
        rootView.addView(view, layoutParam);
    }

    /**
     * Sends a DIY protocol over BLE when usable, otherwise over IoT as a pass-through command.
     * False means neither channel could take it.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyControllerV1 diyController = new MultipleDiyControllerV1(protocol);
            bleOp.executeMultiOpV1(diyController);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt(protocol);
            iotOp.writeCmd(cmdPtReal);
            return true;
        }
        return false;
    }

    /**
     * Mirror of retryBleConnect for the IoT side, called after a BLE failure. If IoT is already
     * communicating it re-reads status; otherwise it resets iotUiType and starts a fresh IoT
     * connection. It shares retryCount, so BLE and IoT retries count against the same limit of
     * two.
     */
    private void retryIotConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "bleUnable2CheckIot() uiTypeIot = " + iotUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (iotUiType == 1) {
            return;
        }
        if (retryCount < 2) {
            retryCount++;
            if (iotOp.isOpCommEnable()) {
                CmdStatus cmdStatus = new CmdStatus();
                iotOp.readCmd(cmdStatus);
            } else {
                iotUiType = -1;
                iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
            }
        }
    }

    /**
     * Any DIY sub-mode is handed to Util4Diy.applyDiy and reported as handled, so
     * onChangeModeEvent never sends it through applyMode. Group ids are looked up only with an
     * account token and stay null without one.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> diyGroupIds = null;
            if (hadToken) {
                DiyModeShowingConfig _diyShowingConfig = DiyModeShowingConfig.read();
                diyGroupIds = _diyShowingConfig.queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
            }
            DiyGroupConfig _diyConfig = DiyGroupConfig.read();
            DiyValue diyValue = _diyConfig.getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyGroupIds, iotInfo.icNum);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    /**
     * Sends a mode and shows loading. A mode that Support maps to a multi-packet scenes controller
     * is sent that way. Otherwise BLE sends a single ModeController, while IoT sends a colorwc
     * command for colour sub-modes and a pass-through mode command for all others. With no usable
     * channel nothing is sent and no loading appears.
     */
    private void applyMode(Mode absMode) {
        if (bleOp.isOpCommEnable()) {
            AbsMultipleControllerV14Scenes multipleController = Support.getScenesController(iotInfo.sku, absMode);
            showLoading();
            if (multipleController != null) {
                bleOp.executeMultiOpV1(multipleController);
            } else {
                ModeController modeController = new ModeController(absMode);
                bleOp.executeOp(modeController);
            }
        } else if (iotOp.isOpCommEnable()) {
            AbsMultipleControllerV14Scenes multipleController = Support.getScenesController(iotInfo.sku, absMode);
            if (multipleController != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(multipleController);
                // If the pass-through cannot be built, nothing is sent and loading is not shown.
                if (cmdPtReal != null) {
                    showLoading();
                    iotOp.writeCmd(cmdPtReal);
                }
            } else {
                showLoading();
                CmdColorWc cmdColorwc = buildColorCmd(absMode);
                if (cmdColorwc == null) {
                    ModeController modeController = new ModeController(absMode);
                    CmdPtReal cmdPtReal = new CmdPtReal(modeController);
                    iotOp.writeCmd(cmdPtReal);
                } else {
                    iotOp.writeCmd(cmdColorwc);
                }
            }
        }
    }

    /**
     * Handles exactly one colour. Null, empty or multi-colour arrays return false without sending
     * anything. The caller has already checked that some channel is usable, so the else branch
     * goes to IoT without checking again.
     */
    private boolean applyColors(int[] colorsC) {
        if (colorsC == null || colorsC.length == 0) {
            return false;
        }
        @ColorInt int[] colors = colorsC;
        int size = colors.length;
        boolean single = colors.length == 1;
        if (!single) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1", "颜色数量不支持:" + size);
            }
            return false;
        }
        @ColorInt int targetColor = colors[0];
        if (bleOp.isOpCommEnable()) {
            AbsMode absMode = new Mode();
            absMode.subMode = SubModeColorV2.ofColor(targetColor);
            ModeController modeController = new ModeController(absMode);
            bleOp.executeOp(modeController);
        } else {
            CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(targetColor);
            iotOp.writeCmd(cmdColorWc);
        }
        return true;
    }

    /**
     * Returns the IoT colour command for a SubModeColorV2, or null for any other sub-mode. A
     * positive temperature wins over the RGB value: temperature 4000 sends a Kelvin command, while
     * 0 sends the colour.
     */
    private CmdColorWc buildColorCmd(Mode absMode) {
        ISubMode sm = absMode.subMode;
        if (sm instanceof SubModeColorV2) {
            SubModeColorV2 scc2 = (SubModeColorV2) sm;
            int color = scc2.color;
            int temperature = scc2.temperature;
            if (temperature > 0) {
                return CmdColorWc.makeCmdColorWc4Kelvin(temperature);
            } else {
                return CmdColorWc.makeCmdColorWc4Color(color);
            }
        }
        return null;
    }

    /**
     * Shows the DIY guide once, and only when the mode view exists. It marks the guide pending so
     * showGuideOnce later dispatches its hide event.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        AbsMode4UIV1 modeUi = this.modeUi;
        if (modeUi != null) {
            hadDiyGuide = true;
            diyGuidePending = true;
            Util4Diy.showDiyGuideByMode(activity, "UiV1", modeUi.getModeNum());
        }
    }

    /**
     * Only a DIY sub-mode needs extra data; null and other modes are left untouched.
     */
    private void checkDiyMode(AbsMode _curMode) {
        if (_curMode == null) {
            return;
        }
        ISubMode sm = _curMode.subMode;
        if (sm instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) sm);
        }
    }

    /**
     * Gives the DIY sub-mode the current group list and a value key built from the SKU and its diy
     * code. changeDiyMode later reads that key through getValueKey.
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        subModeNewDiy.setDiyGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.formatEffectB(iotInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setValueKey(lastDiyApplyKey);
    }

    /**
     * Re-evaluates mic support for the current soft version. It runs at every layout and whenever
     * a new soft version arrives.
     */
    private void updateDeviceInfo() {
        String deviceSoftVersion = iotInfo.versionSoft;
        Support.checkMicSupport(iotInfo.sku, iotInfo.device, deviceSoftVersion);
    }

    private void refreshUi() {
        updateUi(true);
    }

    /**
     * Chooses one of three states. If either channel is usable, timer and effect show, brightness
     * and mode show only while the light is on, and code 2 is reported. If both failed, controls
     * hide, both channels are destroyed and code 3 is reported. Any other mix, such as one channel
     * still at -1, hides controls and reports 1. The callback fires only when bFromAc is true.
     */
    private void updateUi(boolean bFromAc) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkUi() uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        if (1 == bleUiType || 1 == iotUiType) {
            retryCount = 0;
            hideLoading();
            timerUi.show2();
            effectUi.show2();
            // BLE takes precedence: connectType is 1 when BLE is usable, otherwise 2 for IoT.
            iotInfo.connectType = 1 == bleUiType ? 1 : 2;
            if (iotInfo.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, extState.brightness);
                checkDiyMode(iotInfo.mode);
                checkDiyGuide();
                modeUi.show();
                // A pending mic pick-up switch replaces the normal setMode call for this one
                // refresh.
                if (micPickUpSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(iotInfo.sku, iotInfo.device);
                    modeUi.switchMicPickUpType(iotInfo.mode);
                } else {
                    modeUi.setMode(iotInfo.mode);
                }
            } else {
                showGuideOnce();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiCallback != null && bFromAc) {
                uiCallback.uiResult(getBleUiResult(), getIotUiState(), 2);
            }
            micPickUpSwitching = false;
            return;
        } else if (2 == bleUiType && 2 == iotUiType) {
            retryCount = 0;
            hideLoading();
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            hideLoading();
            // Both channels are torn down here, so reconnecting needs another layout or
            // startOpComm.
            iotOp.destroy();
            bleOp.destroy();
            showGuideOnce();
            if (uiCallback != null && bFromAc) {
                uiCallback.uiResult(getBleUiResult(), getIotUiState(), 3);
            }
            micPickUpSwitching = false;
            return;
        }
        hideLoading();
        timerUi.hide();
        brightnessUi.hide();
        effectUi.hide();
        modeUi.hide();
        showGuideOnce();
        if (uiCallback != null && bFromAc) {
            uiCallback.uiResult(getBleUiResult(), getIotUiState(), 1);
        }
        micPickUpSwitching = false;
    }

    private int getBleUiResult() {
        return toUiResultCode(bleUiType);
    }

    /**
     * Prefers the device from the callback and falls back to a remote device looked up by the
     * stored BLE address.
     */
    private BluetoothDevice getBleDevice() {
        BluetoothDevice bleDevice = uiCallback != null ? uiCallback.getCurBluetoothDevice() : null;
        return bleDevice == null ? BleController.getInstance().getRemoteDevice(iotInfo.bleAddress) : bleDevice;
    }

    /*---------------------------接口实现---------------------------*/
    @Override
    public void destroy() {
        // Runs only once, guarded by destroyed. It releases the dialog, the EventBus registration,
        // both channels and any views that were created, and drops the activity reference. The
        // views may be null if layout never ran, hence the checks.
        if (!destroyed) {
            destroyed = true;
            layoutDone = false;
            hideLoading();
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
            showGuideOnce();
        }
    }

    /**
     * True when any entry of Support.supportedProtocols matches the given blue type and version.
     * An empty list gives false.
     */
    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol protocol : Support.supportedProtocols) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers for events and records the activity on every call, but creates the views only
     * once. Views stack under topViewId as effect, timer, brightness, then mode. The result
     * listeners are attached before startOpComm so that the first connection results reach them.
     * The final post triggers a background reload of the DIY groups.
     */
    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout viewGroup, int topViewId) {
        setEventBusRegistered(true);
        updateDeviceInfo();
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            int[] ids = {100, 101, 102, 103, 104, 105};
            effectUi = new EffectUI(activity);
            View effectView = effectUi.getRootView();
            effectView.setId(ids[4]);
            // Margins scale with screen width using integer division. For example, a 1080 px
            // screen gives 16*1080/750 = 23 here and 5*1080/375 = 14 for the later views.
            addViewBelow(viewGroup, effectView, topViewId, effectUi.getHeight(), effectUi.getWidth(), 16 * AppUtil.getScreenWidth() / 750, 0);
            timerUi = new NewTimerUI(activity);
            View timerView = timerUi.getRootView();
            timerView.setId(ids[0]);
            addViewBelow(viewGroup, timerView, effectView.getId(), timerUi.getHeight(), timerUi.getWidth(), 5 * AppUtil.getScreenWidth() / 375, 0);
            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(ids[1]);
            addViewBelow(viewGroup, brightnessView, timerView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 5 * AppUtil.getScreenWidth() / 375, 0);
            modeUi = new ModeUiV2(activity, iotInfo.sku, iotInfo.device, iotInfo.goodsType);
            View modeView = modeUi.getFucView();
            modeView.setId(ids[3]);
            addViewBelow(viewGroup, modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375, 0);
        }
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
        EventDiyModeShowingChange.post();
    }

    /**
     * Requests the opposite of the cached on state, so open true sends off. With neither channel
     * usable it does nothing.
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
     * Opens the OTA screen only when a newer version is known and BLE is usable.
     */
    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (iotInfo.hasNewVersion() && bleOp.isOpCommEnable()) {
            int resId = ThemeM.getSkuIconBySpec(iotInfo.sku, iotInfo.spec);
            if (LogInfra.openLog()) {
                LogInfra.Log.d("UiV1", "defSkuRes = " + resId);
            }
            OtaUpdateAcV2.start(activity, iotInfo.sku, iotInfo.deviceName, iotInfo.versionSoft, resId, iotInfo.checkVersion);
        }
    }

    /**
     * If layout ran and either channel was usable, both are forced to failed and the UI refreshes
     * without a callback report. That hides the controls and destroys both channels.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "uiLost() layoutSuc = " + layoutDone + " ; uiTypeIot = " + iotUiType + " ; uiTypeBle = " + bleUiType);
        }
        if (layoutDone && (1 == iotUiType || 1 == bleUiType)) {
            //有一个行,刷新ui去限制可操作型
            bleUiType = 2;
            iotUiType = 2;
            updateUi(false);
        }
        showGuideOnce();
    }

    /*---------------------------回调---------------------------*/
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        // BLE results. Write results refresh the UI and post effect-square code 2 on success or 3
        // on failure. noConnect marks BLE failed and tries the IoT side. infoOver marks BLE
        // usable. onOffChange only shows loading.
        @Override
        public void onOffChange() {
            showLoading();
        }

        @Override
        public void bleWrite(byte proCommandType, boolean success) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "bleWrite() proCommandType = " + proCommandType + " ; result = " + success);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(success ? 2 : 3);
        }

        @Override
        public void noConnect() {
            bleUiType = 2;
            retryIotConnect();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void infoOver() {
            bleUiType = 1;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }
    };
    /**
     * IoT results. Status and reads are ignored while BLE is usable, so BLE data stays in charge.
     * Write results refresh and post code 2 or 3, as on the BLE side.
     */
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void cmdOnline(String sku, String deviceId) {
            CmdStatusV0 cmdStatus = CmdStatusV0.parseStatus(sku, deviceId);
            // iotUiType is set before the BLE check, so the IoT state is recorded even when BLE
            // wins. In that case the status is not applied and no refresh happens.
            iotUiType = cmdStatus == null ? 2 : 1;
            if (bleUiType == 1) {
                return;
            }
            // A null parse counts as IoT failure and hands over to a BLE retry.
            if (cmdStatus == null) {
                retryBleConnect();
            } else {
                //亮灭
                iotInfo.open = cmdStatus.on;
                //亮度
                extState.brightness = cmdStatus.brightness;
                //软件版本
                iotInfo.versionSoft = cmdStatus.deviceId;
                //模式
                iotInfo.mode = cmdStatus.mode;
                //计时器
                extState.timerSlot1 = cmdStatus.timer1;
                extState.timerSlot2 = cmdStatus.timer2;
                extState.timerSlot3 = cmdStatus.timer3;
                extState.timerSlot4 = cmdStatus.timer4;
                //起床
                extState.wakeUpInfo = cmdStatus.wakeUp;
                //睡眠
                extState.sleepInfo = cmdStatus.sleep;
                // Posted only after every cached field is filled, so listeners see timers, sleep
                // and wake-up from the same status.
                TimerResultEvent.postSuccess(false, NewTimerV1.fromTimer(extState.timerSlot1), NewTimerV1.fromTimer(extState.timerSlot2),
                        NewTimerV1.fromTimer(extState.timerSlot3), NewTimerV1.fromTimer(extState.timerSlot4));
                SleepSucEvent.post(false, extState.sleepInfo);
                WakeupSucEvent.post(false, extState.wakeUpInfo);
            }
            refreshUi();
        }

        @Override
        public void cmdWriteSuc(AbsCmd absCmd) {
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteSuc4Pt(AbsCmd absCmd, String result) {
            if (absCmd instanceof CmdPtReal) {
                CmdPtReal cmdPtReal = (CmdPtReal) absCmd;
                parseWritePtResult(cmdPtReal);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean isNoConnect, AbsCmd absCmd) {
            // Only commands whose cmd name is ptReal are cast and parsed for failure events.
            if ("ptReal".equals(absCmd.getCmd())) {
                CmdPtReal cmdPtReal = (CmdPtReal) absCmd;
                handlePtWriteFail(cmdPtReal);
            }
            // A failure without a connection marks IoT failed and tries BLE. Other failures only
            // refresh.
            if (isNoConnect) {
                iotUiType = 2;
                retryBleConnect();
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdRead(String cmd, String result) {
            if (bleUiType == 1) {
                return;
            }
            // brightness updates the cached level. colorwc rebuilds iotInfo.mode as a
            // colour-temperature or RGB sub-mode. Other cmd names only refresh, and a null JSON
            // result leaves state unchanged.
            if ("brightness".equals(cmd)) {
                ResultBrightness resultBrightness = JsonUtil.fromJson(result, ResultBrightness.class);
                if (resultBrightness != null) {
                    extState.brightness = resultBrightness.getBrightness();
                }
            } else if ("colorwc".equals(cmd)) {
                ResultColorWc resultColorWc = JsonUtil.fromJson(result, ResultColorWc.class);
                if (resultColorWc != null) {
                    boolean isTem = resultColorWc.isColorTem();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("UiV1", "cmdRead() colorTem = " + isTem);
                    }
                    SubModeColorV2 subMode;
                    if (isTem) {
                        subMode = SubModeColorV2.fromTemperature(resultColorWc.getColorTemInKelvin());
                        if (LogInfra.openLog()) {
                            LogInfra.Log.d("UiV1", "resultColorWc.getColorTemInKelvin() = " + resultColorWc.getColorTemInKelvin());
                        }
                    } else {
                        subMode = SubModeColorV2.ofColor(resultColorWc.getColor());
                    }
                    AbsMode absMode = new Mode();
                    absMode.subMode = subMode;
                    iotInfo.mode = absMode;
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
     * Runs on a background thread. It stores the new soft version and reruns the mic support
     * check, ignoring failed reads.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            iotInfo.versionSoft = event.getSoftVersion();
            updateDeviceInfo();
        }
    }

    /**
     * Sets the flag before switching the view, so the next refresh calls switchMicPickUpType
     * instead of setMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType type) {
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    /**
     * Priority 100 lets EventBus deliver this before lower-priority subscribers. Only a result
     * whose code matches the pending value is acted on: success saves the last DIY key for the
     * SKU, and failure shows a toast. Every result clears the pending value, whether it matched or
     * not.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult result) {
        int diyCode = result.getCode();
        boolean isResultSuc = result.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyResult() result = " + isResultSuc + " ; diyCode = " + diyCode);
        }
        DiyValue _pendingDiyV = pendingDiyValue;
        if (_pendingDiyV != null && _pendingDiyV.diyCode == diyCode) {
            if (isResultSuc) {
                String diyValueKey = _pendingDiyV.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(iotInfo.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(_pendingDiyV.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    /**
     * pendingDiyValue is set before sending so the later result event can be matched. Loading
     * shows only if a channel accepted the protocol, and a null protocol is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol diyProtocol = event.getProtocol();
        if (diyProtocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
        }
    }

    /**
     * When no channel can take the protocol, the user gets a connection-error toast and a failure
     * result is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyDiyV0 = applyDiyProtocol(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Runs on a background thread because it reads configs. The contents of diyGroups are replaced
     * in place, and the refresh run, on the main looper because updateUi touches views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> shownGroups = new ArrayList<>();
        DiyModeShowingConfig _diyShowingConfig = DiyModeShowingConfig.read();
        List<Integer> diyGroupIds = _diyShowingConfig.queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
        // A null or empty id list and a missing account token both end in an empty group list.
        boolean removeAll = diyGroupIds == null || diyGroupIds.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() isEmpty = " + removeAll);
        }
        if (removeAll) {
            shownGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                shownGroups.clear();
            } else {
                DiyGroupConfig _diyConfig = DiyGroupConfig.read();
                DiySupportV1 _diySupport = getDiySupport();
                List<DiyGroup> newGroups = _diyConfig.getInDiyModeShowingGroups(iotInfo.icNum, _diySupport, diyGroupIds);
                shownGroups.clear();
                if (newGroups != null && !newGroups.isEmpty()) {
                    shownGroups.addAll(newGroups);
                }
            }
        }
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(shownGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() curDiyGroups.size = " + shownGroups.size());
        }
    }

    /**
     * Opens the DIY group screen for this SKU, goods type and IC count with the current DIY
     * support.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int icNum = iotInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, iotInfo.sku, iotInfo.goodsType, getDiySupport(), icNum, true);
    }

    /**
     * DIY sub-modes go to changeDiyMode and stop here. Any other sub-mode is wrapped in a Mode and
     * sent. Scene modes also record two usage counters, one total and one per scene code; scene 3,
     * for example, records scene_3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        Mode absMode = new Mode();
        absMode.subMode = subMode;
        applyMode(absMode);
        if (subMode instanceof SubModeScenes) {
            int sceneCode = ((SubModeScenes) subMode).getSceneCode();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneCode);
        }
    }

    /**
     * Mode objects posted directly on the bus are sent without the DIY check that
     * onChangeModeEvent performs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onModeV1Event()");
        }
        applyMode(mode);
    }

    /**
     * Sends the chosen level over BLE or IoT with loading shown. With neither channel usable the
     * change is dropped without feedback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onBrightnessEndEvent() brightness = " + brightness);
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
     * Triggers the same clock and schedule sync used after a sleep update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onUpdateTimeEvent()");
        }
        syncDeviceState();
    }

    /**
     * Normalises the timer with check() before building the controller for the given group index.
     * IoT sends it as a pass-through command, so its reply reaches parseWritePtResult. With no
     * channel a failure is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 newTimerV1 = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            newTimerV1.check();
            NewTimerV1Controller newTimerController = new NewTimerV1Controller(group, NewTimerV1.toTimer(newTimerV1));
            bleOp.executeOp(newTimerController);
        } else if (iotOp.isOpCommEnable()) {
            newTimerV1.check();
            NewTimerV1Controller newTimerController = new NewTimerV1Controller(group, NewTimerV1.toTimer(newTimerV1));
            CmdPtReal cmdPtReal = new CmdPtReal(newTimerController);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    /**
     * Same routing as the timer handler: check() and then send, or a toast and WakeupFailEvent
     * when no channel is usable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri,
                    wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(wakeUpController);
        } else if (iotOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri,
                    wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            CmdPtReal cmdPtReal = new CmdPtReal(wakeUpController);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * Delivered on MAIN rather than MAIN_ORDERED, so it runs at once when posted from the main
     * thread. Turning sleep on while the cached state is off is refused with a toast and a
     * failure, on either channel.
     */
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
            SleepController sleepController = new SleepController(sleepInfo.enable,
                    sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            bleOp.executeOp(sleepController);
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !iotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            SleepController sleepController = new SleepController(sleepInfo.enable,
                    sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            CmdPtReal cmdPtReal = new CmdPtReal(sleepController);
            iotOp.writeCmd(cmdPtReal);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    /**
     * Opens the timer screen with the cached wake-up, sleep and four timer slots, so it shows the
     * last state read or written.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onClickNewTimer()");
        }
        NewShowTimerAcV1.start(activity, iotInfo.sku, extState.wakeUpInfo, extState.sleepInfo,
                NewTimerV1.fromTimer(extState.timerSlot1), NewTimerV1.fromTimer(extState.timerSlot2),
                NewTimerV1.fromTimer(extState.timerSlot3), NewTimerV1.fromTimer(extState.timerSlot4));
    }

    /**
     * Passes the DIY support's single and mix effect code sets to the effect screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEffectClickEvent()");
        }
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet set = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(activity, iotInfo.goodsType, iotInfo.sku, set, true, true);
    }

    /**
     * Reports to the effect square: code 6 if sent or 0 if not, with status 101 for BLE or 102 for
     * IoT. Plain code 1 means no channel was usable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("UiV1", "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = event.scene;
        int index = event.index;
        boolean success = false;
        if (bleOp.isOpCommEnable()) {
            success = applyBleScene(scene, index);
            EventEffectSquareOpResult.postCodeAndStatus(success ? 6 : 0, 101);
        } else if (iotOp.isOpCommEnable()) {
            success = applyIotScene(scene, index);
            EventEffectSquareOpResult.postCodeAndStatus(success ? 6 : 0, 102);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * Loading shows first and is hidden again only when RGB parsing fails. Only scene types 0 and
     * 1 produce a command here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeScenes()");
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subMode = new SubModeScenes();
                subMode.setSceneCode(scene.sceneCode);
                AbsMode absMode = new Mode();
                absMode.subMode = subMode;
                ModeController modeController = new ModeController(absMode);
                bleOp.executeOp(modeController);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (multipleController != null) {
                    bleOp.executeMultiOpV1(multipleController);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV1", "onChangeScenes() rgb指令解析出错!");
                    }
                    hideLoading();
                }
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subMode = new SubModeScenes();
                subMode.setSceneCode(scene.sceneCode);
                AbsMode absMode = new Mode();
                absMode.subMode = subMode;
                ModeController modeController = new ModeController(absMode);
                CmdPtReal cmdPtReal = new CmdPtReal(modeController);
                iotOp.writeCmd(cmdPtReal);
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (multipleController != null) {
                    CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(multipleController);
                    if (cmdPtReal != null) {
                        iotOp.writeCmd(cmdPtReal);
                    }
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("UiV1", "onChangeScenes() rgb指令解析出错!");
                    }
                    hideLoading();
                }
            }
        }
    }

    /**
     * Ignores events for an empty or different SKU. Otherwise, when a channel is usable, it asks
     * for a scene check with the cached hardware and software versions and whether BLE is the
     * active path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String newSku = event.sku;
        String oldSku = iotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventServiceSceneFresh() sku = " + newSku + " ; skuCur = " + oldSku + " ; uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        if (TextUtils.isEmpty(newSku) || !newSku.equals(oldSku)) {
            return;
        }
        boolean bleOpSuc = 1 == bleUiType;
        if (1 == bleUiType || 1 == iotUiType) {
            EventSceneCheck4BleIot.post(iotInfo, bleOpSuc, extState.hardVersion, extState.softVersion);
        }
    }

    /**
     * Same check as onEventServiceSceneFresh, keyed on the event's sceneName compared with the
     * SKU.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String newSku = event.sceneName;
        String oldSku = iotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventChangeScenes() sku = " + newSku + " ; skuCur = " + oldSku);
        }
        if (TextUtils.isEmpty(newSku) || !newSku.equals(oldSku)) {
            return;
        }
        boolean bleOpSuc = 1 == bleUiType;
        if (1 == bleUiType || 1 == iotUiType) {
            EventSceneCheck4BleIot.post(iotInfo, bleOpSuc, extState.hardVersion, extState.softVersion);
        }
    }

    /**
     * With a channel usable, posts 6 when the single colour was sent and 0 otherwise; a two-colour
     * set, for example, gives 0. With no channel usable, posts 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        if (bleOp.isOpCommEnable() || iotOp.isOpCommEnable()) {
            boolean success = applyColors(event.colorSet);
            EventEffectSquareOpResult.postCode(success ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * Caches a brightness pushed from the device and refreshes so the slider follows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightnessNotify(EventBrightnessNotify notify) {
        int brightness = notify.brightness;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventBrightnessNotify() brightness = " + brightness);
        }
        if (extState != null) {
            extState.brightness = brightness;
        }
        refreshUi();
    }

    /**
     * Normalises and caches the new sleep info, then re-syncs so the device state is read back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        sleepInfo.check();
        extState.sleepInfo = sleepInfo;
        syncDeviceState();
    }

    /**
     * The op type is only logged. Any DIY effect change refreshes the current DIY mode's groups
     * and value key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(iotInfo.mode);
    }

    /**
     * Works over BLE only and is skipped while the updating or rebooting flag is set. With write2,
     * the first three data bytes become an RGB colour sent as a colour mode, so data needs at
     * least three bytes. Otherwise the controller is sent unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController micSetRgbController) {
        if (bleOp.isOpCommEnable()) {
            //升级或重启中,不处理
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            //需要时转为颜色模式下发
            if (micSetRgbController.write2) {
                Mode absMode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV1", "onMicSetRgbController rgb:" + BleUtil.bytesToHex(micSetRgbController.data));
                }
                @ColorInt int color = UtilColor.fromRgbBytes(micSetRgbController.data[0], micSetRgbController.data[1], micSetRgbController.data[2]);
                ISubMode sub = SubModeColor.ofColor(color);
                absMode.subMode = sub;
                ModeController controller = new ModeController(absMode);
                bleOp.executeSingleOp(controller);
            } else {
                bleOp.executeSingleOp(micSetRgbController);
            }
        }
    }

    /**
     * Maps a channel state to the code reported through uiResult: 2 stays 2, 1 becomes 3, and
     * anything else, including -1, becomes 1.
     */
    private int toUiResultCode(int uiType) {
        if (uiType == 2) {
            return 2;
        }
        if (uiType == 1) {
            return 3;
        }
        return 1;
    }
}
