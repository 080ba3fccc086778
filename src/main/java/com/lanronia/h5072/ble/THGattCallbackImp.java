package com.lanronia.h5072.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.ble.AbsBluetoothGattCallback;
import com.lanronia.h5072.ble.comm.BleProcessor;
import com.lanronia.h5072.ble.otal.OtaFlag;

/**
 * The thermo-hygrometer's GATT callback: notifications go to the module's BleProcessor (heart,
 * data or command channel by UUID); while an OTA listener is set (OtaFlag's active flag marks only
 * a finished update), each write's result goes to it, which sends the next packet or fails.
 */
public class THGattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        BleProcessor.INSTANCE.dispatchData(characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(), characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (OtaFlag.getInstance().hasListener()) {
            OtaFlag.getInstance().notifyCommResult(status == BluetoothGatt.GATT_SUCCESS);
        }
    }
}
