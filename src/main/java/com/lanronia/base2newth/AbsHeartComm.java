/*
 * Drives a repeating heartbeat and forwards controller commands through a HeartComm on the main
 * looper. startHeart schedules message 100 after 2 s. Each delivery writes getHeartPayload() when
 * isHeartEnabled() and reschedules itself while BLE is connected. The loop therefore stops on its
 * own after a disconnect, and stopHeart cancels it earlier. Overtime reports from HeartComm arrive
 * through onOvertime.
 */
package com.lanronia.base2newth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lanronia.ble.BleController;

public abstract class AbsHeartComm implements IHeartComm {
    protected HeartComm heart;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            onHeartMessage(what);
        }
    };

    /**
     * Removing pending messages with code delay first keeps at most one scheduled, so repeated
     * startHeart calls do not start parallel loops.
     */
    protected void sendDelayedMsg(int delay, long delayMills) {
        handler.removeMessages(delay);
        handler.sendEmptyMessageDelayed(delay, delayMills);
    }

    protected abstract byte[] getHeartPayload();

    protected abstract void onOvertime(byte proto, byte command);

    interface HeartOvertimeListener {
        void overtime(byte proto, byte command);
    }

    protected void onHeartMessage(int what) {
        switch (what) {
            case 100:
                if (isHeartEnabled()) {
                    heart.writeData(getHeartPayload());
                }
                if (BleController.getInstance().isConnected()) {
                    sendDelayedMsg(100, 2000);
                }
                break;
        }
    }

    protected abstract boolean isHeartEnabled();

    protected void sendController(IController controller) {
        heart.sendHeart(controller.getProType(), controller.getCommandType(), controller.getValue());
    }

    public AbsHeartComm() {
        heart = new HeartComm(handler, serviceUUID(), characteristicUUID(), this::onOvertime);
    }

    @Override
    public void startHeart() {
        sendDelayedMsg(100, 2000);
    }

    @Override
    public void stopHeart() {
        handler.removeMessages(100);
    }
}
