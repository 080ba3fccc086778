/*
 * @Keep wrapper exposing the SleepInfo stored under the field sleep, which may be null.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.adjust.SleepInfo;

@Keep
public class ResultSleep {
    private SleepInfo sleep;

    public SleepInfo getSleep() {
        return sleep;
    }
}
