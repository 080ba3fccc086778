/*
 * Controls a connected device from one screen. The screen builds a connect view, a header with the
 * power switch, a timer view and a delay view. An IotManager created in onCreate reports
 * connection changes, read and write results, timeouts and online status. Each of those callbacks
 * sets uiType, updates info and calls refreshUI, and onUIStateChanged maps every RealUIType to
 * what the views show and which controls are enabled. User actions send a command only while
 * uiType is suc. The device's stored state changes only from onWriteResult, onReadResult or
 * onlineV0, and those same paths close the open time or list dialogs.
 */
package com.lanronia.h7014.adjust;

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
import com.lanronia.h7014.R;
import com.lanronia.h7014.iot.CmdDelayClose;
import com.lanronia.h7014.iot.CmdStatusV0;
import com.lanronia.h7014.iot.CmdTimer;
import com.lanronia.h7014.iot.CmdTurn;
import com.lanronia.h7014.iot.IOnline;
import com.lanronia.h7014.iot.IotManager;
import com.lanronia.h7014.sku.Sku;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.IotConnectUI;
import com.lanronia.ui.component.TimerUIV1;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.ListDialog;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsIotAdjustAcV1<IotInfo> implements IOnline {
    private TimerUIV1 timerUi;
    private DelayUIV1 delayUi;
    private IotConnectUI iotConnectUi;
    private HeaderUI headerUi;
    private IotManager iotManager;

    /**
     * Stretches the connect view to fill the scroll container.
     */
    private void updateConnectViewHeight() {
        // Posted so that it runs after layout; before layout, scrollContainer.getHeight() can
        // still be 0.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View rootView = iotConnectUi.getRootView();
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = height;
                rootView.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Only the item's minutes are used; the list position is ignored.
     */
    private void onDelaySelected(int position, DelayItem item) {
        sendDelayClose(item.minutes);
    }

    private void applyTimer(TimerInfo timerInfo, int openHour, int openMin, int closeHour, int closeMin) {
        // Edits a copy so that info.timerInfo stays unchanged until onWriteResult replaces it with
        // the confirmed command's timer.
        timerInfo = timerInfo.copy();
        timerInfo.openHour = openHour;
        timerInfo.openMin = openMin;
        timerInfo.closeHour = closeHour;
        timerInfo.closeMin = closeMin;
        showLoading();
        iotManager.writeCmd(new CmdTimer(timerInfo));
    }

    private void sendDelayClose(int minutes) {
        if (UIType.suc.equals(uiType)) {
            showLoading();
            // Zero minutes means off: 0 becomes (false, 0), and 30 becomes (true, 30).
            CmdDelayClose cmd = new CmdDelayClose(minutes != 0, minutes);
            iotManager.writeCmd(cmd);
        } else {
            // When not connected, nothing is sent and the list dialog is simply closed.
            ListDialog.hideAll();
        }
    }

    private void updateUiVisibility(boolean timerUiVisible, boolean delayUiVisible) {
        // Disabled views are dimmed to 0.3 alpha; enabled views are fully opaque.
        timerUi.setEnabledWithAlpha(timerUiVisible, timerUiVisible ? 1f : 0.3f);
        delayUi.setEnabledWithAlpha(delayUiVisible, delayUiVisible ? 1f : 0.3f);

    }

    @Override
    protected void initView() {
        // fixed view ids used to chain the views below each other
        int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7};
        String title = ResUtil.getString(R.string.b2light_reconnect);
        String tip = ResUtil.getString(R.string.ap_bind_retry);
        String apFail = ResUtil.getString(R.string.net_fail_check_retry_hint);
        String fail = ResUtil.getString(R.string.connect_fail_4_reason);
        String offline = ResUtil.getString(R.string.b2light_device_off_des);
        iotConnectUi = new IotConnectUI(this, title, tip, apFail, fail, offline);
        View headerUiRoot;
        {
            View rootView = iotConnectUi.getRootView();
            // The connect view takes ids[5], and the header, timer and delay views take ids[0],
            // ids[1] and ids[2]. Each later view is placed below the id of the one before it.
            rootView.setId(ids[5]);
            addViewAt(rootView, iotConnectUi.getHeight(), iotConnectUi.getWidth(), 0);
        }
        headerUi = new HeaderUI(this, info.sku);
        headerUi.setIndexes(Sku.getSwitchIcons(info.sku));
        headerUi.setStatusAlphaAndLabels(0.3f, null);
        headerUiRoot = headerUi.getRootView();
        headerUiRoot.setId(ids[0]);
        // The last argument scales with screen width at 3/750, which is 4 px on a 1080 px wide
        // screen.
        addViewAt(headerUiRoot, headerUi.getHeight(), headerUi.getWidth(), AppUtil.getScreenWidth() * 3 / 750);
        View rootView2;
        {
            timerUi = new TimerUIV1(this);
            rootView2 = timerUi.getRootView();
            rootView2.setId(ids[1]);
            // The timer sits below the header with 16/750 of the screen width as its last
            // argument, which is 23 px at 1080 px.
            addViewBelow(rootView2, headerUiRoot.getId(),
                    timerUi.getHeight(), timerUi.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);
        }
        {
            delayUi = new DelayUIV1(this);
            View rootView = delayUi.getRootView();
            rootView.setId(ids[2]);
            // The delay view sits below the timer; 5/375 of 1080 px is 14 px.
            addViewBelow(rootView, rootView2.getId(),
                    delayUi.getHeight(), delayUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);
        }
    }

    @Override
    protected void reconnect() {
        // Acts only from fail. It switches to ing before calling iotManager.resume so that the
        // connecting state is shown first.
        if (UIType.fail.equals(uiType)) {
            uiType = UIType.ing;
            refreshUI();
            iotManager.resume();
        }
    }

    @Override
    protected void onReleaseResources() {
        iotManager.release();
        // Closes any time dialog opened with the "AdjustAc" event key, which is the key
        // TimeDialogV1 was given in onTimerV1ClickEvent.
        TimeDialogV1.sendHideEvent("AdjustAc");
        ListDialog.hideAll();
        if (headerUi != null) {
            headerUi.destroy();
        }
        if (timerUi != null) {
            timerUi.destroy();
        }
        if (delayUi != null) {
            delayUi.destroy();
        }
        if (iotConnectUi != null) {
            iotConnectUi.destroy();
        }
    }

    @Override
    protected void applySetting(int setting) {
        SettingAc.start(this, info.sku, info.device, info.deviceName, setting, info.mac, info.versionHard);
    }

    @Override
    protected void onNameChanged() {
        refreshUI();
    }

    @Override
    protected void onUIStateChanged(RealUIType type) {
        // The three not-connected states differ only in the connect view code (2, 3, 1). Each one
        // disables both controls, stretches the connect view to fill the container and closes the
        // time dialog.
        if (RealUIType.net_fail.equals(type)) {
            headerUi.updateHeaderWithVersion(2, 1,
                    info.deviceName, info.versionSoft, false);
            iotConnectUi.updateUi(2);
            updateUiVisibility(false, false);
            updateConnectViewHeight();
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if (RealUIType.fail.equals(type)) {
            headerUi.updateHeaderWithVersion(2, 1,
                    info.deviceName, info.versionSoft, false);
            iotConnectUi.updateUi(3);
            updateUiVisibility(false, false);
            updateConnectViewHeight();
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if (RealUIType.ing.equals(type)) {
            headerUi.updateHeaderWithVersion(2, 1,
                    info.deviceName, info.versionSoft, false);
            iotConnectUi.updateUi(1);
            updateUiVisibility(false, false);
            updateConnectViewHeight();
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if (RealUIType.suc_off.equals(type)) {
            // Device reachable but off: the timer stays usable, the delay view is disabled and the
            // connect view shows code 4.
            headerUi.updateHeaderWithVersion(2, 2,
                    info.deviceName, info.versionSoft, false);
            iotConnectUi.updateUi(4);
            updateUiVisibility(true, false);
            timerUi.show2();
            TimerInfo timerInfo = info.timerInfo;
            timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
        } else if (RealUIType.suc_on.equals(type)) {
            // Device on: both controls are enabled, the connect view is hidden, and both views are
            // filled from info.
            headerUi.updateHeaderWithVersion(2, 3,
                    info.deviceName, info.versionSoft, false);
            updateUiVisibility(true, true);
            iotConnectUi.hide();
            timerUi.show2();
            TimerInfo timerInfo = info.timerInfo;
            timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            delayUi.show2();
            delayUi.setDelayInfo(info.delayInfo);
        }
    }

    @Override
    protected IotInfo createInfo(String sku, String device, String deviceName, String topic, String spec, String mac) {
        return new IotInfo(sku, device, deviceName, topic, spec, mac);
    }


    @Override
    public void offline() {
        LogInfra.Log.i("AdjustAc", "offline()");
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refreshes the UI once before iotManager is created, so later callbacks always have a
        // manager to use.
        onNameChanged();
        iotManager = new IotManager(info.sku, info.device, info.deviceTopic, this, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onDelayClickEvent(DelayClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onDelayClickEvent()");
        }
        List<DelayItem> items = DelayItem.createItems();
        DelayInfo delayInfo = info.delayInfo;
        if (delayInfo == null) {
            delayInfo = new DelayInfo();
        }
        // The preselected row is the enabled delay's minutes, or 0 when the delay is off. For
        // example, an enabled 30 minutes gives index 2, or 3 in CI mode because of the extra
        // 1-minute item. A value that is not in the list, such as 90, leaves index at -1.
        int defaultValue = delayInfo.enable ? delayInfo.minutes : 0;
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            DelayItem item = items.get(i);
            if (item.minutes == defaultValue) {
                index = i;
                break;
            }
        }
        ListDialog.showList(this,
                ResUtil.getString(R.string.b2light_delay_close_des),
                index,
                false, items, (p, t) -> onDelaySelected(p, t));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClickHeader(HeaderUI.EventHeaderClick event) {
        int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickHeader() clickType = " + clickType);
        }
        // Click type 1 is the power switch. It sends the inverted state, and info.isOn changes
        // only when the device reports back.
        if (clickType == 1 && UIType.suc.equals(uiType)) {
            LogInfra.Log.i("AdjustAc", "onOnOffEvent()");
            showLoading();
            // Removing the inversion would send the device its current state, so the switch would
            // do nothing.
            boolean open = !info.isOn;
            CmdTurn cmd = new CmdTurn(open);
            iotManager.writeCmd(cmd);
            AnalyticsRecorder.getInstance().recordTimes("use_count", "detail_onOff", info.sku);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClickIotConnect(IotConnectUI.EventClickIotConnect event) {
        int clickType = event.clickType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickIotConnect()");
        }
        // clickType 2 retries the connection, and 1 only shows a hint dialog; any other value is
        // ignored.
        if (clickType == 2) {
            uiType = UIType.ing;
            refreshUI();
            iotManager.resume();
        } else if (clickType == 1) {
            DefScrollHintDialog.create(this,
                    ResUtil.getString(R.string.b2light_wifi_disconnect_dialog_title),
                    ResUtil.getString(R.string.ap_detail_dialog_hint),
                    ResUtil.getString(R.string.hint_done_got_it),
                    true).show();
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

    @Override
    public void onReadOvertime(String cmd) {
        LogInfra.Log.i("AdjustAc", "onReadOvertime()");
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void onReadResult(String cmd, String result) {
        // A result that fails to parse leaves the previous info untouched. The matching dialog is
        // still closed and the UI refreshed.
        if ("timer".equals(cmd)) {
            TimerInfo timerInfo = CmdStatusV0.parseTimer(result);
            if (timerInfo != null) {
                info.timerInfo = timerInfo;
            }
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if ("delayClose".equals(cmd)) {
            DelayInfo delayInfo = CmdStatusV0.parseDelayClose(result);
            if (delayInfo != null) {
                info.delayInfo = delayInfo;
            }
            ListDialog.hideAll();
        }
        refreshUI();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects on resume only when the screen is not yet connected; a suc state is left
        // alone.
        if (UIType.ing == uiType || UIType.fail.equals(uiType)) {
            uiType = UIType.ing;
            refreshUI();
            iotManager.resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTimerV1ClickEvent(TimerUIV1.EventTimerV1Click event) {
        int type = event.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onTimerV2ClickEvent() type = " + type);
        }
        TimerInfo timerInfo = info.timerInfo;
        if (UIType.suc.equals(uiType)) {
            // Type 1 flips the timer's open flag on a copy and sends it. Type 2 opens the time
            // editor, and only when the timer is currently open.
            if (type == 1) {
                showLoading();
                TimerInfo newTimerInfo = timerInfo.copy();
                newTimerInfo.setOpen(!newTimerInfo.isOpen());
                iotManager.writeCmd(new CmdTimer(newTimerInfo));
            } else if (type == 2) {
                if (timerInfo.isOpen()) {
                    TimeDialogV1.create(this,
                            timerInfo.openHour, timerInfo.openMin,
                            timerInfo.closeHour, timerInfo.closeMin, false,
                            (openHour, openMin, closeHour, closeMin) -> applyTimer(timerInfo, openHour, openMin, closeHour, closeMin))
                            .setEventKey("AdjustAc").show();

                }
            }
        }
    }


    @Override
    public void onWriteOvertime(String cmd, AbsCmd AbsCmd) {
        LogInfra.Log.i("AdjustAc", "onWriteOvertime() cmd = " + cmd);
        // A write timeout is treated as a lost connection, which puts the screen into the fail
        // state.
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void onWriteResult(boolean isSuccess, AbsCmd cmd) {
        // Only a successful write updates info and closes the related dialog; refreshUI runs in
        // both cases.
        if (isSuccess) {
            if (cmd instanceof CmdTimer) {
                info.timerInfo = ((CmdTimer) cmd).getTimerInfo();
                TimeDialogV1.sendHideEvent("AdjustAc");
            } else if (cmd instanceof CmdDelayClose) {
                info.delayInfo = ((CmdDelayClose) cmd).getDelayInfo();
                ListDialog.hideAll();
            }
        }
        refreshUI();

    }

    @Override
    public void onlineV0(CmdStatusV0 status) {
        // An online status marks the connection as a success. An empty softVersion keeps the
        // previous one, while on/off, delay and timer state are taken straight from the status.
        uiType = UIType.suc;
        String softVersion = status.softVersion;
        if (!TextUtils.isEmpty(softVersion)) {
            info.versionSoft = softVersion;
        }
        info.isOn = status.open;
        info.delayInfo = status.delayInfo;
        info.timerInfo = status.timerInfo;
        TimeDialogV1.sendHideEvent("AdjustAc");
        ListDialog.hideAll();
        refreshUI();
    }
}
