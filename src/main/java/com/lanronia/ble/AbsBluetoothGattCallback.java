/*
 * Turns the platform's GATT callbacks into connection events for the rest of the app and logs the
 * other callbacks when logging is on. A connection first passes through onConnectionStateChange,
 * which starts service discovery once connected, and then through onServicesDiscovered, which
 * reports success or failure. Failures and disconnects close the gatt before the event is posted,
 * so subscribers receive a handle that is already closed. RSSI readings are forwarded as their own
 * event. The class declares no abstract methods itself, so subclasses override only what they
 * need.
 */
package com.lanronia.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.lanronia.ble.event.BTGattConnectEvent;
import com.lanronia.ble.event.EventAutoDisconnect;
import com.lanronia.ble.event.EventRssi;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public abstract class AbsBluetoothGattCallback extends BluetoothGattCallback {
    /**
     * Disconnect and close are tried separately with their exceptions swallowed, so close still
     * runs if disconnect throws.
     */
    private void closeGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (Exception e) {
                //do  nothing
            }
            try {
                gatt.close();
            } catch (Exception e) {
                //do  nothing
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onCharacteristicChanged()");
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onCharacteristicRead() status = " + status);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onCharacteristicWrite() status = " + status);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Any status other than success counts as failure, whatever newState is.
        boolean isOperationSuc = (status == BluetoothGatt.GATT_SUCCESS);
        if (LogInfra.openLog()) {
            LogInfra.Log.w(AbsBluetoothGattCallback.class.getSimpleName(), "onConnectionStateChange()--> status = " + status + " ;newState = " + newState + " ;isOperationSuc = " + isOperationSuc);
        }
        // On failure no discovery starts. Status 19 posts the extra auto-disconnect event ahead of
        // the general operationFail event.
        if (!isOperationSuc) {
            closeGatt(gatt);
            // 19：对端主动断开连接
            if (status == 19) {
                EventAutoDisconnect.sendEventAutoDisconnect();
            }
            BTGattConnectEvent.sendConnectEvent(gatt, BTGattConnectEvent.Type.operationFail);
            return;//操作失败，不应该进入下一环节
        }
        if (BluetoothProfile.STATE_CONNECTED == newState) {
            // A false return means discovery did not start, so the link is torn down and
            // discoverServiceFail is posted. A true return posts discoveringService, and the
            // result arrives later in onServicesDiscovered.
            boolean discoverServices = gatt.discoverServices();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "STATE_CONNECTED ; discoverServices = " + discoverServices);
            }
            if (!discoverServices) {
                closeGatt(gatt);
                BTGattConnectEvent.sendConnectEvent(gatt, BTGattConnectEvent.Type.discoverServiceFail);
            } else {
                BTGattConnectEvent.sendConnectEvent(gatt, BTGattConnectEvent.Type.discoveringService);
            }
        } else if (BluetoothProfile.STATE_DISCONNECTED == newState) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "STATE_DISCONNECTED");
            }
            closeGatt(gatt);
            BTGattConnectEvent.sendConnectEvent(gatt, BTGattConnectEvent.Type.disconnect);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onDescriptorRead() status = " + status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onDescriptorWrite() status = " + status);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onMtuChanged() mtu = " + mtu + " ; status = " + status);
        }
    }

    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        super.onPhyRead(gatt, txPhy, rxPhy, status);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onPhyRead() status = " + status);
        }
    }

    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        super.onPhyUpdate(gatt, txPhy, rxPhy, status);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onPhyUpdate() status = " + status);
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onReadRemoteRssi() rssi = " + rssi + " ; status = " + status);
        }
        // The RSSI value is posted whatever the status is.
        EventRssi.sendEventRssi(rssi);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsBluetoothGattCallback.class.getSimpleName(), "onReliableWriteCompleted() status = " + status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        boolean isOperationSuc = (status == BluetoothGatt.GATT_SUCCESS);
        if (LogInfra.openLog()) {
            LogInfra.Log.w(AbsBluetoothGattCallback.class.getSimpleName(), "onServicesDiscovered()--> status = " + status + " ; isOperationSuc = " + isOperationSuc);
            // This service listing runs only when logging is on, and the size check below also
            // covers a null list.
            List<BluetoothGattService> services = gatt.getServices();
            int serviceSize = (services == null) ? 0 : services.size();
            LogInfra.Log.w(AbsBluetoothGattCallback.class.getSimpleName(), "onServicesDiscovered() serviceSize = " + serviceSize);
            if (serviceSize > 0) {
                for (BluetoothGattService service : services) {
                    LogInfra.Log.w(AbsBluetoothGattCallback.class.getSimpleName(), "service.uuid = " + service.getUuid());
                }
            }
        }
        // A successful discovery posts connectedSuc; a failed one posts discoverServiceFail, and
        // this path does not close the gatt.
        BTGattConnectEvent.Type type = (isOperationSuc ? BTGattConnectEvent.Type.connectedSuc : BTGattConnectEvent.Type.discoverServiceFail);
        BTGattConnectEvent.sendConnectEvent(gatt, type);
    }
}
