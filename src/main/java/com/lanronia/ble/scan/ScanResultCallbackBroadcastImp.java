/*
 * An abstract forwarder that moves scan results off the caller's thread onto its own
 * HandlerThread, where subclasses handle them in parseBroadcast. Results are queued only between
 * enable and disable, and each is stamped with its arrival time before it is queued.
 */
package com.lanronia.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;

import com.solritor.base2app.util.CaughtRunnable;

/**
 * 触发BroadcastListener的BLE ScanResultCallback 做转发用
 */


public abstract class ScanResultCallbackBroadcastImp implements ScanResultCallback {

    private HandlerThread thread;
    private Handler handler;

    /**
     * Starts false, so results are ignored until enable is called.
     */
    private boolean enabled;

    public ScanResultCallbackBroadcastImp(){
        thread = new HandlerThread("ScanResultCallbackBroadcastImp", 9);
        thread.start();

        handler = new Handler(thread.getLooper());
        enabled = false;
    }


    public synchronized void enable() {
        // Clearing before setting the flag discards work left over from an earlier session.
        handler.removeCallbacksAndMessages(null);
        enabled = true;
    }

    public synchronized void disable(){
        // Clearing the flag first stops new posts, and the clear then drops parses still queued.
        enabled = false;
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * startTime is when the result arrived, not when parsing runs, so the gap between them shows
     * the queue delay.
     */
    protected abstract void parseBroadcast(long startTime, BluetoothDevice device, byte[] rawData, int rssi);


    @Override
    public void onResult(BluetoothDevice device, byte[] scanRecord, int rssi) {

        if (!enabled) {
            return;
        }

        // A thread that is no longer alive cannot run posts, so the result is dropped.
        if (thread != null && thread.isAlive()) {

            long startTime = System.currentTimeMillis();
            BroadcastParseRunnable broadcastParseRunnable = new BroadcastParseRunnable(startTime, device, scanRecord, rssi);
            handler.post(broadcastParseRunnable);
        }
    }

    /**
     * Holds one result until the parse thread reaches it.
     */
    private class BroadcastParseRunnable extends CaughtRunnable {
        long timeMillis;
        BluetoothDevice device;
        byte[] scanData;
        int rssi;

        BroadcastParseRunnable(long timeMillis, BluetoothDevice device, byte[] scanData, int rssi) {
            this.timeMillis = timeMillis;
            this.device = device;
            this.scanData = scanData;
            this.rssi = rssi;
        }

        @Override
        public void runSafe() {
            parseBroadcast(timeMillis, device, scanData, rssi);
        }
    }
}
