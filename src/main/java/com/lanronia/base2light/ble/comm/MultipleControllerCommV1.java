/*
 * Turns a controller's value into 20-byte BLE packets and writes them in order on one background
 * thread, pausing sendInterval after each successful write. sendWrite drops any packets still
 * queued, rearms the shared timeout runnable for the new controller, builds and queues the
 * packets, sizes the timeout from the queue length, then schedules the drain. The controller
 * version picks one of two packet layouts. If cancelOvertime does not remove the timeout first,
 * the controller is told the write failed. A failed write ends the drain and leaves the rest
 * queued until the next sendWrite clears them.
 */
package com.lanronia.base2light.ble.comm;

import android.os.Handler;
import android.os.SystemClock;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MultipleControllerCommV1 {
    private Handler handler;
    private UUID serviceUuid;
    private UUID characteristicUuid;
    /**
     * Pause after each successful write, in milliseconds. Starts at 300 and keeps the last
     * positive controller interval across calls.
     */
    private long sendInterval = 300L;

    /**
     * Single thread, so a new drain task starts only after the previous one returns.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One instance is reused for every write, so removeCallbacks on it cancels whichever timeout
     * is pending.
     */
    private RunnableOvertime overtimeRunnable = new RunnableOvertime();
    private ConcurrentLinkedQueue<byte[]> packQueue = new ConcurrentLinkedQueue<>();

    MultipleControllerCommV1(Handler handler, UUID serviceUuid, UUID characteristicUuid) {
        this.handler = handler;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    /**
     * Allows 3000 ms per started group of four packets, with at least one group. For 6 queued
     * packets, 6 / 4 = 1 and the remainder adds 1, giving 2 groups and 6000 ms. An empty queue
     * still gets 3000 ms. It reads the current queue size, so it must run after the packets are
     * queued.
     */
    private long calcOvertime() {
        int packNum = packQueue.size();
        int frameNum = Math.max(1, packNum / 4 + (packNum % 4 == 0 ? 0 : 1));
        long oneOvertime = 3 * 1000L;
        return frameNum * oneOvertime;
    }

    private void enqueuePacks(AbsMultipleControllerV1 controller) {
        List<byte[]> packs = buildWriteBytes(controller);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerCommV1", "makePackQueue() 待发送包数 = " + packs.size());
        }
        packQueue.addAll(packs);
    }

    private boolean sendBytes(byte[] bytes) {
        return BleController.getInstance().sendData(serviceUuid, characteristicUuid, bytes);

    }

    /**
     * Walks the queue in order and removes a packet only after its write succeeds. The first
     * failure ends the task with that packet and the rest still queued.
     */
    private void sendQueue() {
        executor.execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                Iterator<byte[]> iterator = packQueue.iterator();
                while (iterator.hasNext()) {
                    byte[] bytes = iterator.next();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.w("MultipleControllerCommV1", "runSafe() bytes = " + BleUtil.bytesToHex(bytes));
                    }
                    if (sendBytes(bytes)) {
                        iterator.remove();
                        SystemClock.sleep(sendInterval);
                    } else {
                        break;
                    }
                }
            }
        });
    }

    synchronized void cancelOvertime() {
        handler.removeCallbacks(overtimeRunnable);
    }

    /**
     * Does nothing unless isWrite is true. The clear comes first so a drain that is still running
     * finds no older packets. The timeout is removed before setController; otherwise the earlier
     * timer would fire early and report the new controller as failed.
     */
    synchronized void sendWrite(AbsMultipleControllerV1 controller) {
        if (!controller.isWrite()) {
            return;
        }
        packQueue.clear();
        handler.removeCallbacks(overtimeRunnable);
        overtimeRunnable.setController(controller);
        enqueuePacks(controller);
        handler.postDelayed(overtimeRunnable, calcOvertime());
        long interval = controller.getIntervalMs();
        if (interval > 0) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MultipleControllerCommV1", "sendWriteController() interval = " + interval);
            }
            this.sendInterval = interval;
        }
        sendQueue();
    }

    // proType + 00 + 00 + 总包数 + commandType + 校验
// proType + 01 + 数据 ... + 校验
// proType + 02 + 数据 ... + 校验
// proType + FF ... + 校验
    private static List<byte[]> buildPacks(byte type, byte commandType, byte[] value) {
        // Version 0 layout: a header with the total count and command type, then numbered packets
        // carrying up to 17 value bytes at offsets 2 to 18, then an empty 0xFF end packet. For a
        // 40-byte value, 40 % 17 = 6 and packNum = 2 + 1 = 3, so the header count is 5. An empty
        // value gives count 2: header and end only.
        List<byte[]> dataList = new ArrayList<>();
        byte[] bytes0 = new byte[20];
        bytes0[0] = type;
        bytes0[1] = 0x00;
        bytes0[2] = 0x00;

        int length = value.length;
        int packNum;
        int len01 = length % 17;
        boolean isPerfectDivide = len01 == 0;
        packNum = length / 17 + (isPerfectDivide ? 0 : 1);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerCommV1", "multiple value length = " + length + " ; moreBytes = " + len01 + " ; packs = " + packNum);
        }
        bytes0[3] = (byte) (packNum + 2); // +2 表示 0x00 和 0xFF 这两个包
        bytes0[4] = commandType;
        // Byte 19 of every packet holds BleUtil.checksum with length 19. It is written after all
        // other bytes are set.
        bytes0[19] = BleUtil.checksum(bytes0, 19);
        dataList.add(bytes0);

        int start = 0;
        for (int i = 1; i <= packNum; i++) {
            final int end;
            // Only the last packet of an uneven split is short. A 34-byte value gives two full
            // 17-byte packets.
            if (i == packNum && !isPerfectDivide) {
                end = len01;
            } else {
                end = 17;
            }
            byte[] bytes = new byte[20];
            bytes[0] = type;
            bytes[1] = (byte) i;
            System.arraycopy(value, start, bytes, 2, end);
            bytes[19] = BleUtil.checksum(bytes, 19);
            dataList.add(bytes);
            start += end;
        }
        byte[] bytesEnd = new byte[20];
        bytesEnd[0] = type;
        bytesEnd[1] = (byte) 0xFF;
        bytesEnd[19] = BleUtil.checksum(bytesEnd, 19);
        dataList.add(bytesEnd);
        return dataList;
    }

    private static List<byte[]> buildPacksWithCommand(byte type, byte commandType, byte[] value) {
        byte[] cmds = new byte[]{commandType};
        return buildSendBytesV2(type, cmds, value);
    }

//                proType + 0x00 + 0x01 + 总包数 + 子帧类型 + 子帧内容……
//                proType + indexSub(1--FF) + 子帧内容……
//                proType + indexSub(1--FF) + 子帧内容……
//                proType + 0xFF + 子帧内容……
    private static List<byte[]> buildSendBytesV2(byte type, byte[] cmds, byte[] value) {
        // Version 1 layout: the header marks byte 2 with 0x01 and carries the command bytes from
        // offset 4, followed by as much value as fits. The rest goes out in 17-byte slices, and
        // the last slice rides in the 0xFF end packet. A 40-byte value leaves 26 after the header,
        // so packs = 2 and left = 9: packet 1 gets 17 bytes, the end packet gets 9, and the count
        // is 3.
        List<byte[]> bytesList = new ArrayList<>();
        final int lengthMax = 14;
        int length = value.length;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerCommV1", "makeSendBytesV2() length = " + length);
        }
        int lenCmds = cmds.length;

        byte[] bytes0 = new byte[20];
        bytes0[0] = type;
        bytes0[1] = 0x00;
        int packCount = 2;
        bytes0[2] = 0x01;
        System.arraycopy(cmds, 0, bytes0, 4, lenCmds);//xx(子帧类型)
        int offset0 = 4 + lenCmds;//数据起始位置

        byte[] bytesEnd = new byte[20];
        bytesEnd[0] = type;
        bytesEnd[1] = (byte) 0xFF;
        int lessLength = lengthMax + 1 - lenCmds;//0包可容纳的数据长度
        if (length <= lessLength) {//单包
            System.arraycopy(value, 0, bytes0, offset0, length);//直接添加数组
        } else {
            int packMore = length - lessLength;
            int packs = packMore / 17 + (packMore % 17 > 0 ? 1 : 0);
            // An exact multiple of 17 makes the last slice full. For example, 31 bytes gives packs
            // = 1 and left = 17, so there are only a header and an end packet.
            int left = packMore % 17 == 0 ? 17 : packMore % 17;
            packCount = packs + 1;
            int offset = 0;

            System.arraycopy(value, offset, bytes0, offset0, lessLength);
            offset += lessLength;

            for (int i = 1; i <= packs; i++) {
                boolean isLastIndex = i == packs;
                int copyCount = isLastIndex ? left : 17;
                // The buffer starts zeroed and all 17 bytes are copied, so a short last slice is
                // padded with zeros.
                byte[] message = new byte[17];
                System.arraycopy(value, offset, message, 0, copyCount);
                offset += copyCount;

                if (isLastIndex) {
                    System.arraycopy(message, 0, bytesEnd, 2, 17);
                } else {
                    byte[] bytes = new byte[20];
                    bytes[0] = type;
                    bytes[1] = (byte) i;
                    System.arraycopy(message, 0, bytes, 2, 17);
                    bytes[19] = BleUtil.checksum(bytes, 19);
                    bytesList.add(bytes);
                }
            }
        }

        // Set only now, because packCount is known only after the split. The header is then
        // inserted ahead of the numbered packets.
        bytes0[3] = (byte) packCount;//总包数，含0x00包和0xFF包
        bytes0[19] = BleUtil.checksum(bytes0, 19);
        bytesList.add(0, bytes0);

        bytesEnd[19] = BleUtil.checksum(bytesEnd, 19);
        bytesList.add(bytesEnd);

        return bytesList;
    }

    /**
     * Version 0 selects the plain layout with the command in the header; any other version selects
     * the command-frame layout.
     */
    public static List<byte[]> buildWriteBytes(AbsMultipleControllerV1 controller) {
        byte[] value = controller.getValue();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerCommV1", "makeWriteMultipleBytes() value = " + BleUtil.bytesToHex(value));
        }
        int protocolValue = controller.getVersion();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerCommV1", "makeWriteMultipleBytes() protocolValue = " + protocolValue);
        }
        if (protocolValue == 0) {
            return buildPacks(controller.getProType(), controller.getCommandType(), value);
        } else {
            return buildPacksWithCommand(controller.getProType(), controller.getCommandType(), value);
        }
    }
}
