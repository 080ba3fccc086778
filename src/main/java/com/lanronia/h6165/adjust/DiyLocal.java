/*
 * Plain pair of a diy code and its value key, which @Keep protects from code shrinking.
 */
package com.lanronia.h6165.adjust;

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
