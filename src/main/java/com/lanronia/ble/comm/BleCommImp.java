/*
 * Writes byte arrays to GATT characteristics and sets up notifications the first time each service
 * is used. sendMsg enables every characteristic of a service it has not seen and records the
 * service, then looks the target characteristic up in a cache, enabling it alone if absent, and
 * finally stores the value and writes it. The service list and characteristic cache hold per-link
 * state and are emptied by disconnect. Both sendMsg and disconnect lock this object, and the
 * pauses inside the enabling steps run while that lock is held.
 */
package com.lanronia.ble.comm;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import static com.solritor.base2app.infra.LogInfra.Log.i;
import static com.solritor.base2app.infra.LogInfra.Log.w;
import static com.solritor.base2app.infra.LogInfra.openLog;

public class BleCommImp implements IBleComm {
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it asks the peripheral to send notifications.
     */
    private static UUID descriptorUUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String TAG = "BleCommImp";
    /**
     * Services whose characteristics were already enabled; a service is added only after
     * enableServiceNotifications returned true.
     */
    private List<String> enabledServiceUuids = new ArrayList<>();
    /**
     * Keyed by the service UUID and the characteristic UUID strings.
     */
    private HashMap<String, BluetoothGattCharacteristic> characteristicCache = new HashMap<>();

    /**
     * Returns null at the first failing step: service, characteristic, local notification flag,
     * descriptor lookup, setValue, or starting the descriptor write. The characteristic is
     * returned once the write is started, not once the peripheral confirms it.
     */
    private BluetoothGattCharacteristic enableCharacteristic(@NonNull BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattService service = gatt.getService(serviceUUID);
        if (service == null) {
            return null;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
        if (characteristic == null) {
            return null;
        }
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            return null;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUUID);
        if (descriptor == null) {
            return null;
        }
        if (!descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return null;
        }
        boolean writeDescriptor = gatt.writeDescriptor(descriptor);
        if (openLog() && !writeDescriptor) {
            i(TAG, "writeDescriptor = false");
        }
        if (!writeDescriptor) {
            return null;
        }
        return characteristic;
    }

    /**
     * Enables every characteristic and writes ENABLE_NOTIFICATION_VALUE to each one's client
     * configuration descriptor.
     * Returns true even if single writes fail; false only when the gatt, service or
     * characteristics are missing.
     */
    private boolean enableServiceNotifications(BluetoothGatt gatt, UUID serviceUuid) {
        if (gatt == null) {
            return false;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            if (openLog()) {
                i(TAG, "enableServiceUUID() service is empty");
            }
            return false;
        }

        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

        if (characteristics == null || characteristics.isEmpty()) {
            if (openLog()) {
                i(TAG, "enableServiceUUID() characteristics is empty");
            }
            return false;
        }
        if (openLog()) {
            w(TAG, "characteristics.size() = " + characteristics.size());
        }

        // Characteristics whose local flag could not be set stay out of the cache, so sendMsg
        // later tries them again through enableCharacteristic.
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            UUID characteristicUUID = characteristic.getUuid();
            boolean setCharacteristicNotification = gatt.setCharacteristicNotification(characteristic, true);
            if (openLog() && !setCharacteristicNotification) {
                i(TAG, "UUID = " + characteristicUUID + " ; setCharacteristicNotification = false");
            }
            if (setCharacteristicNotification) {
                characteristicCache.put(serviceUuid + "/" + characteristicUUID, characteristic);
            }
            List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
            if (descriptors == null) {
                continue;
            }
            for (BluetoothGattDescriptor descriptor : descriptors) {
                if (!descriptorUUID.equals(descriptor.getUuid())) {
                    continue;
                }
                boolean setValue = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                boolean writeDescriptor = gatt.writeDescriptor(descriptor);
                if (openLog() && !writeDescriptor) {
                    i(TAG, "setValue = " + setValue + " ; writeDescriptor = " + writeDescriptor);
                }
                // Android's GATT client handles one pending operation at a time, so these pauses
                // give each descriptor write time to finish. Example: three characteristics with
                // one descriptor each block for 3 × (100 + 300) = 1200 ms.
                SystemClock.sleep(100);
            }
            SystemClock.sleep(300);
        }
        return true;
    }

    @Override
    public synchronized boolean sendMsg(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        String serviceUuid = serviceUUID.toString();
        // Lookup by the UUID's string form; a failed enable leaves the service unrecorded, so the
        // next send tries again.
        if (!enabledServiceUuids.contains(serviceUuid)) {
            boolean enableServiceUuid = enableServiceNotifications(gatt, serviceUUID);
            if (openLog() && !enableServiceUuid) {
                i(TAG, "serviceUUID = " + serviceUUID + " ; characteristicUUID = " + characteristicUUID + " ; enableServiceUUID = false");
            }
            if (!enableServiceUuid) {
                return false;
            }
            enabledServiceUuids.add(serviceUuid);
        }
        String characteristicKey = serviceUuid + "/" + characteristicUUID;
        BluetoothGattCharacteristic characteristic = characteristicCache.get(characteristicKey);
        if (characteristic == null) {
            characteristic = enableCharacteristic(gatt, serviceUUID, characteristicUUID);
            if (characteristic == null) {
                if (openLog()) {
                    i(TAG, "未找到指定的serviceUuid = " + serviceUUID + " ; characteristicUuid =" + characteristicUUID + " 的characteristic");
                }
                return false;
            }
            // Pause after the descriptor write so the characteristic write below does not start
            // while it is still pending.
            SystemClock.sleep(300);
            characteristicCache.put(characteristicKey, characteristic);
        }
        // setValue keeps the bytes on the local characteristic object; writeCharacteristic then
        // sends them, and its result tells only whether the write was started.
        if (!characteristic.setValue(data)) {
            if (openLog()) {
                i(TAG, "characteristic = " + characteristic.getUuid() + " 无法存储value到本地");
            }
            return false;
        }
        boolean writeChar = gatt.writeCharacteristic(characteristic);
        if (openLog() && !writeChar) {
            i(TAG, "writeCharacteristic = false");
        }
        return writeChar;
    }

    @Override
    public void disconnect() {
        // Emptied under the same lock sendMsg takes, so a send never sees one collection cleared
        // and the other not.
        synchronized (this) {
            characteristicCache.clear();
            enabledServiceUuids.clear();
        }
    }
}
