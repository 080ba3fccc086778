/*
 * Reads or writes one timer slot, or reads all four, with single-packet command 0x23. The
 * constructor chooses the direction: an index alone means a read, and an index with a Timer means
 * a write. Outgoing data is the index plus a 4-byte record of enableAndType, hour, minute and
 * repeat. Replies are decoded into Timer lists and posted as EventNewTimeV1 events. Static helpers
 * decode 20-byte frames received elsewhere.
 */
package com.lanronia.base2light.ble.controller;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.BleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新定时器
 *
 * d[1]: 定时器编号
 * d[2]: 使能及定时器类型
 * d[3]: 小时
 * d[4]: 分钟
 * d[5]: 重复
 */
public class NewTimerV1Controller extends AbsSingleController {
    private Timer timer;
    /**
     * Slot number sent as the first data byte. 0xFF in a reply means all four slots.
     */
    private int index;

    public NewTimerV1Controller(int index) {
        super(false);
        this.index = index;
    }

    /**
     * Only this constructor sets timer, so getWriteData and the write notify depend on it.
     */
    public NewTimerV1Controller(int index, @NonNull Timer timer) {
        super(true);
        this.index = index;
        this.timer = timer;
    }

    public static Timer parseTimer(byte[] bytes) {
        // Only 20-byte frames are accepted, and anything else gives null. The payload comes from
        // BleUtil.extractPayload with its index byte first.
        if (bytes == null || bytes.length != 20) return null;
        byte[] payload = BleUtil.extractPayload(bytes);
        byte index = payload[0];
        byte[] itemBytes = new byte[4];
        // Only the first record after the index is decoded, and it is passed through check()
        // before being returned.
        System.arraycopy(payload, 1, itemBytes, 0, 4);
        Timer timer = new Timer();
        timer.enableAndType = itemBytes[0];
        timer.hour = itemBytes[1];
        timer.minute = itemBytes[2];
        timer.repeat = itemBytes[3];
        timer.check();
        return timer;
    }

    public static int parseIndex(byte[] bytes){
        if (bytes == null || bytes.length != 20) return -1;
        byte[] payload = BleUtil.extractPayload(bytes);
        // Unsigned, so the all-slots marker 0xFF returns 255, not -1.
        int index = BleUtil.unsignedByte(payload[0]);
        return index;
    }

    public static List<Timer> parseTimers(byte[] bytes) {
        // Returns null for a missing or wrong-size frame. A frame whose index is not 0xFF gives an
        // empty list.
        if (bytes == null || bytes.length != 20) return null;
        List<Timer> timers = new ArrayList<>();
        byte[] itemBytes = new byte[4];
        byte[] payload = BleUtil.extractPayload(bytes);
        byte index = payload[0];
        //读4个定时器
        if (index == -1) {
            // Four records of 4 bytes, starting at payload offsets 1, 5, 9 and 13.
            int startIndex = 1;
            for (int timerIndex = 0; timerIndex < 4; timerIndex++) {
                System.arraycopy(payload, startIndex, itemBytes, 0, 4);
                startIndex += 4;
                Timer timer = new Timer();
                timer.enableAndType = itemBytes[0];
                timer.hour = itemBytes[1];
                timer.minute = itemBytes[2];
                timer.repeat = itemBytes[3];
                timers.add(timer);
            }
        }
        return timers;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0x23;
    }

    @Override
    protected void onResultFailed() {
        EventNewTimeV1.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // Example: slot 2 at 07:30 gives {2, enableAndType, 7, 30, repeat}.
        byte[] data = new byte[5];
        int index = 0;
        data[index++] = (byte) this.index;
        data[index++] = this.timer.enableAndType;
        data[index++] = (byte) this.timer.hour;
        data[index++] = (byte) this.timer.minute;
        data[index++] = this.timer.repeat;
        return data;
    }

    @Override
    protected byte[] getReadData() {
        // A read sends only the slot number. 0xFF requests all four slots.
        return new byte[]{(byte) this.index};
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        // Same layout as NewTimerV1.parseBytes: a 0xFF index means four records, any other index
        // means one record.
        byte index = srcBytes[0];
        byte[] itemBytes = new byte[4];
        List<Timer> timers = new ArrayList<>();
        //读4个定时器
        if (index == -1) {
            int startIndex = 1;
            for (int timerIndex = 0; timerIndex < 4; timerIndex++) {
                System.arraycopy(srcBytes, startIndex, itemBytes, 0, 4);
                startIndex += 4;
                Timer timer = new Timer();
                timer.enableAndType = itemBytes[0];
                timer.hour = itemBytes[1];
                timer.minute = itemBytes[2];
                timer.repeat = itemBytes[3];
                timers.add(timer);
            }
        }
        // 读1个定时器
        else {
            System.arraycopy(srcBytes, 1, itemBytes, 0, 4);
            Timer timer = new Timer();
            timer.enableAndType = itemBytes[0];
            timer.hour = itemBytes[1];
            timer.minute = itemBytes[2];
            timer.repeat = itemBytes[3];
            timers.add(timer);
        }
        // The index is posted unsigned, so the all-slots case arrives as 255. These Timers are not
        // passed through check().
        EventNewTimeV1.postWrite(isWrite(), getCommandType(), getProType(), BleUtil.unsignedByte(index), timers);
        return true;
    }

    @Override
    protected boolean postEvent(boolean status) {
        // Posts the values this controller was built with. timer is null when the read constructor
        // was used.
        EventNewTimeV1.postNotify(status, getCommandType(), getProType(), this.index, this.timer);
        return true;
    }
}
