/*
 * Turns Bluetooth GATT callbacks from a SUOTA update into Intent extras ("step", "error" or named
 * info values) and passes each one to OtaController.processStep. checkServices starts the flow by
 * handing the GATT to the controller with step 0. Later descriptor writes, status notifications,
 * characteristic writes and reads move it through steps 2 to 5. The controller gets markFinished
 * as its callback, and once finished is set every GATT handler returns at once; forceStop only
 * changes what isStopped reports.
 */
package com.lanronia.h5074.ble.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class OtaManager {
    private OtaController controller = new OtaController(() -> markFinished());
    private boolean finished;
    private boolean forceStop;

    private void markFinished() {
        finished = true;
    }

    public boolean isStopped() {
        // True after completion, or after a caller requests a stop through setForceStop.
        return finished || forceStop;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    public void loadFirmware(InputStream fwImage) throws IOException {
        controller.loadFirmware(fwImage);
    }

    public void onSpotaStatus(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (finished) return;
        // The status is the first byte read as unsigned, so it lies between 0 and 255.
        int new_status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        Log.i("OtaManager", String.format("SPOTA_SERV_STATUS notification: %#04x", new_status));
        int errCode = -1;
        int step = -1;

        // Status 16 maps to step 3 and status 2 to step 5. Every other value, including 0, is
        // passed on as an error code, so each notification sends an Intent.
        switch (new_status) {
            case 16:
                step = 3;
                break;

            case 2:
                step = 5;
                break;

            default:
                // any other status is reported as an error code
                errCode = new_status;
                break;
        }

        if (step >= 0 || errCode >= 0) {
            // Report the new step or error.
            Intent result = new Intent();
            result.putExtra("step", step);
            result.putExtra("error", errCode);
            result.putExtra("status", -1);
            controller.processStep(result);
        }
    }

    public void handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (finished) return;

        int operation = -1;
        String name = null;
        int value = -1;
        int step = -1;

        boolean mustHandle = true;

        UUID u = characteristic.getUuid();

        // Device information reads (operations 0 to 3) are sent as text under "characteristic" and
        // "value". SUOTA info reads are sent as one integer under their own key. A memory info
        // read becomes step 5 with a 32-bit value.
        if (u.equals(Statics.manufacturerNameUuid)) {
            operation = 0;
        } else if (u.equals(Statics.modelNumberUuid)) {
            operation = 1;
        } else if (u.equals(Statics.firmwareRevisionUuid)) {
            operation = 2;
        } else if (u.equals(Statics.softwareRevisionUuid)) {
            operation = 3;
        } else if (u.equals(Statics.suotaVersionUuid)) {
            name = "suotaVersion";
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        } else if (u.equals(Statics.suotaPatchDataSizeUuid)) {
            name = "suotaPatchDataSize";
            // Patch data size, MTU and L2CAP PSM are unsigned 16-bit values; the version is one
            // unsigned byte.
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        } else if (u.equals(Statics.suotaMtuUuid)) {
            name = "suotaMtu";
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        } else if (u.equals(Statics.suotaL2capPsmUuid)) {
            name = "suotaL2capPsm";
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        } else if (characteristic.getUuid().equals(Statics.memInfoUuid)) {
            step = 5;
        } else {
            // unhandled characteristic
            mustHandle = false;
        }

        if (!mustHandle)
            return;

        Log.i("OtaManager", "onCharacteristicRead: " + operation);
        Intent result = new Intent();

        if (operation >= 0) {
            result.putExtra("characteristic", operation);
            // Decodes the raw bytes with the platform default charset.
            result.putExtra("value", new String(characteristic.getValue()));
        } else if (name != null) {
            // SUOTA info read
            result.putExtra(name, value);
        } else {
            result.putExtra("step", step);
            result.putExtra("value", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0));
        }
        controller.processStep(result);
    }

    public void handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (finished) return;
        int step = -1;

        Log.i("OtaManager", "onCharacteristicWrite: " + characteristic.getUuid().toString());

        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i("OtaManager", "write succeeded");

            if (characteristic.getUuid().equals(Statics.memDevUuid)) {
                int memoryType = controller.getMemoryType();
                // For memory types 2 and 3 the GPIO map write is skipped and the flow goes
                // straight to step 3. Other types write the GPIO map first, and that write's
                // completion below yields step 4.
                if (memoryType == 2 || memoryType == 3) {
                    step = 3;
                } else {
                    controller.writeGpioMap();
                }
            } else if (characteristic.getUuid().equals(Statics.gpioMapUuid)) {
                step = 4;
            } else if (characteristic.getUuid().equals(Statics.patchLenUuid)) {
                step = 5;
            } else if (characteristic.getUuid().equals(Statics.patchDataUuid)) {
                // Each finished patch data write triggers the next chunk until the controller
                // reports index -1; these writes send no step Intent.
                if (controller.getChunkIndex() != -1) {
                    controller.sendNextChunk();
                }
            }

            // Writes to other characteristics, and a memory device write that led to the GPIO map
            // write, leave step at -1 and send nothing.
            if (step > 0) {
                Intent result = new Intent();
                result.putExtra("step", step);
                controller.processStep(result);
            }
        } else {
            // Write failure
            Log.e("OtaManager", "write failed: " + status);
            // A failure is reported as error 0xFFFF only when the controller declines to retry.
            if (!controller.retryWrite()) {
                Intent result = new Intent();
                result.putExtra("error", 0xFFFF);
                controller.processStep(result);
            }
        }
    }

    public void handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (finished) return;
        Log.i("OtaManager", "onDescriptorWrite");
        // Any failed descriptor write ends in error 0xFFFF, whichever descriptor it was.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Intent result = new Intent();
            result.putExtra("error", 0xFFFF);
            controller.processStep(result);
            return;
        }

        // Success on the status characteristic's descriptor yields step 2; other descriptors are
        // ignored.
        if (descriptor.getCharacteristic().getUuid().equals(Statics.servStatusUuid)) {
            Intent result = new Intent();
            result.putExtra("step", 2);
            controller.processStep(result);
        }
    }

    public void handleMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (finished) return;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i("OtaManager", "MTU changed to " + mtu);
            Intent result = new Intent();
            // The negotiated MTU uses the same "suotaMtu" key as a read of the MTU characteristic.
            // A failed request only logs and sends nothing.
            result.putExtra("suotaMtu", mtu);
            controller.processStep(result);
        } else {
            Log.e("OtaManager", "MTU request failure, status=" + status);
        }
    }

    public void checkServices(BluetoothGatt gatt) {
        if (finished) return;
        BluetoothGattService spota = gatt.getService(Statics.fef5ServiceUuid);

        // Needs the service, all six SUOTA characteristics and the client configuration descriptor
        // on the status characteristic; if any one is missing, the result is error 0xFFFE.
        if ((spota != null)
                && (spota.getCharacteristic(Statics.memDevUuid) != null)
                && (spota.getCharacteristic(Statics.gpioMapUuid) != null)
                && (spota.getCharacteristic(Statics.memInfoUuid) != null)
                && (spota.getCharacteristic(Statics.patchLenUuid) != null)
                && (spota.getCharacteristic(Statics.patchDataUuid) != null)
                && (spota.getCharacteristic(Statics.servStatusUuid) != null)
                && (spota.getCharacteristic(Statics.servStatusUuid).getDescriptor(Statics.clientConfigDescriptorUuid) != null)) {
            /* SPOTA service discovered */
            controller.setGatt(gatt);
            Intent result = new Intent();
            result.putExtra("step", 0);
            controller.processStep(result);
        } else {
            // No usable SPOTA service found
            Intent result = new Intent();
            result.putExtra("error", 0xFFFE);
            controller.processStep(result);
        }
    }

    public void release() {
        controller.release();
        // After this, any call that reaches the controller throws NullPointerException; handlers
        // avoid it only when finished is already set.
        controller = null;
    }

    public void reset() {
        controller.reset();
    }
}
