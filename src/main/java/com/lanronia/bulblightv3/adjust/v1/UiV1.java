/*
 * Drives the control screen of a bulb that can be reached over Bluetooth (BLE) or an IoT link,
 * keeping both channels alive and picking one for each command. layout() adds timer, brightness
 * and mode widgets, registers on EventBus and starts both channels. The anonymous BLE and IoT
 * result callbacks set uiTypeBle/uiTypeIot (-1 pending, 1 ok, 2 failed), copy device state into
 * bleIotInfo and ext, and then call refreshUi() to show or hide widgets and report a state code.
 * Every user action tries BLE first and falls back to IoT, wrapping BLE controllers in a CmdPtReal
 * pass-through command. destroy() tears everything down once.
 */
package com.lanronia.bulblightv3.adjust.v1;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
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
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode0UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleIot;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.pact.iot.IIotOpResultV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.bulblightv3.R;
import com.lanronia.bulblightv3.ble.EventBrightnessNotify;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.ModeController;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.lanronia.bulblightv3.iot.CmdBrightness;
import com.lanronia.bulblightv3.iot.CmdPtReal;
import com.lanronia.bulblightv3.iot.CmdStatus;
import com.lanronia.bulblightv3.iot.CmdStatusV0;
import com.lanronia.bulblightv3.iot.CmdTurn;
import com.lanronia.bulblightv3.pact.Support;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its event handlers can only run after layout() registers the object on the default EventBus, and
 * by then the widgets, the activity and the result callbacks are all set.
 */
public class UiV1 implements IUi {
    /**
     * Set in layout() and nulled in destroy(). It hosts the loading dialog and the timer screen
     * that onNewTimerClickEvent starts.
     */
    private Activity activity;
    /**
     * May be null, and every use checks for that. It supplies the current BluetoothDevice and
     * receives the three state codes from checkUi.
     */
    private IUiResult4BleIot uiResultCallback;
    private BleIotInfo bleIotInfo;
    /**
     * The same instance is handed to BleOpV1 in the constructor, so BLE reads and the IoT parsing
     * here both write into one place that refreshUi reads: brightness, four timers, wake-up and
     * sleep info, and wifi versions.
     */
    private ExtV1 ext = new ExtV1();
    /**
     * Channel state: -1 while a connection attempt is pending, 1 once the channel has delivered
     * device info, 2 after it failed. uiTypeIot uses the same codes.
     */
    private int uiTypeBle = -1;
    private int uiTypeIot = -1;
    /**
     * Shared by retryIotCheck and retryBleCheck. Each retry increments it only while it is below
     * 2, so together they make at most two cross-channel attempts until checkUi resets it to 0 on
     * a settled state.
     */
    private int retryConnectDeviceTimes;
    private BleOpV1 bleOp;
    private IotOpV1 iotOp;
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private AbsMode0UIV1 modeUi;
    /**
     * BLE outcomes: a finished info read marks BLE usable, a lost connection marks it failed and
     * asks IoT to step in, and each write result only triggers a refresh.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void infoOver() {
            uiTypeBle = 1;
            refreshUi();
        }

        @Override
        public void noConnect() {
            // The failure is recorded before retryIotCheck so that the refresh that follows
            // already sees the failed state.
            uiTypeBle = 2;
            retryIotCheck();
            refreshUi();
        }

        @Override
        public void onOffChange() {
            // Only shows the loading dialog. The next checkUi that reaches any branch hides it
            // again.
            showLoading();
        }

        @Override
        public void bleWrite(byte proType, boolean ret) {
            if (LogInfra.openLog())
                LogInfra.Log.i("UiV1", "bleWrite() proCommandType = " + proType + " ; result = " + ret);
            refreshUi();
        }
    };
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void cmdOnline(String device, String status) {
            // A null parse result marks IoT as failed (2); otherwise IoT is marked usable (1).
            CmdStatusV0 statusCmd = CmdStatusV0.parseStatus(device, status);
            uiTypeIot = statusCmd == null ? 2 : 1;
            // While BLE already works, the IoT status only updates uiTypeIot, and the method
            // returns before applying state or refreshing, so BLE data stays in place.
            if (uiTypeBle == 1) {
                return;
            }
            if (statusCmd == null) {
                retryBleCheck();
            } else {
                // The status timers are renumbered: statusCmd.timer1..timer4 go into
                // ext.timer0..timer3.
                bleIotInfo.open = statusCmd.turnedOn;
                ext.brightness = statusCmd.brightness;
                bleIotInfo.wifiSoftVersion = statusCmd.deviceId;
                bleIotInfo.mode = statusCmd.mode;
                ext.timer0 = statusCmd.timer1;
                ext.timer1 = statusCmd.timer2;
                ext.timer2 = statusCmd.timer3;
                ext.timer3 = statusCmd.timer4;
                ext.wakeUpInfo = statusCmd.wakeUpInfo;
                ext.sleepInfo = statusCmd.sleepInfo;

                // Tells any open timer, sleep or wake-up screens about the fresh state. The
                // leading flag is false here, while parseWritePt posts true after a pass-through
                // write.
                TimerResultEvent.postSuccess(false, NewTimerV1.fromTimer(ext.timer0), NewTimerV1.fromTimer(ext.timer1), NewTimerV1.fromTimer(ext.timer2), NewTimerV1.fromTimer(ext.timer3));
                SleepSucEvent.post(false, ext.sleepInfo);
                WakeupSucEvent.post(false, ext.wakeUpInfo);

            }
            refreshUi();
        }

        @Override
        public void cmdWriteFail(boolean isBack, AbsCmd cmd) {
            // Only pass-through writes carry an op byte that maps to a specific failure event.
            if ("ptReal".equals(cmd.getCmd())) {
                CmdPtReal cmdPtReal = (CmdPtReal) cmd;
                onIotPtWriteFail(cmdPtReal);
            }

            // Only when isBack is true is IoT marked failed and BLE retried. Otherwise the refresh
            // just re-evaluates the current state.
            if (isBack) {
                uiTypeIot = 2;
                retryBleCheck();
            }
            refreshUi();
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            refreshUi();
        }

        @Override
        public void cmdWriteSuc4Pt(AbsCmd cmd, String cmdName) {
            // Only CmdPtReal writes are parsed for state; other command types just refresh.
            if (cmd instanceof CmdPtReal) {
                parseWritePt((CmdPtReal) cmd);
            }
            refreshUi();
        }

        @Override
        public void cmdRead(String cmdName, String fullCmd) {
            // Reads are ignored while BLE is usable, so IoT values never overwrite BLE data.
            if (uiTypeBle == 1) {
                return;
            }
            if ("brightness".equals(cmdName)) {
                ResultBrightness temp = JsonUtil.fromJson(fullCmd, ResultBrightness.class);
                // A null parse result leaves ext.brightness unchanged, but the refresh still runs.
                if (temp != null) {
                    ext.brightness = temp.getBrightness();
                }
            }
            refreshUi();
        }

        @Override
        public void noConnectIot() {
            uiTypeIot = 2;
            retryBleCheck();
            refreshUi();
        }
    };

    /**
     * BleOpV1 shares bleIotInfo and ext with this object. Result callbacks are attached later in
     * layout(), not here.
     */
    public UiV1(IUiResult4BleIot uiResultCallback, BleIotInfo bleIotInfo) {
        this.uiResultCallback = uiResultCallback;
        this.bleIotInfo = bleIotInfo;
        bleOp = new BleOpV1(bleIotInfo, ext);
        iotOp = new IotOpV1();
    }

    private void showLoading() {
        // The dialog is keyed "UiV1" so hideLoading can close it by that key, and it is created
        // with a 60 000 ms delay argument.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60_000L)
                .setEventKey("UiV1")
                .show();
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
    }

    /**
     * Linear scan that returns true at the first matching protocol and false if none match,
     * including when the list is empty.
     */
    @Override
    public boolean isSupportProtocol(int type, int subType) {
        for (Protocol protocol : Support.v1Protocols) {
            if (protocol.matches(type, subType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout percentRelativeLayout, int refId) {
        // Runs on every layout() call. registerEventBus skips the call if already registered,
        // because registering twice on EventBus would throw.
        registerEventBus(true);
        this.activity = activity;
        // Widgets are built only on the first call. Later calls just rebind the callbacks and
        // restart any channel that is not usable.
        if (!layoutSuc) {
            layoutSuc = true;
            int index = 99;
            // index starts at 99 and is pre-incremented, giving ids 100 to 107. Only ids[1]=101,
            // ids[2]=102 and ids[4]=104 are assigned below.
            int[] ids = new int[]{++index, ++index, ++index, ++index, ++index, ++index, ++index, ++index};

            timerUi = new NewTimerUI(activity);
            View rootView0 = timerUi.getRootView();
            rootView0.setId(ids[1]);
            // Each widget is stacked below the previous one, with a top margin scaled from a
            // 375-wide design. On a 1080 px screen, 5*1080/375 = 5400/375 = 14 after integer
            // division.
            addViewBelow(percentRelativeLayout, rootView0, refId,
                timerUi.getHeight(), timerUi.getWidth(), 5 * AppUtil.getScreenWidth() / 375);

            // The range array comes from the goods type. Elements 1 and 0 go to BrightnessUI in
            // that order, and element 2 becomes its boolean flag when it equals 1.
            int[] range = Support.getBrightnessRange(bleIotInfo.goodsType);
            brightnessUi = new BrightnessUI(activity, range[1], range[0], range[2] == 1);
            View rootView1 = brightnessUi.getRootView();
            rootView1.setId(ids[2]);
            addViewBelow(percentRelativeLayout, rootView1, rootView0.getId(),
                brightnessUi.getHeight(), brightnessUi.getWidth(), 5 * AppUtil.getScreenWidth() / 375);

            modeUi = new ModeUiV1(activity, bleIotInfo.sku);
            View rootView2 = modeUi.getFucView();
            rootView2.setId(ids[4]);
            addViewBelow(percentRelativeLayout, rootView2, rootView1.getId(),
                modeUi.getWidth(), modeUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);
        }
        // Callbacks are attached before startOpComm so that results of the connection attempts
        // reach this object.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onBrightnessEndEvent() brightness = " + brightness);
        // BLE is preferred. If neither channel is usable, nothing is sent and no loading dialog
        // appears.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            AbsSingleController brightnessController = new BrightnessController(brightness);
            bleOp.executeOp(brightnessController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness iotCmdBright = new CmdBrightness(brightness);
            iotOp.writeCmd(iotCmdBright);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onChangeModeEvent()");
        ISubMode subMode1 = event.getSubMode();
        // The sub mode is wrapped in a fresh Mode. The scene analytics below are recorded even
        // when executeMode finds no usable channel and sends nothing.
        Mode mode = new Mode();
        mode.subMode = subMode1;
        executeMode(mode);
        if (subMode1 instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes)subMode1).sceneCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onChangeScenes()");
        if (bleOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog())
                LogInfra.Log.i("UiV1", "onChangeScenes() sceneType = " + sceneType +
                    " ; scene.sceneCode = " + scene.sceneCode);
            // Only sceneType 0 builds a command. For other types the loading dialog is shown but
            // nothing is written.
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.sceneCode = scene.sceneCode;
                AbsMode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog())
                LogInfra.Log.i("UiV1", "onChangeScenes() sceneType = " + sceneType +
                    " ; scene.sceneCode = " + scene.sceneCode);
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.sceneCode = scene.sceneCode;
                AbsMode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController controller = new ModeController(mode);
                // Same ModeController as the BLE path, wrapped in a pass-through command so its
                // BLE bytes travel over IoT. The result returns through cmdWriteSuc4Pt.
                CmdPtReal iotCmd = new CmdPtReal(controller);
                iotOp.writeCmd(iotCmd);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightnessNotify(EventBrightnessNotify notify) {
        int brightness = notify.brightness;
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onEventBrightnessNotify() brightness = " + brightness);
        if (ext != null) {
            ext.brightness = brightness;
        }
        // Brightness notified by the device is stored and shown at once through a refresh.
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes scenes) {
        String sku = scenes.sceneName;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        }
        // The event's sceneName is compared with this device's sku. Only a matching, non-empty
        // value with a working channel posts the scene check, which says whether BLE is the
        // working channel.
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            if (uiTypeBle == 1 || uiTypeIot == 1) {
                EventSceneCheck4BleIot.post(bleIotInfo, uiTypeBle == 1, ext.wifiSoftVersion, ext.wifiHardVersion);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh scenes) {
        String sku = scenes.sku;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventServiceSceneFresh() " +
                "sku = " + sku + " ; skuCur = " + skuCur + " ; uiTypeBle = " + uiTypeBle +
                " ; uiTypeIot = " + uiTypeIot);
        }
        // Same gate as onEventChangeScenes: non-empty matching sku and at least one usable
        // channel.
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            if (uiTypeBle == 1 || uiTypeIot == 1) {
                EventSceneCheck4BleIot.post(bleIotInfo, uiTypeBle == 1, ext.wifiSoftVersion, ext.wifiHardVersion);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onModeV1Event()");
        executeMode(mode);
    }

    /**
     * Uses MAIN rather than MAIN_ORDERED, so EventBus delivers it directly when it is posted from
     * the main thread instead of queueing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onNewSleepSetEvent() info = " + sleepInfo.toString());
        if (bleOp.isOpCommEnable()) {
            // Turning sleep on while the light is off is refused with a toast and a failure event,
            // and no command is sent.
            if (event.getOn() && !bleIotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            // check() runs on the info before its fields are copied into the controller.
            sleepInfo.check();
            AbsSingleController absWriteController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            bleOp.executeOp(absWriteController);
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            AbsSingleController absWriteController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            // For IoT the controller is sent as pass-through. Success comes back in parseWritePt
            // (op 0x11) and failure in onIotPtWriteFail.
            CmdPtReal iotCmdReal = new CmdPtReal(absWriteController);
            iotOp.writeCmd(iotCmdReal);
        } else {
            // With no usable channel, a failure event is still posted so the caller is not left
            // waiting.
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onNewTimerClickEvent()");
        // Opens the timer screen with a snapshot of the current ext state, converting each stored
        // Timer with NewTimerV1.fromTimer.
        NewShowTimerAcV1.start(activity, bleIotInfo.sku, ext.wakeUpInfo, ext.sleepInfo, NewTimerV1.fromTimer(ext.timer0), NewTimerV1.fromTimer(ext.timer1), NewTimerV1.fromTimer(ext.timer2), NewTimerV1.fromTimer(ext.timer3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int index = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onNewTimerSetEventV1() group = " + index);
        if (bleOp.isOpCommEnable()) {
            // The index from the event picks the timer slot written by NewTimerV1Controller. Over
            // IoT the write result is parsed under op 0x23.
            timer.check();
            AbsSingleController newTimerController = new NewTimerV1Controller(index, NewTimerV1.toTimer(timer));
            bleOp.executeOp(newTimerController);
        } else if (iotOp.isOpCommEnable()) {
            timer.check();
            AbsSingleController newTimerController = new NewTimerV1Controller(index, NewTimerV1.toTimer(timer));
            CmdPtReal iotCmdPt = new CmdPtReal(newTimerController);
            iotOp.writeCmd(iotCmdPt);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onNewWakeupSetEvent() info = " + info.toString());
        if (bleOp.isOpCommEnable()) {
            // Same pattern as the sleep and timer handlers: check(), then one WakeUpController for
            // BLE or wrapped for IoT, with no light-on check here.
            info.check();
            AbsSingleController systemTimerController = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            bleOp.executeOp(systemTimerController);
        } else if (iotOp.isOpCommEnable()) {
            info.check();
            AbsSingleController systemTimerController = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            CmdPtReal iotCmdPt = new CmdPtReal(systemTimerController);
            iotOp.writeCmd(iotCmdPt);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Override
    public void onOffChange() {
        // Sends the inverse of the current bleIotInfo.open. This method does not change open
        // itself.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            AbsSingleController switchController = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(switchController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn iotCmdTurn = new CmdTurn(!bleIotInfo.open);
            iotOp.writeCmd(iotCmdTurn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate update) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onSleepTimeSub()");
        // The update is taken only while a sleep setting is stored and on. Otherwise it is
        // ignored.
        if (ext.sleepInfo != null && ext.sleepInfo.isOn()) {
            SleepInfo sleepInfo = update.getSleepInfo();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onUpdateTimeEvent()");
        // Delegates to syncDeviceTime, which also re-reads timers, wake-up and sleep state.
        syncDeviceTime();
    }

    @Override
    public void destroy() {
        // Idempotent through destroyed. EventBus is unregistered first so no handler runs on
        // widgets that are being torn down, and hideLoading runs before activity is nulled.
        if (destroyed) {
            return;
        }
        destroyed = true;
        registerEventBus(false);
        bleOp.destroy();
        iotOp.destroy();
        hideLoading();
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
    }

    private void startOpComm() {
        // Each channel that is not already usable is restarted and its state reset to -1. With
        // both pending, checkUi takes its last branch and reports uiResult(1, 1, 1), because
        // toUiType(-1) is 1.
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableBle = " + opCommEnableBle);
        if (!opCommEnableBle) {
            uiTypeBle = -1;
            // The device may be null when there is no result callback.
            BluetoothDevice device = uiResultCallback != null ? uiResultCallback.getCurBluetoothDevice() : null;
            bleOp.beOpComm(device);
        }

        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableIot = " + opCommEnableIot);
        if (!opCommEnableIot) {
            uiTypeIot = -1;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        refreshUi();
    }

    /**
     * 在下面
     */
    private void addViewBelow(PercentRelativeLayout percentRelativeLayout, View addRoot,
                              int refId, int width, int height, int topMargin) {
        // Places addRoot below the view with refId, sets the given top margin and forces the
        // bottom margin to 0.
        RelativeLayout.LayoutParams lp = createLayoutParams(width, height);
        lp.addRule(RelativeLayout.BELOW, refId);
        lp.topMargin = topMargin;
        lp.bottomMargin = 0;
        percentRelativeLayout.addView(addRoot, lp);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * 蓝牙不可用，尝试通过iot检测
     */
    private void retryIotCheck() {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "bleUnable2CheckIot() uiTypeIot = " + uiTypeIot +
                " ; retryConnectDeviceTimes = " + retryConnectDeviceTimes);
        // Nothing happens when IoT is already usable. If the IoT channel is up, a status read is
        // issued and answered in cmdOnline; otherwise the IoT connection is restarted.
        if (uiTypeIot != 1) {
            if (retryConnectDeviceTimes < 2) {
                retryConnectDeviceTimes++;
                if (iotOp.isOpCommEnable()) {
                    CmdStatus iotCmd = new CmdStatus();
                    iotOp.readCmd(iotCmd);
                } else {
                    uiTypeIot = -1;
                    iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
                }
            }
        }
    }

    /**
     * iot onCmd 失败，蓝牙尝试连接
     */
    private void retryBleCheck() {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "iotUnable2CheckBle() uiTypeBle = " + uiTypeBle +
                " ; retryConnectDeviceTimes = " + retryConnectDeviceTimes);
        // Mirror of retryIotCheck. If the BLE channel is already usable, nothing is started, but
        // the shared counter is still spent.
        if (uiTypeBle != 1) {
            if (retryConnectDeviceTimes < 2) {
                retryConnectDeviceTimes++;
                boolean opCommEnable = bleOp.isOpCommEnable();
                if (!opCommEnable) {
                    uiTypeBle = -1;
                    BluetoothDevice device = uiResultCallback != null ? uiResultCallback.getCurBluetoothDevice() : null;
                    bleOp.beOpComm(device);
                }
            }
        }
    }

    /**
     * 按蓝牙和iot状态刷新界面, 1:ok,2:error
     */
    private void refreshUi() {
        checkUi(true);
    }

    private void checkUi(boolean callStateChange) {
        // After destroy() this stops any late callback from touching widgets.
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "checkUi() uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        // Three outcomes. If any channel is usable, widgets are shown and state 2 is reported. If
        // both have failed, everything is hidden, both channels are destroyed and state 3 is
        // reported. Otherwise, while still pending, widgets are hidden and state 1 is reported.
        // callStateChange=false suppresses the report.
        if (1 == uiTypeBle || 1 == uiTypeIot) {
            retryConnectDeviceTimes = 0;
            hideLoading();
            timerUi.show2();
            // BLE wins when both are usable: 1 means BLE, 2 means IoT only.
            bleIotInfo.connectType = 1 == uiTypeBle ? 1 : 2;
            // Brightness and mode controls only make sense while the light is on, so they are
            // hidden when it is off.
            if (bleIotInfo.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, ext.brightness);
                modeUi.show();
                modeUi.setMode(bleIotInfo.mode);
            } else {
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResultCallback != null && callStateChange)
                uiResultCallback.uiResult(getUiTypeBle(), getUiTypeIot(), 2);
        } else if (2 == uiTypeBle && 2 == uiTypeIot) {
            retryConnectDeviceTimes = 0;
            hideLoading();
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            hideLoading();
            // Both channels are released on double failure. A later layout() call restarts them
            // through startOpComm.
            iotOp.destroy();
            bleOp.destroy();
            if (uiResultCallback != null && callStateChange)
                uiResultCallback.uiResult(getUiTypeBle(), getUiTypeIot(), 3);
        } else {
            hideLoading();
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            if (uiResultCallback != null && callStateChange)
                uiResultCallback.uiResult(getUiTypeBle(), getUiTypeIot(), 1);
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "uiLost() layoutSuc = " + layoutSuc + " ; uiTypeIot = " + uiTypeIot + " ; uiTypeBle = " + uiTypeBle);
        // Acts only after widgets exist and while some channel was usable. It forces both channels
        // to failed and runs checkUi without a report, so widgets hide and channels are destroyed
        // silently.
        if (layoutSuc) {
            if (uiTypeIot == 1 || uiTypeBle == 1) {
                uiTypeBle = 2;
                uiTypeIot = 2;
                checkUi(false);
            }
        }
    }

    private int getUiTypeBle() {
        return toUiType(uiTypeBle);
    }

    private int getUiTypeIot() {
        return toUiType(uiTypeIot);
    }

    private int toUiType(int uiType) {
        // Maps internal states to callback codes: 2 stays 2, 1 becomes 3, and anything else,
        // including -1, becomes 1. For example, BLE ok with IoT pending yields uiResult(3, 1, 2).
        if (uiType == 2) {
            return 2;
        } else if (uiType == 1) {
            return 3;
        }
        return 1;
    }

    private void executeMode(Mode mode) {
        // BLE shows loading before executing, while IoT builds the command first. With no usable
        // channel, nothing happens.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            AbsSingleController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        } else if (iotOp.isOpCommEnable()) {
            ModeController modeController = new ModeController(mode);
            CmdPtReal iotCmdPt = new CmdPtReal(modeController);
            showLoading();
            iotOp.writeCmd(iotCmdPt);
        }
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    /**
     * iot_pt op fail
     */
    private void onIotPtWriteFail(CmdPtReal ptReal) {
        Byte opByte = ptReal.getOpCommandByte();
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "iotOpPtFail() opCommandByte = " + opByte);
        // A null op byte means the command has no mapped failure. 0x12, 0x11 and 0x23 post
        // wake-up, sleep and timer failures with flag true, and any other byte posts nothing.
        if (opByte == null)
            return;
        if (0x12 == opByte) {
            WakeupFailEvent.post(true);
        } else if (0x11 == opByte) {
            SleepFailEvent.post(true);
        } else if (0x23 == opByte) {
            TimerResultEvent.postFailure(true);
        }
    }

    /**
     * Set once the widgets exist. checkUi dereferences them, and uiLost checks this flag before
     * calling it.
     */
    private boolean layoutSuc;

    /**
     * Set by the first destroy(), after which destroy() and checkUi return early.
     */
    private boolean destroyed;

    private void registerEventBus(boolean isRegister) {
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

    private void hideLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    /**
     * iot透传写入成功后解析
     */
    private void parseWritePt(CmdPtReal ptReal) {
        // Only commands with an op byte and exactly 20 command bytes are parsed. Anything else
        // returns without changing state.
        Byte opByte = ptReal.getOpCommandByte();
        if (opByte == null)
            return;
        byte[] opCommandBytes2 = ptReal.getOpCommandBytes();
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(opCommandBytes2));
        if (opCommandBytes2 == null || opCommandBytes2.length != 20) {
            if (LogInfra.openLog())
                LogInfra.Log.e("UiV1", "parseWritePt() ble\u534f\u8bae\u4e0d\u5b8c\u6574");
            return;
        }
        // Mode (0x05) parsing works on the extracted payload, while the wake-up, sleep and timer
        // parsers below take the full 20-byte command.
        byte[] opCommandBytes = BleUtil.extractPayload(opCommandBytes2);
        if (0x05 == opByte) {
            // The first payload byte selects the sub mode, and the remaining bytes are its
            // content. The result replaces bleIotInfo.mode.
            byte subModeByte = opCommandBytes[0];
            byte[] subModeContent = new byte[opCommandBytes.length - 1];
            System.arraycopy(opCommandBytes, 1, subModeContent, 0, subModeContent.length);
            ISubMode iSubMode = Mode.parseWriteSubMode(subModeByte, subModeContent);
            Mode mode1 = new Mode();
            mode1.subMode = iSubMode;
            bleIotInfo.mode = mode1;
            return;
        }
        if (0x12 == opByte) {
            WakeUpInfo info = WakeUpController.parseWakeUpInfo(opCommandBytes2);
            // A null parse result stores nothing and posts no success.
            if (info != null) {
                ext.wakeUpInfo = info;
                WakeupSucEvent.post(true, info);
            }
            return;
        }

        if (0x11 == opByte) {
            SleepInfo info = SleepController.parseSleepInfo(opCommandBytes2);
            if (info != null) {
                ext.sleepInfo = info;
                SleepSucEvent.post(true, info);
            }
            return;
        }

        if (0x23 == opByte) {
            int group = NewTimerV1Controller.parseIndex(opCommandBytes2);
            if (LogInfra.openLog())
                LogInfra.Log.i("UiV1", "parseWritePt() group = " + group);
            // Group compared with the all-timers value; syncDeviceTime requests this case with
            // NewTimerV1Controller(255).
            if (group == BleUtil.unsignedByte((byte) 0xFF)){
                //全部定时器
                List<Timer> timers = NewTimerV1Controller.parseTimers(opCommandBytes2);
                if (timers != null && !timers.isEmpty()) {
                    int index = 0;
                    // List positions 0 to 3 fill ext.timer0 to timer3, and extra entries are
                    // skipped. A null or empty list changes nothing but still reaches the success
                    // post.
                    for (Timer timer:timers){
                        if(index == 0){
                            ext.timer0 = timer;
                        }else if(index == 1){
                            ext.timer1 = timer;
                        }else if(index == 2){
                            ext.timer2 = timer;
                        }else if(index == 3){
                            ext.timer3 = timer;
                        }

                        index++;
                    }
                }
            } else {
                Timer timer = NewTimerV1Controller.parseTimer(opCommandBytes2);
                if (timer != null) {
                    // A group outside 0 to 3, or a null timer, leaves every slot unchanged.
                    if(group == 0){
                        ext.timer0 = timer;
                    }else if(group == 1){
                        ext.timer1 = timer;
                    }else if(group == 2){
                        ext.timer2 = timer;
                    }else if(group == 3){
                        ext.timer3 = timer;
                    }
                }
            }

            // All four slots are posted even when only one changed, so listeners always receive
            // the full set.
            TimerResultEvent.postSuccess(true, NewTimerV1.fromTimer(ext.timer0), NewTimerV1.fromTimer(ext.timer1), NewTimerV1.fromTimer(ext.timer2), NewTimerV1.fromTimer(ext.timer3));
            return;
        }
    }


    private void syncDeviceTime() {
        // Over BLE, one executeOp sends a time sync followed by reads of all timers (group 255),
        // wake-up and sleep. Over IoT, a full status read replaces all of this, and its answer
        // arrives in cmdOnline.
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo timeInfo = SyncTimeInfo.now();
            AbsSingleController controllers[] = new AbsSingleController[]{
                new SyncTimeController(timeInfo.hour, timeInfo.minute, timeInfo.second, timeInfo.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController()};
            bleOp.executeOp(controllers);
        } else if (iotOp.isOpCommEnable()) {
            CmdStatus iotCmd = new CmdStatus();
            iotOp.readCmd(iotCmd);
        }
    }
}
