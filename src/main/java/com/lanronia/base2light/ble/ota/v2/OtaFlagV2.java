package com.lanronia.base2light.ble.ota.v2;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Routes the GATT callbacks and the device's OTA prepare answer to the running OTA transfer
 * (OtaManagerV2) while it is enabled.
 */
public final class OtaFlagV2 {
    public static final OtaFlagV2 INSTANCE = new OtaFlagV2();
    public static final OtaFlagV2 instance = INSTANCE;

    private OtaManagerV2 listener;
    private boolean prepared;

    private OtaFlagV2() {
    }

    /** Set by a transfer when it starts, cleared (null) when it ends. */
    public void setListener(OtaManagerV2 listener) {
        this.listener = listener;
        if (listener == null) {
            prepared = false;
        }
    }

    /** From the device's positive prepare answer on: until then its answers go to its own comm. */
    public boolean isEnabled() {
        return listener != null && listener.inOta();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void dispatchOtaPrepare(boolean result) {
        setPrepared(result);
        OtaManagerV2 l = listener;
        if (l != null) {
            l.onOtaPrepare(result);
        }
    }

    public void dispatchCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        OtaManagerV2 l = listener;
        if (l != null) {
            l.onCharacteristicChanged(characteristic);
        }
    }

    public void dispatchCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        OtaManagerV2 l = listener;
        if (l != null) {
            l.onCharacteristicWrite(characteristic, status);
        }
    }

    public void dispatchMtuChanged(int mtu, int status) {
        OtaManagerV2 l = listener;
        if (l != null) {
            l.onMtuChanged(mtu, status);
        }
    }
}
