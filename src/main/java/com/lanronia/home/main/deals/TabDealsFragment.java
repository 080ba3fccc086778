/*
 * Shows the deals tab for the currently selected market site: a looping banner carousel, a
 * two-column grid of deals grouped under module titles, and a stack of diy activity cards. A load
 * starts in requestSavvyUserInfo or switchMarket, which enqueue a request tagged with a
 * transaction id. EventBus delivers the reply on the main thread to onSUInfoResponse, which
 * rebuilds bannerViews, dealItems and diyViews and then posts a message to the main-looper handler
 * that switches the screen state. The same handler drives banner auto-scrolling every 4000 ms,
 * which the lifecycle flags stop and restart. Codes returned by apply requests are kept in codeMap
 * by entity id, so rebuilt lists keep them, and are copied to the clipboard.
 */
package com.lanronia.home.main.deals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.BaseEventNetTabFragment;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.EventKey;
import com.lanronia.base2home.custom.CodeBanner;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.skin.EventSkinChange;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.Skip;
import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.lanronia.base2home.main.tab.net.DealsCodeRequest;
import com.lanronia.base2home.main.tab.net.DealsCodeResponse;
import com.lanronia.base2home.main.tab.net.DealsDiyCodeRequest;
import com.lanronia.base2home.main.tab.net.DealsDiyCodeResponse;
import com.lanronia.base2home.main.tab.net.DealsDiyRemindRequest;
import com.lanronia.base2home.main.tab.net.DealsDiyRemindResponse;
import com.lanronia.base2home.main.tab.net.SUInfoRequest;
import com.lanronia.base2home.main.tab.net.SUInfoResponse;
import com.lanronia.base2home.main.tab.net.SiteListRequest;
import com.lanronia.base2home.main.tab.net.SiteListResponse;
import com.lanronia.base2home.main.user.Deal;
import com.lanronia.base2home.main.user.ISavvyUserNet;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.main.user.Site;
import com.lanronia.base2home.main.user.SiteListDialog;
import com.lanronia.base2home.main.user.SiteUtil;
import com.lanronia.base2home.main.user.Sites;
import com.lanronia.base2home.main.user.SubDiy;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UIUtil;
import com.lanronia.base2home.vip.VipM;
import com.lanronia.home.R;
import com.lanronia.home.main.cs.TestingClubDetailAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class TabDealsFragment extends BaseEventNetTabFragment
        implements ViewPager.OnPageChangeListener, IDealOpClickListener, ISubDiyOpClickListener
{

    /**
     * Screen states applied by showUiState, and only one is shown at a time; a null uiType means
     * no state has been shown yet.
     */
    private enum UIType
    {
        loading, no_savvy_user_data, net_error, savvy_user_data
    }

    /**
     * Handler message codes: 101 and 102 switch the screen state after an info response, and 103
     * runs one banner auto-scroll step.
     */
    private static final int DEALS_SAVVY_USER_DATA = 101;
    private static final int DEALS_NO_SAVVY_USER_DATA = 102;
    private static final int AUTO_SCROLL_TIPS = 103;

    /**
     * Set by onPause and onStop, cleared by onResume and onTabResumeVisible; autoScrollBanner does
     * nothing while it is true.
     */
    private boolean paused;
    /**
     * Mirrors onHiddenChanged and also blocks autoScrollBanner.
     */
    private boolean hidden;
    /**
     * True only while the user drags the banner ViewPager, so canPullDown refuses a refresh during
     * a horizontal swipe.
     */
    private boolean pageDragging;
    @BindView(R.id.top_flag)
    View topFlag;
    @BindView(R.id.top_bar_bg)
    ImageView topBarBg;
    @BindView(R.id.savvy_user_no_content_container)
    View savvyUserNoContentContainer;
    @BindView(R.id.net_error_container)
    NetFailFreshViewV1 netFailFreshViewV1;

    @BindView(R.id.site_bg)
    View siteBg;
    @BindView(R.id.site_icon)
    ImageView siteIconIv;
    @BindView(R.id.sv_content)
    ScrollView contentContainer;
    @BindView(R.id.pull_down)
    PullDownView pullDown;
    /**
     * Forces a request on the first onTabVisible even if a state is already shown; initView resets
     * it when the view is rebuilt.
     */
    private boolean firstResume = true;
    /**
     * Last state passed to showUiState; onTabVisible and onErrorResponse branch on it.
     */
    private UIType uiType;

    /**
     * Choices for the site picker, seeded from the cache in initView and replaced only by a
     * non-empty list from onSiteListResponse.
     */
    private List<Site> sites = new ArrayList<>();

    /////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////diy//////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////
    private List<SUDiyView> diyViews = new ArrayList<>();
    @BindView(R.id.diy_container)
    PercentLinearLayout diyContainer;

    /////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////code//////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////
    @BindView(R.id.no_content_icon)
    ImageView noContentIconIv;

    /**
     * Bound to the main looper so state switches and banner steps always run on the UI thread;
     * onDestroyView clears its queue so no message fires after the views are gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            int what = msg.what;
            if (DEALS_NO_SAVVY_USER_DATA == what)
            {
                showUiState(UIType.no_savvy_user_data);
            } else if (DEALS_SAVVY_USER_DATA == what)
            {
                showUiState(UIType.savvy_user_data);
            } else if (AUTO_SCROLL_TIPS == what)
            {
                autoScrollBanner();
            }
        }
    };


    /**
     * Count of distinct banner deals before buildBanners repeats them; used to map a ViewPager
     * position back to an indicator dot.
     */
    private int bannerRealNum;

    /**
     * Codes obtained during this fragment's life, keyed by deal or activity entity id; the three
     * build steps read it back so a refresh keeps codes already applied.
     */
    private SparseArray<String> codeMap = new SparseArray<>();


    /////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////deal//////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////
    @BindView(R.id.banner_code_container)
    CodeBanner codeBanner;
    @BindView(R.id.banner_content)
    ViewPager bannerContent;
    private BannerAdapter bannerAdapter;
    /**
     * May hold the same deal several times, because buildBanners repeats short lists.
     */
    private List<BannerView> bannerViews = new ArrayList<>();

    @BindView(R.id.deals_list)
    RecyclerView dealsList;
    private DealsAdapter dealsAdapter;
    /**
     * Header items and deal items in display order; the item decoration reads it by adapter
     * position, so it must match what the adapter shows.
     */
    private List<DealItem> dealItems = new ArrayList<>();

    @Override
    protected int getLayoutId()
    {
        return R.layout.app_fragment_tab_deals;
    }

    /**
     * Sends every touch to the pull-down view along with whether a refresh pull is allowed right
     * now; once the activity is gone it returns 0 and the pull-down view is not called.
     */
    @Override
    public int dispatchTouchEvent(MotionEvent event)
    {
        if (!isActivityGone())
        {
            return pullDown.handleTouch(canPullDown(), event);
        }
        return 0;
    }

    /**
     * A pull is allowed only when no diy card is scrolling, the deals list is idle, the outer
     * ScrollView is at its top and the banner is not being dragged; an empty diyViews counts as
     * all cards settled.
     */
    private boolean canPullDown()
    {
        boolean allDiyScrollEnd = true;

        if (diyViews != null && diyViews.size() != 0)
        {
            for (SUDiyView view : diyViews)
            {
                if (view.isScrolling())
                {
                    allDiyScrollEnd = false;
                    break;
                }
            }
        }
        boolean canPush = false;
        // A scroll state of 0 is RecyclerView.SCROLL_STATE_IDLE.
        int heightVertical = dealsList.getScrollState();
        if (heightVertical == 0)
        {
            canPush = true;
        }
        return canPush &&
               contentContainer.getScrollY() == 0 &&
               !pageDragging &&
               allDiyScrollEnd;
    }

    @Override
    protected void initView()
    {
        // Flags are reset because initView runs again whenever the view is rebuilt for the same
        // fragment instance.
        hidden = false;
        paused = false;
        firstResume = true;

        // Seeding from the cache lets the site button work before any site-list response arrives.
        List<Site> cacheSites = SavvyUserManager.instance.getSiteList();
        if (cacheSites != null && !cacheSites.isEmpty())
        {
            this.sites.addAll(cacheSites);
        }

        // A pull reloads the current market without switching to the loading state, so the shown
        // content stays until the reply arrives.
        pullDown.setListener(() -> {
            requestSavvyUserInfo();
        });

        netFailFreshViewV1.setListener(() -> {
            retryRequest();
        });
        updateTopBarBg();

        bannerAdapter = new BannerAdapter();
        bannerAdapter.setOpClickListener(this);
        // Keeps one page on each side alive, so the next page is already built when auto-scroll
        // animates to it.
        bannerContent.setOffscreenPageLimit(1);
        bannerContent.setAdapter(bannerAdapter);
        bannerContent.addOnPageChangeListener(this);

        // The ViewPager's private scroller field is replaced by reflection with a BannerScroller
        // on a linear interpolator, so page changes from setCurrentItem use its timing; if the
        // lookup or assignment throws, the trace is printed and the default scroller stays.
        try
        {
            //用自定义的 BannerScroller 替换 ViewPager 的 mScroller
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            BannerScroller scroller = new BannerScroller(bannerContent.getContext(), new LinearInterpolator());

            mScroller.set(bannerContent, scroller);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        dealsAdapter = new DealsAdapter();
        dealsAdapter.setOpClickListener(this);
        // Two columns with vertical scrolling turned off, so the list lays out at full height
        // inside the outer ScrollView and moves with it.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        // Items of view type 0 span both columns; every other item takes one column, giving two
        // deals per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                if (dealsAdapter.getItemViewType(position) == 0)
                {
                    return 2;
                } else
                {
                    return 1;
                }
            }
        });
        // Turned off so the list does not take part in nested scrolling with the ScrollView around
        // it.
        dealsList.setNestedScrollingEnabled(false);
        dealsList.setLayoutManager(layoutManager);
        dealsList.setAdapter(dealsAdapter);

        // Read once; the offsets below scale a 375-unit-wide design to the real screen width.
        int screenWidth = AppUtil.getScreenWidth();
        dealsList.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                int adapterPosition = parent.getChildAdapterPosition(view);

                // Looks the item up in dealItems by adapter position, which relies on dealItems
                // and the adapter holding the same order.
                DealItem dealItem = dealItems.get(adapterPosition);
                if (dealItem.viewType == 0)
                {
                    // For example, on a 1080 px wide screen a type-0 item gets 1080 * 11.5 / 375 =
                    // 33.12, cut to 33 px, on each side and no bottom gap, while a deal gets 41 px
                    // on each side and 1080 * 23 / 375 = 66 px below it by integer division.
                    outRect.left = (int) (screenWidth * 11.5 / 375);
                    outRect.right = (int) (screenWidth * 11.5 / 375);
                    outRect.bottom = 0;
                } else
                {
                    outRect.left = (int) (screenWidth * 14.5 / 375);
                    outRect.right = (int) (screenWidth * 14.5 / 375);
                    outRect.bottom = screenWidth * 23 / 375;
                }
            }
        });

        // Height is 61/750 of the screen width, for example 1080 px gives 87 px after integer
        // division.
        int topFLagH = AppUtil.getScreenWidth() * 61 / 750;
        applyTopInset(topFlag, topFLagH);
        SavvyUserManager.instance.checkSiteUpdate();
    }

    /**
     * Retry from the error view: with no network only a toast is shown and the screen state is
     * left unchanged; otherwise it switches to loading and then requests.
     */
    private void retryRequest()
    {
        Context context = getContext();
        if (context == null)
            return;
        //检查网络，
        if (!NetUtil.isNetworkAvailable(context))
        {
            toastRes(R.string.network_anomaly);
            return;
        }
        showUiState(UIType.loading);
        requestSavvyUserInfo();
    }

    /**
     * Runs when the tab becomes visible; the first call shows loading because uiType is still
     * null. A request is sent on the first visit or when the last state was net_error or
     * no_savvy_user_data, so a tab that already shows data keeps it. Show analytics are recorded
     * on every call.
     */
    @Override
    protected void onTabVisible()
    {
        LogInfra.Log.i(tag, " 重新加载站点 logicOnResume()");
        VipM.sharedInstance.fetchVipSimpleInfo();
        if (uiType == null)
        {
            //首次调用
            showUiState(UIType.loading);
        }
        boolean needRequest = false;
        TabFlagEvent.postTabFlagEvent(1, false);
        if (firstResume || UIType.net_error.equals(uiType) || UIType.no_savvy_user_data.equals(uiType))
        {
            needRequest = true;
            firstResume = false;
        }
        if (needRequest)
        {
            requestSavvyUserInfo();
        }
        recordShowEvent();
    }

    /**
     * Unlike onTabVisible, this always requests again and restarts the 4000 ms auto-scroll timer;
     * the pending message is removed first so only one tick is ever queued.
     */
    @Override
    protected void onTabResumeVisible()
    {
        LogInfra.Log.d(tag, " 重新加载站点 logicOnTabResume()");
        VipM.sharedInstance.fetchVipSimpleInfo();
        paused = false;
        handler.removeMessages(AUTO_SCROLL_TIPS);
        handler.sendEmptyMessageDelayed(AUTO_SCROLL_TIPS, 4000);
        TabFlagEvent.postTabFlagEvent(1, false);
        requestSavvyUserInfo();
        recordShowEvent();
    }

    /**
     * Reads the current market, updates the site icon at once, and enqueues the info request with
     * a new transaction id; the reply reaches onSUInfoResponse and a failure reaches
     * onErrorResponse, where isMyTransaction and the request type match it up. It does nothing
     * once the activity is gone or the context is null.
     */
    private void requestSavvyUserInfo()
    {
        if (isActivityGone())
            return;
        if (getContext() == null)
            return;
        final String market = SavvyUserManager.instance.getCurrentSite();
        updateSiteIcon(market);
        String device = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
        String sn = transactions.createTransaction();
        SUInfoRequest savvySiteInfoRequest = new SUInfoRequest(sn, market);

        Cache.get(ISavvyUserNet.class).getSavvyUserInfo(savvySiteInfoRequest.getMarket(), device)
                .enqueue(new Network.IHCallBack<>(savvySiteInfoRequest));
    }

    /**
     * The reply goes to onSiteListResponse; onErrorResponse ignores any failure of this request.
     */
    private void requestSiteList()
    {
        String sn = transactions.createTransaction();
        SiteListRequest siteListRequest = new SiteListRequest(sn);
        Cache.get(ISavvyUserNet.class).getSiteList().enqueue(new Network.IHCallBack<>(siteListRequest));

    }

    /**
     * Replies whose transaction does not belong to this fragment are ignored. Each accepted reply
     * ends the pull-to-refresh and stops auto-scroll. The lists are rebuilt before
     * DEALS_SAVVY_USER_DATA is posted, so refreshContent, which showUiState calls, reads the new
     * content. The site version and the site-list check run whether or not there is data, and the
     * loading dialog is hidden last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSUInfoResponse(SUInfoResponse response)
    {
        if (!transactions.isMyTransaction(response))
            return;
        pullDown.finishRefresh(true);
        handler.removeMessages(AUTO_SCROLL_TIPS);
        SUInfoRequest request = response.getRequest();
        String requestMarket = request.getMarket();
        SUInfoResponse.Info responseData = response.getData();
        boolean savvyUser = responseData.hadSavvyUserData();
        LogInfra.Log.i(tag, "hadSavvyUserData = " + savvyUser);
        if (!savvyUser)
        {
            handler.sendEmptyMessage(DEALS_NO_SAVVY_USER_DATA);
        } else
        {
            // The field list is cleared and refilled in place; the local list of the same name
            // below shadows it.
            bannerViews.clear();
            List<BannerView> bannerViews = buildBanners(responseData.getBanner());
            this.bannerViews.addAll(bannerViews);

            dealItems.clear();
            List<DealItem> dealItems = buildDealItems(responseData.getModuleDisplay());
            this.dealItems.addAll(dealItems);

            // Diy cards are added and removed right here, before the state message is handled.
            updateDiyViews(responseData.getDisplays());

            handler.sendEmptyMessage(DEALS_SAVVY_USER_DATA);
        }


        //记录最新的站点版本
        int dealVersion = responseData.getDealVersion();
        if (LogInfra.openLog())
        {
            LogInfra.Log.i(tag, "site = " + requestMarket + " ; dealVersion = " + dealVersion);
        }
        // The version is stored under the market saved in the request, which is the market the
        // request was sent for.
        SavvyUserManager.instance.recordSiteVersion(requestMarket, dealVersion);
        //需要时请求站点列表
        boolean needSitesUpdate = SavvyUserManager.instance.needSitesUpdate(responseData.getMarketUpdateTime());
        if (needSitesUpdate)
        {
            requestSiteList();
        }
        LoadingDialog.hideLoading();
    }


    /**
     * A null or empty list leaves the in-memory sites untouched, while any non-null data is still
     * passed to saveSites.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteListResponse(SiteListResponse response)
    {
        if (!transactions.isMyTransaction(response))
        {
            return;
        }
        Sites responseData = response.data;
        if (null != responseData)
        {
            List<Site> sites = responseData.sites;
            if (null != sites && !sites.isEmpty())
            {
                this.sites.clear();
                this.sites.addAll(sites);
            }
            SavvyUserManager.instance.saveSites(responseData);
        }
    }

    /**
     * Rapid repeat clicks are dropped. With no sites nothing happens; with one site it is switched
     * to directly, even if it is already current; with more, a picker opens with the current site
     * marked.
     */
    @OnClick({R.id.site_bg, R.id.site_icon, R.id.site_arrow_iv})
    public void onClickSite()
    {
        if (ClickUtil.instance.isRapidClick())
        {
            return;
        }
        if (sites.isEmpty())
        {
            return;
        }
        if (sites.size() == 1)
        {
            switchMarket(sites.get(0).market);
        } else
        {
            String currentSite = SavvyUserManager.instance.getCurrentSite();
            SiteListDialog.newInstance(getContext(), sites, currentSite, selectedMarket -> {
                switchMarket(selectedMarket);
            }).show();
        }
    }

    /**
     * Saves the choice first so later getCurrentSite calls return it, then clears every pending
     * handler message, state switches and auto-scroll alike, so a message left over from the old
     * market cannot change the screen before loading is shown and the new market is requested.
     */
    private void switchMarket(String selectedMarket)
    {
        if (isActivityGone())
            return;
        SavvyUserManager.instance.saveSite(selectedMarket);
        updateSiteIcon(selectedMarket);
        handler.removeCallbacksAndMessages(null);
        showUiState(UIType.loading);
        String device = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
        String sn = transactions.createTransaction();
        SUInfoRequest savvySiteInfoRequest = new SUInfoRequest(sn, selectedMarket);

        Cache.get(ISavvyUserNet.class).getSavvyUserInfo(savvySiteInfoRequest.getMarket(), device)
                .enqueue(new Network.IHCallBack<>(savvySiteInfoRequest));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * Maps the adapter position back to a real banner index; for example with 3 real deals
     * repeated to 6 pages, position 4 gives 4 % 3 = 1. Math.max keeps the divisor at least 1
     * before any banner is built.
     */
    @Override
    public void onPageSelected(int position)
    {
        int realPos = position % Math.max(bannerRealNum, 1);
        if (codeBanner != null)
        {
            codeBanner.setSelectedPos(realPos);
        }
    }

    /**
     * A drag cancels auto-scroll and only the return to idle re-arms it, so the banner moves on
     * 4000 ms after a manual swipe settles; the settling state changes neither the timer nor the
     * pull-down block.
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {
        pageDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
            handler.removeMessages(AUTO_SCROLL_TIPS);
        else if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            handler.sendEmptyMessageDelayed(AUTO_SCROLL_TIPS, 4000);
        }
    }

    /**
     * Each run removes the pending tick and, when it advances, posts the next one, keeping a
     * single repeating loop. When a flag is set, the banner is hidden or there are fewer than two
     * real deals, no new tick is posted and the loop stops until another caller re-arms it. While
     * the banner is off screen the page stays put but the tick is still posted. The next index
     * wraps, for example from 5 to 0 with 6 pages.
     */
    private void autoScrollBanner()
    {
        if (isActivityGone() ||
            paused ||
            hidden)
            return;
        handler.removeMessages(AUTO_SCROLL_TIPS);
        if (bannerContent != null && bannerContent.getVisibility() == View.VISIBLE)
        {
            if (bannerViews.size() > 1 && bannerRealNum > 1)
            {
                int count = bannerAdapter.getCount();
                if (count > 1)
                {
                    if (UIUtil.isViewVisibleOnScreen(bannerContent))
                    {
                        int nextIndex = (bannerContent.getCurrentItem() + 1) % count;
                        bannerContent.setCurrentItem(nextIndex, true);
                    }
                    handler.sendEmptyMessageDelayed(AUTO_SCROLL_TIPS, 4000);
                }
            }
        }
    }

    /**
     * A code carried by an event is applied like one returned by the server, with the event's
     * position used as the entity id; no transaction check is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeApplyEvent(CodeApplyEvent event)
    {
        String code = event.getCode();
        int fromType = event.getType();
        int id = event.getPosition();
        applyCodeResult(id, code, fromType);
    }

    /**
     * Missing data or an empty code shows the failure toast; otherwise the deal id and source type
     * are read back from the original request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealsCodeResponse(DealsCodeResponse response)
    {
        if (!transactions.isMyTransaction(response))
        {
            return;
        }
        LoadingDialog.hideLoading();
        DealsCodeResponse.DealsCodeResponseData responseData = response.data;
        if (null != responseData && !TextUtils.isEmpty(responseData.code))
        {
            DealsCodeRequest request = response.getRequest();
            int dealId = request.getDealId();
            int fromType = request.getFromType();
            applyCodeResult(dealId, response.data.code, fromType);
        } else
        {
            toastRes(R.string.app_code_apply_fail);
        }

    }

    /**
     * Stores the code in codeMap first so the next rebuild keeps it, then updates the matching
     * item in the section named by fromType: 1 for banners, 2 for the deals grid, 3 for diy cards,
     * the values the build steps set. Any other value only updates the map.
     */
    private void applyCodeResult(int id, String code, int fromType)
    {
        LogInfra.Log.i(tag, "dealId = " + id + " ; fromType = " + fromType + " ; code = " + code);
        codeMap.put(id, code);

        LogInfra.Log.i(tag, "fromType = " + fromType);
        if (fromType == 1)
        {
            // There is no break here, because buildBanners adds the same Deal objects more than
            // once, so every BannerView holding the id is updated.
            for (BannerView bannerView : bannerViews)
            {
                Deal deal = bannerView.getDeal();

                int dealId = deal.getEntityId();
                if (id == dealId)
                {
                    setDealCode(code, deal);
                    bannerView.updateViews();
                    bannerAdapter.refreshDeal(bannerContent);
                }
            }
        } else if (fromType == 2)
        {
            // The index counts header items too, so it matches the adapter position; the loop
            // stops at the first match.
            int index = 0;
            for (DealItem dealItem : dealItems)
            {
                Deal deal = dealItem.getDeal();
                if (deal != null && deal.getEntityId() == id)
                {
                    setDealCode(code, deal);
                    dealsAdapter.notifyItemChanged(index);
                    break;
                }
                index++;
            }
        } else if (fromType == 3)
        {
            // Every diy card receives the id and the code.
            for (int i = 0; i < diyViews.size(); i++)
            {
                SUDiyView subDiy = diyViews.get(i);
                subDiy.setCodeById(id, code);
            }
        }

    }

    /**
     * Sets the code on the deal, calls availableCodeSub, then copies the code; -1 means no failure
     * toast if copying throws.
     */
    private void setDealCode(String code, Deal deal)
    {
        deal.setCode(code);
        deal.availableCodeSub();
        copyCode(code, -1);
    }

    /**
     * Writes two separate records under the market's event key: one holding the deal id and one
     * counted under sum_code.
     */
    private void recordCodeApplyEvent(int dealId)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code_apply", dealId);
        String market = SavvyUserManager.instance.getCurrentSite();
        String key = EventKey.stationEventKey(market);
        AnalyticsRecorder.getInstance().recordMaps(key, map);

        map = new HashMap<>();
        map.put("deals_count", "sum_code");
        AnalyticsRecorder.getInstance().recordMaps(key, map);
    }

    /**
     * Same pattern as recordCodeApplyEvent, with the deal id under deals_jump and the count under
     * sum_jump.
     */
    private void recordJumpEvent(int dealId)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deals_jump", dealId);
        String market = SavvyUserManager.instance.getCurrentSite();
        String key = EventKey.stationEventKey(market);
        AnalyticsRecorder.getInstance().recordMaps(key, map);

        map = new HashMap<>();
        map.put("deals_count", "sum_jump");
        AnalyticsRecorder.getInstance().recordMaps(key, map);
    }

    /**
     * Counts one show under the market's key and one general use under a fixed key.
     */
    private void recordShowEvent()
    {
        String market = SavvyUserManager.instance.getCurrentSite();
        String key = EventKey.stationEventKey(market);
        AnalyticsRecorder.getInstance().recordTimes(key, "show_times", "deals_show");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "main", "savvy_user");
    }

    /**
     * The id is recorded as a string.
     */
    private void recordDiyEvent(String event, int id)
    {
        String market = SavvyUserManager.instance.getCurrentSite();
        String key = EventKey.stationEventKey(market);
        AnalyticsRecorder.getInstance().recordTimes(key, event, "" + id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChange(EventSkinChange change)
    {
        updateTopBarBg();
    }

    private void updateTopBarBg()
    {
        SkinM.getInstance().applyImageTag(topBarBg, R.mipmap.new_bg_savvy_yellow_and_blue, "new_bg_savvy_yellow_and_blue");
    }

    /**
     * Sets the bundled icon for the site at once. It then looks for a URL, first in the in-memory
     * site list and then in SavvyUserManager, and loads it with Glide, using the bundled icon as
     * placeholder and error image. An empty site or no URL keeps the bundled icon.
     */
    private void updateSiteIcon(String site)
    {
        Context context = getContext();
        if (context == null)
            return;
        int iconRes = SiteUtil.getMarketIconRes(site);
        siteIconIv.setImageResource(iconRes);
        if (TextUtils.isEmpty(site))
        {
            return;
        }
        String siteIconUrl = "";
        for (Site tempSite : sites)
        {
            if (site.equals(tempSite.market))
            {
                siteIconUrl = tempSite.icon;
                break;
            }
        }
        if (TextUtils.isEmpty(siteIconUrl))
        {
            siteIconUrl = SavvyUserManager.instance.getSiteIconUrl(site);
        }
        if (TextUtils.isEmpty(siteIconUrl))
        {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .error(ResUtil.getDrawable(iconRes))
                .placeholder(ResUtil.getDrawable(iconRes));
        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(siteIconUrl)
                .into(siteIconIv);
    }

    /**
     * Returns early once the activity is gone, leaving uiType unchanged. Only savvy_user_data
     * fills the content, through refreshContent. The no-data and error states stop auto-scroll,
     * while loading leaves the timer alone.
     */
    private void showUiState(UIType uiType)
    {
        if (isActivityGone())
            return;
        this.uiType = uiType;
        if (UIType.savvy_user_data.equals(uiType))
        {
            savvyUserNoContentContainer.setVisibility(GONE);
            netFailFreshViewV1.hide();
            contentContainer.setVisibility(VISIBLE);
            refreshContent();
        } else if (UIType.no_savvy_user_data.equals(uiType))
        {
            handler.removeMessages(AUTO_SCROLL_TIPS);
            savvyUserNoContentContainer.setVisibility(VISIBLE);
            netFailFreshViewV1.hide();
            contentContainer.setVisibility(GONE);
        } else if (UIType.net_error.equals(uiType))
        {
            handler.removeMessages(AUTO_SCROLL_TIPS);
            savvyUserNoContentContainer.setVisibility(GONE);
            netFailFreshViewV1.showFailure();
            contentContainer.setVisibility(GONE);
        } else if (UIType.loading.equals(uiType))
        {
            savvyUserNoContentContainer.setVisibility(GONE);
            contentContainer.setVisibility(View.GONE);
            netFailFreshViewV1.showLoading();
        }
    }

    /**
     * With no banners, the banner and its indicator are hidden and no tick is posted. Otherwise
     * the indicator gets the real count while the adapter gets the repeated list, and auto-scroll
     * is armed. A single banner gets an explicit refreshDeal. The diy container is shown when
     * diyViews holds at least one view. The deals adapter is updated only when there are items, so
     * an empty result hides the list but leaves the old items in the adapter.
     */
    private void refreshContent()
    {
        int bannerSize = bannerViews.size();
        boolean bannerEmpty = bannerViews.isEmpty();
        bannerContent.setVisibility(bannerEmpty ? GONE : VISIBLE);
        codeBanner.setVisibility(bannerEmpty ? GONE : VISIBLE);
        handler.removeMessages(AUTO_SCROLL_TIPS);
        if (!bannerEmpty)
        {
            codeBanner.setNum(bannerRealNum);
            bannerAdapter.setBanners(bannerViews);
            handler.sendEmptyMessageDelayed(AUTO_SCROLL_TIPS, 4000);
            if (bannerSize == 1)
            {
                bannerAdapter.refreshDeal(bannerContent);
            }
        }
        boolean emptyDiys = diyViews.size() > 0;
        diyContainer.setVisibility(emptyDiys ? VISIBLE : GONE);

        boolean emptyDeals = dealItems.isEmpty();
        dealsList.setVisibility(emptyDeals ? GONE : VISIBLE);
        if (!emptyDeals)
        {
            dealsAdapter.setItems(dealItems);
        }
    }

    /**
     * Marks each deal with fromType 1 and restores any cached code. For 2 to 5 deals, the list is
     * repeated to reach at least 6 pages: copies = ceil(6 / n) - 1, so n = 2 gives 6 pages, n = 3
     * gives 6, n = 4 gives 8 and n = 5 gives 10. A single deal is not repeated. The passed list
     * itself is extended. A null or empty list returns an empty result and leaves bannerRealNum as
     * it was.
     */
    private List<BannerView> buildBanners(List<Deal> deals)
    {

        Context context = getContext();
        List<BannerView> bannerViews = new ArrayList<>();
        if (context == null
            || deals == null
            || deals.isEmpty())
        {
            return bannerViews;
        }

        for (Deal deal : deals)
        {
            deal.setFromType(1);
            int dealId = deal.getEntityId();
            String code = codeMap.get(dealId);
            if (!TextUtils.isEmpty(code))
            {
                deal.setCode(code);
            }
        }
        bannerRealNum = deals.size();
        LogInfra.Log.i(tag, "bannerRealNum = " + bannerRealNum);
        //banner界面当少于6张时需一直且重复左右滑动
        if (bannerRealNum < 6 && bannerRealNum > 1)
        {
            List<Deal> dealTemps = new ArrayList<>(deals);
            int i = 6 / bannerRealNum + (6 % bannerRealNum == 0 ? 0 : 1);
            int copyNum = i - 1; //在原先的 数量上添加 copyNum 个数量
            LogInfra.Log.i(tag, "copyTimes = " + copyNum);
            // For 2 to 5 deals the count is already at least 1, so this only sets a floor.
            copyNum = Math.max(1, copyNum);
            for (int j = 0; j < copyNum; j++)
            {
                deals.addAll(dealTemps);
            }
        }
        for (Deal deal : deals)
        {
            BannerView bannerView = new BannerView(deal);
            bannerViews.add(bannerView);
        }
        return bannerViews;
    }

    /**
     * For each module with at least one deal, adds an item built from the module title, then its
     * deals, each marked with fromType 2 and given any cached code. A module with null or empty
     * data adds nothing, not even its title.
     */
    private List<DealItem> buildDealItems(List<SUInfoResponse.ModuleDisplay> moduleDisplays)
    {
        List<DealItem> dealItems = new ArrayList<>();
        if (moduleDisplays == null
            || moduleDisplays.isEmpty())
        {
            return dealItems;
        }
        for (SUInfoResponse.ModuleDisplay moduleDisplay : moduleDisplays)
        {
            List<Deal> deals = moduleDisplay.getData();
            if (deals == null
                || deals.isEmpty())
            {
                continue;
            }
            dealItems.add(new DealItem(moduleDisplay.getTitle()));
            for (Deal deal : deals)
            {
                int dealId = deal.getEntityId();
                String code = codeMap.get(dealId);
                if (!TextUtils.isEmpty(code))
                {
                    deal.setCode(code);
                }
                deal.setFromType(2);
                DealItem dealItem = new DealItem(deal);
                dealItems.add(dealItem);
            }
        }
        return dealItems;
    }

    /**
     * Reuses existing SUDiyView instances in order, creates new ones only when more displays are
     * kept than views exist, then removes the surplus from the end. For example, with 3 views and
     * 2 kept displays, views 0 and 1 are rebound and view 2 is removed. Displays for which
     * isValid() returns true are skipped. A null or empty list clears every card.
     */
    private void updateDiyViews(List<SUInfoResponse.DiyDisplay> displays)
    {
        int lastIndex;
        if (displays == null
            || displays.isEmpty())
        {
            diyViews.clear();
            diyContainer.removeAllViews();
        } else
        {
            int temp = 0;
            for (int i = 0; i < displays.size(); i++)
            {
                SUInfoResponse.DiyDisplay display = displays.get(i);
                if (display.isValid())
                {
                    LogInfra.Log.e(tag, "活动为空");
                    continue;
                }
                if (display.getType() == 2)
                {
                    List<SubDiy> subDiys = display.getData();

                    //去除活动时间到期的套餐
                    //从后往前遍历，可以实时删除
                    int diyNumTemp = subDiys.size();
                    for (int k = diyNumTemp - 1; k >= 0; k--)
                    {
                        SubDiy subDiy = subDiys.get(k);
                        int dealId = subDiy.getEntityId();
                        String temCode = codeMap.get(dealId);
                        if (!TextUtils.isEmpty(temCode))
                        {
                            subDiy.setCode(temCode);
                        }
                        // The cached code and fromType 3 are set before the ended check, so items
                        // that stay carry both.
                        subDiy.setFromType(3);
                        if (subDiy.isActivityEnds())
                        {
                            subDiys.remove(subDiy);
                        }
                    }
                    // A display whose items have all ended gets no card and does not advance temp.
                    if (subDiys.size() == 0)
                    {
                        LogInfra.Log.e(tag, "活动均已结束");
                        continue;
                    }
                    display.setData(subDiys);
                }
                // temp counts the displays kept so far and is the slot index for the next one.
                int diyNum = diyViews.size();
                if (diyNum >= temp + 1)//数量充足
                {
                    SUDiyView diyView = diyViews.get(temp);
                    diyView.setSubDiy(display);
                    diyViews.set(temp, diyView);
                } else
                {
                    SUDiyView diyView = new SUDiyView(getContext(), this);
                    diyView.setSubDiy(display);
                    diyContainer.addView(diyView);
                    diyViews.add(diyView);
                }
                temp++;
            }
            lastIndex = diyViews.size() - 1;
            // Removes from the end so lower indices stay valid; for example, with 4 views and temp
            // = 2, index 3 goes first and then index 2.
            for (int i = lastIndex; i >= temp; --i)
            {
                LogInfra.Log.e(tag, "removeView:" + i);
                SUDiyView removeView = diyViews.get(i);
                diyContainer.removeView(removeView);
                diyViews.remove(i);
            }
        }
    }

    /**
     * Shows a dimmed loading dialog that the matching response handler or onErrorResponse hides.
     * Type 3 sends a diy code request; any other type calls getRealCode with the id, and the
     * DealsCodeRequest only carries the transaction, id and type for the callback. Each path
     * records its own analytics.
     */
    private void applyCode(int id, int type)
    {
        LoadingDialog.createWithStyle(getContext(), R.style.DialogDim).show();
        if (type == 3)//diy套餐
        {
            String sn = transactions.createTransaction();
            DealsDiyCodeRequest request = new DealsDiyCodeRequest(sn, id, type);
            Cache.get(ITabNet.class).getDiyCodes(request).enqueue(new Network.IHCallBack<>(request));
            recordDiyEvent("new_activity_code", id);
        } else
        {
            String sn = transactions.createTransaction();
            DealsCodeRequest request = new DealsCodeRequest(sn, id, type);
            Cache.get(ITabNet.class).getRealCode(id).enqueue(new Network.IHCallBack<>(request));
            recordCodeApplyEvent(id);
        }
    }


    /**
     * Apply and open-detail first need ensureSavvyUser to return true, while copy and video do
     * not; any other op code is ignored.
     */
    @Override
    public void clickDealOp(Deal deal, int opCode)
    {
        //1--apply 2--copy 3--to video 4--to detailedPage
        LogInfra.Log.i(tag, "opType = " + opCode);
        if (opCode == 1)
        {
            if (!SavvyUserManager.instance.ensureSavvyUser(getContext()))
                return;
            applyCode(deal.getEntityId(), deal.getFromType());
        } else if (opCode == 2)
        {
            copyCode(deal.getCode(), R.string.copy_code_fail);
        } else if (opCode == 4)
        {
            if (!SavvyUserManager.instance.ensureSavvyUser(getContext()))
                return;
            jumpToDeal(deal);
        } else if (opCode == 3)
        {
            jumpToDealVideo(deal);
        }
    }

    /**
     * Op 6 drops every empty card, walking from the end, then reloads; it matches none of the
     * branches below. Jump, apply and remind need ensureSavvyUser to return true. Video and copy
     * do not.
     */
    @Override
    public void clickSubDiyOp(SubDiy subDiy, int opCode)
    {
        LogInfra.Log.i(tag, "opType = " + opCode);
        if (opCode == 6)
        {
            for (int i = diyViews.size() - 1; i >= 0; i--)
            {
                SUDiyView subDiyView = diyViews.get(i);
                if (subDiyView.isEmpty())
                {
                    LogInfra.Log.e(tag, "remove GONE");
                    diyViews.remove(subDiyView);
                    diyContainer.removeView(subDiyView);
                } else
                {
                    LogInfra.Log.e(tag, "not empty");
                }
            }

            requestSavvyUserInfo();
        }
        if (opCode == 2)
        {
            if (!SavvyUserManager.instance.ensureSavvyUser(getContext()))
                return;
            jumpToDiy(subDiy);
            recordDiyEvent("new_activity_jump", subDiy.getEntityId());
        } else if (opCode == 1)
        {
            jumpToDiyVideo(subDiy.getEntityId(), subDiy.getVideo());
        } else if (opCode == 3)
        {
            if (!SavvyUserManager.instance.ensureSavvyUser(getContext()))
                return;
            applyCode(subDiy.getEntityId(), subDiy.getFromType());
        } else if (opCode == 4)
        {
            copyCode(subDiy.getCode(), R.string.copy_code_fail);
        } else if (opCode == 5)
        {
            if (!SavvyUserManager.instance.ensureSavvyUser(getContext()))
                return;
            setDiyRemind2(subDiy);
        }
    }

    /**
     * Toggles the reminder: status 0 is sent when it is currently on and 1 otherwise. The
     * analytics name follows the state before the request, and the cards change only when the
     * response arrives.
     */
    private void setDiyRemind2(SubDiy subDiy)
    {
        LoadingDialog.createWithStyle(getContext(), R.style.DialogDim).show();
        int status = subDiy.isRemind() ? 0 : 1;
        recordDiyEvent(subDiy.isRemind() ? "new_activity_remind_cancel" : "new_activity_remind", subDiy.getEntityId());
        String sn = transactions.createTransaction();
        DealsDiyRemindRequest diyRemindRequest = new DealsDiyRemindRequest(sn, subDiy.getEntityId(), status);
        Cache.get(ITabNet.class).setDiyRemind(diyRemindRequest).enqueue(new Network.IHCallBack<>(diyRemindRequest));
    }

    /**
     * An empty code shows the failure toast; otherwise the activity id and source type are read
     * from the request that applyCode built with type 3, so the code reaches the diy cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealsDiyCodeResponse(DealsDiyCodeResponse response)
    {
        if (!transactions.isMyTransaction(response))
            return;
        LoadingDialog.hideLoading();
        if (TextUtils.isEmpty(response.getCode()))
        {
            toastRes(R.string.app_code_apply_fail);
        } else
        {
            DealsDiyCodeRequest request = (DealsDiyCodeRequest) response.request;
            applyCodeResult(request.getActivityId(), response.getCode(), request.getFromType());
        }
    }

    /**
     * The toast follows the request's state, and each card is given the activity id and the
     * requested status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealsDiyRemindResponse(DealsDiyRemindResponse response)
    {
        if (!transactions.isMyTransaction(response))
            return;
        LoadingDialog.hideLoading();
        DealsDiyRemindRequest request = (DealsDiyRemindRequest) response.request;
        toastRes(request.isRemind() ? R.string.app_deal_remind_suc : R.string.app_deal_cancel_remind);
        for (int i = 0; i < diyViews.size(); i++)
        {
            SUDiyView subDiy = diyViews.get(i);
            subDiy.setRemindById(request.getActivityId(), request.getStatus());
        }
    }

    private void jumpToDiyVideo(int id, String videoUrl)
    {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_play_video_url", videoUrl);
        bundle.putInt("intent_ac_key_play_video_id", id);
        bundle.putString("intent_ac_key_market_name", SavvyUserManager.instance.getCurrentSite());
        JumpUtil.jumpWithBundle(getContext(), DealsVideoAc.class, bundle);
    }

    /**
     * Unlike jumpToDiyVideo, this also passes the whole Deal as a serializable extra under its
     * class name.
     */
    private void jumpToDealVideo(Deal deal)
    {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_play_video_url", deal.getVideo());
        bundle.putInt("intent_ac_key_play_video_id", deal.getEntityId());
        bundle.putString("intent_ac_key_market_name", SavvyUserManager.instance.getCurrentSite());
        bundle.putSerializable(Deal.class.getName(), deal);
        JumpUtil.jumpWithBundle(getContext(), DealsVideoAc.class, bundle);
    }

    /**
     * Opens the URL in the in-app WebActivity or an external browser, as the skip flags say,
     * checked in that order; when neither flag is set nothing happens.
     */
    private void jumpBySkip(Skip skip, String redirectUrl, String title)
    {
        if (skip.jumpWebView())
        {
            Bundle bundle = new Bundle();
            bundle.putString("url", redirectUrl);
            bundle.putString("title", title);
            JumpUtil.jumpWithBundle(getContext(), WebActivity.class, bundle);
        } else if (skip.jumpBrowser())
        {
            boolean jumpResult = BrowserUtil.jumpToBrowser(getContext(), redirectUrl);
            LogInfra.Log.i(tag, "jumpToBrowser = " + jumpResult);
        }
    }

    /**
     * The jump is recorded after the navigation attempt, even when neither route in jumpBySkip was
     * taken.
     */
    private void jumpToDeal(Deal deal)
    {
        int entityId = deal.getEntityId();
        Skip skipInfo = deal.getSkipInfo();
        String redirectUrl = skipInfo.getRedirectUrl();
        String title = deal.getTitle();
        jumpBySkip(skipInfo, redirectUrl, title);
        recordJumpEvent(entityId);
    }

    /**
     * The three routes are checked in order and the first match wins; with none, nothing opens.
     * Analytics are left to the caller.
     */
    private void jumpToDiy(SubDiy subDiy)
    {
        if (subDiy.isJumpIntroduce())
        {
            TestingClubDetailAc.startFromScroll(getActivity(),
                    subDiy.getVideoId(),
                    subDiy.getHotScore(),
                    subDiy.getCollectTimes(),
                    subDiy.getCategory(),
                    false);
        } else if (subDiy.isJumpH5())
        {
            Bundle bundle = new Bundle();
            bundle.putString("url", subDiy.getRedirectUrl());
            bundle.putString("title", subDiy.getTitle());
            JumpUtil.jumpWithBundle(getContext(), WebActivity.class, bundle);
        } else if (subDiy.isJumpBrowser())
        {
            boolean jumpResult = BrowserUtil.jumpToBrowser(getContext(), subDiy.getRedirectUrl());
            LogInfra.Log.i(tag, "jumpToBrowser = " + jumpResult);
        }
    }

    /**
     * Returns silently with no context or no clipboard service. A success toast follows the copy,
     * and an exception shows messageRes unless it is -1.
     */
    private void copyCode(String content, int messageRes)
    {
        try
        {
            Context context = getContext();
            if (context == null)
                return;
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null)
                return;
            ClipData plainText = ClipData.newPlainText("text", content);
            clipboardManager.setPrimaryClip(plainText);
            toastRes(R.string.copy_code_suc);
        } catch (Exception e)
        {
            if (messageRes != -1) toastRes(messageRes);
        }


    }

    /**
     * Failures of code and remind requests only hide the dialog and take the default handling, and
     * site-list failures are ignored. Any other failure ends the refresh as failed and switches to
     * the error screen only from loading or error, so a failed pull over shown content keeps the
     * content and skips the default handling.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response)
    {
        BaseRequest request = response.request;
        if (request instanceof DealsCodeRequest || request instanceof DealsDiyCodeRequest)
        {
            LoadingDialog.hideLoading();
            super.onErrorResponse(response);
            return;
        }
        if (request instanceof DealsDiyRemindRequest)
        {
            LoadingDialog.hideLoading();
            super.onErrorResponse(response);
            return;
        }
        if (request instanceof SiteListRequest)
        {
            return;
        }
        pullDown.finishRefresh(false);
        if (UIType.loading.equals(uiType) || UIType.net_error.equals(uiType))
        {
            showUiState(UIType.net_error);
            super.onErrorResponse(response);
        }
    }

    /**
     * Stops auto-scroll while the fragment is paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        paused = true;
        handler.removeMessages(AUTO_SCROLL_TIPS);
    }

    @Override
    public void onDestroyView()
    {
        // All messages are cleared before the views are released, so neither a state switch nor a
        // banner step touches destroyed views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Re-arms auto-scroll 4000 ms after resume, removing any pending tick first.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        paused = false;
        handler.removeMessages(AUTO_SCROLL_TIPS);
        handler.sendEmptyMessageDelayed(AUTO_SCROLL_TIPS, 4000);
    }

    /**
     * Same as onPause, for when the fragment is stopped.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        paused = true;
        handler.removeMessages(AUTO_SCROLL_TIPS);
    }

    /**
     * Hiding stops auto-scroll, but showing again does not re-arm it; the next tick comes from
     * onResume, onTabResumeVisible, the banner returning to idle or refreshContent.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        LogInfra.Log.i(tag, "onHiddenChanged() hidden = " + hidden);
        if (hidden)
        {
            handler.removeMessages(AUTO_SCROLL_TIPS);
        }
    }
}
