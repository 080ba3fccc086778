/*
 * Adjust screen for the light. It stacks header, connect, timer, brightness, delay and mode
 * panels, then shows or hides them in onUiTypeChanged according to the connection state. User
 * actions arrive as EventBus events on the main thread. Each handler that sends a command first
 * checks that uiType is suc, then passes a controller to bindSingleControllers or the read
 * manager. Device replies come back through onBleWrite, which hides the loading dialog, redraws
 * from bleInfo and forwards timer results. bleInfo is the state shared with BleReadManager, which
 * writes replies into it.
 */
package com.lanronia.h6001.adjust;

import android.view.View;
import android.view.ViewGroup;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.AbsMode;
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
import com.lanronia.h6001.R;
import com.lanronia.h6001.ble.MicController;
import com.lanronia.h6001.ble.Mode;
import com.lanronia.h6001.ble.ModeController;
import com.lanronia.h6001.ble.SubModeScenes;
import com.lanronia.h6001.sku.Sku;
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

/**
 * Layout from top to bottom: header, timer, brightness, delay, mode.
 */
public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    /**
     * Panels are built in initManagers and stay null until then, which is why releaseListeners
     * null-checks each one.
     */
    private HeaderUI headerUi;
    private ConnectUIV1 connectUi;
    private BrightnessUI brightnessUi;
    private TimerUIV2 timerUi;
    private DelayUIV1 delayUi;
    private AbsMode3UIV1 modeUi;

    @Override
    protected BleInfo createBleInfo(String device, String sku, String type, String addr, String bleName, int bleVersion) {
        // Reorders the arguments because the BleInfo constructor takes the name before the
        // address.
        return new BleInfo(device, sku, type, bleName, addr, bleVersion);
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The read manager fills this same bleInfo and reports write replies back to this activity
        // through the IBle callback.
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void initManagers() {
        // Fixed ids 1 to 5 let each later panel be placed below an earlier one by id. The connect
        // panel gets no id and is never used as an anchor.
        final int[] ids = new int[]{1, 2, 3, 4, 5};
        headerUi = new HeaderUI(this, bleInfo.getDevice());
        headerUi.setIndexes(Sku.getBallIcons(bleInfo.getDevice()));
        View headerRoot = headerUi.getRootView();
        headerRoot.setId(ids[0]);
        // Margins scale with screen width using integer division. For example, on a 1080 px wide
        // screen the top margin is 1080*3/750 = 4 px.
        addViewWithTopMargin(headerRoot, headerUi.getHeight(), headerUi.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        String des = ResUtil.getString(R.string.b2light_connect_ble_close_des);
        CharSequence text = StrUtil.buildColoredText(new String[]{des}, new int[]{ResUtil.getColor(R.color.FF666666)});
        String disconnect = ResUtil.getString(R.string.b2light_reconnect);
        String powerOff = ResUtil.getString(R.string.b2light_device_off_des);
        connectUi = new ConnectUIV1(this, text, disconnect, powerOff, false);
        // The connect panel is added with zero top margin and no anchor view, unlike the panels
        // stacked below the header.
        addViewWithTopMargin(connectUi.getRootView(), connectUi.getHeight(), connectUi.getWidth(), 0);

        timerUi = new TimerUIV2(this);
        View timer1Root = timerUi.getRootView();
        timer1Root.setId(ids[1]);
        addViewBelow(timer1Root, headerRoot.getId(), timerUi.getHeight(), timerUi.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);
        // The second argument, 20, is the same value BleInfo uses as its default brightness.
        brightnessUi = new BrightnessUI(this, 254, 20, true);
        View brightnessRoot = brightnessUi.getRootView();
        brightnessRoot.setId(ids[2]);
        // 5/375 is the same ratio as 10/750; on a 1080 px screen it gives 14 px, since 5400/375 =
        // 14.4 is truncated.
        addViewBelow(brightnessRoot, timer1Root.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);
        delayUi = new DelayUIV1(this);
        View delayRoot = delayUi.getRootView();
        delayRoot.setId(ids[3]);
        addViewBelow(delayRoot, brightnessRoot.getId(), delayUi.getHeight(), delayUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        modeUi = new ModeUi(this, bleInfo.getDevice());
        // The mode panel exposes its view through getFucView rather than getRootView.
        View modeRoot = modeUi.getFucView();
        modeRoot.setId(ids[4]);
        addViewBelow(modeRoot, delayRoot.getId(), modeUi.getWidth(),
                modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // refreshName only calls refreshUi here, so the screen is drawn once all panels exist.
        refreshName();
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(AbsBleAdjustAcV1.RealUIType ui) {
        headerUi.show2();
        if (AbsBleAdjustAcV1.RealUIType.open.equals(ui)) {
            headerUi.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timerUi.show2();
            String autoTimeStatus = getAutoTimeStatus();
            timerUi.updateTimerStatus(autoTimeStatus);
            brightnessUi.show2();
            // Brightness is shown with its enabled flag from isBrightnessEnabled, so the bar can
            // appear but be disabled in some sub-modes.
            brightnessUi.updateProgress(isBrightnessEnabled(), bleInfo.brightness);
            delayUi.show2();
            delayUi.setDelayInfo(bleInfo.delayInfo);
            modeUi.show();
            modeUi.setMode(bleInfo.mode);
            connectUi.hide();
        } else if (AbsBleAdjustAcV1.RealUIType.close.equals(ui)) {
            headerUi.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timerUi.show2();
            String autoTimeStatus = getAutoTimeStatus();
            timerUi.updateTimerStatus(autoTimeStatus);
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(3);
            delayUi.hide();
            brightnessUi.hide();
            // Closes any open list dialog, such as the delay picker, because its panel is now
            // hidden.
            ListDialog.hideAll();
        } else if (AbsBleAdjustAcV1.RealUIType.fail.equals(ui)) {
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            timerUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(2);
            adjustConnectHeight();
            delayUi.hide();
            brightnessUi.hide();
            ListDialog.hideAll();
            // Posts the close event only if the timer screen was launched and this activity has
            // not resumed since.
            if (timerOpened) {
                EventCloseTimerAc.post();
            }
        } else if (AbsBleAdjustAcV1.RealUIType.ing.equals(ui)) {
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            timerUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(1);
            adjustConnectHeight();
            delayUi.hide();
            brightnessUi.hide();
            ListDialog.hideAll();
            if (timerOpened) {
                EventCloseTimerAc.post();
            }
        }
    }

    /**
     * Posted to the scroll container so it runs after layout, when getHeight returns the measured
     * size; read synchronously the height could still be 0. The connect panel then fills the whole
     * visible area.
     */
    private void adjustConnectHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int measuredHeight = scrollContainer.getHeight();
                View connectView = connectUi.getRootView();
                ViewGroup.LayoutParams params = connectView.getLayoutParams();
                params.height = measuredHeight;
                connectView.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void releaseListeners() {
        ListDialog.hideAll();
        // Null checks let this run even if initManagers never built the panels; the mode panel is
        // released with onDestroy instead of destroy.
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

    /**
     * Brightness is disabled only when the current sub-mode reports command type 4. A missing mode
     * or sub-mode leaves it enabled.
     */
    private boolean isBrightnessEnabled(){
        boolean enable = true;
        AbsMode mode = bleInfo.mode;
        if (mode != null && mode.subMode != null && mode.subMode.subModeCommandType() == 4){
            enable = false;
        }
        return enable;
    }

    /**
     * Either timer slot being open yields the same open label. With both off the label is an empty
     * string.
     */
    private String getAutoTimeStatus() {
        if (bleInfo.timerInfo1.isOpen()) {
            return ResUtil.getString(R.string.auto_time_status_open);
        } else if (bleInfo.timerInfo2.isOpen()) {
            return ResUtil.getString(R.string.auto_time_status_open);
        } else {
            return "";
        }
    }

    /**
     * 软件升级点击
     */
    @Override
    protected void onUpdateHintClick() {
        // Opens the update screen only when a version check result exists and uiType is suc;
        // otherwise the click does nothing.
        if (checkVersion != null && AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, R.mipmap.add_list_type_device_6001, checkVersion);
        }
    }


    /**
     * Called by BleReadManager for each write reply, whether it succeeded or failed. Every reply
     * hides the loading dialog and redraws. proType 10 also posts the result with both timer
     * slots, and a successful proType 11 closes list dialogs.
     */
    @Override
    public void onBleWrite(byte proType, boolean result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onBleWrite() proCommandType = " + proType + " ; result = " + result);
        }
        hideLoadingDialog();
        refreshUi();
        if (proType == 10) {
            EventTimerResult.post(result, bleInfo.timerInfo1, bleInfo.timerInfo2);
        } else if (proType == 11 && result) {
            ListDialog.hideAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick()");
        }
        // Type 1 toggles power by sending the inverse of the stored switchOn, only when uiType is
        // suc. Type 2 goes to the update hint, which does its own checks.
        if (event.type == 1) {
            if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (event.type == 2) {
            onUpdateHintClick();
        }
    }

    /**
     * Set when the timer screen is launched and cleared in onResume. Thus it is true only while
     * that screen has been opened from here and this activity is not yet back in front.
     */
    private boolean timerOpened = false;

    @Override
    protected void onResume() {
        super.onResume();
        timerOpened = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerV2ClickEvent(TimerUIV2.EventTimerV2Click event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onTimerV1ClickEvent()");
        }
        // The timer screen receives both timer slots from bleInfo.
        timerOpened = true;
        TimerAc.start(this, bleInfo.timerInfo1, bleInfo.timerInfo2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickConnectV1()");
        }
        // Only type 1 is handled. With Bluetooth off it shows a toast and stops. Otherwise it
        // switches to the ing state and redraws before reconnecting, so the progress view appears
        // at once.
        if (event.type == 1) {
            boolean openBt = BleController.getInstance().isBluetoothEnabled();
            if (!openBt) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            uiType = AbsBleAdjustAcV1.UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayClickEvent(DelayClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onDelayClickEvent()");
        }
        // Preselects the item whose minutes equal the current delay. A disabled or missing delay
        // counts as 0: enable false with minutes 30 looks for 0. With no match, position stays -1.
        List<DelayItem> list = DelayItem.createItems();
        DelayInfo delayInfo = bleInfo.delayInfo;
        if (delayInfo == null) {
            delayInfo = new DelayInfo();
        }
        int minutes = delayInfo.enable ? delayInfo.minutes : 0;
        int position = -1;
        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i).mins == minutes) {
                position = i;
                break;
            }
        }
        ListDialog.showList(this, ResUtil.getString(R.string.b2light_delay_close_des), position, false,
                list, (position1, item) -> onDelaySelected(position1, item));
    }

    private void onDelaySelected(int position, DelayItem item) {
        applyDelayClose(item.mins);
    }

    /**
     * Minutes 0 sends a disabling command; any other value enables the delay for that many
     * minutes, e.g. 30 gives (true, 30). If uiType is not suc, nothing is sent and the dialog is
     * just closed.
     */
    private void applyDelayClose(int minutes) {
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            DelayCloseController command = new DelayCloseController(minutes != 0, minutes);
            readManager.sendControllers(command);
        } else {
            ListDialog.hideAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        // Sends the raw slider value. bleInfo.brightness changes only when the read manager gets
        // the write reply.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            BrightnessController controller = new BrightnessController(brightness);
            bindSingleControllers(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onModeEvent");
        }
        // A Mode posted on the bus is sent unchanged as one controller.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            ModeController command = new ModeController(event);
            bindSingleControllers(command);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeModeEvent");
        }
        // Wraps the chosen sub-mode in a fresh Mode. Scene sub-modes also record two analytics
        // counts, one overall and one keyed by scene number.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            ISubMode subMode = event.getSubMode();
            Mode mode = new Mode();
            mode.subMode = subMode;
            ModeController command = new ModeController(mode);
            bindSingleControllers(command);
            if (subMode instanceof SubModeScenes) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetTimer(EventSetTimer event) {
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            // position selects timer slot 0 or 1. All seven timer fields are copied into one
            // AutoTimeController.
            int position = event.position;
            TimerInfo timerInfo = event.timerInfo;
            AutoTimeController command = new AutoTimeController(position, timerInfo.isOpen(), timerInfo.openHour,
                    timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, timerInfo.repeat);
            readManager.sendControllers(command);
        }
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        // After the base handling, sends no-argument delay and timer controllers for slots 0 and 1
        // in one batch. These are the same forms createInitControllers uses.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            final AbsSingleController[] commands = new AbsSingleController[]{
                    new DelayCloseController(),
                    new AutoTimeController(0),
                    new AutoTimeController(1),
            };
            readManager.sendControllers(commands);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicController(MicController command) {
        // Mic commands are queued only in the suc state, and are dropped while the updating or
        // rebooting flag is set.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            readManager.enqueueSingleController(command);
        }
    }

}
