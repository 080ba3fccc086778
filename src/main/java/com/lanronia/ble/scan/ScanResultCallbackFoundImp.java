/*
 * Passes scan results from a scanner on to the rest of the app as ScanEvent posts on ScanManager's
 * background thread, and reports each incoming result to ScanManager through
 * ResultCallback.hadScan. Results are posted only while enabled. enable and disable, which
 * ScanManager calls around each start and stop, clear queued posts so that events from one session
 * do not leak into the next.
 */
package com.lanronia.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanronia.ble.event.ScanEvent;
import com.solritor.base2app.infra.LogInfra;

/**
 * 业务用的 ble SCAN CALLBACK
 */


public class ScanResultCallbackFoundImp implements ScanResultCallback {


    private boolean enabled;

    private HandlerThread thread;
    private Handler handler;

    private ResultCallback resultCallback;

    ScanResultCallbackFoundImp(HandlerThread thread, ResultCallback resultCallback) {
        this.thread = thread;
        this.resultCallback = resultCallback;
        // Posts run on the thread passed in, which ScanManager also uses to start and stop scans.
        handler = new Handler(thread.getLooper());
        enabled = false;
    }


    /**
     * Same effect as disable but not synchronized; ScanManager.release calls it.
     */
    public void stop() {
        enabled = false;
        handler.removeCallbacksAndMessages(null);

    }

    synchronized void enable() {
        handler.removeCallbacksAndMessages(null);
        enabled = true;
    }

    synchronized void disable() {
        enabled = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResult(BluetoothDevice device, byte[] scanRecord, int rssi) {

        ResultCallback callback = resultCallback;
        if (callback != null) {
            // Runs before the enabled check, so any result, even one arriving while disabled,
            // cancels ScanManager's 30-second timer.
            callback.hadScan();
        }

        if (!enabled) {
            return;
        }


        if (!thread.isAlive()) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("TAG", "onResult() device = " + device.getAddress());
        }

        FoundDeviceRunable foundDeviceRunable = new FoundDeviceRunable(device, scanRecord, rssi);
        handler.post(foundDeviceRunable);

    }

    /**
     * Implemented by ScanManager to learn that the scanner is delivering results.
     */
    public interface ResultCallback {
        public void hadScan();
    }

    private static class FoundDeviceRunable implements Runnable {
        BluetoothDevice device;
        byte[] scanData;
        int rssi;

        private FoundDeviceRunable(BluetoothDevice device, byte[] scanData, int rssi) {
            this.device = device;
            this.scanData = scanData;
            this.rssi = rssi;
        }

        @Override
        public void run() {
            // Each queued result becomes one ScanEvent, in arrival order.
            ScanEvent.sendScanEvent(device, scanData, rssi);
        }
    }
}
