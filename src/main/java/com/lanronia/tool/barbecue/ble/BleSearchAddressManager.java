/*
 * Scans over BLE for a device whose advertised name equals the given identifier, and gives up
 * after ten seconds. On a match it stores the MAC address locally and uploads it with the H5055
 * SKU and device name if a login token exists. It then stops scanning and posts a
 * SearchAddressEvent carrying the address. A timeout or disabled Bluetooth posts the event with
 * null instead. Scan results and the upload response arrive as EventBus events on a background
 * thread, while the timeout runs on the supplied handler.
 */
package com.lanronia.tool.barbecue.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.lanronia.base2home.main.ble.BleParseUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.tool.barbecue.Sku;
import com.lanronia.tool.barbecue.config.DeviceAddressConfig;
import com.lanronia.tool.barbecue.event.SearchAddressEvent;
import com.lanronia.tool.barbecue.net.DeviceAddressRequest;
import com.lanronia.tool.barbecue.net.DeviceAddressResponse;
import com.lanronia.tool.barbecue.net.INet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleSearchAddressManager extends BaseNetManager {

    private Handler handler;
    private Sku sku = Sku.H5055;
    private String targetIdentifier;
    private String deviceName;
    private boolean matched;

    /**
     * Fires ten seconds after startSearch unless a match or onDestroy removes it first, and does
     * nothing once the manager is destroyed.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isDestroy()) {
                return;
            }
            stopSearch();
            SearchAddressEvent.sendEvent(null);
        }
    };


    public BleSearchAddressManager(Handler handler, String identifier, String deviceName) {
        this.handler = handler;
        this.targetIdentifier = identifier;
        this.deviceName = deviceName;
    }


    public void startSearch() {
        // Clearing any pending timeout first keeps repeated calls from stacking several timeouts.
        handler.removeCallbacks(timeoutTask);
        if (BleController.getInstance().isBluetoothEnabled()) {
            ScanManager.getInstance().startScan();
            handler.postDelayed(timeoutTask, 10 * 1000L);
        } else {
            SearchAddressEvent.sendEvent(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanEvent(ScanEvent event) {
        // Only the first matching result is handled, and scan events that arrive before the scan
        // stops are dropped.
        if (matched) {
            return;
        }
        BluetoothDevice device = event.getDevice();
        String name = null;
        try {
            // A record that cannot be parsed leaves name null, which never equals the identifier.
            name = BleParseUtil.parseDeviceName(event.getScanRecord());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (targetIdentifier.equals(name)) {
            matched = true;
            String address = device.getAddress();
            DeviceAddressConfig.read().saveAddress(targetIdentifier, address);
            requestAddress(address);
            stopSearch();
            SearchAddressEvent.sendEvent(address);
        }
    }

    public void requestAddress(String address) {
        if (AccountConfig.read().isHadToken()) {
            DeviceAddressRequest request = new DeviceAddressRequest(transactions.createTransaction(), sku.name(), deviceName, address);
            Cache.get(INet.class).updateDeviceAddress(request).enqueue(new Network.IHCallBack(request));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLightAddressResponse(DeviceAddressResponse response) {
        // Responses that belong to other transactions are ignored, so only this manager's own
        // upload clears the stored address.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DeviceAddressConfig.read().clearBleAddress(targetIdentifier);
    }

    private void stopSearch() {
        handler.removeCallbacks(timeoutTask);
        ScanManager.getInstance().stopScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSearch();
    }

}
