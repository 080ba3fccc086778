/*
 * Uploads devices kept in the offline list once they can be bound to an account. For a supported
 * device it gathers the stored main and sub devices and sends a single multi-bind request. The
 * outcome is posted as EventBindNextDevice: true when there is nothing to send, the request fails
 * or the reply is invalid, false on success. The object is registered on EventBus only while a
 * request is pending, and Transactions makes sure only replies to its own request are acted on.
 */
package com.lanronia.thmultiblev1.add;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.device.EventBindNextDevice;
import com.lanronia.base2home.device.IBindDevice;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.base2newth.net.RequestThBind4Multi;
import com.lanronia.base2newth.net.ResponseThBind4Multi;
import com.lanronia.thmultiblev1.pact.Support;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubBindDevice implements IBindDevice {
    /**
     * Creates the id for each request; isMyTransaction checks replies against it.
     */
    private Transactions transactions = new Transactions();

    @Override
    public boolean isSupportBindDevice(AbsDevice device, final HashSet<String> hashSetCodes) {
        if (null == device) {
            return false;
        }
        if (Support.isV1GoodsType(device.getGoodsType())) {
            bindSubDevices(device, hashSetCodes);
            return true;
        }
        return false;
    }

    private void bindSubDevices(AbsDevice device, final HashSet<String> hashSetCodes) {
        // Registers before the request is sent so the reply cannot be missed; the empty-list path
        // unregisters again.
        setEventBusRegistered(true);
        String deviceId = device.getDevice();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SubBindDevice", "toBindDevice() device = " + deviceId);
        }
        // For example, "A1_1" becomes "A1", so the query covers the main device and its subs.
        String mainDevice = extractMainDeviceId(deviceId);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SubBindDevice", "toBindDevice() mainDevice = " + mainDevice);
        }
        List<AbsDevice> devices = OfflineDeviceListConfig.read().queryDevices4MainAndAllSubDevices(device.getSku(), mainDevice, 1);
        // With no stored devices, no request is sent and a failed bind is posted.
        if (devices.isEmpty()) {
            setEventBusRegistered(false);
            EventBindNextDevice.postBindNextDevice(true);
            return;
        }
        RequestThBind4Multi request = new RequestThBind4Multi(transactions.createTransaction(), device.getSku(), devices, hashSetCodes);
        Cache.get(IThNet.class).bindThDeviceWidhSubDevice(request).enqueue(new Network.IHCallBack<>(request));
    }

    private String extractMainDeviceId(String deviceId) {
        // A null or empty id gives "", and an id with no underscore is returned whole. The split
        // is at the first underscore, so "A1_1_2" gives "A1".
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        int indexOf = deviceId.indexOf("_");
        if (indexOf == -1) {
            return deviceId;
        }
        return deviceId.substring(0, indexOf);
    }

    /**
     * Both paths check isRegistered first, so repeated calls neither register twice nor try to
     * unregister when not registered.
     */
    private void setEventBusRegistered(boolean registered) {
        if (registered) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onErrorResponse(ErrorResponse response) {
        // Errors from other transactions are ignored, and the subscriber stays registered for its
        // own reply.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Only a failed bind request ends the flow and reports failure.
        if (response.request instanceof RequestThBind4Multi) {
            setEventBusRegistered(false);
            EventBindNextDevice.postBindNextDevice(true);
        }

    }

    /**
     * Runs on a background thread. The subscriber is dropped before the validity check, so an
     * invalid response posts a failed bind.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseThBind(ResponseThBind4Multi response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        setEventBusRegistered(false);
        if (!response.isValid()) {
            EventBindNextDevice.postBindNextDevice(true);
            return;
        }
        RequestThBind4Multi request = response.getRequest();
        AnalyticsRecorder.getInstance().recordTimes("bind_success", "sku", request.sku);
        List<String> ids = request.getBindDeivceIds();
        // Removes the ids the request bound from the offline list, so they are not uploaded again
        // before success is posted.
        OfflineDeviceListConfig.read().removeDevices4MainAndSub(request.sku, ids);
        EventBindNextDevice.postBindNextDevice(false);
    }

}
