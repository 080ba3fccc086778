/*
 * Extends the GATT callback so that, after the base class handles each event, the data reaches the
 * AbsThBle returned by getThBle. While that handler's OTA component reports inOta, all six
 * forwarded events go only to the OTA component: characteristic changes, MTU changes, reads,
 * writes, and descriptor reads and writes. Outside OTA, only characteristic changes are passed on,
 * to AbsThBle.parse with the service UUID, characteristic UUID and value. The other events are
 * ignored here. A null handler drops every event.
 */
package com.lanronia.base2newth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.lanronia.ble.AbsBluetoothGattCallback;

public abstract class AbsThGattCallbackImp extends AbsBluetoothGattCallback {

    /**
     * @return 当前蓝牙命令处理器
     */
    protected abstract AbsThBle getThBle();

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // super runs first in every override, so the base callback sees each event whether or not
        // OTA or parse takes it.
        super.onCharacteristicChanged(gatt, characteristic);
        // getThBle and inOta are checked again on every event, so a change of handler or the end
        // of OTA takes effect on the very next callback.
        AbsThBle bleCommHandler = getThBle();
        if (bleCommHandler != null) {
            //OTA 升级中，数据只能OTA处理
            if (bleCommHandler.otaComm != null && bleCommHandler.otaComm.inOta()) {
                bleCommHandler.otaComm.onCharacteristicChanged(gatt, characteristic);
            } else {
                bleCommHandler.parse(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        AbsThBle bleCommHandler = getThBle();
        if (bleCommHandler != null) {
            // There is no parse path for MTU changes: outside OTA, this class never forwards the
            // new MTU to AbsThBle.
            if (bleCommHandler.otaComm != null && bleCommHandler.otaComm.inOta()) {
                bleCommHandler.otaComm.onMtuChanged(gatt, mtu, status);
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        AbsThBle bleCommHandler = getThBle();
        if (bleCommHandler != null) {
            //OTA 升级中，数据只能OTA处理
            if (bleCommHandler.otaComm != null && bleCommHandler.otaComm.inOta()) {
                bleCommHandler.otaComm.onCharacteristicRead(gatt, characteristic, status);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        AbsThBle bleCommHandler = getThBle();
        if (bleCommHandler != null) {
            if (bleCommHandler.otaComm != null && bleCommHandler.otaComm.inOta()) {
                bleCommHandler.otaComm.onCharacteristicWrite(gatt, characteristic, status);
            }
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        AbsThBle bleCommHandler = getThBle();
        if (bleCommHandler != null) {
            //OTA 升级中，数据只能OTA处理
            if (bleCommHandler.otaComm != null && bleCommHandler.otaComm.inOta()) {
                bleCommHandler.otaComm.onDescriptorRead(gatt, descriptor, status);
            }
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        AbsThBle bleCommHandler = getThBle();
        if (bleCommHandler != null) {
            //OTA 升级中，数据只能OTA处理
            if (bleCommHandler.otaComm != null && bleCommHandler.otaComm.inOta()) {
                bleCommHandler.otaComm.onDescriptorWrite(gatt, descriptor, status);
            }
        }
    }

}
