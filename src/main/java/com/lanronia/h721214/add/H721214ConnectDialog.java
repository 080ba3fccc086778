/*
 * Runs the Bluetooth connection step of adding a device or changing its Wi-Fi, then hands off to
 * Wi-Fi selection. onConnecting either connects straight to the given device or, on the
 * change-Wi-Fi path, first scans for it with a 10-second timeout and connects once onScanEvent
 * finds a match. onEventBleConnect then either opens WifiChooseAc at once (change-Wi-Fi) or starts
 * four info controllers, whose result events fill softVersion, hardVersion and wifiMac until a
 * successful serial-number event opens WifiChooseAc with them. All BLE work goes through the
 * shared H721214Ble.INSTANCE, whose event registration is switched on in the constructor.
 */
package com.lanronia.h721214.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSn;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventWifiMac;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnControllerV1;
import com.lanronia.base2light.ble.controller.VersionSoftController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H721214ConnectDialog extends AbsConnectDialog {
    protected String sku;
    protected String deviceSn;
    protected String bleName;
    private Handler handler;
    private String bluetoothAddress;
    private String deviceName;
    private BluetoothDevice bluetoothDevice;
    private String softVersion;
    private String hardVersion;
    private String wifiMac;
    private boolean fromChangeWifi;

    /**
     * Kept as one field so the very same Runnable is posted and later removed; removeCallbacks
     * only matches that instance.
     */
    private Runnable scanTimeoutRunnable = this::onScanTimeout;

    private H721214ConnectDialog(final Activity ctx, BluetoothDevice d, String deviceName, String sku, String device, String bleName, String pendingSku, boolean fromChangeWifi) {
        super(ctx, d);
        handler = new Handler(Looper.getMainLooper());
        this.sku = sku;
        this.deviceSn = device;
        this.bleName = bleName;
        this.deviceName = deviceName;
        this.fromChangeWifi = fromChangeWifi;
        bluetoothAddress = d.getAddress();
        bluetoothDevice = d;
        // Registration is undone only in disconnectBle, which onConnectFailed and onCloseClicked
        // call; the success paths that hide the dialog do not call it, so registration stays on
        // there.
        getBle().setEventRegistered(true, getClass().getName());
    }

    private void disconnectBle() {
        ScanManager.getInstance().stopScan();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    private void startBleConnect() {
        // A false return is handled as an immediate failure; otherwise the outcome is handled in
        // onEventBleConnect.
        final boolean connect = getBle().connectBle(bluetoothDevice, true);
        if (!connect) {
            onConnectFailed();
        }
    }

    public static H721214ConnectDialog create(Activity ctx, BluetoothDevice d, String deviceName, String sku, String device, String bleName, boolean fromChangeWifi) {
        return new H721214ConnectDialog(ctx, d, deviceName, sku, device, bleName, "", fromChangeWifi);
    }

    private AbsBle getBle() {
        return H721214Ble.INSTANCE;
    }

    private ScanParams buildScanParams() {
        ScanParams scanParams = new ScanParams();
        scanParams.macAddresses = new String[]{bluetoothAddress};
        return scanParams;
    }

    private void onScanTimeout() {
        // The posted timeout can fire after the dialog was hidden; this guard keeps it from
        // stopping scans or showing state on a closed dialog.
        if (!isShowing()) return;
        handler.removeCallbacks(scanTimeoutRunnable);
        ScanManager.getInstance().stopScan();
        showDisconnected();
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {

    }

    @Override
    protected void onBindError(ErrorResponse response) {

    }

    private void requestDeviceInfo() {
        // SnControllerV1 is listed last, and its success handler is the one that leaves the
        // dialog, so it passes whatever version and MAC values the other handlers have stored by
        // then; any not yet received go as null.
        AbsSingleController[] controllers = new AbsSingleController[]{new VersionSoftController(), new HardVersionController(), new WifiMacController(), new SnControllerV1()};
        getBle().startControllers(controllers);
    }

    @Override
    protected void onConnectFailed() {
        disconnectBle();
        // Clears every pending callback, the scan timeout included, so nothing fires after the
        // dialog is hidden.
        handler.removeCallbacksAndMessages(null);
        hide();
    }

    @Override
    protected void onConnecting() {
        if (fromChangeWifi) {
            // the device is scanned for first; give up after 10 seconds
            ScanManager.getInstance().startScanWithParams(buildScanParams());
            handler.postDelayed(scanTimeoutRunnable, 10000L);
        } else {
            startBleConnect();
        }
    }

    @Override
    protected void onCloseClicked() {
        disconnectBle();
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect e) {
        cancelTimeout();
        final boolean connectSuc = e.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        // On failure the dialog stays open in its disconnected state instead of closing.
        if (!connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", sku);
            showDisconnected();
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", sku);
        // The change-Wi-Fi path skips the device-info query and opens Wi-Fi selection with empty
        // version and MAC strings and fromChangeWifi set to true.
        if (fromChangeWifi) {
            handler.removeCallbacks(scanTimeoutRunnable);
            WifiChooseAc.start((Activity) context, sku, deviceSn, deviceName, bluetoothAddress, bleName, "", "", "", true);
            hide();
            return;
        }
        requestDeviceInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVersionEvent(EventSoftVersion e) {
        if (e.isSuccess()) {
            softVersion = e.getSoftVersion();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "versionSoft = " + softVersion);
        }
        // The event is handed back to the BLE instance only when it carries data.
        if (e.hasData()) {
            getBle().sendEvent(e);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHardVersionEvent(EventHardVersion e) {
        if (e.isSuccess()) {
            hardVersion = e.getHardVersion();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "versionHard = " + hardVersion);
        }
        if (e.hasData()) {
            getBle().sendEvent(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiMacEvent(EventWifiMac e) {
        if (e.isSuccess()) {
            wifiMac = e.getMacAddress();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "wifiMac = " + wifiMac);
        }
        // Unlike the other info handlers, this one forwards the event whether or not it has data.
        getBle().sendEvent(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnEvent(EventSn e) {
        if (e.isSuccess()) {
            deviceSn = e.getSerialNumber();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "device = " + deviceSn);
            // Only a successful serial read moves on; the serial read from the device replaces the
            // one passed to create.
            WifiChooseAc.start((Activity) context, sku, deviceSn, deviceName, bluetoothAddress, bleName, softVersion, hardVersion, wifiMac, false);
            hide();
        }
        if (e.hasData()) {
            getBle().sendEvent(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(ScanEvent e) {
        final BluetoothDevice device = e.getDevice();
        // The scanned device's name, not its address, is compared with deviceName; if deviceName
        // is null no result matches and the 10-second timeout decides.
        final String address = device.getName();
        if (deviceName != null && deviceName.equals(address)) {
            bluetoothDevice = device;
            // The timeout is cancelled and scanning stopped before connecting, so the timeout
            // cannot report a disconnect in the middle of a connection attempt.
            handler.removeCallbacks(scanTimeoutRunnable);
            ScanManager.getInstance().stopScan();
            startBleConnect();
        }
    }
}
