/*
 * Holds one temperature and humidity reading, keyed by its timestamp. Its from code says whether
 * the reading came from the cloud or the device, was uploaded, or is an invalid marker. Because
 * time is the assignable id, a store holds at most one record per timestamp, and a put with an
 * existing time replaces it.
 */
package com.lanronia.base2newth.db;

import androidx.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.NameInDb;

@Entity
@Keep
public class TemHum {
    @Id(assignable = true)
    @NameInDb("time")
    private long time;
    @NameInDb("tem")
    private int tem;
    @NameInDb("hum")
    private int hum;
    @Index
    @NameInDb("from")
    private int from;

    public static final int FROM_TYPE_INVALID = 3;
    public static final int FROM_TYPE_CLOUD = 1;
    public static final int FROM_TYPE_DEVICE = 2;
    public static final int FROM_TYPE_UPLOAD = 4;

    public TemHum(int tem, int hum, long timeMills, int from) {
        this.tem = tem;
        this.hum = hum;
        this.time = timeMills;
        this.from = from;
    }

    public TemHum() {
    }

    /**
     * Builds an invalid marker for the given time. DbController's filtered queries skip such
     * records through the from index, and isValidData reports false for them.
     */
    public static TemHum getInvalidTime(long time) {
        TemHum th = new TemHum();
        th.from = FROM_TYPE_INVALID;
        th.tem = -2000;
        th.hum = 0;
        th.time = time;
        return th;
    }

    /**
     * Example: hum 10500 becomes 9990, while 9999 is left as it is. Invalid markers are not
     * changed at all.
     */
    public void caliHum() {
        if (from == FROM_TYPE_INVALID) return;
        // cap humidity values at or above 10000
        if (hum >= 10000) {
            hum = 9990;
        }
    }

    public int getFrom() {
        return from;
    }

    public int getHum() {
        return hum;
    }

    public int getTem() {
        return tem;
    }

    public long getTime() {
        return time;
    }

    public boolean isValidData() {
        return !(this.from == TemHum.FROM_TYPE_INVALID);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setHum(int hum) {
        this.hum = hum;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
