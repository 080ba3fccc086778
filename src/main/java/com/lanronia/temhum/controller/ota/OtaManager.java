/*
 * Turns Android GATT callbacks for a firmware-update service into Intent events and hands them to
 * an OtaController, which drives the update. Each callback first returns at once while paused.
 * Otherwise it maps the characteristic UUID and GATT status onto "step", "error", "value" or named
 * extras and calls handleEvent. One shared instance is built through a nested holder class on the
 * first getInstance call. reset releases the current controller and swaps in a new one, so
 * loadFirmware, start and later callbacks all go to whichever controller is current.
 */
package com.lanronia.temhum.controller.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public final class OtaManager {

    /**
     * Checked first by every GATT callback below; while true, incoming events are dropped, not
     * queued, so anything that arrives during a pause is lost.
     */
    private boolean paused;
    private boolean running;
    private static final String TAG = "OtaManager";

    /**
     * Not final: reset replaces it, so callers must not keep their own reference to an older
     * controller.
     */
    private OtaController controller = new OtaController();

    public static OtaManager getInstance() {
        return Builder.instance;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isRunning() {
        return running;
    }

    public void  loadFirmware(final InputStream inputStream) throws IOException {
        controller.loadFirmware(inputStream);
    }

    public void  onStatusNotification( final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic ) {
        if (paused){
            return;
        }
        int error, step;
        // Read as unsigned 8-bit from offset 0, so status is in 0..255.
        final int status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        Log.i(TAG, String.format("SPOTA_SERV_STATUS notification: %#04x", status));
        // 16 maps to step 3 and 2 maps to step 5. Any other value, such as 0x05, becomes error 5
        // with step -1.
        if (status == 16) {
            step = 3;
            error = -1;
        } else if (status == 2) {
            step = 5;
            error = -1;
        } else {
            // Any other status is reported as an error
            step = -1;
            error = status;
        }
        // With an unsigned status, each branch sets either step or error to a value of zero or
        // more, so every notification that gets here produces an event.
        if (step >= 0 || error >= 0) {
            Intent intent = new Intent();
            intent.putExtra("step", step);
            intent.putExtra("error", error);
            // Status is set to -1 for notification events, so the controller does not take it for
            // a GATT status.
            intent.putExtra("status", -1);
            controller.handleEvent(intent);
        }
    }

    public void  onCharacteristicRead( final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status ) {
        if (paused){
            return;
        }
        // -1 and null mean "not set"; the branches below fill in only the fields that match the
        // UUID.
        int step = -1, characteristicIndex = -1, value = -1;
        String extra = null;
        boolean valid = true;
        final UUID uuid = characteristic.getUuid();

        // The four device-information characteristics get indexes 0 to 3, and their raw bytes are
        // later sent as text.
        if (uuid.equals(Statics.MANUFACTURER_UUID))
            characteristicIndex = 0;
        else if (uuid.equals(Statics.MODEL_NUMBER_UUID))
            characteristicIndex = 1;
        else if (uuid.equals(Statics.FIRMWARE_REVISION_UUID))
            characteristicIndex = 2;
        else if (uuid.equals(Statics.SOFTWARE_REVISION_UUID))
            characteristicIndex = 3;
        else if (uuid.equals(Statics.SUOTA_VERSION_UUID)) {
            // The SUOTA version is one unsigned byte; the patch size, MTU and L2CAP PSM reads
            // below are unsigned 16-bit values.
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            extra = "suotaVersion";
        } else if (uuid.equals(Statics.SUOTA_PATCH_DATA_SIZE_UUID)) {
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            extra = "suotaPatchDataSize";
        } else if (uuid.equals(Statics.SUOTA_MTU_UUID)) {
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            extra = "suotaMtu";
        } else if (uuid.equals(Statics.SUOTA_L2CAP_PSM_UUID)) {
            value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            extra = "suotaL2capPsm";
        } else if (characteristic.getUuid().equals(Statics.MEM_INFO_UUID)) {
            // A memory-info read is reported as step 5, and its 32-bit value is added when the
            // intent is built.
            step = 5;
        } else {
            // Reads of any other UUID are ignored and produce no event.
            valid = false;
        }
        if (valid) {
            // characteristicIndex stays -1 for SUOTA and memory-info reads, so the log shows -1
            // for them.
            Log.i(TAG, "onCharacteristicRead: " + characteristicIndex);
            final Intent intent = new Intent();
            if (characteristicIndex >= 0) {
                intent.putExtra("characteristic", characteristicIndex);
                // Bytes are decoded with the platform default charset.
                intent.putExtra("value", new String(characteristic.getValue()));
            } else if (extra != null)
                intent.putExtra(extra, value);
            else {
                intent.putExtra("step", step);
                intent.putExtra("value", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0));
            }
            controller.handleEvent(intent);
        }
    }

    public void  onCharacteristicWrite( final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status ) {

        if (paused){
            return;
        }

        Log.i(TAG, "onCharacteristicWrite: " + characteristic.getUuid().toString());
        // There has been an error so report it
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.e(TAG, "write failed: " + status);
            if (!controller.isFailureExpected()) {
                final Intent intent = new Intent();
                intent.putExtra("error", 65535);
                controller.handleEvent(intent);
            }
            return;
        }
        Log.i(TAG, "write succeeded");
        int step = -1;
        if (characteristic.getUuid().equals(Statics.MEM_DEV_UUID)) {
            // In modes 2 and 3 a memory-device write is reported as step 3. In any other mode the
            // controller advances itself through nextStep and no step event is sent.
            final int mode = controller.getMode();
            if (mode == 2 || mode == 3) {
                step = 3;
            } else {
                controller.nextStep();
            }
        } else if (characteristic.getUuid().equals(Statics.GPIO_MAP_UUID)) {
            step = 4;
        } else if (characteristic.getUuid().equals(Statics.PATCH_LEN_UUID)) {
            step = 5;
        } else if (characteristic.getUuid().equals(Statics.PATCH_DATA_UUID)) {
            // A completed patch-data write triggers the next chunk unless getPendingChunk returns
            // -1; no step event is sent for it.
            if (controller.getPendingChunk() != -1) {
                controller.sendNextChunk();
            }
        }
        // Only steps 3, 4 and 5 are set above; -1 means the write needs no step event.
        if (step > 0) {
            final Intent intent = new Intent();
            intent.putExtra("step", step);
            controller.handleEvent(intent);
        }
    }

    public void  onDescriptorWrite( final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status ) {

        if (paused){
            return;
        }

        Log.i(TAG, "onDescriptorWrite");
        // Descriptor write failures are always reported as error 65535. Unlike characteristic
        // writes, isFailureExpected is not consulted.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            final Intent intent = new Intent();
            intent.putExtra("error", 65535);
            controller.handleEvent(intent);
            return;
        }
        final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        // A successful write to the status characteristic's descriptor completes step 2.
        if (characteristic.getUuid().equals(Statics.SERV_STATUS_UUID)) {
            final Intent intent = new Intent();
            intent.putExtra("step", 2);
            controller.handleEvent(intent);
        }
    }

    public void  onMtuChanged( final BluetoothGatt gatt, final int mtu, final int status ) {

        if (paused){
            return;
        }

        // Failures are only logged; the controller gets no event and keeps its previous MTU value.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i(TAG, "MTU changed to " + mtu);
            final Intent intent = new Intent();
            intent.putExtra("suotaMtu", mtu);
            controller.handleEvent(intent);
        } else {
            Log.e(TAG, "MTU request failure, status=" + status);
        }
    }

    public void  onServicesDiscovered( final BluetoothGatt gatt ) {

        if (paused){
            return;
        }

        final BluetoothGattService service = gatt.getService(Statics.SERVICE_UUID);
        // The update starts only if the service, all six characteristics and the status
        // characteristic's client-config descriptor are all present. If any one is missing, error
        // 65534 is reported.
        if (service != null && (service.getCharacteristic(Statics.MEM_DEV_UUID) != null)
                && (service.getCharacteristic(Statics.GPIO_MAP_UUID) != null)
                && (service.getCharacteristic(Statics.MEM_INFO_UUID) != null)
                && (service.getCharacteristic(Statics.PATCH_LEN_UUID) != null)
                && (service.getCharacteristic(Statics.PATCH_DATA_UUID) != null)
                && (service.getCharacteristic(Statics.SERV_STATUS_UUID)!= null)
                && (service.getCharacteristic(Statics.SERV_STATUS_UUID).getDescriptor(Statics.CLIENT_CONFIG_UUID) != null)) {
            // The gatt is stored before step 0 is sent, so the controller already has a connection
            // when it handles that step.
            controller.setGatt(gatt);
            final Intent intent = new Intent();
            intent.putExtra("step", 0);
            controller.handleEvent(intent);
        } else {
            final Intent intent = new Intent();
            intent.putExtra("error", 65534);
            controller.handleEvent(intent);
        }
    }

    /**
     * The old controller is released before it is replaced. Its loaded firmware and progress are
     * lost, so loadFirmware must be called again. The paused and running flags are left as they
     * are.
     */
    public void  reset() {
        controller.release();
        controller = new OtaController();
    }

    public void  setPaused(boolean pause) {
        paused = pause;
    }

    public void  setRunning(boolean running) {
        this.running = running;
    }

    public void  start() {
        controller.start();
    }

    private OtaManager() {}

    private static class Builder {
        private static OtaManager instance = new OtaManager();
    }
}
