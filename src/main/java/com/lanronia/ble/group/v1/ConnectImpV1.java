/*
 * Manages one BLE GATT connection attempt and its timeout. connectBle opens the gatt and arms a
 * delayed main-looper message, and connectSuc cancels that message. connectFail, disconnectBle and
 * the timeout itself close the gatt and clear it, so the next connectBle can start again. If the
 * delay runs out first, the timeout handler resets the connection and posts EventConnectOvertimeV1
 * with the device address.
 */
package com.lanronia.ble.group.v1;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lanronia.ble.BaseBleUtil;
import com.lanronia.ble.connect.IBleConnect;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

class ConnectImpV1 implements IBleConnect {
    private String bleAddress;
    private BluetoothGatt gatt;
    private long overtimeMillis;
    /**
     * The handler runs on the main looper, so the timeout fires on the main thread whichever
     * thread started the connection.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                onConnectOvertime();
            }
        }
    };

    public ConnectImpV1(long overtimeMillis) {
        this.overtimeMillis = overtimeMillis;
    }

    /**
     * 蓝牙连接超时
     */
    private void onConnectOvertime() {
        if (LogInfra.openLog())
            LogInfra.Log.i("ConnectImpV1", "connectOvertime() bleAddress = " + bleAddress);
        // The reset runs before the event is posted, so subscribers already see the gatt cleared
        // and the timer cancelled.
        resetConnection();
        EventConnectOvertimeV1.post(bleAddress);
    }

    private void cancelOvertime() {
        handler.removeMessages(100);
    }

    /**
     * Shares its lock with closeGatt, so a timeout on the main thread and a fail or disconnect
     * from another thread cannot interleave the close and the null assignment.
     */
    private synchronized void resetConnection() {
        cancelOvertime();
        closeGatt();
    }

    public synchronized void closeGatt() {
        BaseBleUtil.disconnectAndClose(gatt);
        gatt = null;
    }

    @Override
    public boolean connectBle(BluetoothDevice bluetoothDevice, BluetoothGattCallback bluetoothGattCallback) {
        // An attempt that is still pending holds a gatt, so a repeat call reports success without
        // opening a second connection; closeGatt must run first to start a fresh attempt.
        if (gatt != null) {
            if (LogInfra.openLog())
                LogInfra.Log.i("ConnectImpV1", "connectBle() 已触发连接操作");
            return true;
        }
        BluetoothGatt mGatt = null;
        try {
            int sdk = Build.VERSION.SDK_INT;
            //  API level 23及以上
            if (sdk >= Build.VERSION_CODES.M) {
                mGatt = bluetoothDevice.connectGatt(BaseApplication.getContext(), false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                mGatt = bluetoothDevice.connectGatt(BaseApplication.getContext(), false, bluetoothGattCallback);
            }
        } catch (Exception e) {

            if (LogInfra.openLog())
                LogInfra.Log.w("ConnectImpV1", "connectBle()", e);
            return false;
        }
        if (null == mGatt) {
            return false;
        }
        bleAddress = bluetoothDevice.getAddress();
        gatt = mGatt;
        //专门检测BLE 连接超时
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, overtimeMillis);
        return true;
    }

    @Override
    public void connectFail() {
        resetConnection();

    }

    @Override
    public void connectSuc() {
        cancelOvertime();

    }

    @Override
    public void disconnectBle() {
        resetConnection();

    }

    @Override
    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }
}
