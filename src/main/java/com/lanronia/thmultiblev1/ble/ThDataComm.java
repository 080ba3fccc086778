/*
 * Downloads stored temperature and humidity history from the device in two rounds and saves it to
 * the database. startDataOp asks the heart controller to switch to data set 0. Each EventBus reply
 * (order change, prepare, time range, data over) then triggers the next request, and transport
 * walks the current DataTimeSet one range at a time, moving to set 1 when set 0 runs out. Packets
 * are decoded on a private HandlerThread while a main-looper handler enforces a 10-second silence
 * timeout. Both success and failure end in FinishRunnable, which posts EventDataResult and calls
 * release.
 */
package com.lanronia.thmultiblev1.ble;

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
import com.lanronia.base2newth.data.IBleMultiOpData;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.thmultiblev1.pact.ThBroadcastUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThDataComm implements IDataComm, IBleMultiOpData {

    private static final String TAG = "ThDataComm";

    private static final UUID SERVICE_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2013");

    /**
     * Runs on the main looper, so the timeout fires even while the worker is busy. Its only
     * message is START_ERROR, which doWhat turns into a failed finish.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            doWhat(what);
        }
    };
    private Handler workHandler;
    private HandlerThread dataThread;
    /**
     * True from a successful prepare reply until release. It gates isSelfComm, inDataComm and
     * parse, so data packets are taken only during a transfer.
     */
    private boolean running;
    private String deviceAddress;
    private String dataKey;
    private DataTimeSet firstTimeSet;
    private DataTimeSet readingDataTimeSet;
    private DataTimeSet secondTimeSet;

    /**
     * Wall-clock time taken in startDataOp. It serves as "now" for every range offset and every
     * record time, so one whole transfer shares a single reference minute.
     */
    private long startMillis;

    /**
     * Set being read: -1 before the first order reply, 0 for the first set, and 1 for the second.
     * parse also uses it to pick the database key.
     */
    private int readingOrder = -1;
    /**
     * Sum of both sets' totalMinutes, posted as the total next to progress. progress counts only
     * records actually stored.
     */
    private int totalCount;
    private int progress;


    /**
     * Asks the device, through the heart controller, to serve the given set. The answer comes back
     * as EventHeartChangeDataLodaOrder.
     */
    private void change2DeviceDataReading(int order) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "change2DeviceDataReading() order = " + order);
        }
        ControllerHeartChangeDataLoadOrder controllerEvent = new ControllerHeartChangeDataLoadOrder
                (order);
        getController().startController(controllerEvent);
    }

    private static final int START_ERROR = 100;

    /**
     * Removes any pending timeout before queuing a new 10000 ms one. Only one START_ERROR is ever
     * pending, and each call restarts the countdown.
     */
    private void doError() {
        removeError();
        timeoutHandler.sendEmptyMessageDelayed(START_ERROR, 10000);
    }

    private void removeError() {
        timeoutHandler.removeMessages(START_ERROR);
    }

    /**
     * Runs on the worker thread. Bytes 0-1 give the minute index of the first record, and each of
     * the six records after it is one minute newer. Example: now = 5000 and index 6 give record
     * minutes 4994, 4995, ... 4999.
     */
    private void doParse(String mac, String dataKey, int timeMinuteNow, int startMinute,
                         int endMinute, byte[] value2HexString) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doParse() device = " + dataKey);
            LogInfra.Log.i(TAG, "doParse() curTime = " + timeMinuteNow + " ; startTime = " + startMinute + " ; endTime = " + endMinute);
            LogInfra.Log.i(TAG, "doParse() value2HexString = " + BleUtil.bytesToHexDump(value2HexString));
        }

        byte[] timeBytes = new byte[2];
        System.arraycopy(value2HexString, 0, timeBytes, 0, timeBytes.length);
        int timeOfPerEnd = BleUtil.bytesToInt(timeBytes, true);
        byte[][] dest = splitPackets(value2HexString);
        List<TemHum> temHums = new ArrayList<>();
        for (byte[] bytes : dest) {
            int time = timeMinuteNow - timeOfPerEnd;
            // Decremented before the skip checks, so empty or out-of-range records still move the
            // clock on for the next record.
            timeOfPerEnd--;
            // A record made only of 0xFF bytes holds no reading. It is dropped and progress is not
            // counted.
            if (isEmptyPacket(bytes)) {
                continue;
            }

            // Keeps only minutes inside the range transport requested, both bounds inclusive.
            if (time > endMinute || time < startMinute) {
                continue;
            }

            int[] parse = ThBroadcastUtil.parseTemperature(bytes);
            int tem = parse[0];
            int hum = parse[1];
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "doParse() time = " + time + " ; tem = " + tem + " ; hum = " + hum);
            }
            long timeMillis = com.lanronia.base2newth.chart.BleUtil.minutesToMillis(time);
            TemHum temHum = new TemHum(tem, hum, timeMillis, 2);
            temHums.add(temHum);
            progress++;
        }
        // Writes the whole packet's records in one call and skips the write when none qualified.
        // Progress is posted either way, once per packet.
        if (!temHums.isEmpty()) {
            DbController.putTemHumList(mac, dataKey, temHums);
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doParse() all = " + totalCount + " ; progress = " + progress);
        }
        EventDataProgress.post(totalCount, progress);
    }

    /**
     * Snapshot of one packet and of the range bounds as they were when parse ran, so a later
     * transport call cannot change a parse that is still queued.
     */
    private class ReceiveTemHumRunnable extends CaughtRunnable {

        int timeMinuteOfNow;
        int startIndex;
        int endIndex;
        byte[] value;
        String dataKey;
        String mac;

        ReceiveTemHumRunnable(String mac, String dataKey, int timeMinuteOfNow, int startIndex,
                              int endIndex, byte[] value) {
            super();
            this.mac = mac;
            this.dataKey = dataKey;
            this.timeMinuteOfNow = timeMinuteOfNow;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.value = value;
        }

        @Override
        protected void execute() {
            ThDataComm.this.doParse(mac, dataKey, timeMinuteOfNow, startIndex, endIndex, value);
        }
    }

    /**
     * Called from timeoutHandler. The failed finish is posted to the worker, so it runs after any
     * packets already queued there have been parsed.
     */
    private void doWhat(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doWhat() what = " + what);
        }
        if (what == START_ERROR) {
            FinishRunnable runnable = new FinishRunnable(false);
            workHandler.post(runnable);
        }
    }

    /**
     * Last step of every transfer. readOver is true only when transport finds the second set used
     * up; timeouts and false device results pass false. Listeners receive EventDataResult before
     * release stops the worker thread.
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
            ThDataComm.this.release();
        }
    }


    /**
     * Every request in this class goes out through ThBle's heart handler, and each reply handler
     * passes its event back to that same controller.
     */
    private IControllerComm getController() {
        return ThBle.instance.getHeart();
    }

    /**
     * Splits the packet after its 2-byte index into six 3-byte records.
     */
    private byte[][] splitPackets(byte[] value2HexString) {
        int offset = 2;
        int count = 6;
        byte[][] dest = new byte[count][3];
        for (byte[] temHum : dest) {
            // The packet needs at least 20 bytes (2 + 6 × 3). A shorter one makes System.arraycopy
            // throw IndexOutOfBoundsException.
            System.arraycopy(value2HexString, offset, temHum, 0, temHum.length);
            offset += 3;
        }
        return dest;
    }

    /**
     * Returns true when every byte is 0xFF. An empty array also counts as empty.
     */
    private boolean isEmptyPacket(byte[] buff) {
        for (byte b : buff) {
            if (b != (byte) 0b11111111) {
                return false;
            }
        }
        return true;

    }

    private void prepareReadData() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "prepareReadData()");
        }
        ControllerHeartPrepare controllerlEvent = new ControllerHeartPrepare();
        getController().startController(controllerlEvent);
    }

    @Override
    public UUID serviceUUID() {
        return SERVICE_UUID;
    }

    @Override
    public UUID characteristicUUID() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] data) {
        // Claims data-characteristic notifications only while running is true, that is, after a
        // successful prepare and before release.
        return running && SERVICE_UUID.toString().equals(serviceUUID) && CHARACTERISTIC_UUID.toString().equals(characteristicUUID);
    }

    @Override
    public boolean inDataComm() {
        return running;
    }

    @Override
    public int parsePriority() {
        return 4;
    }


    /**
     * Bounds, in whole minutes, of the range transport sent last. parse copies them into each
     * ReceiveTemHumRunnable.
     */
    private int rangeStartOfWholeTimeMinute;
    private int rangeEndOfWholeTimeMinute;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataOver(EventDataOver event) {
        int value = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataOver() packageNums = " + value + " ; readingOrder = " + readingOrder);
        }
        removeError();
        transport();

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataQuerying(EventDataQuerying event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataQuerying() readingOrder = " + readingOrder);
        }
        doError();

    }


    //响应 手机接受设备第x组数据   设备-->APP
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartChangeDataLoadOrder(EventHeartChangeDataLodaOrder event) {
        boolean result = event.getResult();
        int order = event.dataOrder;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartChangeDataLoadOrder() result = " + result + " ; order = " + order);
        }
        getController().controllerEvent(event);
        // On success, order 0 selects firstTimeSet and any other order selects secondTimeSet, then
        // the prepare step follows. A false result ends the transfer as failed.
        if (result) {
            readingOrder = order;
            readingDataTimeSet = (order == 0) ? firstTimeSet : secondTimeSet;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHeartChangeDataLoadOrder() readingDataTimeSet = " + readingDataTimeSet);
            }
            prepareReadData();

        } else {
            FinishRunnable runnable = new FinishRunnable(false);
            workHandler.post(runnable);
        }
    }

    //收到Heart 设备响应准备完成好了，
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartPrepare(EventHeartPrepare event) {
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartPrepare() result = " + result + " ; readingOrder = " + readingOrder);
        }
        getController().controllerEvent(event);
        if (result) {
            // running turns true only here, so parse and isSelfComm ignore packets that arrive
            // before a successful prepare.
            running = true;
            transport();

        } else {
            FinishRunnable runnable = new FinishRunnable(false);
            workHandler.post(runnable);

        }
    }

    /**
     * Requests the next time range of the current data set; when the set is used up,
     * switches to the second set or finishes.
     */
    private void transport() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "transport() readingOrder = " + readingOrder);
        }
        // Null when no order reply has succeeded yet. The transfer then ends as failed.
        if (readingDataTimeSet == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "transport() readingDataTimeSet is empty");
            }
            FinishRunnable runnable = new FinishRunnable(false);
            workHandler.post(runnable);
            return;
        }
        DataTimeSet.Time nextTime = readingDataTimeSet.pollTime();
        if (nextTime == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "transport() readingDataTimeSet had read over; no next time! " +
                        "readingDataTimeSet = " + readingDataTimeSet);
            }
            // Once set 0 is used up, set 1 starts through a new order request. Any other order
            // ends the transfer as complete.
            if (readingOrder == 0) {//需要传输第二轮的报表
                change2DeviceDataReading(1);
            } else {
                FinishRunnable runnable = new FinishRunnable(true);
                workHandler.post(runnable);
            }
            return;
        }

        rangeStartOfWholeTimeMinute = nextTime.startIndex;
        rangeEndOfWholeTimeMinute = nextTime.endIndex;

        // The minutes are turned into milliseconds here and back into minutes in computeOffsets.
        // The offsets therefore stay whole minutes counted back from startMillis.
        long startTimeMillis = com.lanronia.base2newth.chart.BleUtil.minutesToMillis(rangeStartOfWholeTimeMinute);
        long endTimeMillis = com.lanronia.base2newth.chart.BleUtil.minutesToMillis(rangeEndOfWholeTimeMinute);

        int[] offset = computeOffsets(startTimeMillis, endTimeMillis, startMillis);

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "transport() offset[0] = " + offset[0] + " ; offset[1] = " + offset[1]);
        }

        // Tells the device how many minutes before the transfer start the range begins and ends.
        ControllerHeartTimeRange controllerlEvent = new ControllerHeartTimeRange(offset[0],
                offset[1]);
        getController().startController(controllerlEvent);
    }

    //收到Heart 历史温湿度数据时间轮询范围响应  --》 读取数据
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartTimeRange(EventHeartTimeRange event) {
        boolean result = event.getResult();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartTimeRange() result = " + result);
        }
        getController().controllerEvent(event);
        // Success only arms the timeout. Records then arrive through parse, and the end of the
        // range through onEventDataOver.
        if (result) {
            doError();

        } else {
            removeError();
            FinishRunnable runnable = new FinishRunnable(false);
            workHandler.post(runnable);
        }
    }

    @Override
    public boolean parse(String serviceUUID, String characteristicUUID, byte[] value2HexString) {
        // Each packet re-arms the 10-second timeout and goes to the worker with the current range.
        // Records of the second set are stored under dataKey plus "_1". The method returns true
        // even when not running, in which case the packet is dropped.
        if (running) {
            doError();

            String dataKeySuffix = dataKey;
            if (readingOrder != 0) {
                dataKeySuffix = dataKey + "_" + 1;
            }
            ReceiveTemHumRunnable runnable = new ReceiveTemHumRunnable(deviceAddress,
                    dataKeySuffix, com.lanronia.base2newth.chart.BleUtil.toMinutes(startMillis),
                    rangeStartOfWholeTimeMinute, rangeEndOfWholeTimeMinute, value2HexString
            );
            workHandler.post(runnable);
        }
        return true;
    }

    @Override
    public void release() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "release()");
        }
        // Clearing running and unregistering comes first, so no further packets or replies are
        // acted on. removeCallbacksAndMessages then discards queued parses that have not run yet.
        running = false;
        registerEventBus(false);

        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (dataThread != null) {
            dataThread.quitSafely();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks isRegistered first so that repeated starts or releases never register the same
     * subscriber twice, which EventBus rejects.
     */
    private void registerEventBus(boolean inComm) {
        if (inComm) {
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
    public void startDataOp(String deviceAddress, String dataKey, @NonNull DataTimeSet firstTimeSet, @NonNull DataTimeSet secondTimeSet) {
        // A null or empty address or key returns at once: nothing is registered or posted, and no
        // result event follows.
        if (TextUtils.isEmpty(deviceAddress) || TextUtils.isEmpty(dataKey)) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startDataOp()");
        }

        registerEventBus(true);

        this.deviceAddress = deviceAddress;
        this.dataKey = dataKey;
        progress = 0;
        this.firstTimeSet = firstTimeSet;
        this.secondTimeSet = secondTimeSet;
        // Example: sets of 120 and 60 minutes give totalCount 180.
        totalCount = firstTimeSet.totalMinutes + secondTimeSet.totalMinutes;

        // Each transfer gets a new worker thread, and release quits it.
        dataThread = new HandlerThread("ThDataCommBleWifiV1", Process.THREAD_PRIORITY_FOREGROUND);
        dataThread.start();
        workHandler = new Handler(dataThread.getLooper());

        this.startMillis = System.currentTimeMillis();

        change2DeviceDataReading(0);
    }


    /**
     * Example: a start time at minute 10000 and a range of minutes 9940 to 9990 give offsets {60,
     * 10}. Any bound later than the start minute is clamped to 0.
     */
    private int[] computeOffsets(long startTimeMillis, long endTimeMillis, long startMillis) {
        int startTimeMinute = com.lanronia.base2newth.chart.BleUtil.toMinutes(startTimeMillis);
        int endTimeMinute = com.lanronia.base2newth.chart.BleUtil.toMinutes(endTimeMillis);
        int readTimeMinute = com.lanronia.base2newth.chart.BleUtil.toMinutes(startMillis);
        return new int[]{Math.max(readTimeMinute - startTimeMinute,0), Math.max(readTimeMinute - endTimeMinute,0)};
    }

}
