/*
 * Pairs a DIY code with a key string; @Keep stops the shrinker from removing or renaming it.
 */
package com.lanronia.chassislightv1.ble;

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
