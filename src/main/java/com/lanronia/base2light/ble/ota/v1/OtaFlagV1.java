package com.lanronia.base2light.ble.ota.v1;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Routes the GATT callbacks to the running OtaManagerV1 while it is enabled.
 */
public final class OtaFlagV1 {
    public static final OtaFlagV1 instance = new OtaFlagV1();

    private OtaManagerV1 listener;

    private OtaFlagV1() {
    }

    void setListener(OtaManagerV1 listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return listener != null;
    }

    public void notifyCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        OtaManagerV1 l = listener;
        if (l != null) {
            l.onCharacteristicChanged(characteristic);
        }
    }

    public void notifyCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        OtaManagerV1 l = listener;
        if (l != null) {
            l.onCharacteristicWrite(characteristic, status);
        }
    }

    public void notifyMtuChanged(int mtu, int status) {
        OtaManagerV1 l = listener;
        if (l != null) {
            l.onMtuChanged(mtu, status);
        }
    }
}
