package com.lanronia.h721214.sku;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.UnreadView;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.main.ItemEventView;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.onOff.EventDeviceSwitchChanged;
import com.lanronia.h721214.R;
import com.lanronia.h721214.adjust.AbsDetailAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home-list item for the devices in this module. It is Wi-Fi only, keeps a clock of the last IoT
 * message for this device, and throttles status reads.
 */
public abstract class AbsMain extends ItemEventView<H721214Model> {
    @BindView(7513)
    ImageView imWifiStatus;
    @BindView(6676)
    View qaBtn;
    @BindView(7367)
    public UnreadView unreadView;
    @BindView(5703)
    public TextView tvName;
    protected H721214Model model;
    private long lastRequestTime;
    private long lastWifiMsgTime;
    private boolean analyticsPending = true;
    private Transactions transactions = new Transactions();
    @BindView(7023)
    public ImageView switchOn;
    @BindView(7022)
    public ImageView switchOff;
    @BindView(6747)
    public View rlItem;
    @BindView(5973)
    public ImageView icon;
    /**
     * Held as one instance so removeCallbacks cancels exactly the task that was posted to the
     * handler.
     */
    private final Runnable showWifiStatusTask = this::showWifiStatus;

    public AbsMain(Context context) {
        super(context);
        // Without a network no first read is scheduled; later reads come from the timer tick.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            return;
        }
        final boolean isConnected = Iot.INSTANCE.isConnected();
        // If IoT is not connected yet, wait 5 s. requestDeviceStatus still sends nothing if it is
        // down then.
        long delay = isConnected ? 0 : 5000;
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                requestDeviceStatus();
            }
        }, delay);
    }

    /**
     * true registers this device's BLE address and name with DeviceFilter, false removes them.
     * Nothing happens without a model or setting. Paired by bindModel (true) and destroy (false).
     */
    private void updateDeviceFilter(boolean add) {
        if (model != null) {
            DeviceSetting data = model.getDeviceSetting();
            if (data != null) {
                final String address = data.getBleAddress();
                final String name = data.getBleName();
                if(add){
                    DeviceFilter.shared.addFilter(getSku(), address, name);
                }else{
                    DeviceFilter.shared.removeFilter(getSku(), address, name);
                }
            }
        }
    }

    /**
     * Sends the fixed "status" read without the 30 s throttle used by requestStatus.
     */
    protected void requestDeviceStatus() {
        boolean connected = Iot.INSTANCE.isConnected();
        if (connected) {
            Iot.INSTANCE.sendRead(getTopic(), transactions.createTransaction(), "status", 0);
        }
    }

    protected void requestStatus(boolean force) {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // A read is skipped only when a read was sent and a message arrived within the last 30 s.
        // Resetting either timestamp to 0 re-enables it. Math.abs also treats a timestamp up to 30
        // s ahead as recent.
        boolean canCheckAgain = true;
        boolean isCheckIt = Math.abs(System.currentTimeMillis() - lastRequestTime) < 30000;
        boolean isRecentWifi = Math.abs(System.currentTimeMillis() - lastWifiMsgTime) < 30000;
        if (isCheckIt && isRecentWifi) {
            canCheckAgain = false;
        }
        LogInfra.Log.i("Iot", "canCheckAgain = " + canCheckAgain);
        // force bypasses the throttle.
        if (canCheckAgain || force) {
            // 太频繁, 每隔30秒除了一次
            lastRequestTime = System.currentTimeMillis();
            Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), getOnlineCmd(), 0);
        }
    }

    @Override
    public void destroy(boolean isActivityFinish) {
        // Timer stops before teardown so no tick runs against a destroyed item.
        stopTimer();
        super.destroy(isActivityFinish);
        transactions.clear();
        updateDeviceFilter(false);
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    /**
     * True only with a non-empty topic, a network and a connected IoT link. An empty topic fails
     * silently; the other cases toast, and a down link also triggers reconnect.
     */
    private boolean checkIotReady() {
        boolean isReady = false;
        if (TextUtils.isEmpty(getTopic())) {
            isReady = false;
        } else if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.b2light_main_operation_fail_net_fail);
        } else {
            isReady = Iot.INSTANCE.isConnected();
            if (!isReady) {
                Iot.INSTANCE.reconnect();
                showToast(R.string.b2light_set_switch_fail);
            }
        }
        return isReady;
    }

    @Override
    public void setTimerEnabled(boolean enabled) {
        // While analyticsPending is true the next tick records no analytics, then clears it.
        analyticsPending = enabled;
        super.setTimerEnabled(enabled);
    }

    @Override
    public void onItemTypeChanged() {
        tvName.setText(model.getDeviceName());
        updateWifiIcon();
        updateUnreadView();
        updateSwitchStyle();
    }

    private void updateUnreadView() {
        int nums = getUnreadNums();
        // Zero or negative hides the badge but keeps its space.
        unreadView.setVisibility(nums <= 0 ? View.INVISIBLE : View.VISIBLE);
        unreadView.setUnread(nums);
    }

    private void updateWifiIcon() {
        if (imWifiStatus != null) {
            // Online icon only if a message for this device arrived within 60 s.
            int resId = isWifiRecent() ? R.mipmap.new_home_icon_wifi_04 : R.mipmap.new_home_icon_wifi_un;
            imWifiStatus.setImageResource(resId);
        }
    }

    private int getUnreadNums() {
        int nums = 0;
        if (model != null) {
            LastDeviceData data = model.getLastDeviceData();
            if (data != null) {
                nums = data.getUnreadNums();
            }
        }
        return nums;
    }

    @Override
    public String getKey() {
        String key = "";
        if (model != null) {
            key = model.getKey();
        }
        return key;
    }

    @Override
    protected View getQaView() {
        return qaBtn;
    }

    /**
     * Empty when the model or setting is missing; callers treat empty as "no IoT" and return
     * early.
     */
    private String getTopic() {
        String topic = "";
        if (model != null) {
            DeviceSetting deviceSetting = model.getDeviceSetting();
            if (deviceSetting != null) {
                topic = deviceSetting.getTopic();
            }
        }
        return topic;
    }

    /**
     * Command name for the throttled read in requestStatus.
     */
    protected abstract String getOnlineCmd();

    protected void showWifiStatus() {
        if (imWifiStatus != null) {
            imWifiStatus.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(7022)
    public void onClickSwitchOff() {
        if (checkIotReady()) {
            // power off
            WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), false).show();
        }
    }

    @OnClick(7023)
    public void onClickSwitchOn() {
        if (checkIotReady()) {
            // power on
            WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), true).show();
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Losing the network zeroes both timestamps, so the icon shows offline at once and the
        // next read is not throttled.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastWifiMsgTime = 0;
            lastRequestTime = 0;
            updateWifiIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV1Event(IotMsgEventV1 event) {
        IotMsgV1 msg = event.getMsg();
        String sku = msg.getSku();
        String device = msg.getDevice();
        String cmd = msg.getCmd();
        // Any message for this device counts as Wi-Fi activity, whatever its cmd.
        boolean isCurrentDevice = isCurrentDevice(sku, device);
        if (isCurrentDevice) {
            if (imWifiStatus != null) {
                imWifiStatus.setVisibility(View.VISIBLE);
            }
            lastWifiMsgTime = System.currentTimeMillis();
            updateWifiIcon();
            if (!TextUtils.isEmpty(event.getJson())) {
                // A status or online reply cancels the pending 60 s showWifiStatusTask before the
                // payload is handed on.
                if ("status".equals(cmd) || "online".equals(cmd)) {
                    handler.removeCallbacks(showWifiStatusTask);
                    onStatusPayload(event.getJson());
                } else if ("IoTConnected".equals(cmd)) {
                    requestStatus(true);
                }
            }
        }
    }

    /**
     * Must match both sku and device; false while no model is bound.
     */
    private boolean isCurrentDevice(String fSku, String fDevice) {
        if (model == null) {
            return false;
        }
        String sku = this.model.getSku();
        String device = this.model.getDevice();
        return sku.equals(fSku) && device.equals(fDevice);
    }

    /**
     * Default ignores the payload; subclasses parse it.
     */
    protected void onStatusPayload(String json) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        ConnectType connectType = event.getConnectType();
        if (ConnectType.connected.equals(connectType)) {
            requestStatus(false);
        } else {
            // Any state other than connected clears the request time, so the next connect reads at
            // once.
            lastRequestTime = 0;
        }
    }

    protected void updateSwitchStyle() {
        // On/off comes from the shared DeviceSwitchConfig, not from device status.
        boolean isOn = DeviceSwitchConfig.read().getSwitch(model.getSku(), model.getDevice());
        float alpha = 1.0f;
        // The background is set only when rlItem has a parent, which is cast to ViewGroup. Icon
        // alpha applies either way.
        if (rlItem.getParent() != null) {
            ViewGroup group = (ViewGroup) rlItem.getParent();
            if (!isOn) {
                int intAlpha = ResUtil.getInt(com.lanronia.base2light.R.integer.ui_switch_style_1_2_alpha);
                // The integer resource is a percent: 50 gives alpha 0.5.
                alpha = intAlpha / 100f;
                Drawable bg = ResUtil.getDrawable(com.lanronia.base2light.R.drawable.bg_devices_item_turn_off);
                group.setBackground(bg);
            } else {
                Drawable bg = ResUtil.getDrawable(com.lanronia.base2light.R.drawable.bg_devices_item_turn_on);
                group.setBackground(bg);
            }
        }
        icon.setAlpha(alpha);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchChanged(EventDeviceSwitchChanged eventDeviceSwitchChanged) {
        // An empty key restyles every item; otherwise only the item whose key matches.
        if (TextUtils.isEmpty(eventDeviceSwitchChanged.key) || DeviceSwitchConfig.getKey(model.getSku(), model.getDevice()).equals(eventDeviceSwitchChanged.key)) {
            updateSwitchStyle();
        }
    }

    @Override
    protected void onItemClick() {
        AbsDetailAc.launch(getContext(),
                getSku(), model.getDevice(),
                model.getDeviceName(), model.getDeviceSetting().getBleAddress(),
                model.getDeviceSetting().getBleName(),
                model.getDeviceSetting().wifiMac,
                model.getSoftVersion(),
                model.getDeviceSetting());
    }

    /**
     * 定时判断设备在线情况
     */
    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        refreshIotStatus();
        updateWifiIcon();
        // Each tick logs Wi-Fi success or failure while connected and visible. The first tick
        // after binding or enabling is skipped.
        if (Iot.INSTANCE.isConnected() && isShown() && !analyticsPending) {
            boolean isRecent = isWifiRecent();
            AnalyticsRecorder.getInstance()
                    .recordTimes("use_count", isRecent ? "wifi_operation_suc" : "wifi_operation_fail", getSku());
        }
        // Also logs iot_fail when no recent message arrived and either the network or the IoT link
        // is down.
        if (!isWifiRecent() && isShown() && !analyticsPending) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())
                    || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance()
                        .recordTimes("use_count", "iot_fail", getSku());
            }
        }
        // Cleared after every tick, so only one tick is skipped.
        analyticsPending = false;
    }

    @Override
    public void bindModel(H721214Model model) {
        // Each bind restarts the timer, re-adds the DeviceFilter entry and skips analytics on the
        // first tick.
        try {
            this.model = model;
        } finally {
            analyticsPending = true;
            this.startTimer();
            updateDeviceFilter(true);
        }
    }

    /**
     * While connected, a tick asks for status (throttled) and re-arms a 60 s showWifiStatusTask; a
     * status reply cancels it. Otherwise it clears the request time and reconnects.
     */
    private void refreshIotStatus() {
        boolean isConnected = Iot.INSTANCE.isConnected();
        if (isConnected) {  //iot 已经连接成功
            requestStatus(false);
            handler.removeCallbacks(showWifiStatusTask);
            handler.postDelayed(showWifiStatusTask, 60 * 1000);
        } else {
            lastRequestTime = 0;
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * 最近一分钟， 有WIFI事件
     *
     * @return boolean
     */
    private boolean isWifiRecent() {
        // 60 s window, wider than the 30 s read throttle. lastWifiMsgTime 0 gives false.
        return Math.abs(System.currentTimeMillis() - lastWifiMsgTime) <= 60000;
    }
}
