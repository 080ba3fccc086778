/*
 * Popup that connects to a chosen Bluetooth device through the module's Ble singleton and then
 * waits for the connect event. On success it records an analytics count, calls the optional
 * listener and hides. On failure it records a count and shows the disconnected state. Bluetooth
 * being off, a connect call that fails to start, and dismissal all release the link and reset Ble.
 */
package com.lanronia.h5026.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsBleConnectPopup;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5026BleConnectPopup extends AbsBleConnectPopup {

    private String sku;
    private BleConnectListener listener;

    private H5026BleConnectPopup(Context context, BluetoothDevice device, String sku, BleConnectListener listener) {
        super(context, device);
        this.sku = sku;
        this.listener = listener;
    }

    /**
     * Closes the Bluetooth link, clears Ble's event registration keyed by this class name, and
     * resets Ble, so the next connection starts from a fresh state.
     */
    private void releaseBle() {
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, this.getClass().getName());
        getBle().reset();
    }

    public static H5026BleConnectPopup create(Context context
            , BluetoothDevice device, String sku, BleConnectListener listener) {
        return new H5026BleConnectPopup(context, device, sku, listener);
    }

    @Override
    protected void onBluetoothDisabled() {
        releaseBle();
        hide();
    }

    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onConnecting() {
        // When connectBle returns false, the popup takes the Bluetooth-disabled path: it releases
        // the link and hides.
        boolean connect = getBle().connectBle(bluetoothDevice, true);
        if (!connect) {
            onBluetoothDisabled();
        }
    }

    @Override
    protected void onDismissed() {
        releaseBle();
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so hide() and showDisconnected() never run
     * inside the poster's own call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count"
                    , "ble_connect_suc", sku);
            // The listener is optional; when it is null the callback is skipped but the popup
            // still hides.
            if (listener != null) {
                listener.bleConnectSuc();
            }
            hide();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count"
                    , "ble_connect_fail", sku);
            showDisconnected();
        }
    }

    public interface BleConnectListener {
        void bleConnectSuc();
    }

    /**
     * 隐藏 当前dialog
     */
    public static void hideDialog() {
        // Sends a hide event tagged with this class name instead of calling an instance method, so
        // callers such as PairAc need no reference to the popup.
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(H5026BleConnectPopup.class.getName());
    }
}
