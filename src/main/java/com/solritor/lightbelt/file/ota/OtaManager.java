/*
 * Runs a firmware upgrade over one BLE characteristic as a stop-and-wait exchange driven by
 * OtaFlag results. startTransport reads the file on a pool thread, loads it into the packet parser
 * and sends the start command. Each positive result then sends the next data packet, and after the
 * last one the end command, whose positive result finishes the transfer. Negative results resend
 * the last command or packet up to twice. Every exit goes through cleanup and posts a fail or
 * success FileTransportEvent, and each data step posts progress.
 */
package com.solritor.lightbelt.file.ota;

import android.os.Build;
import android.util.Log;

import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.StreamUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.solritor.lightbelt.file.FileTransportEvent;
import com.solritor.lightbelt.file.IFileTransport;
import com.solritor.lightbelt.util.FlagUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class OtaManager implements IFileTransport, OtaFlag.CommResultCallback {
    public final static UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public final static UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    private final OtaPacketParser packetParser = new OtaPacketParser();
    /**
     * Set once the end command is written, so the next positive result is read as completion
     * rather than as a request for another packet.
     */
    private boolean endSent = false;
    private boolean transferring = false;
    /**
     * Counts consecutive negative results; reset to zero on any positive result and at each new
     * transfer.
     */
    private int failCount = 0;

    @Override
    public void startTransport(final String path, final String mac) {
        failCount = 0;
        FlagUtil.getInstance().setSecondFlag(true);
        ThreadPoolUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = StreamUtil.readFileStream(path);
                    if (data != null && data.length > 0) {
                        packetParser.load(data);
                        startOta();
                    } else {
                        failTransfer("readFileStream fail");
                    }
                } catch (Exception e) {
                    failTransfer("readFileStream exception: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void stopTransport() {
        failTransfer("stop");
    }

    @Override
    public boolean isQuickReboot() {
        return true;
    }

    private void cleanup() {
        FlagUtil.getInstance().setSecondFlag(false);
        OtaFlag.getInstance().setEnabled(false);
        // Resetting the parser returns currentIndex to -1, which onResult uses to tell a pending
        // start command from a pending data packet.
        packetParser.reset();
        transferring = false;
        endSent = false;
    }

    private void startOta() {
        // The callback is registered and enabled before the start command goes out, so its
        // acknowledgement can reach onResult.
        OtaFlag.getInstance().setCallback(this);
        OtaFlag.getInstance().setEnabled(true);
        transferring = true;
        if (!BleController.getInstance().sendData(serviceUuid, characteristicUuid, new byte[]{(byte) 0x01, (byte) 0xFF})) {
            failTransfer("sendOtaStartCommand");
        }
    }

    private void sendEndCommand() {
        // This is the zero-based index of the last data packet sent, not the packet count: for
        // three packets it is 2, encoded as 0x02 0x00, and its complement ~2 = -3 gives 0xFD 0xFF
        // in bytes 4 and 5. The CRC covers bytes 0 to 5 and fills bytes 6 and 7.
        int packetCount = packetParser.getCurrentIndex();
        byte[] endCommand = new byte[8];
        endCommand[0] = (byte) 0x02;
        endCommand[1] = (byte) 0xFF;
        endCommand[2] = (byte) (packetCount & 0xff);
        endCommand[3] = (byte) ((packetCount >> 8) & 0xff);
        int checksum = ~packetCount;
        endCommand[4] = (byte) (checksum & 0xff);
        endCommand[5] = (byte) ((checksum >> 8) & 0xff);
        int crc16 = packetParser.computeCrc(endCommand);
        packetParser.writeCrc(endCommand, crc16);
        if (!BleController.getInstance().sendData(serviceUuid, characteristicUuid, endCommand)) {
            failTransfer("sendOtaEndCommand");
        } else {
            endSent = true;
        }
    }

    /**
     * nextPacket advances currentIndex before the write, so a failed write is retried once after
     * 30 ms by rebuilding that same index; a second failure fails the transfer.
     */
    private void sendDataPacket() {
        if (packetParser.hasMore()) {
            Log.i("Ble", "current:" + packetParser.getCurrentIndex() + "/" + packetParser.getPacketCount());
            byte[] pendingPacket = packetParser.nextPacket();
            if (!BleController.getInstance().sendData(serviceUuid, characteristicUuid, pendingPacket)) {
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

    private void resendCurrentPacket() {
        byte[] pendingPacket = packetParser.buildPacket(packetParser.getCurrentIndex());
        if (!BleController.getInstance().sendData(serviceUuid, characteristicUuid, pendingPacket)) {
            failTransfer("sendCurrentPacket");
        }
    }

    /**
     * stopTransport also ends here, so a stop is reported as a fail event.
     */
    private void failTransfer(String log) {
        Log.i("Ble", "ota fail error = " + log);
        cleanup();
        EventBus.getDefault().post(new FileTransportEvent(FileTransportEvent.Type.fail));
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            failCount = 0;
            if (endSent) {
                Log.i("Ble", "发送完成最后一个包;通知发送成功");
                finishSuccess();
            } else {
                // On devices reporting this Build.BRAND, each next packet waits 10 ms.
                if ("verizon".equals(Build.BRAND)) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendDataPacket();
                FileTransportEvent event = new FileTransportEvent(FileTransportEvent.Type.upgrade);
                // currentSize is the zero-based index just sent, so with 3 packets progress reads
                // 0/3, 1/3, 2/3, and the step that sends the end command posts 2/3 again.
                event.currentSize = packetParser.getCurrentIndex();
                event.totalSize = packetParser.getPacketCount();
                EventBus.getDefault().post(event);
            }
        } else {
            LogInfra.Log.i("Ble", "ota onResult false:" + failCount);
            // The current command or packet is resent on the first two consecutive negatives; the
            // third fails the transfer. Any positive result resets the count.
            if (failCount < 2) {
                if (endSent) {
                    sendEndCommand();
                } else if (packetParser.getCurrentIndex() < 0) {
                    startOta();
                } else {
                    resendCurrentPacket();
                }
                failCount++;
            } else {
                failCount = 0;
                failTransfer("onResult false");
            }
        }
    }

    private void finishSuccess() {
        Log.i("Ble", "ota success");
        cleanup();
        EventBus.getDefault().post(new FileTransportEvent(FileTransportEvent.Type.success));
    }
}
