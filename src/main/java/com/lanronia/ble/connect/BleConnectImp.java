/*
 * Manages one direct BLE GATT connection at a time, with a connect timeout. connectBle opens the
 * link and arms a timer on the main looper; connectSuc only stops that timer, while connectFail
 * and disconnectBle close the client. If no outcome is reported within timeoutMillis, onTimeout
 * closes the client and posts a disconnect BTGattConnectEvent. The gatt field is the shared state:
 * it is non-null while a connection is held or pending, and closeGatt is where it is cleared.
 */
package com.lanronia.ble.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.ble.event.BTGattConnectEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

public class BleConnectImp implements IBleConnect {
    private static final String TAG = BleConnectImp.class.getSimpleName();
    private BluetoothGatt gatt;
    private long timeoutMillis;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = () -> onTimeout();

    public BleConnectImp(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 设置蓝牙超时(触发disconnect类型的BTGattConnectEvent)
     */
    private void scheduleTimeout() {
        // Removing first keeps a single pending timeout, so re-arming restarts the countdown
        // rather than adding a second one.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * 取消超时
     */
    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * 断开并关闭 Gatt
     */
    synchronized private void closeGatt() {
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (Exception ignored) {}
            try {
                gatt.close();
            } catch (Exception ignored) {}
            gatt = null;
        }
        cancelTimeout();
    }

    /**
     * 超时
     */
    private void onTimeout() {
        // Read before closeGatt nulls the field, so the posted event still names the client that
        // timed out.
        BluetoothGatt timedOutGatt = gatt;
        closeGatt();
        BTGattConnectEvent.sendConnectEvent(timedOutGatt, BTGattConnectEvent.Type.disconnect);
    }

    @Override
    public boolean connectBle(BluetoothDevice device, BluetoothGattCallback bluetoothGattCallback) {
        // A held or pending gatt makes this report true without connecting the given device.
        if (gatt != null) {
            if (LogInfra.openLog()){
                LogInfra.Log.e(TAG, "已存在待连接中的设备");
            }
            return true;
        }

        BluetoothGatt bluetoothGatt;
        try {
            // From API 23 the LE transport is requested explicitly; autoConnect is false in both
            // branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bluetoothGatt = device.connectGatt(BaseApplication.getContext(), false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                bluetoothGatt = device.connectGatt(BaseApplication.getContext(), false, bluetoothGattCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (bluetoothGatt == null) {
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
