/*
 * Shows gateways in a vertical list with pull-to-refresh, and opens SubDeviceListAc for a
 * supported gateway when it is tapped. requestGwList sends a request under a new transaction.
 * onGwListResponse replaces the list and picks the empty or list view, while onError ends any pull
 * refresh and shows failure only when nothing is listed. The state field keeps the last showState
 * value for onResume and onError, and touches pass through PullDownView first, gated by
 * canPullDown.
 */
package com.lanronia.gateway.gw;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.main.gw.GwInfo;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.lanronia.gateway.gw.net.GwListRequest;
import com.lanronia.gateway.gw.net.GwListResponse;
import com.lanronia.gateway.gw.net.IGwNet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GwListAc extends AbsNetActivity {
    @BindView(R2.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFresh;
    @BindView(R2.id.rv_list)
    RecyclerView rvList;
    @BindView(R2.id.pull_down)
    PullDownView pullDownView;
    @BindView(R2.id.tv_empty_label)
    TextView emptyLabel;
    @BindView(R2.id.content_container)
    View content;
    private GwListAdapter adapter;
    /**
     * Handed to the adapter in onCreate and refilled in place by onGwListResponse.
     */
    private List<GwInfo> gwInfos = new ArrayList<>();
    /**
     * Starts at 101 (loading), matching the loading view onCreate shows before the first response.
     */
    private int state = 101;

    /**
     * Pull-down is allowed when the list is empty or at its top, so a downward drag inside a
     * scrolled list stays a scroll.
     */
    private boolean canPullDown() {
        return gwInfos.size() == 0 || !isScrolled();
    }

    public static void launch(Context context) {
        JumpUtil.jump(context, GwListAc.class);
    }

    private void onGwItemClick(int pos, GwInfo item, boolean click) {
        if (isActivityDestroyed() || isFinishing()) return;
        // clickable is false for gateways whose SKU GwListAdapter could not map to an icon; they
        // get a dialog instead of the sub-device screen.
        if (!click) {
            AppOlderDialog.showDialog(this, view -> {
            });
            return;
        }
        SubDeviceListAc.launch(this, item.sku, item.device, item.deviceName, item.getMac(), item.versionSoft, item.versionHard);
    }

    /**
     * Used by the failure view's retry: offline gives a toast and keeps the failure view,
     * otherwise the list reloads with the loading view.
     */
    private void refreshGwList() {
        if (isActivityDestroyed() || isFinishing()) return;
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        requestGwList(true);
    }

    /**
     * A pull refresh reloads without switching to the loading view, so the current list stays on
     * screen.
     */
    private void onPullRefresh() {
        if (isActivityDestroyed() || isFinishing()) return;
        requestGwList(false);
    }

    private void requestGwList(boolean needLoading) {
        if (needLoading) {
            showState(101);
        }

        GwListRequest request = new GwListRequest(transactions.createTransaction());
        Cache.get(IGwNet.class).getGwList().enqueue(new Network.IHCallBack<>(request));
    }

    // 101: loading, 102: empty list, 103: load failed, 104: list shown
    private void showState(int state) {
        // Recorded before the views change so onError and onResume can read the last state.
        this.state = state;
        switch (state) {
            case 101:
                content.setVisibility(View.GONE);
                netFailFresh.showLoading();
                break;
            case 102:
                content.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
                emptyLabel.setVisibility(View.VISIBLE);
                netFailFresh.hide();
                break;
            case 103:
                content.setVisibility(View.GONE);
                netFailFresh.showFailure();
                break;
            case 104:
                netFailFresh.hide();
                content.setVisibility(View.VISIBLE);
                emptyLabel.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
                break;
        }
    }

    public boolean isScrolled() {
        // extent is the scrollable distance; when the content fits it is 0 and the list counts as
        // not scrolled. Example: range 2000 and visible extent 1500 leave 500 to scroll, so any
        // offset above 0 means scrolled.
        int offset = rvList.computeVerticalScrollOffset();
        int extent = rvList.computeVerticalScrollRange() - rvList.computeVerticalScrollExtent();
        if (extent == 0) return false;
        return offset > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isActivityDestroyed()) {
            // A result of 0 lets the event reach the views normally, 2 consumes it here, and 1
            // reports it unhandled without passing it on; any other value, or a destroyed
            // activity, falls back to normal dispatch.
            int result = this.pullDownView.handleTouch(canPullDown(), ev);
            if (result == 0) {
                return super.dispatchTouchEvent(ev);
            } else if (result == 2) {
                return true;
            } else if (result == 1) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gateway_ac_gw_list;
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) return;
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin is screen width * 61 / 750 with integer division, e.g. 87 px at 1080 px
        // wide.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        adapter = new GwListAdapter();
        adapter.setItemClickListener((pos, item, clickable) -> {
            onGwItemClick(pos, item, clickable);
        });
        adapter.setItems(gwInfos);
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gap under each row: screen width * 10 / 375, e.g. 28 px at 1080 px wide.
                outRect.bottom = AppUtil.getScreenWidth() * 10 / 375;
            }
        });
        rvList.setAdapter(adapter);
        netFailFresh.setListener(() -> refreshGwList());
        pullDownView.setListener(() -> {
            onPullRefresh();
        });

        requestGwList(true);
    }

    @Override
    public void onError(ErrorResponse error) {
        // The pull refresh is ended as failed first; then an empty list shows the failure view,
        // while a non-empty one re-applies the last state so the old rows stay visible.
        super.onError(error);
        pullDownView.finishRefresh(false);
        if (gwInfos.size() == 0) {
            showState(103);
        } else {
            showState(state);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshGw(EventRefreshGw event) {
        if (isFinishing() || isActivityDestroyed()) {
            return;
        }
        // Reloads quietly, keeping the current view until the response arrives.
        requestGwList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGwListResponse(GwListResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onGwListResponse:" + response.getData().size());
        }

        // Marks any pull refresh as finished successfully; this runs for every accepted response,
        // whether or not it came from a pull.
        pullDownView.finishRefresh(true);

        List<GwInfo> gwInfos = response.getData();
        this.gwInfos.clear();
        this.gwInfos.addAll(gwInfos);
        adapter.notifyDataSetChanged();

        if (this.gwInfos.size() == 0) {
            showState(102);
        } else {
            showState(104);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent event) {
        if (gwInfos == null || gwInfos.isEmpty()) {
            return;
        }
        for (GwInfo info : gwInfos) {
            // Only the first matching gateway is renamed, then the loop stops.
            if (event.matches(info.sku, info.device)) {
                info.deviceName = event.getName();
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload while the loading view is up, which also covers the first onResume
        // after onCreate has started its own request.
        if (state != 101) {
            requestGwList(false);
        }
    }
}
