/*
 * Sends each controller's value to the fixed service and characteristic on a single-thread
 * executor, so writes leave in call order. It also arms one shared timeout on the given Handler.
 */
package com.lanronia.base2newth;

import android.os.Handler;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 延时管理器：发送命令，并在 3 秒后校验此命令是否收到返回信息 <br> 超时则回调 onResult(false, null)
 */
public class ControllerComm {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private RunnableOvertime overtimeRunnable = new RunnableOvertime();
    private UUID serviceUuid, characteristicUuid;

    public ControllerComm(Handler handler, UUID serviceUuid, UUID characteristicUuid) {
        this.handler = handler;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    /**
     * Calling this once a reply is matched keeps the 3-second timeout from reporting
     * onResult(false, null).
     */
    public synchronized void cancelOvertime() {
        handler.removeCallbacks(overtimeRunnable);
    }

    public synchronized void sendController(IController event) {
        // Because the pending timeout is removed first, only the newest controller can time out;
        // an earlier unanswered controller loses its timeout when a new command is sent.
        handler.removeCallbacks(overtimeRunnable);
        overtimeRunnable.setController(event);
        handler.postDelayed(overtimeRunnable, 3 * 1000);
        RunnableSendMsg runnableSendMsg = new RunnableSendMsg(this.serviceUuid, this.characteristicUuid, 3, event.getValue());
        executor.execute(runnableSendMsg);
    }
}
