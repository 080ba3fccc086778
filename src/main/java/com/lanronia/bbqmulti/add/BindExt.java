/*
 * Receives the device details that AddInfo.toBindExt copies; @Keep stops code shrinking from
 * removing it.
 */
package com.lanronia.bbqmulti.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public String deviceName;
    public String bleSoftVersion;
    public String bleHardVersion;
    public int battery;
    public String address;
    public String bleName;
    public int temMin;
    public int temMax;
    public boolean temWarning;
    public float temCali;
}
