/*
 * Runs the square tab: it requests the square feed over the network and tags each request with a
 * transaction, so only its own answers are handled. The response becomes EffectItem rows shown by
 * SquareAdapter in a vertical RecyclerView. The view switches between the list, a loading view and
 * a failure view with retry. Touches go through PullDownView, which may start a silent reload only
 * while the list is at its top. When banners are present, a background view slides up as the list
 * scrolls. Adapter callbacks open browsers, web pages or video screens, or apply and save colour
 * effects.
 */
package com.lanronia.home.main.square;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.BaseEventNetTabFragment;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.community.post.AdBanner;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.SquareNewConfig;
import com.lanronia.base2home.main.skin.EventSkinChange;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.homepage.VideoPreviewAc;
import com.lanronia.home.R;
import com.lanronia.home.main.cs.TestingClubDetailAc;
import com.lanronia.home.main.square.net.ISquareNet;
import com.lanronia.home.main.square.net.SquareRequest;
import com.lanronia.home.main.square.net.SquareResponse;
import com.solritor.base2app.BaseApplication;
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

public class TabSquareFragment extends BaseEventNetTabFragment implements SquareAdapter.OnSquareClickListener {
    /**
     * Stored in state; isListScrolled, loadDataAndReport and onError decide by it.
     */
    private static final int STATE_SUCCESS = 101;
    private static final int STATE_LOADING = 102;
    private static final int STATE_FAILURE = 103;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.top_flag)
    View topFlag;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBar;
    @BindView(R.id.bg_view)
    View bgView;
    @BindView(R.id.net_error_container)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R.id.pull_down)
    PullDownView pullDownView;
    private int state;
    /**
     * True while the banner is being dragged, as reported by onDragBanner.
     */
    private boolean dragging;
    /**
     * Set in onStop when the app has gone to the background, so the next onTabVisible reloads.
     */
    private boolean needRefresh;
    private SquareAdapter adapter;
    /**
     * Last parsed response; null until the first success, and checked by the item decoration, the
     * margin update and onError.
     */
    private EffectItem.EffectResult effectResult;
    /**
     * Same list instance given to the adapter, so decoration positions index it directly.
     */
    private final List<EffectItem> effectItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_tab_square;
    }

    /**
     * Tells dispatchTouchEvent whether to block the pull-down gesture. It never blocks while the
     * list is not shown and always blocks while a banner is dragged. It never blocks when the
     * content fits on screen (scroll range equals extent). Otherwise it blocks once the offset
     * from the top is above zero.
     */
    private boolean isListScrolled() {
        if (state != STATE_SUCCESS)
            return false;
        if (dragging)
            return true;
        int scrollY = rvData.computeVerticalScrollOffset();
        int count = rvData.computeVerticalScrollRange() - rvData.computeVerticalScrollExtent();
        if (count == 0)
            return false;
        return scrollY > 0;
    }

    /**
     * showLoading hides the list behind the loading view; without it the old list stays visible.
     * Each request gets a transaction from transactions so its answer can be matched by
     * isMyTransaction.
     */
    private void loadSquareData(boolean showLoading) {
        if (showLoading)
            setViewState(STATE_LOADING);
        SquareRequest request = new SquareRequest(transactions.createTransaction());
        Cache.get(ISquareNet.class).getSquareData().enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Used by the failure view's retry; with no network only a toast is shown and no request is
     * made.
     */
    private void refresh() {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            toastRes(R.string.network_anomaly);
            return;
        }
        loadSquareData(true);
    }

    /**
     * Used by pull-down refresh, so the current list stays on screen until the answer arrives.
     */
    private void loadDataSilently() {
        loadSquareData(false);
    }

    /**
     * Reloads only when onStop set needRefresh; the flag is cleared either way.
     */
    @Override
    protected void onTabVisible() {
        if ((needRefresh)) {
            loadDataAndReport();
        }
        needRefresh = false;
        SquareNewConfig.read().updateTime();
        TabFlagEvent.postTabFlagEvent(1, false);
    }

    /**
     * Every resume while the tab is visible reloads, unlike onTabVisible.
     */
    @Override
    protected void onTabResumeVisible() {
        loadDataAndReport();
        SquareNewConfig.read().updateTime();
        TabFlagEvent.postTabFlagEvent(1, false);
    }

    private void loadDataAndReport() {
        // The loading view is shown only after an earlier failure; otherwise the current list
        // stays up during the reload.
        loadSquareData(state == STATE_FAILURE);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "main", "studio");
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stop caused by the app going to the background marks the data as stale; any other stop
        // clears the mark.
        needRefresh = BaseApplication.getBaseApplication().isInBackground();
    }

    private void updateBgMargin() {
        // Posted to the list so the margin change runs later on the main thread, outside the
        // scroll callback.
        rvData.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                boolean banner = effectResult != null && effectResult.hasBanners;
                // The largest offset is 151/375 of the screen width; at width 1080 that is 434 px,
                // so after 200 px of scroll the margin is 234, and from 434 px on it stays 0.
                // Without banners the margin is always 0.
                int dp = (int) (AppUtil.getScreenWidth() * 151.0f / 375);
                int maxDy = dp;
                if (LogInfra.openLog())
                    LogInfra.Log.e(tag, "maxDy:" + scrollY);
                RelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) bgView.getLayoutParams();
                layoutParams.topMargin = banner ? Math.max(maxDy - scrollY, 0) : 0;
                bgView.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Also called on every skin change event, so the header gradient follows the current skin.
     */
    private void updateHeaderSkin() {
        SkinM.getInstance().applyGradientBackground(ivTopBar, R.drawable.compoent_gradient_style_6, "studio_header_start", "studio_header_end");
    }

    /**
     * Stores the state and shows either the list, or the loading or failure view of
     * netFailFreshViewV1.
     */
    private void setViewState(int state) {
        this.state = state;
        switch (state) {
            case STATE_SUCCESS:
                rvData.setVisibility(View.VISIBLE);
                netFailFreshViewV1.hide();
                break;
            case STATE_LOADING: {
                rvData.setVisibility(View.GONE);
                netFailFreshViewV1.showLoading();
                break;
            }

            case STATE_FAILURE: {
                rvData.setVisibility(View.GONE);
                netFailFreshViewV1.showFailure();
                break;
            }
        }
    }

    /**
     * Sum of all dy values since the last response, which resets it along with scrolling to
     * position 0; it drives the background margin.
     */
    private int scrollY = 0;

    @Override
    public int dispatchTouchEvent(MotionEvent ev) {
        if (!isActivityGone())
            return pullDownView.handleTouch(!isListScrolled(), ev);
        return 0;
    }

    @Override
    protected void initView() {
        netFailFreshViewV1.setListener(new NetFailFreshViewV1.NetFailRefreshListener() {
            @Override
            public void netFailRefresh() {
                refresh();
            }
        });
        updateHeaderSkin();
        // The top inset is 77/750 of the screen width, e.g. 110 px on a 1080 px screen.
        applyTopInset(topFlag, AppUtil.getScreenWidth() * 77 / 750);
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // No offsets are applied until the first response has been parsed.
                if (effectResult == null)
                    return;
                // For the first row with banners, there is no top gap and 15/750 of the width
                // below it (21 px at 1080). Without banners, the top gap is 25/375 (72 px) when
                // the first item's type is 102, else 29/375 (83 px).
                if (position == 0) {
                    boolean banner = effectResult.hasBanners;
                    if (banner) {
                        outRect.top = 0;
                        outRect.bottom = AppUtil.getScreenWidth() * 15 / 750;
                    } else {
                        boolean themeFirst = effectItems.get(0).viewType == 102;
                        outRect.top = AppUtil.getScreenWidth() * (themeFirst ? 25 : 29) / 375;
                        outRect.bottom = 0;
                    }
                } else {
                    // Otherwise a type 105 row gets 50/375 of the width below it (144 px at 1080).
                    if (effectItems.get(position).viewType == 105) {
                        // 下一项类型为106时不留底部间距
                        boolean themeFirst = effectItems.size() > position + 1 && effectItems.get(position + 1).viewType == 106;
                        outRect.bottom = themeFirst?0:  AppUtil.getScreenWidth() * 50 / 375;
                    }
                }
            }
        });
        pullDownView.setListener(new PullDownView.PullDownListener() {
            @Override
            public void pullDownFresh() {
                // Pull-down reloads without the loading view; the answer ends the refresh in
                // onSquareResponse or onError.
                loadDataSilently();
            }
        });
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps a running total of vertical scroll for updateBgMargin.
                scrollY += dy;
                updateBgMargin();
            }
        });
        rvData.setNestedScrollingEnabled(false);
        adapter = new SquareAdapter();
        adapter.setItems(effectItems);
        adapter.setClickListener(this);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvData.setAdapter(adapter);
        // The first load shows the loading view.
        loadSquareData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChange(EventSkinChange event) {
        updateHeaderSkin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSquareResponse(SquareResponse response) {
        // Answers to other transactions are ignored.
        if (!transactions.isMyTransaction(response))
            return;
        if (pullDownView.isRefreshing())
            pullDownView.finishRefresh(true);
        // A response without data counts as a failure and hides the list, unlike onError, which
        // keeps shown content.
        if (response.data == null) {
            setViewState(STATE_FAILURE);
            return;
        }
        SquareNewConfig.read().checkTime(response.data.appConfigLatestTime, false);
        // The list is rebuilt from scratch and moved back to the top, and scrollY is reset so the
        // background margin starts again from its full value.
        effectResult = EffectItem.fromData(response.data);
        effectItems.clear();
        effectItems.addAll(effectResult.items);
        adapter.notifyDataSetChanged();
        rvData.scrollToPosition(0);
        scrollY = 0;
        updateBgMargin();
        setViewState(STATE_SUCCESS);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        if (!transactions.isMyTransaction(errorResponse))
            return;
        // The pull-down indicator is closed with false because the request failed.
        if (pullDownView.isRefreshing())
            pullDownView.finishRefresh(false);
        // Keeps the earlier content on error and shows failure only when no content is shown.
        if (effectResult == null || state != STATE_SUCCESS)
            setViewState(STATE_FAILURE);
    }

    @Override
    public void onClickBanner(AdBanner adBanner) {
        if (isActivityGone())
            return;
        AdBanner.AdSkip adSkip = adBanner.skipInfo;
        if ("browser".equals(adSkip.skipWay)) {
            // A false result from the browser jump is only logged.
            boolean jump2BrowserSuccess = BrowserUtil.jumpToBrowser(getContext(), adSkip.redirectUrl);
            if (LogInfra.openLog() && !jump2BrowserSuccess)
                LogInfra.Log.e(tag, "jump2Evaluation jumpToBrowser = false ,url链接配置错误 url = " + adSkip.redirectUrl);
        } else if ("webview".equals(adSkip.skipWay)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", adSkip.redirectUrl);
            bundle.putString("title", adSkip.title);
            JumpUtil.jumpWithBundle(getContext(), WebActivity.class, bundle);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "studio_banner", "" + adBanner.bannerId);
    }

    @Override
    public void onDragBanner(boolean _dragging) {
        // Read by isListScrolled so a banner swipe does not start the pull-down.
        dragging = _dragging;
    }

    @Override
    public void onClickColorSet(EffectData.ColorEffect colorEffect, int colorGroupId) {
        if (isActivityGone())
            return;
        adapter.setSelectedId(colorEffect.effectId);
        adapter.notifyDataSetChanged();
        SquareM.instance.applyColorEffect2(getActivity(), colorEffect, colorGroupId);
    }

    @Override
    public void onClickEffect(EffectData.Effect effect, int colorGroupId) {
        if (isActivityGone())
            return;
        adapter.setSelectedId(effect.effectId);
        adapter.notifyDataSetChanged();
        SquareM.instance.applySceneEffect2(getActivity(), colorGroupId, effect);
    }

    @Override
    public void onSaveColorSet(EffectData.ColorEffect colorEffect, int colorGroupId) {
        if (isActivityGone())
            return;
        // A single colour is saved directly from colorSet[0]; a set is saved through a dialog as a
        // Colors tagged recommend, together with its brightness values.
        if (colorEffect.isSingleColor())
            ColorsM.instance.saveSingleColor(getActivity(), "other", colorEffect.colorSet[0]);
        else
            ColorsM.instance.saveColorsWithDialog(getActivity(), null, new Colors(colorEffect.colorSet, colorEffect.brightnessSet, "recommend"), true);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_save_color", ParamFixedValue.colorSaveParam(colorGroupId, colorEffect.effectId));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color_save", "recommend");
    }

    @Override
    public void onClickVideo(Video video) {
        if (isActivityGone())
            return;
        VideoPreviewAc.launch(getActivity(), video.videoId);
    }

    @Override
    public void onClickThemeMore(int groupId, int filterId) {
        if (isActivityGone())
            return;
        ThemeVideoAc.launch(getActivity(), groupId, filterId);
    }

    @Override
    public void onClickRecommendMore() {
        if (isActivityGone())
            return;
        RecommendAc.start(getActivity());
    }

    @Override
    public void onClickRecommendVideo(EffectData.RecommendVideo recommendVideo) {
        // Records the click before opening the detail screen for the recommended video.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_diy_click", "times");
        TestingClubDetailAc.startFromScroll(getActivity(), recommendVideo.videoId, 0, 0, recommendVideo.type, false);
    }
}
