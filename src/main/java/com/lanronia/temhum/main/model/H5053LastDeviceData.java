/*
 * Latest temperature and humidity readings, last report time and two online flags for an H5053
 * device; it has getters only and is filled by JSON parsing in THDeviceExtWrapper.
 */
package com.lanronia.temhum.main.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H5053LastDeviceData {
    private static final int INVALID_INT_VALUE = -1000;
    private int tem = INVALID_INT_VALUE;
    private int hum = INVALID_INT_VALUE;
    private long lastTime;
    private boolean gwonline;
    private boolean online;

    public int getHum() {
        return hum;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getTem() {
        return tem;
    }

    public boolean isGwonline() {
        return gwonline;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * True when either reading still holds the -1000 default, e.g. tem 215 with hum -1000 gives
     * true.
     */
    public boolean noTemHumData() {
        return tem == INVALID_INT_VALUE || hum == INVALID_INT_VALUE;
    }
}
