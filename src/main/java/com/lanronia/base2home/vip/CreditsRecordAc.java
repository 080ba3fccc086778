/*
 * Shows a paged list of point records fetched from the network, switching a loading/failure view,
 * the list and an empty view by one state field. onCreate wires the pull-up listener and adapter,
 * and refresh() asks for the first page with cursor -1. Pull-ups then ask for 50 more after the
 * last record id held. Main-thread EventBus replies are filtered by transaction, replace or extend
 * the records list, and pick the state. Touches reach the pull-up view only while the list is
 * shown, and releaseResources() detaches listeners once on back, finish or destroy.
 */
package com.lanronia.base2home.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpScrollView;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreditsRecordAc extends AbsNetActivity {
    @BindView(R2.id.content_list)
    RecyclerView contentList;
    @BindView(R2.id.pull_up_scroll)
    PullUpScrollView pullUpScroll;
    @BindView(R2.id.no_record_container)
    View noRecordContainer;
    @BindView(R2.id.net_fail_container_inner)
    NetFailFreshViewV1 netFailContainerInner;

    private PointsRecordAdapter adapter;
    /**
     * Handed to the adapter in onCreate and changed in place by responses, with
     * notifyDataSetChanged after each change.
     */
    private List<PointRecord> records = new ArrayList<>();
    /**
     * Makes releaseResources run its body only once across onBackPressed, finish and onDestroy.
     */
    private boolean released;

    private LinearLayoutManager layoutManager;
    /**
     * refresh() only starts a request from IDLE or LOAD_FAIL, so a repeated refresh during a load
     * or after success does nothing.
     */
    private int loadState = IDLE;

    public static void start(Activity activity) {
        JumpUtil.jump(activity, CreditsRecordAc.class);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_definite_record;
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    @OnClick(R2.id.backIv)
    public void onClickBack(View v) {
        // Disabling the view keeps a second tap from calling finish again.
        v.setEnabled(false);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integer scaling by screen width: a 720 px wide screen gives 720*61/750 = 58 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        pullUpScroll.setPullUpListener(this::loadNextPage);
        adapter = new PointsRecordAdapter();
        adapter.setItems(records);
        contentList.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contentList.setLayoutManager(layoutManager);
        // The state is still IDLE at this point, so the first page is always requested.
        refresh();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {
        if (released) {
            return;
        }
        released = true;
        // Stops responses and network events from reaching this activity after it starts closing.
        unRegisterEventBus();
        if (null != pullUpScroll) {
            pullUpScroll.setPullUpListener(null);
        }
        if (null != netFailContainerInner) {
            netFailContainerInner.setListener(null);
        }
    }

    private static final int IDLE = 0;
    private static final int LOADING = 1;//正在加载网络
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_SUCCESS = 3;
    private static final int LOAD_NO_RECORD = 4;//没有积分记录

    /**
     * Tags the request with a new transaction so onResponsePointRecords can recognise its own
     * reply. The page size is fixed at 50, and the call is enqueued asynchronously.
     */
    private void requestRecords(long nextRecordId) {
        int size = 50;
        RequestPointsRecords request = new RequestPointsRecords(transactions.createTransaction(), nextRecordId, size);
        Cache.get(IVipNet.class).getPointRecords(request.recordId, request.limit).enqueue(new Network.IHCallBack<>(request));
    }


    private void refresh() {
        // A cursor of -1 is treated as a first page, which clears the list when the reply comes
        // in.
        if (loadState == IDLE || loadState == LOAD_FAIL) {
            showState(LOADING);
            requestRecords(-1);
        }
    }

    private void loadNextPage() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        long nextRecordId = -1;
        if (null != records) {
            int size = records.size();
            // With no records the cursor stays -1, so the reply is handled as a first page and
            // replaces the list rather than appending to it.
            if (size > 0) {
                PointRecord lastRecord = records.get(size - 1);
                nextRecordId = lastRecord.recordId;
            }
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toNextPage() nextRecordId = " + nextRecordId);
        }
        requestRecords(nextRecordId);
    }


    private void showState(int state) {
        // Once the activity is finishing or destroyed, both the state and the views are left
        // untouched by late replies.
        if (isFinishedOrDestroyed()) {
            return;
        }
        loadState = state;
        if (loadState == LOADING) {
            netFailContainerInner.showLoading();
            contentList.setVisibility(View.GONE);
            noRecordContainer.setVisibility(View.GONE);
        } else if (loadState == LOAD_FAIL) {
            netFailContainerInner.showFailure();
            contentList.setVisibility(View.GONE);
            noRecordContainer.setVisibility(View.GONE);
        } else if (loadState == LOAD_SUCCESS) {
            netFailContainerInner.hide();
            contentList.setVisibility(View.VISIBLE);
            noRecordContainer.setVisibility(View.GONE);
        } else if (loadState == LOAD_NO_RECORD) {
            netFailContainerInner.hide();
            contentList.setVisibility(View.GONE);
            noRecordContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        if (response.request instanceof RequestPointsRecords) {
            // If records are already shown, a failed page only ends the pull-up load, and the list
            // stays visible.
            if (loadState == LOAD_SUCCESS) {
                pullUpScroll.onLoadFinished(false, false);
            } else {
                showState(LOAD_FAIL);
            }
        }
    }

    /**
     * True only when the last item is fully visible and the list is scrolled past position 0. With
     * 20 items, fully visible 12..19 gives true, 0..19 gives false, and an empty list gives false.
     */
    private boolean isLastItemVisible() {
        int itemCount = layoutManager.getItemCount();
        if (itemCount <= 0) {
            return false;
        }
        int lastKey = layoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        return lastKey == itemCount - 1 && firstVisibleItemPosition > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "dispatchTouchEvent() step = " + loadState);
        }
        // Touches go to the pull-up view only while the list is shown. Any other result or state
        // uses normal dispatch.
        if (!isFinishedOrDestroyed()) {
            if (loadState == LOAD_SUCCESS && pullUpScroll != null) {
                int result = pullUpScroll.handleTouchEvent(isLastItemVisible(), ev);
                // 2: the pull-up view consumed the event
                if (result == 2) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Called on a background thread, so the refresh is posted to the UI thread, and only after
        // a failed load.
        if (NetUtil.isNetworkAvailable(this) && loadState == LOAD_FAIL) {
            runOnUiThread(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    refresh();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponsePointRecords(ResponsePointRecords response) {
        // Replies to requests made elsewhere are dropped.
        if(!transactions.isMyTransaction(response)) return;
        RequestPointsRecords request = response.getRequest();
        long recordId = request.recordId;
        int pageSize = request.limit;
        // Any cursor other than -1 means this reply is a later page.
        boolean paging = recordId != -1;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponsePointRecordInfos() recordId = " + recordId + " ;limit = " + pageSize + " ; paging = " + paging);
        }
        ResponsePointRecords.Data data = response.data;
        if (data != null) {
            List<PointRecord> pointRecords = data.pointRecords;
            int count = 0;
            if (pointRecords != null) {
                count = pointRecords.size();
            }
            // A first page replaces the list, and a later page is appended to it.
            if (!paging) {
                this.records.clear();
            }
            if (count > 0) {
                this.records.addAll(pointRecords);
            }
            adapter.notifyDataSetChanged();
            int step;
            if (this.records.isEmpty()) {
                step = LOAD_NO_RECORD;
            } else {
                step = LOAD_SUCCESS;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onResponsePointRecordInfos() step = " + step);
            }
            showState(step);
            // Only an empty later page ends paging. For example, cursor 88 with 0 records gives
            // noMore = true, and an empty first page gives false.
            boolean noMore = paging && count == 0;
            pullUpScroll.onLoadFinished(true, noMore);
        } else {
            // With no data, a shown list only ends the pull-up load as failed. Otherwise the
            // failure view is shown.
            if (loadState == LOAD_SUCCESS) {
                pullUpScroll.onLoadFinished(false, false);
            } else {
                showState(LOAD_FAIL);
            }
        }
    }
}
