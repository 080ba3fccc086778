/*
 * Follows the same single-connection lifecycle as the direct connector, but each instance is tied
 * to a groupId, and its timeout posts a BTGroupGattConnectEvent of type disconnect carrying that
 * groupId. connectBle opens an LE link and arms the timer, connectSuc only stops the timer, and
 * connectFail or disconnectBle close the client and clear the gatt field, which is the state every
 * method shares.
 */
package com.lanronia.ble.group;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.ble.connect.IBleConnect;
import com.lanronia.ble.group.event.BTGroupGattConnectEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

public class BleGroupConnectImp implements IBleConnect {
    private String groupId;
    private BluetoothGatt gatt;
    private long timeoutMillis;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = () -> onConnectTimeout();

    public BleGroupConnectImp(long timeoutMillis, String groupId) {
        this.timeoutMillis = timeoutMillis;
        this.groupId = groupId;
    }

    private void onConnectTimeout() {
        LogInfra.Log.i("BleGroupConnectImp", "BleGroupConnectImp connect timeout");
        disconnectAndNotify();
    }

    /**
     * 启动连接超时监控（仅影响当前设备）
     */
    private void scheduleTimeout() {
        // Each instance has its own runnable on a main-looper handler, so re-arming resets only
        // this connector's countdown, not those of other group members.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * 取消连接超时监控
     */
    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * 关闭 gatt 并清除当前连接
     */
    synchronized private void closeGatt() {
        // The timer is cancelled before the client is released, so a close from any path also
        // stops a pending timeout.
        cancelTimeout();
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (Exception ignored) {
            }
            try {
                gatt.close();
            } catch (Exception ignored) {
            }
            gatt = null;
        }
    }

    private void disconnectAndNotify() {
        // Captured before closeGatt nulls the field, so the event names the client that timed out;
        // if the client was already closed, the event carries null.
        BluetoothGatt closedGatt = gatt;
        closeGatt();
        BTGroupGattConnectEvent.sendEvent(closedGatt, BTGroupGattConnectEvent.Type.disconnect, groupId);
    }

    @Override
    public boolean connectBle(BluetoothDevice device, BluetoothGattCallback bluetoothGattCallback) {
        // A held gatt makes the call report true without connecting the new device.
        if (null != gatt) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("BleGroupConnectImp", "已存在待连接中的设备");
            }
            return true;
        }
        BluetoothGatt bluetoothGatt = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bluetoothGatt = device.connectGatt(BaseApplication.getContext(), false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                bluetoothGatt = device.connectGatt(BaseApplication.getContext(), false, bluetoothGattCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Only a non-null client is stored and timed; an exception or a null result returns false
        // with no state changed.
        if (null == bluetoothGatt) {
            LogInfra.Log.e("BleGroupConnectImp", "构建BluetoothGatt失败");
            return false;
        } else {
            gatt = bluetoothGatt;
            scheduleTimeout();
            return true;
        }
    }

    @Override
    public void connectFail() {
        closeGatt();
    }

    @Override
    public void connectSuc() {
        cancelTimeout();
    }

    @Override
    public void disconnectBle() {
        closeGatt();
    }

    @Override
    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }
}
