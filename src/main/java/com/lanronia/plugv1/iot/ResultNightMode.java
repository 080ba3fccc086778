/*
 * Holds a parsed night-mode value, where only 1 means on.
 */
package com.lanronia.plugv1.iot;

import androidx.annotation.Keep;

@Keep
public class ResultNightMode {
    private int nightMode;

    public boolean isNightMode() {
        return nightMode == 1;
    }
}
