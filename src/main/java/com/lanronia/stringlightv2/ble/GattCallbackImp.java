/*
 * A GATT callback that routes characteristic traffic either to the two OTA helpers or to the
 * app-wide EventCharacteristicChange. Each write result and each MTU change is also forwarded to
 * the helpers after the base class handles it.
 */
package com.lanronia.stringlightv2.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.base2light.ble.ota.v2.OtaFlagV2;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {

    /**
     * 非OTA状态下转发特征值变化事件；OtaFlagV2 启用时交由其处理
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // When only OtaFlag is updating and OtaFlagV2 is off, notifications are dropped, because
        // neither branch dispatches them.
        if(OtaFlag.getInstance().isUpdating() || OtaFlagV2.INSTANCE.isEnabled()){
            if(OtaFlagV2.INSTANCE.isEnabled()){
                OtaFlagV2.INSTANCE.dispatchCharacteristicChanged(characteristic);
            }
        }else{
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Every write, whether it succeeded or not, is reported to both helpers regardless of
        // their state. OtaFlag only gets a boolean for GATT_SUCCESS, while OtaFlagV2 gets the raw
        // status.
        OtaFlag.getInstance().notifyResult(BluetoothGatt.GATT_SUCCESS == status);
        OtaFlagV2.INSTANCE.dispatchCharacteristicWrite(characteristic, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        OtaFlagV2.INSTANCE.dispatchMtuChanged(mtu, status);
    }
}
