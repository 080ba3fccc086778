/*
 * Binds a device of a supported goods type to the account through the network API and reports each
 * outcome with EventBindNextDevice. It is registered on EventBus only while a bind request is
 * pending. Its own Transactions object filters out responses that belong to other requests. After
 * a successful bind, the device's entry is removed from the offline list.
 */
package com.lanronia.thblev1.add;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.device.EventBindNextDevice;
import com.lanronia.base2home.device.IBindDevice;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.util.UuidV1;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.base2newth.net.RequestThBind;
import com.lanronia.base2newth.net.ResponseThBind;
import com.lanronia.thblev1.pact.Support;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubBindDevice implements IBindDevice {
    private Transactions transactions = new Transactions();

    /**
     * Checks the current registration first, so repeated calls never register twice or unregister
     * when not registered.
     */
    private void setEventBusRegistered(boolean toRegister) {
        if (toRegister) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindDevice(AbsDevice device, HashSet<String> recommendTerminals) {
        // Registration must happen before the request is enqueued, so that the response or error
        // event can reach this object.
        setEventBusRegistered(true);
        int isRecommend = 0;
        // isRecommend becomes 1 only when the set is non-null and holds the UUID built from this
        // device; a null set gives 0.
        if (recommendTerminals != null && recommendTerminals.contains(UuidV1.buildUuid(device))) {
            isRecommend = 1;
        }
        RequestThBind request = new RequestThBind(transactions.createTransaction(), device, isRecommend);
        Cache.get(IThNet.class).bindThDevice(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public boolean isSupportBindDevice(AbsDevice device, HashSet<String> recommendTerminals) {
        if (null == device) {
            return false;
        }
        // Returning true claims the device and starts the request; any other goods type returns
        // false and is not bound.
        if (Support.isPactGoodsType(device.getGoodsType())) {
            bindDevice(device, recommendTerminals);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Errors from other request types in this transaction set are ignored and the subscription
        // stays in place.
        if (response.request instanceof RequestThBind) {
            setEventBusRegistered(false);
            EventBindNextDevice.postBindNextDevice(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseThBind(ResponseThBind response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        setEventBusRegistered(false);
        if (!response.isValid()) {
            // An invalid response is reported with true, as a network error is; only the success
            // path below posts false.
            EventBindNextDevice.postBindNextDevice(true);
            return;
        }
        RequestThBind request = response.getRequest();
        AnalyticsRecorder.getInstance().recordTimes("bind_success", "sku", request.sku);
        // Removes the offline entry keyed by the request's sku and device.
        OfflineDeviceListConfig.read().removeBoundDevice(request.sku, request.device);
        EventBindNextDevice.postBindNextDevice(false);
    }
}
