/*
 * Drives a periodic heartbeat on the main looper. A HeartEvent posts heartRunnable, which calls
 * BleSingleComm.sendHeart() unless the device is disconnected or FlagUtil's flag is set, and in
 * either case reposts itself after two seconds. Bluetooth being disabled or an unsuccessful
 * connect event removes every pending callback, ending the chain until the next HeartEvent.
 * register() must be called before the event methods receive anything.
 */
package com.lanronia.tool.barbecue.ble;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.tool.barbecue.event.HeartEvent;
import com.lanronia.tool.barbecue.util.FlagUtil;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 定时产生心跳, 升级中或未连接时跳过本次发送。
 */
public class Heart {
    private static final String logTag = Heart.class.getSimpleName();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every run reschedules itself, so one post starts an endless 2-second chain until stopHeart()
     * removes it.
     */
    private Runnable heartRunnable = new HeartLinkRunnable() {
        @Override
        protected boolean shouldSkipHeart() {
            boolean isConnected = BleController.getInstance().isConnected();
            boolean isUpgrade = FlagUtil.getInstance().isFlag();
            return isUpgrade || !isConnected;
        }

        @Override
        protected void sendHeartMsg() {
            boolean sendResult = BleSingleComm.getInstance().sendHeart();
            LogInfra.Log.w(logTag, "sendHeartMsg = " + sendResult);
        }

        @Override
        protected void scheduleNextHeart() {
            // Removing before posting keeps only one scheduled heartbeat even if triggerHeart()
            // and the chain overlap.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 2 * 1000);
        }
    };

    private void triggerHeart() {
        // Drops any delayed run and posts immediately, so a HeartEvent restarts the timing from
        // now.
        handler.removeCallbacks(heartRunnable);
        handler.post(heartRunnable);
    }

    public void stopHeart() {
        // A null token removes all callbacks and messages on this handler, heartRunnable included.
        handler.removeCallbacksAndMessages(null);
    }

    public static Heart getInstance() {
        return Builder.instance;
    }

    private static class Builder {
        private static Heart instance = new Heart();
    }

    private Heart() {}

    public void register() {
        // EventBus throws on a second register of the same subscriber, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            stopHeart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        if (!event.isSuccess()) {
            stopHeart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartEvent(HeartEvent event) {
        LogInfra.Log.w(logTag, "onHeartEvent()");
        triggerHeart();
    }

    private static abstract class HeartLinkRunnable implements Runnable {
        @Override
        public final void run() {
            boolean skip = shouldSkipHeart();
            // A skipped beat still reschedules, so the chain keeps polling the connection and flag
            // state.
            if (skip) {
                scheduleNextHeart();
                return;
            }
            sendHeartMsg();
            scheduleNextHeart();
        }

        /**
         * 检查前置操作
         *
         * @return true 是否跳过本次执行
         */
        protected abstract boolean shouldSkipHeart();

        /**
         * 执行协议发送逻辑体
         */
        protected abstract void sendHeartMsg();

        /**
         * 链路式顺延执行
         */
        protected abstract void scheduleNextHeart();
    }
}
