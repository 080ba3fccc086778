/*
 * Passes each GATT callback on to the running firmware update that OtaFlag holds, after the base
 * class has handled it. Notifications first go to BleProcessor whether or not an update runs.
 * Reads, descriptor writes, MTU changes and service discovery reach only an OtaManager.
 * Characteristic writes reach an OtaManager and a ThOta, each of them that OtaFlag holds at the
 * time.
 */
package com.lanronia.h5074.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.lanronia.ble.AbsBluetoothGattCallback;
import com.lanronia.h5074.ble.comm.BleProcessor;
import com.lanronia.h5074.ble.ota.OtaManager;
import com.lanronia.h5074.ble.ota.Statics;
import com.lanronia.h5074.ble.otav1.ThOta;

/**
 * The H5074's GATT callback: notifications go to the module's BleProcessor (heart, data or
 * command channel by UUID); during a firmware update each answer also goes to the update that
 * OtaFlag holds (of the notifications, the update service's status only).
 */
public class THGattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Dispatched before the update check, so BleProcessor still handles notifications while an
        // update runs.
        BleProcessor.INSTANCE.dispatchData(characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(), characteristic.getValue());
        OtaManager manager = OtaFlag.instance.getOtaManager();
        // Only the update service's status characteristic is passed on, so other notifications
        // never reach the OtaManager. ThOta gets no notifications from this method.
        if (manager != null && Statics.servStatusUuid.equals(characteristic.getUuid())) manager.onSpotaStatus(gatt, characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        OtaManager manager = OtaFlag.instance.getOtaManager();
        if (manager != null) manager.handleCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaManager manager = OtaFlag.instance.getOtaManager();
        if (manager != null) manager.handleCharacteristicWrite(gatt, characteristic, status);
        ThOta thOta = OtaFlag.instance.getThOta();
        // ThOta hears of finished writes only here, since no other callback reaches it. When
        // OtaFlag holds both updates, both are told of the same write.
        if (thOta != null) thOta.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        OtaManager manager = OtaFlag.instance.getOtaManager();
        if (manager != null) manager.handleDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        OtaManager manager = OtaFlag.instance.getOtaManager();
        if (manager != null) manager.handleMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        OtaManager manager = OtaFlag.instance.getOtaManager();
        // checkServices is called whatever the status is, so a failed discovery also reaches the
        // OtaManager.
        if (manager != null) manager.checkServices(gatt);
    }
}
