/*
 * Keeps a control link to the device on one characteristic: while connected, it writes a heartbeat
 * packet every 2 seconds on the main looper, and it sends commands through HeartComm, which arms a
 * per-command timeout. Each notification first cancels a matching timeout and is then offered to
 * the parsers in list order until one accepts it; a timeout event is routed the same way through
 * handleIfMatch. Parsers turn replies into EventBus events such as those DataController subscribes
 * to. Connection and Bluetooth status events start or stop the heartbeat.
 */
package com.lanronia.h5072.ble.comm.heart;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5072.ble.BleUtil;
import com.lanronia.h5072.ble.comm.IParser;
import com.lanronia.h5072.ble.otal.OtaFlag;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartController implements IHeart {
    private static final String logTag = HeartController.class.getSimpleName();
    private static final List<String> serviceUuids = Collections.singletonList("494e5445-4c4c-495f-524f-434b535f4857");
    /**
     * Shares its service UUID with DataController but uses a different characteristic.
     */
    private static final List<String> characteristicUuids = Collections.singletonList("494e5445-4c4c-495f-524f-434b535f2012");
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<IParser> parsers = new ArrayList<>();
    /**
     * Uses the same UUIDs as the lists above, and the main handler, so command timeouts fire on
     * the main thread.
     */
    private HeartComm heartComm = new HeartComm(mainHandler, UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857"), UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012"));
    private String deviceMac;
    private Runnable heartRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            sendHeartbeat();
        }
    };

    /**
     * Order matters: the first parser that accepts a packet or a timeout ends the search.
     */
    public HeartController() {
        parsers.add(new ParserTHB());
        parsers.add(new ParserDQ());
        parsers.add(new ParserPRD());
        parsers.add(new ParserQuerying());
        parsers.add(new ParserOver());
        parsers.add(new ParserSSD());
    }

    private void sendHeartbeat() {
        // No heartbeat is written while OtaFlag reports a listener, but the loop keeps
        // rescheduling.
        if (!OtaFlag.getInstance().hasListener()) {
            // These bytes equal Protocol.pro_read_type and pro_read_command_read_tem_hum_battery,
            // the pair that ParserTHB matches.
            byte[] bytes = BleUtil.buildPacket((byte) 0xaa, (byte) 0x1, null);
            // Written directly, with no timeout armed.
            heartComm.writeData(bytes);
        }
        scheduleHeart();
    }

    private void scheduleHeart() {
        // Removing first keeps at most one pending heartbeat, even if startHeart is called
        // repeatedly.
        mainHandler.removeCallbacks(heartRunnable);
        mainHandler.postDelayed(heartRunnable, heartIntervalMillis());
    }

    @Override
    public List<String> getCharacteristicUuidArray() {
        return characteristicUuids;
    }

    @Override
    public List<String> getServiceUuidArray() {
        return serviceUuids;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Any Bluetooth status event stops the heartbeat, whatever it contains.
        stopHeart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        // The heartbeat runs only after a successful connect.
        if (eventBleConnect.isSuccess()) {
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
            LogInfra.Log.w(logTag, "onEventOvertime() proType = " + BleUtil.byteToHex(proType) + " ; proCommandType = " + BleUtil.byteToHex(proCommandType));
        }
        // Each parser checks the timed-out type and command, and the first that handles it ends
        // the loop.
        for (IParser parser : parsers) {
            boolean handleResult = parser.handleIfMatch(proType, proCommandType);
            if (handleResult) {
                break;
            }
        }
    }

    @Override
    public void parse(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "heart2Hex = " + BleUtil.toHexWithPrefix(value));
        }
        // Only packets longer than two bytes cancel a timeout, keyed on their first two bytes as
        // type and command.
        if (value.length > 2) {
            heartComm.clearOvertimeIfMatch(value[0], value[1]);
        }
        for (IParser parser : parsers) {
            boolean parseResult = parser.parsePacket(value);
            if (parseResult) {
                break;
            }
        }
    }

    @Override
    public void registerEvent(String deviceMac) {
        synchronized (this) {
            this.deviceMac = deviceMac;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void sendMsg(byte proType, byte proCommandType, byte[] payloads) {
        heartComm.sendWithOvertime(proType, proCommandType, payloads);
    }

    @Override
    public void startHeart() {
        scheduleHeart();
    }

    @Override
    public void stopHeart() {
        mainHandler.removeCallbacks(heartRunnable);
    }

    @Override
    public void unregisterEvent(String deviceMac) {
        synchronized (this) {
            // A call for a different MAC is ignored; with no stored MAC, any call unregisters.
            if (!TextUtils.isEmpty(this.deviceMac) && !this.deviceMac.equals(deviceMac)) {
                return;
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private long heartIntervalMillis() {
        // 2000 ms between heartbeats.
        return 1000 * 2;
    }
}
