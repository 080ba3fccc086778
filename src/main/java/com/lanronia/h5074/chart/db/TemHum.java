/*
 * Holds one temperature and humidity reading, stored by ObjectBox with its timestamp as the id, so
 * each store holds at most one record per time. from tells where the reading came from (cloud,
 * device, or an invalid placeholder) and is indexed for the DbController queries that filter on
 * it. Placeholders made by getInvalidTime mark a time that has no usable reading.
 */
package com.lanronia.h5074.chart.db;

import com.solritor.base2app.KeepNoProguard;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.NameInDb;

@Entity
@KeepNoProguard
public class TemHum {
    /**
     * Assignable id: the caller supplies the time rather than ObjectBox generating one.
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
    public static final int FROM_TYPE_INVALID = 3;

    /**
     * Leaves every field at its Java default, so from is 0, which matches none of the three source
     * constants.
     */
    public TemHum() {
    }

    /**
     * Builds a placeholder with tem -2000 and hum 0. DbController read queries other than
     * buildWaitingReadConfig exclude it by its from value.
     */
    public static TemHum getInvalidTime(long time) {
        TemHum temHum = new TemHum();
        temHum.from = FROM_TYPE_INVALID;
        temHum.tem = -2000;
        temHum.hum = 0;
        temHum.time = time;
        return temHum;
    }

    /**
     * Caps hum at 9990 when it is 10000 or more, so 10050 becomes 9990. Lower values and
     * placeholder records are left unchanged.
     */
    public void caliHum() {
        if (from == FROM_TYPE_INVALID) {
            return;
        }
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
     * Any type other than Type.tem, including null, returns hum.
     */
    public int getValue(Type type) {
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

    public enum Type {
        tem, hum
    }

    public TemHum(int tem, int hum, long time, int from) {
        this.tem = tem;
        this.hum = hum;
        this.time = time;
        this.from = from;
    }
}
