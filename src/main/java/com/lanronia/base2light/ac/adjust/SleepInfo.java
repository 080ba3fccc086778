/*
 * Holds the sleep-fade settings kept in a four-byte block: an on/off flag, a start brightness, a
 * close time and the time still remaining. parseBytes reads bytes 0 to 3, caps each unsigned value
 * and then runs check, which clamps the ranges again and keeps an enabled state from having zero
 * time left. sub counts the remaining time down and switches the flag off when it runs out.
 */
package com.lanronia.base2light.ac.adjust;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.util.NumUtil;

import java.io.Serializable;

@Keep
public class SleepInfo implements Serializable {

    public SleepInfo() {
    }

    public SleepInfo(int enable, int startBri, int closeTime, int curTime) {
        this.enable = enable;
        this.startBri = startBri;
        this.closeTime = closeTime;
        this.curTime = curTime;
    }

    /* byte  0 */
    public int enable = 0;        //关闭：0  开启：1
    /* byte  1 */
    public int startBri = 30;    //起始亮度 0～100
    /* byte  2 */
    public int closeTime = 15;    //关闭时间
    /* byte 3 */
    public int curTime = 0; //当前剩余时间

    public static SleepInfo parseBytes(byte[] datas) {
        SleepInfo sleepInfo = new SleepInfo();
        // Byte 0 is read signed and is not clamped, so any value other than 1 reads as off in
        // isOn.
        sleepInfo.enable = datas[0];
        sleepInfo.startBri = Math.min(BleUtil.unsignedByte(datas[1]), 100);
        sleepInfo.closeTime = Math.min(BleUtil.unsignedByte(datas[2]), 240);
        sleepInfo.curTime = Math.min(BleUtil.unsignedByte(datas[3]), 240);
        sleepInfo.check();
        return sleepInfo;
    }

    public void check() {
        startBri = NumUtil.clamp(startBri, 0, 255);
        closeTime = NumUtil.clamp(closeTime, 10, 240);
        curTime = NumUtil.clamp(curTime, 0, 240);
        // An enabled state with nothing left is raised to 1, so a later sub still has one step to
        // count before it disables.
        if (isOn() && curTime <= 0) {
            curTime = 1;
        }
    }

    public SleepInfo copy() {
        SleepInfo info = new SleepInfo();
        info.enable = enable;
        info.startBri = startBri;
        info.closeTime = closeTime;
        info.curTime = closeTime;
        return info;
    }

    public boolean isOn() {
        return enable == 1;
    }

    public void setOpen(boolean open) {
        enable = open ? 1 : 0;
    }

    /**
     * Example: on with curTime 1 drops to 0 and sets enable to 0, so later calls return at the
     * isOn test.
     */
    public void sub() {
        if (!isOn()) {
            return;
        }
        if (curTime <= 0) {
            return;
        }
        curTime--;
        if (curTime == 0) {
            enable = 0;
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "SleepInfo{" +
                "enable=" + enable +
                ", startBri=" + startBri +
                ", closeTime=" + closeTime +
                ", curTime=" + curTime +
                '}';
    }
}
