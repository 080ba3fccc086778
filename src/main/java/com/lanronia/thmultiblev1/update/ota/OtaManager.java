/*
 * Sends a firmware file to the device through one service and characteristic UUID pair as a chain
 * of writes, one per write-result callback. startOta loads the file into OtaPacketParser and sends
 * the start command. Each successful otaCommResult sends the next 20-byte packet and posts
 * progress, and after the last packet it sends the end command; a successful end command finishes
 * the transfer. Failed writes are retried up to twice in the current phase before the transfer
 * gives up. Every ending goes through cleanup, which sets otaOver so that late callbacks are
 * ignored, and posts an UpdateResultEvent.
 */
package com.lanronia.thmultiblev1.update.ota;

import android.os.Build;
import android.util.Log;

import com.lanronia.base2newth.update.TransportEvent;
import com.lanronia.base2newth.update.UpdateResultEvent;
import com.lanronia.ble.BleController;
import com.lanronia.thmultiblev1.ble.ThBle;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.StreamUtil;

import java.io.File;
import java.util.UUID;

public class OtaManager implements IOtaOp {
    private final OtaPacketParser parser;
    private static final UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    private static final UUID charUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    /**
     * True once the end command has been written; it tells otaCommResult that the next successful
     * result means the whole transfer succeeded.
     */
    private boolean endSent;
    /**
     * Counts consecutive failed results and is reset by any successful one.
     */
    private int retryCount;
    /**
     * True while no transfer is running; it starts as true so callbacks that arrive before
     * startOta do nothing.
     */
    private boolean otaOver;

    public OtaManager() {
        otaOver = true;
        endSent = false;
        retryCount = 0;
        parser = new OtaPacketParser();
    }

    private void onFail(final String error) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "onFail() error = " + error);
        }
        cleanup();
        UpdateResultEvent.postFailure();
    }

    private void onSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "onSuc() ota success");
        }
        cleanup();
        // The ThOta is marked as rebooting before the success event is posted, so the flag is
        // already set when listeners receive it.
        ThBle.instance.getOta().setRebooting(true);
        UpdateResultEvent.postSuccess(UpdateResultEvent.SucType.suc_wait_rebooting);
    }

    private void cleanup() {
        otaOver = true;
        resetCounters();
        parser.reset();
    }

    private void resetCounters() {
        endSent = false;
        retryCount = 0;
    }

    /**
     * 发送指令包,
     * 失败直接结束
     */
    private void sendCurrentPacket() {
        // Rebuilds the packet at the current index instead of advancing, so a retry resends
        // exactly the same bytes.
        byte[] bytes = parser.buildPacket(parser.getIndex());
        if (!BleController.getInstance().sendData(OtaManager.serviceUuid, OtaManager.charUuid, bytes)) {
            onFail("sendCurrentPacket");
        }
    }

    private void sendNextPacket() {
        if (parser.hasNext()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Ble", "sendNextOtaPacketCommand() current:" + parser.getIndex() + "/" + parser.getPacketCount());
            }
            byte[] bytes = parser.nextPacket();
            // nextPacket advances the index before the write, so on failure sendCurrentPacket
            // resends this same packet once after 30 ms; if that write also fails, the transfer
            // ends.
            if (!BleController.getInstance().sendData(OtaManager.serviceUuid, OtaManager.charUuid, bytes)) {
                //失败，重试一次
                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendCurrentPacket();
            }
        } else {
            sendEndCommand();
        }
    }

    /**
     * 指令包发送完成，发送结束指令
     * 失败直接结束
     */
    private void sendEndCommand() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "sendOtaEndCommand()");
        }
        int index = parser.getIndex();
        int total = parser.getPacketCount();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "index = " + index + " ; total = " + total);
        }
        // index stays at -1 until the first data packet is built, and total is 0 after a reset, so
        // either value means no data was sent.
        if (index < 0 || total <= 0) {
            this.onFail("index = " + index + " or total = " + total + " error");
            return;
        }
        // The eight bytes are two fixed bytes, the last packet index in little-endian order, its
        // bitwise complement in little-endian order, and then the CRC of the first six bytes. For
        // index 5, bytes 2 to 5 are 05 00 FA FF.
        byte[] bytes = new byte[8];
        bytes[0] = 2;
        bytes[1] = -1;
        bytes[2] = ((byte) (index & 255));
        bytes[3] = ((byte) (index >> 8 & 255));
        bytes[4] = ((byte) (~index & 255));
        bytes[5] = ((byte) (~index >> 8 & 255));
        int crc = parser.crc16(bytes);
        parser.writeCrc(bytes, crc);
        if (!BleController.getInstance().sendData(OtaManager.serviceUuid, OtaManager.charUuid, bytes)) {
            this.onFail("sendOtaEndCommand");
            return;
        }
        // Set only after the write call succeeds, so the next positive otaCommResult is taken as
        // completion.
        endSent = true;
    }

    /**
     * 发送开始指令包
     * 失败直接结束
     */
    private void sendStartCommand() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "sendOtaStartCommand()");
        }
        byte[] data = new byte[]{1, -1};
        if (!BleController.getInstance().sendData(OtaManager.serviceUuid, OtaManager.charUuid, data)) {
            this.onFail("sendOtaStartCommand");
        }
    }

    /**
     * 指令发送结果回调：成功则发送下一个包，失败则重发当前包
     *
     * @param sent 指令是否发送成功
     */
    @Override
    public void otaCommResult(boolean sent) {
        // Results that arrive after cleanup, or before any startOta, are dropped.
        if (otaOver) {
            return;
        }
        if (sent) {
            retryCount = 0;
            if (endSent) {
                if (LogInfra.openLog()) {
                    Log.i("Ble", "发送完成最后一个包;通知发送成功");
                }
                onSuccess();
            } else {
                //verizon 品牌手机发送前稍作等待
                if ("verizon".equals(Build.BRAND)) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendNextPacket();

                // The index is read after sendNextPacket has advanced it, so index 49 of 100
                // packets posts 49. When that call sent the end command instead, the index is
                // unchanged and the same progress is posted again.
                int index = parser.getIndex();
                int packetCount = parser.getPacketCount();
                if (packetCount <= 0) {
                    return;
                }
                int progress = index * 100 / packetCount;
                TransportEvent.post(progress);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Ble", "ota onResult false:" + retryCount);
            }
            if (retryCount < 2) {//发送失败后，重试到第3次，如果第三次发送还失败，直接退出
                // What is resent depends on the phase: the end command once it has been sent, the
                // start command while no data packet has been built (index -1), and otherwise the
                // current packet.
                if (endSent) {
                    sendEndCommand();
                } else if (parser.getIndex() < 0) {
                    sendStartCommand();
                } else {
                    sendCurrentPacket();
                }
                retryCount++;
            } else { //连续两次以上，多次发送失败,
                retryCount = 0;
                onFail("onResult false");
            }
        }
    }

    /**
     * @param file 固件文件
     */
    @Override
    public void startOta(File file) {
        // otaOver is cleared before the file is read, so a read failure still goes through onFail
        // and posts a failure event.
        otaOver = false;
        resetCounters();
        byte[] data = StreamUtil.readFileStream(file);

        if (null == data || data.length == 0) {
            onFail("readFileStream fail");
        } else {
            parser.load(data);
            sendStartCommand();
        }
    }

    @Override
    public void stopOta() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "stopOta() otaOver = " + otaOver);
        }
        // Only a running transfer is ended, and it is ended as a failure, so stopping work in
        // progress always posts a failure event.
        if (!otaOver) {
            onFail("stopOta");
        }
    }

}
