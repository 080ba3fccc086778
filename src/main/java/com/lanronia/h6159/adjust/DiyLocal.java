/*
 * A public two-field record that pairs a DIY code with its value key, marked @Keep so code
 * shrinking leaves it intact.
 */
package com.lanronia.h6159.adjust;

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
