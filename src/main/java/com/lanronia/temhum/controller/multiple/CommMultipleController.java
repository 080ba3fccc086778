/*
 * Singleton event-bus subscriber that tracks one pending multi-package command by its type byte
 * and times it out. SendPacketRunnable sends packets through packageManager and then calls
 * startTimeout, which schedules timeoutTask three seconds later. An EventCommResult whose type
 * byte matches comType cancels that task before its data goes to packageManager.parseData. A
 * timeout or a refused send makes postResult post a failed MultiReadResponse or MultiWriteResponse
 * and reset the state. registerEventBus must be called before any results arrive.
 */
package com.lanronia.temhum.controller.multiple;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.multi.MultiPackageManager;
import com.lanronia.ble.multi.MultiReadResponse;
import com.lanronia.ble.multi.MultiWriteResponse;
import com.lanronia.temhum.controller.event.EventCommResult;
import com.solritor.base2app.IEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommMultipleController implements IEvent {

    /**
     * Zero means no command is pending: reset stores it and onTimeout returns early on it.
     */
    private byte comType;
    /**
     * Selects the response type postResult reports: true for a read, false for a write.
     */
    private boolean waiting;

    private Runnable timeoutTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            onTimeout();
        }
    };
    MultiPackageManager packageManager = new MultiPackageManager();
    private HandlerThread handlerThread = new HandlerThread("CommMultipleController", 4);
    private Handler handler;

    private static class Builder {
        private static CommMultipleController INSTANCE = new CommMultipleController();
    }

    private void reset() {
        comType = 0;
        waiting = false;
    }

    private void onTimeout() {
        if (comType == 0) {
            return;
        }
        postResult(waiting, comType);
    }

    public static CommMultipleController getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * Both branches set result to false, so this method only ever reports failures. The reset
     * afterwards leaves comType at 0, so a later timeout posts nothing.
     */
    final void postResult(boolean waiting, byte comType) {
        if (waiting) {
            MultiReadResponse response = new MultiReadResponse();
            response.comType = comType;
            response.result = false;
            EventBus.getDefault().post(response);
        } else {
            MultiWriteResponse response = new MultiWriteResponse();
            response.comType = comType;
            response.result = false;
            EventBus.getDefault().post(response);
        }
        reset();
    }

    final void startTimeout() {
        // Removing the old task first keeps only one timeout pending; each call restarts the
        // three-second window.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 3 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCommResult(EventCommResult result) {
        byte[] value = result.value;
        if (value == null || value.length == 0) return;
        byte resultType = value[0];
        // Values with a first byte the manager does not know are ignored before index 1 is read.
        if (!packageManager.isKnownType(resultType)) return;
        byte comType = value[1];
        if (this.comType == comType) {
            handler.removeCallbacks(timeoutTask);
        }
        packageManager.parseData(value);
    }

    @Override
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private CommMultipleController() {
        handlerThread.start();
        new Handler(handlerThread.getLooper());
        // The handler uses the main looper, so timeoutTask runs on the main thread, while
        // onEventCommResult runs on a background event-bus thread.
        handler = new Handler(Looper.getMainLooper());
    }

}
