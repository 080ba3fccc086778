/*
 * Holds a daily on/off timer kept in a device byte block: an enable flag, an open hour and minute,
 * a close hour and minute, and a repeat byte. parseBytes reads bytes 0 to 4 and byte 6, clamping
 * hours to 0 to 23 and minutes to 0 to 59, and leaves byte 5 unread. check applies the same ranges
 * after fields are set directly, and copy duplicates every field. getDisplayTimeStr formats both
 * times as "open - close".
 */
package com.lanronia.base2light.ac.adjust;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.util.NumUtil;
import com.solritor.base2app.KeepNoProguard;

import java.io.Serializable;

@KeepNoProguard
public class TimerInfo implements Serializable {

    /* byte  0 */
    private int enable;
    /* byte  1 */
    public int openHour = 0; ///0~23
    /* byte  2 */
    public int openMin = 0; //0~59
    /* byte  3 */
    public int closeHour = 23; ///0~23
    /* byte  4 */
    public int closeMin = 59; ///0~59

    /* byte  6 0x80*/
    public byte repeat = (byte) 0x80;

    /**
     * Example: 30 becomes 23 and -1 becomes 0.
     */
    private static int checkHour(int hour) {
        return Math.min(Math.max(0, hour), 23);
    }

    private static int checkMinute(int min) {
        return Math.min(Math.max(0, min), 59);
    }

    public static TimerInfo parseBytes(byte[] datas) {
        TimerInfo info = new TimerInfo();
        info.setOpen(datas[0] != 0);
        info.openHour = checkHour(BleUtil.unsignedByte(datas[1]));
        info.openMin = checkMinute(BleUtil.unsignedByte(datas[2]));
        info.closeHour = checkHour(BleUtil.unsignedByte(datas[3]));
        info.closeMin = checkMinute(BleUtil.unsignedByte(datas[4]));
        // Kept as the raw signed byte; the default 0x80 has only the top bit set.
        info.repeat = datas[6];
        return info;
    }

    public void check() {
        openHour = NumUtil.clamp(openHour, 0, 23);
        openMin = NumUtil.clamp(openMin, 0, 59);
        closeHour = NumUtil.clamp(closeHour, 0, 23);
        closeMin = NumUtil.clamp(closeMin, 0, 59);
    }

    public boolean isOpen() {
        return enable == 1;
    }

    public void setOpen(boolean open) {
        enable = open ? 1 : 0;
    }

    public TimerInfo copy() {
        TimerInfo info = new TimerInfo();
        info.enable = enable;
        info.openHour = openHour;
        info.openMin = openMin;
        info.closeHour = closeHour;
        info.closeMin = closeMin;
        info.repeat = repeat;
        return info;
    }

    public String getDisplayTimeStr() {
        String openStr = TimeFormatM.getInstance().formatHourMinuteOfDay(openHour, openMin);
        String closeStr = TimeFormatM.getInstance().formatHourMinuteOfDay(closeHour, closeMin);
        return openStr + " - " + closeStr;
    }
}
