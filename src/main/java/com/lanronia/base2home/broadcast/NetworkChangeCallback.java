/*
 * Turns connectivity callbacks into one debounced NetChangeEvent. Each callback cancels the
 * pending tasks of the other kinds and reschedules its own task 300 ms ahead, so a burst of
 * changes yields only the last one's event. lastAvailableNet and lastLostNet hold the string form
 * of the last network seen by each callback and filter out repeats. All three tasks post the same
 * payload-less event, so subscribers must re-read network state themselves.
 */
package com.lanronia.base2home.broadcast;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.infra.LogInfra;

@RequiresApi(api = 21)
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "NetworkChangeCallback";
    /**
     * Handler() binds to the Looper of the constructing thread, so this callback must be created
     * on a thread that has one, and every task runs there.
     */
    private Handler handler = new Handler();
    private String lastLostNet;
    private String lastAvailableNet;
    private Runnable lostTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "net lost");
            }
            NetChangeEvent.post();
        }
    };

    private Runnable availableTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "net available");
            }
            NetChangeEvent.post();
        }
    };
    private Runnable unavailableTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "net unavailable");
            }
            NetChangeEvent.post();
        }
    };


    // Debounces the task: any pending run is dropped before rescheduling.
    private void postDelayed(Runnable command, long delayMillis) {
        handler.removeCallbacks(command);
        handler.postDelayed(command, delayMillis);
    }

    /**
     * Clears every pending task on this handler and both ids, so callbacks after a later
     * re-registration are not filtered as repeats.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        lastAvailableNet = "";
        lastLostNet = "";
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        String netIdStr = network.toString();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onAvailable() netIdStr = " + netIdStr + " ; lastLostNet = " + lastLostNet
                + " ; lastAvailableNet = " + lastAvailableNet);
        }
        // A repeat onAvailable for the same network is dropped; lastAvailableNet starts null, and
        // equals(null) is false, so the first call passes.
        if (netIdStr.equals(lastAvailableNet)) {
            return;
        }
        lastAvailableNet = netIdStr;
        handler.removeCallbacks(lostTask);
        handler.removeCallbacks(unavailableTask);
        postDelayed(availableTask, 300);
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        String netIdStr = network.toString();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLost() netIdStr = " + netIdStr + " ; lastLostNet = " + lastLostNet
                + " ; lastAvailableNet = " + lastAvailableNet);
        }
        if (netIdStr.equals(lastLostNet)) {
            return;
        }
        lastLostNet = netIdStr;
        // Only report the loss when it concerns the last available network (or none is known)
        if (!netIdStr.equals(lastAvailableNet)&&!TextUtils.isEmpty(lastAvailableNet)) {
            return;
        }
        handler.removeCallbacks(availableTask);
        handler.removeCallbacks(unavailableTask);
        postDelayed(lostTask, 300);
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUnavailable()");
        }
        lastAvailableNet = "";
        lastLostNet = "";
        handler.removeCallbacks(lostTask);
        handler.removeCallbacks(availableTask);
        postDelayed(unavailableTask, 300);
    }
}
