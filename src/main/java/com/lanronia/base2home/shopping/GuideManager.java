/*
 * Fetches shopping guidance for a set of SKUs and turns it into floating popups that lead to store
 * listings or FAQ pages, and announces any guide video. When given at least one SKU, the
 * constructor registers on the default EventBus and sends the request. The GuideResponse arrives
 * on the main thread, is matched to this manager's transaction, and fills the video, product and
 * FAQ state that the later click handlers read. One available action gives a single popup with
 * that action's icon; two give an expand popup that opens a TwoPopupV1 to choose between them. The
 * host forwards its pause, resume and stop as AcLifeCycleEvents, and calls release to unregister,
 * hide dialogs and drop transactions.
 */
package com.lanronia.base2home.shopping;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.faq.Faq;
import com.lanronia.base2home.shopping.net.GuideRequest;
import com.lanronia.base2home.shopping.net.GuideResponse;
import com.lanronia.base2home.shopping.net.ISiteNet;
import com.lanronia.base2home.shopping.video.VideoPlayActivity;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Action codes: 100 = buy, 101 = video, 102 = FAQ, 1 = expand icon.
 */
public class GuideManager implements BaseListAdapter.OnClickItemCallback<SiteModel> {
    /**
     * Host for dialogs, popups and browser jumps; stays null when no SKUs were given, and release
     * clears it.
     */
    private Context context;
    /**
     * Issues the id attached to each request, and decides in onGuideResponse whether a response
     * belongs to this manager.
     */
    private Transactions transactions;
    private String[] skus;
    /**
     * Tag given to this manager's OnePopupV1, so hideAll(eventKey) reaches only the popups tagged
     * with it.
     */
    private String eventKey = "";
    /**
     * Appended from accepted responses; its index order matches the site list given to
     * BuySiteDialog.
     */
    private List<ProductInfo> products = new ArrayList<>();
    private List<Faq> faqs = new ArrayList<>();
    private String video;

    public GuideManager(Context context, String... skus) {
        transactions = new Transactions();
        init(context, skus);
        // With no SKUs, init returns at once and nothing is requested, but the key is still set;
        // toString() here is Object's class-name-and-hash form, so each instance gets its own key.
        setEventKey(toString());
    }


    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Each lifecycle method posts the matching AcLifeCycleEvent on the default EventBus.
     */
    public void onAcLifePause() {
        if (LogInfra.openLog()){
            LogInfra.Log.i(GuideManager.class.getSimpleName(), "onAcLifePause()");
        }
        AcLifeCycleEvent.post(AcLifeCycle.pause);
    }

    public void onAcLifeResume() {
        if (LogInfra.openLog()){
            LogInfra.Log.i(GuideManager.class.getSimpleName(), "onAcLifeResume()");
        }
        AcLifeCycleEvent.post(AcLifeCycle.resume);
    }

    public void onAcLifeStop() {
        if (LogInfra.openLog()){
            LogInfra.Log.i(GuideManager.class.getSimpleName(), "onAcLifeStop()");
        }
        AcLifeCycleEvent.post(AcLifeCycle.stop);
    }

    private void init(Context context, String... skus) {
        if (skus == null || skus.length == 0) return;
        // Registering before requestGuide means the subscriber is in place before any response can
        // be posted.
        registerBus(true);
        this.context = context;
        this.skus = skus;
        video = "";
        products.clear();
        faqs.clear();
        requestGuide();
    }

    public void release() {
        context = null;
        registerBus(false);
        // After unregistering, no further responses arrive; clearing transactions drops this
        // manager's pending request ids.
        hideAllDialogs();
        transactions.clear();
    }

    private void hideAllDialogs() {
        BuySiteDialog.hideAll();
        FaqDialog.hideAll();
        OnePopupV1.hideAll(eventKey);
        // Uses the same empty key that showTwoPopup gives the popup.
        TwoPopupV1.sendHideEvent("");
    }

    private void requestGuide() {
        GuideRequest guideRequest = new GuideRequest(transactions.createTransaction(), skus);
        ISiteNet siteNet = Cache.get(ISiteNet.class);
        // The callback wraps guideRequest, whose transaction id lets onGuideResponse discard
        // responses meant for other managers.
        siteNet.checkSite(skus).enqueue(new Network.IHCallBack<>(guideRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideResponse(GuideResponse guide) {
        // Responses for other transactions are ignored.
        if (!transactions.isMyTransaction(guide)) return;
        GuideResponse.Guide data = guide.data;
        if (data == null) return;
        // Nothing is stored or shown unless siteOk(); all three checks share that condition.
        if (data.siteOk()) {
            this.video = data.video;
        }
        if (data.siteOk()) {
            List<ProductInfo> listings = data.listings;
            if (listings == null || listings.isEmpty()) {
            } else {
                // addAll appends; only init clears these lists.
                products.addAll(listings);
            }
        }
        if (data.siteOk()) {
            List<Faq> faqList = data.faqList;
            if (faqList == null || faqList.isEmpty()) {
            } else {
                faqs.addAll(faqList);
            }
            // Popups are shown only after video, products and FAQs are stored, since showPopups
            // and the click handlers read them.
            showPopups();
        }
    }

    private void showPopups() {
        // Buy (100) is added before FAQ (102), so when both exist the two-choice popup's first
        // option is buy.
        List<Integer> actions = new ArrayList<>();
        if (!products.isEmpty()) {
            actions.add(100);
        }
        if (!TextUtils.isEmpty(video)) {
            // The video is announced as an event, not added as a popup action; subscribers match
            // it by the SKUs.
            EventVideoGuide.post(video, skus);
        }
        if (!faqs.isEmpty()) {
            actions.add(102);
        }
        int size = actions.size();
        if (size == 0) return;
        // Products only gives actions [100] and one popup with the shop icon that opens buying;
        // products and FAQs give [100, 102] and an expand popup that opens the two-choice popup.
        boolean onlyOne = size <= 1;
        if (onlyOne) {
            int actionCode = actions.get(0);
            int iconRes = iconFor(actionCode, true);
            OnePopupV1.create(context, iconRes, ()->onPopupClick(actionCode)).setEventKey(eventKey).show();
        } else {
            int[] actionCodes = new int[size];
            for (int i = 0; i < size; i++) {
                actionCodes[i] = actions.get(i);
            }
            OnePopupV1.create(context, iconFor(1, false), ()->onMultiClick(actionCodes)).setEventKey(eventKey).show();
        }
    }

    /**
     * Unknown codes do nothing; code 101 is reached only from playVideo.
     */
    private void onPopupClick(int actionCode) {
        switch (actionCode) {
            case 102: {
                openFaq();
            }
            break;
            case 100: {
                openBuy();
            }
            break;
            case 101:
                VideoPlayActivity.launch(context, video, false, skus);
                break;
        }
    }

    private void onMultiClick(int[] actionCodes) {
        showTwoPopup(actionCodes);
    }

    private void showTwoPopup(int[] actionCodes) {
        // The lambda keeps actionCodes, so choices 1 and 2 map to its first and second entries.
        TwoPopupV1.create(context, click-> onTwoPopupClick(actionCodes, click)).setEventKey("").show();
    }

    private void onTwoPopupClick(int[] actionCodes, int click) {
        // actionCodes always has exactly two entries here, since at most two actions exist. Click 3 only
        // closes the popup.
        switch (click) {
            case 1:
                onPopupClick(actionCodes[0]);
                break;
            case 2:
                onPopupClick(actionCodes[1]);
                break;
            case 3:
                TwoPopupV1.sendHideEvent("");
                break;
        }
    }

    /**
     * Single popups use the second icon set and the multi popup uses the first; code 1 is the
     * expand icon, and unknown codes fall back to the shop icon of the same set.
     */
    private int iconFor(int actionCode, boolean isSingle) {
        if (isSingle) {
            if (actionCode == 100) {
                return R.drawable.compoent_feature_shop2;
            } else if (actionCode == 102) {
                return R.drawable.compoent_feature_faq2;
            } else {
                return R.drawable.compoent_feature_shop2;
            }
        } else {
            if (actionCode == 1) {
                return R.drawable.compoent_feature_expand;
            } else if (actionCode == 100) {
                return R.drawable.compoent_feature_shop1;
            } else if (actionCode == 102) {
                return R.drawable.compoent_feature_faq1;
            } else {
                return R.drawable.compoent_feature_shop1;
            }
        }
    }

    private void openFaq() {
        if (faqs == null || faqs.isEmpty()) return;
        // On an AbsActivity the height is replaced by the activity's content view height before
        // the FAQ dialog is sized.
        Point point = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        if (context instanceof AbsActivity) {
            point.y = ((AbsActivity) context).getContentViewHeight();
        }
        FaqDialog.create(context, point, faqs).show();
        trackFaq();
    }

    private void openBuy() {
        if (products == null || products.isEmpty()) return;
        // The cart event is recorded whether one listing opens directly or the site picker
        // appears.
        trackCart();
        // A single listing opens its URL in the browser at once; more than one shows the site
        // picker, whose clicks come back to onClickItem.
        if (products.size() == 1) {
            String listingUrl = products.get(0).listingUrl;
            BrowserUtil.jumpToBrowser(context, listingUrl);
            trackCartJump();
        } else {
            List<String> sites = new ArrayList<>();
            for (ProductInfo product : products) {
                sites.add(product.marketName);
            }
            BuySiteDialog.create(context, sites, this).show();
        }
    }

    @Override
    public void onClickItem(int position, SiteModel data, View view) {
        // The picker is closed before jumping; position indexes products because openBuy built the
        // site names in the same order.
        BuySiteDialog.hideAll();
        if (products == null || products.isEmpty()) return;
        String listingUrl = products.get(position).listingUrl;
        BrowserUtil.jumpToBrowser(context, listingUrl);
        trackCartJump();
    }

    /**
     * Joins with underscores: ["A","B","C"] gives "A_B_C", and an empty array gives "".
     */
    private String joinSkus(String[] arr) {
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            params.append(arr[i]);
            if (i < arr.length - 1) {
                params.append("_");
            }
        }
        return params.toString();
    }

    private void trackFaq() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", joinSkus(skus));
        AnalyticsRecorder.getInstance().recordMaps("guide_faq", params);
    }

    private void trackCart() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", joinSkus(skus));
        AnalyticsRecorder.getInstance().recordMaps("shopping_cart", params);
    }

    private void trackCartJump() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", joinSkus(skus));
        AnalyticsRecorder.getInstance().recordMaps("shopping_cart_jump", params);
    }

    /**
     * Opens the video player directly with the stored video and SKUs, bypassing the popups.
     */
    public void playVideo() {
        onPopupClick(101);
    }

    /**
     * isRegistered guards both ways: EventBus rejects a second register with an exception, and
     * unregister runs only when registered.
     */
    private void registerBus(boolean register) {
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
}
