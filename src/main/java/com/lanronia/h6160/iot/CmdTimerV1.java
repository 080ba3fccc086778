/*
 * Same timer command as CmdTimer, except that it reports command version 1.
 */
package com.lanronia.h6160.iot;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.adjust.TimerInfo;

@Keep
public class CmdTimerV1 extends CmdTimer{
    public CmdTimerV1(TimerInfo info) {
        super(info);
    }

    @Override
    public int getCmdVersion() {
        return 1;
    }
}
