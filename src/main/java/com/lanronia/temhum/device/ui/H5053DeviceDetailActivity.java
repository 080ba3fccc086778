/*
 * Shows one sensor's temperature and humidity trend charts with a pull-down area that starts a
 * cloud sync and reports its outcome. Expanding the refresh area calls the data manager's cloud
 * load. Network results come back through onDeviceDataLoadResponse and onErrorResponse and are
 * handed to that manager, which is built with this activity as its callback. The overridden
 * callbacks updateChart, startLoading, loadFinish, toLoadData and timeChange report back into the
 * activity. updateChart cleans and fills local rows on a pool thread, feeds the shared chart
 * controller, then posts messages to a main-looper handler. The handler shows the last sync time
 * and collapses the refresh area, using the shared fields lastSyncTime and chartPreparing.
 */
package com.lanronia.temhum.device.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.temUnit.TemUnitConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.temhum.R;
import com.lanronia.temhum.custom.TemHumTrendChart;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.IDdH5053;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.WarnConfig;
import com.lanronia.temhum.device.data.ChartController;
import com.lanronia.temhum.device.data.H5053DataManager;
import com.lanronia.temhum.device.data.IChart;
import com.lanronia.temhum.device.data.IntervalType;
import com.lanronia.temhum.device.event.FreshDataEvent;
import com.lanronia.temhum.device.event.THDsChangeEvent;
import com.lanronia.temhum.device.model.DataGroup;
import com.lanronia.temhum.device.model.H50WarnMode;
import com.lanronia.temhum.net.DeviceDataLoadRequest;
import com.lanronia.temhum.net.DeviceDataLoadResponse;
import com.lanronia.temhum.net.INet;
import com.lanronia.temhum.util.TimeUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.List;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both trend charts share one ChartController, so a group tab or a zoom changes the range of both
 * charts together.
 */
public class H5053DeviceDetailActivity extends AbsNetActivity implements ChartController.ChartListener, IDdH5053 {

    @BindView(6544)
    TextView temStartTime;
    @BindView(6542)
    TextView temEndTime;
    @BindView(6547)
    ImageView temUnitTypeIv;
    @BindView(6545)
    TemHumTrendChart temTendencyChart;

    @BindView(5766)
    TextView humStartTime;
    @BindView(5764)
    TextView humEndTime;
    @BindView(5767)
    TemHumTrendChart humTendencyChart;
    @BindView(5661)
    TextView exportDataBtn;

    @BindView(6359)
    NestedScrollView scrollView;

    @BindView(5343)
    ImageView setting;
    @BindView(5692)
    TextView freshDes;
    @BindView(5691)
    View fresh;
    @BindView(6613)
    TextView title;
    @BindView(6525)
    TextView syncTime;
    @BindView(6778)
    View versionFlag;

    @BindView(5711)
    TextView groupHourTv;
    @BindView(5709)
    TextView groupDayTv;
    @BindView(5713)
    TextView groupWeekTv;
    @BindView(5712)
    TextView groupMonthTv;
    @BindView(5714)
    TextView groupYearTv;

    private Sku sku;
    private String deviceName;
    private String deviceUuid;
    /**
     * Calibration offsets come from the intent and may be replaced by a Cali event; the charts
     * only receive them in onResume.
     */
    private int temCali;
    private int humCali;
    private IChart chartController;
    private H5053DataManager dataManager;
    /**
     * Handle of the running chart preparation, so a newer updateChart or onDestroy can cancel it.
     */
    private Future<?> chartTask;
    /**
     * Set in onStop and cleared in onResume; while true, both showToast overrides drop their
     * messages.
     */
    private boolean stopped;
    /**
     * Raw Y of the last ACTION_DOWN, used to detect a downward drag of more than 120 px.
     */
    private int touchDownY;
    /**
     * Raw Y where the pull began; the refresh area's height is the finger's distance below it.
     */
    private int pullStartY;
    private boolean pullRefreshing;
    /**
     * True while the refresh area is open and a sync is running; pull gestures are ignored in that
     * state.
     */
    private boolean freshExpanded;
    /**
     * Written on the pool thread and read on the main thread, so onChartPrepared does not collapse
     * the area while a newer preparation is still running.
     */
    private boolean chartPreparing;
    /**
     * Time of the newest row after cleaning, or 0 when there are none; 0 makes showLastSyncTime
     * show an empty text.
     */
    private long lastSyncTime;
    /**
     * Valid-row count and latest valid time captured by startLoading, compared by loadFinish to
     * tell whether the sync brought new data.
     */
    private long lastDataTime, lastValidDataLength;
    /**
     * The selected group tab, or null after the user zooms the chart (beScale); when null, time
     * ranges are shown without alignment.
     */
    private DataGroup dataGroup;

    protected boolean useDefaultFeature() {
        return false;
    }

    @Override
    protected void showToast(int resource) {
        // Sync results can arrive after the screen stops; they must not toast over another screen.
        if (stopped) {
            return;
        }
        super.showToast(resource);
    }

    @Override
    protected void showToast(String msg) {
        if (stopped) {
            return;
        }
        super.showToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        temTendencyChart.setCalibration(temCali);
        humTendencyChart.setCalibration(humCali);
        // Warning ranges and calibration are reapplied on every resume, so changes made on the
        // settings screen show up on return.
        H50WarnMode h50WarnMode = WarnConfig.read().getH50WarnMode(deviceUuid);
        temTendencyChart.setWarningRange(h50WarnMode.getTemMin(), h50WarnMode.getTemMax());
        humTendencyChart.setWarningRange(h50WarnMode.getHumMin(), h50WarnMode.getHumMax());
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @OnClick({5711, 5709, 5713, 5712, 5714})
    public void onClickGroups(View view) {
        int id = view.getId();
        // A view id that matches no tab leaves this null, and the method returns after logging.
        DataGroup dataGroup = null;
        if (id == R.id.group_hour) {
            dataGroup = DataGroup.hour;
        } else if (id == R.id.group_day) {
            dataGroup = DataGroup.day;
        } else if (id == R.id.group_week) {
            dataGroup = DataGroup.week;
        } else if (id == R.id.group_month) {
            dataGroup = DataGroup.month;
        } else if (id == R.id.group_year) {
            dataGroup = DataGroup.year;
        }
        LogInfra.Log.i(TAG, "dataGroup = " + dataGroup);
        if (dataGroup == null) {
            return;
        }
        // The field is stored before the interval changes, so the timeChange callback that follows
        // aligns its range to this group.
        this.dataGroup = dataGroup;
        selectGroupTab(id);
        applyGroupInterval(dataGroup);
    }

    @OnClick(5661)
    public void onClickExportData() {
        // Repeated taps in quick succession are ignored, so the export screen is opened only once.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ExportDataAcV1.launch(this, sku.name(), deviceUuid);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        String sku = intent.getStringExtra("intent_ac_key_sku");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", sku);
        this.sku = Sku.createSkuByName(sku);
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        // Missing calibration extras default to 0, meaning no offset.
        temCali = intent.getIntExtra("intent_ac_key_device_tem_cali", 0);
        humCali = intent.getIntExtra("intent_ac_key_device_hum_cali", 0);

        showDeviceName();
        // Reads the Fahrenheit flag from H5Config; onClickTemUnit writes it back.
        updateTemUnitView(H5Config.read().isFahOpen());
        // The data manager has to exist before setFreshExpanded(true) below, because expanding
        // starts a cloud load through it.
        dataManager = new H5053DataManager(transactions, this.sku, deviceUuid, this);
        ChartController chartController = new ChartController(this);
        chartController.setChartListener(this);
        this.chartController = chartController;
        temTendencyChart.setChart(this.chartController);
        humTendencyChart.setChart(this.chartController);
        temTendencyChart.setPointValue(1);
        humTendencyChart.setPointValue(1);
        // The screen opens on the hour group, which maps to the hour_15_min interval.
        dataGroup = DataGroup.hour;
        selectGroupTab(R.id.group_hour);
        // The device's database is opened before the first load, which reads and counts rows from
        // it.
        DbController.getInstance().openDb(this.sku, deviceUuid);
        // Opens the refresh area at once, so a sync begins as soon as the screen is created.
        setFreshExpanded(true);
        int screenWidth = AppUtil.getScreenWidth();
        // The top padding scales with screen width against a 750 base; for a 1080 px screen, 61 *
        // 1080 / 750 = 87 after integer division.
        int paddingTop = 61 * screenWidth/750;
        adjustViewHeight(R.id.top_flag, paddingTop);
    }

    @Override
    protected void onDestroy() {
        // The preparation task is cancelled first, so it does not keep working on a finished
        // activity.
        if (chartTask != null) {
            chartTask.cancel(true);
        }
        super.onDestroy();
        dataManager.release();
        chartController.destroy();
    }

    private void showDeviceName() {
        title.setText(deviceName);
    }

    /**
     * Marks only the matching tab as selected; any other id, such as the -1 from beScale, clears
     * every tab and records no analytics.
     */
    private void selectGroupTab(int selectedId) {
        groupHourTv.setSelected(selectedId == R.id.group_hour);
        groupDayTv.setSelected(selectedId == R.id.group_day);
        groupWeekTv.setSelected(selectedId == R.id.group_week);
        groupMonthTv.setSelected(selectedId == R.id.group_month);
        groupYearTv.setSelected(selectedId == R.id.group_year);
        String groupName = null;
        if (selectedId == R.id.group_hour) {
            groupName = "hour";
        } else if (selectedId == R.id.group_day) {
            groupName = "day";
        } else if (selectedId == R.id.group_week) {
            groupName = "week";
        } else if (selectedId == R.id.group_month) {
            groupName = "month";
        } else if (selectedId == R.id.group_year) {
            groupName = "year";
        }
        if (groupName != null) {
            // Analytics key is the sku name plus the group, for example "<sku>_week".
            String group = sku + "_" + groupName;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "chart_tab", group);
        }
    }

    private void applyGroupInterval(DataGroup dataGroup) {
        IntervalType intervalType = toIntervalType(dataGroup);
        chartController.setIntervalType(intervalType);
    }

    /**
     * Shows the same start and end labels under both charts; year intervals show year and month,
     * all others show month, day and time.
     */
    private void showTimeRange(long startTime, long endTime, IntervalType intervalType) {
        if (isDestroyed()) {
            return;
        }
        String startText, endText;
        if (dataGroup != null) {
            // With a group selected, the range is first aligned to that group's boundaries by
            // TimeUtil.
            long[] t = TimeUtil.alignRangeToGroup(startTime, endTime, dataGroup);
            startTime = t[0];
            endTime = t[1];
        }
        if (IntervalType.year_1_month.equals(intervalType)) {
            startText = TimeFormatM.getInstance().formatYearMonthMillis(startTime);
            endText = TimeFormatM.getInstance().formatYearMonthMillis(endTime);
        } else {
            startText = TimeFormatM.getInstance().formatMonthDayTime(startTime);
            endText = TimeFormatM.getInstance().formatMonthDayTime(endTime);
        }
        temStartTime.setText(startText);
        humStartTime.setText(startText);
        temEndTime.setText(endText);
        humEndTime.setText(endText);
    }

    /**
     * Maps a group tab to its chart interval; hour_15_min is the fallback.
     */
    private IntervalType toIntervalType(DataGroup dataGroup) {
        IntervalType intervalType = IntervalType.hour_15_min;
        switch (dataGroup) {
            case hour:
                intervalType = IntervalType.hour_15_min;
                break;
            case day:
                intervalType = IntervalType.day_8_hour;
                break;
            case week:
                intervalType = IntervalType.week_1_day;
                break;
            case month:
                intervalType = IntervalType.month_7_day;
                break;
            case year:
                intervalType = IntervalType.year_1_month;
                break;
        }
        return intervalType;
    }

    @Override
    protected void onErrorResponse(ErrorResponse r) {
        super.onErrorResponse(r);
        // Only failures of the device data request are handled here; other requests fall through
        // to the base class.
        if (r.request instanceof DeviceDataLoadRequest) {
            LogInfra.Log.i(TAG, "拉去数据失败");
            // After a failed cloud fetch, the chart is still rebuilt from local data, so the
            // screen can leave its loading state.
            dataManager.refreshChartAsync();
            if (sku != null) {
                String skuName = sku.name();
                AnalyticsRecorder.getInstance().recordTimes("use_count", skuName, "data_service_fail");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceDataLoadResponse(DeviceDataLoadResponse r) {
        // Responses to requests sent from another screen's transactions are ignored.
        if (!transactions.isMyTransaction(r)) {
            return;
        }
        DeviceDataLoadRequest request = r.getRequest();
        String sku = request.sku;
        String device = request.device;
        LogInfra.Log.i(TAG, "onDeviceDataLoadResponse() sku = " + sku + " ; device = " + device);
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return;
        }
        // The response is used only if its sku and device match this screen.
        if (sku.equals(this.sku.name()) && device.equals(deviceUuid)) {
            dataManager.onLoadResponse(r);
            AnalyticsRecorder.getInstance().recordTimes("use_count", sku, "data_service_suc");
        }
    }

    @Override
    public void updateChart() {
        if (chartTask != null) {
            chartTask.cancel(true);
        }
        chartTask = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
            @Override
            public void execute() {
                // Set before the work starts and cleared only after the controller has the data,
                // so onChartPrepared waits for the latest task.
                chartPreparing = true;
                LogInfra.Log.e(TAG, "setData");
                long start = System.currentTimeMillis();
                List<TemHum> infos = dataManager.loadLocalData();
                //进行数据填充
                int length = infos.size();
                LogInfra.Log.e(TAG, "size1 = " + length);
                // With no rows, the sync time is cleared and an empty list goes to the chart.
                if (length == 0) {
                    lastSyncTime = 0L;
                } else {
                    // Checks start at the second row; the first row is never filtered and only
                    // seeds beforeTime.
                    long beforeTime = infos.get(0).getTime();
                    for (int i = 1; i < infos.size(); i++) {
                        TemHum temHum = infos.get(i);
                        long currentTime = temHum.getTime();
                        // 异常数据排除——时间异常
                        if (currentTime < 1512057600000L) {
                            infos.remove(i);
                            i--;
                            continue;
                        }
                        // Rows more than 2,592,000,000 ms ahead of the current clock are dropped
                        // and logged.
                        if (currentTime > System.currentTimeMillis() + 2592000000L) {
                            LogInfra.Log.w(TAG, "time = " + currentTime);
                            infos.remove(i);
                            i--;
                            continue;
                        }
                        // A row whose time equals the previous kept row's time is a duplicate and
                        // is dropped.
                        if (currentTime - beforeTime == 0) {
                            infos.remove(i);
                            i--;
                            continue;
                        }

                        // 温度异常数据的修复（与前值相差超过30度 并且 上前点和后前点的温度值相差不超过1度）
                        TemHum beforeTemHum = infos.get(i - 1);
                        // Example: values 2000, 5200, 2050 with 1-minute spacing; 5200 differs by
                        // 3200 ≥ 3000, and 2050 is within 100 of 2000, so the middle row takes
                        // 2000 and the previous humidity.
                        if (Math.abs(temHum.getTem() - beforeTemHum.getTem()) >= 3000 && i < infos.size() - 1) {
                            TemHum nextTemHum = infos.get(i + 1);
                            if (Math.abs(temHum.getTime() - beforeTemHum.getTime()) <= 5 * 60 * 1000 && Math.abs(nextTemHum.getTime() - temHum.getTime()) <= 5 * 60 * 1000 && Math.abs(nextTemHum.getTem() - beforeTemHum.getTem()) <= 100) {
                                temHum.setHum(beforeTemHum.getHum());
                                temHum.setTem(beforeTemHum.getTem());
                            }
                        }

                        // Once a zero placeholder is inserted for a gap, this flag keeps every
                        // later fill in the same gap as a placeholder, even when the remaining gap
                        // is under 5 minutes.
                        boolean value = true;

                        // 时间空缺部分填充
                        while (temHum.getTime() - beforeTime > 60 * 1000) {
                            // Rows are inserted one minute apart until the gap is 60 s or less;
                            // for a 3-minute gap, rows go in at +1 and +2 minutes, and a 7-minute
                            // gap gets six zero rows.
                            TemHum fixValue;
                            // 5分钟以内数据空缺，取平均值填充。
                            if (temHum.getTime() - beforeTime <= 5 * 60 * 1000 && value) {
                                // After the first insert, i - 1 points at the fill row just added;
                                // for readings 2000 and 2400, the fills are 2200 and then 2300.
                                int averageTem = (infos.get(i - 1).getTem() + temHum.getTem()) / 2;
                                int averageHum = (infos.get(i - 1).getHum() + temHum.getHum()) / 2;

                                fixValue = new TemHum(averageTem, averageHum, beforeTime + 60 * 1000, 2);
                            } else {
                                // Gaps over 5 minutes get zero values with type 3; averaged fills
                                // use type 2.
                                fixValue = new TemHum(0, 0, beforeTime + 60 * 1000, 3);
                                value = false;
                            }
                            beforeTime = fixValue.getTime();
                            infos.add(i, fixValue);
                            // Moves past the inserted row, so i points again at the real reading
                            // being processed.
                            i++;
                        }
                        // Only rows that are kept advance beforeTime.
                        beforeTime = temHum.getTime();
                    }

                    int infoCount = infos.size();
                    LogInfra.Log.e(TAG, "size2 = " + infoCount);

                    // The sync time is the time of the last row after cleaning and filling.
                    lastSyncTime = infos.get(infoCount - 1).getTime();
                }

                // UI updates are posted to the main-looper handler, because this code runs on a
                // pool thread.
                handler.sendEmptyMessage(MSG_SHOW_LAST_SYNC_TIME);

                // The controller receives the cleaned and gap-filled list, including the zero
                // placeholder rows.
                chartController.updateRealData(infos);

                chartPreparing = false;
                // Sent after chartPreparing is cleared, so the handler's onChartPrepared can
                // collapse the refresh area.
                handler.sendEmptyMessage(MSG_SET_DATA);

                long end = System.currentTimeMillis();
                LogInfra.Log.e("ChartController", "init data spend time = " + (end - start));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDsChangeEvent(THDsChangeEvent event) {
        LogInfra.Log.i(TAG, "onDsChangeEvent()");
        THDsChangeEvent.Type type = event.getType();
        switch (type) {
            case DeviceName:
                // A rename updates the title at once.
                deviceName = event.getDeviceName();
                showDeviceName();
                break;
            case Cali:
                // New calibration values are only stored; the charts get them in the next
                // onResume.
                temCali = event.getTemCali();
                humCali = event.getHumCali();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFreshDataEvent(FreshDataEvent event) {
        LogInfra.Log.i(TAG, "onFreshDataEvent()");
        // Runs on a background thread and starts a new cloud load, the same call used by
        // pull-to-refresh.
        dataManager.startCloudLoad();
    }

    @Override
    public void toLoadData(DeviceDataLoadRequest query) {
        Cache.get(INet.class).load(query).enqueue(
                new Network.IHCallBack<>(query)
        );
    }

    @Override
    public void startLoading() {
        runOnUiThread(() -> {
            showFreshLoading();
        });
        new CaughtRunnable() {
            @Override
            protected void execute() {
                lastValidDataLength = DbController.countValidHums(sku, deviceUuid);
                lastDataTime = DbController.getLatestValidTime(sku, deviceUuid);
                LogInfra.Log.i(TAG, "lastValidDataLength = " + lastValidDataLength + " ; lastDataTime = " + lastDataTime);
            }
        }.run();
    }

    @Override
    public void loadFinish() {
        // Compares the database after the sync with the snapshot taken in startLoading.
        long count = DbController.countValidHums(sku, deviceUuid);
        long latestValidTime = DbController.getLatestValidTime(sku, deviceUuid);

        int what;
        // Example: snapshot 500 rows at time T, and now 500 rows at T gives "no new data"; a later
        // time or a higher count gives the synced toast.
        if (latestValidTime <= lastDataTime && count <= lastValidDataLength) {
            what = MSG_NO_NEW_DATA;
        } else {
            what = MSG_SYNCED2;
        }
        handler.sendEmptyMessage(what);
    }

    @OnClick(5343)
    public void onClickSetting() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Repeated taps in quick succession are ignored, so the settings screen is opened only
        // once.
        H5053SettingAc.start(this, sku.name(), deviceUuid);
    }

    @OnClick(6547)
    public void onClickTemUnit() {
        H5Config read = H5Config.read();
        boolean fahOpen = read.isFahOpen();
        fahOpen = !fahOpen;
        updateTemUnitView(fahOpen);
        TemUnitConfig.read().setTemUnit(sku.name(), fahOpen ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius);
        read.updateConfig(fahOpen);
    }

    private void updateTemUnitView(boolean fahOpen) {
        temUnitTypeIv.setImageResource(fahOpen ? R.mipmap.new_sensor_setting_switch_fahrenheit : R.mipmap.new_sensor_setting_switch_celsius);
        temTendencyChart.setUnit(fahOpen, getString(fahOpen ? R.string.tem_unit_fah : R.string.tem_unit_cel));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Pull-down handling runs only while the refresh area is closed; otherwise events pass
        // straight through.
        int action = event.getAction();
        if (freshExpanded || isDestroyed()) {
            return super.dispatchTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownY = (int) event.getRawY();
        } else if (2 == action) {
            int scrollY = scrollView.getScrollY();
            int curY = (int) event.getRawY();
            boolean dragDown = curY - touchDownY > 120;
            if (scrollY == 0 && !pullRefreshing && dragDown) {
                pullStartY = curY;
                pullRefreshing = true;
            }
            if (pullRefreshing) {
                // While pulling, move events are consumed, so the scroll view does not scroll at
                // the same time.
                updateFreshHeight(curY);
                return true;
            }
        } else if ((1 == action || 3 == action) && pullRefreshing) {
            resetFreshArea();
            pullRefreshing = false;
            touchDownY = 0;
        }
        return super.dispatchTouchEvent(event);
    }

    @OnClick(5314)
    public void onClickBack(View v) {
        // The button is disabled and events are unregistered before finishing, so a second tap and
        // late events are not processed.
        v.setEnabled(false);
        unRegisterEventBus();
        dataManager.release();
        finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.temhum_activity_device_detail;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    /**
     * Opening sets the area height, disables settings and starts a cloud load; closing sets the
     * height to 0 and resets the loading text for the next pull.
     */
    private void setFreshExpanded(boolean freshExpanded) {
        // The flag is stored even when the activity is destroyed, so dispatchTouchEvent still sees
        // the current state.
        this.freshExpanded = freshExpanded;
        if (isDestroyed()) {
            return;
        }
        if (fresh == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = fresh.getLayoutParams();
        if (freshExpanded) {
            // The open height is 13.7% of the screen width; for 1080 px that is 147 px after
            // truncation.
            layoutParams.height = (int) (AppUtil.getScreenWidth() * 0.137f);
        } else {
            layoutParams.height = 0;
        }
        fresh.setLayoutParams(layoutParams);
        setSettingEnabled(!freshExpanded);
        if (freshExpanded) {
            // If the chart width is not ready yet, the load is posted to run after the chart's
            // layout pass.
            boolean init = chartController.initChartWidth();
            if (!init) {
                temTendencyChart.post(() -> {
                    refreshData();
                });
            } else {
                refreshData();
            }
        } else {
            showFreshLoading();
            // Closing clears the flag, so a stale value does not block the next onChartPrepared.
            chartPreparing = false;
        }
    }

    private void refreshData() {
        dataManager.startCloudLoad();
    }

    private void showFreshLoading() {
        if (freshDes == null) {
            return;
        }
        freshDes.setText(R.string.fresh_des_loading);
    }

    private void updateFreshHeight(int rawY) {
        // The height follows the finger from the pull start and never goes below zero.
        int height = rawY - pullStartY;
        height = Math.max(0, height);
        ViewGroup.LayoutParams layoutParams = fresh.getLayoutParams();
        layoutParams.height = height;
        fresh.setLayoutParams(layoutParams);
    }

    private void resetFreshArea() {
        if (isDestroyed()) {
            return;
        }
        ViewGroup.LayoutParams l = fresh.getLayoutParams();
        // The trigger uses the same 0.137 ratio as the open height, so the pull must reach full
        // size to start a sync.
        int triggerHeight = (int) (AppUtil.getScreenWidth() * 0.137f);
        boolean trigger = l.height >= triggerHeight;
        setFreshExpanded(trigger);
    }

    private void setSettingEnabled(boolean enable) {
        if (isDestroyed()) {
            return;
        }

        setting.setEnabled(enable);
        // While a sync runs, the settings icon is dimmed to 40% and cannot be clicked.
        setting.setAlpha(enable ? 1.0f : 0.4f);
    }

    private void showLastSyncTime() {
        if (isDestroyed()) {
            return;
        }

        LogInfra.Log.i(TAG, "lastSyncTime = " + lastSyncTime);
        String lsg;
        // A zero or negative sync time, from an empty data set, shows blank text.
        if (lastSyncTime <= 0) {
            lsg = "";
        } else {
            String format = TimeFormatM.getInstance().formatYearMonthDayHourMinute(lastSyncTime);
            // The formatted date and minute are placed into the localized last-sync template.
            lsg = String.format(ResUtil.getString(R.string.h5072_last_sync_time), format);
        }
        syncTime.setText(lsg);
    }

    @Override
    public void timeChange(long startTime, long endTime, IntervalType intervalType) {
        runOnUiThread(() -> {
            showTimeRange(startTime, endTime, intervalType);
        });
    }

    @Override
    public void beScale() {
        dataGroup = null;
        selectGroupTab(-1);
    }

    @Override
    public void finish() {
        super.finish();
        handler.removeCallbacksAndMessages(null);
        dataManager.release();
    }

    /**
     * Message codes for the main-looper handler; they only need to be different from each other.
     */
    private static final int MSG_SHOW_LAST_SYNC_TIME = 0x65;
    private static final int MSG_NO_NEW_DATA = 0x69;
    private static final int MSG_SYNCED2 = 0x67;
    private static final int MSG_SET_DATA = 0x68;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (isDestroyed()) {
                return;
            }
            int what = msg.what;
            if (what == MSG_SHOW_LAST_SYNC_TIME) {
                showLastSyncTime();
            } else if (what == MSG_SYNCED2) {
                showToast(R.string.temhum_data_sync_suc);
            } else if (what == MSG_NO_NEW_DATA) {
                showToast(R.string.h5072_data_sync_suc_no_new);
            } else if (what == MSG_SET_DATA) {
                onChartPrepared();
            }
        }
    };

    /**
     * The refresh area is collapsed only when no newer chart preparation has started since this
     * message was sent.
     */
    private void onChartPrepared() {
        LogInfra.Log.i(TAG, "chartPreparing = " + chartPreparing);
        if (isDestroyed()) {
            return;
        }
        if (chartPreparing) {
            return;
        }
        setFreshExpanded(false);
    }
}
