/*
 * Downloads stored temperature and humidity history from the device, one time range at a time.
 * startDataOp starts a worker thread and has ThHeart run a prepare controller. When that succeeds,
 * each range polled from the DataTimeSet is requested as offsets back from the run's start time.
 * The device then streams records on the data characteristic, and an EventDataOver moves on to the
 * next range. Records are parsed on the worker thread, saved through DbController and reported as
 * EventDataProgress. A 10 s main-thread timeout, re-armed by each packet or querying notice, ends
 * the run as failed; running out of ranges ends it with success.
 */
package com.lanronia.thblev1.ble;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2newth.IControllerComm;
import com.lanronia.base2newth.IDataComm;
import com.lanronia.base2newth.data.DataTimeSet;
import com.lanronia.base2newth.data.EventDataProgress;
import com.lanronia.base2newth.data.EventDataResult;
import com.lanronia.base2newth.data.IBleOpData;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.thblev1.pact.ThBroadcastUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThDataComm implements IDataComm, IBleOpData {
    private static final String TAG = "ThDataComm";
    /**
     * This is the only message type sent through messageHandler; when it fires, the run ends as
     * failed.
     */
    private static final int WHAT_MSG_QUERYING_OVERTIME = 100;
    /**
     * The run fails after 10 s with no packet, no querying notice and no finished range.
     */
    private static final long QUERYING_OVER_TIME = 10000L;
    private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2013");
    /**
     * A new worker thread is created by each startDataOp and quit by release; parsing and
     * finishing run on it.
     */
    private HandlerThread thread;
    private Handler handler;
    /**
     * Set once prepare succeeds and cleared by release; it gates both isSelfComm and parse.
     */
    private boolean started;
    private String deviceId;
    private String deviceType;
    /**
     * Wall-clock time taken in startDataOp; both the requested offsets and the parsed record times
     * are counted from it.
     */
    private long longTime;
    private DataTimeSet timeSet;
    /**
     * Bounds of the current range, copied from the polled DataTimeSet.Time; records outside them
     * are dropped.
     */
    private int rangeStart;
    private int rangeEnd;
    /**
     * Expected record count from timeSet.totalMinutes. progress counts stored records and is reset
     * only by startDataOp.
     */
    private int total;
    private int progress;
    /**
     * Main-looper handler used only for the timeout, so timer state stays separate from the worker
     * queue.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            handleWhat(what);
        }
    };

    /**
     * Removing first keeps at most one timeout pending, so each call restarts the full delay
     * instead of stacking timers.
     */
    private void sendDelayedMessage(int what, long delay) {
        messageHandler.removeMessages(what);
        messageHandler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Layout as read here: two prefix bytes, then six 3-byte records, so bytes must hold at least
     * 20 bytes or System.arraycopy throws. The prefix says how far back the first record lies, and
     * each following record is one step later.
     */
    private void parseTemHumData(int curTime, int rangeStart, int rangeEnd, byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doParse() curTime = " + curTime + " ; startTime = " + rangeStart + " ; endTime = " + rangeEnd + " ; value2HexString = " + BleUtil.bytesToHexDump(bytes));
        }
        byte[] prefix = new byte[2];
        System.arraycopy(bytes, 0, prefix, 0, prefix.length);
        List<TemHum> temHumList = new ArrayList<>();
        int maxTime = BleUtil.bytesToInt(prefix, true);
        for (byte[] tem : splitPackages(bytes)) {
            // The time is taken before maxTime is decremented. Example: curTime 1000 and prefix 5
            // give the six records times 995, 996, 997, 998, 999 and 1000.
            int time = curTime - maxTime;
            maxTime--;
            // Records that are all 0xFF are empty slots. They, and records outside the requested
            // range, are skipped and do not count toward progress.
            if (!isEmptyPackage(tem) && time <= rangeEnd && time >= rangeStart) {
                int[] temHum = ThBroadcastUtil.parseTemperatureHumidity(tem);
                int temperature = temHum[0];
                int humidity = temHum[1];
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "doParse() time = " + time + " ; tem = " + temperature + " ; hum = " + humidity);
                }
                TemHum temHum1 = new TemHum(temperature, humidity, com.lanronia.base2newth.chart.BleUtil.minutesToMillis(time), 2);
                temHumList.add(temHum1);
                progress++;
            }
        }
        // When every record was skipped, nothing is written, but progress is still posted.
        if (!temHumList.isEmpty()) {
            DbController.putTemHumList(deviceId, deviceType, temHumList);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doParse() all = " + total + " ; progress = " + progress);
        }
        EventDataProgress.post(total, progress);
    }

    /**
     * Runs on the main looper. The finish is posted to the worker handler so that release and
     * EventDataResult run there, like every other finish.
     */
    private void handleWhat(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doWhat() what = " + what);
        }
        if (what == WHAT_MSG_QUERYING_OVERTIME) {
            FinishRunnable runnable = new FinishRunnable(false);
            handler.post(runnable);
        }
    }

    /**
     * All controllers go through the command queue of the singleton's ThHeart.
     */
    private IControllerComm getControllerComm() {
        return ThBle.instance.getHeart();
    }

    /**
     * Turns a range into how far back from currentTime it starts and ends, in toMinutes units.
     * Offsets are clamped at 0, so a range in the future asks for 0. Example: now index 1000 and
     * range 900 to 960 give {100, 40}.
     */
    private int[] computeOffsets(long startTime, long endTime, long currentTime) {
        int[] offset = new int[2];
        int startIndex = com.lanronia.base2newth.chart.BleUtil.toMinutes(startTime);
        int endIndex = com.lanronia.base2newth.chart.BleUtil.toMinutes(endTime);
        int nowIndex = com.lanronia.base2newth.chart.BleUtil.toMinutes(currentTime);
        int offsetStart = nowIndex - startIndex;
        int offsetEnd = nowIndex - endIndex;
        offset[0] = Math.max(offsetStart, 0);
        offset[1] = Math.max(offsetEnd, 0);
        return offset;
    }

    /**
     * Always produces six 3-byte records taken from bytes 2 to 19, skipping the two prefix bytes.
     */
    private byte[][] splitPackages(byte[] value) {
        byte[][] splitArray = new byte[6][3];
        int srcPos = 2;
        for (byte[] bytes : splitArray) {
            System.arraycopy(value, srcPos, bytes, 0, bytes.length);
            srcPos += 3;
        }
        return splitArray;
    }

    /**
     * True only if every byte is 0xFF; an empty array also counts as empty.
     */
    private boolean isEmptyPackage(byte[] packet) {
        for (byte value : packet) {
            if (value != (byte) 0xFF) {
                return false;
            }
        }
        return true;
    }

    /**
     * First step of a run; its reply arrives as EventHeartPrepare.
     */
    private void prepareReadData() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "prepareReadData()");
        }
        ControllerHeartPrepare heartPrepare = new ControllerHeartPrepare();
        getControllerComm().startController(heartPrepare);
    }

    /**
     * Registration is checked first because EventBus rejects registering the same subscriber
     * twice. Unregistering is guarded the same way, so release can run more than once.
     */
    private void registerEventBus(boolean b) {
        if (b) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    /**
     * True only between a successful prepare and release.
     */
    @Override
    public boolean inDataComm() {
        return started;
    }

    @Override
    public boolean isSelfComm(String serviceUuid, String characteristicUuid, byte[] bytes) {
        // Before prepare succeeds and after release, data packets are left to other handlers.
        if (!started) {
            return false;
        }
        boolean isService = ThDataComm.serviceUuid.toString().equals(serviceUuid);
        boolean isCharacteristic = ThDataComm.characteristicUuid.toString().equals(characteristicUuid);
        return isService && isCharacteristic;
    }

    /**
     * The device has finished a range, so the timeout is cancelled and the next range is
     * requested. MAIN_ORDERED subscribers run one at a time on the main thread, so the range state
     * changes in order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataOver(EventDataOver eventDataOver) {
        int value = eventDataOver.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataOver() packageNums = " + value);
        }
        removeMessage(WHAT_MSG_QUERYING_OVERTIME);
        transport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataQuerying(EventDataQuerying dataQuerying) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataQuerying()");
        }
        // The device signals that it is still working, so the timeout is pushed back.
        sendDelayedMessage(WHAT_MSG_QUERYING_OVERTIME, QUERYING_OVER_TIME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartPrepare(EventHeartPrepare eventHeartPrepare) {
        boolean result = eventHeartPrepare.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartPrepare() result = " + result);
        }
        // Both branches first pass the event to ThHeart so its queue moves on; only then does this
        // class start the range loop or finish.
        if (result) {
            getControllerComm().controllerEvent(eventHeartPrepare);
            started = true;
            transport();
        } else {
            getControllerComm().controllerEvent(eventHeartPrepare);
            FinishRunnable runnable = new FinishRunnable(false);
            handler.post(runnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartTimeRange(EventHeartTimeRange eventHeartTimeRange) {
        boolean result = eventHeartTimeRange.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartTimeRange() result = " + result);
        }
        // On success the timeout waits for the first data packet. On failure any pending timeout
        // is cancelled so it cannot post a second finish.
        if (result) {
            getControllerComm().controllerEvent(eventHeartTimeRange);
            sendDelayedMessage(WHAT_MSG_QUERYING_OVERTIME, QUERYING_OVER_TIME);
        } else {
            getControllerComm().controllerEvent(eventHeartTimeRange);
            removeMessage(WHAT_MSG_QUERYING_OVERTIME);
            FinishRunnable runnable = new FinishRunnable(false);
            handler.post(runnable);
        }
    }

    @Override
    public boolean parse(String serviceUuid, String characteristicUuid, byte[] bytes) {
        if (started) {
            sendDelayedMessage(WHAT_MSG_QUERYING_OVERTIME, QUERYING_OVER_TIME);
            // curTime comes from the run's start time, not the packet's arrival, so record times
            // match the offsets sent in transport.
            ReceiveTemHumRunnable humRunnable = new ReceiveTemHumRunnable(com.lanronia.base2newth.chart.BleUtil.toMinutes(longTime), rangeStart, rangeEnd, bytes);
            handler.post(humRunnable);
        }
        return true;
    }

    @Override
    public void release() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "release()");
        }
        started = false;
        registerEventBus(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            thread.quitSafely();
        }
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    public void startDataOp(String deviceId, String deviceType, DataTimeSet timeSet) {
        // Invalid input returns without posting any result event.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceType) || timeSet == null) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startDataOp()");
        }
        registerEventBus(true);
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        // State is reset before the thread starts and prepare is sent, since replies can arrive
        // right after.
        progress = 0;
        this.timeSet = timeSet;
        total = timeSet.totalMinutes;
        thread = new HandlerThread("ThDataCommBleWifiV1", Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
        // Taken once per run, so every range in the run uses the same reference time.
        longTime = System.currentTimeMillis();
        prepareReadData();
    }

    /**
     * Holds one packet together with the range that was current when it arrived, so it can be
     * parsed later on the worker thread.
     */
    private class ReceiveTemHumRunnable extends CaughtRunnable {
        int curTime, startTime, endTime;
        byte[] bytes;

        ReceiveTemHumRunnable(int curTime, int startTime, int endTime, byte[] bytes) {
            this.curTime = curTime;
            this.startTime = startTime;
            this.endTime = endTime;
            this.bytes = bytes;
        }

        @Override
        protected void execute() {
            parseTemHumData(curTime, startTime, endTime, bytes);
        }
    }


    /**
     * Last step of every run. It posts EventDataResult with readOver (true when all ranges were
     * read, false on a timeout or a failed step) and then releases.
     */
    private class FinishRunnable extends CaughtRunnable {
        private boolean readOver;

        public FinishRunnable(boolean readOver) {
            this.readOver = readOver;
        }

        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "FinishRunnable readOver = " + readOver);
            }
            EventDataResult.post(readOver);
            release();
        }
    }

    private void removeMessage(int what) {
        messageHandler.removeMessages(what);
    }

    /**
     * Called after prepare succeeds and after each EventDataOver. Each call consumes one range
     * from timeSet; when none is left, the run finishes with success.
     */
    private void transport() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "transport()");
        }
        DataTimeSet.Time time = timeSet.pollTime();
        if (time == null) {
            FinishRunnable runnable = new FinishRunnable(true);
            handler.post(runnable);
            return;
        }
        rangeStart = time.startIndex;
        rangeEnd = time.endIndex;
        // Offsets count back from longTime, the same reference that parse uses for record times,
        // so the device's answers line up with the stored timestamps.
        int[] offset = computeOffsets(com.lanronia.base2newth.chart.BleUtil.minutesToMillis(rangeStart), com.lanronia.base2newth.chart.BleUtil.minutesToMillis(time.endIndex), longTime);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "transport() offset[0] = " + offset[0] + " ; offset[1] = " + offset[1]);
        }
        ControllerHeartTimeRange range = new ControllerHeartTimeRange(offset[0], offset[1]);
        getControllerComm().startController(range);
    }

    @Override
    public int parsePriority() {
        return 4;
    }
}
