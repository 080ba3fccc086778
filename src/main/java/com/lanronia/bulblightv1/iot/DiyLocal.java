/*
 * Holds a DIY code together with a string key; both fields are public and set by the constructor.
 */
package com.lanronia.bulblightv1.iot;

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
