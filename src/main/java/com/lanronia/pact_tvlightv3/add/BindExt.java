/*
 * Data record serialized to JSON as the device bind settings. @Keep stops shrinkers from renaming
 * the fields, so the JSON keys stay as named here.
 */
package com.lanronia.pact_tvlightv3.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public String address;
    public int pactType;
    public int pactCode;
    public String bleName;
    public String deviceName;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
