/*
 * Fetches a device's topic by sku and device id and rebroadcasts the result. requestDeviceTopic
 * registers the singleton on EventBus on first use and queues a DeviceTopicRequest with a new
 * transaction. The reply or error comes back on a background thread and is re-posted as
 * EventDeviceTopic, with a null topic on error. Listeners therefore always get an event for every
 * request actually sent.
 */
package com.lanronia.base2home.device;

import android.text.TextUtils;

import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceM {
    private Transactions transactions = new Transactions();
    public static DeviceM INSTANCE = Builder.INSTANCE;

    /**
     * The isRegistered checks make repeated calls harmless, since EventBus throws on double
     * registration.
     */
    private void updateEventBusRegistration(boolean register) {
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

    public void requestDeviceTopic(String sku, String device) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("DeviceM", "getDeviceTopic() sku = " + sku + " ; device = " + device);
        }
        // Empty sku or device returns before any request, so no EventDeviceTopic is posted for
        // that call.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) return;

        // Registration happens before the request is queued so that the reply cannot arrive
        // unheard.
        updateEventBusRegistration(true);

        DeviceTopicRequest request = new DeviceTopicRequest(transactions.createTransaction(), sku, device);
        Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack(request));
    }

    /**
     * BACKGROUND delivery means subscribers to the re-posted event cannot assume the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        if (!transactions.isMyTransaction(response)) return;
        DeviceTopicRequest request = response.getRequest();
        String sku = request.sku;
        String device = request.device;
        String topic = response.getTopic();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("DeviceM", "onDeviceTopicResponse() sku = " + sku + " ; device = " + device + "\n topic = " + topic);
        }
        EventDeviceTopic.postDeviceTopic(sku, device, topic);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onErrorResponse(ErrorResponse response) {
        // Errors from other transactions, and errors for other request types, are ignored.
        if (!transactions.isMyTransaction(response)) return;
        if (response.request instanceof DeviceTopicRequest) {
            DeviceTopicRequest request = (DeviceTopicRequest) response.request;
            // A null topic signals failure to subscribers.
            EventDeviceTopic.postDeviceTopic(request.sku, request.device, null);
        }
    }

    private DeviceM() {
    }

    private static class Builder {
        private static DeviceM INSTANCE = new DeviceM();
    }

}
