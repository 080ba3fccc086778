/*
 * Loads the firmware into OtaPacketParser, asks for a 257-byte MTU, and begins once an MTU result
 * arrives or a 300 ms fallback fires. Every write goes through sendBytes, which re-arms a 3 s
 * reply timeout on the main-thread handler and writes on a pool thread with retries. Data packets
 * are pushed from write confirmations (otaCommResult), pausing every tenth packet for the device
 * reply (otaReceive). otaOver gates all callbacks and status selects the next step. Progress goes
 * out as TransportEvent and the outcome as UpdateResultEvent.
 */
package com.lanronia.base2newth.ota;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.update.TransportEvent;
import com.lanronia.base2newth.update.UpdateResultEvent;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.StreamUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.File;
import java.util.UUID;

/**
 * Drives one firmware transfer: erase command, start command, data packets, then end command. Each
 * step advances when the device replies through otaReceive. A failure, timeout, disconnect or
 * stopOta always ends in onFail.
 */
public class OtaManager implements IOtaOp {
    /**
     * Every command and packet is written to this service and characteristic pair.
     */
    private final static UUID serviceUuid = UUID.fromString("02f00000-0000-0000-0000-00000000fe00");
    private final static UUID characteristicUuid = UUID.fromString("02f00000-0000-0000-0000-00000000ff01");
    private final OtaPacketParser packetParser = new OtaPacketParser();
    /**
     * True while no transfer is active, and write callbacks are ignored then. startOta clears it;
     * onSuccess and onFail set it again.
     */
    private boolean otaOver = true;
    /**
     * Set by the first beginTransfer so a second call, such as the MTU result racing the fallback,
     * cannot send a second erase command. Cleared on success or failure.
     */
    private boolean running;
    /**
     * Step of the last command sent. It is null until the first erase and is not cleared
     * afterwards, so otaOver is what gates callbacks once a transfer ends.
     */
    private OtaManager.StatusOta status = null;
    /**
     * Write retries for the current send. Each sendBytes resets it, and the pool thread increments
     * it.
     */
    private int retryCount;
    /**
     * Cleared on success and failure so the next startOta can again accept an MTU result.
     */
    private boolean started;
    /**
     * Millisecond timestamp of the latest beginTransfer call. It is used only for the duration
     * logged in seconds on success.
     */
    private double startTime;
    /**
     * Main-looper handler, so the reply timeout and the MTU fallback both run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires 3000 ms after the latest send unless another send, a success or a failure removes it
     * first.
     */
    private final Runnable timeoutRunnable = () -> onTimeout();
    /**
     * Fallback if no MTU result arrives within 300 ms. It starts the transfer with the packet size
     * set by applyDefaultMtu, which is 18 bytes.
     */
    private final Runnable mtuTimeoutRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            if (started) {
                return;
            }
            started = true;
            beginTransfer();
        }
    };

    /**
     * Opcode 3 plus the image length. The reply to it triggers the start command.
     */
    private void sendEraseCommand() {
        this.status = StatusOta.erase;
        sendBytes(packetParser.buildCommand(3));
    }

    private void onTimeout() {
        onFail("超时没回复");
    }

    /**
     * Both runnables are cancelled so a late timeout or fallback cannot act on a finished
     * transfer. The parser is emptied and the flags reset so a new startOta begins again from the
     * first packet.
     */
    private void onFail(String error) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("OtaManager", "onFail() error = " + error);
        }
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(mtuTimeoutRunnable);
        this.otaOver = true;
        packetParser.reset();
        started = false;
        running = false;
        UpdateResultEvent.postFailure();
    }

    private void onSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.d("OtaManager", "onSuc() ota success: 用时：" + (System.currentTimeMillis() - startTime) / 1000);
        }
        handler.removeCallbacks(timeoutRunnable);
        this.otaOver = true;
        packetParser.reset();
        started = false;
        running = false;
        UpdateResultEvent.postSuccess(UpdateResultEvent.SucType.suc_wait_rebooting);
    }

    /**
     * The 18-byte default is set first so the fallback has a size even if no MTU result comes. A
     * granted 257 gives 257 - 5 = 252, which is clamped to 220-byte packet bodies.
     */
    private void requestMtu() {
        applyDefaultMtu();
        BleController.getInstance().requestMtu(257);
        handler.postDelayed(mtuTimeoutRunnable, 300);
    }

    /**
     * A disconnected link fails at once. Otherwise the 3 s timeout is re-armed and the write runs
     * on a pool thread, up to six attempts in all with 30 ms pauses between them. If every attempt
     * fails, the pending timeout ends the transfer after 3 s.
     */
    private void sendBytes(byte[] source) {
        handler.removeCallbacks(timeoutRunnable);
        if (!BleController.getInstance().isConnected()) {
            this.onFail("断开连接");
            return;
        }
        handler.postDelayed(this.timeoutRunnable, 3000);
        this.retryCount = 0;
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                boolean suc = BleController.getInstance().sendData(serviceUuid, characteristicUuid, source);
                if (!suc) {
                    while (!suc && OtaManager.this.retryCount < 5) {
                        sleepMs(30);
                        OtaManager.this.retryCount++;
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("OtaManager", "send_data again times：" + retryCount);
                        }
                        suc = BleController.getInstance().sendData(serviceUuid, characteristicUuid, source);
                    }
                }
            }
        });

    }

    /**
     * Sends the next data packet, or the end command once all packets are out. An exception is
     * only logged; the timeout armed by the previous send then ends the transfer unless another
     * send re-arms it.
     */
    private void sendNextPacket() {
        try {
            if (packetParser.hasMorePackets()) {
                this.status = StatusOta.sendData;
                this.sendBytes(packetParser.nextPacket());
                reportProgress();
            } else {
                sendEndCommand();
            }
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("OtaManager", "发送数据异常：" + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Synchronized together with the running check so that two callers cannot both send the erase
     * command.
     */
    private synchronized void beginTransfer() {
        startTime = System.currentTimeMillis();
        if (running) return;
        running = true;
        sendEraseCommand();
    }

    /**
     * The single byte 9. The first byte of the reply to it decides success or failure.
     */
    private void sendEndCommand() {
        this.status = StatusOta.sendEnd;
        sendBytes(new byte[]{(byte) 9});
    }

/**
 * Opcode 4 with the same length fields as the erase command.
 */
private void sendStartCommand() {
    this.status = StatusOta.start;
    sendBytes(this.packetParser.buildCommand(4));
}

    /**
     * 20 minus the 5 reserved bytes is 15, which setMtu raises to its 18-byte minimum.
     */
    private void applyDefaultMtu() {
        packetParser.setMtu(20);
    }

    private void sleepMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * currentIndex already points at the packet just sent, so 100 packets report 0 through 99
     * percent, with integer division rounding down. The guard avoids dividing by zero after reset.
     */
    private void reportProgress() {
        int current = packetParser.getCurrentIndex();
        int max = packetParser.getPacketCount();
        if (max <= 0) {
            return;
        }
        TransportEvent.post(current * 100 / max);
    }

    /**
     * Write confirmations drive data packets directly. They are ignored before the first command
     * and once the transfer is over.
     */
    @Override
    public void otaCommResult(boolean isSuc) {
        if (status == null) {
            return;
        }
        if (otaOver) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("OtaManager", "写成功了:" + isSuc + " ; index = " + packetParser.getCurrentIndex());
        }
        // every 10th packet waits for the device's reply before continuing
        if (status == StatusOta.sendData && (packetParser.getCurrentIndex() + 1) % 10 != 0) {
            sleepMs(10);
            sendNextPacket();
        }
    }

    @Override
    public void otaMtuResult(int mtuSize) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("OtaManager", "otaMtuResult() mtuSize = " + mtuSize);
        }
        // started is set only by the fallback. Once that has run, a late MTU result must not
        // change the packet size mid-transfer; after a stop or failure it must not start one.
        if (started || otaOver) {
            return;
        }
        // A real result cancels the fallback. started stays false on this path.
        handler.removeCallbacks(mtuTimeoutRunnable);
        packetParser.setMtu(mtuSize);
        beginTransfer();
    }

    @Override
    public void otaReceive(byte[] receiveBytes) {
        if (status == null) {
            return;
        }
        if (otaOver) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("OtaManager", "收到回复 index = " + packetParser.getCurrentIndex() + " ; receiveBytes = " + BleUtil.bytesToHexDump(receiveBytes));
        }
        switch (this.status) {
            case erase:
                sendStartCommand();
                break;
            case start:
            case sendData:
                sendNextPacket();
                break;
            case sendEnd:
                // Success needs a non-null reply whose first byte is 0. Any other first byte fails
                // the check.
                if (receiveBytes != null && receiveBytes[0] == 0) {
                    onSuccess();
                } else {
                    onFail("校验失败");
                }
                break;
        }

    }

    @Override
    public void startOta(File updateFile) {
        this.otaOver = false;
        byte[] source = StreamUtil.readFileStream(updateFile);
        if (source == null || source.length == 0) {
            onFail("readFileStream fail");
            return;
        }
        packetParser.load(source);
        requestMtu();
    }

    @Override
    public void stopOta() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("OtaManager", "stopOta() otaOver = " + otaOver);
        }
        if (!otaOver) {
            onFail("stopOta");
        }
    }

    /**
     * Steps in send order. Each one tells otaReceive what the incoming reply answers.
     */
    private enum StatusOta {
        erase,
        /**
         * 开始升级
         */
        start,
        /**
         * 发送数据
         */
        sendData,
        /**
         * 结束升级
         */
        sendEnd
    }
}
