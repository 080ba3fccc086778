/*
 * Keeps a periodic heartbeat going to the connected BLE device on the main thread. A HeartEvent
 * from EventBus starts the loop by posting heartRunnable two seconds out. Each run either sends a
 * heartbeat through BleSingleComm or skips it when the link is busy, and in both cases reposts
 * itself, so the loop continues until it is cancelled. A failed connection event or Bluetooth
 * being disabled cancels it, and register() must run before any of these events can reach the
 * instance.
 */
package com.solritor.lightbelt.light;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.light.event.HeartEvent;
import com.solritor.lightbelt.util.FlagUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Heart {
    static final String TAG = "Heart";

    /**
     * Bound to the main looper so the runnable, the event handlers and cancelHeartbeat all run on
     * one thread and need no locking.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private Runnable heartRunnable = new HeartLinkRunnable() {
        @Override
        protected void sendHeartMsg() {
            boolean isSuc = BleSingleComm.getInstance().sendHeartbeat();
            LogInfra.Log.w(TAG, "sendHeartMsg = " + isSuc);
        }

        @Override
        protected void scheduleNext() {
            // Removing before posting keeps at most one pending copy of the runnable on the
            // handler.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 2000);
        }

        @Override
        protected boolean isBusy() {
            boolean bleConnect = BleController.getInstance().isConnected();
            boolean firstUpLink = FlagUtil.getInstance().getSecondFlag();
            boolean secondUplink = FlagUtil.getInstance().getFirstFlag();
            boolean thirdUplink = FlagUtil.getInstance().getThirdFlag();
            boolean multiCommBusy = BleMultiComm.getInstance().isBusy();
            // Busy when any of the three FlagUtil flags is set, the BLE link is down, or
            // BleMultiComm reports busy; a busy tick only reschedules.
            return firstUpLink || secondUplink || thirdUplink || !bleConnect || multiCommBusy;
        }
    };

    private Heart() {
    }

    private static class Builder {
        /**
         * Created when the holder class is first loaded, on the first getInstance() call, and JVM
         * class initialization makes that creation thread-safe without locks.
         */
        private static Heart instance = new Heart();
    }


    public static Heart getInstance() {
        return Builder.instance;
    }

    public void register() {
        // The guard makes repeated register() calls harmless, since EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect connect) {
        if (!connect.isSuccess()) {
            cancelHeartbeat();
        }
    }

    public void cancelHeartbeat() {
        // A null token removes every callback and message queued on this handler, so the pending
        // heartbeat is dropped and the loop stops.
        handler.removeCallbacksAndMessages(null);
    }

    private void postHeartbeat() {
        // Replacing rather than adding means repeated HeartEvents restart the two-second delay
        // instead of starting parallel loops.
        handler.removeCallbacks(heartRunnable);
        handler.postDelayed(heartRunnable, 2000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent event){
        if(!event.getEnabled()){
            cancelHeartbeat();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onHeartEvent (HeartEvent event){
        LogInfra.Log.w(TAG,"onHeartEvent()");
        postHeartbeat();
    }


    abstract class HeartLinkRunnable implements Runnable {

        @Override
        public final void run() {
            // scheduleNext runs on both paths, so a busy tick delays the heartbeat but never ends
            // the loop.
            if (isBusy()) {
                scheduleNext();
                return;
            }
            sendHeartMsg();
            scheduleNext();
        }

        protected abstract void sendHeartMsg();

        protected abstract void scheduleNext();

        protected abstract boolean isBusy();
    }
}
