package com.lanronia.base2light.ble.ota.v1;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.lanronia.base2light.ble.ota.v2.OtaManagerV2;

/**
 * OTA transfer over a given GATT connection, without a prepare step: the packets go straight to
 * the OTA characteristic of that connection (OtaFlagV1 hands back its callbacks).
 */
public class OtaManagerV1 extends OtaManagerV2 {
    private final BluetoothGatt gatt;

    public OtaManagerV1(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    @Override
    protected String getTag() {
        return "OtaManagerV1";
    }

    @Override
    protected void attach() {
        OtaFlagV1.instance.setListener(this);
    }

    @Override
    protected void detach() {
        OtaFlagV1.instance.setListener(null);
    }

    @Override
    protected void prepare() {
        onOtaPrepare(true);
    }

    @Override
    protected boolean requestMtu(int mtu) {
        return gatt != null && gatt.requestMtu(mtu);
    }

    @Override
    protected boolean write(byte[] data) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID);
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }
}
