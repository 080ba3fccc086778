/*
 * Advertises a nine-byte payload to broadcast scales and reports whether advertising started.
 * There is one shared instance: each getInstance call replaces its status listener. advertise
 * stops any earlier advertisement, builds the payload and captures the listener current at that
 * moment, so the advertisement it starts reports to that listener. stop ends the advertisement
 * through the AdvertiseCallback it was started with.
 */
package com.dravanex.scale.measure.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;

/**
 * The phone's own advertisement to broadcast scales, which cannot be written to: manufacturer
 * data (id 0xFFFF) of [internal model (2 bytes), unit, scale mac (6 bytes)] tells the scale of
 * that mac ("00:00:00:00:00:00" for any) which unit to show.
 */
public class QNAdvertiseManager {
    private static final QNAdvertiseManager INSTANCE = new QNAdvertiseManager();
    private AdvertiseStatusCallback statusCallback;
    private AdvertiseCallback advertiseCallback;

    public static QNAdvertiseManager getInstance(AdvertiseStatusCallback callback) {
        // Replaces the listener for every caller, since all callers share this one instance.
        INSTANCE.statusCallback = callback;
        return INSTANCE;
    }

    public synchronized void advertise(Context context, String mac, String modeId, int unit) {
        // Only one advertisement runs at a time; any earlier one is stopped first.
        stop(context);
        BluetoothAdapter adapter = BleUtils.getAdapter(context);
        BluetoothLeAdvertiser advertiser = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            if (statusCallback != null) {
                statusCallback.onStartFailure();
            }
            return;
        }
        byte[] payload = new byte[9];
        // modeId is parsed as hex, so a non-hex string throws NumberFormatException before
        // anything is advertised. Its low 16 bits go in high byte first.
        int model = Integer.parseInt(modeId, 16);
        payload[0] = (byte) (model >> 8);
        payload[1] = (byte) model;
        payload[2] = (byte) unit;
        // Each colon-separated part is parsed as hex into bytes 3 to 8. With fewer than six parts
        // the remaining bytes stay 0, and parts beyond six are skipped.
        String[] parts = mac.split(":");
        for (int i = 0; i < 6 && i < parts.length; i++) {
            payload[3 + i] = (byte) Integer.parseInt(parts[i], 16);
        }
        // Copied so that the running advertisement keeps reporting to the listener set when it was
        // started.
        AdvertiseStatusCallback status = statusCallback;
        advertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                if (status != null) {
                    status.onStartSuccess();
                }
            }

            @Override
            public void onStartFailure(int errorCode) {
                if (status != null) {
                    status.onStartFailure();
                }
            }
        };
        AdvertiseSettings settings = new AdvertiseSettings.Builder().setConnectable(false).build();
        AdvertiseData data = new AdvertiseData.Builder().addManufacturerData(0xFFFF, payload).build();
        advertiser.startAdvertising(settings, data, advertiseCallback);
    }

    public synchronized void stop(Context context) {
        if (advertiseCallback == null) {
            return;
        }
        BluetoothAdapter adapter = BleUtils.getAdapter(context);
        BluetoothLeAdvertiser advertiser = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser != null) {
            advertiser.stopAdvertising(advertiseCallback);
        }
        // Cleared even when Bluetooth is off and nothing could be stopped, so a second stop
        // returns at once.
        advertiseCallback = null;
    }
}
