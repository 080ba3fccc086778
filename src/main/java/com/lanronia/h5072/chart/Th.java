/*
 * Holds the temperature, humidity and time copied from one TemHum record when it is built; the
 * package-private constructor needs a non-null record.
 */
package com.lanronia.h5072.chart;

import com.lanronia.h5072.chart.db.TemHum;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Th {
    private int tem;
    private int hum;
    private long time;

    Th(TemHum temHum) {
        this.tem = temHum.getTem();
        this.hum = temHum.getHum();
        this.time = temHum.getTime();
    }

    public int getHum() {
        return this.hum;
    }

    public int getTem() {
        return this.tem;
    }

    public long getTime() {
        return this.time;
    }
}
