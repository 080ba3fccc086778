/*
 * Holds a device's latest temperature and humidity, its daily averages, an online flag and a last
 * time, with -1000 marking a value that was never set. noTemHumData is true when either current
 * reading is unset. noCloudData is also true when either daily average is unset.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.KeepNoProguard;

/**
 * 描述：设备最后状态数据
 */
@KeepNoProguard
public class LastDeviceData {
    /**
     * noCloudData and noTemHumData compare against the literal -1000 rather than this constant, so
     * the constant and both checks must change together.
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

    public boolean noCloudData() {
        return noTemHumData() || avgDayTem == -1000 || avgDayHum == -1000;
    }

    public boolean noTemHumData() {
        return tem == -1000 || hum == -1000;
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
