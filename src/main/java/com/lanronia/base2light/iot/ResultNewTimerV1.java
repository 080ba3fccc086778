/*
 * @Keep wrapper whose field name time matches the key holding a list of NewTimerV1 entries.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

import com.lanronia.base2light.ble.controller.NewTimerV1;

import java.util.List;

@Keep
public class ResultNewTimerV1 {
    private List<NewTimerV1> time;

    public List<NewTimerV1> getTime() {
        return time;
    }
}
