/*
 * Holds the temperature, humidity and time copied from a TemHum when it is built; the fields have
 * only getters, so a Th does not change afterwards.
 */
package com.lanronia.h5074.chart;

import com.lanronia.h5074.chart.db.TemHum;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Th {
    public int getHum() {
        return hum;
    }

    public int getTem() {
        return tem;
    }

    private int tem;
    public long getTime() {
        return time;
    }

    private long time;
    private int hum;


    Th(TemHum temHum) {
        this.tem = temHum.getTem();
        this.hum = temHum.getHum();
        this.time = temHum.getTime();
    }

}
