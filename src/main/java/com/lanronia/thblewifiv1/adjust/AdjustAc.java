/*
 * Shows a sensor's temperature and humidity history as two linked trend charts, and runs a
 * pull-down refresh that syncs readings from a backing service and then over BLE. A pull at the
 * top of the scroll view, or the permission grant at start, expands the refresh bar and starts the
 * service load. Completion callbacks post message codes to a main-thread handler, which hands over
 * to BLE reading, and the BLE result event ends the sync through dataOver. Chart rebuilds run on a
 * private HandlerThread with a one-second debounce; each build filters and gap-fills rows, then
 * posts back to show the sync time and collapse the bar. fullFreshShow gates most steps, and
 * destroyOp tears everything down once.
 */
package com.lanronia.thblewifiv1.adjust;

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
import com.lanronia.thblewifiv1.ConsV1;
import com.lanronia.thblewifiv1.R;
import com.lanronia.thblewifiv1.R2;
import com.lanronia.thblewifiv1.adjust.setting.SettingAc;
import com.lanronia.thblewifiv1.ble.ThBle;
import com.lanronia.thblewifiv1.pact.Support;
import com.lanronia.thblewifiv1.pact.WarnConfig;
import com.lanronia.thblewifiv1.pact.WarnRange;
import com.lanronia.thblewifiv1.update.UpdateAc;
import com.lanronia.ui.component.NotifyHintView;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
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

/**
 * Activity for one device; its identity and calibration arrive as intent extras built by jump and
 * are kept in deviceArgs for the whole session.
 */
public class AdjustAc extends BaseRPNetActivity {
    private static final String TAG = "AdjustAc";
    @BindView(R2.id.fresh)
    View fresh;
    @BindView(R2.id.fresh_des)
    TextView freshDes;

    //group tab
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

    @BindView(R2.id.hint_bluetooth_unable)
    NotifyHintView hintBluetoothUnable;

    @BindView(R2.id.tem_start_time)
    TextView temStartTime;
    @BindView(R2.id.tem_end_time)
    TextView temEndTime;
    @BindView(R2.id.hum_start_time)
    TextView humStartTime;
    @BindView(R2.id.hum_end_time)
    TextView humEndTime;
    @BindView(R2.id.tem_tendency_chart)
    ThTrendChart temTendencyChart;
    @BindView(R2.id.hum_tendency_chart)
    ThTrendChart humTendencyChart;
    @BindView(R2.id.btn_setting)
    ImageView setting;
    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.sync_time)
    TextView syncTime;

    @BindView(R2.id.tem_unit_type_iv)
    ImageView temUnitTypeIv;
    @BindView(R2.id.version_flag)
    View versionFlag;

    /**
     * Main-thread handler whose message codes go through handleWhat: 100 redraws the last sync
     * time, 101 tries to collapse the refresh bar, 102 asks BLE to start reading. Work-thread and
     * callback code posts these codes instead of touching views directly.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what1 = msg.what;
            handleWhat(what1);
        }
    };

    private DataGroup dataGroup;//分组
    /**
     * True while the refresh bar is expanded and a sync is in progress; callbacks that would move
     * the sync forward check it first, and dataOver clears it.
     */
    private boolean fullFreshShow = false;

    private ExtV1 deviceArgs;
    /**
     * Set when a chart rebuild is scheduled and cleared when the build finishes or the bar
     * collapses; checkFreshFull will not collapse the bar while it is true.
     */
    private boolean chartPreparing;
    /**
     * Lets only the first expansion of the refresh bar schedule a chart build; later syncs rebuild
     * the chart from dataOver.
     */
    private boolean chartRequested;
    /**
     * Row count and latest row time captured by loadDataState before a sync; dataOver compares
     * fresh values against them to choose between the done toast and the no-new-data toast.
     */
    private long lastValidDataLength;
    private long lastDataTime;
    private IBleOp4Detail bleOp;
    private IChartOp chartOp;
    /**
     * Handler on workThread that runs showChartTask; destroyOp empties its queue before the thread
     * quits.
     */
    private Handler workHandler;
    private HandlerThread workThread;
    /**
     * Set once by destroyOp so teardown runs a single time, even though finish, onBackPressed and
     * onDestroy all call it; isFinishedOrDestroyed also reports it.
     */
    private boolean destroyed;
    /**
     * Pull-gesture state: pullingDown is true from the moment a downward drag qualifies until
     * finger-up. touchDownY is the raw Y at finger-down, and pullStartY is the raw Y where the
     * pull began, from which the bar height is measured.
     */
    private boolean pullingDown;
    private int touchDownY;
    private int pullStartY;
    /**
     * An update prompt that arrives during a sync is parked here. updateSettingEnabled replays it
     * once the bar collapses and BLE is connected.
     */
    private CheckVersion pendingVersion;
    private boolean pendingUpdateHint;
    /**
     * Records whether the update dialog was shown, so dismissUpdateHint sends the hide event only
     * for a dialog this screen opened.
     */
    private boolean updateHintShowing;
    private IServiceDataOp serviceDataOp;
    /**
     * Time of the newest chart row. showChartTask writes it on the work thread, and the main
     * thread shows it after message 100; zero means no rows and leaves the label empty.
     */
    private long lastSyncTime;

    /**
     * Packs the device extras with ConsV1.createBundle; onCreate reads them back by their
     * intent_ac_ keys, so both sides must agree on those keys.
     */
    public static void jump(Context context, int goodsType, String sku, String device, String deviceName, String bleAddress, int temCali, int humCali) {
        JumpUtil.jump(context, AdjustAc.class, ConsV1.createBundle(goodsType, sku, device, deviceName, bleAddress, temCali, humCali), new int[0]);
    }

    /**
     * Reached through message 102 once the service side reports done. BLE reading is started here
     * only when the service load is no longer running.
     */
    private void checkBleLoadData() {
        boolean inServicing = serviceDataOp.inServicing();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkBleLoadData() inServicing = " + inServicing);
        }
        if (!inServicing) {
            bleOp.checkBleLoadData();
        }
    }

    /**
     * Collapses the refresh bar once nothing is still running: a pending chart build, a BLE
     * transfer or a service load each keep it open. showChartTask posts message 101 after every
     * build, which runs this check again.
     */
    private void checkFreshFull() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkFreshFull() chartPreparing = " + chartPreparing + " ; ");
        }
        if (chartPreparing) {
            return;
        }
        boolean inBleing = bleOp.inBleing();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkFreshFull() inBleing = " + inBleing);
        }
        boolean inServicing = serviceDataOp.inServicing();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkFreshFull() inServicing = " + inServicing);
        }
        if (inBleing || inServicing) {
            return;
        }
        updateFresh(false);
    }

    /**
     * Called when BLE cannot deliver: bluetooth off, disconnected, or the read skipped. If a sync
     * is still open and the service load has ended, the sync is closed as a failure without a
     * toast.
     */
    private void checkDataStep() {
        boolean inServicing = serviceDataOp.inServicing();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doCheckDataStep() inServicing = " + inServicing);
        }
        if (!fullFreshShow) {
            return;
        }
        if (inServicing) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doCheckDataStep()");
        }
        dataOver(false, false);
    }

    /**
     * Ends a sync: it clears the in-progress flag, pushes data through serviceDataOp.uploadData,
     * schedules a chart rebuild and records success or failure. A failure toast appears only when
     * tryToast is true, which is the EventDataResult path.
     */
    private void dataOver(boolean tryToast, boolean readOver) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "dataOver() readOver = " + readOver);
        }
        fullFreshShow = false;
        THMemoryUtil.getInstance().setEnabled(false);
        serviceDataOp.uploadData();
        showChart();
        AnalyticsRecorder.getInstance().recordTimes("use_count", deviceArgs.sku, readOver ? "data_device_suc" : "data_device_fail");
        if (!readOver) {
            if (tryToast) {
                toast(R.string.h5072_read_ble_data_fail);
            }
            return;
        }
        // On success the bar shows 100% and a background count picks the toast. Example: the
        // snapshot was 500 rows ending at time t; if the store still holds at most 500 rows and
        // its latest time is at most t, the no-new-data message is shown, otherwise the done
        // message.
        showSyncProgress(100);
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                long dataLength = DbController.countData(deviceArgs.sku, deviceArgs.device);

                long time = DbController.queryLatestTime(deviceArgs.sku, deviceArgs.device);
                int strId = R.string.hint_fresh_done;
                if (time <= lastDataTime && dataLength <= lastValidDataLength) {
                    strId = R.string.temhum_data_sync_suc_no_new;
                }
                showToastResOnUi(strId);
            }
        });
    }

    /**
     * Detail-screen BLE communication is paused before the update screen opens; onResume switches
     * it back on when the user returns.
     */
    private void jumpToUpdate(CheckVersion checkVersion) {
        if (checkVersion == null) {
            return;
        }
        bleOp.inComm(false);
        UpdateAc.launch(this, deviceArgs.sku, deviceArgs.deviceName, checkVersion);
    }

    /**
     * Runs after requestRPPermission at the end of onCreate, so the first sync starts with the bar
     * expanded while BLE connects.
     */
    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        updateFresh(true);
        updateBluetoothHint(BleController.getInstance().isBluetoothEnabled());
        bleOp.connectBle();
    }

    private void updateBluetoothHint(boolean btEnabled) {
        int visible = btEnabled ? View.GONE : View.VISIBLE;
        if (hintBluetoothUnable != null) {
            hintBluetoothUnable.setVisibility(visible);
        }
    }

    /**
     * Expanding sizes the bar to 0.137 of screen width, disables settings, snapshots the store
     * state and starts the service load; the first expansion also schedules the chart. Collapsing
     * sets the height to zero, resets the label to loading for next time, clears chartPreparing
     * and re-enables settings, which may replay a deferred update prompt.
     */
    private void updateFresh(final boolean preFresh) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateFresh() fullFreshShow = " + preFresh);
        }
        if (isFinishedOrDestroyed()) {
            return;
        }
        THMemoryUtil.getInstance().setEnabled(false);
        fullFreshShow = preFresh;
        ViewGroup.LayoutParams layoutParams = this.fresh.getLayoutParams();
        layoutParams.height = preFresh ? (int) (AppUtil.getScreenWidth() * 0.137F) : 0;
        fresh.setLayoutParams(layoutParams);
        updateSettingEnabled(!preFresh);
        if (preFresh) {
            loadDataState();
            if (!chartRequested) {
                chartRequested = true;
                showChart();
            }
        } else {
            showFreshLoading();
            chartPreparing = false;
        }
    }

    /**
     * Implements pull-to-refresh ahead of the child views; while a sync is open, events pass
     * straight through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fullFreshShow || isFinishedOrDestroyed()) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        if (MotionEvent.ACTION_DOWN == action) {
            touchDownY = (int) ev.getRawY();
        } else if (MotionEvent.ACTION_MOVE == action) {
            int scrollY = scrollView.getScrollY();
            int rawY = (int) ev.getRawY();
            int deltaY = rawY - touchDownY;
            // A pull starts only when the scroll view is at the top and the finger is more than
            // 120 px below its down point. From then on the bar follows the finger, and move
            // events are consumed so the scroll view does not scroll.
            boolean down = deltaY > 120;
            if (0 == scrollY && !pullingDown && down) {
                pullStartY = rawY;
                pullingDown = true;
            }
            if (pullingDown) {
                dragFreshHeight(rawY);
                return true;
            }
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            // Finger-up or cancel ends the gesture and decides whether the pulled height was
            // enough to start a sync.
            if (pullingDown) {
                onPullRelease();
                pullingDown = false;
                touchDownY = 0;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onPullRelease() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Uses the same 0.137-of-width height as updateFresh. Example: on a 1080 px wide screen
        // the threshold is (int)147.96 = 147, so releasing at 150 px starts a sync and releasing
        // at 140 px collapses the bar.
        int threadHold = (int) (0.137F * (float) AppUtil.getScreenWidth());
        boolean showFresh = fresh.getLayoutParams().height >= threadHold;
        updateFresh(showFresh);
    }

    private void dragFreshHeight(final int rawY) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Height is the distance dragged since the pull began, clamped at zero. Dragging back
        // above the start point therefore hides the bar and never sets a negative height, since
        // values such as -1 and -2 have special meanings for LayoutParams.
        int delta = rawY - pullStartY;
        int height = Math.max(0, delta);
        ViewGroup.LayoutParams lp = this.fresh.getLayoutParams();
        lp.height = height;
        this.fresh.setLayoutParams(lp);
    }

    private void showFreshLoading() {
        if (freshDes == null) {
            return;
        }
        freshDes.setText(R.string.fresh_des_loading);
    }

    private void showLastSyncTime() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        String last = "";
        // Zero, which showChartTask sets when the store has no rows in range, leaves the label
        // empty.
        if (lastSyncTime > 0) {
            last = TimeFormatM.getInstance().formatYearMonthDayHourMinute(lastSyncTime);
            last = String.format(ResUtil.getString(R.string.h5072_last_sync_time), last);
        }
        syncTime.setText(last);
    }

    /**
     * The snapshot is taken before the service load starts, so it counts only rows stored earlier.
     */
    private void loadDataState() {
        lastValidDataLength = DbController.countData(deviceArgs.sku, deviceArgs.device);
        lastDataTime = DbController.queryLatestTime(deviceArgs.sku, deviceArgs.device);
        LogInfra.Log.i(TAG, "lastValidDataLength = " + lastValidDataLength + " ; lastDataTime = " + lastDataTime);
        serviceDataOp.loadServiceData();
    }

    private void showTitle() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        title.setText(deviceArgs.deviceName);
    }

    private void showSyncProgress(int progress) {
        if (freshDes == null) {
            return;
        }
        String s = String.valueOf(progress);
        s = s + "%";
        String format = String.format(getString(R.string.h5072_fresh_des_syncing), s);
        freshDes.setText(format);
    }

    /**
     * Sends the newest chart row as one comma-joined string of tem, hum and time; tem 2350 and hum
     * 4512 at time t give "2350,4512,t". The response is matched by transaction and then only
     * logged.
     */
    private void uploadLatestData(TemHum temHum) {
        StringBuilder sb = new StringBuilder();
        sb.append(temHum.getTem()).append(",").append(temHum.getHum()).append(",").append(temHum.getTime());
        RequestUpdateLatestData request = new RequestUpdateLatestData(transactions.createTransaction(), deviceArgs.sku, deviceArgs.device, sb.toString());
        Cache.get(IThNet.class)
                .updateLatesData(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Order matters: pending chart work is dropped before the services it uses are destroyed, and
     * the work thread quits last, letting a task already running finish. BLE is closed as the
     * screen leaves.
     */
    private void destroyOp() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        workHandler.removeCallbacksAndMessages(null);
        THMemoryUtil.getInstance().setEnabled(false);
        unRegisterEventBus();
        serviceDataOp.destroy();
        bleOp.onDestroy();
        ThBle.instance.clearDataComm();
        ThBle.instance.inStep4Details(false);
        BleController.getInstance().closeBt();
        boolean quitSafely = workThread.quitSafely();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "destroy() quitSafely = " + quitSafely);
        }
    }

    /**
     * Only a re-enable can replay a deferred update prompt, and only while BLE is connected; the
     * pending flag stays set until dismissUpdateHint clears it.
     */
    private void updateSettingEnabled(boolean enabled) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        setting.setEnabled(enabled);
        setting.setAlpha(enabled ? 1F : 0.4F);
        if (enabled && pendingUpdateHint && BleController.getInstance().isConnected()) {
            showUpdateHintDialog(pendingVersion);
        }
    }

    private void handleWhat(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doWhat() what = " + what);
        }
        if (what == 100) {
            showLastSyncTime();
        } else if (what == 101) {
            checkFreshFull();
        } else if (what == 102) {
            checkBleLoadData();
        }
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.export_data)
    public void onClickExportData() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickExportData()");
        }
        ExportDataAcV1.start(this, deviceArgs.sku, deviceArgs.device);
    }

    /**
     * The work thread starts before anything can call showChart, which posts to it. The store is
     * opened before BLE or chart work queries it.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workThread = new HandlerThread(TAG);
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        Intent intent = getIntent();
        // Missing int extras default to 0 and missing strings to null.
        int goodsType = intent.getIntExtra("intent_ac_goodsType", 0);
        String sku = intent.getStringExtra("intent_ac_sku");
        String device = intent.getStringExtra("intent_ac_device");
        String deviceName = intent.getStringExtra("intent_ac_deviceName");
        String bleAddress = intent.getStringExtra("intent_ac_bleAddress");
        int temCali = intent.getIntExtra("intent_ac_tem_cali", 0);
        int humCali = intent.getIntExtra("intent_ac_hum_cali", 0);
        deviceArgs = new ExtV1(goodsType, sku, device, deviceName, bleAddress, temCali, humCali);
        // The memory cache directory is set from the BLE address before any BLE work begins.
        THMemoryUtil.getInstance().setCacheDir(bleAddress);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", sku);
        // The top margin scales with screen width at 61/750 of it; a 1080 px wide screen gives
        // 65880 / 750 = 87 px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);


        DbController.instance.openStore(sku, device);
        // BLE callbacks feed the sync: device info triggers the firmware check and, during a sync,
        // message 102. Failures and skips go through checkDataStep, dataLoading posts 101, and the
        // bleOp's own showChart request closes the sync as a failure.
        bleOp = new BleOp4Detail(deviceArgs, new IBleOp4DetailResult() {
            @Override
            public void infoOver() {
                requestDeviceUpdate();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "infoOver() fullFreshShow = " + fullFreshShow);
                }
                if (fullFreshShow) {
                    uiHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void inBleComming() {
                updateBluetoothHint(BleController.getInstance().isBluetoothEnabled());
            }

            @Override
            public void bleUnable() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "bleUnable()");
                }
                THMemoryUtil.getInstance().setEnabled(false);
                updateBluetoothHint(false);
                checkDataStep();
            }

            @Override
            public void bleDisconnect() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "bleDisconnect()");
                }
                THMemoryUtil.getInstance().setEnabled(false);
                checkDataStep();
            }

            @Override
            public void dataLoading() {
                uiHandler.sendEmptyMessage(101);
            }

            @Override
            public void showChart() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, " bleOp showChart()");
                }
                dataOver(false, false);
            }
        }, new IBleOpOver() {
            @Override
            public void bleOpOver() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "bleOpOver()");
                }
                THMemoryUtil.getInstance().setEnabled(false);
                if (fullFreshShow) {
                    uiHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void ignoreBleReadData() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "ignoreBleReadData()");
                }
                THMemoryUtil.getInstance().setEnabled(false);
                checkDataStep();
            }
        });
        // Turns detail-screen BLE communication on; jumpToUpdate and onClickSetting switch it off
        // before leaving.
        bleOp.inComm(true);
        // The service load uses the same cutoff time as the chart query, and its completion
        // callback drives onLoadOver.
        serviceDataOp = new ServiceDataOp(deviceArgs.sku, deviceArgs.device, Support.getCutoffTime(goodsType, deviceArgs.sku));
        serviceDataOp.setOpResult((allOver) -> onLoadOver(allOver));
        showTitle();
        updateTemUnitUi(WarnConfig.read().fahOpen);
        showLastSyncTime();
        hintBluetoothUnable.showLabel(new HintLabel(ResUtil.getString(R.string.h5072_bluetooth_unable_detail_main_des), 1));

        // The screen opens with the hour tab selected.
        dataGroup = DataGroup.hour;

        updateGroupTabs(R.id.group_hour);
        ChartController chartController = new ChartController(this);
        chartController.setListener(new ChartController.ChartListener() {
            @Override
            public void beScale() {
                // Zooming the chart drops any preset grouping. No tab is then selected, and
                // updateTimeRange shows the raw range without alignment.
                dataGroup = null;
                updateGroupTabs(-1);
            }

            @Override
            public void timeChange(long startTime, long endTime, IntervalType interval) {
                // Labels are set through runOnUiThread, so they are updated on the main thread
                // whichever thread the chart calls from.
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        updateTimeRange(startTime, endTime, interval);
                    }
                });
            }
        });
        // Both charts share one controller, so zoom and grouping apply to both at once; chartOp
        // keeps that same controller for data and interval updates.
        temTendencyChart.setChart(chartController);
        temTendencyChart.setPointValue(1);
        humTendencyChart.setChart(chartController);
        humTendencyChart.setPointValue(1);
        chartOp = chartController;
        // This is the last step, and onRPPermissionGranted then starts the first refresh.
        requestRPPermission();
    }

    /**
     * The service load has finished; if a sync is still open, message 102 hands over to BLE
     * reading. allOver is only logged.
     */
    private void onLoadOver(boolean allOver) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "loadOver() allOver = " + allOver + " ; fullFreshShow = " + fullFreshShow);
        }
        if (fullFreshShow) {
            uiHandler.sendEmptyMessage(102);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.thbwv1_ac_adjust;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Debounced: each call replaces any pending build, so a burst of calls yields one build, run
     * one second after the last call. chartPreparing keeps the bar from collapsing in the
     * meantime.
     */
    private void showChart() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "showChart()");
        }
        chartPreparing = true;
        workHandler.removeCallbacks(showChartTask);
        workHandler.postDelayed(showChartTask, 1000);
    }

    private Runnable showChartTask = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            if (isFinishedOrDestroyed()) {
                return;
            }
            // Rows are queried from the cutoff time up to thirty days past now; the loop below
            // also drops later rows.
            long validMinTimeMills = Support.getCutoffTime(deviceArgs.goodsType, deviceArgs.sku);
            long validMaxTimeMills = System.currentTimeMillis() + 30 * 24 * 3600_000L;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "runSafe() validMinTimeMills = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(validMinTimeMills) + " ； validMaxTimeMills = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(validMaxTimeMills));
            }

            List<TemHum> temHums = DbController.queryByTimeRange(deviceArgs.sku, deviceArgs.device, validMinTimeMills, validMaxTimeMills);
            int size = temHums.size();
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "runSafe() size = " + size);
            }
            if (size == 0) {
                lastSyncTime = 0;
            } else {


                // The list is edited in place. The first row is kept as it is, and rows from index
                // 1 on are filtered, smoothed and gap-filled against lastTime, the time of the
                // previous kept row.
                long lastTime = temHums.get(0).getTime();
                for (int i = 1; i < temHums.size(); i++) {
                    TemHum temHum = temHums.get(i);
                    long timeMills = temHum.getTime();
                    // Rows before the fixed lower bound, or more than thirty days ahead, are
                    // removed. i steps back so the next row, now shifted into slot i, is not
                    // skipped.
                    if (timeMills < 1512057600_000L) {
                        temHums.remove(i);
                        i--;
                        continue;
                    }
                    //当前时间往后至少30天
                    long minTimeMills = System.currentTimeMillis() + 30 * 24 * 3600_000L;
                    if (timeMills > minTimeMills) {
                        LogInfra.Log.w(TAG, "time = " + timeMills);
                        temHums.remove(i);
                        i--;
                        continue;
                    }
                    // A row with the same time as the previous kept row is a duplicate and is
                    // removed.
                    if (lastTime - temHum.getTime() == 0) {
                        temHums.remove(i);
                        i--;
                        continue;
                    }
                    TemHum tem1 = temHums.get(i - 1);
                    // Spike smoothing: when tem jumps by at least 3000 from the previous row, both
                    // neighbours are within five minutes and the neighbours differ by no more than
                    // 100, the row takes the previous row's values. Example: 2500, 5600, 2550 a
                    // minute apart become 2500, 2500, 2550. The last row is never smoothed, since
                    // it has no next neighbour.
                    if (Math.abs(temHum.getTem() - tem1.getTem()) >= 3_000 && i < temHums.size() - 1) {
                        TemHum tem2 = temHums.get(i + 1);
                        if (Math.abs(temHum.getTime() - tem1.getTime()) <= 5 * 60_000 && Math.abs(tem2.getTime() - temHum.getTime()) <= 5 * 60_000 && Math.abs(tem2.getTem() - tem1.getTem()) <= 100) {
                            temHum.setHum(tem1.getHum());
                            temHum.setTem(tem1.getTem());
                        }
                    }

                    // fill gaps minute by minute: interpolate short gaps, mark the rest as empty
                    boolean canAdd = true;
                    // Each missing minute gets a row. While the gap is at most five minutes and no
                    // empty row has been added yet, the new row is the type-2 average of the row
                    // just before slot i and this row; otherwise it is a zero type-3 row, and
                    // every later row in this gap is empty too. Example: tem 2000 at t and 2400 at
                    // t+3 min gives 2200 at t+1 min and 2300 at t+2 min; a row at t+10 min instead
                    // gets nine empty rows.
                    while (temHum.getTime() - lastTime > 60_000) {
                        TemHum temHum2;
                        if (temHum.getTime() - lastTime <= 5 * 60_000 && canAdd) {
                            int interpolationTem = (temHums.get(i - 1).getTem() + temHum.getTem()) / 2;
                            int interpolationHum = (temHums.get(i - 1).getHum() + temHum.getHum()) / 2;
                            temHum2 = new TemHum(interpolationTem, interpolationHum, lastTime + 60_000, 2);
                        } else {
                            temHum2 = new TemHum(0, 0, lastTime + 60_000, 3);
                            canAdd = false;
                        }
                        lastTime = temHum2.getTime();
                        // Inserting at i pushes this row to i+1, so i advances to keep pointing at
                        // it.
                        temHums.add(i, temHum2);
                        i++;
                    }
                    lastTime = temHum.getTime();
                }

                int length = temHums.size();
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "size2 = " + length);
                }
                // The list is never empty here because the first row is never removed. The last
                // row is always a real row, since fills are inserted before a real row; it sets
                // the sync time and is uploaded.
                TemHum last = temHums.get(length - 1);
                lastSyncTime = last.getTime();
                uploadLatestData(last);
            }
            // Clearing chartPreparing before posting 101 lets checkFreshFull collapse the bar;
            // message 100 shows the new lastSyncTime.
            chartPreparing = false;

            chartOp.updateRealData(temHums);
            uiHandler.sendEmptyMessage(100);
            uiHandler.sendEmptyMessage(101);
        }
    };

    /**
     * With a preset group, TimeUtil.alignRange snaps the visible range before formatting. The year
     * interval shows year-month labels, and every other interval shows month-day-time.
     */
    private void updateTimeRange(long startTime, long endTime, IntervalType interval) {
        if (isDestroyed()) {
            return;
        }
        long start = startTime;
        long end = endTime;
        if (dataGroup != null) {
            long[] times = TimeUtil.alignRange(startTime, endTime, dataGroup);
            start = times[0];
            end = times[1];
        }
        String s;
        String e;
        if (IntervalType.year_1_month.equals(interval)) {
            s = TimeFormatM.getInstance().formatYearMonthMillis(start);
            e = TimeFormatM.getInstance().formatYearMonthMillis(end);
        } else {
            s = TimeFormatM.getInstance().formatMonthDayTime(start);
            e = TimeFormatM.getInstance().formatMonthDayTime(end);
        }
        temStartTime.setText(s);
        humStartTime.setText(s);
        temEndTime.setText(e);
        humEndTime.setText(e);
    }

    /**
     * finish, onBackPressed and onDestroy all run destroyOp; its flag turns the later calls into
     * no-ops.
     */
    @Override
    public void finish() {
        destroyOp();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        destroyOp();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        destroyOp();
        super.onDestroy();
    }

    /**
     * Clamps before dividing: total is floored at 1 to avoid division by zero, and current is kept
     * within 0..total. Example: 7 of 20 gives 35%, 25 of 20 gives 100%, and 0 of 0 gives 0%.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataProgress(EventDataProgress event) {
        int all = Math.max(1, event.total);
        int progress = Math.max(0, event.current);
        progress = Math.min(progress, all);
        int percent = progress * 100 / all;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataProgress() all = " + all + " ; progress = " + progress + " ; percent = " + percent);
        }

        showSyncProgress(percent);
    }

    /**
     * Final BLE read result: bleOp is told the transfer ended, then the sync is closed with a
     * failure toast allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataResult(EventDataResult event) {
        boolean readOver = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataResult() readOver = " + readOver);
        }
        bleOp.bleDataOver();
        dataOver(true, readOver);
    }


    @OnClick({R2.id.group_hour, R2.id.group_day, R2.id.group_week, R2.id.group_month, R2.id.group_year})
    public void onClickGroups(View view) {
        int vid = view.getId();
        DataGroup dataGroup = null;
        if (vid == R.id.group_hour) {
            dataGroup = DataGroup.hour;
        } else if (vid == R.id.group_day) {
            dataGroup = DataGroup.day;
        } else if (vid == R.id.group_week) {
            dataGroup = DataGroup.week;
        } else if (vid == R.id.group_month) {
            dataGroup = DataGroup.month;
        } else if (vid == R.id.group_year) {
            dataGroup = DataGroup.year;
        }
        if (dataGroup == null) {
            return;
        }
        if (this.dataGroup == dataGroup) {
            return;
        }
        this.dataGroup = dataGroup;
        updateGroupTabs(vid);
        IntervalType intervalType = intervalTypeOf(dataGroup);
        chartOp.setIntervalType(intervalType);
    }

    /**
     * Maps a grouping to a chart interval; hour, and any value not listed, fall back to
     * hour_15_min.
     */
    private IntervalType intervalTypeOf(DataGroup dataGroup) {
        IntervalType intervalType = IntervalType.hour_15_min;
        switch (dataGroup) {
            case year:
                intervalType = IntervalType.year_1_month;
                break;
            case month:
                intervalType = IntervalType.month_7_day;
                break;
            case week:
                intervalType = IntervalType.week_1_day;
                break;
            case day:
                intervalType = IntervalType.day_8_hour;
                break;
            default:
                break;
        }
        return intervalType;
    }

    /**
     * Passing -1, as after a zoom, deselects every tab and records no analytics.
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
        String mode = null;
        if (id == R.id.group_hour) {
            mode = "hour";
        } else if (id == R.id.group_day) {
            mode = "day";
        } else if (id == R.id.group_week) {
            mode = "week";
        } else if (id == R.id.group_month) {
            mode = "month";
        } else if (id == R.id.group_year) {
            mode = "year";
        }
        if (mode != null) {
            String useCount = deviceArgs.sku + "_" + mode;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "chart_tab", useCount);
        }
    }

    /**
     * After the store is cleared elsewhere, the chart is rebuilt from the rows that remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAfterClearDataSuc(EventAfterClearDataSuc event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventAfterClearDataSuc()");
        }
        showChart();
    }


    @OnClick(R2.id.btn_setting)
    public void onClickSetting() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Detail communication is paused before settings opens, as for the update screen.
        bleOp.inComm(false);
        SettingAc.launch(this, deviceArgs.goodsType, deviceArgs.sku, deviceArgs.device, deviceArgs.bleAddress, deviceArgs.deviceName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewVersion(EventNewVersion event) {
        boolean newVersion = event.available;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventNewVersion() newVersion = " + newVersion);
        }
        updateVersionFlag(newVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBTStatus() btOpen = " + btOpen);
        }
        updateBluetoothHint(btOpen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNameChange(EventNameChange event) {
        String changeName = event.name;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventNameChange()");
        }
        deviceArgs.deviceName = changeName;
        showTitle();
    }

    /**
     * Hiding the flag also withdraws any shown or deferred update prompt.
     */
    private void updateVersionFlag(boolean needUpdate) {
        if (!needUpdate) {
            dismissUpdateHint();
        }
        View view = this.versionFlag;
        if (view == null) {
            return;
        }
        view.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * Adds the destroyed flag, so UI work that arrives after destroyOp, such as late handler
     * messages, is skipped even before the framework reports the activity finished.
     */
    @Override
    protected boolean isFinishedOrDestroyed() {
        return super.isFinishedOrDestroyed() || destroyed;
    }

    /**
     * Responses are filtered by transaction, so only this screen's requests are handled. The
     * current soft version is copied from the request onto the result before prompting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceUpdate(DeviceUpdateResponse event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        CheckVersion checkVersion = event.checkVersion;
        String curVersionSoft = event.getRequest().versionSoft;
        boolean needUpdateSoft = checkVersion.isNeedUpdate();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDeviceUpdate() needUpdate = " + needUpdateSoft);
        }
        updateVersionFlag(needUpdateSoft);
        if (needUpdateSoft) {
            checkVersion.setCurVersionSoft(curVersionSoft);
            showUpdateHintDialog(checkVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseUpdateLatest(ResponseUpdateLatestData event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseUpdateLatest()");
        }
    }

    @OnClick(R2.id.tem_unit_type_iv)
    public void onClickTemUnit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        WarnConfig warnConfig = WarnConfig.read();
        boolean fah = !warnConfig.fahOpen;
        warnConfig.updateFah(fah);

        TemUnitConfig.read().setTemUnit(deviceArgs.sku, fah ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius);

        updateTemUnitUi(fah);
    }

    private void updateTemUnitUi(boolean isFah) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int drawableId = isFah ? R.mipmap.new_sensor_setting_switch_fahrenheit : R.mipmap.new_sensor_setting_switch_celsius;
        temUnitTypeIv.setImageResource(drawableId);
        int temUnitTypeId = isFah ? R.string.tem_unit_fah : R.string.tem_unit_cel;
        temTendencyChart.setTemperatureUnit(isFah, getString(temUnitTypeId));
    }

    /**
     * Runs on first show and on return from settings or update. It releases OTA state, stops the
     * heartbeat, re-enters detail mode and reloads warn limits. A stored range also replaces the
     * calibration in deviceArgs; without one, fixed default limits apply and the intent
     * calibration stays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBluetoothHint(BleController.getInstance().isBluetoothEnabled());
        ThBle.instance.getOta().release();
        ThBle.instance.getHeart().stopHeart();
        ThBle.instance.inStep4Details(true);
        bleOp.inComm(true);
        WarnConfig warnConfig = WarnConfig.read();
        WarnRange warnRange = warnConfig.queryWarningRangeByKey(deviceArgs.sku, deviceArgs.device);
        if (warnRange != null) {
            deviceArgs.humCali = warnRange.humCali;
            deviceArgs.temCali = warnRange.temCali;
            temTendencyChart.setWarnLimits(warnRange.temMin, warnRange.temMax);
            humTendencyChart.setWarnLimits(warnRange.humMin, warnRange.humMax);
        } else {
            temTendencyChart.setWarnLimits(-2000, 6000);
            humTendencyChart.setWarnLimits(0, 10000);
        }
        temTendencyChart.setValueOffset(deviceArgs.temCali);
        humTendencyChart.setValueOffset(deviceArgs.humCali);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateSucEvent()");
        }
        updateVersionFlag(false);
    }

    /**
     * Skipped when any version field is empty or UpdateHint4VersionConfig reports no need to show
     * it. During a sync the prompt is parked instead of shown; otherwise it is recorded before
     * display, and choosing update in the dialog calls jumpToUpdate.
     */
    private void showUpdateHintDialog(CheckVersion checkVersion) {
        if (checkVersion == null || deviceArgs == null) {
            return;
        }
        String sku = deviceArgs.sku;
        String device = deviceArgs.device;
        String newSoftVersion = checkVersion.getVersionSoft();
        String newHardVersion = checkVersion.getVersionHard();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(newSoftVersion) || TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
        }
        if (!needShowUpdateHint) {
            return;
        }
        if (fullFreshShow) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "showUpdateHintDialog() 正处于加载数据ing，延时弹窗");
            }
            pendingVersion = checkVersion;
            pendingUpdateHint = true;
            return;
        }
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);
        updateHintShowing = true;
        BleUpdateHintDialog.showWithListener(this, sku, () -> jumpToUpdate(checkVersion), getClass().getName());
    }

    /**
     * Sent after BLE device info is read. versionSoft and versionHard come from deviceArgs, and
     * the reply arrives in onResponseDeviceUpdate.
     */
    private void requestDeviceUpdate() {
        DeviceUpdateRequest deviceUpdateRequest = new DeviceUpdateRequest(transactions.createTransaction(),
                deviceArgs.versionSoft, deviceArgs.versionHard, deviceArgs.sku, deviceArgs.device, "");
        Cache.get(IUpdateNet.class)
                .checkUpdate(deviceUpdateRequest)
                .enqueue(new Network.IHCallBack<>(deviceUpdateRequest));
    }

    /**
     * Always clears the deferred flag; the hide event is sent only if this screen showed the
     * dialog.
     */
    protected void dismissUpdateHint() {
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
        pendingUpdateHint = false;
    }
}
