/*
 * Holds a DIY code with its value key; @Keep stops the class and its fields from being stripped or
 * renamed.
 */
package com.lanronia.h73101217.adjust;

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
