/*
 * Sends heartbeat packets on a single-thread executor and arms one 3-second timeout on the given
 * Handler. If cancelOvertime is not called before the timeout fires, the listener's overtime
 * receives the type and subType of the latest sendHeart. writeData instead writes straight through
 * BleController on the caller's thread, with no timeout.
 */
package com.lanronia.base2newth;

import android.os.Handler;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 心跳发送管理器：发送心跳命令，并在 3 秒后校验是否收到返回信息 <br> 超时则回调 HeartOvertimeListener.overtime
 */
public class HeartComm {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private HeartRunnableOvertime overtimeRunnable = new HeartRunnableOvertime();
    private UUID serviceUuid, characteristicUuid;
    private AbsHeartComm.HeartOvertimeListener overtimeListener;

    HeartComm(Handler handler, UUID serviceUuid, UUID characteristicUuid, AbsHeartComm.HeartOvertimeListener listener) {
        this.handler = handler;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.overtimeListener = listener;
    }

    public synchronized void cancelOvertime() {
        handler.removeCallbacks(overtimeRunnable);
    }

    synchronized void writeData(byte[] data) {
        BleController.getInstance().sendData(this.serviceUuid, this.characteristicUuid, data);
    }

    public synchronized void sendHeart(byte type, byte subType, byte[] data) {
        // A new heartbeat replaces any pending timeout, so only the most recent heartbeat can
        // report overtime.
        handler.removeCallbacks(overtimeRunnable);
        overtimeRunnable.setParams(type, subType, overtimeListener);
        handler.postDelayed(overtimeRunnable, 3 * 1000);
        RunnableSendMsg runnableSendMsg = new RunnableSendMsg(this.serviceUuid, this.characteristicUuid, 3, data);
        executor.execute(runnableSendMsg);
    }

    /**
     * Static, so it holds no reference to HeartComm; setParams overwrites its fields before each
     * post.
     */
    static class HeartRunnableOvertime extends CaughtRunnable {
        private byte type;
        private byte subType;
        private AbsHeartComm.HeartOvertimeListener overtimeListener;

        @Override
        protected void execute() {
            // With a null listener, a timeout passes without notice.
            if (overtimeListener != null) {
                overtimeListener.overtime(type, subType);
            }
        }

        public void setParams(byte type, byte subType, AbsHeartComm.HeartOvertimeListener listener) {
            this.type = type;
            this.subType = subType;
            this.overtimeListener = listener;
        }
    }
}
