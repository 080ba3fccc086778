/*
 * GATT callback that logs each notified characteristic value as hex and posts it as an
 * EventCommResult, except while OtaFlag is enabled, when the bytes are not forwarded from here.
 * Every write completion reports its outcome to OtaFlag.
 */
package com.lanronia.tool.barbecue.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.ble.AbsBluetoothGattCallback;
import com.lanronia.tool.barbecue.event.EventCommResult;
import com.lanronia.tool.barbecue.file.ota.OtaFlag;
import com.lanronia.tool.barbecue.util.BleUtil;
import com.solritor.base2app.infra.LogInfra;

public class BarbecuerGattCallbackImp extends AbsBluetoothGattCallback {
    private String tag = BarbecuerGattCallbackImp.class.getSimpleName();

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] value = characteristic.getValue();
            LogInfra.Log.i(tag, "change:"+ BleUtil.bytesToHex(value));
            if(!OtaFlag.getInstance().isEnabled()){
                EventCommResult.sendEventCommResult(value);
            }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Only GATT_SUCCESS counts as success; any other status reports false.
        boolean result=(status==BluetoothGatt.GATT_SUCCESS);
        OtaFlag.getInstance().notifyResult(result);
    }

}
