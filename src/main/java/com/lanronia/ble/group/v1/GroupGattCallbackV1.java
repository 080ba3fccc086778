/*
 * Turns Android GATT callbacks into EventBus events. A connection counts as established only when
 * service discovery succeeds, at which point EventGroupConnectV1 true is posted. A failed status,
 * a disconnect or a discovery that fails to start closes the gatt and posts EventGroupConnectV1
 * false. Characteristic notifications are forwarded as EventGroupCommResultV1.
 */
package com.lanronia.ble.group.v1;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import com.solritor.base2app.infra.LogInfra;

public class GroupGattCallbackV1 extends BluetoothGattCallback {


    /**
     * 关闭Gatt
     */
    private void closeGatt(BluetoothGatt gatt) {
        // Each call swallows its own exception, so close still runs after a failed disconnect and
        // the caller always goes on to post its event.
        if(gatt!= null){
            try {
                gatt.disconnect();
            } catch (Exception e) {
            }
            try {
                gatt.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Forwards the gatt with the notification's service UUID, characteristic UUID and value.
        EventGroupCommResultV1.post(gatt, characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        boolean isOperationSuc = status == BluetoothGatt.GATT_SUCCESS;
        if (LogInfra.openLog())
            LogInfra.Log.w("GroupGattCallbackV1","onConnectionStateChange()--> status = " + status + " ;newState = " + newState
                    + " ;isOperationSuc = " + isOperationSuc);
        if (isOperationSuc) {
            // The connecting and disconnecting states match no case and post no event.
            switch (newState) {
                case BluetoothGatt.STATE_CONNECTED:
                    //连接成功后开始发现服务，结果在onServicesDiscovered()中回调
                    boolean discoverServices = gatt.discoverServices();
                    if (LogInfra.openLog())
                        LogInfra.Log.i("GroupGattCallbackV1","STATE_CONNECTED ; discoverServices = " + discoverServices);
                    if (!discoverServices) {//Discovery 开始失败,连接失败
                        closeGatt(gatt);
                        EventGroupConnectV1.post(gatt,false);
                    }
                    break;
                case BluetoothGatt.STATE_DISCONNECTED:
                    closeGatt(gatt);
                    EventGroupConnectV1.post(gatt,false);
                    break;
            }
        } else {
            // A non-success status counts as a failure whatever newState reports.
            closeGatt(gatt);
            EventGroupConnectV1.post(gatt,false);
        }
    }



    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        boolean isOperationSuc = status == BluetoothGatt.GATT_SUCCESS;
        if (LogInfra.openLog())
            LogInfra.Log.w("GroupGattCallbackV1","onServicesDiscovered()--> status = " + status + " ; isOperationSuc = " + isOperationSuc);
        if (isOperationSuc) {
            // The controller marks the device connected only on this event.
            EventGroupConnectV1.post(gatt,true);
        } else {
            closeGatt(gatt);
            EventGroupConnectV1.post(gatt,false);
        }
    }


}
