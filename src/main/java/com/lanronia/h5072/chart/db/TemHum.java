/*
 * Stores one temperature and humidity reading, or a placeholder for a time slot without data, as
 * an ObjectBox entity. Its id is its timestamp, so at most one record exists per time value. from
 * records whether the reading came from the cloud or the device, or is a placeholder.
 */
package com.lanronia.h5072.chart.db;

import com.solritor.base2app.KeepNoProguard;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.NameInDb;

@Entity
@KeepNoProguard
public class TemHum {
    /**
     * Assignable id: the caller sets time instead of ObjectBox assigning one.
     */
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

    public static final int FROM_TYPE_CLOUD = 1;
    public static final int FROM_TYPE_DEVICE = 2;

    // 不是数据，只是补位时间
    public static final int FROM_TYPE_INVALID = 3;

    public enum Type {
        tem,
        hum
    }

    /**
     * Builds a placeholder marked FROM_TYPE_INVALID with tem -2000 and hum 0. Readers tell it
     * apart with isValidData.
     */
    public static TemHum getInvalidTime(long time) {
        TemHum temHum = new TemHum();
        temHum.from = FROM_TYPE_INVALID;
        temHum.tem = -2000;
        temHum.hum = 0;
        temHum.time = time;
        return temHum;
    }

    public void caliHum() {
        if (from == FROM_TYPE_INVALID) {
            return;
        }
        // Values of 10000 or more become 9990. Placeholder rows are left untouched.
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

    /**
     * Any type other than tem, null included, yields humidity.
     */
    public int getValue(TemHum.Type type) {
        return Type.tem.equals(type) ? getTem() : getHum();
    }

    public boolean isValidData() {
        return from != FROM_TYPE_INVALID;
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

    public TemHum() {
    }

    public TemHum(int tem, int hum, long time, int from) {
        this.tem = tem;
        this.hum = hum;
        this.time = time;
        this.from = from;
    }
}
