/*
 * Serves as a Parcelable timer bean that can pass between Android components. It stores enable and
 * type as 0/1 ints, plus hour, minute and a repeat byte. Static helpers convert it to and from
 * Timer, whose enable and type share one packed byte built and split by Timer's helpers, and parse
 * raw timer records into Timer objects.
 */
package com.lanronia.base2light.ble.controller;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.util.NumUtil;

@Keep
public class NewTimerV1 implements Parcelable {
    public int enable = 0;
    public int type = 0; // 0-off; 1-on;
    public int hour = 0;
    public int minute = 0;
    /**
     * Default has all eight bits set, which reads back as -1 when taken as a signed byte.
     */
    public byte repeat = (byte) 0b11111111;

    public NewTimerV1() {

    }

    /**
     * A null bean yields a default Timer. Only the value 1 counts as true for enable and type, so
     * a stored 2 packs as false.
     */
    public static Timer toTimer(NewTimerV1 bean) {
        if (bean == null) return new Timer();
        Timer timer = new Timer();
        timer.enableAndType = Timer.toEnableAndTypeByte(bean.enable == 1, bean.type == 1);
        timer.hour = bean.hour;
        timer.minute = bean.minute;
        timer.repeat = bean.repeat;
        timer.check();
        return timer;
    }

    public static NewTimerV1 fromTimer(Timer bean) {
        if (bean == null) return new NewTimerV1();
        // check() runs on the caller's Timer itself before its fields are read, so the argument
        // may be changed.
        bean.check();
        NewTimerV1 timer = new NewTimerV1();
        // Element 0 of the result is read as enable and element 1 as type.
        boolean[] enableAndType = Timer.parseEnableAndTypeValue(bean.enableAndType);
        timer.enable = enableAndType[0] ? 1 : 0;
        timer.type = enableAndType[1] ? 1 : 0;
        timer.hour = bean.hour;
        timer.minute = bean.minute;
        timer.repeat = bean.repeat;
        return timer;
    }

    /**
     * 返回的SparseArray的值，key是定时器编号，value是定时器对象
     */
    public static SparseArray<Timer> parseBytes(byte[] data) {
        // Index 0xFF (-1 as a signed byte) asks for all four timers at once. Any other value names
        // the single timer that follows.
        byte index = data[0];
        byte[] itemBytes = new byte[4];
        SparseArray<Timer> timers = new SparseArray<>();
        //读4个定时器
        if (index == -1) {
            // Records are 4 bytes at offsets 1, 5, 9 and 13, so the full read needs at least 17
            // bytes. Each record is keyed 0 to 3.
            int startIndex = 1;
            for (int timerIndex = 0; timerIndex < 4; timerIndex++) {
                System.arraycopy(data, startIndex, itemBytes, 0, 4);
                startIndex += 4;
                Timer o = new Timer();
                o.enableAndType = itemBytes[0];
                o.hour = itemBytes[1];
                o.minute = itemBytes[2];
                o.repeat = itemBytes[3];
                timers.put(timerIndex, o);
            }
        }
        // 读1个定时器
        else {
            // The index is signed, so a number above 127 becomes a negative key. These Timers are
            // not passed through check().
            System.arraycopy(data, 1, itemBytes, 0, 4);
            Timer o = new Timer();
            o.enableAndType = itemBytes[0];
            o.hour = itemBytes[1];
            o.minute = itemBytes[2];
            o.repeat = itemBytes[3];
            timers.put(index, o);
        }
        return timers;
    }

    public void changeEnable() {
        // Any value other than 1 counts as disabled and flips to 1.
        if (this.isEnable()) {
            this.enable = 0;
        } else {
            this.enable = 1;
        }
    }

    public void check() {
        // Hour is passed with bounds 0 and 23 and minute with 0 and 59 through NumUtil.clamp.
        hour = NumUtil.clamp(hour, 0, 23);
        minute = NumUtil.clamp(minute, 0, 59);
    }

    public NewTimerV1 copy() {
        NewTimerV1 timer = new NewTimerV1();
        timer.enable = enable;
        timer.type = type;
        timer.hour = hour;
        timer.minute = minute;
        timer.repeat = repeat;
        return timer;
    }

    public String getStr() {
        return TimeFormatM.getInstance().formatHourMinuteOfDay(hour, minute);
    }

    public boolean isEnable() {
        return this.enable == 1;
    }

    public boolean isTypeOn() {
        return type == 1;
    }

    public void setType(boolean isOn) {
        this.type = isOn ? 1 : 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order field for field, or
        // values land in the wrong fields.
        dest.writeInt(this.enable);
        dest.writeInt(this.type);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeByte(this.repeat);
    }

    protected NewTimerV1(Parcel in) {
        this.enable = in.readInt();
        this.type = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeat = in.readByte();
    }

    public static final Parcelable.Creator<NewTimerV1> CREATOR = new Parcelable.Creator<NewTimerV1>() {
        @Override
        public NewTimerV1 createFromParcel(Parcel source) {
            return new NewTimerV1(source);
        }

        @Override
        public NewTimerV1[] newArray(int size) {
            return new NewTimerV1[size];
        }
    };
}
