/*
 * Adapts an OTA operation object to the IOta GATT callback interface. createOtaManager makes the
 * OtaManager, startOta hands it a file, and each characteristic write result is forwarded to it as
 * a success or failure. Whether an otaOp is held is what inOta reports, and stop tears it down and
 * clears the reboot flag.
 */
package com.lanronia.thblev1.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.lanronia.base2newth.IOta;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.thblev1.update.ota.IOtaOp;
import com.lanronia.thblev1.update.ota.OtaManager;

import java.io.File;

public class ThOta implements IOta {

    /**
     * Null outside an update; every forwarding method checks it, so calls made before
     * createOtaManager or after stop do nothing.
     */
    private IOtaOp otaOp;

    public void createOtaManager() {
        otaOp = new OtaManager();
    }

    public void stop() {
        rebotting = false;
        if (this.otaOp != null) {
            this.otaOp.stopOta();
        }
        this.otaOp = null;
        // Pairs with inOta, which turns verbose on whenever an operation is held.
        THMemoryUtil.getInstance().setVerbose(false);
    }

    private boolean rebotting;

    public void setRebotting(boolean rebotting) {
        this.rebotting = rebotting;
    }

    public void startOta(File otaFile) {
        if (this.otaOp != null) {
            this.otaOp.startOta(otaFile);
        }
    }

    @Override
    public boolean inOta() {
        boolean value = this.otaOp != null;
        // Querying has a side effect: each call sets THMemoryUtil's verbose flag to match the OTA
        // state.
        THMemoryUtil.getInstance().setVerbose(value);
        return value;
    }

    @Override
    public boolean inRebotting() {
        return rebotting;
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Any status other than GATT_SUCCESS is passed on as a failed communication.
        boolean success = status == BluetoothGatt.GATT_SUCCESS;
        if (this.otaOp != null) {
            this.otaOp.otaCommResult(success);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {

    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }
}
