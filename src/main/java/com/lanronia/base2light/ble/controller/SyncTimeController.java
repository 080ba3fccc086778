/*
 * Writes the time to the device with write-only command 0x09. It sends hour, minute, second and
 * weekday from the constructor, a fixed 1, and the hour and minute offsets from TimeZoneUtil, then
 * posts the write status as an EventSyncTime event.
 */
package com.lanronia.base2light.ble.controller;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.TimeZoneUtil;

public class SyncTimeController extends AbsOnlyWriteSingleController {
    private int hour;
    private int minute;
    private int second;
    /**
     * Expected in the 1 to 7 form that SyncTimeInfo.now produces.
     */
    private int weekday; // 1-7

    public SyncTimeController(int hour, int minute, int second, int weekday) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.weekday = weekday;
    }

    @Override
    public byte getCommandType() {
        return 0x09;
    }

    @Override
    protected void onResultFailed() {
        EventSyncTime.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // The offsets are read when the data is built, not at construction, so they reflect the
        // time zone at sending time.
        int h = TimeZoneUtil.getTimeOffset();
        int m = TimeZoneUtil.getTimeOffset4Minute();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SyncTimeController", "translateWrite() hourOffset = " + h + " ; minuteOffset = " + m);
        }
        // Example: 14:05:30 on weekday 3 gives {14, 5, 30, 3, 1, h, m}, and each value keeps only
        // its low 8 bits.
        return new byte[]{(byte) hour, (byte) minute, (byte) second, (byte) weekday, (byte) 1
                , (byte) h, (byte) m};
    }

    @Override
    protected boolean postEvent(boolean status) {
        EventSyncTime.postWrite(status, getCommandType(), getProType());
        return true;
    }
}
