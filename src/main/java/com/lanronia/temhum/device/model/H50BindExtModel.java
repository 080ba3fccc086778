/*
 * Mutable holder for one device's settings: its identifiers and names, and for both temperature
 * and humidity a min, max, warning flag and calibration value. All fields are public and are set
 * in one constructor without checks, so any range or null rules fall to the code that fills or
 * reads it.
 */
package com.lanronia.temhum.device.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H50BindExtModel {
    public String secretCode;
    public String address;
    public String deviceName;
    public String bleName;
    public int temMin;
    public int temMax;
    public boolean temWarning;
    public int temCali;
    public int humMin;
    public int humMax;
    public boolean humWarning;
    public int humCali;

    /**
     * Arguments map one-to-one onto fields in declaration order; nothing here compares min with
     * max.
     */
    public H50BindExtModel(String secretCode, String address, String deviceName, String bleName,
                           int temMin, int temMax, boolean temWarning, int temCali,
                           int humMin, int humMax, boolean humWarning, int humCali) {
        this.secretCode = secretCode;
        this.address = address;
        this.deviceName = deviceName;
        this.bleName = bleName;
        this.temMin = temMin;
        this.temMax = temMax;
        this.temWarning = temWarning;
        this.temCali = temCali;
        this.humMin = humMin;
        this.humMax = humMax;
        this.humWarning = humWarning;
        this.humCali = humCali;
    }
}
