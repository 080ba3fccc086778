/*
 * Shows FAQ categories as horizontal tabs and the questions of the selected category as a vertical
 * list. onCreate wires both lists and asks for the tabs. The tab answer fills subTitles and
 * selects the first tab, which clears the list and requests its first page. Later pages are
 * requested when scrolling down reaches the last row, each keyed by the last loaded faq id.
 * Answers are matched to this screen's transactions and to the current category. Errors release
 * the loading flag and, while no tabs are loaded, show the retry view, which requests the tabs
 * again.
 */
package com.lanronia.base2home.community.faq;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.community.ICommunityNet;
import com.lanronia.base2home.community.SubTitle;
import com.lanronia.base2home.community.SubTitleAdapter;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.h5.AbsDialogWebAc;
import com.lanronia.base2home.h5.SubPartWebViewDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ screen: the categories as tabs, the questions of the chosen one as a list (pages of
 * LIMIT, each from the last faq id of the page before), a question opens its answer page.
 */
public class FaqAc extends AbsDialogWebAc {
    /**
     * Page size. A page shorter than this ends paging for the category: for example, 20 asked and
     * 7 returned sets lastPage.
     */
    private static final int LIMIT = 20;

    private RecyclerView tabList;
    private RecyclerView faqList;
    private NetFailFreshViewV1 netFailFreshView;

    private final List<SubTitle> subTitles = new ArrayList<>();
    private final List<Faq> faqs = new ArrayList<>();
    private SubTitleAdapter subTitleAdapter;
    private FaqAdapter faqAdapter;
    private String currentCategoryId;
    /**
     * Together with loading, this gates requestFaqs: only one page request is in flight at a time,
     * and none is sent after a short page.
     */
    private boolean lastPage;
    private boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabList = findViewById(R.id.tab_list);
        faqList = findViewById(R.id.faq_list);
        netFailFreshView = findViewById(R.id.net_fail_fresh);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        subTitleAdapter = new SubTitleAdapter();
        subTitleAdapter.setItems(subTitles);
        // Tapping the tab that is already current only moves the selection highlight, because
        // selectCategory returns before reloading.
        subTitleAdapter.setClickItemCallback((pos, subTitle, view) -> selectCategory(subTitle.getCategoryId()));
        tabList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabList.setAdapter(subTitleAdapter);
        faqAdapter = new FaqAdapter();
        faqAdapter.setItems(faqs);
        faqAdapter.setClickItemCallback((pos, faq, view) ->
                SubPartWebViewDialog.showDialog(this, faq.getH5Url(), faq.getTitle()));
        LinearLayoutManager faqLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        faqList.setLayoutManager(faqLayoutManager);
        faqList.setAdapter(faqAdapter);
        faqList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for when the last question shows.
                if (dy > 0 && faqLayoutManager.findLastVisibleItemPosition() >= faqs.size() - 1) {
                    requestFaqs();
                }
            }
        });
        netFailFreshView.setListener(this::requestTabs);
        requestTabs();
    }

    private void requestTabs() {
        netFailFreshView.setVisibility(View.GONE);
        // Each request gets a new transaction. The subscribers below handle only answers that
        // isMyTransaction accepts.
        RequestTabFaq request = new RequestTabFaq(transactions.createTransaction());
        Cache.get(ICommunityNet.class).getTabFaq().enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseTabFaq(ResponseTabFaq response) {
        if (!transactions.isMyTransaction(response)) return;
        subTitles.clear();
        List<Category> categories = response.getData();
        if (categories != null) {
            for (Category category : categories) {
                subTitles.add(new SubTitle(category.getCategoryId(), category.getName(), false));
            }
        }
        subTitleAdapter.notifyDataSetChanged();
        // Only the first tab is selected on its own. With no categories, the question list stays
        // as it was.
        if (!subTitles.isEmpty()) selectCategory(subTitles.get(0).getCategoryId());
    }

    private void selectCategory(String categoryId) {
        subTitleAdapter.selectTitle(categoryId);
        // Reselecting the current category keeps its loaded pages and its paging state.
        if (categoryId.equals(currentCategoryId)) return;
        currentCategoryId = categoryId;
        faqs.clear();
        faqAdapter.notifyDataSetChanged();
        lastPage = false;
        // loading is reset so the new category's first page is not blocked by a request still
        // pending for the old one. That older answer is later dropped by the category check in
        // onResponseCategoryFaq.
        loading = false;
        requestFaqs();
    }

    private void requestFaqs() {
        if (loading || lastPage || currentCategoryId == null) return;
        loading = true;
        // -1 asks for the first page. Later pages start after the last loaded question, so with 20
        // questions loaded the cursor is the 20th question's id.
        long lastFaqId = faqs.isEmpty() ? -1 : faqs.get(faqs.size() - 1).getFaqId();
        RequestCategoryFaq request = new RequestCategoryFaq(transactions.createTransaction(), currentCategoryId, lastFaqId, LIMIT);
        Cache.get(ICommunityNet.class).getCategoryFaq(request.getFaqId(), request.getCategoryId(), request.getLimit())
                .enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseCategoryFaq(ResponseCategoryFaq response) {
        if (!transactions.isMyTransaction(response)) return;
        // An answer for a category that is no longer shown is dropped.
        if (!response.getRequest().getCategoryId().equals(currentCategoryId)) return;
        loading = false;
        List<Faq> page = response.getData();
        int size = page == null ? 0 : page.size();
        // The limit is read back from the request. A null page counts as size 0, which also ends
        // paging.
        lastPage = size < response.getRequest().getLimit();
        if (size > 0) faqs.addAll(page);
        faqAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Clearing loading lets the next scroll retry the failed page. The retry view appears only
        // when no tabs are loaded.
        loading = false;
        if (subTitles.isEmpty()) netFailFreshView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }
}
