/*
 * A home-screen card two spans wide that shows one six-probe thermometer's battery, link state, a
 * countdown timer and per-probe temperatures. bindModel must run first: it stores the model,
 * fetches the probe map that is shared through ProbeInfosDataManager, and registers for BLE
 * advertisements. Each matching advertisement is parsed in onBleBroadcast into battery, probe
 * states and the detail of two probes. That data is written into the shared ProbeInfo objects,
 * cached, posted on the EventBus, and drawn by a posted refreshProbes. Battery, timer and
 * offline-notification state are persisted per model key through LastDeviceDataConfig, and
 * onTimerTick drives disconnect handling.
 */
package com.lanronia.tool.barbecue.sku;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.main.ItemEventView;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.UIUtil;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.R2;
import com.lanronia.tool.barbecue.alarm.AlarmManager;
import com.lanronia.tool.barbecue.alarm.AlarmMode;
import com.lanronia.tool.barbecue.config.DeviceAddressConfig;
import com.lanronia.tool.barbecue.config.LastDeviceDataConfig;
import com.lanronia.tool.barbecue.config.TemDataCacheConfig;
import com.lanronia.tool.barbecue.custom.view.ProbeTemView;
import com.lanronia.tool.barbecue.custom.view.TimerTextView;
import com.lanronia.tool.barbecue.event.EventBleData;
import com.lanronia.tool.barbecue.event.EventInRange;
import com.lanronia.tool.barbecue.model.BarbecuerModel;
import com.lanronia.tool.barbecue.model.LastDeviceData;
import com.lanronia.tool.barbecue.model.ProbeInfo;
import com.lanronia.tool.barbecue.model.TemModel;
import com.lanronia.tool.barbecue.net.DeviceAddressRequest;
import com.lanronia.tool.barbecue.net.INet;
import com.lanronia.tool.barbecue.push.PushManager;
import com.lanronia.tool.barbecue.type.AlarmType;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.ProbeState;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.type.WarningType;
import com.lanronia.tool.barbecue.ui.H5055DetailActivity;
import com.lanronia.tool.barbecue.ui.H5055FirmwareUpgradeActivity;
import com.lanronia.tool.barbecue.ui.SettingAc;
import com.lanronia.tool.barbecue.util.BleUtil;
import com.lanronia.tool.barbecue.util.ProbeInfosDataManager;
import com.lanronia.tool.barbecue.util.TemUtil;
import com.lanronia.tool.barbecue.util.TimeUtil;
import com.lanronia.ui.dialog.TimeDialogV5;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.Collection;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemH5055 extends ItemEventView<BarbecuerModel> {
    /**
     * Probe data keyed by ProbeId, taken from ProbeInfosDataManager for this device in the first
     * bindModel call and released in destroy; it is written by the broadcast parser and read by
     * refreshProbes, which dereferences it without a null check.
     */
    public Map<ProbeId, ProbeInfo> probeInfos;
    @BindView(R2.id.qa_btn)
    View qaBtn;
    @BindView(R2.id.device_name)
    TextView device_name;
    @BindView(R2.id.battery_status)
    ImageView battery_status;
    @BindView(R2.id.blue_status)
    ImageView blue_status;
    @BindView(R2.id.barbecue_time)
    TimerTextView barbecue_time;
    @BindView(R2.id.barbecue_probe1)
    ProbeTemView barbecue_probe1;
    @BindView(R2.id.barbecue_probe2)
    ProbeTemView barbecue_probe2;
    @BindView(R2.id.barbecue_probe3)
    ProbeTemView barbecue_probe3;
    @BindView(R2.id.barbecue_probe4)
    ProbeTemView barbecue_probe4;
    @BindView(R2.id.barbecue_probe5)
    ProbeTemView barbecue_probe5;
    @BindView(R2.id.barbecue_probe6)
    ProbeTemView barbecue_probe6;
    private BarbecuerModel model;
    private CountDownTimer countDownTimer;
    /**
     * Matched broadcasts counted inside the current 10-second window while an offline notification
     * is outstanding; it is reset to 0 when that window ends.
     */
    private int broadcastCount;
    /**
     * Ensures the learned BLE address is sent to the server at most once per instance, and only
     * while an account token exists.
     */
    private boolean hadReportAddress;
    /**
     * Hardware address learned from advertisements when the model has none; used as the fallback
     * address when opening the detail page.
     */
    private String bleAddress;
    private Transactions transactions = new Transactions();
    /**
     * True from bindModel until the next onTimerTick, so the first tick after a bind never sends
     * an offline push.
     */
    private boolean resumed = true;
    /**
     * Posted to this view from the broadcast handler so that UI rebinding runs on the view's
     * thread instead of the BLE callback thread.
     */
    private CaughtRunnable refreshRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            onItemTypeChanged();
        }
    };

    public ItemH5055(Context context) {
        super(context);
        // The timer text and each probe view route clicks to onClick, which maps them to the timer
        // dialog or to detail pages 0 to 5.
        barbecue_time.setOnClickListener(this);
        barbecue_probe1.setOnClickListener(this);
        barbecue_probe2.setOnClickListener(this);
        barbecue_probe3.setOnClickListener(this);
        barbecue_probe4.setOnClickListener(this);
        barbecue_probe5.setOnClickListener(this);
        barbecue_probe6.setOnClickListener(this);
    }

    @Override
    public String getSku() {
        return "H5055";
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    /**
     * Registers by BLE name when the model has no address yet, otherwise by address; destroy
     * mirrors this choice when unregistering. Probe views are reset so stale readings are not
     * shown until new data arrives.
     */
    private void startBleBroadcast() {
        String address = model.getAddress();
        if (TextUtils.isEmpty(address)) {
            String bleName = model.getBleName();
            BleBroadcastController.getInstance().registerByBleName(model.getSku(), bleName);
        } else {
            BleBroadcastController.getInstance().register(model.getSku(), address, true);
        }
        clearProbeViews();
    }

    @Override
    protected void onItemClick() {
        jumpProbeDetail(0);
    }

    @Override
    protected void onItemLongClick() {

    }

    /**
     * Pre-fills the dialog with the remaining time: length minus elapsed since the stored start.
     * For example, length 600000 ms with 150000 ms elapsed gives 450000 ms, which is 0 h 7 min 30
     * s. With no stored timer the dialog opens at zero.
     */
    private void showTimerDialog() {
        LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (lastDeviceData.lastTimerLength != 0) {
            int[] hms = TimeUtil.splitHms(lastDeviceData.lastTimerLength - Math.abs(System.currentTimeMillis() - lastDeviceData.lastTimer));
            hour = hms[0];
            minute = hms[1];
            second = hms[2];
        }
        TimeDialogV5.newInstance(getContext(), hour, minute, second, this::onTimerSet)
                .setEventKey("ItemH5055")
                .show();
    }

    /**
     * Marks every probe's temperature as -1, the value bindProbeView and isTemOutOfRange treat as
     * no reading, so disconnected probes show blank and raise no range warning.
     */
    private void resetProbeTemperatures() {
        if (probeInfos != null) {
            Collection<ProbeInfo> values = probeInfos.values();
            for (ProbeInfo value : values) {
                value.currentTem = -1;
            }
        }
    }

    /**
     * Maps a food type to its home-screen icon; null or any type not listed yields 0.
     */
    private int getFoodIconRes(PresetFoodType presetFoodType) {
        if (presetFoodType == null) {
            return 0;
        }
        int ico = 0;
        switch (presetFoodType) {
            case Beef:
                ico = R.mipmap.new_home_icon_meat_type_beef;
                break;
            case Chicken:
                ico = R.mipmap.new_home_icon_meat_type_chicken;
                break;
            case Fish:
                ico = R.mipmap.new_home_icon_meat_type_fish;
                break;
            case Others:
                ico = R.mipmap.new_home_icon_meat_type_other;
                break;
            case Pork:
                ico = R.mipmap.new_home_icon_meat_type_pork;
                break;
            case Turkey:
                ico = R.mipmap.new_home_icon_meat_type_turkey;
                break;
            case Veal:
                ico = R.mipmap.new_home_icon_meat_type_veal;
                break;
        }
        return ico;
    }

    /**
     * Opens the detail screen on the given page, 0 to 5 for probes one to six. The model address
     * is passed when set; otherwise the address learned from broadcasts is used, which is null if
     * none has been seen yet.
     */
    private void jumpProbeDetail(int index) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_uuid", model.getDevice());
        bundle.putString("intent_ac_key_device_name", model.getDeviceId());
        String address = model.getAddress();
        bundle.putString("intent_ac_key_device_bluetooth_address", TextUtils.isEmpty(address) ? bleAddress : address);
        bundle.putInt("intent_ac_key_page_index", index);
        bundle.putString("intent_ac_key_ble_name", model.getBleName());
        JumpUtil.jumpWithBundle(getContext(), H5055DetailActivity.class, bundle);
    }

    /**
     * Converts the dialog's values to milliseconds, for example 1 h 2 min 3 s = 3600000 + 120000 +
     * 3000 = 3723000. A positive length is persisted and mirrored into the in-memory
     * LastDeviceData before counting starts. Zero clears both copies and the display. Any running
     * timer is cancelled first, so two countdowns never overlap.
     */
    private void onTimerSet(int hour, int minute, int second) {
        cancelTimer();
        long time = hour * (1000L * 60 * 60) + minute * (1000L * 60) + second * 1000L;
        if (time > 0) {
            LastDeviceDataConfig.read().updateLastTimer(model.getKey(), time, System.currentTimeMillis());
            LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
            lastDeviceData.lastTimer = System.currentTimeMillis();
            lastDeviceData.lastTimerLength = time;
            startTimer(time);
        } else {
            barbecue_time.setTime(0);
            LastDeviceDataConfig.read().updateLastTimer(model.getKey(), 0, 0);
            LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
            lastDeviceData.lastTimer = 0;
            lastDeviceData.lastTimerLength = 0;
        }
    }

    // 判断如果未连接，需要检查是否需要发送推送
    private void checkOfflinePush() {
        // The notification is skipped only when the foreground activity is the detail, settings or
        // firmware page and the app is not in the background; elsewhere it proceeds.
        BaseApplication app = BaseApplication.getBaseApplication();
        Activity activity = app.getTopActivity();
        String className = null;
        if (activity != null) {
            className = activity.getClass().getName();
        }
        if (H5055DetailActivity.class.getName().equals(className) ||
                SettingAc.class.getName().equals(className) ||
                H5055FirmwareUpgradeActivity.class.getName().equals(className)) {
            // 详情页、设置页面、OTA页面，如果APP在前台，则不再发送推送
            if (app.isInBackground() == false) {
                return;
            }
        }
        // pushOffline latches after one notification and is cleared only by the broadcast counting
        // in onBleBroadcast, so each disconnect notifies at most once.
        LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
        if (lastDeviceData.pushOffline) {
            // 已经推送过这次的离线消息了，不再重复推送
            return;
        }

        PushManager.getInstance().pushNotification(ResUtil.getString(R.string.bbq_warning_offline_title),
                ResUtil.getStringFormat(R.string.bbq_warning_offline_des, model.getDeviceId()));
        lastDeviceData.pushOffline = true;
        // Persisting keeps the latch across page rebuilds, because onItemTypeChanged reloads
        // LastDeviceData from config.
        saveLastPushOffline(true);
    }

    private void addToDeviceFilter() {
        if (null == model) {
            return;
        }
        // The address and name are passed as they are, even if empty; removeFromDeviceFilter
        // passes the same pair, so it must be read from the same model to match.
        String address = model.getAddress();// model.getAddress()可能会为null
        String bleName = model.getBleName();
        DeviceFilter.shared.addFilter(getSku(), address, bleName);
    }

    private void removeFromDeviceFilter() {
        if (null == model) {
            return;
        }
        String address = model.getAddress();
        String bleName = model.getBleName();
        DeviceFilter.shared.removeFilter(getSku(), address, bleName);
    }

    private void saveLastBattery(int battery, boolean pushBattery) {
        LastDeviceDataConfig config = LastDeviceDataConfig.read();
        config.updateLastBattery(model.getKey(), battery, pushBattery);
    }

    private void saveLastPushOffline(boolean pushOffline) {
        LastDeviceDataConfig config = LastDeviceDataConfig.read();
        config.updateLastPushOffline(model.getKey(), pushOffline);
    }

    /**
     * The first call adopts the model and persists pushOffline = true. Once onItemTypeChanged
     * loads that into the model, offline pushes stay suppressed until broadcasts show the device
     * online. Later calls only merge fields into the existing model. The finally block runs in
     * both cases, re-registering the broadcast and filter and arming the resumed flag.
     */
    @Override
    public void bindModel(BarbecuerModel model) {
        try {
            if (this.model == null) {
                this.model = model;
                saveLastPushOffline(true);
                probeInfos = ProbeInfosDataManager.getInstance().getProbeInfos(model.getDevice());
            } else {
                updateModel(model);
            }
        } finally {
            resumed = true;
            startBleBroadcast();
            addToDeviceFilter();
        }
    }

    /**
     * Only device settings and the display name are copied; address, BLE name and timing fields
     * stay with the first model.
     */
    protected void updateModel(BarbecuerModel model) {
        this.model.getExt().setDeviceSettings(model.getExt().getDeviceSettings());
        this.model.setDeviceId(model.getDeviceId());
    }

    /**
     * Hides any open timer dialog by its event key and stops timers before unregistering.
     * unregisterBle lets a caller keep the broadcast registration alive. The shared probe map is
     * removed last, after the superclass teardown.
     */
    @Override
    public void destroy(boolean unregisterBle) {
        TimeDialogV5.sendHideEvent("ItemH5055");
        stopTimer();
        if (model != null) {
            String address = model.getAddress();
            if (unregisterBle) {
                if (TextUtils.isEmpty(address)) {
                    String bleName = model.getBleName();
                    BleBroadcastController.getInstance().unregisterByBleName(bleName);
                } else {
                    BleBroadcastController.getInstance().unregister(address);
                }
            }
        }
        cancelTimer();
        clearProbeViews();
        super.destroy(unregisterBle);
        removeFromDeviceFilter();
        if (model != null) {
            ProbeInfosDataManager.getInstance().removeProbeInfos(model.getDevice());
        }
    }

    /**
     * Prefers persisted LastDeviceData and replaces the model's copy with it, so later writes go
     * to the reloaded object. The countdown is restarted only when none is running. If the stored
     * one has already expired, it is cleared in memory only.
     */
    @Override
    public void onItemTypeChanged() {
        device_name.setText(model.getDeviceId());
        LastDeviceData lastDeviceData = LastDeviceDataConfig.read().getLastDeviceData(model.getKey());
        if (lastDeviceData != null) {
            model.getExt().setLastDeviceData(lastDeviceData);
        } else {
            lastDeviceData = model.getExt().getLastDeviceData();
        }
        int battery = lastDeviceData.battery;
        LogInfra.Log.d("ItemH5055", "最后一次的电量是：" + battery);
        battery_status.setImageResource(UIUtil.getBatteryIcon(battery));
        if (countDownTimer == null && lastDeviceData.lastTimerLength != 0) {//重建页面
            // Remaining time is length minus elapsed; for example, a 300000 ms timer started
            // 120000 ms ago resumes with 180000 ms.
            long diff = Math.abs(System.currentTimeMillis() - lastDeviceData.lastTimer);
            if (diff < lastDeviceData.lastTimerLength) {
                startTimer(lastDeviceData.lastTimerLength - diff);
            } else {
                lastDeviceData.lastTimer = 0;
                lastDeviceData.lastTimerLength = 0;
            }
        }
        // Link state comes from the model's last update time, refreshed by broadcasts and range
        // events.
        boolean connected = model.isRecentlyUpdated();
        blue_status.setVisibility(connected ? VISIBLE : GONE);
        refreshProbes();
    }

    @Override
    public String getKey() {
        return null == model ? null : model.getKey();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbq_item_main_5055;
    }

    @Override
    protected View getQaView() {
        return qaBtn;
    }

    /**
     * Returns whether the advertisement belongs to this card. The event's getAddress value must
     * equal the model SKU. Then either the device hardware address equals the model address, or
     * the event's sku field equals the model's BLE name. Parsing errors are caught and logged, so
     * a malformed packet still reports the match result.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (null == model) {
            return false;
        }
        String address = model.getAddress();
        String bleName = model.getBleName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ItemH5055", "receiveBleData() eventSku = " + event.getAddress());
        }
        if (!event.getAddress().equals(model.getSku())) {
            return false;
        }
        BluetoothDevice device = event.getDevice();
        String deviceBleAddress = device.getAddress();
        boolean matched = !TextUtils.isEmpty(address) && address.equals(deviceBleAddress) || !TextUtils.isEmpty(bleName) && bleName.equals(event.sku);
        if (matched) {
            // A device matched only by name gets its hardware address saved under that name and
            // reported once, so later lookups can use the address.
            if (!TextUtils.isEmpty(bleName) && TextUtils.isEmpty(address)) {
                DeviceAddressConfig.read().saveAddress(bleName, deviceBleAddress);
                updateBleAddress(deviceBleAddress);
            }
            LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
            // Online detection after an offline notification: the first matched broadcast starts a
            // 10-second window. If three or more arrive within it, pushOffline is cleared and
            // persisted, allowing a later disconnect to notify again. Without a handler no
            // counting happens.
            if (lastDeviceData.pushOffline && getHandler() != null) {
                if (broadcastCount == 0) {
                    // 设置10秒的任务，10秒后如果广播了3次或者以上的次数，则认为离线之后设备又在线了
                    LogInfra.Log.d("ItemH5055", "记录广播：开始倒计时10秒");
                    getHandler().postDelayed(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            LogInfra.Log.d("ItemH5055", "记录广播：10秒内广播到的次数为" + broadcastCount);
                            if (broadcastCount >= 3) {
                                LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
                                lastDeviceData.pushOffline = false;
                                saveLastPushOffline(false);
                                LogInfra.Log.d("ItemH5055", "记录广播：重置状态为上线");
                            }
                            broadcastCount = 0;
                        }
                    }, 10 * 1000);
                }
                broadcastCount++;
                LogInfra.Log.d("ItemH5055", "记录广播：当前广播的次数为" + broadcastCount);
            }
            // Any matched broadcast refreshes the last update time, even if its payload is too
            // short to parse.
            model.setLastUpdateTime(event.getTimestamp());
            byte[] sourceScanRecord = event.getScanRecord();
            if (sourceScanRecord == null || sourceScanRecord.length <= 13) {
                return matched;
            }
            // Payload starts at byte 13 of the raw record; the fields read below need 16 payload
            // bytes. A shorter record throws inside a try block and stops parsing there; fields
            // assigned before the failing read keep their new values.
            int validByteCount = sourceScanRecord.length - 13;
            byte[] scanRecord = new byte[validByteCount];
            System.arraycopy(sourceScanRecord, 13, scanRecord, 0, validByteCount);
            LogInfra.Log.d("ItemH5055", "receiveBleData " + BleUtil.bytesToHex(scanRecord));
            try {
                int battery = BleUtil.toUnsigned(scanRecord[0]);
                lastDeviceData.battery = battery;
                // Low battery is latched: at 10 % or below it notifies at most once, and only
                // while LowBatteryConfig allows a warning for this device. pushBattery becomes
                // true even when no notification is sent. It is re-armed only after a reading
                // above 10 %.
                if (battery <= 10 && !lastDeviceData.pushBattery) {
                    // 如果低于10%，且当前没有推送这次的低电量，则发送一次该设备的推送
                    LowBatteryConfig lowBatteryConfig = LowBatteryConfig.read();
                    String uuid = model.getDevice();
                    boolean needWarning = lowBatteryConfig.isNeedWarning(uuid);
                    LogInfra.Log.w("ItemH5055", "uuid = " + uuid
                            + " ; needWarning = " + needWarning);
                    if (needWarning) {
                        PushManager.getInstance().pushNotification(ResUtil.getString(R.string.bbq_warning_battery_title),
                                ResUtil.getStringFormat(R.string.bbq_warning_battery_des, model.getDeviceId(), lastDeviceData.battery + "%"));
                        // 记录低电量时间
                        lowBatteryConfig.addLowBatteries(uuid, System.currentTimeMillis());
                    }
                    lastDeviceData.pushBattery = true;
                } else if (battery > 10) {
                    // 如果当前电量超过10%，这重置电量预警状态
                    lastDeviceData.pushBattery = false;
                }
                saveLastBattery(lastDeviceData.battery, lastDeviceData.pushBattery);

                // Bits 6-7 select which probe pair this packet details: 0 gives 1 and 2, 1 gives 3
                // and 4, 2 gives 5 and 6, and 3 leaves both ids at 0. The shift sign-extends the
                // byte, and the & 3 mask still yields 0 to 3; for example 0xC0 (-64) >> 6 = -1,
                // and -1 & 3 = 3.
                byte index = scanRecord[1];
                int show = (index >> 6) & 3;
                int probeInfo1Id = 0;
                int probeInfo2Id = 0;
                switch (show) {
                    case 0:
                        probeInfo1Id = 1;
                        probeInfo2Id = 2;
                        break;
                    case 1:
                        probeInfo1Id = 3;
                        probeInfo2Id = 4;
                        break;
                    case 2:
                        probeInfo1Id = 5;
                        probeInfo2Id = 6;
                        break;
                }
                // Bits 0-5 carry the state of probes one to six, used as an index into ProbeState;
                // for example, 0x03 gives flag 1 for probes one and two and flag 0 for the rest.
                for (int i = 0; i < 6; i++) {
                    int flag = (index >> i) & 1;
                    ProbeState probeState = ProbeState.values()[flag];
                    ProbeId probeId = ProbeId.valueOfid(i + 1);
                    ProbeInfo probeInfo = probeInfos.get(probeId);
                    if (probeInfo != null) {
                        probeInfo.state = probeState;
                    }
                }
                TemDataCacheConfig instance = TemDataCacheConfig.read();
                ProbeInfo probeInfo1 = probeInfos.get(ProbeId.valueOfid(probeInfo1Id));
                if (probeInfo1 != null) {
                    try {
                        // Pair byte layout: bit 5 is the unit index, bit 4 the warning flag, bits
                        // 0-3 the food index. For example 0x23 gives unit index 1, warning 0 and
                        // food index 3. Temperatures, low and high limits follow as two-byte
                        // values at 3-4, 5-6 and 7-8.
                        int probeInfo1Index = scanRecord[2];
                        probeInfo1.unitType = TemperatureUnitType.values()[(probeInfo1Index >> 5) & 1];
                        probeInfo1.currentTem = TemUtil.parseTwoBytes(scanRecord[3], scanRecord[4]);
                        // A probe whose state is Out has its temperature forced to -1 and its
                        // warning cleared, whatever the packet says.
                        if (probeInfo1.state == ProbeState.Out) {
                            probeInfo1.warningType = WarningType.No;
                            probeInfo1.currentTem = -1;
                        } else {
                            probeInfo1.warningType = WarningType.values()[(probeInfo1Index >> 4) & 1];
                        }
                        int foodIndex = 15 & probeInfo1Index;
                        // Food indices past the enum's length become null, which shows no icon.
                        if (foodIndex < PresetFoodType.values().length) {
                            probeInfo1.foodType = PresetFoodType.values()[foodIndex];
                        } else {
                            probeInfo1.foodType = null;
                        }
                        probeInfo1.lowTem = TemUtil.parseTwoBytes(scanRecord[5], scanRecord[6]);
                        probeInfo1.highTem = TemUtil.parseTwoBytes(scanRecord[7], scanRecord[8]);
                        LogInfra.Log.d("ItemH5055", "probeInfo1 = " + probeInfo1);
                        // Readings are cached under "<model key>_<probe name>", one series per
                        // probe. A -1 reading is cached as well.
                        instance.insertData(model.getKey() + "_" + probeInfo1.probeId.name(), new TemModel(probeInfo1.currentTem, System.currentTimeMillis()));
                        EventBus.getDefault().post(new EventBleData(probeInfo1, address, bleName, event.getRssi()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ProbeInfo probeInfo2 = probeInfos.get(ProbeId.valueOfid(probeInfo2Id));
                if (probeInfo2 != null) {
                    try {
                        // Same layout as the first probe, shifted: control byte at 9, then
                        // temperature at 10-11, low limit at 12-13, high limit at 14-15.
                        byte probeInfo2Index = scanRecord[9];
                        probeInfo2.unitType = TemperatureUnitType.values()[(probeInfo2Index >> 5) & 1];
                        probeInfo2.currentTem = TemUtil.parseTwoBytes(scanRecord[10], scanRecord[11]);
                        if (probeInfo2.state == ProbeState.Out) {
                            probeInfo2.warningType = WarningType.No;
                            probeInfo2.currentTem = -1;
                        } else {
                            probeInfo2.warningType = WarningType.values()[(probeInfo2Index >> 4) & 1];
                        }
                        int foodIndex = 15 & probeInfo2Index;
                        if (foodIndex < PresetFoodType.values().length) {
                            probeInfo2.foodType = PresetFoodType.values()[foodIndex];
                        } else {
                            probeInfo2.foodType = null;
                        }
                        probeInfo2.lowTem = TemUtil.parseTwoBytes(scanRecord[12], scanRecord[13]);
                        probeInfo2.highTem = TemUtil.parseTwoBytes(scanRecord[14], scanRecord[15]);
                        LogInfra.Log.d("ItemH5055", "probeInfo2 = " + probeInfo2);
                        instance.insertData(model.getKey() + "_" + probeInfo2.probeId.name(), new TemModel(probeInfo2.currentTem, System.currentTimeMillis()));
                        EventBus.getDefault().post(new EventBleData(probeInfo2, address, bleName, event.getRssi()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The four probes not detailed in this packet inherit the first detailed probe's
                // unit, so all six views show one unit.
                if (probeInfo1 != null && probeInfo2 != null) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.d("ItemH5055", "receiveBleData: set 111 unitType = " + probeInfo1.unitType);
                        LogInfra.Log.d("ItemH5055", "receiveBleData: set 222 unitType = " + probeInfo2.unitType);
                    }
                    for (Map.Entry<ProbeId, ProbeInfo> entry : probeInfos.entrySet()) {
                        ProbeInfo info = entry.getValue();
                        ProbeId probeId = entry.getKey();
                        if (info != null && probeId != probeInfo1.probeId && probeId != probeInfo2.probeId) {
                            info.unitType = probeInfo1.unitType;
                        }
                    }
                }
                // Runs onItemTypeChanged on the view's thread, which reloads persisted data and
                // rebinds all six probe views.
                post(refreshRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return matched;
    }

    /**
     * Reacts only to Bluetooth being switched off. It zeroes the last update time so the card
     * reads as disconnected, then blanks all temperatures immediately instead of waiting for the
     * next tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (event.getEnabled()) {
            return;
        }
        if (model != null) {
            model.setLastUpdateTime(0);
            if (null != blue_status) {
                blue_status.setVisibility(GONE);
            }
            resetProbeTemperatures();
            refreshProbes();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == barbecue_time) {
            showTimerDialog();
        } else if (v == barbecue_probe1) {
            jumpProbeDetail(0);
        } else if (v == barbecue_probe2) {
            jumpProbeDetail(1);
        } else if (v == barbecue_probe3) {
            jumpProbeDetail(2);
        } else if (v == barbecue_probe4) {
            jumpProbeDetail(3);
        } else if (v == barbecue_probe5) {
            jumpProbeDetail(4);
        } else if (v == barbecue_probe6) {
            jumpProbeDetail(5);
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The CountDownTimer runs one second longer than the requested length. Each tick recomputes
     * the remaining time from the stored start time and length, not from millisUntilFinished. On
     * finish it raises a Timer alarm and clears the persisted timer; the in-memory LastDeviceData
     * fields are not cleared there.
     */
    private void startTimer(long length) {
        countDownTimer = new CountDownTimer(length + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
                long time = lastDeviceData.lastTimer;
                barbecue_time.setTime((lastDeviceData.lastTimerLength - Math.abs(System.currentTimeMillis() - time)));
            }

            @Override
            public void onFinish() {
                barbecue_time.setTime(0);
                AlarmMode set_timer = new AlarmMode(model.getKey());
                AlarmManager.getInstance().addAlarmMode(AlarmType.Timer, set_timer);
                countDownTimer = null;
                LastDeviceDataConfig.read().updateLastTimer(model.getKey(), 0, 0);
            }
        }.start();
    }

    /**
     * Each view is null-checked before reset.
     */
    private void clearProbeViews() {
        if (barbecue_probe1 != null) {
            barbecue_probe1.reset();
        }
        if (barbecue_probe2 != null) {
            barbecue_probe2.reset();
        }
        if (barbecue_probe3 != null) {
            barbecue_probe3.reset();
        }
        if (barbecue_probe4 != null) {
            barbecue_probe4.reset();
        }
        if (barbecue_probe5 != null) {
            barbecue_probe5.reset();
        }
        if (barbecue_probe6 != null) {
            barbecue_probe6.reset();
        }
    }

    /**
     * Empty addresses are ignored. The hadReportAddress flag is set before the request is queued,
     * so a failed request is not retried by this instance.
     */
    private void updateBleAddress(String curDeviceBleAddress) {
        if (TextUtils.isEmpty(curDeviceBleAddress)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ItemH5055", "updateBleAddress() curDeviceBleAddress = " + curDeviceBleAddress + " ; hadReport = " + hadReportAddress);
        }
        bleAddress = curDeviceBleAddress;
        if (!hadReportAddress && AccountConfig.read().isHadToken()) {
            hadReportAddress = true;
            DeviceAddressRequest request = new DeviceAddressRequest(transactions.createTransaction(), getSku(), this.model.getDevice(), curDeviceBleAddress);
            Cache.get(INet.class).updateDeviceAddress(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    /**
     * Delivered on a background thread; it only refreshes the last update time when the event's
     * address or BLE name matches the model. The address check runs first.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventInRange(EventInRange eventInRange) {
        if (model == null) {
            return;
        }
        try {
            String address = model.getAddress();
            String bleName = model.getBleName();
            if (!TextUtils.isEmpty(address) && address.equals(eventInRange.address)) {
                model.setLastUpdateTime(eventInRange.time);
            } else if (!TextUtils.isEmpty(bleName) && bleName.equals(eventInRange.bleName)) {
                model.setLastUpdateTime(eventInRange.time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick re-derives the link state. When disconnected, it may send the offline push
     * (skipped right after a bind) and blanks all probe temperatures. resumed is cleared on every
     * tick, including ticks without a model.
     */
    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        if (null != model) {
            boolean connected = model.isRecentlyUpdated();
            if (null != blue_status) {
                blue_status.setVisibility(connected ? VISIBLE : GONE);
            }
            if (!connected) {
                if (!resumed) {
                    checkOfflinePush();
                }
                resetProbeTemperatures();
                refreshProbes();
            }
        }
        resumed = false;
    }

    /**
     * Null info shows an empty, non-warning probe. The maximum is displayed only when a high limit
     * is set and no low limit is.
     */
    private void bindProbeView(ProbeInfo info, ProbeTemView view) {
        if (view == null) {
            return;
        }
        if (info != null) {
            if (info.unitType != null) {
                view.setUnitType(info.unitType.getValue());
            }
            if (info.highTem != -1 && info.lowTem == -1) {
                view.setMaxTem(info.getHighTem());
            } else {
                view.setMaxTem(-1);
            }
            view.setCurrentTem(info.currentTem == -1 ? -1 : info.getCurrentTem());
            view.setTemFoodIcon(getFoodIconRes(info.foodType));
            // isInTem is true when the current temperature is at or above the high limit and also
            // above the low limit. For example current 210, high 200, low -1 gives true. The alarm
            // type is Tem300 at 300 or more, otherwise Tem.
            boolean hasWarning = info.warningType == WarningType.Yes;
            boolean outRange = info.currentTem >= info.highTem;
            boolean inRange = info.currentTem > info.lowTem;
            boolean isInTem = outRange && inRange;
            AlarmMode set_info = new AlarmMode(model.getKey(), info.probeId, isInTem);
            AlarmType warning_type = info.currentTem >= 300 ? AlarmType.Tem300 : AlarmType.Tem;
            // Alarms are edge-triggered through warningOldType: one is added on a No to Yes change
            // and removed on a Yes to No change, so a warning kept across refreshes is not
            // re-added. The removal uses the alarm type computed from the current temperature.
            if (hasWarning) {
                if (info.warningOldType == WarningType.No) {
                    AlarmManager.getInstance().addAlarmMode(warning_type, set_info);
                    info.warningOldType = WarningType.Yes;
                }
                view.setWarning(true);
            } else {
                if (info.warningOldType == WarningType.Yes) {
                    AlarmManager.getInstance().removeAlarmMode(warning_type, set_info);
                    info.warningOldType = WarningType.No;
                }
                // Without a device warning, the view still warns locally when an inserted probe's
                // reading breaks a set limit.
                boolean temOutOfRange = isTemOutOfRange(info.currentTem, info.highTem, info.lowTem);
                view.setWarning(ProbeState.Insert.equals(info.state) && temOutOfRange);
            }
        } else {
            view.setCurrentTem(-1);
            view.setWarning(false);
        }
    }

    /**
     * -1 means no reading or an unset limit. Limits are inclusive; for example, with high 200 and
     * low -1, a reading of 200 is out of range and 199 is not.
     */
    private boolean isTemOutOfRange(int currentTem, int highTem, int lowTem) {
        if (currentTem == -1) {
            return false;
        }
        if (highTem != -1 && lowTem != -1) {
            // 上下限都有设置
            return currentTem >= highTem || currentTem <= lowTem;
        } else if (highTem != -1) {
            // 上限有设置
            return currentTem >= highTem;
        } else if (lowTem != -1) {
            // 下限有设置
            return currentTem <= lowTem;
        } else {
            return false;
        }
    }

    /**
     * Skipped after destroy. Each of the six views is bound from the shared map by fixed ProbeId,
     * and missing entries render as empty probes.
     */
    private void refreshProbes() {
        if (isDestroyed()) {
            return;
        }
        bindProbeView(probeInfos.get(ProbeId.One), barbecue_probe1);
        bindProbeView(probeInfos.get(ProbeId.Two), barbecue_probe2);
        bindProbeView(probeInfos.get(ProbeId.Three), barbecue_probe3);
        bindProbeView(probeInfos.get(ProbeId.Four), barbecue_probe4);
        bindProbeView(probeInfos.get(ProbeId.Five), barbecue_probe5);
        bindProbeView(probeInfos.get(ProbeId.Six), barbecue_probe6);
    }
}
