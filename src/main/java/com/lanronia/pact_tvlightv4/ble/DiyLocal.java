/*
 * Plain holder pairing an int code with a string key; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.lanronia.pact_tvlightv4.ble;

import androidx.annotation.Keep;

@Keep
public class DiyLocal {
    public int diyCode;
    public String diyValueKey;

    public DiyLocal(int diyCode, String diyValueKey) {
        this.diyCode = diyCode;
        this.diyValueKey = diyValueKey;
    }
}
