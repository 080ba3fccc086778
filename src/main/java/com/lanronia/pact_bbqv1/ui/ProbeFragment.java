/*
 * Displays one temperature probe inside BbqV1DetailActivity: connection state, signal strength,
 * current and target temperature, food preset, a temperature chart and the two most recent
 * presets. initViews registers on EventBus, copies the device id and ProbeInfo from the host, and
 * draws a first state. After that, main-thread EventBus events drive every update: connection
 * changes, probe updates, preset write or read results, calibration, history changes and chart
 * data. connectType and probeInfo are the state all the update methods read. Tapping a history row
 * sends a preset command through the host, and the result comes back as EventTempPresetFoodType,
 * which saves history and redraws.
 */
package com.lanronia.pact_bbqv1.ui;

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
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.lanronia.pact_bbqv1.ble.ThBle;
import com.lanronia.pact_bbqv1.ble.controller.ControllerTempPresetFoodType;
import com.lanronia.pact_bbqv1.ble.event.EventTemCali;
import com.lanronia.pact_bbqv1.ble.event.EventTempPresetFoodType;
import com.lanronia.pact_bbqv1.config.PresetHistoryConfigNew;
import com.lanronia.pact_bbqv1.config.PresetTemperatureConfigNew;
import com.lanronia.pact_bbqv1.config.TemDataCacheConfig;
import com.lanronia.pact_bbqv1.custom.view.ChartView;
import com.lanronia.pact_bbqv1.model.PresetHistoryModelNew;
import com.lanronia.pact_bbqv1.model.PresetTemperatureModelNew;
import com.lanronia.pact_bbqv1.model.ProbeInfo;
import com.lanronia.pact_bbqv1.model.TemModel;
import com.lanronia.pact_bbqv1.type.PresetFoodType;
import com.lanronia.pact_bbqv1.ui.event.EventProbeInfoUpdate;
import com.lanronia.pact_bbqv1.ui.event.EventUpdateHistory;
import com.lanronia.pact_bbqv1.ui.event.RefreshTemDateEvent;
import com.lanronia.pact_bbqv1.util.AnalyticRecord;
import com.lanronia.pact_bbqv1.util.ProbeInfoDataManager;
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

    private static final String logTag = ProbeFragment.class.getSimpleName();
    @BindView(R2.id.connect_msg)
    TextView connect_msg;
    @BindView(R2.id.connect_icon)
    ImageView connect_icon;
    @BindView(R2.id.current_tem)
    TextView current_tem;

    @BindView(R2.id.tem_type)
    TextView tem_type;

    @BindView(R2.id.tem_default)
    TextView tem_default;
    @BindView(R2.id.cook_type)
    TextView cook_type;
    @BindView(R2.id.food_type)
    ImageView food_type;

    @BindView(R2.id.hum_tendency_chart)
    ChartView hum_tendency_chart;
    // 最近使用控件
    @BindView(5231)
    View recentUseContainer;
    @BindView(R2.id.history_food1)
    ImageView history_food1;
    @BindView(R2.id.history_tem_dec1)
    TextView history_tem_dec1;
    @BindView(R2.id.history_tem1)
    TextView history_tem1;
    /**
     * The second history row. It is hidden when fewer than two entries exist, and tapping it
     * applies previousPreset.
     */
    @BindView(R2.id.history_preset2)
    View history_preset2;
    @BindView(5777)
    TextView preset2_title;
    @BindView(R2.id.history_food2)
    ImageView history_food2;
    @BindView(R2.id.history_tem_dec2)
    TextView history_tem_dec2;
    @BindView(R2.id.history_tem2)
    TextView history_tem2;

    // 连接类型
    private ConnectType connectType = ConnectType.disconnect;
    // 所在的详情页
    private BbqV1DetailActivity detailActivity;
    private String deviceMac;
    // 温度数据
    private ProbeInfo probeInfo;
    /**
     * First and second entries of the stored history, kept so history_preset knows which preset a
     * tapped row stands for.
     */
    private PresetHistoryModelNew latestPreset;
    private PresetHistoryModelNew previousPreset;
    @BindView(R2.id.signal_icon)
    ImageView signal_icon;

    @Override
    protected int getLayoutId() {
        return R.layout.bbqv1_fragment_needle_sensor;
    }

    @Override
    protected void initViews() {
        // Registration here is paired with unregistration in onDestroyView, so handlers that touch
        // bound views run only while the view exists.
        EventBus.getDefault().register(this);
        // 获取当前设备的信息
        detailActivity = (BbqV1DetailActivity) getActivity();
        if (null != detailActivity) {
            deviceMac = detailActivity.deviceUuid;
            probeInfo = detailActivity.probeInfo;
        }

        // 更新设备链接状态
        updateConnectState();
        // 更新数据
        updateProbeDisplay();
        // 更新曲线
        recordTemSample();

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @OnClick(6592)
    public void preset_more(View v) {
        // Ignores a tap that follows the previous one too closely.
        boolean fastClick = ClickUtil.instance.isRapidClick();
        if (fastClick) {
            return;
        }
        PresetTemperatureActivity.start(getContext(), detailActivity.sku, deviceMac, probeInfo);
    }

    /**************************** 更新连接状态 **************************/
    private void updateRssi(int rssi) {
        if (connectType == ConnectType.disconnect) {
            signal_icon.setImageResource(R.mipmap.new_h5055_signal_00);
        } else {
            LogInfra.Log.d(logTag, "updateRssi:" + rssi);
            if (0 == rssi) {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_00);
            } else if (rssi > -60) {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_04);
            } else if (rssi > -70) {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_03);
            } else if (rssi > -80) {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_02);
            } else {
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_01);
            }
        }
    }

    private void updateConnectState() {
        // Disconnect and bleDisable share the placeholder path. oneWay and twoWay change only the
        // icon and message, leaving temperatures to the other update methods.
        switch (connectType) {
            case disconnect:
            case bleDisable:
                updateCurrentTem();
                resetTemDisplay();
                signal_icon.setImageResource(R.mipmap.new_h5055_signal_00);
                connect_icon.setImageResource(R.mipmap.new_h5055_icon_unconnect);
                connect_msg.setText(R.string.bbq_connect_status_disconnect);
                updateRssi(0);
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

    /**************************** 更新温度显示 **************************/
    private void updateCurrentTem() {
        // Default text colour; the warning branches below replace it.
        int color = ResUtil.getColor(R.color.FF00ACE7);
        String currentTemDescribe;
        // Unit precedence: the unit stored per device under sku plus uuid, then the probe's unit,
        // then the host's unit, and finally Fahrenheit.
        TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;
        TemperatureUnitType unitTypes = ProbeInfoDataManager.getInstance().getTemUnit(detailActivity.sku + detailActivity.deviceUuid);
        if (null != unitTypes) {
            unitType = unitTypes;
        } else if (null != probeInfo.unitType) {
            unitType = probeInfo.unitType;
        } else if (null != detailActivity.temUnit) {
            unitType = detailActivity.temUnit;
        }
        if (connectType == ConnectType.disconnect || connectType == ConnectType.bleDisable) {
            // Passes -1, which this class uses throughout for "no value", instead of a reading.
            currentTemDescribe = TemUtil.formatTemperature(-1, unitType);
        } else {
            currentTemDescribe = TemUtil.formatTemperatureWithOffset(probeInfo.getCurrentTem(), probeInfo.caliTem, unitType);
            // A raw reading of at least 0 that calibration pushes below 0 is shown as "LLL" and
            // keeps the default colour.
            if (probeInfo.getCurrentTem() >= 0 && probeInfo.getCaliedCurTem() < 0) {
                currentTemDescribe = "LLL";
            } else {
                // 告警时用红色显示
                if (probeInfo.isWarning()) {
                    color = ResUtil.getColor(R.color.FFFF3434);
                }
            }
            // Checked last, so a calibrated reading above 300 shows "HHH" in the warning colour,
            // whatever the branch above chose.
            if (probeInfo.getCaliedCurTem() > 300) {
                color = ResUtil.getColor(R.color.FFFF3434);
                currentTemDescribe = "HHH";
            }
        }
        current_tem.setText(currentTemDescribe);
        current_tem.setTextColor(color);

    }

    /**************************** 更新探针相关显示 **************************/

    @SuppressLint("SetTextI18n")
    private void updateProbeDisplay() {
        if (connectType == ConnectType.disconnect || connectType == ConnectType.bleDisable) {
            return;
        }
        if (LogInfra.openLog()){
            LogInfra.Log.i(logTag,"当前温度："+probeInfo.highTem);
        }
        // A highTem of -1 means no target is set, so placeholders are shown instead of preset
        // details.
        if (probeInfo.highTem == -1) {
            resetTemDisplay();
        } else {
            if (LogInfra.openLog()){
                LogInfra.Log.i(logTag,"当前温度2："+probeInfo.highTem);
            }
            // Clears the "--" placeholder that resetTemDisplay writes.
            tem_default.setText("");
            // 食物类型
            food_type.setImageResource(getFoodTypeIconRes());
            // 预设温度
            PresetTemperatureModelNew presetTemperatureModelNew = findCurrentPreset();
            if (null != presetTemperatureModelNew) {
                cook_type.setText(presetTemperatureModelNew.title);
            } else {
                cook_type.setText("--");
            }

            String highTemString = ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(probeInfo.highTem, probeInfo.unitType);
            tem_type.setText(highTemString);
        }

    }

    private int getFoodTypeIconRes() {
        // A null food type, like any type not listed below, yields 0, and setImageResource(0)
        // leaves the icon empty.
        if (null == probeInfo.foodType) {
            return 0;
        }
        int icon = 0;
        switch (probeInfo.foodType) {
            case Beef://牛肉
                icon = R.mipmap.new_bbq_detail_icon_meat_beef;
                break;
            case Veal://小牛肉
                icon = R.mipmap.new_bbq_detail_icon_meat_veal;
                break;
            case Pork://猪肉
                icon = R.mipmap.new_bbq_detail_icon_meat_pork;
                break;
            case Chicken://鸡肉
                icon = R.mipmap.new_bbq_detail_icon_meat_chicken;
                break;
            case Turkey://火鸡肉
                icon = R.mipmap.new_bbq_detail_icon_meat_turkey;
                break;
            case Fish://鱼肉
                icon = R.mipmap.new_bbq_detail_icon_meat_fish;
                break;
            case Others://其它
                icon = R.mipmap.new_bbq_detail_icon_meat_others;
                break;
        }
        return icon;
    }

    private PresetTemperatureModelNew findCurrentPreset() {
        // Finds the preset whose id equals probeInfo.cookType within the list for the probe's food
        // type. It returns null for a missing list, an empty list or no match, and the caller then
        // shows "--".
        List<PresetTemperatureModelNew> presetList = PresetTemperatureConfigNew.read().getPresetList(probeInfo.foodType);
        int cookType = probeInfo.cookType;
        if (null == presetList || presetList.isEmpty()) {
            return null;
        }
        for (PresetTemperatureModelNew presetTemperatureModelNew : presetList) {
            if (cookType == presetTemperatureModelNew.id) {
                return presetTemperatureModelNew;
            }
        }
        return null;
    }
    private void resetTemDisplay() {
        // Builds "--" followed by the unit's value when a unit is known, otherwise just "--".
        TemperatureUnitType temperatureUnitType = probeInfo.unitType;
        String s = "--";
        if (null != temperatureUnitType) {
            s += temperatureUnitType.getValue();
        }
        tem_default.setText(s);
        food_type.setImageResource(0);
        cook_type.setText("");
        tem_type.setText("");
    }

    private void recordTemSample() {
        // Reads and writes the cache off the main thread; the posted event is delivered on the
        // main thread because its subscriber asks for ThreadMode.MAIN.
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                String probeKey = detailActivity.getProbeKey();
                TemDataCacheConfig instance = TemDataCacheConfig.read();
                // Appends a -1 sample stamped with the current time, then reads back the whole
                // series for this probe.
                instance.insertDataEnd(probeKey, new TemModel(-1, System.currentTimeMillis()));
                List<TemModel> temModels = instance.getData(probeKey);

                EventBus.getDefault().post(new RefreshTemDateEvent(temModels));
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateTemChart(List<TemModel> temModels) {
        if (null == hum_tendency_chart) {
            return;
        }
        hum_tendency_chart.setUnitType(probeInfo.unitType);
        // Chooses the chart ceiling from the target. For example, highTem 200 gives 300, while 150
        // or less gives 150.
        hum_tendency_chart.setMaxTem(probeInfo.highTem > 150 ? 300 : 150);
        if (null != temModels) {
            // The first sample's time becomes the chart start, so a non-null list must hold at
            // least one entry.
            long temStartTime = temModels.get(0).timeMillis;
            hum_tendency_chart.setStartTime(temStartTime);
            hum_tendency_chart.setData(temModels, probeInfo.caliTem);
        }
        // The cast truncates the target; for example, 165.7 becomes 165.
        hum_tendency_chart.setRangeTem((int) probeInfo.highTem);
        hum_tendency_chart.invalidate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTemDateEvent(RefreshTemDateEvent event) {
        updateCurrentTem();
        updateTemChart(event.temModels);
    }

    /**************************** 更新探针预设的历史温度 **************************/
    @SuppressLint("SetTextI18n")
    private void updateHistoryPresets() {
        // History is read under the alarm key and drawn in the probe's own unit.
        List<PresetHistoryModelNew> list = PresetHistoryConfigNew.read().getHistory(detailActivity.getAlarmKey());
        TemperatureUnitType temUnit = probeInfo.unitType;
        if (null == list || list.isEmpty()) {
            recentUseContainer.setVisibility(View.GONE);
            return;
        }
        recentUseContainer.setVisibility(View.VISIBLE);
        latestPreset = list.get(0);
        history_food1.setImageResource(getHistoryFoodIconRes(latestPreset.foodType));
        history_tem_dec1.setText(latestPreset.title);
        float furnaceTemTmp = latestPreset.temperature;
        history_tem1.setText(ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(furnaceTemTmp, temUnit));

        // The second row and its title are shown only when at least two entries exist; otherwise
        // all five views are hidden.
        if (list.size() > 1) {
            previousPreset = list.get(1);
            history_food2.setImageResource(getHistoryFoodIconRes(previousPreset.foodType));
            history_tem_dec2.setText(previousPreset.title);
            furnaceTemTmp = previousPreset.temperature;
            history_tem2.setText(ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(furnaceTemTmp, temUnit));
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
    }

    // 获取最近使用的预设图标
    private int getHistoryFoodIconRes(PresetFoodType foodType) {
        if (null != foodType) {
            switch (foodType) {
                case Beef://牛肉
                    return R.mipmap.new_bbq_detail_icon_history_beef;
                case Veal://小牛肉
                    return R.mipmap.new_bbq_detail_icon_history_veal;
                case Pork://猪肉
                    return R.mipmap.new_bbq_detail_icon_history_porks;
                case Chicken://鸡肉
                    return R.mipmap.new_bbq_detail_icon_history_chicken;
                case Turkey://火鸡肉
                    return R.mipmap.new_bbq_detail_icon_history_turkey;
                case Fish://鱼肉
                    return R.mipmap.new_bbq_detail_icon_history_fish;
                case Others://其它
                    return R.mipmap.new_bbq_detail_icon_history_others;
            }
        }
        return R.mipmap.new_bbq_detail_icon_history_others;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateHistory(EventUpdateHistory eventUpdateHistory) {
        updateHistoryPresets();
    }


    /**************************** 响应点击事件 **************************/

    /**
     * 选择历史预设温度，使之生效
     */
    @OnClick({R2.id.history_preset1, R2.id.history_preset2})
    public void history_preset(View v) {
        // Shows a dim loading dialog with a 10000 ms delay value; onEventTempPresetFoodType hides
        // it when the write result arrives.
        boolean fastClick = ClickUtil.instance.isRapidClick();
        if (fastClick) {
            return;
        }
        LoadingDialog.createWithStyleAndDelay(getActivity(), R.style.DialogDim, 10000L).show();
        PresetHistoryModelNew saveTemModel = latestPreset;
        // Row one applies latestPreset, and row two applies previousPreset.
        if (v.getId() == R.id.history_preset2) {
            saveTemModel = previousPreset;
        }
        // Packs the stored temperature, food type and cook type into a command and hands it to the
        // host activity.
        ControllerTempPresetFoodType controllerPresetFoodType = new ControllerTempPresetFoodType(saveTemModel.temperature, saveTemModel.foodType, saveTemModel.cookType);
        detailActivity.startControllersOrConnect(controllerPresetFoodType);
    }

    /**************************** 更新探针相关信息 设备+控制 **************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectType(EventConnectType eventConnectType) {
        this.connectType = eventConnectType.type;
        updateConnectState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProbeInfoUpdate(EventProbeInfoUpdate eventProbeInfoUpdate) {
        // The connection state and signal, taken from the event's index, are applied before the
        // null check, so the indicators refresh even when the event has no probe data.
        this.connectType = eventProbeInfoUpdate.connectType;
        updateConnectState();
        updateRssi(eventProbeInfoUpdate.index);

        if (null == eventProbeInfoUpdate.probeInfo) {
            return;
        }
        // Replaces the shared probe object, then redraws the temperature, probe fields, chart
        // range and history from it.
        this.probeInfo = eventProbeInfoUpdate.probeInfo;
        updateCurrentTem();
        updateProbeDisplay();
        updateChartRange();
        updateHistoryPresets();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTempPresetFoodType(EventTempPresetFoodType event) {

        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.d(logTag, "EventPresetProbeTem() result = " + result + " ; isWrite = " + event.getWrite());
            LogInfra.Log.i(logTag, "预设温度：" + event.temperature +
                    "\t foodType：" + event.foodType +
                    " \t cookType：" + event.presetId);
        }
        // For a write, the loading dialog is hidden and the outcome is shown as a toast. A read
        // result is applied without a toast.
        if (event.getWrite()) {//当前操作是写入
            LoadingDialog.hideLoading();
            if (result) {
                toast(R.string.bbq_presettem_successful);
                // 保存历史预设温度
                if (-1 != event.temperature) {
                    PresetHistoryModelNew model = new PresetHistoryModelNew();
                    model.foodType = event.foodType;
                    model.cookType = event.presetId;
                    model.temperature = event.temperature;
                    model.title = PresetTemperatureConfigNew.read().getTitle(model.foodType, model.cookType);
                    // Saves under the probe key, then posts EventUpdateHistory, which reaches
                    // onEventUpdateHistory and redraws the history rows.
                    PresetHistoryConfigNew.read().update(detailActivity.getProbeKey(), model);
                    EventUpdateHistory.post();
                }
                // probeInfo must be updated before updateProbeDisplay and updateChartRange, since
                // both read it.
                applyPresetEvent(event);
                updateProbeDisplay();
                updateChartRange();
                AnalyticRecord.recordPreset(event.foodType, event.presetId);
            } else {
                // A failed write leaves probeInfo and the history unchanged.
                toast(R.string.bbq_presettem_failed);
            }
        } else {
            applyPresetEvent(event);
            LoadingDialog.hideLoading();
            updateProbeDisplay();
            updateChartRange();
        }
        // Every outcome, write or read, success or failure, is also passed to ThBle's
        // controllerEvent.
        ThBle.getInstance().controllerEvent(event);
    }
    // 应用预设温度
    private void applyPresetEvent(EventTempPresetFoodType event) {
        // Edits probeInfo in place rather than replacing it.
        probeInfo.highTem = event.temperature;
        probeInfo.foodType = event.foodType;
        probeInfo.cookType = event.presetId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemCali(EventTemCali event) {
        // Calibration is applied and redrawn only on success; the event is forwarded either way.
        if (event.getResult()) {
            probeInfo.caliTem = event.calibration;
            updateCurrentTem();
        }
        ThBle.getInstance().controllerEvent(event);
    }

    @Override
    public void onResume() {
        // Reloads history on each resume, so entries saved while the fragment was not visible are
        // shown.
        super.onResume();
        updateHistoryPresets();
    }

    /**************************** 更新曲线图 **************************/
    private void updateChartRange() {
        if (null == hum_tendency_chart) {
            return;
        }
        hum_tendency_chart.setUnitType(probeInfo.unitType);
        hum_tendency_chart.setMaxTem(probeInfo.highTem > 150 ? 300 : 150);
        hum_tendency_chart.setRangeTem((int) probeInfo.highTem);
        hum_tendency_chart.invalidate();
    }
}
