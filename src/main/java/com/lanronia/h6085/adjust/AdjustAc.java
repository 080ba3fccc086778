/*
 * Control screen for one networked light: it stacks a connection panel, header, timer, brightness
 * and delay-off panels, and keeps them in step with the device through IotManager. Connection
 * callbacks and read or write results update the shared info fields and the uiType state, then
 * call refreshUI. onUIStateChanged receives a RealUIType and dims, enables or hides panels to
 * match it. User taps arrive as EventBus events on the main thread, and every command they trigger
 * is written only while uiType is suc, after showLoading. Open timer and delay dialogs are closed
 * when fresh timer, delay or full status values arrive.
 */
package com.lanronia.h6085.adjust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.iot.AbsIotAdjustAcV1;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ui.delay.DelayClickEvent;
import com.lanronia.base2light.ui.delay.DelayUIV1;
import com.lanronia.h6085.R;
import com.lanronia.h6085.iot.CmdBrightness;
import com.lanronia.h6085.iot.CmdDelayClose;
import com.lanronia.h6085.iot.CmdStatusV0;
import com.lanronia.h6085.iot.CmdTimer;
import com.lanronia.h6085.iot.CmdTurn;
import com.lanronia.h6085.iot.IOnline;
import com.lanronia.h6085.iot.IotManager;
import com.lanronia.h6085.sku.Sku;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.IotConnectUI;
import com.lanronia.ui.component.TimerUIV1;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.ListDialog;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsIotAdjustAcV1<IotInfo> implements IOnline {

    /**
     * Assigned only in onCreate and used for every command write, each resume and the final
     * release, so those paths need onCreate to have run.
     */
    private IotManager iotManager;
    private TimerUIV1 timerUI;
    private DelayUIV1 delayUI;
    private BrightnessUI brightnessUI;
    private IotConnectUI iotConnectUI;
    private HeaderUI headerUI;

    @Override
    protected IotInfo createInfo(String sku, String device, String deviceName, String topic, String spec, String mac) {
        return new IotInfo(sku, device, deviceName, topic, spec, mac);
    }

    @Override
    protected void initView() {
        // The ids are set on the panels so addViewBelow can anchor each panel under the previous
        // one by id.
        int[] viewIds = new int[]{
                1,
                2,
                3,
                4,
                5,
                6,
                7
        };

        String title = ResUtil.getString(R.string.b2light_reconnect);
        String hint = ResUtil.getString(R.string.ap_bind_retry);
        String failDes = ResUtil.getString(R.string.net_fail_check_retry_hint);
        String failReason = ResUtil.getString(R.string.connect_fail_4_reason);
        String offDes = ResUtil.getString(R.string.b2light_device_off_des);
        iotConnectUI = new IotConnectUI(this, title, hint, failDes, failReason, offDes);
        View connectView = iotConnectUI.getRootView();
        connectView.setId(viewIds[5]);
        // The connection panel goes in first with no top offset; while not connected it is later
        // stretched to the container height.
        addViewAt(connectView, iotConnectUI.getHeight(), iotConnectUI.getWidth(), 0);

        // header
        headerUI = new HeaderUI(this, info.sku);
        headerUI.setIndexes(Sku.getSkuIcons(info.sku));
        View headerView = headerUI.getRootView();//头部自定义视图
        headerView.setId(viewIds[0]);
        // Offsets scale with screen width against a 750-unit layout: a 1080 px wide screen gives
        // 1080 * 3 / 750 = 4 px after integer division.
        addViewAt(headerView, headerUI.getHeight(), headerUI.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        // timer
        timerUI = new TimerUIV1(this);
        View timerView = timerUI.getRootView();
        timerView.setId(viewIds[1]);
        // The timer sits below the header with a 16/750 width margin, 23 px on a 1080 px screen.
        addViewBelow(timerView, headerView.getId(), timerUI.getHeight(), timerUI.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        // brightness
        brightnessUI = new BrightnessUI(this, 254, 20, true);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(viewIds[2]);
        // 5/375 of the width equals 10/750, which is 14 px on a 1080 px screen; the delay panel
        // below uses the same margin.
        addViewBelow(brightnessView, timerView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // delay
        delayUI = new DelayUIV1(this);
        View delayView = delayUI.getRootView();
        delayView.setId(viewIds[3]);
        addViewBelow(delayView, brightnessView.getId(), delayUI.getHeight(), delayUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNameChanged();
        iotManager = new IotManager(info.sku, info.device, info.topic, this, this);
    }

    @Override
    protected void reconnect() {
        // Restarts only from fail; while connecting or connected the call does nothing, so no
        // second resume is started on top of one in progress.
        if (UIType.fail.equals(uiType)) {
            uiType = UIType.ing;
            refreshUI();
            iotManager.resume();
        }
    }

    @Override
    protected void onReleaseResources() {
        // Releases the connection and closes open dialogs before the panels are destroyed; each
        // panel is destroyed only if it was created.
        iotManager.release();
        TimeDialogV1.sendHideEvent("AdjustAc");
        ListDialog.hideAll();//收起定时关灯弹框
        //移除控件
        if (null != headerUI) headerUI.destroy();
        if (null != timerUI) timerUI.destroy();
        if (null != brightnessUI) brightnessUI.destroy();
        if (null != delayUI) delayUI.destroy();
        if (null != iotConnectUI) iotConnectUI.destroy();
    }

    @Override
    protected void applySetting(int online) {
        SettingAc.launch(this, info.sku, info.device, info.deviceName, online, info.mac, info.versionHard);
    }

    @Override
    protected void onNameChanged() {
        refreshUI();
    }

    @Override
    protected void onUIStateChanged(RealUIType realUIType) {
        if (RealUIType.net_fail.equals(realUIType)) {//不在线，找不到Wi-Fi
            headerUI.updateHeaderWithVersion(2, 1, info.deviceName, info.versionSoft, false);
            iotConnectUI.updateUi(2);
            setPanelsAlpha(false, false, false);
            matchConnectUiHeight();
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if (RealUIType.fail.equals(realUIType)) {//设备离线
            headerUI.updateHeaderWithVersion(2, 1, info.deviceName, info.versionSoft, false);
            iotConnectUI.updateUi(3);
            setPanelsAlpha(false, false, false);
            matchConnectUiHeight();
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if (RealUIType.ing.equals(realUIType)) {//初始化加载中
            headerUI.updateHeaderWithVersion(2, 1, info.deviceName, info.versionSoft, false);
            iotConnectUI.updateUi(1);
            setPanelsAlpha(false, false, false);
            matchConnectUiHeight();
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if (RealUIType.suc_off.equals(realUIType)) {//灯处于关闭状态
            // Light off: only the timer panel is enabled, and the connect panel stays visible with
            // its off state.
            headerUI.updateHeaderWithVersion(2, 2, info.deviceName, info.versionSoft, false);
            iotConnectUI.updateUi(4);
            setPanelsAlpha(true, false, false);
            timerUI.show2();
            TimerInfo timerInfo = info.timerInfo;
            timerUI.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
        } else if (RealUIType.suc_on.equals(realUIType)) {//灯处于打开状态
            // Light on: the connect panel is hidden and all three panels are enabled and filled
            // from info.
            headerUI.updateHeaderWithVersion(2, 3, info.deviceName, info.versionSoft, false);
            setPanelsAlpha(true, true, true);
            iotConnectUI.hide();
            timerUI.show2();
            TimerInfo timerInfo = info.timerInfo;
            timerUI.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);

            brightnessUI.show2();
            brightnessUI.updateProgress(true, info.brightness);
            delayUI.show2();
            delayUI.setDelayInfo(info.delayInfo);
        }
    }

    // Stretches the connect panel to fill the scroll container
    private void matchConnectUiHeight() {
        // Posting defers the read until queued layout work has run, so getHeight reflects the
        // laid-out container rather than 0.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View connectView = iotConnectUI.getRootView();
                ViewGroup.LayoutParams layoutParams = connectView.getLayoutParams();
                layoutParams.height = height;
                connectView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Each flag both enables its panel and sets its alpha, 1 when enabled and 0.3 when not; for
     * example (true, false, false) keeps the timer opaque and dims brightness and delay to 0.3.
     */
    private void setPanelsAlpha(boolean enableTimer, boolean enableBrightness, boolean enableDelay) {
        float alpha1 = 0.3f;
        float alpha2 = 0.3f;
        float alpha3 = 0.3f;
        if (enableTimer) {
            alpha1 = 1f;
        }
        if (enableBrightness) {
            alpha2 = 1f;
        }
        if (enableDelay) {
            alpha3 = 1f;
        }
        timerUI.setEnabledWithAlpha(enableTimer, alpha1);
        brightnessUI.setEnabledWithAlpha(enableBrightness, alpha2);
        delayUI.setEnabledWithAlpha(enableDelay, alpha3);
    }

    @Override
    public void offline() {
        LogInfra.Log.i("AdjustAc", "offline()");
        // Offline is handled like any connection failure, so reconnect, the connect panel or
        // onResume can restart from here.
        uiType = UIType.fail;
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onDelayClickEvent(DelayClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onDelayClickEvent()");
        }

        // The dialog preselects the item matching the current delay. A disabled or missing delay
        // counts as 0 minutes and matches the first item. An enabled 30-minute delay matches index
        // 2, or index 3 in CI mode where a 1-minute item is inserted; a value not in the list,
        // such as 20, leaves -1.
        List<DelayItem> delayItems = DelayItem.buildDelayItems();
        DelayInfo delayInfo = info.delayInfo;
        if (null == delayInfo) {
            delayInfo = new DelayInfo();
        }
        int delayTime = 0;
        if (delayInfo.enable) {
            delayTime = delayInfo.minutes;
        }
        int targetDelay = -1;
        for (int i = 0; i < delayItems.size(); i++) {
            if (delayItems.get(i).minutes == delayTime) {
                targetDelay = i;
                break;
            }
        }
        ListDialog.showList(this, ResUtil.getString(R.string.b2light_delay_close_des), targetDelay, false, delayItems,
                (pos, item) -> onDelayItemChosen(pos, item));
    }

    private void onDelayItemChosen(int pos, DelayItem item) {
        sendDelayClose(item.minutes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClickBrightness(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickBrightness() brightness = " + brightness);
        }
        // The value is sent as given; info.brightness changes only when the write succeeds or a
        // later read returns it.
        if (UIType.suc.equals(uiType)) {
            showLoading();
            CmdBrightness cmd = new CmdBrightness();
            cmd.val = brightness;
            iotManager.writeCmd(cmd);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClickHeader(HeaderUI.EventHeaderClick event) {
        int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickHeader() clickType = " + clickType);
        }
        if (clickType == 1) {//灯具开关控制
            if (UIType.suc.equals(uiType)) {
                LogInfra.Log.i("AdjustAc", "onOnOffEvent()");
                showLoading();
                // The target is the opposite of the cached state. info.isOn changes only when a
                // later status arrives.
                boolean targetOpen = !info.isOn;
                CmdTurn cmdTurn = new CmdTurn(targetOpen);
                iotManager.writeCmd(cmdTurn);
                // The use is counted when the command is sent, whether or not the write later
                // succeeds.
                AnalyticsRecorder.getInstance().recordTimes("use_count", "detail_onOff", info.sku);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClickIotConnect(IotConnectUI.EventClickIotConnect event) {
        int clickType = event.clickType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickIotConnect()");
        }
        if (clickType == 2) {//重新连接
            // Same restart as reconnect, but taken from any state.
            uiType = UIType.ing;
            refreshUI();
            iotManager.resume();
        } else if (clickType == 1) {//提示连接WiFi弹框
            DefScrollHintDialog.create(this,
                            ResUtil.getString(R.string.b2light_wifi_disconnect_dialog_title),
                            ResUtil.getString(R.string.ap_detail_dialog_hint),
                            ResUtil.getString(R.string.hint_done_got_it),
                            true)
                    .show();
        }
    }

    @Override
    public void onIotConnecting() {
        LogInfra.Log.i("AdjustAc", "onIotConnecting()");
        uiType = UIType.ing;
        refreshUI();
    }

    @Override
    public void onIotDisconnect() {
        LogInfra.Log.i("AdjustAc", "onIotDisconnect()");
        uiType = UIType.fail;
        refreshUI();
    }

    /**
     * Read timeouts, write timeouts and disconnects all move the screen to the fail state.
     */
    @Override
    public void onReadOvertime(String cmd) {
        LogInfra.Log.i("AdjustAc", "onReadOvertime()");
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void onReadResult(String cmd, String json) {
        // Each known command updates one info field, and only when its payload parses to non-null;
        // any other command name changes nothing but still refreshes. The time dialog is closed on
        // a timer result even if parsing failed.
        if ("timer".equals(cmd)) {
            TimerInfo timerInfo = CmdStatusV0.parseTimer(json);
            if (null != timerInfo) {
                info.timerInfo = timerInfo;
            }
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if ("brightness".equals(cmd)) {
            CmdBrightness brightness = JsonUtil.fromJson(json, CmdBrightness.class);
            if (null != brightness) {
                info.brightness = brightness.val;
            }
        } else if ("delayClose".equals(cmd)) {
            DelayInfo delayInfo = CmdStatusV0.parseDelayClose(json);
            if (null != delayInfo) {
                info.delayInfo = delayInfo;
            }
            ListDialog.hideAll();//收起定时关灯弹框
        }
        refreshUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen restarts the connection only if it was still connecting or had
        // failed; a connected screen is left alone.
        if (this.uiType == UIType.ing || UIType.fail.equals(this.uiType)) {
            this.uiType = UIType.ing;
            this.refreshUI();
            this.iotManager.resume();
        }
    }

    @Override
    public void onlineV0(CmdStatusV0 status) {
        // A full status replaces on/off, brightness, delay and timer at once, while the software
        // version is kept when the status carries an empty one. delayInfo may become null here;
        // onDelayClickEvent treats null as no delay.
        uiType = UIType.suc;
        String version = status.softVersion;
        if (!TextUtils.isEmpty(version)) {
            info.versionSoft = version;
        }
        info.isOn = status.open;
        info.brightness = status.brightness;
        info.delayInfo = status.delayInfo;
        info.timerInfo = status.timerInfo;
        TimeDialogV1.sendHideEvent("AdjustAc");
        ListDialog.hideAll();//收起定时关灯弹框
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTimerV1ClickEvent(TimerUIV1.EventTimerV1Click event) {
        int clickType = event.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onTimerV2ClickEvent() type = " + clickType);
        }
        TimerInfo timerInfo = info.timerInfo;
        // Timer taps are ignored unless connected. Type 1 toggles the timer on a copy, so
        // info.timerInfo keeps its old value until onWriteResult stores the sent one. Type 2 opens
        // the time picker only when the timer is on.
        if (UIType.suc.equals(uiType)) {
            if (clickType == 1) {//定时打开灯开关
                showLoading();
                TimerInfo sendInfo = timerInfo.copy();
                sendInfo.setOpen(!sendInfo.isOpen());
                CmdTimer cmd = new CmdTimer(sendInfo);
                iotManager.writeCmd(cmd);
            } else if (clickType == 2) {//选择定时时间控件
                if (timerInfo.isOpen()) {
                    // The callback captures the timerInfo read at tap time, so picked times are
                    // applied to that object even if info.timerInfo is replaced while the dialog
                    // is open.
                    TimeDialogV1 timeDialogV1 = TimeDialogV1.create(this, timerInfo.openHour, timerInfo.openMin,
                            timerInfo.closeHour, timerInfo.closeMin, false,
                            (openHour, openMinutes, closeHour, closeMinutes) -> updateTimer(timerInfo, openHour, openMinutes, closeHour, closeMinutes));
                    timeDialogV1.setEventKey("AdjustAc")
                            .show();
                }
            }
        }
    }

    private void updateTimer(TimerInfo timerInfo, int openHour, int openMinutes, int closeHour, int closeMinutes) {
        // Copying keeps the open flag and any other timer fields, replacing only the four time
        // values.
        TimerInfo sendInfo = timerInfo.copy();
        sendInfo.openHour = openHour;
        sendInfo.openMin = openMinutes;
        sendInfo.closeHour = closeHour;
        sendInfo.closeMin = closeMinutes;
        showLoading();
        CmdTimer cmd = new CmdTimer(sendInfo);
        iotManager.writeCmd(cmd);
    }

    @Override
    public void onWriteOvertime(String cmd, AbsCmd absCmd) {
        LogInfra.Log.i("AdjustAc", "onWriteOvertime() cmd = " + cmd);
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void onWriteResult(boolean suc, AbsCmd absCmd) {
        // On success the sent command's values become the cached ones without a re-read. CmdTurn
        // has no branch, so info.isOn changes only when a status arrives; a failed write just
        // redraws with unchanged info.
        if (suc) {
            if (absCmd instanceof CmdTimer) {
                info.timerInfo = ((CmdTimer) absCmd).getTimerInfo();
                TimeDialogV1.sendHideEvent("AdjustAc");
            } else if (absCmd instanceof CmdDelayClose) {
                info.delayInfo = ((CmdDelayClose) absCmd).getDelayInfo();
                ListDialog.hideAll();
            } else if (absCmd instanceof CmdBrightness) {
                info.brightness = ((CmdBrightness) absCmd).val;
            }
        }
        refreshUI();
    }

    private void sendDelayClose(int minutes) {
        if (UIType.suc.equals(uiType)) {
            showLoading();
            // Zero minutes means cancel: 0 sends (false, 0), while 45 sends (true, 45). When not
            // connected nothing is sent and the dialog is only closed.
            CmdDelayClose cmd = new CmdDelayClose(minutes != 0, minutes);
            iotManager.writeCmd(cmd);
        } else {
            ListDialog.hideAll();//收起定时关灯弹框
        }
    }

}
