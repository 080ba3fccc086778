/*
 * Turns GATT callbacks for a grouped connection into EventBus events tagged with the groupId set
 * through setGroupId, which is null if never set. A connection change drives the flow: a failed
 * status closes the client and reports operationFail, a successful connect starts service
 * discovery, and a successful disconnect closes the client and reports disconnect.
 * onServicesDiscovered then reports connectedSuc or discoverServiceFail, and RSSI reads are
 * forwarded as they arrive.
 */
package com.lanronia.ble.group;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

import com.lanronia.ble.group.event.BTGroupGattConnectEvent;
import com.lanronia.ble.group.event.EventBleGroupAutoDisconnect;
import com.lanronia.ble.group.event.EventBleGroupRssi;
import com.solritor.base2app.infra.LogInfra;

/**
 * 处理连接状态、服务发现、信号强度等事件
 */
public class BaseBleGroupGattCallback extends BluetoothGattCallback {

    private String groupId;

    /**
     * Closes the client handed to the callback; disconnect and close are tried separately so an
     * exception in one does not skip the other.
     */
    private void closeGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (Exception ignored) {
            }
            try {
                gatt.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        boolean isOperationSuc = false;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            isOperationSuc = true;
        } else {
            isOperationSuc = false;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("BaseBleGroupGattCallback", "onConnectionStateChange()--> status = " + status + " ;newState = " + newState + " ;isOperationSuc = " + isOperationSuc + " ; address = " + gatt.getDevice().getAddress());
        }

        // Any non-success status is handled here whatever newState says, so a failing status with
        // newState STATE_DISCONNECTED still posts operationFail, not disconnect.
        if (!isOperationSuc) {
            closeGatt(gatt);
            // This status value also posts an auto-disconnect event ahead of the operationFail
            // event.
            if (status == 0x13) {
                EventBleGroupAutoDisconnect.sendEventAutoDisconnect();
            }
            BTGroupGattConnectEvent.sendEvent(gatt, BTGroupGattConnectEvent.Type.operationFail, groupId);
        } else {
            // Only STATE_CONNECTED and STATE_DISCONNECTED are acted on; intermediate states post
            // nothing.
            if (BluetoothProfile.STATE_CONNECTED == newState) {
                boolean discoverServices = gatt.discoverServices();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BaseBleGroupGattCallback", "STATE_CONNECTED ; discoverServices = " + discoverServices);
                }
                // false means discovery was not started, so no discovery result is expected; the
                // client is closed and the failure is reported here instead.
                if (!discoverServices) {
                    closeGatt(gatt);
                    BTGroupGattConnectEvent.sendEvent(gatt, BTGroupGattConnectEvent.Type.discoverServiceFail, groupId);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BaseBleGroupGattCallback", "STATE_DISCONNECTED");
                }
                closeGatt(gatt);
                BTGroupGattConnectEvent.sendEvent(gatt, BTGroupGattConnectEvent.Type.disconnect, groupId);
            }
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        // The status argument is not checked, so the reading is forwarded even when the read did
        // not succeed.
        EventBleGroupRssi.sendEventRssi(rssi, groupId);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        boolean isOperationSuc = false;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            isOperationSuc = true;
        } else {
            isOperationSuc = false;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("BaseBleGroupGattCallback", "onServicesDiscovered()--> status = " + status + " ; isOperationSuc = " + isOperationSuc);
        }

        // Unlike the connection callback, a discovery failure here does not close the client; it
        // only reports discoverServiceFail.
        BTGroupGattConnectEvent.sendEvent(gatt, isOperationSuc ? BTGroupGattConnectEvent.Type.connectedSuc : BTGroupGattConnectEvent.Type.discoverServiceFail, groupId);
    }
}
