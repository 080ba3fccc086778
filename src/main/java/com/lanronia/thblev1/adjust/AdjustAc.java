/*
 * Runs the detail screen for a BLE temperature and humidity sensor. It has a pull-down refresh
 * panel that syncs readings from the device and from a service, two trend charts built from the
 * local store, and controls for firmware version, temperature unit and warnings. A permission
 * grant or a long enough pull expands the panel, which snapshots the stored row count and latest
 * time and starts the service load; the grant also connects BLE. Each sync cycle ends in dataOver,
 * which uploads service data, reloads the chart and shows a toast. The chart loads on a private
 * HandlerThread and reports back through mainHandler message codes 100, 101 and 102. Shared flags
 * such as fullFreshShow, chartPreparing and inSettingPage decide which step runs next.
 */
package com.lanronia.thblev1.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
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

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.hint.HintLabel;
import com.lanronia.base2home.temUnit.TemUnitConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.update.IUpdateNet;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2newth.chart.ChartController;
import com.lanronia.base2newth.chart.DataGroup;
import com.lanronia.base2newth.chart.IChartOp;
import com.lanronia.base2newth.chart.IntervalType;
import com.lanronia.base2newth.chart.ThTrendChart;
import com.lanronia.base2newth.chart.TimeUtil;
import com.lanronia.base2newth.data.EventDataProgress;
import com.lanronia.base2newth.data.EventDataResult;
import com.lanronia.base2newth.data.EventSyncOverInBackground;
import com.lanronia.base2newth.data.IBleOp4Detail;
import com.lanronia.base2newth.data.IBleOp4DetailResult;
import com.lanronia.base2newth.data.IServiceDataOp;
import com.lanronia.base2newth.data.ServiceDataOp;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.base2newth.net.RequestUpdateLatestData;
import com.lanronia.base2newth.net.ResponseUpdateLatestData;
import com.lanronia.base2newth.setting.EventAfterClearDataSuc;
import com.lanronia.base2newth.setting.EventNameChange;
import com.lanronia.base2newth.setting.EventNewVersion;
import com.lanronia.base2newth.update.UpdateSucEvent;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.thblev1.ConsV1;
import com.lanronia.thblev1.R;
import com.lanronia.thblev1.R2;
import com.lanronia.thblev1.adjust.setting.SettingAc;
import com.lanronia.thblev1.ble.EventHeart;
import com.lanronia.thblev1.ble.ThBle;
import com.lanronia.thblev1.pact.Support;
import com.lanronia.thblev1.pact.WarnConfig;
import com.lanronia.thblev1.pact.WarnRange;
import com.lanronia.thblev1.push.WarningImp;
import com.lanronia.thblev1.update.UpdateAc;
import com.lanronia.ui.component.NotifyHintView;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends BaseRPNetActivity {
    /**
     * Set only when the update hint dialog is shown, so dismissUpdateHint sends the hide event
     * once per showing and then clears it.
     */
    private boolean updateHintShowing;
    @BindView(R2.id.main_title)
    TextView title;
    @BindView(R2.id.versionFlag)
    View versionFlag;
    @BindView(R2.id.setting)
    ImageView setting;
    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R2.id.fresh)
    View fresh;
    @BindView(R2.id.tem_unit_type)
    ImageView temUnitTypeIv;
    @BindView(R2.id.sync_time)
    TextView syncTime;
    @BindView(R2.id.tem_start_time)
    TextView temStartTime;
    @BindView(R2.id.tem_end_time)
    TextView temEndTime;
    @BindView(R2.id.tem_tendency_chart)
    ThTrendChart temTendencyChart;
    @BindView(R2.id.hum_start_time)
    TextView humStartTime;
    @BindView(R2.id.hum_end_time)
    TextView humEndTime;
    @BindView(R2.id.hum_tendency_chart)
    ThTrendChart humTendencyChart;
    @BindView(R2.id.fresh_des)
    TextView freshDes;
    @BindView(R2.id.hint_bluetooth_unable)
    NotifyHintView hintBluetoothUnable;
    @BindView(R2.id.export_data)
    TextView exportDataTv;

    @BindView(R2.id.group_hour)
    TextView groupHourTv;
    @BindView(R2.id.group_day)
    TextView groupDayTv;
    @BindView(R2.id.group_week)
    TextView groupWeekTv;
    @BindView(R2.id.group_month)
    TextView groupMonthTv;
    @BindView(R2.id.group_year)
    TextView groupYearTv;

    /**
     * Started in onCreate and quit in releaseResources; loadChartRunnable is the only work posted
     * to its handler.
     */
    private HandlerThread workThread;
    private Handler workHandler;
    /**
     * Handler on the main looper; the worker runnable and the BLE or service callbacks send bare
     * message codes here, so doWhat's UI work always runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            doWhat(what);
        }
    };

    /**
     * Code 100 refreshes the last-sync label, 101 collapses the refresh panel if nothing is still
     * loading, and 102 starts a BLE data load once the service load is idle; any other code is
     * only logged.
     */
    private void doWhat(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "doWhat() what = " + what);
        }
        if (what == 100) {
            doSyncTime();
        } else if (what == 101) {
            doCheckFreshFull();
        } else if (what == 102) {
            doCheckBleLoadData();
        }
    }

    /**
     * The selected preset range, or null after the user zooms the chart; null also turns off range
     * alignment in updateTimeRange.
     */
    private DataGroup dataGroup;
    private IChartOp chartOp;
    private ExtV1 deviceInfo;
    /**
     * Raw Y where pulling began; the panel height is the finger's distance from this point.
     */
    private int pullStartY;
    /**
     * True from the moment the 120 px pull threshold is crossed until the finger lifts or the
     * gesture is cancelled; while it is set, move events are consumed.
     */
    private boolean pulling;
    /**
     * Raw Y of the last ACTION_DOWN, the baseline for the 120 px pull check.
     */
    private int touchStartY;
    private IBleOp4Detail bleOp;
    private IServiceDataOp serviceDataOp;
    /**
     * True while the refresh panel is expanded; pulls are ignored while it is set, and several BLE
     * callbacks act only while it is set.
     */
    private boolean fullFreshShow;
    /**
     * Set before the settings or update page opens and cleared in onResume; while set, heart
     * events raise no warnings and a failed read shows no toast.
     */
    private boolean inSettingPage;
    /**
     * Makes the first expansion of the panel start a chart load; later loads come from dataOver or
     * from the clear-data event.
     */
    private boolean chartStarted;
    /**
     * Set once by releaseResources and folded into isFinishedOrDestroyed, so guards trip as soon
     * as teardown starts.
     */
    private boolean destroyed;
    /**
     * Time of the last chart point after repair, or 0 when the store has no rows; written on the
     * worker thread and read on the main thread via message 100.
     */
    private long lastSyncTime;

    /**
     * 最后有效数据的条数
     */
    private long lastValidDataLength;

    /**
     * 原始数据的最后一条
     */
    private long lastDataTime;
    /**
     * True from showChart until the load finishes or the panel collapses; while it is true,
     * doCheckFreshFull keeps the panel open.
     */
    private boolean chartPreparing;

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * Packs the device fields into a bundle with ConsV1.createBundle; onCreate reads them back
     * under the intent_ac_* keys.
     */
    public static void launch(Context context, int goodsType, String sku, String device, String deviceName, String bleAddress, String bleName, int temCali, int humCali) {
        JumpUtil.jump(context, AdjustAc.class,
                ConsV1.createBundle(goodsType, sku, device, deviceName, bleAddress, bleName, temCali, humCali));
    }

    /**
     * Runs on workThread and is posted only by showChart. It reads readings from the cutoff time
     * onward and repairs them in place before handing them to the chart: duplicates are dropped,
     * isolated temperature spikes are flattened and minute gaps are filled. The loop assumes the
     * query returns readings in ascending time order, and both the gap fill and the choice of the
     * last element depend on it.
     */
    private Runnable loadChartRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            // The activity can be torn down during the one-second post delay, and the store must
            // not be queried after that.
            if (isFinishedOrDestroyed()) {
                return;
            }
            long validMinTimeMills = Support.getCutoffTime(deviceInfo.goodsType, deviceInfo.sku);
            // 30*24*60*60 is 2,592,000 and fits in an int; multiplying by 1000L widens to a long,
            // 2,592,000,000 ms, which would overflow an int. Readings are accepted up to 30 days
            // ahead of now.
            long validMaxTimeMills = System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "runSafe() validMinTimeMills = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(validMinTimeMills)
                        + " ； validMaxTimeMills = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(validMaxTimeMills));
            }
            List<TemHum> list = DbController.queryByTimeRange(deviceInfo.sku, deviceInfo.device, validMinTimeMills, validMaxTimeMills);
            int size = list.size();
            if (LogInfra.openLog()) {
                LogInfra.Log.e("AdjustAc", "runSafe() size = " + size);
            }
            // With no rows the sync label goes blank, and the empty list is still handed to the
            // chart.
            if (size == 0) {
                lastSyncTime = 0L;
            } else {
                // lastTime always holds the time of the element just before index i, including
                // filler points inserted below.
                long lastTime = list.get(0).getTime();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "runSafe() lastTime = " + lastTime + " format = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(lastTime));
                }
                for (int i = 1; i < list.size(); i++) {
                    TemHum th = list.get(i);
                    // A reading with the same time as the one before it is removed, and i steps
                    // back so the loop increment revisits the same index, which now holds the next
                    // reading; lastTime is left as it was.
                    long timeDiff = lastTime - th.getTime();
                    if (timeDiff == 0) {
                        list.remove(i);
                        --i;
                        continue;
                    }
                    TemHum preTh = list.get(i - 1);
                    int temDiffRet = th.getTem() - preTh.getTem();
                    int absTemDiff = Math.abs(temDiffRet);
                    // A single spike between two close, similar neighbours takes the previous value
                    if (absTemDiff >= 3000) {
                        // The spike check needs a following reading, so the last element is never
                        // smoothed. Example: prev 2000 at t, current 5200 at t+60 s, next 2050 at
                        // t+120 s. The jump is 3200, both gaps are at most 300000 ms and next
                        // minus prev is 50, so current takes 2000 and prev's humidity.
                        if (i < list.size() - 1) {
                            TemHum nextTh = list.get(i + 1);
                            long curPreTimeDiff = Math.abs(th.getTime() - preTh.getTime());
                            long nextCurTimeDiff = Math.abs(nextTh.getTime() - th.getTime());
                            int nextPreTemDiff = nextTh.getTem() - preTh.getTem();
                            int absNextPreTemDiff = Math.abs(nextPreTemDiff);
                            if (curPreTimeDiff <= 300000L
                                    && nextCurTimeDiff <= 300000L
                                    && absNextPreTemDiff <= 100) {
                                th.setHum(preTh.getHum());
                                th.setTem(preTh.getTem());
                            }
                        }
                    }
                    // Fill minute gaps: interpolated points within five minutes, empty points beyond
                    long curPreTimeDiff = th.getTime() - lastTime;
                    boolean supplementForStore = true;
                    TemHum supplementTh = null;
                    // Each pass inserts one point a minute after lastTime, until at most a minute
                    // remains. Example: prev 2000 at 0 and current 2400 at 180000 give 2200 at
                    // 60000, then 2300 at 120000 (averaged from the inserted point); the remaining
                    // 60000 ends the loop.
                    while (curPreTimeDiff > 60000L) {
                        long _preTime = th.getTime() - lastTime;
                        // The first pass sees the whole gap. A gap over five minutes clears
                        // supplementForStore, so every point in it becomes an empty type 3 point;
                        // a 600000 ms gap gets nine of them. A shorter gap gets only averaged type
                        // 2 points.
                        if (_preTime <= 5 * 60 * 1000 && supplementForStore) {
                            TemHum lastVipTh = list.get(i - 1);
                            int _midTem = (lastVipTh.getTem() + th.getTem()) / 2;
                            int _midHum = (lastVipTh.getHum() + th.getHum()) / 2;
                            supplementTh = new TemHum(_midTem, _midHum, lastTime + 60000L, 2);
                        } else {
                            supplementTh = new TemHum(0, 0, lastTime + 60000, 3);
                            supplementForStore = false;
                        }
                        lastTime = supplementTh.getTime();
                        // Inserting at i shifts the real reading to i+1, and ++i keeps i on it, so
                        // th and list.get(i - 1) stay paired on the next pass.
                        list.add(i, supplementTh);
                        ++i;
                        curPreTimeDiff = th.getTime() - lastTime;
                    }
                    lastTime = th.getTime();
                }
                int size2 = list.size();
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("AdjustAc", "size2 = " + size2);
                }
                // Fillers are always inserted before a real reading, so the last element is the
                // newest stored reading (possibly smoothed); it sets the sync time and is
                // uploaded.
                TemHum lastTh = list.get(size2 - 1);
                lastSyncTime = lastTh.getTime();
                uploadLatestData(lastTh);
            }
            // Cleared before message 101 is sent so that doCheckFreshFull is not blocked; 100 is
            // sent first so the label updates before the panel may collapse.
            chartPreparing = false;
            chartOp.updateRealData(list);
            mainHandler.sendEmptyMessage(100);
            mainHandler.sendEmptyMessage(101);
        }
    };
    /**
     * Maps a preset tab to the chart's interval type; the initial hour_15_min is kept for any
     * constant the switch does not list.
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
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.thblev1_ac_adjust;
    }

    /**
     * Builds deviceInfo from the launch extras, opens the store and wires the BLE, service and
     * chart callbacks. It then applies the saved unit and the hour tab and asks for permissions.
     * BLE does not connect here; it waits for onRPPermissionGranted.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before anything can reach showChart, which posts to workHandler.
        workThread = new HandlerThread("AdjustAc");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        Intent intent = getIntent();
        // Missing extras default to 0 for the ints and null for the strings.
        int goodsType = intent.getIntExtra("intent_ac_goodsType", 0);
        String sku = intent.getStringExtra("intent_ac_sku");
        String device = intent.getStringExtra("intent_ac_device");
        String deviceName = intent.getStringExtra("intent_ac_deviceName");
        String bleAddress = intent.getStringExtra("intent_ac_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_bleName");
        int temCali = intent.getIntExtra("intent_ac_tem_cali", 0);
        int humCali = intent.getIntExtra("intent_ac_hum_cali", 0);
        deviceInfo = new ExtV1(goodsType, sku, device, deviceName,
                bleAddress, bleName, temCali, humCali);
        THMemoryUtil.getInstance().setCacheDir(bleAddress);
        AnalyticsRecorder.getInstance().recordTimes("use_count",
                "into_detail",
                sku);
        int screenWidth = AppUtil.getScreenWidth();
        // The top_flag height follows screen width at a 61/750 ratio; a 1080 px wide screen gives
        // 87 px.
        adjustViewHeight(R.id.top_flag, screenWidth * 61 / 750);
        DbController.instance.openStore(sku, device);
        bleOp = new BleOp4Detail(deviceInfo,
                new IBleOp4DetailResult() {
                    // Queues message 101, which collapses the panel only if neither BLE nor the
                    // service load is still running.
                    @Override
                    public void dataLoading() {
                        mainHandler.sendEmptyMessage(101);
                    }

                    @Override
                    public void inBleComming() {
                        boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
                        updateBluetoothHint(bluetoothEnabled);
                    }

                    // Once device info arrives, asks the server about firmware; if the panel is
                    // open, message 102 starts a BLE data load unless the service load is still
                    // busy.
                    @Override
                    public void infoOver() {
                        requestDeviceUpdate();
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("AdjustAc", "infoOver() fullFreshShow = " + fullFreshShow);
                        }
                        if (fullFreshShow) {
                            mainHandler.sendEmptyMessage(102);
                        }
                    }

                    // Hides the update hint; doCheckDataStep ends the cycle as a failure only if
                    // the panel is open and the service load is done.
                    @Override
                    public void bleDisconnect() {
                        dismissUpdateHint();
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("AdjustAc", "bleDisconnect()");
                        }
                        THMemoryUtil.getInstance().setEnabled(false);
                        doCheckDataStep();
                    }

                    @Override
                    public void bleUnable() {
                        dismissUpdateHint();
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("AdjustAc", "bleUnable()");
                        }
                        THMemoryUtil.getInstance().setEnabled(false);
                        updateBluetoothHint(false);
                        doCheckDataStep();
                    }

                    // Ends the cycle through dataOver as a failure without a toast, which still
                    // uploads service data and reloads the chart.
                    @Override
                    public void showChart() {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("AdjustAc", " bleOp showChart()");
                        }
                        dataOver(false, false);
                    }
                }
                , new IBleOpOver() {
            // With the panel open, message 102 retries the BLE data load once the service is idle.
            @Override
            public void bleOpOver() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "bleOpOver()");
                }
                THMemoryUtil.getInstance().setEnabled(false);
                if (fullFreshShow) {
                    mainHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void ignoreBleReadData() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "ignoreBleReadData()");
                }
                THMemoryUtil.getInstance().setEnabled(false);
                doCheckDataStep();
            }
        });
        // Communication is switched off before the settings or update page opens and switched back
        // on in onResume.
        bleOp.inComm(true);
        serviceDataOp = new ServiceDataOp(deviceInfo.sku, deviceInfo.device, Support.getCutoffTime(goodsType, deviceInfo.sku));
        // Every service completion sends message 102, whether or not allOver is set.
        serviceDataOp.setOpResult(allOver -> loadOver(allOver));
        updateTitle();
        setSettingEnabled(true);
        WarnConfig warnConfig = WarnConfig.read();
        boolean f = warnConfig.fahOpen;
        updateTemUnit(f);
        showLastSyncTime();
        // Export is offered only when the account holds a token.
        exportDataTv.setVisibility(AccountConfig.read().isHadToken() ? View.VISIBLE : View.GONE);
        hintBluetoothUnable.showLabel(new HintLabel(ResUtil.getString(R.string.h5072_bluetooth_unable_detail_main_des), 1));
        // The hour tab starts selected; updateGroupTabs also records a chart_tab count for it.
        dataGroup = DataGroup.hour;
        updateGroupTabs(R.id.group_hour);
        ChartController chartController = new ChartController(this);
        chartController.setListener(new ChartController.ChartListener() {
            // A user zoom drops the preset: -1 matches no tab id, so every tab is deselected and
            // no analytics is recorded.
            @Override
            public void beScale() {
                dataGroup = null;
                updateGroupTabs(-1);
            }

            @Override
            public void timeChange(long startTimeMills, long endTimeMills, IntervalType type) {
                // runOnUiThread runs the update at once on the main thread and posts it from any
                // other thread.
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        updateTimeRange(startTimeMills, endTimeMills, type);
                    }
                });
            }
        });
        // Both charts share one controller, which is also chartOp, so an interval change or zoom
        // applies to both.
        temTendencyChart.setChart(chartController);
        temTendencyChart.setPointValue(1);
        humTendencyChart.setChart(chartController);
        humTendencyChart.setPointValue(1);
        chartOp = chartController;
        // A grant reaches onRPPermissionGranted, which opens the refresh panel and connects BLE.
        requestRPPermission();
    }

    /**
     * Selects the tab matching id and records a count under "<sku>_<tab>", for example
     * "<sku>_day"; an id that matches no tab only deselects all of them.
     */
    private void updateGroupTabs(int id) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        groupHourTv.setSelected(id == R.id.group_hour);
        groupDayTv.setSelected(id == R.id.group_day);
        groupWeekTv.setSelected(id == R.id.group_week);
        groupMonthTv.setSelected(id == R.id.group_month);
        groupYearTv.setSelected(id == R.id.group_year);
        String tabKey = null;
        if (id == R.id.group_hour) {
            tabKey = "hour";
        } else if (id == R.id.group_day) {
            tabKey = "day";
        } else if (id == R.id.group_week) {
            tabKey = "week";
        } else if (id == R.id.group_month) {
            tabKey = "month";
        } else if (id == R.id.group_year) {
            tabKey = "year";
        }
        if (tabKey != null) {
            String key = deviceInfo.sku + "_" + tabKey;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "chart_tab",
                    key);
        }
    }

    private void updateTitle() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        title.setText(deviceInfo.deviceName);
    }

    /**
     * A false value also dismisses any showing update hint; the flag view is checked for null
     * before use.
     */
    private void updateVersionFlag(boolean needUpdate) {
        if (!needUpdate) {
            dismissUpdateHint();
        }
        View view = versionFlag;
        if (view == null) {
            return;
        }
        view.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
    }

    /**
     * The hide event is keyed by the class name, the same key used when the dialog is shown.
     */
    protected void dismissUpdateHint() {
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }

    private void setSettingEnabled(boolean enabled) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        setting.setEnabled(enabled);
        // A disabled settings button is dimmed to 40% alpha.
        float alpha = enabled ? 1f : 0.4f;
        setting.setAlpha(alpha);
    }

    /**
     * Swaps the unit icon and passes the unit flag and label to the temperature chart.
     */
    private void updateTemUnit(boolean fah) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int resId = fah ? R.mipmap.new_sensor_setting_switch_fahrenheit : R.mipmap.new_sensor_setting_switch_celsius;
        temUnitTypeIv.setImageResource(resId);
        int unitType = fah ? R.string.tem_unit_fah : R.string.tem_unit_cel;
        temTendencyChart.setTemperatureUnit(fah, getString(unitType));
    }

    /**
     * A lastSyncTime of 0 or less leaves the label empty; otherwise it shows the time formatted as
     * year, month, day, hour and minute.
     */
    private void showLastSyncTime() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        String time = "";
        if (lastSyncTime > 0) {
            String format = TimeFormatM.getInstance().formatYearMonthDayHourMinute(lastSyncTime);
            time = String.format(ResUtil.getString(R.string.h5072_last_sync_time), format);
        }
        syncTime.setText(time);
    }

    /**
     * Debounces chart loads: removing the pending runnable before posting means several calls
     * within one second produce a single load, one second after the last call. chartPreparing is
     * set first so the panel stays open meanwhile.
     */
    private void showChart() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "showChart()");
        }
        workHandler.removeCallbacks(loadChartRunnable);
        chartPreparing = true;
        workHandler.postDelayed(loadChartRunnable, 1000L);
    }

    /**
     * With a preset tab, the range is first aligned to that group's boundaries; after a zoom the
     * raw range is shown. Year intervals show year and month, and all others show month, day and
     * time.
     */
    private void updateTimeRange(long startTime, long endTime, IntervalType type) {
        if (isDestroyed()) {
            return;
        }
        if (dataGroup != null) {
            long[] timeRang = TimeUtil.alignRange(startTime, endTime, dataGroup);
            startTime = timeRang[0];
            endTime = timeRang[1];
        }
        String startTimeText;
        String endTimeText;
        if (IntervalType.year_1_month.equals(type)) {
            startTimeText = TimeFormatM.getInstance().formatYearMonthMillis(startTime);
            endTimeText = TimeFormatM.getInstance().formatYearMonthMillis(endTime);
        } else {
            startTimeText = TimeFormatM.getInstance().formatMonthDayTime(startTime);
            endTimeText = TimeFormatM.getInstance().formatMonthDayTime(endTime);
        }
        temStartTime.setText(startTimeText);
        humStartTime.setText(startTimeText);
        temEndTime.setText(endTimeText);
        humEndTime.setText(endTimeText);
    }

    /**
     * Shows the firmware hint only when the sku, device and both new versions are non-empty and
     * the stored config says a hint is needed for them. The versions are recorded before the
     * dialog opens, and its confirm callback leads to startUpdate.
     */
    private void showUpdateHintDialog(CheckVersion checkVersion) {
        if (checkVersion == null || deviceInfo == null) {
            return;
        }
        String sku = deviceInfo.sku;
        String device = deviceInfo.device;
        String newSoftVersion = checkVersion.getVersionSoft();
        String newHardVersion = checkVersion.getVersionHard();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i("AdjustAc", "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }
        if (TextUtils.isEmpty(sku)
                || TextUtils.isEmpty(device)
                || TextUtils.isEmpty(newSoftVersion)
                || TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        UpdateHint4VersionConfig hint4VersionConfig = UpdateHint4VersionConfig.read();
        boolean needShowUpdateHint = hint4VersionConfig.needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) {
            return;
        }
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);
        updateHintShowing = true;
        BleUpdateHintDialog.showWithListener(this, sku, () -> onVersionChecked(checkVersion), getClass().getName());
    }

    /**
     * The panel is expanded before connectBle, so BLE callbacks that check fullFreshShow find it
     * set.
     */
    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        updateFreshFull(true);
        boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
        updateBluetoothHint(bluetoothEnabled);
        bleOp.connectBle();
    }

    private void onVersionChecked(CheckVersion checkVersion) {
        startUpdate(checkVersion);
    }

    /**
     * Marks the app as being on another page and pauses BLE communication before opening the
     * update page; onResume reverses both.
     */
    private void startUpdate(CheckVersion checkVersion) {
        if (checkVersion == null) {
            return;
        }
        inSettingPage = true;
        bleOp.inComm(false);
        UpdateAc.launch(this, deviceInfo.sku, deviceInfo.deviceName, checkVersion);
    }

    /**
     * The Bluetooth hint is visible only while Bluetooth is off.
     */
    private void updateBluetoothHint(boolean bluetoothEnabled) {
        int visible = bluetoothEnabled ? View.GONE : View.VISIBLE;
        if (hintBluetoothUnable != null) {
            hintBluetoothUnable.setVisibility(visible);
        }
    }

    /**
     * Whatever allOver is, sends message 102 so BLE may load once the service is idle.
     */
    private void loadOver(boolean allOver) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "loadOver() allOver = " + allOver);
        }
        mainHandler.sendEmptyMessage(102);
    }

    /**
     * Handles pull-to-refresh only while the panel is collapsed. With the scroll view at the top,
     * a drag of more than 120 px down starts pulling; the panel then grows with the finger, and
     * lifting decides whether it opens or collapses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fullFreshShow || isFinishedOrDestroyed()) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartY = (int) ev.getRawY();
        } else if (MotionEvent.ACTION_MOVE == action) {
            int scrollY = scrollView.getScrollY();
            int curY = (int) ev.getRawY();
            int disY = curY - touchStartY;
            boolean isPull = disY > 120;
            if (scrollY == 0
                    && !pulling
                    && isPull) {
                // Starting from curY rather than touchStartY makes the panel start at zero height
                // at the moment the threshold is crossed.
                pullStartY = curY;
                pulling = true;
            }
            if (pulling) {
                moveFreshHeight(curY);
                // Returning true keeps the move away from the scroll view while the panel is being
                // pulled.
                return true;
            }
        } else if (MotionEvent.ACTION_UP == action
                || MotionEvent.ACTION_CANCEL == action) {
            if (pulling) {
                checkFreshHeight();
                pulling = false;
                touchStartY = 0;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Dragging back above the start point clamps the height to 0 instead of going negative.
     */
    private void moveFreshHeight(int curY) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int height = curY - pullStartY;
        height = Math.max(0, height);
        ViewGroup.LayoutParams layoutParams = fresh.getLayoutParams();
        layoutParams.height = height;
        fresh.setLayoutParams(layoutParams);
    }

    /**
     * The open threshold is 13.7% of screen width, so 147 px on a 1080 px screen. A pull reaching
     * it opens the panel fully; a shorter pull collapses it.
     */
    private void checkFreshHeight() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int height = (int) (AppUtil.getScreenWidth() * 0.137f);
        ViewGroup.LayoutParams layoutParams = fresh.getLayoutParams();
        int myHeight = layoutParams.height;
        updateFreshFull(myHeight >= height);
    }

    /**
     * Ends a sync cycle: it clears fullFreshShow, uploads service data and reloads the chart. The
     * panel itself collapses later, through message 101, once the chart load ends and nothing else
     * is loading.
     */
    private void dataOver(boolean showFailHint, boolean readOver) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "dataOver() readOver = " + readOver);
        }
        fullFreshShow = false;
        THMemoryUtil.getInstance().setEnabled(false);
        serviceDataOp.uploadData();
        showChart();
        // Success or failure is counted under the sku.
        String eventKey = readOver ? "data_device_suc" :
                "data_device_fail";
        AnalyticsRecorder.getInstance().recordTimes("use_count",
                deviceInfo.sku,
                eventKey);
        // A failed read stops here without progress; the toast appears only when asked for and
        // while no other page is open.
        if (!readOver) {
            if (!inSettingPage && showFailHint) {
                showToast(R.string.h5072_read_ble_data_fail);
            }
            return;
        }
        // Shows 100% at once; the count comparison runs on the pool because it queries the store.
        showSyncProgress(100);
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                long count = DbController.countData(deviceInfo.sku, deviceInfo.device);
                long newLatestTime = DbController.queryLatestTime(deviceInfo.sku, deviceInfo.device);
                int strRes;
                // Compared with the snapshot taken when the panel opened: a count of 500 and an
                // unchanged latest time before and after gives the no-new-data toast, and any
                // growth gives the done toast.
                if (newLatestTime <= lastDataTime && count <= lastValidDataLength) {
                    strRes = R.string.temhum_data_sync_suc_no_new;
                } else {
                    strRes = R.string.hint_fresh_done;
                }
                showToastOnUiThread(strRes);
            }
        });
    }

    /**
     * Ends the cycle as a failure without a toast, but only while the panel is open and the
     * service load has finished. Otherwise loadOver drives the next step.
     */
    private void doCheckDataStep() {
        boolean b = serviceDataOp.inServicing();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "doCheckDataStep() inServicing = " + b);
        }
        if (fullFreshShow && !b) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "doCheckDataStep()");
            }
            dataOver(false, false);
        }
    }

    private void showFreshLoading() {
        if (freshDes == null) {
            return;
        }
        freshDes.setText(R.string.fresh_des_loading);
    }

    /**
     * Formats the percentage into the syncing text, for example "75%".
     */
    private void showSyncProgress(int percent) {
        if (freshDes == null) {
            return;
        }
        String str = percent + "%";
        String des = String.format(getString(R.string.h5072_fresh_des_syncing), str);
        freshDes.setText(des);
    }

    /**
     * A BLE data load starts only while the service load is idle; otherwise loadOver sends 102
     * again later.
     */
    private void doCheckBleLoadData() {
        boolean b = serviceDataOp.inServicing();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkBleLoadData() inServicing = " + b);
        }
        if (b) {
            return;
        }
        bleOp.checkBleLoadData();
    }

    /**
     * Collapses the panel only when no chart load is pending and neither BLE nor the service is
     * still loading.
     */
    private void doCheckFreshFull() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkFreshFull() chartPreparing = " + chartPreparing + " ; ");
        }
        if (chartPreparing) {
            return;
        }
        boolean inBleing = bleOp.inBleing();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkFreshFull() inBleing = " + inBleing);
        }
        boolean inServicing = serviceDataOp.inServicing();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkFreshFull() inServicing = " + inServicing);
        }
        if (inBleing || inServicing) {
            return;
        }
        updateFreshFull(false);
    }

    /**
     * Refreshes the last-sync label if the activity is still alive.
     */
    private void doSyncTime() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        showLastSyncTime();
    }

    /**
     * Expanding sets the panel to 13.7% of screen width, snapshots the stored data and starts the
     * service load; the first expansion also starts a chart load. Collapsing sets height 0, resets
     * the text to loading and clears chartPreparing.
     */
    private void updateFreshFull(boolean full) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "updateFresh() fullFreshShow = " + full);
        }
        if (isFinishedOrDestroyed()) {
            return;
        }
        THMemoryUtil.getInstance().setEnabled(false);
        fullFreshShow = full;
        int height;
        ViewGroup.LayoutParams layoutParams = fresh.getLayoutParams();
        if (full) {
            height = (int) (AppUtil.getScreenWidth() * 0.137f);
            layoutParams.height = height;
        } else {
            height = 0;
            layoutParams.height = 0;
        }
        fresh.setLayoutParams(layoutParams);
        if (full) {
            loadLastDataInfo();
            if (!chartStarted) {
                chartStarted = true;
                showChart();
            }
        } else {
            showFreshLoading();
            chartPreparing = false;
        }
    }

    /**
     * Runs once, since finish, onBackPressed and onDestroy all call it. Pending chart loads are
     * removed before the thread quits; a load already running finishes, but its next run would see
     * destroyed set.
     */
    private void releaseResources() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        workHandler.removeCallbacksAndMessages(null);
        LoadingDialog.hideDialog();
        THMemoryUtil.getInstance().setEnabled(false);
        serviceDataOp.destroy();
        bleOp.onDestroy();
        ThBle.instance.clearDataComm();
        ThBle.instance.inStep4Details(false);
        BleController.getInstance().closeBt();
        BleUpdateHintDialog.sendHideEvent(getClass().getName());
        boolean stop = workThread.quitSafely();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "destroy() quitSafely = " + stop);
        }
    }

    /**
     * Queries the store on the caller's thread, the main thread when called from updateFreshFull.
     * The snapshot is taken before the service load starts so dataOver can detect new rows.
     */
    private void loadLastDataInfo() {
        lastValidDataLength = DbController.countData(deviceInfo.sku, deviceInfo.device);
        lastDataTime = DbController.queryLatestTime(deviceInfo.sku, deviceInfo.device);
        LogInfra.Log.i("AdjustAc", "lastValidDataLength = " + lastValidDataLength + " ; lastDataTime = " + lastDataTime);
        serviceDataOp.loadServiceData();
    }

    /**
     * Skipped without an account token. The payload is "tem,hum,time", for example
     * "2350,4810,60000", and it is sent asynchronously from the worker thread.
     */
    private void uploadLatestData(TemHum temHum) {
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        String data = "" + temHum.getTem() + "," + temHum.getHum() + "," + temHum.getTime();
        RequestUpdateLatestData request = new RequestUpdateLatestData(transactions.createTransaction(), deviceInfo.sku, deviceInfo.device, data);
        Cache.get(IThNet.class).updateLatesData(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * The reply is matched by transaction in onResponseDeviceUpdate.
     */
    private void requestDeviceUpdate() {
        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(), deviceInfo.versionSoft, deviceInfo.versionHard, deviceInfo.sku,
                deviceInfo.device, "");
        Cache.get(IUpdateNet.class).checkUpdate(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    /**
     * Disabling the button stops a second tap from calling finish again.
     */
    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
        v.setEnabled(false);
        finish();
    }


    /**
     * A tap on the current tab does nothing; otherwise it updates the tab state and the charts'
     * interval.
     */
    @OnClick({R2.id.group_hour, R2.id.group_day, R2.id.group_week, R2.id.group_month, R2.id.group_year})
    public void onClickGroups(View v) {
        int id = v.getId();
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
        if (dataGroup == null) {
            return;
        }
        if (this.dataGroup == dataGroup) {
            return;
        }
        this.dataGroup = dataGroup;
        updateGroupTabs(id);
        IntervalType type = toIntervalType(dataGroup);
        chartOp.setIntervalType(type);
    }

    /**
     * Rapid repeat taps are ignored; pausing BLE and setting inSettingPage holds heart warnings
     * until onResume.
     */
    @OnClick(R2.id.setting)
    public void onClickSetting() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        inSettingPage = true;
        bleOp.inComm(false);
        SettingAc.launch(this, deviceInfo.goodsType, deviceInfo.sku, deviceInfo.device, deviceInfo.bleAddress, deviceInfo.bleName, deviceInfo.deviceName);
    }

    /**
     * Flips the stored Fahrenheit flag, saves the matching unit for this sku and updates the icon
     * and chart.
     */
    @OnClick(R2.id.tem_unit_type)
    public void onClickTemUnit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        WarnConfig warnConfig = WarnConfig.read();
        boolean newFah = !warnConfig.fahOpen;
        warnConfig.updateFah(newFah);
        TemperatureUnitType unitType = newFah ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius;
        TemUnitConfig.read().setTemUnit(deviceInfo.sku, unitType);
        updateTemUnit(newFah);
    }

    @OnClick(R2.id.export_data)
    public void onClickExportData() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onClickExportData()");
        }
        ExportDataAcV1.launch(this, deviceInfo.sku, deviceInfo.device);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Includes the destroyed flag, so guards trip during teardown before the system reports the
     * activity destroyed.
     */
    @Override
    protected boolean isFinishedOrDestroyed() {
        return super.isFinishedOrDestroyed() || destroyed;
    }

    /**
     * Keeps deviceInfo's name in step with the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNameChange(EventNameChange eventNameChange) {
        String name = eventNameChange.name;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventNameChange()");
        }
        deviceInfo.deviceName = name;
        updateTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onUpdateSucEvent()");
        }
        updateVersionFlag(false);
    }

    /**
     * Any Bluetooth state change hides the update hint and refreshes the Bluetooth banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent event) {
        dismissUpdateHint();
        boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventBTStatus() btOpen = " + btOpen);
        }
        updateBluetoothHint(btOpen);
    }

    /**
     * Skipped while another page is open. heartRate, interval and status are passed on as
     * temperature, humidity and battery with the current time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventHeart eventHeart) {
        if (inSettingPage) {
            return;
        }
        int temTrue = eventHeart.heartRate;
        int humTrue = eventHeart.interval;
        int battery = eventHeart.status;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeart() tem = " + temTrue + " ; hum = " + humTrue + " ; battery = " + battery);
        }
        WarningImp.instance.enqueueWarning(deviceInfo.sku, deviceInfo.device, temTrue, humTrue, battery, System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAfterClearDataSuc(EventAfterClearDataSuc eventAfterClearDataSuc) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventAfterClearDataSuc()");
        }
        showChart();
    }

    /**
     * The divisor is at least 1 and the numerator is clamped into 0..all. Example: current 40 and
     * total 10 give 10*100/40 = 25%; a current of 0 gives all = 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataProgress(EventDataProgress progress) {
        int all = progress.current;
        all = Math.max(1, all);
        int pro = progress.total;
        pro = Math.max(0, pro);
        pro = Math.min(pro, all);
        int percent = pro * 100 / all;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDataProgress() all = " + all + " ; progress = " + pro + " ; percent = " + percent);
        }
        showSyncProgress(percent);
    }

    /**
     * BLE is marked done before dataOver, with showFailHint true, so a failed read can show the
     * toast. If the app is in the background, completion is also broadcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataResult(EventDataResult dataResult) {
        boolean readOver = dataResult.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDataResult() readOver = " + readOver);
        }
        bleOp.bleDataOver();
        dataOver(true, readOver);
        BaseApplication app = BaseApplication.getBaseApplication();
        if (app.isInBackground()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDataResult() 通知后台加载数据完成");
            }
            EventSyncOverInBackground.post();
        }
    }

    /**
     * Only replies to this activity's own requests are handled, and they are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseUpdateLatest(ResponseUpdateLatestData responseUpdateLatestData) {
        if (!transactions.isMyTransaction(responseUpdateLatestData)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onResponseUpdateLatest()");
        }
    }

    /**
     * Marks the version flag and, when an update is needed, copies the version sent in the request
     * into checkVersion before the hint dialog is considered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceUpdate(DeviceUpdateResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        CheckVersion checkVersion = response.checkVersion;
        DeviceUpdateRequest request = response.getRequest();
        String curVersion = request.versionSoft;
        boolean needUpdate = checkVersion.isNeedUpdate();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onResponseDeviceUpdate() needUpdate = " + needUpdate);
        }
        updateVersionFlag(needUpdate);
        if (needUpdate) {
            checkVersion.setCurVersionSoft(curVersion);
            showUpdateHintDialog(checkVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewVersion(EventNewVersion eventNewVersion) {
        boolean newVersion = eventNewVersion.available;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventNewVersion() newVersion = " + newVersion);
        }
        updateVersionFlag(newVersion);
    }

    /**
     * Coming back from another page resumes warnings and BLE communication and stops any OTA. It
     * then reloads the stored warning range and calibrations, which can change in settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        inSettingPage = false;
        boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
        updateBluetoothHint(bluetoothEnabled);
        ThBle.instance.getOta().stop();
        ThBle.instance.inStep4Details(true);
        bleOp.inComm(true);
        WarnConfig warnConfig = WarnConfig.read();
        WarnRange range = warnConfig.queryWarningRangeByKey(deviceInfo.sku, deviceInfo.device);
        if (range != null) {
            deviceInfo.humCali = range.humCali;
            deviceInfo.temCali = range.temCali;
            temTendencyChart.setWarnLimits(range.temMin, range.temMax);
            humTendencyChart.setWarnLimits(range.humMin, range.humMax);
        } else {
            // Without a stored range the limits fall back to -2000..6000 for temperature and
            // 0..10000 for humidity.
            temTendencyChart.setWarnLimits(-20 * 100, 60 * 100);
            humTendencyChart.setWarnLimits(0, 100 * 100);
        }
        // Offsets come from the stored range when present, otherwise from the launch extras.
        temTendencyChart.setValueOffset(deviceInfo.temCali);
        humTendencyChart.setValueOffset(deviceInfo.humCali);
    }
}
