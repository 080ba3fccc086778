/*
 * Reply status parsed from JSON; only a result of 1 means success, and other values, including the
 * default 0, mean failure.
 */
package com.lanronia.base2light.ac;

import androidx.annotation.Keep;

@Keep
public class Result {
    private int result;

    public boolean isSuc() {
        return result == 1;
    }
}
