/*
 * Holds the timer list from a parsed device reply.
 */
package com.lanronia.plugv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2light.ble.controller.NewTimerV1;

import java.util.List;

@Keep
public class ResultTimer {
    public List<NewTimerV1> timer;
}
