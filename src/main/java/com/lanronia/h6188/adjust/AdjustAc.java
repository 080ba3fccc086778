/*
 * Runs the control screen for one light, which it drives over two transports: Bluetooth through
 * the inherited readManager, and a network channel through an IotManager that reports back through
 * the IOnline callbacks. User actions arrive as EventBus events, and each handler tries Bluetooth
 * first and falls back to the network when bleUiType is not suc but wifiUiType is. Bluetooth sends
 * use controllers; network sends use commands, often a "pt" command that wraps the same controller
 * bytes. Replies update the shared info object and post the matching success or failure events.
 * onUiTypeChanged turns the combined connection state into which panels are visible. DIY handling
 * keeps a group list that is rebuilt off the main thread and a pending DIY value that is settled
 * by the next apply-result event.
 */
package com.lanronia.h6188.adjust;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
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
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultColor;
import com.lanronia.base2light.iot.ResultColorTem;
import com.lanronia.base2light.iot.ResultTimer;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6188.R;
import com.lanronia.h6188.ble.BleReadManager;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.ModeController;
import com.lanronia.h6188.ble.MultipleDiyController;
import com.lanronia.h6188.ble.SubModeColor;
import com.lanronia.h6188.ble.SubModeNewDiy;
import com.lanronia.h6188.ble.SubModeScenes;
import com.lanronia.h6188.iot.CmdBrightness;
import com.lanronia.h6188.iot.CmdColor;
import com.lanronia.h6188.iot.CmdPt;
import com.lanronia.h6188.iot.CmdStatusV0;
import com.lanronia.h6188.iot.CmdTimer;
import com.lanronia.h6188.iot.CmdTurn;
import com.lanronia.h6188.iot.IOnline;
import com.lanronia.h6188.iot.IotManager;
import com.lanronia.h6188.iot.ResultPt;
import com.lanronia.h6188.sku.Sku;
import com.lanronia.h6188.sku.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.TimeZoneUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The BleInfo type argument is the state object held in the inherited info field; both transports
 * write into it. Because the class implements IOnline, it is also the listener that IotManager
 * reports network events to.
 */
public class AdjustAc extends AbsBleIotAdjustAcV1<BleInfo> implements IOnline {
    /**
     * The UI component fields are created in initController and destroyed in onReleased. Only
     * onReleased checks them for null; every other method assumes initController has already run.
     */
    private ConnectUIV1 connectUI;
    private NewTimerUI timerUI;
    private BrightnessUI brightnessUI;
    private EffectUI effectUI;
    private HeaderUI headerUI;
    private AbsMode4UIV1 modeUI;

    /**
     * Set when a mic pick-up switch is requested. It is honoured only by the Bluetooth-open branch
     * of onUiTypeChanged, and that method clears it at its end in every state, so a request made
     * while the device is in any other state is dropped.
     */
    private boolean micPickUpPending;
    /**
     * True only while the DIY guide opened by checkDiyGuide is on screen, so dismissDiyGuide sends
     * a hide event only when a guide is actually showing.
     */
    private boolean diyGuideShowing;
    /**
     * Once set, this flag is not cleared, which limits the DIY guide to one showing per activity
     * instance.
     */
    private boolean hadDiyGuide = false;

    /**
     * The DIY value whose apply result is awaited. It is set by onEventDiyApplyInModeShowing and
     * cleared by the next EventDiyApplyResult, whatever code that event carries.
     */
    private DiyValue pendingDiyValue;
    /**
     * Created at the end of initController. onReleased, retryConnect, onResume and the send paths
     * use it without a null check.
     */
    private IotManager iotManager;

    /**
     * The same list instance is kept for the activity's lifetime. It is only cleared and refilled
     * on the UI thread, in onEventDiyModeShowingChange, and checkDiyModeInfo hands this instance
     * to the DIY sub mode.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();

    @Override
    protected AbsIotBleReadManager<BleInfo> createReadManager() {
        // The read manager gets the shared info and this activity, so Bluetooth results land in
        // the same info object that the network callbacks update.
        return new BleReadManager(info, this);
    }

    @Override
    protected void retryConnect() {
        // Only the network side is retried here. The state is set to connecting and the UI is
        // refreshed before resume(), so the spinner appears even if resume reports back quickly.
        if (UIType.fail.equals(wifiUiType)) {
            wifiUiType = UIType.ing;
            refreshUi();
            iotManager.resume();
        }
    }

    @Override
    protected void updateContentHeight(int realViewHeight) {
        super.updateContentHeight(realViewHeight);
        // The connect panel's height is resynced after every content height change, so it keeps
        // covering the whole scroll area.
        syncConnectUiHeight();
    }

    private void syncConnectUiHeight() {
        // Posting defers the work until after layout, when scrollContainer.getHeight() returns the
        // measured height instead of 0.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int maxHeight = scrollContainer.getHeight();
                View view = connectUI.getRootView();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Setting the connect panel to the container's full height makes it fill the
                // visible area while the controls are hidden.
                layoutParams.height = maxHeight;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void onReleased() {
        // The network channel is released first. Each UI component is then null-checked, because
        // release can run even if part of initController did not complete.
        iotManager.release();
        if (headerUI != null) {
            headerUI.destroy();
        }
        if (timerUI != null) {
            timerUI.destroy();
        }
        if (brightnessUI != null) {
            brightnessUI.destroy();
        }
        if (modeUI != null) {
            modeUI.onDestroy();
        }
        if (connectUI != null) {
            connectUI.destroy();
        }
        if (effectUI != null) {
            effectUI.onDestroy();
        }
    }

    @Override
    protected void openSetting(int flag) {
        SettingAc.start(this, info.getSku(), info.getDevice(), info.deviceName, flag,
                info.bleAddress, 32, 64, info.getWifiMac(), info.versionHard);
    }
    @Override
    protected void onUpdateConfirm() {
        // The update screen opens only when a version check result exists and Bluetooth is
        // connected; a network-only connection does nothing here.
        if(null != versionCheck&&UIType.suc.equals(bleUiType)){
            OtaUpdateAcV1.launch(this,info.getSku(),info.deviceName,info.versionSoft, Sku.getDefaultIcon(info.getSku()),versionCheck);
        }
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        // Each of the six connection states sets every panel's visibility. The two open states
        // show the controls, brightness and mode panel, and hide the connect panel. The two close
        // states keep the timer and effect panels, hide brightness and mode, and show the connect
        // panel with status 3. Failed and connecting hide everything except the connect panel, and
        // only the failed branch resyncs its height.
        if (RealUIType.fail.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(-1,1,info.deviceName,info.versionSoft, false);
            timerUI.hide();
            brightnessUI.hide();
            effectUI.hide();
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);
            syncConnectUiHeight();
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(-1,1,info.deviceName,info.versionSoft, false);
            timerUI.hide();
            brightnessUI.hide();
            effectUI.hide();
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(1);
            dismissDiyGuide();
        } else if (RealUIType.ble_open.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1,3,info.deviceName,info.versionSoft, this.hasVersionUpdate());
            timerUI.show2();
            brightnessUI.show2();
            brightnessUI.updateProgress(true, info.brightness);
            effectUI.show2();
            // DIY groups and the value key are attached to the current DIY sub mode before
            // modeUI.setMode, so the mode panel renders the sub mode with that data already on it.
            checkDiyModeOfMode(info.mode);
            checkDiyGuide();
            modeUI.show();
            // When a mic pick-up switch is pending, the mic mode is toggled on the phone side and
            // the mode panel switches pick-up type. In that case setMode is skipped for this
            // refresh.
            if(micPickUpPending){
                AbsMicFragmentV4.toggleMicModeByPhone(info.getSku(),info.getDevice());
                modeUI.switchMicPickUpType(info.mode);
            }else{
                modeUI.setMode(info.mode);
            }
            connectUI.hide();
        } else if (RealUIType.ble_close.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1,2,info.deviceName,info.versionSoft, this.hasVersionUpdate());
            timerUI.show2();
            brightnessUI.hide();
            effectUI.show2();
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(3);
            dismissDiyGuide();
        } else if (RealUIType.wifi_open.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(2,3,info.deviceName,info.versionSoft, false);
            timerUI.show2();
            brightnessUI.show2();
            brightnessUI.updateProgress(true, info.brightness);
            effectUI.show2();
            checkDiyModeOfMode(info.mode);
            checkDiyGuide();
            modeUI.show();
            // The network-open branch always calls setMode, because micPickUpPending is acted on
            // only over Bluetooth.
            modeUI.setMode(info.mode);

            connectUI.hide();
        } else if (RealUIType.wifi_close.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(2,2,info.deviceName,info.versionSoft, false);
            timerUI.show2();
            brightnessUI.hide();
            effectUI.show2();
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(3);
            dismissDiyGuide();
        }
        // The flag is cleared for every state, so a pending mic switch lasts at most one state
        // change.
        micPickUpPending =false;
    }

    @Override
    protected BleInfo createBleIotInfo(String sku,
                                       String device,
                                       String deviceName,
                                       String topic,
                                       String bleAddress,
                                       String bleScanName,
                                       String bleSoftVersion,
                                       String bleHardVersion,String wifiMac) {
        // BleInfo takes its arguments in a different order from this method: bleAddress comes
        // before topic, and the hard version before the soft one.
        return new BleInfo(sku, device, deviceName, bleAddress, topic, bleHardVersion,
                bleSoftVersion, wifiMac);
    }

    @Override
    public void bleFail() {
        super.bleFail();
        // When Bluetooth drops, a failed network state is reset to connecting, so the network is
        // tried again instead of both transports showing failure.
        if (UIType.fail.equals(wifiUiType)) {
            wifiUiType = UIType.ing;
        }
        // An open network connection only needs an online check. Otherwise the manager is resumed
        // so it connects again.
        if (iotManager.isConnected()) {
            iotManager.checkOnline();
        } else {
            iotManager.resume();
        }
        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    protected void initController() {
        // View ids are taken from this array and used as anchors for placing views one below
        // another: header 1, effect 6, timer 2, brightness 3, mode 5. The connect panel gets no id
        // because nothing is placed below it.
        int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Mic support is applied from the current soft version before ModeUi is built, so the mode
        // panel is created with the matching mic options.
        checkSupport();
        headerUI = new HeaderUI(this,info.getSku());
        headerUI.setIndexes(Sku.getSkuIcons(info.getSku()));
        View headView = headerUI.getRootView();
        headView.setId(ids[0]);
        addViewWithTopMargin(headView, headerUI.getWidth(), headerUI.getHeight(),
                AppUtil.getScreenWidth() * 3 / 750);

        connectUI = new ConnectUIV1(this, R.string.b2light_ble_wifi_fail_des, R.string.b2light_reconnect,
                R.string.b2light_device_off_des, true);
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getWidth(), connectUI.getHeight(), 0);
        effectUI = new EffectUI(this);
        View effectView = effectUI.getRootView();
        effectView.setId(ids[5]);
        // The effect panel is anchored below the header, and the timer, brightness and mode panels
        // follow in that order. Changing an anchor id reorders the whole stack.
        addViewBelowWithMargins(effectView, headView.getId(), effectUI.getWidth(), effectUI.getHeight(),
                0, AppUtil.getScreenWidth() * 16 / 750);
        timerUI = new NewTimerUI(this);
        View timerView = timerUI.getRootView();
        timerView.setId(ids[1]);
        addViewBelowWithMargins(timerView, effectView.getId(), timerUI.getWidth(), timerUI.getHeight(), 0,
                AppUtil.getScreenWidth() * 5 / 375);

        brightnessUI = new BrightnessUI(this, 254, 20, true);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(ids[2]);
        addViewBelowWithMargins(brightnessView, timerView.getId(), brightnessUI.getWidth(),
                brightnessUI.getHeight(), 0,
                AppUtil.getScreenWidth() * 5 / 375);
        modeUI = new ModeUi(this,info.getSku(), info.getDevice());
        View modeView = modeUI.getFucView();
        modeView.setId(ids[4]);
        addViewBelowWithMargins(modeView, brightnessView.getId(),
                modeUI.getWidth(), modeUI.getHeight(), 0,
                AppUtil.getScreenWidth() * 5 / 375);
        refreshName();
        // The network manager is created last, after every panel exists, because its callbacks
        // call refreshUi and touch the panels.
        iotManager = new IotManager(info.getSku(), info.getDevice(), info.getTopic(), this, this);
        iotManager.resume();
    }


    @Override
    public void offline() {
        // Going offline marks only the network side as failed. Bluetooth state is untouched, so a
        // connected Bluetooth link keeps the controls visible.
        LogInfra.Log.i("AdjustAc", "offline()");
        wifiUiType = UIType.fail;
        refreshUi();
        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    public void onBleWrite(byte cmd, boolean success) {
        // The UI is refreshed on every Bluetooth write result. Command bytes 10, 17 and 18
        // additionally answer the timer, sleep and wake-up screens with the values now held in
        // info.
        refreshUi();
        switch (cmd) {
            case 10:
                if (success) {
                    TimerSucEvent.post(true, info.timerInfo1, info.timerInfo2);
                } else {
                    TimerFailEvent.post(true);
                }
                break;
            case 17:
                if (success) {
                    SleepSucEvent.post(true, info.sleepInfo);
                } else {
                    SleepFailEvent.post(true);
                }
                break;
            case 18:
                if (success) {
                    WakeupSucEvent.post(true, info.wakeUpInfo);
                } else {
                    WakeupFailEvent.post(true);
                }
                break;
        }
        // Every Bluetooth write result also reports to the effect square: 2 on success, 3 on
        // failure. 3 is the code posted by each failure path in this class.
        EventEffectSquareOpResult.postCode(success ? 2 : 3);
    }

    @Override
    public void onWriteOvertime(String op, AbsCmd cmd) {
        // A write timeout is treated as a lost network connection: the network state becomes
        // failed and the command's own failure event is posted.
        LogInfra.Log.i("AdjustAc", "onWriteOvertime() cmd = " + op);
        wifiUiType = UIType.fail;
        handleWriteFailure(cmd);
        refreshUi();
    }

    @Override
    public void onWriteResult(boolean suc, AbsCmd cmd) {
        // Only failures need specific handling; a success just reports code 2 to the effect
        // square.
        if (!suc) {
            handleWriteFailure(cmd);
        } else {
            EventEffectSquareOpResult.postCode(2);
        }
    }

    /**
     * Turns a failed network command back into the failure event its screen waits for. The command
     * is matched by its name, and for "pt" commands by their op.
     */
    private void handleWriteFailure(AbsCmd cmd) {
        if ("timer".equals(cmd.getCmd())) {
            TimerFailEvent.post(true);
        } else if ("pt".equals(cmd.getCmd())) {
            CmdPt cmdPt = (CmdPt) cmd;
            String op = cmdPt.getOp();
            if ("wakeup".equals(op)) {
                WakeupFailEvent.post(true);
            } else if ("sleep".equals(op)) {
                SleepFailEvent.post(true);
            } else if ("mode".equals(op)) {
                // A failed mode command is parsed again from its 20-byte packet to recover the DIY
                // code. Listeners waiting on that DIY code then get a failure result. Packets of
                // any other length, or with non-DIY sub modes, post nothing here.
                byte[] bytes = cmdPt.getModeBytes();
                if (bytes != null && bytes.length == 20) {
                    byte[] payload = BleUtil.extractPayload(bytes);
                    Mode mode = new Mode();
                    mode.parse(payload);

                    ISubMode subMode = mode.subMode;
                    if (subMode instanceof SubModeNewDiy) {
                        SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subMode;
                        int diyCode = subModeNewDiy.getDiyCode();
                        EventDiyApplyResult.postResult(false, diyCode);
                    }
                }
            }
        }
        // The effect square gets failure code 3 for every failed command, matched or not.
        EventEffectSquareOpResult.postCode(3);
    }

    private void checkSupport() {
        // Mic support depends on the soft version, so this runs again whenever the version
        // changes, as in onEventSoftVersion.
        Support.applyMicSupport(info.getSku(), info.getDevice(), info.versionSoft);
    }

    @Override
    public void onlineV0(CmdStatusV0 cmdStatus) {
        LogInfra.Log.i("AdjustAc", "onlineV0");
        // The network is marked connected before the Bluetooth check, so it is ready as a
        // fallback. While Bluetooth is connected, the network status is not applied, so the two
        // transports do not overwrite each other's state.
        wifiUiType = UIType.suc;
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i("AdjustAc", "已连接上蓝牙ble，不解析处理wifi返回的状态");
            return;
        }
        info.open = cmdStatus.isOn();
        info.brightness = cmdStatus.getBrightness();
        info.versionSoft = cmdStatus.getSoftVersion();
        String wifiSoftVersion = cmdStatus.getWifiSoftVersion();
        // An empty network version string leaves the stored one unchanged.
        if (!TextUtils.isEmpty(wifiSoftVersion)) {
            info.setWifiSoftVersion(wifiSoftVersion);
        }

        // The full status replaces the timers, sleep, wake-up and mode in info, and each timer
        // screen is told its new values right away.
        info.timerInfo1 = cmdStatus.getInfo1();
        info.timerInfo2 = cmdStatus.getInfo2();
        TimerSucEvent.post(true, info.timerInfo1, info.timerInfo2);

        info.sleepInfo = cmdStatus.getSleepInfo();
        SleepSucEvent.post(true, info.sleepInfo);

        info.wakeUpInfo = cmdStatus.getWakeUpInfo();
        WakeupSucEvent.post(true, info.wakeUpInfo);

        info.mode = cmdStatus.getMode();

        refreshUi();
        EventEffectSquareOpResult.postCode(2);
    }

    @Override
    public void onReadResult(String op, String str) {
        // As in onlineV0, network read results are ignored while Bluetooth is connected.
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i("AdjustAc", "已连接上蓝牙ble，不解析处理onReadResult返回的状态");
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onReadResult() cmd = " + op + " ; cmdJson = " + str);
        }
        // The UI is refreshed only when a reply parsed into a usable value. A "pt" reply counts
        // even when its opcode is unrecognised. The effect square gets code 2 for every read that
        // reaches the end.
        boolean updatedUi = false;
        if ("timer".equals(op)) {
            ResultTimer resultTimer = JsonUtil.fromJson(str, ResultTimer.class);
            if (null != resultTimer) {
                List<TimerInfo> infos = resultTimer.getTime();
                if (null != infos && !infos.isEmpty()) {
                    info.timerInfo1 = infos.get(0);
                    // Two timer slots are filled from the list. With a one-entry list, timerInfo1
                    // is replaced and timerInfo2 keeps its previous value; an empty list changes
                    // nothing.
                    if (infos.size() > 1) {
                        info.timerInfo2 = infos.get(1);
                    }
                    TimerSucEvent.post(true, info.timerInfo1, info.timerInfo2);
                    updatedUi = true;
                }
            }
        } else if ("brightness".equals(op)) {
            ResultBrightness resultBrightness = JsonUtil.fromJson(str, ResultBrightness.class);
            if (null != resultBrightness) {
                info.brightness = resultBrightness.getBrightness();
                updatedUi = true;
            }
        } else if ("pt".equals(op)) {
            ResultPt resultPt = JsonUtil.fromJson(str, ResultPt.class);
            if (null != resultPt) {
                String opcode = resultPt.getOpcode();
                byte[] bytes = resultPt.getBytes();
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("AdjustAc", "op = " + opcode + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
                }

                if ("mode".equals(opcode)) {
                    // The "pt" payload uses the Bluetooth packet format, so the same extractor and
                    // parsers decode it.
                    byte[] payload = BleUtil.extractPayload(bytes);
                    Mode mode = new Mode();
                    mode.parse(payload);

                    // The parsed mode replaces info.mode. If it is a DIY mode, the DIY code is
                    // reported as successfully applied, which settles a pending DIY value with
                    // that code.
                    info.mode = mode;

                    ISubMode subMode = mode.subMode;
                    if (subMode instanceof SubModeNewDiy) {
                        SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subMode;
                        int diyCode = subModeNewDiy.getDiyCode();
                        EventDiyApplyResult.postResult(true, diyCode);
                    }
                } else if ("sleep".equals(opcode)) {
                    SleepInfo sleep = SleepInfo.parseBytes(BleUtil.extractPayload(bytes));
                    info.sleepInfo = sleep;
                    SleepSucEvent.post(true, sleep);
                } else if ("wakeup".equals(opcode)) {
                    WakeUpInfo wakeUp = WakeUpInfo.parseBytes(BleUtil.extractPayload(bytes));
                    info.wakeUpInfo = wakeUp;
                    WakeupSucEvent.post(true, wakeUp);
                }
                updatedUi = true;
            }
        } else if ("color".equals(op)) {
            ResultColor resultColor = JsonUtil.fromJson(str, ResultColor.class);
            if (null != resultColor) {
                int color = resultColor.toColor();
                // A color read builds a new Mode whose only content is the color sub mode,
                // replacing whatever mode was stored.
                SubModeColor subModeColor = SubModeColor.fromColor(color);
                Mode mode = new Mode();
                mode.subMode = subModeColor;
                info.mode = mode;
                updatedUi = true;
            }
        } else if ("colorTem".equals(op)) {
            ResultColorTem resultColorTem = JsonUtil.fromJson(str, ResultColorTem.class);
            if (null != resultColorTem) {
                // For a color temperature reply, both the kelvin value and the RGB color go into
                // the sub mode.
                SubModeColor subModeColor = SubModeColor.fromValues(resultColorTem.getColorTemInKelvin(),
                        resultColorTem.getColor().toColor());
                Mode mode = new Mode();
                mode.subMode = subModeColor;
                info.mode = mode;
                updatedUi = true;
            }
        }
        if (updatedUi) {
            refreshUi();
        }
        EventEffectSquareOpResult.postCode(2);
    }

    @Override
    public void onReadOvertime(String op) {
        LogInfra.Log.i("AdjustAc", "onReadOvertime:" + op);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the DIY showing change, so the group list is rebuilt in the background
        // in case favorites changed on another screen.
        EventDiyModeShowingChange.post();
        // The network is retried on resume only if it had failed and the phone has a network;
        // otherwise its state is left as it was.
        if(UIType.fail.equals(wifiUiType)&& NetUtil.isNetworkAvailable(this)){
            wifiUiType = UIType.ing;
            refreshUi();
            iotManager.resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent newTimerClickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onNewTimerClickEvent()");
        }
        NewShowTimerAcV2.start(this, info.getSku(), info.timerInfo1, info.timerInfo2, info.wakeUpInfo, info.sleepInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMode(Mode event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onSubMode()");
        }
        // A Mode posted directly is sent as given. Passing false skips the DIY redirect that
        // onChangeModeEvent applies to newly picked modes.
        onModeChanged(event, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();
        Mode mode = new Mode();
        mode.subMode = subMode;
        // A freshly picked mode passes true, so a DIY sub mode is replaced by the last saved DIY
        // value instead of being sent as is.
        onModeChanged(mode, true);

        // Scene usage is recorded whether or not the mode could be sent, once as a total and once
        // per scene code.
        if (subMode instanceof SubModeScenes) {
            // Record scene mode;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSetEvent(NewSleepSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onSleepSetEvent:" + event.getSleepInfo().toString());
        }
        // Sleep settings need at least one connected transport. Enabling sleep also needs the
        // light on, while disabling it does not.
        if (!UIType.suc.equals(bleUiType) && !UIType.suc.equals(wifiUiType)) {
            SleepFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        if (event.getOn() && !info.open) {
            SleepFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_please_open_the_light);
            return;
        }
        SleepInfo sleepInfo = event.getSleepInfo();
        sleepInfo.check();
        // The sleep info is normalised by check() before its fields feed the controller, so
        // out-of-range input is corrected before it is encoded.
        SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
        if (UIType.suc.equals(bleUiType)) {
            readManager.sendControllers(sleepController);
        } else if (UIType.suc.equals(wifiUiType)) {
            // Over the network, the Bluetooth controller bytes are wrapped in a "pt" command, so
            // the device gets the same payload on either transport.
            CmdPt cmdPt = new CmdPt("sleep", sleepController.getValue());
            iotManager.writeCmd(cmdPt);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onWakeSetEvent:" + wakeUpInfo.toString());
        }
        // Unlike sleep, wake-up settings are sent even when the light is off; only a connection is
        // required.
        if (!UIType.suc.equals(bleUiType) && !UIType.suc.equals(wifiUiType)) {
            WakeupFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }

        wakeUpInfo.check();
        // The wake-up fields are normalised by check() before encoding, as with sleep.
        WakeUpController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour,
                wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
        if (UIType.suc.equals(bleUiType)) {
            readManager.sendControllers(controller);
        } else if (UIType.suc.equals(wifiUiType)) {
            CmdPt cmdPt = new CmdPt("wakeup", controller.getValue());
            iotManager.writeCmd(cmdPt);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickConnectV1()");
        }
        // Only event type 1 is handled: each transport currently in failed state is retried, and
        // one refresh follows.
        if (event.type == 1) {
            //点击重连操作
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick() clickType = " + clickType);
        }
        // Type 2 opens the update flow. Type 1 toggles power by sending the inverse of info.open
        // over Bluetooth, or over the network when Bluetooth is not connected.
        if (clickType == 2) {
            onUpdateConfirm();
        } else if (clickType == 1) {
            if (UIType.suc.equals(bleUiType)) {
                runSingleControllers(new SwitchController(!info.open));
            } else if (UIType.suc.equals(wifiUiType)) {
                sendCmd(new CmdTurn(!info.open));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEffectClickEvent()");
        }
        DiySupportV1 diySupport = getDiySupport();
        // The effect square is opened with the effect and mix code sets from the same DIY support
        // object that the DIY screens use.
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, info.getSku(), diyEffectCodeSet, true,true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(this, info.getSku(), 0, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        // applyDiy returns false only when neither transport is connected. That case gets a toast
        // and a failure event, so DIY screens are not left waiting.
        boolean applied = applyDiy(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApply() applyDiyV0 = " + applied);
        }
        if (!applied) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Sends a DIY protocol over Bluetooth as a multi-packet controller when connected. Otherwise
     * it sends it over the network as a "pt" DIY command, and with neither connected it sends
     * nothing and returns false.
     */
    private boolean applyDiy(@NonNull DiyProtocol protocol) {
        if (UIType.suc.equals(bleUiType)) {
            MultipleDiyController multipleDiyController = new MultipleDiyController(protocol);
            readManager.sendMultipleController(multipleDiyController);
            return true;
        }
        if (UIType.suc.equals(wifiUiType)) {
            CmdPt cmdPt = CmdPt.getDiyCmdPt(protocol);
            iotManager.writeCmd(cmdPt);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController data) {
        // Mic color data is sent only over Bluetooth and is dropped while the update or reboot
        // flag is set.
        if (UIType.suc.equals(bleUiType)) {
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            // With write2, the first three bytes are read as red, green and blue and sent as a
            // plain color mode. This needs at least three bytes in data. Without write2, the
            // controller itself is queued as it is.
            if (data.write2) {
                Mode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "onMicSetRgbController rgb:" + BleUtil.bytesToHex(data.data));
                }
                byte r = data.data[0];
                byte g1 = data.data[1];
                byte b = data.data[2];

                SubModeColor subModeColor = SubModeColor.fromColor(
                        UtilColor.fromRgbBytes(r, g1, b)
                );
                mode.subMode = subModeColor;
                ModeController modeController = new ModeController(mode);
                readManager.addSingleController(modeController);
            } else {
                readManager.addSingleController(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType data) {
        // The pick-up switch starts in the mode panel, and the pending flag lets the next
        // onUiTypeChanged complete it instead of resetting the mode.
        micPickUpPending = true;
        modeUI.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion eventSoftVersion) {
        if (eventSoftVersion.hasData()) {
            info.versionSoft = eventSoftVersion.getSoftVersion();
            checkSupport();
        }
    }

    private void sendCmd(AbsCmd cmd) {
        // The loading dialog is shown before the write, so it is up before any reply callback
        // arrives. Only the network power toggle uses this helper.
        showLoadingDialog();
        iotManager.writeCmd(cmd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect data) {
        // The effect square gets 6 when the colors were accepted, 0 when applyColors rejects them,
        // and 1 when no transport is connected.
        if (UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType)) {
            boolean applyColors = applyColors(data.colorSet);
            EventEffectSquareOpResult.postCode(applyColors ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * Only a single color is accepted, and it is sent as a color mode. Null, empty, or multi-color
     * input returns false: {0xFF0000} is sent, {red, blue} is logged and refused.
     */
    private boolean applyColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return false;
        }
        boolean monochrome = colors.length == 1;
        int colorSize = colors.length;
        if (!monochrome) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("AdjustAc", "颜色数量不支持:" + colorSize);
            }
            return false;
        }

        if (UIType.suc.equals(bleUiType)) {
            Mode mode = new Mode();
            SubModeColor subModeColor = SubModeColor.fromColor(colors[0]);
            mode.subMode = subModeColor;
            ModeController modeController = new ModeController(mode);
            readManager.sendControllers(modeController);
        } else {
            CmdColor cmdColor = new CmdColor(colors[0]);
            iotManager.writeCmd(cmdColor);
        }
        return true;
    }

    /**
     * For a DIY sub mode, the last DIY value is looked up and applied through Util4Diy, and true
     * is returned so the caller sends nothing more. Favorite codes are consulted only when a login
     * token exists; otherwise null is passed. Other sub modes return false.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subMode;
            boolean loginIn = AccountConfig.read().isHadToken();
            String diyValueKey = subModeNewDiy.getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "changeDiyMode() diyValueKey = " + diyValueKey
                        + " ; hadToken = " + loginIn);
            }
            List<Integer> favoriteDiyCodes = loginIn ? DiyModeShowingConfig.read()
                    .queryDeviceInDiyModeShowing(info.getSku(), 0) : null;

            DiyValue lastDiyValue = DiyGroupConfig.read().getLastDiyValue(
                    loginIn,
                    getDiySupport(),
                    diyValueKey,
                    favoriteDiyCodes,
                    0);
            Util4Diy.applyDiy(lastDiyValue);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        // This local TimerInfo shadows the info field. Inside this method, info is the timer being
        // set, not the device state.
        TimerInfo info = event.getInfo();
        int group = event.getIndex();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "group = " + group + " ; info.str = " + info.getDisplayTimeStr()
                    + " ; open = " + info.isOpen());
        }
        // Despite its name, loggedIn means at least one transport is connected.
        boolean loggedIn = UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType);
        if (!loggedIn) {
            TimerFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        } else {
            // check() normalises the timer before either path encodes it. group selects which of
            // the two timer slots is written.
            info.check();
            if (UIType.suc.equals(bleUiType)) {
                AutoTimeController autoTimeController = new AutoTimeController(group, info.isOpen(), info.openHour,
                        info.openMin, info.closeHour, info.closeMin, info.repeat);
                readManager.sendControllers(autoTimeController);
            } else if (UIType.suc.equals(wifiUiType)) {
                // The network timer command carries the time zone offset in two units and the
                // current time, alongside the timer itself.
                CmdTimer cmdTimer = new CmdTimer(group, TimeZoneUtil.getTimeOffset(), TimeZoneUtil.getTimeOffset4Minute(),
                        System.currentTimeMillis(), info);
                iotManager.writeCmd(cmdTimer);
            }
        }
    }

    /**
     * Sends a mode over Bluetooth when connected, else over the network, and does nothing when
     * neither is connected. A new DIY pick is handed to changeDiyMode first and sends nothing
     * further here. Both paths show the loading dialog before sending.
     */
    private void onModeChanged(Mode mode, boolean isNewMode) {
        if (UIType.suc.equals(bleUiType)) {
            if (isNewMode) {
                boolean changeDiyMode = changeDiyMode(mode.subMode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
                }
                if (changeDiyMode) {
                    return;
                }
            }
            ModeController modeController = new ModeController(mode);
            showLoadingDialog();
            runSingleControllers(modeController);
        } else if (UIType.suc.equals(wifiUiType)) {
            if (isNewMode) {
                boolean changeDiyMode = changeDiyMode(mode.subMode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
                }
                if (changeDiyMode) {
                    return;
                }
            }
            showLoadingDialog();
            ISubMode subMode = mode.subMode;
            // Over the network, color sub modes use their own command. Every other sub mode is
            // sent as a "pt" mode command holding the Bluetooth controller bytes.
            if (subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subMode;
                AbsCmd cmd = subModeColor.toCmd();
                iotManager.writeCmd(cmd);
            } else {
                AbsController controller = new ModeController(mode);
                CmdPt cmdPt = new CmdPt("mode", controller.getValue());
                iotManager.writeCmd(cmdPt);
            }
        }
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing()");
        }

        DiyProtocol protocol = event.getProtocol();
        // A null protocol is ignored. The DIY value is stored before sending, so the apply-result
        // event can match it by code.
        if (protocol == null) {
            return;
        }
        pendingDiyValue = event.getDiyValue();

        boolean applied = applyDiy(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applied);
        }
        // The loading dialog appears only when a send went out. When neither transport is
        // connected, nothing is shown and pendingDiyValue stays set until the next result event.
        if (applied) {
            showLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyEffectOp() opType = " + opType);
        }
        // After an effect edit, the groups and value key are reattached to the current DIY mode.
        checkDiyModeOfMode(info.mode);
    }

    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo()");
        }

        SubModeNewDiy diyMode = subMode;
        if (diyMode == null) {
            return;
        }
        // The sub mode gets the shared diyGroups instance and a value key looked up from the SKU
        // and its DIY code. changeDiyMode later reads that key.
        diyMode.setGroups(diyGroups);
        int diyCode = diyMode.getDiyCode();
        String diyValueKey = Diy.getEffectCode(info.getSku(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + diyValueKey);
        }

        diyMode.setDiyValueKey(diyValueKey);
    }

    private void checkDiyModeOfMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        LogInfra.Log.w("AdjustAc", "onUpdateTimeEvent");
        // Time changes trigger the same timer, sleep and wake-up refresh as switching off.
        resendTimeSettings();
    }

    private void dismissDiyGuide() {
        if (diyGuideShowing) {
            diyGuideShowing = false;
            GuideDialog.dispatchHideEvent("AdjustAc");
        }
    }

    /**
     * The guide is shown the first time an open state is reached; later calls return right away
     * because hadDiyGuide stays set.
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
     * Priority 100 lets this handler run before lower-priority subscribers to the same event.
     * Events arriving after the activity finishes are ignored.
     */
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
        // A copy is taken in a local variable before the field is cleared at the end. The result
        // is applied only when its DIY code matches the pending value. On success the value key is
        // saved as the last DIY value; on failure a toast is shown.
        final DiyValue pendingDiyValue = this.pendingDiyValue;
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(info.getSku(), diyValueKey, diyCode,
                        DiyM.instance.getFlagCodeByEffect(this.pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // The pending value is cleared on every result. A result for code 7 while code 5 is
        // pending saves nothing, yet still drops the pending code 5.
        this.pendingDiyValue = null;
    }

    /**
     * Runs on a background thread. The group list is rebuilt from saved favorites and is left
     * empty when there are no favorites or no login token. The list is refilled and the UI
     * refreshed back on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // The new list is built locally, so diyGroups, which the UI thread reads, is not touched
        // from this background thread.
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> favoriteDiyCodes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(
                info.getSku(), 0);
        boolean isEmpty = favoriteDiyCodes == null || favoriteDiyCodes.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            // With no favorites, or no login token, the groups become empty. Only a logged-in user
            // with favorites gets groups from the saved config.
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (hadToken) {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> inModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, favoriteDiyCodes);
                newGroups.clear();
                if (inModeShowingGroups != null && !inModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inModeShowingGroups);
                }
            } else {
                newGroups.clear();
            }
        }
        // The shared list is swapped and the UI refreshed on the UI thread, so the mode panel sees
        // the new groups on its next render.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        // Over Bluetooth, the brightness goes through runSingleControllers. Over the network, the
        // command is written first and the loading dialog shown after it.
        if (UIType.suc.equals(bleUiType)) {
            runSingleControllers(new BrightnessController(brightness));
        } else if (UIType.suc.equals(wifiUiType)) {
            iotManager.writeCmd(new CmdBrightness(brightness));
            showLoadingDialog();
        }
    }

    @Override
    public void onIotConnecting() {
        LogInfra.Log.i("AdjustAc", "onIotConnecting()");
        // A connecting network shows the connecting state right away; the online callbacks later
        // move it to suc or fail.
        wifiUiType = UIType.ing;
        refreshUi();

    }

    @Override
    public void onIotDisconnect() {
        LogInfra.Log.i("AdjustAc", "onIotDisconnect()");
        // A network disconnect is reported to the effect square with the same failure code as the
        // other failure paths.
        wifiUiType = UIType.fail;
        refreshUi();
        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    protected void onDestroy() {
        // The guide is dismissed before super.onDestroy, so its hide event goes out while the
        // activity is still alive.
        dismissDiyGuide();
        super.onDestroy();
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        // After the switch turns off, the timer, sleep and wake-up settings are refreshed through
        // resendTimeSettings.
        resendTimeSettings();
    }

    private void resendTimeSettings() {
        // Over Bluetooth, a wake-up controller, a sleep controller and the two timer controllers
        // for groups 0 and 1 are sent in one batch. Over the network, an online check is requested
        // instead. With neither transport connected, nothing is sent.
        if (UIType.suc.equals(bleUiType)) {
            SleepController sleepController = new SleepController();
            WakeUpController wakeUpController = new WakeUpController();
            AutoTimeController autoTimeController = new AutoTimeController(0);
            AutoTimeController autoTimeController2 = new AutoTimeController(1);
            AbsSingleController[] controllers = {wakeUpController, sleepController, autoTimeController, autoTimeController2};
            readManager.sendControllers(controllers);
        } else if (UIType.suc.equals(wifiUiType)) {
            iotManager.checkOnline();
        }
    }
}
