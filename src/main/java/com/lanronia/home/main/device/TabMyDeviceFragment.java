/*
 * Hosts two child tabs in a ViewPager, with devices at index 0 and scenes at index 1, under a
 * header row of selector texts and icon buttons. setupTabs fills tabFragments, hooks a page
 * listener that tracks dragging and switches tabs, and installs the adapter. selectTab keeps the
 * pager position, currentTab, header selection and add-button opacity in step. Touches and
 * add/display-type clicks are forwarded to currentTab. The tab lifecycle calls reach the children,
 * and main-thread EventBus handlers react to unbind, gateway visibility, logout, display-jump and
 * skin-change events.
 */
package com.lanronia.home.main.device;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseEventNetTabFragment;
import com.lanronia.base2home.BaseTabFragment;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.user.UserInfoM;
import com.lanronia.base2home.invite.EventDisplay;
import com.lanronia.base2home.main.gw.EventGwShow;
import com.lanronia.base2home.main.skin.EventSkinChange;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.main.tab.IDispatchEvent;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.vip.VipM;
import com.lanronia.gateway.gw.GwListAc;
import com.lanronia.home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.device.scenes.ScenesFragment;
import com.lanronia.home.util.DisplayControlUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个view容器；显示 设备与场景fragment
 */
public class TabMyDeviceFragment extends BaseEventNetTabFragment {

    @BindView(R.id.iv_show_type)
    ImageView ivShowType;
    @BindView(R.id.iv_gw)
    ImageView ivGw;
    @BindView(R.id.gw_offline)
    ImageView gwOffline;
    @BindView(R.id.iv_add)
    ImageView img_btn_add;
    @BindView(R.id.area_viewpager)
    ViewPager area_viewpager;
    @BindView(R.id.tv_device)
    TextView tv_device;
    @BindView(R.id.tv_scenes)
    TextView tv_scenes;
    @BindView(R.id.view_center)
    View topFlag;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    /**
     * Filled with exactly two tabs in pager order by setupTabs; selectTab indexes into it, so it
     * must be populated before the first selectTab call.
     */
    private List<BaseTabFragment> tabFragments = new ArrayList<>();
    /**
     * Target of forwarded touches and header clicks; null until selectTab first runs.
     */
    private BaseTabFragment currentTab;

    @Override
    public int dispatchTouchEvent(MotionEvent motionEvent) {
        // While the pager is being dragged, touches are swallowed (returns 0) instead of reaching
        // the child tab.
        if (pageDragging) {
            return 0;
        }
        // Nothing is forwarded before any tab is selected.
        IDispatchEvent dispatcher = currentTab;
        if (dispatcher != null) {
            return dispatcher.dispatchTouchEvent(motionEvent);
        }
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_my_deivce;
    }

    @Override
    protected void initView() {
        setupTabs();
        UserInfoM.instance.fetchUserInfo(true);
        // The inset scales with screen width: on a 1080 px wide screen, 1080 * 61 / 750 = 87 after
        // integer division.
        applyTopInset(topFlag, AppUtil.getScreenWidth() * 61 / 750);
        refreshTopBackground();
    }

    @Override
    protected void onTabVisible() {
        refreshCurrentTab();
    }

    @Override
    protected void onTabResumeVisible() {
        refreshCurrentTab();
    }

    private void refreshTopBackground() {
        SkinM.getInstance().applyImageTag(ivTopBg, R.mipmap.new_bg_device_blue, "new_bg_device_blue");
    }

    private void refreshCurrentTab() {
        VipM.sharedInstance.fetchVipSimpleInfo();
        // Re-selecting the current page refreshes currentTab and the header state, such as the
        // add-button opacity after a login change.
        selectTab(area_viewpager.getCurrentItem());
        AnalyticsRecorder.getInstance().recordTimes("use_count", "main", "my_device");
    }

    private void selectTab(int position) {
        area_viewpager.setCurrentItem(position);
        currentTab = tabFragments.get(position);
        img_btn_add.setImageResource(R.mipmap.new_home_icon_top_corner_add);
        // On the device tab the add button is always fully opaque; on the scenes tab it is dimmed
        // to 0.3 when there is no token.
        if (position == 0) {
            tv_scenes.setSelected(false);
            tv_device.setSelected(true);
            img_btn_add.setAlpha(1f);
        } else {
            tv_device.setSelected(false);
            tv_scenes.setSelected(true);
            boolean hadToken = AccountConfig.read().isHadToken();
            img_btn_add.setAlpha(hadToken ? 1f : 0.3f);
        }
    }

    public void setupTabs() {
        if (getActivity() == null) return;
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // When the child FragmentManager already holds two fragments, they are reused in the order
        // it returns them (device first, scenes second), so tabFragments refers to the instances
        // the pager actually shows rather than to new, unattached ones.
        if (fragments.size() == 2) {
            tabFragments.add((BaseTabFragment) fragments.get(0));
            tabFragments.add((BaseTabFragment) fragments.get(1));
        } else {
            tabFragments.add(new DeviceFragment());
            tabFragments.add(new ScenesFragment());
        }
        area_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // SETTLING leaves the flag as it is, so touches stay blocked until the pager
                // reaches IDLE.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pageDragging = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pageDragging = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The outgoing tab is stopped before selectTab replaces currentTab, and then the
                // newly selected tab is resumed.
                if (currentTab != null) currentTab.onTabStop();
                selectTab(position);
                currentTab.onTabResume();
            }
        });
        // With this behavior only the visible page reaches the RESUMED lifecycle state.
        area_viewpager.setAdapter(new FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }
        });
        // Starts on the device tab and sets currentTab for the first time.
        selectTab(0);
    }

    @OnClick(R.id.tv_device)
    public void onClickBtnDevice() {
        int position = 0;
        selectTab(position);
    }

    @OnClick(R.id.tv_scenes)
    public void onClickBtnScenes() {
        int position = 1;
        selectTab(position);
    }

    @OnClick(R.id.iv_add)
    public void onAddDevices(View v) {
        int id = v.getId();
        // This per-id throttle comes on top of the debouncing in the binding class.
        if (isTooQuick(id)) {
            return;
        }
        // The cast requires each tab to implement IAddEventHandler.
        if (currentTab != null) {
            ((IAddEventHandler) currentTab).onAddBtnClick();
        }
    }

    @OnClick(R.id.iv_show_type)
    public void onShowTypeClick(View v) {
        int id = v.getId();
        if (isTooQuick(id)) {
            return;
        }
        if (currentTab != null) {
            ((IAddEventHandler) currentTab).onItemTypeClick();
        }
    }

    @OnClick({R.id.iv_gw, R.id.gw_offline})
    public void onClickGw() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        GwListAc.launch(getContext());
    }

    // 页面拖动中时不分发触摸事件
    private boolean pageDragging = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUnbindDevice(EventUnbindDevice event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventUnbindDevice()");
        }
        selectTab(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGwShow(EventGwShow event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "EventGwShow():" + event.getVisible()+"--online:"+event.getAnimated());
        }
        boolean hadToken = AccountConfig.read().isHadToken();
        // The gateway icon shows only when logged in and the event says visible. The offline badge
        // also needs getAnimated to be false, so with a token, visible=true and animated=false
        // both show, while animated=true shows only ivGw.
        ivGw.setVisibility(hadToken && event.getVisible() ? View.VISIBLE : View.GONE);
        gwOffline.setVisibility(!hadToken || !event.getVisible() || event.getAnimated() ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent event) {
        boolean result = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onLogoutResultEvent() result = " + result);
        }
        // After a successful logout, re-selecting the current page re-reads the token so the
        // scenes add button drops to 0.3.
        if (result) {
            int currentItem = area_viewpager.getCurrentItem();
            selectTab(currentItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDisplay(EventDisplay event) {
        // Jump types other than the three handled are ignored.
        switch (event.getJumpType()) {
            case browser:
                DisplayControlUtil.openUrl(event.getTarget());
                break;
            case apph5:
                DisplayControlUtil.openWebPage(event.getTarget(), event.getExtra());
                break;
            case appstore:
                DisplayControlUtil.openPlayStore();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChange(EventSkinChange event) {
        refreshTopBackground();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTabResume() {
        super.onTabResume();
        // Only the active child is resumed, whereas onTabStop stops every child.
        if (currentTab != null) {
            currentTab.onTabResume();
        }
    }

    @Override
    public void onTabStop() {
        super.onTabStop();
        for (BaseTabFragment tab : tabFragments) {
            tab.onTabStop();
        }
    }

    public ImageView getShowTypeView() {
        // Returns null once the hosting activity is gone, so callers must null-check.
        if (!isActivityGone()) {
            return ivShowType;
        }
        return null;
    }
}
