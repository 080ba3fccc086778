/*
 * Shows a user's weight, BMI, body-fat and muscle-mass history as four charts, with week, month
 * and year views. onCreate reads the user id and then loadLocalScales fills the shared scales list
 * from the local database on a pool thread. It then starts paged network fetches: each page of
 * records is stored, appended to scales and followed by another request while pages come back
 * full. When fetching ends, or a fetch fails while cached records exist, message 100 goes to the
 * main-thread handler, which rebuilds the per-metric value lists from scales and switches the
 * screen state. Tab clicks only change selectedPeriod and hand the same lists to the charts again.
 */
package com.lanronia.scalev1.adjust.chart;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.R2;
import com.lanronia.scalev1.db.DbM;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.net.IScNet;
import com.lanronia.scalev1.net.RequestHistory;
import com.lanronia.scalev1.net.ResponseHistory;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthChartAc extends AbsNetActivity {
    //UI
    @BindView(R2.id.week)
    TextView weekTv;
    @BindView(R2.id.month)
    TextView monthTv;
    @BindView(R2.id.year)
    TextView yearTv;

    @BindView(R2.id.scroll_container)
    View scrollContainer;
    @BindView(R2.id.chart_weight)
    HealthChart chartWeight;
    @BindView(R2.id.chart_bmi)
    HealthChart chartBmi;
    @BindView(R2.id.chart_body_fat)
    HealthChart chartBodyFat;
    @BindView(R2.id.chart_muscle_mass)
    HealthChart chartMuscleMass;
    @BindView(R2.id.empty_container)
    View emptyContainer;
    @BindView(R2.id.net_error_container)
    NetFailFreshViewV1 netErrorContainer;

    //data
    private int userId;
    //0 loading 1 failed 2 success 3 empty
    private int uiState;
    //0 week 1 month 2 year
    private int selectedPeriod;
    /**
     * Holds a record id, not a time. It starts at the database's latest record id and moves to the
     * last record of each received page, and requestHistory sends it as the paging cursor.
     */
    private int lastRequestTime;

    /**
     * Collects the database records and every network page. This class only ever appends to it, so
     * each rebuild in handleLoadMessage works from the full set gathered so far.
     */
    private List<Scale> scales = new ArrayList<>();
    private List<Chart> charts = new ArrayList<>();

    /**
     * These four lists are rebuilt together from the same charts list, so each holds one entry per
     * Chart in the same order, and they are the lists handed to the four charts.
     */
    private List<HealthChart.Value> weightValues = new ArrayList<>();
    private List<HealthChart.Value> bmiValues = new ArrayList<>();
    private List<HealthChart.Value> bodyFatValues = new ArrayList<>();
    private List<HealthChart.Value> muscleMassValues = new ArrayList<>();

    /**
     * Bound to the main looper, so handleLoadMessage runs on the UI thread even when the message
     * comes from the EventBus background thread or the error callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handleLoadMessage(msg.what);
        }
    };

    private void handleLoadMessage(int what) {
        if (what == 100) {
            // The lists are cleared before rebuilding because message 100 can arrive more than
            // once, for example after a failure and then after a later retry; otherwise entries
            // would be appended twice.
            charts.clear();
            weightValues.clear();
            bmiValues.clear();
            bodyFatValues.clear();
            muscleMassValues.clear();
            int state;
            {
                // With no records at all the screen shows the empty state (3); otherwise the
                // values are built and the chart state (2) is shown.
                if (scales.isEmpty()) {
                    state = 3;
                } else {
                    buildChartValues();
                    state = 2;
                }
            }
            // The charts are refreshed even in the empty case, so they receive the just-cleared
            // lists rather than keeping older values.
            refreshCharts();
            showState(state);
        }
    }

    public static void launch(Activity activity, int userId) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate.
        bundle.putInt("intent_ac_key_userId", userId);
        JumpUtil.jump(activity, HealthChartAc.class, bundle);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scalev1_ac_health;
    }

    @OnClick(R2.id.back)
    public void setBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.month)
    public void onClickMonth() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Clicking the tab that is already selected does nothing, so the charts are not redrawn.
        if (selectedPeriod == 1) return;
        selectPeriod(1);
        refreshCharts();
    }

    @OnClick(R2.id.week)
    public void onClickWeek() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (selectedPeriod == 0) return;
        selectPeriod(0);
        refreshCharts();
    }

    @OnClick(R2.id.year)
    public void onClickYear() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (selectedPeriod == 2) return;
        selectPeriod(2);
        refreshCharts();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of -1 makes a missing extra fail the check below and close the screen.
        userId = getIntent().getIntExtra("intent_ac_key_userId", -1);
        if (userId < 0) {
            finish();
            return;
        }
        netErrorContainer.setListener(this::reload);
        // The store is opened before loadLocalScales reads it.
        DbM.instance.openStore(userId);
        selectPeriod(0);

        // Weight and muscle mass share the user's weight unit and body fat shows a percent unit,
        // while BMI gets no unit; only the weight chart has setPoint(true).
        String unitTxt = ResUtil.getString(UserConfig.read().isWeightUnitKg() ? R.string.weight_unit_kg : R.string.weight_unit_lb);
        chartWeight.setUnit(unitTxt);
        chartWeight.setPoint(true);
        chartBodyFat.setUnit(ResUtil.getString(R.string.percent_unit));
        chartMuscleMass.setUnit(unitTxt);

        // The height scales with screen width at 61/750 using integer division, e.g. a 1080-pixel
        // width gives 1080 * 61 / 750 = 87.
        int topFlagHeight = AppUtil.getScreenWidth() * 61 / 750;
        adjustViewHeight(R.id.top_flag, topFlagHeight);
        // Loading state is shown before the first query, so the tabs stay hidden until data is
        // ready.
        showState(0);
        loadLocalScales();
    }

    @Override
    protected void onErrorResponse(ErrorResponse error) {
        super.onErrorResponse(error);
        // Only history requests are handled here; other failed requests go only to the superclass.
        if (error.request instanceof RequestHistory) {
            toast(error.message);
            if (scales.isEmpty()) {
                showState(1);
            } else {
                handler.sendEmptyMessage(100);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNetChangeEvent()");
        }
        // A network change triggers a new fetch only in the failed state (1), so it does nothing
        // while loading or while data is shown.
        if (NetUtil.isNetworkAvailable(this) && uiState == 1) {
            requestHistory();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseHistory(ResponseHistory event) {
        // Responses to requests started elsewhere are ignored, because each request here gets its
        // own transaction.
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        List<Scale> items = event.data;
        int size = items != null ? items.size() : 0;
        // 200 is the page limit sent in requestHistory, so a full page means more may follow. For
        // example, 450 new records arrive as pages of 200, 200 and 50, and only the third page
        // posts message 100.
        boolean hadNextPage = size >= 200;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseHistory() size = " + size + " ; hadNextPage = " + hadNextPage);
        }
        if (size > 0) {
            // Each page is written to the database and appended in memory before the cursor moves.
            DbM.instance.putScales(userId, items);
            scales.addAll(items);
            lastRequestTime = items.get(size - 1).recordId;
        }
        if (hadNextPage) {
            // The next page is requested from this callback, which runs on an EventBus background
            // thread, so the chain of requests continues without the UI thread.
            requestHistory();
        } else {
            handler.sendEmptyMessage(100);
        }
    }

    private void reload() {
        // Without a network connection the screen stays as it is and only a toast is shown.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        showState(0);
        requestHistory();
    }

    private void requestHistory() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "loadData() lastRequestTime = " + lastRequestTime);
        }
        // The database's latest time is read again for every request and sent as the request's
        // time field.
        long dbLatestTime = DbM.instance.getLatestTime(userId);
        // A new transaction per request lets onResponseHistory accept only the response to this
        // call.
        RequestHistory request = new RequestHistory(transactions.createTransaction(), userId, lastRequestTime, 200, dbLatestTime);
        Cache.get(IScNet.class).getHistory(request.userId, request.recordId, request.limit, request.time)
                .enqueue(new Network.IHCallBack<>(request));
    }

    private void loadLocalScales() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                // This runs on a pool thread. The local list hides the field of the same name, so
                // the field is reached through HealthChartAc.this.
                List<Scale> scales = DbM.instance.getScales(userId);
                if (scales != null && !scales.isEmpty()) {
                    HealthChartAc.this.scales.addAll(scales);
                }
                // The cursor starts at the newest stored record id, so the network fetch continues
                // from local data.
                lastRequestTime = DbM.instance.getLatestRecordId(userId);
                requestHistory();
            }
        });
    }

    private void buildChartValues() {
        // Records are sorted newest first, so the loop meets them in descending time order.
        Collections.sort(scales, (scale1, scale2) -> Long.compare(scale2.time, scale1.time));
        Chart preChart = null;
        for (Scale scale : scales) {
            // The first record opens a Chart. Each later record is offered to the current Chart
            // through update: if it is refused, it opens a new Chart; if it is accepted and the
            // Chart is still incomplete, it is passed to fillMissing.
            if (preChart == null) {
                preChart = new Chart(scale.time, scale.weight, scale.bmi, scale.bodyFatRate, scale.muscleMass);
                charts.add(preChart);
            } else {
                boolean success = preChart.update(scale);
                if (!success) {
                    preChart = new Chart(scale.time, scale.weight, scale.bmi, scale.bodyFatRate, scale.muscleMass);
                    charts.add(preChart);
                } else if (!preChart.isComplete()) {
                    preChart.fillMissing(scale);
                }
            }
        }

        // The unit setting is read once for the whole build.
        boolean isUnitKg = UserConfig.read().isWeightUnitKg();
        for (Chart chart : charts) {
            float weight = chart.weight;
            if (!isUnitKg) {
                // When the unit is not kg, weight goes through convertWeight and muscle mass goes
                // through roundWeight.
                weight = ScaleApi.INSTANCE.convertWeight(weight);
            }
            HealthChart.Value weightValue = new HealthChart.Value(chart.time, weight);
            weightValues.add(weightValue);

            HealthChart.Value bmiValue = new HealthChart.Value(chart.time, chart.bmi);
            bmiValues.add(bmiValue);

            // Body fat and muscle mass are plotted at the Chart's bodyFatTime and muscleMassTime
            // instead of its time.
            HealthChart.Value bodyFatValue = new HealthChart.Value(chart.bodyFatTime, chart.bodyFatRate);
            bodyFatValues.add(bodyFatValue);

            float muscleMass = chart.muscleMass;
            if (!isUnitKg) {
                muscleMass = ScaleApi.INSTANCE.roundWeight(muscleMass);
            }
            HealthChart.Value muscleMassValue = new HealthChart.Value(chart.muscleMassTime, muscleMass);
            muscleMassValues.add(muscleMassValue);
        }
    }

    private void refreshCharts() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiChart() choosePos = " + selectedPeriod);
        }
        // Values 1 and 2 pass through unchanged and any other value is treated as week (0).
        int choosePos = selectedPeriod;
        if (choosePos == 2) {
            choosePos = 2;
        } else if (choosePos == 1) {
            choosePos = 1;
        } else {
            choosePos = 0;
        }
        // A final copy is needed so the anonymous runnables can capture it.
        int position = choosePos;
        // Each setData is queued with View.post instead of being called directly, so it runs later
        // on the main thread after any work already queued.
        chartWeight.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                chartWeight.setData(weightValues, position);
            }
        });
        chartBmi.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                chartBmi.setData(bmiValues, position);
            }
        });
        chartBodyFat.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                chartBodyFat.setData(bodyFatValues, position);
            }
        });
        chartMuscleMass.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                chartMuscleMass.setData(muscleMassValues, position);
            }
        });
    }

    private void selectPeriod(int period) {
        // The period is stored even when isFinishedOrDestroyed stops the tab update, so a later
        // refreshCharts still uses it.
        this.selectedPeriod = period;
        if (isFinishedOrDestroyed()) {
            return;
        }
        // For periods 0 to 2, exactly one tab is marked selected.
        weekTv.setSelected(period == 0);
        monthTv.setSelected(period == 1);
        yearTv.setSelected(period == 2);
    }

    private void showState(int state) {
        // uiState is stored before the guard, so onNetChangeEvent sees the latest state even when
        // the views are no longer updated.
        this.uiState = state;
        if (isFinishedOrDestroyed()) {
            return;
        }
        // States 0 and 1 differ only in showLoading versus showFailure. The tabs and charts are
        // visible only in state 2, and any other value changes nothing but uiState.
        if (state == 0) {
            weekTv.setVisibility(View.GONE);
            monthTv.setVisibility(View.GONE);
            yearTv.setVisibility(View.GONE);
            netErrorContainer.showLoading();
            scrollContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
        } else if (state == 1) {
            //failed no data
            weekTv.setVisibility(View.GONE);
            monthTv.setVisibility(View.GONE);
            yearTv.setVisibility(View.GONE);
            netErrorContainer.showFailure();
            scrollContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
        } else if (state == 3) {
            //succ no data
            weekTv.setVisibility(View.GONE);
            monthTv.setVisibility(View.GONE);
            yearTv.setVisibility(View.GONE);
            netErrorContainer.hide();
            scrollContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            //succ
            weekTv.setVisibility(View.VISIBLE);
            monthTv.setVisibility(View.VISIBLE);
            yearTv.setVisibility(View.VISIBLE);
            netErrorContainer.hide();
            scrollContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

}
