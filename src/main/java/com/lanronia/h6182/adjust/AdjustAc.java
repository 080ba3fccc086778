/*
 * Drives a device control screen that can reach the light over two links: BLE through the
 * inherited readManager, and the cloud through an IotManager whose callbacks arrive through the
 * IOnline methods. initController stacks the header, connect, effect, timer, brightness and mode
 * views once, and onUiTypeChanged then shows or hides them for each combined link state. User
 * actions arrive as EventBus events and are routed the same way: BLE first if bleUiType is suc,
 * otherwise IoT commands if wifiUiType is suc, otherwise an error or nothing. DIY features work
 * only over BLE, so on IoT they open a confirm dialog that leads to the BLE connect dialog. Cloud
 * status is ignored while BLE is connected, and confirmed writes are copied into the shared info
 * object before the UI refreshes.
 */
package com.lanronia.h6182.adjust;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.BleConnectDialog;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsBleIotAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsIotBleReadManager;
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
import com.lanronia.base2light.ac.timer.NewShowTimerAcV3;
import com.lanronia.base2light.ac.timer.NewTimerSetEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h6182.R;
import com.lanronia.h6182.ble.BleReadManager;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.ModeController;
import com.lanronia.h6182.ble.MultipleDiyController;
import com.lanronia.h6182.ble.SubModeColor;
import com.lanronia.h6182.ble.SubModeNewDiy;
import com.lanronia.h6182.ble.SubModeScenes;
import com.lanronia.h6182.iot.CmdBrightness;
import com.lanronia.h6182.iot.CmdColor;
import com.lanronia.h6182.iot.CmdColorTem;
import com.lanronia.h6182.iot.CmdPt;
import com.lanronia.h6182.iot.CmdStatusV0;
import com.lanronia.h6182.iot.CmdTimer;
import com.lanronia.h6182.iot.CmdTurn;
import com.lanronia.h6182.iot.IOnline;
import com.lanronia.h6182.iot.IotManager;
import com.lanronia.h6182.sku.Sku;
import com.lanronia.h6182.sku.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.AbsUI;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * bleUiType, wifiUiType, readManager, info and scrollContainer are not declared here, so they come
 * from the superclass; every routing decision below reads the two UI type fields, and the activity
 * itself is the IOnline listener handed to IotManager.
 */
public class AdjustAc extends AbsBleIotAdjustAcV1<BleInfo> implements IOnline {

    /**
     * Filled only on the main thread by onEventDiyModeShowingChange and handed to each
     * SubModeNewDiy in checkDiyModeInfo, so the mode UI sees the groups from the most recent
     * reload.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Latched to true by the first checkDiyGuide call, so the DIY guide is requested at most once
     * for each activity instance, even though both open states call checkDiyGuide on every
     * refresh.
     */
    private boolean hadDiyGuide = false;
    private BrightnessUI brightnessUi;
    private AbsMode4UIV1 modeUi;
    private IotManager iotManager;
    /**
     * Set by bleFail after a dialog-initiated BLE connect fails; the next wifi_open or wifi_close
     * transition consumes it and resets the dialog status once.
     */
    private boolean connectDialogPending;
    /**
     * Set whenever BLE connection is started from the connect dialog; while true, each BLE failure
     * marks the dialog as pending.
     */
    private boolean connectRequested;
    private NewTimerUI newTimerUi;
    private ConnectUIV1 connectUi;
    private EffectUI effectUi;
    private HeaderUI headerUi;
    private BleConnectDialog bleConnectDialog;
    /**
     * True from checkDiyGuide until dismissDiyGuide dispatches the hide event, so the hide event
     * is only sent when a guide was actually started.
     */
    private boolean diyGuideShowing;
    /**
     * Holds the DIY value that was applied from the mode-showing list, so onEventDiyApplyResult
     * can match the result by diyCode and save its key only on success.
     */
    private DiyValue pendingDiyValue;
    /**
     * A one-shot flag: onEventSwitchMicPickUpType sets it, the ble_open branch of the next
     * onUiTypeChanged reads it, and the end of every onUiTypeChanged call clears it.
     */
    private boolean micPickUpSwitching;

    @Override
    protected void initController() {
        // Distinct non-zero ids are needed because addViewBelowWithMargins takes the id of the
        // view to sit under; ids[0], ids[5], ids[1], ids[2] and ids[4] are assigned in that order.
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9};

        // Runs before ModeUi is constructed, so mic support is already updated from the stored
        // soft version when the mode view is built.
        updateSoftVersionSupport();

        AbsUI ui;
        headerUi = new HeaderUI(this, info.getSku());
        headerUi.setIndexes(Sku.getIcons(info.getSku()));
        View headerView = headerUi.getRootView();
        headerView.setId(ids[0]);
        addViewWithTopMargin(headerView, headerUi.getHeight(), headerUi.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        // The connect view gets no id and is not anchored under anything; adjustUiHeight later
        // stretches it to the full scroll container height when it is shown.
        ui = connectUi = new ConnectUIV1(this, R.string.b2light_ble_wifi_fail_des, R.string.b2light_reconnect, R.string.b2light_device_off_des, true);
        View connectView = connectUi.getRootView();
        addViewWithTopMargin(connectView, ui.getHeight(), ui.getWidth(), 0);

        ui = effectUi = new EffectUI(this);
        View effectView = ui.getRootView();
        effectView.setId(ids[5]);
        addViewBelowWithMargins(effectView, headerView.getId(), ui.getHeight(), ui.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        ui = newTimerUi = new NewTimerUI(this);
        View timerView = ui.getRootView();
        timerView.setId(ids[1]);
        addViewBelowWithMargins(timerView, effectView.getId(), ui.getHeight(), ui.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        ui = brightnessUi = new BrightnessUI(this, 254, 20, true);
        View brightnessView = ui.getRootView();
        brightnessView.setId(ids[2]);
        addViewBelowWithMargins(brightnessView, timerView.getId(), ui.getHeight(), ui.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // ModeUi's function view is anchored below the brightness view, so it follows the
        // brightness bar in the layout.
        modeUi = new ModeUi(this, info.getSku(), info.getDevice());
        View fucView = modeUi.getFucView();
        fucView.setId(ids[4]);
        addViewBelowWithMargins(fucView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // refreshName only calls refreshUi, so this gives the first render before the cloud link
        // starts.
        refreshName();

        iotManager = new IotManager(info.getSku(), info.getDevice(), info.getTopic(), this, this);
        iotManager.resume();
    }

    private void updateSoftVersionSupport() {
        Support.updateMicStatus(info.getSku(), info.getDevice(), info.versionSoft);
    }

    @Override
    protected AbsIotBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(info, this);
    }

    @Override
    protected void retryConnect() {
        if (UIType.fail.equals(wifiUiType)) {
            wifiUiType = UIType.ing;
            refreshUi();
            iotManager.resume();
        }
    }

    @Override
    protected BleInfo createBleIotInfo(String sku, String device, String deviceName, String bleAddress, String bleName, String wifiName,
            String topic, String spec, String versionHard) {
        // wifiName is accepted but not passed to BleInfo.
        return new BleInfo(sku, device, deviceName, bleName, bleAddress, spec, topic, versionHard);
    }

    @Override
    protected void openSetting(int uiType) {
        // The settings screen receives the current identifiers, the caller's uiType and the hard
        // version; 32 and 64 are passed through unchanged.
        SettingAc.jumpToSettings(this, info.getSku(), info.getDevice(), info.deviceName, uiType, info.bleAddress,
                32, 64, info.getWifiMac(), info.versionHard);
    }

    @Override
    protected void onUpdateConfirm() {
        // The OTA screen opens only when a version check result exists and BLE is connected; over
        // IoT alone the confirm does nothing. Header clicks of type 2 also land here.
        if (versionCheck != null && UIType.suc.equals(bleUiType)) {
            OtaUpdateAcV1.launch(this, info.getSku(), info.deviceName, info.versionSoft, Sku.getListIcon(info.getSku()),
                    versionCheck);
        }
    }

    @Override
    protected void onReleased() {
        if (bleConnectDialog != null) {
            bleConnectDialog.hide();
        }
        iotManager.release();
        if (headerUi != null) {
            headerUi.destroy();
        }
        if (newTimerUi != null) {
            newTimerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
        if (connectUi != null) {
            connectUi.destroy();
        }
        if (effectUi != null) {
            effectUi.destroy();
        }
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    @Override
    protected void updateContentHeight(int contentHeight) {
        // The height is fixed again after the superclass updates it, so the connect panel keeps
        // filling the visible area.
        super.updateContentHeight(contentHeight);
        adjustUiHeight();
    }

    /**
     * Posting to scrollContainer delays the work until after the pending layout pass, when
     * getHeight returns the measured height instead of 0; the connect view's height is then set to
     * that value.
     */
    private void adjustUiHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int scrollViewHeight = scrollContainer.getHeight();
                View connectView = connectUi.getRootView();
                ViewGroup.LayoutParams layoutParams = connectView.getLayoutParams();
                layoutParams.height = scrollViewHeight;
                connectView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void onUiTypeChanged(RealUIType uiType) {
        if (RealUIType.fail.equals(uiType)) {
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            newTimerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(2);
            // Only the fail branch re-applies the panel height here; the other branches rely on
            // earlier calls.
            adjustUiHeight();
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(uiType)) {
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            newTimerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(1);
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
            dismissDiyGuide();
        } else if (RealUIType.ble_open.equals(uiType)) {
            headerUi.updateHeaderWithVersion(1, 3, info.deviceName, info.versionSoft, hasVersionUpdate());
            newTimerUi.show2();
            brightnessUi.show2();
            brightnessUi.updateProgress(true, info.sceneType);
            effectUi.show2();
            // DIY groups and the last key are attached to a DIY sub mode before modeUi receives
            // the mode, so the mode view renders with current DIY data.
            checkDiyModeIfNeeded(info.mode);
            checkDiyGuide();
            modeUi.show();
            // After a mic pick-up switch request, the mic mode is toggled and switchMicPickUpType
            // runs instead of a plain setMode.
            if (micPickUpSwitching) {
                AbsMicFragmentV4.toggleMicModeByPhone(info.getSku(), info.getDevice());
                modeUi.switchMicPickUpType(info.mode);
            } else {
                modeUi.setMode(info.mode);
            }
            connectUi.hide();
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
        } else if (RealUIType.ble_close.equals(uiType)) {
            headerUi.updateHeaderWithVersion(1, 2, info.deviceName, info.versionSoft, hasVersionUpdate());
            newTimerUi.show2();
            brightnessUi.hide();
            effectUi.show2();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(3);
            dismissDiyGuide();
        } else if (RealUIType.wifi_open.equals(uiType)) {
            headerUi.updateHeaderWithVersion(2, 3, info.deviceName, info.versionSoft, false);
            newTimerUi.show2();
            brightnessUi.show2();
            brightnessUi.updateProgress(true, info.sceneType);
            effectUi.hide();
            checkDiyModeIfNeeded(info.mode);
            checkDiyGuide();
            modeUi.show();
            modeUi.setMode(info.mode);
            connectUi.hide();
            // The dialog status resets only when a dialog-initiated BLE attempt has failed since
            // the last reset; the flag is cleared so this happens once for each failure.
            if (bleConnectDialog != null && connectDialogPending) {
                connectDialogPending = false;
                bleConnectDialog.setStatus(false, false);
            }
        } else if (RealUIType.wifi_close.equals(uiType)) {
            headerUi.updateHeaderWithVersion(2, 2, info.deviceName, info.versionSoft, false);
            newTimerUi.show2();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(3);
            if (bleConnectDialog != null && connectDialogPending) {
                connectDialogPending = false;
                bleConnectDialog.setStatus(false, false);
            }
            dismissDiyGuide();
        }
        // Cleared in every state, so a switch request only affects the first transition after it.
        micPickUpSwitching = false;
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        resetTimers();
    }

    @Override
    public void offline() {
        LogInfra.Log.i("AdjustAc", "offline()");
        wifiUiType = UIType.fail;
        refreshUi();
    }

    @Override
    public void onIotConnecting() {
        LogInfra.Log.i("AdjustAc", "onIotConnecting()");
        wifiUiType = UIType.ing;
        refreshUi();
    }

    @Override
    public void onIotDisconnect() {
        LogInfra.Log.i("AdjustAc", "onIotDisconnect()");
        wifiUiType = UIType.fail;
        refreshUi();
    }

    @Override
    public void onlineV0(CmdStatusV0 status) {
        LogInfra.Log.i("AdjustAc", "onlineV0");
        wifiUiType = UIType.suc;
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i("AdjustAc", "已连接上蓝牙ble，不解析处理wifi返回的状态");
            return;
        }
        info.open = status.on;
        info.sceneType = status.brightness;
        info.versionSoft = status.softVersion;
        info.setWifiSoftVersion(status.wifiSoftVersion);
        info.timerOn = status.info1;
        info.timerOff = status.info2;
        AbsMode mode = status.mode;
        if (mode != null) {
            info.mode = mode;
        }
        refreshUi();
        TimerSucEvent.post(true, info.timerOn, info.timerOff);
    }

    @Override
    public void onReadResult(String cmd, String cmdJson) {
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i("AdjustAc", "已连接上蓝牙ble，不解析处理onReadResult返回的状态");
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onReadResult() cmd = " + cmd + " ; cmdJson = " + cmdJson);
        }
        if ("brightness".equals(cmd)) {
            int tempBrightness = CmdStatusV0.parseBrightness(cmdJson);
            if (tempBrightness != -1) {
                info.sceneType = tempBrightness;
            }
        } else if ("color".equals(cmd)) {
            AbsMode mode = CmdStatusV0.parserColorJson(cmdJson);
            if (mode != null) {
                info.mode = mode;
            }
        } else if ("colorTem".equals(cmd)) {
            AbsMode mode = CmdStatusV0.parserColorTemJson(cmdJson);
            if (mode != null) {
                info.mode = mode;
            }
        } else if ("turn".equals(cmd)) {
            CmdTurn cmdTurn = CmdStatusV0.parseCmdTurn(cmdJson);
            if (cmdTurn != null) {
                info.open = cmdTurn.isOn();
            }
        } else if ("timer".equals(cmd)) {
            // A one-element list updates only timerOn and keeps the old timerOff; a list of two or
            // more sets both from indexes 0 and 1. The success event is posted even when parsing
            // yields nothing.
            List<TimerInfo> infos = CmdStatusV0.parseCmdTimer(cmdJson);
            if (infos != null && !infos.isEmpty()) {
                info.timerOn = infos.get(0);
                if (infos.size() > 1) {
                    info.timerOff = infos.get(1);
                }
                info.timerOn.check();
                info.timerOff.check();
            }
            TimerSucEvent.post(true, info.timerOn,info.timerOff);
        } else if ("pt".equals(cmd)) {
            Mode mode = CmdStatusV0.parseCmdPt(cmdJson);
            if (mode != null) {
                info.mode = mode;
            }
        }
        refreshUi();
    }

    @Override
    public void onWriteResult(boolean success, AbsCmd iotCmd) {
        if (success) {
            if (iotCmd instanceof CmdTimer) {
                List<TimerInfo> infos = ((CmdTimer) iotCmd).time;
                if (infos != null && !infos.isEmpty()) {
                    info.timerOn = infos.get(0);
                    if (infos.size() > 1) {
                        info.timerOff = infos.get(1);
                    }
                    info.timerOn.check();
                    info.timerOff.check();
                }
                TimerSucEvent.post(true, info.timerOn,info.timerOff);
            } else if (iotCmd instanceof CmdBrightness) {
                info.sceneType = ((CmdBrightness) iotCmd).getBrightness();
            } else if (iotCmd instanceof CmdColor) {
                info.mode = ((CmdColor) iotCmd).toColorMode();
            } else if (iotCmd instanceof CmdColorTem) {
                info.mode = ((CmdColorTem) iotCmd).toColorMode();
            } else if (iotCmd instanceof CmdPt) {
                Mode mode = ((CmdPt) iotCmd).parseCmdPtMode();
                if (mode != null) {
                    info.mode = mode;
                    recordModeUsage();
                }
            }
        } else {
            if (iotCmd instanceof CmdTimer) {
                TimerFailEvent.post(true);
            }
        }
        refreshUi();
    }

    @Override
    public void onWriteOvertime(String cmd, AbsCmd iotCmd) {
        LogInfra.Log.i("AdjustAc", "onWriteOvertime() cmd = " + cmd);
        wifiUiType = UIType.fail;
        refreshUi();
        if ("timer".equals(cmd)) {
            TimerFailEvent.post(true);
        }
    }

    @Override
    public void onReadOver() {
        super.onReadOver();
        TimerSucEvent.post(false, info.timerOn, info.timerOff);
    }

    @Override
    public void onReadOvertime(String cmd) {
        if ("timer".equals(cmd)) {
            TimerFailEvent.post(false);
        }
    }

    @Override
    protected void onDestroy() {
        dismissDiyGuide();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEvent2AcDiyGroup()");
        }

        if (UIType.suc.equals(bleUiType)) {
            AcDiyGroup.start(this, info.getSku(), 0, getDiySupport(), 0, true);
        } else if (UIType.suc.equals(wifiUiType)) {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.fuc_only_for_ble_hint),
                    ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::showBleConnectDialog);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEffectClickEvent()");
        }

        DiySupportV1 diySupportV1 = getDiySupport();
        EffectCodes effectCodes = diySupportV1.effectCodes;
        DiyEffectCodeSet diyEffectSets = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, info.getSku(), diyEffectSets, true ,true);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onNewTimerClickEvent()");
        }

        NewShowTimerAcV3.launch(this, info.getSku(), info.timerOn, info.timerOff);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        TimerInfo info = event.getInfo();
        int group = event.getIndex();
        info.check();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "group = " + group + " ; info.str = " + info.getDisplayTimeStr() + " ; open = " + info.isOpen());
        }

        if (UIType.suc.equals(bleUiType)) {
            AutoTimeController timerCmd = new AutoTimeController(group, info.isOpen(), info.openHour, info.openMin, info.closeHour, info.closeMin, info.repeat);
            readManager.sendControllers(timerCmd);
        } else if (UIType.suc.equals(wifiUiType)) {
            CmdTimer timerCmd = new CmdTimer(group, info);
            iotManager.writeCmd(timerCmd);
        } else {
            TimerFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }

    @Override
    public void bleFail() {
        super.bleFail();
        if (UIType.fail.equals(wifiUiType)) {
            wifiUiType = UIType.ing;
        }
        if (iotManager.isConnected()) {
            iotManager.checkOnline();
        } else {
            iotManager.resume();
        }
        if (connectRequested) {
            connectDialogPending = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventBrightnessClickEvent() brightness = " + brightness);
        }

        if (UIType.suc.equals(bleUiType)) {
            BrightnessController controller = new BrightnessController(brightness);
            runSingleControllers(controller);
        } else if (UIType.suc.equals(wifiUiType)) {
            CmdBrightness cmdBrightness = new CmdBrightness(brightness);
            iotManager.writeCmd(cmdBrightness);
            dismissLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickConnectV1()");
        }

        if (event.type == 1) {
            if (UIType.fail.equals(bleUiType)) {
                bleUiType = UIType.ing;
                readManager.connectBle();
            }
            if (UIType.fail.equals(wifiUiType)) {
                wifiUiType = UIType.ing;
                iotManager.resume();
            }
            refreshUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            info.versionSoft = event.getSoftVersion();
            updateSoftVersionSupport();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (UIType.suc.equals(bleUiType)) {
            if (UtilFlag.instance.isFlagOn("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.isFlagOn("key_flag_rebooting")) {
                return;
            }
            if (controller.write2) {
                AbsMode mode = new Mode();
                if(LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "onMicSetRgbController rgb:" + BleUtil.bytesToHex(controller.data));
                }
                mode.subMode = SubModeColor.ofSingleColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]));
                ModeController controller1 = new ModeController(mode);
                readManager.addSingleController(controller1);
            } else {
                readManager.addSingleController(controller);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing()");
        }

        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyOk = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyOk);
            }
            if (applyOk) {
                dismissLoadingDialog();
            } else if (UIType.suc.equals(wifiUiType)) {
                ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.fuc_only_for_ble_hint),
                        ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::showBleConnectDialog);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }

        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) { // 发送成功了才保存/更新DIY的最后一次下发的Key
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig lastDiyConfig = LastDiyConfig.read();
                //保存最后一次发送的diy数据
                lastDiyConfig.saveLastDiyValueKey(info.getSku(), diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyModeIfNeeded(info.mode);
    }

    /**
     * Runs on a background thread. diyGroups is cleared and refilled in place rather than
     * replaced, on the main thread with the UI refresh.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        // Query index 0 matches the group index passed to getInDiyModeShowingGroups and the other
        // DIY calls here.
        List<Integer> diyCodeList = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(info.getSku(), 0);
        boolean isEmpty = (diyCodeList == null || diyCodeList.isEmpty());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }

        // An empty code list or a missing account token both leave newGroups empty, which clears
        // the groups on the UI thread.
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (hadToken) {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> openGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, diyCodeList);
                newGroups.clear();
                if (openGroups != null && !openGroups.isEmpty()) {
                    newGroups.addAll(openGroups);
                }
            } else {
                newGroups.clear();
            }
        }

        // Only the local newGroups list crosses threads, and diyGroups is touched only inside this
        // UI-thread runnable.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        // This log can run before the posted UI update has been applied.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        if (UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType)) {
            int[] colorSet = colorEffect.colorSet;
            boolean result = applyColorSet(colorSet);
            EventEffectSquareOpResult.postCode(result ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        boolean applyDiyV0 = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onModeEvent");
        }

        if (UIType.suc.equals(bleUiType)) {
            dismissLoadingDialog();
            ModeController modeController = new ModeController(mode);
            readManager.sendControllers(modeController);
        } else if (UIType.suc.equals(wifiUiType)) {
            sendMode(mode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeModeEvent");
        }

        ISubMode subMode = event.getSubMode();
        if (UIType.suc.equals(bleUiType)) {
            boolean changed = changeDiyMode(subMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onChangeModeEvent() changeDiyMode = " + changed);
            }
            if (changed) {
                return;
            }

            AbsMode mode = new Mode();
            mode.subMode = subMode;

            dismissLoadingDialog();
            ModeController modeController = new ModeController(mode);
            readManager.sendControllers(modeController);
            if (subMode instanceof SubModeScenes) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                SubModeScenes scenes = (SubModeScenes) subMode;
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenes.getScene());
            }
        } else if (UIType.suc.equals(wifiUiType)) {
            if (subMode instanceof SubModeNewDiy) {
                ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.fuc_only_for_ble_hint),
                        ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::showBleConnectDialog);
                return;
            }
            Mode mode = new Mode();
            mode.subMode = subMode;
            sendMode(mode);
            if (subMode instanceof SubModeScenes) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                SubModeScenes scenes = (SubModeScenes) subMode;
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenes.getScene());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        int type = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick() clickType = " + type);
        }

        if (type == 2) {
            onUpdateConfirm();
        } else if(type == 1) {
            if (UIType.suc.equals(bleUiType)) {
                runSingleControllers(new SwitchController(!info.open));
            } else if (UIType.suc.equals(wifiUiType)) {
                CmdTurn cmdTurn = new CmdTurn(!info.open);
                sendCmd(cmdTurn);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventDiyModeShowingChange.post(); // 发送DIY模式分组变更事件

        if (UIType.fail.equals(wifiUiType) && NetUtil.isNetworkAvailable(this)) {
            wifiUiType = UIType.ing;
            refreshUi();
            iotManager.resume();
        }
    }

    /**
     * The tag passed here matches the one used in checkDiyGuide, so only this screen's guide is
     * hidden.
     */
    private void dismissDiyGuide() {
        if (diyGuideShowing) {
            diyGuideShowing = false;
            GuideDialog.dispatchHideEvent("AdjustAc");
        }
    }

    /**
     * Requires both a mode and a sub mode; the analytics name comes from the sub mode and is
     * recorded under this SKU.
     */
    private void recordModeUsage() {
        if (info.mode != null && info.mode.subMode != null) {
            String modeName = ParamFixedValue.modeClickParam(info.mode.subMode.getAnalyticModeName());
            AnalyticsRecorder.getInstance().recordTimes("use_count", info.getSku(), modeName);
        }
    }

    /**
     * Called from both open states on every refresh, but the latch lets the guide start only on
     * the first call.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }

        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;

        diyGuideShowing = true;
        Util4Diy.showDiyModeChange4Guide(this, "AdjustAc");
    }

    /**
     * Logged-in users filter by the device's showing codes, while logged-out users pass null. The
     * value found for the sub mode's key is applied through Util4Diy, and true is returned for
     * every SubModeNewDiy, so the caller sends no plain ModeController.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subMode;
            String diyValueKey = subModeNewDiy.getDiyKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> diyCodeList = null;
            if (hadToken) {
                diyCodeList = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(info.getSku(), 0);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyCodeList, 0);
            Util4Diy.applyDiy(diyValue); // 更改DIY模式
            return true;
        }
        return false;
    }

    /**
     * A null mode or a non-DIY sub mode leaves everything unchanged.
     */
    private void checkDiyModeIfNeeded(AbsMode mode) {
        if (mode == null) {
            return;
        }

        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * The shared group list and the last applied key for this diyCode are attached to the sub
     * mode, which lets the mode view mark which DIY is active.
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo()");
        }

        if (subModeNewDiy == null) {
            return;
        }
        subModeNewDiy.setGroups(diyGroups);

        int diyCode = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.getEffectCode(info.getSku(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setDiyKey(lastDiyApplyKey);
    }

    /**
     * Returns true as soon as the protocol is queued over BLE; success is reported later through
     * EventDiyApplyResult. Without BLE, it returns false and nothing is sent.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        if (UIType.suc.equals(bleUiType)) {
            MultipleDiyController controller = new MultipleDiyController(diyProtocol);
            readManager.sendMultipleController(controller);
            return true;
        }
        return false;
    }

    /**
     * Over BLE, both timer groups 0 and 1 are cleared in one send; over IoT, no timer command is
     * written, and the device is only asked to report online.
     */
    private void resetTimers() {
        if (UIType.suc.equals(bleUiType)) {
            AutoTimeController controller1 = new AutoTimeController(0);
            AutoTimeController controller2 = new AutoTimeController(1);
            readManager.sendControllers(controller1, controller2);
        } else if (UIType.suc.equals(wifiUiType)) {
            iotManager.checkOnline();
        }
    }

    /**
     * Command type 2 is treated as a SubModeColor: a two-colour value sends its second colour as
     * CmdColorTem, and a single colour sends its main colour as CmdColor. Any other sub mode is
     * encoded by ModeController and wrapped in a CmdPt with the "mode" key.
     */
    private void sendMode(Mode mode) {
        dismissLoadingDialog();
        ISubMode subMode = mode.subMode;
        if (subMode.subModeCommandType() == 2) {
            SubModeColor color = (SubModeColor) subMode;
            if (color.isTwoColor()) {
                CmdColorTem cmdColorTem = new CmdColorTem(color.getSecondColor());
                iotManager.writeCmd(cmdColorTem);
            } else {
                CmdColor cmdColor = new CmdColor(color.getMainColor());
                iotManager.writeCmd(cmdColor);
            }
        } else {
            AbsController controller = new ModeController(mode);
            CmdPt cmdPt = new CmdPt("mode", controller.getValue());
            iotManager.writeCmd(cmdPt);
        }
    }

    /**
     * Dismisses loading first, because the IoT result arrives asynchronously in onWriteResult.
     */
    private void sendCmd(AbsCmd iotCmd) {
        dismissLoadingDialog();
        iotManager.writeCmd(iotCmd);
    }

    @Override
    public void onBleWrite(byte cmdType, boolean isSuc) {
        dismissLoadingDialog();
        refreshUi();
        if (cmdType == 10) {
            if (isSuc) {
                TimerSucEvent.post(true, info.timerOn,info.timerOff);
            } else {
                TimerFailEvent.post(true);
            }
        }
        int code = isSuc ? 2 : 3;
        EventEffectSquareOpResult.postCode(code);
    }

    /**
     * Exactly one colour is accepted: {c} becomes a single-colour Mode, while an empty, null or
     * two-colour array returns false without sending anything. It is sent over BLE when connected,
     * otherwise through sendMode, because the caller has already checked that some link is up.
     */
    private boolean applyColorSet(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }

        int count = colorSet.length;
        boolean support = count == 1; // 下发支持设置最多1个颜色
        if (!support) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("AdjustAc", "颜色数量不支持:" + count);
            }
            return false;
        }

        Mode mode = new Mode();
        mode.subMode = SubModeColor.ofSingleColor(colorSet[0]);

        if (UIType.suc.equals(bleUiType)) {
            ModeController modeController = new ModeController(mode);
            readManager.sendControllers(modeController);
        } else {
            sendMode(mode);
        }

        return true;
    }

    /**
     * The retry callback of the connect dialog; it always returns true after starting another BLE
     * attempt.
     */
    private boolean connectBleFromDialog() {
        connectRequested = true;
        readManager.connectBle();
        return true;
    }

    /**
     * The dialog is created lazily once and reused. Each call shows it in the connecting status
     * and starts BLE, so the dialog stays in step with the attempt. With Bluetooth off, only a
     * toast is shown.
     */
    private void showBleConnectDialog() {
        boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
        if (bluetoothEnabled) {
            if (bleConnectDialog == null) {
                bleConnectDialog = BleConnectDialog.create(this, this::connectBleFromDialog);
            }
            bleConnectDialog.show();
            bleConnectDialog.setStatus(true, false);
            connectRequested = true;
            readManager.connectBle();
        } else {
            showToast(R.string.bluetooth_unable_des);
        }
    }

}
