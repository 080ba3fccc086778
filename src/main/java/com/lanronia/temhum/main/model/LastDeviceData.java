/*
 * Latest readings and daily averages for a temperature-humidity device, with an online flag and
 * last report time; the two check methods tell whether those values were ever filled.
 */
package com.lanronia.temhum.main.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LastDeviceData {
    /**
     * Marks an int field as never set; every reading and average starts at this value, so a stored
     * -1000 reads as missing.
     */
    private static final int INVALID_INT_VALUE = -1000;

    private int tem = INVALID_INT_VALUE;
    private int hum = INVALID_INT_VALUE;
    private int avgDayHum = INVALID_INT_VALUE;
    private int avgDayTem = INVALID_INT_VALUE;
    private boolean online = false;
    private long lastTime = 0;

    public int getAvgDayHum() {
        return avgDayHum;
    }

    public int getAvgDayTem() {
        return avgDayTem;
    }

    public int getHum() {
        return hum;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getTem() {
        return tem;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Adds the two daily averages to the noTemHumData check: tem 210 and hum 450 with avgDayHum
     * still -1000 gives true.
     */
    public boolean noCloudData() {
        return noTemHumData() || avgDayTem == INVALID_INT_VALUE || avgDayHum == INVALID_INT_VALUE;
    }

    public boolean noTemHumData() {
        return tem == INVALID_INT_VALUE || hum == INVALID_INT_VALUE;
    }

    public void setAvgDayHum(int avgDayHum) {
        this.avgDayHum = avgDayHum;
    }

    public void setAvgDayTem(int avgDayTem) {
        this.avgDayTem = avgDayTem;
    }

    public void setHum(int hum) {
        this.hum = hum;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }
}
