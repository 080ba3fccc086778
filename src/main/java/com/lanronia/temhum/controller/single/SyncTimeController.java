/*
 * Writes the current time to the device as command 0x10 and reports it as an EventSyncTime; it is
 * always built as a write.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventSyncTime;

import org.greenrobot.eventbus.EventBus;

public class SyncTimeController extends BaseSingleController {
    private int timestamp;

    public SyncTimeController() {
        super(true);
    }

    @Override
    protected void onFail() {
        EventSyncTime.sendEventSyncTime(isWrite(), getType());
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventSyncTime(true, isWrite(), getType(), timestamp));
    }

    @Override
    public void parse(byte[] analysisBytes) {
        byte[] buffer = new byte[4];
        System.arraycopy(analysisBytes, 0, buffer, 0, buffer.length);
        // Only the first four bytes are read, and a shorter payload makes arraycopy throw.
        timestamp = BleUtil.readIntLittleEndian(buffer);
    }

    @Override
    public byte getType() {
        return 0x10;
    }

    @Override
    public byte[] translateWrite() {
        // Storing the sent value lets onSuccess report the time that was actually written.
        timestamp = BleUtil.truncateToMinute(System.currentTimeMillis());
        return BleUtil.intToBytes(timestamp, false);
    }


}
