/*
 * Drives a firmware transfer over one fixed GATT service and characteristic. upgrade reads the
 * file on a pool thread, hands it to OtaPacketParser and sends a start command. Every write
 * outcome then returns through OtaFlag into onResult, which sends the next 20-byte packet and then
 * an end command, and reports success once the end command is acknowledged. retryCount, endSent
 * and lastPacketTime are shared across those callbacks, and reset clears them together with the
 * global updating flag and the parser. Success and failure each post a FileTransportEvent, and
 * stop ends as a failure.
 */
package com.lanronia.base2light.ble.ota;

import android.os.Build;
import android.os.SystemClock;

import com.lanronia.base2light.ac.update.FileTransportEvent;
import com.lanronia.base2light.ac.update.IFileTransport;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.StreamUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class OtaManager implements IFileTransport, OtaFlag.CommResultCallback {
    private static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    private final OtaPacketParser packetParser = new OtaPacketParser();
    /**
     * Counts consecutive negative results; any positive result sets it back to zero.
     */
    private int retryCount;
    /**
     * Set once the end command has been written, so the next positive result completes the
     * transfer.
     */
    private boolean endSent = false;
    /**
     * Time of the previous positive result in milliseconds, or 0 before the first one.
     */
    private long lastPacketTime = 0;
    /**
     * Brand and model are read once and select the extra delays in onResult.
     */
    private String brand = Build.BRAND;
    private String model = Build.MODEL;

    private void reset() {
        retryCount = 0;
        lastPacketTime = 0;
        endSent = false;
        UtilFlag.instance.setFlag("key_flag_updating", false);
        // Turning OtaFlag off also removes this manager as its callback, so later results are
        // ignored.
        OtaFlag.getInstance().setUpdating(false);
        packetParser.reset();
    }

    private void loadFirmware(String binPath) {
        try {
            byte[] bytes = StreamUtil.readFileStream(binPath);
            // An unreadable or empty file fails before the start command, so the parser never
            // receives empty data.
            if (bytes == null || bytes.length == 0) {
                fail("readFileStream fail");
                return;
            }
            packetParser.setData(bytes);
            sendStartCommand();
        } catch (Exception e) {
            fail("loadFirmware " + e);
        }
    }

    private void fail(String error) {
        LogInfra.Log.i("OtaManager", "ota fail error = " + error);
        reset();
        EventBus.getDefault().post(new FileTransportEvent(FileTransportEvent.Type.fail));
    }

    private void success() {
        LogInfra.Log.i("OtaManager", "ota success");
        reset();
        EventBus.getDefault().post(new FileTransportEvent(FileTransportEvent.Type.success));
    }

    private void sendCurrentPacket() {
        // Rebuilds the packet at the index already recorded, so a resend does not advance the
        // parser.
        byte[] currentPacket = packetParser.buildPacket(packetParser.getCurrentIndex());
        if (!BleController.getInstance().sendData(SERVICE_UUID, CHARACTERISTIC_UUID, currentPacket)) {
            fail("sendCurrentPacket");
        }
    }

    private void sendNextPacket() {
        if (packetParser.hasNext()) {
            LogInfra.Log.i("OtaManager", "current:" + packetParser.getCurrentIndex() + "/" + packetParser.getTotalPackets());
            // nextPacket advances currentIndex even when the write then fails, so the retry after
            // 30 ms goes through sendCurrentPacket and rebuilds that same index.
            byte[] currentPacket = packetParser.nextPacket();
            if (!BleController.getInstance().sendData(SERVICE_UUID, CHARACTERISTIC_UUID, currentPacket)) {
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

    private void sendEndCommand() {
        int index = packetParser.getCurrentIndex();
        int total = packetParser.getTotalPackets();
        if (LogInfra.openLog()) LogInfra.Log.i("OtaManager", "index = " + index + " ; total = " + total);
        // Layout: 0x02, 0xFF, the last index little-endian, its bitwise complement, and then the
        // CRC-16. Index 0x0102 gives 02 01 FD FE. Index must be 0 or above, so at least one packet
        // must have been sent.
        if (index >= 0 && total > 0) {
            byte[] endFlagReq = new byte[8];
            endFlagReq[0] = 0x02;
            endFlagReq[1] = (byte) 0xFF;
            endFlagReq[2] = (byte) (index & 0xFF);
            endFlagReq[3] = (byte) ((index >> 8) & 0xFF);
            endFlagReq[4] = (byte) ((~index) & 0xFF);
            endFlagReq[5] = (byte) ((~index >> 8) & 0xFF);
            // The CRC covers bytes 0 to 5 and is stored little-endian in bytes 6 and 7.
            int crc = packetParser.crc16(endFlagReq);
            packetParser.setCrc(endFlagReq, crc);
            if (!BleController.getInstance().sendData(SERVICE_UUID, CHARACTERISTIC_UUID, endFlagReq)) {
                fail("sendOtaEndCommand");
            } else {
                endSent = true;
            }
        } else {
            fail("index = " + index + " or total = " + total + " error");
        }
    }

    private void sendStartCommand() {
        // The callback is registered before updating is set, and setUpdating(true) leaves it in
        // place, so the result for this command reaches onResult.
        OtaFlag.getInstance().setCallback(this);
        OtaFlag.getInstance().setUpdating(true);
        if (!BleController.getInstance().sendData(SERVICE_UUID, CHARACTERISTIC_UUID, new byte[]{0x01, (byte) 0xFF})) {
            fail("sendOtaStartCommand");
        }
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            retryCount = 0;
            if (endSent) {
                LogInfra.Log.i("OtaManager", "发送完成最后一个包;通知发送成功");
                success();
            } else {
                // difMills is the gap since the previous positive result; it is 0 on the first one
                // because lastPacketTime is seeded with the current time.
                long currentTimeMills = System.currentTimeMillis();
                if (lastPacketTime == 0) {
                    lastPacketTime = currentTimeMills;
                }
                long difMills = Math.abs(currentTimeMills - lastPacketTime);
                if (LogInfra.openLog()) LogInfra.Log.i("OtaManager", "onResult() difMills = " + difMills);
                lastPacketTime = currentTimeMills;
                // Extra pauses for particular brand and model strings before the next write. For
                // one model the pause tops the gap up toward 3 ms: a gap of 1 ms sleeps 2 ms, and
                // a gap of 3 ms still sleeps 1 ms.
                if ("verizon".equals(brand)) {
                    SystemClock.sleep(10);
                }

                if ("samsung".equals(brand)) {
                    if ("SM-N9500".equals(model) || "SM-G9550".equals(model)) {
                        SystemClock.sleep(5);
                    }
                    if ("SM-G9600".equals(model)) {
                        if (difMills <= 3) {
                            SystemClock.sleep(Math.max(1, 3 - difMills));
                        }
                    }
                }
                sendNextPacket();
                // Progress is posted after the send, so current is the index just sent, or the
                // last index once the end command has gone out.
                FileTransportEvent event = new FileTransportEvent(FileTransportEvent.Type.upgrade);
                event.current = packetParser.getCurrentIndex();
                event.total = packetParser.getTotalPackets();
                EventBus.getDefault().post(event);
            }
        } else {
            LogInfra.Log.i("OtaManager", "ota onResult false:" + retryCount);
            // A negative result resends the current packet, the start command if no packet has
            // been sent yet, or the end command once it was sent, at most twice. The third
            // consecutive failure aborts.
            if (retryCount < 2) {
                if (endSent) {
                    sendEndCommand();
                } else if (packetParser.getCurrentIndex() < 0) {
                    sendStartCommand();
                } else {
                    sendCurrentPacket();
                }
                retryCount++;
            } else {
                retryCount = 0;
                fail("onResult false");
            }
        }
    }

    @Override
    public void stop() {
        // Stopping is reported as a failure, which also resets all transfer state.
        fail("stop");
    }

    @Override
    public void upgrade(String binPathName, String binVersion) {
        // Only the retry count is cleared here; the file is read and the start command is sent on
        // a pool thread.
        retryCount = 0;
        UtilFlag.instance.setFlag("key_flag_updating", true);
        ThreadPoolUtil.getThreadPool().execute(() -> {
            loadFirmware(binPathName);
        });
    }

    @Override
    public boolean isOta() {
        return true;
    }
}
