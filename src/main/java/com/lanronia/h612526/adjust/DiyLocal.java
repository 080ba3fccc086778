/*
 * Plain holder that pairs a DIY code with its value key; @Keep stops code shrinking from removing
 * or renaming it.
 */
package com.lanronia.h612526.adjust;

import androidx.annotation.Keep;

/**
 * 用于记录 diy code
 * */
@Keep
public class DiyLocal {
    public int diyCode;
    public String diyValueKey;

    public DiyLocal(int diyCode, String diyValueKey) {
        this.diyCode = diyCode;
        this.diyValueKey = diyValueKey;
    }
}
