/*
 * An Android screen that controls one light over two channels: a direct Bluetooth LE link driven
 * through readManager, and a cloud IoT link driven through iotManager. Each user action arrives as
 * an EventBus event on the main thread. It is sent over BLE when bleUiType is suc, otherwise over
 * IoT when wifiUiType is suc. Replies from either channel (onBleWrite, onWriteResult,
 * onReadResult, onlineV0) update the shared info model, post success or failure events for the
 * timer screens and call refreshUi. While BLE is connected, IoT replies that carry device state
 * are ignored. initController must run first, because it builds every panel and creates
 * iotManager, which later handlers use without null checks.
 */
package com.lanronia.h7022.adjust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsBleIotAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsIotBleReadManager;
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
import com.lanronia.h7022.H7022Constant;
import com.lanronia.h7022.R;
import com.lanronia.h7022.adjust.mode.H7022ModeUi;
import com.lanronia.h7022.adjust.mode.H7022ScenesConfig;
import com.lanronia.h7022.adjust.mode.H7022SubModeColor;
import com.lanronia.h7022.adjust.mode.Mode;
import com.lanronia.h7022.adjust.mode.SubModeScenes;
import com.lanronia.h7022.ble.EventBulbColor;
import com.lanronia.h7022.ble.EventBulbNum;
import com.lanronia.h7022.ble.EventConnectBle;
import com.lanronia.h7022.ble.EventConnectResult;
import com.lanronia.h7022.ble.EventMultiScenes;
import com.lanronia.h7022.ble.H7022Ble;
import com.lanronia.h7022.ble.H7022BleReadManager;
import com.lanronia.h7022.ble.H7022ModeController;
import com.lanronia.h7022.ble.ReadBulbColorController;
import com.lanronia.h7022.ble.ReadBulbColorEvent;
import com.lanronia.h7022.iot.CmdBrightness;
import com.lanronia.h7022.iot.CmdBulbColor;
import com.lanronia.h7022.iot.CmdPt;
import com.lanronia.h7022.iot.CmdStatusV0;
import com.lanronia.h7022.iot.CmdTimer;
import com.lanronia.h7022.iot.CmdTurn;
import com.lanronia.h7022.iot.IOnline;
import com.lanronia.h7022.iot.IotManager;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.TimeZoneUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic H7022LightInfo is the device model held in info, which BLE reads and IoT replies
 * both write to. The activity is passed as both listener arguments of IotManager, which is how the
 * IOnline callbacks below reach it.
 */
public class AdjustAc extends AbsBleIotAdjustAcV1<H7022LightInfo> implements IOnline {
    /**
     * These panels are created in initController. onReleased null-checks them, while
     * onUiTypeChanged dereferences them directly.
     */
    private HeaderUI headerUi;
    private ConnectUIV1 connectUi;
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private AbsMode3UIV1 modeUi;
    /**
     * Created at the end of initController. Every IoT path below calls it without a null check.
     */
    private IotManager iotManager;

    /**
     * Posting defers the measurement until after layout, so getHeight returns the real container
     * height. The connect panel is then stretched to fill the whole scroll area. Only the fail
     * state calls this.
     */
    private void fitConnectViewHeight(){
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View v = connectUi.getRootView();
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = height;
                v.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void onWriteResult(boolean writeSuc, AbsCmd cmd) {
        LogInfra.Log.i("AdjustAc", "onWriteResult() writeSuc = " + writeSuc);
        // While BLE is connected its state wins, so IoT acks are dropped rather than overwriting
        // values already taken from BLE.
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.e("AdjustAc", "已连接上蓝牙ble，不解析处理onWriteResult返回的状态");
            return;
        }
        if (writeSuc) {
            handleWriteSuccess(cmd);
        } else {
            handleWriteFailure(cmd);
        }
    }

    /**
     * A successful write is applied from the command's own contents (writeSuc true), so info
     * reflects what was just sent.
     */
    private void handleWriteSuccess(AbsCmd cmd) {
        applyCommand(true, cmd);
    }

    /**
     * Only timer, wakeup and sleep commands produce failure events. Failed brightness, bulb or
     * mode writes post nothing here. These events carry true, whereas the failures posted before
     * any send carry false.
     */
    private void handleWriteFailure(AbsCmd cmd) {
        if ("timer".equals(cmd.getCmd())) {
            TimerFailEvent.post(true);
        } else if ("pt".equals(cmd.getCmd())) {
            String op = ((CmdPt) cmd).getOp();
            if ("wakeup".equals(op)) {
                WakeupFailEvent.post(true);
            } else if ("sleep".equals(op)) {
                SleepFailEvent.post(true);
            }
        }
    }

    /**
     * Shared by write acks (writeSuc true) and IoT read results (writeSuc false). Every command,
     * even one whose name matches no branch, ends in refreshUi.
     */
    private void applyCommand(boolean writeSuc, AbsCmd cmd) {
        if ("timer".equals(cmd.getCmd())) {
            CmdTimer cmdTimer = (CmdTimer) cmd;
            boolean isGroup = cmdTimer.isGroup();
            LogInfra.Log.i("AdjustAc", "timer.isGroup = " + isGroup);
            List<CmdTimer.Time> times = cmdTimer.time;
            // Only group timers are applied. With two entries, time[0] becomes timerInfo1 and
            // time[1] becomes timerInfo2. With one entry, timerInfo2 keeps its previous value. A
            // non-group or empty timer changes nothing and posts no event.
            if (times != null && !times.isEmpty() && isGroup) {
                info.timerInfo1 = times.get(0).toTimerInfo();
                if (times.size() > 1) {
                    info.timerInfo2 = times.get(1).toTimerInfo();
                }
                TimerSucEvent.post(writeSuc, info.timerInfo1, info.timerInfo2);
            }
        } else if ("brightness".equals(cmd.getCmd())) {
            CmdBrightness cmdBrightness = (CmdBrightness) cmd;
            info.brightness = cmdBrightness.getBrightness();
        } else if ("bulb".equals(cmd.getCmd())) {
            Mode model = ((CmdBulbColor) cmd).getColor7022Model();
            // A bulb command without a colour model leaves the current mode as it was.
            if (model != null) {
                info.mode = model;
            }
        } else if ("pt".equals(cmd.getCmd())) {
            applyPtCommand(writeSuc, (CmdPt) cmd);
        }
        refreshUi();
    }

    /**
     * Pt commands carry a raw packet. BleUtil.extractPayload strips it down before parsing by op,
     * and an unrecognised op is ignored. Sleep and wakeup also post success events carrying the
     * parsed value, flagged with writeSuc.
     */
    private void applyPtCommand(boolean writeSuc, CmdPt cmdPt) {
        String op = cmdPt.getOp();
        byte[] bytes = cmdPt.getBytes();
        // The hex conversion only runs when logging is on, so it costs nothing otherwise.
        if (LogInfra.openLog()) {
            LogInfra.Log.w("AdjustAc", "op = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        if ("mode".equals(op)) {
            AbsMode absMode = new Mode();
            absMode.parse(BleUtil.extractPayload(bytes));
            info.mode = absMode;
        } else if ("sleep".equals(op)) {
            SleepInfo sleepInfo = SleepInfo.parseBytes(BleUtil.extractPayload(bytes));
            info.sleepInfo = sleepInfo;
            SleepSucEvent.post(writeSuc, sleepInfo);
        } else if ("wakeup".equals(op)) {
            WakeUpInfo wakeUpInfo = WakeUpInfo.parseBytes(BleUtil.extractPayload(bytes));
            info.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(writeSuc, wakeUpInfo);
        }
    }

    /**
     * A null sub-mode returns before the loading dialog is shown. Otherwise the sub-mode is
     * wrapped in a fresh Mode so that H7022ModeController can encode it. Over BLE the controller
     * runs directly. Over IoT the command depends on the sub-mode's class.
     */
    private void sendSubMode(ISubMode subMode) {
        if (subMode == null) return;
        AbsMode absMode = new Mode();
        absMode.subMode = subMode;
        showLoadingDialog();
        H7022ModeController controller = new H7022ModeController(absMode);
        if (UIType.suc.equals(bleUiType)) {
            runSingleControllers(controller);
        } else if (UIType.suc.equals(wifiUiType)) {
            if (subMode instanceof H7022SubModeColor) {
                // Colour sub-modes go out as a bulb command built from the encoded controller
                // value.
                CmdBulbColor cmdBulbColor = new CmdBulbColor(controller.getValue());
                iotManager.sendCmd(cmdBulbColor);
            } else if (subMode instanceof SubModeScenes) {
                List<String> payload = new ArrayList<>();
                SubModeScenes subModeScenes = (SubModeScenes) subMode;
                H7022ScenesConfig sceneConfig = H7022ScenesConfig.read();
                // The scene type is forced to the stored preset code for this sku. For example,
                // preset code 4 gives preCodeIndex 5 and type 4, and the extra packets are then
                // looked up with index 5.
                int preCodeIndex = sceneConfig.getPresetCode(info.getSku()) + 1;
                subModeScenes.type = preCodeIndex - 1;
                byte[] writeBytes = subModeScenes.getWriteBytes();
                // The first payload entry selects the scene. It is followed by any stored base64
                // packets for that preset, and the whole list goes out as one mode command.
                byte[] bytes = BleUtil.buildPacket(controller.getProType(), controller.getCommandType(), writeBytes);
                payload.add(Encode.encodeBytes(bytes));
                List<String> base64List = sceneConfig.getBase64List(info.getSku(), preCodeIndex);
                if (base64List != null) {
                    payload.addAll(base64List);
                }
                CmdPt cmdPt = new CmdPt("mode", payload);
                iotManager.sendCmd(cmdPt);
            } else {
                // Any other sub-mode sends the controller's encoded value as a pt mode command.
                CmdPt cmdPt = new CmdPt("mode", controller.getValue());
                iotManager.sendCmd(cmdPt);
            }
        }
    }

    /**
     * Two preconditions apply: some channel must be connected, and turning sleep on needs the
     * light already on. When either fails, SleepFailEvent(false) is posted with a toast and
     * nothing is sent.
     */
    private void sendSleepSet(NewSleepSetEvent event) {
        boolean isConnect = UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType);
        if (!isConnect) {//没有可用的连接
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
        // One controller serves both channels. BLE sends it through readManager, and IoT sends its
        // encoded value as a pt sleep command.
        SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
        if (UIType.suc.equals(bleUiType)) {
            readManager.sendControllers(sleepController);
        } else if (UIType.suc.equals(wifiUiType)) {
            CmdPt cmdPt = new CmdPt("sleep", sleepController.getValue());
            iotManager.sendCmd(cmdPt);
        }
    }

    /**
     * The parameter info shadows the light model field, so every info in this method is the
     * TimerInfo being set, not the device state.
     */
    private void sendTimer(int group, TimerInfo info) {
        boolean isConnect = UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType);
        if (!isConnect) {//没有可用的连接
            TimerFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        info.check();
        if (UIType.suc.equals(bleUiType)) {
            // group selects which of the two timer slots the controller writes.
            AutoTimeController controller = new AutoTimeController(group,
                    info.isOpen(), info.openHour, info.openMin, info.closeHour, info.closeMin, info.repeat);
            readManager.sendControllers(controller);
        } else if (UIType.suc.equals(wifiUiType)) {
            // The IoT timer carries the phone's time zone offset in two forms, the slot index, the
            // on/off state and exactly one Time entry copied from the TimerInfo.
            CmdTimer cmdTimer = new CmdTimer();
            cmdTimer.timeOffset = TimeZoneUtil.getTimeOffset();
            cmdTimer.timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
            cmdTimer.group = group;
            if (info.isOpen()) {
                cmdTimer.open();
            } else {
                cmdTimer.close();
            }

            CmdTimer.Time time = new CmdTimer.Time();
            time.openHour = info.openHour;
            time.openMin = info.openMin;
            time.closeHour = info.closeHour;
            time.closeMin = info.closeMin;
            time.repeat = info.repeat;
            time.beOpen(info.isOpen());
            time.check();
            cmdTimer.addTime(time);
            iotManager.sendCmd(cmdTimer);
        }
    }

    /**
     * The parameter info shadows the model field here as well. Unlike sleep, a wake-up can be sent
     * while the light is off.
     */
    private void sendWakeUp(WakeUpInfo info) {
        boolean isConnect = UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType);
        if (!isConnect) {//没有可用的连接
            WakeupFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        info.check();
        WakeUpController wakeUpController = new WakeUpController(info.enable, info.endBri,
                info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
        if (UIType.suc.equals(bleUiType)) {
            readManager.sendControllers(wakeUpController);
        } else if (UIType.suc.equals(wifiUiType)) {
            CmdPt cmdPt = new CmdPt("wakeup", wakeUpController.getValue());
            iotManager.sendCmd(cmdPt);
        }
    }

    /**
     * Shows the loading dialog before sending. Only the IoT power toggle uses this helper.
     */
    private void sendCmd(AbsCmd absCmd) {
        showLoadingDialog();
        iotManager.sendCmd(absCmd);
    }

    @Override
    protected AbsIotBleReadManager<H7022LightInfo> createReadManager() {
        return new H7022BleReadManager(info, this);
    }

    @Override
    protected void retryConnect() {
        if (UIType.fail.equals(wifiUiType)){
            wifiUiType = UIType.ing;
            refreshUi();
            iotManager.connectOrCheckOnline();
        }
    }

    @Override
    protected void onReleased() {
        if (null != headerUi) headerUi.destroy();
        if (null != brightnessUi) brightnessUi.destroy();
        if (null != timerUi) timerUi.destroy();
        if (null != modeUi) modeUi.onDestroy();
        if (null != connectUi) connectUi.destroy();
    }

    @Override
    protected void openSetting(int pos) {
        JumpUtil.jumpWithBundle(this, H7022SettingAc.class, false, H7022SettingAc.createArguments(info.getSku(), info.getDevice(),
                info.getDeviceName(), pos, info.bulbNum, info.bleAddress, info.versionHard, info.versionSoft));
    }

    @Override
    protected void onUpdateConfirm() {
        if (versionCheck == null) return;
        if (UIType.suc.equals(this.bleUiType)) {
            OtaUpdateAcV1.launch(this, info.getSku(),
                    info.deviceName, info.versionSoft, R.mipmap.add_list_type_device_7022, versionCheck);
        }
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType realType) {
        if (RealUIType.fail.equals(realType)) {
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(2);
            fitConnectViewHeight();
        } else if (RealUIType.ing.equals(realType)) {
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(1);
        } else if (RealUIType.ble_open.equals(realType)) {
            headerUi.updateHeaderWithVersion(1, 3, info.deviceName, info.versionSoft, hasVersionUpdate());
            timerUi.show2();
            brightnessUi.show2();
            brightnessUi.updateProgress(true, info.brightness);
            modeUi.show();
            modeUi.setMode(info.mode);
            connectUi.hide();
        } else if (RealUIType.ble_close.equals(realType)) {
            headerUi.updateHeaderWithVersion(1, 2, info.deviceName, info.versionSoft, hasVersionUpdate());
            timerUi.show2();
            brightnessUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(3);
        } else if (RealUIType.wifi_open.equals(realType)) {
            headerUi.updateHeaderWithVersion(2, 3, info.deviceName, info.versionSoft, false);
            timerUi.show2();
            brightnessUi.show2();
            brightnessUi.updateProgress(true, info.brightness);
            modeUi.show();
            modeUi.setMode(info.mode);
            connectUi.hide();
        } else if (RealUIType.wifi_close.equals(realType)) {
            headerUi.updateHeaderWithVersion(2, 2, info.deviceName, info.versionSoft, false);
            timerUi.show2();
            brightnessUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(3);
        }
    }

    @Override
    protected H7022LightInfo createBleIotInfo(String sku, String device, String deviceName, String topic,
                                              String bleAddress, String bindType, String versionSoft, String versionHard, String bleName) {
        // bindType is not stored. The constructor takes bleAddress before topic, which is the
        // reverse of this method's parameter order.
        return new H7022LightInfo(sku, device, deviceName, bleAddress, topic, versionHard, versionSoft, bleName);
    }

    @Override
    public void bleFail() {
        super.bleFail();

        if (UIType.fail.equals(wifiUiType))
            wifiUiType = UIType.ing;
        if (iotManager.isConnected()) {
            iotManager.checkOnline();
        } else {
            iotManager.connectOrCheckOnline();
        }
        EventConnectResult.postResult(EventConnectResult.RESULT_FAILURE);
    }

    @Override
    protected void initController() {
        int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        this.headerUi = new HeaderUI(this, info.getSku());
        this.headerUi.setIndexes(H7022Constant.getAlexaIcons());
        View ui = this.headerUi.getRootView();
        ui.setId(ids[0]);
        this.addViewWithTopMargin(ui, this.headerUi.getHeight(), this.headerUi.getWidth(), 3 * AppUtil.getScreenWidth() / 750);
        this.connectUi = new ConnectUIV1(this, R.string.b2light_ble_wifi_fail_des, R.string.b2light_reconnect, R.string.b2light_device_off_des, true);
        View connectUiView = this.connectUi.getRootView();
        // The connect panel gets no id and no anchor, so nothing in the chain is placed below it.
        this.addViewWithTopMargin(connectUiView, this.connectUi.getHeight(), this.connectUi.getWidth(), 0);
        //时间
        this.timerUi = new NewTimerUI(this);
        View timerView = this.timerUi.getRootView();
        timerView.setId(ids[1]);
        this.addViewBelowWithMargins(timerView, ui.getId(), this.timerUi.getHeight(), this.timerUi.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);
        this.brightnessUi = new BrightnessUI(this, 100, 1, false);
        View brightnessView = this.brightnessUi.getRootView();
        brightnessView.setId(ids[2]);
        this.addViewBelowWithMargins(brightnessView, timerView.getId(), this.brightnessUi.getHeight(), this.brightnessUi.getWidth(),
                0, AppUtil.getScreenWidth() * 5 / 375);

        this.modeUi = new H7022ModeUi(this, this::buildSubModeBundle, info.getSku());
        View modeView = this.modeUi.getFucView();
        modeView.setId(ids[3]); // 设置ID
        this.addViewBelowWithMargins(modeView, brightnessView.getId(), this.modeUi.getWidth(), this.modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        refreshName();
        // The IoT manager is created only after the panels exist, and connecting starts
        // immediately.
        this.iotManager = new IotManager(info.getSku(), info.getDevice(), info.getTopic(), this, this);
        this.iotManager.connectOrCheckOnline();
    }

    /**
     * The mode panel calls this with a sub-mode type. Type 9 gets a bundle with the sku, type 11
     * gets one with the bulb count, and every other type gets null.
     */
    private Bundle buildSubModeBundle(byte type) {
        LogInfra.Log.e("AdjustAc", "subModeType:" + type);
        if (type == 9) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_ac_key_sku", info.getSku());
            return bundle;
        } else if (type == 11) {
            Bundle bundle = new Bundle();
            LogInfra.Log.e("AdjustAc", "num:" + info.bulbNum);
            bundle.putInt("intent_ac_key_bulb_num", info.bulbNum);
            return bundle;
        }
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        readManager.onDestroy();
        iotManager.destroy();
    }

    @Override
    public void offline() {
        LogInfra.Log.i("AdjustAc", "offline()");
        wifiUiType = UIType.fail;
        refreshUi();
    }

    @Override
    public void onBleWrite(byte cmd, boolean isSuc) {
        if (0x0F != cmd) refreshUi();
        switch (cmd) {
            case 10:
                if (isSuc) {
                    TimerSucEvent.post(true, info.timerInfo1, info.timerInfo2);
                } else {
                    TimerFailEvent.post(true);
                }
                break;
            case 17:
                if (isSuc) {//设置成功
                    SleepSucEvent.post(true, info.sleepInfo);
                } else {//设置失败
                    SleepFailEvent.post(true);
                }
                break;
            case 18:
                if (isSuc) {
                    WakeupSucEvent.post(true, info.wakeUpInfo);
                } else {
                    WakeupFailEvent.post(true);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(EventBulbColor event) {
        // The event is handed to the shared H7022Ble instance, then any loading dialog is closed.
        H7022Ble.instance.sendEvent(event);
        dismissLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        // The scene number is recorded after sendSubMode. On the IoT path that call has already
        // replaced type with the stored preset code, so the recorded number can differ from the
        // one the UI chose.
        ISubMode subMode = event.getSubMode();
        sendSubMode(subMode);
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).type);
        }
    }

    @Override
    protected void onDestroy() {
        readManager.onDestroy();
        iotManager.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onBrightnessEndEvent");
        }
        int brightness = event.value;
        if (UIType.suc.equals(bleUiType)) {
            BrightnessController brightnessController = new BrightnessController(brightness);
            runSingleControllers(brightnessController);
        } else if (UIType.suc.equals(wifiUiType)) {
            iotManager.sendCmd(new CmdBrightness(brightness));
            showLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onBleConnectDoneEvent()");
        }
        if (UIType.fail.equals(bleUiType)) {
            bleUiType = UIType.ing;
            readManager.connectBle();
        }
        if (UIType.fail.equals(wifiUiType)) {
            wifiUiType = UIType.ing;
            iotManager.connectOrCheckOnline();
        }
        this.refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectBle(EventConnectBle event) {
        if (UIType.fail.equals(bleUiType)) {
            readManager.connectBle();
        } else if (UIType.suc.equals(bleUiType)) {
            EventConnectResult.postResult(EventConnectResult.RESULT_SUCCESS);
        } else {
            EventConnectResult.postResult(EventConnectResult.RESULT_NONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick() clickType = " + clickType);
        }
        if (clickType == 2) {
            this.onUpdateConfirm();
        } else if (clickType == 1) {
            if (UIType.suc.equals(bleUiType)) {
                runSingleControllers(new SwitchController(!info.open));
            } else if (UIType.suc.equals(wifiUiType)) {
                sendCmd(new CmdTurn(!info.open));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultiScene(EventMultiScenes event) {
        dismissLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReadBulbColor(ReadBulbColorEvent event) {
        if (UIType.suc.equals(bleUiType)) {
            runSingleControllers(new ReadBulbColorController(event.getCount()));
        }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode event) {
        ISubMode subMode = event.subMode;
        sendSubMode(subMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onNewTimerClickEvent()");
        }
        NewShowTimerAcV2.start(this, info.getSku(), info.timerInfo1,
                info.timerInfo2, info.wakeUpInfo, info.sleepInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        TimerInfo timerInfo = event.getInfo();
        int group = event.getIndex();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "group = " + group + " ; info.str = " + timerInfo.getDisplayTimeStr() + " ; open = " + timerInfo.isOpen());
        }
        sendTimer(group, timerInfo);
    }

    @Override
    public void onReadOver() {
        super.onReadOver();
        EventConnectResult.postResult(EventConnectResult.RESULT_SUCCESS);
    }

    @Override
    public void onReadOvertime(String cmd) {
        LogInfra.Log.i("AdjustAc", "onReadOvertime:"+cmd);
    }

    @Override
    public void onReadResult(String cmd, String json) {
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i("AdjustAc", "已连接上蓝牙ble，不解析处理onReadResult返回的状态");
            return;
        }
        AbsCmd absCmd = null;
        if ("timer".equals(cmd)) {
            absCmd = JsonUtil.fromJson(json, CmdTimer.class);
        } else if ("brightness".equals(cmd)) {
            absCmd = JsonUtil.fromJson(json, CmdBrightness.class);
        } else if ("pt".equals(cmd)) {
            absCmd = JsonUtil.fromJson(json, CmdPt.class);
        } else if ("bulb".equals(cmd)) {
            absCmd = JsonUtil.fromJson(json, CmdBulbColor.class);
        }
        if (absCmd != null) {
            applyCommand(false, absCmd);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(UIType.fail.equals(wifiUiType)){
            if(NetUtil.isNetworkAvailable(this)){
                wifiUiType = UIType.ing;
                refreshUi();
                iotManager.connectOrCheckOnline();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSetEvent(NewSleepSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onSleepSetEvent:" + event.getSleepInfo().toString());
        }
        sendSleepSet(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimeSub(EventSleepUpdate event) {
        if (info.sleepInfo != null && info.sleepInfo.isOn()) {
            LogInfra.Log.w("AdjustAc", "EventSleepUpdate:" + event.getSleepInfo().toString());
            info.sleepInfo = event.getSleepInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubMultipleControllerEvent(AbsMultipleController event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onSubMultipleControllerEvent");
        }
        if (UIType.suc.equals(bleUiType)) {
            runMultipleController(event);
        } else if (UIType.suc.equals(wifiUiType)) {
            if (!event.isWrite()) return;
            List<String> payload = new ArrayList<>();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.type = event.getValue()[0] - 1;
            byte[] bytes = BleUtil.buildPacket((byte) 0x33, (byte) 0x05, subModeScenes.getWriteBytes());
            payload.add(Encode.encodeBytes(bytes));

            List<String> packets = BleUtil.splitToPackets(event.getValue(), event.getCommandType());
            if (packets != null) {
                payload.addAll(packets);
            }
            CmdPt cmdPt = new CmdPt("mode", payload);
            iotManager.sendCmd(cmdPt);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        LogInfra.Log.w("AdjustAc", "onUpdateTimeEvent");
        switchChangeOff();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeSetEvent(NewWakeupSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onWakeSetEvent:" + event.getWakeUpInfo().toString());
        }
        sendWakeUp(event.getWakeUpInfo());
    }

    @Override
    public void onWriteOvertime(String cmd, AbsCmd absCmd) {
        LogInfra.Log.i("AdjustAc", "onWriteOvertime() cmd = " + cmd);
        wifiUiType = UIType.fail;

        if (!UIType.suc.equals(bleUiType)) {
            handleWriteFailure(absCmd);
        }
        this.refreshUi();
    }

    @Override
    public void onlineV0(CmdStatusV0 cmdStatus) {
        LogInfra.Log.i("AdjustAc", "onlineV0");
        wifiUiType = UIType.suc;

        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i("AdjustAc", "已连接上蓝牙ble，不解析处理wifi返回的状态");
            return;
        }
        info.open = cmdStatus.isTurnOn();
        info.brightness = cmdStatus.getBrightness();
        CmdTimer cmdTimer = cmdStatus.getTimer();
        if (cmdTimer != null) {
            boolean isGroup = cmdTimer.isGroup();
            LogInfra.Log.i("AdjustAc", "timer.isGroup = " + isGroup);
            List<CmdTimer.Time> times = cmdTimer.time;
            // Same group-timer rule as applyCommand, but the success event carries false.
            if (times != null && !times.isEmpty() && isGroup) {
                info.timerInfo1 = times.get(0).toTimerInfo();
                if (times.size() > 1) {
                    info.timerInfo2 = times.get(1).toTimerInfo();
                }
                TimerSucEvent.post(false, info.timerInfo1, info.timerInfo2);
            }
        }
        info.versionSoft = cmdStatus.getVersionSoft();
        info.bulbNum = cmdStatus.getLightColorBunch();

        String wifiSoftVersion = cmdStatus.getWifiSoftVersion();
        // An empty wifi version does not overwrite the stored one.
        if (!TextUtils.isEmpty(wifiSoftVersion)) info.setWifiSoftVersion(wifiSoftVersion);

        // The colour model wins when colour mode is on and a model exists. Otherwise the general
        // mode model is used when present. If neither applies, info.mode keeps its value.
        if (cmdStatus.isColorMode() && cmdStatus.getColor7022Model() != null) {
            info.mode = cmdStatus.getColor7022Model();
        } else if (cmdStatus.getModeModel() != null) {
            info.mode = cmdStatus.getModeModel();
        }
        SleepInfo sleepInfo = cmdStatus.getSleepInfo();
        if (sleepInfo != null) {
            info.sleepInfo = sleepInfo;
            SleepSucEvent.post(false, sleepInfo);
        }
        WakeUpInfo wakeUpInfo = cmdStatus.getWakeInfo();
        if (wakeUpInfo != null) {
            info.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(false, wakeUpInfo);
        }
        // The bulb count is broadcast after every status so listeners pick up the value just read.
        EventBulbNum.postValue(false, (byte) 0x0F, (byte) 0xAA, info.bulbNum);
        refreshUi();
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        if (UIType.suc.equals(bleUiType)) {
            final AbsSingleController[] controllers = new AbsSingleController[]{
                    new WakeUpController(), new SleepController(), new AutoTimeController(0), new AutoTimeController(1)
            };
            readManager.sendControllers(controllers);
        } else if (UIType.suc.equals(wifiUiType)) {
            iotManager.checkOnline();
        }
    }

}
