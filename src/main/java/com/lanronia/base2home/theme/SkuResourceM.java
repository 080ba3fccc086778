/*
 * Network manager singleton that asks the server for sku image resources. On a matching response
 * it records each entry's URLs in ThemeM, which persists them and preloads the images, and then
 * posts EventSkuResourceChange for that sku. The transaction created for a request lets the
 * response handler ignore replies to other requests. Responses are handled on an EventBus
 * background thread.
 */
package com.lanronia.base2home.theme;

import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.SkuResourceRequest;
import com.lanronia.base2home.device.net.SkuResourceResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkuResourceM extends BaseNetManager {
    /**
     * Holder-class singleton. The instance is built when the nested Builder class is first
     * initialized.
     */
    public static SkuResourceM instance = SkuResourceM.Builder.instance;

    private static class Builder {
        private static SkuResourceM instance = new SkuResourceM();
    }

    private SkuResourceM() {
        HashMap<Integer, String> map = new HashMap<>();
    }

    /**
     * Convenience wrapper that sends a batch containing a single sku.
     */
    public void requestSkuResource(final String sku) {
        List<String> data = new ArrayList<>();
        data.add(sku);
        requestSkuResources(data);
    }

    /**
     * Every sku in the batch gets updateTime -1L; no per-sku time is tracked here.
     */
    public void requestSkuResources(List<String> data) {
        List<SkuResourceRequest.Skus> list = new ArrayList<>();
        for (String d : data) {
            SkuResourceRequest.Skus skus = new SkuResourceRequest.Skus();
            skus.sku = d;
            skus.updateTime = -1L;
            list.add(skus);
        }
        // The transaction id is attached to the request. onSkuResourceResponse then uses it to
        // accept only replies that belong to this manager.
        SkuResourceRequest request = new SkuResourceRequest(transactions.createTransaction(), list);
        Cache.get(IDeviceNet.class).querySkuResource(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSkuResourceResponse(SkuResourceResponse resp) {
        // Responses to transactions this manager did not create are dropped without touching any
        // state.
        if (!transactions.isMyTransaction(resp)) {
            return;
        }
        List<SkuValue> data = resp.data;
        if (data != null) {
            // Entries are handled in response order. An entry whose ext parses to null records
            // nothing and posts no event.
            for (SkuValue skuValue : data) {
                String sku = skuValue.sku;
                String spec = skuValue.spec;
                // getExt parses the ext JSON string again on every call, so it is read once into a
                // local here.
                SkuValue.Ext ext = skuValue.getExt();
                if (ext != null) {
                    ThemeM.instance.recordSkuResource(sku, spec, ext.skuImg, ext.headOnImg, ext.headOffImg);
                    EventSkuResourceChange.post(sku);
                }
            }
        }

    }
}
