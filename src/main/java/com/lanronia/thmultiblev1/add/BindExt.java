/*
 * Bind payload filled by AddInfo.toBindExt, holding the same sensor fields plus group data. @Keep
 * stops shrinking from removing or renaming these fields.
 */
package com.lanronia.thmultiblev1.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public String deviceName;
    public String bleSoftVersion;
    public String bleHardVersion;
    public int humMin;
    public int humMax;
    public boolean humWarning;
    public int temMin;
    public int temMax;
    public boolean temWarning;
    public int humCali;
    public int temCali;
    public int battery;
    public String address;
    public String bleName;

    public int groupOrder;
    public int groupRole;
    public String pDevice;
}
