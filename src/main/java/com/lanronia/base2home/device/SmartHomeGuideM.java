/*
 * Fetches smart-home guides per sku and caches them in a singleton. A cache miss can start an
 * asynchronous request tagged with a transaction id. The EventBus handler drops responses from
 * other transactions, stores the filtered guides under the sku taken back from the request, then
 * posts a result event. Map access is guarded by the instance lock, shared by getCachedGuides and
 * the synchronized block in the handler.
 */
package com.lanronia.base2home.device;

import com.lanronia.base2home.device.net.SmartHomeRequest;
import com.lanronia.base2home.device.net.SmartHomeResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SmartHomeGuideM extends BaseNetManager {
    public static SmartHomeGuideM instance = SmartHomeGuideM.Builder.instance;
    /**
     * Shared between the caller's thread and the EventBus background thread, so each access goes
     * through the instance lock.
     */
    private final HashMap<String, List<Guide>> guidesBySku = new HashMap<>();

    private void requestGuides(String sku) {
        String tag = transactions.createTransaction();
        SmartHomeRequest request = new SmartHomeRequest(tag, sku);
        Call<SmartHomeResponse> respCall = Cache.get(IDeviceNet.class).querySmartHomeGuide(sku);
        respCall.enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Returns null on a miss whether or not a fetch starts, so callers must wait for the result
     * event and call again; each miss with fetchIfMiss set starts another request, even while one
     * is in flight.
     */
    public synchronized List<Guide> getCachedGuides(boolean fetchIfMiss, String sku) {
        if (guidesBySku.containsKey(sku)) {
            return guidesBySku.get(sku);
        } else if (fetchIfMiss) {
            requestGuides(sku);
        }

        return null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSmartHomeResponse(SmartHomeResponse resp) {
        if (!this.transactions.isMyTransaction(resp)) {
            return;
        }

        String sku = resp.getRequest().sku;
        List<Guide> guides = resp.getData();
        // getData returns a new list each time, so even an empty list is cached here, and later
        // lookups for that sku return it without refetching.
        if (guides != null) {
            synchronized (this) {
                guidesBySku.put(sku, guides);
            }
            // Posted after the list is stored, so a listener that calls getCachedGuides finds the
            // new data.
            EventSmartHomeResult.postSmartHomeResult();
        }
    }

    private SmartHomeGuideM() {
    }

    /**
     * The holder class creates the single instance in its static initializer, which the JVM runs
     * once.
     */
    private static class Builder {
        private static final SmartHomeGuideM instance = new SmartHomeGuideM();
    }
}
