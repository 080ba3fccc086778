/*
 * Pairs a DIY code with its value key; @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.lanronia.h6127.adjust;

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
