/*
 * Builds and drives the control panel for a connected light. layout stacks a timer, a brightness
 * and a mode view under the given top view, registers this object on the EventBus and starts BLE
 * communication through BleOpV1. Connection results arrive through opResult, which sets uiType and
 * calls checkUi to show or hide the views and report 1 (connecting), 2 (ready) or 3 (lost) to
 * uiCallback. User actions arrive as bus events and become controllers sent through bleOp, but
 * only while communication is enabled. The ext object shared with bleOp and the info object supply
 * the brightness, on state, mode and timer data the views display.
 */
package com.lanronia.bulblightstringv2.adjust.v1;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventOnOffMemory;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.OnOffMemoryController;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.v1.AbsMode0UIV1;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.bulblightstringv2.R;
import com.lanronia.bulblightstringv2.adjust.IUi4ExtInfo;
import com.lanronia.bulblightstringv2.ble.Mode;
import com.lanronia.bulblightstringv2.ble.ModeController;
import com.lanronia.bulblightstringv2.ble.SubModeScenes;
import com.lanronia.bulblightstringv2.ble.SwipeOnOffMemoryEvent;
import com.lanronia.bulblightstringv2.ble.SwipeOnOffMemoryResult;
import com.lanronia.bulblightstringv2.pact.Support;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UiV1 implements IUi4ExtInfo {
    /**
     * Built in the constructor with the same ext instance this class reads, so values bleOp stores
     * there are visible to checkUi and the timer screen.
     */
    private BleOpV1 bleOp;
    private BleInfo info;
    private IUiResult4Ble uiCallback;

    private Activity activity;

    /**
     * Guards view creation so repeated layout calls add the views only once; uiLost also acts only
     * after this is set.
     */
    private boolean layouted;

    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private AbsMode0UIV1 modeUi;

    private ExtV1 ext = new ExtV1();
    /**
     * Once set, checkUi and destroy return at once, so no view is touched after teardown.
     */
    private boolean destroyed;
    // -1: connecting, 1: device info read, 2: no connection
    private int uiType = -1;
    /**
     * -1 means the device reported no data, 1 means memory on and 0 means memory off; set by
     * onOnOffMemoryResult.
     */
    private int onOffMemory = -1;

    public UiV1(IUiResult4Ble uiCallback, BleInfo bleInfo) {
        this.uiCallback = uiCallback;
        this.info = bleInfo;
        bleOp = new BleOpV1(bleInfo, ext);
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "uiLost() layoutSuc = " + layouted + " ; curUiType = " + uiType);
        }
        // Only a panel that is laid out and showing device info moves to the lost state.
        // checkUi(false) then hides the views and stops bleOp without calling uiResult.
        if (layouted && uiType == 1) {
            uiType = 2;
            checkUi(false);
        }
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout parent, int topId) {
        // Registration and the restart of communication run on every call; the views are built
        // only on the first call.
        registerEventBus(true);
        this.activity = activity;
        if (!layouted) {
            layouted = true;
            // Ids chain the views with RelativeLayout.BELOW: timer under topId, brightness under
            // the timer, mode under brightness.
            int[] IDs = {100, 101, 102, 103, 104, 105, 106};
            timerUi = new NewTimerUI(activity);
            View timerRootView = timerUi.getRootView();
            timerRootView.setId(IDs[0]);
            // The margin scales with screen width using integer division, for example 1080 * 16 /
            // 750 = 23 px.
            addBelowView(parent, timerRootView, topId, timerUi.getHeight(), timerUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750, 0);

            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View brightnessUiRootView = brightnessUi.getRootView();
            brightnessUiRootView.setId(IDs[1]);
            // The 5/375 factor gives 1080 * 5 / 375 = 14 px on a 1080 px wide screen.
            addBelowView(parent, brightnessUiRootView, timerRootView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);

            modeUi = new ModeUiV1(activity, info.sku);
            View fucView = modeUi.getFucView();
            fucView.setId(IDs[3]);
            addBelowView(parent, fucView, brightnessUiRootView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);
        }
        // The listener is attached before startOpComm so that connection results from the new
        // attempt reach opResult.
        bleOp.setOpResult(opResult);
        startOpComm();
    }

    /**
     * Anchors the view directly below the view with id topId, so that view must already be in
     * parent.
     */
    private void addBelowView(PercentRelativeLayout parent, View view, int topId, int height, int width, int topMargin, int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(height, width);
        layoutParams.addRule(RelativeLayout.BELOW, topId);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        parent.addView(view, layoutParams);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int height, int width) {
        return new PercentRelativeLayout.LayoutParams(height, width);
    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        // Returns true at the first entry in Support.protocols that matches; an empty list gives
        // false.
        for (Protocol pact : Support.protocols) {
            if (pact.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getOnOffMomery() {
        return onOffMemory;
    }

    private void startOpComm() {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "startOpComm() opCommEnableBle = " + opCommEnable);
        }
        // Only when bleOp is not yet communicating does this reset to the connecting state and
        // start a connection. The device passed is null when there is no uiCallback.
        if (!opCommEnable) {
            uiType = -1;
            BluetoothDevice curBluetoothDevice = uiCallback == null ? null : uiCallback.getCurBluetoothDevice();
            bleOp.beOpComm(curBluetoothDevice);
        }
        refreshUi();
    }

    private void refreshUi() {
        checkUi(true);
    }


    /**
     * Needs the views built by layout; every caller in this class is reached only after layout
     * ran. post decides whether uiCallback is told the state: refreshUi passes true, uiLost false.
     */
    private void checkUi(boolean post) {
        if(destroyed){
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkUi() curUiType = " + uiType);
        }
        // Lost connection: hide everything, close any loading dialog, stop bleOp and report 3.
        if (uiType == 2) {
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissLoading();
            bleOp.destroy();
            if (uiCallback != null && post) {
                uiCallback.uiResult(3);
            }
            return;
        }
        // Device info is ready: the timer is always shown, while brightness and mode appear only
        // when info.open is true, filled from ext.brightness and info.mode; reports 2.
        if (uiType == 1) {
            dismissLoading();
            timerUi.show2();
            if (info.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, ext.brightness);
                modeUi.show();
                modeUi.setMode(info.mode);
            } else {
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiCallback != null && post) {
                uiCallback.uiResult(2);
            }
            return;
        }
        // Any other uiType, in practice -1 while connecting, hides all views and reports 1.
        timerUi.hide();
        brightnessUi.hide();
        modeUi.hide();
        if (uiCallback != null && post) {
            uiCallback.uiResult(1);
        }
    }

    /**
     * Listener handed to bleOp in layout; every callback either changes uiType or the loading
     * dialog and then redraws through refreshUi.
     */
    private final IBleOpResult opResult = new IBleOpResult() {

        @Override
        public void onOffChange() {
            showLoading();
        }

        @Override
        public void infoOver() {
            uiType = 1;
            dismissLoading();
            refreshUi();
        }

        @Override
        public void noConnect() {
            uiType = 2;
            refreshUi();
        }

        // Any write result, success or failure, closes the loading dialog and redraws from the
        // state bleOp left in ext and info.
        @Override
        public void bleWrite(byte type, boolean result) {
            dismissLoading();
            refreshUi();
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickNewTimer()");
        }
        // Opens the timer screen with the current wake-up and sleep settings and all four timer
        // slots converted to NewTimerV1.
        NewShowTimerAcV1.start(activity, info.sku, ext.wakeUpInfo, ext.sleepInfo, NewTimerV1.fromTimer(ext.timer0),
                NewTimerV1.fromTimer(ext.timer1), NewTimerV1.fromTimer(ext.timer2), NewTimerV1.fromTimer(ext.timer3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        // The sleep info is checked before it is stored in ext, then the device is resynced.
        sleepInfo.check();
        ext.sleepInfo = sleepInfo;
        syncTime();
    }

    /**
     * When communication is enabled, sends one batch: the current phone time from
     * SyncTimeInfo.now(), then timer, wake-up and sleep controllers. Does nothing when
     * communication is disabled.
     */
    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
            AbsSingleController[] controllers = {
                    new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                    new NewTimerV1Controller(255),
                    new WakeUpController(),
                    new SleepController()
            };
            bleOp.executeOp(controllers);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // check() runs on the received info before its fields go into the controller.
            wakeUpInfo.check();
            WakeUpController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(controller);
        } else {
            // Without a connection the user sees a toast and the wake-up screen receives a failure
            // event; nothing is sent.
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 newTimerV1 = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            newTimerV1.check();
            // The event's index is passed as the timer group, and the timer is converted back
            // before sending.
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(newTimerV1));
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    private void showToast(@StringRes int res) {
        ToastUtil.getInstance().toast(res);
    }

    /**
     * Uses ThreadMode.MAIN, which EventBus runs directly when posted on the main thread, whereas
     * the other handlers use MAIN_ORDERED, which always queues.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // Turning sleep on is refused while the light is off, with a toast and failure event,
            // before anything is sent.
            if (event.getOn() && !info.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            SleepController controller = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onUpdateTimeEvent()");
        }
        syncTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int value = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBrightnessEndEvent() brightness = " + value);
        }
        // Ignored without a toast or failure event when communication is disabled. The loading
        // dialog stays until bleWrite dismisses it.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController brightnessController = new BrightnessController(value);
            bleOp.executeOp(brightnessController);
        }
    }

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            // Toggles relative to the last known info.open.
            SwitchController switchController = new SwitchController(!info.open);
            bleOp.executeOp(switchController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onOnOffMemoryResult(EventOnOffMemory event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onOnOffMemoryResult() result =" + event.hasData() + " open=" + event.isMemoryOn());
        }
        // Maps the device answer to the cached value and forwards it. This cache is what FrameV1
        // passes to the settings screen through getOnOffMomery.
        if (!event.hasData()) {
            onOffMemory = -1;
        } else {
            onOffMemory = event.isMemoryOn() ? 1 : 0;
        }
        SwipeOnOffMemoryResult.post(event.hasData(), false, onOffMemory);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSwapOnOffMemoryEvent(SwipeOnOffMemoryEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSwapOnOffMemoryEvent() open =" + event.getOn());
        }
        if (bleOp.isOpCommEnable()) {
            OnOffMemoryController controller = new OnOffMemoryController(event.getOn());
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            // The failure result echoes back the requested state with a false success flag.
            SwipeOnOffMemoryResult.post(false, false, event.getOn() ? 1 : 0);
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        // Opens the update screen only when version info exists and reports that an update is
        // needed.
        if (info != null && info.checkVersion != null && info.checkVersion.isNeedUpdate()) {
            OtaUpdateAcV3.launch(activity, info.sku, info.deviceName, info.versionSoft, Support.getDefaultIcon(), info.checkVersion);
        }
    }

    private void showLoading() {
        // Keyed by TAG so that dismissLoading can close it, and created with 60 * 1000 = 60000 ms
        // passed as its delay.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L).setEventKey(TAG).show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onModeV1Event()");
        }
        applyMode(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onChangeModeEvent()");
        }
        ISubMode mode = event.getSubMode();
        // Wraps the sub-mode in a Mode so it goes through the same send path as a direct Mode
        // event.
        Mode mode2 = new Mode();
        mode2.subMode = mode;
        applyMode(mode2);
        // A scene is counted twice: once in the overall scene total and once under its own scene
        // number.
        if (mode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) mode).sceneMode);
        }
    }

    private void applyMode(Mode mode) {
        // Silently ignored when communication is disabled; otherwise the loading dialog stays
        // until bleWrite closes it.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        }
    }

    @Override
    public void destroy() {
        if(destroyed){
            return;
        }
        // The flag is set first and the bus is unregistered before the views are torn down, so no
        // event handler runs during destruction. The null checks cover a destroy that comes before
        // any layout.
        destroyed = true;
        registerEventBus(false);
        bleOp.destroy();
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
        dismissLoading();
    }

    private void registerEventBus(boolean enable) {
        if (enable) {
            // The isRegistered check lets layout run more than once, since EventBus throws if the
            // same subscriber registers twice.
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
     * Shared key for the loading dialog and tag for log lines.
     */
    private String TAG = "UiV1";
    private String tag = TAG;
}
