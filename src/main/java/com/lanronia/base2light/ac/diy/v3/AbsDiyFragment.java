/*
 * Shows DIY light settings as a horizontal strip of groups above a pager with one page per group,
 * keeps the two in step, and sizes the pager and a background view to the selected page. A
 * subclass passes groups in through setDiyGroups, and uiHandler moves the work to the main thread.
 * There, resetUi rebuilds the pages, or applyChangeUi2 only refreshes the last-applied key on the
 * existing pages. Tapping a group or swiping a page both end in selectGroup, which records
 * lastChooseGroupId, centres the strip and posts calculateLayoutHeight. Applying a DIY from a page
 * goes through applyDiyListener, and both the add and edit buttons post Event2AcDiyGroup.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.light.AbsModeFragment;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsDiyFragment extends AbsModeFragment {
    /**
     * Changed in place by setDiyGroups with clear then addAll and never reassigned, so this same
     * list is the one handed to groupAdapter in initViews. Its order gives each group's position
     * in the strip and in the pager.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Holds one page per entry of diyGroups, in the same order. makeViewPagerItem grows or trims
     * it to match and reuses the pages that already exist.
     */
    private List<Item4DiyInModeShowing> showingItems = new ArrayList<>();
    private Adapter4DiyGroup groupAdapter;
    @BindView(R2.id.bg_view)
    View bgView;
    @BindView(R2.id.diy_group_list)
    RecyclerView diyGroupList;
    @BindView(R2.id.iv_pre)
    ImageView ivPre;
    @BindView(R2.id.iv_next)
    ImageView ivNext;
    @BindView(R2.id.img_btn_group_edit)
    ImageView imgBtnGroupEdit;
    @BindView(R2.id.showing_diy_list)
    ViewPager showingDiyList;
    @BindView(R2.id.empty_container)
    View emptyContainer;
    private LinearLayoutManager groupLayoutManager;
    private Adapter4DiyInModeShowingPager showingPagerAdapter;
    /**
     * Key of the DIY last applied, stored by setDiyGroups. It picks the first group to show and is
     * passed to every page.
     */
    private String lastApplyDiyValueKey;
    /**
     * Id of the selected group, or -1. checkLastChooseGroup2 replaces an id that is no longer
     * present, and computeSubLayoutHeights sets it to -1 when no page matches with a positive list
     * height.
     */
    private int lastChooseGroupId = -1;
    /**
     * Runs on the main looper, so setDiyGroups may be called from any thread. What 1000 rebuilds
     * the pages and 1001 only refreshes the applied key, as routed by dispatchMessage.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            AbsDiyFragment.this.dispatchMessage(what);
        }
    };
    /**
     * True until the first selectLastApplyDiyGroup, so the group holding the last-applied DIY is
     * picked only once. Later updates keep the current choice while that group still exists.
     */
    private boolean firstSelect = true;
    /**
     * Set in initViews and cleared in onDestroyView and onDestroy. makeViewPagerItem passes it to
     * every page.
     */
    private Item4DiyInModeShowing.ApplyDiyListener applyDiyListener;

    @Override
    protected int getLayoutId() {
        return R.layout.component_mode_diy_ui;
    }

    @Override
    protected void initViews() {
        String sku = getSku();
        int goodsType = getGoodsType();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "init() sku = " + sku + " ; goodsType = " + goodsType);
        }

        groupAdapter = new Adapter4DiyGroup();
        groupAdapter.setItems(diyGroups);
        // A tap on the strip moves the pager. chooseViewPagerItem also calls selectGroup itself,
        // so the selection updates even when the page does not change.
        groupAdapter.setClickItemCallback(new BaseListAdapter.OnClickItemCallback<DiyGroup>() {
            @Override
            public void onClickItem(int position, DiyGroup data, View view) {
                chooseViewPagerItem(position);
            }
        });
        groupLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        diyGroupList.setLayoutManager(groupLayoutManager);
        diyGroupList.setAdapter(groupAdapter);
        // Arrow visibility depends on how far the strip is scrolled, so it is checked again once
        // scrolling settles rather than on every frame.
        diyGroupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateArrowVisibility();
                }
            }
        });

        showingDiyList.setNestedScrollingEnabled(false);
        // Clearing first keeps a repeated initViews from adding a second listener to the same
        // pager.
        showingDiyList.clearOnPageChangeListeners();
        showingDiyList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the strip's selection, its scroll position and the heights the
                // same way a tap does.
                selectGroup(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        showingPagerAdapter = new Adapter4DiyInModeShowingPager();
        showingPagerAdapter.setItems(showingItems);
        showingDiyList.setAdapter(showingPagerAdapter);
        // A limit equal to the page count keeps every page alive so computeSubLayoutHeights can
        // measure all of them. The list may still be empty here, and the limit is set again after
        // each update.
        showingDiyList.setOffscreenPageLimit(showingItems.size());

        applyDiyListener = new Item4DiyInModeShowing.ApplyDiyListener() {
            @Override
            public void applyDiy(DiyValue diyValue) {
                // Counts each apply under two analytics keys before handing the value to
                // Util4Diy.applyDiy.
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_apply", "detail_page_apply");
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_apply", "times");
                Util4Diy.applyDiy(diyValue);
            }
        };
        // Guarded by isRegistered, because EventBus throws when the same subscriber registers
        // twice.
        setEventBusRegistered(true);
    }

    @OnClick(R2.id.btn_add_shortcut_diy)
    public void onClickBtnAddShortcutDiy() {
        // Taps that ClickUtil judges too rapid are ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        Event2AcDiyGroup.post();
    }

    @OnClick(R2.id.img_btn_group_edit)
    public void onClickBtnGroupEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        Event2AcDiyGroup.post();
    }

    /**
     * Makes showingItems exactly as long as diyGroups, then binds page i to group i. Example: 5
     * pages and 3 groups give offset -2, so the first two pages are removed and the other three
     * are rebound. With 2 pages and 4 groups, two new pages are added. Every page gets setData
     * again, including reused ones.
     */
    private synchronized void makeViewPagerItem() {
        final int size = diyGroups.size();
        final int size4ViewPagerItem = showingItems.size();
        final int offset = size - size4ViewPagerItem;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "makeViewPagerItem() size = " + size
                    + " ; size4ViewPagerItem = " + size4ViewPagerItem
                    + " ; offset = " + offset
                    + " ; lastApplyDiyValueKey = " + lastApplyDiyValueKey);
        }
        if (offset > 0) {
            for (int i = 0; i < offset; i++) {
                showingItems.add(new Item4DiyInModeShowing(getContext()));
            }
        } else if (offset < 0) {
            showingItems.subList(0, Math.abs(offset)).clear();
        }
        for (int i = 0; i < size; i++) {
            DiyGroup diyGroup = diyGroups.get(i);
            showingItems.get(i).setData(diyGroup.groupId, diyGroup.diys, lastApplyDiyValueKey, applyDiyListener);
        }
    }

    /**
     * True for an empty list, or when no group reports hadDiy(). This decides between the empty
     * view and the strip with the pager.
     */
    private boolean isNoDiy() {
        final boolean empty = diyGroups.isEmpty();
        if (empty) {
            return true;
        }
        for (DiyGroup diyGroup : diyGroups) {
            if (diyGroup.hadDiy()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a height recalculation on each resume so the pager and background match the
        // current pages.
        postCalculateLayoutHeight();
    }

    @Override
    public void onDestroyView() {
        // Messages on uiHandler can still be handled after this point, which is why the view
        // helpers check their views for null.
        applyDiyListener = null;
        if (null != showingDiyList) {
            showingDiyList.removeAllViews();
        }
        if (null != diyGroupList) {
            diyGroupList.removeAllViews();
        }
        // Called here and again in onDestroy; the isRegistered check turns the second call into a
        // no-op.
        setEventBusRegistered(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        applyDiyListener = null;
        setEventBusRegistered(false);
        super.onDestroy();
    }

    /**
     * maxH <= 0 means there are no pages or none has content. The pager then collapses to 0
     * and the background gets MATCH_PARENT, which setBgHeight raises to its minimum.
     */
    private void calculateLayoutHeight() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "calculateH()");
        }
        // Index 0 is the tallest page's measured height, and index 1 is the background height for
        // the selected group.
        int[] subLayoutH = computeSubLayoutHeights();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "calculateH() subLayoutH = " + Arrays.toString(subLayoutH));
        }
        int maxH = subLayoutH[0];
        if (maxH <= 0) {
            setShowingDiyListHeight(0);
            setBgHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setShowingDiyListHeight(maxH);
            setBgHeight(subLayoutH[1]);
        }
    }

    private void setEventBusRegistered(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Stores the key first so both message paths see it. The incoming list is compared with the
     * current one by isDiyGroupsChanged, and only on a change is its content copied into
     * diyGroups, with null treated as empty. The UI work itself is queued on uiHandler rather than
     * done here.
     */
    protected void setDiyGroups(List<DiyGroup> diyGroups, String lastApplyDiyValueKey) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "changeDiyGroup() lastApplyDiyValueKey = " + lastApplyDiyValueKey
                    + " ; lastChooseDiyGroupId = " + lastChooseGroupId);
        }
        this.lastApplyDiyValueKey = lastApplyDiyValueKey;
        boolean diyGroupsChange = isDiyGroupsChanged(diyGroups, this.diyGroups);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "changeDiyGroup() diyGroupsChange = " + diyGroupsChange);
        }
        if (diyGroupsChange) {
            this.diyGroups.clear();
            final boolean diyGroupEmpty = null == diyGroups || diyGroups.isEmpty();
            if (!diyGroupEmpty) {
                this.diyGroups.addAll(diyGroups);
            }
            // groups changed: rebuild the pages
            uiHandler.sendEmptyMessage(1000);
        } else {
            // only the applied diy changed
            uiHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * Any code other than 1000 or 1001 is ignored.
     */
    protected void dispatchMessage(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "doWhat() what = " + what);
        }
        if (what == 1000) {
            resetUi();
        } else if (what == 1001) {
            applyChangeUi2();
        }
    }

    /**
     * Handles the case where the groups are unchanged. The pages are kept and only told the new
     * applied key, then the strip selection and the pager are brought in line. It posts no height
     * recalculation itself; selectGroup does that through chooseViewPagerItem.
     */
    private void applyChangeUi2() {
        boolean noDiy = isNoDiy();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "applyChangeUi() noDiy = " + noDiy);
        }
        updateEmptyUi(noDiy);
        if (!noDiy) {
            selectLastApplyDiyGroup();
            for (Item4DiyInModeShowing item4DiyInModeShowing : showingItems) {
                item4DiyInModeShowing.setLastApplyKey(lastApplyDiyValueKey);
            }
            groupAdapter.setSelectedGroupId(lastChooseGroupId);

            showingPagerAdapter.notifyDataSetChanged();
            showingDiyList.setOffscreenPageLimit(showingItems.size());
            // Read after setSelectedGroupId, so the position is the one for lastChooseGroupId.
            int selectDiyGroupPos = groupAdapter.getSelectedPosition();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "uiReset() selectDiyGroupPos = " + selectDiyGroupPos);
            }
            chooseViewPagerItem(selectDiyGroupPos);
        }
        updateArrowVisibility();

    }

    /**
     * Handles a changed group list. It settles the selection, rebuilds the pages, posts a height
     * recalculation and then syncs the strip and the pager. When there is no DIY, only the empty
     * view and the arrows change, and the old pages stay in showingItems.
     */
    private void resetUi() {
        boolean noDiy = isNoDiy();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "uiReset() noDiy = " + noDiy);
        }
        updateEmptyUi(noDiy);
        if (!noDiy) {
            // The selection must be settled before the pages are built and the heights are
            // measured, because computeSubLayoutHeights matches pages against lastChooseGroupId.
            selectLastApplyDiyGroup();
            makeViewPagerItem();
            postCalculateLayoutHeight();
            groupAdapter.setSelectedGroupId(lastChooseGroupId);
            showingPagerAdapter.notifyDataSetChanged();
            showingDiyList.setOffscreenPageLimit(showingItems.size());
            int selectDiyGroupPos = groupAdapter.getSelectedPosition();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "uiReset() selectDiyGroupPos = " + selectDiyGroupPos);
            }
            chooseViewPagerItem(selectDiyGroupPos);
        }
        // Runs in both branches, so the arrows are hidden whenever there is no DIY.
        updateArrowVisibility();
    }

    /**
     * On the first call, selects the group that holds the last-applied DIY. Every call then makes
     * sure lastChooseGroupId names a group in diyGroups.
     */
    private void selectLastApplyDiyGroup() {
        if (firstSelect) {
            firstSelect = false;
            final int lastApplyDiyGroupId = getLastApplyDiyGroupId();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "toLastApplyDiyGroupSelect() chooseDiy4GroupId = " + lastApplyDiyGroupId);
            }
            lastChooseGroupId = lastApplyDiyGroupId;
        }
        checkLastChooseGroup2();
    }

    private void updateEmptyUi(boolean noDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "emptyUi() noDiy = " + noDiy);
        }
        // These null checks cover messages handled after the view fields have been cleared.
        if (null != emptyContainer) {
            emptyContainer.setVisibility(noDiy ? View.VISIBLE : View.GONE);
        }

        if (null != diyGroupList) {
            diyGroupList.setVisibility(noDiy ? View.GONE : View.VISIBLE);
        }
        if (null != imgBtnGroupEdit) {
            imgBtnGroupEdit.setVisibility(noDiy ? View.GONE : View.VISIBLE);
        }
        if (null != showingDiyList) {
            showingDiyList.setVisibility(noDiy ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns the first group whose getDiyValue4Local finds lastApplyDiyValueKey, otherwise the
     * first group's id, or -1 for an empty list. Example: for groups 7, 9 and 12, with the key
     * found in 9 and 12, the result is 9.
     */
    private int getLastApplyDiyGroupId() {
        int defaultGroupId = diyGroups.isEmpty() ? -1 : diyGroups.get(0).groupId;
        for (DiyGroup diyGroup : diyGroups) {
            DiyValue diyValue4Local = diyGroup.getDiyValue4Local(lastApplyDiyValueKey);
            if (null != diyValue4Local) {
                defaultGroupId = diyGroup.groupId;
                break;
            }
        }
        return defaultGroupId;
    }

    /**
     * Example: with groups 4 and 8 and lastChooseGroupId 5, the id 5 is not found and becomes 4.
     * With no groups it becomes -1.
     */
    private void checkLastChooseGroup2() {
        int defaultGroupId = diyGroups.isEmpty() ? -1 : diyGroups.get(0).groupId;
        boolean notFound = true;
        for (DiyGroup diyGroup : diyGroups) {
            if (diyGroup.groupId == lastChooseGroupId) {
                notFound = false;
                break;
            }
        }

        if (notFound) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(logTag, "checkLastChooseGroup() lastChooseDiyGroupId = "
                        + lastChooseGroupId + " ; 未找到；重置分组; defGroupId = " + defaultGroupId);
            }
            lastChooseGroupId = defaultGroupId;
        }
    }

    /**
     * Null and empty count as the same, so two empty inputs report no change. Any difference in
     * size is a change; equal sizes are compared index by index with isSameDiyGroup.
     */
    private boolean isDiyGroupsChanged(List<DiyGroup> diyGroups, List<DiyGroup> lastDiyGroups) {
        int size4Cur = null != diyGroups ? diyGroups.size() : 0;
        int size4Last = null != lastDiyGroups ? lastDiyGroups.size() : 0;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "diyGroupsChange() size4Last = " + size4Last
                    + " ; size4Cur = " + size4Cur);
        }
        if (size4Cur == 0 && size4Last == 0) {
            return false;
        }
        if (size4Cur == size4Last) {
            for (int i = 0; i < size4Cur; i++) {
                DiyGroup cur = diyGroups.get(i);
                DiyGroup old = lastDiyGroups.get(i);
                boolean same = cur.isSameDiyGroup(old);
                if (!same) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    private void updateArrowVisibility() {
        boolean noDiy = isNoDiy();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "checkLRArrowVis() noDiy = " + noDiy);
        }
        // With no DIY, both arrows become INVISIBLE and keep their space. Otherwise
        // Util4Diy.checkArrowVisibility decides from the group count and the strip's layout
        // manager, with index 0 for ivPre and index 1 for ivNext.
        boolean[] visibility = noDiy ? new boolean[]{false, false} : Util4Diy.checkArrowVisibility(diyGroups.size(), groupLayoutManager);
        if (ivPre != null) {
            ivPre.setVisibility(visibility[0] ? View.VISIBLE : View.INVISIBLE);
        }
        if (ivNext != null) {
            ivNext.setVisibility(visibility[1] ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * selectGroup is called directly because ViewPager reports no onPageSelected when pos is
     * already the current page. When the page does change, selectGroup runs twice with the same
     * position.
     */
    private void chooseViewPagerItem(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "makeViewPagerChoose() pos = " + pos);
        }
        showingDiyList.setCurrentItem(pos, true);
        selectGroup(pos);
    }

    /**
     * Positions outside 1..size-1 fall back to the first group, which for position 0 is the same
     * group; an empty list gives -1. The chosen id becomes lastChooseGroupId, the strip scrolls to
     * the position, and the heights are recomputed after layout.
     */
    private void selectGroup(int position) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "changeGroupSelect() position = " + position);
        }
        int selectGroupId = -1;
        final int size = diyGroups.size();
        if (size > 0) {
            selectGroupId = diyGroups.get(0).groupId;
        }
        if (position < size && position > 0) {
            selectGroupId = diyGroups.get(position).groupId;
        }
        groupAdapter.setSelectedGroupId(selectGroupId);
        lastChooseGroupId = selectGroupId;
        scrollDiyGroupListTo(position);
        postCalculateLayoutHeight();
    }

    /**
     * Posting to the pager defers measuring until after the pending layout. Nothing is scheduled
     * once the pager field has been cleared.
     */
    private void postCalculateLayoutHeight() {
        if (null != showingDiyList) {
            showingDiyList.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    calculateLayoutHeight();
                }
            });
        }
    }

    private void scrollDiyGroupListTo(int position) {
        // The strip width is taken as 270/375 of the screen width. On a 1080-pixel screen that is
        // 1080 * 270 / 375 = 777 after integer division.
        final int recyclerListW = AppUtil.getScreenWidth() * 270 / 375;
        Util4Diy.centerTab2(position, groupLayoutManager, recyclerListW, diyGroupList);
    }

    /**
     * Returns {0, 0} when there are no pages. Otherwise index 0 is the largest measured page
     * height. Index 1 is 67/375 of the screen width plus the list height of the page matching
     * lastChooseGroupId, or of the first page when none matches with a positive height.
     */
    private int[] computeSubLayoutHeights() {
        int[] subLayoutH = new int[2];
        final int size4ViewPagerItem = showingItems.size();
        if (size4ViewPagerItem == 0) {
            return subLayoutH;
        }
        // -1000 marks that no page has been read yet, so only the first page's list height is kept
        // here.
        int firstLayoutH = -1000;
        int chooseGroupH = -1;
        int maxH = 0;
        for (Item4DiyInModeShowing item4DiyInModeShowing : showingItems) {
            // the page's own height: laid out, a page only takes the pager's height (0 once collapsed)
            int pageW = showingDiyList.getWidth() > 0 ? showingDiyList.getWidth() : AppUtil.getScreenWidth();
            item4DiyInModeShowing.measure(View.MeasureSpec.makeMeasureSpec(pageW, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // paddingBottom holds the page's full measured height, which feeds maxH.
            // getListHeight() feeds the background height.
            int paddingBottom = item4DiyInModeShowing.getMeasuredHeight();
            int tmpRecyclerH = item4DiyInModeShowing.getListHeight();
            if (firstLayoutH == -1000) {
                firstLayoutH = tmpRecyclerH;
            }
            // The value of getPosition() is what gets compared with lastChooseGroupId.
            int groupId = item4DiyInModeShowing.getPosition();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "calculateSubLayoutH() groupId = " + groupId
                        + " ; subLayoutH = " + paddingBottom
                        + "; recyclerViewHeight = " + tmpRecyclerH);
            }
            maxH = Math.max(maxH, paddingBottom);
            if (groupId == lastChooseGroupId) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "calculateSubLayoutH() chooseGroupH = " + tmpRecyclerH);
                }
                chooseGroupH = tmpRecyclerH;
            }
        }
        // Example: at 375 pixels wide this is 67. At 1080 pixels it is 1080 * 67 / 375 = 192, so a
        // chosen list height of 300 gives a background of 492.
        int recyclerViewMarginTB = AppUtil.getScreenWidth() * 67 / 375;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "calculateSubLayoutH() recyclerViewMarginTB = " + recyclerViewMarginTB);
        }
        subLayoutH[0] = maxH;
        // With no match, the selection is cleared to -1 and the first page's list height is used
        // instead. The next selectLastApplyDiyGroup replaces -1 with the first group's id.
        if (chooseGroupH <= 0) {
            //未找到已选值
            lastChooseGroupId = -1;
            chooseGroupH = firstLayoutH;
        }
        subLayoutH[1] = recyclerViewMarginTB + chooseGroupH;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "calculateSubLayoutH() maxHeight = " + maxH
                    + " ; firstLayoutH = " + firstLayoutH
                    + " ; chooseHeight = " + chooseGroupH);
        }
        return subLayoutH;
    }

    private void setBgHeight(int h) {
        if (null == bgView) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
        // The background is never shorter than 200/375 of the screen width: 200 pixels at 375
        // wide, or 576 at 1080.
        int minH4Bg = AppUtil.getScreenWidth() * 200 / 375;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "changeBgH() h = " + h
                    + " ; minH4Bg = " + minH4Bg);
        }
        layoutParams.height = Math.max(minH4Bg, h);
        bgView.setLayoutParams(layoutParams);
    }

    private void setShowingDiyListHeight(int h) {
        if (null == showingDiyList) {
            return;
        }
        ViewGroup.LayoutParams lp = showingDiyList.getLayoutParams();
        // Without layout params there is nothing to resize, so the call returns.
        if (null == lp) {
            return;
        }
        lp.height = h;
        showingDiyList.setLayoutParams(lp);
    }

    /**
     * A null bundle is replaced by a new one. setArguments throws once the fragment's state is
     * saved, so this belongs before the fragment is added.
     */
    public void putDiyArguments(Bundle bundle, String sku, int goodsType) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        putSku(bundle, sku);
        putGoodsType(bundle, goodsType);
        setArguments(bundle);
    }

}
