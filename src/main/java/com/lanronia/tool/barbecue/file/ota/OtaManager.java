/*
 * Drives a firmware upgrade over BLE as a stop-and-wait exchange. upgrade reads the file on a pool
 * thread and sends a start command. Each positive onResult then sends the next 20-byte packet,
 * then the end command once none remain, and a positive result after that posts success after 1.5
 * s. Results reach onResult through OtaFlag.notifyResult while the flag is enabled. A negative
 * result resends the pending write up to twice; a third in a row, a failed write or stop() resets
 * OtaFlag, FlagUtil and the parser and posts a fail event.
 */
package com.lanronia.tool.barbecue.file.ota;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanronia.ble.BleController;
import com.lanronia.tool.barbecue.file.FileTransportEvent;
import com.lanronia.tool.barbecue.file.IFileTransport;
import com.lanronia.tool.barbecue.util.FlagUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.StreamUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class OtaManager implements IFileTransport, OtaFlag.CommResultCallback {
    /**
     * Service and characteristic that every start, data and end frame is written to.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    private final OtaPacketParser parser = new OtaPacketParser();


    /**
     * True once the end command was written; onResult then treats a positive result as completion
     * and resends the end command on a negative one. Cleared only by upgrade.
     */
    private boolean endSent = false;
    /**
     * Negative results in a row for the pending write; cleared by any positive result and before
     * failing.
     */
    private int retryCount = 0;


    /**
     * Teardown shared by failure and success. Disabling OtaFlag also drops this callback, so late
     * results no longer reach onResult.
     */
    private void resetState() {
        FlagUtil.getInstance().setFlag(false);
        OtaFlag.getInstance().setEnabled(false);
        parser.reset();
    }

    /**
     * Runs on the pool thread. setData resets the parser, so currentIndex is -1 when the start
     * command goes out; onResult uses that to tell a start retry from a packet retry.
     */
    private void sendFile(String filePath) {
        try {
            byte[] data = StreamUtil.readFileStream(filePath);
            if (data == null || data.length == 0) { fail("readFileStream fail"); return; }

            parser.setData(data);
            sendStartCommand();
        }catch (Exception e){
            fail("sendFile exception: " + e.getMessage());
        }

    }

    /**
     * Failure paths in this class end here: log, tear down, then post one fail event.
     */
    private void fail(String msg) {
        Log.i("OtaManager", "ota fail error = " + msg);
        resetState();
        EventBus.getDefault().post(new FileTransportEvent(FileTransportEvent.Type.fail));
    }

    /** 延迟重置状态并通知传输成功 */
    private void notifySuccess() {
        // Runs on the main thread after 1500 ms; until then OtaFlag stays enabled and endSent
        // stays true.
        new Handler(Looper.getMainLooper()).postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                Log.i("OtaManager", "postDelayed ota success");
                resetState();
                EventBus.getDefault().post(new FileTransportEvent(FileTransportEvent.Type.success));
            }
        }, 1500);
    }


    /**
     * Rebuilds the packet at currentIndex without advancing it, so the same index goes out again;
     * a failed write aborts the transfer.
     */
    private void resendCurrentPacket(){
        byte[] packet = parser.buildPacket(parser.getCurrentIndex());
        if (!BleController.getInstance().sendData(SERVICE_UUID, CHARACTERISTIC_UUID, packet)) {
            fail("sendCurrentPacket");
            return;
        }
    }


    /**
     * nextPacket advances currentIndex before the write, so after a failed write the same index is
     * retried once, 30 ms later, through resendCurrentPacket.
     */
    private void sendNextPacket() {
        if (parser.hasMorePackets()) {
            Log.i("OtaManager", "current:" + parser.getCurrentIndex() + "/" + parser.getTotalPackets());
            byte[] packet = parser.nextPacket();
            if (!BleController.getInstance().sendData(SERVICE_UUID, CHARACTERISTIC_UUID, packet)) {
                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resendCurrentPacket();
            }
        } else {
            sendEndCommand();
        }
    }

    /**
     * Builds an 8-byte frame: 02 FF, the last sent index little-endian, its bitwise complement,
     * then a CRC over the first six bytes. Example: index 9 gives 02 FF 09 00 F6 FF followed by
     * the CRC.
     */
    private void sendEndCommand() {
        int index = parser.getCurrentIndex();
        int total = parser.getTotalPackets();

        if (LogInfra.openLog()) {
            LogInfra.Log.i("OtaManager", "index = " + index + " ; total = " + total);
        }
        // Rejects index -1 (no packet sent yet) and a total of zero (no data loaded).
        boolean legal = index >= 0 && total > 0;
        if (!legal) { fail("index = " + index + " or total = " + total + " error"); return; }

        // 02 FF Index ~Index CRC
        byte[] packet = new byte[16 / 2];
        packet[0] = (byte)0x02;
        packet[1] = (byte)0xFF;
        packet[2] = (byte)(index & 0xFF);
        packet[3] = (byte)((index >> 8) & 0xFF);
        packet[4] = (byte)(~index & 0xFF);
        packet[5] = (byte)((~index >> 8) & 0xFF);
        int crc = parser.computeCrc(packet);
        parser.writeCrc(packet, crc);
        if (!BleController.getInstance().sendData(SERVICE_UUID, CHARACTERISTIC_UUID, packet)) {
            fail("sendOtaEndCommand"); return;
        }
        // Set only after a successful write; a failed write has already ended the transfer through
        // fail.
        endSent = true;
    }

    /**
     * The callback and flag are set before the write so this first result reaches onResult. The
     * 2-byte frame carries no index or CRC.
     */
    private void sendStartCommand() {
        // 01 FF
        byte[] packet = new byte[]{(byte) 0x01, (byte) 0xFF};
        OtaFlag.getInstance().setCallback(this);
        OtaFlag.getInstance().setEnabled(true);
        if (!BleController.getInstance().sendData(SERVICE_UUID, CHARACTERISTIC_UUID, packet)) {
            fail("sendOtaStartCommand");
            return;
        }
    }


    /**
     * Receives the outcome of the latest write; this single entry point advances the transfer, so
     * it must not be invoked for anything else.
     */
    @Override
    public void onResult(boolean result) {
        if (result) {
            retryCount = 0;
            if (endSent) {
                Log.i("OtaManager", "发送完成最后一个包;通知发送成功");
                notifySuccess();
            } else {
                // Adds a 10 ms pause before each packet on devices reporting one particular
                // Build.BRAND.
                if("verizon".equals(Build.BRAND)){
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendNextPacket();
                // Posted after sendNextPacket, so currentSize is the 0-based index just sent:
                // after the first of 10 packets it reads 0 of 10.
                FileTransportEvent event = new FileTransportEvent(FileTransportEvent.Type.upgrade);
                event.currentSize = parser.getCurrentIndex();
                event.totalSize = parser.getTotalPackets();
                EventBus.getDefault().post(event);
            }
        } else {
            LogInfra.Log.i("OtaManager", "ota onResult false:" + retryCount);
            // Allows two resends of the current command or packet. A third consecutive negative
            // result aborts.
            if (retryCount < 2) {
                // The pending write is deduced from state: the end command if endSent, the start
                // command while currentIndex is -1, otherwise the packet at currentIndex.
                if (endSent) {
                    sendEndCommand();
                } else if (parser.getCurrentIndex() < 0) {
                    sendStartCommand();
                } else {
                    resendCurrentPacket();
                }
                retryCount++;
            } else {
                retryCount = 0;
                fail("onResult false");
            }
        }
    }

    /**
     * Stopping tears down exactly like a failure and posts a fail event.
     */
    @Override
    public void stop() {
        fail("stop");
    }

    @Override
    public boolean isOta() {
        return true;
    }

    /**
     * retryCount and endSent are reset on the caller's thread before the pool thread reads the
     * file.
     */
    @Override
    public void upgrade(String filePath,String version) {
        retryCount = 0;
        endSent = false;
        // Raised here and lowered again by resetState on success or failure.
        FlagUtil.getInstance().setFlag(true);
        ThreadPoolUtil.getThreadPool().execute(() -> sendFile(filePath));
    }

}
