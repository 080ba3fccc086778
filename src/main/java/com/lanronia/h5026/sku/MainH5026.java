/*
 * Home-list card for an arming device: bindModel stores the model, starts the base timer and
 * registers a broadcast filter, and destroy undoes both. EventBus handlers and the arming dialog
 * feed state changes into updateDefendState, which writes them into the model's status and calls
 * refreshDefendState. refreshDefendState picks the defend icon and, while arming, drives a 200 ms
 * handler countdown (message 200) that fills the ring progress bar. Several methods dereference
 * deviceModel without a null check, so they need bindModel to have run first.
 */
package com.lanronia.h5026.sku;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UIUtil;
import com.lanronia.h5026.R;
import com.lanronia.h5026.detail.DetailsAc;
import com.lanronia.h5026.detail.EventWarningListRead;
import com.lanronia.ui.component.ItemViewT3;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainH5026 extends ItemViewT3<H5026Model> {
    private H5026Model deviceModel;

    public MainH5026(Context context) {
        super(context);
    }

    @Override
    public void destroy(boolean force) {
        super.destroy(force);
        stopTimer();
        if (Sku.isSupported(deviceModel.getSku())) {
            Ds status = deviceModel.getDeviceStatus();
            if (status != null) {
                String bleName = status.getBleName();
                String address = status.getAddress();
                //过滤广播
                DeviceFilter.shared.removeFilter(getSku(), address, bleName);
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Counts the arming delay down in 200 ms steps. Example: heartIntervalTime 1 gives
            // armingTime 60000 ms; with 30000 ms left the ring shows 30000 of 60000 and the next
            // tick starts from 29800.
            case 200: { // arming countdown tick
                Ds status = deviceModel.getDeviceStatus();
                if (status == null) {
                    break;
                }
                if (status.getArmingState() != 1) {
                    break;
                }
                long remainTime = status.getDefendingRemainTime();
                long armingTime = status.getHeartIntervalTime() * 60 * 1000L;
                // Under 500 ms left, or more left than the whole delay, the countdown ends at 0
                // and refreshDefendState shows the armed icon and stops the ticks.
                if (remainTime < 500 || armingTime < remainTime) {
                    status.setDefendingRemainTime(0);
                    refreshDefendState();
                    break;
                }
                if (isShown() && ringProgressBar != null) {
                    ringProgressBar.setProgress(armingTime, armingTime - remainTime);
                }
                status.setDefendingRemainTime(remainTime - 200);
                scheduleDefendTick(200);
                break;
            }
        }
    }


    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // Redraws every part of the card from the model, so state changed while the card was
        // hidden shows up here.
        tvName.setText(deviceModel.getDeviceName());
        refreshUnreadBadge();
        boolean online = deviceModel.getOnlineInfo() != null && deviceModel.getOnlineInfo().isOnline();
        ivWifi.setImageResource(online ? R.mipmap.new_home_icon_wifi_04 : R.mipmap.new_home_icon_wifi_un);
        Ds status = deviceModel.getDeviceStatus();
        // Without a status the battery shows as empty.
        int drawable = UIUtil.getBatteryIcon(status == null ? 0 : status.getBattery());
        ivBattery.setImageResource(drawable);
        refreshDefendState();
    }

    @Override
    protected boolean isStatusVisible() {
        return false;
    }

    @Override
    protected boolean isDeviceOrderVisible() {
        return false;
    }

    @Override
    protected boolean isWifiVisible() {
        return true;
    }

    @Override
    protected boolean isRingProgressVisible() {
        return true;
    }

    @Override
    protected int getIconRes() {
        return R.mipmap.add_list_type_device_5026;
    }

    @Override
    public String getKey() {
        // Returns an empty key until a model is bound.
        return deviceModel == null ? "" : deviceModel.getKey();
    }

    @Override
    protected void onTimerTick() {
        // On each tick of the timer that bindModel starts, reconnects the IoT channel if it has
        // dropped.
        super.onTimerTick();
        if (!Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.reconnect();
        }
    }

    @Override
    protected void onItemClick() {
        if (deviceModel != null) {
            DetailsAc.start(getContext(), getSku(), deviceModel.getDevice(), deviceModel.getDeviceName(),
                    deviceModel.getVersionSoft(), deviceModel.getVersionHard());
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public void bindModel(H5026Model absMainModel) {
        // The assignment cannot throw, so the finally block always runs after it; a null model
        // fails at getSku.
        try {
            this.deviceModel = absMainModel;
        } finally {
            startTimer();
            if (Sku.isSupported(deviceModel.getSku())) {
                Ds status = deviceModel.getDeviceStatus();
                if (status != null) {
                    String bleName = status.getBleName();
                    String address = status.getAddress();
                    //过滤广播
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                }
            }
        }
    }

    @Override
    public String getSku() {
        // Always the first SKU in the table, whatever the bound model holds.
        return Sku.SKU_ARRAY[0];
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    @Override
    public void onClickBtnDefendSwitch(View ignored) {
        // Rapid repeat taps and taps while the network is down do nothing except the network
        // toast.
        if (ClickUtil.instance.isRapidClick()) return;
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.network_anomaly);
            return;
        }
        // State 0 is disarmed, so enabled is true when the switch would arm. The dialog's result
        // goes through updateDefendState. Without a status the switch would arm.
        Ds status = deviceModel.getDeviceStatus();
        boolean enabled = status == null || status.getArmingState() == 0;
        DefendCommDialog dlg = DefendCommDialog.create(getContext(), getSku(), deviceModel.getDevice(),
                deviceModel.getDeviceName(), enabled, (state, remainTime) -> updateDefendState(state, remainTime));
        dlg.show();
    }

    private boolean matchesSkuDevice(String sku, String device) {
        // Without a model nothing matches; with one, both its SKU and device must equal the
        // message's exactly.
        if (deviceModel == null) return false;
        String mySku = deviceModel.getSku();
        String myDevice = deviceModel.getDevice();
        return mySku.equals(sku) && myDevice.equals(device);
    }

    private void updateDefendState(int ucState, long remainTime) {
        // Ignored after destroy or without a status. The model is always updated, but the view is
        // redrawn only while shown; onItemTypeChanged redraws it later.
        if (isDestroyed()) return;
        Ds status = deviceModel.getDeviceStatus();
        if (status == null) return;
        status.setArmingState(ucState);
        status.setDefendingRemainTime(remainTime);
        if (isShown()) refreshDefendState();
    }

    private void scheduleDefendTick(long delayMillis) {
        // Clearing any queued tick first keeps at most one countdown message pending; otherwise
        // repeated refreshes would stack ticks and run the countdown faster.
        handler.removeMessages(200);
        handler.sendEmptyMessageDelayed(200, delayMillis);
    }

    private void cancelDefendTick() {
        handler.removeMessages(200);
    }

    /**
     * Three display states: disarmed (0) shows the off icon; any other state with more than 500 ms
     * left shows the arming icon and starts the countdown at once; otherwise it shows the armed
     * icon.
     */
    private void refreshDefendState() {
        if (isDestroyed()) return;
        Ds status = deviceModel.getDeviceStatus();
        if (status == null) return;
        if (status.getArmingState() == 0) {
            ivDefend.setImageResource(R.mipmap.new_home_btn_security_off);
            ringProgressBar.setVisibility(View.GONE);
            cancelDefendTick();
        } else {
            long remainTime = status.getDefendingRemainTime();
            if (remainTime > 500) {
                ivDefend.setImageResource(R.mipmap.new_home_btn_5026_arming);
                ringProgressBar.setVisibility(View.VISIBLE);
                scheduleDefendTick(0);
            } else {
                ivDefend.setImageResource(R.mipmap.new_home_btn_security_on);
                ringProgressBar.setVisibility(View.GONE);
                cancelDefendTick();
            }
        }
    }

    private void updateOnlineState(boolean online) {
        // Updates the cached online flag as well as the icon, so a later onItemTypeChanged draws
        // the same state.
        if (deviceModel != null) {
            Ld onlineInfo = deviceModel.getOnlineInfo();
            if (onlineInfo != null) onlineInfo.setOnline(online);
        }
        if (ivWifi != null) {
            ivWifi.setImageResource(online ? R.mipmap.new_home_icon_wifi_04 : R.mipmap.new_home_icon_wifi_un);
        }
    }

    private void refreshUnreadBadge() {
        int unread = getUnreadNum();
        if (this.unread != null) {
            // The badge is hidden when the count is 0 or negative.
            this.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            this.unread.setUnread(unread);
        }
    }

    private int getUnreadNum() {
        if (deviceModel != null) {
            Ld onlineInfo = deviceModel.getOnlineInfo();
            if (onlineInfo != null) return onlineInfo.getUnreadNums();
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWarningListRead(EventWarningListRead event) {
        if (LogInfra.openLog()) LogInfra.Log.i("MainH5026", "onEventWarningListRead()");
        if (deviceModel == null) return;
        // Only events for this card's SKU and device count; a count that is already 0 returns
        // early so no redraw is done.
        if (!event.matches(deviceModel.getSku(), deviceModel.getDevice())) return;
        Ld onlineInfo = deviceModel.getOnlineInfo();
        if (onlineInfo == null) return;
        if (onlineInfo.getUnreadNums() == 0) return;

        onlineInfo.setUnreadNums(0);
        refreshUnreadBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onIotMsgV1(IotMsgEventV1 event) {
        IotMsgV1 msg = event.getMsg();
        // Messages for other devices are dropped. Only the armingState and online commands are
        // handled, each parsed from the message's "state" sub-object; other commands, or a
        // sub-object that parses to null, change nothing.
        if (!matchesSkuDevice(msg.getSku(), msg.getDevice())) return;

        String cmd = msg.getCmd();
        if ("armingState".equals(cmd)) {
            String sub = Iot.extractSubJson(event.getJson(), "state");
            DefendState state = JsonUtil.fromJson(sub, DefendState.class);
            if (state != null) updateDefendState(state.getState(), state.getRemainTime());
        } else if ("online".equals(cmd)) {
            String sub = Iot.extractSubJson(event.getJson(), "state");
            OnlineState state = JsonUtil.fromJson(sub, OnlineState.class);
            if (state != null) updateOnlineState(state.online());
        }
    }
}
