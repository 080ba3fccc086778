/*
 * Holds one temperature, humidity and millisecond time copied from a TemHum when constructed.
 * There are no setters, so the values stay fixed.
 */
package com.lanronia.temhum.device;

import com.lanronia.temhum.db.TemHum;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Th {
    /**
     * 温度
     */
    private int tem;
    /**
     * 湿度
     */
    private int hum;

    /**
     * 出现时间，单位ms
     */
    private long time;

    public Th(TemHum point) {
        this.tem = point.getTem();
        this.hum = point.getHum();
        this.time = point.getTime();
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
}
