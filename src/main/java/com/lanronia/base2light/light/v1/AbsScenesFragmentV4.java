/*
 * Shows scene categories as a horizontal tab strip above a ViewPager with one page per category,
 * each page a four-column grid of scenes. Categories come from the server list stored in
 * serviceCategories when it is non-empty, otherwise from the subclass's getSceneMap. initViews
 * builds tabs and pages once. A changed server list, delivered by onEventScenesUpdateV1, posts
 * message 1000 so the handler rebuilds everything on the main thread. updateSelectedScenes
 * highlights the current scene code on every page and switches to the tab holding it, using
 * initState and appliedSceneCode to skip repeat work. Scene clicks go through onSceneClicked to
 * the subclass hooks.
 */
package com.lanronia.base2light.light.v1;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.effect.EffectEvent;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.light.EventScenesUpdateV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.MyViewPager;
import com.lanronia.ui.dialog.ConfirmDialogV3;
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

public abstract class AbsScenesFragmentV4 extends AbsModeFragment
{
    /**
     * Tab name i belongs to page i in layouts. Both lists are filled in the same loop by
     * resetByService2 or resetByStatic2, so their indexes stay aligned.
     */
    private final List<String> typeNames = new ArrayList<>();
    /**
     * sceneAdapter holds this same list instance through setLayouts, so clearing and refilling it
     * here changes what the pager shows once it is notified.
     */
    private final List<ScenesLayout> layouts = new ArrayList<>();
    @BindView(6682) RecyclerView rvTypeList;
    @BindView(7310) MyViewPager viewPager;
    @BindView(6128) ImageView ivPre;
    @BindView(6119) ImageView ivNext;
    @BindView(6077) ImageView ivEdit;
    /**
     * Its position is recomputed from the current page's grid height in updateBgFlagPosition.
     */
    @BindView(5304) View bgFlag;
    private ScenesTypeAdapter typeAdapter;
    private SceneLayoutAdapter sceneAdapter;
    /**
     * Treated as the default code: selectSceneByService and selectSceneByStatic skip their fall
     * back to tab 0 when the current code equals it.
     */
    private int selectedSceneCode = 0; //第一个分类的第一个场景

    /**
     * -1 means nothing applied yet. Resetting it to -1 makes the next updateSelectedScenes treat
     * any code as changed, so the tab is picked again.
     */
    private int appliedSceneCode = -1; //当前已应用的场景
    /**
     * Stays -1 until a tab is chosen. updateSelectedScenes passes it to selectTypeIndex, which
     * clamps -1 to tab 0.
     */
    private int selectedTypePos = -1;
    /**
     * Created in initViews; scrollTypeIntoView and the arrow check both read it, so neither may
     * run before initViews.
     */
    private LinearLayoutManager layoutManager;

    //region 服务下发场景
    private final ConcurrentLinkedQueue<CategoryV1> serviceCategories = new ConcurrentLinkedQueue<>();

    /**
     * Returns true only when the stored queue was replaced or cleared; null input counts as empty.
     * Both empty gives false, stored empty fills it, new empty clears it, and a different size
     * replaces it. With equal sizes, items are compared by position through isSameCategory, and
     * the first mismatch replaces the whole queue. Example: stored [A, B] and new [A, C], where C
     * is not the same category as B, replaces it and returns true.
     */
    private boolean updateServiceCategories(List<CategoryV1> categories) {
        final List<CategoryV1> categoryV1List = categories;
        boolean isEmpty = serviceCategories.isEmpty();
        boolean isDataEmpty = categoryV1List == null || categoryV1List.isEmpty();
        if (isEmpty) {
            if (isDataEmpty) {//注：两者都为空
                return false;
            }
            serviceCategories.addAll(categoryV1List);
            return true;
        }
        if (isDataEmpty) {//注：由有变空
            serviceCategories.clear();
            return true;
        }
        int size = serviceCategories.size();
        int newSize = categoryV1List.size();
        if (size != newSize) {//注：类别数更改了
            serviceCategories.clear();
            serviceCategories.addAll(categoryV1List);
            return true;
        }
        int index = 0;
        boolean changed = false;
        // The queue iterates in insertion order while index walks the new list, so a reordered but
        // otherwise equal list counts as changed unless isSameCategory matches pairwise.
        for (CategoryV1 oldCategory : serviceCategories) {//注：集合的大小没有变化，去对比变化项
            CategoryV1 newCategory = categoryV1List.get(index);
            boolean equal = oldCategory.isSameCategory(newCategory);
            if (!equal) {
                changed = true;
                break;
            }
            index++;
        }
        if (changed) { //  变化了
            serviceCategories.clear();
            serviceCategories.addAll(categoryV1List);
        }
        return changed;
    }
    //endregion

    //region type 选项
    public static class ScenesTypeAdapter extends BaseListAdapter<String>
    {
        /**
         * -1 highlights no tab. selectTypeIndex writes it directly; chooseSubTab2 and onClickEdit
         * read it as the current tab.
         */
        private int selectedIndex = -1;

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int itemType) {
            return new ScenesTypeHolder(itemView);
        }

        @Override
        protected int getLayout(int itemType) {
            return R.layout.b2light_item_scenes_type;
        }

        public class ScenesTypeHolder extends BaseListAdapter<String>.ListItemViewHolder<String>
        {
            @BindView(7217) TextView tvType;
            @BindView(6846) View line;

            public ScenesTypeHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(String item, int pos) {
                this.tvType.setText(item);
                this.tvType.setSelected(pos == selectedIndex);
                // The line separates tabs, so it is hidden on the last one only. With three tabs,
                // pos 2 hides it.
                this.line.setVisibility(pos == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Centers tab pos against the screen width by scrolling the strip by the gap between the tab's
     * left edge and the centered offset. Example: screen 1080, tab 200 wide at x 700 gives offset
     * 440, so the strip scrolls 260 px. Nothing happens if pos is out of range or its view is not
     * laid out yet. getItemCount counts all tabs, not only visible ones.
     */
    private void scrollTypeIntoView(final int pos) {
        int visibleCount = layoutManager.getItemCount();
        if (pos >= 0 && pos < visibleCount) {
            View view = layoutManager.findViewByPosition(pos);
            if (view == null) {
                return;
            }
            int left = (int) view.getX();
            final int width = view.getWidth();
            int offsetPx = (AppUtil.getScreenWidth() - width) / 2;
            int scrollCount = left - offsetPx;
            rvTypeList.smoothScrollBy(scrollCount, 0);
        }
    }

    private void updateArrowVisibility() {
        // Posted so the measured width and visible positions reflect the latest layout pass.
        rvTypeList.post(new CaughtRunnable()
        {
            @Override
            protected void runSafe() {
                boolean showArrowPre = false, showArrowNext = false;
                int listWidth = rvTypeList.getMeasuredWidth();
                // Arrows appear only when the strip is at least 270/375 of the screen wide, for
                // example 777 px on a 1080 px screen. Otherwise both stay hidden, and INVISIBLE
                // keeps their space.
                int maxWidth = AppUtil.getScreenWidth() * 270 / 375;
                if (listWidth >= maxWidth) {
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    int count = typeNames.size();
                    // First tab fully visible shows only the next arrow; else last tab fully
                    // visible shows only the previous arrow; anything between shows both.
                    if (first == 0) {
                        showArrowPre = false;
                        showArrowNext = true;
                    } else {
                        if (last == count - 1) {
                            showArrowPre = true;
                            showArrowNext = false;
                        } else {
                            showArrowPre = true;
                            showArrowNext = true;
                        }
                    }
                }
                ivPre.setVisibility(showArrowPre ? View.VISIBLE : View.INVISIBLE);
                ivNext.setVisibility(showArrowNext ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
    //endregion

    //region Page
    public static class SceneLayoutAdapter extends PagerAdapter
    {
        private List<ScenesLayout> layouts = new ArrayList<>();

        public void setLayouts(List<ScenesLayout> layouts) {
            // Keeps the caller's list rather than a copy, so changes to the fragment's layouts
            // appear after notifyDataSetChanged.
            this.layouts = layouts;
        }

        @Override
        public int getCount() {
            return this.layouts.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its ScenesLayout view, so identity decides the match.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                View v = (View) object;
                container.removeView(v);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ScenesLayout scenesLayout = this.layouts.get(position);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("SceneLayoutAdapter", "instantiateItem() position = " + position + " ; page = " + scenesLayout);
            }
            ViewParent parent = scenesLayout.getParent();
            // The page views are built ahead of time and kept. They are added only when this
            // container is not already their parent, because adding a child that already has a
            // parent throws.
            if (!container.equals(parent)) {
                container.addView(scenesLayout);
            }
            // Rebinds the grid so a selection changed while the page was offscreen is drawn.
            scenesLayout.refreshAdapter();
            return scenesLayout;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes the pager drop and re-create every page on notifyDataSetChanged; rebuildScenes
            // swaps in new ScenesLayout objects, so old positions cannot be kept.
            return POSITION_NONE;
        }
    }

    /**
     * One pager page: a grid of ScenesMode entries, each wrapping either a local ScenesItem or a
     * server SceneV1. currentCode marks the highlighted scene, and clicks go to the
     * OnClickScenesListener.
     */
    public static class ScenesLayout extends PercentRelativeLayout
    {
        private final List<ScenesMode> modes = new ArrayList<>();
        @BindView(6680) RecyclerView rvScenes;
        private ScenesAdapter adapter;
        private OnClickScenesListener clickListener;
        /**
         * 0 counts as not set, so the first updateSelectedCode call does a full refresh.
         */
        private int currentCode;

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
         * Returns 0 before layout or when the grid is unbound; updateBgFlagPosition uses 0 to
         * anchor the flag under the pager instead.
         */
        public int getScenesHeight() {
            if (this.rvScenes == null) {
                return 0;
            }
            return this.rvScenes.getHeight();
        }

        public void refreshAdapter() {
            this.adapter.notifyDataSetChanged();
        }

        /**
         * Each row needs at least four ints: [0] normal icon resource, [1] selected icon resource,
         * [2] label string resource, [3] scene code. Example: a row {n, s, l, 7} becomes a
         * ScenesItem with code 7.
         */
        public void updateItems4Local2(int[][] scenes) {
            List<ScenesMode> temp = new ArrayList<>();
            for (int[] ints : scenes) {
                String label = ResUtil.getString(ints[2]);
                ScenesItem scenesItem = new ScenesItem(ints[0], ints[1], ints[3], label);
                ScenesMode scenesMode = new ScenesMode(scenesItem);
                temp.add(scenesMode);
            }
            setModes(temp);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesLayout", "updateItems4Local()");
            }
        }

        public void updateItems4Service2(List<CategoryV1.SceneV1> scenes) {
            List<ScenesMode> temp = new ArrayList<>();
            for (CategoryV1.SceneV1 scene : scenes) {
                ScenesMode scenesMode = new ScenesMode(scene);
                temp.add(scenesMode);
            }
            setModes(temp);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesLayout", "updateItems4Service()");
            }
        }

        /**
         * The first call refreshes the whole grid. Later calls refresh only the old and new
         * positions. Example: moving from a code at position 1 to one at position 3 notifies items
         * 1 and 3, and a code not on this page gives -1 and is skipped. Passing 0 leaves
         * currentCode at 0, so the next call refreshes everything again.
         */
        public void updateSelectedCode(int code) {
            if (this.currentCode == 0) {
                this.currentCode = code;
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("ScenesLayout", "notify all");
                }
                this.adapter.notifyDataSetChanged();
                return;
            }
            int pre = findModePosition(this.currentCode);
            this.currentCode = code;
            int new0 = findModePosition(this.currentCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.e("ScenesLayout", "notify item");
            }
            if (pre >= 0) {
                this.adapter.notifyItemChanged(pre);
            }
            if (new0 >= 0) {
                this.adapter.notifyItemChanged(new0);
            }
        }

        public void setClickScenesListener(OnClickScenesListener listener) {
            this.clickListener = listener;
        }

        protected void notifyModeClick(ScenesMode mode) {
            if (this.clickListener != null) {
                this.clickListener.sendScenesMode(mode);
            }
        }

        /**
         * Returns the first position whose local sceneCode, or whose first light effect's
         * sceneCode for a server scene, equals code; -1 if none. Server scenes must have at least
         * one light effect.
         */
        private int findModePosition(int code) {
            if (this.modes == null || this.modes.size() == 0) {
                return -1;
            }
            for (int pos = 0; pos < this.modes.size(); pos++) {
                ScenesMode scenesMode = this.modes.get(pos);
                ScenesItem temp = scenesMode.localItem;
                if (temp != null && temp.sceneCode == code) {
                    return pos;
                }
                CategoryV1.SceneV1 tempType2 = scenesMode.serviceScene;
                if (tempType2 != null) {
                    if (tempType2.lightEffects.get(0).sceneCode == code) {
                        return pos;
                    }
                }
            }
            return -1;
        }

        private void onItemClick(int pos, ScenesMode item, View view) {
            notifyModeClick(item);
        }

        private void initViews() {
            // Inflating with this as root attaches the layout and returns this, so the bind call
            // fills rvScenes on this layout.
            View viewRoot = View.inflate(getContext(), R.layout.b2light_sub_scenes_layout, this);
            ButterKnife.bind(viewRoot);
            this.adapter = new ScenesAdapter();
            adapter.setClickItemCallback((pos, item, itemView) -> onItemClick(pos, item, itemView));
            // setModes refills this same list instance instead of replacing it, so the adapter
            // keeps the list it was given here.
            adapter.setItems(this.modes);
            rvScenes.setLayoutManager(new GridLayoutManager(getContext(), 4));
            rvScenes.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Spacing is scaled from a 375-unit design width: on a 1080 px screen, top is
                    // 25 px and left and right are 5 px each.
                    outRect.top = AppUtil.getScreenWidth() * 9 / 375;
                    outRect.left = (int) (AppUtil.getScreenWidth() * 1.75f / 375f);
                    outRect.right = (int) (AppUtil.getScreenWidth() * 1.75f / 375f);
                }
            });
            rvScenes.setAdapter(this.adapter);
        }

        /**
         * Replaces the list contents in place and redraws the whole grid.
         */
        private void setModes(List<ScenesMode> modes) {
            this.modes.clear();
            this.modes.addAll(modes);
            this.adapter.notifyDataSetChanged();
        }

        public static class ScenesItem
        {
            public int normalIconRes;
            public int selectedIconRes;
            public int sceneCode;
            public String label;

            public ScenesItem(int icon1, int icon2, int code, String label) {
                this.normalIconRes = icon1;
                this.selectedIconRes = icon2;
                this.sceneCode = code;
                this.label = label;
            }
        }

        /**
         * Each constructor sets exactly one of the two fields, so bind and onSceneClicked can test
         * them in either order.
         */
        public static class ScenesMode
        {
            public ScenesItem localItem;
            public CategoryV1.SceneV1 serviceScene;

            public ScenesMode(ScenesItem localItem) {
                this.localItem = localItem;
            }

            public ScenesMode(CategoryV1.SceneV1 sceneV1) {
                this.serviceScene = sceneV1;
            }
        }

        public class ScenesAdapter extends BaseListAdapter<ScenesMode>
        {
            @Override
            protected RecyclerView.ViewHolder createViewHolder(View itemView, int itemType) {
                return new ScenesViewHolderV1(itemView);
            }

            @Override
            protected int getLayout(int itemType) {
                return R.layout.compoent_scenes_item_layout;
            }

            public class ScenesViewHolderV1 extends BaseListAdapter<ScenesMode>.ListItemViewHolder<ScenesMode>
            {
                @BindView(6693) ImageView scenesIconIv;
                @BindView(6695) TextView scenesLabelTv;

                public ScenesViewHolderV1(View itemView) {
                    super(itemView, true, false);
                }

                @Override
                protected void bind(ScenesMode item, int pos) {
                    ScenesItem scenesItem = item.localItem;
                    if (scenesItem != null) {
                        bindLocalItem(scenesItem);
                        return;
                    }
                    CategoryV1.SceneV1 sceneV1 = item.serviceScene;
                    if (sceneV1 != null) {
                        bindServiceScene(sceneV1);
                    }
                }

                private void bindServiceScene(CategoryV1.SceneV1 sceneV1) {
                    // A server scene is highlighted when its first light effect's code matches
                    // currentCode.
                    boolean selected = sceneV1.lightEffects.get(0).sceneCode == currentCode;
                    String text = sceneV1.sceneName;
                    // The label gets the effect name in parentheses only when there is exactly one
                    // light effect and its scenceName is non-empty, for example "Party(Red)";
                    // otherwise it is sceneName alone.
                    boolean multi = sceneV1.lightEffects != null
                            && sceneV1.lightEffects.size() == 1
                            && !TextUtils.isEmpty(sceneV1.lightEffects.get(0).scenceName);
                    String multiText = text + "(" + sceneV1.lightEffects.get(0).scenceName + ")";
                    scenesLabelTv.setSelected(selected);
                    scenesLabelTv.setText(multi ? multiText : text);
                    // The icon URL depends on the selected state. The default drawable shows while
                    // loading and on failure, and the decoded image is cached on disk.
                    String url = sceneV1.getUrl(selected);
                    RequestOptions requestOptions = new RequestOptions()
                            .error(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                            .placeholder(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(itemView).load(url).apply(requestOptions).into(scenesIconIv);
                }

                private void bindLocalItem(ScenesItem item) {
                    boolean selected = item.sceneCode == currentCode;
                    // Local scenes swap between their two icon resources instead of loading a URL.
                    int scenesIconRes = selected ? item.selectedIconRes : item.normalIconRes;
                    this.scenesIconIv.setImageResource(scenesIconRes);
                    String text = item.label;
                    scenesLabelTv.setSelected(selected);
                    scenesLabelTv.setText(text);
                }
            }
        }

        public interface OnClickScenesListener
        {
            void sendScenesMode(ScenesMode mode);
        }
    }
    //endregion

    //region 子类实现
    protected abstract LinkedHashMap<Integer, int[][]> getSceneMap();

    /**
     * Called when a server-provided scene in any page is tapped.
     */
    protected abstract void onServiceSceneChosen(CategoryV1.SceneV1 sceneV1);

    /**
     * Called when a scene built from getSceneMap is tapped.
     */
    protected abstract void onLocalSceneChosen(ScenesLayout.ScenesItem localScene);

    /**
     * checkScenesHint passes its type here; returning null shows no hint.
     */
    protected abstract ScenesHint getScenesHint(int pos);
    //endregion

    //region Handler
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                boolean init = isViewCreated();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "handleMessage() init = " + init);
                }
                if (init) {
                    viewPager.resetCachedHeight();
                    rebuildScenes();
                    updateArrowVisibility();
                    updateBgFlagPosition();
                    updateSelectedScenes(currentSceneCode);
                }
            }
        }
    };
    //endregion

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_scenes_ui_v4;
    }

    /**
     * Defaults to true when there are no arguments or the key is absent.
     */
    public boolean isShowEdit() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            return bundle.getBoolean("intent_key_show_edit", true);
        }
        return true;
    }

    /**
     * Written by updateSelectedScenes after each full selection pass; onClickEdit reads 1 to tell
     * server tabs apart from static ones.
     */
    private int initState = 0; //0-未初始化 ; 1-service ; 2-static
    /**
     * The last code given to updateSelectedScenes. It is kept even while no view exists, so
     * initViews and the rebuild handler can apply it later.
     */
    private int currentSceneCode;

    @Override
    protected void initViews() {
        if (getActivity() == null) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "init() fragment = " + this);
        }
        // Makes the first updateSelectedScenes count as a change, so a tab is always picked on a
        // fresh view.
        this.appliedSceneCode = -1;
        setEventBusRegistered(true);
        resetItems2();
        typeAdapter = new ScenesTypeAdapter();
        typeAdapter.setItems(typeNames);
        typeAdapter.setClickItemCallback((pos, item, itemView) -> onTypeItemClick(pos, item, itemView));
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvTypeList.setLayoutManager(this.layoutManager);
        rvTypeList.setAdapter(this.typeAdapter);
        rvTypeList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateArrowVisibility();
                }
            }
        });
        viewPager.setNestedScrollingEnabled(false);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTypeIndex(position);
                scrollTypeIntoView(position);
                updateBgFlagPosition();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        sceneAdapter = new SceneLayoutAdapter();
        sceneAdapter.setLayouts(layouts);
        viewPager.setAdapter(sceneAdapter);
        // Keeps every page alive; the pager treats a limit below 1 as 1.
        viewPager.setOffscreenPageLimit(layouts.size());
        updateBgFlagPosition();
        updateSelectedScenes(currentSceneCode);
        EventServiceScenesFresh.post(getSku());
        ivEdit.setVisibility(isShowEdit() ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears both lists and notifies the adapters first, so the pager and tab strip drop the old
     * pages before new ScenesLayout objects are built. It then refills from server categories, or
     * from getSceneMap when there are none.
     */
    private void rebuildScenes() {
        typeNames.clear();
        layouts.clear();
        typeAdapter.notifyDataSetChanged();
        sceneAdapter.notifyDataSetChanged();
        ConcurrentLinkedQueue<CategoryV1> tempCategoryV1s = getServiceCategories();
        boolean supportServiceScenes = tempCategoryV1s != null && !tempCategoryV1s.isEmpty();
        if (supportServiceScenes) {
            resetByService2(tempCategoryV1s);
        } else {
            resetByStatic2();
        }
        sceneAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
    }

    private void onTypeItemClick(int pos, String item, View itemView) {
        chooseSubTab2(pos);
    }

    /**
     * Choosing the tab already selected only recenters it. Otherwise the page switch is posted to
     * the pager, and setCurrentItem also fires onPageSelected. Arrows are refreshed in both cases.
     */
    private void chooseSubTab2(final int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "chooseSubTab() pos = " + pos);
        }
        if (typeAdapter.selectedIndex == pos) {
            scrollTypeIntoView(pos);
        } else {
            scrollTypeIntoView(pos);
            viewPager.post(new CaughtRunnable()
            {
                @Override
                protected void runSafe() {
                    setCurrentPage(pos);
                }
            });
        }
        updateArrowVisibility();
    }

    private void setCurrentPage(int pos) {
        this.viewPager.setCurrentItem(pos);
        this.selectTypeIndex(pos);
    }

    /**
     * Clamps pos into the tab range and redraws all tabs. With five tabs, -1 becomes 0 and 9
     * becomes 4. With no tabs it does nothing.
     */
    private void selectTypeIndex(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "chooseTypePos() pos = " + pos);
        }
        int count = typeNames.size();
        if (count < 1) {
            return;
        }
        pos = Math.min(Math.max(0, pos), count - 1);
        this.selectedTypePos = pos;
        typeAdapter.selectedIndex = pos;
        typeAdapter.notifyDataSetChanged();
    }

    private void setEventBusRegistered(boolean register) {
        if (register) {
            // EventBus throws when an object registers twice, so registration is checked first;
            // initViews may run again for a new view.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private ConcurrentLinkedQueue<CategoryV1> getServiceCategories() {
        return serviceCategories;
    }

    private void resetItems2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "resetItems()");
        }
        typeNames.clear();
        layouts.clear();
        ConcurrentLinkedQueue<CategoryV1> tempCategoryV1s = getServiceCategories();
        boolean supportServiceScenes = tempCategoryV1s != null && !tempCategoryV1s.isEmpty();
        if (supportServiceScenes) {
            resetByService2(tempCategoryV1s);
        } else {
            resetByStatic2();
        }
    }

    /**
     * Categories with no scenes are skipped, so tab index i is the i-th non-empty category;
     * selectSceneByService and onClickEdit map indexes back to categories by the same rule. The
     * default code comes from the first light effect of the first scene in the first non-empty
     * category.
     */
    private void resetByService2(ConcurrentLinkedQueue<CategoryV1> tempCategoryV1s) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "resetByService()");
        }
        int pos = 0;
        for (CategoryV1 categoryV1 : tempCategoryV1s) {
            List<CategoryV1.SceneV1> tempSceneV1s = categoryV1.scenes;
            if (tempSceneV1s == null || tempSceneV1s.isEmpty()) {
                continue;
            }
            String name = categoryV1.categoryName;
            typeNames.add(name);
            ScenesLayout scenesLayout = new ScenesLayout(getContext());
            scenesLayout.updateItems4Service2(tempSceneV1s);
            scenesLayout.setClickScenesListener(mode ->
            {
                AbsScenesFragmentV4.this.onSceneClicked(mode);
            });
            layouts.add(scenesLayout);
            if (pos == 0) {
                CategoryV1.SceneV1 firstTemp = tempSceneV1s.get(0);
                int code = firstTemp.lightEffects.get(0).sceneCode;
                this.selectedSceneCode = code;
            }
            pos++;
        }
    }

    /**
     * Map keys are string resource ids for tab names, taken in the map's insertion order. Null
     * scene arrays are skipped, and the default code is column 3 of the first row of the first
     * non-null array.
     */
    private void resetByStatic2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "resetByStatic()");
        }
        LinkedHashMap<Integer, int[][]> cacheMap = getSceneMap();
        Set<Integer> typeResId = cacheMap.keySet();
        int pos = 0;
        for (Integer typeRes : typeResId) {
            String typeName = ResUtil.getString(typeRes);
            int[][] scenes = cacheMap.get(typeRes);
            if (scenes == null) {
                continue;
            }
            typeNames.add(typeName);
            ScenesLayout scenesLayout = new ScenesLayout(getContext());
            scenesLayout.updateItems4Local2(scenes);
            scenesLayout.setClickScenesListener(mode ->
            {
                AbsScenesFragmentV4.this.onSceneClicked(mode);
            });
            layouts.add(scenesLayout);
            if (pos == 0) {
                int[] ints = scenes[0];
                int code = ints[3];
                this.selectedSceneCode = code;
            }
            pos++;
        }
    }

    private void onSceneClicked(ScenesLayout.ScenesMode mode) {
        CategoryV1.SceneV1 serviceScene = mode.serviceScene;
        if (serviceScene != null) {
            onServiceSceneChosen(serviceScene);
            return;
        }
        ScenesLayout.ScenesItem localItem = mode.localItem;
        if (localItem != null) {
            onLocalSceneChosen(localItem);
        }
    }

    private void updateBgFlagPosition() {
        // Posted so the page grid has a measured height. Example on a 1080 px screen: flagHeight
        // is 51 and 0.048 × width is 51.84. A height of 0 anchors the flag below the pager with
        // margin 51 + 51 = 102. A height of 600 anchors it below ll_type with margin (int)(51.84 +
        // 600 + 51) = 702.
        viewPager.post(new CaughtRunnable()
        {
            @Override
            protected void runSafe() {
                int currentPos = viewPager.getCurrentItem();
                int size = layouts.size();
                int realHeight = 0;
                if (size > 0 && currentPos <= size - 1) {
                    ScenesLayout scenesLayout = layouts.get(currentPos);
                    realHeight = scenesLayout.getScenesHeight();
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "pos = " + currentPos + " ; realHeight:" + realHeight);
                }
                PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) bgFlag.getLayoutParams();
                // Clears the previous anchor before one of the two below is added.
                lp.removeRule(RelativeLayout.BELOW);
                int flagHeight = AppUtil.getScreenWidth() * 18 / 375;
                if (realHeight == 0) {
                    lp.addRule(RelativeLayout.BELOW, R.id.view_pager);
                    int margin = flagHeight + (int) (AppUtil.getScreenWidth() * 0.048);//这里要注意，往下挪动
                    lp.topMargin = margin;
                } else {
                    int margin = (int) (AppUtil.getScreenWidth() * 0.048 + realHeight + flagHeight);
                    lp.addRule(RelativeLayout.BELOW, R.id.ll_type);
                    lp.topMargin = margin;
                }
                bgFlag.setLayoutParams(lp);
            }
        });
    }

    protected void checkScenesHint(int type) {
        ScenesHint scenesHint = getScenesHint(type);
        if (scenesHint != null) {
            boolean needShowHint = scenesHint.shouldShowHint();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "checkScenesHint()  needShowHint =" + needShowHint);
            }
            if (needShowHint) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(scenesHint.textId), ResUtil.getString(R.string.hint_done_got_it));
            }
        }
    }

    /**
     * The code is stored before the early return, so a call made while no view or page exists is
     * applied on the next initViews or rebuild. Every page highlights the code, and the tab
     * highlight is re-synced. The tab switch is skipped when the same source, server or static,
     * was already applied and the code is unchanged. Example: in server mode with initState 1,
     * repeating the same code stops after highlighting.
     */
    protected void updateSelectedScenes(int code) {
        this.currentSceneCode = code;
        if (!isViewAlive() || this.layouts == null || this.layouts.size() == 0) {
            return;
        }
        boolean isChanged = false;
        if (this.appliedSceneCode != code) {
            isChanged = true;
        }
        this.appliedSceneCode = code;
        for (ScenesLayout layout : this.layouts) {
            layout.updateSelectedCode(this.currentSceneCode);
        }
        //type需要同步
        selectTypeIndex(this.selectedTypePos);
        boolean supportServiceScenes = hasServiceCategories();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "updateSelectedScenes() supportService = " + supportServiceScenes + " ; initData = " + this.initState);
        }
        if (supportServiceScenes) {
            if (this.initState == 1 && !isChanged) {
                return;
            }
        } else {
            if (this.initState == 2 && !isChanged) {
                return;
            }
        }
        // selectSceneByService returns false only when there are no server categories, so
        // initState becomes 2 exactly in static mode.
        boolean ok = selectSceneByService();
        if (!ok) {
            selectSceneByStatic();
            this.initState = 2;
        } else {
            this.initState = 1;
        }
    }

    private boolean hasServiceCategories() {
        ConcurrentLinkedQueue<CategoryV1> tempCategoryV1s = getServiceCategories();
        return tempCategoryV1s != null && !tempCategoryV1s.isEmpty();
    }

    /**
     * pos counts only non-empty categories, matching the tab order built by resetByService2.
     * isCurScenes decides whether the code belongs to a category. It returns true whenever server
     * categories exist, even if no category matched.
     */
    private boolean selectSceneByService() {
        boolean supportServiceScenes = false;
        ConcurrentLinkedQueue<CategoryV1> tempCategoryV1s = getServiceCategories();
        if (tempCategoryV1s != null && !tempCategoryV1s.isEmpty()) {
            supportServiceScenes = true;
        }
        if (!supportServiceScenes) {
            return false;
        }
        int pos = 0;
        boolean find = false;
        for (CategoryV1 categoryV1 : tempCategoryV1s) {
            if (categoryV1.scenes == null || categoryV1.scenes.isEmpty()) {
                continue;
            }
            int curCode = currentSceneCode;
            boolean contains = categoryV1.isCurScenes(curCode);
            if (contains) {
                find = true;
                this.chooseSubTab2(pos);
                break;
            }
            pos++;
        }
        // When the loop found no match, the view falls back to tab 0, unless the code is the
        // default.
        if (currentSceneCode != selectedSceneCode && !find) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "找不到场景:" + currentSceneCode);
            }
            chooseSubTab2(0);
        }
        return true;
    }

    /**
     * Searches column 3 of every row for the current code. pos counts only non-null arrays, so it
     * matches the tab order from resetByStatic2.
     */
    private void selectSceneByStatic() {
        LinkedHashMap<Integer, int[][]> cacheMap = getSceneMap();
        Set<Integer> typeResId = cacheMap.keySet();
        int pos = 0;
        boolean find = false;
        for (Integer typeRes : typeResId) {
            int[][] scenes = cacheMap.get(typeRes);
            if (scenes == null) {
                continue;
            }
            for (int[] ints : scenes) {
                int code = ints[3];
                if (code == currentSceneCode) {
                    find = true;
                    break;
                }
            }
            if (find) {
                this.chooseSubTab2(pos);
                break;
            }
            pos++;
        }
        // The fall back to tab 0 needs pos to reach the number of keys. That happens only when no
        // match was found and no key was skipped for a null array. Example: three non-null arrays
        // and no match give pos 3, so tab 0 is chosen unless the code is the default.
        if (currentSceneCode != selectedSceneCode && pos >= typeResId.size()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "找不到场景:" + currentSceneCode);
            }
            chooseSubTab2(0);
        }
    }

    @OnClick(6077) public void onClickEdit() {
        // Rapid repeat taps are ignored. Without a login token, a dialog offers to open login and
        // the edit event is not posted.
        if (!ClickUtil.instance.isRapidClick()) {
            if (!AccountConfig.read().isHadToken()) {
                ConfirmDialogV3.showWithTextsAndDismiss(getActivity(),
                        ResUtil.getString(R.string.b2light_edit_scenes_login_first),
                        ResUtil.getString(R.string.cancel),
                        ResUtil.getString(R.string.to_login_now),
                        new ConfirmDialogV3.DoneListener()
                        {
                            @Override
                            public void doDone() {
                                LoginActivity.launch(getActivity(), "", false);
                            }

                            @Override
                            public void doCancel() {
                            }
                        }, true);
                return;
            }

            // 0 unless the tabs came from the server. Then it is the categoryId at the selected
            // tab index, counting only categories with scenes.
            int type = 0;
            if (initState == 1 && !serviceCategories.isEmpty()) {
                int tempPos = typeAdapter.selectedIndex;
                int pos = 0;
                for (CategoryV1 categoryV1 : serviceCategories) {
                    if (categoryV1.scenes == null || categoryV1.scenes.isEmpty()) {
                        continue;
                    }
                    // Post-increment compares before counting, so the first non-empty category
                    // matches tab index 0.
                    if (pos++ == tempPos) {
                        type = categoryV1.categoryId;
                        break;
                    }
                }
            }
            EffectEvent.EventEditScenes.post(getSku(), type);
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending rebuild message so it cannot run after the fragment is gone.
        this.handler.removeCallbacksAndMessages(null);
        setEventBusRegistered(false);
        HintDialog1.sendHideEvent();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here means server updates are not received until initViews registers
        // again; initViews then requests fresh scenes itself.
        this.handler.removeCallbacksAndMessages(null);
        viewPager.removeAllViews();
        rvTypeList.removeAllViews();
        setEventBusRegistered(false);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesUpdateV1(EventScenesUpdateV1 event) {
        String sku = event.sku;
        String skuCur = getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventScenesUpdateV1() sku = " + sku + " ; skuCur = " + skuCur);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            List<CategoryV1> categoryV1s = event.categories;
            boolean changed = updateServiceCategories(categoryV1s);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "onEventScenesUpdateV1() changeServiceCategories = " + changed);
            }
            if (changed) {
                this.appliedSceneCode = -1;
                this.handler.sendEmptyMessage(1000);
            }
        }
    }
}
