/*
 * Shows a featured list that loads page by page, with loading, failure, empty and content states.
 * Requests go out through requestList2, which records the latest request. Responses arrive on an
 * EventBus background thread in onResponseFeatured, which appends to allFeatured and then either
 * requests the next page, keyed by the last item's sort value, or posts message 100 to a
 * main-thread Handler. onDataUpdated then copies allFeatured into featuredList, the list handed to
 * the adapter, and picks the empty or content state. requestList2, onResponseFeatured and the copy
 * step share the fragment's monitor, while magicView follows the list's scroll through its top
 * margin.
 */
package com.lanronia.home.main.cs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.tab.Skip;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.home.R;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFeatured extends AbsCommunitySubFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty_icon)
    ImageView emptyIconIv;
    @BindView(R.id.empty_des)
    TextView emptyDesTv;
    @BindView(R.id.net_fail_container)
    NetFailFreshViewV1 netFailFreshView;
    @BindView(R.id.magic_view)
    View magicView;
    // UI states
    private static final int UI_EMPTY = 1;
    private static final int UI_FAIL = 2;
    private static final int UI_CONTENT = 3;
    private static final int UI_LOADING = 4;
    /**
     * Records the last state passed to switchUiState and starts at loading; resumeStep branches on
     * it.
     */
    private int uiType = UI_LOADING;
    private FeaturedAdapter adapter;
    private List<Featured> featuredList = new ArrayList<>();
    private List<Featured> allFeatured = new ArrayList<>();
    /**
     * A page with at least pageSize items is taken to have a successor, so this value is both the
     * request size and the paging threshold.
     */
    private int pageSize = 100;
    /**
     * Set when any current page arrives. After that, onErrorResponse shows the items gathered so
     * far instead of the failure view.
     */
    private boolean responded;
    /**
     * The latest request sent. Responses to any other request belong to an older chain and are
     * dropped.
     */
    private RequestFeatured currentRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.app_sub_fragment_featured;
    }

    public FragmentFeatured() {
        logTag = "FragmentFeatured";
    }

    private void updateMagicViewMargin() {
        // The resting top margin is 197.5/375 of screen width, for example 568 px on a 1080 px
        // screen (568.8 truncated). Subtracting the scroll offset moves the view up with the
        // content, so at offset 200 the margin is 368.
        int magicHeight = (int) (AppUtil.getScreenWidth() * 197.5f / 375.0f);
        int scrollOffset = list.computeVerticalScrollOffset();
        // The offset is read now, but the layout params change in a posted runnable, so the update
        // runs on a later pass of the view's message queue instead of inside the scroll callback.
        magicView.post(new CaughtRunnable() {
            @Override
            public void runSafe() {
                PercentRelativeLayout.LayoutParams layoutParams =
                        (PercentRelativeLayout.LayoutParams) magicView.getLayoutParams();
                layoutParams.topMargin = magicHeight - scrollOffset;
                magicView.setLayoutParams(layoutParams);
            }
        });
    }

    private void switchUiState(int state) {
        // Skipped once the fragment is destroyed, because the bound views may be gone; uiType is
        // then left unchanged as well.
        if (isDestroyedState()) {
            return;
        }
        uiType = state;
        if (state == UI_EMPTY) {
            setEmptyViewVisible(true);
            list.setVisibility(View.GONE);
            magicView.setVisibility(View.GONE);
            netFailFreshView.hide();
        } else if (state == UI_CONTENT) {
            setEmptyViewVisible(false);
            list.setVisibility(View.VISIBLE);
            magicView.setVisibility(View.VISIBLE);
            netFailFreshView.hide();
        } else if (state == UI_FAIL) {
            netFailFreshView.showFailure();
        } else if (state == UI_LOADING) {
            setEmptyViewVisible(false);
            list.setVisibility(View.GONE);
            magicView.setVisibility(View.GONE);
            netFailFreshView.showLoading();
        }
    }

    private void onDataUpdated(int type) {
        // Only message 100 is handled, which is the code that onResponseFeatured and
        // onErrorResponse post.
        if (type == 100) {
            // The copy holds the fragment's monitor, so a background response cannot append to
            // allFeatured partway through it.
            synchronized (this) {
                featuredList.clear();
                featuredList.addAll(allFeatured);
            }
            // The state is chosen from the copied list, so a completed load with zero items shows
            // the empty view.
            switchUiState(featuredList.isEmpty() ? UI_EMPTY : UI_CONTENT);
            adapter.notifyDataSetChanged();
        }
    }

    private void setEmptyViewVisible(boolean visible) {
        if (!isViewAlive()) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        emptyIconIv.setVisibility(visibility);
        emptyDesTv.setVisibility(visibility);
    }

    private void openFeatured(Featured featured) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Routes by skipInfo. WebActivity receives url and title extras, the external browser
        // receives only the url, and when neither flag is set nothing opens.
        Skip skipInfo = featured.skipInfo;
        String redirectUrl = skipInfo.getRedirectUrl();
        if (skipInfo.jumpWebView()) {
            String title = featured.title;
            Bundle bundle = new Bundle();
            bundle.putString("url", redirectUrl);
            bundle.putString("title", title);
            JumpUtil.jumpWithBundle(context, WebActivity.class, bundle);
        } else if (skipInfo.jumpBrowser()) {
            boolean jumpToBrowser = BrowserUtil.jumpToBrowser(context, redirectUrl);
            if (LogInfra.openLog() && !jumpToBrowser) {
                LogInfra.Log.e(logTag, "jump2Featured jumpToBrowser = false ," +
                        "url链接配置错误 url = " + redirectUrl);
            }
        }
        // The click is recorded whichever route was taken, but not when the context is null.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "featured_click",
                String.valueOf(featured.featuredId));
    }

    private void reloadList() {
        switchUiState(UI_LOADING);
        // Sort 0 asks for the first page, which also makes onResponseFeatured clear allFeatured.
        requestList2(0);
    }

    private void onItemClick(int position, Featured featured, View view) {
        // A click that ClickUtil counts as too quick after the previous one is ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        openFeatured(featured);
    }

    private synchronized void requestList2(long sort) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "requestList() sort = " + sort);
        }
        // Replacing currentRequest makes onResponseFeatured ignore any response still in flight
        // for an earlier request, so a reload or resume restarts the chain instead of merging two
        // chains.
        RequestFeatured request = new RequestFeatured(transactions.createTransaction(), sort);
        currentRequest = request;
        Cache.get(ICommunityV1Net.class).getFeatured(pageSize, sort).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void initViews() {
        super.initViews();
        netFailFreshView.setListener(() -> reloadList());
        adapter = new FeaturedAdapter();
        adapter.setItems(featuredList);
        adapter.setClickItemCallback((position, featured, view) -> onItemClick(position, featured, view));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        list.setLayoutManager(manager);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets a top gap of 10/375 of screen width (28 px on a 1080 px screen),
                // and the last item also gets a bottom gap of 90/375 (259 px).
                outRect.top = AppUtil.getScreenWidth() * 10 / 375;
                if (parent.getChildAdapterPosition(view) == (adapter.getItemCount() - 1)) {
                    outRect.bottom = AppUtil.getScreenWidth() * 90 / 375;
                }
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // magicView's margin is recomputed on every scroll step, using the offset at that
                // moment.
                updateMagicViewMargin();
            }
        });
        list.setAdapter(adapter);
        // With no item animator, the full notifyDataSetChanged refresh redraws without animations.
        list.setItemAnimator(null);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "init() step = " + lastStep);
        }
        // Called once before any scroll, so magicView starts at its resting margin.
        updateMagicViewMargin();
        // The first page loads here only when the inherited lastStep is 1 and the view is alive.
        if (lastStep == 1 && isViewAlive()) {
            switchUiState(UI_LOADING);
            requestList2(0);
        }
    }

    @Override
    public void resumeStep() {
        super.resumeStep();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "stepResume() uiType = " + uiType);
        }
        if (isViewAlive()) {
            // After a failure, it retries only if a network is available. While loading, it
            // restarts with the spinner; with content or the empty view showing, it refreshes
            // quietly and keeps the current views until new data arrives.
            if (uiType == UI_FAIL) {
                if (NetUtil.isNetworkAvailable(getContext())) {
                    switchUiState(UI_LOADING);
                    requestList2(0);
                }
            } else if (uiType == UI_LOADING) {
                switchUiState(UI_LOADING);
                requestList2(0);
            } else {
                requestList2(0);
            }
        }
    }

    /**
     * Bound to the main looper, so onDataUpdated, which touches views and the adapter, runs on the
     * UI thread even though responses arrive on a background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            onDataUpdated(what);
        }
    };

    @Override
    public void onDestroyView() {
        // Pending update messages are dropped before the views go away, so onDataUpdated cannot
        // run against an unbound list.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only failures of the featured request are handled here; other request types are left to
        // the superclass.
        if (response.request instanceof RequestFeatured) {
            if (!responded) {
                switchUiState(UI_FAIL);
            } else {
                // Once at least one page has arrived, the error ends the chain and shows whatever
                // allFeatured holds.
                handler.sendEmptyMessage(100);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onResponseFeatured(ResponseFeatured response) {
        // Responses whose transaction did not come from this fragment's transactions object are
        // dropped.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The check is by identity, so only the response to the latest request sent continues.
        if (response.getRequest() != currentRequest) {
            return;
        }
        long sort = response.getRequest().sort;
        boolean isFirst = (0 == sort);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onResponseFeatured() isFirst = " + isFirst);
        }
        responded = true;
        List<Featured> data = response.data;
        int size = data != null ? data.size() : 0;
        // Example with 250 items: the pages of 100 and 100 each request the next page from their
        // last item's sort, and the third page of 50 ends the chain and posts the update.
        boolean hadNextPage = size >= pageSize;

        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onResponseFeatured() size = " + size + " ; hadNextPage = "
                    + hadNextPage);
        }
        // Only the first page clears the accumulated list; later pages append to it.
        if (isFirst) {
            allFeatured.clear();
        }
        int handleType = 100;
        if (hadNextPage && null != data) {
            // The next request is sent before this page is appended. Both steps hold the monitor,
            // so the next response's handler waits until this one finishes, and size is at least
            // pageSize, so the last index exists.
            requestList2(data.get(size - 1).sort);
            allFeatured.addAll(data);
        } else {
            if (data != null) {
                allFeatured.addAll(data);
            }
            // Only the final page posts to the UI, so intermediate pages are not shown until the
            // chain completes.
            handler.sendEmptyMessage(handleType);
        }
    }
}
