/*
 * Drives the control page for one H6085 light over Wi‑Fi. onCreate stacks header, title, timer,
 * brightness, delay-close, connect and net-error panels into the container, then creates a
 * WifiReadManager for the device's topic, sku and id. The manager's callbacks and the panels'
 * event-bus events move a single uiType field between ing, fail and suc, and store device state
 * into the cast H6085AlexaInfo. Every change ends in refreshUI, which combines uiType with the
 * phone's network state into a RealUIType and enables, dims or hides the panels to match. User
 * actions show a loading dialog and send a command, and the write result stores that command and
 * closes the dialog.
 */
package com.solritor.lightbelt.adjust.alexa;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanronia.base2home.custom.DelayTimeModel;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.TimeZoneUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.AbsWifiSettingActivity;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.fuc.Status;
import com.solritor.lightbelt.adjust.fuc.WifiReadManager;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessEvent;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessUI;
import com.solritor.lightbelt.adjust.fuc.connect.WifiConnectDoneEvent;
import com.solritor.lightbelt.adjust.fuc.connect.WifiConnectUI;
import com.solritor.lightbelt.adjust.fuc.connect.WifiDisconnectDialog;
import com.solritor.lightbelt.adjust.fuc.delay.CountDownOverEvent;
import com.solritor.lightbelt.adjust.fuc.delay.DelayCloseEvent;
import com.solritor.lightbelt.adjust.fuc.delay.DelayCloseUI;
import com.solritor.lightbelt.adjust.fuc.error.NetErrorUI;
import com.solritor.lightbelt.adjust.fuc.error.RetryEvent;
import com.solritor.lightbelt.adjust.fuc.header.ConnectStatusEvent;
import com.solritor.lightbelt.adjust.fuc.header.HeaderUI;
import com.solritor.lightbelt.adjust.fuc.header.OnOffEvent;
import com.solritor.lightbelt.adjust.fuc.timer.TimerEvent;
import com.solritor.lightbelt.adjust.fuc.timer.TimerInfo;
import com.solritor.lightbelt.adjust.fuc.timer.TimerUI;
import com.solritor.lightbelt.adjust.fuc.title.SettingEvent;
import com.solritor.lightbelt.adjust.fuc.title.TitleUI;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.cmd.CmdBrightness;
import com.solritor.lightbelt.alexa.cmd.CmdDelayClose;
import com.solritor.lightbelt.alexa.cmd.CmdStatus;
import com.solritor.lightbelt.alexa.cmd.CmdTimer;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;
import com.solritor.lightbelt.alexa.sku.BaseAlexaInfo;
import com.solritor.lightbelt.alexa.sku.H6085AlexaInfo;
import com.solritor.lightbelt.sku.group.Group;
import com.solritor.lightbelt.sku.group.GroupListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H6085AdjustActivity extends AbsWifiAdjustActivity {
    private TitleUI titleUI;
    private WifiReadManager wifiReadManager;
    private WifiConnectUI wifiConnectUI;
    private TimerUI timerUI;
    private DelayCloseUI delayCloseUI;
    private BrightnessUI brightnessUI;
    private HeaderUI headerUI;
    private NetErrorUI netErrorUI;
    /**
     * Null until the first onResume. suc is set only in onStatus, and the other handlers set ing
     * or fail.
     */
    private UIType uiType;
    /**
     * Fixed view ids: title 1, header 2, timer 3, brightness 4, delay close 5. The BELOW rules use
     * them to find their anchors; the connect and net-error panels get none because nothing is
     * placed below them.
     */
    private static final int[] viewIds = new int[]{1, 2, 3, 4, 5};

    private static final String TAG = "H6085AdjustActivity";
    /**
     * Every panel is added here so onDestroy can call onDestroy on each one.
     */
    private List<AbsUI> uiList = new ArrayList<>();

    @Override
    protected BaseAlexaInfo createAlexaInfo(String sku, String device, String name, String wifiName, String topic) {
        return createH6085AlexaInfo(sku, device, name, wifiName, topic);
    }

    /**
     * A separate typed factory, so a subclass can return its own H6085AlexaInfo.
     */
    protected H6085AlexaInfo createH6085AlexaInfo(String sku, String device, String name, String wifiName, String topic) {
        return new H6085AlexaInfo(sku, device, name, wifiName, topic);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header is added first with no rule, so it sits at the container top; timer,
        // brightness and delay close then chain below it.
        headerUI = new H6085HeaderUI(this);
        uiList.add(headerUI);
        View headerUIView = headerUI.getContentView();
        headerUIView.setId(viewIds[1]);
        addView(headerUIView, headerUI);
        // title
        titleUI = new TitleUI(this, true);
        uiList.add(titleUI);
        View titleUIView = titleUI.getContentView();
        // The title also sits at the top with no rule; only the net-error panel is anchored below
        // it.
        titleUIView.setId(viewIds[0]);
        addView(titleUIView, titleUI);

        // Worked numbers for a 1080 px wide screen: 0.005 * 1080 = 5.4, which truncates to 5, and
        // 1080 * 6 / 750 = 8.64, which truncates to 8.
        float screenWidth = AppUtil.getScreenWidth();
        int brightnessWifiMarginLeft = (int) (0.005f * screenWidth);
        int btnMarginTop = (int) (screenWidth * 6.0f / 750);
        // timer
        timerUI = new TimerUI(this);
        uiList.add(timerUI);
        View timerUIView = timerUI.getContentView();
        timerUIView.setId(viewIds[2]);
        // In that example the timer gets a bottom margin of 5 and a top margin of 8, since
        // addBelowWithMargins takes bottom before top.
        addBelowWithMargins(timerUIView, headerUIView.getId(), timerUI, brightnessWifiMarginLeft, btnMarginTop);
        // brightness
        brightnessUI = new BrightnessUI(this);
        uiList.add(brightnessUI);
        View brightnessUIView = brightnessUI.getContentView();
        brightnessUIView.setId(viewIds[3]);
        addBelowWithBottomMargin(brightnessUIView, timerUIView.getId(), brightnessUI, brightnessWifiMarginLeft);
        // delayClose
        delayCloseUI = new DelayCloseUI(this, DelayTimeModel.DEFAULT_TIMES);
        uiList.add(delayCloseUI);
        View delayCloseUIView = delayCloseUI.getContentView();
        delayCloseUIView.setId(viewIds[4]);
        addBelowWithBottomMargin(delayCloseUIView, brightnessUIView.getId(), delayCloseUI, brightnessWifiMarginLeft);
        // wifiConnect
        wifiConnectUI = new WifiConnectUI(this);
        uiList.add(wifiConnectUI);
        View wifiConnectUIView = wifiConnectUI.getContentView();
        // Pinned to the container bottom rather than chained, so its place does not depend on the
        // panels above it.
        addWithRule(wifiConnectUIView, wifiConnectUI, RelativeLayout.ALIGN_PARENT_BOTTOM);
        // netError
        netErrorUI = new NetErrorUI(this);
        uiList.add(netErrorUI);
        View netErrorUIView = netErrorUI.getContentView();
        addBelow(netErrorUIView, titleUIView.getId(), netErrorUI);

        // Created after super.onCreate has built alexaInfo, since it needs the topic, sku and
        // device from it.
        wifiReadManager = new WifiReadManager(((H6085AlexaInfo) alexaInfo).getTopic(), ((H6085AlexaInfo) alexaInfo).getSku(), ((H6085AlexaInfo) alexaInfo).getDevice(), this);
        updateTitle();
        // Registered here so that onSettingEvent can look up the device's group.
        GroupListManager.INSTANCE.register();
    }

    @Override
    protected void updateTitle() {
        if (alexaInfo != null && titleUI != null) {
            String deviceName = ((H6085AlexaInfo) alexaInfo).getDeviceName();
            titleUI.setTitleText(deviceName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume or a failed state starts a connection attempt. Resuming while ing
        // or suc keeps the current state and does not query the device again.
        if (uiType == null || UIType.fail.equals(uiType)) {
            uiType = UIType.ing;
            refreshUI();
            wifiReadManager.ensureOnline();
        }
    }

    @Override
    protected void onDestroy() {
        // The manager is released before the panels are destroyed and before super.onDestroy.
        wifiReadManager.release();
        for (AbsUI absUI : uiList) {
            absUI.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRetryEvent(RetryEvent event) {
        // A retry always restarts from ing, whatever the current state is.
        LogInfra.Log.i(TAG, "onRetryEvent()");
        uiType = UIType.ing;
        refreshUI();
        wifiReadManager.ensureOnline();
    }

    @Override
    protected void onNetReady() {
        super.onNetReady();
        // A returning network only retries after a failure. An attempt in progress or a working
        // connection is left alone.
        if (UIType.fail.equals(uiType)) {
            uiType = UIType.ing;
            refreshUI();
            wifiReadManager.ensureOnline();
        }
    }

    /**
     * These IWifi callbacks map to fixed states: showLoading and onBleDisconnected give fail, and
     * hideLoading gives ing.
     */
    @Override
    public void showLoading() {
        LogInfra.Log.i(TAG, "offline()");
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void onBleDisconnected() {
        LogInfra.Log.i(TAG, "onIotDisconnect()");
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void hideLoading() {
        LogInfra.Log.i(TAG, "onIotConnecting()");
        uiType = UIType.ing;
        refreshUI();
    }

    @Override
    public void onStatus(CmdStatus cmdStatus) {
        // suc is set before the fields are stored, but only refreshUI reads them, and it runs
        // after all of them are filled. The on/off state arrives as a boolean and is rebuilt as a
        // CmdTurn through on() or off().
        uiType = UIType.suc;
        CmdTimer timer = cmdStatus.getTimer();
        int brightness = cmdStatus.getBrightness();
        boolean turnOn = cmdStatus.isTurnOn();
        CmdDelayClose delayClose = cmdStatus.getDelayClose();
        String softVersion = cmdStatus.getVersionSoft();
        ((H6085AlexaInfo) alexaInfo).cmdTimer = timer;
        CmdTurn turn = new CmdTurn();
        if (turnOn) {
            turn.on();
        } else {
            turn.off();
        }
        ((H6085AlexaInfo) alexaInfo).cmdTurn = turn;
        ((H6085AlexaInfo) alexaInfo).cmdDelayClose = delayClose;
        CmdBrightness brightnessBean = new CmdBrightness();
        brightnessBean.val = brightness;
        ((H6085AlexaInfo) alexaInfo).cmdBrightness = brightnessBean;
        ((H6085AlexaInfo) alexaInfo).setSoftVersion(softVersion);

        refreshUI();
    }

    /**
     * Any call here moves the screen to fail and refreshes; this method does not send the command.
     */
    @Override
    public void sendCmd(Cmd cmd) {
        LogInfra.Log.i(TAG, "onReadOvertime()");
        uiType = UIType.fail;
        refreshUI();
    }

    /**
     * Goes to doWriteFail2 with the command's name, the same path a failed write takes.
     */
    @Override
    public void sendCmdWithResult(Cmd cmd, AbsCmd absCmd) {
        LogInfra.Log.i(TAG, "onWriteOvertime() cmd = " + cmd);
        doWriteFail2(cmd.name());
    }

    @Override
    public void onReadResult(String cmd, String result) {
        // Only turn and brightness replies are stored, and if JSON parsing returns null the
        // previous value stays. The screen refreshes for every cmd, known or not.
        if (Cmd.turn.name().equals(cmd)) {
            CmdTurn cmdTurn = JsonUtil.fromJson(result, CmdTurn.class);
            if (cmdTurn != null) {
                ((H6085AlexaInfo) alexaInfo).cmdTurn = cmdTurn;
            }
        } else if (Cmd.brightness.name().equals(cmd)) {
            CmdBrightness brightness = JsonUtil.fromJson(result, CmdBrightness.class);
            if (brightness != null) {
                ((H6085AlexaInfo) alexaInfo).cmdBrightness = brightness;
            }
        }
        refreshUI();
    }

    private void doWriteFail2(String cmd) {
        LogInfra.Log.i(TAG, "doWriteFail() cmd = " + cmd);
        uiType = UIType.fail;
        refreshUI();
    }

    /**
     * A failed write goes to fail, which disables the controls and shows the connect panel.
     */
    @Override
    public void onWriteResult(boolean success, AbsCmd absCmd) {
        LogInfra.Log.i(TAG, "onWriteResult() writeSuc = " + success);
        if (success) {
            doWriteSuc2(absCmd);
        } else {
            doWriteFail2(absCmd.getCmd().name());
        }
    }

    private void doWriteSuc2(AbsCmd absCmd) {
        hideLoading2();
        Cmd cmd = absCmd.getCmd();
        LogInfra.Log.i(TAG, "doWriteSuc() cmd = " + cmd);
        // For timer, brightness and delay close, the sent command becomes the stored state, so the
        // panels show what was written without another read. A successful turn write stores
        // nothing here.
        if (Cmd.timer.equals(cmd)) {
            ((H6085AlexaInfo) alexaInfo).cmdTimer = (CmdTimer) absCmd;
            // The timer dialog closes only after the device accepts the timer.
            timerUI.dismissDialog();
        } else if (Cmd.brightness.equals(cmd)) {
            ((H6085AlexaInfo) alexaInfo).cmdBrightness = (CmdBrightness) absCmd;
        } else if (Cmd.delayClose.equals(cmd)) {
            ((H6085AlexaInfo) alexaInfo).cmdDelayClose = (CmdDelayClose) absCmd;
        }
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnOffEvent(OnOffEvent onOffEvent) {
        // Ignored unless the state is suc, because switching uses the stored cmdTurn, and that is
        // filled by onStatus.
        if (!UIType.suc.equals(uiType)) return;
        LogInfra.Log.i(TAG, "onOnOffEvent()");
        showLoading2();
        CmdTurn turnBean = ((H6085AlexaInfo) alexaInfo).cmdTurn.switchOnOff();
        wifiReadManager.sendCmd(turnBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingEvent(SettingEvent settingEvent) {
        // The extras use the same keys onCreate reads, so the settings screen gets sku, device id,
        // name and Wi‑Fi name; the topic is not passed.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", ((H6085AlexaInfo) alexaInfo).getSku());
        bundle.putString("intent_ac_key_device_uuid", ((H6085AlexaInfo) alexaInfo).getDevice());
        bundle.putString("intent_ac_key_device_name", ((H6085AlexaInfo) alexaInfo).getDeviceName());
        bundle.putString("intent_ac_key_wifi_name", ((H6085AlexaInfo) alexaInfo).getWifiName());
        // 如果所在组包含该light
        Group group = GroupListManager.INSTANCE.findGroupByDevice(((H6085AlexaInfo) alexaInfo).getSku(), ((H6085AlexaInfo) alexaInfo).getDevice());
        // Group extras are added only when findGroupByDevice returns a group. Otherwise only
        // had_belong_group = false is sent.
        boolean hadBelongGroup = group != null;
        bundle.putBoolean("intent_ac_key_had_belong_group", hadBelongGroup);
        if (hadBelongGroup) {
            bundle.putString("intent_ac_key_group_sku", group.sku);
            bundle.putString("intent_ac_key_group_device", group.device);
            bundle.putString("intent_ac_key_group_name", group.deviceName);
        }
        JumpUtil.jumpWithBundle(this, AbsWifiSettingActivity.class, false, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent event) {
        LogInfra.Log.i(TAG, "onTimerEvent()");
        showLoading2();
        TimerInfo timerInfo = event.getTimerInfo();
        // check() runs on the TimerInfo before its fields are copied, and again on the built Time.
        timerInfo.check();
        CmdTimer timer = new CmdTimer();
        if (timerInfo.open) {
            timer.open();
        } else {
            timer.close();
        }
        CmdTimer.Time time = new CmdTimer.Time();
        time.openHour = timerInfo.openHour;
        time.openMin = timerInfo.openMin;
        time.closeHour = timerInfo.closeHour;
        time.closeMin = timerInfo.closeMin;
        time.check();
        // The offset from TimeZoneUtil goes into the command together with the single open/close
        // time pair.
        timer.timeOffset = TimeZoneUtil.getTimeOffset();
        timer.addTime(time);
        wifiReadManager.sendCmd(timer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(BrightnessEvent event) {
        int brightness = event.getBrightness();
        LogInfra.Log.i(TAG, "brightness = " + brightness);
        showLoading2();
        CmdBrightness brightnessCmd = new CmdBrightness();
        brightnessCmd.val = brightness;
        wifiReadManager.sendCmd(brightnessCmd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayCloseEvent(DelayCloseEvent event) {
        boolean open = event.isOpen();
        int minutes = event.getMinutes();
        LogInfra.Log.i(TAG, "onDelayCloseEvent() open = " + open + " ; minutes = " + minutes);
        showLoading2();
        CmdDelayClose cmdDelayClose = new CmdDelayClose();
        if (open) {
            cmdDelayClose.open();
        } else {
            cmdDelayClose.close();
        }
        // minutes is stored as both the total and the remaining time, so the two are equal when
        // sent: 30 gives 30 and 30.
        cmdDelayClose.setMinutes(minutes);
        cmdDelayClose.setLeftMinutes(minutes);
        wifiReadManager.sendCmd(cmdDelayClose);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountDownOverEvent(CountDownOverEvent event) {
        LogInfra.Log.i(TAG, "onCountDownOverEvent()");
        // When the on-screen countdown ends, the device is queried again without changing uiType,
        // so the screen keeps its state until the manager calls back.
        wifiReadManager.ensureOnline();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiConnectDoneEvent(WifiConnectDoneEvent event) {
        LogInfra.Log.i(TAG, "onWifiConnectDoneEvent()");
        // Moves to ing first. An open connection only needs checkOnline; otherwise ensureOnline is
        // called.
        uiType = UIType.ing;
        refreshUI();
        if (wifiReadManager.isConnected()) {
            wifiReadManager.checkOnline();
        } else {
            wifiReadManager.ensureOnline();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatusEvent(ConnectStatusEvent event) {
        LogInfra.Log.i(TAG, "onConnectStatusEvent()");
        // The disconnect dialog opens only in fail; in the other states the event is ignored.
        if (UIType.fail.equals(uiType)) {
            WifiDisconnectDialog instance = WifiDisconnectDialog.create(this, R.string.lightbelt_wifi_disconnect_dialog_title, R.string.lightbelt_wifi_disconnect_dialog_des, R.string.lightbelt_wifi_disconnect_dialog_done);
            instance.show();
        }
    }

    private void refreshUI() {
        // Returns early once the activity is destroyed, so a late callback touches no views.
        if (isDestroyed()) return;
        // Every refresh closes the loading dialog, so any result, success or failure, ends the
        // wait started by showLoading2.
        hideLoading2();
        RealUIType realUIType = resolveRealUIType();
        LogInfra.Log.i(TAG, "realUIType = " + realUIType);
        applyUIState(realUIType);
    }

    private RealUIType resolveRealUIType() {
        boolean netAvailable = NetUtil.isNetworkAvailable(this);
        LogInfra.Log.i(TAG, "networkAvailable = " + netAvailable);
        // No network overrides any uiType: suc with no network still gives net_fail.
        if (!netAvailable) return RealUIType.net_fail;
        if (UIType.suc.equals(uiType)) return RealUIType.suc;
        if (UIType.fail.equals(uiType)) return RealUIType.fail;
        return RealUIType.ing;
    }

    private void applyUIState(RealUIType realUIType) {
        // The timer dialog is closed on every refresh, whatever the state.
        timerUI.dismissDialog();
        // net_fail only shows the error panel and returns, so the other panels keep what the
        // previous state drew.
        if (RealUIType.net_fail.equals(realUIType)) {
            netErrorUI.show();
            return;
        }
        // fail and ing differ only in setConnecting: false for fail, true for ing. Both call
        // onStateChanged(false, 0.3f) on the three controls and show the connect panel.
        if (RealUIType.fail.equals(realUIType)) {
            netErrorUI.hide();
            headerUI.updateStatus(Status.un);
            brightnessUI.onStateChanged(false, 0.3f);
            delayCloseUI.onStateChanged(false, 0.3f);
            timerUI.onStateChanged(false, 0.3f);
            timerUI.dismissDialog();
            wifiConnectUI.show();
            wifiConnectUI.setConnecting(false);
            return;
        }
        if (RealUIType.ing.equals(realUIType)) {
            netErrorUI.hide();
            headerUI.updateStatus(Status.un);
            brightnessUI.onStateChanged(false, 0.3f);
            delayCloseUI.onStateChanged(false, 0.3f);
            timerUI.onStateChanged(false, 0.3f);
            timerUI.dismissDialog();
            wifiConnectUI.show();
            wifiConnectUI.setConnecting(true);
            return;
        }
        if (RealUIType.suc.equals(realUIType)) {
            netErrorUI.hide();
            wifiConnectUI.hide();
            // cmdTurn and cmdBrightness are read here. onStatus fills them in the same step that
            // sets suc, so they are present before this branch first runs.
            boolean isOn = ((H6085AlexaInfo) alexaInfo).cmdTurn.isTurnOn();

            Status status = isOn ? Status.on : Status.off;
            headerUI.updateStatus(status);
            String softVersion = ((H6085AlexaInfo) alexaInfo).getSoftVersion();
            headerUI.showVersion(softVersion);
            // When the light is off, brightness still shows the stored value but in the disabled
            // state, and the delay-close countdown is cleared. The timer stays enabled in both
            // cases.
            if (isOn) {
                brightnessUI.onStateChanged(true, 1f);
                brightnessUI.updateBrightness(true, ((H6085AlexaInfo) alexaInfo).cmdBrightness.val);
                delayCloseUI.onStateChanged(true, 1f);
                delayCloseUI.onCmdChanged(((H6085AlexaInfo) alexaInfo).cmdDelayClose);
            } else {
                brightnessUI.onStateChanged(false, 0.3f);
                brightnessUI.updateBrightness(false, ((H6085AlexaInfo) alexaInfo).cmdBrightness.val);
                delayCloseUI.onStateChanged(false, 0.3f);
                delayCloseUI.clearCountDown();
            }
            timerUI.onStateChanged(true, 1f);
            timerUI.updateTimerInfo(buildTimerInfo());
        }
    }

    /**
     * Only the first time entry is shown. With a null or empty list, the hours and minutes keep
     * TimerInfo's initial values, and check() runs on the result either way.
     */
    @NonNull
    private TimerInfo buildTimerInfo() {
        TimerInfo timerInfo = new TimerInfo();
        CmdTimer waveTimer = ((H6085AlexaInfo) alexaInfo).cmdTimer;
        timerInfo.open = waveTimer.isTimerOpen();
        List<CmdTimer.Time> times = waveTimer.time;
        if (times != null && !times.isEmpty()) {
            CmdTimer.Time time = times.get(0);
            time.check();
            timerInfo.openHour = time.openHour;
            timerInfo.openMin = time.openMin;
            timerInfo.closeHour = time.closeHour;
            timerInfo.closeMin = time.closeMin;
        }
        timerInfo.check();
        return timerInfo;
    }
}
