/*
 * Shows a customer-service tab with an FAQ list, a rapid-replacement entry and a feedback-email
 * entry, and supports pull-down-to-refresh of that list. When the tab becomes visible, FAQs are
 * taken first from FaqConfig's saved copy and then requested from the network. A FaqsResponse
 * event replaces both the list and the saved copy. The pull gesture runs through
 * dispatchTouchEvent: dragging grows the hint container, and a release past half its maximum
 * height sets refreshing and requests FAQs. The response or error handler then shows done or fail
 * and schedules hintTimeoutTask to collapse the hint. The hintState and refreshing fields link
 * these steps, so a result changes the hint only while a pull refresh is still loading.
 */
package com.lanronia.home.main.cs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseEventNetTabFragment;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.tab.Faq;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.lanronia.base2home.main.tab.net.FaqsRequest;
import com.lanronia.base2home.main.tab.net.FaqsResponse;
import com.lanronia.base2home.util.EmailUtil;
import com.lanronia.home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.cs.CheckOrderActivity;
import com.lanronia.home.util.MemoryUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabCSFragment extends BaseEventNetTabFragment implements BaseListAdapter.OnClickItemCallback
{
    /**
     * Message codes for uiHandler; handleMessage maps FRESH_MSG_FINISH to the finish hint and
     * FRESH_MSG_FAIL to the fail hint.
     */
    private static final int FRESH_MSG_FINISH = 101;
    private static final int FRESH_MSG_FAIL = 102;

    @BindView(R.id.hint_container)
    View hintContainer;
    @BindView(R.id.hint_fresh_done)
    View hintFreshDone;
    @BindView(R.id.hint_fresh_fail)
    View hintFreshFail;
    @BindView(R.id.hint_fresh_loading)
    View hintFreshLoading;
    @BindView(R.id.fag_list)
    RecyclerView faqList;
    @BindView(R.id.back_goods)
    View backGoods;

    /**
     * Set only by showHintState; the response handlers act only while it is loading, so a repeated
     * result cannot overwrite a finish or fail hint already shown.
     */
    private HintType hintState;
    /**
     * Handed to the adapter in initView and afterwards changed in place, followed by
     * notifyDataSetChanged, rather than reassigned.
     */
    private List<Faq> faqs = new ArrayList<>();
    private FaqAdapter faqAdapter;
    /**
     * Full hint height in pixels; onDragRelease uses half of it as the refresh threshold.
     */
    private int hintMaxHeight;
    private LinearLayoutManager layoutManager;
    /**
     * True from a release past the threshold until resetHintView runs; while true,
     * dispatchTouchEvent returns 0 at once.
     */
    private boolean refreshing;
    /**
     * Raw Y where the pull began; the hint height is measured from here rather than from downY, so
     * the hint grows from 0 after the 120 px dead zone.
     */
    private int pullStartY;
    private boolean pulling;
    /**
     * Whether the last ACTION_DOWN fell inside the list, which decides if list scrolling takes
     * priority over pulling.
     */
    private boolean touchInList;
    private int downY;

    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (FRESH_MSG_FINISH == what) {
                showHintState(HintType.finish);
            } else if (FRESH_MSG_FAIL == what) {
                showHintState(HintType.fail);
            }
        }
    };
    /**
     * Collapses the hint and re-arms it about 2 seconds after a result. Until this runs,
     * refreshing stays true and dispatchTouchEvent ignores new pulls.
     */
    private Runnable hintTimeoutTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            resetHintView();
        }
    };

    @Override
    public void onClickItem(int position, Object item, View v) {
        onFaqItemClick(position, (Faq) item, v);
    }

    /**
     * Returns early once the activity is gone so bound views are not touched; zero height plus the
     * loading state prepare the hint for the next pull.
     */
    private void resetHintView() {
        if (isActivityGone()) return;
        backGoods.setPressed(false);
        ViewGroup.LayoutParams params = hintContainer.getLayoutParams();
        params.height = 0;
        hintContainer.setLayoutParams(params);
        showHintState(HintType.loading);
        refreshing = false;
    }

    @Override
    protected void initView() {
        // Example: a screen 1080 px wide gives (int) 143.64 = 143 px, so the release threshold is
        // 71 px.
        hintMaxHeight = (int) (AppUtil.getScreenWidth() * 0.133f);
        faqAdapter = new FaqAdapter();
        faqAdapter.setItems(faqs);
        faqAdapter.setClickItemCallback(this);
        layoutManager = new LinearLayoutManager(getContext());
        faqList.setLayoutManager(layoutManager);
        faqList.setAdapter(faqAdapter);
        // Starting in loading matters because the response handlers only update the hint when
        // hintState is loading.
        showHintState(HintType.loading);
    }

    @Override
    protected void onTabVisible() {
        onLoadData();
        // onLoadData has already called intoCsTab; the flag is posted only if this fresh read
        // still reports the tab as not entered.
        CsConfig csConfig = CsConfig.read();
        if (!csConfig.isHadInto()) {
            TabFlagEvent.postTabFlagEvent(3, true);
        }

    }

    @OnClick(R.id.back_goods)
    public void onClickGoodsBack(View view) {
        if (isTooQuick(view.getId())) return;
        recordRapidReplacementUse();
        JumpUtil.jump(getContext(), CheckOrderActivity.class);
    }

    private void recordRapidReplacementUse() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", "rapid_replacement");
    }

    @OnClick(R.id.help_container)
    public void onClickHelpContainer(View view) {
        if (isTooQuick(view.getId())) return;
        EmailUtil.sendFeedbackEmail(getContext());
    }

    private void requestFaqs() {
        // Logged-in users send no tags; otherwise every label held by MemoryUtil is sent.
        FaqsRequest request = new FaqsRequest(transactions.createTransaction());
        String[] tags = new String[0];
        if (!AccountConfig.read().isHadToken()) {
            HashSet<String> labels = MemoryUtil.getInstance().getAll();
            tags = toStringArray(labels);
        }
        Cache.get(ITabNet.class).readFaqs(tags).enqueue(new Network.IHCallBack(request));
    }

    /**
     * Null or empty input gives a zero-length array; element order follows HashSet iteration and
     * is unspecified.
     */
    private String[] toStringArray(HashSet<String> tags) {
        if (null == tags || tags.isEmpty()) return new String[0];
        String[] result = new String[tags.size()];
        int index = 0;
        for (String tag : tags) {
            result[index] = tag;
            index++;
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaqsResponse(FaqsResponse response) {
        // Only a pull refresh still showing loading switches to finish; removing the pending task
        // first leaves a single collapse, 2000 ms later.
        if (refreshing && HintType.loading.equals(hintState)) {
            uiHandler.sendEmptyMessage(FRESH_MSG_FINISH);
            uiHandler.removeCallbacks(hintTimeoutTask);
            uiHandler.postDelayed(hintTimeoutTask, 2000);
        }
        List<Faq> faqList = response.getData();
        // A null or empty result clears the list, and it is still passed to saveFaqs.
        boolean hadError = null == faqList || faqList.isEmpty();
        FaqConfig.read().saveFaqs(faqList);
        faqs.clear();
        if (!hadError) {
            // A header item built from the title string goes first, so 5 FAQs give 6 adapter
            // items.
            faqs.add(new Faq(ResUtil.getString(R.string.app_faq_title)));
            faqs.addAll(faqList);
        }
        // The list is hidden when nothing is left to show.
        updateFaqVisibility(faqs.isEmpty() ? UIType.no_faq : UIType.had_faq);
        faqAdapter.notifyDataSetChanged();
    }

    private void updateFaqVisibility(UIType had_faq) {
        if (UIType.no_faq.equals(had_faq)) {
            faqList.setVisibility(View.GONE);
        } else if (UIType.had_faq.equals(had_faq)) {
            faqList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_tab_cs;
    }

    @Override
    protected void onTabResumeVisible() {
        // Resuming re-requests without reloading the saved copy.
        onRefresh();
    }

    protected void onLoadData() {
        FaqConfig faqConfig = FaqConfig.read();
        boolean hadFaqs = faqConfig.hadFaqs();
        LogInfra.Log.i(tag, "hadFaqs = " + hadFaqs);
        // The saved copy is used only when the in-memory list is empty, so it never replaces a
        // list already loaded.
        if (hadFaqs && faqs.isEmpty()) {
            List<Faq> faqList = faqConfig.getFaqs();
            this.faqs.clear();
            this.faqs.add(new Faq(ResUtil.getString(R.string.app_faq_title)));
            this.faqs.addAll(faqList);
            faqAdapter.notifyDataSetChanged();
        }
        requestFaqs();
        markCsTabIntoAndShowGuide();
    }

    /**
     * Clears tab flag 3, shows the guide dialog only before the first entry, then marks the tab as
     * entered.
     */
    private void markCsTabIntoAndShowGuide() {
        TabFlagEvent.postTabFlagEvent(3, false);
        CsConfig csConfig = CsConfig.read();
        if (!csConfig.isHadInto()) {
            CsGuideDialog.create(getContext()).show();
        }
        csConfig.intoCsTab();
    }

    protected void onRefresh() {
        requestFaqs();
    }

    public void onFaqItemClick(int position, Faq faq, View view) {
        // Any exception from building the bundle, jumping or recording is caught and printed, so
        // it does not leave this method.
        try {
            String h5URL = faq.getH5URL();
            Bundle b = new Bundle();
            b.putString("url", h5URL);
            b.putString("title", ResUtil.getString(R.string.app_faq_title));
            JumpUtil.jumpWithBundle(getActivity(), WebActivity.class, false, b);
            recordFaqClick(faq.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordFaqClick(int faqID) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("faq_id", faqID);
        AnalyticsRecorder.getInstance().recordMaps("use_count", map);
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        // Mirrors onFaqsResponse for failures with the fail hint; the current list is left
        // unchanged.
        if (refreshing && HintType.loading.equals(hintState)) {
            uiHandler.sendEmptyMessage(FRESH_MSG_FAIL);
            uiHandler.removeCallbacks(hintTimeoutTask);
            uiHandler.postDelayed(hintTimeoutTask, 2000);
        }
    }

    /**
     * Pull-down-to-refresh handling; returns 2 when the touch is consumed, otherwise 0.
     */
    @Override
    public int dispatchTouchEvent(MotionEvent event) {
        // Returns 2 when the touch is used by the pull gesture, otherwise 0.
        if (isActivityGone()) return 0;

        if (refreshing) return 0;
        int action = event.getAction();
        boolean couldPull = false;
        if (MotionEvent.ACTION_DOWN == action) {
            downY = (int) event.getRawY();
            updateTouchInList(downY);
        } else if (MotionEvent.ACTION_MOVE == action) {
            int nowY = (int) event.getRawY();
            // 120 px dead zone measured from downY. Example: down at 400, move to 530 gives 130 >
            // 120, so pulling starts with pullStartY 530 and height 0; at 600 the height is 70.
            couldPull = nowY - downY > 120;
            // A touch that began inside a list not at its top is left to the list for scrolling,
            // even in the middle of a pull.
            boolean scrollDown = touchInList && !isListAtTop();
            if (scrollDown) return 0;
            if (couldPull && !pulling) {
                pullStartY = nowY;
                pulling = true;
            }
            if (pulling) {
                updateHintHeight(nowY);
                return 2;
            }
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            // Release ends the pull; it returns 2 only when the release started a refresh.
            if (pulling) {
                pulling = false;
                downY = 0;
                onDragRelease();
                if (refreshing) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Strict bounds, so a touch exactly on the top or bottom edge counts as outside; a list that
     * is not visible never counts.
     */
    private void updateTouchInList(int downY) {
        if (isActivityGone()) {
            touchInList = false;
            return;
        }
        if (faqList.getVisibility() != View.VISIBLE) {
            touchInList = false;
            return;
        }
        int listTop = faqList.getTop();
        int listBottom = faqList.getBottom();
        touchInList = downY > listTop && downY < listBottom;
    }

    /**
     * At top when the first visible position is 0, or when the list has no items;
     * findFirstVisibleItemPosition reports NO_POSITION in that case.
     */
    private boolean isListAtTop() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition == 0) {
            return true;
        } else if (layoutManager.getItemCount() != 0) {
            return false;
        }
        return true;
    }

    private void onDragRelease() {
        if (null == hintContainer) {
            return;
        }
        ViewGroup.LayoutParams params = hintContainer.getLayoutParams();
        int currentHeight = params.height;
        // Example with a 143 px maximum: half is 71, so a height of 71 snaps to 143 and refreshes,
        // while 70 collapses to 0.
        int half = hintMaxHeight / 2;
        if (currentHeight >= half) {
            params.height = hintMaxHeight;
            refreshing = true;
            showHintState(HintType.loading);
            requestFaqs();
        } else {
            params.height = 0;
            refreshing = false;
        }
        hintContainer.setLayoutParams(params);
    }

    /**
     * Exactly one of the three hint views is left visible, and the state is recorded for the
     * response checks.
     */
    private void showHintState(HintType hintType) {
        if (isActivityGone()) return;
        this.hintState = hintType;
        switch (hintType) {
            case finish:
                hintFreshLoading.setVisibility(View.GONE);
                hintFreshDone.setVisibility(View.VISIBLE);
                hintFreshFail.setVisibility(View.GONE);
                break;
            case loading:
                hintFreshLoading.setVisibility(View.VISIBLE);
                hintFreshDone.setVisibility(View.GONE);
                hintFreshFail.setVisibility(View.GONE);
                break;
            case fail:
                hintFreshLoading.setVisibility(View.GONE);
                hintFreshDone.setVisibility(View.GONE);
                hintFreshFail.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateHintHeight(int nowY) {
        if (null == hintContainer) {
            return;
        }
        // Clamped at 0 so dragging above the start cannot give a negative height; there is no
        // upper clamp, so the hint can exceed hintMaxHeight while dragging.
        int offset = Math.max(0, nowY - pullStartY);
        ViewGroup.LayoutParams params = hintContainer.getLayoutParams();
        params.height = offset;
        hintContainer.setLayoutParams(params);
    }

    private enum UIType
    {
        no_faq, had_faq
    }

    private enum HintType
    {
        loading, finish, fail
    }
}
