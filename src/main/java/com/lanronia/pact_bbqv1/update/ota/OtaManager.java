/*
 * Sends a firmware image to the device over one BLE characteristic as a start command, a run of
 * 20-byte data packets and a closing end command. The sequence is driven by acknowledgements:
 * startOta sends the start command, and each positive otaCommResult sends the next packet until
 * none remain. After that it sends the end command, and the next positive result finishes the
 * update. Negative results resend whatever was last sent. OtaPacketParser holds the firmware and
 * the current packet index, and the flags here record the stage. Every finish or failure goes
 * through resetOta and posts an UpdateResultEvent.
 */
package com.lanronia.pact_bbqv1.update.ota;

import android.os.Build;
import android.util.Log;

import com.lanronia.base2newth.update.TransportEvent;
import com.lanronia.base2newth.update.UpdateResultEvent;
import com.lanronia.ble.BleController;
import com.lanronia.pact_bbqv1.ble.ThBle;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.StreamUtil;

import java.io.File;
import java.util.UUID;

/**
 * Ota 升级 Controller
 */

public class OtaManager implements IOtaOp {
    private static final UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    private static final UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    /**
     * Owns the firmware bytes and the packet cursor; its index is -1 until the first data packet
     * has been sent.
     */
    private final OtaPacketParser packetParser = new OtaPacketParser();

    /**
     * Set only after the end command was written, so the next positive result means the whole
     * transfer completed.
     */
    private boolean endCommandSent = false;
    private int retryCount = 0;
    /**
     * True whenever no update is running; acknowledgements that arrive while it is true are
     * ignored.
     */
    private boolean otaOver = true;

    private void onFail(String error) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "onFail() error = " + error);
        }
        resetOta();
        UpdateResultEvent.postFailure();
    }

    private void onSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "onSuc() ota success");
        }
        resetOta();
        // Flags the device as rebooting on the shared ThBle instance before the success event is
        // posted, so anything reacting to the event already sees that state.
        ThBle.getInstance().getOta().setRebooting(true);
        UpdateResultEvent.postSuccess(UpdateResultEvent.SucType.suc_wait_rebooting);
    }

    private void resetOta() {
        otaOver = true;
        resetCounters();
        packetParser.reset();
    }

    private void resetCounters() {
        endCommandSent = false;
        retryCount = 0;
    }

    /**
     * Resends the packet at the cursor without moving it; used for retries and after a failed
     * write in sendNextOtaPacket.
     */
    private void sendCurrentPacket() {
        byte[] packet = packetParser.buildPacket(packetParser.getCurrentIndex());
        boolean bool = BleController.getInstance().sendData(serviceUuid, characteristicUuid, packet);
        if (!bool) {
            onFail("sendCurrentPacket");
        }
    }

    private void sendNextOtaPacket() {
        boolean hasNextPacket = packetParser.hasNextPacket();
        if (hasNextPacket) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Ble", "sendNextOtaPacketCommand() current:" + packetParser.getCurrentIndex() + "/" + packetParser.getTotalPackets());
            }
            // nextPacket advances the cursor, so the fallback below resends this same packet
            // rather than skipping it.
            byte[] packet = packetParser.nextPacket();
            boolean bool = BleController.getInstance().sendData(serviceUuid, characteristicUuid, packet);
            if (!bool) {
                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendCurrentPacket();
            }
        } else {
            sendOtaEndCommand();
        }
    }


    /**
     * The 8-byte end command is 0x02 0xFF, the last sent index in little-endian, that index's
     * bitwise complement in little-endian, and a CRC. For index 5 the bytes 2–5 are 0x05 0x00 0xFA
     * 0xFF, and the CRC over these six bytes fills the last two.
     */
    private void sendOtaEndCommand() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "sendOtaEndCommand()");
        }
        int index = packetParser.getCurrentIndex();
        int total = packetParser.getTotalPackets();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "index = " + index + " ; total = " + total);
        }
        // The end command requires at least one data packet to have been sent and a non-empty
        // firmware.
        if (index >= 0 && total > 0) {
            byte cmd[] = new byte[8];
            cmd[0] = (byte) 0x02;
            cmd[1] = (byte) 0xFF;
            cmd[2] = (byte) (index & 0xff);
            cmd[3] = (byte) (index >> 8 & 0xff);
            cmd[4] = (byte) (~index & 0xff);
            cmd[5] = (byte) (~index >> 8 & 0xff);
            int crc16 = packetParser.crc16(cmd);
            packetParser.writeCrc(cmd, crc16);
            boolean bool = BleController.getInstance().sendData(serviceUuid, characteristicUuid, cmd);
            if (!bool) {
                onFail("sendOtaEndCommand");
            } else {
                endCommandSent = true;
            }

        } else {
            onFail("index = " + index + " or total = " + total + " error");
        }
    }

    private void sendOtaStartCommand() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "sendOtaStartCommand()");
        }
        byte[] command = new byte[]{(byte) 0x01, (byte) 0xFF};
        boolean bool = BleController.getInstance().sendData(serviceUuid, characteristicUuid, command);
        if (!bool) {
            onFail("sendOtaStartCommand");
        }
    }

    @Override
    public void otaCommResult(boolean result) {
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
                // brief delay before the next packet on verizon-branded devices
                if ("verizon".equals(Build.BRAND)) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendNextOtaPacket();

                // Progress is read after the send, so it counts the packet just sent: index 49 of
                // 100 posts 49, and the last packet of 100 posts 99.
                int current = packetParser.getCurrentIndex();
                int total = packetParser.getTotalPackets();
                if (total <= 0) {
                    return;
                }
                TransportEvent.post(current * 100 / total);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Ble", "ota onResult false:" + retryCount);
            }
            // Up to two resends of the current command or packet per failed result. The third
            // consecutive failure aborts. The count is cleared on every positive result.
            if (retryCount < 2) {
                if (endCommandSent) {
                    sendOtaEndCommand();
                } else if (packetParser.getCurrentIndex() < 0) {
                    sendOtaStartCommand();
                } else {
                    sendCurrentPacket();
                }
                retryCount++;
            } else {
                retryCount = 0;
                onFail("onResult false");
            }
        }
    }

    @Override
    public void startOta(File file) {
        // Must be cleared first so that onFail below, which sets it back, and later
        // acknowledgements see an active update.
        otaOver = false;
        resetCounters();
        byte[] data = StreamUtil.readFileStream(file);
        if (data == null || data.length == 0) {
            onFail("readFileStream fail");
            return;
        }
        // setFirmwareData also rewinds the cursor to -1, so the first positive result after the
        // start command sends packet 0.
        packetParser.setFirmwareData(data);
        sendOtaStartCommand();
    }

    @Override
    public void stopOta() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "stopOta() otaOver = " + otaOver);
        }
        // Only an update in progress is aborted, and it is reported as a failure; when idle, the
        // call does nothing.
        if (!otaOver) {
            onFail("stopOta");
        }
    }
}
