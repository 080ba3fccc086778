/*
 * Drives the control panel of a Bluetooth light string. It lays out a timer view, a brightness
 * view and a mode view, and listens on the default EventBus for user actions. While the link is
 * usable, it turns each action into a controller that BleOpV1 runs. BleOpV1 answers through
 * bleOpListener, which sets uiType and calls checkUi to show or hide the views and to report 1
 * (not started), 2 (normal) or 3 (disconnected) to the host. layout must run before the handlers
 * and checkUi, because they use the views and the activity it sets; destroy releases everything
 * once.
 */
package com.lanronia.bulblightstringv1.adjust.v1;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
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
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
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
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.bulblightstringv1.R;
import com.lanronia.bulblightstringv1.adjust.IUi4ExtInfo;
import com.lanronia.bulblightstringv1.adjust.setting.EventBulbSettingResult;
import com.lanronia.bulblightstringv1.adjust.setting.EventChangeBulb;
import com.lanronia.bulblightstringv1.ble.BulbNumController;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.ModeController;
import com.lanronia.bulblightstringv1.ble.MultiSceneModel;
import com.lanronia.bulblightstringv1.ble.MultipleScenesController;
import com.lanronia.bulblightstringv1.ble.SubModeColor;
import com.lanronia.bulblightstringv1.ble.SubModeScenes;
import com.lanronia.bulblightstringv1.pact.Support;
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
     * This same object is passed to BleOpV1 in the constructor. This class reads brightness,
     * bulbNum, the four timer groups and the sleep and wake-up info from it.
     */
    private ExtV1 ext = new ExtV1();
    private BleInfo bleInfo;
    private IUiResult4Ble uiResult;
    /**
     * Set only by destroy. After that, checkUi returns at once and a second destroy does nothing.
     */
    private boolean destroyed;
    /**
     * Held from layout until destroy. It hosts the loading dialog and the timer screen.
     */
    private Activity activity;
    // uiType值 -1:未启动   1:正常    2:ble未连接
    private int uiType = -1;
    /**
     * Makes repeated layout calls reuse the views built the first time. uiLost acts only once this
     * flag is set.
     */
    private boolean layoutDone;
    private NewTimerUI newTimerUi;
    private BrightnessUI brightnessUi;
    private AbsMode3UIV1 modeUi;

    private BleOpV1 bleOp;
    /**
     * Callbacks from BleOpV1. Every write result, and the end of the info read, closes the loading
     * dialog and redraws with the state reported to the host.
     */
    private final IBleOpResult bleOpListener = new IBleOpResult() {
        @Override
        public void bleWrite(byte command,boolean success) {
            dismissLoading();
            refreshUi();
        }

        @Override
        public void onOffChange() {
            // Shows loading on a device on/off change. It closes on the next write result or at
            // the end of the info read.
            showLoading();
        }

        @Override
        public void infoOver() {
            // All device info is read, so checkUi can show the controls.
            uiType = 1;
            dismissLoading();
            refreshUi();
        }

        @Override
        public void noConnect() {
            // checkUi then hides every view, releases bleOp and reports 3 to the host.
            uiType = 2;
            refreshUi();
        }
    };
    public UiV1(IUiResult4Ble uiResult,BleInfo bleInfo){
        this.uiResult = uiResult;
        this.bleInfo = bleInfo;
        // The op helper is created here but only begins a connection in layout. There, setOpResult
        // attaches bleOpListener first and startOpComm runs after it.
        bleOp = new BleOpV1(bleInfo,ext);
    }

    private final static String TAG = "UiV1";

    /**
     * Applies only when a mode exists and its sub mode is colour. Example: sizes[1] = 10 and
     * bulbNum = 3 give bulbStringNum = 30. Keep this formula the same as the one in
     * makeArguments.
     */
    private void applyColorStringNum() {
        // If there is no mode yet, there is nothing to adjust.
        if (null != bleInfo.mode) {
            ISubMode subMode = bleInfo.mode.subMode;
            if (subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subMode;
                int[] sizes = Support.getGridSize(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
                subModeColor.bulbStringNum = sizes[1] * ext.bulbNum;
            }
        }
    }

    /**
     * Counts as a spontaneous change, so checkUi also reports the new state to the host.
     */
    private void refreshUi() {
        checkUi(true);
    }

    /**
     * Handed to ModeUiV1 as its IArguments, with current naming the panel that asks. 9 gets a
     * fixed scenes colour count of 12. 11 gets the bulb string count: for example, sizes[1] = 8
     * and bulbNum = 2 give 16. Any other value gets null.
     */
    private Bundle makeArguments(byte current) {
        if (current == 9) {
            Bundle bundle = new Bundle();
            int num = 12;
            bundle.putInt("arguments_key_scenes_color_num", num);
            return bundle;
        } else if (current == 11) {
            Bundle bundle = new Bundle();
            int[] sizes = Support.getGridSize(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
            int num = sizes[1] * ext.bulbNum;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "makeArguments() bulbStringNum = "+num);
            }
            bundle.putInt("arguments_key_color_bulb_string_num", num);
            return bundle;
        }
        return null;
    }

    /**
     * 定时和灯的状态
     */
    private void checkUi(boolean isSpontaneity) {
        // After destroy the views are released and activity is null, so nothing may be shown or
        // reported.
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() curUiType = " + uiType);
        }
        // Disconnected: hide every view, close loading and release the op helper.
        if (uiType == 2) {
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissLoading();
            bleOp.destroy();
            // Only spontaneous refreshes report to the host. uiLost passes false, so its downgrade
            // is not reported back.
            if (null != uiResult && isSpontaneity) {
                uiResult.uiResult(3);
            }
        } else if (uiType == 1) {
            dismissLoading();
            newTimerUi.show2();
            // Brightness and mode controls show only while the light is on. The timer view shows
            // in both cases.
            if (bleInfo.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true,ext.brightness);
                modeUi.show();
                // Must run before setMode, so the colour sub mode already carries the current bulb
                // string count when the mode view uses it.
                applyColorStringNum();
                modeUi.setMode(bleInfo.mode);
            } else {
                brightnessUi.hide();
                modeUi.hide();
            }
            if (null != uiResult && isSpontaneity) {
                uiResult.uiResult(2);
            }
        } else {
            // uiType -1 (not started) or any other value: hide all controls and report 1.
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            if (null != uiResult && isSpontaneity) {
                uiResult.uiResult(1);
            }
        }
    }

    /**
     * The h and w parameters go straight to the LayoutParams constructor as its width and height
     * arguments. Callers therefore pass each view's width as h and its height as w.
     */
    private void addViewBelow(PercentRelativeLayout relativeLayout, View v, int baseId, int h, int w, int marginTop, int marginBot) {
        RelativeLayout.LayoutParams param = createLayoutParams(h, w);
        param.addRule(RelativeLayout.BELOW, baseId);
        param.topMargin = marginTop;
        param.bottomMargin = marginBot;
        relativeLayout.addView(v, param);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int h, int w) {
        return new PercentRelativeLayout.LayoutParams(h, w);
    }

    /**
     * Closes only the dialog that showLoading opened, matched by the TAG event key.
     */
    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * When the link is not usable, nothing is sent, no loading is shown and the mode is dropped.
     */
    private void executeMode(Mode mode) {
        if (this.bleOp.isOpCommEnable()) {
            showLoading();
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
        }
    }

    @Override
    public void destroy() {
        // Unregisters from the bus first so no handler reaches released views, then releases the
        // op helper and the views. Each view is null-checked because layout may never have run.
        if (!destroyed) {
            destroyed = true;
            registerEventBus(false);
            bleOp.destroy();
            activity = null;
            if (null != newTimerUi) {
                newTimerUi.destroy();
            }
            if (null != brightnessUi) {
                brightnessUi.destroy();
            }
            if (null != modeUi) {
                modeUi.onDestroy();
            }
            dismissLoading();
        }
    }

    @Override
    public int getStringNum(){
        // The bulb count held in ext. FrameV1 passes it to the settings screen as the string
        // count.
        return ext.bulbNum;
    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        // True as soon as any entry in type3Protocols matches the blue type and version. False
        // when none match or the list is empty.
        for (Protocol protocol : Support.type3Protocols) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout relativeLayout,
                       int belowLayoutId) {
        // Registers on every call, even when the views already exist. registerEventBus prevents a
        // second registration.
        registerEventBus(true);
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            // newtimer
            int[] ids = new int[]{100, 101, 102, 103, 104, 105, 106,};
            newTimerUi = new NewTimerUI(activity);
            View view = newTimerUi.getRootView();
            view.setId(ids[0]);
            int h = newTimerUi.getHeight();
            int w = newTimerUi.getWidth();
            // The top margins scale with screen width. On a 1080-pixel-wide screen, 1080*16/750
            // gives dimen16 = 23 and 1080*5/375 gives dimen5 = 14, after integer division.
            int dimen16 = AppUtil.getScreenWidth() * 16 / 750;
            addViewBelow(relativeLayout, view, belowLayoutId, w, h, dimen16, 0);

            // 亮度
            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View controlView = brightnessUi.getRootView();
            controlView.setId(ids[1]);
            int hControl = brightnessUi.getHeight();
            int wControl = brightnessUi.getWidth();
            int dimen5 = AppUtil.getScreenWidth() * 5 / 375;
            addViewBelow(relativeLayout, controlView, view.getId(), wControl, hControl, dimen5, 0);

            // mode
            modeUi = new ModeUiV1(activity, bleInfo.sku,this::makeArguments);
            View modeView = modeUi.getFucView();
            modeView.setId(ids[3]);
            int hMusic = modeUi.getWidth();
            int wMusic = modeUi.getHeight();
            addViewBelow(relativeLayout, modeView, controlView.getId(), hMusic, wMusic, dimen5, 0);
        }
        // The listener is attached before startOpComm, so callbacks from the first connection
        // attempt reach this panel.
        this.bleOp.setOpResult(bleOpListener);
        startOpComm();
    }

    /**
     * 灯的亮度
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int progress = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = "+progress);
        }
        // The change is ignored while the link is unusable, with no toast, unlike the timer, sleep
        // and wake-up handlers.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController controller = new BrightnessController(progress);
            bleOp.executeOp(controller);
        }
    }

    /**
     * sub mode
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        // Wraps the sub mode in a new Mode that sets only subMode. The scene analytics below are
        // recorded even when executeMode sent nothing.
        ISubMode subMode = event.getSubMode();
        Mode mode = new Mode();
        mode.subMode = subMode;
        executeMode(mode);
        // 打点
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            SubModeScenes subModeScenes = (SubModeScenes) subMode;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_"+subModeScenes.scene);
        }
    }

    /**
     * 闹钟定时
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        // Opens the timer screen with the current ext values: wake-up info, sleep info and the
        // four timer groups converted by fromTimer. It needs the activity from layout.
        NewShowTimerAcV1.start(activity, bleInfo.sku, ext.wakeUpInfo, ext.sleepInfo,
                NewTimerV1.fromTimer(ext. timerGroup0),
                NewTimerV1.fromTimer(ext.timerGroup1),
                NewTimerV1.fromTimer(ext.timerGroup2),
                NewTimerV1.fromTimer(ext.timerGroup3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeBulb(EventChangeBulb event) {
        int stringNum = event.bulbNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeBulb() stringNum = "+stringNum);
        }
        // With a usable link, the new count is sent. Without one, the settings screen is told at
        // once that the change failed, along with the grid sizes and the unchanged bulbNum.
        if (bleOp.isOpCommEnable()) {
            BulbNumController controller = new BulbNumController(stringNum);
            bleOp.executeOp(controller);
        } else {
            int[] sizes = Support.getGridSize(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
            EventBulbSettingResult.post(false, sizes[0], sizes[1], ext.bulbNum);
        }
    }

    /**
     * 睡眠信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        // The checked sleep info is stored in ext. syncTime then sends the clock batch if the link
        // is usable.
        SleepInfo sleepInfo = event.getSleepInfo();
        sleepInfo.check();
        ext.sleepInfo = sleepInfo;
        syncTime();
    }

    /**
     * 模式变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        // A Mode posted on the bus takes the same path as a sub-mode change, without analytics.
        executeMode(event);
    }

    /**
     * 多场景变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMultiSceneModel(MultiSceneModel event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onMultiSceneModel()");
        }
        // Multi-scene data goes through executeMultiOp, not executeOp.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            MultipleScenesController controller = new MultipleScenesController(event);
            bleOp.executeMultiOp(controller);
        }
    }

    /**
     * 日出日落
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        // Subscribed with MAIN, not MAIN_ORDERED, so a post from the main thread is delivered at
        // once rather than queued.
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = "+sleepInfo.toString());
        }
        // Both failure paths, the light being off while sleep is turned on and no usable link,
        // show a toast and post SleepFailEvent(false).
        if (bleOp.isOpCommEnable()) {
            final boolean on = event.getOn();
            //关灯状态不能设置定时
            if (on&&!bleInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                // closeTime is passed for both of the last two arguments.
                SleepController controller = new SleepController(sleepInfo.enable,
                        sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                bleOp.executeOp(controller);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    /**
     * 定时组
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int index = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = "+index);
        }
        if (bleOp.isOpCommEnable()) {
            // The timer is checked before toTimer converts it for the group index from the event.
            timer.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(index, NewTimerV1.toTimer(timer));
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    /**
     * 闹钟
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = "+wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // The info is checked before its fields are copied into the controller.
            wakeUpInfo.check();
            WakeUpController controller = new WakeUpController(wakeUpInfo.enable,
                    wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat,
                    wakeUpInfo.wakeTime);
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * 开关
     */
    @Override
    public void onOffChange() {
        // Sends the opposite of the last known bleInfo.open. bleInfo.open itself is not changed
        // here.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController controller = new SwitchController(!bleInfo.open);
            bleOp.executeOp(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        // Runs the same time batch as a sleep update.
        syncTime();
    }

    private void registerEventBus(boolean register) {
        if (register) {
            // These guards make repeated layout or destroy calls harmless. EventBus throws if the
            // same subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void showLoading() {
        // Uses activity, so it must be called between layout and destroy. The TAG key ties the
        // dialog to dismissLoading.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim,
                60 * 1000).setEventKey(TAG).show();
    }

    private void showToast(@StringRes int text) {
        ToastUtil.getInstance().toast(text);
    }

    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = "+opCommEnableBle);
        }
        if (!opCommEnableBle) {
            // No usable link: reset to not-started and start connecting with the host's current
            // device, which stays null if there is no uiResult. refreshUi then reports 1 until a
            // callback changes uiType.
            uiType = -1;
            BluetoothDevice curBluetoothDevice = null;
            if (null != uiResult) {
                curBluetoothDevice = uiResult.getCurBluetoothDevice();
            }
             bleOp.beOpComm(curBluetoothDevice);
        }
        refreshUi();
    }

    /**
     * 同步时间
     */
    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo info = SyncTimeInfo.now();
            // One batch in this order: set the device clock to now, then the timer controller
            // built with 0xFF, then the default wake-up and sleep controllers.
            AbsSingleController[] array = new AbsSingleController[]{
                    new SyncTimeController(info.hour, info.minute, info.second, info.weekday),
                    new NewTimerV1Controller(0xFF),
                    new WakeUpController(),
                    new SleepController()};
            bleOp.executeOp(array);
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        // The update screen opens only when bleInfo allows an update and the link is usable.
        // Otherwise nothing happens.
        if (bleInfo.canUpdate()&&bleOp.isOpCommEnable()) {
            int skuBySpec = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
            OtaUpdateAcV1.launch(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, skuBySpec, bleInfo.checkVersion);
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = "+layoutDone+" ; curUiType = "+uiType);
        }
        if (layoutDone) {
            // Only a normal panel is downgraded. checkUi(false) hides the views and releases the
            // op helper without reporting to the host.
            if (uiType == 1) {
                uiType = 2;
                checkUi(false);
            }
        }
    }
}
