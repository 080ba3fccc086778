/*
 * Shows a two-column grid of Relation entries for one SKU and opens a web page for the one tapped.
 * onCreate reads the SKU, sets up the adapter, spacing, tap and retry callbacks, then calls
 * loadRelations. loadRelations uses the GwM cache when it holds entries and otherwise sends a
 * request tagged with a new transaction. The EventBus response handler stores the result in GwM
 * and fills the grid, onError shows the failure view, and showState switches between loading,
 * failure and content.
 */
package com.lanronia.gateway.gw;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.gw.GwM;
import com.lanronia.base2home.main.gw.Relation;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.lanronia.gateway.gw.net.GwRelationRequest;
import com.lanronia.gateway.gw.net.GwRelationResponse;
import com.lanronia.gateway.gw.net.IGwNet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSubDeviceAc extends AbsNetActivity {
    @BindView(R2.id.rv_list)
    RecyclerView rvList;
    @BindView(R2.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R2.id.content_container)
    View content;
    private AddDeviceAdapter adapter;
    /**
     * The list handed to the adapter in onCreate; it is cleared and refilled in place, never
     * reassigned.
     */
    private List<Relation> relations = new ArrayList<>();
    /**
     * SKU from the launch extras; it keys both the GwM cache and the network request.
     */
    private String sku;

    public static void launch(Context context, String sku) {
        Bundle bundle = new Bundle();
        // This key must match the one onCreate reads back.
        bundle.putString("intent_ac_key_sku", sku);
        JumpUtil.jumpWithBundle(context, AddSubDeviceAc.class, bundle);
    }

    private void onDeviceClick(int pos, Relation relation, View view) {
        if (isActivityDestroyed() || isFinishing()) return;
        // The tapped relation's SKU and this screen's SKU both go into the URL and the page title,
        // in that order.
        String url = Constant.getDeviceAddToSkuUrl(relation.sku, sku);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", ResUtil.getStringFormat(R.string.add_sub_device_title, relation.sku, sku));
        JumpUtil.jumpWithBundle(this, WebActivity.class, bundle);
    }

    private void onRetryClick() {
        // Retry is refused with a toast while offline, leaving the failure view in place.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        loadRelations();
    }

    /**
     * Cache first: if GwM already has a non-empty list for this SKU, it is shown at once and no
     * request is sent; a null or empty cached list counts as a miss.
     */
    private void loadRelations() {
        List<Relation> relations = GwM.getInstance().getRelations(sku);
        if (null != relations && !relations.isEmpty()) {
            this.relations.clear();
            this.relations.addAll(relations);
            adapter.notifyDataSetChanged();
            showState(103);
            return;
        }

        // The request carries a new transaction so onGwRelationResponse can ignore responses meant
        // for other screens.
        GwRelationRequest request = new GwRelationRequest(transactions.createTransaction(), sku);
        Cache.get(IGwNet.class).getDeviceRelation(sku).enqueue(new Network.IHCallBack<>(request));
        showState(101);
    }

    // 101: loading, 102: load failed, 103: content shown
    private void showState(int state) {
        switch (state) {
            case 101:
                content.setVisibility(View.GONE);
                netFailFreshViewV1.showLoading();
                break;
            case 102:
                content.setVisibility(View.GONE);
                netFailFreshViewV1.showFailure();
                break;
            case 103:
                content.setVisibility(View.VISIBLE);
                netFailFreshViewV1.hide();
                break;
        }
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gateway_ac_add_device;
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) return;
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sku = getIntent().getStringExtra("intent_ac_key_sku");
        adapter = new AddDeviceAdapter();
        adapter.setItems(relations);
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int width = AppUtil.getScreenWidth();
                outRect.left = outRect.right = (int) (width * 27.5f / 375f);
                outRect.bottom = width * 24 / 375;
            }
        });
        rvList.setAdapter(adapter);
        adapter.setClickItemCallback((position, item, view) -> {
            onDeviceClick(position, item, view);
        });

        netFailFreshViewV1.setListener(() -> {
            onRetryClick();
        });

        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // The adapter must exist before this, because a cache hit in loadRelations calls
        // adapter.notifyDataSetChanged right away.
        loadRelations();
    }

    @Override
    public void onError(ErrorResponse error) {
        super.onError(error);
        showState(102);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGwRelationResponse(GwRelationResponse response) {
        // Only the response to this activity's own request is handled; others on the bus are
        // skipped.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<Relation> relations = response.getData();
        GwM.getInstance().putRelations(sku, relations);
        this.relations.clear();
        this.relations.addAll(relations);
        adapter.notifyDataSetChanged();
        showState(103);
    }
}
