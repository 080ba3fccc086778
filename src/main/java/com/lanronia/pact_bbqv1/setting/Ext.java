/*
 * Carries device settings for RequestSetting; temperature bounds default to 0 and 30000.
 */
package com.lanronia.pact_bbqv1.setting;

public class Ext {

    public boolean temWarning;
    public int temMin = 0;
    public int temMax = 30000;
    public float temCali;
    public String sku;
    public String device;
    public int battery;
}
