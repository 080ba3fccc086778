/*
 * Shows a sensor's temperature and humidity trend charts and drives a pull-to-refresh that syncs
 * readings from a server load and then a Bluetooth read. A pull that passes the threshold opens
 * the refresh header, which snapshots database counts, starts the service load, and schedules a
 * chart rebuild. The service load's completion posts message 102, which starts the Bluetooth read;
 * its result or failure reaches dataOver, which uploads, rebuilds the chart and reports whether
 * new rows arrived. The chart is rebuilt on a private HandlerThread and reports back through
 * main-thread messages 100 to 103. The flags fullFreshShow, chartPreparing and
 * inShowCloseMainDeviceHint decide when the header may collapse, and destroyOp tears everything
 * down once.
 */
package com.lanronia.thmultiblev1.adjust;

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
import com.lanronia.thmultiblev1.ConsV1;
import com.lanronia.thmultiblev1.R;
import com.lanronia.thmultiblev1.R2;
import com.lanronia.thmultiblev1.adjust.setting.SettingAc;
import com.lanronia.thmultiblev1.adjust.setting.SubSettingAc;
import com.lanronia.thmultiblev1.ble.EventHeart;
import com.lanronia.thmultiblev1.ble.ThBle;
import com.lanronia.thmultiblev1.pact.Support;
import com.lanronia.thmultiblev1.pact.WarnConfig;
import com.lanronia.thmultiblev1.pact.WarnRange;
import com.lanronia.thmultiblev1.push.WarningImp;
import com.lanronia.thmultiblev1.update.UpdateAc;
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

/**
 * Bluetooth connection is not attempted in onCreate; it starts only once requestRPPermission leads
 * to onRPPermissionGranted.
 */
public class AdjustAc extends BaseRPNetActivity {
    private static final String TAG = "AdjustAc";

    /**
     * Built from intent extras in onCreate. onResume later overwrites its calibration values from
     * the stored warning range, and a name-change event overwrites its deviceName.
     */
    private ExtV1 deviceExt;
    /**
     * The one ChartController shared by both trend charts; showChartRunnable hands it the
     * processed list, and tab clicks set its interval.
     */
    private IChartOp chartOp;
    /**
     * The selected tab, or null after the user scales the chart. While null, updateTimeRange shows
     * the raw range without alignment and any tab click is accepted.
     */
    private DataGroup dataGroup;

    @BindView(R2.id.temEndTime)
    TextView temEndTime;
    @BindView(R2.id.temStartTime)
    TextView temStartTime;
    @BindView(R2.id.tem_tendency_chart)
    ThTrendChart temTendencyChart;
    @BindView(R2.id.hum_tendency_chart)
    ThTrendChart humTendencyChart;
    @BindView(R2.id.hum_startTime)
    TextView humStartTime;
    @BindView(R2.id.hum_endTime)
    TextView humEndTime;
    @BindView(R2.id.syncTime)
    TextView syncTime;
    @BindView(R2.id.export_data_tv)
    TextView exportDataTv;

    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;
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
    @BindView(R2.id.setting)
    ImageView setting;

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.fresh)
    View fresh;
    @BindView(R2.id.freshCycle)
    View freshCycle;
    @BindView(R2.id.freshDes)
    TextView freshDes;

    @BindView(R2.id.hint_bluetooth_unable)
    NotifyHintView hintBluetoothUnable;
    @BindView(R2.id.tem_unit_type_iv)
    ImageView temUnitTypeIv;
    @BindView(R2.id.version_flag)
    View versionFlag;

    /**
     * Runs the Bluetooth side of a refresh and reports through the two callback objects built in
     * onCreate.
     */
    private IBleOp4Detail bleOp;
    /**
     * Set only when the update dialog is shown, so dismissUpdateHintDialog sends its hide event
     * once per dialog.
     */
    private boolean updateHintShowing;

    /**
     * Reached through message 102. The Bluetooth read starts only when the service load is idle,
     * so the two loads never run at the same time.
     */
    private void checkBleLoadData(){
        boolean inServicing = serviceDataOp.inServicing();
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "checkBleLoadData() inServicing = " + inServicing );
        }

        if( ! inServicing ){
            bleOp.checkBleLoadData();
        }
    }

    /**
     * Collapses the refresh header only when no step of the refresh is still active. Any one of
     * these blocks it: the close-main-device hint is showing, a chart rebuild is pending,
     * Bluetooth is busy, or the service is busy. Later triggers retry through messages 101 and
     * 103.
     */
    private void checkFreshFull() {
        if( isFinishedOrDestroyed() ){
            return;
        }

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "checkFreshFull() inShowCloseMainDeviceHint = " + inShowCloseMainDeviceHint);
        }

        if( inShowCloseMainDeviceHint ){
            return;
        }

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "checkFreshFull() chartPreparing = " + chartPreparing + " ; ");
        }

        if( chartPreparing ){
            return;
        }


        boolean inBleing = bleOp.inBleing();
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "checkFreshFull() inBleing = " + inBleing);
        }

        boolean inServicing = serviceDataOp.inServicing();
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "checkFreshFull() inServicing = " + inServicing);
        }

        if( inBleing || inServicing ){
            return;
        }

        updateFreshLayout(false);
    }

    /**
     * Closes a refresh. bleDataOver is true only when called from onEventDataResult, and readOver
     * is true only for a successful read. It ends the full-refresh state, uploads through the
     * service op, and schedules a chart rebuild, which later collapses the header through message
     * 101.
     */
    private void dataOver(boolean bleDataOver, boolean readOver) {
        if( isFinishedOrDestroyed() ){
            return;
        }

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "dataOver() readOver = " + readOver);
        }

        // Clearing this also makes doCheckDataStep return early and lets dispatchTouchEvent accept
        // a new pull.
        fullFreshShow = false;
        THMemoryUtil.getInstance().setEnabled(false);

        serviceDataOp.uploadData();

        showChart();
        AnalyticsRecorder.getInstance().recordTimes(
                "use_count",
                deviceExt.sku,
                readOver ? "data_device_suc" : "data_device_fail");

        if( readOver ) {
            showSyncProgress(100);

            // Database counts run on the pool thread and are compared with the snapshot taken in
            // loadServiceData. For example, a snapshot of 500 rows with latest time T, and still
            // 500 rows with nothing after T, gives the "no new data" toast instead of the done
            // toast.
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    long size = DbController.countData(deviceExt.sku,deviceExt.device);
                    long lastTime = DbController.queryLatestTime(deviceExt.sku,deviceExt.device);

                    int text = R.string.hint_fresh_done;
                    if( lastTime <= lastDataTime && size <= lastValidLength ){
                        text = R.string.temhum_data_sync_suc_no_new;
                    }

                    toastOnUiThread(text);
                }
            });

            return;
        }

        // The failure toast needs both conditions: the user is still on this screen, and the call
        // came from a real Bluetooth result rather than a fallback path.
        if( !navigatingAway && bleDataOver ) {
            toast(R.string.h5072_read_ble_data_fail);
        }
    }

    /**
     * The fallback when Bluetooth disconnects, is unavailable, or its read is skipped. It acts
     * only during a full refresh with the service idle.
     */
    private void doCheckDataStep() {
        if( isFinishedOrDestroyed() ){
            return;
        }

        boolean inServicing = serviceDataOp.inServicing();
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "doCheckDataStep() inServicing = " + inServicing );
        }

        if( ! fullFreshShow ) {
            return;
        }

        if( inServicing ){
            return;
        }

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "doCheckDataStep()" );
        }


        BleController bleController = BleController.getInstance();
        boolean btOpen = bleController.isBluetoothEnabled();
        // With Bluetooth on but no connection, the hint sets inShowCloseMainDeviceHint, which
        // blocks checkFreshFull. Message 103, sent 2 s later, clears the flag and retries, so the
        // hint stays visible for at least that long.
        if (btOpen && !bleController.isConnected()) {
            showCloseMainDeviceHint();
            uiHandler.sendEmptyMessageDelayed(103, 2 * 1000);
        }

        // Passing false for bleDataOver keeps the read-failure toast from showing on this path.
        dataOver(false,false);
    }

    /**
     * Set by destroyOp; isFinishedOrDestroyed also checks it, so every guarded UI step stops right
     * after teardown, before the framework reports the activity destroyed.
     */
    private boolean destroyed;
    private HandlerThread handlerThread;
    private Handler workHandler;

    /**
     * Idempotent. finish, onBackPressed and onDestroy each call it, and only the first call does
     * the work.
     */
    private void destroyOp() {
        if( ! destroyed ){
            destroyed = true;

            // Drops a pending showChartRunnable before the thread quits, so no chart rebuild
            // starts against released Bluetooth and service state.
            workHandler.removeCallbacksAndMessages(null);
            LoadingDialog.hideDialog();

            THMemoryUtil.getInstance().setEnabled(false);
            serviceDataOp.destroy();

            bleOp.onDestroy();
            ThBle.instance.clearDataComm();
            ThBle.instance.inStep4Details( false );
            BleController.getInstance().closeBt();

            // quitSafely lets messages that are already due finish, then stops the looper; no
            // later post on workHandler will run.
            boolean quit = handlerThread.quitSafely();
            if( LogInfra.openLog() ){
                LogInfra.Log.i(TAG, "destroy() quitSafely = " + quit);
            }
        }
    }

    /**
     * Runs on the main looper, so the worker thread and callbacks can post UI work here with just
     * a message code.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            doWhat(what);
        }
    };

    /**
     * Code 100 refreshes the sync-time text, 101 tries to collapse the header, 102 starts the
     * Bluetooth read, and 103 ends the close-main-device hint, then tries to collapse. Any other
     * code does nothing.
     */
    private void doWhat(int what) {

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "doWhat() what = " + what );
        }

        if (what == 100) {
            updateSyncTimeText();
            return;
        }

        if( what == 101 ){
            checkFreshFull();
            return;
        }

        if( what == 102 ){
            checkBleLoadData();
            return;
        }

        if( what == 103 ){
            inShowCloseMainDeviceHint = false;
            checkFreshFull();
            return;
        }
    }

    private IServiceDataOp serviceDataOp;
    /**
     * True while the refresh header is fully open, from updateFreshLayout(true) until dataOver or
     * a collapse. While it is true, the pull gesture is ignored.
     */
    private boolean fullFreshShow;
    /**
     * Row count and latest timestamp captured before each service load; dataOver compares them
     * after a successful read.
     */
    private long lastValidLength;
    private long lastDataTime;

    /**
     * allOver is only logged. Every completion of the service load queues the Bluetooth step on
     * the main thread.
     */
    private void loadOver(boolean allOver) {
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "loadOver() allOver = " + allOver);
        }

        uiHandler.sendEmptyMessage(102);
    }

    /**
     * Snapshots the row count and latest time for the "no new data" comparison in dataOver, before
     * the service load below stores any rows.
     */
    private void loadServiceData() {
        lastValidLength = DbController.countData(deviceExt.sku,deviceExt.device);
        lastDataTime = DbController.queryLatestTime(deviceExt.sku,deviceExt.device);
        LogInfra.Log.i(TAG, "lastValidDataLength = " + lastValidLength + " ; " +
                "lastDataTime = " + lastDataTime );

        serviceDataOp.loadServiceData();
    }


    /**
     * Runs on workHandler's thread. It reads the stored rows in the valid window, cleans them,
     * records the last sync time, and passes the list to the chart.
     */
    private Runnable showChartRunnable = new CaughtRunnable() {

        @Override
        protected void runSafe() {
            if( isFinishedOrDestroyed() ){
                return;
            }

            long valid = Support.getTimestamp(deviceExt.goodsType,deviceExt.sku);
            // The upper bound is now plus 30 days. The L keeps the product long: 30*24*60*60*1000
            // = 2,592,000,000, which would overflow an int.
            long max = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000;

            if( LogInfra.openLog() ){
                LogInfra.Log.i(TAG, "runSafe() validMinTimeMills = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(valid )+
                        " ；" + " validMaxTimeMills = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(max));
            }


            List<TemHum> list =
                    DbController.queryByTimeRange(deviceExt.sku,deviceExt.device,valid,max);
            int size = list.size();
            if( LogInfra.openLog() ){
                LogInfra.Log.e(TAG, "runSafe() size = " + size );
            }

            // With no rows, lastSyncTime 0 blanks the sync text and nothing is uploaded.
            if( size == 0 ){
                lastSyncTime = 0;

            }else{
                // Drop duplicate timestamps, smooth single-point spikes and fill per-minute gaps
                long previousTime = list.get(0).getTime();
                for( int i=1; i<list.size(); i++ ){
                    TemHum temHum = list.get(i);
                    long current = temHum.getTime();
                    long diff = current - previousTime;

                    // Only neighbouring equal timestamps are removed, so this relies on the rows
                    // arriving ordered by time. Decrementing i makes the loop look at the element
                    // that moved into slot i.
                    if( diff == 0 ){
                        list.remove(i);
                        i--;
                        continue;
                    }

                    TemHum temHum1 = list.get(i - 1);
                    int tem1 = temHum1.getTem();
                    int tem = temHum.getTem();

                    // A jump of at least 3000 from the previous tem is replaced by the previous
                    // row's values. This happens only if both neighbours are within 300000 ms and
                    // the next tem is within 100 of the previous one. Example: 2500, then 5600 one
                    // minute later, then 2550 another minute later, sets the middle row to 2500.
                    // The last row has no next row, so it is never smoothed.
                    if (Math.abs(tem - tem1) >= 3000) {

                        if (i < list.size() - 1) {
                            TemHum temHum2 = list.get(i + 1);
                            if (Math.abs(current - temHum1.getTime()) <= 300000
                                    && Math.abs(temHum2.getTime() - current) <= 300000
                                    && Math.abs(temHum2.getTem() - temHum1.getTem()) <= 100) {
                                temHum.setHum(temHum1.getHum());
                                temHum.setTem(temHum1.getTem());
                            }
                        }
                    }

                    // Fills every gap over 60 s with one point per minute after pre_time. While
                    // the gap that remains from pre_time is at most 300 s, each fill is the
                    // average of the point before and the current row, tagged 2. Once the
                    // remaining gap exceeds 300 s, that fill and every later one in the same gap
                    // get tem and hum of 0, tagged 3.
                    boolean pre = true;
                    long pre_time = previousTime;
                    while( (temHum.getTime() - pre_time) > 60 *1000 ){
                        TemHum temHum2;

                        if( (temHum.getTime() - pre_time) > 300*1000 || !pre ) {
                            temHum2 = new TemHum( 0, 0, pre_time +60*1000, 3);
                            pre = false;

                        } else {
                            // After each insert, i moves up, so list.get(i - 1) is the fill just
                            // added. A 3-minute gap from 2000 to 2400 therefore gets 2200 and then
                            // 2300, and stops when 60 s remain.
                            int temp = (list.get(i - 1).getTem() + temHum.getTem()) / 2;
                            int hum = (list.get(i - 1).getHum() + temHum.getHum()) / 2;
                            temHum2 = new TemHum( temp, hum, pre_time +60*1000, 2);
                        }

                        pre_time = temHum2.getTime();
                        list.add(i,temHum2);
                        i++;
                    }

                    previousTime = temHum.getTime();
                }

                int size2 = list.size();
                if( LogInfra.openLog() ){
                    LogInfra.Log.e(TAG, "size2 = " + size2);
                }

                // The last element is always a queried row, because fills go before each row and
                // the last row is never smoothed. Only a real reading is uploaded.
                TemHum temHum = list.get(size2 - 1);

                lastSyncTime = temHum.getTime();
                uploadLatestData(temHum);
            }

            // Cleared before message 101 is posted, so checkFreshFull is not blocked by this
            // rebuild.
            chartPreparing = false;

            chartOp.updateRealData(list);

            uiHandler.sendEmptyMessage(100);
            uiHandler.sendEmptyMessage(101);
        }
    };
    /**
     * Makes sure only the first full refresh schedules a chart rebuild from updateFreshLayout;
     * later rebuilds come from dataOver.
     */
    private boolean freshStarted;
    /**
     * True from showChart until the runnable finishes, or until the header collapses. While it is
     * true, checkFreshFull keeps the header open.
     */
    private boolean chartPreparing;

    private void showChart() {
        if( isFinishedOrDestroyed() ){
            return;
        }

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "showChart()" );
        }

        // Debounces the rebuild: each call cancels the pending one and waits 1 s again, so a burst
        // of calls costs a single database pass.
        workHandler.removeCallbacks(showChartRunnable);
        chartPreparing = true;
        workHandler.postDelayed(showChartRunnable,1000);

    }


    /**
     * Maps a tab to the chart interval; hour, and any group not listed, gives the 15-minute
     * interval.
     */
    private IntervalType intervalTypeOf(DataGroup group) {
        IntervalType type = IntervalType.hour_15_min;
        switch (group) {
            case year:
                type = IntervalType.year_1_month;
                break;

            case month:
                type = IntervalType.month_7_day;
                break;

            case week:
                type = IntervalType.week_1_day;
                break;

            case day:
                type = IntervalType.day_8_hour;
                break;

            default:
                break;
        }
        return type;
    }

    /**
     * type 0 means a device with no parent, so parentDevice is left out of the bundle; any other
     * type includes it.
     */
    public static void launch(Context context, int goodsType, String sku, String device, String parentDevice, int type, String deviceName, String bleAddress, String bleName, int temCali, int humCali) {
        Bundle bundle;
        if( type == 0 ) {
            bundle = ConsV1.buildBundleNoParent(goodsType, sku, device, type, deviceName, bleAddress, bleName, temCali, humCali);
        }else{
            bundle = ConsV1.buildBundle(goodsType, sku, device, parentDevice, type, deviceName, bleAddress, bleName, temCali, humCali);
        }
        JumpUtil.jump(context, AdjustAc.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.thmultiblev1_ac_adjust;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected boolean isLightMode() {
        return  false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // Must exist before anything calls showChart, which posts to workHandler.
            handlerThread = new HandlerThread("AdjustAc");
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());
        }

        {
            Intent intent = getIntent();
            int goodsType = intent.getIntExtra("intent_ac_goodsType", 0);
            int type = intent.getIntExtra("intent_ac_order", 0);
            String sku = intent.getStringExtra("intent_ac_sku");
            String device = intent.getStringExtra("intent_ac_device");
            String deviceName = intent.getStringExtra("intent_ac_deviceName");
            String bleAddress = intent.getStringExtra("intent_ac_bleAddress");
            String bleName = intent.getStringExtra("intent_ac_bleName");
            int mTemperatureCorrection = intent.getIntExtra("intent_ac_tem_cali", 0);
            int mHumidityCorrection = intent.getIntExtra("intent_ac_hum_cali", 0);

            this.deviceExt = new ExtV1(goodsType, sku, device,  type, deviceName, bleAddress, bleName,mTemperatureCorrection,mHumidityCorrection);

            // For a sub-device, deviceExt.device stays the child's id, but the database stores are
            // opened with the parent's id.
            if( type != 0 ) {
                this.deviceExt.parentDevice = intent.getStringExtra("intent_ac_parent_device");
                device = this.deviceExt.parentDevice;
            }

            THMemoryUtil.getInstance().setCacheDir(bleAddress);

            AnalyticsRecorder.getInstance().recordTimes(
                    "use_count",
                    "into_detail",
                    sku);

            // top_flag height scales with screen width at 61/750; a width of 1080 gives 87 px
            // after integer division.
            adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

            DbController.instance.openStores(sku, device,1);
        }

        {
            // The first callback object handles Bluetooth progress, info and failure. The second
            // handles the end of the operation and a skipped read. Both feed the same refresh
            // steps as the service load.
            this.bleOp = new BleOp4Detail(this.deviceExt,new IBleOp4DetailResult() {
                @Override
                public void inBleComming() {
                    BleController bleController = BleController.getInstance();
                    boolean btOpen = bleController.isBluetoothEnabled();
                    setBluetoothHintVisible(btOpen);
                }

                @Override
                public void showChart() {
                    if( LogInfra.openLog() ){
                        LogInfra.Log.i(TAG, " bleOp showChart()" );
                    }

                    dataOver(false,false);
                }

                @Override
                public void dataLoading() {
                    // Re-checks the header through the handler, because callbacks may arrive off
                    // the main thread.
                    uiHandler.sendEmptyMessage(101);
                }

                @Override
                public void infoOver() {
                    // Reached after device info is read; the update check is sent before the data
                    // step continues.
                    requestDeviceUpdate();

                    if( LogInfra.openLog() ){
                        LogInfra.Log.i(TAG, "infoOver() fullFreshShow = " + fullFreshShow);
                    }

                    if( fullFreshShow ) {
                        uiHandler.sendEmptyMessage(102);
                    }
                }

                @Override
                public void bleDisconnect() {
                    dismissUpdateHintDialog();
                    if( LogInfra.openLog() ){
                        LogInfra.Log.i(TAG, "bleDisconnect()" );
                    }

                    THMemoryUtil.getInstance().setEnabled(false);
                    doCheckDataStep();
                }

                @Override
                public void bleUnable() {
                    dismissUpdateHintDialog();
                    if( LogInfra.openLog() ){
                        LogInfra.Log.i(TAG, "bleUnable()" );
                    }
                    THMemoryUtil.getInstance().setEnabled(false);
                    setBluetoothHintVisible(false);

                    doCheckDataStep();
                }
            } ,new IBleOpOver(){

                @Override
                public void bleOpOver() {
                    if( LogInfra.openLog() ){
                        LogInfra.Log.i(TAG, "bleOpOver()" );
                    }

                    THMemoryUtil.getInstance().setEnabled(false);
                    if( fullFreshShow ) {
                        uiHandler.sendEmptyMessage(102);
                    }
                }

                @Override
                public void ignoreBleReadData() {
                    if( LogInfra.openLog() ){
                        LogInfra.Log.i(TAG, "ignoreBleReadData()" );
                    }

                    THMemoryUtil.getInstance().setEnabled(false);

                    doCheckDataStep();
                }
            });

            bleOp.inComm(true);
        }


        {
            // Uses the same lower time bound that showChartRunnable uses, so loaded and charted
            // data cover one window.
            this.serviceDataOp = new ServiceDataOp(deviceExt.sku,deviceExt.device,Support.getTimestamp(deviceExt.goodsType,deviceExt.sku));

            serviceDataOp.setOpResult(allOver -> loadOver(allOver));
        }

        {
            updateTitle();
            enableSetting();

            updateTemUnitUi(WarnConfig.read().fahOpen);
            updateSyncTimeText();

            boolean v = AccountConfig.read().isHadToken();
            exportDataTv.setVisibility(v? View.VISIBLE : View.GONE);

            hintBluetoothUnable.showLabel(new HintLabel(ResUtil.getString(R.string.h5072_bluetooth_unable_detail_main_des),1));

            this.dataGroup = DataGroup.hour;
            updateGroupTabs(R.id.group_hour);

            // One controller serves both charts, so scaling or scrolling one moves the other.
            ChartController controller = new ChartController(this);

            controller.setListener(new ChartController.ChartListener() {
                @Override
                public void beScale() {
                    // Manual scaling drops the tab choice; -1 matches no tab id, so every tab is
                    // deselected and no analytics event is sent.
                    dataGroup = null;
                    updateGroupTabs(-1);
                }

                @Override
                public void timeChange(long start, long end, IntervalType intervalType) {
                    // Time changes are moved to the UI thread before they update the labels.
                    runOnUiThread(new CaughtRunnable() {
                        @Override
                        protected void runSafe() {
                            updateTimeRange(start,end,intervalType);
                        }
                    });
                }
            });

            temTendencyChart.setChart(controller);
            temTendencyChart.setPointValue(1);

            humTendencyChart.setChart(controller);
            humTendencyChart.setPointValue(1);

            chartOp = controller;
        }

        // The refresh and the Bluetooth connection wait for onRPPermissionGranted.
        requestRPPermission();
    }

    private long lastSyncTime;

    /**
     * Shows an empty label while lastSyncTime is 0. lastSyncTime is written on the worker thread
     * and read here after message 100.
     */
    private void updateSyncTimeText() {

        if( isFinishedOrDestroyed() ){
            return;
        }

        String format = "";
        if( lastSyncTime > 0 ){
            String timeText = TimeFormatM.getInstance().formatYearMonthDayHourMinute(lastSyncTime);
            format = String.format(ResUtil.getString(R.string.h5072_last_sync_time), timeText);
        }

        syncTime.setText(format);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();

        // Opens the header fully, which starts the service load and the first chart rebuild before
        // the Bluetooth connection.
        updateFreshLayout(true);

        BleController bleController = BleController.getInstance();
        boolean btOpen = bleController.isBluetoothEnabled();
        setBluetoothHintVisible(btOpen);
        bleOp.connectBle();
    }

    /**
     * Checks only isDestroyed, not the wider guard. With a tab selected, the range is aligned to
     * that group; the year interval uses year-month text, and every other interval uses
     * month-day-time text.
     */
    private void updateTimeRange(long start, long end, IntervalType interval) {
        if( isDestroyed() ){
            return;
        }

        if( dataGroup != null ){
            long[] aligned = TimeUtil.alignRange(start, end, dataGroup);
            start = aligned[0];
            end = aligned[1];
        }

        String startText;
        String endText;

        if( IntervalType.year_1_month.equals(interval) ){
            startText = TimeFormatM.getInstance().formatYearMonthMillis(start);
            endText = TimeFormatM.getInstance().formatYearMonthMillis(end);

        }else{
            startText = TimeFormatM.getInstance().formatMonthDayTime(start);
            endText = TimeFormatM.getInstance().formatMonthDayTime(end);
        }

        temStartTime.setText(startText);
        humStartTime.setText(startText);

        temEndTime.setText(endText);
        humEndTime.setText(endText);
    }

    private void updateTitle() {
        if( isFinishedOrDestroyed() ){
            return;
        }

        title.setText(deviceExt.deviceName);
    }

    /**
     * Set when the settings or update page opens and cleared in onResume. While set, the
     * read-failure toast and heart warnings are suppressed.
     */
    private boolean navigatingAway;

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabling the button stops a second tap from calling finish again.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.export_data_tv)
    public void onClickExportData() {
        if (ClickUtil.instance.isRapidClick())
            return;


        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onClickExportData()" );
        }

        ExportDataAcV1.launch(this,deviceExt.sku,deviceExt.device);
    }

    @OnClick({R2.id.group_hour, R2.id.group_day, R2.id.group_week, R2.id.group_month, R2.id.group_year})
    public void onClickGroups(View view) {
        int id = view.getId();
        DataGroup group = null;
        if( id == R.id.group_hour ){
            group = DataGroup.hour;

        }else if( id == R.id.group_day ){
            group = DataGroup.day;

        }else if( id == R.id.group_week ){
            group = DataGroup.week;

        }else if( id == R.id.group_month ){
            group = DataGroup.month;

        }else if( id == R.id.group_year ){
            group = DataGroup.year;

        }

        if( group == null ){
            return;
        }

        // Tapping the tab that is already selected does nothing, so the interval is not reset.
        if( this.dataGroup == group ){
            return;
        }

        this.dataGroup = group;
        updateGroupTabs(id);

        IntervalType type = intervalTypeOf(group);
        chartOp.setIntervalType(type);

    }

    /**
     * Takes a view id, not a DataGroup. Any id that is not a tab selects nothing and sends no
     * analytics event.
     */
    private void updateGroupTabs(int group) {
        if( isFinishedOrDestroyed() ){
            return;
        }


        groupHourTv.setSelected(group == R.id.group_hour);

        groupDayTv.setSelected(group == R.id.group_day);

        groupWeekTv.setSelected(group == R.id.group_week);

        groupMonthTv.setSelected(group == R.id.group_month);

        groupYearTv.setSelected(group == R.id.group_year);

        String type = null;
        if( group == R.id.group_hour ){
            type = "hour";
        }else if( group == R.id.group_day ){
            type = "day";
        }else if( group == R.id.group_week ){
            type = "week";
        }else if( group == R.id.group_month ){
            type = "month";
        }else if( group == R.id.group_year ){
            type = "year";
        }

        if( type != null ) {
            String anAction = deviceExt.sku + "_" + type;
            AnalyticsRecorder.getInstance().recordTimes(
                    "use_count",
                    "chart_tab",
                    anAction);
        }

    }

    @OnClick(R2.id.setting)
    public void onClickSetting() {
        if (ClickUtil.instance.isRapidClick())
            return;

        // Bluetooth traffic is paused before leaving and resumes in onResume. A main device (order
        // 0) opens SettingAc; a sub-device opens SubSettingAc with its parent.
        navigatingAway = true;
        bleOp.inComm(false);
        if( deviceExt.order == 0 ) {
            SettingAc.launch(this, deviceExt.goodsType, deviceExt.sku, deviceExt.device, deviceExt.order, deviceExt.bleAddress, deviceExt.bleName, deviceExt.deviceName);
        }else {
            SubSettingAc.launch(this, deviceExt.goodsType, deviceExt.sku, deviceExt.device, deviceExt.parentDevice, deviceExt.order, deviceExt.bleAddress, deviceExt.bleName, deviceExt.deviceName);
        }
    }

    @OnClick(R2.id.tem_unit_type_iv)
    public void onClickTemUnit() {
        if (ClickUtil.instance.isRapidClick())
            return;
        WarnConfig warnConfig = WarnConfig.read();
        // Flips the shared Fahrenheit flag and stores the matching unit for this sku, so both
        // settings stay in step.
        boolean b = !warnConfig.fahOpen;
        warnConfig.updateFah(b);

        TemUnitConfig.read().setTemUnit(deviceExt.sku, b?TemperatureUnitType.Fahrenheit:TemperatureUnitType.Celsius);

        updateTemUnitUi(b);
    }

    private int pullStartY;

    /**
     * Pull-to-refresh works only while the header is not fully open. A pull starts when the scroll
     * view is at the top and the finger is more than 120 px below its down point. After that,
     * moves are consumed so the scroll view does not receive them, and lifting or cancelling
     * decides the refresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if( fullFreshShow || isFinishedOrDestroyed() ){
            return super.dispatchTouchEvent(ev);
        }

        int action = ev.getAction();
        if( MotionEvent.ACTION_DOWN == action ){
            touchDownY = (int) ev.getRawY();

        }else if( MotionEvent.ACTION_MOVE == action ){
            int scrollY = scrollView.getScrollY();
            int currentY = (int) ev.getRawY();
            boolean b = currentY - touchDownY > 120;

            if ( scrollY == 0 && !pullingDown && b ) {
                // The header grows from where the threshold was crossed, not from the down point,
                // so it starts at 0 height.
                pullStartY = currentY;
                pullingDown = true;
            }

            if( pullingDown ){
                updateFreshPull(currentY);
                return true;
            }

        }else if( MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action ){

            if( pullingDown ){
                pullingDown = false;
                updateFreshOnRelease();
                touchDownY = 0;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean pullingDown;

    private int touchDownY;

    private void updateFreshPull(int currentY) {

        if( isFinishedOrDestroyed() ){
            return;
        }

        // Clamped at 0 so moving the finger back above the start never gives a negative height.
        int realHeight = Math.max( 0, currentY - pullStartY );

        ViewGroup.LayoutParams params = fresh.getLayoutParams();
        params.height = realHeight;
        fresh.setLayoutParams(params);
    }

    private void updateFreshOnRelease() {
        if( isFinishedOrDestroyed() ){
            return;
        }
        // The threshold is 0.137 of the screen width, which is also the open header height; on a
        // 1080-wide screen that is 147 px.
        int halfHeight = (int) (0.137f * AppUtil.getScreenWidth());
        updateFreshLayout(fresh.getLayoutParams().height >= halfHeight);
    }

    /**
     * Sets the header open or closed. Opening snapshots the counts, starts the service load and,
     * on the first opening only, a chart rebuild. Closing restores the loading text for the next
     * pull and clears chartPreparing.
     */
    private void updateFreshLayout(boolean fullFreshShow2) {
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "updateFresh() fullFreshShow = " + fullFreshShow2);
        }

        if( isFinishedOrDestroyed() ){
            return;
        }

        THMemoryUtil.getInstance().setEnabled(false);
        fullFreshShow = fullFreshShow2;

        ViewGroup.LayoutParams params = fresh.getLayoutParams();
        if( fullFreshShow2 ){
            params.height = (int) (0.137f * AppUtil.getScreenWidth());
        }else{
            params.height = 0;
        }
        fresh.setLayoutParams(params);

        if( fullFreshShow2 ){
            loadServiceData();
            if( ! freshStarted ) {
                freshStarted = true;
                showChart();
            }

        }else {
            showFreshLoading();

            chartPreparing = false;
        }
    }

    private boolean inShowCloseMainDeviceHint;

    private void setBluetoothHintVisible(boolean btOpen) {

        // The Bluetooth-unavailable hint shows exactly when Bluetooth is off.
        int visibility = btOpen? View.GONE : View.VISIBLE;

        // With Bluetooth off, the close-main-device flag is cleared so it cannot keep the header
        // open.
        if( ! btOpen ) {
            inShowCloseMainDeviceHint = false;
        }

        if( hintBluetoothUnable != null ) {
            hintBluetoothUnable.setVisibility(visibility);
        }
    }

    private void updateTemUnitUi(boolean fah) {

        if( isFinishedOrDestroyed() ){
            return;
        }

        temUnitTypeIv.setImageResource(fah ? R.mipmap.new_sensor_setting_switch_fahrenheit
                : R.mipmap.new_sensor_setting_switch_celsius);

        // Only the temperature chart receives the unit.
        temTendencyChart.setTemperatureUnit(fah,getString(fah ? R.string.tem_unit_fah : R.string.tem_unit_cel));
    }

    private void enableSetting() {
        if( isFinishedOrDestroyed() ){
            return;
        }

        setting.setEnabled(true);
        setting.setAlpha(1f);
    }

    private void showCloseMainDeviceHint() {
        // This flag keeps checkFreshFull from collapsing the header. It is cleared by message 103,
        // by either of the two text updates below, or when Bluetooth is off.
        inShowCloseMainDeviceHint = true;
        if( freshDes != null ) {
            freshDes.setText(R.string.th_multi_ble_close_main_device_hint);
        }
        if( freshCycle != null ) {
            freshCycle.setVisibility(View.GONE);
        }
    }

    private void showFreshLoading() {
        inShowCloseMainDeviceHint = false;
        if( freshDes != null ) {
            freshDes.setText(R.string.fresh_des_loading);
        }
        if( freshCycle != null ) {
            freshCycle.setVisibility(View.VISIBLE);
        }
    }

    private void showSyncProgress(int progress) {
        inShowCloseMainDeviceHint = false;
        if( freshDes != null ) {
            String format = progress + "%";
            String hint = String.format(getString(R.string.h5072_fresh_des_syncing), format);
            freshDes.setText(hint);
        }
        if( freshCycle != null ) {
            freshCycle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        navigatingAway = false;
        BleController bleController = BleController.getInstance();
        boolean btOpen = bleController.isBluetoothEnabled();
        setBluetoothHintVisible(btOpen);

        // The OTA run is stopped and the details step is marked on before Bluetooth traffic
        // resumes for this screen.
        ThBle.instance.getOta().stop();

        ThBle.instance.inStep4Details( true );
        bleOp.inComm(true);

        WarnConfig warnConfig = WarnConfig.read();
        WarnRange range = warnConfig.queryWarningRangeByKey( deviceExt.sku,deviceExt.device );
        // A stored range overrides the calibration passed in the intent. Without one, the charts
        // use fixed limits of -2000..6000 and 0..10000.
        if( range != null ) {
            deviceExt.humCali = range.humCali;
            deviceExt.temCali = range.temCali;

            temTendencyChart.setWarnLimits(range.temMin, range.temMax);
            humTendencyChart.setWarnLimits(range.humMin, range.humMax);

        } else {
            temTendencyChart.setWarnLimits(-2000,6000);
            humTendencyChart.setWarnLimits( 0,10000);
        }

        temTendencyChart.setValueOffset(deviceExt.temCali);
        humTendencyChart.setValueOffset(deviceExt.humCali);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAfterClearDataSuc(EventAfterClearDataSuc event) {
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onEventAfterClearDataSuc()");
        }
        // Rebuilds from the database; if it is now empty, the rebuild also blanks the sync time.
        showChart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataProgress(EventDataProgress dataProgress) {
        // The divisor is current, at least 1, and the numerator is total, clamped to 0..divisor.
        // For example, current 200 with total 50 shows 25%, and total above current shows 100%.
        int all = Math.max(1,dataProgress.current);
        int progress = Math.max(0,dataProgress.total);

        progress = Math.min(progress,all);

        int percent = progress * 100 / all;

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onEventDataProgress() all = " + all  + " ; progress = " + progress +
                    " ; percent = " + percent );
        }

        showSyncProgress(percent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewVersion(EventNewVersion event) {
        boolean newVersion = event.available;
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onEventNewVersion() newVersion = " + newVersion);
        }
        updateVersionFlag(newVersion);
    }

    private void updateVersionFlag(boolean newVersion) {
        // Clearing the new-version flag also closes any open update prompt.
        if( ! newVersion ){
            dismissUpdateHintDialog();
        }

        if( versionFlag == null ){
            return;
        }
        versionFlag.setVisibility(newVersion ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNameChange(EventNameChange event) {
        String name = event.name;

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onEventNameChange()");
        }

        deviceExt.deviceName = name;
        updateTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onUpdateSucEvent()");
        }
        updateVersionFlag(false);
    }

    /**
     * Called from the worker thread and only for a signed-in account. It sends "tem,hum,time" as
     * one comma-joined value, tagged with a transaction so the response can be matched.
     */
    private void uploadLatestData(TemHum temHum) {
        AccountConfig accountConfig = AccountConfig.read();
        if( ! accountConfig.isHadToken() ){
            return;
        }

        String value = temHum.getTem() + "," + temHum.getHum() + "," + temHum.getTime();

        RequestUpdateLatestData request = new RequestUpdateLatestData(transactions.createTransaction(),this.deviceExt.sku,this.deviceExt.device,value);
        Cache.get(IThNet.class).updateLatesData(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseUpdateLatest(ResponseUpdateLatestData response) {
        // Responses to other screens' transactions are ignored; a match is only logged.
        if( ! transactions.isMyTransaction(response) ){
            return;
        }

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onResponseUpdateLatest()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventHeart event) {
        // While another page is open, heartbeats raise no warnings here. Otherwise the values go
        // to the warning check, stamped with the current time.
        if( navigatingAway ){
            return;
        }

        boolean temHumValid = event.hasRange;
        int tem = event.minValue;
        int hum = event.maxValue;
        int battery = event.heartRate;
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onEventHeart() tem = " + tem  + " ; hum = " + hum + " ; battery = " + battery + " ; temHumValid = " + temHumValid);
        }

        WarningImp.instance.submitWarning(
                deviceExt.sku,
                deviceExt.device,temHumValid,tem,hum,true,battery,
                System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataResult(EventDataResult event) {
        boolean readOver = event.success;
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onEventDataResult() readOver = " + readOver);
        }

        // Bluetooth is told its read finished before dataOver runs the upload and the chart
        // rebuild.
        bleOp.bleDataOver();
        dataOver(true, readOver);

        // When the app is in the background, an event announces that the sync finished.
        if( BaseApplication.getBaseApplication().isInBackground() ){
            if( LogInfra.openLog() ){
                LogInfra.Log.i(TAG, "onEventDataResult() 通知后台加载数据完成");
            }
            EventSyncOverInBackground.post();
        }
    }

    @Override
    public void finish() {
        destroyOp();
        super.finish();
    }

    @Override
    protected boolean isFinishedOrDestroyed(){
        return  super.isFinishedOrDestroyed() || destroyed;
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

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent event) {
        // A Bluetooth on/off change closes the update prompt and updates the hint.
        dismissUpdateHintDialog();

        boolean btOpen = event.getEnabled();
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onEventBTStatus() btOpen = " + btOpen);
        }
        setBluetoothHintVisible(btOpen);
    }

    /**
     * Only a main device (order 0) checks for updates, using the software and hardware versions
     * held in deviceExt.
     */
    private void requestDeviceUpdate() {
        if( deviceExt.order != 0 ){
            return;
        }

        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(),deviceExt.versionSoft,deviceExt.versionHard,deviceExt.sku, deviceExt.device,"");

        Cache.get(IUpdateNet.class).checkUpdate(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceUpdate(DeviceUpdateResponse response) {
        if( ! transactions.isMyTransaction(response) ){
            return;
        }

        CheckVersion checkVersion = response.checkVersion;
        String versionSoftSource = response.getRequest().versionSoft;

        boolean needUpdate = checkVersion.isNeedUpdate();

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onResponseDeviceUpdate() needUpdate = " + needUpdate);
        }
        updateVersionFlag(needUpdate);
        if( needUpdate ){
            // The current software version is copied from the original request into the result
            // before the dialog uses it.
            checkVersion.setCurVersionSoft(versionSoftSource);
            showUpdateHintDialog(checkVersion);
        }
    }

    /**
     * Needs a non-empty sku, device and both new versions. The hint is recorded before the dialog
     * opens, so the next needShowUpdateHint check for these versions sees it.
     */
    private void showUpdateHintDialog(CheckVersion checkVersion) {
        if( checkVersion == null ){
            return;
        }

        ExtV1 extV1 = this.deviceExt;
        if( extV1 == null ){
            return;
        }

        String sku = extV1.sku;
        String device = extV1.device;
        String newSoftVersion = checkVersion.getVersionSoft();
        String newHardVersion = checkVersion.getVersionHard();

        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion );
        }

        if( TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(newSoftVersion) || TextUtils.isEmpty(newHardVersion) ){
            return;
        }

        boolean b = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
        if( LogInfra.openLog() ){
            LogInfra.Log.i(TAG, "onEventShowUpdateHintDialog() needShowUpdateHint = " + b );
        }

        if( ! b ){
            return;
        }
        UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);

        updateHintShowing = true;
        // The class name is the dialog's tag, and dismissUpdateHintDialog uses the same tag to
        // close it.
        BleUpdateHintDialog.showWithListener(this, sku, () -> updateConfirmed(checkVersion), getClass().getName());
    }

    private void updateConfirmed(CheckVersion checkVersion) {
        openUpdatePage( checkVersion );

    }

    private void openUpdatePage(CheckVersion checkVersion) {
        if( checkVersion == null ){
            return;
        }

        // Leaves like the settings button does: warnings are muted and Bluetooth is paused until
        // onResume.
        navigatingAway = true;
        this.bleOp.inComm(false);
        UpdateAc.launch( this, this.deviceExt.sku, this.deviceExt.deviceName, this.deviceExt.order, checkVersion );
    }

    protected void dismissUpdateHintDialog(){
        if( updateHintShowing ){
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(getClass().getName());
        }
    }
}
