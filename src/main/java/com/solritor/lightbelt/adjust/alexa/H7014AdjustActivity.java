/*
 * Drives the control screen for one Wi-Fi light device. onCreate stacks the header, title, timer,
 * countdown, Wi-Fi-connect and network-error panels, and a WifiReadManager talks to the device.
 * The uiType field is the shared state: null or ing while connecting, suc once a status snapshot
 * arrives, and fail after any failure callback. Each state change ends in refreshUI, which folds
 * in network availability and redraws every panel through updateUI. EventBus handlers turn user
 * actions into turn, timer and delay-close commands and show a loading overlay. The write and read
 * callbacks then store the result and redraw.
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
import com.solritor.lightbelt.alexa.cmd.CmdDelayClose;
import com.solritor.lightbelt.alexa.cmd.CmdStatus;
import com.solritor.lightbelt.alexa.cmd.CmdTimer;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;
import com.solritor.lightbelt.alexa.sku.BaseAlexaInfo;
import com.solritor.lightbelt.alexa.sku.H7014AlexaInfo;
import com.solritor.lightbelt.sku.group.Group;
import com.solritor.lightbelt.sku.group.GroupListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H7014AdjustActivity extends AbsWifiAdjustActivity {
    private static final String TAG = "H7014AdjustActivity";

    /**
     * These are fixed view ids for the relative-layout rules. The header gets 2, the title 1, the
     * timer 3 and the countdown 4, so the timer and countdown can be anchored below earlier views.
     */
    private static final int[] VIEW_IDS = new int[]{1, 2, 3, 4};
    private TitleUI titleUI;
    private DelayCloseUI delayCloseUI;
    private NetErrorUI netErrorUI;
    private WifiConnectUI wifiConnectUI;
    private TimerUI timerUI;
    private HeaderUI headerUI;

    private WifiReadManager wifiReadManager;

    /**
     * Null before the first resume, then one of ing, suc or fail. A null value is drawn the same
     * as ing.
     */
    private UIType uiType;

    /**
     * Every panel created in onCreate, kept so that onDestroy can call onDestroy on each of them.
     */
    private List<AbsUI> uiList = new ArrayList<>();

    @Override
    protected BaseAlexaInfo createAlexaInfo(String sku, String deviceUuid, String deviceName, String wifiName, String wifiMac) {
        return createAlexaInfo2(sku, deviceUuid,deviceName, wifiName, wifiMac);
    }

    /**
     * A typed factory, so every later cast of alexaInfo to H7014AlexaInfo holds for this activity.
     * A subclass can override it to return a derived info type.
     */
    protected H7014AlexaInfo createAlexaInfo2(String sku, String deviceUuid, String deviceName, String wifiName, String wifiMac) {
        return new H7014AlexaInfo(sku, deviceUuid, deviceName, wifiName, wifiMac);
    }

    @Override
    protected void updateTitle() {
        // Either may still be null, because updateTitle can run before onCreate has built titleUI.
        if (null != alexaInfo && null != titleUI) {
            titleUI.setTitleText(((H7014AlexaInfo)alexaInfo).getDeviceName());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化操作同步块的ui
        headerUI = new H7014HeaderUI(this);
        uiList.add(headerUI);
        View headerView = headerUI.getContentView();
        headerView.setId(VIEW_IDS[1]);
        addView(headerView, headerUI);

        // 标题
        titleUI = new TitleUI(this, true);
        uiList.add(titleUI);
        View titleView = titleUI.getContentView();
        titleView.setId(VIEW_IDS[0]);
        addView(titleView, titleUI);

        // The bottom margin under the countdown panel is 0.5% of the screen width, truncated. For
        // example, 1080 × 0.005 = 5.4, which gives 5 px.
        int marginHeight = (int) (AppUtil.getScreenWidth() * 0.005f);

        // 定时器
        timerUI = new TimerUI(this);
        uiList.add(timerUI);
        View timerView = timerUI.getContentView();
        timerView.setId(VIEW_IDS[2]);
        // The timer is anchored below the header and not below the title, so it depends on the
        // header's id being set first.
        addBelow(timerView, headerView.getId(), timerUI);

        // 倒计时
        delayCloseUI = new DelayCloseUI(this, DelayTimeModel.DEFAULT_TIMES);
        uiList.add(delayCloseUI);
        View delayCloseView = delayCloseUI.getContentView();
        delayCloseView.setId(VIEW_IDS[3]);
        addBelowWithBottomMargin(delayCloseView, timerView.getId(), delayCloseUI, marginHeight);

        wifiConnectUI = new WifiConnectUI(this);
        uiList.add(wifiConnectUI);
        // The connect panel is pinned to the bottom of the parent and shown or hidden by updateUI.
        addWithRule(wifiConnectUI.getContentView(), wifiConnectUI, RelativeLayout.ALIGN_PARENT_BOTTOM);

        netErrorUI = new NetErrorUI(this);
        uiList.add(netErrorUI);
        // The network-error panel sits directly under the title, over the area the header would
        // occupy.
        addBelow(netErrorUI.getContentView(), titleView.getId(), netErrorUI);

        // Built from the device's mac, sku and uuid. This activity is passed in, and its
        // overridden callbacks below are what move uiType between states.
        wifiReadManager = new WifiReadManager(
                ((H7014AlexaInfo)alexaInfo).getWifiMac(),
                ((H7014AlexaInfo)alexaInfo).getSku(),
                ((H7014AlexaInfo)alexaInfo).getDeviceUuid(),
                this
        );

        updateTitle();

        GroupListManager.INSTANCE.register();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume or a resume after failure starts a new online check. Resuming
        // while connecting or connected keeps the current session without re-querying.
        if (uiType == null || UIType.fail.equals(uiType)) {
            uiType = UIType.ing;
            refreshUI();
            wifiReadManager.ensureOnline();
        }
    }

    /**
     * The network-error panel's retry restarts the check regardless of the current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRetryEvent(RetryEvent event) {
        LogInfra.Log.i(TAG, "onRetryEvent()");
        uiType = UIType.ing;
        refreshUI();
        wifiReadManager.ensureOnline();
    }

    @Override
    protected void onNetReady() {
        super.onNetReady();
        // Network recovery only matters if the last attempt failed. An in-progress or successful
        // session is left alone.
        if (UIType.fail.equals(uiType)) {
            uiType = UIType.ing;
            refreshUI();
            wifiReadManager.ensureOnline();
        }
    }

    @Override
    protected void onDestroy() {
        // The read manager is released before the panels are destroyed, so they are torn down
        // before the activity is.
        wifiReadManager.release();
        for (AbsUI ui : uiList) {
            ui.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnOffEvent(OnOffEvent event) {
        // Taps are ignored until a status has been received, because the stored turn state is only
        // meaningful in suc.
        if (!UIType.suc.equals(uiType)) {
            return;
        }
        LogInfra.Log.i(TAG, "onOnOffEvent()");
        showLoading2();
        // alexaInfo.cmdTurn is not replaced here. A turn reading in onReadResult, or a new status,
        // updates it and redraws.
        CmdTurn cmdTurn = ((H7014AlexaInfo)alexaInfo).cmdTurn.switchOnOff();
        wifiReadManager.sendCmd(cmdTurn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingEvent(SettingEvent event) {
        // The settings screen receives device identity and, only when the device belongs to a
        // group, that group's sku, device and name. The boolean flag tells it whether the group
        // keys are present.
        Bundle bundle = new Bundle();

        bundle.putString("intent_ac_key_sku", ((H7014AlexaInfo)alexaInfo).getSku());
        bundle.putString("intent_ac_key_device_uuid", ((H7014AlexaInfo)alexaInfo).getDeviceUuid());
        bundle.putString("intent_ac_key_device_name", ((H7014AlexaInfo)alexaInfo).getDeviceName());
        bundle.putString("intent_ac_key_wifi_name", ((H7014AlexaInfo)alexaInfo).getWifiName());

        Group group = GroupListManager.INSTANCE.findGroupByDevice(((H7014AlexaInfo)alexaInfo).getSku(), ((H7014AlexaInfo)alexaInfo).getDeviceUuid());
        boolean hadBelongGroup = null != group;
        bundle.putBoolean("intent_ac_key_had_belong_group", hadBelongGroup);
        if (hadBelongGroup) {
            bundle.putString("intent_ac_key_group_sku", group.sku);
            bundle.putString("intent_ac_key_group_device", group.device);
            bundle.putString("intent_ac_key_group_name", group.deviceName);
        }

        JumpUtil.jumpWithBundle(
                this,
                AbsWifiSettingActivity.class,
                false,
                bundle
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent event) {
        LogInfra.Log.i(TAG, "onTimerEvent()");
        showLoading2();
        // The chosen open and close times are copied into one Time entry. check() runs before
        // sending, and the local time-zone offset travels with the command.
        TimerInfo timerInfo = event.getTimerInfo();
        CmdTimer cmdTimer = new CmdTimer();

        if (timerInfo.open) {
            cmdTimer.open();
        } else {
            cmdTimer.close();
        }

        CmdTimer.Time time = new CmdTimer.Time();
        int openHour = timerInfo.openHour;
        int openMin = timerInfo.openMin;
        int closeHour = timerInfo.closeHour;
        int closeMin = timerInfo.closeMin;

        time.openHour = openHour;
        time.openMin = openMin;
        time.closeHour = closeHour;
        time.closeMin = closeMin;
        time.check();

        // 申明时区
        int timeOffset = TimeZoneUtil.getTimeOffset();
        cmdTimer.timeOffset = timeOffset;
        // Only one time entry is added, which matches buildTimerInfo reading back only the first
        // entry.
        cmdTimer.addTime(time);

        wifiReadManager.sendCmd(cmdTimer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayCloseEvent(DelayCloseEvent event) {
        boolean open = event.isOpen();
        int minutes = event.getMinutes();
        LogInfra.Log.i(TAG, "onDelayCloseEvent() open = " + open + " ; minutes = " + minutes);
        showLoading2();
        CmdDelayClose cmdDelayClose = new CmdDelayClose();
        // The minutes value is sent whether the countdown is being opened or closed.
        if (open) {
            cmdDelayClose.open();
        } else {
            cmdDelayClose.close();
        }
        cmdDelayClose.setMinutes(minutes);
        // 初始设置的倒计时值 等于 剩余的倒计时值
        cmdDelayClose.setLeftMinutes(minutes);
        wifiReadManager.sendCmd(cmdDelayClose);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountDownOverEvent(CountDownOverEvent event) {
        LogInfra.Log.i(TAG, "onCountDownOverEvent()");
        // When the countdown ends, the device state is read again so the header and panels reflect
        // the change. uiType itself is not touched here.
        wifiReadManager.ensureOnline();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiConnectDoneEvent(WifiConnectDoneEvent event) {
        LogInfra.Log.i(TAG, "onWifiConnectDoneEvent()");
        // After Wi-Fi setup, the screen first goes back to connecting. If the link is already up,
        // only the online status is checked; otherwise a full ensureOnline is run.
        uiType = UIType.ing;
        refreshUI();

        if (wifiReadManager.isConnected()) {
            // 已连接
            wifiReadManager.checkOnline();
        } else {
            wifiReadManager.ensureOnline();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatusEvent(ConnectStatusEvent event) {
        LogInfra.Log.i(TAG, "onConnectStatusEvent()");
        if (!UIType.fail.equals(uiType)) {
            // 非断开状态下，不需要进行提示
            return;
        }
        WifiDisconnectDialog.create(
                this,
                R.string.lightbelt_wifi_disconnect_dialog_title,
                R.string.lightbelt_wifi_disconnect_dialog_des,
                R.string.lightbelt_wifi_disconnect_dialog_done
        ).show();
    }

    /**
     * Any open timer dialog is closed first on every redraw. The net_fail case only shows the
     * error panel and leaves the other panels as they were. The fail and ing cases differ only in
     * whether the connect panel shows connecting. Dimmed panels use 0.3 alpha and enabled ones use
     * 1.
     */
    private void updateUI(RealUIType realUIType) {
        timerUI.dismissDialog();

        if (RealUIType.net_fail.equals(realUIType)) {
            // 网络不可达
            netErrorUI.show();
        } else if (RealUIType.fail.equals(realUIType)) {
            // fail
            netErrorUI.hide();

            headerUI.updateStatus(Status.un);
            delayCloseUI.onStateChanged(false, 0.3f);
            timerUI.onStateChanged(false, 0.3f);
            timerUI.dismissDialog();

            wifiConnectUI.show();
            wifiConnectUI.setConnecting(false);
        } else if (RealUIType.ing.equals(realUIType)){
            // ing
            netErrorUI.hide();
            headerUI.updateStatus(Status.un);
            delayCloseUI.onStateChanged(false, 0.3f);
            timerUI.onStateChanged(false, 0.3f);
            timerUI.dismissDialog();
            wifiConnectUI.show();
            wifiConnectUI.setConnecting(true);
        } else if (RealUIType.suc.equals(realUIType)) {
            // suc

            netErrorUI.hide();

            wifiConnectUI.hide();

            // The header icon, the countdown panel and the version all come from the state stored
            // by onStatus, onReadResult and onWriteSuccess.
            boolean turnOn = ((H7014AlexaInfo)alexaInfo).cmdTurn.isTurnOn();
            Status status = turnOn ? Status.on : Status.off;
            headerUI.updateStatus(status);
            headerUI.showVersion(((H7014AlexaInfo)alexaInfo).getVersionSoft());
            // The countdown can only be used while the device is on; when it is off, any running
            // countdown display is cleared. The timer stays enabled in both cases.
            if (turnOn) {
                delayCloseUI.onStateChanged(true, 1f);
                delayCloseUI.onCmdChanged(((H7014AlexaInfo)alexaInfo).cmdDelayClose);
            } else {
                delayCloseUI.onStateChanged(false, 0.3f);
                delayCloseUI.clearCountDown();
            }

            timerUI.onStateChanged(true, 1f);
            timerUI.updateTimerInfo(buildTimerInfo());
        }

    }

    @NonNull
    private TimerInfo buildTimerInfo() {
        TimerInfo timerInfo = new TimerInfo();
        CmdTimer cmdTimer = ((H7014AlexaInfo)alexaInfo).cmdTimer;
        timerInfo.open = cmdTimer.isTimerOpen();
        List<CmdTimer.Time> times = cmdTimer.time;
        if (times != null && !times.isEmpty()) {
            CmdTimer.Time time = times.get(0);
            time.check();
            timerInfo.openHour = time.openHour;
            timerInfo.openMin = time.openMin;
            timerInfo.closeHour = time.closeHour;
            timerInfo.closeMin = time.closeMin;
        }
        return timerInfo;
    }

    @Override
    public void showLoading() {
        // Moves the screen to the fail state and redraws.
        LogInfra.Log.i(TAG, "offline()");
        uiType = UIType.fail;
        refreshUI();
    }

    private void refreshUI() {
        // Callbacks can arrive after the activity is destroyed. Returning here keeps them from
        // touching views that have been torn down.
        if (isDestroyed()) {
            return;
        }
        // Clears the overlay shown by showLoading2 in the command handlers, so every redraw ends
        // any pending loading state.
        hideLoading2();
        RealUIType realUIType = resolveRealUIType();
        LogInfra.Log.i(TAG, "realUIType = " + realUIType);
        updateUI(realUIType);
    }

    private RealUIType resolveRealUIType() {
        // A missing network overrides uiType. For example, in suc with no network, net_fail is
        // returned and only the error panel changes.
        boolean networkAvailable = NetUtil.isNetworkAvailable(this);
        LogInfra.Log.i(TAG, "networkAvailable = " + networkAvailable);
        if (!networkAvailable) {
            return RealUIType.net_fail;
        }

        if (UIType.suc.equals(uiType)) {
            return RealUIType.suc;
        } else if (UIType.fail.equals(uiType)) {
            return RealUIType.fail;
        } else {
            return RealUIType.ing;
        }
    }

    @Override
    public void onStatus(CmdStatus cmdStatus) {
        // A status reading is a full snapshot: it replaces the timer, turn state, delay-close and
        // version together, then redraws as suc.
        uiType = UIType.suc;

        // 定时器
        CmdTimer timer = cmdStatus.getTimer();
        // sw
        boolean turnOn = cmdStatus.isTurnOn();

        // dc
        CmdDelayClose dc = cmdStatus.getDelayClose();
        // version
        String versionSoft = cmdStatus.getVersionSoft();

        ((H7014AlexaInfo)alexaInfo).cmdTimer = timer;

        // The on/off state arrives as a boolean and is rebuilt into a fresh CmdTurn, because
        // updateUI and switchOnOff read it from alexaInfo.cmdTurn.
        CmdTurn cmdTurn = new CmdTurn();
        if (turnOn) {
            cmdTurn.on();
        } else {
            cmdTurn.off();
        }
        ((H7014AlexaInfo)alexaInfo).cmdTurn = cmdTurn;
        ((H7014AlexaInfo)alexaInfo).cmdDelayClose = dc;
        ((H7014AlexaInfo)alexaInfo).setVersionSoft(versionSoft);

        refreshUI();
    }

    @Override
    public void onBleDisconnected() {
        LogInfra.Log.i(TAG, "onIotDisconnect()");
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void sendCmd(Cmd cmd) {
        LogInfra.Log.i(TAG, "onReadOvertime()");
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void hideLoading() {
        // Moves the screen back to connecting: the panels are dimmed and the connect panel shows
        // progress.
        LogInfra.Log.i(TAG, "onIotConnecting()");
        uiType = UIType.ing;
        refreshUI();
    }

    @Override
    public void sendCmdWithResult(Cmd cmd, AbsCmd absCmd) {
        LogInfra.Log.i(TAG, "onWriteOvertime() cmd = " + cmd);

        // Handled like any failed write: the command's name is logged and the screen goes to fail.
        onWriteFail(cmd.name());
    }

    @Override
    public void onReadResult(String readCmd, String readValue) {
        // Only turn readings are stored; other readings just trigger a redraw. A reply that fails
        // to parse to a CmdTurn keeps the previous state.
        if (Cmd.turn.name().equals(readCmd)) {
            // 开关的返回
            CmdTurn cmdTurn = JsonUtil.fromJson(readValue, CmdTurn.class);
            if (cmdTurn != null) {
                ((H7014AlexaInfo)alexaInfo).cmdTurn = cmdTurn;
            }
        }

        refreshUI();
    }

    private void onWriteFail(String cmdName) {
        LogInfra.Log.i(TAG, "doWriteFail() cmd = " + cmdName);
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void onWriteResult(boolean success, AbsCmd cmd) {
        LogInfra.Log.i(TAG, "onWriteResult() writeSuc = " + success);
        if (success) {
            onWriteSuccess(cmd);
        } else {
            onWriteFail(cmd.getCmd().name());
        }
    }

    private void onWriteSuccess(AbsCmd callbackCmd) {
        hideLoading2();
        Cmd cmd = callbackCmd.getCmd();
        LogInfra.Log.i(TAG, "doWriteSuc() cmd = " + cmd);

        // The command that was written becomes the stored state for timer and delay-close writes.
        // A successful turn write stores nothing here, and the header keeps the old state until a
        // reading arrives.
        if (Cmd.timer.equals(cmd)) {
            // 定时器写入成功
            ((H7014AlexaInfo)alexaInfo).cmdTimer = (CmdTimer) callbackCmd;
            timerUI.dismissDialog();
        } else if (Cmd.delayClose.equals(cmd)){
            // 倒计时写入成功
            ((H7014AlexaInfo)alexaInfo).cmdDelayClose = (CmdDelayClose) callbackCmd;
        }
        refreshUI();
    }
}
