/*
 * Turns the Bluetooth GATT callbacks of a firmware update into steps for an OtaController: each
 * callback packs its result into an Intent as "step", "error", "value" or a named key, then hands
 * it to processStep. createController must run before startOta and before any callback that
 * reaches the controller, since those calls use otaController without a null check. The usual path
 * is: services found gives step 0, the status descriptor write gives step 2, and status
 * notifications and characteristic writes give steps 3 to 5. Each patch-data write completion
 * triggers the next block. While rebooting is set, every callback returns early, and release
 * clears both the flag and the controller.
 */
package com.lanronia.thblewifiv1.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.util.Log;

import com.lanronia.base2newth.IOta;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.base2newth.update.UpdateResultEvent;
import com.lanronia.thblewifiv1.update.ota.OtaController;
import com.lanronia.thblewifiv1.update.ota.Statics;
import com.solritor.base2app.infra.LogInfra;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

public class ThOta implements IOta {
    /**
     * Null means no update is in progress, which is exactly what inOta reports.
     */
    private OtaController otaController;
    /**
     * While true, every GATT callback here is ignored.
     */
    private boolean rebooting;

    public void createController() {
        otaController = new OtaController();
    }

    /**
     * After this, inOta returns false and the callbacks stop having a controller to drive.
     */
    public void release() {
        rebooting = false;
        if (otaController != null) {
            otaController.destroy();
            otaController = null;
        }
        THMemoryUtil.getInstance().setVerbose(false);
    }

    public void setRebooting(boolean rebooting) {
        this.rebooting = rebooting;
    }

    /**
     * The opened stream goes to the controller. If opening the file or starting throws
     * IOException, a failure event is posted instead of an exception being raised.
     */
    public void startOta(File file) {
        try {
            otaController.setFileStream(new FileInputStream(file));
            otaController.startUpdate();
        } catch (IOException e) {
            e.printStackTrace();
            UpdateResultEvent.postFailure();
        }
    }

    @Override
    public boolean inOta() {
        // Besides answering, this turns verbose memory logging on or off to match.
        boolean inOta = otaController != null;
        THMemoryUtil.getInstance().setVerbose(inOta);
        return inOta;
    }

    @Override
    public boolean inRebotting() {
        return rebooting;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (inRebotting()) {
            return;
        }
        // Only the first byte counts, read unsigned, so the value lies in 0..255.
        int impStatus = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        LogInfra.Log.i("ThOta", String.format("SPOTA_SERV_STATUS notification: %#04x", impStatus));
        // -1 in either variable means "not set"; both are always put into the intent.
        int externalStep = -1;
        int errorCode = -1;
        // For example, 0x10 gives step 3 with error -1, and 0x05 gives step -1 with error 5.
        if (impStatus == 0x10) {
            externalStep = 3;
        } else if (impStatus == 0x02) {
            externalStep = 5;
        } else {
            // any other status value is reported as an error code
            errorCode = impStatus;
        }
        // An unsigned byte is never negative, so one branch above always leaves a value of zero or
        // more, and every notification reaches the controller.
        if (externalStep >= 0 || errorCode >= 0) {
            Intent intent = new Intent();
            intent.putExtra("step", externalStep);
            intent.putExtra("error", errorCode);
            intent.putExtra("status", -1);
            otaController.processStep(intent);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (inRebotting()) {
            return;
        }
        // The sentinels show which of three intent shapes is built below: device-info index, named
        // parameter, or memory-info step.
        boolean isHandle = true;
        int sIndex = -1, step = -1, value = -1;
        String name = null;
        UUID uuid = characteristic.getUuid();
        // The four device-information strings are sent as index 0 to 3 under "characteristic".
        if (uuid.equals(Statics.MANUFACTURER_UUID)) {
            sIndex = 0;
        } else if (uuid.equals(Statics.MODEL_NUMBER_UUID)) {
            sIndex = 1;
        } else if (uuid.equals(Statics.FIRMWARE_REVISION_UUID)) {
            sIndex = 2;
        } else if (uuid.equals(Statics.SOFTWARE_REVISION_UUID)) {
            sIndex = 3;
        } else if (uuid.equals(Statics.VERSION_UUID)) {
            // Named parameters are read as unsigned 8-bit or 16-bit values at offset 0.
            name = "suotaVersion";
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        } else if (uuid.equals(Statics.PATCH_DATA_CHAR_SIZE_UUID)) {
            name = "suotaPatchDataSize";
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        } else if (uuid.equals(Statics.MTU_UUID)) {
            name = "suotaMtu";
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        } else if (uuid.equals(Statics.L2CAP_PSM_UUID)) {
            name = "suotaL2capPsm";
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        } else if (characteristic.getUuid().equals(Statics.MEM_INFO_UUID)) {
            step = 5;
        } else {
            // Reads of any other characteristic are dropped without reaching the controller.
            isHandle = false;
        }
        if (isHandle) {
            Log.i("ThOta", "onCharacteristicRead: " + sIndex);
            Intent intent = new Intent();

            if (sIndex >= 0) {
                intent.putExtra("characteristic", sIndex);
                // The raw bytes become a String in the platform's default charset.
                intent.putExtra("value", new String(characteristic.getValue()));
            } else if (name != null) {
                intent.putExtra(name, value);
            } else {
                intent.putExtra("step", step);
                // The memory-info read goes forward as step 5, carrying a 32-bit unsigned value.
                intent.putExtra("value", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0));
            }

            otaController.processStep(intent);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (inRebotting()) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            LogInfra.Log.e("ThOta", "write failed: " + status);
            // A failed write reports error 0xffff, but only while the controller has not finished.
            if (!otaController.isFinished()) {
                Intent intent = new Intent();
                intent.putExtra("error", 0xffff);
                otaController.processStep(intent);
            }
            return;
        }
        Log.i("ThOta", "write succeeded");
        int nextStep = -1;

        if (characteristic.getUuid().equals(Statics.MEM_DEV_UUID)) {
            int memoryType = otaController.getMemoryType();
            // Memory types 2 and 3 go through step 3. Any other type calls continueUpdate
            // directly, without a step intent.
            if (memoryType == 2 || memoryType == 3) {
                nextStep = 3;
            } else {
                otaController.continueUpdate();
            }
        } else if (characteristic.getUuid().equals(Statics.GPIO_MAP_UUID)) {
            nextStep = 4;
        } else if (characteristic.getUuid().equals(Statics.PATCH_LEN_UUID)) {
            nextStep = 5;
        } else if (characteristic.getUuid().equals(Statics.PATCH_DATA_UUID)) {
            // Each completed patch-data write sends the next block, so blocks go out one at a
            // time. A current block of -1 ends the chain.
            if (otaController.getCurrentBlock() != -1) {
                otaController.sendNextBlock();
            }
        }

        // Step 0 never comes from a write, so a value above zero marks the steps chosen above.
        if (nextStep > 0) {
            Intent intent = new Intent();
            intent.putExtra("step", nextStep);
            otaController.processStep(intent);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (inRebotting()) {
            return;
        }
        // Unlike onCharacteristicWrite, a failed descriptor write reports 0xffff without checking
        // isFinished.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Intent intent = new Intent();
            intent.putExtra("error", 0xffff);
            otaController.processStep(intent);
        } else {
            // Only the descriptor on the status characteristic moves the update on, to step 2.
            if (descriptor.getCharacteristic().getUuid().equals(Statics.SERV_STATUS_UUID)) {
                Intent intent = new Intent();
                intent.putExtra("step", 2);
                otaController.processStep(intent);
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (inRebotting()) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            LogInfra.Log.i("ThOta", "MTU changed to " + mtu);
            Intent intent = new Intent();
            // The negotiated MTU uses the same "suotaMtu" key as a read of the MTU characteristic.
            intent.putExtra("suotaMtu", mtu);
            otaController.processStep(intent);
        } else {
            LogInfra.Log.e("ThOta", "MTU request failure, status=" + status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        if (inRebotting()) {
            return;
        }
        BluetoothGattService spotaService = gatt.getService(Statics.SERVICE_UUID);

        // The update needs the service, six characteristics and the status client-config
        // descriptor. If any one is missing, error 0xfffe is reported.
        if (spotaService == null ||
                spotaService.getCharacteristic(Statics.MEM_DEV_UUID) == null ||
                spotaService.getCharacteristic(Statics.GPIO_MAP_UUID) == null ||
                spotaService.getCharacteristic(Statics.MEM_INFO_UUID) == null ||
                spotaService.getCharacteristic(Statics.PATCH_LEN_UUID) == null ||
                spotaService.getCharacteristic(Statics.PATCH_DATA_UUID) == null ||
                spotaService.getCharacteristic(Statics.SERV_STATUS_UUID) == null ||
                spotaService.getCharacteristic(Statics.SERV_STATUS_UUID).getDescriptor(Statics.CLIENT_CONFIG_DESCRIPTOR_UUID) == null) {
            Intent intent = new Intent();
            intent.putExtra("error", 0xfffe);
            otaController.processStep(intent);
        } else {
            // The gatt is handed over before step 0, so the controller has it when that step runs.
            otaController.setGatt(gatt);
            Intent intent = new Intent();
            intent.putExtra("step", 0);
            otaController.processStep(intent);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

}
