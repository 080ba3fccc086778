/*
 * Displays the live state of one temperature probe, chosen by the probe id in the fragment
 * arguments, and lets the user reapply a recent preset or open the preset screen. initViews
 * registers on the EventBus and takes the ProbeInfo and unit from the host BbqMultiDetailActivity.
 * After that, connection, probe, preset and history events arrive on the main thread and update
 * connectType, probeInfo and the recent-preset pair, and each handler calls the refresh methods
 * that redraw the bound views from those fields. Chart data is read from the cache on a pool
 * thread and comes back as a RefreshTemDateEvent. Events for other probes are dropped by comparing
 * probe ids.
 */
package com.lanronia.bbqmulti.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.solritor.base2app.ui.AbsFragment;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TemUtil;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.R2;
import com.lanronia.bbqmulti.ble.controller.ControllerTempPresetFoodType;
import com.lanronia.bbqmulti.ble.event.EventTempPresetFoodType;
import com.lanronia.bbqmulti.config.PresetHistoryConfigNew;
import com.lanronia.bbqmulti.config.PresetTemperatureConfigNew;
import com.lanronia.bbqmulti.config.TemDataCacheConfig;
import com.lanronia.bbqmulti.custom.view.ChartView;
import com.lanronia.bbqmulti.model.PresetHistoryModelNew;
import com.lanronia.bbqmulti.model.PresetTemperatureModelNew;
import com.lanronia.bbqmulti.model.ProbeId;
import com.lanronia.bbqmulti.model.ProbeInfo;
import com.lanronia.bbqmulti.model.TemModel;
import com.lanronia.bbqmulti.type.PresetFoodType;
import com.lanronia.bbqmulti.ui.event.EventProbeInfoUpdate;
import com.lanronia.bbqmulti.ui.event.EventUpdateHistory;
import com.lanronia.bbqmulti.ui.event.RefreshTemDateEvent;
import com.lanronia.bbqmulti.util.AnalyticRecord;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class ProbeFragment extends AbsFragment {
    private static final String TAG = ProbeFragment.class.getSimpleName();
    @BindView(R2.id.current_tem)
    TextView current_tem;
    @BindView(R2.id.food_type)
    ImageView food_type;
    @BindView(R2.id.cook_type)
    TextView cook_type;
    @BindView(R2.id.tem_type)
    TextView tem_type;
    @BindView(R2.id.tem_default)
    TextView tem_default;
    @BindView(R2.id.history_food1)
    ImageView history_food1;
    @BindView(R2.id.history_tem_dec1)
    TextView history_tem_dec1;
    @BindView(R2.id.history_tem1)
    TextView history_tem1;
    @BindView(R2.id.history_food2)
    ImageView history_food2;
    @BindView(R2.id.history_tem_dec2)
    TextView history_tem_dec2;
    @BindView(R2.id.history_tem2)
    TextView history_tem2;
    @BindView(R2.id.history_preset2_title)
    TextView preset2_title;
    @BindView(R2.id.history_preset2)
    View history_preset2;
    @BindView(R2.id.hum_tendency_chart)
    ChartView hum_tendency_chart;
    @BindView(R2.id.connect_icon)
    ImageView connect_icon;
    @BindView(R2.id.connect_msg)
    TextView connect_msg;
    @BindView(R2.id.probe_id)
    TextView probe_id;
    @BindView(R2.id.signal_icon)
    ImageView signal_icon;
    @BindView(R2.id.bbq_layout_needle_sensor_middle)
    View recentUseContainer;
    /**
     * Starts as disconnect, so until a connection or probe event arrives, refreshPresetInfo
     * returns early and refreshCurrentTem shows the placeholder reading.
     */
    private ConnectType connectType = ConnectType.disconnect;
    private BbqMultiDetailActivity detailActivity;
    /**
     * Set in initViews from the host activity's probeInfos map, then replaced by the object
     * carried in each matching EventProbeInfoUpdate; the pool thread in loadTemData also reads it.
     */
    private ProbeInfo probeInfo;
    /**
     * Cached by refreshHistory from the first two history entries so that the click handler can
     * resend them.
     */
    private PresetHistoryModelNew recentPreset1;
    private PresetHistoryModelNew recentPreset2;
    private String deviceId;


    /**
     * Clears the preset area: the default label becomes two dashes followed by the unit's value,
     * or dashes alone when the unit is null. The food icon, cook type and high-temperature text
     * are emptied.
     */
    private void resetDisplay() {
        TemperatureUnitType unitType = probeInfo.unitType;
        String defaultName = "--" + (unitType != null ? unitType.getValue() : "");
        tem_default.setText(defaultName);
        food_type.setImageResource(0);
        cook_type.setText("");
        tem_type.setText("");
    }

    /**
     * Looks up the presets stored for the probe's food type and returns the one whose id equals
     * probeInfo.cookType. Returns null when the list is null, is empty or has no match, which
     * refreshPresetInfo shows as dashes.
     */
    private PresetTemperatureModelNew findPresetByCookType() {
        List<PresetTemperatureModelNew> presetTemperatureModels = PresetTemperatureConfigNew.read().getPresetList(probeInfo.foodType);
        int cookType = probeInfo.cookType;
        if (presetTemperatureModels != null && !presetTemperatureModels.isEmpty()) {
            for (PresetTemperatureModelNew presetTemperatureModelNew : presetTemperatureModels) {
                if (cookType == presetTemperatureModelNew.id) {
                    return presetTemperatureModelNew;
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 for a null or unlisted food type, which clears the image when passed to
     * setImageResource.
     */
    private int getFoodIconRes() {
        PresetFoodType foodType = probeInfo.foodType;
        if (foodType == null) return 0;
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
            default:
                return 0;
        }
    }

    /**
     * Unlike getFoodIconRes, a null or unlisted type falls back to the others icon, so a history
     * slot is never left without an image.
     */
    private int getHistoryFoodIconRes(PresetFoodType presetFoodType) {
        if (null != presetFoodType) {
            switch (presetFoodType) {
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

                default:
                    break;
            }
        }
        return R.mipmap.new_bbq_detail_icon_history_others;
    }

    /**
     * Appends a sample with temperature -1 and the current time to this probe's cached series,
     * reads the whole series back and posts it. onRefreshTemDateEvent receives the series on the
     * main thread and draws the chart. The cache key comes from the host activity, per probe id.
     */
    private void loadTemData() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                long start = System.currentTimeMillis();
                String key = detailActivity.getCacheKey(probeInfo.probeId.getId());
                TemDataCacheConfig config = TemDataCacheConfig.read();
                TemModel temModel = new TemModel(-1F, System.currentTimeMillis());
                config.insertDataEnd(key, temModel);
                List<TemModel> models = config.getData(key);
                EventBus.getDefault().post(new RefreshTemDateEvent(models, probeInfo.probeId));
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void drawTemChart(List<TemModel> models) {
        // The chart field may be null after unbind, so drawing stops there.
        if (hum_tendency_chart == null) return;
        hum_tendency_chart.setUnitType(probeInfo.unitType);
        float highTem = probeInfo.highTem;
        // The y-axis ceiling is 300 only when the preset high is above 150: a high of 200 gives
        // 300, exactly 150 gives 150, and a high of -1 (no preset) gives 150.
        hum_tendency_chart.setMaxTem(highTem > 150 ? 300 : 150);
        if (models != null) {

            // The chart's time axis starts at the first cached sample.
            hum_tendency_chart.setStartTime(models.get(0).time);
            hum_tendency_chart.setData(models, 0);
        }
        // The range line takes the preset high cut to an int, so 63.8 becomes 63.
        hum_tendency_chart.setRangeTem((int) probeInfo.highTem);
        hum_tendency_chart.invalidate();
    }

    /**
     * Copies the event's preset onto probeInfo, mapping presetLevel to cookType, so that
     * refreshPresetInfo and refreshChart read the new values.
     */
    private void applyPresetFromEvent(EventTempPresetFoodType event) {
        probeInfo.highTem = event.temperature;
        probeInfo.foodType = event.foodType;
        probeInfo.cookType = event.presetLevel;
    }

    /**
     * Picks the reading text and colour. With no connection or a negative calibrated reading, the
     * text is the placeholder from formatTemperature(-1). Otherwise it is the formatted current
     * reading, replaced by LLL when that reading is exactly 0, and shown in red when the probe
     * reports a warning.
     */
    private void refreshCurrentTem() {
        TemperatureUnitType unitType = probeInfo.unitType;
        String tem;
        int color = ResUtil.getColor(R.color.FF00ACE7);
        if (connectType == ConnectType.disconnect || connectType == ConnectType.bleDisable || probeInfo.getCaliedCurTem() < 0) {
            tem = TemUtil.formatTemperature(-1, unitType);
        } else {
            tem = TemUtil.formatTemperatureWithOffset(probeInfo.getCurrentTem(), 0, unitType);
            if (probeInfo.getCurrentTem() == 0) {
                tem = "LLL";
            } else if (probeInfo.isWarning()) {
                color = ResUtil.getColor(R.color.FFFF3434);
            }
            // Checked after the LLL branch, so it wins: a calibrated reading of 310 shows HHH in
            // red even when the raw current reading is 0.
            if (probeInfo.getCaliedCurTem() > 300) {
                tem = "HHH";
                color = ResUtil.getColor(R.color.FFFF3434);
            }
        }
        current_tem.setText(tem);
        current_tem.setTextColor(color);
    }

    /**
     * Only the disconnected states touch the reading and preset area. oneWay and twoWay change
     * just the icon and message and leave the rest to refreshCurrentTem and refreshPresetInfo.
     */
    private void refreshConnectStatus() {
        switch (connectType) {
            case bleDisable:
            case disconnect:
                refreshCurrentTem();
                resetDisplay();
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_00);
                connect_icon.setImageResource(R.mipmap.new_h5055_icon_unconnect);
                connect_msg.setText(R.string.bbq_connect_status_disconnect);
                // For disconnect this sets the same empty-signal icon as above; for bleDisable, a
                // signal of 0 also maps to it.
                refreshSignalIcon(0);
                break;
            case oneWay:
                connect_icon.setImageResource(R.mipmap.new_h5055_icon_one_way);
                connect_msg.setText(R.string.bbq_connect_status_one_way);
                break;
            case twoWay:
                connect_icon.setImageResource(R.mipmap.new_h5055_icon_connected);
                connect_msg.setText(R.string.bbq_connect_status_connected);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshHistory() {
        List<PresetHistoryModelNew> list = PresetHistoryConfigNew.read().getHistory(detailActivity.getDeviceKey());
        TemperatureUnitType unitType = probeInfo.unitType;
        if (list != null && !list.isEmpty()) {
            recentUseContainer.setVisibility(View.VISIBLE);
            recentPreset1 = list.get(0);
            history_food1.setImageResource(getHistoryFoodIconRes(recentPreset1.foodType));
            history_tem_dec1.setText(recentPreset1.title);
            float temperature = recentPreset1.temperature;
            history_tem1.setText(ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(temperature, unitType));
            if (list.size() > 1) {
                recentPreset2 = list.get(1);
                history_food2.setImageResource(getHistoryFoodIconRes(recentPreset2.foodType));
                history_tem_dec2.setText(recentPreset2.title);
                float temperature2 = recentPreset2.temperature;
                history_tem2.setText(ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(temperature2, unitType));
                history_food2.setVisibility(View.VISIBLE);
                history_tem_dec2.setVisibility(View.VISIBLE);
                history_tem2.setVisibility(View.VISIBLE);
                preset2_title.setVisibility(View.VISIBLE);
                history_preset2.setVisibility(View.VISIBLE);
            } else {
                history_food2.setVisibility(View.GONE);
                history_tem_dec2.setVisibility(View.GONE);
                history_tem2.setVisibility(View.GONE);
                preset2_title.setVisibility(View.GONE);
                history_preset2.setVisibility(View.GONE);
            }
        } else {
            recentUseContainer.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshPresetInfo() {
        // No preset text is drawn while disconnected, because refreshConnectStatus has already
        // reset that area.
        if (connectType == ConnectType.disconnect || connectType == ConnectType.bleDisable) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "当前温度：" + probeInfo.highTem);
        }
        // A high temperature of -1 marks that no preset is set, so the area shows the placeholder
        // instead.
        if (probeInfo.highTem == -1) {
            resetDisplay();
            return;
        }
        tem_default.setText("");
        food_type.setImageResource(getFoodIconRes());
        PresetTemperatureModelNew presetCachModel = findPresetByCookType();
        if (presetCachModel != null) {
            cook_type.setText(presetCachModel.title);
        } else {
            cook_type.setText("--");
        }
        tem_type.setText(ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(probeInfo.highTem, probeInfo.unitType));
    }

    /**
     * Maps a signal value to one of five icons: -55 gives signal_04, -65 gives signal_03, -75
     * gives signal_02, and -80 or lower gives signal_01. A value of 0 or a disconnected state
     * gives signal_00.
     */
    private void refreshSignalIcon(int signal) {
        if (connectType == ConnectType.disconnect) {
            signal_icon.setImageResource(R.mipmap.new_h5055_signal_00);
        } else {
            if (signal == 0) {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_00);
            } else if (signal > -60) {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_04);
            } else if (signal > -70) {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_03);
            } else if (signal > -80) {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_02);
            } else {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_01);
            }
        }
    }

    /**
     * Uses the same axis settings as drawTemChart but keeps the chart's existing data; it is
     * called when only the preset changes.
     */
    private void refreshChart() {
        if (hum_tendency_chart == null) return;
        hum_tendency_chart.setUnitType(probeInfo.unitType);
        float highTem = probeInfo.highTem;
        hum_tendency_chart.setMaxTem(highTem > 150 ? 300 : 150);
        hum_tendency_chart.setRangeTem((int) probeInfo.highTem);
        hum_tendency_chart.invalidate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbqmulti_fragment_needle_sensor;
    }

    @Override
    protected void initViews() {
        // Registered before any refresh, so the event posted by loadTemData below has a
        // subscriber. This pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        detailActivity = (BbqMultiDetailActivity) getActivity();
        // Defaults to probe 1 when no arguments were passed.
        int probeId = 1;
        if (getArguments() != null) {
            probeId = getArguments().getInt(ProbeId.class.getName());
        }
        if (detailActivity != null) {
            deviceId = detailActivity.deviceUuid;
            probeInfo = detailActivity.probeInfos.get(ProbeId.valueOfid(probeId));
            // The activity's unit is copied onto the shared ProbeInfo, so temperature formatting
            // and the chart use it.
            probeInfo.unitType = detailActivity.temUnit;
        }
        probe_id.setText(String.valueOf(probeId));
        refreshConnectStatus();
        refreshPresetInfo();
        loadTemData();
    }

    @OnClick({R2.id.history_preset1, R2.id.history_preset2})
    public void history_preset(View view) {
        // Ignores rapid repeat taps before any dialog is shown.
        if (ClickUtil.instance.isRapidClick()) return;
        // onEventTempPresetFoodType hides this dialog when a write result arrives; the 10000 ms
        // value is passed to the dialog factory.
        LoadingDialog.createWithStyleAndDelay(getActivity(), R.style.DialogDim, 10000L).show();
        // Slot 1 is the default, and a tap on the second slot sends recentPreset2; both come from
        // the last refreshHistory.
        PresetHistoryModelNew historyModel = recentPreset1;
        if (view.getId() == R.id.history_preset2) {
            historyModel = recentPreset2;
        }
        float temperature = historyModel.temperature;
        // Sends the preset's temperature, food type and cook type for this probe through the host
        // activity.
        detailActivity.setPresetFoodType(new ControllerTempPresetFoodType(probeInfo.probeId.getId(), temperature, historyModel.foodType, historyModel.cookType));
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no handler runs against unbound views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectType(EventConnectType event) {
        connectType = event.type;
        refreshConnectStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProbeInfoUpdate(EventProbeInfoUpdate event) {
        // The signal icon is updated from event.probeIndex before the probe-id filter below.
        refreshSignalIcon(event.probeIndex);
        // Events that belong to other probes stop here.
        if (event.probeInfo == null || probeInfo.probeId.getId() != event.probeInfo.probeId.getId()) return;
        // The connection state is applied before probeInfo is swapped, so refreshConnectStatus
        // still reads the old object.
        connectType = event.connectType;
        refreshConnectStatus();
        ProbeInfo probeInfo = event.probeInfo;
        if (probeInfo == null) return;
        // From here the fragment holds the event's ProbeInfo, and the calls below redraw the
        // reading, preset, chart axes and history from it.
        this.probeInfo = probeInfo;
        refreshCurrentTem();
        refreshPresetInfo();
        refreshChart();
        refreshHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTempPresetFoodType(EventTempPresetFoodType event) {
        // Only results for this probe's index are handled.
        if (probeInfo.probeId.getId() != event.presetIndex) return;
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.d(TAG, "EventPresetProbeTem() result = " + result + " ; isWrite = " + event.getWrite());
            LogInfra.Log.i(TAG, "预设温度：" + event.temperature + "\t foodType：" + event.foodType + " \t cookType：" + event.presetLevel);
        }
        // A write result closes the loading dialog opened by history_preset and shows a success or
        // failure toast. On success it also stores the preset in history and on probeInfo; a
        // failed write leaves probeInfo unchanged. A non-write event copies the preset without a
        // toast.
        if (event.getWrite()) {
            LoadingDialog.hideLoading();
            if (result) {
                toast(R.string.bbq_presettem_successful);
                // A temperature of -1 is not added to history; it is the same no-preset marker
                // that refreshPresetInfo checks.
                if (-1F != event.temperature) {
                    // 更新历史记录
                    PresetHistoryModelNew history = new PresetHistoryModelNew();
                    history.foodType = event.foodType;
                    history.cookType = event.presetLevel;
                    history.temperature = event.temperature;
                    // The title is looked up from the preset config by food type and cook type.
                    history.title = PresetTemperatureConfigNew.read().getTitle(history.foodType, history.cookType);
                    PresetHistoryConfigNew.read().update(detailActivity.getDeviceKey(), history);
                    // Posting this makes each subscriber of EventUpdateHistory, including this
                    // fragment, call refreshHistory.
                    EventUpdateHistory.post();
                }
                applyPresetFromEvent(event);
                refreshPresetInfo();
                refreshChart();
                AnalyticRecord.recordPreset(event.foodType, event.presetLevel);
            } else {
                toast(R.string.bbq_presettem_failed);
            }
        } else {
            applyPresetFromEvent(event);
            LoadingDialog.hideLoading();
            refreshPresetInfo();
            refreshChart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateHistory(EventUpdateHistory event) {
        refreshHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTemDateEvent(RefreshTemDateEvent event) {
        // Ignores cached series that belong to another probe.
        if (probeInfo.probeId.getId() != event.probeId.getId()) return;
        refreshCurrentTem();
        drawTemChart(event.temModels);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHistory();
        // History is refreshed even without a connection. The rest, including appending a new
        // chart sample, runs only when BleController reports a connection.
        if (!BleController.getInstance().isConnected()) return;
        refreshConnectStatus();
        refreshPresetInfo();
        refreshCurrentTem();
        loadTemData();
    }

    @OnClick(R2.id.tem_preset)
    public void preset_more(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        // Opens the preset screen with the device's sku, the device id and the current ProbeInfo.
        PresetTemperatureActivity.start(getContext(), detailActivity.sku, deviceId, probeInfo);
    }

}
