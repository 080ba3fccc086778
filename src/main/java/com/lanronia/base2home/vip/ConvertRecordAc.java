/*
 * Shows a paged list of exchange records fetched from the network, swapping a loading/failure
 * view, the list and an empty view by one state field. onCreate wires the pull-up, retry and
 * adapter callbacks, then refresh() sends the first request with cursor -1. Each later pull-up
 * asks for the page after the last record held. Replies come back as main-thread EventBus events,
 * are filtered by transaction, and replace or extend the shared records list before the state is
 * shown. Touches reach the pull-up view only while the list is shown, and releaseResources()
 * detaches listeners once, whichever of back, finish or destroy comes first.
 */
package com.lanronia.base2home.vip;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.lanronia.base2home.util.ClickUtil;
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

/**
 * @ClassName ConvertRecordAc
 */
public class ConvertRecordAc extends AbsNetActivity {
    private static final String tag = "ConvertRecordAc";

    @BindView(R2.id.content_list)
    RecyclerView conListRv;
    @BindView(R2.id.pull_up_scroll)
    PullUpScrollView pullUpScroll;
    @BindView(R2.id.no_record_container)
    View noRecordContainer;

    @BindView(R2.id.net_fail_container)
    NetFailFreshViewV1 netFailContainer;

    private ExRecordAdapter adapter;
    /**
     * Handed to the adapter in onCreate and then changed in place by responses and audit events,
     * each change followed by an adapter notify call.
     */
    private List<Record> records = new ArrayList<>();
    /**
     * Set by releaseResources so later calls from onBackPressed, finish or onDestroy return at
     * once; isFinishedOrDestroyed also reads it.
     */
    private boolean released;

    private LinearLayoutManager layoutManager;
    /**
     * One of the constants below. refresh() starts a request only from IDLE or LOAD_FAIL, so a
     * refresh during LOADING or after a successful load is ignored.
     */
    private int loadState = IDLE;

    public static void start(Activity activity, boolean setBlackColor) {
        // The setBlackColor flag is passed on unchanged to JumpUtil.jump.
        JumpUtil.jump(activity, ConvertRecordAc.class, setBlackColor);
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        // Reports true as soon as resources are released, before the activity is really destroyed,
        // so pull-up paging and touch forwarding stop early.
        return released || super.isFinishedOrDestroyed();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_record_lists;
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    @OnClick(R2.id.backIv)
    public void onClickBack(View v) {
        // Disabling the back view keeps a second tap from calling finish again while the activity
        // closes.
        v.setEnabled(false);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top offset scales with screen width using integer maths: a 1080 px wide screen gives
        // 1080*61/750 = 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        pullUpScroll.setPullUpListener(this::loadNextPage);
        netFailContainer.setListener(this::retry);
        adapter = new ExRecordAdapter();
        adapter.setItems(records);
        adapter.setClickItemCallback(this::onItemClick);
        conListRv.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        conListRv.setLayoutManager(layoutManager);
        // Adds spacing scaled to screen width. Adapter position 0 gets an extra top gap of
        // width*8/375 and every item a bottom gap of width*10/375, so a 750 px wide screen gives
        // 16 px and 20 px.
        conListRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if(pos ==0){
                    outRect.top = AppUtil.getScreenWidth()*8/375;
                }
                outRect.bottom = AppUtil.getScreenWidth()*10/375;
            }
        });
        // loadState is still IDLE here, so this always sends the first-page request.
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
        // Stops response and network events from reaching this activity once it is closing.
        unRegisterEventBus();
        if (null != pullUpScroll) {
            pullUpScroll.setPullUpListener(null);
        }
        if (null != netFailContainer) {
            netFailContainer.setListener(null);
        }
    }

    private static final int IDLE = 0;
    private static final int LOADING = 1;//正在加载网络
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_SUCCESS = 3;
    private static final int LOAD_NO_RECORD = 4;//没有兑换记录


    private void retry() {
        // Rapid taps on the failure view are dropped. refresh() itself also checks the state
        // before sending anything.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        refresh();
    }

    private void onItemClick(int pos, Record record, View view) {
        toExchangeGoods(record);
    }

    private void toExchangeGoods(Record record) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toExchangeGoods()");
        }
        // Guards against opening the detail screen twice from fast repeated taps. Otherwise it
        // opens the detail screen for the tapped record's id.
        if (ClickUtil.instance.isRapidClick()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "toExchangeGoods() clickQuick");
            }
            return;
        }
        ConvertDetailAc.launch(this, record.recordId);
    }

    private void refresh() {
        if (loadState == IDLE || loadState == LOAD_FAIL) {
            showState(LOADING);
            // A cursor of -1 marks a first-page load. The response handler clears the list for it
            // instead of appending.
            requestRecords(-1);
        }
    }

    /**
     * Uses the id of the last record held as the cursor, so the server returns the page that
     * follows it.
     */
    private void loadNextPage() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        long nextRecordId = -1;
        if (null != records) {
            int size = records.size();
            Record lastRecord = records.get(size - 1);
            nextRecordId = lastRecord.recordId;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toNextPage() nextRecordId = " + nextRecordId);
        }
        requestRecords(nextRecordId);
    }

    /**
     * Stores the state and shows only the matching views. LOADING and LOAD_FAIL use the shared
     * loading/failure view, and IDLE changes only the field.
     */
    private void showState(int state) {
        loadState = state;
        if (loadState == LOADING) {
            netFailContainer.showLoading();
            conListRv.setVisibility(View.GONE);
            noRecordContainer.setVisibility(View.GONE);
        } else if (loadState == LOAD_FAIL) {
            netFailContainer.showFailure();
            conListRv.setVisibility(View.GONE);
            noRecordContainer.setVisibility(View.GONE);
        } else if (loadState == LOAD_SUCCESS) {
            netFailContainer.hide();
            conListRv.setVisibility(View.VISIBLE);
            noRecordContainer.setVisibility(View.GONE);
        } else if (loadState == LOAD_NO_RECORD) {
            netFailContainer.hide();
            conListRv.setVisibility(View.GONE);
            noRecordContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a request tagged with a new transaction so the reply can later be matched by
     * transactions.isMyTransaction. The page size is fixed at 50. The call is enqueued
     * asynchronously with a callback that carries the request, so nothing is returned here.
     */
    public void requestRecords(long nextRecordId) {
        int size = 50;
        RequestExchangeRecords request = new RequestExchangeRecords(transactions.createTransaction(),nextRecordId, size);
        Cache.get(IVipNet.class).getExchangeRecords(request.recordId, request.limit).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseExchangeRecords(ResponseExchangeRecords response) {
        // Replies to requests this activity did not create are ignored.
        if(!transactions.isMyTransaction(response)) return;
        RequestExchangeRecords request = response.getRequest();
        long recordId = request.recordId;
        // The request's cursor tells the two cases apart: -1 means a first page, and any other
        // value means a later page.
        boolean paging = recordId != -1;
        ResponseExchangeRecords.Data data = response.data;
        if (data != null) {
            List<Record> records = data.records;
            int count = 0;
            if (records != null) {
                count = records.size();
            }
            // A first page replaces the whole list, while a later page is appended behind the
            // records already shown.
            if (!paging) {
                this.records.clear();
            }
            if (count > 0) {
                this.records.addAll(records);
            }
            adapter.notifyDataSetChanged();
            int step;
            // The state comes from the whole list, not the page size. An empty later page still
            // leaves LOAD_SUCCESS while earlier records remain.
            if (this.records.isEmpty()) {
                step = LOAD_NO_RECORD;
            } else {
                step = LOAD_SUCCESS;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onResponseExChangeInfos() step = " + step);
            }
            showState(step);
            // Only an empty later page marks the end of the data. For example, cursor 123 with 0
            // records gives noMore = true, while an empty first page gives false and shows the
            // empty view.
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

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        if (response.request instanceof RequestExchangeRecords) {
            if(loadState == LOAD_SUCCESS){
                pullUpScroll.onLoadFinished(false,false);
            }else {
                showState(LOAD_FAIL);
            }
        }
    }

    /**
     * True only when the last item is fully visible and the first fully visible item is past
     * position 0. With 10 items, fully visible range 4..9 gives true, range 0..9 gives false, and
     * an empty list gives false.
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
        // Touches go to the pull-up view only while the list is shown and the activity is not
        // released. Any other result, or any other state, falls through to normal dispatch.
        if (!isFinishedOrDestroyed()) {
            if (loadState == LOAD_SUCCESS && pullUpScroll != null) {
                int result = pullUpScroll.handleTouchEvent(isLastItemVisible(), ev);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "dispatchTouchEvent() result = " + result + " ; ev.action = " + ev.getAction());
                }
                // 2: the pull-up view consumed the event
                if(result == 2){
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Releases before finishing, so listeners are cleared even if onDestroy comes much later.
        releaseResources();
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNetChangeEvent(NetChangeEvent event) {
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
    public void onEventAuditChange(EventAuditChange event) {
        long recordId = event.auditId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventAuditChange() recordId = " + recordId);
        }
        Audit audit = event.audit;
        if (audit != null) {
            int replaceIndex = -1;
            for (int i = 0, size = records.size(); i < size; i++) {
                Record record = records.get(i);
                if (record.recordId == recordId) {
                    record.audit = audit;
                    replaceIndex = i;
                    break;
                }
            }
            if (replaceIndex != -1) {
                adapter.notifyItemChanged(replaceIndex);
            }
        }
    }
}
