/*
 * Reads temperature and humidity history from the device one WaitingRead segment at a time and
 * saves the decoded records. startReadData resets state, starts a background HandlerThread and
 * sends the prepare command. A successful prepare result sets ready and requests the first
 * segment, and each EventDataOver requests the next. Packets from parse are decoded on the work
 * thread, filtered to the segment's minutes, saved through DbController and reported as progress.
 * The 10-second timer ends the read as failed; running out of segments ends it as successful.
 */
package com.lanronia.h5074.ble.comm.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.h5074.ble.BleUtil;
import com.lanronia.h5074.ble.comm.heart.EventDataOver;
import com.lanronia.h5074.ble.comm.heart.EventDataQueryResult;
import com.lanronia.h5074.ble.comm.heart.EventDataQuerying;
import com.lanronia.h5074.ble.comm.heart.EventPrepareReadDataResult;
import com.lanronia.h5074.chart.Sku;
import com.lanronia.h5074.chart.SyncProgressEvent;
import com.lanronia.h5074.chart.THReadEvent;
import com.lanronia.h5074.chart.WaitingRead;
import com.lanronia.h5074.chart.WaitingReadConfig;
import com.lanronia.h5074.chart.db.DbController;
import com.lanronia.h5074.chart.db.TemHum;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataController implements IData {
  private static final String TAG = DataController.class.getSimpleName();
  private static final List<String> serviceUuids = Collections.singletonList("494e5445-4c4c-495f-524f-434b535f4857");
  private static final List<String> characteristicUuids = Collections.singletonList("494e5445-4c4c-495f-524f-434b535f2013");

  private IDataComm dataComm;
  private String registerKey;

  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private Handler workHandler;
  private HandlerThread handlerThread;

  private Sku sku;
  private WaitingReadConfig readConfig;
  /**
   * Start of the read in milliseconds. Record timestamps and the offsets in read commands are
   * measured from this point in minutes.
   */
  private long readStartTime;

  /**
   * Minute bounds of the segment in flight, copied into each decode runnable when a packet is
   * posted.
   */
  private int readStart;
  private int readEnd;
  private String deviceMac;
  /**
   * Total for the progress event, read from the config before any segment is polled; receivedCount
   * is compared against it.
   */
  private int waitingReadSize;
  /**
   * Packets are ignored until the prepare result succeeds. startReadData clears this so packets
   * from an earlier read are dropped.
   */
  private boolean ready;

  private int receivedCount;
  private long startMillis;

  public DataController(IDataComm dataComm) {
    this.dataComm = dataComm;
  }

  /**
   * 检查读数据
   *
   * @param curTime   当前的时间戳 分钟
   * @param startTime 需要读取的数据后的时间戳 分钟
   * @param endTime   需要读取的数据前的时间戳 分钟
   * @param bytes     开头2字节是时间偏移（分钟），后面是6组3字节的温湿度数据
   */
  private void handleReceived(int curTime, int startTime, int endTime, byte[] bytes) {
    if (!ready) return;
    if (LogInfra.openLog()) LogInfra.Log.i(TAG, "curTime = " + curTime + "bytesHexStr = " + BleUtil.bytesToHex(bytes));
    int timeOff;
    byte[] timeOffsetByte = new byte[2];
    // Needs at least 20 bytes: 2 offset bytes plus six 3-byte records. Shorter arrays make
    // System.arraycopy here or in splitPacks throw.
    System.arraycopy(bytes, 0, timeOffsetByte, 0, 2);
    List<TemHum> toSaveList = new ArrayList<>();
    timeOff = BleUtil.bytesToIntOrder(timeOffsetByte, true);
    LogInfra.Log.w(TAG, "timeOffsetMinutes = " + timeOff);
    byte[][] packHums = splitPacks(bytes);
    for (byte[] packHum : packHums) {
      // The offset shrinks by one per record, so timestamps rise. Example: curTime 1000 and offset
      // 5 give 995, 996, 997, 998, 999, 1000.
      int timeStamp = curTime - timeOff;
      timeOff--;
      // The decrement comes before this check, so a skipped empty record still uses up its minute.
      if (isAllEmpty(packHum)) continue;
      boolean passH = timeStamp <= endTime;
      boolean passL = timeStamp >= startTime;
      // Both bounds are inclusive. With startTime 990 and endTime 997, timestamps 995 to 997 are
      // kept and 998 to 1000 are dropped.
      if (!passH || !passL) continue;
      int[] temHum = parseTemHum(packHum);
      int tem = temHum[0];
      int hum = temHum[1];
      LogInfra.Log.i(TAG, "time = " + timeStamp + " ; tem = " + tem + " ; hum = " + hum);
      TemHum th = new TemHum(tem, hum, BleUtil.minutesToMillis(timeStamp), 2);
      toSaveList.add(th);
      receivedCount += 1;
    }
    if (!toSaveList.isEmpty()) {
      DbController.saveTemHums(sku, deviceMac, toSaveList);
    }
    LogInfra.Log.i(TAG, "waitingReadSize = " + waitingReadSize + " ; progress = " + receivedCount);
    // Progress is reported even when this packet saved nothing.
    SyncProgressEvent.sendSyncProgressEvent(waitingReadSize, receivedCount);
  }

  /**
   * 计算读取区间相对于读取起点的分钟偏移，最小为0
   */
  private int[] calcOffsets(long start, long end, long startCmd) {
    // Example: read start 1000 and segment 900 to 950 give {100, 50}. An end of 1010 gives -10,
    // which is clamped to 0.
    int startTimeStamp = BleUtil.millisToMinutes(start);
    int endTimeStamp = BleUtil.millisToMinutes(end);
    int startCmdTimeStamp = BleUtil.millisToMinutes(startCmd);
    int offsetHigh = startCmdTimeStamp - startTimeStamp;
    int offsetLow = startCmdTimeStamp - endTimeStamp;
    offsetHigh = Math.max(offsetHigh, 0);
    offsetLow = Math.max(offsetLow, 0);
    return new int[]{offsetHigh, offsetLow};
  }

  private byte[][] splitPacks(byte[] bytes) {
    // Skips the two offset bytes and cuts bytes 2-4, 5-7, and so on up to 17-19.
    byte[][] hums = new byte[6][3];
    int offset = 2;
    for (byte[] hum : hums) {
      System.arraycopy(bytes, offset, hum, 0, hum.length);
      offset += 3;
    }
    return hums;
  }

  private boolean isAllEmpty(byte[] bytes) {
    for (byte b : bytes) {
      // A record is empty only when all three bytes are 0xFF, which is -1 as a signed byte.
      if (b != -1) return false;
    }
    return true;
  }

  private int[] parseTemHum(byte[] bytes) {
    byte signByte = bytes[0];
    int[] temHum = new int[2];
    String signStr = NumberUtil.toBinaryPadded(signByte, 8);
    // The value is negative when the first byte's 8-character binary string starts with 1. The
    // first byte then loses 128, in the caller's array, before the three bytes are combined.
    boolean isPos = signStr.startsWith("0");
    if (!isPos) bytes[0] = (byte) (BleUtil.unsignedByte(signByte) - 128);
    int reta = BleUtil.bytesToIntOrder(bytes, true);
    // 分离后结果为 tem * 1000 + hum
    int tem = isPos ? reta / 1000 : reta / (-1000);
    int hum = reta % 1000;
    temHum[0] = tem * 10;
    temHum[1] = hum * 10;
    return temHum;
  }

  /**
   * 读取下一段历史数据，没有待读取的数据时结束
   */
  private void sendReadCommand() {
    if (null == readConfig) return;
    WaitingRead wr = readConfig.pollWaitingRead();
    if (null == wr) {
      // No segment left means the whole read succeeded. Finishing is queued behind any decode work
      // on the work thread.
      FinishRunnable finishRunnable = new FinishRunnable(true);
      workHandler.post(finishRunnable);
      return;
    }
    long wrStart = BleUtil.minutesToMillis(wr.getStartTime());
    long wrEnd = BleUtil.minutesToMillis(wr.getEndTime());
    int[] offsets = calcOffsets(wrStart, wrEnd, readStartTime);
    if (LogInfra.openLog())
      LogInfra.Log.e(TAG, "offsetStart = " + offsets[0] + " ; offsetEnd = " + offsets[1]);
    readStart = wr.getStartTime();
    readEnd = wr.getEndTime();
    byte[] startByte = BleUtil.shortToBytes(offsets[0], true);
    byte[] endByte = BleUtil.shortToBytes(offsets[1], true);
    byte[] offsetTimeByte = BleUtil.concat(startByte, endByte);
    // The payload is the start offset followed by the end offset, each converted by shortToBytes,
    // and goes out through BleProcessor.sendMsg.
    byte[] value = BleUtil.buildPacket((byte) 51, (byte) 1, offsetTimeByte);
    dataComm.sendMsg((byte) 51, (byte) 1, value);
  }

  private Runnable overtimeTask = new CaughtRunnable() {
    @Override
    protected void execute() {
      finishWithReason("overtime");
    }
  };

  private void finishWithReason(String reason) {
    if (LogInfra.openLog()) LogInfra.Log.e(TAG, "reason = " + reason);
    // Once release has quit the thread, a late timeout or failure does nothing.
    if (null != handlerThread && handlerThread.isAlive()) {
      FinishRunnable finishRunnable = new FinishRunnable(false);
      workHandler.post(finishRunnable);
    }
  }

  /**
   * Runs on the work thread after the decode runnables already queued. It stops the timer, posts
   * THReadEvent with readOver, then releases the handlers and the thread.
   */
  private class FinishRunnable extends CaughtRunnable {
    private boolean readOver;

    FinishRunnable(boolean readOver) {
      this.readOver = readOver;
    }

    @Override
    protected void execute() {
      cancelOvertimeTimer();
      if (LogInfra.openLog()) LogInfra.Log.e(TAG, "FinishRunnable running readOver = " + readOver + " ; spendTimes = " + (System.currentTimeMillis() - startMillis));
      THReadEvent.sendReadEvent(readOver);
      release();
    }
  }

  private class ReceiveTemHumRunnable extends CaughtRunnable {
    int curTime;
    int readStart;
    int readEnd;
    byte[] bytes;

    /**
     * The values are captured when the packet is posted, so a later sendReadCommand that moves the
     * segment bounds does not affect queued packets.
     */
    ReceiveTemHumRunnable(int curTime, int readStart, int readEnd, byte[] bytes) {
      this.curTime = curTime;
      this.readStart = readStart;
      this.readEnd = readEnd;
      this.bytes = bytes;
    }

    @Override
    protected void execute() {
      handleReceived(curTime, readStart, readEnd, bytes);
    }
  }

  private void startOvertimeTimer() {
    // Removing first keeps a single pending timeout, so each call pushes the deadline 10 seconds
    // forward.
    mainHandler.removeCallbacks(overtimeTask);
    mainHandler.postDelayed(overtimeTask, 10000);
  }

  private void cancelOvertimeTimer() {
    mainHandler.removeCallbacks(overtimeTask);
  }

  /**
   * Clears pending decode work and timers, then lets the thread quit. Expects startReadData to
   * have run, because workHandler and handlerThread are used without null checks.
   */
  public void release() {
    workHandler.removeCallbacksAndMessages(null);
    handlerThread.quitSafely();
    mainHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public List<String> getCharacteristicUuidArray() {
    return characteristicUuids;
  }

  @Override
  public List<String> getServiceUuidArray() {
    return serviceUuids;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventDataOver(EventDataOver data) {
    // The timer stays off until the next query event or packet restarts it; if no segment is left
    // the read finishes instead.
    cancelOvertimeTimer();
    int packs = data.getPacks();
    if (LogInfra.openLog()) LogInfra.Log.i(TAG, "packs = " + packs + " ; 读取下一段数据");
    sendReadCommand();
  }

  /**
   * APP端开始发送读取数据命令，设备回复数据查询是否成功
   *
   * @param event result
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventDataQueryResult(EventDataQueryResult event) {
    boolean result = event.getResult();
    if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventDataQueryResult() result = " + result);
    if (result) {
      startOvertimeTimer();
    } else {
      cancelOvertimeTimer();
      finishWithReason("dataQueryResult = false");
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventDataQuerying(EventDataQuerying event) {
    if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventDataQuerying()");
    startOvertimeTimer();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventPrepareReadDataResult(EventPrepareReadDataResult event) {
    boolean result = event.getResult();
    if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventPrepareReadDataResult() result = " + result);
    if (result) {
      ready = true;
      sendReadCommand();
    } else finishWithReason("prepareReadData command comm fail");
  }

  @Override
  public void parse(byte[] data) {
    if (!ready) return;
    // Each packet pushes the timeout back, so a read times out only after 10 seconds without
    // traffic.
    startOvertimeTimer();
    int curTime = BleUtil.millisToMinutes(readStartTime);
    ReceiveTemHumRunnable receiveTemHumRunnable = new ReceiveTemHumRunnable(curTime, readStart, readEnd, data);
    workHandler.post(receiveTemHumRunnable);
  }

  @Override
  public void prepareReadData() {
    byte[] value=BleUtil.buildPacket((byte) 51, (byte) 2,null);
    dataComm.sendMsg((byte) 51, (byte) 2,value);
  }

  @Override
  public void registerEvent(String className) {
    synchronized (this) {
      registerKey = className;
      if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }
  }

  @Override
  public void startReadData(Sku sku, String deviceMac, WaitingReadConfig readConfig, long readStartTime) {
    // The old thread's queue is emptied and the thread quits before a new one replaces it.
    this.ready = false;
    if (null != workHandler) workHandler.removeCallbacksAndMessages(null);
    if (null != handlerThread) handlerThread.quitSafely();
    this.sku = sku;
    this.deviceMac = deviceMac;
    this.readConfig = readConfig;
    this.readStartTime = readStartTime;
    this.receivedCount = 0;
    this.waitingReadSize = readConfig.getWaitingCount();
    handlerThread = new HandlerThread(DataController.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
    handlerThread.start();
    workHandler = new Handler(handlerThread.getLooper());
    // The prepare result continues the read and may post to workHandler, so the new thread must
    // exist before this command goes out.
    prepareReadData();
    startMillis = System.currentTimeMillis();
  }

  @Override
  public void unregisterEvent(String className) {
    synchronized (this) {
      if (TextUtils.isEmpty(registerKey) || registerKey.equals(className)) {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
      }
    }
  }
}
