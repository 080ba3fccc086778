/*
 * Holds one temperature and humidity reading whose millisecond time is also its ObjectBox id, so
 * there is one row per time. The from field tells cloud, device and invalid-marker records apart,
 * and the queries in DbController filter on it.
 */
package com.lanronia.temhum.db;

import com.solritor.base2app.KeepNoProguard;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.NameInDb;

@KeepNoProguard
@Entity
public class TemHum {

    public static final int FROM_TYPE_CLOUD = 1;
    public static final int FROM_TYPE_DEVICE = 2;
    /**
     * Marks a time slot with no valid reading; the valid-data queries and caliHum skip such rows.
     */
    public static final int FROM_TYPE_INVALID = 3;

    @NameInDb("tem")
    private int tem;

    @NameInDb("hum")
    private int hum;

    //时间戳，毫秒
    @Id(assignable = true)
    @NameInDb("time")
    private long time;

    //数据源
    //1从APP上传云端拉取的数据
    //2设备本地读取的数据
    @Index
    @NameInDb("from")
    private int from;

    /**
     * Needed by ObjectBox to create instances when it reads rows.
     */
    public TemHum() {

    }

    public TemHum(int tem, int hum, long time, int from) {
        this.tem = tem;
        this.hum = hum;
        this.time = time;
        this.from = from;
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
     * Any type other than tem, including null, gives the humidity.
     */
    public int getValue(Type type) {
        return Type.tem.equals(type) ? getTem() : getHum();
    }

    public boolean isValidData() {
        return from != FROM_TYPE_INVALID;
    }

    /**
     * Builds a marker with fixed values, tem -2000 and hum 0, instead of a real reading.
     */
    public static TemHum getInvalidTime(long time) {
        TemHum tem = new TemHum();
        tem.from = FROM_TYPE_INVALID;
        tem.tem = -2000;
        tem.hum = 0;
        tem.time = time;
        return tem;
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

    /**
     * Caps humidity at 9990 once it reaches 10000: 10234 becomes 9990, while 9995 stays as it is.
     */
    public void caliHum() {
        if (from == FROM_TYPE_INVALID) {
            return;
        }
        if (hum >= 10000) {
            hum = 9990;
        }
    }

    public enum Type {
        tem,
        hum
    }
}
