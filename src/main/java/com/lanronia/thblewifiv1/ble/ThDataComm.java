/*
 * Downloads stored temperature and humidity history from the device. startDataOp records the
 * device and DataTimeSet, starts a background HandlerThread and calls transport, which takes the
 * next time range and writes a read request on characteristic ...2012. Status bytes returned on
 * ...2012 go to handleResult, which keeps waiting, fails or asks for the next range. Data packets
 * on ...2013 are parsed on the worker thread, stored through DbController and reported as
 * progress. A 10-second timeout and every ending path post a FinishRunnable, which posts
 * EventDataResult and calls release.
 */
package com.lanronia.thblewifiv1.ble;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2newth.IDataComm;
import com.lanronia.base2newth.data.DataTimeSet;
import com.lanronia.base2newth.data.EventDataProgress;
import com.lanronia.base2newth.data.EventDataResult;
import com.lanronia.base2newth.data.IBleOpData;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ThDataComm implements IDataComm, IBleOpData {
    private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");
    private HandlerThread workThread;
    private Handler workHandler;
    /**
     * Used only for the timeout: message 100 arrives on the main looper, and handleWhat turns it
     * into a failed finish.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            handleWhat(what);
        }
    };
    /**
     * True from startDataOp until release. While it is set, a new startDataOp is ignored and
     * isSelfComm claims packets.
     */
    private boolean running;
    /**
     * Taken from timeSet.totalMinutes and sent with progress in EventDataProgress. progress counts
     * only the records actually stored.
     */
    private int total;
    private int progress;
    private String deviceAddress;
    private String deviceId;
    private DataTimeSet timeSet;
    /**
     * Bounds of the range last requested by transport; each ParseDataRunnable copies them when it
     * is built.
     */
    private int startTime;
    private int endTime;

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    @Override
    public boolean inDataComm() {
        return running;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] data) {
        // Claims packets only during a download, on either the command (...2012) or the data
        // (...2013) characteristic. The service UUID is not checked.
        if (!running) return false;
        return characteristicUuid.toString().equals(characteristicUUID)
                || "494e5445-4c4c-495f-524f-434b535f2013".equals(characteristicUUID);
    }

    @Override
    public boolean parse(String serviceUUID, String characteristicUUID, byte[] data) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "parse() characteristicUuid = " + characteristicUUID);
        }
        // A packet on ...2012 is a status reply whose first byte is the result code, so it must
        // hold at least one byte.
        if (characteristicUuid.toString().equals(characteristicUUID)) {
            //command
            byte resultByte = data[0];
            handleResult(resultByte);
            return true;
        }

        if ("494e5445-4c4c-495f-524f-434b535f2013".equals(characteristicUUID)) {
            //data
            scheduleTimeout(100, 10000);
            // Each data packet moved the timeout 10 seconds forward. Parsing then runs on the
            // worker thread, so the database write stays off the thread that delivered the packet.
            ParseDataRunnable runnable = new ParseDataRunnable(data);
            workHandler.post(runnable);
            return true;
        }

        return false;
    }

    @Override
    public void release() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "release()");
        }
        // Clearing the main handler first drops a pending timeout, so that timeout cannot post a
        // second FinishRunnable after this one.
        mainHandler.removeCallbacksAndMessages(null);
        Handler handler = workHandler;
        HandlerThread thread = workThread;
        // running is cleared before the thread is quit so that isSelfComm stops claiming packets
        // straight away. Removing callbacks drops queued parses too.
        this.running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            // quitSafely stops the looper after messages already due. Release is itself reached
            // from FinishRunnable on this thread, and the next startDataOp makes a new thread.
            thread.quitSafely();
        }
    }

    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    public void startDataOp(String deviceAddress, String deviceId, DataTimeSet timeSet) {
        // Calls without an address, an id or a time set are ignored and leave running false.
        if(TextUtils.isEmpty(deviceAddress)
        || TextUtils.isEmpty(deviceId)
        || timeSet == null){
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "startDataOp() inDataComm = " + inDataComm());
        }
        // A second start during a download is ignored, so it cannot overwrite the range state or
        // the worker thread.
        if (inDataComm()) {
            return;
        }
        this.running = true;
        this.deviceAddress = deviceAddress;
        this.deviceId = deviceId;
        this.progress = 0;
        this.timeSet = timeSet;

        total = timeSet.totalMinutes;

        // A fresh worker thread is started for each download, because release quits the previous
        // one.
        workThread = new HandlerThread("ThDataCommBleWifiV1", Process.THREAD_PRIORITY_BACKGROUND);
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        // Sends the first range request. If the set is already empty, the download finishes
        // straight away as a success.
        transport();
    }

    @Override
    public int parsePriority() {
        return 4;
    }

    private void handleResult(byte resultByte) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "doCommLogic() resultByte = " + resultByte);
        }
        // Result codes: 0x00 and 0x03 restart the 10-second wait, 0x01 ends the download as
        // failed, and 0x02 requests the next range. Any other value changes nothing, so the
        // pending timeout still fires.
        if (resultByte == 0x00 || resultByte == 0x03) {
            scheduleTimeout(100, 10000);
        } else if (resultByte == 0x01) {
            //failed
            cancelTimeout(100);
            // The timeout is cancelled before failing, so it cannot post a second finish.
            FinishRunnable finishRunnable = new FinishRunnable(false);
            workHandler.post(finishRunnable);
        } else if (resultByte == 0x02) {
            //continue
            transport();
        }
    }

    /**
     * Removing first keeps at most one pending message per what. Each call therefore moves the
     * deadline to duration from now, for example 10,000 ms after the latest packet.
     */
    private void scheduleTimeout(int what, long duration) {
        mainHandler.removeMessages(what);
        mainHandler.sendEmptyMessageDelayed(what, duration);
    }

    private void cancelTimeout(int what) {
        mainHandler.removeMessages(what);
    }

    private void handleWhat(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "doWhat() what = " + what);
        }
        // Message 100 means no reply or data came for 10 seconds, and the download ends as failed.
        if (what == 100) {
            FinishRunnable finishRunnable = new FinishRunnable(false);
            workHandler.post(finishRunnable);
        }
    }

    private void transport() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "transport()");
        }
        // A null from pollTime means no range is left, and this is the only path that reports
        // readOver true.
        DataTimeSet.Time time = timeSet.pollTime();
        if(time == null){
            FinishRunnable finishRunnable = new FinishRunnable(true);
            workHandler.post(finishRunnable);
            return;
        }

        startTime = time.startIndex;
        endTime = time.endIndex;
        byte[] bytes = makeReadBytes(startTime, endTime);
        // If the write cannot be sent, the download fails at once; otherwise the 10-second wait
        // for a reply starts.
        boolean sendMsg = BleController.getInstance().sendData(serviceUUID(), characteristicUUID(), bytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "transport() sendMsg = " + sendMsg);
        }
        if (!sendMsg) {
            //失败
            FinishRunnable finishRunnable = new FinishRunnable(false);
            workHandler.post(finishRunnable);
        } else {
            scheduleTimeout(100, 10000);
        }
    }

    /**
     * Start goes at offset 2 and end at offset 6, each in the order intToBytes gives with false.
     * Only the first four bytes of each conversion are copied.
     */
    private byte[] makeReadBytes(int start, int end) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "makeReadBytes() startTime = " + start + " ; endTime = " + end);
        }

        //0x00 0x00 0x00000000[开始时间] 0x00000000[结束时间]
        byte[] bytes = new byte[10];
        bytes[0] = 0x00;
        bytes[1] = 0x00;
        byte[] startBytes = BleUtil.intToBytes(start, false);
        byte[] endBytes = BleUtil.intToBytes(end, false);
        System.arraycopy(startBytes, 0, bytes, 2, 4);
        System.arraycopy(endBytes, 0, bytes, 6, 4);
        return bytes;
    }

    /**
     * One is created per data packet and runs on the worker thread. The copied range lets
     * parseThData filter against the request the packet answered.
     */
    private class ParseDataRunnable extends CaughtRunnable {
        byte[] data;
        // The range requested when the packet came: a "done" may request the next range before
        // this runs.
        int startTime = ThDataComm.this.startTime;
        int endTime = ThDataComm.this.endTime;

        public ParseDataRunnable(byte[] data) {
            this.data = data;
        }

        @Override
        protected void execute() {
            parseThData(data, startTime, endTime);
        }
    }

    /**
     * Reads a 20-byte packet: a 4-byte timestamp, then four 4-byte records. Each record holds
     * temperature and humidity as two shorts read by bytesToShortLe. Record i is stamped timestamp
     * minus i, so timestamp 1000 gives 1000, 999, 998 and 997. With range 998 to 1200, record 997
     * is dropped. A packet shorter than 20 bytes makes arraycopy throw.
     */
    private void parseThData(byte[] packet, int startTime, int endTime) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "parseThData() packetHex = " + BleUtil.bytesToHexDump(packet));
        }
        int index = 0;
        byte[] dataTimeStampBytes = new byte[4];
        System.arraycopy(packet, 0, dataTimeStampBytes, 0, dataTimeStampBytes.length);
        index += 4;
        int dataTimeStamp = BleUtil.bytesToInt(dataTimeStampBytes,false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "parseThData() dataTimeStamp = " + dataTimeStamp);
        }
        List<TemHum> temHumList = new ArrayList<>();
        byte[] dataBytes = new byte[4];
        // index advances in the loop header, so a skipped record still moves index on by four
        // bytes.
        for (int i = 0; i < 4; i++, index += dataBytes.length) {
            System.arraycopy(packet, index, dataBytes, 0, dataBytes.length);
            // A record made only of 0xFF bytes holds no reading and is skipped without counting
            // toward progress.
            if(isAllFf(dataBytes))continue;
            //时间戳
            final int time = dataTimeStamp - i;
            // Records outside the range requested are dropped.
            if(time > endTime || time < startTime) continue;

            //温湿度数据
            int originTemperature, originHumidity;
            originTemperature = BleUtil.bytesToShortLe(dataBytes[0], dataBytes[1]);
            originHumidity = BleUtil.bytesToShortLe(dataBytes[2], dataBytes[3]);
            if (LogInfra.openLog()) {
                LogInfra.Log.w("ThDataComm", "parseThData() tem = " + originTemperature + " ; hum = " + originHumidity);
            }
            temHumList.add(new TemHum(originTemperature, originHumidity, com.lanronia.base2newth.chart.BleUtil.minutesToMillis(time), 2));
            // progress grows only for stored records, not for skipped or out-of-range ones.
            progress++;
        }
        // The database is written only when the packet kept at least one record, but the progress
        // event is posted for every packet.
        if (!temHumList.isEmpty()) {
            DbController.putTemHumList(deviceAddress, deviceId, temHumList);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThDataComm", "parseThData() all = " + total + " ; progress = " + progress);
        }
        EventDataProgress.post(progress, total);
    }

    /**
     * Returns true when every byte is 0xFF; an empty array also returns true.
     */
    private boolean isAllFf(byte[] bytes) {
        for(byte aByte: bytes){
            if(aByte != (byte) 0xFF)return false;
        }
        return true;
    }


    /**
     * Ends a download on the worker thread. It posts the result, which is true only when all
     * ranges were read, then calls release, which clears running and quits this thread.
     */
    private class FinishRunnable extends CaughtRunnable {
        private boolean readOver;

        public FinishRunnable(boolean readOver) {
            this.readOver = readOver;
        }

        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.w("ThDataComm", "FinishRunnable readOver = " + readOver);
            }
            EventDataResult.post(readOver);
            ThDataComm.this.release();
        }
    }
}
