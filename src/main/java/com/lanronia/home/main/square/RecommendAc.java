/*
 * Screen that lists recommended effect groups loaded page by page. Two lists hold its state.
 * recommendEffects keeps the raw groups. items keeps the flattened rows, which the adapter and the
 * item decoration read. onCreate sets up the list and requests the first page. Each response
 * arrives on the main thread through onRecommendResponse, which replaces or appends groups and
 * calls refreshItems to rebuild the rows. The list starts collapsed to the first group. Once
 * onClickEnd sets reachedEnd, every loaded group is shown. Touches pass through the pull-up view,
 * which triggers loadMore when the list is at its bottom.
 */
package com.lanronia.home.main.square;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.home.R;
import com.lanronia.home.main.square.net.ISquareNet;
import com.lanronia.home.main.square.net.RecommendRequest;
import com.lanronia.home.main.square.net.RecommendResponse;
import com.lanronia.ui.dialog.ApplyHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendAc extends AbsNetActivity implements RecommendAdapter.OnSquareClickListener {

    /**
     * These view fields are filled by RecommendAc_ViewBinding when the layout is bound.
     */
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.net_error_container)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R.id.pull_up)
    PullUpView pullUpView;
    @BindView(R.id.ll_empty)
    View llEmpty;
    private RecommendAdapter adapter;
    /**
     * refreshItems clears and refills this list in place, and the item decoration reads it by
     * adapter position.
     */
    private final List<EffectItem> items = new ArrayList<>();
    private final List<EffectData.RecommendEffect> recommendEffects = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Only onClickEnd sets this flag, and nothing here sets it back to false.
     */
    private boolean reachedEnd = false;

    /**
     * Pull-up is allowed only when the list is expanded or holds exactly one group. After that,
     * bottom means extent plus offset reaches the range: for example, extent 800 plus offset 1200
     * meets range 2000.
     */
    private boolean isAtBottom() {
        boolean onlyOne = recommendEffects.size() == 1;
        if (!reachedEnd && !onlyOne) {
            return false;
        }
        if (layoutManager == null) {
            return false;
        }
        return rvData.computeVerticalScrollExtent() + rvData.computeVerticalScrollOffset() >= rvData.computeVerticalScrollRange();
    }

    /**
     * The paging cursor comes from the last loaded group's recommendId and sort. Both stay -1
     * before any group is loaded, and onRecommendResponse treats a lastId of -1 as a first page.
     * Each request asks for 3 groups.
     */
    private void requestRecommend(boolean showLoading) {
        if (showLoading) {
            showState(103);
        }
        int lastId = -1;
        int sort = -1;
        if (recommendEffects != null && !recommendEffects.isEmpty()) {
            lastId = recommendEffects.get(recommendEffects.size() - 1).recommendId;
        }
        if (recommendEffects != null && !recommendEffects.isEmpty()) {
            sort = recommendEffects.get(recommendEffects.size() - 1).sort;
        }

        // The request is tagged with a new transaction, so onRecommendResponse can drop responses
        // to requests made elsewhere.
        RecommendRequest request = new RecommendRequest(transactions.createTransaction(), 3, lastId, sort);
        Cache.get(ISquareNet.class).getRecommend(request.limit, request.lastId, request.sort).enqueue(new Network.IHCallBack<>(request));
    }

    public static void start(Context context) {
        JumpUtil.jump(context, RecommendAc.class);
    }

    /**
     * When the network is unavailable, only a toast is shown and the request is skipped.
     */
    private void retryLoad() {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            toast(R.string.network_anomaly);
            return;
        }
        requestRecommend(true);
    }

    private void loadMore() {
        requestRecommend(false);
    }

    private void showApplyHintIfNeeded() {
        // The flag is saved right after the first display, so the hint dialog appears once per
        // stored preferences.
        if (!SharedPreManager.getInstance().getBoolean("square_apply_hint_show", false)) {
            ApplyHintDialog.showDialog(this);
            SharedPreManager.getInstance().saveBoolean("square_apply_hint_show", true);
        }
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_recommend;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_recommend", "recommend_times");
        netFailFreshViewV1.setListener(this::retryLoad);
        pullUpView.setListener(this::loadMore);
        // The top margin scales with screen width on a 750-unit design base. A width of 1080 gives
        // 61 * 1080 / 750, which is 87 after integer division.
        int topFlagHeight = 61 * AppUtil.getScreenWidth() / 750;
        adjustTopMargin(R.id.top_flag, topFlagHeight);
        adapter = new RecommendAdapter();
        adapter.setItems(items);
        // A single-color row gets a bottom gap unless a color-set row comes right after it, so the
        // pair stays together. The gap is 50/375 of screen width: 144 at a width of 1080.
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                EffectItem item = items.get(childAdapterPosition);
                if (item.viewType == EffectItem.VIEW_TYPE_SINGLE_COLOR) {
                    boolean nextIsColorSet = false;
                    int adapterItemCount = items.size();
                    if (adapterItemCount > childAdapterPosition + 1) {
                        int adapterPosition = childAdapterPosition + 1;
                        nextIsColorSet = items.get(adapterPosition).viewType == EffectItem.VIEW_TYPE_SET_COLOR;
                    }
                    if (!nextIsColorSet) {
                        outRect.bottom = 50 * AppUtil.getScreenWidth() / 375;
                    } else {
                        outRect.bottom = 0;
                    }
                }
            }
        });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(layoutManager);
        adapter.setOnSquareClickListener(this);
        rvData.setAdapter(adapter);
        requestRecommend(true);
    }

    /**
     * Each code shows exactly one of the list, the loading/failure view, or the empty view. Codes
     * not handled below leave every view as it was.
     */
    private void showState(int state) {
        switch (state) {
            // empty
            case 104:
                rvData.setVisibility(View.GONE);
                netFailFreshViewV1.hide();
                llEmpty.setVisibility(View.VISIBLE);
                break;
            // load failed
            case 102:
                rvData.setVisibility(View.GONE);
                netFailFreshViewV1.showFailure();
                llEmpty.setVisibility(View.GONE);
                break;
            // loading
            case 103:
                rvData.setVisibility(View.GONE);
                netFailFreshViewV1.showLoading();
                llEmpty.setVisibility(View.GONE);
                break;
            // success
            case 101:
                rvData.setVisibility(View.VISIBLE);
                netFailFreshViewV1.hide();
                llEmpty.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing when no groups are loaded. While collapsed, only the first group is built, with
     * a view-more row if more groups exist. Once expanded, all groups are built without that row.
     * With goMakeTheme set, pos records where the second group starts. For example, if group A
     * produces 4 rows, pos is 4 and group B's header is scrolled to the top.
     */
    public void refreshItems(boolean goMakeTheme) {
        if (recommendEffects.size() == 0) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "recommendList empty");
            }
            return;
        }
        items.clear();
        int pos = 0;
        if (reachedEnd) {
            for (int i = 0; i < recommendEffects.size(); i++) {
                if (goMakeTheme && i == 1) {
                    pos = items.size();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "pos:" + pos);
                    }
                }
                List<EffectItem> itemList = EffectItem.buildItems(recommendEffects.get(i), false);
                items.addAll(itemList);
            }
        } else {
            List<EffectItem> itemList = EffectItem.buildItems(recommendEffects.get(0), recommendEffects.size() > 1);
            items.addAll(itemList);
        }
        adapter.notifyDataSetChanged();
        // The scroll happens only after notifyDataSetChanged, so the target position exists in the
        // rebuilt list.
        if(goMakeTheme && pos <items.size()-1){
            layoutManager.scrollToPositionWithOffset(pos,0);
        }
        showState(101);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isFinishedOrDestroyed()) {
            // The pull-up view decides from the bottom state: 0 passes the event on normally, 2
            // consumes it, and 1 reports it as unhandled. Any other value falls through to the
            // default dispatch.
            int action = pullUpView.handleTouchEvent(isAtBottom(), event);
            if (action == 0) {
                return super.dispatchTouchEvent(event);
            } else if (action == 2) {
                return true;
            } else if (action == 1) {
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendResponse(RecommendResponse response) {
        // Responses whose transaction doesn't match this activity's are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<EffectData.RecommendEffect> newEffects = response.getEffects();
        // Ends the pull-up loading state. The second argument is true when the page came back with
        // no groups.
        if (pullUpView.isLoadingState()) {
            pullUpView.onLoadFinished(true, newEffects.isEmpty());
        }
        // A lastId of -1 marks a first-page request, so its groups replace the loaded ones instead
        // of being appended.
        boolean freshPage = response.getRequest().lastId == -1;
        if (freshPage) {
            recommendEffects.clear();
        }
        recommendEffects.addAll(response.getEffects());
        if (recommendEffects.isEmpty()) {
            showState(104);
        } else {
            refreshItems(false);
            // The apply hint is checked only after a first page, not after each page loaded by
            // pull-up.
            if (freshPage) {
                showApplyHintIfNeeded();
            }
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        if (pullUpView.isLoadingState()) {
            pullUpView.onLoadFinished(false, false);
        }
        if (recommendEffects.isEmpty()) {
            showState(102);
        }
    }

    @Override
    public void onClickColorSet(EffectData.ColorEffect colorEffect, int recommendId) {
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }
        adapter.setSelectedId(colorEffect.effectId);
        adapter.notifyDataSetChanged();
        SquareM.instance.applyColorEffect2(this, colorEffect, recommendId);
    }

    @Override
    public void onSaveColorSet(EffectData.ColorEffect effect, int recommendId) {
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }
        // A single color saves only the first entry of colorSet. Otherwise the whole set is saved
        // together with its brightness values.
        if (effect.isSingleColor()) {
            ColorsM.instance.saveSingleColor(this, "recommend", effect.colorSet[0]);
        } else {
            ColorsM.instance.saveColorsWithDialog(this, null, new Colors(effect.colorSet, effect.brightnessSet,"recommend"), true);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_save_color", ParamFixedValue.colorSaveParam(recommendId, effect.effectId));
    }

    @Override
    public void onClickEffect(EffectData.Effect effect, int recommendId) {
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }
        adapter.setSelectedId(effect.effectId);
        adapter.notifyDataSetChanged();
        SquareM.instance.applySceneEffect2(this, recommendId, effect);
    }

    @Override
    public void onClickEnd() {
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }
        reachedEnd = true;
        if (recommendEffects.size() > 1) {
            refreshItems(true);
        }
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        // Rapid repeat taps are ignored so that finish() isn't triggered by a double tap.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }
}
