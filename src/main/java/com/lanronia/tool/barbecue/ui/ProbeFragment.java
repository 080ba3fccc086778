/*
 * Shows one probe's live temperature, trend chart, alarm range and two saved preset rows, and
 * sends a chosen preset to the device over BLE. initViews registers with EventBus, takes probeInfo
 * from the hosting activity's map and starts a background chart load. Updates come back as
 * main-thread events, each filtered by probeId: connection state, probe readings, preset replies,
 * history changes and chart data. The shared probeInfo and connectType fields decide what every
 * update method draws. onResume reloads the history rows and, while BLE is connected, starts a
 * DeviceInfoReadRunnable that asks the device for this probe's preset.
 */
package com.lanronia.tool.barbecue.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsFragment;
import com.lanronia.ble.BleController;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.R2;
import com.lanronia.tool.barbecue.ble.BleSingleComm;
import com.lanronia.tool.barbecue.ble.DeviceInfoReadRunnable;
import com.lanronia.tool.barbecue.ble.controller.PresetTemController;
import com.lanronia.tool.barbecue.config.PresetHistoryConfigNew;
import com.lanronia.tool.barbecue.config.PresetTemperatureConfigNew;
import com.lanronia.tool.barbecue.config.TemDataCacheConfig;
import com.lanronia.tool.barbecue.custom.view.ChartView;
import com.lanronia.tool.barbecue.event.EventProbeInfoUpdate;
import com.lanronia.tool.barbecue.event.EventUpdateHistory;
import com.lanronia.tool.barbecue.event.RfreshTemDateEvent;
import com.lanronia.tool.barbecue.model.PresetHistoryModelNew;
import com.lanronia.tool.barbecue.model.PresetTemperatureModelNew;
import com.lanronia.tool.barbecue.model.ProbeInfo;
import com.lanronia.tool.barbecue.model.TemModel;
import com.lanronia.tool.barbecue.net.EventPresetProbeTem;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.util.AnalyticRecord;
import com.lanronia.tool.barbecue.util.TemUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment per probe; sibling fragments receive the same broadcast events, so handlers that
 * carry a probe id compare it with probeId before acting.
 */
public class ProbeFragment extends AbsFragment {
    private final static String logTag = ProbeFragment.class.getSimpleName();
    @BindView(R2.id.signal_icon)
    ImageView signal_icon;
    @BindView(R2.id.connect_icon)
    ImageView connect_icon;
    @BindView(R2.id.connect_msg)
    TextView connect_msg;
    @BindView(R2.id.current_tem)
    TextView current_tem;
    @BindView(R2.id.hum_tendency_chart)
    ChartView hum_tendency_chart;
    @BindView(R2.id.probe_id)
    TextView probe_id;
    @BindView(R2.id.food_type)
    ImageView food_type;
    @BindView(R2.id.cook_type)
    TextView cook_type;
    @BindView(R2.id.tem_type)
    TextView tem_type;
    @BindView(R2.id.history_tem_dec1)
    TextView history_tem_dec1;
    @BindView(R2.id.history_tem1)
    TextView history_tem1;
    @BindView(R2.id.history_tem_dec2)
    TextView history_tem_dec2;
    @BindView(R2.id.history_tem2)
    TextView history_tem2;
    @BindView(R2.id.history_food1)
    ImageView history_food1;
    @BindView(R2.id.history_food2)
    ImageView history_food2;
    @BindView(R2.id.tem_default)
    TextView tem_default;


    /**
     * Starts as the activity's entry for probeId, is replaced by each matching
     * EventProbeInfoUpdate, and applyPresetResult writes preset replies into it, so every renderer
     * reads whichever object is current.
     */
    private ProbeInfo probeInfo;

    /**
     * Begins as disconnect, so until an EventConnectType arrives the screen shows dashes and
     * control actions are refused; only onEventConnectType changes it.
     */
    private ConnectType connectType = ConnectType.disconnect;
    private DeviceInfoReadRunnable deviceInfoRunnable;
    /**
     * Set by updateHistoryPresets from history slots 0 and 1; history_preset sends whichever
     * matches the tapped row, and the success path stores that same model back.
     */
    private PresetHistoryModelNew presetHistoryModel1, presetHistoryModel2;
    private H5055DetailActivity detailActivity;
    private Handler handler;
    private String deviceId;
    /**
     * Read from the fragment arguments; used to filter events and to build the PresetTemController
     * for device-info reads.
     */
    private ProbeId probeId;

    /**
     * Maps the signal value to one of five icons: 0 means no reading, and higher (less negative)
     * values get more bars. For -65 the first test (> -60) fails and the second (> -70) passes,
     * giving the three-bar icon.
     */
    private void updateRssi(int position) {
        if (connectType == ConnectType.disconnect) {
            signal_icon.setImageResource(R.mipmap.new_h5055_signal_00);
            return;
        }
        LogInfra.Log.d(logTag, "updateRssi:" + position);
        if (position == 0) {
            signal_icon.setImageResource(R.mipmap.new_h5055_signal_00);
        } else if (position > -60) {
            signal_icon.setImageResource(R.mipmap.new_h5055_signal_04);
        } else if (position > -70) {
            signal_icon.setImageResource(R.mipmap.new_h5055_signal_03);
        } else if (position > -80) {
            signal_icon.setImageResource(R.mipmap.new_h5055_signal_02);
        } else {
            signal_icon.setImageResource(R.mipmap.new_h5055_signal_01);
        }
    }

    /**
     * Picks a 150 or 300 chart ceiling from the larger alarm bound; with lowTem 60 and highTem 200
     * the max is 200, above 150, so the chart scales to 300. A -1 bound never pushes past 150.
     */
    private void updateChartRange() {
        if (hum_tendency_chart == null) {
            return;
        }
        hum_tendency_chart.setUnitType(probeInfo.unitType);
        int maxTemperature = Math.max(probeInfo.highTem, probeInfo.lowTem);

        hum_tendency_chart.setMaxTem(maxTemperature > 150 ? 300 : 150);
        hum_tendency_chart.setRangeTem(probeInfo.lowTem, probeInfo.highTem);

        hum_tendency_chart.invalidate();
    }

    /**
     * Clears the preset area to the no-preset look: the unit with dashes, no food icon, empty cook
     * and range text. A null unit leaves only the dashes.
     */
    private void resetTemDisplay() {
        TemperatureUnitType unitType = probeInfo.unitType;
        String temUnitStr = unitType != null ? unitType.getValue() : "";
        String tem = "--" + temUnitStr;
        tem_default.setText(tem);

        food_type.setImageResource(0);
        cook_type.setText("");
        tem_type.setText("");
    }

    /**
     * Returns true after showing a toast when the link is one-way or down, so callers can return
     * before opening dialogs or sending commands; bleDisable is not refused here.
     */
    private boolean rejectIfDisconnected() {
        if (connectType == ConnectType.oneWay) {
            ToastUtil.getInstance().toast(R.string.bbq_connect_status_one_way_ctr_msg);
            return true;
        } else if (connectType == ConnectType.disconnect) {
            ToastUtil.getInstance().toast(R.string.bbq_connect_status_disconnect_ctr_msg);
            return true;
        }
        return false;
    }

    /**
     * Reloads the stored presets for the probe's food type and returns the one whose id equals
     * probeInfo.cookType, or null when the list is missing, empty or has no match.
     */
    private PresetTemperatureModelNew findCurrentPreset() {
        PresetTemperatureConfigNew presetConfig = PresetTemperatureConfigNew.read();
        List<PresetTemperatureModelNew> presetList = presetConfig.getPresetList(probeInfo.foodType);
        int cookType = probeInfo.cookType;
        if (presetList == null || presetList.isEmpty()) {
            return null;
        }
        for (PresetTemperatureModelNew presetModel : presetList) {
            if (cookType == presetModel.id) {
                return presetModel;
            }
        }
        return null;
    }

    /**
     * Returns 0 for a null food type, which clears the ImageView when passed to setImageResource.
     */
    private int getFoodIcon() {
        PresetFoodType foodType = probeInfo.foodType;
        if (foodType == null) {
            return 0;
        }
        switch (foodType) {
            case Beef:
                return R.mipmap.new_bbq_detail_icon_meat_beef;
            case Veal:
                return R.mipmap.new_bbq_detail_icon_meat_veal;
            case Chicken:
                return R.mipmap.new_bbq_detail_icon_meat_chicken;
            case Fish:
                return R.mipmap.new_bbq_detail_icon_meat_fish;
            case Pork:
                return R.mipmap.new_bbq_detail_icon_meat_pork;
            case Turkey:
                return R.mipmap.new_bbq_detail_icon_meat_turkey;
            case Others:
                return R.mipmap.new_bbq_detail_icon_meat_others;
        }
        return 0;
    }

    /**
     * Unlike getFoodIcon, falls back to the "others" history icon, so a history row always shows a
     * picture.
     */
    private int getHistoryFoodIcon(PresetFoodType preFoodType) {
        if (preFoodType == null) {
            return R.mipmap.new_bbq_detail_icon_history_others;
        }
        switch (preFoodType) {
            case Beef:
                return R.mipmap.new_bbq_detail_icon_history_beef;
            case Veal:
                return R.mipmap.new_bbq_detail_icon_history_veal;
            case Chicken:
                return R.mipmap.new_bbq_detail_icon_history_chicken;
            case Fish:
                return R.mipmap.new_bbq_detail_icon_history_fish;
            case Pork:
                return R.mipmap.new_bbq_detail_icon_history_porks;
            case Turkey:
                return R.mipmap.new_bbq_detail_icon_history_turkey;
            case Others:
                return R.mipmap.new_bbq_detail_icon_history_others;
        }
        return R.mipmap.new_bbq_detail_icon_history_others;
    }


    /**
     * Runs on the thread pool because it reads and writes the cache config. It appends a -1 marker
     * stamped with the current time under this probe's key, reads back the whole list, and posts
     * it as RfreshTemDateEvent; onRfreshTemDateEvent receives it on the main thread and draws it.
     */
    private void loadChartData() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                final long time = System.currentTimeMillis();
                String temKey = detailActivity.getTemDataKey(probeInfo.probeId);
                TemDataCacheConfig cacheConfig = TemDataCacheConfig.read();
                final TemModel temModel = new TemModel(-1, System.currentTimeMillis());
                cacheConfig.insertData(temKey, temModel);
                final List<TemModel> list = cacheConfig.getData(temKey);
                EventBus.getDefault().post(new RfreshTemDateEvent(probeInfo.probeId, list));
                LogInfra.Log.d(logTag, "loadChartData time:" + (System.currentTimeMillis() - time));
            }
        });
    }

    /**
     * The chart's time axis starts at the first cached entry, so callers pass lists in insertion
     * order; a null list keeps the chart's existing data and only updates scale and range.
     */
    @SuppressLint("SetTextI18n")
    private void updateChartData(List<TemModel> list) {
        if (hum_tendency_chart == null) {
            return;
        }
        hum_tendency_chart.setUnitType(probeInfo.unitType);
        int maxTemperature = Math.max(probeInfo.highTem, probeInfo.lowTem);

        hum_tendency_chart.setMaxTem(maxTemperature > 150 ? 300 : 150);
        if (list != null) {
            hum_tendency_chart.setStartTime(list.get(0).timestamp);
            hum_tendency_chart.settemModels(list);
        }
        hum_tendency_chart.setRangeTem(probeInfo.lowTem, probeInfo.highTem);
        hum_tendency_chart.invalidate();
    }

    /**
     * Unit text comes from the probe first, then from the activity, then empty. -1 is the
     * no-reading value shown as dashes.
     */
    private void updateCurrentTem() {
        String temUnitStr;
        if (probeInfo.unitType != null) {
            temUnitStr = probeInfo.unitType.getValue();
        } else {
            if (detailActivity.unitType != null) {
                temUnitStr = detailActivity.unitType.getValue();
            } else {
                temUnitStr = "";
            }
        }

        String tem;
        int color;
        // While disconnected or with BLE off the last reading is hidden and drawn in the neutral
        // blue.
        if (connectType == ConnectType.disconnect || connectType == ConnectType.bleDisable) {
            tem = "--" + temUnitStr;
            color = ResUtil.getColor(R.color.FF00ACE7);
        } else {
            if (probeInfo.getCurrentTem() == -1) {
                tem = "--" + temUnitStr;
            } else {
                tem = probeInfo.getCurrentTem() + temUnitStr;
            }

            if (probeInfo.getCurrentTem() == -1) {
                color = ResUtil.getColor(R.color.FF00ACE7);
            } else if (probeInfo.highTem > 0 && probeInfo.getCurrentTem() >= probeInfo.getHighTem()) {
                color = ResUtil.getColor(R.color.FFFF3434);
            } else if (probeInfo.lowTem > 0 && probeInfo.getCurrentTem() <= probeInfo.getLowTem()) {
                color = ResUtil.getColor(R.color.FFFFAC2E);
            } else {
                color = ResUtil.getColor(R.color.FF00ACE7);
            }
        }

        current_tem.setText(tem);
        current_tem.setTextColor(color);
    }

    /**
     * The two connected states only change the status icon and text; the temperature and range are
     * redrawn by the next probe update. The disconnected states also reset the reading, preset
     * area and signal.
     */
    private void updateConnectStatus() {
        switch (connectType) {
            case bleDisable:
            case disconnect:
                updateCurrentTem();
                resetTemDisplay();
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_00);
                connect_icon.setImageResource(R.mipmap.new_h5055_icon_unconnect);
                connect_msg.setText(R.string.bbq_connect_status_disconnect);
                // connectType is already disconnect or bleDisable here, so updateRssi shows the
                // empty-signal icon for either.
                updateRssi(0);
                break;
            case twoWay:
                connect_icon.setImageResource(R.mipmap.new_h5055_icon_connected);
                connect_msg.setText(R.string.bbq_connect_status_connected);
                break;
            case oneWay:
                connect_icon.setImageResource(R.mipmap.new_h5055_icon_one_way);
                connect_msg.setText(R.string.bbq_connect_status_one_way);
                break;
        }
    }

    /**
     * Reads history under the activity's alarm key and fills row 1 then row 2; a null entry stops
     * filling, leaving later rows as they were. Returns at once once the fragment is destroyed,
     * since events can still arrive.
     */
    @SuppressLint("SetTextI18n")
    private void updateHistoryPresets() {
        if (isDestroyedState()) {
            return;
        }
        PresetHistoryConfigNew presetHistoryConfig = PresetHistoryConfigNew.read();
        List<PresetHistoryModelNew> list = presetHistoryConfig.getHistory(detailActivity.getAlarmKey());
        TemperatureUnitType unitType = probeInfo.unitType;
        presetHistoryModel1 = list.get(0);
        if (presetHistoryModel1 == null) {
            return;
        }

        history_food1.setImageResource(getHistoryFoodIcon(presetHistoryModel1.foodType));
        history_tem_dec1.setText(presetHistoryModel1.title);
        // temperature[0] holds the low bound and temperature[1] the high bound; the row shows one
        // or both depending on temperatureType.
        int low1 = presetHistoryModel1.temperature[0];
        int high1 = presetHistoryModel1.temperature[1];
        switch (presetHistoryModel1.temperatureType) {
            case Range:
                history_tem1.setText(TemUtil.formatRange(low1, high1, unitType));
                break;
            case High:
                history_tem1.setText(ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(high1, unitType));
                break;
            case Low:
                history_tem1.setText(ResUtil.getString(R.string.bbq_tem_low) + " " + TemUtil.formatTemperature(low1, unitType));
                break;
        }

        presetHistoryModel2 = list.get(1);
        if (presetHistoryModel2 == null) {
            return;
        }

        history_food2.setImageResource(getHistoryFoodIcon(presetHistoryModel2.foodType));
        history_tem_dec2.setText(presetHistoryModel2.title);
        int low2 = presetHistoryModel2.temperature[0];
        int high2 = presetHistoryModel2.temperature[1];
        switch (presetHistoryModel2.temperatureType) {
            case Range:
                history_tem2.setText(TemUtil.formatRange(low2, high2, unitType));
                break;
            case High:
                history_tem2.setText(ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(high2, unitType));
                break;
            case Low:
                history_tem2.setText(ResUtil.getString(R.string.bbq_tem_low) + " " + TemUtil.formatTemperature(low2, unitType));
                break;
        }
    }

    /**
     * Skipped while disconnected so the reset done by updateConnectStatus is not overwritten. A -1
     * bound means that side has no alarm; both -1 means no preset at all.
     */
    @SuppressLint("SetTextI18n")
    private void updateTemRange() {
        if (connectType == ConnectType.disconnect || connectType == ConnectType.bleDisable) {
            return;
        }
        String temUnitStr = probeInfo.unitType.getValue();

        if (probeInfo.lowTem == -1 && probeInfo.highTem == -1) {
            resetTemDisplay();
            return;
        }

        tem_default.setText("");
        food_type.setImageResource(getFoodIcon());
        PresetTemperatureModelNew presetModel = findCurrentPreset();
        if (presetModel != null) {
            cook_type.setText(presetModel.title);
        } else {
            cook_type.setText("--");
        }

        // With highTem -1 and lowTem 50 in °C this gives the low label followed by " 50°C"; with
        // both set, for example 50 and 70, it gives "50 ~ 70°C".
        if (probeInfo.highTem == -1) {
            tem_type.setText(ResUtil.getString(R.string.bbq_tem_low) + " " + probeInfo.getLowTem() + temUnitStr);
        } else if (probeInfo.lowTem == -1) {
            tem_type.setText(ResUtil.getString(R.string.bbq_tem_high) + " " + probeInfo.getHighTem() + temUnitStr);
        } else {
            tem_type.setText(probeInfo.getLowTem() + " ~ " + probeInfo.getHighTem() + temUnitStr);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbq_fragment_needle_sensor;
    }

    /**
     * Registration here is undone in onDestroyView. The handler and device id come from the
     * hosting activity and are used later by onResume and preset_more.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        detailActivity = (H5055DetailActivity) getActivity();
        if (detailActivity != null) {
            handler = detailActivity.handler;
            deviceId = detailActivity.deviceUuid;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            int bgResId = bundle.getInt("bundle_key_br");
            // A missing argument defaults to 0; if that yields no ProbeId, probeInfo is left
            // unset.
            probeId = ProbeId.valueOfid(bundle.getInt(ProbeId.class.getName(), 0));
            if (probeId != null) {
                probeInfo = detailActivity.probeInfos.get(probeId);
                probe_id.setText(String.valueOf(probeId.getId()));
                probe_id.setBackgroundResource(bgResId);
            }
        }

        updateConnectStatus();
        loadChartData();
    }

    /**
     * Shows a dim loading dialog with a 10 000 ms delay, then sends the tapped row's preset. The
     * dialog is hidden in onEventPresetProbeTem when the reply arrives.
     */
    @OnClick({R2.id.history_preset1, R2.id.history_preset2})
    public void history_preset(View view) {
        if (rejectIfDisconnected()) {
            return;
        }
        Activity activity = getActivity();
        LoadingDialog loadingDialog = LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 10 * 1000L);
        loadingDialog.show();

        PresetHistoryModelNew presetHistoryModel = presetHistoryModel1;
        if (view.getId() == R.id.history_preset2) {
            presetHistoryModel = presetHistoryModel2;
        }
        TemperatureType temperatureType = presetHistoryModel.temperatureType;
        ProbeId probeId = probeInfo.probeId;

        // The tapped view id is the last argument; onEventPresetProbeTem compares the reply's
        // timer with the history row ids to decide which model to store.
        BleSingleComm.getInstance().send(new PresetTemController(probeId, presetHistoryModel.foodType, temperatureType,
                presetHistoryModel.cookType, presetHistoryModel.temperature[0], presetHistoryModel.temperature[1], view.getId()));
    }

    /**
     * Unregistering before super keeps events from reaching views that are being torn down.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectType(EventConnectType event) {
        connectType = event.connectType;
        updateConnectStatus();
    }

    /**
     * Replies come from two sources. A ready reply with a non-zero timer answers a history-row
     * tap: it hides the loading dialog, toasts the result and, on success, stores the preset in
     * history, refreshes the rows and redraws. Otherwise it answers the device-info read started
     * in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPresetProbeTem(EventPresetProbeTem event) {
        if (event.probeId != probeId) {
            return;
        }
        final boolean success = event.ok;

        LogInfra.Log.d(logTag, "EventPresetProbeTem() result = " + success + " ; isWrite = " + event.isReady());
        if (event.isReady()) {
            if (event.timer != 0) {
                LoadingDialog.hideLoading();
                if (success) {
                    toast(R.string.bbq_presettem_successful);
                    if (event.timer == R.id.history_preset1) {
                        // Storing the applied model, then posting EventUpdateHistory, makes
                        // onEventUpdateHistory redraw both rows from the saved history.
                        PresetHistoryConfigNew.read().update(detailActivity.getAlarmKey(), presetHistoryModel1);
                    } else {
                        PresetHistoryConfigNew.read().update(detailActivity.getAlarmKey(), presetHistoryModel2);
                    }
                    EventUpdateHistory.sendUpdateHistoryEvent();
                    // Fields must be copied into probeInfo before updateTemRange and
                    // updateChartRange, which read them.
                    applyPresetResult(event);
                    updateTemRange();
                    updateChartRange();

                    // 用户设定的温度
                    AnalyticRecord.reportPresetTemperature(event.foodType, event.cookType);
                } else {
                    toast(R.string.bbq_presettem_failed);
                }
            }
        } else  {
            if (!success) {
                // A failed read resumes the runnable so it keeps asking the device.
                deviceInfoRunnable.resume();
            } else {
                // The unit is taken from the reply before redrawing, since updateTemRange uses
                // probeInfo.unitType directly.
                probeInfo.unitType = event.unitType;
                LogInfra.Log.d(logTag, "EventPresetProbeTem: unitType = " + event.unitType);
                applyPresetResult(event);
                LogInfra.Log.w(logTag, "EventPresetProbeTem() EventPresetProbeTem = " + event);
                LoadingDialog.hideLoading();
                updateTemRange();
                updateChartRange();
            }
        }
    }

    /**
     * The signal icon is updated for every event, including other probes'; the reading and range
     * only for this probe's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProbeInfoUpdate(EventProbeInfoUpdate event) {
        updateRssi(event.position);
        if (event.probeInfo == null || event.probeInfo.probeId != probeId) {
            return;
        }
        LogInfra.Log.d(logTag, "onEventProbeInfoUpdate():" + event.position + "   " + event.probeInfo.probeId.getId());
        probeInfo = event.probeInfo;
        updateCurrentTem();
        updateTemRange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateHistory(EventUpdateHistory event) {
        updateHistoryPresets();
    }

    /**
     * History rows are refreshed on every resume. A new DeviceInfoReadRunnable is built each time
     * BLE is connected, and its replies come back through onEventPresetProbeTem.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateHistoryPresets();
        BleController bleController = BleController.getInstance();
        if (!bleController.isConnected()) {
            return;
        }
        deviceInfoRunnable = new DeviceInfoReadRunnable(handler, new PresetTemController(probeId));
        deviceInfoRunnable.start();
    }

    /**
     * Draws the chart list posted by loadChartData, and redraws the current reading with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRfreshTemDateEvent(RfreshTemDateEvent event) {
        if (event.probeId != probeId) {
            return;
        }
        updateCurrentTem();
        updateChartData(event.temModels);
    }

    /**
     * Both preset buttons open the full preset screen for this probe, but only while the link is
     * two-way or BLE is off.
     */
    @OnClick({R2.id.preset_setting, R2.id.preset})
    public void preset_more() {
        if (rejectIfDisconnected()) {
            return;
        }
        PresetTemperatureActivity.start(getContext(), "H5055", deviceId, probeInfo);
    }

    /**
     * Copies the alarm bounds, food type and cook type from the reply into probeInfo; callers then
     * redraw the range and chart.
     */
    public void applyPresetResult(EventPresetProbeTem event) {
        probeInfo.highTem = event.highTem;
        probeInfo.lowTem = event.lowTem;

        probeInfo.foodType = event.foodType;
        probeInfo.cookType = event.cookType;
    }

}
