/*
 * Two-step unbind for a logged-in account. unbindDevice shows the loading dialog and asks the
 * server whether the device is still bound. onCheckDeviceBindResponse then either stops with the
 * server's message or sends the real unbind request, and onDeviceUnbindResponse ends the flow
 * through finishUnbind. Both responses arrive as EventBus events on the main thread and are
 * matched by transaction, so events for other requests are ignored. Without a token no request is
 * sent and the unbind finishes locally at once.
 */
package com.lanronia.base2home.device.unbind;

import android.app.Activity;

import com.lanronia.base2home.R;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.CheckDeviceBindRequest;
import com.lanronia.base2home.device.net.CheckDeviceBindResponse;
import com.lanronia.base2home.device.net.DeviceUnbindRequest;
import com.lanronia.base2home.device.net.DeviceUnbindResponse;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnUnBindMV1 extends BaseUnUnBindM {

    public UnUnBindMV1(Activity activity, String sku, String device) {
        super(activity, sku, device);
    }

    @Override
    protected void baseError(ErrorResponse errorResponse) {
        super.baseError(errorResponse);
        dismissLoading();
        // A broken connection gets the local network_anomaly text; any other error shows the
        // server's own message.
        String msg = errorResponse.isNetworkBroken() ? ResUtil.getString(R.string.network_anomaly) : errorResponse.message;
        toast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckDeviceBindResponse(CheckDeviceBindResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // An existing bind ends the flow here: the listener is never called and finishUnbind's
        // teardown does not run.
        if (response.isExist()) {
            dismissLoading();
            ToastUtil.getInstance().toast(response.message);
        } else {
            DeviceUnbindRequest request = new DeviceUnbindRequest(transactions.createTransaction(), sku, device);
            Cache.get(IDeviceNet.class)
                    .unbindDevice(request)
                    .enqueue(new Network.IHCallBack<>(request));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUnbindResponse(DeviceUnbindResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        finishUnbind(response.message);
    }

    @Override
    public void unbindDevice(OnUnbindListener listener) {
        // Stored before any request so finishUnbind reports to this listener rather than the
        // default one.
        this.listener = listener;
        if (AccountConfig.read().isHadToken()) {
            showLoading();
            CheckDeviceBindRequest request = new CheckDeviceBindRequest(transactions.createTransaction(), sku, device);
            Cache.get(IDeviceNet.class)
                    .checkSubDeviceBind(request.sku, request.device)
                    .enqueue(new Network.IHCallBack<>(request));
        } else {
            finishUnbind(ResUtil.getString(R.string.delete_success));
        }
    }
}
