/*
 * Hosts a ViewPager with a color bank page, plus a scenes library page when the launch flag asks
 * for it, above a horizontal tab strip that mirrors the pager. Tab taps and page swipes both go
 * through selectTab. It centers the tab, moves the pager when the position changes, marks the tab
 * selected and recomputes the arrow icons. The fragments list is the single source of pages for
 * the pager adapter, for pausing and resuming pages, and for touch routing. typeNames holds the
 * tab labels at the same indexes. Every touch is offered to the current page first, and its return
 * code decides whether the activity dispatches it.
 */
package com.lanronia.base2light.ac.effect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.club.ClubM;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class EffectAc extends AbsNetActivity {
    private LinearLayoutManager layoutManager;
    @BindView(R2.id.iv_next)
    ImageView ivNext;
    @BindView(R2.id.iv_pre)
    ImageView ivPre;
    private TypeAdapter typeAdapter;
    @BindView(R2.id.ll_type)
    PercentRelativeLayout llType;
    @BindView(R2.id.rv_type)
    RecyclerView rvType;
    @BindView(R2.id.view_pager)
    ViewPager viewPager;
    /**
     * Tab labels. Index i names the page at fragments index i.
     */
    private final List<String> typeNames = new ArrayList<>();
    private boolean supportScenesLib = false;
    /**
     * Pages in pager order. The list must be filled before the pager adapter is set, because
     * getCount and getItem read it directly.
     */
    private final List<BaseLightFragment> fragments = new ArrayList<>();

    /**
     * Scrolls the strip so the tab at pos is centered on screen. The scroll distance is the tab's
     * x minus half the space beside it: on a 1080 px screen, a 200 px tab at x 700 leaves
     * (1080-200)/2 = 440, so the strip scrolls 260. Nothing happens if pos is out of range or the
     * tab view is not laid out.
     */
    private void centerTypeItem(int pos) {
        int count = layoutManager.getItemCount();
        if (pos < 0 || pos >= count) {
            return;
        }
        View itemView = layoutManager.findViewByPosition(pos);
        if (itemView == null) {
            return;
        }
        int offsetX = (int) itemView.getX();
        int viewWidth = itemView.getWidth();
        int itemSpace = (AppUtil.getScreenWidth() - viewWidth) / 2;
        offsetX = offsetX - itemSpace;
        rvType.smoothScrollBy(offsetX, 0);
    }

    /**
     * The work is posted so that it runs after the pending layout, when measured width and visible
     * positions are current.
     */
    private void updatearrows() {
        if (isActivityDestroyed()) {
            return;
        }
        if (rvType != null) {
            rvType.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    // If the strip is narrower than 331/375 of the screen width (under 953 px on a
                    // 1080 px screen), both arrows are hidden.
                    if (rvType.getMeasuredWidth() < (331 * AppUtil.getScreenWidth()) / 375) {
                        ivPre.setVisibility(View.GONE);
                        ivNext.setVisibility(View.GONE);
                    } else {
                        int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                        // With the first tab fully visible, only the next arrow shows, even if the
                        // last tab is visible too. With the last tab fully visible, only the
                        // previous arrow shows. Otherwise both show.
                        if (firstVisiblePos == 0) {
                            ivPre.setVisibility(View.GONE);
                            ivNext.setVisibility(View.VISIBLE);
                        } else {
                            int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                            if (lastVisiblePos == typeNames.size() - 1) {
                                ivPre.setVisibility(View.VISIBLE);
                                ivNext.setVisibility(View.GONE);
                            } else {
                                ivPre.setVisibility(View.VISIBLE);
                                ivNext.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Tapping the current tab again only recenters it. A new position also moves the pager and the
     * highlight. The arrows are recomputed in both cases.
     */
    private void selectTab(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "chooseSubTab() pos = " + pos);
        }
        if (typeAdapter.selectedPosition == pos) {
            centerTypeItem(pos);
        } else {
            centerTypeItem(pos);
            // setCurrentItem can fire onPageSelected, which calls back into selectTab before
            // selectType below has run.
            viewPager.setCurrentItem(pos);
            selectType(pos);
        }
        updatearrows();
    }

    /**
     * Clamps pos into 0..size-1, so 5 with two tabs becomes 1. With no tabs it does nothing.
     */
    private void selectType(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "chooseTypePos() pos = " + pos);
        }
        if (typeNames.size() < 1) {
            return;
        }
        pos = Math.max(0, pos);
        pos = Math.min(pos, typeNames.size() - 1);
        typeAdapter.selectedPosition = pos;
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Same as startWithScenesLib, with the scenes library page off.
     */
    public static void start(Activity activity, int goodsType, @NonNull String sku, @NonNull DiyEffectCodeSet diyEffectCodeSet, boolean supportBle, boolean supportIot) {
        startWithScenesLib(activity, goodsType, sku, diyEffectCodeSet, supportBle, supportIot, false);
    }

    public static void startWithScenesLib(Activity activity, int goodsType, @NonNull String sku, @NonNull DiyEffectCodeSet diyEffectCodeSet, boolean supportBle, boolean supportIot, boolean support) {
        // These keys must match the ones onCreate reads back.
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_goodsType", goodsType);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putParcelable("intent_ac_key_diyEffectCodeSet", diyEffectCodeSet);
        bundle.putBoolean("intent_ac_key_supportBle", supportBle);
        bundle.putBoolean("intent_ac_key_supportIot", supportIot);
        bundle.putBoolean("intent_ac_key_supportScenesLib", support);
        JumpUtil.jump(activity, EffectAc.class, bundle);
    }

    private void onTypeClick(int pos, String name, View view) {
        selectTab(pos);
    }

    /**
     * Returns the page the fragment manager already holds for this class, or null if there is none.
     */
    private BaseLightFragment findAdded(Class<?> cls) {
        // Reusing an instance the manager already holds keeps fragments pointing at the pages
        // actually shown, which setFragmentActive and touch routing rely on.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (BaseLightFragment) f;
            }
        }
        return null;
    }

    /**
     * The current page gets resumeStep(b) and every other page gets pauseStep.
     */
    private void setFragmentActive(boolean b) {
        int pos = viewPager.getCurrentItem();
        for (int idx = 0; idx < fragments.size(); idx++) {
            if (pos == idx) {
                fragments.get(idx).resumeStep(b);
            } else {
                fragments.get(idx).pauseStep();
            }
        }
    }

    /**
     * The current page returns a code. 0 dispatches normally, 2 reports the event handled and 1
     * reports it not handled, both without passing it to any view. Any other code also dispatches
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isActivityDestroyed()) {
            return super.dispatchTouchEvent(ev);
        }
        if (fragments.isEmpty()) {
            return super.dispatchTouchEvent(ev);
        }
        int pos = viewPager.getCurrentItem();
        if (pos >= 0) {
            int consume = fragments.get(pos).dispatchTouchEvent(ev);
            if (consume == 0) {
                return super.dispatchTouchEvent(ev);
            }
            if (2 == consume) {
                return true;
            }
            if (1 == consume) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_effect;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String sku = intent.getStringExtra("intent_ac_key_sku");
        int goodsType = intent.getIntExtra("intent_ac_key_goodsType", 0);
        DiyEffectCodeSet diyEffectCodeSet = intent.getParcelableExtra("intent_ac_key_diyEffectCodeSet");
        boolean supportBle = intent.getBooleanExtra("intent_ac_key_supportBle", false);
        boolean supportIot = intent.getBooleanExtra("intent_ac_key_supportIot", false);
        // The field's initial false is the default when the extra is absent.
        supportScenesLib = intent.getBooleanExtra("intent_ac_key_supportScenesLib", supportScenesLib);
        ClubM.instance.setConnectState(sku, goodsType, supportBle, supportIot);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_light_square", sku);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // By now getCurrentItem is the new page, so it gets resumeStep(false) and the
                // others are paused. The order hint is hidden before the tab strip is synced.
                setFragmentActive(false);
                ClubM.instance.showOrderHint(false);
                selectTab(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page reaches the resumed
        // lifecycle state; other pages stop at started.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int pos) {
                return (Fragment) fragments.get(pos);
            }
        };
        BaseLightFragment colorBank = findAdded(ColorBankFragment.class);
        fragments.add(colorBank != null ? colorBank : new ColorBankFragment());
        typeNames.add(ResUtil.getString(R.string.b2light_color_bank));
        // The label and the page are both added at index 1, which keeps typeNames and fragments
        // aligned.
        if (supportScenesLib) {
            typeNames.add(ResUtil.getString(R.string.b2light_scenes_lib));
            BaseLightFragment scenesLib = findAdded(ScenesLibFragment.class);
            fragments.add(scenesLib != null ? scenesLib : new ScenesLibFragment());
        }
        viewPager.setAdapter(fragmentPagerAdapter);
        // With only the color bank page, the tab strip is hidden.
        llType.setVisibility(supportScenesLib ? View.VISIBLE : View.GONE);
        typeAdapter = new TypeAdapter();
        typeAdapter.setItems(typeNames);
        typeAdapter.setClickItemCallback((pos, name, view) -> {
            onTypeClick(pos, name, view);
        });
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvType.setLayoutManager(layoutManager);
        rvType.setAdapter(typeAdapter);
        rvType.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The arrows are recomputed only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatearrows();
                }
            }
        });
        // There are at most two pages, so a limit of 2 keeps both alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Selects the first tab so that the strip, the pager and the arrows start in step.
        selectTab(0);
    }

    @Override
    protected void onResume() {
        // Pages are activated before the base class resume runs.
        setFragmentActive(true);
        super.onResume();
    }
}
