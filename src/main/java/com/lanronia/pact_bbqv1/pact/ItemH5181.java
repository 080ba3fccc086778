/*
 * Binds one barbecue thermometer model to a home-list card and keeps its probe temperature,
 * battery, connection icon and cooking countdown up to date. Matching BLE advertisements arrive in
 * onBleBroadcast, where they are parsed into a float array. The values are copied into the shared
 * probeInfo and the model's LastDeviceData, then refreshRunnable reruns onItemTypeChanged on the
 * view's thread to redraw. onItemTypeChanged reloads persisted LastDeviceData, restores any
 * unfinished countdown and calls refreshProbeView, which also adds or removes temperature alarms
 * with AlarmManager. The periodic onTimerTick hides the connection icon and clears the temperature
 * when data goes stale, and may post an offline notification. bindModel must run first, since most
 * handlers use barbecuerModel and probeInfo; destroy unregisters scanning and filters.
 */
package com.lanronia.pact_bbqv1.pact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.lanronia.base2home.main.ItemEventView;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.temUnit.EventBbqTemUnitChanged;
import com.lanronia.base2home.temUnit.TemUnitConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.UIUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.alarm.AlarmManager;
import com.lanronia.pact_bbqv1.alarm.AlarmMode;
import com.lanronia.pact_bbqv1.ble.event.EventBleData;
import com.lanronia.pact_bbqv1.config.LastDeviceDataConfig;
import com.lanronia.pact_bbqv1.config.LowBatteryConfig;
import com.lanronia.pact_bbqv1.config.TemDataCacheConfig;
import com.lanronia.pact_bbqv1.custom.view.ProbeTemView;
import com.lanronia.pact_bbqv1.custom.view.TimerTextView;
import com.lanronia.pact_bbqv1.model.BarbecuerModel;
import com.lanronia.pact_bbqv1.model.LastDeviceData;
import com.lanronia.pact_bbqv1.model.ProbeInfo;
import com.lanronia.pact_bbqv1.model.TemModel;
import com.lanronia.pact_bbqv1.push.PushManager;
import com.lanronia.pact_bbqv1.setting.SettingAc;
import com.lanronia.pact_bbqv1.type.AlarmType;
import com.lanronia.pact_bbqv1.type.PresetFoodType;
import com.lanronia.pact_bbqv1.type.ProbeState;
import com.lanronia.pact_bbqv1.type.WarningType;
import com.lanronia.pact_bbqv1.ui.BbqV1DetailActivity;
import com.lanronia.pact_bbqv1.ui.event.EventInRange;
import com.lanronia.pact_bbqv1.update.UpdateAc;
import com.lanronia.pact_bbqv1.util.ProbeInfoDataManager;
import com.lanronia.pact_bbqv1.util.TimeUtil;
import com.lanronia.ui.dialog.TimeDialogV5;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class ItemH5181 extends ItemEventView<BarbecuerModel> {

    /**
     * Null whenever no countdown runs; cancelTimer, setTimer and onFinish clear it, and
     * onItemTypeChanged only rebuilds a countdown from saved data while it is null, so a running
     * one is never duplicated.
     */
    private CountDownTimer countDownTimer;
    private BarbecuerModel barbecuerModel;
    @BindView(5579)
    TextView device_name;
    @BindView(5225)
    ProbeTemView probeTemView;
    @BindView(5226)
    TimerTextView barbecue_time;
    @BindView(5279)
    ImageView blue_status;
    @BindView(5229)
    ImageView battery_status;
    @BindView(5795)
    ImageView icon;
    /**
     * Number of matching broadcasts seen since the current 10-second recovery window opened; zero
     * means no window is open.
     */
    private int broadcastCount;
    /**
     * Set again on every bindModel so the first onTimerTick after binding skips the offline
     * notification, before the device has had a chance to advertise.
     */
    private boolean firstResume = true;
    /**
     * Obtained from ProbeInfoDataManager under SKU plus device id, and mutated in place by
     * broadcasts, in-range events and unit changes.
     */
    public ProbeInfo probeInfo;
    @BindView(6323)
    View qaBtn;
    private String bluetoothAddress;

    @Override
    protected int getLayoutRes() {
        return R.layout.bbqv1_item_main;
    }

    /**
     * The click listeners route taps on the countdown and the probe view into onClick instead of
     * the generic item click.
     */
    public ItemH5181(Context context) {
        super(context);
        new Transactions();
        barbecue_time.setOnClickListener(this);
        probeTemView.setOnClickListener(this);
    }


    @Override
    protected void onItemClick() {
        jumpToDetail();
    }

    @Override
    protected void onItemLongClick() {

    }

    /**
     * With no stored address the device is registered with the broadcast controller by BLE name,
     * otherwise by address; then the no-argument startTimer is called, which is a different method
     * from the countdown overload below.
     */
    private void startBroadcast() {
        String address = barbecuerModel.getAddress();
        if (TextUtils.isEmpty(address)) {
            String bleName = barbecuerModel.getBleName();
            BleBroadcastController.getInstance().registerByBleName(barbecuerModel.getSku(), bleName);
        } else {
            BleBroadcastController.getInstance().register(barbecuerModel.getSku(),address, true);
        }

        startTimer();
    }

    /**
     * Prefills the dialog with the time still left on a saved countdown: a 600000 ms timer started
     * 150000 ms ago leaves 450000 ms, split into 0 h 7 min 30 s. With no saved length the dialog
     * opens at zero. The event key matches the one destroy sends to hide the dialog.
     */
    private void showTimerDialog() {
        int hour = 0;
        int min = 0;
        int second = 0;
        LastDeviceData lastDeviceData = barbecuerModel.getExt().getLastDeviceData();
        long lastTimerLength = lastDeviceData.lastTimerLength;
        if (lastTimerLength != 0) {
            long time = lastTimerLength - Math.abs(System.currentTimeMillis() - lastDeviceData.lastTimer);
            int[] times = TimeUtil.toHourMinuteSecond(time);
            hour = times[0];
            min = times[1];
            second = times[2];
        }

        TimeDialogV5.newInstance(getContext(), hour, min, second, (hour1, minute, second1) -> {
            setTimer(hour1, minute, second1);
        })
                .setEventKey("ItemH5181")
                .show();
    }

    /**
     * -1 is the value this class uses for no temperature reading, as in refreshProbeView and the
     * probe-out branch of onBleBroadcast.
     */
    private void resetProbeTem() {
        if (probeInfo != null) {
            probeInfo.currentTem = -1;
        }
    }

    /**
     * Returns 0 for a null or unmapped type, and refreshProbeView passes that straight to
     * setTemFoodIcon.
     */
    private int getFoodIcon(PresetFoodType foodType) {
        if (foodType == null) return 0;
        switch (foodType) {
            case Beef:
                return R.mipmap.new_home_icon_meat_type_beef;
            case Veal:
                return R.mipmap.new_home_icon_meat_type_veal;
            case Turkey:
                return R.mipmap.new_home_icon_meat_type_turkey;
            case Chicken:
                return R.mipmap.new_home_icon_meat_type_chicken;
            case Pork:
                return R.mipmap.new_home_icon_meat_type_pork;
            case Fish:
                return R.mipmap.new_home_icon_meat_type_fish;
            case Others:
                return R.mipmap.new_home_icon_meat_type_other;
        }
        return 0;
    }

    /**
     * Opens the detail screen with the device's identifiers. The address falls back to
     * bluetoothAddress when the model has none, and firmware versions are added only when the
     * model carries device settings.
     */
    private void jumpToDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_uuid", barbecuerModel.getDevice());
        bundle.putString("intent_ac_sku", barbecuerModel.getSku());
        bundle.putString("intent_ac_key_device_name", barbecuerModel.getMac());
        String address = barbecuerModel.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = bluetoothAddress;
        }
        if (barbecuerModel.getExt() != null && barbecuerModel.getExt().getDeviceSettings() != null) {
            bundle.putString("intent_ac_key_version_soft", barbecuerModel.getExt().getDeviceSettings().versionSoft);
            bundle.putString("intent_ac_key_version_hard", barbecuerModel.getExt().getDeviceSettings().versionHard);
        }
        bundle.putString("intent_ac_key_device_bluetooth_address", address);
        bundle.putString("intent_ac_key_ble_name", barbecuerModel.getBleName());
        JumpUtil.jumpWithBundle(getContext(), BbqV1DetailActivity.class, bundle);
    }

    /**
     * Any running countdown is stopped first. A positive length such as 1 h 2 min 3 s = 3600000 +
     * 120000 + 3000 = 3723000 ms is saved with the current start time to LastDeviceDataConfig and
     * to the in-memory LastDeviceData before the countdown starts. Zero clears both and shows 0.
     */
    private void setTimer(int hour, int min, int second) {
        cancelTimer();
        long lastTimerLength = hour * 3600_000L + min * 60_000L + second * 1000L;
        if (lastTimerLength > 0) {
            LastDeviceDataConfig.read().updateLastTimer(barbecuerModel.getKey(), lastTimerLength, System.currentTimeMillis());
            LastDeviceData lastDeviceData = barbecuerModel.getExt().getLastDeviceData();
            lastDeviceData.lastTimer = System.currentTimeMillis();
            lastDeviceData.lastTimerLength = lastTimerLength;
            startTimer(lastTimerLength);
        } else {
            barbecue_time.setTime(0);
            LastDeviceDataConfig.read().updateLastTimer(barbecuerModel.getKey(), 0, 0);
            LastDeviceData lastDeviceData = barbecuerModel.getExt().getLastDeviceData();
            lastDeviceData.lastTimer = 0;
            lastDeviceData.lastTimerLength = 0;
        }
    }

    @Override
    public String getKey() {
        return barbecuerModel == null ? null : barbecuerModel.getKey();
    }

    @Override
    protected View getQaView() {
        return qaBtn;
    }

    @Override
    public String getSku() {
        return barbecuerModel != null ? barbecuerModel.getSku() : "";
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    /**
     * Notifies once per offline spell: the pushOffline flag, set and persisted here, is cleared
     * only by the broadcast recovery check in onBleBroadcast.
     */
    private void checkOfflinePush() {
        Activity activity = BaseApplication.getBaseApplication().getTopActivity();
        String className = null;
        if (activity != null) {
            className = activity.getClass().getName();
        }
        // Java precedence groups this as (not on any of the three device screens) OR (app in
        // background). A backgrounded app always qualifies; a foreground one qualifies only when
        // another screen is on top.
        if (!BbqV1DetailActivity.class.getName().equals(className)
                && !SettingAc.class.getName().equals(className)
                && !UpdateAc.class.getName().equals(className)
                || BaseApplication.getBaseApplication().isInBackground()) {
            LastDeviceData ext = barbecuerModel.getExt().getLastDeviceData();
            if (ext.pushOffline) return;
            PushManager.getInstance()
                    .showNotification(ResUtil.getString(R.string.bbq_warning_offline_title), ResUtil.getStringFormat(R.string.bbq_warning_offline_des, barbecuerModel.getMac()));
            ext.pushOffline = true;
            savePushOffline(true);
        }
    }

    private void addFilterRecord() {
        if (barbecuerModel == null) return;
        String mac = barbecuerModel.getAddress();
        String bleName = barbecuerModel.getBleName();
        DeviceFilter.shared.addFilter(getSku(), mac, bleName);
    }

    private void removeFilterRecord() {
        if (barbecuerModel == null) return;
        String mac = barbecuerModel.getAddress();
        String bleName = barbecuerModel.getBleName();
        DeviceFilter.shared.removeFilter(getSku(), mac, bleName);
    }

    /**
     * Returns true when the broadcast belongs to this item and false otherwise, so the caller can
     * tell whether an item claimed it.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        if (barbecuerModel == null) return false;

        boolean isHandle = false;
        String mac = barbecuerModel.getAddress();
        String bleName = barbecuerModel.getBleName();

        if (LogInfra.openLog()) {
            LogInfra.Log.i("ItemH5181", "receiveBleData() eventSku = " + broadcast.getAddress());
        }

        // Broadcasts are first filtered by comparing the event's getAddress() with this model's
        // SKU, the same value the log line prints. Only then is the device matched by address, or
        // by BLE name against broadcast.sku.
        if (!broadcast.getAddress().equals(barbecuerModel.getSku())) {
            return false;
        }
        String address = broadcast.getDevice().getAddress();
        isHandle = (!TextUtils.isEmpty(mac) && mac.equals(address)) || (!TextUtils.isEmpty(bleName) && bleName.equals(broadcast.sku));

        if (isHandle) {
            // Re-arms a 10-minute timeout on every matching broadcast; if the device stays silent
            // that long, clearWarningRunnable resets warningOldType.
            handler.removeCallbacks(clearWarningRunnable);
            handler.postDelayed(clearWarningRunnable, 10 * 60 * 1000);
            // 更新设备在线状态
            LastDeviceData ext = barbecuerModel.getExt().getLastDeviceData();
            // While offline is flagged, the first matching broadcast opens a 10-second window. If
            // at least 3 broadcasts, counting that one, arrive in it, the flag is cleared and
            // persisted. The counter always returns to 0, so the next broadcast can open a new
            // window.
            if (ext.pushOffline) {
                if (getHandler() != null) {
                    if (broadcastCount == 0) {
                        LogInfra.Log.d("ItemH5181", "记录广播：开始倒计时10秒");
                        getHandler().postDelayed(new CaughtRunnable() {
                            @Override
                            protected void execute() {
                                LogInfra.Log.d("ItemH5181", "记录广播：10秒内广播到的次数为" + broadcastCount);
                                if (broadcastCount >= 3) {
                                    barbecuerModel.getExt().getLastDeviceData().pushOffline = false;
                                    savePushOffline(false);
                                }
                                broadcastCount = 0;
                            }
                        }, 10 * 1000);
                    }
                    broadcastCount++;
                }
            }
            barbecuerModel.setLastReceiveTime(broadcast.getTimestamp());
            // Indices used below: 2 current temperature, 3 high temperature, 4 probe inserted when
            // above 0, 5 battery percent, 6 Fahrenheit when above 0, 7 warning when non-zero, 8
            // food type ordinal, 9 calibration value.
            float[] datas = ThBroadcastUtil.parseBroadcast(broadcast.getScanRecord());
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ItemH5181", bleName + "的广播数据：" + JsonUtil.toJson(datas));
            }
            // An unparsable record still counts as handled because it matched this device; the
            // last receive time has already been updated.
            if (datas == null) {
                return true;
            }
            try {
                ext.battery = (int) datas[5];
                setBatteryWarn(ext);
                ProbeState probeStateNew = datas[4] > 0 ? ProbeState.Insert : ProbeState.Out;
                if (probeInfo != null) {
                    probeInfo.state = probeStateNew;
                }

                TemDataCacheConfig temDataCacheConfig = TemDataCacheConfig.read();
                try {
                    if (probeInfo != null) {
                        probeInfo.currentTem = datas[2];
                        TemperatureUnitType unitType = datas[6] > 0 ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius;
                        // A unit that differs from probeInfo is written to TemUnitConfig, but a
                        // unit already held in ProbeInfoDataManager then takes precedence for
                        // probeInfo. For example, with Celsius stored there and a Fahrenheit
                        // broadcast, TemUnitConfig gets Fahrenheit while probeInfo ends as
                        // Celsius.
                        if (unitType != probeInfo.unitType) {
                            probeInfo.unitType = unitType;
                            TemUnitConfig.read().setTemUnit(getSku(), barbecuerModel.getDevice(), unitType);
                        }
                        if (ProbeInfoDataManager.getInstance().getTemUnit(barbecuerModel.getSku() + barbecuerModel.getDevice()) != null) {
                            probeInfo.unitType = ProbeInfoDataManager.getInstance().getTemUnit(barbecuerModel.getSku() + barbecuerModel.getDevice());
                        }
                        ProbeInfoDataManager.getInstance().setTemUnit(probeInfo.unitType, barbecuerModel.getSku() + barbecuerModel.getDevice());
                        // When the probe is out or its warning drops, isBroadcast is set only if
                        // an alarm was raised before, which lets refreshProbeView remove that
                        // alarm once.
                        if (probeInfo.state == ProbeState.Out) {
                            probeInfo.warningType = WarningType.No;
                            probeInfo.currentTem = -1;
                            if (WarningType.Yes == probeInfo.warningOldType) {
                                probeInfo.isBroadcast = true;
                            }
                        } else {
                            WarningType warningType = datas[7] == 0 ? WarningType.No : WarningType.Yes;
                            probeInfo.warningType = warningType;
                            if (WarningType.No == warningType && WarningType.Yes == probeInfo.warningOldType) {
                                probeInfo.isBroadcast = true;
                            }
                        }
                        int foodType = (int) datas[8];
                        // The float is truncated to an ordinal, so 2.7 selects values()[2]. An
                        // ordinal at or past the enum's length leaves no food type, and no icon is
                        // shown.
                        if (foodType < PresetFoodType.values().length) {
                            probeInfo.foodType = PresetFoodType.values()[foodType];
                        } else {
                            probeInfo.foodType = null;
                        }
                        probeInfo.highTem = datas[3];
                        probeInfo.caliTem = datas[9];
                        // Each accepted reading is appended to the temperature cache, including -1
                        // when the probe is out.
                        temDataCacheConfig.insertDataEnd(barbecuerModel.getKey(), new TemModel(probeInfo.currentTem, System.currentTimeMillis()));
                        EventBus.getDefault().post(new EventBleData(probeInfo, address, bleName, broadcast.getRssi()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The redraw runs on the view's thread through post, so it happens there whatever
                // thread the broadcast arrived on.
                post(refreshRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isHandle;
    }

    /**
     * Runs 10 minutes after the last matching broadcast; clearing warningOldType lets a later
     * warning add its alarm again.
     */
    private final CaughtRunnable clearWarningRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            probeInfo.warningOldType = WarningType.No;
        }
    };

    /**
     * Only Bluetooth being switched off matters here: the receive time is zeroed, the connection
     * icon hidden and the temperature cleared before the probe view redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (event.getEnabled()) return;
        if (barbecuerModel != null) {
            barbecuerModel.setLastReceiveTime(0);
            if (blue_status != null) {
                blue_status.setVisibility(View.GONE);
            }
            resetProbeTem();
            refreshProbeView();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == barbecue_time) {
            showTimerDialog();
        } else if (v == probeTemView) {
            jumpToDetail();
        }
    }

    /**
     * Match rules depend on the stored address: without one only the BLE name is compared, with
     * one either the address or the name suffices. Matching events copy five probe fields into
     * this item's probeInfo but do not trigger a redraw themselves.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventInRange(EventInRange inRange) {
        if (barbecuerModel == null) return;
        try {

            boolean isHandle = false;
            String mac = barbecuerModel.getAddress();
            String bleName = barbecuerModel.getBleName();
            if (TextUtils.isEmpty(mac)) {
                isHandle = (!TextUtils.isEmpty(bleName) && bleName.equals(inRange.bleName)
                );
            } else {
                isHandle = (!TextUtils.isEmpty(mac) && mac.equals(inRange.address))
                        || (!TextUtils.isEmpty(bleName) && bleName.equals(inRange.bleName)
                );
            }

            if (isHandle) {
                barbecuerModel.setLastReceiveTime(inRange.time);
                ProbeInfo probeInfo = inRange.probeInfo;
                if (probeInfo != null) {
                    this.probeInfo.currentTem = probeInfo.currentTem;
                    this.probeInfo.unitType = probeInfo.unitType;
                    this.probeInfo.highTem = probeInfo.highTem;
                    this.probeInfo.foodType = probeInfo.foodType;
                    this.probeInfo.state = probeInfo.state;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final CaughtRunnable refreshRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            onItemTypeChanged();
        }
    };

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Takes the unit from ProbeInfoDataManager first, then from probeInfo, and leaves the view's
     * unit unchanged when both are null.
     */
    private void refreshProbeView() {
        if (isDestroyed()) return;
        if (probeTemView == null) return;
        if (!BleController.getInstance().isBluetoothEnabled()) {
            probeInfo.currentTem = -1;
        }
        if (probeInfo != null) {
            TemperatureUnitType unitType = ProbeInfoDataManager.getInstance().getTemUnit(barbecuerModel.getSku() + barbecuerModel.getDevice());
            if (unitType != null) {
                probeTemView.setUnitType(unitType);
            } else {
                TemperatureUnitType unitType1 = probeInfo.unitType;
                if (unitType1 != null) {
                    probeTemView.setUnitType(unitType1);
                }
            }
            float highTem = probeInfo.highTem;
            // A negative high temperature is passed as -1, so every unset value reaches the view
            // the same way.
            if (highTem >= 0) {
                probeTemView.setMaxTem(highTem);
            } else {
                probeTemView.setMaxTem(-1);
            }
            probeTemView.updateTemDisplay(probeInfo.getCurrentTem(), probeInfo.caliTem);
            probeTemView.setTemFoodIcon(getFoodIcon(probeInfo.foodType));
            // A device warning counts only when probeInfo.isWarning() also holds.
            boolean needWarning = probeInfo.warningType == WarningType.Yes;
            boolean temNotWarning = !probeInfo.isWarning();
            if (temNotWarning) {
                needWarning = false;
            }
            AlarmMode alarmMode = new AlarmMode(barbecuerModel.getKey(), !temNotWarning,probeInfo.unitType);

            // 300 and above selects the Tem300 alarm type, so 299.5 uses Tem and 300 uses Tem300.
            AlarmType alarmType = probeInfo.currentTem >= 300 ? AlarmType.Tem300 : AlarmType.Tem;
            if (needWarning) {
                // warningOldType makes the add happen once per warning episode; repeated redraws
                // during the same warning don't add it again.
                if (probeInfo.warningOldType == WarningType.No) {
                    AlarmManager.getInstance().addMode(alarmType, alarmMode);
                    probeInfo.warningOldType = WarningType.Yes;
                }
                probeTemView.setWarning(true);

            } else {
                // Removal needs both a prior alarm and the isBroadcast mark set in onBleBroadcast,
                // and it consumes the mark so it happens once.
                if (probeInfo.isBroadcast && probeInfo.warningOldType == WarningType.Yes) {
                    AlarmManager.getInstance().removeMode(alarmType, alarmMode);
                    probeInfo.warningOldType = WarningType.No;
                    probeInfo.isBroadcast = false;
                }
                // Outside a device warning, the view still shows isWarning(), but only while the
                // probe is inserted.
                boolean stop = ProbeState.Insert.equals(probeInfo.state) ? probeInfo.isWarning() : false;
                probeTemView.setWarning(stop);
            }
        } else {
            probeTemView.updateTemDisplay(-1, 0);
            probeTemView.setWarning(false);
        }
    }

    /**
     * The extra second makes the count run one tick past the requested length. Each tick
     * recomputes the remaining time from the saved start time rather than from
     * millisUntilFinished, so the display follows the wall clock.
     */
    private void startTimer(long lastTimerLength) {
        countDownTimer = new CountDownTimer(lastTimerLength + 1_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LastDeviceData lastDeviceData = barbecuerModel.getExt().getLastDeviceData();
                long lastTimer = lastDeviceData.lastTimer;
                long time = lastDeviceData.lastTimerLength - Math.abs(System.currentTimeMillis() - lastTimer);
                barbecue_time.setTime(time);
            }

            @Override
            public void onFinish() {
                barbecue_time.setTime(0);
                AlarmMode alarmMode = new AlarmMode(barbecuerModel.getKey());
                AlarmManager.getInstance().addMode(AlarmType.Timer, alarmMode);
                // Nulling the field lets onItemTypeChanged start a new countdown.
                countDownTimer = null;
                LastDeviceDataConfig.read().updateLastTimer(barbecuerModel.getKey(), 0, 0);
            }
        };
        countDownTimer.start();
    }

    /**
     * Saved data from LastDeviceDataConfig replaces the model's copy when present; otherwise the
     * model's own copy is used.
     */
    @Override
    public void onItemTypeChanged() {
        device_name.setText(barbecuerModel.getMac());
        LastDeviceData newLastDeviceData = LastDeviceDataConfig.read().getLastDeviceData(barbecuerModel.getKey());
        LastDeviceData oldLastDeviceData = null;
        if (newLastDeviceData != null) {
            barbecuerModel.getExt().setLastDeviceData(newLastDeviceData);
            oldLastDeviceData = newLastDeviceData;
        } else {
            oldLastDeviceData = barbecuerModel.getExt().getLastDeviceData();
        }
        if(Support.isH5183(barbecuerModel.getSku())) {
            icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.add_list_type_device_5183, getContext().getTheme()));
        }
        LastDeviceData lastDeviceData = oldLastDeviceData;
        int battery = lastDeviceData.battery;
        battery_status.setImageResource(UIUtil.getSecondaryBatteryIcon(battery));
        // Restores an unfinished countdown: a 600000 ms timer started 240000 ms ago restarts with
        // 360000 ms. If it has already run out, only the in-memory fields are zeroed and nothing
        // starts.
        if (countDownTimer == null) {
            long lastTimerLength = lastDeviceData.lastTimerLength;
            if (lastTimerLength != 0) {
                long lastTimer = lastDeviceData.lastTimer;
                long passed = Math.abs(System.currentTimeMillis() - lastTimer);
                if (passed < lastTimerLength) {
                    startTimer(lastTimerLength - passed);
                } else {
                    lastDeviceData.lastTimer = 0;
                    lastDeviceData.lastTimerLength = 0;
                }
            }
        }
        // Uses the same freshness rule that onTimerTick uses to toggle the connection icon.
        boolean dataFresh = barbecuerModel.isDataFresh();
        blue_status.setVisibility(dataFresh ? View.VISIBLE : View.GONE);
        refreshProbeView();
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    /**
     * Thresholds are checked in order, so each call gives at most one reminder. At 8% with no
     * earlier reminder the key is the device id plus "10"; a later reading at 4% then uses the "5"
     * key. Both flags reset once battery climbs above 10. LowBatteryConfig.isNeedWarning is asked
     * even when no key was chosen and pushKey is null.
     */
    private void setBatteryWarn(LastDeviceData lastDeviceData) {
        LowBatteryConfig lowBatteryConfig = LowBatteryConfig.read();
        String pushKey = null;
        if (lastDeviceData.battery <= 10 && !lastDeviceData.pushBattery) {//电量不足10%弹一次
            pushKey = barbecuerModel.getDevice() + "10";
            lastDeviceData.pushBattery = true;
        } else if (lastDeviceData.battery <= 5 && !lastDeviceData.pushBatteryFinal) {//电量不足5%弹一次
            pushKey = barbecuerModel.getDevice() + "5";
            lastDeviceData.pushBatteryFinal = true;
        } else if (lastDeviceData.battery > 10) {//电量回升后重置提醒标记
            lastDeviceData.pushBattery = false;
            lastDeviceData.pushBatteryFinal = false;
        }
        if (lowBatteryConfig.isNeedWarning(pushKey)) {
            PushManager.getInstance()
                    .showNotification(ResUtil.getString(R.string.bbq_warning_battery_title)
                            , ResUtil.getStringFormat(R.string.bbq_warning_battery_des
                                    , barbecuerModel.getMac(), lastDeviceData.battery + "%"));
            lowBatteryConfig.addLowBatteries(pushKey, System.currentTimeMillis());
        }
        // Persists the level and the 10% reminder flag on every call.
        saveBattery(lastDeviceData.battery, lastDeviceData.pushBattery);
    }

    private void saveBattery(int battery, boolean pushBattery) {
        LastDeviceDataConfig.read().updateLastBattery(barbecuerModel.getKey(), battery, pushBattery);
    }

    private void savePushOffline(boolean pushOffline) {
        LastDeviceDataConfig.read().updateLastPushOffline(barbecuerModel.getKey(), pushOffline);
    }

    /**
     * On each tick, stale data hides the connection icon and clears the temperature. The offline
     * notification is skipped on the first tick after binding.
     */
    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        if (barbecuerModel != null) {
            boolean fresh = barbecuerModel.isDataFresh();
            if (blue_status != null) {
                blue_status.setVisibility(fresh ? View.VISIBLE : View.GONE);
            }
            if (!fresh) {
                if (!firstResume)
                    checkOfflinePush();
                resetProbeTem();
                refreshProbeView();
            }
        }
        // Cleared after every tick, so only the first tick following a bind is exempt.
        firstResume = false;
    }

    /**
     * The first model sets up probeInfo and marks offline as already notified in storage; later
     * models only refresh settings and name. The finally block re-registers scanning and the
     * device filter on every call, even if the setup threw.
     */
    @Override
    public void bindModel(BarbecuerModel barbecuerModel) {
        try {
            if (this.barbecuerModel == null) {
                this.barbecuerModel = barbecuerModel;
                // With pushOffline persisted as true, checkOfflinePush posts nothing for this key
                // once that value is loaded into the model. This lasts until the 3-broadcast check
                // in onBleBroadcast clears it.
                savePushOffline(true);
                probeInfo = ProbeInfoDataManager.getInstance().getProbeInfo(barbecuerModel.getSku() + this.barbecuerModel.getDevice());
                probeInfo.unitType = TemUnitConfig.read().getTemUnit(getKey());
            } else {
                updateModel(barbecuerModel);
            }
        } finally {
            firstResume = true;
            startBroadcast();
            addFilterRecord();
        }
    }

    protected void updateModel(BarbecuerModel newModel) {
        barbecuerModel.getExt().setDeviceSettings(newModel.getExt().getDeviceSettings());
        barbecuerModel.setMac(newModel.getMac());
    }

    /**
     * Scanning is unregistered only on a full destroy, by address or by BLE name as startBroadcast
     * registered it. The countdown, warning animation and device filter are always released.
     * removeFilterRecord runs after super.destroy and still needs barbecuerModel.
     */
    @Override
    public void destroy(boolean fully) {
        TimeDialogV5.sendHideEvent("ItemH5181");
        stopTimer();
        if (barbecuerModel != null) {
            String mac = this.barbecuerModel.getAddress();
            if (fully) {
                if (TextUtils.isEmpty(mac)) {
                    String bleName = barbecuerModel.getBleName();
                    BleBroadcastController.getInstance().unregisterByBleName(bleName);
                } else {
                    BleBroadcastController.getInstance().unregister(mac);
                }
            }
        }
        cancelTimer();
        releaseProbeView();

        super.destroy(fully);
        removeFilterRecord();
        if (barbecuerModel != null) {
            ProbeInfoDataManager.getInstance().clear(barbecuerModel.getBleName());
        }
    }

    private void releaseProbeView() {
        if (probeTemView != null) {
            probeTemView.stopWarningAnimation();
        }
    }

    /**
     * Runs off the main thread, so the redraw is posted; events for other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventUnitChanged(EventBbqTemUnitChanged eventBbqTemUnitChanged) {
        if (barbecuerModel == null) return;
        if (getKey().equals(eventBbqTemUnitChanged.key)) {
            probeInfo.unitType = eventBbqTemUnitChanged.type;
            post(refreshRunnable);
        }
    }
}
