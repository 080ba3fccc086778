/*
 * Plain holder of per-device settings; temMin and temMax default to 0 and 30000.
 */
package com.lanronia.bbqmulti.setting;

public class Ext {
    public String sku;
    public String device;
    public int battery;
    public int temMin = 0;
    public int temMax = 30000;
    public boolean temWarning;
    public float temCali;
}
