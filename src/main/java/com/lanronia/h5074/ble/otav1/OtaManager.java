/*
 * Streams a firmware file to the device over one GATT characteristic, one write at a time.
 * startOta loads the file into OtaPacketParser and writes the start command. Each write result
 * reaches otaCommResult. On success it sends the next 20-byte packet, and after the last packet it
 * sends the end command; on failure it resends the same write. The success result for the end
 * command finishes the run, calls the rebooting listener and posts UpdateEvent, while an
 * unrecoverable failure posts a failed UpdateEvent. otaOver gates otaCommResult so results outside
 * a run are ignored, and resetOta clears progress when a run ends either way.
 */
package com.lanronia.h5074.ble.otav1;

import android.os.Build;
import android.util.Log;

import com.lanronia.ble.BleController;
import com.lanronia.h5074.ble.IOtaRebooting;
import com.lanronia.h5074.update.TransportEvent;
import com.lanronia.h5074.update.UpdateEvent;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.StreamUtil;

import java.io.File;
import java.util.UUID;

class OtaManager implements IOtaOp {
    /**
     * Service and characteristic that carry every command and packet of the transfer.
     */
    private static final UUID otaServiceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    private static final UUID otaCharacteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    private final OtaPacketParser packetParser;
    /**
     * True once the end command was written; the next successful write result then means the whole
     * transfer is done.
     */
    private boolean endCommandSent;
    /**
     * Consecutive failed write results; any successful result sets it back to 0.
     */
    private int retryCount;
    /**
     * True when no run is active; it starts true so results arriving before startOta are dropped.
     */
    private boolean otaOver;
    private IOtaRebooting rebootingListener;
    /**
     * Listener given to the constructor, kept so startOta can restore rebootingListener after
     * resetOta cleared it.
     */
    private final IOtaRebooting initialRebootingListener;

    public OtaManager(IOtaRebooting rebootingListener) {
        this.packetParser = new OtaPacketParser();
        this.endCommandSent = false;
        this.retryCount = 0;
        this.otaOver = true;
        this.rebootingListener = rebootingListener;
        this.initialRebootingListener = rebootingListener;
    }

    /**
     * Ends the run on an unrecoverable error: clears all state and posts a failed UpdateEvent with
     * no type; errorSource is only logged.
     */
    private void onFail(String errorSource) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "onFail() error = " + errorSource);
        }
        resetOta();
        UpdateEvent.send(false, null);
    }

    private void onSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "onSuc() ota success");
        }
        // Reads the listener before resetOta, which sets the field to null.
        IOtaRebooting rebooting = rebootingListener;
        if (rebooting != null) {
            rebooting.otaRebooting();
        }
        resetOta();
        UpdateEvent.send(true, UpdateEvent.Type.suc_wait_rebooting);
    }

    private void resetOta() {
        otaOver = true;
        // startOta restores this listener, so a later run on this instance calls otaRebooting
        // again.
        rebootingListener = null;
        resetProgress();
        packetParser.reset();
    }

    private void resetProgress() {
        endCommandSent = false;
        retryCount = 0;
    }

    /**
     * Rebuilds and writes the packet at the current index without advancing it, so a retry sends
     * exactly what was sent before.
     */
    private void resendCurrentPacket() {
        int index = packetParser.getCurrentIndex();
        byte[] packet = packetParser.buildPacket(index);
        boolean sendResult = BleController.getInstance().sendData(otaServiceUuid, otaCharacteristicUuid, packet);
        if (!sendResult) {
            onFail("sendCurrentPacket");
        }
    }

    /**
     * Advances the parser and writes the next packet, or writes the end command once all packets
     * are out. A failed write waits 30 ms and resends; nextPacket has already advanced the index,
     * so resendCurrentPacket rebuilds that same packet.
     */
    private void sendNextPacket() {
        if (packetParser.hasNextPacket()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Ble", "sendNextOtaPacketCommand() current:" + packetParser.getCurrentIndex() + "/" + packetParser.getPacketCount());
            }
            byte[] packet = packetParser.nextPacket();
            boolean sendResult = BleController.getInstance().sendData(otaServiceUuid, otaCharacteristicUuid, packet);
            if (!sendResult) {
                try {
                    Thread.sleep(30L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resendCurrentPacket();
            }
        } else {
            sendEndCommand();
        }
    }

    private void sendEndCommand() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "sendOtaEndCommand()");
        }
        int index = packetParser.getCurrentIndex();
        int total = packetParser.getPacketCount();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "index = " + index + " ; total = " + total);
        }
        // Needs at least one packet sent; firmware of 16 bytes or less leaves the index at 0.
        if (index >= 0 && total > 0) {
            // 0x02 0xFF, last index, inverted last index, crc16
            byte[] command = new byte[8];
            command[0] = 0x02;
            command[1] = (byte) 0xFF;

            // Example: last index 2 gives 02 FF 02 00 FD FF, then two CRC bytes; ~2 is -3, so its
            // low byte is 0xFD and its next byte 0xFF.
            command[2] = (byte) (index & 0x00FF);
            command[3] = (byte) ((index >> 8) & 0x00FF);
            command[4] = (byte) ((~index) & 0x00FF);
            command[5] = (byte) (((~index) >> 8) & 0x00FF);

            // The CRC covers the first six bytes and is stored little-endian in bytes 6 and 7.
            int crc = packetParser.computeCrc16(command);
            packetParser.writeCrc16(command, crc);
            boolean sendResult = BleController.getInstance().sendData(otaServiceUuid, otaCharacteristicUuid, command);
            if (!sendResult) {
                onFail("sendOtaEndCommand");
            } else {
                // Set only after an accepted write, so the next result is read as the end
                // command's.
                endCommandSent = true;
            }
        } else {
            onFail("index = " + index + " or total = " + total + " error");
        }
    }

    private void sendStartCommand() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "sendOtaStartCommand()");
        }
        // While the parser index is still -1, the first successful result after this command sends
        // packet 0.
        byte[] command = new byte[]{0x01, (byte) 0xFF};
        boolean sendResult = BleController.getInstance().sendData(otaServiceUuid, otaCharacteristicUuid, command);
        if (!sendResult) {
            onFail("sendOtaStartCommand");
        }
    }

    @Override
    public void otaCommResult(boolean result) {
        // Results after the run ended, or before one started, are dropped.
        if (otaOver) {
            return;
        }
        if (result) {
            retryCount = 0;
            if (endCommandSent) {
                if (LogInfra.openLog()) {
                    Log.i("Ble", "发送完成最后一个包;通知发送成功");
                }
                onSuccess();
            } else {
                // On devices whose brand is verizon, waits 10 ms before each next write.
                if ("verizon".equals(Build.BRAND)) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendNextPacket();
                // Progress uses the index just sent. With 3 packets, after packet 2 it is 2*100/3
                // ≈ 66.7, so 100 is never posted here. The total check avoids dividing by zero
                // when a failure inside sendNextPacket reached onFail and reset the parser.
                int index = packetParser.getCurrentIndex();
                int total = packetParser.getPacketCount();
                if (total <= 0) {
                    return;
                }
                float progress = (index * 100f) / total;
                TransportEvent.postProgress(progress);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Ble", "ota onResult false:" + retryCount);
            }
            // Resends the same command or packet up to two times. The third consecutive failed
            // result aborts the transfer.
            if (retryCount < 2) {
                // What is resent depends on progress: the end command if it was sent, the start
                // command if no packet has gone out yet, otherwise the current packet.
                if (endCommandSent) {
                    sendEndCommand();
                } else if (packetParser.getCurrentIndex() < 0) {
                    sendStartCommand();
                } else {
                    resendCurrentPacket();
                }
                retryCount += 1;
            } else {
                retryCount = 0;
                onFail("onResult false");
            }
        }
    }

    @Override
    public void startOta(File file) {
        // Restores the listener and clears counters before reading the file. An unreadable or
        // empty file fails at once, before anything is written.
        otaOver = false;
        rebootingListener = initialRebootingListener;
        resetProgress();
        byte[] firmwareData = StreamUtil.readFileStream(file);
        if (firmwareData == null || firmwareData.length == 0) {
            onFail("readFileStream fail");
            return;
        }
        packetParser.load(firmwareData);
        sendStartCommand();
    }

    @Override
    public void stopOta() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "stopOta() otaOver = " + otaOver);
        }
        // Stopping an active run reports it as a failure; stopping while idle does nothing.
        if (!otaOver) {
            onFail("stopOta");
        }
    }
}
