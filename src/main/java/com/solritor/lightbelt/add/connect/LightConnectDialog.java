/*
 * Base dialog that connects to a light over Bluetooth and then reads its information through a
 * list of controllers supplied by a subclass. While the dialog is shown, the app-wide
 * keepBleConnected flag is set, and hide clears it again. onConnecting points both comm singletons
 * at the service and characteristic UUIDs derived from the sku and then asks BleController to
 * connect. The EventBleConnect result arrives on the main thread. On success a fresh
 * LightInfoReadRunnable starts on the main-thread handler, and subclasses drive it with
 * retryCurrentController and advanceController from their own response events.
 */
package com.solritor.lightbelt.add.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.LightbeltApplicationImp;
import com.solritor.lightbelt.ble.LightGattCallbackImp;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.util.UUIDUtil;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LightConnectDialog extends AbsConnectDialog {
    private LightInfoReadRunnable infoReadRunnable;
    /**
     * Resolved once from the sku in the constructor and reapplied to both comm singletons before
     * every connect attempt.
     */
    private UUID serviceUuid, characteristicUuid;
    protected String sku;
    /** The device being bound, built once its information is read. */
    protected AbsDevice absDevice;
    /**
     * Main-looper handler, so the read runnable runs on the same thread as the MAIN-mode event
     * handlers that retry or advance it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    LightConnectDialog(Context activity, BluetoothDevice device, String sku) {
        super(activity, device);
        this.sku = sku;
        this.serviceUuid = UUIDUtil.getServiceUuid(sku);
        this.characteristicUuid = UUIDUtil.getCharacteristicUuid(sku);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        LightbeltApplicationImp.keepBleConnected = true;
    }

    @Override
    public void hide() {
        LightbeltApplicationImp.keepBleConnected = false;
        super.hide();
    }

    @Override
    protected void onConnecting() {
        //连接前需要设置
        BleSingleComm.getInstance().setUuids(serviceUuid, characteristicUuid);
        BleMultiComm.getInstance().setUuids(serviceUuid, characteristicUuid);
        // A false return means the connect could not be started, so the dialog closes itself
        // instead of waiting for an EventBleConnect.
        if (!BleController.getInstance().connect(bluetoothDevice, new LightGattCallbackImp(), false)) {
            onCloseClicked();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            onConnectSucceeded();
        } else {
            handleConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        // Drops every pending post, including a scheduled read runnable, so no controller is sent
        // after the dialog closes.
        handler.removeCallbacksAndMessages(null);
        this.hide();
    }

    private void handleConnectFailed() {
        this.handler.removeCallbacks(infoReadRunnable);
        showDisconnected();
    }

    private void onConnectSucceeded() {
        // Cancels the runnable from an earlier connection before replacing it, so a reconnect
        // restarts at the first controller with a zero retry count.
        handler.removeCallbacks(infoReadRunnable);
        IController[] controllers = this.createControllers();
        infoReadRunnable = new LightInfoReadRunnable(handler, controllers);
        infoReadRunnable.start();
    }

    /**
     * Only valid after a successful connect has created infoReadRunnable; before that the field is
     * null.
     */
    protected void retryCurrentController() {
        this.infoReadRunnable.retry();
    }

    protected void advanceController() {
        this.infoReadRunnable.advance();
    }

    @Override
    protected void onConnectFailed() {
        BleController.getInstance().closeBt();
    }

    protected abstract IController[] createControllers();
}
