/*
 * Drives the device control screen. It builds the header, connect, timer, brightness, delay and
 * mode panels, shows or hides them by connection state, and turns user input into controllers sent
 * through the read manager. Panels and other screens post EventBus events, which arrive in the
 * @Subscribe methods on the main thread. Most of those methods act only while uiType is suc, so
 * input is dropped while disconnected or connecting. Write results come back through onBleWrite,
 * which refreshes the UI and forwards timer results. onUiTypeChanged uses the panel fields without
 * null checks, so it relies on initManagers having run first.
 */
package com.lanronia.h700123.adjust;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.DelayCloseController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.delay.DelayClickEvent;
import com.lanronia.base2light.ui.delay.DelayUIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h700123.R;
import com.lanronia.h700123.ble.Ble;
import com.lanronia.h700123.ble.BleReadManager;
import com.lanronia.h700123.ble.EventMultiScenes;
import com.lanronia.h700123.ble.MicController;
import com.lanronia.h700123.ble.Mode;
import com.lanronia.h700123.ble.ModeController;
import com.lanronia.h700123.ble.ReadBulbColorController;
import com.lanronia.h700123.sku.Sku;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.TimerUIV2;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {

    private HeaderUI headerUi;
    private BrightnessUI brightnessUi;
    private TimerUIV2 timerUi;
    private DelayUIV1 delayUi;
    private ConnectUIV1 connectUi;
    private AbsMode3UIV1 modeUi;
    /**
     * Set to true when the timer screen is opened and never cleared in this class. After that,
     * every later switch to the fail or ing state posts EventCloseTimerAc.
     */
    private boolean timerPending;

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The read manager is built over the same bleInfo instance that the panels read from, with
        // this activity as its second argument.
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // With no version check result there is nothing to offer, and the update screen opens only
        // while connected (suc).
        if (checkVersion == null) return;
        if (UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, R.mipmap.add_list_type_device_7001, checkVersion);
        }
    }


    @Override
    protected void refreshName() {
        // A rename triggers a full UI refresh rather than a header-only update.
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType uiType) {
        // Each of the four states sets a header status (3, 2 or 1) and decides which panels are
        // visible. The update flag is computed only for open and close; fail and ing pass false.
        hideLoadingDialog();
        headerUi.show2();
        if (RealUIType.open.equals(uiType)) {
            headerUi.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timerUi.show2();
            timerUi.updateTimerStatus(getAutoTimeStatus());
            brightnessUi.show2();
            brightnessUi.updateProgress(true, bleInfo.brightness);
            delayUi.show2();
            delayUi.setDelayInfo(bleInfo.delayInfo);
            modeUi.show();
            modeUi.setMode(bleInfo.mode);

            // Connected and on: every control panel is live, so the connect prompt is hidden.
            connectUi.hide();
        } else if (RealUIType.close.equals(uiType)) {
            // Connected but off: only the timer panel stays visible, the connect panel shows
            // status 3, and any open list dialogs are closed.
            headerUi.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timerUi.show2();
            timerUi.updateTimerStatus(getAutoTimeStatus());
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(3);

            delayUi.hide();
            brightnessUi.hide();

            ListDialog.hideAll();
        } else if (RealUIType.fail.equals(uiType)) {
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            timerUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(2);

            // Every other panel is about to be hidden, so the connect panel is stretched to the
            // scroll area's height.
            syncConnectViewHeight();

            delayUi.hide();
            brightnessUi.hide();

            ListDialog.hideAll();

            // If the timer screen was ever opened, it is told to close because the device is no
            // longer usable.
            if (timerPending) {
                EventCloseTimerAc.post();
            }
        } else if (RealUIType.ing.equals(uiType)) {
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            timerUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(1);

            syncConnectViewHeight();

            delayUi.hide();
            brightnessUi.hide();

            ListDialog.hideAll();

            if (timerPending) {
                EventCloseTimerAc.post();
            }
        }
    }

    /**
     * Posting defers the measurement until after layout. Before the first layout pass,
     * scrollContainer.getHeight() can still be 0.
     */
    private void syncConnectViewHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View root = connectUi.getRootView();
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                layoutParams.height = height;
                root.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Either timer being enabled yields the same open text; with both timers off the label is
     * empty.
     */
    private String getAutoTimeStatus() {
        if (bleInfo.openTimer.isOpen()) {
            return ResUtil.getString(R.string.auto_time_status_open);
        }
        if (bleInfo.closeTimer.isOpen()) {
            return ResUtil.getString(R.string.auto_time_status_open);
        }
        return "";
    }

    @Override
    protected BleInfo createBleInfo(String sku, String type, String device, String softVersion, String wifiSoftVersion, int wifiLevel) {
        return new BleInfo(sku, type, device, wifiSoftVersion, softVersion, wifiLevel);
    }

    @Override
    protected void initManagers() {
        // The fixed ids 1 to 5 let addViewBelow chain the panels: timer below header, brightness
        // below timer, delay below brightness, and mode below delay.
        int[] ids = new int[]{1, 2, 3, 4, 5};

        headerUi = new HeaderUI(this, bleInfo.getDevice());
        headerUi.setIndexes(Sku.getIcons(bleInfo.getDevice()));
        View headerRoot = headerUi.getRootView();
        headerRoot.setId(ids[0]);
        // Margins scale with screen width against a 750 or 375 design width. For example, on a
        // 1080 px screen this is 1080*3/750 = 4 with integer division, the timer gap is
        // 1080*16/750 = 23 and the other gaps are 1080*5/375 = 14.
        addViewWithTopMargin(headerRoot, headerUi.getHeight(), headerUi.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        CharSequence des = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)},
                new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUi = new ConnectUIV1(this, des,
                ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        View connectRoot = connectUi.getRootView();
        // The connect panel gets no id and is not part of the chain. It is shown only in states
        // where the chained panels are hidden.
        addViewWithTopMargin(connectRoot, connectUi.getHeight(), connectUi.getWidth(), 0);

        timerUi = new TimerUIV2(this);
        View timerUiView = timerUi.getRootView();
        timerUiView.setId(ids[1]);
        addViewBelow(timerUiView, headerRoot.getId(), timerUi.getHeight(), timerUi.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        brightnessUi = new BrightnessUI(this, 254, 40, true);
        View brightness = brightnessUi.getRootView();
        brightness.setId(ids[2]);
        addViewBelow(brightness, timerUiView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        delayUi = new DelayUIV1(this);
        View delayView = delayUi.getRootView();
        delayView.setId(ids[3]);
        addViewBelow(delayView, brightness.getId(), delayUi.getHeight(), delayUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // Passing a lambda instead of a ready Bundle means buildModeArguments reads bleInfo
        // whenever the mode panel calls it, not once here.
        modeUi = new ModeUi(this, bleInfo.getDevice(), (byte subModeType) -> buildModeArguments(subModeType));
        View modeView = modeUi.getFucView();
        modeView.setId(ids[4]);
        addViewBelow(modeView, delayView.getId(), modeUi.getWidth(), modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // refreshName ends in refreshUi, so the panels take their first state from bleInfo only
        // after all of them are added.
        refreshName();
    }

    /**
     * Only submode types 9 and 8 get arguments; any other type yields null. Type 8 carries the
     * bulb count under the key that ColorFragment.getBulbCount reads, and that method falls back
     * to 6 when the key is absent.
     */
    private Bundle buildModeArguments(byte subModeType) {
        if (subModeType == 9) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("arguments_key_support_snow", Sku.isNewVersion(bleInfo.softVersion));
            return bundle;
        } else if (subModeType == 8) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_ac_key_bulb_num", Sku.getChannelCount(bleInfo.getDevice()));
            return bundle;
        }
        return null;
    }

    @Override
    protected void releaseListeners() {
        // Dialogs are closed first. Each panel is null-checked in case initManagers never ran.
        ListDialog.hideAll();
        if (headerUi != null) {
            headerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (timerUi != null) {
            timerUi.destroy();
        }
        if (delayUi != null) {
            delayUi.destroy();
        }
        if (connectUi != null) {
            connectUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
    }

    @Override
    public void onBleWrite(byte proCommandType, boolean result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBleWrite() proCommandType = " + proCommandType + " ; result = " + result);
        }
        hideLoadingDialog();
        refreshUi();
        if (proCommandType == 10) {
            EventTimerResult.post(result, bleInfo.openTimer, bleInfo.closeTimer);
        } else if (proCommandType == 11) {
            if (result) {
                ListDialog.hideAll();
            }
        }
    }

    @Override
    public void switchChangeOff() {
        // After switching off, and only while connected, the delay controller and auto-time
        // controllers for indexes 0 and 1 are sent as one batch.
        super.switchChangeOff();
        if (UIType.suc.equals(uiType)) {
            AbsSingleController[] controllers = new AbsSingleController[]{
                    new DelayCloseController(), new AutoTimeController(0), new AutoTimeController(1)
            };
            readManager.sendControllers(controllers);
        }
    }

    /**
     * Only the item's value in minutes is used; the list position is not.
     */
    private void onDelayItemSelected(int which, DelayItem delayItem) {
        applyDelayClose(delayItem.value);
    }

    private void applyDelayClose(int minute) {
        if (UIType.suc.equals(uiType)) {
            // A value of 0 means off. For example, 30 sends an enabled 30-minute delay, while 0
            // sends a disabled one with minute 0. When not connected, the list is simply closed.
            boolean on = minute != 0;
            DelayCloseController controller = new DelayCloseController(on, minute);
            readManager.sendControllers(controller);
        } else {
            ListDialog.hideAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetTimer(EventSetTimer event) {
        if (UIType.suc.equals(uiType)) {
            // event.position selects the timer slot the controller targets. The on flag, both
            // times and the repeat value come straight from the event's TimerInfo.
            int type = event.position;
            TimerInfo info = event.timerInfo;
            AutoTimeController controller = new AutoTimeController(type, info.isOpen(), info.openHour, info.openMin,
                    info.closeHour, info.closeMin, info.repeat);
            readManager.sendControllers(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicController(MicController singleController) {
        if (UIType.suc.equals(uiType)) {
            // Mic controllers are queued rather than sent at once. They are dropped without
            // queueing while either the updating or the rebooting flag is set.
            if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
                return;
            }
            readManager.enqueueSingleController(singleController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventClickConnectV1()");
        }
        // Only type 1 starts a reconnect, and Bluetooth must be enabled. uiType moves to ing
        // before connectBle, so the connecting layout shows before the attempt runs.
        if (event.type == 1) {
            boolean enabled = BleController.getInstance().isBluetoothEnabled();
            if (!enabled) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerV2ClickEvent(TimerUIV2.EventTimerV2Click event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onTimerV1ClickEvent()");
        }
        // Marks the timer screen as open so that a later disconnect can close it.
        timerPending = true;
        TimerAc.start(this, bleInfo.openTimer, bleInfo.closeTimer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReadBulbColor(ReadBulbColorEvent event) {
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ReadBulbColorController(event.getBulbCount()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(EventBulbColor event) {
        // The bulb color event is passed on to the Ble singleton, and the loading dialog is
        // dismissed whatever the connection state.
        Ble.instance.sendEvent(event);
        hideLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHeaderClick()");
        }
        if (event.type == 1) {
            if (UIType.suc.equals(uiType)) {
                // Type 1 toggles power by sending the inverse of the cached switchOn value. Type 2
                // opens the update flow, which does its own state check.
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (event.type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultiScene(EventMultiScenes event) {
        hideLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayClickEvent(DelayClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDelayClickEvent()");
        }
        List<DelayItem> list = DelayItem.getDelayItems();
        DelayInfo delayInfo = bleInfo.delayInfo;
        if (delayInfo == null) {
            delayInfo = new DelayInfo();
        }
        // A missing or disabled delay counts as 0. The dialog pre-checks the first item whose
        // value matches; for example, an enabled 30-minute delay checks the item with value 30.
        // With no match, checked stays -1.
        int value = delayInfo.enable ? delayInfo.minutes : 0;
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            DelayItem delayItem = list.get(i);
            if (delayItem.value == value) {
                checked = i;
                break;
            }
        }
        ListDialog.showList(this, ResUtil.getString(R.string.b2light_delay_close_des),
                checked, false, list, (index, item) -> {
                    onDelayItemSelected(index, item);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubMultipleControllerEvent(AbsMultipleController controller) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSubMultipleControllerEvent");
        }
        if (UIType.suc.equals(uiType)) {
            bindMultipleController(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onChangeModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            ISubMode subMode = event.getSubMode();
            // The chosen submode is wrapped in a new Mode so it goes through the same
            // ModeController path as onModeEvent.
            Mode mode = new Mode();
            mode.subMode = subMode;
            bindSingleControllers(new ModeController(mode));
            if (subMode instanceof SubModeScenes) {
                SubModeScenes.ScenesType scenesType = ((SubModeScenes) subMode).scenesType;
                // Scene use is counted twice: once as a total, and once per scene as "scene_" plus
                // the enum ordinal, so the third constant gives "scene_2". A null scenesType skips
                // both counts.
                if (scenesType != null) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenesType.ordinal());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(mode));
        }
    }
}
