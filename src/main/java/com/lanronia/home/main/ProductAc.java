/*
 * Shows the product catalogue as a column of root categories beside a scrollable list of their
 * groups and models, plus a search panel over the same data. Categories come first from a locally
 * saved config, or from the bundled categories.json asset when that config is empty, and then from
 * a network request made on every resume. Each load goes through showCategories, which rebuilds
 * the per-category rows, the flat search list and the selection, and saves the categories in the
 * background. Typing in the search box is debounced through a main-thread handler before
 * filterSearchResults narrows the search list. The match flags that filtering sets feed analytics
 * events recorded when the keyboard is dismissed.
 */
package com.lanronia.home.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.sku.CategoriesConfig;
import com.lanronia.base2home.sku.Category;
import com.lanronia.base2home.sku.Classification;
import com.lanronia.base2home.sku.ClassificationAdapter;
import com.lanronia.base2home.sku.DefaultCategory;
import com.lanronia.base2home.sku.ISkuNet;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.sku.SkuCategoryAdapter;
import com.lanronia.base2home.sku.SkuCategoryMode;
import com.lanronia.base2home.sku.SkuGroup;
import com.lanronia.base2home.sku.SkuItem;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.base2home.sku.SkuSearchAdapter;
import com.lanronia.base2home.sku.SkuSearchMode;
import com.lanronia.base2home.sku.net.SkuListRequest;
import com.lanronia.base2home.sku.net.SkuListResponse;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.home.R;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.FileUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click callback for the category column; onCreate registers this activity with the
 * ClassificationAdapter, which calls onClickItem with the tapped Classification.
 */
public class ProductAc extends AbsNetActivity implements BaseListAdapter.OnClickItemCallback<Classification> {
    @BindView(R.id.model_list)
    RecyclerView classificationList;
    @BindView(R.id.sku_list)
    RecyclerView skuList;
    @BindView(R.id.device_list)
    RecyclerView deviceList;
    @BindView(R.id.rl_search)
    View rlSearch;
    @BindView(R.id.rl_device)
    View rlDevice;
    @BindView(R.id.et_search)
    EditText editText;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    private ClassificationAdapter classificationAdapter;
    private SkuCategoryAdapter skuCategoryAdapter;
    /**
     * Renders filteredSearchModes, which it holds as its item list, so filtering edits that list
     * in place and then notifies this adapter.
     */
    private SkuSearchAdapter searchAdapter;
    /**
     * Every searchable model across all categories, rebuilt on each showCategories call;
     * filterSearchResults only reads from it.
     */
    private List<SkuSearchMode> searchModes = new ArrayList<>();
    private List<SkuSearchMode> filteredSearchModes = new ArrayList<>();
    /**
     * Right-hand row lists keyed by Category.rootId, the same value stored as Classification.code,
     * so a tapped category can find its rows.
     */
    private SparseArray<List<SkuCategoryMode>> categoryModesByRoot = new SparseArray<>();
    /**
     * rootId of the selected category, or -1 before any selection; kept across reloads so a
     * refreshed list reselects the same category if it is still present.
     */
    private int lastChooseCategory = -1;
    private LinearLayoutManager skuLayoutManager;
    /**
     * Makes the locally stored categories load only on the first resume of this instance.
     */
    private boolean categoriesLoaded;
    /**
     * Record which of the four fields matched in the latest filter pass; recordSearchResult turns
     * them into analytics events.
     */
    private boolean hasGroupMatch;
    private boolean hasNameMatch;
    private boolean hasSkuMatch;
    private boolean hasCategoryMatch;
    /**
     * Runs on the main looper so filtering can touch views; message 100 is the debounced filter
     * request posted by the text watcher.
     */
    private Handler searchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Drops a delayed message that arrives after the activity has finished or been
            // destroyed.
            if (isFinishedOrDestroyed()) return;
            if (msg.what == 100) {
                filterSearchResults();
            }
        }
    };

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_product;
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {

    }

    /**
     * Walks every category, group, model and product to build a sku to goodsType map for Pact;
     * null lists at any level are skipped, and a sku seen twice keeps the goodsType of its last
     * occurrence.
     */
    private void registerProducts(List<Category> categories) {
        HashMap<String, Integer> skuType = new HashMap<>();
        for (Category category : categories) {
            List<SkuGroup> supportGroups = category.supportGroups;
            if (supportGroups == null) continue;
            for (SkuGroup group : supportGroups) {
                List<SkuModel> supportSkuList = group.supportSkuList;
                if (supportSkuList == null) continue;
                for (SkuModel skuMode : supportSkuList) {
                    List<Product> products = skuMode.getProducts();
                    if (products == null) continue;
                    for (Product product : products) {
                        skuType.put(product.sku, product.goodsType);
                        // Only products with a non-zero goodsType have their spec and image URL
                        // registered with the theme manager.
                        if (product.goodsType != 0) {
                            ThemeM.instance.recordSkuResource4Url(product.sku, product.spec, product.skuUrl);
                        }
                    }
                }
            }
        }
        Pact.instance.addGoodsTypes(skuType);
    }

    /**
     * Prefers categories saved by an earlier load; an empty saved list falls back to the asset
     * file, which is read off the main thread.
     */
    private void loadCategories() {
        List<Category> categories = CategoriesConfig.read().getCategories();
        if (categories.isEmpty()) {
            loadCategoriesFromAssets();
        } else {
            showCategories(categories);
        }
    }

    /**
     * Closes any AppOlderDialog and the soft keyboard before handing over to the normal finish.
     */
    @Override
    public void finish() {
        AppOlderDialog.hideDialog();
        InputUtil.hideSoftInput(editText);
        super.finish();
    }

    /**
     * Highlights the tapped category and swaps the right-hand rows to those built for its rootId;
     * a code with no rows shows an empty list. For example, tapping a category with rootId 7
     * stores 7 in lastChooseCategory, so a later reload keeps it selected.
     */
    @Override
    public void onClickItem(int position, Classification mode, View view) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickItem() pos = " + position);
        }
        classificationAdapter.selectItem(position);
        int cr = mode.code;
        List<SkuCategoryMode> skuCategoryModes = this.categoryModesByRoot.get(cr);
        if (skuCategoryModes == null) {
            skuCategoryModes = new ArrayList<>();
        }
        lastChooseCategory = cr;
        skuCategoryAdapter.setItems(skuCategoryModes);
        // Scrolls back to the first group title of the new category; skipped for an empty list.
        if (!skuCategoryModes.isEmpty()) {
            skuLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * Back first closes the search panel and only leaves the screen when the panel is already
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if (rlSearch.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * EventBus delivers this on the main thread; responses whose transaction was not created by
     * this activity are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryListResponse(SkuListResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        showCategories(response.getCategories());
    }

    /**
     * Switches between the category view and the search panel. Entering search clears the query,
     * which fires the text watcher and schedules a full filter pass 500 ms later; the direct
     * filter call made before the panel is shown returns early if rlSearch is still gone.
     */
    private void setSearchMode(boolean isSearchMode) {
        if (isSearchMode) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            this.filterSearchResults();
            editText.setText("");
            rlDevice.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);
            // Each new search session starts with the result list at its top.
            deviceList.scrollToPosition(0);
            InputUtil.showSoftInput(editText);
        } else {
            InputUtil.hideSoftInput(editText);
            rlDevice.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds filteredSearchModes from searchModes for the current query and sets a flag for each
     * field that matched. Query and fields are both passed through normalizeSearchText, so a query
     * of "H 61" becomes "h61" and matches a model name "Strip H6159" through its normalized form
     * "striph6159". Nothing happens while the panel is hidden or before any categories load, so
     * earlier results and flags stay as they were.
     */
    private void filterSearchResults() {
        if (this.rlSearch.getVisibility() == View.GONE) return;
        if (this.searchModes == null || searchModes.size() <= 0) return;
        // Flags are reset on every pass so they describe only this query.
        this.hasCategoryMatch = false;
        this.hasGroupMatch = false;
        this.hasNameMatch = false;
        this.hasSkuMatch = false;
        List<SkuSearchMode> newSearchModes = new ArrayList<>();
        String text = this.editText.getText().toString();
        text = this.normalizeSearchText(text);
        if (!TextUtils.isEmpty(text)) {
            for (SkuSearchMode searchMode : this.searchModes) {
                // All four fields are tested even after a hit, so one entry can set several flags.
                boolean match = false;
                if (this.normalizeSearchText(searchMode.category).contains(text)) {
                    this.hasCategoryMatch = true;
                    match = true;
                }
                if (this.normalizeSearchText(searchMode.group).contains(text)) {
                    this.hasGroupMatch = true;
                    match = true;
                }
                if (this.normalizeSearchText(searchMode.sku).contains(text)) {
                    this.hasSkuMatch = true;
                    match = true;
                }
                if (this.normalizeSearchText(searchMode.modelName).contains(text)) {
                    this.hasNameMatch = true;
                    match = true;
                }
                // The contains check, based on equals, keeps one entry from being listed twice.
                if (match && !newSearchModes.contains(searchMode)) {
                    newSearchModes.add(searchMode);
                }

            }
        } else {
            // An empty query, including one made only of spaces, lists every model.
            newSearchModes.addAll(this.searchModes);
        }
        // Edits the list the adapter already holds rather than replacing it, then refreshes the
        // adapter.
        this.filteredSearchModes.clear();
        this.filteredSearchModes.addAll(newSearchModes);
        this.searchAdapter.notifyDataSetChanged();
    }

    /**
     * Lower-cases with the default locale and strips plain spaces only; null or empty input
     * becomes an empty string, so a field with no value never matches a non-empty query.
     */
    private String normalizeSearchText(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text.toLowerCase().replace(" ", "");
    }

    /**
     * Single entry point for every category load. A null or empty list is ignored, so the current
     * content stays on screen. Otherwise it registers goods types, rebuilds the row map and search
     * list, keeps the previous selection if its rootId is still present or else selects the first
     * category, and saves the list on a pool thread.
     */
    private void showCategories(List<Category> categories) {
        if (categories == null || categories.isEmpty()) return;
        this.categoryModesByRoot.clear();
        List<Classification> classifications = new ArrayList<>();
        ArrayList<SkuSearchMode> newSearchModes = new ArrayList<>();
        registerProducts(categories);
        boolean hasCheckedItem = false;
        for (Category category : categories) {
            String cTitle = category.name;
            int cr = category.rootId;
            // Matching against the remembered rootId keeps the user's selection across a network
            // refresh.
            boolean isChoose = cr == lastChooseCategory;
            if (isChoose) {
                hasCheckedItem = true;
            }
            Classification classification = new Classification(cTitle, cr);
            classification.setSelected(isChoose);
            classifications.add(classification);
            ArrayList<SkuCategoryMode> skuCategoryModes = new ArrayList<>();
            addCategoryModes(skuCategoryModes, category);
            categoryModesByRoot.put(cr, skuCategoryModes);
            this.addSearchModes(newSearchModes, category);
        }
        // No category matched the remembered rootId, as with -1 on the first load, so the first
        // category is selected and remembered.
        if (!hasCheckedItem) {
            if (!classifications.isEmpty()) {
                Classification classification = classifications.get(0);
                classification.setSelected(true);
                lastChooseCategory = classification.code;
            }
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "lastChooseCategory = " + lastChooseCategory);
        }
        classificationAdapter.setItems(classifications);
        List<SkuCategoryMode> skuCategoryModes = categoryModesByRoot.get(lastChooseCategory);
        if (skuCategoryModes == null) {
            skuCategoryModes = new ArrayList<>();
        }
        skuCategoryAdapter.setItems(skuCategoryModes);
        this.searchModes.clear();
        this.searchModes.addAll(newSearchModes);
        this.searchAdapter.notifyDataSetChanged();
        // Saving runs off the main thread; lists loaded from the asset fallback also reach
        // CategoriesConfig through this step.
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                CategoriesConfig.read().initCategories(categories);
            }
        });
    }

    /**
     * Opens the tapped model through its own item handler; a search result is recorded only when
     * hideSoftInput returns true.
     */
    private void onSearchItemClick(int position, SkuSearchMode searchMode, View view) {
        SkuItem skuItem = searchMode.item;
        if (InputUtil.hideSoftInput(this.editText)) {
            recordSearchResult();
        }
        skuItem.getItem().onItemClick(view.getContext(), skuItem.getModel());
    }

    /**
     * Treats search, done and no-action editor actions as the end of a query: it hides the
     * keyboard, records the result and consumes the event by returning true. Other actions return
     * false and get the default handling.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        LogInfra.Log.i(tag, "actionId = " + actionId);
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_DONE) {
            if (InputUtil.hideSoftInput(editText)) {
                recordSearchResult();
            }
            return true;
        }
        return false;
    }

    /**
     * Reads categories.json on a pool thread, then parses and shows it on the UI thread; a missing
     * file or unparsable JSON leaves the screen unchanged.
     */
    private void loadCategoriesFromAssets() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            public void execute() {
                String json = FileUtil.readAssets(ProductAc.this, "categories.json");
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        if (json == null) return;
                        DefaultCategory defaultCategories = JsonUtil.fromJson(json, DefaultCategory.class);
                        if (defaultCategories == null) return;
                        showCategories(defaultCategories.getCategories());
                    }
                });
            }
        });
    }

    /**
     * Appends one title row per group, followed by that group's models two per row. For example, 5
     * models give doubleSize 2 and singleSize 1, producing rows (0,1) and (2,3) and a single row
     * for model 4. A group with no models still gets its title row.
     */
    private void addCategoryModes(List<SkuCategoryMode> modes, Category category) {
        List<SkuGroup> supportGroups = category.supportGroups;
        if (supportGroups == null || supportGroups.isEmpty()) return;
        for (SkuGroup group : supportGroups) {
            modes.add(SkuCategoryMode.ofTitle(group.groupName));
            List<SkuModel> supportSkuList = group.supportSkuList;
            if (supportSkuList == null || supportSkuList.isEmpty()) continue;
            // Two models per row; an odd last model gets a row of its own
            int size = supportSkuList.size();
            int doubleSize = size / 2;
            int singleSize = size % 2;
            for (int i = 0; i < doubleSize; i++) {
                int pos = i * 2;
                SkuModel s1 = supportSkuList.get(pos);
                // ++pos moves to index i * 2 + 1, the second model of the pair.
                SkuModel s2 = supportSkuList.get(++pos);
                modes.add(SkuCategoryMode.ofDouble(ModelMaker.getInstance().createSkuItem(s1),
                        ModelMaker.getInstance().createSkuItem(s2)));
            }
            if (singleSize == 1) {
                SkuModel s1 = supportSkuList.get(size - 1);
                modes.add(SkuCategoryMode.ofSingle(ModelMaker.getInstance().createSkuItem(s1)));
            }
        }
    }

    /**
     * Flattens a category into one search entry per model, each carrying the category name, group
     * name, shown sku and model name that filterSearchResults matches against. A model that
     * supports splitting adds one entry for each model returned by SkuModel.splitGroup instead of
     * one for itself.
     */
    private void addSearchModes(List<SkuSearchMode> newSearchModes, Category category) {
        String categoryName = category.name;
        List<SkuGroup> supportGroups = category.supportGroups;
        if (supportGroups == null || supportGroups.isEmpty()) return;
        for (SkuGroup group : supportGroups) {
            String groupName = group.groupName;
            List<SkuModel> supportSkuList = group.supportSkuList;
            if (supportSkuList == null || supportSkuList.isEmpty()) continue;
            for (SkuModel model : supportSkuList) {
                if (model.supportSpilt()) {
                    List<SkuModel> skuModels = SkuModel.splitGroup(model);
                    for (SkuModel m : skuModels) {
                        SkuItem skuItem = ModelMaker.getInstance().createSkuItem(m);
                        newSearchModes.add(new SkuSearchMode(skuItem, categoryName, groupName,
                                m.getShowingSku(), m.getModelName()));
                    }
                } else {
                    SkuItem skuItem = ModelMaker.getInstance().createSkuItem(model);
                    newSearchModes.add(new SkuSearchMode(skuItem, categoryName, groupName,
                            model.getShowingSku(), model.getModelName()));
                }
            }
        }
    }

    /**
     * Wires the three lists with their adapters, the search box listeners and the top margin. Both
     * spacings use integer division: a screen width of 1080 gives hSpace 1080*23/375 = 66 and a
     * top offset of 1080*61/750 = 87.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.classificationAdapter = new ClassificationAdapter();
        this.classificationAdapter.setClickItemCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        classificationList.setLayoutManager(layoutManager);
        classificationList.setAdapter(classificationAdapter);
        skuCategoryAdapter = new SkuCategoryAdapter();
        int hSpace = AppUtil.getScreenWidth() * 23 / 375;
        SimpleItemDecoration decoration = new SimpleItemDecoration(0, hSpace, 0, 0, true);
        skuLayoutManager = new LinearLayoutManager(this);
        skuList.addItemDecoration(decoration);
        skuList.setLayoutManager(skuLayoutManager);
        skuList.setAdapter(skuCategoryAdapter);
        this.searchAdapter = new SkuSearchAdapter();
        // The adapter keeps this very list, which filterSearchResults later edits in place.
        this.searchAdapter.setItems(this.filteredSearchModes);
        this.searchAdapter.setClickItemCallback((position, mode, view) -> {
            this.onSearchItemClick(position, mode, view);
        });
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(this.searchAdapter);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is visible only while the box holds text.
                if (TextUtils.isEmpty(s)) {
                    ProductAc.this.ivDelete.setVisibility(View.GONE);
                } else {
                    ProductAc.this.ivDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce filtering while the user types
                ProductAc.this.searchHandler.removeMessages(100);
                // Each edit cancels the pending request and posts a new one, so filtering runs
                // once, 500 ms after the last keystroke.
                ProductAc.this.searchHandler.sendEmptyMessageDelayed(100, 500);
            }
        });
        this.editText.setOnEditorActionListener((v, actionId, event) -> {
            return ProductAc.this.onSearchEditorAction(v, actionId, event);
        });
        this.deviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging or flinging the results hides the keyboard, and that counts as
                // finishing the search.
                if (RecyclerView.SCROLL_STATE_SETTLING == newState || RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    if (InputUtil.hideSoftInput(ProductAc.this.editText)) {
                        ProductAc.this.recordSearchResult();
                    }
                }
            }
        });
        int offset = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, offset);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending filter message so the handler holds no work for this activity once it
        // is destroyed.
        this.searchHandler.removeCallbacksAndMessages(null);
        AppOlderDialog.hideDialog();
        InputUtil.hideSoftInput(editText);
        super.onDestroy();
    }

    /**
     * Local categories load once per instance, while the server list is requested on every resume
     * and replaces them when its response arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!categoriesLoaded) {
            categoriesLoaded = true;
            loadCategories();
        }
        requestCategoryList();
    }

    private void recordSearchUsage(String type) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "product", type);
    }

    /**
     * Tags the request with a new transaction so onCategoryListResponse can tell this screen's
     * response from others.
     */
    private void requestCategoryList() {
        SkuListRequest request = new SkuListRequest(transactions.createTransaction());
        Cache.get(ISkuNet.class).loadCategoryList()
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Sends one event for each field that matched in the latest filter pass, or no_result when
     * none did; nothing is sent for an empty box. The flags come from the last debounced pass, so
     * they reflect the query as it stood at that time.
     */
    private void recordSearchResult() {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            if (hasSkuMatch) {
                recordSearchUsage("result_sku");
            }
            if (hasNameMatch) {
                recordSearchUsage("result_name");
            }
            if (hasGroupMatch) {
                recordSearchUsage("result_group");
            }
            if (hasCategoryMatch) {
                recordSearchUsage("result_category");
            }
            if (!hasSkuMatch && !hasNameMatch && !hasGroupMatch && !hasCategoryMatch) {
                recordSearchUsage("no_result");
            }
        }
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.ble_search)
    public void onClickBleSearch() {
        // Ignores a tap that ClickUtil treats as too quick after the previous one.
        if (ClickUtil.instance.isRapidClick()) return;
        Bundle bundle = new Bundle();
        // Opens the Bluetooth device chooser with the update-result flag set to false, then counts
        // the use.
        bundle.putBoolean("intent_key_need_update_result", false);
        JumpUtil.jumpWithBundle(this, BaseBleDeviceChooseActivity.class, bundle);
        recordSearchUsage("scan_around_ble");
    }

    @OnClick(R.id.search)
    public void onClickSkuSearch() {
        if (ClickUtil.instance.isRapidClick()) return;
        setSearchMode(true);
        recordSearchUsage("search");
    }

    /**
     * Clicks on the search panel are only logged, but the listener makes the panel clickable, so
     * taps on its empty area stop there.
     */
    @OnClick(R.id.rl_search)
    public void onClickRlSearch() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickRlSearch()");
        }
    }

    /**
     * Clearing the text fires the watcher, which hides this icon and schedules a filter that lists
     * every model.
     */
    @OnClick(R.id.iv_delete)
    public void onClickIvDelete() {
        this.editText.setText("");
    }
}
