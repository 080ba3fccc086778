/*
 * Tracks an over-the-air update session through a nullable IOtaOp. createOtaManager opens the
 * session, startOta hands it a file, each characteristic write result is reported to it, and stop
 * closes it. inOta treats a non-null op as an update in progress and sets THMemoryUtil verbose
 * mode to match on every call. The rebooting flag is set from outside and cleared by stop. The
 * remaining GATT callbacks do nothing.
 */
package com.lanronia.thmultiblev1.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.lanronia.base2newth.IOta;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.thmultiblev1.update.ota.IOtaOp;
import com.lanronia.thmultiblev1.update.ota.OtaManager;

import java.io.File;

public class ThOta implements IOta {
    private IOtaOp otaOp;
    private boolean rebooting;

    public void createOtaManager() {
        otaOp = new OtaManager();
    }

    public void stop() {
        rebooting = false;
        if (otaOp != null) {
            otaOp.stopOta();
        }
        // After this, inOta reports false, which lets ThHeart resume heartbeats.
        otaOp = null;
        THMemoryUtil.getInstance().setVerbose(false);
    }

    public void setRebooting(boolean rebooting) {
        this.rebooting = rebooting;
    }

    public void startOta(File file) {
        // Calling this before createOtaManager, or after stop, does nothing.
        if (otaOp != null) {
            otaOp.startOta(file);
        }
    }

    @Override
    public boolean inOta() {
        boolean in = otaOp != null;
        // Every query also toggles verbose mode, so the mode follows whichever caller checked
        // last.
        THMemoryUtil.getInstance().setVerbose(in);
        return in;
    }

    @Override
    public boolean inRebotting() {
        return rebooting;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A status of 0 is BluetoothGatt.GATT_SUCCESS. Any other status is reported as a failed
        // write.
        boolean result = status == 0;
        if (otaOp != null) {
            otaOp.otaCommResult(result);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

    }
}
