/*
 * Drives a light's control screen over two channels: a Bluetooth link (bleOp) and a cloud IoT link
 * (iotOp), preferring Bluetooth whenever both are usable. Both result listeners record a
 * per-channel UI state and funnel into checkUi, which shows, hides or tears down the timer,
 * effect, brightness and mode panels and reports the combined state to the host callback.
 * Read-back data lands in bleIotInfo and the shared ext object, which the op objects, panels and
 * later commands all read. User actions arrive as EventBus events; each handler turns them into a
 * Bluetooth controller or an IoT command. layout must run before any event handling, since it
 * creates the panels that checkUi touches and starts both connections.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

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
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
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
import com.lanronia.base2light.ac.timer.NewShowTimerAcV2;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEvent;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.ScenesRgbIC;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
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
import com.lanronia.base2light.light.EventServiceScenesFresh;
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
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.adjust.Diy;
import com.lanronia.dreamcolorlightv1.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv1.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.iot.CmdBrightness;
import com.lanronia.dreamcolorlightv1.iot.CmdBulb;
import com.lanronia.dreamcolorlightv1.iot.CmdPt;
import com.lanronia.dreamcolorlightv1.iot.CmdStatus;
import com.lanronia.dreamcolorlightv1.iot.CmdStatusV0;
import com.lanronia.dreamcolorlightv1.iot.CmdTurn;
import com.lanronia.dreamcolorlightv1.iot.ResultBulb;
import com.lanronia.dreamcolorlightv1.iot.ResultPt;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.AbsUI;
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

public class UiV1 implements IUi {

    private static final String TAG = "UiV1";
    /**
     * View ids given to the panels created in layout; only indices 0, 1, 3 and 4 are used, and
     * each panel is placed below the id of the one before it.
     */
    private final static int[] IDS = new int[]{100, 101, 102, 103, 104, 105};
    /**
     * Set on the first layout call so later calls reuse the panels and only reattach listeners and
     * restart the connections.
     */
    private boolean layoutDone;
    private Activity activity;
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private AbsMode4UIV1 modeUi;
    private EffectUI effectUi;
    /**
     * Shared with bleOp through its constructor and filled by the IoT callbacks, so both channels
     * read the same brightness (version), gradual (status), wifi version (name, code), timer,
     * wake-up and sleep values.
     */
    private ExtV1 ext = new ExtV1();
    /**
     * Bluetooth UI state: -1 while a connection attempt is pending, 1 once device info has been
     * read, 2 after the link reports no connection.
     */
    private int bleUiType = -1;
    /**
     * IoT UI state with the same meaning: -1 pending, 1 after a status was parsed, 2 when the
     * cloud is unreachable or the status could not be parsed.
     */
    private int iotUiType = -1;
    /**
     * Tracks whether a guide dialog may be on screen, so dismissGuide posts a hide event only when
     * one was shown.
     */
    private boolean guideShown;
    /**
     * Limits the DIY guide to one showing per instance of this class.
     */
    private boolean hadDiyGuide = false;
    /**
     * Groups shown in DIY mode; refilled only on the main looper by onEventDiyModeShowingChange
     * and handed to each SubModeNewDiy in checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Main-thread handler used to move results of background event handlers back onto the thread
     * that owns the views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private BleOpV2 bleOp;
    private IotOpV2 iotOp;
    private BleIotInfo bleIotInfo;
    private IUiResult4BleIot uiResultCallback;
    /**
     * Diy code of a template sent over IoT, kept until the mode read-back arrives; -1 means
     * nothing is pending.
     */
    private int pendingDiyCode = -1;
    /**
     * Scene code the pending template runs as; a read-back scene with this code is shown as the
     * pending DIY rather than as a scene.
     */
    private int pendingDiyTemplateCode = -1;
    /**
     * Becomes true after the first Bluetooth info read finishes and stays true;
     * retryIotCheck4OldColorMode retries only after that point.
     */
    private boolean bleInfoOver;
    /**
     * Set once by destroy; checkUi then returns at once, so late callbacks from the ops cannot
     * touch destroyed panels.
     */
    private boolean destroyed;
    /**
     * Retry budget shared by retryBleConnect, retryIotCheck and retryIotCheck4OldColorMode; each
     * allows at most two attempts and checkUi resets it to 0 once a final state is reached.
     */
    private int retryCount;
    /**
     * Last channel reported by currentOpType (0 Bluetooth, 1 IoT, -1 none); compared in checkUi so
     * the scene check event is posted only when the channel changes.
     */
    private int lastOpType = -1;
    /**
     * DIY value applied from the mode-showing list; onEventDiyApplyResult saves it as the last DIY
     * on success and clears it on every result.
     */
    private DiyValue pendingDiyValue;

    /**
     * Both op objects are created here but stay silent until layout attaches the result listeners
     * and startOpComm opens them.
     */
    public UiV1(IUiResult4BleIot resultTypeCallback, BleIotInfo bleIotInfo) {
        this.uiResultCallback = resultTypeCallback;
        this.bleIotInfo = bleIotInfo;
        bleOp = new BleOpV2(bleIotInfo, ext);
        iotOp = new IotOpV2();
    }

    /**
     * Set by onEventSwitchMicPickUpType so the next visible checkUi switches the mic pick-up type
     * instead of applying the mode; checkUi clears it at its end.
     */
    private boolean micPickUpSwitching;
    /**
     * Bluetooth result listener; every callback ends in checkUi so the panels follow the new
     * connection state.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void onOffChange() {
            // The switch result is not handled here; the loading dialog stays until a later
            // callback reaches checkUi, which dismisses it.
            showLoading();
        }

        @Override
        public void infoOver() {
            // Bluetooth is now usable, so checkUi will show the panels even if IoT failed.
            bleUiType = 1;
            bleInfoOver = true;
            checkUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            // Before redrawing, the IoT status is read again (within the retry budget) so the
            // screen can fall back to the cloud channel.
            bleUiType = 2;
            retryIotCheck();
            checkUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void bleWrite(byte proCommandType, boolean result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "bleWrite() proCommandType = " + (int) proCommandType + " ; result = " + result);
            }
            // Any Bluetooth write result clears the IoT template tracking, so a later IoT mode
            // read-back is no longer matched against an older template.
            pendingDiyCode = -1;
            pendingDiyTemplateCode = -1;
            checkUi();
            // Code 2 follows a successful write and 3 a failed one, matching the codes the other
            // callbacks post.
            EventEffectSquareOpResult.postCode(result ? 2 : 3);
        }
    };

    /**
     * IoT result listener; the cloud channel only updates shared state when Bluetooth is not the
     * active channel (bleUiType 1).
     */
    private final IIotOpResult iotOpResult = new IIotOpResult() {
        @Override
        public void noConnectIot() {
            iotUiType = 2;
            // Losing the cloud prompts another Bluetooth attempt, within the shared retry budget,
            // before checkUi decides what to show.
            retryBleConnect();
            EventEffectSquareOpResult.postCode(3);
            checkUi();
        }

        @Override
        public void cmdOnline(String onlineType, String content) {
            CmdStatusV0 cmdStatus = CmdStatusV0.parseStatusJson(onlineType, content);

            // A status that cannot be parsed counts as an IoT failure (type 2), the same as no
            // connection.
            iotUiType = null == cmdStatus ? 2 : 1;
            // While Bluetooth is active, only the wifi versions are taken from the cloud status;
            // power, mode, brightness and timers keep the Bluetooth values.
            if (bleUiType == 1) {
                if (cmdStatus != null) {
                    String wifiSoftVersion = cmdStatus.wifiSoftVersion;
                    String wifiHardVersion = cmdStatus.wifiHardVersion;
                    if (!TextUtils.isEmpty(wifiSoftVersion)) {
                        ext.name = wifiSoftVersion;
                    }
                    if (!TextUtils.isEmpty(wifiHardVersion)) {
                        ext.code = wifiHardVersion;
                    }
                }
                return;
            }
            // With Bluetooth not active, a bad status retries Bluetooth; a good one becomes the
            // device state shown on screen.
            if (null == cmdStatus) {
                retryBleConnect();
            } else {
                bleIotInfo.open = cmdStatus.powerOn;
                // ext.version holds the brightness here, and checkUi passes it to the brightness
                // panel.
                ext.version = cmdStatus.brightness;
                bleIotInfo.versionSoft = cmdStatus.deviceId;
                bleIotInfo.mode = cmdStatus.mode;
                if (isColorCmdMode(bleIotInfo.mode)) {
                    //只有color和colorv2的mode支持云端获得淡入淡出值，所以需要加判断
                    ext.status = cmdStatus.gradualTime;
                }
                String wifiSoftVersion = cmdStatus.wifiSoftVersion;
                String wifiHardVersion = cmdStatus.wifiHardVersion;
                if (!TextUtils.isEmpty(wifiSoftVersion)) {
                    ext.name = wifiSoftVersion;
                }
                if (!TextUtils.isEmpty(wifiHardVersion)) {
                    ext.code = wifiHardVersion;
                }
                // Timer group 0 goes to timerOn and group 1 to timerOff, the same split
                // parseResultPt uses for group bytes.
                ext.timerOn = cmdStatus.timerInfoGroup0;
                ext.timerOff = cmdStatus.timerInfoGroup1;
                ext.wakeUpInfo = cmdStatus.wakeUpInfo;
                ext.sleepInfo = cmdStatus.sleepInfo;
                // The false argument marks these values as coming from the status read;
                // parseResultPt posts the same events with true.
                TimerSucEvent.post(false, ext.timerOn, ext.timerOff);
                SleepSucEvent.post(false, ext.sleepInfo);
                WakeupSucEvent.post(false, ext.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            checkUi();
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            checkUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean write1, AbsCmd cmd) {
            // Only "pt" commands carry an op to report; other failed commands just post code 3.
            CmdPt pt;

            String cmdCmd = cmd.getCmd();
            if ("pt".equals(cmdCmd)) {
                pt = (CmdPt) cmd;
                handleFailedPt(pt);
            }
            EventEffectSquareOpResult.postCode(3);
            // write1 marks a write failure that should also mark the cloud channel as lost, which
            // hands control to a Bluetooth retry.
            if (write1) {
                iotUiType = 2;
                retryBleConnect();
            }
            checkUi();
        }

        @Override
        public void cmdRead(String readType, String content) {
            // Reads are ignored while Bluetooth is active, so cloud values never overwrite what
            // Bluetooth reported.
            if (bleUiType == 1) {
                return;
            }
            // The read type selects the parser: "brightness" updates ext.version, "pt" goes
            // through parseResultPt, and "bulb" rebuilds the colour mode from its frames.
            if ("brightness".equals(readType)) {
                ResultBrightness brightness = JsonUtil.fromJson(content, ResultBrightness.class);
                if (brightness != null) {
                    ext.version = brightness.getBrightness();
                }
            } else if ("pt".equals(readType)) {
                ResultPt resultPt = JsonUtil.fromJson(content, ResultPt.class);
                parseResultPt(resultPt);
            } else if ("bulb".equals(readType)) {
                ResultBulb resultBulb = JsonUtil.fromJson(content, ResultBulb.class);
                if (resultBulb != null) {
                    List<String> colorBytes = resultBulb.value;
                    // Each frame is decoded only for the debug log; parsing below works on the
                    // encoded strings.
                    for (String colorByte : colorBytes) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.d(TAG, "resultBulb value = " + BleUtil.bytesToHex(Encode.decodeBytes(colorByte)));
                        }
                    }
                    // Four frame layouts are told apart by count and marker: exactly six frames
                    // with a scene-mode frame first and a timer frame second, more than five with
                    // a scene-mode frame first, more than five with a colour-mode frame first, and
                    // anything else as a plain colour frame.
                    if (colorBytes.size() == 6 && CmdStatusV0.isSceneModeFrame(colorBytes.get(0)) && CmdStatusV0.isTimerFrame(colorBytes.get(1))) {
                        SubModeColorV2 colorV2 = CmdStatusV0.parseSubModeColorV2(colorBytes);
                        // A non-zero variant keeps the colour and colour list of the current sub
                        // mode, which is cast to SubModeColorV2 here; only the rest comes from the
                        // new frames.
                        if (colorV2.variant != 0) {
                            colorV2.color = ((SubModeColorV2) bleIotInfo.mode.subMode).color;
                            colorV2.colors = ((SubModeColorV2) bleIotInfo.mode.subMode).colors;
                        }
                        // Each branch replaces bleIotInfo.mode with a fresh Mode, so checkUi shows
                        // the parsed colour on its next pass.
                        AbsMode mode = new Mode();
                        mode.subMode = colorV2;
                        bleIotInfo.mode = mode;
                    } else if (colorBytes.size() > 5 && CmdStatusV0.isSceneModeFrame(colorBytes.get(0))) {
                        SubModeColorV2 colorV2 = CmdStatusV0.parseSubModeColorV2Skip(colorBytes);
                        AbsMode mode = new Mode();
                        mode.subMode = colorV2;
                        bleIotInfo.mode = mode;
                    } else if (colorBytes.size() > 5 && CmdStatusV0.isColorModeFrame(colorBytes.get(0))) {
                        SubModeColor color = CmdStatusV0.parseSubModeColorSkip(colorBytes);
                        AbsMode mode = new Mode();
                        mode.subMode = color;
                        bleIotInfo.mode = mode;
                    } else {
                        SubModeColor color = CmdStatusV0.parseSubModeColor(colorBytes);
                        AbsMode mode = new Mode();
                        mode.subMode = color;
                        bleIotInfo.mode = mode;
                    }
                }
            }
            checkUi();
            EventEffectSquareOpResult.postCode(2);
        }
    };

    /**
     * Runs from the visible branch of checkUi; modeUi must already exist, otherwise the guide is
     * simply tried again on the next pass.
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
            guideShown = true;
            // The guide chosen depends on the current mode number, and TAG is the key dismissGuide
            // later uses to close it.
            Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
        }
    }

    /**
     * Only DIY sub modes need their groups and value key refreshed; other modes and null pass
     * through untouched.
     */
    private void checkNewDiyMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy modeDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (modeDiy == null) {
            return;
        }
        //请注意：调用此方法//非线程安全//
        modeDiy.setGroups(diyGroups);
        // The value key combines the IoT support level, the sku and the DIY code, so the same code
        // maps to different stored values on devices with different support levels.
        int diyCode = modeDiy.getDiyCode();
        String lastDiyApplyKey = Diy.resolveValueKey(Support.computeSupportLevelIot(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard), bleIotInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        modeDiy.setValueKey(lastDiyApplyKey);
    }

    /**
     * Shows a scene that came from a DIY template as the DIY it belongs to, by replacing the sub
     * mode inside bleIotInfo.mode with a SubModeNewDiy built from the last DIY code stored for
     * this sku and scene.
     */
    private void checkDiyTemplate() {
        AbsMode absMode = bleIotInfo.mode;
        if (absMode == null) {
            return;
        }
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeScenes) {
            int scenesCode = ((SubModeScenes) subMode).getSceneCode();
            // Only scene codes inside the effect range are template scenes; other scenes stay as
            // SubModeScenes.
            boolean scenes4DiyTemplate = ScenesOp.isInEffectRange(scenesCode);

            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkDiyTemplate() scenes4DiyTemplate " + scenes4DiyTemplate + " ; scenesCode = " + scenesCode);
            }
            if (scenes4DiyTemplate) {
                int diyCode = DiyOpM.instance.getLastDiyCode(bleIotInfo.sku, scenesCode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "checkDiyTemplate() diyCode = " + diyCode);
                }
                subMode = new SubModeNewDiy(diyCode);
                absMode.subMode = subMode;
            }
        }
    }

    //判断能否使用MIC
    private void checkMicMode() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "checkMicMode sku device：" + bleIotInfo.sku + bleIotInfo.device);
        }
        // Refreshes the mic support cache for this device; it runs again from onEventSoftVersion
        // when the soft version changes.
        Support.updateMicSupport(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.versionSoft, bleIotInfo.goodsType);
    }

    /**
     * Only ModeUiV2 panels take a scenes version, so other mode panels are left alone.
     */
    private void checkScenesMode() {
        if (!(modeUi instanceof ModeUiV2)) {
            return;
        }
        int newVersion = getScenesVersion();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkScenesMode() newVersion = " + newVersion);
        }
        ((ModeUiV2) modeUi).setScenesModeVersion(newVersion);
    }

    /**
     * Used by all callbacks; checkUi(false) is reserved for uiLost, where the host already knows
     * the state.
     */
    private void checkUi() {
        checkUi(true);
    }

    private void checkUi(boolean needCallback) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        // Three outcomes: both channels 2 tears both ops down (result 3), neither 1 but not both 2
        // only hides the panels (result 1), and at least one 1 shows them (result 2).
        if (1 != bleUiType && 1 != iotUiType) {
            if (2 == bleUiType && 2 == iotUiType) {
                // Both channels failed, so retries start fresh and both op objects are destroyed;
                // startOpComm in a later layout reopens them.
                retryCount = 0;
                dismissLoading();
                timerUi.hide();
                effectUi.hide();
                brightnessUi.hide();
                modeUi.hide();
                dismissLoading();
                iotOp.destroy();
                bleOp.destroy();
                dismissGuide();
                if (null != uiResultCallback && needCallback) {
                    uiResultCallback.uiResult(bleUiResultCode(), iotUiResultCode(), 3);
                }
            } else {
                // At least one channel is still pending (-1), so panels are hidden but the ops
                // stay alive for the pending attempt.
                dismissLoading();
                effectUi.hide();
                timerUi.hide();
                brightnessUi.hide();
                modeUi.hide();
                dismissGuide();
                if (null != uiResultCallback && needCallback) {
                    uiResultCallback.uiResult(bleUiResultCode(), iotUiResultCode(), 1);
                }
            }
        } else {
            int currentOpType = currentOpType();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkUi() opType = " + currentOpType + " ; lastOpType = " + lastOpType);
            }
            // Example: a first pass on Bluetooth posts with isBle true; a later pass where only
            // IoT is usable (1) posts again with isBle false; passes with an unchanged channel
            // post nothing.
            if (lastOpType != currentOpType) {
                lastOpType = currentOpType;
                boolean isBle = currentOpType == 0;
                EventSceneCheck4BleIot.post(bleIotInfo, isBle, ext.name, ext.code);
            }
            retryCount = 0;
            dismissLoading();
            timerUi.show2();
            effectUi.show2();
            // connectType is 1 when Bluetooth is active, otherwise 2 because IoT must be the
            // active channel in this branch.
            bleIotInfo.connectType = 1 == bleUiType ? 1 : 2;
            if (bleIotInfo.open) {
                brightnessUi.show2();
                // The brightness panel learns whether the current scene supports brightness before
                // it is given ext.version.
                brightnessUi.updateProgress(checkSceneSupport(), ext.version);
                // The order matters: checkDiyTemplate may swap a scene for a DIY sub mode, which
                // checkNewDiyMode then fills with groups and a value key before the guide and
                // colour checks run.
                checkDiyTemplate();
                checkNewDiyMode(bleIotInfo.mode);
                checkDiyGuide();
                checkColorMode(bleIotInfo.mode);
                // Gradual must be applied after checkColorMode, because that step may swap the
                // sub mode for a new SubModeColor or SubModeColorV2 object. Applying it earlier
                // would set enabled on an object that has already been replaced.
                applyGradual(bleIotInfo.mode);
                // The scenes version is set before modeUi.setMode so the panel renders the mode
                // with the right scene set.
                checkScenesMode();
                modeUi.show();
                // A pending mic pick-up switch takes the place of setMode for this pass only,
                // since the flag is cleared below.
                if (micPickUpSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleIotInfo.sku, bleIotInfo.device);
                    modeUi.switchMicPickUpType(bleIotInfo.mode);
                } else {
                    modeUi.setMode(bleIotInfo.mode);
                }
            } else {
                // A light that is off only shows the timer and effect panels; brightness, mode and
                // any guide are hidden.
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }

            if (null != uiResultCallback && needCallback) {
                uiResultCallback.uiResult(bleUiResultCode(), iotUiResultCode(), 2);
            }
        }
        // Cleared on every pass past the destroyed check, so a switch request never outlives the
        // next redraw.
        micPickUpSwitching = false;
    }

    /**
     * Maps the Bluetooth state for the host callback: 1 gives 3, 2 gives 2, and -1 or any other
     * value gives 1.
     */
    private int bleUiResultCode() {
        switch (bleUiType) {
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * DIY support is chosen from the Bluetooth support level, even when only IoT is connected.
     */
    private DiySupportV1 getDiySupport() {
        return Diy.supportFor(
                Support.computeSupportLevelBle(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard)
        );
    }

    /**
     * Same mapping for the IoT state: 1 gives 3, 2 gives 2, anything else 1.
     */
    private int iotUiResultCode() {
        switch (iotUiType) {
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    private PercentRelativeLayout.LayoutParams newLayoutParams(int w, int h) {
        return new PercentRelativeLayout.LayoutParams(w, h);
    }

    /**
     * The support level depends on the active channel, so the same device can report a different
     * scenes version over Bluetooth and over IoT.
     */
    private int getScenesVersion() {
        int currentOpType = currentOpType();
        return Support.computeSupportLevel(currentOpType, bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name, ext.code);
    }

    /**
     * Bluetooth is checked first, so when both channels are usable this returns 0 and every
     * command handler sends over Bluetooth.
     */
    private int currentOpType() {
        if (bleOp.isOpCommEnable()) {
            return 0;
        }
        if (iotOp.isOpCommEnable()) {
            return 1;
        }
        return -1;
    }

    private void dismissGuide() {
        if (guideShown) {
            guideShown = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    /**
     * Hides only the dialog created with TAG as its key by showLoading.
     */
    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * Turns a failed IoT "pt" write into the failure event its screen waits for; the boolean true
     * passed to these events mirrors the one used for IoT reads.
     */
    private void handleFailedPt(CmdPt pt) {
        String op = pt.getOp();
        if ("timer".equals(op)) {
            //定时失败
            TimerResultEvent.postFailure(true);
        } else if ("sleep".equals(op)) {
            //睡眠失败
            SleepFailEvent.post(true);
        } else if ("wakeup".equals(op)) {
            //lightWakeup失败
            WakeupFailEvent.post(true);
        } else if ("mode".equals(op)) {
            byte[] opBytes = pt.getModeBytes();
            // Only a full 20-byte mode frame is parsed; if it holds a DIY, that DIY's code is
            // reported as failed so the DIY screen can stop waiting.
            if (opBytes != null && opBytes.length == 20) {
                byte[] payload = BleUtil.extractPayload(opBytes);
                AbsMode mode = new Mode();
                mode.parse(payload);

                ISubMode subMode = mode.subMode;
                if (subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(false, ((SubModeNewDiy) subMode).getDiyCode());
                }
            }
        }
    }

    /**
     * Colour modes are sent to the cloud as a bulb command carrying the raw controller bytes, not
     * as a "pt" command.
     */
    private void writeColorModeIot(Mode mode) {
        ModeController controller = new ModeController(mode);
        byte[] value = controller.getValue();
        if (LogInfra.openLog()) {
            LogInfra.Log.d(TAG, "iotOpSubColorMode bytes = " + BleUtil.bytesToHex(value));
        }
        CmdBulb cmd = new CmdBulb(value);
        iotOp.writeCmd(cmd);
    }

    /**
     * Tries Bluetooth again only when it is not already active and the budget allows. Example:
     * with retryCount 0 a first call makes it 1 and reconnects, a second makes it 2, and a third
     * does nothing until checkUi resets the count.
     */
    private void retryBleConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotUnable2CheckBle() uiTypeBle = " + bleUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (1 != bleUiType && retryCount < 2) {
            retryCount++;
            // An already usable link is not reopened; the attempt still uses up one retry.
            if (!bleOp.isOpCommEnable()) {
                bleUiType = -1;
                // The host's current Bluetooth device is used, or null when no callback was given.
                BluetoothDevice bluetoothDevice = null != uiResultCallback ? uiResultCallback.getCurBluetoothDevice() : null;
                bleOp.beOpComm(bluetoothDevice);
            }
        }
    }

    /**
     * A still usable IoT link only needs its status read again; otherwise the cloud session is
     * reopened and marked pending (-1).
     */
    private void retryIotCheck() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleUnable2CheckIot() uiTypeIot = " + iotUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (1 != iotUiType && retryCount < 2) {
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
     * Runs after checkColorMode falls back to the old colour format, and only once Bluetooth info
     * has been read but Bluetooth then reported no connection.
     */
    private void retryIotCheck4OldColorMode() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleUnable2CheckIot4OldColorMode() uiTypeBle = " + bleUiType + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (bleInfoOver && 2 == bleUiType && retryCount < 2) {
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
     * True only for colour sub modes with command type 11 or 21; null modes and null sub modes
     * give false.
     */
    private boolean isColorCmdMode(AbsMode mode) {
        boolean result = false;
        if (null != mode) {
            ISubMode subMode = mode.subMode;
            if (null != subMode && (subMode.subModeCommandType() == 11 || subMode.subModeCommandType() == 21)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Applies an IoT "pt" read to the shared state; it needs a non-empty opcode and a 20-byte
     * frame, and otherwise nothing changes.
     */
    private void parseResultPt(ResultPt resultPt) {
        if (resultPt == null) {
            return;
        }
        String opcode = resultPt.getOpcode();
        byte[] opBytes = resultPt.getOpBytes();
        byte[] payload;

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseResultPt() opcode = " + opcode + " ; bytesHexString = " + BleUtil.bytesToHex(opBytes));
        }
        if (TextUtils.isEmpty(opcode) || opBytes == null || opBytes.length != 20) {
            return;
        }
        payload = BleUtil.extractPayload(opBytes);

        switch (opcode) {
            case "timer":
                // Each timer entry is a separate base64 frame; entries that do not decode to 20
                // bytes are skipped, and the event is posted even if none were valid.
                List<String> timerValue = resultPt.getTimerValue();
                if (timerValue != null && !timerValue.isEmpty()) {
                    for (String timerBase64 : timerValue) {
                        byte[] originalBytes = Encode.decodeBytes(timerBase64);
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "parseResultPt() timer originalBytes = " + BleUtil.bytesToHex(originalBytes));
                        }
                        if (originalBytes == null || originalBytes.length != 20) {
                            continue;
                        }
                        byte[] extractBytes = BleUtil.extractPayload(originalBytes);
                        // Byte 5 of the payload selects the group. Example: a value of 0 fills
                        // timerOn, while 1 or any other value fills timerOff.
                        int group = BleUtil.unsignedByte(extractBytes[5]);
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "parseResultPt() time group = " + group);
                        }
                        TimerInfo timerInfo = TimerInfo.parseBytes(extractBytes);
                        if (group == 0) {
                            ext.timerOn = timerInfo;
                        } else {
                            ext.timerOff = timerInfo;
                        }
                    }
                }
                TimerSucEvent.post(true, ext.timerOn, ext.timerOff);
                break;
            case "sleep":
                ext.sleepInfo = SleepInfo.parseBytes(payload);
                SleepSucEvent.post(true, ext.sleepInfo);
                break;
            case "wakeup":
                ext.wakeUpInfo = WakeUpInfo.parseBytes(payload);
                WakeupSucEvent.post(true, ext.wakeUpInfo);
                break;
            case "mode":
                AbsMode mode = new Mode();
                mode.parse(payload);
                ISubMode subMode = mode.subMode;
                // Colour modes take their effect colour set from the result itself, not from the
                // mode frame.
                if (subMode instanceof SubModeColor) {
                    ((SubModeColor) subMode).colors = resultPt.getOpMode4SubModeColorEffectRgbSet();
                } else if (subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(true, ((SubModeNewDiy) subMode).getDiyCode());
                } else if (subMode instanceof SubModeScenes) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "parseResultPt() diyCode = " + pendingDiyCode + " ; diyTemplateCode = " + pendingDiyTemplateCode);
                    }
                    // A scene read back with the pending template's scene code is shown as the
                    // pending DIY and reported as applied. Example: pending DIY 7 on template
                    // scene 40 and a read-back scene 40 give SubModeNewDiy(7).
                    if (pendingDiyCode != -1 && pendingDiyTemplateCode != -1) {
                        int sceneCode = ((SubModeScenes) subMode).getSceneCode();
                        if (sceneCode == pendingDiyTemplateCode) {
                            subMode = new SubModeNewDiy(pendingDiyCode);
                            mode.subMode = subMode;
                            EventDiyApplyResult.postResult(true, pendingDiyCode);
                        }
                    }
                }
                // Pending codes are cleared after any mode read-back, matched or not, so one
                // template write is matched at most once.
                pendingDiyCode = -1;
                pendingDiyTemplateCode = -1;
                bleIotInfo.mode = mode;
                break;
            case "gradual":
                // The first payload byte becomes ext.status, which applyGradual copies into colour
                // sub modes on the next redraw.
                ext.status = payload[0];
                break;
        }
    }

    /**
     * Over Bluetooth, the phone's current time is sent together with controllers for timer groups
     * 0 and 1, wake-up and sleep in one batch; over IoT only the status is read.
     */
    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
            SyncTimeController syncTimeController = new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday);
            AbsSingleController[] ops = new AbsSingleController[]{
                    syncTimeController,
                    new AutoTimeController(0),
                    new AutoTimeController(1),
                    new WakeUpController(),
                    new SleepController()
            };
            bleOp.executeOp(ops);
        } else if (iotOp.isOpCommEnable()) {
            CmdStatus cmd = new CmdStatus();
            iotOp.readCmd(cmd);
        }
    }

    /**
     * Registration is checked first so repeated layout calls or a second destroy never register or
     * unregister twice.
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

    /**
     * Sends one effect of a scene over Bluetooth and returns whether it was sent; the caller shows
     * a hint or posts a result code on false.
     */
    private boolean applyScenesBle(CategoryV1.SceneV1 sceneV1, int index) {
        int cmdVersion = sceneV1.lightEffects.get(index).getCmdVersion(bleIotInfo.sku);
        int type = sceneV1.sceneType;
        int scenesCode = sceneV1.lightEffects.get(index).sceneCode;
        //先判断版本
        if (!Support.isSceneEffectSupportedV2(0, type, cmdVersion, bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name)) {
            return false;
        }
        String scenesEffectParams = sceneV1.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        // Scene type 0 is a plain scene code sent in a mode controller; types 1 (RGB) and 2
        // (RGBIC) carry parameters parsed into multi-packet controllers.
        if (type == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            AbsMode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
            ScenesOp.checkScenesHint3(activity, sceneV1, index);
            return true;
        } else if (type == 1) {
            AbsMultipleControllerV14Scenes absMultiController = ScenesOp.parseRgbScenes(scenesCode, scenesEffectParams);
            if (absMultiController != null) {
                bleOp.executeMultiOpV1(absMultiController);
                ScenesOp.checkScenesHint3(activity, sceneV1, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                }
            }
        } else if (type == 2) {
            // For RGBIC the parameters are decoded first: a first value of 0 means they could not
            // be parsed, and the second value must equal the effect's command version. Example:
            // command version 2 with parsed version 1 returns false.
            int[] ints = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesEffectParams));
            if (ints[0] == 0) {
                //解析失败
                return false;
            }
            int parseVersion = ints[1];
            if (parseVersion != cmdVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "版本不一致  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                }
                return false;
            }
            AbsMultipleControllerV14Scenes absMultiController = ScenesOp.parseRgbicScenes(scenesCode, scenesEffectParams);
            if (absMultiController != null) {
                bleOp.executeMultiOpV1(absMultiController);
                ScenesOp.checkScenesHint3(activity, sceneV1, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
                }
            }
        }
        return false;
    }

    /**
     * Same choices as applyScenesBle, but checked for channel 1 and sent as IoT commands: a "mode"
     * pt command for plain scenes, otherwise a scenes pt command built from the multi controller.
     */
    private boolean applyScenesIot(CategoryV1.SceneV1 sceneV1, int index) {
        int cmdVersion = sceneV1.lightEffects.get(index).getCmdVersion(bleIotInfo.sku);
        int type = sceneV1.sceneType;
        int scenesCode = sceneV1.lightEffects.get(index).sceneCode;
        //先判断版本
        if (!Support.isSceneEffectSupportedV2(1, type, cmdVersion, bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name)) {
            return false;
        }
        String scenesEffectParams = sceneV1.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        if (type == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            AbsMode mode = new Mode();
            mode.subMode = subModeScenes;
            AbsController controller = new ModeController(mode);
            CmdPt cmd = new CmdPt("mode", controller.getValue());
            iotOp.writeCmd(cmd);
            ScenesOp.checkScenesHint3(activity, sceneV1, index);
            return true;
        } else if (type == 1) {
            AbsMultipleControllerV14Scenes absMultiController = ScenesOp.parseRgbScenes(scenesCode, scenesEffectParams);
            if (absMultiController != null) {
                CmdPt cmdPt = CmdPt.getNewScenesCmdPt(absMultiController);
                iotOp.writeCmd(cmdPt);
                ScenesOp.checkScenesHint3(activity, sceneV1, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "scenesEffect4Iot() rgb指令解析出错!");
                }
            }
        } else if (type == 2) {
            int[] ints = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesEffectParams));
            if (ints[0] == 0) {
                //解析失败
                return false;
            }
            int parseVersion = ints[1];
            if (parseVersion != cmdVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "版本不一致  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                }
                return false;
            }
            AbsMultipleControllerV14Scenes absMultiController = ScenesOp.parseRgbicScenes(scenesCode, scenesEffectParams);
            if (absMultiController != null) {
                CmdPt cmdPt = CmdPt.getNewScenesCmdPt(absMultiController);
                iotOp.writeCmd(cmdPt);
                ScenesOp.checkScenesHint3(activity, sceneV1, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "scenesEffect4Iot() rgbic指令解析出错!");
                }
            }
        }
        return false;
    }

    private void showLoading() {
        // The dialog is keyed by TAG so dismissLoading can close it; the same key is reused, so
        // only one keyed dialog is tracked at a time.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L).setEventKey(TAG).show();
    }

    /**
     * Opens whichever channels are not already usable, marks them pending (-1), and runs checkUi
     * so panels are hidden until a callback arrives.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            bleUiType = -1;
            BluetoothDevice device = null != uiResultCallback ? uiResultCallback.getCurBluetoothDevice() : null;
            bleOp.beOpComm(device);
        }
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            iotUiType = -1;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        checkUi();
    }

    private void toastRes(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    /**
     * True when any of the basic IoT protocols matches blueType and version.
     */
    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        // Returns on the first match; an empty protocol list gives false.
        for (Protocol check : Support.iotBasicProtocols) {
            if (check.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the colour format from the active channel: Bluetooth uses its own support level, IoT
     * uses the combined level with the wifi version, and no active channel gives -1, which leaves
     * the sub mode unchanged.
     */
    private void checkColorMode(AbsMode mode) {
        int subModeColorVersion;
        if (1 == bleUiType) {
            subModeColorVersion = Support.bleSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
        } else if (1 == iotUiType) {
            subModeColorVersion = Support.bleAndIotSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name);
        } else {
            subModeColorVersion = -1;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeColorMode() subModeColorVersion = " + subModeColorVersion);
        }
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            // A level above 0 upgrades an old colour sub mode and, over Bluetooth, reads the
            // segment colours to fill it; level 0 downgrades a V2 sub mode and re-reads the IoT
            // status.
            if (subModeColorVersion > 0 && subMode instanceof SubModeColor) {
                mode.subMode = SubModeColorV2.fromColor((SubModeColor) subMode);
                if (bleOp.isOpCommEnable()) {
                    bleOp.readPartColor();
                }
            } else if (subModeColorVersion == 0 && subMode instanceof SubModeColorV2) {
                mode.subMode = SubModeColor.fromV2((SubModeColorV2) subMode);
                retryIotCheck4OldColorMode();
            }
        }
        if (modeUi instanceof ModeUiV2) {
            ((ModeUiV2) modeUi).changeColorMode(subModeColorVersion);
        }
    }

    /**
     * DIY selections are not sent directly: the stored last value for this DIY is looked up and
     * applied, and true tells onChangeModeEvent to stop.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> diyModeShowingList = null;
            // Without an account token the showing list stays null, and the last DIY value is
            // looked up without it.
            if (hadToken) {
                DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
                diyModeShowingList = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
            }
            Util4Diy.applyDiy(DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyModeShowingList, bleIotInfo.icNum));
            return true;
        }
        return false;
    }

    /**
     * Sends a mode on the active channel; when the support level yields a scene controller it is
     * sent as multiple packets, otherwise as a single mode controller.
     */
    private void changeMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            AbsMultipleControllerV14Scenes controller = Support.createSceneController(bleIotInfo.sku, mode, getScenesVersion());
            //表示用的mutilSceneController
            if (controller != null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "changeMode() AbsMultipleControllerV1");
                }
                bleOp.executeMultiOpV1(controller);
            } else {
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            // Colour modes over IoT take the bulb path, the rest a "pt" command; with no active
            // channel nothing is sent and no loading dialog appears.
            if (isColorCmdMode(mode)) {
                //颜色模式单独写入
                writeColorModeIot(mode);
            } else {
                AbsMultipleControllerV14Scenes controller = Support.createSceneController(bleIotInfo.sku, mode, getScenesVersion());
                //表示用的mutilSceneController
                if (controller != null) {
                    CmdPt cmd = CmdPt.getNewScenesCmdPt(controller);
                    iotOp.writeCmd(cmd);
                } else {
                    AbsController modeController = new ModeController(mode);
                    CmdPt cmd = new CmdPt("mode", modeController.getValue());
                    iotOp.writeCmd(cmd);
                }
            }
        }
    }

    /**
     * Tells the brightness panel whether the current mode supports brightness; any mode that is
     * not a scene, or no mode, gives true.
     */
    private boolean checkSceneSupport() {
        AbsMode mode = bleIotInfo.mode;
        if (mode != null) {
            ISubMode subMode = bleIotInfo.mode.subMode;
            if (subMode instanceof SubModeScenes) {
                int scenesCode = ((SubModeScenes) subMode).getSceneCode();
                int scenesVersion = getScenesVersion();
                // At scenes version 1, a scene with a flag entry decides by its second flag;
                // otherwise the goods type, scene code and sku decide.
                if (scenesVersion == 1) {
                    boolean[] sceneFlags = ScenesRgb.getSceneFlags(scenesCode);
                    if (sceneFlags[0]) {
                        //有value表示有scenes渐变支持
                        return sceneFlags[1];
                    }
                }
                return Support.isSupportedTypeAndSku(bleIotInfo.goodsType, scenesCode, bleIotInfo.sku);
            }
        }
        return true;
    }

    /**
     * Copies the gradual value in ext.status into the mode field of either colour sub mode; other
     * sub modes ignore it.
     */
    private void applyGradual(AbsMode mode) {
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).mode = ext.status;
            } else if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).mode = ext.status;
            }
        }
    }

    /**
     * A second call returns at once. Panels may be null if layout never ran, so each is checked
     * before it is destroyed.
     */
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        registerEventBus(false);
        bleOp.destroy();
        iotOp.destroy();
        dismissLoading();
        // The activity reference is dropped so event handlers that arrive late do not hold it.
        activity = null;
        AbsUI timerUi = this.timerUi;
        if (timerUi != null) {
            timerUi.destroy();
        }
        AbsUI brightnessUi = this.brightnessUi;
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        // The mode panel belongs to a different AbsUI type and is closed through onDestroy rather
        // than destroy.
        com.lanronia.base2light.ui.AbsUI modeUi = this.modeUi;
        if (modeUi != null) {
            modeUi.onDestroy();
        }
        AbsUI effectUi = this.effectUi;
        if (effectUi != null) {
            effectUi.destroy();
        }
        dismissGuide();
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layRoot, int topId) {
        // Registered on every layout, before views exist; events that need views arrive only after
        // this method finishes on the main thread.
        registerEventBus(true);
        // Mic support is refreshed before the mode panel is built, because the panel is
        // constructed from the same sku and device.
        checkMicMode();
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            int width;
            int height;

            effectUi = new EffectUI(activity);
            View effectView = effectUi.getView();
            effectView.setId(IDS[4]);

            width = effectUi.getWidth();
            height = effectUi.getHeight();
            // Panels are stacked top to bottom as effect, timer, brightness and mode. Example: on
            // a 1080-pixel screen the effect margin is 1080*16/750 = 23 pixels and the other
            // margins are 1080*5/375 = 14 pixels after integer division.
            addViewBelow(layRoot, effectView, topId, width, height, AppUtil.getScreenWidth() * 16 / 750);

            timerUi = new NewTimerUI(activity);
            View timerView = timerUi.getRootView();
            timerView.setId(IDS[0]);

            width = timerUi.getWidth();
            height = timerUi.getHeight();
            addViewBelow(layRoot, timerView, effectView.getId(), width, height, AppUtil.getScreenWidth() * 5 / 375);

            brightnessUi = new BrightnessUI(activity, 0xfe, 0x14, true);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(IDS[1]);

            width = brightnessUi.getWidth();
            height = brightnessUi.getHeight();
            addViewBelow(layRoot, brightnessView, timerView.getId(), width, height, AppUtil.getScreenWidth() * 5 / 375);

            modeUi = new ModeUiV2(activity, bleIotInfo.sku, bleIotInfo.device, bleIotInfo.goodsType);
            View modeView = modeUi.getFucView();
            modeView.setId(IDS[3]);

            width = modeUi.getWidth();
            height = modeUi.getHeight();
            addViewBelow(layRoot, modeView, brightnessView.getId(), width, height, AppUtil.getScreenWidth() * 5 / 375);
        }

        // Result listeners are attached before startOpComm so the first connection callbacks are
        // not lost.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
        // Posting this triggers onEventDiyModeShowingChange, which loads the DIY groups in the
        // background and redraws.
        EventDiyModeShowingChange.post();
    }

    /**
     * Places view directly below the view with topId inside layRoot, with the given size and top
     * margin and no bottom margin.
     */
    private void addViewBelow(PercentRelativeLayout layRoot, View view, int topId, int width, int height, int marginTop) {
        PercentRelativeLayout.LayoutParams layoutParams = newLayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.BELOW, topId);
        layoutParams.topMargin = marginTop;
        layoutParams.bottomMargin = 0;
        layRoot.addView(view, layoutParams);
    }

    /**
     * Sends the opposite of the current power state on the active channel; the new state is read
     * back through the callbacks, not set here.
     */
    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController cmd = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(cmd);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn cmd = new CmdTurn(!bleIotInfo.open);
            iotOp.writeCmd(cmd);
        }
    }

    /**
     * The update screen opens only for a device that can update and while Bluetooth is usable; IoT
     * alone is not enough.
     */
    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (!bleIotInfo.canUpdate()) {
            return;
        }
        if (!bleOp.isOpCommEnable()) {
            return;
        }
        int res = ThemeM.getSkuIconBySpec(bleIotInfo.sku, bleIotInfo.spec);
        OtaUpdateAcV1.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, res, bleIotInfo.checkVersion);
    }

    /**
     * Called when the host screen is lost: a visible UI is forced into the both-failed state so
     * checkUi hides panels and destroys the ops without calling back.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutDone + " ; uiTypeIot = " + iotUiType + " ; uiTypeBle = " + bleUiType);
        }
        if (layoutDone && (1 == iotUiType || 1 == bleUiType)) {
            bleUiType = 2;
            iotUiType = 2;
            checkUi(false);
        }
        dismissGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String name = event.name;
        int categoryId = event.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventEditScenes:" + name + "---categoryId:" + categoryId);
        }
        String sku = bleIotInfo.sku;
        // Only edit requests whose name equals this device's sku open the scene editor.
        if (!sku.equals(name)) {
            return;
        }
        EditScenesAc.startMyScenes(activity, bleIotInfo.sku, bleIotInfo.goodsType, categoryId, true, true);
    }

    /**
     * Brightness is sent on the active channel and shown once read back; with no active channel
     * the value is dropped.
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
            CmdBrightness cmd = new CmdBrightness(brightness);
            iotOp.writeCmd(cmd);
        }
    }

    /**
     * DIY selections are handled by changeDiyMode; other sub modes may be replaced by a
     * support-checked equivalent before they are sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        ISubMode adjustedSubMode = Support.checkScenesModeEffect(subMode, bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, getScenesVersion(), bleOp.isOpCommEnable(), bleIotInfo.versionSoft, bleIotInfo.versionHard, iotOp.isOpCommEnable(), ext.name, ext.code);
        if (adjustedSubMode != null) {
            subMode = adjustedSubMode;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        changeMode(mode);
        // Scene use is counted twice: once in total and once under the scene's own code.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    /**
     * Applies only the first effect of the scene; if it cannot be applied a hint dialog appears
     * and loading is closed at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 sceneV1) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        int sceneType = sceneV1.sceneType;
        int sceneCode = sceneV1.lightEffects.get(0).sceneCode;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + sceneCode);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            if (!applyScenesBle(sceneV1, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support),
                        ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            if (!applyScenesIot(sceneV1, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_no_support_hint),
                        ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        }
    }

    /**
     * The same controller serves both channels; over IoT its bytes are wrapped in a "gradual" pt
     * command.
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
            AbsController controller = new Gradual4BleWifiController(open);
            CmdPt cmd = new CmdPt("gradual", controller.getValue());
            iotOp.writeCmd(cmd);
        }
    }

    /**
     * Result codes: 1 when no channel is usable, else 6 on success or 0 on refusal, tagged 101 for
     * Bluetooth or 102 for IoT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scenesEffect = event.scene;
        int indexV1 = event.index;
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
        } else {
            boolean suc = false;
            int uiType = 102;
            if (bleOp.isOpCommEnable()) {
                suc = applyScenesBle(scenesEffect, indexV1);
                uiType = 101;
            } else if (iotOp.isOpCommEnable()) {
                suc = applyScenesIot(scenesEffect, indexV1);
                uiType = 102;
            }
            EventEffectSquareOpResult.postCodeAndStatus(suc ? 6 : 0, uiType);
        }
    }

    /**
     * Only a refresh for this sku re-runs the scene check, and only while a channel is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String skuU = event.sku;
        String sku = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventServiceSceneFresh() sku = " + skuU + " ; skuCur = " + sku + " ; uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        if (TextUtils.isEmpty(skuU)) {
            return;
        }
        if (!skuU.equals(sku)) {
            return;
        }
        if (1 == bleUiType || 1 == iotUiType) {
            EventSceneCheck4BleIotV1.post(bleIotInfo);
        }
    }

    /**
     * Mode objects posted directly on the bus are sent as they are, without the DIY or scene
     * adjustments of onChangeModeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode modeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        changeMode(modeEvent);
    }

    /**
     * Only sets the flag and asks the panel to switch; the switch finishes in the next checkUi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    /**
     * Mic colours are sent only over Bluetooth, one packet at a time, and are skipped while the
     * update or reboot flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (bleOp.isOpCommEnable()) {
            // 正在升级不写命令。
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            // 灯正在重启不写命令。
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            // When write2 is set, the first three data bytes are read as red, green and blue and
            // sent as a single-colour mode; otherwise the controller is sent unchanged.
            if (controller.write2) {
                AbsMode absMode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(controller.data));
                }
                absMode.subMode = SubModeColor.ofSingleColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]));
                ModeController modeController = new ModeController(absMode);
                bleOp.executeSingleOp(modeController);
            } else {
                bleOp.executeSingleOp(controller);
            }
        }
    }

    /**
     * Same sku filter and scene check as onEventServiceSceneFresh, keyed by the event's scene
     * name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String skuU = event.sceneName;
        String sku = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + skuU + " ; skuCur = " + sku);
        }
        if (TextUtils.isEmpty(skuU)) {
            return;
        }
        if (!skuU.equals(sku)) {
            return;
        }
        if (1 == bleUiType || 1 == iotUiType) {
            EventSceneCheck4BleIotV1.post(bleIotInfo);
        }
    }

    /**
     * Accepts only 1 or 15 colours. Example: 3 colours post code 0, a single colour posts 6 after
     * sending, and 15 colours without Bluetooth post 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }

        //颜色数量不支持
        boolean singleColor = colorEffect.isSingleColor();
        int colorNum = colorEffect.colorSet.length;
        if (colorNum != 1 && colorNum != 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持：" + colorNum);
            }
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        // The mode is built from the first colour even when it is not used, since multi-colour
        // effects go through controllers instead.
        Mode mode = new Mode();
        mode.subMode = SubModeColor.ofSingleColor(colorEffect.colorSet[0]);
        if (singleColor) {
            if (bleOp.isOpCommEnable()) {
                changeMode(mode);
            } else {
                writeColorModeIot(mode);
            }
        } else {
            if (!bleOp.isOpCommEnable()) {
                EventEffectSquareOpResult.postCode(5);
                return;
            }
            AbsSingleController[] controllers = SubModeColor.createControllers(colorEffect.colorSet, colorEffect.isFade());
            if (controllers == null) {
                EventEffectSquareOpResult.postCode(0);
                return;
            }
            bleOp.executeOp(controllers);
        }
        EventEffectSquareOpResult.postCode(6);
    }

    /**
     * Needs exactly 15 colours; the colour format comes from the active channel's support level,
     * and only level 0 uses the old builders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip colorStrip) {
        //只支持15颜色设置到15段灯
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            return;
        }
        int colorNum = colorStrip.colors.colorSet.length;
        if (colorNum != 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数和灯段数不等：" + colorNum);
            }
            return;
        }
        showLoading();
        AbsSingleController[] controllers;
        int subModeColorVersion = -1;
        if (1 == bleUiType) {
            subModeColorVersion = Support.bleSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
        } else if (1 == iotUiType) {
            subModeColorVersion = Support.bleAndIotSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name);
        }
        if (subModeColorVersion == 0) {
            controllers = SubModeColor.buildControllers(colorStrip.colors);
        } else {
            controllers = SubModeColorV2.buildControllersV2(colorStrip.colors);
        }
        // Over IoT each controller's bytes become one entry of a single bulb command.
        if (bleOp.isOpCommEnable()) {
            bleOp.executeOp(controllers);
        } else {
            if (controllers == null) {
                return;
            }
            List<byte[]> values = new ArrayList<>();
            for (AbsSingleController controller : controllers) {
                values.add(controller.getValue());
            }
            CmdBulb cmd = new CmdBulb(values);
            iotOp.writeCmd(cmd);
        }
    }

    /**
     * The effect library opens with the effect codes of the active channel's DIY support and a
     * flag that is true only at scenes version 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        int currentOpType = currentOpType();
        DiySupportV1 diySupport = Diy.supportFor(Support.computeSupportLevelExtended(currentOpType, bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name, ext.code));
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet effectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        boolean newWifi = (getScenesVersion() == 1);
        EffectAc.startWithScenesLib(activity, bleIotInfo.goodsType, bleIotInfo.sku, effectCodeSet, true, true, newWifi);
    }

    /**
     * A false result means no channel was usable; the toast and failure event tell the DIY screen
     * to stop waiting.
     */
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

    /**
     * Priority 100 runs this ahead of lower-priority subscribers. The pending value is saved only
     * when its code matches and the apply succeeded, and it is cleared after any result.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        if (pendingDiyValue != null) {
            if (pendingDiyValue.diyCode == diyCode) {
                if (result) {
                    String diyValueKey = pendingDiyValue.getDiyValueKey();
                    LastDiyConfig lastDiyConfig = LastDiyConfig.read();
                    lastDiyConfig.saveLastDiyValueKey(bleIotInfo.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
                } else {
                    toastRes(R.string.b2light_diy_apply_fail);
                }
            }
        }
        pendingDiyValue = null;
    }

    /**
     * Same failure handling as onEventDiyApply, for template DIYs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate(DiyTemplate diyTemplate) {
        boolean applyDiyV2 = applyDiyTemplate(diyTemplate);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyTemplate() applyDiyV2 = " + applyDiyV2);
        }
        if (!applyDiyV2) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Same failure handling for graffiti DIYs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 event) {
        boolean applyDiyV3 = applyDiyGraffiti(event.getGraffiti());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() applyDiyV3 = " + applyDiyV3);
        }
        if (!applyDiyV3) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Exactly one of protocol, template or graffiti is applied, checked in that order; the DIY
     * value is stored before applying so the result handler can save it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        boolean applyDiyV0;
        if (protocol != null) {
            pendingDiyValue = event.getDiyValue();
            applyDiyV0 = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
            return;
        }
        DiyTemplate template = event.getTemplate();
        if (template != null) {
            pendingDiyValue = event.getDiyValue();
            applyDiyV0 = applyDiyTemplate(template);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV2 = " + applyDiyV0);
            }
            // A refusal has already posted its failure, which cleared pendingDiyValue.
            if (applyDiyV0 && pendingDiyValue != null) {
                showLoading();
            }
            return;
        }
        DiyGraffitiV2 graffiti = event.getGraffitiV2();
        if (graffiti != null) {
            pendingDiyValue = event.getDiyValue();
            applyDiyV0 = applyDiyGraffiti(graffiti);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
        }
    }

    /**
     * Sends the DIY on the first usable channel and returns false only when neither is usable.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyController diyController = new MultipleDiyController(diyProtocol);
            bleOp.executeMultiOp(diyController);
            return true;
        }
        if (iotOp.isOpCommEnable()) {
            CmdPt pt = CmdPt.getDiyCmdPt(diyProtocol);
            iotOp.writeCmd(pt);
            return true;
        }
        return false;
    }

    /**
     * Over Bluetooth the template goes out as a multi-packet controller with no pending codes,
     * since Bluetooth results do not use the mode read-back.
     */
    private boolean applyDiyTemplate(@NonNull DiyTemplate template) {
        if (bleOp.isOpCommEnable()) {
            int diyCode = template.diyCode;
            int diyTemplateCode = template.templateCode;
            String diyEffectParams = template.effectStr;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "applyDiyV2() diyCode = " + diyCode + " ; templateCode = " + diyTemplateCode + " ; effectStr = " + diyEffectParams);
            }
            AbsMultipleControllerV14DiyTemplate absMultiController = ScenesOp.parseDiyTemplate2(diyTemplateCode, diyCode, diyEffectParams);
            bleOp.executeMultiOpV1(absMultiController);
            return true;
        }
        if (iotOp.isOpCommEnable()) {
            // Templates go over IoT only at scenes support level 1. Any other level reports
            // failure here and returns true so the caller does not report it a second time.
            if (1 != getScenesVersion()) {
                toastRes(R.string.b2light_aal_light_connect_label_error);
                EventDiyApplyResult.postFailure();
                return true;
            }
            int diyCode = template.diyCode;
            int diyTemplateCode = template.templateCode;
            String diyEffectParams = template.effectStr;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "applyDiyV2() diyCode = " + diyCode + " ; templateCode = " + diyTemplateCode + " ; effectStr = " + diyEffectParams);
            }
            AbsMultipleControllerV14DiyTemplate absMultiController = ScenesOp.parseDiyTemplate2(diyTemplateCode, diyCode, diyEffectParams);
            CmdPt cmdPt = CmdPt.getDiyTemplateCmdPt(absMultiController);
            // Pending codes are set before the write so the mode read-back in parseResultPt can
            // recognise the template scene.
            pendingDiyCode = diyCode;
            pendingDiyTemplateCode = diyTemplateCode;
            iotOp.writeCmd(cmdPt);
            return true;
        }
        return false;
    }

    /**
     * IoT graffiti must fit in 19 packets; larger ones toast, post failure, and return true so the
     * caller does not report a second time.
     */
    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 diyGraffitiV2) {
        if (bleOp.isOpCommEnable()) {
            MultiDiyGraffitiController diyController = new MultiDiyGraffitiController(diyGraffitiV2.getDiyCode(), diyGraffitiV2.toBytes());
            bleOp.executeMultiOpV1(diyController);
            return true;
        }
        if (iotOp.isOpCommEnable()) {
            CmdPt pt = CmdPt.getDiyCmdPt4DiyGraffiti(diyGraffitiV2);
            int commandPacketNum = pt.getValue().size();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() commandPacketNum = " + commandPacketNum);
            }
            if (commandPacketNum > 19) {
                toastRes(R.string.b2light_ble_disconnect_hint);
                EventDiyApplyResult.postFailure();
                return true;
            }
            iotOp.writeCmd(pt);
            return true;
        }
        return false;
    }

    /**
     * Re-runs the DIY refresh on the current mode so its groups and value key follow the changed
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        AbsMode mode = bleIotInfo.mode;
        checkNewDiyMode(mode);
    }

    /**
     * Runs on a background thread. The groups are read here, then diyGroups is refilled and checkUi
     * run on the main looper because it touches views. The list is emptied when no DIY
     * mode-showing entries exist or no account token is present.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // Built on the background thread and swapped into diyGroups only on the main looper, so
        // the list read by checkDiyModeInfo never changes mid-pass.
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> diyModeShowingList = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
        boolean isEmpty = diyModeShowingList == null || diyModeShowingList.isEmpty();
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
                // Groups are filtered by the device's IC count, its DIY support and the showing
                // list.
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(bleIotInfo.icNum, diySupport, diyModeShowingList);
                newGroups.clear();
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
                }
            }
        }
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                checkUi();
            }
        });

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * Opens the DIY group screen for this device with its DIY support and IC count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int icNum = bleIotInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, bleIotInfo.sku, bleIotInfo.goodsType, getDiySupport(), icNum, true);
    }

    /**
     * Runs on a background thread; a successful read updates the soft version and refreshes mic
     * support for it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            bleIotInfo.versionSoft = event.getSoftVersion();
            checkMicMode();
        }
    }

    /**
     * Turning sleep on while the light is off is refused on either channel; otherwise the checked
     * info is sent, with closeTime passed for both time arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                toastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                info.check();
                SleepController control = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
                bleOp.executeOp(control);
            }
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                toastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                info.check();
                AbsController controller = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
                CmdPt cmd = new CmdPt("sleep", controller.getValue());
                iotOp.writeCmd(cmd);
            }
        } else {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    /**
     * The info is checked before sending; with no channel the failure event is posted with false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpControl = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(wakeUpControl);
        } else if (iotOp.isOpCommEnable()) {
            wakeUpInfo.check();
            AbsController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            CmdPt cmd = new CmdPt("wakeup", controller.getValue());
            iotOp.writeCmd(cmd);
        } else {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * Opens the timer screen with the values last stored in ext from either channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerClickEvent()");
        }
        NewShowTimerAcV2.start(activity, bleIotInfo.sku, ext.timerOn, ext.timerOff, ext.wakeUpInfo, ext.sleepInfo);
    }

    /**
     * The event index is the timer group, sent as the controller's first argument on either
     * channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        TimerInfo info = event.getInfo();
        int g = event.getIndex();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "group = " + g + " ; info.str = " + info.getDisplayTimeStr() + " ; open = " + info.isOpen());
        }
        if (bleOp.isOpCommEnable()) {
            info.check();
            AutoTimeController autoTimeControl = new AutoTimeController(g, info.isOpen(), info.openHour, info.openMin, info.closeHour, info.closeMin, info.repeat);
            bleOp.executeOp(autoTimeControl);
        } else if (iotOp.isOpCommEnable()) {
            info.check();
            AbsController controller = new AutoTimeController(g, info.isOpen(), info.openHour, info.openMin, info.closeHour, info.closeMin, info.repeat);
            CmdPt cmd = new CmdPt("timer", controller.getValue());
            iotOp.writeCmd(cmd);
        } else {
            TimerFailEvent.post(false);
            toastRes(R.string.b2light_aal_light_connect_label_error);
        }
    }

    /**
     * Re-syncs the time over Bluetooth, or re-reads the status over IoT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        syncTime();
    }

    /**
     * Replaces the stored sleep info only while sleep is currently on; otherwise the update is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSleepTimeSub()");
        }
        SleepInfo sleepInfo = ext.sleepInfo;
        if (null != sleepInfo && sleepInfo.isOn()) {
            SleepInfo sleepInfo1 = event.getSleepInfo();
            sleepInfo1.check();
            ext.sleepInfo = sleepInfo1;
        }
    }
}
