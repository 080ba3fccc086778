/*
 * Shows one user's weighing records as a list grouped by day, with pull-to-refresh, an edit mode
 * for deleting selected or all records, and loading, empty and network-error states. onCreate
 * reads the records stored on the device on a worker thread, then pages newer records from the
 * server 200 at a time, keyed by the last record id; each page is saved to the database and merged
 * into scales. Network responses arrive through EventBus on background threads, which post message
 * codes to a main-looper handler so that refreshList and stopRefresh run on the main thread.
 * refreshList turns scales into histories, the flat header-and-record row list the adapter draws,
 * and showState switches the visible views.
 */
package com.lanronia.scalev1.adjust.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.db.DbM;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.net.IScNet;
import com.lanronia.scalev1.net.RequestDeleteHistory;
import com.lanronia.scalev1.net.RequestHistory;
import com.lanronia.scalev1.net.ResponseDeleteHistory;
import com.lanronia.scalev1.net.ResponseHistory;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryAc extends AbsNetActivity {
    /**
     * Runs on the main looper, so the EventBus and worker-thread callbacks below can hand UI work
     * to dispatchMessage by sending one of the UI_ codes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            HistoryAc.this.dispatchMessage(msg.what);
        }
    };
    /**
     * Starts as STATE_LOADING; showState is its only writer, and canRefresh and onNetChangeEvent
     * read it.
     */
    private int pageState = 1;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_HISTORY = 3;
    private static final int STATE_LIST = 2;
    private static final int STATE_NET_ERROR = 4;
    private static final int STATE_EDIT = 5;
    @BindView(R.id.content_container)
    View content;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_history)
    View noHistory;
    @BindView(R.id.area_net_error)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R.id.back)
    View btnBack;
    @BindView(R.id.btn_edit)
    View btnEdit;
    @BindView(R.id.btn_cancel_edit)
    View btnCancelEdit;
    @BindView(R.id.edit_container)
    View editContainer;
    @BindView(R.id.delete_selete_data)
    View deleteSelectedDataBtn;
    @BindView(R.id.pull_down)
    PullDownView pullDown;
    private LinearLayoutManager layoutManager;
    private HistoryAdapter adapter;
    /**
     * Set once any history page for this screen arrives; onErrorResponse uses it together with
     * scales to choose between the full-screen error and keeping the list.
     */
    private boolean responded;
    private UserInfo userInfo;
    private int userId;
    /**
     * Paging cursor sent as recordId: -1 until loadLocalData reads the newest stored id, then the
     * id of the last record of each received page.
     */
    private int lastRecordId = -1;
    /**
     * Raw records, filled from the database on a worker thread and from responses on EventBus
     * background threads; histories is rebuilt from it on the main thread.
     */
    private List<Scale> scales = new ArrayList<>();
    /**
     * Rows the adapter shows: a date header History followed by one History per record of that
     * day, newest first.
     */
    private List<History> histories = new ArrayList<>();
    /**
     * Screen-level edit flag read by refreshList; the adapter keeps its own editMode, which
     * handleBack and the item decoration check instead.
     */
    protected boolean editMode;

    /**
     * Decides whether pullDown may start a refresh: only on the empty screen, or on the list when
     * item 0 is fully visible so the pull only begins at the top. Loading, error and edit states
     * return false.
     */
    private boolean canRefresh() {
        if (isActivityDestroyed()) {
            return false;
        }
        if (STATE_NO_HISTORY == pageState) {
            return true;
        }
        if (STATE_LIST == pageState) {
            return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        }
        return false;
    }

    private void refreshList() {
        histories.clear();
        if (!scales.isEmpty()) {
            // Removes later records that share a time with an earlier one, scanning j down from
            // the end so a removal never shifts indexes still to be visited; for times [5, 3, 5]
            // the record at index 2 goes, leaving [5, 3]. The bound is re-read on each pass, so
            // the shrinking list stays in range.
            for (int i = 0; i < scales.size() - 1; i++) {
                for (int j = scales.size() - 1; j > i; j--) {
                    if (scales.get(j).time == scales.get(i).time) {
                        scales.remove(j);
                    }
                }
            }
            // Newest first, which groupByDate needs so that each day's records are adjacent and
            // the header for a day comes before them.
            Collections.sort(scales, (o1, o2) -> Long.compare(o2.time, o1.time));
            groupByDate(scales);
        }
        int state = histories.isEmpty() ? STATE_NO_HISTORY : STATE_LIST;
        // While editMode is still set the screen stays in edit state even after a reload; the
        // delete handlers clear the flag first so the result shows the list or the empty view.
        showState(editMode ? STATE_EDIT : state);
        adapter.notifyDataSetChanged();
    }

    private void deleteAll() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "deleteAllData()");
        }
        showLoading();
        // Status 1 with null ids is the delete-all form; deletePartData sends status 2 with the
        // chosen ids. The response handler tells them apart through the request.
        RequestDeleteHistory request = new RequestDeleteHistory(transactions.createTransaction(), 1, userId, null);
        // The reply comes back as a ResponseDeleteHistory event matched to this request's
        // transaction in onResponseDeleteHistory; a failure reaches onErrorResponse instead.
        Cache.get(IScNet.class).deleteHistory(request.status, request.userId, request.recordIds).enqueue(new Network.IHCallBack<>(request));
    }

    private void deletePartData(List<Integer> list) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "deletePartData() waitingDeleteIds.size = " + list);
        }
        showLoading();
        // Ids come from getSelectedRecordIds, so only record rows are included; an empty list
        // never gets here because onClickSelectedData returns first.
        RequestDeleteHistory request = new RequestDeleteHistory(transactions.createTransaction(), 2, userId, list);
        Cache.get(IScNet.class).deleteHistory(request.status, request.userId, request.recordIds).enqueue(new Network.IHCallBack<>(request));
    }

    private void handleBack() {
        // Checks the adapter's edit flag rather than editMode, so back leaves edit mode first and
        // only closes the screen on the next press.
        if (adapter.editMode) {
            exitEditMode();
        } else {
            finish();
        }
    }

    /**
     * Message codes for the main-thread handler; the two STOP codes finish a pending pull-down as
     * succeeded or failed.
     */
    private static final int UI_REFRESH = 100;
    private static final int UI_STOP_REFRESH_LOAD = 101;
    private static final int UI_STOP_REFRESH_LOAD_NET_ERROR = 102;
    private static final int UI_REFRESH_EXIT_EDIT_SUCCESS = 103;

    private void dispatchMessage(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "doWhat() what = " + what);
        }
        if (UI_REFRESH == what) {
            refreshList();
        } else if (UI_STOP_REFRESH_LOAD == what) {
            stopRefresh(true);
        } else if (UI_STOP_REFRESH_LOAD_NET_ERROR == what) {
            stopRefresh(false);
        } else if (UI_REFRESH_EXIT_EDIT_SUCCESS == what) {
            // After a delete: leaves edit state, then rebuilds the rows from the already trimmed
            // scales.
            exitEditMode();
            refreshList();
        }
    }

    /**
     * Does not clear editMode; callers that must leave edit state for good set it false
     * themselves.
     */
    private void exitEditMode() {
        showState(STATE_LIST);
        adapter.setEditMode(false);
    }

    /**
     * Collects the record ids of selected rows in row order, skipping date headers.
     */
    private List<Integer> getSelectedRecordIds() {
        List<Integer> waitingDeleteIds = new ArrayList<>();
        for (History history : histories) {
            if (history.isScale() && history.selected) {
                waitingDeleteIds.add(history.scale.recordId);
            }
        }
        return waitingDeleteIds;
    }

    private void openDetail(History history) {
        // Header rows carry no record and open nothing.
        if (history.isScale()) {
            Scale scale = history.scale;
            HistoryDetailAc.start(this, userInfo, scale);
        }
    }

    /**
     * Puts both the user and its id in the extras under the keys onCreate reads; without the id
     * extra userId would fall back to -1.
     */
    public static void launch(Context context, @NonNull UserInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_userInfo", userInfo);
        bundle.putInt("intent_ac_key_userId", userInfo.userId);
        JumpUtil.jumpWithBundle(context, HistoryAc.class, bundle);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @OnClick(R.id.btn_cancel_edit)
    public void onClickCancelEdit() {
        // Each click handler first drops clicks that ClickUtil reports as too rapid.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Clears the screen flag as well, so a later refreshList shows the list instead of edit
        // state.
        editMode = false;
        exitEditMode();
    }

    @OnClick(R.id.btn_edit)
    public void onClickEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showState(STATE_EDIT);
        editMode = true;
        this.adapter.setEditMode(true);
    }

    @OnClick(R.id.delete_all_data)
    public void onClickAllData() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Cleared before the dialog so the refresh after the delete leaves edit state; it stays
        // false if the dialog is cancelled.
        editMode = false;
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.scalev1_delete_all_data), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm),
                this::deleteAll);
    }


    @OnClick(R.id.delete_selete_data)
    public void onClickSelectedData() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        editMode = false;
        List<Integer> waitingDeleteIds = getSelectedRecordIds();
        // With nothing selected no dialog opens and no request is sent.
        if (waitingDeleteIds.isEmpty()) {
            return;
        }
        // The ids are captured now, so selection changes while the dialog is open do not alter
        // what is deleted.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.scalev1_delete_data), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm),
                () -> deleteSelected(waitingDeleteIds));
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        handleBack();
    }

    private void deleteSelected(List waitingDeleteIds) {
        deletePartData(waitingDeleteIds);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scalev1_ac_history;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    private void reload() {
        // Used by the error view's retry; offline it only shows a toast and leaves the current
        // state on screen.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        showState(STATE_LOADING);
        loadData();
    }

    private void loadData() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "loadData() lastRequestTime = " + lastRecordId);
        }
        // The newest stored time is sent together with the record-id cursor; both come from the
        // database filled by earlier pages.
        long latestTime = DbM.instance.getLatestTime(userId);
        // 200 is the page size; onResponseHistory treats a page of 200 or more as a sign that
        // another page follows.
        RequestHistory request = new RequestHistory(transactions.createTransaction(), userId, lastRecordId, 200, latestTime);
        Cache.get(IScNet.class).getHistory(request.userId, request.recordId, request.limit, request.time)
                .enqueue(new Network.IHCallBack<>(request));
    }

    private void loadLocalData() {
        // Database reads run off the main thread; loadData is called from this worker only after
        // lastRecordId is set, so the first server request carries the stored cursor rather than
        // -1.
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                List<Scale> list = DbM.instance.getScales(userId);
                if (list != null && !list.isEmpty()) {
                    scales.addAll(list);
                }
                lastRecordId = DbM.instance.getLatestRecordId(userId);
                loadData();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        userId = intent.getIntExtra("intent_ac_key_userId", -1);
        userInfo = intent.getParcelableExtra("intent_ac_key_userInfo");
        adapter = new HistoryAdapter();
        adapter.setItems(histories);
        // Selection changes enable or dim the delete-selected button; tapping a row opens its
        // detail.
        adapter.setEditListener(new HistoryAdapter.EditListener() {
            @Override
            public void editChange(boolean hasSelected) {
                setDeleteEnabled(hasSelected);
            }

            @Override
            public void toDetailHistory(History history) {
                openDetail(history);
            }
        });
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets a top gap of 10/375 of the screen width and the last row a bottom
                // gap, larger while the adapter is in edit mode; on a 750 px wide screen that is
                // 20 px above and 350 px or 60 px below.
                outRect.top = AppUtil.getScreenWidth() * 10 / 375;
                if (parent.getChildAdapterPosition(view) == histories.size() - 1) {
                    if (adapter.editMode) {
                        outRect.bottom = AppUtil.getScreenWidth() * 175 / 375;
                    } else {
                        outRect.bottom = AppUtil.getScreenWidth() * 30 / 375;
                    }
                }
            }
        });
        // Pull-down requests from the current cursor without clearing scales; duplicates are
        // dropped when the page is merged.
        pullDown.setListener(() -> loadData());
        netFailFreshViewV1.setListener(() -> reload());
        // Opened before loadLocalData so its worker can read this user's records.
        DbM.instance.openStore(userId);
        // 61/750 of the screen width, for example 87 px on a 1080 px screen after integer
        // division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // 1 is STATE_LOADING; the list stays hidden until the first refreshList.
        showState(1);
        loadLocalData();
    }

    private void setBackEnabled(boolean enabled) {
        if (isActivityDestroyed()) return;
        btnBack.setEnabled(enabled);
        // INVISIBLE rather than GONE keeps the back button's space, so the views around it do not
        // shift in edit state.
        btnBack.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    private void setDeleteEnabled(boolean enabled) {
        if (isActivityDestroyed()) return;
        deleteSelectedDataBtn.setEnabled(enabled);
        // A 0.3 alpha marks the disabled state.
        deleteSelectedDataBtn.setAlpha(enabled ? 1f : 0.3f);
    }

    /**
     * Each branch sets the views that state uses; loading and error hide the whole content
     * container and leave the list, empty and edit views as they were. Only edit hides back and
     * shows cancel, and only the list shows the edit button. Any other value changes pageState but
     * no views.
     */
    public void showState(int state) {
        if (isActivityDestroyed()) return;
        this.pageState = state;
        if (STATE_LOADING == state) {
            this.netFailFreshViewV1.showLoading();
            this.content.setVisibility(View.GONE);
            setBackEnabled(true);
            btnCancelEdit.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        } else if (STATE_NO_HISTORY == state) {
            this.netFailFreshViewV1.hide();
            this.content.setVisibility(View.VISIBLE);
            this.noHistory.setVisibility(View.VISIBLE);
            this.rvList.setVisibility(View.GONE);
            this.editContainer.setVisibility(View.GONE);
            setBackEnabled(true);
            btnCancelEdit.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        } else if (STATE_NET_ERROR == state) {
            this.netFailFreshViewV1.showFailure();
            this.content.setVisibility(View.GONE);
            setBackEnabled(true);
            btnCancelEdit.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        } else if (STATE_EDIT == state) {
            this.netFailFreshViewV1.hide();
            this.content.setVisibility(View.VISIBLE);
            this.rvList.setVisibility(View.VISIBLE);
            this.noHistory.setVisibility(View.GONE);
            this.editContainer.setVisibility(View.VISIBLE);
            setBackEnabled(false);
            btnCancelEdit.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        } else if (STATE_LIST == state) {
            this.netFailFreshViewV1.hide();
            this.content.setVisibility(View.VISIBLE);
            this.noHistory.setVisibility(View.GONE);
            this.rvList.setVisibility(View.VISIBLE);
            this.editContainer.setVisibility(View.GONE);
            setBackEnabled(true);
            btnCancelEdit.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When handleTouch returns 2 the event is consumed here and no child view receives it;
        // canRefresh is evaluated on every touch.
        if (null != pullDown && 2 == pullDown.handleTouch(canRefresh(), ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        BaseRequest request = errorResponse.request;
        if (request instanceof RequestHistory) {
            toast(errorResponse.message);
            // With no page received and nothing stored, the full-screen error appears; otherwise
            // the known records stay on screen and a running pull-down ends as failed.
            if (!responded && scales.isEmpty()) {
                showState(STATE_NET_ERROR);
            } else {
                handler.sendEmptyMessage(UI_REFRESH);
                handler.sendEmptyMessage(UI_STOP_REFRESH_LOAD_NET_ERROR);
            }
        }
        if (request instanceof RequestDeleteHistory) {
            toast(errorResponse.message);
            // A failed delete leaves the list and edit state as they were; only the loading dialog
            // is removed.
            dismissLoading();
        }
    }

    private void stopRefresh(boolean loadSuccess) {
        if (null == pullDown) {
            return;
        }
        // Only a pull-down that is still refreshing is finished, so loads not started by a pull
        // leave it alone.
        if (pullDown.isRefreshing()) {
            pullDown.finishRefresh(loadSuccess);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNetChangeEvent()");
        }
        // Retries only from the error screen, and sends the request without switching to the
        // loading state.
        if (NetUtil.isNetworkAvailable(this) && STATE_NET_ERROR == pageState) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDeleteHistory(ResponseDeleteHistory event) {
        // Responses belonging to other transactions are ignored.
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        RequestDeleteHistory request = event.getRequest();
        boolean isAll = request.isDeleteAll();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseDeleteHistory() deleteAll = " + isAll);
        }
        // Delete-all also clears both in-memory lists, this user's database rows and, through
        // UserM.invalidateScaleRecords, the user's record data.
        if (isAll) {
            UserM.instance.invalidateScaleRecords(userId);
            scales.clear();
            histories.clear();
            DbM.instance.clearScales(userId);
        } else {
            List<Integer> recordIds = request.recordIds;
            List<Long> times = new ArrayList<>();
            // Removes deleted records from scales by record id and collects their times, since the
            // database is trimmed by time; deleting ids [7] removes the record with id 7 here and
            // then its time from the store.
            Iterator<Scale> iterator = scales.iterator();
            while (iterator.hasNext()) {
                Scale scale = iterator.next();
                if (!recordIds.contains(scale.recordId)) {
                    continue;
                }
                times.add(scale.time);
                iterator.remove();
            }
            DbM.instance.removeByTimes(userId, times);
        }
        // Rows are rebuilt on the main thread; the loading dialog is dismissed from this
        // background thread.
        handler.sendEmptyMessage(UI_REFRESH_EXIT_EDIT_SUCCESS);
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseHistory(ResponseHistory event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        responded = true;
        List<Scale> data = event.data;
        // A null data list counts as an empty page, which ends paging.
        int dataSize = null != data ? data.size() : 0;
        boolean hadNextPage = dataSize >= 200;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseHistory() size = " + dataSize + " ; hadNextPage = " + hadNextPage);
        }
        if (dataSize > 0) {
            // Each page is stored before merging, so loadLocalData finds it the next time this
            // screen opens.
            DbM.instance.putScales(userId, data);
            scales.addAll(data);
            // Same backward scan as in refreshList, but matching by equals, so a record already
            // loaded from the database is kept once.
            for (int i = 0; i < scales.size() - 1; i++) {
                for (int j = scales.size() - 1; j > i; j--) {
                    if (scales.get(j).equals(scales.get(i))) {
                        scales.remove(j);
                    }
                }
            }
            // The last record of the page becomes the cursor for the next request.
            lastRecordId = data.get(dataSize - 1).recordId;
        }
        // A full page fetches the next one from this thread, and the list is only rebuilt after
        // the last, shorter page; 450 new records arriving as 200, 200 and 50 post UI_REFRESH
        // once, after the 50.
        if (hadNextPage) {
            loadData();
        } else {
            handler.sendEmptyMessage(UI_REFRESH);
            handler.sendEmptyMessage(UI_STOP_REFRESH_LOAD);
        }
    }

    /**
     * Appends to histories, which refreshList has just cleared, and expects scales sorted newest
     * first; two records of one day and one of the day before give header, record, record, header,
     * record.
     */
    private void groupByDate(List<Scale> scales) {
        History currentDate = null;
        for (Scale scale : scales) {
            int[] dateParts = getDateParts(scale.time);

            // 如果当前日期为空，说明是第一个日期
            if (null == currentDate) {
                // The first header is built from the first record's own time, so the check below
                // matches it and the record lands under it.
                currentDate = new History(scale.time);
                histories.add(currentDate);
            }

            // 如果日期相同，添加到当前日期的列表中
            if (currentDate.isSameDate(dateParts)) {
                histories.add(new History(scale));
            } else {
                // 如果日期不同，开始一个新的日期列表
                currentDate = new History(scale.time);
                histories.add(currentDate);
                histories.add(new History(scale));
            }
        }
    }

    protected void showLoading() {
        // Shown under the key HistoryAc so dismissLoading can remove this dialog by the same key.
        LoadingDialog.createWithDelayAndListener(this, 60000L, null).setEventKey("HistoryAc").show();
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey("HistoryAc");
    }

    private int[] getDateParts(long timeMillis) {
        // Calendar.getInstance uses the device's default time zone, so the day a record falls on
        // follows the phone's settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Calendar.MONTH is zero-based
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Returns year, month 1 to 12, day, and a fixed 0 in the last slot.
        return new int[]{year, month, day, 0};
    }
}
