package com.lanronia.base2home.vip;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.community.user.UserInfo;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.NetFailFreshViewV3;
import com.lanronia.base2home.h5.EventExchangeGoods;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipCenterAc extends AbsNetActivity {

    @BindView(5204)
    TextView bgGradient;

    @BindView(5195)
    TextView beSavvyUserTv;
    @BindView(5196)
    View beSavvyUserContainer;
    @BindView(5667)
    RecyclerView goodsList;
    @BindView(6309)
    NestedScrollView scrollContainer;
    @BindView(6139)
    View noGoodsContainer;
    @BindView(6120)
    NetFailFreshViewV1 netFailContainerOuter;
    @BindView(6311)
    TextView scrollTitle;
    @BindView(5829)
    ImageView ivIconFlag;
    @BindView(6207)
    TextView pointsCenterShowingTv;
    @BindView(6212)
    TextView pointsRtShowingTv;
    @BindView(6213)
    View pointsRtShowingContainer;
    @BindView(6119)
    NetFailFreshViewV3 netFailContainerInner;
    @BindView(6774)
    View vipTipsContainer;
    @BindView(6211)
    View pointsOpContainer;
    @BindView(6209)
    View pointsContainerCenter;
    @BindView(5688)
    ImageView headerLtIcon;
    @BindView(6773)
    View integralCurveContainer;
    @BindView(6378)
    ImageView siteIconIv;
    @BindView(6377)
    TextView siteChooseContainerFlag;
    @BindView(6375)
    ImageView siteArrowIconIv;
    @BindView(5238)
    TextView bottom;

    @BindView(6370)
    TextView tv_showAllPoints;

    @BindView(5147)
    View allPointsContainer;

    private GoodsAdapter goodsAdapter;

    /**
     * Current state of the outer loading state machine.
     * 0=none, 1=loading, 2=failed, 3=ready
     */
    private int outerState = 0;

    /**
     * Current state of the inner loading state machine.
     * 0=none, 1=loading, 2=failed, 3=ready
     */
    private int innerState = 0;

    /**
     * Whether onStop has been called, used to detect
     * returning from background.
     */
    private boolean wasStopped;

    /**
     * Offset of the top flag area, used to calculate
     * relative positioning of content elements.
     */
    private float topFlagHeight;

    /**
     * Whether all dialogs have been dismissed; prevents duplicate
     * dismiss calls during destruction.
     */
    private boolean dialogsDismissed;

    @Override
    public void finish() {
        // Dismiss dialogs before finishing
        dismissDialogs();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void onBackPressed() {
        dismissDialogs();
        super.onBackPressed();
    }

    /**
     * Navigates to the exchange record history page.
     */
    @OnClick({5618, 5617})
    public void onClick2ExchangeRecord() {
        // Rapid repeat taps are ignored so the page is not opened twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ConvertRecordAc.start(this, false);
    }

    /**
     * Navigates to the points record page.
     */
    @OnClick({6205, 6210})
    public void onClick2PointsRecord() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        CreditsRecordAc.start(this);
    }

    /**
     * Finishes the activity (back button).
     */
    @OnClick(5189)
    public void onClickBack(View v) {
        // Disabling the view blocks a second tap from reaching finish again.
        v.setEnabled(false);
        finish();
    }

    /**
     * Opens the "Be Savvy User" page.
     */
    @OnClick(5196)
    public void onClickBtnBeSavvyUser() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        SavvyUserManager.instance.openSavvyUserPage(this);
    }

    /**
     * Click handler for the outer net fail container.
     */
    @OnClick(6120)
    public void onClickBtnNetFailContainer() {
        // This only logs. Retries come through the listener set in onCreate.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickBtnNetFailContainer()");
        }
    }

    /**
     * Opens the points strategy web page.
     */
    @OnClick(6774)
    public void onClickBtnVipTips() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        WebActivity.start(this, ResUtil.getString(R.string.btn_vip_tips), String.format("https://%1$s/integralStrategy.html", Constant.getWebviewHost()));
    }

    /**
     * Shows the site selection dialog after the page has loaded.
     */
    @OnClick({6378, 6375})
    public void onClickSiteChoose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Site switching is ignored until the page has loaded or failed at least once (state 2 or
        // 3).
        if (innerState == 1 || innerState == 0) {
            return;
        }
        List<Site> sites = VipM.sharedInstance.getSites();
        // The dialog is offered only when there is more than one site. A null or single-site list
        // does nothing.
        if (sites != null && sites.size() > 1) {
            SiteListDialog.create(this, sites, VipM.sharedInstance.getSite(), this::selectSite).setEventKey(TAG).show();
        }
    }

    /**
     * Opens the user home page based on the current account state.
     */
    @OnClick(5688)
    public void onClickUserHome() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        AccountConfig accountConfig = AccountConfig.read();
        int type;
        String result;
        // Logged-in users open the account home (type 2, account id). Everyone else opens the
        // device home (type 1, device UUID).
        if (accountConfig.isHadToken()) {
            // Logged in -> show account home
            result = String.valueOf(accountConfig.getAccountId());
            type = 2;

        } else {
            // Not logged in -> show device home
            result = DeviceUtil.getDeviceUuid(this);
            type = 1;
        }
        Base2homeConfig.getConfig().jump2HomePageAc(this, result, type);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The top area is 61 design units out of 750 of screen width. For example, a 1080 px
        // screen gives 61 * 1080 / 750 = 87 (87.84, truncated).
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Offset of the top flag area, added to the design values below
        topFlagHeight = getTopOffset(61 * AppUtil.getScreenWidth() / 750);

        // Scroll title height: (150 + top offset) / 750
        PercentRelativeLayout.LayoutParams innerP = (PercentRelativeLayout.LayoutParams) scrollTitle.getLayoutParams();
        // These overrides apply only when there is a top offset. With 0 the XML layout stays as
        // is. Example: topFlagHeight 40 gives (150 + 40) / 750 ≈ 0.2533.
        if (topFlagHeight != 0 && innerP != null) {
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = innerP.getPercentLayoutInfo();
            innerP.removeRule(RelativeLayout.BELOW);
            percentLayoutInfo.heightPercent.percent = (150f + topFlagHeight) / 750f;
        }
        PercentRelativeLayout.LayoutParams bgContainerLP = (PercentRelativeLayout.LayoutParams) vipTipsContainer.getLayoutParams();
        if (topFlagHeight != 0 && bgContainerLP != null) {
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = bgContainerLP.getPercentLayoutInfo();
            // margin-top 164
            percentLayoutInfo.topMarginPercent.percent = (164f + topFlagHeight) / 750f;
        }
        PercentRelativeLayout.LayoutParams pointCurvePanelP = (PercentRelativeLayout.LayoutParams) integralCurveContainer.getLayoutParams();
        if (topFlagHeight != 0 && pointCurvePanelP != null) {
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = pointCurvePanelP.getPercentLayoutInfo();
            // margin-top 204
            percentLayoutInfo.topMarginPercent.percent = (204f + topFlagHeight) / 750f;
        }
        scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onContentScrolled);
        goodsAdapter = new GoodsAdapter();
        goodsAdapter.setClickItemCallback(this::onGoodsClicked);
        goodsList.setAdapter(goodsAdapter);
        goodsList.setLayoutManager(new GridLayoutManager(this, 2));
        goodsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Row gap scales with a 375 design width. A 1080 px screen gives 10 * 1080 / 375 =
                // 28 px (28.8, truncated).
                outRect.bottom = 10 * AppUtil.getScreenWidth() / 375;
            }
        });
        netFailContainerOuter.setListener(this::onOuterNetRetry);
        netFailContainerInner.setListener(this::onInnerNetRetry);
        // Cached user info and points are shown before the network load starts, so the page is not
        // blank while loading.
        refreshUserInfo();
        updatePointsUi(VipM.sharedInstance.getTotalPoints());
        refreshData();
    }

    @Override
    protected void onDestroy() {
        dismissDialogs();
        super.onDestroy();
    }

    /**
     * Triggers a full data refresh after becoming a Savvy user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBeSavvyUser(EventBeSavvyUser event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBeSavvyUser()");
        }
        // refreshData starts a load only from state 0 or 2. Resetting to 0 forces a full reload
        // even when the page is already ready.
        outerState = 0;
        refreshData();
    }

    /**
     * Handles a goods exchange request, verifying site and
     * navigating to exchange order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventExchangeGoods(EventExchangeGoods event) {

        int goodsId = event.goodsId;
        int points = event.exchangeCount;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventExchangeGoods() goodsId = " + goodsId + " ; points = " + points);
        }

        // Find the goods in the current site's goods list
        Goods goods = VipM.sharedInstance.getGoodsById(goodsId);
        // The exchange is dropped silently if the goods or the current site cannot be found.
        if (goods == null) {
            return;
        }
        Site currentSite = VipM.sharedInstance.getCurrentSite();
        if (currentSite == null) {
            return;
        }

        // Reload the site goods if points have changed
        if (points > 0) {
            if (goods.points != points) {
                changeSite(true, VipM.sharedInstance.getSite());
            }
            goods.points = points;
        }
        ExchangeOrderAc.jumpTo(this, goods, currentSite);
    }

    /**
     * Refreshes the site goods list when the goods change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGoodsChange(EventGoodsChange event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventGoodsChange()");
        }
        changeSite(true, VipM.sharedInstance.getSite());
    }

    /**
     * Handles the result of a single site goods fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSiteGoods(EventSiteGoods event) {
        boolean result = event.enabled;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventSiteGoods() result = " + result);
        }
        // A successful goods fetch shows the grid or the empty view, and a failed one shows the
        // inner retry view.
        if (result) {
            setInnerState(3);
        } else {
            setInnerState(2);
        }
    }

    /**
     * Handles the VIP center info result; updates outer state
     * and loads the page contents on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVipCenterInfo(EventVipCenterInfo event) {
        boolean result = event.refresh;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventVipCenterInfo() result = " + result);
        }
        if (result) {
            setOuterState(3);
        } else {
            // A failed refresh never downgrades a page that already loaded. The failure view only
            // appears if no load has succeeded yet.
            if (outerState != 3) {
                setOuterState(2);
            }
        }
    }

    /**
     * Updates the points display and VIP layout when simplified
     * VIP info is fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVipSimpleInfo(EventVipSimpleInfo event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventVipSimpleInfo()");
        }
        updatePointsUi(VipM.sharedInstance.getTotalPoints());
        updateVipLayout(VipM.sharedInstance.isSavvyUser(), VipM.sharedInstance.getHistoryAllPoints());
    }

    /**
     * Handles network connectivity changes; retries data loading
     * when the network becomes available.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNetChangeEvent(NetChangeEvent ev) {
        // This handler runs on a background thread, so UI work is posted to the main thread. An
        // outer failure takes precedence: the inner goods are retried only when the outer load is
        // not in the failed state.
        if (!NetUtil.isNetworkAvailable(this)) {
            return;
        }
        if (outerState == 2) {
            runOnUiThread(new CaughtRunnable() {
                @Override
                protected void execute() {
                    refreshData();
                }
            });
        } else if (innerState == 2) {
            runOnUiThread(new CaughtRunnable() {
                @Override
                protected void execute() {
                    changeSite(true, VipM.sharedInstance.getSite());
                }
            });
        }
    }

    /**
     * Refreshes VIP info when returning from background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // wasStopped is never cleared, so every resume after the first stop refreshes. This
        // happens only once the outer load is ready.
        if (wasStopped) {
            if (outerState == 3) {
                updatePointsUi(VipM.sharedInstance.getTotalPoints());
                updateVipLayout(VipM.sharedInstance.isSavvyUser(), VipM.sharedInstance.getHistoryAllPoints());
                VipM.sharedInstance.fetchVipSimpleInfo();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        // Once dismissDialogs has run, this reports the page as finished. Every UI update guarded
        // by it, such as setInnerState, updatePointsUi and changeSite, then becomes a no-op while
        // the activity is closing.
        return dialogsDismissed || super.isFinishedOrDestroyed();
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * Calculates and applies alpha transparency to the scroll title
     * bar based on the current scroll position.
     */
    private void updateTitleAlpha(int scrollY) {
        int screenW = AppUtil.getScreenWidth();
        int fadeDistance = 75 * screenW / 375;
        float maxAlpha = 0.94f;
        float alpha;
        // Fading starts 75 px of scroll in. Example at 750 px screen width: fadeDistance = 150,
        // and scrollY 150 gives offset 75 and alpha 0.94 * 75 / 150 = 0.47. Past scrollY 225 it
        // stays at 0.94.
        int offset = scrollY - 75;
        if (offset > fadeDistance) {
            alpha = maxAlpha;
        } else if (offset <= 0) {
            alpha = 0;
        } else {
            alpha = maxAlpha * offset / fadeDistance;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.d(TAG, "alpha = " + alpha);
        }
        scrollTitle.setAlpha(alpha);
    }

    /**
     * Shows the small points showing bar when the user has scrolled
     * past the points center view.
     */
    private void updatePointsRtVisibility(int scrollY) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (pointsRtShowingContainer != null) {
            boolean savvyUser = VipM.sharedInstance.isSavvyUser();
            pointsRtShowingContainer.setVisibility(savvyUser && isScrolledPastPoints(scrollY) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Changes the current site and refreshes associated UI elements.
     */
    private void changeSite(boolean force, String site) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            Log.i(TAG, "changeSite() site = " + site);
        }
        // The UI goes to loading only when changeSite reports a change. The dialog passes
        // force=false, while retries and goods events pass true to reload the same site.
        boolean result = VipM.sharedInstance.changeSite(force, site);
        if (result) {
            // Update the site icon
            VipM.sharedInstance.loadSiteFlag(this, siteIconIv);
            // Update the site arrow
            updateSiteArrow();
            // Show the goods loading state
            setInnerState(1);
        }
    }

    /**
     * Dismisses all showing dialogs.
     */
    private void dismissDialogs() {
        // This runs from finish, onBackPressed and onDestroy. The flag makes only the first call
        // act, so dialogs are hidden once.
        if (dialogsDismissed) {
            return;
        }
        dialogsDismissed = true;
        hideAllDialogs();
        // Dismiss site list dialog
        SiteListDialog.sendHideEvent(TAG);
    }

    /**
     * Adjusts the bottom layout position based on whether there
     * are goods and whether the list is empty.
     */
    private void relayoutBottom(boolean result, boolean isEmpty) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // The bottom view anchors below whichever view is visible. That is the grid, the no-goods
        // view, or the inner loading/failure view when the fetch is not successful.
        int id = result ? (
                isEmpty ? R.id.no_goods_container : R.id.goods_list
        ) : R.id.net_fail_container_inner;
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) bottom.getLayoutParams();
        if (lp != null) {
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = lp.getPercentLayoutInfo();
            // 0.021333333 is 16 on the 750 design scale.
            percentLayoutInfo.topMarginPercent.percent = 0.021333333f;
            // Re-anchor below the given view
            lp.removeRule(RelativeLayout.BELOW);
            lp.addRule(RelativeLayout.BELOW, id);
        }
    }

    /**
     * Refreshes the user avatar and flag.
     */
    private void refreshUserInfo() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        UserInfo.updateUserInfo(this, headerLtIcon, ivIconFlag, null, R.mipmap.new_profile_account_avatar);
    }

    /**
     * Changes the site selection when user picks from the dialog.
     */
    private void selectSite(String site) {
        if (LogInfra.openLog()) {
            Log.i(TAG, "onClickSiteChoose() site = " + site);
        }
        changeSite(false, site);
    }

    /**
     * Handles scroll events to update title transparency and
     * points bar visibility.
     */
    private void onContentScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updatePointsRtVisibility(scrollY);
        updateTitleAlpha(scrollY);
    }

    /**
     * Opens the goods detail page on item click.
     */
    private void onGoodsClicked(int position, Goods goods, View view) {
        openGoodsDetail(goods);
    }

    /**
     * Retries loading VIP data when the outer net fail view is tapped.
     */
    private void onOuterNetRetry() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        refreshData();
    }

    /**
     * Retries fetching site goods when the inner net fail button is tapped.
     */
    private void onInnerNetRetry() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        changeSite(true, VipM.sharedInstance.getSite());
    }

    /**
     * Updates the points display text in both the center and
     * right-side scrolling containers.
     */
    private void updatePointsUi(int points) {
        if (isFinishedOrDestroyed()) {
            return;
        }

        String pointsStr = String.valueOf(points);
        pointsCenterShowingTv.setText(pointsStr);
        pointsRtShowingTv.setText(pointsStr);

        boolean result = isScrolledPastPoints(scrollContainer.getScrollY());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "pointsUi() showRtPoints = " + result);
        }

        // Visibility is recomputed from the current scroll position, so a points update keeps the
        // side bar consistent. The bar only appears for Savvy users who have scrolled past the
        // points area.
        boolean savvyUser = VipM.sharedInstance.isSavvyUser();
        pointsRtShowingContainer.setVisibility(savvyUser && result ? View.VISIBLE : View.GONE);
    }

    /**
     * Adjusts the VIP-specific layout elements (site choose margin,
     * background gradient height, points container position)
     * based on whether the user is a Savvy user.
     */
    private void updateVipLayout(boolean savvyUser, int points) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        beSavvyUserContainer.setVisibility(savvyUser ? View.GONE : View.VISIBLE);
        pointsOpContainer.setVisibility(savvyUser ? View.VISIBLE : View.GONE);

        PercentRelativeLayout.LayoutParams midTv = (PercentRelativeLayout.LayoutParams) siteChooseContainerFlag.getLayoutParams();
        if (midTv != null) {
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = midTv.getPercentLayoutInfo();
            // 0.026666667 is 20/750 for Savvy users, and 0.136 is 102/750 otherwise. The anchor
            // follows the points container that is visible in each case.
            percentLayoutInfo.topMarginPercent.percent = savvyUser ? 0.026666667f : 0.136f;
            // Re-anchor below the points container
            midTv.removeRule(RelativeLayout.BELOW);
            midTv.addRule(RelativeLayout.BELOW, savvyUser ? R.id.points_op_container : R.id.points_container_center);
        }
        integralCurveContainer.setVisibility(savvyUser ? View.VISIBLE : View.GONE);
        allPointsContainer.setVisibility(savvyUser ? View.VISIBLE : View.GONE);

        if (savvyUser) {
            tv_showAllPoints.setText(String.valueOf(points));
        }

        PercentRelativeLayout.LayoutParams bgGradientLP = (PercentRelativeLayout.LayoutParams) bgGradient.getLayoutParams();
        if (bgGradientLP != null) {
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = bgGradientLP.getPercentLayoutInfo();
            // Values are on a 750 design scale offset by the top flag. For example, with
            // topFlagHeight 0, a Savvy user gets 572 / 750 ≈ 0.7627.
            float bgHeight = savvyUser ? 572f : 458f;
            percentLayoutInfo.heightPercent.percent = (topFlagHeight + bgHeight) / 750f;

        }

        PercentRelativeLayout.LayoutParams pointsContainerLP = (PercentRelativeLayout.LayoutParams) pointsContainerCenter.getLayoutParams();
        if (pointsContainerLP != null) {
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = pointsContainerLP.getPercentLayoutInfo();
            // 142/750 ≈ 0.1893 for Savvy users, and 8/750 ≈ 0.0107 otherwise.
            float margin = savvyUser ? 142f : 8f;
            percentLayoutInfo.topMarginPercent.percent = margin / 750f;
        }
    }

    /**
     * Checks whether the scroll position is past the points area height.
     */
    private boolean isScrolledPastPoints(int scrollY) {
        // The threshold scales with a 375 design width and the cast truncates. A 750 px screen
        // gives 279, and a 1080 px screen gives 401 (401.76).
        int pointHeight = (int) (AppUtil.getScreenWidth() * 139.5 / 375);
        LogInfra.Log.i(TAG, "scrollY:" + scrollY + ",targetDistance:" + pointHeight);
        return scrollY >= pointHeight;
    }

    /**
     * Navigates to the goods detail H5 page, verifying Savvy user
     * status if needed.
     */
    private void openGoodsDetail(Goods result) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Non-Savvy users are stopped here and the detail page is not opened.
        if (!SavvyUserManager.instance.ensureSavvyUser(this)) {
            return;
        }
        String title = ResUtil.getString(R.string.exchange_goods_h5_title);
        String targetUrl = String.format("https://%1$s/integralWaresDetail.html?id=%2$s", Constant.getWebviewHost(), result.goodsId);
        WebActivity.start(this, title, targetUrl);

        // Record site-goods-click metric
        String countId = result.site + "_" + result.goodsId;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "su_goods_details", countId);
    }

    /**
     * Triggers a fresh data load for the outer level if the
     * current state is idle or failed.
     */
    private void refreshData() {
        // This skips the call while a load is running (1) or done (3), so repeated retries or
        // events do not start parallel fetches.
        if (outerState == 0 || outerState == 2) {
            setOuterState(1);
            VipM.sharedInstance.fetchVipSimpleInfo();
            VipM.sharedInstance.fetchVipInfos();
        }
    }

    /**
     * Updates the site arrow visibility and site icon alignment
     * based on whether multiple sites are available.
     */
    private void updateSiteArrow() {
        if (isFinishedOrDestroyed()) {
            return;
        }

        List<Site> sites = VipM.sharedInstance.getSites();
        // showArrow is true when the arrow is hidden, which happens with a null list or at most
        // one site. That case uses 32/1500 (about 0.0213); with the arrow shown it uses 12/1500 =
        // 0.008.
        boolean showArrow = sites == null || sites.size() <= 1;
        siteArrowIconIv.setVisibility(showArrow ? View.GONE : View.VISIBLE);

        PercentLinearLayout.LayoutParams lp = (PercentLinearLayout.LayoutParams) siteIconIv.getLayoutParams();
        float alignRate = showArrow ? 32f / 1500f : 12f / 1500f;
        PercentLayoutHelper.PercentLayoutInfo info;
        if (lp != null && (info = lp.getPercentLayoutInfo()) != null) {
            info.rightMarginPercent.percent = alignRate;
            info.endMarginPercent.percent = alignRate;
        }
    }

    /**
     * Loads the full page contents: user info, points, layout,
     * site flag, and transitions to inner state ready.
     */
    private void loadAllContent() {
        refreshUserInfo();
        updatePointsUi(VipM.sharedInstance.getTotalPoints());
        updateVipLayout(VipM.sharedInstance.isSavvyUser(), VipM.sharedInstance.getHistoryAllPoints());
        VipM.sharedInstance.loadSiteFlag(this, siteIconIv);
        updateSiteArrow();
        setInnerState(3);
    }

    /**
     * Transitions the inner (site goods) loading state machine
     * and updates the corresponding UI visibility.
     */
    private void setInnerState(int state) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        innerState = state;
        // State 0 is treated like loading. The previous site's goods are cleared, so stale items
        // never show under a new site's loading view.
        if (state == 1 || state == 0) {
            noGoodsContainer.setVisibility(View.GONE);
            goodsList.setVisibility(View.GONE);
            // Empty the original goods list, when fetching goods for a new site.
            goodsAdapter.getItems().clear();
            goodsAdapter.notifyDataSetChanged();
            netFailContainerInner.showLoading();
            relayoutBottom(false, false);
        } else if (state == 2) {
            noGoodsContainer.setVisibility(View.GONE);
            netFailContainerInner.showFailure();
            relayoutBottom(false, false);
        } else if (state == 3) {
            netFailContainerInner.hide();

            List<Goods> goods = VipM.sharedInstance.getGoods();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "updateInnerStep() curSiteGoods.size() = " + goods.size());
            }
            boolean result = goods.isEmpty();
            goodsList.setVisibility(result ? View.GONE : View.VISIBLE);
            noGoodsContainer.setVisibility(result ? View.VISIBLE : View.GONE);
            relayoutBottom(true, result);

            // Items are set after visibility and the bottom anchor are switched. An empty list
            // shows the no-goods view instead of the grid.
            goodsAdapter.setItems(goods);
        }
    }

    /**
     * Transitions the outer loading state machine and updates the
     * corresponding net-fail/loading UI visibility. Triggers full
     * data load on success.
     */
    private void setOuterState(int state) {
        outerState = state;
        if (state == 1) {
            // Loading
            netFailContainerOuter.showLoading();
        } else if (state == 2) {
            // Failed
            netFailContainerOuter.showFailure();
        } else if (state == 3) {
            // Ready
            netFailContainerOuter.hide();
            // Full content is loaded only on success. The callees each return early if the page is
            // closing.
            loadAllContent();
        }
    }
}
