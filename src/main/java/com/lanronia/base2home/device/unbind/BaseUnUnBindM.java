/*
 * Base for unbinding a device over the network. A subclass's unbindDevice(listener) sends its
 * requests, and once the server answers it calls finishUnbind. finishUnbind passes the SKU, device
 * and server message to the current listener, then tears the manager down. Unless another listener
 * is given, this is defaultListener. It removes the device from the offline bound-device list,
 * shows the message, hides the loading dialog, records a delete_device count and opens the main
 * screen with device and SKU in the bundle.
 */
package com.lanronia.base2home.device.unbind;

import android.app.Activity;
import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ToastUtil;

/**
 * A brief description: The base class for unbinding devices
 */
public abstract class BaseUnUnBindM extends BaseNetManager implements IUnBindM {

    protected static final String TAG = BaseUnUnBindM.class.getSimpleName();


    protected final String sku;
    protected final String device;
    protected Activity activity;
    protected OnUnbindListener listener;
    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor copies it into listener.
     */
    public OnUnbindListener defaultListener = (sku1, device1, msg) -> onUnbindSuccess(sku1, device1, msg);

    public BaseUnUnBindM(Activity activity, String sku, String device) {
        this.activity = activity;
        this.sku = sku;
        this.device = device;
        listener = defaultListener;
    }

    /**
     * Unbind command processing callback
     *
     * @param sku    Unbind device SKU
     * @param device Unbinding device ID
     * @param msg    Returns a message
     */
    private void onUnbindSuccess(String sku, String device, String msg) {
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "unbindSuc");
        }
        OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
        config.removeBoundDevice(sku, device);
        ToastUtil.getInstance().toast(msg);
        dismissLoading();

        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", device);
        bundle.putString("intent_ac_key_sku", sku);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
        JumpUtil.jumpWithBundle(activity, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    protected void dismissLoading() {
        // Uses the key showLoading sets, and TAG is BaseUnUnBindM for every subclass, so all
        // subclasses show and hide under one key.
        LoadingDialog.hideByKey(BaseUnUnBindM.TAG);
    }

    protected void showLoading() {
        LoadingDialog.createWithDelayAndListener(activity, 60 * 1000, null).setEventKey(BaseUnUnBindM.TAG).show();
    }


    protected void finishUnbind(String msg) {
        // The listener runs before onDestroy because the default listener still needs activity for
        // its jump. After onDestroy both fields are null, so a repeat call skips the listener and
        // only destroys again.
        if (listener != null) {
            listener.onUnbindSuc(sku, device, msg);
        }
        onDestroy();
    }

    @Override
    public void onDestroy() {
        activity = null;
        listener = null;
        super.onDestroy();
    }

    @Override
    public void unbindDevice() {
        unbindDevice(defaultListener);
    }

    /**
     * Interface to monitor unbind status for devices
     */
    public interface OnUnbindListener {
        /**
         * Unbind command processing callback
         *
         * @param sku    Unbind device SKU
         * @param device Unbinding device ID
         * @param msg    Returns a message
         */
        void onUnbindSuc(String sku, String device, String msg);
    }
}
