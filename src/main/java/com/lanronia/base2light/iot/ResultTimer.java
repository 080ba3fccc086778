/*
 * @Keep wrapper for a list of TimerInfo stored under time; the list may be null.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.adjust.TimerInfo;

import java.util.List;

@Keep
public class ResultTimer {
    private List<TimerInfo> time;

    public List<TimerInfo> getTime() {
        return time;
    }
}
