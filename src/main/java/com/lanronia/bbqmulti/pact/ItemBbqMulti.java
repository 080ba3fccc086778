/*
 * Shows one multi-probe barbecue thermometer as a home-list card, binding a BarbecuerModel and
 * keeping its name, icon, battery, Bluetooth indicator, countdown timer and probe readings up to
 * date. bindModel must run first: it stores the model, loads the shared probe map, registers for
 * BLE broadcasts and starts the base-class timer. Probe data arrives through updateProbeData,
 * which subclasses call, and through EventBus events handled on the main or async threads; both
 * write into probeInfoMap. Cooking-timer state lives in LastDeviceData, kept both on the model and
 * in LastDeviceDataConfig, and destroy undoes the registrations.
 */
package com.lanronia.bbqmulti.pact;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.temUnit.EventBbqTemUnitChanged;
import com.lanronia.base2home.temUnit.TemUnitConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.UIUtil;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.R2;
import com.lanronia.bbqmulti.alarm.AlarmManager;
import com.lanronia.bbqmulti.alarm.AlarmMode;
import com.lanronia.bbqmulti.ble.event.EventBleData;
import com.lanronia.bbqmulti.config.LastDeviceDataConfig;
import com.lanronia.bbqmulti.config.LowBatteryConfig;
import com.lanronia.bbqmulti.config.TemDataCacheConfig;
import com.lanronia.bbqmulti.custom.view.TimerTextView;
import com.lanronia.bbqmulti.model.BarbecuerModel;
import com.lanronia.bbqmulti.model.LastDeviceData;
import com.lanronia.bbqmulti.model.ProbeId;
import com.lanronia.bbqmulti.model.ProbeInfo;
import com.lanronia.bbqmulti.model.TemModel;
import com.lanronia.bbqmulti.push.PushManager;
import com.lanronia.bbqmulti.setting.SettingAc;
import com.lanronia.bbqmulti.type.AlarmType;
import com.lanronia.bbqmulti.type.PresetFoodType;
import com.lanronia.bbqmulti.type.ProbeState;
import com.lanronia.bbqmulti.type.WarningType;
import com.lanronia.bbqmulti.ui.BbqMultiDetailActivity;
import com.lanronia.bbqmulti.ui.event.EventInRange;
import com.lanronia.bbqmulti.util.ProbeInfoDataManager;
import com.lanronia.bbqmulti.util.TimeUtil;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ui.dialog.TimeDialogV5;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.Collection;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply refreshTimerView and refreshStatusView; the card takes two grid spans.
 */
@SuppressLint("NonConstantResourceId")
public abstract class ItemBbqMulti extends ItemEventView<BarbecuerModel> {

    @BindView(R2.id.barbecue_time)
    TimerTextView barbecue_time;
    @BindView(R2.id.battery_status)
    ImageView battery_status;
    @BindView(R2.id.blue_status)
    ImageView blue_status;
    @BindView(R2.id.device_name)
    TextView device_name;
    @BindView(R2.id.icon)
    ImageView icon;
    @BindView(R2.id.qa_btn)
    View qaBtn;

    /**
     * Set once in bindModel and kept across rebinds; many methods dereference it without a null
     * check, so they assume a bind has happened.
     */
    protected BarbecuerModel model;
    protected CountDownTimer countDownTimer;
    /**
     * Used by jumpToDetail in place of the model address when that address is empty.
     */
    protected String fallbackAddress;
    protected int lastIndex;
    /**
     * Probe state keyed by probe id, fetched from ProbeInfoDataManager in bindModel;
     * updateProbeData and onEventInRange write into it, subclasses read it.
     */
    public Map<ProbeId, ProbeInfo> probeInfoMap;
    /**
     * True right after bindModel; the first timer tick clears it, so that tick cannot push an
     * offline notification.
     */
    protected boolean loaded = true;
    /**
     * Passed to ProbeInfoDataManager when the probe map is loaded and to the detail screen as its
     * page count.
     */
    protected int pageCount = 2;
    /**
     * Resets every probe's warningOldType to No, so the next updateProbeData sees no earlier
     * warning and does not set isBroadcast for a cleared one.
     */
    protected final CaughtRunnable clearWarningTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (null != probeInfoMap) {
                Collection<ProbeInfo> infos = probeInfoMap.values();
                for (ProbeInfo info : infos) {
                    info.warningOldType = WarningType.No;
                }
            }
        }
    };
    /**
     * Posted by onEventUnitChanged so the redraw runs on the view's thread.
     */
    protected final CaughtRunnable refreshTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            onItemTypeChanged();
        }
    };

    /**
     * Replaced from TemUnitConfig on first bind and by unit-change events; sent to the detail
     * screen as its ordinal.
     */
    protected TemperatureUnitType temUnitType = TemperatureUnitType.Fahrenheit;

    public ItemBbqMulti(Context context) {
        super(context);
        new Transactions();
        // barbecue_time is used here already, so the views must be bound by the time the super
        // constructor returns; taps reach onClick.
        barbecue_time.setOnClickListener(this);
    }

    private String buildProbeKey(ProbeId probeId) {
        // The probe id is appended to the model key; the result names that probe's history in
        // TemDataCacheConfig.
        return model.getKey() + probeId.getId();
    }

    private void applyTimer(int hour, int min, int s) {
        // Any running countdown is cancelled first so two timers never update the same view.
        cancelCountdown();
        // Example: 1 h 2 min 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms; the 1000L
        // factors make each product a long.
        long mills = hour * 3600 * 1000L + min * 60 * 1000L + s * 1000L;
        if (mills > 0) {
            // Start time and length are stored both in config and on the model so
            // onItemTypeChanged and the dialog can later work out the remaining time.
            LastDeviceDataConfig.read().updateLastTimer(model.getKey(), mills, System.currentTimeMillis());
            LastDeviceData lastDeviceData = this.model.getExt().getLastDeviceData();
            lastDeviceData.lastTimer = System.currentTimeMillis();
            lastDeviceData.lastTimerLength = mills;
            startCountdown(mills);
        } else {
            // A zero total clears the stored timer and the display.
            barbecue_time.setTime(0);
            LastDeviceDataConfig.read().updateLastTimer(model.getKey(), 0, 0);
            LastDeviceData lastDeviceData = this.model.getExt().getLastDeviceData();
            lastDeviceData.lastTimer = 0;
            lastDeviceData.lastTimerLength = 0;
        }
    }

    /**
     * Pushes an offline notification once, unless a detail, setting or OTA page is in the foreground.
     */
    private void notifyOffline() {
        Activity activity = BaseApplication.getBaseApplication().getTopActivity();
        String activityName = null;
        if (activity != null) {
            activityName = activity.getClass().getName();
        }
        if (BbqMultiDetailActivity.class.getName().equals(activityName) || SettingAc.class.getName().equals(activityName) || OtaUpdateAcV3.class.getName().equals(activityName)) {
            // When one of those pages is on top but the app is in the background, the push still
            // goes out.
            boolean android9Background = BaseApplication.getBaseApplication().isInBackground();
            if (!android9Background) {
                return;
            }
        }
        LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
        // pushOffline blocks a repeat push; savePushOffline stores it so it survives reloads of
        // LastDeviceData.
        if (lastDeviceData.pushOffline) {
            return;
        }
        PushManager.getInstance().showNotification(ResUtil.getString(R.string.bbq_warning_offline_title), ResUtil.getStringFormat(R.string.bbq_warning_offline_des, model.getDeviceName()));
        lastDeviceData.pushOffline = true;
        savePushOffline(true);
    }

    private void addToDeviceFilter() {
        if (model == null) {
            return;
        }
        String sku = getSku();
        String address = model.getAddress();
        String bleName = model.getBleName();
        // The same sku, address and BLE name triple is removed again in destroy.
        DeviceFilter.shared.addFilter(sku, address, bleName);
    }

    private void removeFromDeviceFilter() {
        if (model == null) {
            return;
        }
        String sku = getSku();
        String address = model.getAddress();
        String bleName = model.getBleName();
        DeviceFilter.shared.removeFilter(sku, address, bleName);
    }

    private void saveBattery(int battery, boolean pushBat) {
        LastDeviceDataConfig.read().updateLastBattery(model.getKey(), battery, pushBat);
    }

    private void startCountdown(long mills) {
        // Runs one second longer than the remaining time and ticks each second.
        countDownTimer = new CountDownTimer(mills + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
                long lastTime = lastDeviceData.lastTimer;
                // Remaining time is recomputed from the stored start and length, not from
                // millisUntilFinished, so the display follows the wall clock; the abs means a
                // clock set back still counts as elapsed time.
                long timer = lastDeviceData.lastTimerLength - Math.abs(System.currentTimeMillis() - lastTime);
                barbecue_time.setTime(timer);
            }

            @Override
            public void onFinish() {
                barbecue_time.setTime(0);
                // On expiry a Timer alarm is raised for this device key and the persisted timer is
                // cleared.
                AlarmMode alarmMode = new AlarmMode(model.getKey());
                AlarmManager.getInstance().addMode(AlarmType.Timer, alarmMode);
                countDownTimer = null;
                LastDeviceDataConfig.read().updateLastTimer(model.getKey(), 0, 0);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling lets onItemTypeChanged see that no countdown runs and start one from stored
            // data.
            countDownTimer = null;
        }
    }

    private void connectBroadcast() {
        String address = model.getAddress();
        // With no address the broadcast is registered by BLE name; destroy unregisters the same
        // way.
        if (TextUtils.isEmpty(address)) {
            String bleName = model.getBleName();
            BleBroadcastController.getInstance().registerByBleName(model.getSku(), bleName);
        } else {
            BleBroadcastController.getInstance().register(model.getSku(), address, true);
        }
        startTimer();
    }

    private void showTimerDialog() {
        LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
        long timer = lastDeviceData.lastTimerLength;
        int[] hourMinSec = new int[]{0, 0, 0};
        // A zero length opens the dialog at 0:0:0; otherwise it opens at the remaining time, e.g.
        // a 600,000 ms timer started 120,000 ms ago leaves 480,000 ms, which TimeUtil splits into
        // hours, minutes and seconds.
        if (timer != 0) {
            timer -= (Math.abs(System.currentTimeMillis() - lastDeviceData.lastTimer));
            hourMinSec = TimeUtil.toHourMinSec(timer);
        }
        // This event key matches the one destroy uses to hide the dialog.
        TimeDialogV5.newInstance(getContext(), hourMinSec[0], hourMinSec[1], hourMinSec[2], (hourOfDay, minute, seconds) -> {
            applyTimer(hourOfDay, minute, seconds);
        }).setEventKey("ItemH5182").show();
    }

    protected void jumpToDetail(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_uuid", model.getDevice());
        bundle.putString("intent_ac_sku", model.getSku());
        bundle.putString("intent_ac_key_device_name", model.getDeviceName());
        if (model.getExt() != null && model.getExt().getDeviceSettings() != null) {
            bundle.putString("intent_ac_key_version_soft", model.getExt().getDeviceSettings().versionSoft);
            bundle.putString("intent_ac_key_version_hard", model.getExt().getDeviceSettings().versionHard);
        }
        String address = model.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = fallbackAddress;
        }
        bundle.putInt("intent_ac_key_page_index", pageIndex);
        bundle.putInt("intent_ac_key_page_num", pageCount);
        bundle.putString("intent_ac_key_device_bluetooth_address", address);
        bundle.putString("intent_ac_key_ble_name", model.getBleName());
        // The unit goes across as an enum ordinal, so the receiver must read it with the same
        // TemperatureUnitType order.
        bundle.putInt("intent_ac_key_unit_type", temUnitType.ordinal());
        JumpUtil.jumpWithBundle(getContext(), BbqMultiDetailActivity.class, bundle);
    }

    protected void updateModel(BarbecuerModel model) {
        // On rebind only the device settings and name come from the new model; timer, probe and
        // receive state stay on the model bound first.
        this.model.getExt().setDeviceSettings(model.getExt().getDeviceSettings());
        this.model.setDeviceName(model.getDeviceName());
    }

    public abstract void refreshTimerView();

    public abstract void refreshStatusView();

    protected void updateProbeData(ProbeId probeId, float[] data, int index) {
        // A probe with no entry gets a new ProbeInfo, which is stored further down.
        ProbeInfo info = probeInfoMap.get(probeId);
        if (info == null) {
            info = new ProbeInfo(probeId);
        }
        info.probeId = probeId;
        // Layout of data: [0] inserted flag, [1] warning flag, [2] preset food index, [3] current
        // temperature, [4] high temperature.
        info.state = data[0] > 0 ? ProbeState.Insert : ProbeState.Out;
        info.currentTem = data[3];
        if (info.state == ProbeState.Out) {
            info.warningType = WarningType.No;
            // A pulled probe shows -1 and no warning; if its earlier warning was Yes, isBroadcast
            // marks the change.
            info.currentTem = -1;
            boolean wLastOrdinal = WarningType.Yes == info.warningOldType;
            if (wLastOrdinal)
                info.isBroadcast = true;
        } else {
            // Any nonzero data[1] means a warning; a change from an old Yes to No sets
            // isBroadcast.
            info.warningType = data[1] == 0 ? WarningType.No : WarningType.Yes;
            if (WarningType.No == info.warningType && WarningType.Yes == info.warningOldType) {
                info.isBroadcast = true;
            }
        }


        int foodTypeIndex = (int) data[2];
        // An index past the last PresetFoodType gives no food type.
        if (foodTypeIndex < PresetFoodType.values().length) {
            info.foodType = PresetFoodType.values()[foodTypeIndex];
        } else {
            info.foodType = null;
        }
        info.highTem = data[4];
        probeInfoMap.put(probeId, info);
        String probeKey = buildProbeKey(probeId);
        // Every update appends the temperature, including -1 for a pulled probe, to that probe's
        // history.
        TemDataCacheConfig.read().insertDataEnd(probeKey, new TemModel(info.currentTem, System.currentTimeMillis()));
        // Subscribers get the updated ProbeInfo, the model address and the caller's index.
        EventBus.getDefault().post(new EventBleData(info, model.getAddress(), model.getAddress(), index));
    }

    protected void savePushOffline(boolean pushOffline) {
        LastDeviceDataConfig.read().updateLastPushOffline(model.getKey(), pushOffline);
    }

    @Override
    public void destroy(boolean unregisterBroadcast) {
        TimeDialogV5.sendHideEvent("ItemH5182");
        stopTimer();
        if (model != null) {
            String address = model.getAddress();
            // Mirrors connectBroadcast: by BLE name when the address is empty, otherwise by
            // address.
            if (unregisterBroadcast)
                if (TextUtils.isEmpty(address)) {
                    String bleName = model.getBleName();
                    BleBroadcastController.getInstance().unregisterByBleName(bleName);
                } else {
                    BleBroadcastController.getInstance().unregister(address);
                }
        }
        cancelCountdown();
        // Runs after the countdown is cancelled, so subclasses redraw the timer view without a
        // live timer.
        refreshTimerView();
        super.destroy(unregisterBroadcast);
        removeFromDeviceFilter();

        if (model != null) {
            ProbeInfoDataManager.getInstance().clear(model.getBleName());
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public void onItemTypeChanged() {
        device_name.setText(model.getDeviceName());
        // Saved data wins over the model's copy; the model copy is used only when nothing is
        // stored for the key.
        LastDeviceData lastDeviceData = LastDeviceDataConfig.read().getLastDeviceData(model.getKey());
        if (lastDeviceData != null) {
            model.getExt().setLastDeviceData(lastDeviceData);
        } else {
            lastDeviceData = model.getExt().getLastDeviceData();
        }
        SkuResource.showSkuIcon(icon, getSku(), "", ThemeM.getSkuIcon(getSku()));
        int battery = lastDeviceData.battery;
        int resId = UIUtil.getSecondaryBatteryIcon(battery);
        battery_status.setImageResource(resId);

        // Restores a countdown after a rebuild: e.g. a 600,000 ms timer set 200,000 ms ago
        // restarts with 400,000 ms; once elapsed time reaches the length both fields are zeroed.
        if (countDownTimer == null && lastDeviceData.lastTimerLength != 0) {
            long off = Math.abs(System.currentTimeMillis() - lastDeviceData.lastTimer);
            if (off < lastDeviceData.lastTimerLength)
                startCountdown(lastDeviceData.lastTimerLength - off);
            else {
                lastDeviceData.lastTimer = 0;
                lastDeviceData.lastTimerLength = 0;
            }
        }
        boolean show = model.isRecentlyReceived();
        blue_status.setVisibility(show ? View.VISIBLE : View.GONE);
        refreshStatusView();
    }

    @Override
    public String getKey() {
        return model == null ? null : model.getKey();
    }

    @Override
    protected View getQaView() {
        return qaBtn;
    }

    @Override
    public String getSku() {
        return model != null ? model.getSku() : "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Only Bluetooth turning off is handled; the card then shows offline: receive time zeroed,
        // indicator hidden, temperatures set to -1.
        if (event.getEnabled()) {
            return;
        }
        if (model != null) {
            model.setLastReceiveTime(0L);
            if (blue_status != null) {
                blue_status.setVisibility(View.GONE);
            }
            resetProbeTemps();
            refreshStatusView();
        }
    }

    private void resetProbeTemps() {
        if (probeInfoMap == null) return;
        for (ProbeInfo probeInfo : probeInfoMap.values()) {
            // -1 is the no-reading value, the same one updateProbeData sets for a pulled probe.
            probeInfo.currentTem = -1f;
        }
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == barbecue_time) {
            showTimerDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventInRange(EventInRange event) {
        if (model == null) {
            return;
        }
        try {
            boolean matched = false;
            String address = model.getAddress();
            String bleName = model.getBleName();
            if (!TextUtils.isEmpty(address)) {
                matched = address.equals(event.address);
            }
            if (!TextUtils.isEmpty(bleName) && !matched) {
                matched = bleName.equals(event.bleName);
            }
            if (matched) {
                model.setLastReceiveTime(event.receiveTime);
                // Copies the reading onto the stored ProbeInfo for that probe id; any exception is
                // only printed.
                if (event.probeInfo != null) {
                    if (event.probeInfo.probeId != null) {
                        ProbeInfo info = probeInfoMap.get(event.probeInfo.probeId);
                        info.currentTem = event.probeInfo.currentTem;
                        info.unitType = event.probeInfo.unitType;
                        info.highTem = event.probeInfo.highTem;
                        info.foodType = event.probeInfo.foodType;
                        info.state = event.probeInfo.state;
                        probeInfoMap.put(event.probeInfo.probeId, info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventUnitChanged(EventBbqTemUnitChanged event) {
        if (model == null) return;
        if (getKey().equals(event.key)) {
            temUnitType = event.type;
            // The handler runs async, so the redraw is posted to the view.
            post(refreshTask);
        }
    }

    @Override
    protected void onItemClick() {
        // Tapping the card opens the detail screen at its first page.
        jumpToDetail(0);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        if (model != null) {
            boolean show = model.isRecentlyReceived();
            if (blue_status != null) {
                blue_status.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            // While offline, every tick clears temperatures and redraws; the push is skipped on
            // the first tick after bindModel because loaded is still true.
            if (!show) {
                if (!loaded) {
                    notifyOffline();
                }
                resetProbeTemps();
                refreshStatusView();
            }
        }
        loaded = false;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    protected void setBatteryWarn(LastDeviceData lastDeviceData) {
        LowBatteryConfig config = LowBatteryConfig.read();
        int battery = lastDeviceData.battery;
        String key = null;
        // Two thresholds, each used once: battery 8 with no flags uses the "10" key, a later 4
        // then uses the "5" key, and rising above 10 re-arms both. Battery 4 with neither flag set
        // still takes the first branch.
        if (battery <= 10 && !lastDeviceData.pushBattery) {
            key = model.getDevice() + "10";
            lastDeviceData.pushBattery = true;
        } else if (battery <= 5 && !lastDeviceData.pushBatteryFinal) {
            key = model.getDevice() + "5";
            lastDeviceData.pushBatteryFinal = true;
        } else if (battery > 10) {
            lastDeviceData.pushBattery = false;
            lastDeviceData.pushBatteryFinal = false;
        }
        // LowBatteryConfig decides from the key whether to notify; each key sent is recorded with
        // its time.
        if (config.isNeedWarning(key)) {
            PushManager.getInstance().showNotification(ResUtil.getString(R.string.bbq_warning_battery_title), ResUtil.getStringFormat(R.string.bbq_warning_battery_des, model.getDeviceName(), lastDeviceData.battery + "%"));
            config.addLowBatteries(key, System.currentTimeMillis());
        }
        // Only the 10% flag is saved along with the battery level.
        saveBattery(lastDeviceData.battery, lastDeviceData.pushBattery);
    }

    protected int getFoodIcon(PresetFoodType foodType) {
        // 0 means no icon, for a null or unlisted food type.
        if (foodType == null) return 0;
        switch (foodType) {
            case Beef:
                return R.mipmap.new_home_icon_meat_type_beef;
            case Chicken:
                return R.mipmap.new_home_icon_meat_type_chicken;
            case Fish:
                return R.mipmap.new_home_icon_meat_type_fish;
            case Pork:
                return R.mipmap.new_home_icon_meat_type_pork;
            case Turkey:
                return R.mipmap.new_home_icon_meat_type_turkey;
            case Veal:
                return R.mipmap.new_home_icon_meat_type_veal;
            case Others:
                return R.mipmap.new_home_icon_meat_type_other;
        }
        return 0;
    }

    @Override
    public void bindModel(BarbecuerModel model) {
        try {
            // First bind: store the model, persist pushOffline as true, load the probe map keyed
            // by sku plus device, and read this device's unit.
            if (this.model == null) {
                this.model = model;
                savePushOffline(true);
                probeInfoMap = ProbeInfoDataManager.getInstance().getProbeInfo(model.getSku() + this.model.getDevice(), pageCount);
                temUnitType = TemUnitConfig.read().getTemUnit(getKey());
            } else {
                updateModel(model);
            }
        } finally {
            // The finally block runs on both paths, and even when setup throws: it re-arms loaded,
            // registers broadcasts, starts the timer and adds the device filter.
            loaded = true;
            connectBroadcast();
            addToDeviceFilter();
        }
    }
}
