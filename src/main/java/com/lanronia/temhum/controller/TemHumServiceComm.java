/*
 * Reads stored temperature and humidity records from a device over BLE, one time window at a time,
 * taking the windows from a WaitingReadConfig. start4 starts a work thread and sends the first
 * read command. Status bytes arriving with serviceUuid2012 are handled at once by handleResult,
 * and record packets with serviceUuid2013 are parsed on the work thread, saved through
 * DbController and reported as SyncProgressEvent. Status 2 queues the next window; when no window
 * is left, or on failure or timeout, FinishRunnable posts THReadEvent and calls stop.
 */
package com.lanronia.temhum.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.lanronia.temhum.Constant;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.WaitingReadConfig;
import com.lanronia.temhum.device.event.SyncProgressEvent;
import com.lanronia.temhum.device.event.THReadEvent;
import com.lanronia.temhum.device.model.WaitingRead;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class TemHumServiceComm {
    private static final String TAG = "TemHumServiceComm";
    /**
     * Minute bounds of the window being read; sendNextRead sets them, and handleData drops records
     * outside them.
     */
    private int startMinute;
    private int endMinute;
    /**
     * The timeout runs on the main looper, while parsing, next reads and finishing run on
     * workThread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;
    private HandlerThread workThread;
    private Runnable overTimeRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            onOverTime();
        }
    };
    private WaitingReadConfig waitingReadConfig;
    private String deviceAddress;
    private Sku sku;
    /**
     * False until start4 and again after stop; while false, receiveData2 drops every packet.
     */
    private boolean initialized;
    /**
     * progress counts the records saved in this session and waitingReadSize holds the config's
     * waiting size at start; both go into every SyncProgressEvent.
     */
    private int progress;
    private int waitingReadSize;

    /**
     * 超时逻辑，超时则停止读取数据
     */
    private void onOverTime() {
        LogInfra.Log.w(TAG, "doOverTimeReading()");
        // Runs on the main thread; the finish is posted to the work thread so it comes after any
        // data already queued there.
        FinishRunnable finish = new FinishRunnable(false);
        workHandler.post(finish);
    }

    /**
     * 处理温湿度数据
     */
    private void handleData(byte[] data) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "ResultHexString = " + BleUtil.toHexString(data));
        }
        // 获取前4个字节（时间戳）
        byte[] dataTime = new byte[4];
        // data must hold at least 20 bytes: a 4-byte minute timestamp decoded by
        // BleUtil.readIntLittleEndian, then four 4-byte records.
        System.arraycopy(data, 0, dataTime, 0, 4);
        int dataTimeStamp = BleUtil.readIntLittleEndian(dataTime);
        LogInfra.Log.i(TAG, "dataTimeStamp = " + dataTimeStamp);
        List<TemHum> temHums = new ArrayList<>();
        byte[] childDatabytes = new byte[4];
        // 拆分其余数据
        int index = 4;
        for (int i = 0; i < 4; i++) {
            System.arraycopy(data, index, childDatabytes, 0, 4);
            index += 4;

            if (!isEmptyData(childDatabytes)) {
                // Record i is stamped i minutes before the packet timestamp. For example, with
                // stamp 1000 and a window of 998 to 1010, the records map to 1000, 999, 998 and
                // 997, and the last one is skipped.
                final int currentTimeStampMinute = dataTimeStamp - i;
                // 用于处理时间戳在；起始时间待读配置，结束时间待读配置之外的数据
                if (currentTimeStampMinute > endMinute || currentTimeStampMinute < startMinute) {
                    continue;
                }
                // 高两位为温度数据
                int tem = BleUtil.bytesToShort(childDatabytes[0], childDatabytes[1]);
                // 低两位为湿度数据
                int hum = BleUtil.bytesToShort(childDatabytes[2], childDatabytes[3]);
                LogInfra.Log.e(TAG, "timeStampMinute = " + currentTimeStampMinute + " ; tem = "
                        + tem + " ; hum = " + hum);
                temHums.add(new TemHum(tem, hum, BleUtil.minutesToMillis(currentTimeStampMinute),
                        2));
                // Each saved record is counted, and its minute is removed from the config's
                // waiting indexes.
                progress++;
                waitingReadConfig.removeWaitingIndex(currentTimeStampMinute);
            }
        }
        if (!temHums.isEmpty()) {
            DbController.putHumData(sku, deviceAddress, temHums);
        }
        LogInfra.Log.i(TAG, "waitingReadSize = " + waitingReadSize + " ; progress = " + progress);
        // The progress event is sent for every packet, even one with no saved records.
        SyncProgressEvent.sendSyncProgressEvent(waitingReadSize, progress);
    }

    public static TemHumServiceComm getInstance() {
        return Builder.instance;
    }

    private static class Builder {
        /**
         * Holder class: the instance is created when getInstance first loads this class, and class
         * initialisation keeps it to one instance across threads.
         */
        private static TemHumServiceComm instance = new TemHumServiceComm();
    }

    private TemHumServiceComm() {
    }

    /**
     * 判断数据是否为空
     */
    private boolean isEmptyData(byte[] childDatabytes) {
        // A record counts as empty only when all four bytes are 0xff; any other byte makes it real
        // data.
        for (byte childDatabyte : childDatabytes) {
            if (childDatabyte != (byte) 0xff) {
                return false;
            }
        }
        return true;
    }
    /**
     * 是否是温湿度数据或读取结果的 UUID
     */
    public static boolean isTemHumUuid(UUID serviceUuid) {
        // True only for the two UUIDs that receiveData2 handles; any other value, including null,
        // gives false.
        return Constant.serviceUuid2013.equals(serviceUuid) || Constant.serviceUuid2012.equals(
                serviceUuid);
    }

    /**
     * 构建读取模块的读取日志的指令
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     * @return 指令
     */
    private byte[] buildReadCommand(int startTime, int endTime) {

        LogInfra.Log.i(TAG, "startTimeMinutes = " + startTime + " ; endTimeMinutes = "
                + endTime);
        // Layout: bytes 0 and 1 are zero, bytes 2 to 5 hold the start minute and bytes 6 to 9 the
        // end minute, each as the first four bytes from BleUtil.intToBytes.
        byte[] commandArr = new byte[10];
        commandArr[0] = 0;
        commandArr[1] = 0;
        byte[] startTimeBytes = BleUtil.intToBytes(startTime, false);
        byte[] endTimeBytes = BleUtil.intToBytes(endTime, false);
        // 将指令的时间换成状态时候的时间
        System.arraycopy(startTimeBytes, 0, commandArr, 2, 4);
        System.arraycopy(endTimeBytes, 0, commandArr, 6, 4);
        return commandArr;
    }

    /**
     * 处理结果
     */
    private void handleResult(byte[] data) {
        // Runs on the thread that delivered the packet, not the work thread, and data must hold at
        // least one byte. Codes other than 0 to 3 are ignored, and the running timeout stays as it
        // is.
        byte resultByte = data[0];
        LogInfra.Log.i(TAG, "resultByte = " + resultByte);
        // 0成功，1失败，2读取完成，3读取中
        if (resultByte == 0) {
            LogInfra.Log.i(TAG, "发送指令成功");
            // 发送成功，重置任务超时重试时间
            resetOverTime();
        } else if (1 == resultByte) {
            LogInfra.Log.e(TAG, "写入失败");
            // 取消任务等待时间
            cancelOverTime();
            FinishRunnable finish = new FinishRunnable(false);
            workHandler.post(finish);
        } else if (2 == resultByte) {
            LogInfra.Log.i(TAG, "数据读取完成，读取下一段");
            // 取消任务等待时间
            cancelOverTime();
            // 发送读取下一段命令，排在已收到的数据之后处理
            workHandler.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    if (!sendNextRead()) {
                        // 发送读取命令失败，任务结束
                        FinishRunnable finish = new FinishRunnable(false);
                        workHandler.post(finish);
                    }
                }
            });
        } else if (3 == resultByte) {
            LogInfra.Log.i(TAG, "查询ing");
            // 重置任务超时重试时间
            resetOverTime();
        }
    }

    /**
     * 重置任务超时重试时间
     */
    private void resetOverTime() {
        mainHandler.removeCallbacks(overTimeRunnable);
        // The 10 s run from the last status or data packet, or the last read command sent.
        mainHandler.postDelayed(overTimeRunnable, 10000L);
    }

    /**
     * 取消任务等待时间
     */
    private void cancelOverTime() {
        mainHandler.removeCallbacks(overTimeRunnable);
    }

    /**
     * 读取下一段；没有待读数据时结束任务并返回true，否则返回读取命令是否发送成功
     */
    private boolean sendNextRead() {
        WaitingRead waitingRead = waitingReadConfig.pollWaitingRead();
        final boolean result;
        if (null == waitingRead) {
            SaveInvalidDataRunnable save = new SaveInvalidDataRunnable();
            workHandler.post(save);
            FinishRunnable finishRunnable = new FinishRunnable(true);
            workHandler.post(finishRunnable);
            result = true;
        } else {
            int startTime = waitingRead.getStartTime();
            int endTime = waitingRead.getEndTime();
            // The window is stored before sending, so data packets for this read are filtered
            // against it.
            startMinute = startTime;
            endMinute = endTime;
            byte[] commandArr = buildReadCommand(startTime, endTime);
            // The command goes to characteristic serviceUuid2012 under service serviceUuidAlt. The
            // timeout is armed only if the write was accepted, so after a refused write the caller
            // must finish the session.
            result = BleController.getInstance().sendData(Constant.serviceUuidAlt,
                    Constant.serviceUuid2012, commandArr);
            if (result) {
                resetOverTime();
            }
        }
        return result;
    }

    /**
     * 取消任务重试，结束任务
     */
    public void stop() {
        // Requires an earlier start4, since workHandler and workThread are null until then.
        // Pending work is dropped before quitSafely, and clearing the main handler also cancels
        // the timeout.
        initialized = false;
        workHandler.removeCallbacksAndMessages(null);
        workThread.quitSafely();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 接收返回，处理逻辑
     */
    public void receiveData2(UUID serviceUUID, byte[] byteStr) {
        if (!initialized) {
            LogInfra.Log.e(TAG, "receiveData() init = false");
            return;
        }
        if (Constant.serviceUuid2013.equals(serviceUUID)) {
            // 处理读取到的温湿度数据，重置任务重试时间
            resetOverTime();
            // The timeout is reset on the delivering thread as the packet arrives, while parsing
            // waits its turn on the work thread behind earlier packets.
            ReceiveTemHumRunnable receiveTemHumRunnable = new ReceiveTemHumRunnable(byteStr);
            workHandler.post(receiveTemHumRunnable);
        } else if (Constant.serviceUuid2012.equals(serviceUUID)) {
            // 处理返回结果
            handleResult(byteStr);
        }
    }


    private class ReceiveTemHumRunnable extends CaughtRunnable {
        byte[] data;

        ReceiveTemHumRunnable(byte[] data) {
            this.data = data;
        }

        @Override
        protected void execute() {
            handleData(data);
        }
    }

    private class FinishRunnable extends CaughtRunnable {
        private boolean success;

        FinishRunnable(boolean success) {
            this.success = success;
        }

        @Override
        protected void execute() {

            LogInfra.Log.e(TAG, "FinishRunnable running");
            // Runs on the work thread, so stop here also ends the loop of the thread running it.
            THReadEvent.sendRead(success);
            stop();
        }
    }

    private static class SaveInvalidDataRunnable extends CaughtRunnable {
        @Override
        protected void execute() {
        }
    }

    /**
     * Each call starts a new work thread. The timeout is armed once a read command is sent.
     */
    public boolean start4(Sku sku, String deviceAddress, WaitingReadConfig waitingReadConfig) {
        // progress restarts, and waitingReadSize is read before the first window is taken. With
        // nothing waiting, sendNextRead returns true and the session finishes at once.
        initialized = true;
        this.sku = sku;
        this.deviceAddress = deviceAddress;
        this.waitingReadConfig = waitingReadConfig;
        progress = 0;
        waitingReadSize = waitingReadConfig.getWaitingSize();
        workThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        return sendNextRead();
    }
}
