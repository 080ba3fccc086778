/*
 * Drives the control screen for one BLE light: it builds header, connection, timer, brightness and
 * mode panels, shows or hides them by connection state, and turns user events into controllers
 * sent to the device. UI events arrive through EventBus subscribers on the main thread. Many of
 * them act only while uiType is suc; otherwise they are dropped, or answered with a fail event and
 * a toast. Device state lives in the shared bleInfo, which the read manager from createReadManager
 * also receives. Write results come back through onBleWrite, which refreshes the UI and
 * rebroadcasts success or failure events for timers, sleep and wake-up.
 */
package com.lanronia.h7024.adjust;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV2;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEvent;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.ble.BleController;
import com.lanronia.h7024.H7024Constant;
import com.lanronia.h7024.R;
import com.lanronia.h7024.adjust.mode.H7024ModeUi;
import com.lanronia.h7024.adjust.mode.H7024SubModeColor;
import com.lanronia.h7024.adjust.mode.Mode;
import com.lanronia.h7024.adjust.mode.SubModeScenes;
import com.lanronia.h7024.ble.EventBulbColor;
import com.lanronia.h7024.ble.EventConnectBle;
import com.lanronia.h7024.ble.EventConnectResult;
import com.lanronia.h7024.ble.H7024Ble;
import com.lanronia.h7024.ble.H7024BleReadManager;
import com.lanronia.h7024.ble.H7024ModeController;
import com.lanronia.h7024.ble.ReadBulbColorController;
import com.lanronia.h7024.ble.ReadBulbColorEvent;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    /**
     * These panels are created in initManagers and stay null until then, which is why
     * releaseListeners checks each one before destroying it.
     */
    private HeaderUI header;
    private BrightnessUI brightness;
    private NewTimerUI timer;
    private AbsMode3UIV1 mode;
    private ConnectUIV1 connect;

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The read manager is given the same bleInfo instance this screen reads from, so both work
        // on one shared state object.
        return new H7024BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // The firmware update page opens only when checkVersion is set and the device is
        // connected; in any other case the click does nothing.
        if (checkVersion != null && AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(
                    this,
                    bleInfo.getDevice(),
                    bleInfo.type,
                    bleInfo.softVersion,
                    R.mipmap.add_list_type_device_7024,
                    checkVersion
            );
        }
    }

    @Override
    protected void refreshName() {
        // A name change is handled by a full UI refresh, not a header-only update.
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(AbsBleAdjustAcV1.RealUIType type) {
        // The header is shown and any loading dialog closed in every state; the branches below
        // then decide which panels are visible.
        header.show2();
        hideLoadingDialog();
        if (AbsBleAdjustAcV1.RealUIType.open.equals(type)) {
            header.updateHeaderWithVersion(
                    1,
                    3,
                    bleInfo.type,
                    bleInfo.softVersion,
                    isUpdateNeeded()
            );
            // Open state: all control panels are shown and filled from bleInfo, and the connect
            // panel is hidden.
            timer.show2();
            brightness.show2();
            brightness.updateProgress(true, bleInfo.brightness);
            mode.show();
            // This must run before setMode, so the color sub-mode handed to the mode panel already
            // carries the scaled bulb count.
            syncBulbNumToSubMode();
            mode.setMode(bleInfo.mode);

            connect.hide();
        } else if (AbsBleAdjustAcV1.RealUIType.close.equals(type)) {
            header.updateHeaderWithVersion(
                    1,
                    2,
                    bleInfo.type,
                    bleInfo.softVersion,
                    isUpdateNeeded()
            );
            // Closed state: the timer stays usable, but brightness and mode give way to the
            // connect panel.
            timer.show2();
            brightness.hide();
            mode.hide();

            connect.show2();
            connect.showState(3);
        } else if (AbsBleAdjustAcV1.RealUIType.fail.equals(type)) {
            // The failed and connecting states differ only in the connect panel state. Both hide
            // every control panel and stretch the connect panel to fill the scroll area.
            header.updateHeaderWithVersion(
                    1,
                    1,
                    bleInfo.type,
                    bleInfo.softVersion,
                    false
            );
            timer.hide();
            brightness.hide();
            mode.hide();

            connect.show2();
            connect.showState(2);
            matchConnectViewHeight();
        }  else if (AbsBleAdjustAcV1.RealUIType.ing.equals(type)) {
            header.updateHeaderWithVersion(
                    1,
                    1,
                    bleInfo.type,
                    bleInfo.softVersion,
                    false
            );
            timer.hide();
            brightness.hide();
            mode.hide();

            connect.show2();
            connect.showState(1);
            matchConnectViewHeight();
        }
    }

    /**
     * Sets the connect panel's height to the scroll container's height. The work is posted to the
     * container so it runs after layout, when getHeight returns the measured size; read at once,
     * the height could still be 0.
     */
    private void matchConnectViewHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = AdjustAc.this.scrollContainer.getHeight();

                View view = connect.getRootView();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Copies bleInfo.bulbNum, multiplied by 6, into the current color sub-mode; for example
     * bulbNum 2 becomes 12 on the sub-mode. Other sub-modes and a null mode are left untouched.
     * The local mode shadows the field of the same name.
     */
    private void syncBulbNumToSubMode() {
        AbsMode mode = bleInfo.mode;
        if (mode != null && mode.subMode instanceof H7024SubModeColor) {
            H7024SubModeColor color = (H7024SubModeColor) mode.subMode;
            color.bulbNum = bleInfo.bulbNum * 6;
        }
    }

    @Override
    protected BleInfo createBleInfo(String device, String sku, String type, String bleName, String bleAddress, int gattVersion) {
        // The bleName and bleAddress arguments are swapped here because the BleInfo constructor
        // takes bleAddress before bleName.
        return new BleInfo(device, sku, type, bleAddress, bleName, gattVersion);
    }

    @Override
    public void bleFail() {
        super.bleFail();
        // After the base failure handling, this reports FAILURE to listeners waiting on an
        // EventConnectBle request.
        EventConnectResult.post(EventConnectResult.FAILURE);
    }

    @Override
    protected void initManagers() {
        // The ids let addViewBelow chain each panel under the previous one: header, then timer,
        // brightness and mode. The connect panel gets no id and is only offset from the top.
        final int ids[] = {1, 2, 3, 4, 5};
        header = new HeaderUI(this, bleInfo.getDevice());
        header.setIndexes(H7024Constant.getTitleIcons());
        View headerView = header.getRootView();
        headerView.setId(ids[0]);
        // Margins scale with screen width against a 750-unit design width; on a 1080-pixel-wide
        // screen, 1080 * 3 / 750 gives about 4 pixels.
        addViewWithTopMargin(headerView, header.getHeight(), header.getWidth(), (int) (AppUtil.getScreenWidth() * 3 / 750));

        CharSequence closeDes = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        connect = new ConnectUIV1(this, closeDes, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        addViewWithTopMargin(connect.getRootView(), connect.getHeight(), connect.getWidth(), 0);

        timer = new NewTimerUI(this);
        View timeView = timer.getRootView();
        timeView.setId(ids[1]);
        addViewBelow(timeView, headerView.getId(), timer.getHeight(), timer.getWidth(), 0, (int) (AppUtil.getScreenWidth() * 16 / 750));

        brightness = new BrightnessUI(this, 100, 1, false);
        View brightnessView = brightness.getRootView();
        brightnessView.setId(ids[2]);
        addViewBelow(brightnessView, timeView.getId(), brightness.getHeight(), brightness.getWidth(), 0, (int) (AppUtil.getScreenWidth() * 5 / 375));

        // buildExtras is passed in as a callback, so the mode panel can ask for per-type extras
        // when it needs them.
        mode = new H7024ModeUi(this, this::buildExtras, bleInfo.getDevice());
        View modeView = mode.getFucView();
        modeView.setId(ids[3]);
        addViewBelow(modeView, brightnessView.getId(), mode.getWidth(), mode.getHeight(), 0, (int) (AppUtil.getScreenWidth() * 5 / 375));

        // The screen starts in the connecting state, so only the connect panel shows until uiType
        // changes.
        uiType = AbsBleAdjustAcV1.UIType.ing;
        refreshUi();
    }

    @Override
    public void finish() {
        super.finish();
        readManager.onDestroy();
    }

    @Override
    protected void releaseListeners() {
        if (header != null) header.destroy();
        if (brightness != null) brightness.destroy();
        if (timer != null) timer.destroy();
        if (mode != null) mode.onDestroy();
        if (connect != null) connect.destroy();
    }

    @Override
    public void onBleWrite(byte type, boolean status) {
        // Refreshing first lets the screen reflect the write before the result events reach
        // listeners; any other type only refreshes.
        refreshUi();
        switch (type) {
            // timer write result
            case 10: {
                if (status) {
                    // Write results pass true here, while the handle* pre-checks post their fail
                    // events with false.
                    TimerSucEvent.post(true, bleInfo.timer1, bleInfo.timer2);
                } else {
                    TimerFailEvent.post(true);
                }
            }
            break;
            // sleep write result
            case 17: {
                if (status) {
                    SleepSucEvent.post(true, bleInfo.sleepInfo);
                } else {
                    SleepFailEvent.post(true);
                }
            }
            break;
            // wake-up write result
            case 18: {
                if (status) {
                    WakeupSucEvent.post(true, bleInfo.wakeUpInfo);
                } else {
                    WakeupFailEvent.post(true);
                }
            }
            break;
        }
    }

    /**
     * Extras for the mode page: type 9 carries the sku, type 11 carries the bulb count.
     */
    private Bundle buildExtras(byte type) {
        // Only types 9 and 11 get extras; any other type returns null.
        Bundle bundle = null;
        if (type == 9) {
            bundle = new Bundle();
            bundle.putString("intent_ac_key_sku", bleInfo.getDevice());
        } else if (type == 11) {
            bundle = new Bundle();
            bundle.putInt("intent_ac_key_bulb_num", bleInfo.bulbNum);
        }
        return bundle;
    }

    /**
     * Wraps the sub-mode in a new Mode and mode controller but binds it only while connected; in
     * any other state the change is silently dropped. A null sub-mode returns at once.
     */
    private void applySubMode(ISubMode subMode) {
        if (subMode == null) return;
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        H7024ModeController h7024ModeController = new H7024ModeController(mode);

        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            bindSingleControllers(h7024ModeController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        ISubMode subMode = event.getSubMode();
        applySubMode(subMode);
        // Scene use is counted twice, as a total and per scene type (type 3 records scene_3). This
        // happens even when applySubMode sent nothing because the device was disconnected.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickBrightness(BrightnessUI.EventBrightnessClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBrightnessEndEvent");
        }
        // Brightness changes are sent only while connected.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            int value = event.value;
            bindSingleControllers(new BrightnessController(value));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventClickConnectV1()");
        }
        // Only event type 1 reconnects. With Bluetooth off, it shows a toast and keeps the current
        // state.
        if (event.type == 1) {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            // Switching to connecting before connectBle shows the progress state while the attempt
            // runs.
            uiType = AbsBleAdjustAcV1.UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectBle(EventConnectBle event) {
        // Answers a connection request. After a failure it retries, and the outcome arrives later
        // through bleFail or onReadOver. When connected it reports SUCCESS at once; in any other
        // state, such as while connecting, it reports UNKNOWN.
        if (AbsBleAdjustAcV1.UIType.fail.equals(uiType)) {
            readManager.connectBle();
        } else if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            EventConnectResult.post(EventConnectResult.SUCCESS);
        } else {
            EventConnectResult.post(EventConnectResult.UNKNOWN);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHeaderClick()");
        }
        // Type 1 toggles power by sending the opposite of the last known switchOn; type 2 takes
        // the same path as the update hint.
        if (event.type == 1) {
            if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (event.type == 2) {
            onUpdateHintClick();
        }
    }

    @Override
    public void onClickBtnSetting() {
        JumpUtil.jumpWithBundle(this, H7024SettingAc.class, false,
                H7024SettingAc.buildBundle(bleInfo.getDevice(), bleInfo.getSku(), bleInfo.getType(), 22, bleInfo.bulbNum, bleInfo.bleAddress, bleInfo.softVersion, bleInfo.hardVersion));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReadBulbColor(ReadBulbColorEvent event) {
        // Bulb color reads are requested only while connected.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            bindSingleControllers(new ReadBulbColorController(event.getGroup()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        // A posted Mode takes the same path as a mode change event, without the scene analytics.
        applySubMode(mode.subMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNewTimerClickEvent()");
        }
        // The timer page is seeded with both timer slots and the wake-up and sleep settings held
        // in bleInfo.
        NewShowTimerAcV2.start(this, bleInfo.getDevice(), bleInfo.timer1, bleInfo.timer2, bleInfo.wakeUpInfo, bleInfo.sleepInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        TimerInfo info = event.getInfo();
        int group = event.getIndex();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "group = " + group + " ; info.str = " + info.getDisplayTimeStr() + " ; open = " + info.isOpen());
        }
        handleTimerSet(group, info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSetEvent(NewSleepSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSleepSetEvent:" + event.getSleepInfo().toString());
        }
        handleSleepSet(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeSetEvent(NewWakeupSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onWakeSetEvent:" + event.getWakeUpInfo().toString());
        }
        handleWakeUpSet(event.getWakeUpInfo());
    }

    /**
     * Rejects when disconnected, and also when sleep is being turned on while the light is off.
     * Both cases post SleepFailEvent(false), show a toast and send nothing.
     */
    private void handleSleepSet(NewSleepSetEvent event) {
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            SleepFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }

        if (event.getOn() && !bleInfo.switchOn) {
            SleepFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_please_open_the_light);
            return;
        }
        SleepInfo sleepInfo = event.getSleepInfo();
        // check() is called on the info before its fields are copied into the controller;
        // handleTimerSet and handleWakeUpSet follow the same order.
        sleepInfo.check();
        SleepController sleepController = new SleepController(
                sleepInfo.enable,
                sleepInfo.startBri,
                sleepInfo.closeTime,
                sleepInfo.closeTime
        );
        readManager.sendControllers(sleepController);
    }

    @Override
    public void switchChangeOff() {
        // When connected, after the base switch-off handling, this sends no-argument wake-up and
        // sleep controllers plus timer controllers for groups 0 and 1 in one batch.
        super.switchChangeOff();
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            AbsSingleController wakeUpController = new WakeUpController();
            AbsSingleController sleepController = new SleepController();
            AbsSingleController timer1 = new AutoTimeController(0);
            AbsSingleController timer2 = new AutoTimeController(1);
            readManager.sendControllers(wakeUpController, sleepController, timer1, timer2);
        }
    }

    /**
     * Group is passed through unchanged as the controller's first argument, the position
     * switchChangeOff fills with 0 and 1.
     */
    private void handleTimerSet(int group, TimerInfo info) {
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            TimerFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        info.check();
        AutoTimeController timerController = new AutoTimeController(
                group,
                info.isOpen(),
                info.openHour,
                info.openMin,
                info.closeHour,
                info.closeMin,
                info.repeat
        );
        readManager.sendControllers(timerController);
    }

    private void handleWakeUpSet(WakeUpInfo info) {
        // Only the connection is checked; unlike sleep, wake-up is sent even while the light is
        // off.
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            WakeupFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }

        info.check();

        WakeUpController wakeUpController = new WakeUpController(
                info.enable,
                info.endBri,
                info.wakeHour,
                info.wakeMin,
                info.repeat,
                info.wakeTime
        );
        readManager.sendControllers(wakeUpController);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(EventBulbColor event) {
        // Forwards the bulb color result to H7024Ble.instance and closes the loading dialog,
        // whatever the connection state.
        H7024Ble.instance.sendEvent(event);
        hideLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimeSub(EventSleepUpdate event) {
        // The stored sleep settings are replaced only while one exists and is on; otherwise the
        // update is ignored.
        if (bleInfo.sleepInfo != null && bleInfo.sleepInfo.isOn()) {
            LogInfra.Log.w(tag, "EventSleepUpdate:" + event.getSleepInfo().toString());
            bleInfo.sleepInfo = event.getSleepInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        LogInfra.Log.w(tag, "onUpdateTimeEvent");
        // A time update re-runs the switch-off batch, which sends controllers only while
        // connected.
        switchChangeOff();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubMultipleControllerEvent(AbsMultipleController multipleController) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSubMultipleControllerEvent");
        }
        // Controllers with several parts posted on the bus are bound only while connected.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            bindMultipleController(multipleController);
        }
    }

    @Override
    public void onReadOver() {
        super.onReadOver();
        // Once reading is over, SUCCESS is reported to listeners awaiting the connection result.
        EventConnectResult.post(EventConnectResult.SUCCESS);
    }
}
