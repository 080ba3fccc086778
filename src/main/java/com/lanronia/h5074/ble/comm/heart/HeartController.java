/*
 * Drives the heart channel of the device: a 2000 ms heartbeat loop on the main looper, parsing of
 * incoming packets and reply-timeout handling. Incoming bytes reach parse, which cancels the
 * matching timeout in HeartComm and then offers the packet to the parsers in registration order
 * until one accepts it. A timed-out command arrives as EventOvertime and goes to the parsers'
 * tryMatch in the same order. The heartbeat starts when a connect succeeds and stops on a failed
 * connect or any Bluetooth status event. These subscriptions only work after registerEvent.
 */
package com.lanronia.h5074.ble.comm.heart;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5074.ble.BleUtil;
import com.lanronia.h5074.ble.OtaFlag;
import com.lanronia.h5074.ble.comm.IParser;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartController implements IHeart {
    private static final String TAG = HeartController.class.getSimpleName();
    private static final List<String> serviceUuids =
            Collections.singletonList("494e5445-4c4c-495f-524f-434b535f4857");
    private static final List<String> characteristicUuids =
            Collections.singletonList("494e5445-4c4c-495f-524f-434b535f2012");
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * CaughtRunnable wraps execute, and sendHeartbeat reschedules itself, which keeps the loop
     * running.
     */
    private Runnable heartRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            sendHeartbeat();
        }
    };
    /**
     * List order decides which parser gets a packet first, because both loops stop at the first
     * parser that accepts it.
     */
    private List<IParser> parsers = new ArrayList<>();
    private HeartComm heartComm = new HeartComm(handler,
            UUID.fromString(serviceUuids.get(0)),
            UUID.fromString(characteristicUuids.get(0)));
    private String registeredEvent;

    public HeartController() {
        parsers.add(new ParserTHB());
        parsers.add(new ParserDQ());
        parsers.add(new ParserPRD());
        parsers.add(new ParserQuerying());
        parsers.add(new ParserOver());
        parsers.add(new ParserSSD());
    }

    /**
     * Removing before posting keeps at most one heartbeat queued, even when startHeart is called
     * repeatedly.
     */
    private void scheduleHeart() {
        handler.removeCallbacks(heartRunnable);
        handler.postDelayed(heartRunnable, getHeartInterval());
    }

    private long getHeartInterval() {
        return 2000L;
    }

    @Override
    public List<String> getCharacteristicUuidArray() {
        return characteristicUuids;
    }

    @Override
    public List<String> getServiceUuidArray() {
        return serviceUuids;
    }

    /**
     * Any Bluetooth status change stops the heartbeat, whatever the new state is; only a later
     * successful connect restarts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        stopHeart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        if (event.isSuccess()) {
            startHeart();
        } else {
            stopHeart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOvertime(EventOvertime event) {
        byte proType = event.getProType();
        byte proCommandType = event.getProCommandType();
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventOvertime() proType = " + BleUtil.toHexByte(proType) + " ; proCommandType = " + BleUtil.toHexByte(proCommandType));
        }
        for (IParser parser : parsers) {
            if (parser.tryMatch(proType, proCommandType)) {
                break;
            }
        }
    }

    /**
     * Null or empty input is dropped before any timeout or parser work.
     */
    @Override
    public void parse(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "heart2Hex = " + BleUtil.bytesToHex(bytes));
        }
        //取消waitTimeout
        if (bytes.length > 2) {
            heartComm.cancelOvertime(bytes[0], bytes[1]);
        }
        for (IParser parser : parsers) {
            if (parser.parse(bytes)) {
                break;
            }
        }
    }

    /**
     * Stores the latest caller tag and registers on the EventBus only once, however many times it
     * is called.
     */
    @Override
    public void registerEvent(String event) {
        synchronized (this) {
            registeredEvent = event;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void sendMsg(byte proType, byte proCommandType, byte[] bytes) {
        heartComm.send(proType, proCommandType, bytes);
    }

    /**
     * The heartbeat packet goes through write, so it arms no timeout and does not displace a
     * pending sendMsg timeout. During OTA the write is skipped but the loop keeps going, so beats
     * resume afterwards without a restart.
     */
    private void sendHeartbeat() {
        if (!OtaFlag.instance.inOta()) {
            heartComm.write(BleUtil.buildPacket(Protocol.pro_read_type, Protocol.pro_read_command_read_tem_hum_battery, null));
        }
        scheduleHeart();
    }

    @Override
    public void startHeart() {
        scheduleHeart();
    }

    @Override
    public void stopHeart() {
        handler.removeCallbacks(heartRunnable);
    }

    /**
     * Unregisters only when no tag is stored or the tag matches the last one registered. The
     * stored tag is kept afterwards, so a later call with the same tag passes the check again.
     */
    @Override
    public void unregisterEvent(String event) {
        synchronized (this) {
            if (TextUtils.isEmpty(registeredEvent) || registeredEvent.equals(event)) {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }
        }
    }
}
