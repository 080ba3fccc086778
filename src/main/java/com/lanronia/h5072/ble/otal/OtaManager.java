/*
 * Runs an OTA update by sending a file over one BLE characteristic in a fixed order: a start
 * command, then 20-byte numbered packets, then an end command naming the last packet. startOta
 * loads the file into OtaPacketParser and sends the start command. Every later step is driven by
 * otaCommResult, where each success sends the next item and each failure resends the current one.
 * Progress goes out as OtaProgressEvent and the outcome as OtaResultEvent, after which parser and
 * counters are reset and results are ignored until the next start.
 */
package com.lanronia.h5072.ble.otal;

import android.os.Build;
import android.util.Log;

import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.StreamUtil;

import java.io.File;
import java.util.UUID;

public class OtaManager implements IOta {
    /**
     * Every start command, packet and end command goes to this service and characteristic through
     * BleController.
     */
    private static final UUID serviceUuid=UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    private static final UUID characteristicUuid=UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    private final OtaPacketParser packetParser = new OtaPacketParser();
    /**
     * Set once the end command is out; the next successful result then completes the run, and a
     * failed result resends the end command.
     */
    private boolean endCommandSent = false;
    private int retryCount = 0;
    /**
     * True while no run is in progress; otaCommResult ignores results while it is set, and only
     * startOta clears it.
     */
    private boolean otaOver = true;


    private void onFail(String comment) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "onFail() error = " + comment);
        }
        // finishOta runs before the event is posted, so subscribers see a run already marked over
        // with the parser cleared.
        finishOta();
        OtaResultEvent.post(false);
    }

    private void onSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "onSuc() ota success");
        }
        finishOta();
        OtaResultEvent.post(true);
    }

    private void finishOta() {
        otaOver = true;
        resetState();
        packetParser.reset();
    }

    private void resetState() {
        endCommandSent = false;
        retryCount = 0;
    }

    private void sendCurrentPacket() {
        int index = packetParser.getCurrentIndex();
        byte[] bytes = packetParser.buildPacket(index);
        if (!BleController.getInstance().sendData(serviceUuid, characteristicUuid, bytes)) {
            onFail("sendCurrentPacket");
        }
    }

    private void sendNextPacket() {
        if (packetParser.hasNext()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Ble", "sendNextOtaPacketCommand() " + "current:" + packetParser.getCurrentIndex() + "/" + packetParser.getTotalPackets());
            }
            byte[] bytes = packetParser.nextPacket();
            // nextPacket has already advanced the index, so after a failed send and a 30 ms pause
            // sendCurrentPacket resends that same packet once, and a second failure ends the run.
            if (!BleController.getInstance().sendData(serviceUuid, characteristicUuid, bytes)) {
                try {
                    Thread.sleep(30L);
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
     * <p>结束指令:</p>
     * <ul>
     * <li>byte 0: 0x02</li>
     * <li>byte 1: 0xFF</li>
     * <li>byte 2-3: 最后一个包的序号(Uint16, 低字节在前)</li>
     * <li>byte 4-5: 最后一个包的序号的反码(Uint16, 低字节在前)</li>
     * <li>byte 6-7: CRC检验(整个数据包,CRC-16/MODBUS)</li>
     * </ul>
     */

    private void sendEndCommand() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "sendOtaEndCommand()");
        }
        int index = packetParser.getCurrentIndex();
        int total = packetParser.getTotalPackets();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "index = " + index + " ; total = " + total);
        }
        // This needs a loaded file and a last index of zero or more; otherwise the run fails
        // instead of sending.
        if (index < 0 || total <= 0) {
            onFail("index = " + index + " or total = " + total + " error");
        } else {
            // Example with three packets: index 2 gives 02 FF 02 00 FD FF, followed by the CRC of
            // these six bytes, low byte first.
            byte[] endCommand = new byte[8];
            endCommand[0] = 0x02;
            endCommand[1] = (byte) 0xFF;
            endCommand[2] = (byte) (index & 0xFF);
            endCommand[3] = (byte) (index >> 8 & 0xFF);
            endCommand[4] = (byte) (~index & 0xFF);
            endCommand[5] = (byte) (~index >> 8 & 0xFF);
            int crc = packetParser.crc16(endCommand);
            packetParser.writeCrc(endCommand, crc);
            if (!BleController.getInstance().sendData(serviceUuid, characteristicUuid, endCommand)) {
                onFail("sendOtaEndCommand");
            } else {
                endCommandSent = true;
            }
        }
    }

    /**
     * <p>开始指令:</p>
     * <ul>
     * <li>byte 0: 0x01</li>
     * <li>byte 1: 0xFF</li>
     * </ul>
     */
    private void sendStartCommand() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "sendOtaStartCommand()");
        }
        byte[] startCommand = new byte[]{0x01, (byte) 0xFF};
        if (!BleController.getInstance().sendData(serviceUuid, characteristicUuid, startCommand)) {
            onFail("sendOtaStartCommand");
        }
    }

    @Override
    public void otaCommResult(boolean result) {
        if (otaOver) {
            return;
        }
        if (result) {
            int per = 0, totalPackets = 0;
            retryCount = 0;
            if (endCommandSent) {
                if (LogInfra.openLog()) {
                    Log.i("Ble", "发送完成最后一个包;通知发送成功");
                }
                onSuccess();
            } else {
                // On devices reporting one particular brand, this waits 10 ms before each next
                // packet.
                if ("verizon".equals(Build.BRAND)) {
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendNextPacket();
                // After the last packet, sendNextPacket sends the end command instead, so the
                // index stays on the last packet and the same progress is posted again.
                per = packetParser.getCurrentIndex();
                totalPackets = packetParser.getTotalPackets();
                // A failed send inside sendNextPacket ends the run and resets the parser to zero
                // packets, so this check skips the progress event.
                if (totalPackets <= 0) {
                    return;
                }
                OtaProgressEvent.post(per, totalPackets);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Ble", "ota onResult false:" + retryCount);
            }
            // A failed result resends the last command or packet up to two times, and the third
            // failure ends the run.
            if (retryCount < 2) {
                // The resend target follows the stage: the end command once it was sent, the start
                // command while no packet has gone out, otherwise the current packet.
                if (endCommandSent) {
                    sendEndCommand();
                } else if (packetParser.getCurrentIndex() < 0) {
                    sendStartCommand();
                } else {
                    sendCurrentPacket();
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
        // The run is marked active before the file is read, so a read failure still goes through
        // onFail and posts a failure.
        otaOver = false;
        resetState();
        byte[] bytes = StreamUtil.readFileStream(file);
        if (bytes != null && bytes.length != 0) {
            packetParser.load(bytes);
            // Only the start command is sent here; each later item goes out from otaCommResult
            // when the previous send reports success.
            sendStartCommand();
        } else {
            onFail("readFileStream fail");
        }
    }

    @Override
    public void stopOta() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Ble", "stopOta() otaOver = " + otaOver);
        }
        // Stopping a running transfer posts a failed result; with no run it only logs.
        if (!otaOver) {
            onFail("stopOta");
        }
    }
}
