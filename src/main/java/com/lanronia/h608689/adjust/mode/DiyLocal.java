/*
 * Holds the DIY code and value key that SubModeNewDiy stores and restores through StorageInfra.
 */
package com.lanronia.h608689.adjust.mode;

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
