/*
 * Shows lighting scenes in a view pager with one page per category, and a horizontal strip of
 * category tabs above it that follows the visible page. Scene lists come from server categories
 * received over EventBus when any are held, and otherwise from a local map supplied by the
 * subclass. A change in the server list is handed to a main-thread handler message, which rebuilds
 * the pages. Selecting a scene code marks it in every page and moves the pager and the tab strip
 * to the category that holds it. Clicks on grid cells travel from a page up to onSceneClick or
 * onItemClick, which subclasses implement.
 */
package com.lanronia.base2light.light.v1;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.light.EventScenesUpdate;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.ui.component.MyViewPager;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsScenesFragmentV5 extends AbsModeFragment {

    /**
     * Decoration view that updateBgFlagMargin places below the pager or the tab row, offset by the
     * current page's grid height.
     */
    @BindView(R2.id.bg_flag)
    View bgFlag;
    @BindView(R2.id.categories_group)
    View categoriesGroup;
    @BindView(R2.id.iv_pre)
    ImageView ivPre;
    @BindView(R2.id.iv_next)
    ImageView ivNext;
    @BindView(R2.id.rv_type_list)
    RecyclerView rvTypeList;
    @BindView(R2.id.view_pager)
    MyViewPager viewPager;

    /**
     * Tab labels; index i here always matches page i in scenesLayouts, because both lists are
     * filled in the same loop and skip the same categories.
     */
    private final List<String> categoryNames = new ArrayList<>();
    /**
     * pagerAdapter holds this exact list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<ScenesLayout> scenesLayouts = new ArrayList<>();

    private ScenesTypeAdapter typeAdapter;
    private SceneLayoutAdapter pagerAdapter;

    /**
     * Code of the first scene in the first non-empty category. If the selected code equals it and
     * is not found, the tab is not forced back to 0.
     */
    private int defaultSceneCode = 0;
    private int selectedSceneCode;
    /**
     * -1 means no selection has been applied yet, so the next updateSelectedScenes call counts as
     * a change.
     */
    private int lastSceneCode = -1;
    private LinearLayoutManager layoutManager;

    /**
     * -1 until chooseTypePos runs; chooseTypePos clamps this starting value to tab 0.
     */
    private int selectedTypePos = -1;

    /**
     * Last server category list accepted by updateCategories; it is empty when the local map
     * should be used.
     */
    private final ConcurrentLinkedQueue<Category> categories = new ConcurrentLinkedQueue<>();

    /**
     * Replaces the held categories and returns true only when the new list differs. Both empty
     * gives false, an empty held queue takes the new list, and a null or empty new list clears it.
     * A different size replaces everything. For equal sizes the lists are compared pairwise in
     * order with isSameCategory: held [A,B] against new [A,C] mismatches at index 1, so all
     * entries are replaced and true is returned. The same list sent twice returns false and causes
     * no rebuild.
     */
    private boolean updateCategories(List<Category> sCategories) {
        boolean result = false;

        boolean originEmpty = categories.isEmpty();
        boolean list2Empty = sCategories == null || sCategories.isEmpty();
        if (originEmpty) {
            if (list2Empty) {
                return false;
            }
            result = true;
            categories.addAll(sCategories);
        } else if (list2Empty) {
            result = true;
            categories.clear();
        } else if (categories.size() != sCategories.size()) {
            result = true;
            categories.clear();
            categories.addAll(sCategories);
        } else {
            int index = 0;
            for (Category category : categories) {
                if (!category.isSameCategory(sCategories.get(index++))) {
                    result = true;
                    break;
                }
            }
            if (result) {
                categories.clear();
                categories.addAll(sCategories);
            }
        }


        return result;
    }

    private ConcurrentLinkedQueue<Category> getCategories() {
        return categories;
    }

    /**
     * Scrolls the tab strip so tab pos sits centred on the screen. With screen width 1080, a tab
     * at x=900 of width 200 gives dx = 900 - 880/2 = 460, a scroll of 460 px to the right. An
     * out-of-range position, or a tab that has no laid-out view, is ignored.
     */
    private void smoothScrollTypeTo(int pos) {
        int itemCount = layoutManager.getItemCount();
        if (pos < 0 || pos >= itemCount) {
            return;
        }
        View view = layoutManager.findViewByPosition(pos);
        if (view == null) {
            return;
        }
        int itemLeft = (int) view.getX();
        int itemWidth = view.getWidth();
        int screenWidth = AppUtil.getScreenWidth();
        int dx = itemLeft - (screenWidth - itemWidth) / 2;
        rvTypeList.smoothScrollBy(dx, 0);
    }


    private void onTypeItemClick(int pos, String type, View view) {
        chooseSubTab3(pos);
    }

    /**
     * When the strip is gone, both arrows are hidden at once. Otherwise the work is posted so that
     * measured width and visible positions reflect the latest layout.
     */
    private void updateArrowVisibility() {
        if (rvTypeList.getVisibility() == View.GONE) {
            ivPre.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
            return;
        }
        rvTypeList.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int measuredWidth = rvTypeList.getMeasuredWidth();
                // Arrows appear only when the strip is at least 319/375 of the screen wide; on a
                // 1080 px screen that is 918 px. The "first tab fully visible" check comes first,
                // so when every tab fits, only the next arrow shows.
                if (measuredWidth >= AppUtil.getScreenWidth() * 319 / 375) {
                    int firstCompletelyPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstCompletelyPos == 0) {
                        ivPre.setVisibility(View.GONE);
                        ivNext.setVisibility(View.VISIBLE);
                    } else {
                        int lastCompletelyPos = layoutManager.findLastCompletelyVisibleItemPosition();
                        //抵达相对回退阈值
                        if (lastCompletelyPos == categoryNames.size() - 1) {
                            ivPre.setVisibility(View.VISIBLE);
                            ivNext.setVisibility(View.GONE);
                        } else {
                            ivPre.setVisibility(View.VISIBLE);
                            ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivPre.setVisibility(View.GONE);
                    ivNext.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Moves the pager first and then highlights the tab. When the page actually changes,
     * onPageSelected runs chooseTypePos again with the same position.
     */
    private void selectPage(int pos) {
        viewPager.setCurrentItem(pos);
        chooseTypePos(pos);
    }

    /**
     * Main-looper handler, so the rebuild runs on the UI thread even though the trigger arrives
     * through an event. It is cleared in onDestroyView and onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 1000: service categories changed, rebuild the pages
            if (msg.what == 1000) {
                // Without a created view there is nothing to rebuild. The updated queue still
                // holds the new list, which initViews picks up later through resetItems3.
                boolean init = isViewCreated();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "handleMessage() init = " + init);
                }
                if (init) {
                    viewPager.resetCachedHeight();
                    refreshScenes();
                    updateBgFlagMargin();
                    // The new pages start with selectedCode 0, so re-applying the stored code
                    // repaints each page in full.
                    updateSelectedScenes(selectedSceneCode);
                }
            }
        }
    };


    /**
     * Empties both lists and notifies the adapters before refilling them. getItemPosition returns
     * POSITION_NONE, so every old page is dropped and each new one is instantiated. Server
     * categories win when any are held; otherwise the local map is used.
     */
    private void refreshScenes() {
        categoryNames.clear();
        scenesLayouts.clear();
        typeAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        ConcurrentLinkedQueue<Category> categories = getCategories();
        if (categories != null && !categories.isEmpty()) {
            resetByService3(categories);
        } else {
            resetByStatic3();
        }
        pagerAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * The isRegistered checks make repeated calls no-ops; EventBus throws when an already
     * registered subscriber registers again.
     */
    private void setEventBusEnabled(boolean enabled) {
        if (enabled) {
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
     * Builds one page per category that has scenes; categories with a null or empty list get no
     * tab. For [X(empty), A, B] the tabs are A and B, and defaultSceneCode becomes A's first scene
     * code. With one or no kept category, the tab row and both arrows are hidden.
     */
    private void resetByService3(ConcurrentLinkedQueue<Category> scenes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "resetByService()");
        }
        int fIndex = 0;
        for (Category category : scenes) {
            List<Category.Scene> ss = category.scenes;
            if (ss == null || ss.isEmpty()) {
                continue;
            }
            String categoryName = category.categoryName;
            categoryNames.add(categoryName);
            ScenesLayout scenesLayout = new ScenesLayout(getContext());
            scenesLayout.updateItems4Service3(ss);
            scenesLayout.setClickScenesListener(this::onScenesModeClick);
            scenesLayouts.add(scenesLayout);
            if (fIndex == 0) {
                defaultSceneCode = ss.get(0).sceneCode;
            }
            fIndex++;
        }
        if (categoryNames.size() <= 1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "resetByService() typeList gone");
            }
            categoriesGroup.setVisibility(View.GONE);
            ivPre.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        } else {
            categoriesGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds pages from the subclass map, whose keys are string resources used as tab labels, in
     * the map's iteration order. Each row is [normal icon, selected icon, label string, scene
     * code]. Null arrays are skipped, and the first kept array must have at least one row because
     * scenes[0][3] is read.
     */
    private void resetByStatic3() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "resetByStatic()");
        }
        LinkedHashMap<Integer, int[][]> sceneMap = getSceneMap();
        int fIndex = 0;
        for (Integer typeId : sceneMap.keySet()) {
            String typeName = ResUtil.getString(typeId);
            int[][] scenes = sceneMap.get(typeId);
            if (scenes == null) {
                continue;
            }
            categoryNames.add(typeName);
            ScenesLayout scenesLayout = new ScenesLayout(getContext());
            scenesLayout.updateItems4Local3(scenes);
            scenesLayout.setClickScenesListener(this::onScenesModeClick);
            scenesLayouts.add(scenesLayout);
            if (fIndex == 0) {
                defaultSceneCode = scenes[0][3];
            }
            fIndex++;
        }
        if (categoryNames.size() <= 1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "resetByStatic() typeList gone");
            }
            categoriesGroup.setVisibility(View.GONE);
            ivPre.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        } else {
            categoriesGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same choice of source as refreshScenes, but without adapter notifications. initViews uses it
     * before the adapters exist.
     */
    private void resetItems3() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "resetItems()");
        }
        categoryNames.clear();
        scenesLayouts.clear();
        ConcurrentLinkedQueue<Category> sceneList = getCategories();
        if (sceneList != null && !sceneList.isEmpty()) {
            resetByService3(sceneList);
        } else {
            resetByStatic3();
        }
    }

    /**
     * Each mode has exactly one of scene or item set by its constructor, so at most one callback
     * fires.
     */
    private void onScenesModeClick(ScenesLayout.ScenesMode scenesMode) {
        if (scenesMode.scene != null) {
            onSceneClick(scenesMode.scene);
        } else if (scenesMode.item != null) {
            onItemClick(scenesMode.item);
        }
    }

    /**
     * Posted so the current page's grid already has a height when it is read. The size check
     * covers a pager position beyond a freshly rebuilt list. On a 1080 px screen marginTop is
     * 1080*18/375 = 51 and 1080*0.048 truncates to 51. A page with height 0 puts the flag below
     * view_pager with a margin of 102. Otherwise the flag goes below ll_type with a margin of 102
     * plus the height. The params must be PercentRelativeLayout.LayoutParams or the cast throws.
     */
    private void updateBgFlagMargin() {
        viewPager.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int currentPos = viewPager.getCurrentItem();
                int realHeight = 0;
                int size = scenesLayouts.size();
                if (size > 0 && currentPos <= size - 1) {
                    realHeight = scenesLayouts.get(currentPos).getScenesHeight();
                }

                if (LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "pos = " + currentPos + " ; realHeight:" + realHeight);
                }
                com.zhy.android.percent.support.PercentRelativeLayout.LayoutParams layoutParams = (com.zhy.android.percent.support.PercentRelativeLayout.LayoutParams) bgFlag.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.BELOW);

                int marginTop = AppUtil.getScreenWidth() * 18 / 375;
                if (realHeight == 0) {
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.view_pager);
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth() * 0.048) + marginTop;
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_type);
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth() * 0.048) + realHeight + marginTop;
                }
                bgFlag.setLayoutParams(layoutParams);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_scenes_ui_v2;
    }

    private boolean hasServiceCategories() {
        ConcurrentLinkedQueue<Category> categories = getCategories();
        return categories != null && !categories.isEmpty();
    }

    /**
     * 0 means nothing has been selected yet, 1 means the last selection was made from server
     * categories, and 2 means it was made from the local map. updateSelectedScenes uses it to skip
     * re-selecting when neither the code nor the source changed.
     */
    private int initState = 0;

    /**
     * Returns true whenever server categories are held, even if the code is not found. tabPos
     * counts only non-empty categories, which matches how resetByService3 builds tabs. For
     * [X(empty), A, B] with the code in B, tabPos is 1 and tab 1 is chosen. pos counts every
     * category, so pos reaches the queue size only when nothing matched. In that case tab 0 is
     * chosen, unless the code is the default one.
     */
    private boolean selectByService() {
        ConcurrentLinkedQueue<Category> categories = getCategories();
        if (categories != null && !categories.isEmpty()) {
            int pos = 0;
            int tabPos = 0;
            for (Category category : categories) {
                if (category.isCurScenes(selectedSceneCode)) {
                    chooseSubTab3(tabPos);
                    break;
                }
                pos++;
                if (category.scenes != null && !category.scenes.isEmpty()) {
                    tabPos++;
                }
            }
            if (selectedSceneCode != defaultSceneCode && pos >= categories.size()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "找不到场景:" + selectedSceneCode);
                }
                chooseSubTab3(0);
            }
            return true;
        }
        return false;
    }

    /**
     * The tab is always centred. The page is switched only when pos differs from the highlighted
     * tab, and that switch is posted to run after the pager's pending layout. The arrows are
     * refreshed in both cases.
     */
    private void chooseSubTab3(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "chooseSubTab() pos = " + pos);
        }
        if (typeAdapter.selectedPos == pos) {
            smoothScrollTypeTo(pos);
        } else {
            smoothScrollTypeTo(pos);
            viewPager.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    selectPage(pos);
                }
            });
        }
        updateArrowVisibility();
    }

    /**
     * With size 3, pos -1 becomes 0 and pos 5 becomes 2. With no tabs the call does nothing and
     * selectedTypePos is left unchanged. A full notify repaints every tab, so the old highlight is
     * removed as well.
     */
    private void chooseTypePos(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "chooseTypePos() pos = " + pos);
        }
        int size = categoryNames.size();
        if (size < 1) {
            return;
        }
        pos = Math.max(0, pos);
        pos = Math.min(pos, size - 1);
        selectedTypePos = pos;
        typeAdapter.selectedPos = selectedTypePos;
        typeAdapter.notifyDataSetChanged();
    }


    /**
     * pos skips null arrays exactly as resetByStatic3 does, so it stays a valid tab index. The
     * first row whose code matches wins. An unknown code other than the default falls back to tab
     * 0, while an unknown default code changes nothing.
     */
    private void selectByStatic() {
        LinkedHashMap<Integer, int[][]> sceneMap = getSceneMap();
        Set<Integer> set = sceneMap.keySet();
        int pos = 0;
        for (Integer category : set) {
            int[][] sceneArray = sceneMap.get(category);
            if (sceneArray == null) {
                continue;
            }
            for (int[] scene : sceneArray) {
                int itemScenes = scene[3];
                if (itemScenes == selectedSceneCode) {
                    chooseSubTab3(pos);
                    return;
                }
            }
            pos++;
        }
        if (selectedSceneCode != defaultSceneCode) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "找不到场景:" + selectedSceneCode);
            }
            //没找到默认选第一个
            chooseSubTab3(0);
        }
    }

    /**
     * Iteration order of this map sets both the tab order and which scene becomes
     * defaultSceneCode.
     */
    protected abstract LinkedHashMap<Integer, int[][]> getSceneMap();

    /**
     * May return null, in which case checkHintByCode shows nothing.
     */
    protected abstract ScenesHint getSceneHint(int SceneCode);

    protected abstract void onSceneClick(Category.Scene scene);

    protected abstract void onItemClick(ScenesLayout.ScenesItem item);


    /**
     * Shows a one-button hint dialog for a code only when its ScenesHint exists and shouldShowHint
     * reports true.
     */
    protected void checkHintByCode(int selectedCode) {
        ScenesHint scenesHint = getSceneHint(selectedCode);
        if (scenesHint != null) {
            boolean b = scenesHint.shouldShowHint();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "checkScenesHint()  needShowHint =" + b);
            }
            if (b) {
                String content = ResUtil.getString(scenesHint.textId);
                String strOk = ResUtil.getString(R.string.hint_done_got_it);
                HintDialog1.showWithText(getContext(), content, strOk);
            }
        }
    }


    /**
     * The dialog body comes from the scene's own scenesHint field.
     */
    protected void checkSceneHint(Category.Scene scene) {
        boolean scenesHint = ScenesHint.shouldShowScene(scene);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "checkScenesHint() needShowHint = " + scenesHint);
        }

        if (scenesHint) {
            String text = ResUtil.getString(R.string.hint_done_got_it);
            HintDialog1.create(getContext(), scene.scenesHint, text).show();
        }
    }


    /**
     * Order matters here. The event subscription and the page and tab lists are set up before the
     * adapters receive the lists. The adapters are attached before updateSelectedScenes, which
     * needs both of them. Without an activity the method returns before touching any view.
     */
    @Override
    protected void initViews() {
        if (getActivity() == null) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "init() fragment = " + this);
        }
        //强制重置,而不查看是否需要更新
        lastSceneCode = -1;
        setEventBusEnabled(true);
        resetItems3();
        typeAdapter = new ScenesTypeAdapter();
        typeAdapter.setItems(categoryNames);
        typeAdapter.setClickItemCallback(this::onTypeItemClick);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvTypeList.setLayoutManager(layoutManager);
        rvTypeList.setAdapter(typeAdapter);
        rvTypeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateArrowVisibility();
                }
            }
        });
        viewPager.setNestedScrollingEnabled(false);
        // Removes any listeners already on the pager so that only this one reacts to page changes.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                chooseTypePos(pos);
                smoothScrollTypeTo(pos);
                updateBgFlagMargin();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new SceneLayoutAdapter();
        pagerAdapter.setLayouts(scenesLayouts);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page instantiated. With zero pages, ViewPager applies its minimum limit of
        // 1.
        viewPager.setOffscreenPageLimit(scenesLayouts.size());
        updateBgFlagMargin();
        updateSelectedScenes(selectedSceneCode);
        // This is sent last, after the register call at the top of the method.
        EventServiceScenesFresh.post(getSku());
    }

    /**
     * The code is stored even when no view exists, so initViews can apply it later. Every page
     * repaints its mark first. The tab and page are re-selected only when the code changed or the
     * source differs from initState. For example, with initState 1, server categories held and the
     * same code, the method returns after the repaint.
     */
    protected void updateSelectedScenes(int firCode) {
        this.selectedSceneCode = firCode;
        if (!isViewAlive()) {
            return;
        }
        if (scenesLayouts == null || scenesLayouts.size() == 0) {
            return;
        }
        boolean changeCode = lastSceneCode != firCode;
        lastSceneCode = firCode;

        for (ScenesLayout scenesLayout : scenesLayouts) {
            scenesLayout.updateSelectedCode(selectedSceneCode);
        }
        chooseTypePos(selectedTypePos);//选中类型 tab
        boolean supportService = hasServiceCategories();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "updateSelectedScenes() supportService = " + supportService + " ; initData = " + initState);
        }
        if (supportService) {
            if (initState == 1 && !changeCode) {
                return;
            }
        } else {
            if (initState == 2 && !changeCode) {
                return;
            }
        }
        if (!selectByService()) {
            selectByStatic();
            initState = 2;
        } else {
            initState = 1;
        }

    }

    @Override
    public void onDestroy() {
        // Drops a pending rebuild message so that it cannot touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        if (rvTypeList != null) {
            rvTypeList.removeAllViews();
        }
        setEventBusEnabled(false);
        HintDialog1.sendHideEvent();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clears pending rebuild messages and unsubscribes here too, so that no event reaches the
        // views once they are destroyed.
        handler.removeCallbacksAndMessages(null);
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        if (rvTypeList != null) {
            rvTypeList.removeAllViews();
        }
        setEventBusEnabled(false);
        super.onDestroyView();
    }

    /**
     * Pages are prebuilt ScenesLayout views kept in the fragment's list, not views created on
     * demand.
     */
    public static class SceneLayoutAdapter extends PagerAdapter {

        private List<ScenesLayout> layouts = new ArrayList<>();

        public void setLayouts(List<ScenesLayout> layouts) {
            this.layouts = layouts;
        }

        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop all pages and instantiate them
            // again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only removes the view; the layout object stays in the list and is added again by
            // instantiateItem.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ScenesLayout scenesLayout = layouts.get(position);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("SceneLayoutAdapter", "instantiateItem() position = " + position + " ; page = " + scenesLayout);
            }
            // The same layout object is reused, and addView throws when the child already has a
            // parent, so it is added only when it is not already in the container.
            if (!container.equals(scenesLayout.getParent())) {
                container.addView(scenesLayout);
            }

            scenesLayout.refreshItems();
            return scenesLayout;
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread through a queue. Events with an empty sku or
     * another device's sku are ignored, and only a real change posts message 1000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesUpdate(EventScenesUpdate scenesUpdate) {
        String sku = scenesUpdate.sku;
        String skuCur = getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventScenesUpdate() sku = " + sku + " ; skuCur = " + skuCur);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            List<Category> categories = scenesUpdate.categories;
            boolean b = updateCategories(categories);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "onEventScenesUpdate() changeServiceCategories = " + b);
            }
            if (b) {
                handler.sendEmptyMessage(1000);
            }
        }
    }

    /**
     * One pager page: a four-column grid of scene cells. selectedCode 0 means no code has been
     * applied yet.
     */
    public static class ScenesLayout extends PercentRelativeLayout {
        @BindView(R2.id.rv_scenes)
        RecyclerView rvScenes;
        private ScenesAdapter scenesAdapter;
        private int selectedCode;
        private OnClickScenesListener clickListener;
        /**
         * The adapter receives this same list in initViews, and setModes refills it in place.
         */
        private List<ScenesMode> modes = new ArrayList<>();

        public ScenesLayout(Context context) {
            this(context, null);
        }

        public ScenesLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ScenesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews();
        }

        /**
         * Returns the first index whose item or scene has the code, or -1 when the list is empty
         * or no entry matches.
         */
        private int findModeIndex(int code) {
            if (modes == null || modes.size() == 0) {
                return -1;
            }
            for (int i = 0; i < modes.size(); i++) {
                ScenesMode scenesMode = modes.get(i);
                if (scenesMode.item != null && scenesMode.item.sceneCode == code) {
                    return i;
                }
                if (scenesMode.scene != null && scenesMode.scene.sceneCode == code) {
                    return i;
                }
            }
            return -1;
        }

        private void onModeItemClick(int pos, ScenesMode scenesMode, View view) {
            dispatchModeClick(scenesMode);
        }

        private void initViews() {
            inflate(getContext(), R.layout.b2light_sub_scenes_layout, this);
            ButterKnife.bind(this);
            scenesAdapter = new ScenesAdapter();
            scenesAdapter.setClickItemCallback(this::onModeItemClick);
            scenesAdapter.setItems(modes);
            rvScenes.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // On a 1080 px screen each cell gets 25 px on top (9720/375 truncated) and 5 px on
            // each side.
            rvScenes.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = AppUtil.getScreenWidth() * 9 / 375;
                    outRect.left = (int) (AppUtil.getScreenWidth() * 1.75f / 375f);
                    outRect.right = (int) (AppUtil.getScreenWidth() * 1.75f / 375f);
                }
            });
            rvScenes.setAdapter(scenesAdapter);
        }

        private void setModes(List<ScenesMode> sModes) {
            modes.clear();
            modes.addAll(sModes);
            scenesAdapter.notifyDataSetChanged();
        }

        protected void dispatchModeClick(ScenesMode scenesMode) {
            if (clickListener != null) {
                clickListener.sendScenesMode(scenesMode);
            }
        }

        /**
         * Returns 0 before the grid is laid out, which makes updateBgFlagMargin use its no-height
         * placement.
         */
        public int getScenesHeight() {
            return rvScenes == null ? 0 : rvScenes.getHeight();
        }

        public void refreshItems() {
            scenesAdapter.notifyDataSetChanged();
        }


        public void updateItems4Local3(int[][] scenes) {
            List<ScenesMode> sModes = new ArrayList<>();
            for (int[] scene : scenes) {
                int normalIcon = scene[0];
                int selectedIcon = scene[1];
                int label = scene[2];
                int itemScenes = scene[3];
                String labelStr = ResUtil.getString(label);
                sModes.add(new ScenesMode(new ScenesItem(normalIcon, selectedIcon, itemScenes, labelStr)));
            }
            setModes(sModes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesLayout", "updateItems4Local()");
            }
        }

        public void updateItems4Service3(List<Category.Scene> scenes) {
            List<ScenesMode> sModes = new ArrayList<>();
            for (Category.Scene scene : scenes) {
                sModes.add(new ScenesMode(scene));
            }
            setModes(sModes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesLayout", "updateItems4Service()");
            }
        }


        /**
         * The first code, while selectedCode is still 0, repaints the whole grid. After that only
         * the old and new cells are refreshed: moving from index 2 to index 5 notifies positions 2
         * and 5. A code that is not on this page yields -1, and that index is skipped.
         */
        public void updateSelectedCode(int firCode) {
            if (selectedCode == 0) {
                selectedCode = firCode;
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("ScenesLayout", "notify all");
                }
                scenesAdapter.notifyDataSetChanged();
            } else {
                int preIndex = findModeIndex(selectedCode);
                selectedCode = firCode;
                int curIndex = findModeIndex(selectedCode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("ScenesLayout", "notify item");
                }
                if (preIndex >= 0) {
                    scenesAdapter.notifyItemChanged(preIndex);
                }
                if (curIndex >= 0) {
                    scenesAdapter.notifyItemChanged(curIndex);
                }
            }
        }


        public void setClickScenesListener(OnClickScenesListener clickListener) {
            this.clickListener = clickListener;
        }

        public static class ScenesMode {
            public ScenesItem item;
            public com.lanronia.base2light.ble.scenes.Category.Scene scene;

            public ScenesMode(ScenesItem item) {
                this.item = item;
            }

            public ScenesMode(com.lanronia.base2light.ble.scenes.Category.Scene scene) {
                this.scene = scene;
            }
        }

        public static class ScenesItem {
            public int normalIconRes;
            public int selectedIconRes;
            public int sceneCode;
            public String label;

            public ScenesItem(int normalIconRes, int selectedIconRes, int sceneCode, String label) {
                this.normalIconRes = normalIconRes;
                this.selectedIconRes = selectedIconRes;
                this.sceneCode = sceneCode;
                this.label = label;
            }
        }

        public interface OnClickScenesListener {
            void sendScenesMode(ScenesMode scenesMode);
        }

        /**
         * Inner class, so its holders can read the page's selectedCode.
         */
        public class ScenesAdapter extends BaseListAdapter<ScenesMode> {

            @Override
            protected int getLayout(int viewType) {
                return R.layout.compoent_scenes_item_layout;
            }

            @Override
            protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
                return new ScenesViewHolderV1(view);
            }

            public class ScenesViewHolderV1 extends ListItemViewHolder<ScenesMode> {
                @BindView(R2.id.scenes_icon)
                ImageView scenesIconIv;
                @BindView(R2.id.scenes_label)
                TextView scenesLabelTv;

                public ScenesViewHolderV1(View itemView) {
                    super(itemView, true, false);
                }

                @Override
                protected void bind(ScenesMode scenesMode, int position) {
                    if (scenesMode.item != null) {
                        bindItem(scenesMode.item);
                    } else {
                        if (scenesMode.scene != null) {
                            bindScene(scenesMode.scene);
                        }
                    }
                }

                /**
                 * The icon URL depends on the selection state. The default drawable is shown while
                 * loading and on failure, and DiskCacheStrategy.RESOURCE caches the decoded image.
                 */
                private void bindScene(Category.Scene scene) {
                    boolean selected = scene.sceneCode == selectedCode;
                    String label = scene.sceneName;
                    scenesLabelTv.setSelected(selected);
                    scenesLabelTv.setText(label);
                    String url = scene.getUrl(selected);
                    RequestOptions requestOptions = new RequestOptions()
                            .error(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                            .placeholder(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(itemView).load(url).apply(requestOptions).into(scenesIconIv);
                }

                /**
                 * Local items switch between two drawable resources instead of loading a URL.
                 */
                private void bindItem(ScenesItem item) {
                    boolean selected = item.sceneCode == selectedCode;
                    int icon = selected ? item.selectedIconRes : item.normalIconRes;
                    scenesIconIv.setImageResource(icon);
                    String label = item.label;
                    scenesLabelTv.setSelected(selected);
                    scenesLabelTv.setText(label);
                }
            }
        }
    }

    public static class ScenesTypeAdapter extends BaseListAdapter<String> {

        /**
         * -1 leaves every tab unhighlighted; chooseTypePos writes the clamped index here.
         */
        private int selectedPos = -1;

        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_scenes_type;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ScenesTypeHolder(view);
        }

        public class ScenesTypeHolder extends ListItemViewHolder<String> {
            @BindView(R2.id.tv_type)
            TextView tvType;
            @BindView(R2.id.split_line)
            View line;

            public ScenesTypeHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(String item, int position) {
                tvType.setText(item);
                tvType.setSelected(position == selectedPos);
                // The divider is hidden after the last tab only.
                line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
