/*
 * Shows product categories in two linked lists: modelList holds one row per category name, and
 * skuList holds a header row per category, its models two per row, and a final footer. Categories
 * come from CategoriesConfig, or from the bundled categories.json asset when that is empty. They
 * also come from a network request sent on every tab selection and refresh, and applyCategories
 * rebuilds both lists from any of these sources. Clicking a name posts a handler message that
 * scrolls skuList to that category's header while scrollLocked blocks syncing. Scrolling skuList
 * by hand highlights the matching name in modelList. The scrollLocked, pendingScroll and
 * pendingScrollPos fields carry the state of a click-driven scroll across scroll-state callbacks.
 */
package com.lanronia.home.main.product;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.lanronia.base2home.BaseEventNetTabFragment;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.lanronia.base2home.sku.AbsModel;
import com.lanronia.base2home.sku.CategoriesConfig;
import com.lanronia.base2home.sku.Category;
import com.lanronia.base2home.sku.DefaultCategory;
import com.lanronia.base2home.sku.ISkuNet;
import com.lanronia.base2home.sku.ModelAdapter;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.SkuCategoryAdapter;
import com.lanronia.base2home.sku.SkuCategoryMode;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.base2home.sku.net.SkuListRequest;
import com.lanronia.base2home.sku.net.SkuListResponse;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.home.R;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.FileUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabProductFragment extends BaseEventNetTabFragment implements BaseListAdapter.OnClickItemCallback {
    /**
     * Message 100 carries a model position in arg1 and is sent by selectModel. Messages arriving
     * after the activity is gone are ignored, and onDestroyView drops any still queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isActivityGone()) {
                return;
            }
            if (msg.what == 100) {
                final int pos = msg.arg1;
                scrollToModelPosition(pos);
            }
        }
    };
    /**
     * Given to modelAdapter in initViews and afterwards only cleared and refilled in place,
     * followed by notifyDataSetChanged.
     */
    private List<AbsModel> models = new ArrayList<>();
    @BindView(R.id.model_list)
    RecyclerView modelList;
    @BindView(R.id.sku_list)
    RecyclerView skuList;
    private ModelAdapter modelAdapter;
    private SkuCategoryAdapter skuAdapter;
    private LinearLayoutManager modelLayoutManager;
    private LinearLayoutManager skuLayoutManager;
    /**
     * Rows of skuList in order: for each category a header row, then pair rows, then an optional
     * single row; one footer row comes last.
     */
    private List<SkuCategoryMode> skuCategories = new ArrayList<>();
    /**
     * Makes the local (config or asset) load run only on the first tab selection.
     */
    private boolean categoriesLoaded;
    /**
     * Kept across reloads: applyCategories reuses it while it is still in range and otherwise
     * falls back to 0.
     */
    private int selectedModelPos;
    /**
     * True while a click-driven scroll of skuList is running, so syncSkuToModel does not move the
     * selection mid-scroll.
     */
    private boolean scrollLocked;
    /**
     * Marks the second step of a two-step scroll toward pendingScrollPos, run when skuList next
     * becomes idle.
     */
    private boolean pendingScroll;
    private int pendingScrollPos;

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_tab_product;
    }

    @Override
    protected void initViews() {
        modelAdapter = new ModelAdapter();
        modelAdapter.setItems(models);
        modelAdapter.setClickItemCallback(this);

        modelLayoutManager = new LinearLayoutManager(getContext());
        modelList.setLayoutManager(modelLayoutManager);
        modelList.setAdapter(modelAdapter);

        skuAdapter = new SkuCategoryAdapter();
        skuAdapter.setItems(skuCategories);
        float w = AppUtil.getScreenWidth();
        // Scales 26 units on a 375-wide design to the real screen width; on a 1080 px screen, 1080
        // * 26 / 375 = 74.88, truncated to 74.
        int topOffset = (int) (w * 26.0F / 375.0F);
        SimpleItemDecoration decoration = new SimpleItemDecoration(0, topOffset, 0, 0, true);
        skuLayoutManager = new LinearLayoutManager(getContext());
        skuList.a(decoration);
        skuList.setLayoutManager(skuLayoutManager);
        skuList.setAdapter(skuAdapter);
        skuList.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step may move the model selection; the sign of dy tells
                // syncSkuToModel the direction.
                syncSkuToModel(dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The footer height is recomputed both when a fling starts settling and when
                // scrolling stops.
                if (RecyclerView.SCROLL_STATE_SETTLING == newState || RecyclerView.SCROLL_STATE_IDLE == newState) {
                    adjustCategoryHeader();
                }
                // On idle, a pending second step runs now; without one, the click-driven scroll is
                // over, so the lock is released and the selection resynced with dy 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (pendingScroll) {
                        pendingScroll = false;
                        scrollSkuListToPosition(pendingScrollPos);
                    } else {
                        scrollLocked = false;
                        syncSkuToModel(0);
                    }
                }
            }
        });
    }

    /**
     * Sets the footer row's height unless the adapter reports the footer as fixed; the height
     * depends on where the footer currently sits.
     */
    private void adjustCategoryHeader() {
        if (isActivityGone()) {
            return;
        }
        if (skuAdapter.isFooterFixed()) {
            return;
        }
        // Only when the list is scrolled to its end is the footer's height adjusted
        if (skuLayoutManager.q() + 1 >= skuCategories.size()) {
            int pos = skuAdapter.getFooterPosition();
            // If the footer position is below skuLayoutManager.n(), the height is set to 0;
            // otherwise it becomes the footer view's top plus 10 (top 300 gives 310). A null view
            // leaves the height unchanged.
            if (pos < skuLayoutManager.n()) {
                skuAdapter.setFooterHeight(0);
            } else {
                View view = skuLayoutManager.c(pos);
                if (view != null) {
                    int top = view.getTop();
                    skuAdapter.setFooterHeight(top + 10);
                }
            }
        }
    }

    /**
     * Maps the skuList row at skuLayoutManager.n() to its category id, finds that id in
     * modelAdapter and selects it. It returns early when locked, when the index is out of range,
     * or when the id is not found (-1). It then scrolls modelList with e(), shifted by four rows
     * in the scroll direction. For example, with 10 models, modelPos 8 and dy < 0 while p() equals
     * 8, the target is min(9, 12) = 9. A dy of 0 takes the else branch.
     */
    private void syncSkuToModel(int dy) {
        if (isActivityGone() || scrollLocked) {
            return;
        }
        int pos = skuLayoutManager.n();
        if (pos < 0 || pos >= skuCategories.size()) {
            return;
        }
        SkuCategoryMode categoryMode = skuCategories.get(pos);
        int categoryId = categoryMode.getCategoryId();
        int modelPos = modelAdapter.findPositionByValue(categoryId);
        if (modelPos == -1) {
            return;
        }
        selectedModelPos = modelPos;
        modelAdapter.setSelectedPosition(modelPos);
        int more = 4;
        int size = models.size();
        if (dy < 0) {
            if (modelLayoutManager.p() == modelPos) {
                modelPos += more;
                modelPos = Math.min(size - 1, modelPos);
            }
        } else {
            if (modelLayoutManager.n() == modelPos) {
                modelPos -= more;
                modelPos = Math.max(0, modelPos);
            }
        }
        modelLayoutManager.e(modelPos);
    }

    private void scrollToModelPosition(int pos) {
        if (isActivityGone()) {
            return;
        }
        // Converts the model row to its category id, then to the skuList index of that category's
        // header row.
        int categoryId = modelAdapter.getValueAt(pos);
        int topPos = skuAdapter.getCategoryPosition(categoryId);
        // Locks syncing before scrolling so the scroll callbacks do not reselect a model on the
        // way.
        scrollLocked = true;
        scrollSkuListToPosition(topPos);
    }

    /**
     * Has three cases relative to n() and p(). An index before n() or after p() is scrolled to
     * with d(); after p() it also marks a pending second step. An index in between is aligned with
     * a(0, top). Only a zero top or a null view releases the lock here; otherwise the idle
     * callback releases it.
     */
    private void scrollSkuListToPosition(int itemPos) {
        if (isActivityGone()) {
            return;
        }
        LogInfra.Log.w(tag, "itemPos = " + itemPos);
        // A negative index returns without touching scrollLocked, so it stays as the caller set
        // it.
        if (itemPos < 0) {
            return;
        }
        int firstPos = skuLayoutManager.n();
        LogInfra.Log.w(tag, "firstPos = " + firstPos);
        if (itemPos < firstPos) {
            pendingScrollPos = -1;
            skuList.d(itemPos);
            return;
        }
        int lastPos = skuLayoutManager.p();
        LogInfra.Log.w(tag, "lastPos = " + lastPos);
        if (itemPos > lastPos) {
            // Target not yet laid out: scroll to it first and align it once scrolling stops
            skuList.d(itemPos);
            // The idle callback calls this method again with this index and then aligns the target
            // by its top.
            pendingScrollPos = itemPos;
            pendingScroll = true;
            return;
        }
        View targetView = skuLayoutManager.c(itemPos);
        if (targetView != null) {
            pendingScrollPos = -1;
            int top = targetView.getTop();
            LogInfra.Log.w(tag, "top = " + top);
            skuList.a(0, top);
            if (top != 0) {
                return;
            }
        }
        scrollLocked = false;
    }

    private void loadCategories() {
        // models is emptied before reading, so the name list is blank until some source supplies
        // categories.
        models.clear();
        List<Category> categories = CategoriesConfig.read().getCategories();
        if (categories.isEmpty()) {
            loadDefaultCategories();
        } else {
            applyCategories(categories);
        }
    }

    private void loadDefaultCategories() {
        // Reads the asset on a pool thread and parses and applies it on the UI thread. A missing
        // context, a null read or a failed parse each end the load silently.
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            public void runSafe() {
                Context context = getContext();
                if(context == null) {
                    return;
                }
                String json = FileUtil.readAssets(context, "categories.json");
                TabProductFragment.this.runOnUi(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        if (json == null) {
                            return;
                        }
                        final DefaultCategory defaultCategory = JsonUtil.fromJson(json, DefaultCategory.class);
                        if (defaultCategory == null) {
                            return;
                        }
                        List<Category> categories = defaultCategory.getCategories();
                        applyCategories(categories);
                    }
                });
            }
        });
    }

    @Override
    protected void onTabSelected() {
        // The local data is loaded only once, but a fresh network request is sent on every
        // selection.
        if (!categoriesLoaded) {
            categoriesLoaded=true;
            loadCategories();
        }
        requestCategoryList();
    }

    private void requestCategoryList() {
        SkuListRequest request = new SkuListRequest(transactions.createTransaction());
        Cache.get(ISkuNet.class).loadCategoryList(request).enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryListResponse(SkuListResponse response) {
        applyCategories(response.getCategories());
    }

    private void applyCategories(List<Category> categories) {
        // Null or empty input is ignored, so an empty response leaves the current lists in place.
        if (categories == null || categories.isEmpty()) {
            return;
        }
        // Both new lists are built in full before the shared lists are touched, so a failure in
        // the loop leaves the old content intact.
        List<AbsModel> modelList = new ArrayList<>();
        List<SkuCategoryMode> tempCategories = new ArrayList<>();
        for (Category category : categories) {
            String name = category.getName();
            int id = category.getId();
            modelList.add(new AbsModel(name, id));
            appendCategory(tempCategories, category);
        }
        // Stores the categories so the next loadCategories finds them in CategoriesConfig.
        CategoriesConfig.read().initCategories(categories);
        models.clear();
        models.addAll(modelList);
        if (!models.isEmpty()) {
            int pos = 0;
            // Keeps the earlier selection when it still fits; selectedModelPos 5 with 3 categories
            // falls back to 0.
            if (selectedModelPos >= 0 && selectedModelPos < models.size()) {
                pos = selectedModelPos;
            }
            selectedModelPos = pos;
            models.get(pos).setSelected(true);
        }
        modelAdapter.notifyDataSetChanged();

        // The footer always comes last, after every category row, and resetFooter runs before the
        // adapter sees the new rows.
        tempCategories.add(SkuCategoryMode.makeFooter());
        skuAdapter.resetFooter();
        skuCategories.clear();
        skuCategories.addAll(tempCategories);
        skuAdapter.notifyDataSetChanged();
    }

    private void appendCategory(List<SkuCategoryMode> list, Category category) {
        String name = category.getName();
        int id = category.getId();
        list.add(SkuCategoryMode.makeCategory(name, id));
        // getSupportSkuList must not return null here, since size() is called on it directly.
        List<SkuModel> skuList = category.getSupportSkuList();
        int size = skuList.size();
        if (size <= 0) {
            return;
        }
        // Models are shown two per row; an odd one gets a row of its own
        int pairCount = size / 2;
        // Five models give pairCount 2 and remain 1, producing the rows header, pair(0,1),
        // pair(2,3) and single(4). Each row carries the category id that syncSkuToModel reads
        // back.
        int remain = size % 2;
        for (int i = 0; i < pairCount; i++) {
            int startIndex = i * 2;
            SkuModel left = skuList.get(startIndex);
            SkuModel right = skuList.get(startIndex + 1);
            list.add(SkuCategoryMode.makePair(ModelMaker.getInstance().makeModel(left), ModelMaker.getInstance().makeModel(right), id));
        }
        if (remain == 1) {
            SkuModel model = skuList.get(size - 1);
            list.add(SkuCategoryMode.makeSingle(ModelMaker.getInstance().makeModel(model), id));
        }
    }

    /**
     * Errors are ignored; the lists keep whatever they last showed.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response) {

    }

    @Override
    public void onDestroyView() {
        // Drops queued scroll messages so none run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        AppOlderDialog.hideDialog();
        super.onDestroyView();
    }

    /**
     * Positions outside models are ignored. The highlight changes at once, while the scroll runs
     * later through the handler.
     */
    private void selectModel(int pos) {
        if (pos < 0 || pos >= models.size()) {
            return;
        }
        modelAdapter.setSelectedPosition(pos);
        Message msg = handler.obtainMessage(100, pos, 0);
        handler.sendMessage(msg);
    }

    public void onModelClicked(int pos, AbsModel model, View itemView) {
        LogInfra.Log.i(tag, "pos = " + pos);
        // Recorded so a later applyCategories keeps this selection.
        selectedModelPos = pos;
        selectModel(pos);
    }

    @Override
    public void onClickItem(int pos, Object object, View itemView) {
        // Assumes the adapter passes an AbsModel; any other object type would fail the cast.
        onModelClicked(pos, (AbsModel) object, itemView);
    }

    @Override
    protected void onRefresh() {
        requestCategoryList();
    }

    @Override
    public int getTouchMode(MotionEvent event) {
        // Returns 0 for every event.
        return 0;
    }
}
