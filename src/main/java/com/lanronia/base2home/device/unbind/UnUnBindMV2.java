/*
 * Single-step unbind: unbindDevice shows the loading dialog and sends one unbind call with SKU and
 * device, with no token check or prior bind check. The matching DeviceUnbindResponse ends the flow
 * through finishUnbind. Errors hide the dialog and show network_anomaly when the connection is
 * broken, otherwise the server message.
 */
package com.lanronia.base2home.device.unbind;

import android.app.Activity;

import com.lanronia.base2home.R;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceUnbindRequest;
import com.lanronia.base2home.device.net.DeviceUnbindResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnUnBindMV2 extends BaseUnUnBindM {
    public UnUnBindMV2(Activity activity, String sku, String device) {
        super(activity, sku, device);
    }

    @Override
    protected void baseError(ErrorResponse errorResponse) {
        super.baseError(errorResponse);
        dismissLoading();
        String msg = errorResponse.isNetworkBroken() ? ResUtil.getString(R.string.network_anomaly) : errorResponse.message;
        toast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUnbindResponse(DeviceUnbindResponse response) {
        // Only the response for the transaction created in unbindDevice continues; others posted
        // on the bus are dropped.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        finishUnbind(response.message);
    }

    @Override
    public void unbindDevice(OnUnbindListener listener) {
        this.listener = listener;
        showLoading();
        DeviceUnbindRequest request = new DeviceUnbindRequest(transactions.createTransaction(), sku, device);
        Cache.get(IDeviceNet.class)
                .unbindDeviceV1(request.sku, request.device)
                .enqueue(new Network.IHCallBack<>(request));
    }
}
