/*
 * Lists the user's feedback issues, fetched in pages of 100 through ICommunityNet.getMyIssueList
 * into the issues list that the adapter reads. Each accepted page is put in front of the held
 * items and moves the lastFeedbackId cursor. A full page requests the next one. A short page ends
 * the chain: it sorts the list, tells IssueM whether replies remain, and posts message 100 to
 * redraw on the main thread. The Ui state picks which view is visible, and errors, network events
 * and onResume move between states.
 */
package com.lanronia.base2home.community.feedback;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.community.ICommunityNet;
import com.lanronia.base2home.community.reply.ReplyNetManager;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.h5.AbsDialogWebAc;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyIssueAc extends AbsDialogWebAc implements BaseListAdapter.OnClickItemCallback<Feedback> {
    @BindView(R2.id.pull_down)
    PullDownView pullDown;
    @BindView(R2.id.my_issue_list)
    RecyclerView myIssueList;
    @BindView(R2.id.empty_issue)
    TextView emptyIssueTv;
    @BindView(R2.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFreshView;
    @BindView(R2.id.content_container)
    View contentView;
    /**
     * The adapter holds this same list instance, so changes show after a notify call; nothing ever
     * removes items from it.
     */
    private List<Feedback> issues = new ArrayList<>();
    private IssueAdapter issueAdapter;
    /**
     * True once any accepted page carried items; it gates the final sort.
     */
    private boolean hasData;
    /**
     * Set by the first accepted response; after that an error shows the gathered list instead of
     * the failure view.
     */
    private boolean responded;
    /**
     * Changes only through setUiState, which ignores calls after the activity has finished.
     */
    private Ui uiState = Ui.loading;
    private enum Ui{
        loading, net_fail, empty, normal
    }

    @OnClick(R2.id.new_issue)
    public void onClickNewIssue(View view) {
        if(isTooQuickClick(view.getId())){
            return;
        }
        FbAcJump.jump(this, false);
    }

    //有回复的排在前面，其余按时间倒序
    private Comparator<Feedback> feedbackComparator = (t, t1) -> {
        // Example: a reply at time 5 sorts before a plain item at time 9, and two plain items at 3
        // and 7 give 7 first.
        boolean t1IsReply = t1.isReply();
        boolean t0IsReply = t.isReply();
        if (t1IsReply) {
            if (!t0IsReply) {
                return 1;
            }
        } else {
            if (t0IsReply) {
                return -1;
            }
        }
        // Long.compare with swapped arguments gives descending order without the overflow risk of
        // subtracting longs.
        long time0 = t.getTime();
        long time1 = t1.getTime();
        return Long.compare(time1, time0);
    };

    /**
     * An empty list counts as at the top; if no item is fully visible the position is -1, so this
     * returns false.
     */
    private boolean isListAtTop() {
        int itemCount = layoutManager.getItemCount();
        if(itemCount == 0){
            return true;
        }
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition != 0) {
            return false;
        }
        return true;
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view){
        // Disabling the view stops a second tap from calling finish again while the activity
        // closes.
        view.setEnabled(false);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isFinishedOrDestroyed()){
            return super.dispatchTouchEvent(ev);
        }
        // Pull-down gestures are offered only while the list or empty text shows, not during
        // loading or failure.
        if (uiState == Ui.empty || uiState == Ui.normal) {
            // Code 0 dispatches normally, 2 reports the event consumed, 1 reports it unhandled;
            // any other code falls through to normal dispatch.
            int handle = pullDown.handleTouch(isListAtTop(), ev);
            if (handle == 0) {
                return super.dispatchTouchEvent(ev);
            } else if (handle == 2) {
                return true;
            } else if (handle == 1) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        // A pull-down refresh continues from the current lastFeedbackId instead of resetting it.
        pullDown.setListener(() -> requestMyIssues());
        netFailFreshView.setListener(this::reload);
        issueAdapter = new IssueAdapter();
        issueAdapter.setItems(issues);
        issueAdapter.setClickItemCallback(this);
        myIssueList.setAdapter(issueAdapter);
        // isListAtTop reads layoutManager, so it must be set before touches are handled.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myIssueList.setLayoutManager(layoutManager);
        // Spacings scale from a 375-wide design: on a 1080-pixel screen sp8 is 24.48 truncated to
        // 24, and sp10 is 28 after integer division.
        int sp8 = (int) (AppUtil.getScreenWidth()*8.5/375);
        int sp10 = AppUtil.getScreenWidth()*10/375;
        myIssueList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = sp8;
                outRect.right = sp8;
                outRect.bottom = sp10;
            }
        });
        setUiState(Ui.loading);
        requestMyIssues();
        // From a 750-wide design: 1080*61/750 gives 87 after integer division.
        int topFlagH = AppUtil.getScreenWidth()*61/750;
        adjustTopMargin(R.id.top_flag, topFlagH);
    }

    private void reload() {
        setUiState(Ui.loading);
        requestMyIssues();
    }

    @Override
    public void onClickItem(int selectIndex, Feedback feedback, View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // An item with a reply is reported read through ReplyNetManager, its flag cleared and only
        // its row redrawn before the dialog opens.
        if (feedback.isReply()) {
            ReplyNetManager.shared.markFeedbackRead(feedback.getFeedbackId());
            feedback.setReply(false);
            issueAdapter.notifyItemChanged(selectIndex);
        }
        Point point = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        // The dialog height is the content view's height, not the full screen height.
        point.y = getContentViewHeight();
        FeedbackReviewDialog.create(this, point, feedback).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_issue;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    private long lastFeedbackId = -1;
    private LinearLayoutManager layoutManager;

    private void requestMyIssues() {
        // Nothing is sent after finish or destroy, which also stops a running page chain.
        if(isFinishedOrDestroyed()){
            return;
        }
        // A new transaction per call lets onMyIssueResponse drop responses that are not this
        // screen's.
        MyIssueRequest request = new MyIssueRequest(transactions.createTransaction(), lastFeedbackId, 100);
        Cache.get(ICommunityNet.class)
                .getMyIssueList(request.getFeedbackId(), request.getLimit())
                .enqueue(new Network.IHCallBack<MyIssueResponse>(request));
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // The refresh indicator closes as a failure on every error.
        pullDown.finishRefresh(false);
        if(responded){
            refreshList();
        }else{
            // Before any accepted response, the failure view appears only if nothing is listed.
            if(issues.isEmpty()){
                setUiState(Ui.net_fail);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackCommitSucEvent(FeedbackCommitSucEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onFeedbackCommitSucEvent()");
        }
        // Refetches from the current cursor without resetting the list or state.
        requestMyIssues();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyIssueResponse(MyIssueResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<Feedback> data = response.getData();
        // Null data counts as an empty page.
        int size = data != null ? data.size() : 0;
        int requestLimit = response.getRequest().getLimit();
        // With limit 100, 37 items ends the chain while exactly 100 requests another page; an
        // empty or null page is always last.
        boolean isLast = size < requestLimit;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onMyIssueResponse() limit = " + requestLimit + " ; size = " + size);
        }
        responded = true;
        if(data != null && data.size() > 0) {
            hasData = true;
            lastFeedbackId = data.get(data.size() - 1).getFeedbackId();
            // Later pages go in front of earlier ones; the final sort sets the shown order.
            issues.addAll(0, data);
        }
        if (isLast) {
            if(hasData){
                // A comparator exception is caught and printed, so the list is still shown.
                try {
                    Collections.sort(issues, feedbackComparator);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
            IssueM.instance.setLoading(hasReplies());
            // The redraw is posted to the main-looper handler as message 100 instead of done here.
            uiHandler.sendEmptyMessage(100);
        } else {
            requestMyIssues();
        }
    }

    private boolean hasReplies() {
        for (Feedback issue : issues) {
            if(issue.isReply()){
                return true;
            }
        }
        return false;
    }

    private void refreshList() {
        // Empty when no issues are held, otherwise normal, after telling the adapter everything
        // changed.
        boolean edgeChange = issues.isEmpty();
        issueAdapter.notifyDataSetChanged();
        setUiState(edgeChange ? Ui.empty : Ui.normal);
    }

    private void setUiState(Ui uiState) {
        if(isFinishedOrDestroyed()){
            return;
        }
        this.uiState = uiState;
        // Loading and failure both show netFailFreshView, differing only in its mode; empty and
        // normal hide it.
        if(Ui.loading.equals(uiState)){
            myIssueList.setVisibility(View.GONE);
            emptyIssueTv.setVisibility(View.GONE);
            netFailFreshView.setVisibility(View.VISIBLE);
            netFailFreshView.showLoading();
        }else if(Ui.net_fail.equals(uiState)){
            myIssueList.setVisibility(View.GONE);
            emptyIssueTv.setVisibility(View.GONE);
            netFailFreshView.setVisibility(View.VISIBLE);
            netFailFreshView.showFailure();
        }else if(Ui.empty.equals(uiState)){
            myIssueList.setVisibility(View.GONE);
            emptyIssueTv.setVisibility(View.VISIBLE);
            netFailFreshView.setVisibility(View.GONE);
        }else if(Ui.normal.equals(uiState)){
            myIssueList.setVisibility(View.VISIBLE);
            emptyIssueTv.setVisibility(View.GONE);
            netFailFreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the main looper, so handleUiMessage runs on the UI thread whatever thread posts.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handleUiMessage(msg.what);
        }
    };

    private void handleUiMessage(int what) {
        if(isFinishedOrDestroyed()){
            return;
        }
        // Only code 100 is acted on; a message arriving after finish is ignored.
        if (what == 100) {
            pullDown.finishRefresh(true);
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent netChangeEvent){
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNetChangeEvent()");
        }
        // Retries only from the failure state and only when a network is available.
        if(Ui.net_fail.equals(uiState) && NetUtil.isNetworkAvailable(this)){
            setUiState(Ui.loading);
            requestMyIssues();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same retry rule as onNetChangeEvent, applied each time the screen resumes.
        if(Ui.net_fail.equals(uiState) && NetUtil.isNetworkAvailable(this)){
            setUiState(Ui.loading);
            requestMyIssues();
        }
    }
}
