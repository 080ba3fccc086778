/*
 * Holds a brightness value under @Keep; it reads 0 when the field was never set.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

@Keep
public class ResultBrightness {
    private int brightness;

    public int getBrightness() {
        return brightness;
    }
}
