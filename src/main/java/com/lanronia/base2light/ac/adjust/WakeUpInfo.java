/*
 * Holds the wake-up fade settings kept in a six-byte block: an enable flag, an end brightness, a
 * wake hour and minute, a repeat byte and a fade length in minutes. parseBytes caps each unsigned
 * value and then runs check, which clamps the ranges again. getSettingHintStr subtracts the fade
 * length from the wake time, borrowing across hours and midnight, to build a hint showing when the
 * fade starts and when it ends. isNotSet recognises a flag byte of 0xFF.
 */
package com.lanronia.base2light.ac.adjust;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.util.NumUtil;
import com.solritor.base2app.util.ResUtil;

import java.io.Serializable;

@Keep
public class WakeUpInfo implements Serializable {
    /**
     * Compared against the low byte of enable, so a flag read from byte 0xFF matches.
     */
    private static final byte NOT_SET = -1;

    public WakeUpInfo() {
    }

    public WakeUpInfo(int enable, int endBri, int wakeHour, int wakeMin, byte repeat, int wakeTime) {
        this.enable = enable;
        this.endBri = endBri;
        this.wakeHour = wakeHour;
        this.wakeMin = wakeMin;
        this.repeat = repeat;
        this.wakeTime = wakeTime;
    }

    /* byte  0 */
    public int enable;        //关闭：0  开启：1
    /* byte  1 */
    public int endBri = 100;    //结束亮度 0～100
    /* byte  2 */
    public int wakeHour = 0;  //0～23
    /* byte  3 */
    public int wakeMin = 0;         //0～59
    /* byte  4 */
    public byte repeat = (byte) 0x80;
    /* byte  5 */
    public int wakeTime = 10;    //10～60

    private String getStrPre(int hour, int min) {
        return TimeFormatM.getInstance().formatHourMinuteOfDay(hour, min);
    }

    public static WakeUpInfo parseBytes(byte[] datas) {
        WakeUpInfo wakeUpInfo = new WakeUpInfo();
        // Read signed, so 0xFF gives -1, which isNotSet detects and isOn treats as off.
        wakeUpInfo.enable = datas[0];
        wakeUpInfo.endBri = Math.min(BleUtil.unsignedByte(datas[1]), 100);
        wakeUpInfo.wakeHour = Math.min(BleUtil.unsignedByte(datas[2]), 23);
        wakeUpInfo.wakeMin = Math.min(BleUtil.unsignedByte(datas[3]), 59);
        // unsignedByte followed by the cast back to byte keeps the same bit pattern as datas[4].
        wakeUpInfo.repeat = (byte) BleUtil.unsignedByte(datas[4]);
        // Only the lower bound is applied here; check then caps the value at 60.
        wakeUpInfo.wakeTime = Math.max(10, BleUtil.unsignedByte(datas[5]));
        wakeUpInfo.check();
        return wakeUpInfo;
    }

    public void check() {
        endBri = NumUtil.clamp(endBri, 0, 255);
        wakeHour = NumUtil.clamp(wakeHour, 0, 23);
        wakeMin = NumUtil.clamp(wakeMin, 0, 59);
        wakeTime = NumUtil.clamp(wakeTime, 10, 60);
    }

    public WakeUpInfo copy() {
        WakeUpInfo info = new WakeUpInfo();
        info.enable = enable;
        info.endBri = endBri;
        info.wakeHour = wakeHour;
        info.wakeMin = wakeMin;
        info.repeat = repeat;
        info.wakeTime = wakeTime;
        return info;
    }

    public String getDisplayTimeStr() {
        return TimeFormatM.getInstance().formatHourMinuteOfDay(wakeHour, wakeMin);
    }

    /**
     * Example: wake at 06:10 with wakeTime 30 gives hour 0 and min 30; endMin 10 is below 30, so
     * it becomes 70 and endHour 5, giving a start of 05:40.
     */
    public String getSettingHintStr() {
        int hour = wakeTime / 60;
        int min = wakeTime % 60;

        int endHour = wakeHour;
        int endMin = wakeMin;

        if (endMin < min) {
            endMin = endMin + 60;
            endHour--;
        }
        int startMin = endMin - min;
        // Borrowing across midnight: wake at 00:10 with 30 minutes makes endHour -1, which becomes
        // 23, so the start is 23:40.
        if (endHour < hour) {
            endHour = endHour + 24;
        }
        int startHour = endHour - hour;
        return ResUtil.getStringFormat(R.string.b2light_time_wakeup_setting_hint, getStrPre(startHour, startMin), getDisplayTimeStr());
    }

    public boolean isNotSet() {
        // The cast means 255 also matches, as well as -1.
        return (byte) enable == NOT_SET;
    }

    public boolean isOn() {
        return enable == 1;
    }

    public void setOpen(boolean open) {
        enable = open ? 1 : 0;
    }

    @Override
    @NonNull
    public String toString() {
        return "WakeUpInfo{" +
                "enable=" + enable +
                ", endBri=" + endBri +
                ", wakeHour=" + wakeHour +
                ", wakeMin=" + wakeMin +
                ", repeat=" + repeat +
                ", wakeTime=" + wakeTime +
                '}';
    }
}
