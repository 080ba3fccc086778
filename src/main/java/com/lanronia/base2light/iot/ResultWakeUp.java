/*
 * @Keep wrapper exposing the WakeUpInfo stored under the field wakeup, null when absent.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.adjust.WakeUpInfo;

@Keep
public class ResultWakeUp {
    private WakeUpInfo wakeup;

    public WakeUpInfo getWakeup() {
        return wakeup;
    }
}
