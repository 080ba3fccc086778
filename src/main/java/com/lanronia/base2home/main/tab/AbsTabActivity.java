/*
 * Hosts a fixed set of tab fragments in one container and switches between them by hiding every
 * added fragment and showing one. onCreate asks the subclass for views, tags and modes. It reuses
 * the fragments the FragmentManager restored under each tag after recreation, creates the rest,
 * and selects the saved or default tab. selectTab runs switchFragment, then updateTabModes, then
 * notifyTabChanged, so the subclass redraws only once both the fragment and the selected TabMode
 * are current. EventBus events either reset to the default tab on the next onStart or show and
 * hide per-tab views, and touches can be handed to the current fragment through IDispatchEvent.
 */
package com.lanronia.base2home.main.tab;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanronia.base2home.BaseTabFragment;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.h5.AbsDialogWebAc;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsTabActivity extends AbsDialogWebAc {
    /**
     * Display state per tab; once updateTabModes has run on a non-empty list, exactly one entry
     * has selected set.
     */
    protected List<TabMode> tabModes = new ArrayList<>();
    /**
     * Fragments in getTabTags order, so index i is the fragment tagged getTabTags()[i].
     */
    protected List<BaseTabFragment> tabFragments = new ArrayList<>();
    /**
     * Views indexed by tab position whose visibility TabFlagEvent toggles; the list may be shorter
     * than the tab count.
     */
    protected List<View> tabViews = new ArrayList<>();
    /**
     * Index of the shown fragment after clamping; it is saved across recreation.
     */
    protected int selectedPos;
    /**
     * Fragment last shown, null until the first switch.
     */
    protected BaseTabFragment currentFragment;
    /**
     * Set by EventTabDefault, acted on in onStart and cleared in onResume.
     */
    protected boolean pendingDefaultTab;

    /**
     * Returns the first TabMode marked selected, or -1 when none is.
     */
    private int findCheckedTabIndex() {
        int pos = -1;
        int len = tabModes.size();
        for (int i = 0; i < len; i++) {
            if (tabModes.get(i).selected) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    protected abstract List<View> getTabViews();

    private void setTabViews(List<View> tabViews) {
        this.tabViews.clear();
        if (null == tabViews) return;
        this.tabViews.addAll(tabViews);
    }

    protected abstract int getDefaultTabPos();

    protected abstract String[] getTabTags();

    protected abstract BaseTabFragment createTabFragment(String tabTag);

    protected abstract int getContainerId();

    protected abstract List<TabMode> getTabModes();

    private void setTabs(@NonNull List<BaseTabFragment> fragments, @NonNull List<TabMode> tabModes) {
        this.tabModes.clear();
        this.tabModes.addAll(tabModes);
        this.tabFragments.clear();
        this.tabFragments.addAll(fragments);
    }

    /**
     * Any position outside 1 to 4 counts as my_device, e.g. 0 or 7.
     */
    private void recordTabClick(int tabPos) {
        String key = "";
        if (tabPos == 3) key = "savvy_user";
        else if (tabPos == 2) key = "community";
        else if (tabPos == 4) key = "my_profile";
        else if (tabPos == 1) key = "studio";
        else key = "my_device";
        AnalyticsRecorder.getInstance().recordTimes("use_count", "main_tab_click", key);
    }

    private void notifyTabFlags() {
        for (BaseTabFragment fragment : tabFragments) {
            fragment.onTabFlag();
        }
    }

    /**
     * Positions past the end of tabViews are ignored, and a show request for the checked tab
     * becomes GONE, e.g. with tab 2 selected, (2, true) hides view 2.
     */
    private void setTabVisible(int tabPos, boolean visible) {
        if (tabPos >= tabViews.size()) return;
        final View view = tabViews.get(tabPos);
        if (visible && tabPos == findCheckedTabIndex())
            visible = false;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract void notifyTabChanged();

    /**
     * Clamps tabPos into the fragment range, e.g. with 5 fragments 7 shows index 4 and -2 shows
     * index 0, while recordTabClick gets the value clamped only at zero, here 7.
     */
    protected void switchFragment(int tabPos) {
        int size = tabFragments.size();
        if (size <= 0) {
            LogInfra.Log.e(tag, "TabFragments is not init");
            return;
        }
        int safeTabPos = Math.max(0, tabPos);
        int showPos = safeTabPos >= size ? size - 1 : safeTabPos;
        final BaseTabFragment showFragment = tabFragments.get(showPos);
        // Reselecting the shown fragment skips analytics and the transaction, but selectTab still
        // refreshes the modes and notifies.
        if (currentFragment == showFragment) return;
        recordTabClick(safeTabPos);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every added fragment first leaves only showFragment visible once the transaction
        // runs.
        for (BaseTabFragment fragment : tabFragments) {
            if (fragment.isAdded())
                transaction.hide(fragment);
        }
        // A new fragment is added with its tab tag as tag. An already added one gets
        // onTabResume instead.
        if (!showFragment.isAdded())
            transaction.add(getContainerId(), showFragment, getTabTags()[showPos]);
        else
            showFragment.onTabResume();
        // The previous fragment hears onTabStop before currentFragment moves to the new one.
        if (currentFragment != null) currentFragment.onTabStop();
        transaction.show(showFragment);
        // Allows a commit after onSaveInstanceState without an exception, at the cost that this
        // switch may be lost when state is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = showFragment;
        selectedPos = showPos;
    }

    protected void selectTab(int tabPos) {
        switchFragment(tabPos);
        updateTabModes(tabPos);
        notifyTabChanged();
    }

    /**
     * Clamps the same way as switchFragment but against tabModes, then leaves exactly one mode
     * selected.
     */
    protected void updateTabModes(int newSelectedTabPos) {
        int size = tabModes.size();
        if (size <= 0) {
            LogInfra.Log.e(tag, "TabModes is not init");
            return;
        }
        int safeSelectedTabPos = Math.max(0, newSelectedTabPos);
        if (safeSelectedTabPos >= size)
            safeSelectedTabPos = size - 1;
        for (TabMode mode : tabModes) {
            mode.selected = false;
        }
        TabMode selectMode = tabModes.get(safeSelectedTabPos);
        selectMode.selected = true;
    }

    public int getSelectedPos() {
        return this.selectedPos;
    }

    /**
     * True while the screen takes no touches (a subclass says when); none by default.
     */
    protected boolean isTouchIntercepted() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false here keeps the event from reaching any view in the window.
        if (isTouchIntercepted()) {
            return false;
        }
        // The fragment may answer def_super to fall through, or consumption_true or
        // consumption_false to return that result directly; any other code also falls through to
        // super.
        if (currentFragment instanceof IDispatchEvent) {
            int result = ((IDispatchEvent) currentFragment).dispatchTouchEvent(ev);
            if (IDispatchEvent.def_super == result) {
                return super.dispatchTouchEvent(ev);
            }
            if (IDispatchEvent.consumption_true == result) {
                return true;
            }
            if (IDispatchEvent.consumption_false == result) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置视图
        setTabViews(getTabViews());
        int tabPos = getDefaultTabPos();
        final String[] tabTags = getTabTags();
        final HashMap<String, BaseTabFragment> tagTabFragmentHashMap = new HashMap<>();
        // After recreation the FragmentManager already holds fragments under their tags; reusing
        // them keeps one fragment per tag, and the saved tab replaces the default.
        if (savedInstanceState != null) {
            LogInfra.Log.e(tag, "savedInstanceState!=null");
            FragmentManager fragmentManager = getSupportFragmentManager();
            for (String tabTag : tabTags) {
                final BaseTabFragment tabFragment = (BaseTabFragment) fragmentManager.findFragmentByTag(tabTag);
                if (tabFragment != null) {
                    tagTabFragmentHashMap.put(tabTag, tabFragment);
                }
            }
            tabPos = savedInstanceState.getInt("last_choose_tab_pos", tabPos);
        }
        final List<BaseTabFragment> fragments = new ArrayList<>();
        // Tags with no restored fragment get a new one from createTabFragment, so list order stays
        // equal to tag order.
        for (String tabTag : tabTags) {
            final BaseTabFragment tabFragment = tagTabFragmentHashMap.get(tabTag);
            if (tabFragment != null) fragments.add(tabFragment);
            else fragments.add(createTabFragment(tabTag));
        }
        // 设置菜单栏
        setTabs(fragments, getTabModes());
        // Selection must follow setTabs, because switchFragment and updateTabModes return early on
        // empty lists.
        selectTab(tabPos);
        // Every fragment, shown or not, receives onTabFlag once after the first selection.
        notifyTabFlags();
    }

    @Override
    protected void onDestroy() {
        // Fragments get onTabDestroy before the activity's own teardown.
        for (BaseTabFragment fragment : tabFragments) {
            fragment.onTabDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTabDefault(EventTabDefault event) {
        LogInfra.Log.i(tag, "onEventTabDefault()");
        pendingDefaultTab = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重置标志
        pendingDefaultTab = false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // selectedPos holds the clamped index, which onCreate reads back.
        outState.putInt("last_choose_tab_pos", selectedPos);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogInfra.Log.e(tag, "shouldBeDef = " + pendingDefaultTab);
        if (pendingDefaultTab) {
            pendingDefaultTab = false;
            // Going through selectTab records analytics and notifies the subclass just as a tap
            // would.
            selectTab(getDefaultTabPos());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabFlagEvent(TabFlagEvent event) {
        // Events delivered while the activity is finishing or destroyed are ignored.
        if (isFinishing() || isDestroyed()) return;
        final int tabPos = event.getTabPos();
        final boolean show = event.getShow();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onTabFlagEvent() tabPos = " + tabPos + " ; show = " + show);
        setTabVisible(tabPos, show);
    }


}
