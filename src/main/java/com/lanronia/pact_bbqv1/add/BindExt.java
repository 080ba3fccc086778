/*
 * Field holder filled by AddInfo.toBindExt; @Keep stops code shrinking from removing or renaming
 * its members.
 */
package com.lanronia.pact_bbqv1.add;

import androidx.annotation.Keep;

@Keep
public class  BindExt {
    public String deviceName;
    public String bleSoftVersion;
    public String bleHardVersion;
    public int battery;
    public int temMax;
    public int temMin;
    public boolean temWarning;

    public float temCali;
    public String bleName;
    public String address;
}
