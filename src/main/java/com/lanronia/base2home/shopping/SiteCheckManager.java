/*
 * Singleton that sends a site-listing check for one or more SKUs and turns a non-empty response
 * into a CheckSiteResultEvent. checkSite builds a request that holds the SKUs and a new
 * transaction, then enqueues the network call with it. onCheckSiteResponse later reads the SKUs
 * back from response.request, so the result event names what was asked.
 */
package com.lanronia.base2home.shopping;

import android.util.Log;

import com.lanronia.base2home.shopping.net.CheckSiteRequest;
import com.lanronia.base2home.shopping.net.CheckSiteResponse;
import com.lanronia.base2home.shopping.net.ISiteNet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SiteCheckManager extends BaseNetManager {

    private static final String tag = SiteCheckManager.class.getSimpleName();

    /**
     * Holder idiom: instance is created the first time getInstance touches this class.
     */
    private static class Builder {
        private static SiteCheckManager instance = new SiteCheckManager();
    }

    public static SiteCheckManager getInstance() {
        return Builder.instance;
    }

    /**
     * A null varargs array is ignored, but an empty one is still sent.
     */
    public void checkSite(String... sku) {
        if (sku == null) {
            return;
        }
        Log.i(tag, "开启检查站点信息");
        // The request holds the SKUs that onCheckSiteResponse reads back when the response
        // arrives.
        final CheckSiteRequest checkSiteRequest = new CheckSiteRequest(transactions.createTransaction(), sku);
        Cache.get(ISiteNet.class).checkSiteListings(sku).enqueue(new Network.IHCallBack(checkSiteRequest));
    }

    /**
     * Runs on an EventBus background thread. Missing or empty listings post no event, so
     * subscribers only hear about results that have data.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCheckSiteResponse(CheckSiteResponse response) {
        if (response.data.listings == null || response.data.listings.isEmpty()) {
            return;
        }
        // The cast relies on every CheckSiteResponse coming from a CheckSiteRequest sent by
        // checkSite.
        final CheckSiteRequest request = (CheckSiteRequest) response.request;
        CheckSiteResultEvent.post(request.sku, response.data.listings);
    }

    /**
     * Keeps the base error handling and only adds a log line.
     */
    @Override
    public void baseError(ErrorResponse errorResponse) {
        super.baseError(errorResponse);
        Log.i(tag, "检测站点失败");
    }
}
