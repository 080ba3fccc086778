/*
 * Shows a list of FAQ entries and, once one is chosen, its H5 page in the web view inherited from
 * AbsDialogWebView. With exactly one entry the list is skipped: that entry is preselected and its
 * page loads when the dialog is shown. Tapping a row switches to the web view, reloads it, loads
 * the page (or shows the offline view without network) and records the FAQ id for analytics. A
 * back press the web view does not handle returns to the list, and closing only hides the dialog.
 */
package com.lanronia.base2home.shopping;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.faq.Faq;
import com.lanronia.base2home.community.faq.FaqAdapter;
import com.lanronia.base2home.h5.AbsDialogWebView;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.NetUtil;

import java.util.HashMap;
import java.util.List;

public class FaqDialog extends AbsDialogWebView implements BaseListAdapter.OnClickItemCallback<Faq> {
    @BindView(R2.id.faq_container)
    View faqContainer;
    @BindView(R2.id.faq_list)
    RecyclerView faqList;
    /**
     * The entry whose page loadH5 and getUrl use; stays null until a row is tapped, unless the
     * list has exactly one entry.
     */
    private Faq selectedFaq;
    /**
     * True only for exactly one entry; an empty list gives false, so an empty list stays visible.
     */
    private boolean onlyOne;

    private FaqDialog(Context context, Point screenSize, List<Faq> faqs) {
        super(context);
        // 设置FAQ列表
        BaseListAdapter<Faq> adapter = new FaqAdapter();
        adapter.setItems(faqs);
        adapter.setClickItemCallback(this);
        faqList.setAdapter(adapter);
        faqList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        onlyOne = faqs.size() == 1;
        // 设置状态
        setBackVisible(false);
        // With a single entry the web view is shown from the start and the list is hidden.
        updateVisibility(!onlyOne);
        if (LogInfra.openLog()){
            LogInfra.Log.i(TAG, "isOnlyOne = " + onlyOne);
        }
        if (onlyOne) {
            this.selectedFaq = faqs.get(0);
        }
        // The caller computes screenSize, and GuideManager passes the activity's content height
        // when it has one.
        fullScreen(screenSize);
    }

    public static FaqDialog create(Context context, Point screenSize, List<Faq> faqs) {
        return new FaqDialog(context, screenSize, faqs);
    }

    public static void hideAll() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(FaqDialog.class.getName());
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_guide_qa;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // The single entry was only preselected in the constructor; its page loads here, once the
        // dialog is shown.
        if (onlyOne) {
            loadH5();
        }
    }

    @Override
    protected void onBackNotHandled() {
        // Back reached the dialog itself, so it goes from the page back to the list and drops any
        // offline view.
        setBackVisible(false);
        updateVisibility(true);
        webH5.setNetFailVisible(false);
    }

    @Override
    protected void closeDialog() {
        this.hide();
    }

    @Override
    public void onClickItem(int position, Faq data, View view) {
        // selectedFaq must be set first, because loadH5 and getUrl both read it.
        this.selectedFaq = data;
        setBackVisible(true);
        updateVisibility(false);
        webH5.setNetFailVisible(false);
        reloadWebView();
        loadH5();
        recordUse(data.getFaqId());
    }

    private void loadH5() {
        // With no entry or an empty URL, the method returns and leaves the web view untouched.
        String url = selectedFaq != null ? selectedFaq.getH5Url() : "";
        if (TextUtils.isEmpty(url)){
            return;
        }
        boolean networkAvailable = NetUtil.isNetworkAvailable(context);
        if (networkAvailable) {
            webH5.loadUrl(url);
        } else {
            // When offline, the URL is only stored and the failure view is shown; no page is
            // requested now.
            webH5.setUrl(url);
            webH5.setNetFailVisible(true);
        }
    }

    @Override
    protected String getUrl() {
        // Same rule as loadH5: an empty string when no entry is selected.
        return selectedFaq != null ? selectedFaq.getH5Url() : "";
    }

    private void updateVisibility(boolean showList) {
        faqContainer.setVisibility(showList ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the web view's layout space while the list is shown.
        webH5.setVisibility(showList ? View.INVISIBLE : View.VISIBLE);
        if (showList) {
            webH5.setNetFailVisible(false);
        }
    }

    /**
     * Records a "use_count" event carrying the tapped entry's id under "faq_id".
     */
    private void recordUse(long faqId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("faq_id", faqId);
        AnalyticsRecorder.getInstance().recordMaps("use_count", params);
    }
}
